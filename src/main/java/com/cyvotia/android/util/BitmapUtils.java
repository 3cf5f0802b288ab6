package com.cyvotia.android.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片读写
 */
public class BitmapUtils {

    /** Decodes the image file; a thumbnail is read at a quarter of the width and height. */
    public static Bitmap loadBitmap(String path, boolean thumbnail) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = thumbnail ? 4 : 1;
        return BitmapFactory.decodeFile(path, options);
    }

    /** Writes the bitmap to path as JPEG. */
    public static void saveBitmap(Context context, Bitmap bitmap, String path) {
        try {
            FileOutputStream out = new FileOutputStream(path);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.close();
        } catch (IOException e) {
            AppLog.error("BitmapUtils", e.toString());
        }
    }
}
