/*
 * Lists the account's security settings: phone, real name, login password, pay password and
 * devices. onCreate binds the views, then initData fills the texts from static UserAccount fields,
 * then initView attaches the listeners. Each row opens its own screen, and the choice of screen
 * depends on UserAccount flags. A row for a real name that is not yet verified instead shows a
 * dialog offering verification.
 */
package com.cyvotia.android.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvotia.android.R;
import com.cyvotia.android.model.UserAccount;
import com.cyvotia.android.util.CommonUtil;

public class AccountSecurityActivity extends BaseActivity {
    private static final String TAG="AccountSecurityActivity";
    private RelativeLayout phoneRow; //手机
    private RelativeLayout realNameRow; //实名认证
    private RelativeLayout loginPasswordRow;// 登陆密码
    private RelativeLayout payPasswordRow;//支付密码
    private RelativeLayout deviceRow;//设备管理

    private TextView phoneTv;
    private TextView realNameTv;
    private TextView idTv;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_security);
        // Must run first, because initData and initView both use the fields set here and would
        // throw NullPointerException otherwise.
        bindViews();
        initData();
        initView();
    }

    private void bindViews() {
        phoneRow= (RelativeLayout) findViewById(R.id.rl_phone);
        realNameRow=(RelativeLayout)findViewById(R.id.rl_real_name_passed);
        loginPasswordRow=(RelativeLayout)findViewById(R.id.rl_login_password);
        payPasswordRow=(RelativeLayout)findViewById(R.id.rl_pay_password);
        deviceRow= (RelativeLayout) findViewById(R.id.rl_device_management);

        phoneTv= (TextView) findViewById(R.id.textView_phone);
        realNameTv= (TextView) findViewById(R.id.textView_real_name);
        idTv= (TextView) findViewById(R.id.textView_icon_id);
    }
    @Override
    public void initView() {
        setTitleText("账号安全");
        setLeftClickListener();
        phoneRow.setOnClickListener(this);
        realNameRow.setOnClickListener(this);
        loginPasswordRow.setOnClickListener(this);
        payPasswordRow.setOnClickListener(this);
        deviceRow.setOnClickListener(this);
    }

    @Override
    public void initData() {
        String mPhoneNo=UserAccount.phone;
        // An empty phone number leaves the layout's default text in place.
        if(!CommonUtil.isEmptyString(mPhoneNo)){
            phoneTv.setText(mPhoneNo);
        }

        // The name is shown only when authentication is 2 and userName is not empty; otherwise the
        // row reads "未认证" and the id icon is disabled, so that icon's enabled state follows
        // verification.
        if(UserAccount.authentication==2&&!CommonUtil.isEmptyString(UserAccount.userName)){
            realNameTv.setText(UserAccount.userName);
            idTv.setEnabled(true);
        }else{
            realNameTv.setText("未认证");
            idTv.setEnabled(false);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.rl_real_name_passed:
                // A tap when authentication is already 2 does nothing.
                if(UserAccount.authentication!=2) showAttestationDialog();
                break;
            case R.id.rl_login_password:
                //重置密码（验证信息跳转界面）
                Intent intent=new Intent(this,ResetPayPasswordActivity.class);
                // Login-password reset opens ResetPayPasswordActivity with type 10, while
                // pay-password reset opens the same screen with type 11.
                intent.putExtra("type",10);

                startActivity(intent);
                break;
            case R.id.rl_pay_password:

                Intent intent2=null;
                // paypwdAuthentication 0 opens the setup screen with action 14; any other value
                // opens the reset screen.
                if(UserAccount.paypwdAuthentication==0){
                    intent2=new Intent(this,PayPasswordSetActivity.class);
                    intent2.putExtra("action",14);

                }else{
                    intent2=new Intent(this,ResetPayPasswordActivity.class);
                    intent2.putExtra("type",11);

                }
                startActivity(intent2);
                break;
            case R.id.rl_device_management:
                startActivity(new Intent(this,DeviceManagementActivity.class));
                break;
            case R.id.title_left:
                finish();
                break;
            default:break;
        }
    }
    /**
     * Builds the dialog from attestation_dialog. Touching outside the dialog closes it, the call
     * text only closes it, and the attestation text opens NameAttestationActivity before closing
     * it.
     */
    @Override
    public void showAttestationDialog() {
        LayoutInflater factory = LayoutInflater.from(this);// 提示对话框
        final View view = factory.inflate(R.layout.attestation_dialog, null);
        final Dialog dialog = new Dialog(this, R.style.dialog);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(view);
        TextView callTextView =  (TextView) view.findViewById(R.id.call_of_textview);
        TextView attestationTextView = (TextView) view.findViewById(R.id.attestation_textview);
        callTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        attestationTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(AccountSecurityActivity.this,NameAttestationActivity.class);
                startActivity(intent);
                dialog.cancel();
            }
        });
        dialog.show();
    }
}
