package com.cyvotia.android.activity;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.cyvotia.android.util.ActivityRouter;
import com.cyvotia.android.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Opens the app's own links (wezx://…, zxup://…, from its web pages) through ActivityRouter, then
 * closes. A link names the route code and its parameters in order, e.g.
 * wezx://route?code=6&param=PACK_ID&param=TITLE or wezx://route?code=15&param=RESULT.
 */
public class ReceiveExternalCallActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri uri = getIntent().getData();
        if (uri != null && uri.isHierarchical() && CommonUtil.isInteger(uri.getQueryParameter("code"))) {
            // Routes read up to two parameters: missing ones are passed empty.
            List<String> params = new ArrayList<>(uri.getQueryParameters("param"));
            while (params.size() < 2) {
                params.add("");
            }
            ActivityRouter.route(this, Integer.parseInt(uri.getQueryParameter("code")), params.toArray(new String[params.size()]));
        }
        finish();
    }
}
