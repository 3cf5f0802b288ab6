/* Stand-in for AndroidImagePicker's ImagesGridActivity (com.pizidea.imagepicker.ui), with no device gallery or
 * camera behind it. Started by a_2.a(Activity, int) (with MediaStore.EXTRA_OUTPUT) it is the camera: the photo is
 * already at that path, so it answers RESULT_OK. Started plainly it is the gallery: it picks a new placeholder
 * image, hands it to the pick listeners and finishes. */
package com.pizidea.imagepicker.ui;

import android.app.Activity;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;

import com.pizidea.imagepicker.a_2;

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
				File file = a_2.writePlaceholder(this);
				List<com.pizidea.imagepicker.a.a_2> picked = new ArrayList<com.pizidea.imagepicker.a.a_2>();
				picked.add(new com.pizidea.imagepicker.a.a_2(file.getAbsolutePath(), file.getName(), file.lastModified()));
				a_2.a().notifyOnImagePickComplete(picked);
				setResult(RESULT_OK);
			} catch (IOException e) {
				Log.e("ImagesGridActivity", "placeholder image", e);
				setResult(RESULT_CANCELED);
			}
		}
		finish();
	}
}
