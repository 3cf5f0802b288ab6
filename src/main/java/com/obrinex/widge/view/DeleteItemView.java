/*
 * A text input with a clear button. The constructor reads custom attributes, inflates a layout
 * into this RelativeLayout, registers itself as the EditText's TextWatcher and wires the clear
 * icon to empty the field. Each text change passes through onTextChanged, which reports the new
 * length and text to an optional listener and hides the clear icon while the field is empty. Style
 * attributes stay in fields until applyStyle copies them onto the EditText; later changes go
 * straight to the EditText through the public setters.
 */
package com.obrinex.widge.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.obrinex.widge.R;
import com.obrinex.widge.util.DisplayUtil;

/**
 * @ClassName DeleteItemView
 * @Annotation 包含删除按钮的输入框
 */
public class DeleteItemView extends RelativeLayout implements TextWatcher {

    private static final String TAG = "SelectItemView";
    private Context context;
    private View layoutView;
    private EditText editText;
    private ImageView clearView;
    private String hintContent;
    private int textColor = Color.BLACK;
    private int textSize = 14;
    private int hintColor;

    /**
     * Optional callback; it is null until setTextChange is called, and onTextChanged skips it
     * while null.
     */
    private TextChangeListener textChangeListener;

    public interface TextChangeListener{
        void onTextLengthChanged(int length,String text);
    }

    public void setTextChange(TextChangeListener textChangeListener){
        this.textChangeListener = textChangeListener;
    }

    public DeleteItemView(Context context) {
        this(context,null);
    }

    public DeleteItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DeleteItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context=context;
        initAttrs(context, attrs);
    }

    /**
     * Attributes must be parsed before applyStyle runs, because applyStyle copies these fields
     * onto the EditText. Only attributes present in the XML are visited, so absent ones keep the
     * field defaults.
     */
    private void initAttrs(Context context, AttributeSet attrs) {
        //获取自定义属性
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.DeleteItemView);
        int count = ta.getIndexCount();
        for (int index = 0; index < count; index++) {
            int attr = ta.getIndex(index);
            if (attr == R.styleable.DeleteItemView_delete_hint_content) {
                hintContent = ta.getString(attr);
            } else if (attr == R.styleable.DeleteItemView_delete_text_color) {
                textColor = ta.getColor(attr, textColor);
            } else if (attr == R.styleable.DeleteItemView_delete_text_size) {
                textSize = ta.getDimensionPixelSize(attr, textSize);
            } else if(attr==R.styleable.DeleteItemView_delete_hint_color){
                hintColor=ta.getColor(attr, hintColor);
            }
        }
        ta.recycle();

        layoutView = LayoutInflater.from(context).inflate(R.layout.delete_item_view_layout, this);
        editText = (EditText) layoutView.findViewById(R.id.edit_ev);
        clearView =  (ImageView)layoutView.findViewById(R.id.clear_iv);
        editText.addTextChangedListener(this);
        clearView.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Clearing goes through setText, so onTextChanged fires, reports length 0 and
                // hides this icon again.
                editText.setText("");
            }
        });

        applyStyle();

    }

    private void applyStyle() {
        if (!isEmptyText(hintContent)) {
            editText.setHint(hintContent);
        }
        // textSize is a pixel value (from getDimensionPixelSize, or the default 14). It is
        // converted with DisplayUtil.pxToSp because setTextSize(float) takes sp units.
        editText.setTextSize(DisplayUtil.pxToSp(context, textSize));
        editText.setTextColor(textColor);
        // A hint color of 0 counts as unset, so the layout's own hint color stays unless a nonzero
        // color was given.
        if (hintColor != 0) {
            editText.setHintTextColor(hintColor);
        }

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }


    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Fires for every edit, including programmatic setText and the clear button.
        if (textChangeListener != null) {
            textChangeListener.onTextLengthChanged(s.length(),s.toString());
        }

        String content = s.toString();
        //内容为空时隐藏删除按钮
        if(content.length() == 0){
            clearView.setVisibility(GONE);
        }else{
            clearView.setVisibility(VISIBLE);
        }

    }

    @Override
    public void afterTextChanged(Editable s) {

    }



    public void setHintText(String editHint){
        editText.setHint(editHint);
    }

    public void setText(String text){
        editText.setText(text);
    }


    public void setEditHintColor(int color){
        editText.setHintTextColor(color);
    }

    public void setEditColor(int color){
        editText.setTextColor(color);
    }


    public String getText() {
        return editText.getText().toString();
    }


    /**
     * 判断字符串是否为空
     */
    public static boolean isEmptyText(String text) {
        // True for null, the empty string, a single space or the literal text "null". Any other
        // string, two spaces for instance, counts as non-empty.
        return text == null || text.equals("") || text.equals(" ") || text.length() == 0 || text.equals("null");
    }

}
