/*
 * Shows an animated GIF from a URL in a GifImageView, caching each download on disk under the MD5
 * of its URL plus ".gif". load shows a cached file at once. Otherwise it starts a request whose
 * callback writes the body to the cache and posts the file name to a Handler. The shared instance
 * holds only one current file name and view, so a newer load takes over the display from any
 * earlier download still in progress.
 */
package com.cyvotia.android.util;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.cyvotia.android.activity.MyApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class GifLoader {
    private static final String TAG = "GifLoader";
    /**
     * volatile makes the double-checked locking in getInstance publish a fully constructed
     * instance.
     */
    private static volatile GifLoader instance;
    private String fileName;

    /**
     * Resolved once, when the instance is built, from the application's external data path.
     */
    String cacheDir = MyApplication.getInstance().externalDataPath + "gif/";
    // Each download keeps the name it was started for, whatever later loads set.
    com.k.a.a.b.e downloadCallback(final String fileName) {
        return new com.k.a.a.b.e() {
        @Override
        public Object b(okhttp3.Response response) throws Exception {
            return a(response);
        }

        @Override
        public void a(okhttp3.Request request, Exception e) {
        }

        @Override
        public void a(InputStream stream) {
        }

        @Override
        public InputStream a(okhttp3.Response response) throws Exception {
            saveStream(response.body().byteStream(),cacheDir,fileName);
            return super.a(response);
        }
        };
    }
    public static GifLoader getInstance(){
        if (instance == null){
            synchronized (GifLoader.class){
                if (instance == null){
                    instance = new GifLoader();
                }
            }
        }
        return instance;
    }

    GifImageView gifView;
    public void load(String url, GifImageView imgView){
        // fileName and gifView are the latest load's. A download is saved under its own name and
        // shown only while it is still the latest load's.
        fileName = CommonUtil.md5(url) + ".gif";
        gifView = imgView;
        File gifFile = new File(cacheDir, fileName);
        // A cache hit shows the file right away and starts no request.
        if (gifFile.exists()) {
            showGif(gifFile, imgView);
            return;
        }
        // The request id is 0, and the callback captures this call's fileName.
        HttpRequest.create(downloadCallback(fileName)).post(0,url);

    }
    private void showGif(File file, GifImageView imgView) {
        // The view is made visible before decoding, so a file that fails to decode leaves it
        // visible with its previous drawable.
        imgView.setVisibility(View.VISIBLE);
        GifDrawable gifFromFile = null;
        try {
            gifFromFile = new GifDrawable(file);
            imgView.setImageDrawable(gifFromFile);
        } catch (IOException e) {
            e.printStackTrace();
        }

    }


    private void saveStream(InputStream is, String cacheDir, String fileName) {
        File mCacheDir = new File(cacheDir);
        // The result of mkdirs is not checked; a missing folder shows up as an IOException from
        // FileOutputStream below, which leaves fos null.
        mCacheDir.mkdirs();
        File file = new File(mCacheDir, fileName);

        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            // Copies in 1024-byte chunks until read returns -1 at the end of the stream.
            byte[] buf = new byte[1024];
            int ch = -1;
            while ((ch = is.read(buf)) != -1) {
                fos.write(buf, 0, ch);
            }
            Log.e(TAG, "数据库复制完毕");
        } catch (IOException e) {
            Log.e(TAG, "down fila1");
            e.printStackTrace();
            // The partial file is deleted so that a later load does not find it and treat it as
            // cached.
            file.delete();
        } finally {
            // The message is sent only when the output stream was opened and both streams then
            // closed without error. This also happens after a failed copy, so the handler must
            // check that the file exists.
            if (fos != null && is != null) {
                try {
                    try {
                        fos.close();
                    } finally {
                        is.close();
                    }
                    handler.sendMessage(handler.obtainMessage(0, fileName));
                } catch (IOException e) {
                    Log.e(TAG, "down fila2");
                    e.printStackTrace();
                }
            } else if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * The no-argument Handler constructor binds to the looper of the thread that first builds the
     * instance, so that thread must have one; showGif then changes the view on that thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            File file = new File(cacheDir, (String) msg.obj);
            // After a failed copy the message still arrives, but the deleted file fails the exists
            // check and nothing is shown.
            if (file.exists() && msg.obj.equals(fileName)){
                showGif(file,gifView);
            }

        }
    };
}
