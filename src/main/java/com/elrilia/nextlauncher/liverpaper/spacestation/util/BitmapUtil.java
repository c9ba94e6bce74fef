/*
 * Caches decoded resource bitmaps in one static map keyed by resource id, shared by every caller.
 * loadBitmap decodes an id on first request and stores the result. scaleBitmap replaces that entry
 * with a scaled copy. getRadiusOfLight reads the cached entry. The release methods recycle entries
 * and drop them, so getRadiusOfLight returns 0 for an id until it is loaded again.
 */
package com.elrilia.nextlauncher.liverpaper.spacestation.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 图片工具类
 *
 */
public class BitmapUtil {
    
    private static HashMap<Integer, Bitmap> sBitmaps = new HashMap<Integer, Bitmap>();
    
    public static Bitmap loadBitmap(Resources res, int id) {
        Bitmap b = sBitmaps.get(id);
        // A cache miss, or a cached null, triggers a fresh decode.
        if (b == null) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            try {
                b = BitmapFactory.decodeResource(res, id, options);
                sBitmaps.put(id, b);
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
                System.gc();
            }
        }
        return b;
    }
    
    public static float getRadiusOfLight(int id) {
        float width = 0;
        Bitmap b = sBitmaps.get(id);
        if (b != null) {
            // A bitmap 64 px wide gives a radius of 32.
            width = b.getWidth() * Constants.HALF; // lightWidth/2
        }
        return width;
    }
    
    /**
     * 等比缩放图片分辨率，使其完全填充新的分辨率，但是有可能图片的部分区域被看不到
     * 
     * @param srcBitmap
     *            需要改变分辨率的图片对象
     * @param destWidth
     *            新的宽度
     * @param destHeight
     *            新的高度
     * @param id
     *            图片id
     * @return 新的对象
     */
    public static Bitmap scaleBitmap(Bitmap srcBitmap, int destWidth, int destHeight,
            int id) {
        
        int srcWidth = srcBitmap.getWidth();
        int srcHeight = srcBitmap.getHeight();
        
        // A bitmap already at the target size is returned as is, and the cache is left unchanged.
        if ((srcWidth != destWidth) || (srcHeight != destHeight)) {
            float ratioWidth = destWidth / (float) srcWidth;
            float ratioHeight = destHeight / (float) srcHeight;
            
            // The larger ratio wins so the result covers the target. For a 100x50 source and a
            // 200x200 target, the ratios are 2 and 4, giving 400x200. The int cast truncates.
            if (ratioWidth > ratioHeight) {
                srcHeight = (int) (ratioWidth * srcHeight);
                srcWidth = destWidth;
            } else {
                srcWidth = (int) (ratioHeight * srcWidth);
                srcHeight = destHeight;
            }
            srcBitmap = Bitmap.createScaledBitmap(srcBitmap, srcWidth, srcHeight, false);
            // Later loadBitmap calls for this id return the scaled copy.
            sBitmaps.put(id, srcBitmap);
        }
        return srcBitmap;
    }

    public static void release(int resId) {
        Bitmap bitmap = sBitmaps.get(resId);
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        // The entry is removed even when it was already recycled or absent.
        sBitmaps.remove(resId);
    }
    
    public static void release() {
        Iterator<Map.Entry<Integer, Bitmap>> it = sBitmaps.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<Integer, Bitmap> entry = it.next();
            Bitmap bitmap = entry.getValue();
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
        // The map is cleared after the loop instead of removing entries while iterating.
        sBitmaps.clear();
    }
}
