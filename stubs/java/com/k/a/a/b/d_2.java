/* Stand-in for OkHttpUtils' callback.FileCallBack (not served) under the obfuscated name com.k.a.a.b.d_2: writes the response body to destDir/fileName, reports progress, answers the File. */
package com.k.a.a.b;

import android.os.Handler;
import android.os.Looper;

import okhttp3.Response;
import okhttp3.ResponseBody;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public abstract class d_2 extends c_2<File> {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private final String destDir;
    private final String fileName;

    public d_2(String destDir, String fileName) {
        this.destDir = destDir;
        this.fileName = fileName;
    }

    @Override
    public Object b(Response response) throws Exception {
        ResponseBody body = response.body();
        long total = body.contentLength();
        File dir = new File(destDir);
        dir.mkdirs();
        File file = new File(dir, fileName);
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
            byte[] buf = new byte[8192];
            long sum = 0;
            int len;
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
                sum += len;
                final float progress = total > 0 ? sum * 1.0f / total : 0f;
                MAIN.post(() -> a(progress));
            }
        }
        return file;
    }
}
