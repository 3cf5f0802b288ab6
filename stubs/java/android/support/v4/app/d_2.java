/* Stand-in for support-v4's ActivityCompat under the obfuscated name android.support.v4.app.d_2: hands on to the real ContextCompat/ActivityCompat (support 28.0.0). */
package android.support.v4.app;

import android.app.Activity;
import android.content.Context;
import android.support.v4.content.ContextCompat;

public class d_2 {
    public static int b(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission);
    }

    public static void a(Activity activity, String[] permissions, int requestCode) {
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }
}
