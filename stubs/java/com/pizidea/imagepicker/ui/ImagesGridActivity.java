/* Stand-in for AndroidImagePicker's ImagesGridActivity (com.pizidea.imagepicker.ui), with no device gallery or
 * camera behind it. Started by AndroidImagePicker.takePicture(Activity, int) (with MediaStore.EXTRA_OUTPUT) it is the camera: the photo is
 * already at that path, so it answers RESULT_OK. Started plainly it is the gallery: it picks a new placeholder
 * image, hands it to the pick listeners and finishes. */
package com.pizidea.imagepicker.ui;

import android.app.Activity;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;

import com.pizidea.imagepicker.AndroidImagePicker;
import com.pizidea.imagepicker.bean.ImageItem;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ImagesGridActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getIntent().hasExtra(MediaStore.EXTRA_OUTPUT)) {
			setResult(RESULT_OK);
		} else {
			try {
				File file = AndroidImagePicker.writePlaceholder(this);
				List<ImageItem> picked = new ArrayList<ImageItem>();
				picked.add(new ImageItem(file.getAbsolutePath(), file.getName(), file.lastModified()));
				AndroidImagePicker.getInstance().notifyOnImagePickComplete(picked);
				setResult(RESULT_OK);
			} catch (IOException e) {
				Log.e("ImagesGridActivity", "placeholder image", e);
				setResult(RESULT_CANCELED);
			}
		}
		finish();
	}
}
