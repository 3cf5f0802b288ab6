/*
 * Reads and writes small text files and copies a bundled asset database into the app's database
 * directory. Every method catches its own I/O exceptions, prints the stack trace and returns
 * normally, so callers get no failure signal: the writers just leave no file and readFile returns
 * an empty string. Streams are closed in the try block and again through closeQuietly in finally,
 * so a failure midway still releases the handle. copyDatabase keeps state in app preferences under
 * "copy_db", which holds the version last copied.
 */
package com.cyvotia.android.util;

import android.content.Context;

import com.cyvotia.android.model.AppInfo;
import com.cyvotia.android.model.UserAccount;

import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;

public class FileUtil {
  private static final String TAG = "IOUtil";
  
  public static void writeText(String filePath, String content) {
    BufferedWriter bw = null;
    try {
      // An empty path, as CommonUtil.isEmptyString judges it, falls back to the relative path
      // "sdcard/log.txt"; FileWriter replaces any existing content rather than appending.
      filePath = CommonUtil.isEmptyString(filePath) ? "sdcard/log.txt" : filePath;
      AppLog.error(TAG, "path  === " + filePath);
      FileWriter fw = new FileWriter(filePath);
      bw = new BufferedWriter(fw);
      bw.write(content);
      bw.close();
      System.out.println("写入字符串成功！");
    } catch (IOException e) {
      e.printStackTrace();
    } finally {
      // Closing a BufferedWriter a second time has no effect, so this is harmless after the close
      // in the try block and still releases the writer when write throws.
      closeQuietly(bw);
    }
  }
  
  /**
   * Null-tolerant close used by every finally block here, so callers need not track whether the
   * stream was ever opened; a failing close is only printed.
   */
  private static void closeQuietly(Closeable c) {
    if (c == null) {
      return;
    }
    try {
      c.close();
    } catch (IOException e) {
      e.printStackTrace();
    }
  }
  
  public static void saveFile(Context context, String content, String fileName) {
    FileOutputStream outputStream = null;
    try {
      // Each user gets a subdirectory named after UserAccount.userId; a null id becomes the
      // literal directory name "null" through string concatenation.
      String filePath = "data/data/" + context.getApplicationInfo().packageName + "/files/"
          + UserAccount.userId;
      File dir = new File(filePath);
      if (!dir.exists()) {
        // The result of mkdirs is ignored; if the directory can't be made, the FileOutputStream
        // below throws FileNotFoundException, which is caught and logged.
        dir.mkdirs();
      }
      File file = new File(filePath, fileName);
      AppLog.error(TAG, "file path == " + file.getAbsolutePath());
      outputStream = new FileOutputStream(file);
      // getBytes uses the platform default charset, and readFile decodes with the same default
      // through ByteArrayOutputStream.toString, so the two round-trip.
      outputStream.write(content.getBytes());
      outputStream.close();
      AppLog.debug(TAG, "保存成功");
    } catch (FileNotFoundException e) {
      AppLog.debug(TAG, "保存失败");
      e.printStackTrace();
    } catch (IOException e) {
      AppLog.debug(TAG, "保存失败");
      e.printStackTrace();
    } finally {
      closeQuietly(outputStream);
    }
  }
  
  /**
   * Reads the whole file into memory in 1024-byte chunks; a missing or unreadable file yields "",
   * so the caller can't tell it apart from an empty file.
   */
  public static String readFile(Context context, File file) {
    String content = "";
    FileInputStream inputStream = null;
    try {
      inputStream = new FileInputStream(file);
      ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
      byte[] buffer = new byte[1024];
      int length = -1;
      while ((length = inputStream.read(buffer)) != -1) {
        outputStream.write(buffer, 0, length);
      }
      outputStream.close();
      inputStream.close();
      content = outputStream.toString();
      AppLog.debug(TAG, "读取成功");
    } catch (FileNotFoundException e) {
      AppLog.debug(TAG, "读取失败：" + e.toString());
      e.printStackTrace();
    } catch (IOException e) {
      AppLog.debug(TAG, "读取失败：" + e.toString());
      e.printStackTrace();
    } finally {
      closeQuietly(inputStream);
    }
    return content;
  }
  
  public static void saveInternalFile(Context context, String fileName, String content) {
    FileOutputStream outputStream = null;
    try {
      // MODE_PRIVATE replaces any existing content in the app's internal files directory; a
      // fileName with a path separator makes Android throw IllegalArgumentException, which the
      // broad catch absorbs.
      outputStream = context.openFileOutput(fileName, Context.MODE_PRIVATE);
      outputStream.write(content.getBytes());
      outputStream.close();
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      closeQuietly(outputStream);
    }
  }
  
  /**
   * The copy is skipped only when the stored version equals AppInfo.minVersionCode and the file
   * exists: stored 3 with minVersionCode 3 and the file present returns early, while
   * minVersionCode 4 copies again and stores 4. The -1 default forces a copy on first run.
   */
  public static void copyDatabase(Context context, String name) {
    int version = AppInfo.minVersionCode;
    int last = ConfigPreferences.getInt(context, "copy_db", -1);
    String strOutFilePath = context.getDatabasePath(name).getParent();
    File file = new File(strOutFilePath);
    // The databases directory may not exist until a database is first opened, so it is created
    // before the copy writes into it.
    file.mkdirs();
    File db = new File(file, name);
    if (version == last && db.exists()) {
      AppLog.error(TAG, "版本相同，文件存在，不需要复制");
      return;
    } else {
      final int BUFFERSIZ = 1024;
      InputStream input = null;
      FileOutputStream output = null;
      try {
        input = context.getAssets().open(name);
        // Opening without append truncates an existing database file, so the old copy is fully
        // replaced by the asset.
        output = new FileOutputStream(db);
        byte[] b = new byte[BUFFERSIZ];
        int len;
        while ((len = input.read(b)) != -1) {
          output.write(b, 0, len);
        }
        output.close();
        AppLog.error(TAG, "数据库复制完毕");
        // Written only after the copy has completed.
        ConfigPreferences.putInt(context, "copy_db", version);
      } catch (IOException e) {
        e.printStackTrace();
      } finally {
        closeQuietly(output);
        closeQuietly(input);
      }
      
    }
  }
  
}
