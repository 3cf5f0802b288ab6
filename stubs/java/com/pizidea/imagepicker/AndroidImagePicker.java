/* Stand-in for AndroidImagePicker (com.pizidea.imagepicker.AndroidImagePicker). The camera and gallery are a device:
 * taking a picture writes a small placeholder JPEG where the camera would put the photo and returns through
 * ImagesGridActivity with RESULT_OK; picking from the gallery (ImagesGridActivity) hands a placeholder to the pick
 * listeners. Unlike the library, which keeps one pick listener, setOnImagePickCompleteListener adds one to those told
 * and deleteOnImagePickCompleteListener takes that one away; clear() forgets the last photo. */
package com.pizidea.imagepicker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.pizidea.imagepicker.bean.ImageItem;
import com.pizidea.imagepicker.ui.ImagesGridActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class AndroidImagePicker {

	public interface OnImagePickCompleteListener {
		void onImagePickComplete(List<ImageItem> items);
	}

	private static final AndroidImagePicker INSTANCE = new AndroidImagePicker();
	private final List<OnImagePickCompleteListener> listeners = new ArrayList<OnImagePickCompleteListener>();
	private int selectMode;
	private boolean showCamera = true;
	private String currentPhotoPath;

	public static AndroidImagePicker getInstance() {
		return INSTANCE;
	}

	public void setOnImagePickCompleteListener(OnImagePickCompleteListener listener) {
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void deleteOnImagePickCompleteListener(OnImagePickCompleteListener listener) {
		listeners.remove(listener);
	}

	public void setSelectMode(int mode) {
		selectMode = mode;
	}

	public void setShouldShowCamera(boolean show) {
		showCamera = show;
	}

	public int getSelectMode() {
		return selectMode;
	}

	public boolean isShouldShowCamera() {
		return showCamera;
	}

	/** Forgets the last photo. */
	public void clear() {
		currentPhotoPath = null;
	}

	public String getCurrentPhotoPath() {
		return currentPhotoPath;
	}

	/** takePicture: the photo file is made now (a placeholder image) and the "camera" answers requestCode with RESULT_OK. */
	public void takePicture(Activity activity, int requestCode) throws IOException {
		File photo = writePlaceholder(activity);
		currentPhotoPath = photo.getAbsolutePath();
		Intent intent = new Intent(activity, ImagesGridActivity.class);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photo));
		activity.startActivityForResult(intent, requestCode);
	}

	/** galleryAddPic: asks the media scanner to add the file. */
	public static void galleryAddPic(Context context, String path) {
		context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(path))));
	}

	/** Tells every pick listener what was picked. */
	public void notifyOnImagePickComplete(List<ImageItem> items) {
		for (OnImagePickCompleteListener listener : new ArrayList<OnImagePickCompleteListener>(listeners)) {
			listener.onImagePickComplete(items);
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
