/*
 * A grid of Person items through UStarAdapter. Tapping the first cell posts the user id to the
 * API's clearCache/userinfo/data path, starts WelcomeActivity and finishes the hosting activity.
 * getView inflates once. addItems appends to the list the adapter holds and notifies it. The
 * callback ignores both success and failure.
 */
package com.cyvotia.android.widge;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.cyvotia.android.R;
import com.cyvotia.android.activity.WelcomeActivity;
import com.cyvotia.android.adapter.UStarAdapter;
import com.cyvotia.android.model.Person;
import com.cyvotia.android.model.UserAccount;
import com.cyvotia.android.util.ApiCallBack;
import com.cyvotia.android.util.HttpRequest;

import java.util.ArrayList;
import java.util.List;

public class HomeThreeView extends BaseView {
    private static final String TAG = "HomeThree";
    private View rootView;
    private Context context;
    private GridView gridView;
    private LayoutInflater inflater;
    private List<Person> items;
    private UStarAdapter adapter;

    public HomeThreeView(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        // The list exists from construction, but the adapter is only made in initViews, so
        // addItems needs getView to have run first.
        items = new ArrayList<>();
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
        rootView = inflater.inflate(R.layout.home4, null);
        gridView = (GridView) rootView.findViewById(R.id.u_star);
        adapter = new UStarAdapter(items, context);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only position 0 has an action; taps on other cells do nothing.
                switch (position) {
                    case 0: {
                        // 注销
                        HttpRequest.create(callback).postWithString(0,
                                com.cyvotia.android.model.Constants.API + "clearCache/userinfo/data",
                                "String", UserAccount.userId);
                        ((Activity) context).startActivity(new Intent(context, WelcomeActivity.class));
                        ((Activity) context).finish();
                        // Casting requires the context to be an Activity, because finish closes
                        // the current screen.
                        break;
                    }
                }
            }
        });
    }

    public void addItems(List<Person> items) {
        // Appends rather than replaces, so calling again with the same people adds duplicates.
        this.items.addAll(items);
        adapter.notifyDataSetChanged();
    }

    ApiCallBack callback = new ApiCallBack() {

        @Override
        public void onSuccess(int taskId, String result) {
        }

        @Override
        public void onFailure(int id, okhttp3.Request request, Exception exception) {
        }
    };
}
