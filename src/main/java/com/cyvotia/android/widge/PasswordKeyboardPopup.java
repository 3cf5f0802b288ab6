/*
 * Shows an on-screen digit keypad in a full-width popup that builds a password of at most six
 * digits. Each digit or backspace updates the password string, writes it into the attached
 * GridPasswordView and reports it to the OnKeyPressListener. The clear key and clearPassword only
 * reset the string and the view. setPasswordView and setOnKeyPressListener both have to be called
 * before the first key press, because the handlers use the view and the listener without null
 * checks.
 */
package com.cyvotia.android.widge;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jungly.gridpasswordview.GridPasswordView;
import com.cyvotia.android.R;
import com.cyvotia.android.util.CommonUtil;

public class PasswordKeyboardPopup extends PopupWindow implements View.OnClickListener {
    private static final String TAG = "PasswordInputKeyBoardPopWindow";
    private final View contentView;
    private Context context;
    /**
     * The password built so far and the only record of typed digits; the GridPasswordView is
     * overwritten from it on each change.
     */
    private String password = "";
    private TextView key1, key2, key3, key4, key5, key6, key7, key8, key9, key0, keyBackspace, keyClear;
    private GridPasswordView passwordView;
    private OnKeyPressListener listener;


    public PasswordKeyboardPopup(Context context) {
        super(context);
        this.context = context;

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.key_board, null);

        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        this.setBackgroundDrawable(new BitmapDrawable());

        // initViews must run before bindKeys, which sets this popup as the click handler on the
        // key views that initViews finds.
        initViews();
        bindKeys();
    }

    public void setOnKeyPressListener(OnKeyPressListener listener) {
        this.listener = listener;
    }

    /**
     * Resets the typed digits so that a new view starts from an empty password; the view's own
     * text is not touched until the next key press or clear.
     */
    public void setPasswordView(GridPasswordView gpv) {
        this.password = "";
        this.passwordView = gpv;
    }

    private void bindKeys() {
        key1.setOnClickListener(this);
        key2.setOnClickListener(this);
        key3.setOnClickListener(this);
        key4.setOnClickListener(this);
        key5.setOnClickListener(this);
        key6.setOnClickListener(this);
        key7.setOnClickListener(this);
        key8.setOnClickListener(this);
        key9.setOnClickListener(this);
        key0.setOnClickListener(this);
        keyBackspace.setOnClickListener(this);
        keyClear.setOnClickListener(this);
    }

    private void initViews() {
        key1 = (TextView) contentView.findViewById(R.id.tv1);
        key2 = (TextView) contentView.findViewById(R.id.tv2);
        key3 = (TextView) contentView.findViewById(R.id.tv3);
        key4 = (TextView) contentView.findViewById(R.id.tv4);
        key5 = (TextView) contentView.findViewById(R.id.tv5);
        key6 = (TextView) contentView.findViewById(R.id.tv6);
        key7 = (TextView) contentView.findViewById(R.id.tv7);
        key8 = (TextView) contentView.findViewById(R.id.tv8);
        key9 = (TextView) contentView.findViewById(R.id.tv9);
        key0 = (TextView) contentView.findViewById(R.id.tv0);
        keyBackspace = (TextView) contentView.findViewById(R.id.tvX);
        keyClear = (TextView) contentView.findViewById(R.id.clear);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv1:
                // Digits are appended only while fewer than six are typed, so "12345" plus 1 gives
                // "123451", and any further digit is ignored.
                if (password.length() < 6) {
                    password += "1";
                    notifyPasswordChanged();
                }
                break;
            case R.id.tv2:
                if (password.length() < 6) {
                    password += "2";
                    notifyPasswordChanged();
                }
                break;
            case R.id.tv3:
                if (password.length() < 6) {
                    password += "3";
                    notifyPasswordChanged();
                }
                break;
            case R.id.tv4:
                if (password.length() < 6) {
                    password += "4";
                    notifyPasswordChanged();
                }
                break;
            case R.id.tv5:
                if (password.length() < 6) {
                    password += "5";
                    notifyPasswordChanged();
                }
                break;
            case R.id.tv6:
                if (password.length() < 6) {
                    password += "6";
                    notifyPasswordChanged();
                }
                break;
            case R.id.tv7:
                if (password.length() < 6) {
                    password += "7";
                    notifyPasswordChanged();
                }
                break;
            case R.id.tv8:
                if (password.length() < 6) {
                    password += "8";
                    notifyPasswordChanged();
                }
                break;
            case R.id.tv9:
                if (password.length() < 6) {
                    password += "9";
                    notifyPasswordChanged();
                }
                break;
            case R.id.clear:
                // Acts only when the view shows something. It resets the string and the view but
                // does not notify the listener.
                if (!CommonUtil.isEmptyString(passwordView.getPassWord())) {
                    password = "";
                    passwordView.setPassword(password);
                }
                break;
            case R.id.tv0:
                if (password.length() < 6) {
                    password += "0";
                    notifyPasswordChanged();
                }
                break;
            case R.id.tvX:
                // Removes the last digit, so "123" becomes "12". On an empty password nothing
                // happens and no notification is sent.
                if (password.length() > 0 && password.length() <= 6) {
                    password = password.substring(0, password.length() - 1);
                    notifyPasswordChanged();
                }
                break;
        }
    }

    /**
     * Unlike the clear key, this resets the string and the view unconditionally; it also does not
     * notify the listener.
     */
    public void clearPassword() {
        password = "";
        passwordView.setPassword(password);
    }

    /**
     * Every digit and backspace goes through here, so the view and the listener see the same
     * string after each of those keys.
     */
    private void notifyPasswordChanged() {
        passwordView.setPassword(password);
        listener.onPasswordChanged(passwordView, password);
    }

    public interface OnKeyPressListener {
        /**
         * Receives the GridPasswordView and the current password after each digit or backspace.
         */
        void onPasswordChanged(View v, String code);
    }
}
