/* Stand-in for AndroidImagePicker (com.pizidea.imagepicker) under the obfuscated name a_2, with b_2 =
 * OnImagePickCompleteListener. The camera and gallery are a device: taking a picture writes a small placeholder
 * JPEG where the camera would put the photo and returns through ImagesGridActivity with RESULT_OK; picking from
 * the gallery (ImagesGridActivity) hands a placeholder to the pick listeners.
 * a() getInstance, a(b_2)/b(b_2) add/remove listener, b(int) select mode, a(boolean) show camera, k() clear,
 * e() current photo path, a(Activity, int) takePicture, static a(Context, String) galleryAddPic. */
package com.pizidea.imagepicker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.pizidea.imagepicker.ui.ImagesGridActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class a_2 {

	public interface b_2 {
		void a(List<com.pizidea.imagepicker.a.a_2> items);
	}

	private static final a_2 INSTANCE = new a_2();
	private final List<b_2> listeners = new ArrayList<b_2>();
	private int selectMode;
	private boolean showCamera = true;
	private String currentPhotoPath;

	public static a_2 a() {
		return INSTANCE;
	}

	public void a(b_2 listener) {
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void b(b_2 listener) {
		listeners.remove(listener);
	}

	public void b(int mode) {
		selectMode = mode;
	}

	public void a(boolean show) {
		showCamera = show;
	}

	public int getSelectMode() {
		return selectMode;
	}

	public boolean isShouldShowCamera() {
		return showCamera;
	}

	/** Forgets the last photo. */
	public void k() {
		currentPhotoPath = null;
	}

	public String e() {
		return currentPhotoPath;
	}

	/** takePicture: the photo file is made now (a placeholder image) and the "camera" answers requestCode with RESULT_OK. */
	public void a(Activity activity, int requestCode) throws IOException {
		File photo = writePlaceholder(activity);
		currentPhotoPath = photo.getAbsolutePath();
		Intent intent = new Intent(activity, ImagesGridActivity.class);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photo));
		activity.startActivityForResult(intent, requestCode);
	}

	/** galleryAddPic: asks the media scanner to add the file. */
	public static void a(Context context, String path) {
		context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(path))));
	}

	/** Tells every pick listener what was picked. */
	public void notifyOnImagePickComplete(List<com.pizidea.imagepicker.a.a_2> items) {
		for (b_2 listener : new ArrayList<b_2>(listeners)) {
			listener.a(items);
		}
	}

	/** A 64x64 grey JPEG in the app's pictures folder, standing in for a photo. */
	public static File writePlaceholder(Context context) throws IOException {
		File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
		if (dir == null) {
			dir = context.getFilesDir();
		}
		if (!dir.isDirectory() && !dir.mkdirs()) {
			throw new IOException("Cannot create " + dir);
		}
		File file = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
		Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.GRAY);
		FileOutputStream out = new FileOutputStream(file);
		try {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		} finally {
			out.close();
		}
		return file;
	}
}
