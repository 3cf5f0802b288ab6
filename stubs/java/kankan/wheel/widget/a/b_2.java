/* Stand-in for android-wheel's AbstractWheelTextAdapter under the obfuscated name kankan.wheel.widget.a.b_2:
 * a() = getItemsCount(), a(int) = getItemText(int). */
package kankan.wheel.widget.a;

import android.content.Context;

public abstract class b_2 {
	protected final Context context;

	protected b_2(Context context) {
		this.context = context;
	}

	public abstract int a();

	protected abstract CharSequence a(int index);

	/** The text WheelView draws for an item (a(int) is protected). */
	public final CharSequence itemText(int index) {
		return a(index);
	}
}
