/* Stand-in for android-gif-drawable's GifDrawable (pl.droidsonroids.gif), whose native decoder does not run on
 * the JVM: the GIF's first frame as a still bitmap drawable. */
package pl.droidsonroids.gif;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

import java.io.File;
import java.io.IOException;

public class GifDrawable extends BitmapDrawable {
	public GifDrawable(File file) throws IOException {
		super((Resources) null, firstFrame(file));
	}

	private static Bitmap firstFrame(File file) throws IOException {
		Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
		if (bitmap == null) {
			throw new IOException("Cannot decode " + file);
		}
		return bitmap;
	}
}
