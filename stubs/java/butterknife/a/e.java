/* Stand-in for ButterKnife's butterknife.internal.Utils under the obfuscated name butterknife.a.e: hands on to the real Utils (butterknife 8.4.0). */
package butterknife.a;

import android.view.View;

import butterknife.internal.Utils;

import java.util.List;

public final class e {
    public static <T> T b(View source, int id, String who, Class<T> cls) {
        return Utils.findRequiredViewAsType(source, id, who, cls);
    }

    @SafeVarargs
    public static <T> List<T> b(T... views) {
        return Utils.listOf(views);
    }

    public static View a(View source, int id, String who) {
        return Utils.findRequiredView(source, id, who);
    }
}
