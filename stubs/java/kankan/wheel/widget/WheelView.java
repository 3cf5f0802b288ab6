/* Stand-in for android-wheel's WheelView (kankan.wheel.widget): a vertical picker drawing the adapter's texts
 * around the current item; dragging moves it a row per item height, a tap above or below the middle moves to that
 * row. setCurrentItem tells the changing listeners, as in the library. */
package kankan.wheel.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.adapters.AbstractWheelTextAdapter;

public class WheelView extends View {
	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final int itemHeight;
	private AbstractWheelTextAdapter adapter;
	private int visibleItems = 5;
	private int currentItem;
	private float lastY;
	private boolean dragged;

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics()));
		paint.setTextAlign(Paint.Align.CENTER);
		itemHeight = (int) (paint.getTextSize() * 2);
	}

	public void setViewAdapter(AbstractWheelTextAdapter adapter) {
		this.adapter = adapter;
		invalidate();
	}

	public void setVisibleItems(int count) {
		visibleItems = count;
		requestLayout();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/** Does nothing without items or for an index outside them; otherwise tells the listeners of a change. */
	public void setCurrentItem(int index) {
		if (adapter == null || index < 0 || index >= adapter.getItemsCount() || index == currentItem) {
			return;
		}
		int old = currentItem;
		currentItem = index;
		for (OnWheelChangedListener listener : new ArrayList<OnWheelChangedListener>(changingListeners)) {
			listener.onChanged(this, old, currentItem);
		}
		invalidate();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(itemHeight * visibleItems, heightMeasureSpec));
	}

	/**
	 * Draws each text straight onto the canvas with one paint, rather than laying out the item
	 * views that the library gets from its adapter.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		int middle = getHeight() / 2;
		paint.setColor(Color.LTGRAY);
		canvas.drawLine(0, middle - itemHeight / 2, getWidth(), middle - itemHeight / 2, paint);
		canvas.drawLine(0, middle + itemHeight / 2, getWidth(), middle + itemHeight / 2, paint);
		if (adapter == null) {
			return;
		}
		float baseline = middle - (paint.ascent() + paint.descent()) / 2;
		for (int row = -visibleItems / 2; row <= visibleItems / 2; row++) {
			int index = currentItem + row;
			CharSequence text = index >= 0 && index < adapter.getItemsCount() ? adapter.itemText(index) : null;
			if (text != null) {
				paint.setColor(row == 0 ? Color.BLACK : Color.GRAY);
				canvas.drawText(text.toString(), getWidth() / 2f, baseline + row * itemHeight, paint);
			}
		}
	}

	/**
	 * Dragging jumps a whole row each time the finger passes one item height and stops dead on
	 * release, with no smooth offset, fling or settling scroll, unlike the library's scroller.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (adapter == null || !isEnabled()) {
			return false;
		}
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				lastY = event.getY();
				dragged = false;
				getParent().requestDisallowInterceptTouchEvent(true);
				break;
			case MotionEvent.ACTION_MOVE:
				int rows = (int) ((lastY - event.getY()) / itemHeight);
				if (rows != 0) {
					dragged = true;
					lastY -= rows * itemHeight;
					setCurrentItem(Math.max(0, Math.min(adapter.getItemsCount() - 1, currentItem + rows)));
				}
				break;
			case MotionEvent.ACTION_UP:
				if (!dragged) {
					int offset = Math.round((event.getY() - getHeight() / 2f) / itemHeight);
					setCurrentItem(Math.max(0, Math.min(adapter.getItemsCount() - 1, currentItem + offset)));
				}
				break;
		}
		return true;
	}
}
