package com.elrilia.nextlauncher.liverpaper.spacestation;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
