/*
 * A list row built from an inflated layout: an icon, a text, a trailing image, an optional tip
 * label and optional top and bottom divider lines. The constructor reads custom attributes into
 * fields. bindContent then copies the icon, tip image and text settings onto their views, and
 * applyState applies line visibility, height, color and margins. Height and margin updates touch
 * only lines that are currently VISIBLE, so visibility must be set before them. Public setters
 * change the same views afterwards.
 */
package com.obrinex.widge.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obrinex.widge.R;
import com.obrinex.widge.util.DisplayUtil;

/**
 * @ClassName SelectItemView
 * @Annotation 封装选择项视图
 */
public class SelectItemView extends RelativeLayout {

    private static final String TAG = "SelectItemView";

    private Context context;
    private int screenWidth;

    private View contentView;
    private ImageView iconView;
    private ImageView tipView;
    private TextView textView;
    private View topLine;
    private View bottomLine;
    private int textColor = Color.BLACK;
    private int textSize = 0;
    private Drawable iconDrawable;
    private Drawable tipDrawable;
    private String text;

    private RelativeLayout.LayoutParams topLineParams;
    private RelativeLayout.LayoutParams bottomLineParams;

    private RelativeLayout.LayoutParams lineParams;
    private float lineToLeft = 0;
    private float lineToRight = 0;
    /**
     * The default 0.5 is treated as dp by updateLineHeight, while an attribute value comes from
     * getDimension in pixels.
     */
    private float lineHeight = 0.5f;

    private int lineColor = Color.BLACK;
    private boolean topLineVisible = false;
    private boolean bottomLineVisible = false;

    private TextView tipText;
    private RelativeLayout tipLayout;

    public SelectItemView(Context context) {
        this(context, null);
    }

    public SelectItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SelectItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        initAttrs(context, attrs);
    }

    private void initAttrs(Context context, AttributeSet attrs) {
        //获取自定义属性
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.SelectItemView);
        int count = ta.getIndexCount();
        for (int index = 0; index < count; index++) {
            int attr = ta.getIndex(index);
            if (attr == R.styleable.SelectItemView_select_item_view_icon_bitmap) {
                iconDrawable = ta.getDrawable(attr);
            } else if (attr == R.styleable.SelectItemView_select_item_view_tip_bitmap) {
                tipDrawable = ta.getDrawable(attr);
            } else if (attr == R.styleable.SelectItemView_select_item_view_text_content) {
                text = ta.getString(attr);
            } else if (attr == R.styleable.SelectItemView_select_item_view_text_color) {
                textColor = ta.getColor(attr, textColor);
            } else if (attr == R.styleable.SelectItemView_select_item_view_text_size) {
                // The fallback is 0 sp converted to pixels, which is 0, so textSize stays 0 unless
                // the attribute is set. The value read is in pixels.
                textSize = ta.getDimensionPixelSize(attr, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSize, getResources().getDisplayMetrics()));
            } else if (attr == R.styleable.SelectItemView_select_item_view_line_bottom_isvi) {
                bottomLineVisible = ta.getBoolean(attr, bottomLineVisible);
            } else if (attr == R.styleable.SelectItemView_select_item_view_line_top_isvi) {
                topLineVisible = ta.getBoolean(attr, topLineVisible);
            } else if (attr == R.styleable.SelectItemView_select_item_view_line_height) {
                lineHeight = ta.getDimension(attr, lineHeight);
            } else if (attr == R.styleable.SelectItemView_select_item_view_line_to_left) {
                lineToLeft = ta.getDimension(attr, lineToLeft);
            } else if (attr == R.styleable.SelectItemView_select_item_view_line_to_right) {
                lineToRight = ta.getDimension(attr, lineToRight);
            } else if (attr == R.styleable.SelectItemView_select_item_view_line_color) {
                lineColor = ta.getColor(attr, lineColor);
            }
        }
        ta.recycle();

        contentView = LayoutInflater.from(context).inflate(R.layout.select_item_view_layout, this);

        iconView = (ImageView) contentView.findViewById(R.id.icon_iv);
        tipView = (ImageView) contentView.findViewById(R.id.tip_iv);
        textView = (TextView) contentView.findViewById(R.id.text_tv);
        tipLayout = (RelativeLayout) contentView.findViewById(R.id.select_item_tip_rl);
        tipText = (TextView) contentView.findViewById(R.id.select_item_tip_tv);

        topLine = contentView.findViewById(R.id.select_item_top_line_view);
        bottomLine = contentView.findViewById(R.id.select_item_bottom_line_view);
        // These casts require both lines to sit directly in a RelativeLayout. The same params
        // objects are later edited and reassigned by the margin and height methods.
        topLineParams = (RelativeLayout.LayoutParams) topLine.getLayoutParams();
        bottomLineParams = (RelativeLayout.LayoutParams) bottomLine.getLayoutParams();

        bindContent();

        applyState();
    }

    private void applyState() {

        // Visibility comes first because setLineHeight and updateMargins skip lines that are not
        // VISIBLE.
        setLineTopIsvi(topLineVisible);
        setLineBottomIsvi(bottomLineVisible);

        if (lineHeight != 0) {
            setLineHeight(lineHeight);
        }

        // Only a color other than Color.BLACK is applied. If the attribute is absent or set to
        // black, the layout's own line background stays.
        if (lineColor != Color.BLACK) {
            setLineColor(lineColor);
        }

        // Either nonzero margin triggers updateMargins, which writes both left and right; when
        // both are nonzero it runs twice.
        if (lineToLeft != 0) {
            updateMargins();
        }

        if (lineToRight != 0) {
            updateMargins();
        }

    }

    private void bindContent() {

        if (iconDrawable != null) {
            iconView.setImageDrawable(checkNotNull(iconDrawable));
        }

        if (tipDrawable != null) {
            tipView.setImageDrawable(checkNotNull(tipDrawable));
        }

        if (!isEmptyText(text)) {
            textView.setText(text);
        }

        // textSize is already in pixels, so the PX unit avoids a second sp scaling; 0 leaves the
        // layout's size.
        if (textSize != 0) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }

        textView.setTextColor(textColor);

    }


    public void setLineToLeft(float lineToLeft) {
        this.lineToLeft = lineToLeft;
        updateMargins();
    }

    public void setLineToRight(float lineToRight) {
        this.lineToRight = lineToRight;
        updateMargins();
    }

    /**
     * Only lines visible at call time receive margins. A line shown later keeps its old margins
     * until a margin setter runs again.
     */
    private void updateMargins() {
        if (topLine.getVisibility() == View.VISIBLE) {
            // Margins are cast to int and truncated, so 12.8f px becomes 12.
            topLineParams.setMargins((int) lineToLeft, 0, (int) lineToRight, 0);
            topLine.setLayoutParams(topLineParams);
        }

        if (bottomLine.getVisibility() == View.VISIBLE) {
            bottomLineParams.setMargins((int) lineToLeft, 0, (int) lineToRight, 0);
            bottomLine.setLayoutParams(bottomLineParams);
        }

    }

    public void setLineHeight(float lineHeight) {
        this.lineHeight = lineHeight;
        updateLineHeight();
    }

    private void updateLineHeight() {
        if (topLine.getVisibility() == View.VISIBLE) {
            // Exactly 0.5f is converted by DisplayUtil.dpToPx as a dp value, even when an
            // attribute resolved to 0.5 px. Any other height is truncated to whole pixels: 2.7f
            // becomes 2, and values below 1 become 0.
            if (lineHeight == 0.5f) {
                topLineParams.height = DisplayUtil.dpToPx(context, this.lineHeight);
            } else {
                topLineParams.height = (int) this.lineHeight;
            }
            topLine.setLayoutParams(topLineParams);
        }

        if (bottomLine.getVisibility() == View.VISIBLE) {
            if (lineHeight == 0.5f) {
                bottomLineParams.height = DisplayUtil.dpToPx(context, this.lineHeight);
            } else {
                bottomLineParams.height = (int) this.lineHeight;
            }
            bottomLine.setLayoutParams(bottomLineParams);
        }
    }


    /**
     * Both lines get the color whether they are visible or not; the lineColor field is left as it
     * was.
     */
    public void setLineColor(int lineColor) {
        topLine.setBackgroundColor(lineColor);
        bottomLine.setBackgroundColor(lineColor);
    }


    /**
     * GONE rather than INVISIBLE, so a hidden line takes no space in the layout.
     */
    public void setLineTopIsvi(boolean topLineVisible) {
        if (topLineVisible) {
            topLine.setVisibility(View.VISIBLE);
        } else {
            topLine.setVisibility(View.GONE);
        }
    }


    public void setLineBottomIsvi(boolean bottomLineVisible) {
        if (bottomLineVisible) {
            bottomLine.setVisibility(View.VISIBLE);
        } else {
            bottomLine.setVisibility(View.GONE);
        }
    }

    public void setTipText(String content, int color) {

        // Content that isEmptyText treats as empty hides the whole tip layout. A color of 0 keeps
        // the current tip text color.
        if (isEmptyText(content)) {
            tipLayout.setVisibility(View.GONE);
        } else {
            tipLayout.setVisibility(View.VISIBLE);
            tipText.setText(content);
            if (color != 0) {
                tipText.setTextColor(color);
            }
        }
    }



    /**
     * 检查对象的正确性
     */
    public static <T> T checkNotNull(T reference) {
        // Throws NullPointerException with a fixed message; otherwise it returns the argument so
        // the call can be used inline.
        if (reference == null) {
            throw new NullPointerException("对象不能为空");
        }
        return reference;
    }


    /**
     * 判断字符串是否为空
     */
    public static boolean isEmptyText(String text) {
        // True for null, the empty string, a single space or the literal text "null".
        return text == null || text.equals("") || text.equals(" ") || text.length() == 0 || text.equals("null");
    }





}
