/* Stand-in for android-wheel's AbstractWheelTextAdapter (kankan.wheel.widget.adapters): the items' count and
 * texts that WheelView draws. */
package kankan.wheel.widget.adapters;

import android.content.Context;

public abstract class AbstractWheelTextAdapter {
	protected final Context context;

	protected AbstractWheelTextAdapter(Context context) {
		this.context = context;
	}

	public abstract int getItemsCount();

	protected abstract CharSequence getItemText(int index);

	/** The text WheelView draws for an item (getItemText is protected). */
	public final CharSequence itemText(int index) {
		return getItemText(index);
	}
}
