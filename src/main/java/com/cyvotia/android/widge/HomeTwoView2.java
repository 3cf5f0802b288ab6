/*
 * Shows a list of ad images in a non-focusable ListView whose height is stretched to fit all rows,
 * and routes a tapped row to a verification prompt or a destination screen. The constructor
 * inflates the views once. showList swaps in a new adapter only when handed a different list
 * object, then refreshes and resizes. A row tap checks five static verification statuses on
 * UserAccount. If any is 3, or failing that any is 0, a two-button dialog leads to the price
 * screen. Only when none match does openItem pick a screen from the ad's showType and link.
 */
package com.cyvotia.android.widge;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.cyvotia.android.R;
import com.cyvotia.android.activity.CertificateUploadActivity;
import com.cyvotia.android.activity.MainNewActivity;
import com.cyvotia.android.activity.MyApplication;
import com.cyvotia.android.activity.ULoanActivity;
import com.cyvotia.android.activity.UPriceNewActivity;
import com.cyvotia.android.activity.WebViewActivity;
import com.cyvotia.android.adapter.BaseListAdapter;
import com.cyvotia.android.callback.DialogClickListener;
import com.cyvotia.android.model.AdModel;
import com.cyvotia.android.model.UserAccount;
import com.cyvotia.android.util.CommonUtil;
import com.cyvotia.android.util.DisplayImageOptionsUtil;

import java.util.List;

/**
 * 首页的广告
 */
public class HomeTwoView2 extends BaseView{
    private static final String TAG133="HomeTwo";
    private LayoutInflater inflater;
    private View rootView;
    private Context context;
    private LinearLayout containerLayout;
    private ListView listView;
    private HomeAdapter adapter;
    private LinearLayout.LayoutParams itemLayoutParams;
    /**
     * Row height is a fixed share of screen width, so rows keep one aspect; e.g. a 1080 px wide
     * screen gives (int)(0.37866667*1080) = 408 px.
     */
    int itemHeight=(int) (0.37866667f*MyApplication.getInstance().screenWidth);

    public HomeTwoView2(Context context){
        super();
        this.context=context;
        inflater= LayoutInflater.from(context);
        initViews();
    }

    @Override
    public View getView(){
        // The constructor already built the views; a rebuild here also replaces listView, so an
        // adapter set on the old list would be dropped.
        if (rootView==null){
            initViews();
        }
        return rootView;
    }

    @Override
    protected void initViews() {
        rootView=inflater.inflate(R.layout.listview_only,null);
        listView = (ListView) rootView.findViewById(R.id.listview);
        listView.setFocusable(false);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Built before the status checks and copied when started, so both dialog branches
                // open UPriceNewActivity with isBackRoot true.
                final Intent intent = new Intent(context, UPriceNewActivity.class);
                intent.putExtra("isBackRoot", true);
                // Status 3 is checked first, so a user with one status 3 and another 0 sees the
                // "not passed" prompt. The cast requires context to be a MainNewActivity or a
                // ClassCastException is thrown.
                if (UserAccount.linkmanAuthentication == 3||UserAccount.authentication == 3|| UserAccount.schoolAuthentication == 3||UserAccount.phoneAuthentication == 3||UserAccount.videoAuthentication==3) {
                    ((MainNewActivity)context).showTwoButtonDialog("您有基础认证未通过，快去查看吧！", true, "取消", "去修改", new DialogClickListener() {
                        @Override
                        public void onClick(Dialog dialog, View v) {
                            dialog.cancel();
                        }
                    }, new DialogClickListener() {
                        @Override
                        public void onClick(Dialog dialog, View v) {
                            dialog.cancel();
                            context.startActivity(new Intent(intent));
                        }
                    });
                } else if (UserAccount.linkmanAuthentication == 0||UserAccount.authentication == 0||UserAccount.schoolAuthentication == 0||UserAccount.phoneAuthentication == 0||UserAccount.videoAuthentication==0) {
                    ((MainNewActivity)context).showTwoButtonDialog("您基础认证还未做完，快去认证吧！", true, "取消", "去认证", new DialogClickListener() {
                        @Override
                        public void onClick(Dialog dialog, View v) {
                            dialog.cancel();
                        }
                    }, new DialogClickListener() {
                        @Override
                        public void onClick(Dialog dialog, View v) {
                            dialog.cancel();
                            context.startActivity(new Intent(intent));
                        }
                    });
                } else {
                    // position indexes the adapter's current items, so showList must have set an
                    // adapter before any tap reaches here.
                    openItem(adapter.items.get(position));
                }
            }});
    }
    public void showList(final List<AdModel> items) {
        // Reference comparison: the same list mutated in place keeps the existing adapter and is
        // only refreshed; a different list object gets a new adapter.
        if (adapter==null || adapter.items!=items){
            adapter = new HomeAdapter(items);
            listView.setAdapter(adapter);
        }
        adapter.notifyDataSetChanged();
        // The list height is recomputed from its rows after each data change; getListHeight reads
        // that value.
        CommonUtil.setListViewHeightBasedOnChildren(listView);
    }
    private class HomeAdapter extends BaseListAdapter<AdModel> {
        public HomeAdapter(List<AdModel> items) {
            super(items);
            // Each new adapter overwrites the shared itemLayoutParams, which every row then uses:
            // parent width and itemHeight.
            itemLayoutParams = new LinearLayout.LayoutParams((int)LinearLayout.LayoutParams.MATCH_PARENT,itemHeight);
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View rowView = inflater.inflate(R.layout.imageview_only, null);
            ImageView imageView = (ImageView) rowView.findViewById(R.id.loan_icon_iv);
            AdModel model = items.get(position);
            imageView.setLayoutParams(itemLayoutParams);
            // The image URL comes from getTitle; R.mipmap.white is passed in to build the rounded
            // display options.
            com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(model.getTitle(), imageView, DisplayImageOptionsUtil.createRoundedDisplayOptions(R.mipmap.white));
            return rowView;
        }
    }
    private void openItem(AdModel item){
        // showType 0 leads to the loan page or a web page; any other value opens certificate
        // upload.
        if (item.getShowType()==0){
            //没有链接Url时打开贷款页面，否则打开webview
            if (CommonUtil.isEmptyString(item.getLinkUrl())){
                Intent intent= ULoanActivity.createIntent(context,item.getImageUrl(),item.getStartTime());
                context.startActivity(intent);
            }else {
                Intent intent = new Intent(context, WebViewActivity.class);
                // Token and userId are appended after '?', e.g. link /a becomes
                // /a?token=T&userId=U.
                intent.putExtra("url", item.getLinkUrl() + "?token=" + UserAccount.token + "&userId=" + UserAccount.userId);
                context.startActivity(intent);
            }
        }else {
            // In this branch the AdModel getters carry other meanings: imageUrl goes out as
            // loanId, startTime as title, duration as uploaded and linkUrl as href.
            Intent intent=new Intent(context, CertificateUploadActivity.class);
            intent.putExtra("loanId",item.getImageUrl());
            intent.putExtra("title",item.getStartTime());
            intent.putExtra("uploaded",item.getDuration());
            intent.putExtra("href",item.getLinkUrl());
            context.startActivity(intent);
        }
    }
    @Override
    public void onClick(View v) {

    }
    /**
     * 获得当前listview的高度
     */
    public int getListHeight(){
        // Reads the height that showList last set through setListViewHeightBasedOnChildren.
        return listView.getLayoutParams().height;
    }
}
