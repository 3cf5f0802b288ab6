/*
 * Shows profile fields straight from the static UserAccount values and makes no request of its
 * own. The fields are filled in onResume rather than onCreate, so a nickname or school changed on
 * a screen opened from here shows on return. Two rows open the edit screens; all other clicks go
 * to the base class.
 */
package com.cyvotia.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.cyvotia.android.R;
import com.cyvotia.android.model.UserAccount;

/**
 * 个人信息: the avatar, nickname (tap to change it in ModifyNickNameActivity), real name, phone and
 * school (tap for SchoolActivity), as UserAccount holds them; refreshed on every resume.
 */
public class MyInfoActivity extends BaseActivity {
    private static final String TAG = "MyInfoActivity";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_info);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        initData();
    }

    @Override
    public void initView() {
        setTitleText("个人信息");
        setLeftClickListener();
        findViewById(R.id.nick_name_rl).setOnClickListener(this);
        findViewById(R.id.school_rl).setOnClickListener(this);
    }

    @Override
    public void initData() {
        // Glide loads the avatar URL tied to this activity's lifecycle; a failed load shows
        // head_bg instead.
        Glide.with((android.app.Activity) this).load(UserAccount.headUrl).error(R.mipmap.head_bg).into((ImageView) findViewById(R.id.user_head_civ));
        ((TextView) findViewById(R.id.my_nick_name_tv)).setText(UserAccount.nickName);
        ((TextView) findViewById(R.id.name_tv)).setText(UserAccount.userName);
        ((TextView) findViewById(R.id.phone_tv)).setText(UserAccount.phone);
        ((TextView) findViewById(R.id.school_tv)).setText(UserAccount.university);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.nick_name_rl:
                startActivity(new Intent(this, ModifyNickNameActivity.class));
                break;
            case R.id.school_rl:
                startActivity(new Intent(this, SchoolActivity.class));
                break;
            default:
                // Anything else, such as the back button set up by setLeftClickListener, is
                // handled by BaseActivity.
                super.onClick(v);
                break;
        }
    }
}
