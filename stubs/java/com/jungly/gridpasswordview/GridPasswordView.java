/* Stand-in for GridPasswordView (com.jungly.gridpasswordview): a row of 6 boxed cells, one dot per digit set
 * with setPassword; the digits come from the app's own keypad (PasswordKeyboardPopup). */
package com.jungly.gridpasswordview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Shows one dot per character given to setPassword and nothing else. Unlike the library, this stub
 * has no input field of its own and ignores the layout attributes.
 */
public class GridPasswordView extends LinearLayout {
	private static final int LENGTH = 6;
	private final TextView[] cells = new TextView[LENGTH];
	private String password = "";

	public GridPasswordView(Context context) {
		this(context, null);
	}

	public GridPasswordView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		for (int i = 0; i < LENGTH; i++) {
			GradientDrawable box = new GradientDrawable();
			box.setColor(Color.WHITE);
			box.setStroke(1, Color.LTGRAY);
			cells[i] = new TextView(context);
			cells[i].setGravity(Gravity.CENTER);
			cells[i].setTextColor(Color.BLACK);
			cells[i].setBackground(box);
			addView(cells[i], new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
		}
	}

	public String getPassWord() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password == null ? "" : password;
		for (int i = 0; i < LENGTH; i++) {
			cells[i].setText(i < this.password.length() ? "●" : "");
		}
	}
}
