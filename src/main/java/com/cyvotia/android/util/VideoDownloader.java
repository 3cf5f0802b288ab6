/*
 * Downloads a URL to a named file in a given directory, or in the external storage root when none
 * is given, and skips the request when that file already exists. The callback's overrides only log
 * progress, errors and the saved path, so the caller is told nothing about the outcome.
 * DownloadCallback is declared alongside but is not used by download.
 */
package com.cyvotia.android.util;

import android.content.Context;
import android.os.Environment;

import com.k.a.a.b_2;

import java.io.File;

public class VideoDownloader {
  
  private static final String TAG = "HttpVideoDownloadUtil";
  
  public void download(Context context, String videoPath, String url, String name) {
    String files = Environment.getExternalStorageDirectory().getAbsolutePath();
    videoPath =
        CommonUtil.isEmptyString(videoPath) ? files : videoPath;
    AppLog.error(TAG, "videoPath=" + videoPath + ",url=" + url + ",name=" + name);
    // Any existing file at this path, whatever its size, counts as done and skips the download.
    if (!new File(videoPath, name).exists()) {
      b_2.d().a(url)
          .a().b(new com.k.a.a.b.d_2(videoPath, name) {
            @Override
            public void a(okhttp3.Request request) {
              super.a(request);
            }
            
            @Override
            public void a(float progress) {
              AppLog.error(TAG, "inProgress: " + progress);
            }
            
            @Override
            public void a(okhttp3.Request request, Exception e) {
              AppLog.error(TAG, "onError :" + e.getMessage());
            }
            
            @Override
            public void a(File response) {
              AppLog.error(TAG, "onResponse :" + response.getAbsolutePath());
            }
          });
    }
  }
  
  public interface DownloadCallback {
    void onSuccess(String result);
    
    void onError(Exception ex);
  }
}
