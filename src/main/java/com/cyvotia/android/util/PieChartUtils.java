/*
 * Helpers for drawing a pie chart: converting dp to pixels with the system display density,
 * switching a view's layer type, turning a number into text, measuring text height and computing a
 * signed swipe distance.
 */
package com.cyvotia.android.util;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;

/**
 * 
 * PieChart辅助类
 * 
 */
public class PieChartUtils {

	@SuppressWarnings("unused")
	private final static String TAG = "DrawPieChartUtils";

	/**
	 * 将dp值转化为像素值
	 * 
	 * @param dp
	 * @return
	 */
	public static float dpToPx(float dp) {
		// Uses the system density rather than one taken from a context: at density 2.0, 16 dp
		// gives 32 px.
		return dp * Resources.getSystem().getDisplayMetrics().density;
	}

	/**
	 * Enabling hardware layer
	 * 
	 * @param view
	 */
	@SuppressLint("NewApi")
	public static void enableHardwareLayer(View view) {
		// Skipped in layout-editor preview and below API 11, where setLayerType does not exist.
		if (!view.isInEditMode()) {
			if (Build.VERSION.SDK_INT >= 11) {
				view.setLayerType(View.LAYER_TYPE_HARDWARE, null);
			}
		}
	}

	@SuppressLint("NewApi")
	public static void disableHardwareLayer(View view) {
		if (!view.isInEditMode()) {
			if (Build.VERSION.SDK_INT >= 11) {
				view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
			}
		}
	}

	/**
	 * 判断float值是否为整数，如果为整数，则不保存小数点后的数值
	 * 
	 * @param f
	 * @return
	 */
	public static String formatNumber(float f, boolean flag) {
		if (flag) {
			return f + "";
		} else {
			// The cast truncates toward zero: 3.7 gives "3" and -2.5 gives "-2".
			int i = (int) f;
			return i + "";
		}
	}

	/**
	 * 获取文本的高度
	 * 
	 * @param paint
	 * @param text
	 * @return
	 */
	public static float getTextHeight(Paint paint, String text) {
		Rect heightRect = new Rect();
		if (text == null) {
			// A null text is replaced by a sample string containing capitals and descenders, so
			// the height covers a full line's range of glyphs.
			text = "MgHITasger";
		}
		paint.getTextBounds(text, 0, text.length(), heightRect);
		return heightRect.height();
	}

	/**
	 * 判断滑动方向
	 * 
	 * @param dx
	 * @param dy
	 * @param vx
	 * @param vy
	 * @return
	 */
	public static float signedDistance(float dx, float dy, float vx, float vy) {
		float dd = (float) Math.sqrt(dx * dx + dy * dy);
		// The sign comes from the 2D cross product of velocity and displacement: d = (3, 4) and v
		// = (1, 0) give 4, so the result is +5; parallel vectors give 0.
		float s = Math.signum(-vy * dx + vx * dy);
		return dd * s;
	}

}
