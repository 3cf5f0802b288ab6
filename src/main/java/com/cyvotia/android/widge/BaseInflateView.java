/*
 * Base for views whose root comes from a layout chosen by the subclass through getLayoutId. The
 * constructor stores the context, builds an inflater and inflates at once, and getView inflates
 * again only if the root is null. It also owns one spinner dialog, built on first use, that
 * subclasses show and hide around slow work.
 */
package com.cyvotia.android.widge;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

public abstract class BaseInflateView extends BaseView {

    public Context context;
    public View rootView;
    public LayoutInflater inflater;

    private ProgressDialog progressDialog;

    /**
     * Context and inflater are set before initViews because subclass overrides read them, and
     * those overrides run before any subclass field initializers.
     */
    public BaseInflateView(Context context) {
        this.context = context;
        this.progressDialog = null;
        inflater = LayoutInflater.from(context);
        initViews();
    }

    @Override
    public View getView() {
        if (rootView == null) {
            initViews();
        }
        return rootView;
    }

    @Override
    protected void initViews() {
        rootView = inflater.inflate(getLayoutId(), null);
    }



    public abstract int getLayoutId();

    public void showLoading() {
        // The dialog is built once and then reused by later calls; it is not cancelable, so the
        // user cannot dismiss it while work runs.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setMessage("网络请求中...");
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(false);
        }

        if (!progressDialog.isShowing())
            progressDialog.show();
    }

    public void hideLoading() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.cancel();
        }
    }

}
