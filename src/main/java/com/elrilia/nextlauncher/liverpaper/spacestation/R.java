package com.elrilia.nextlauncher.liverpaper.spacestation;

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int button=0x7f020000;
        public static final int down_load_next_launcher_button_selector=0x7f020001;
        public static final int down_load_next_launcher_free_button_selector=0x7f020002;
        public static final int down_load_wallpaper_00=0x7f020003;
        public static final int down_load_wallpaper_01=0x7f020004;
        public static final int down_load_wallpaper_02=0x7f020005;
        public static final int down_load_wallpaper_03=0x7f020006;
        public static final int down_load_wallpaper_04=0x7f020007;
        public static final int down_load_wallpaper_05=0x7f020008;
        public static final int download_nextlauncher_button=0x7f020009;
        public static final int download_nextlauncher_button_click=0x7f02000a;
        public static final int download_nextlauncher_free_button=0x7f02000b;
        public static final int download_nextlauncher_free_button_click=0x7f02000c;
        public static final int halo=0x7f02000d;
        public static final int halo_information=0x7f02000e;
        public static final int icon=0x7f02000f;
        public static final int indicator=0x7f020010;
        public static final int indicator_select=0x7f020011;
        public static final int mask=0x7f020012;
        public static final int next_logo=0x7f020013;
        public static final int next_title=0x7f020014;
        public static final int sett_conf_next_icon=0x7f020015;
        public static final int setting_banner=0x7f020016;
        public static final int setting_banner2=0x7f020017;
        public static final int setting_banner_text_background=0x7f020018;
        public static final int spacestation_01=0x7f020019;
        public static final int spacestation_02=0x7f02001a;
        public static final int spacestation_03=0x7f02001b;
        public static final int spacestation_cell_normal=0x7f02001c;
        public static final int spacestation_cell_special01=0x7f02001d;
        public static final int spacestation_cell_special02=0x7f02001e;
        public static final int spot=0x7f02001f;
        public static final int start_launcher_bg=0x7f020020;
        public static final int thumbnail=0x7f020021;
    }
    public static final class id {
        public static final int alertdialog_text=0x7f07000c;
        public static final int alertdialog_title=0x7f07000b;
        public static final int cancel_report=0x7f07000e;
        public static final int download_button=0x7f070002;
        public static final int download_show_image=0x7f070006;
        public static final int download_textview=0x7f070003;
        public static final int download_top=0x7f070000;
        public static final int indicator_container=0x7f070004;
        public static final int logo=0x7f070007;
        public static final int result=0x7f07000a;
        public static final int result_frame=0x7f070008;
        public static final int show_button=0x7f070001;
        public static final int show_image=0x7f070005;
        public static final int sure_report=0x7f07000d;
        public static final int title=0x7f070009;
    }
    public static final class layout {
        public static final int launcher=0x7f030000;
        public static final int layout_notification=0x7f030001;
        public static final int report=0x7f030002;
    }
    public static final class string {
        public static final int app_channel=0x7f05000a;
        public static final int app_name=0x7f05000c;
        public static final int best_app=0x7f050010;
        public static final int crash_dialog_text=0x7f050004;
        public static final int crash_dialog_title=0x7f050003;
        public static final int crash_no=0x7f050006;
        public static final int crash_notif_text=0x7f050002;
        public static final int crash_notif_ticker_text=0x7f050000;
        public static final int crash_notif_title=0x7f050001;
        public static final int crash_subject=0x7f050007;
        public static final int crash_yes=0x7f050005;
        public static final int down_load_nextlauncher=0x7f050012;
        public static final int down_load_nextlauncher_free=0x7f050013;
        public static final int install_amasonmarket_tips=0x7f050014;
        public static final int install_google_play=0x7f050016;
        public static final int install_playmarket_tips=0x7f050015;
        public static final int mark_cannot_use=0x7f05000b;
        public static final int next_name=0x7f05000f;
        public static final int need_nextlauncher=0x7f050011;
        public static final int notify_ad_push_text=0x7f05001b;
        public static final int notify_ad_push_title=0x7f05001a;
        public static final int notify_update_content=0x7f050019;
        public static final int notify_update_info=0x7f050018;
        public static final int notify_update_tips=0x7f050017;
        public static final int type=0x7f050008;
        public static final int uid=0x7f050009;
        public static final int wallpaper_author=0x7f05000d;
        public static final int wallpaper_desc=0x7f05000e;
    }
    public static final class style {
        public static final int NotificationText=0x7f060000;
        public static final int NotificationTitle=0x7f060001;
    }
    public static final class xml {
        public static final int livewallpaper=0x7f040000;
    }
}
