/*
 * Shows the account's devices as plain text rows. initData posts the user id, and the callback
 * turns each entry of the returned data array into one string, then installs a new ArrayAdapter
 * over those strings. No adapter exists until the first successful response, and each later
 * success replaces it.
 */
package com.cyvotia.android.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import okhttp3.Request;

import com.cyvotia.android.R;
import com.cyvotia.android.model.Constants;
import com.cyvotia.android.model.DeviceInfo;
import com.cyvotia.android.model.UserAccount;
import com.cyvotia.android.util.ApiCallBack;
import com.cyvotia.android.util.HttpRequest;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设备管理: the devices the account has been used on (every request carries imei, device name and
 * system version), this one marked 本机.
 */
public class DeviceManagementActivity extends BaseActivity {
    private static final String TAG = "DeviceManagementActivity";
    private ListView listView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_management);
        initView();
        initData();
    }

    @Override
    public void initView() {
        setTitleText("设备管理");
        setLeftClickListener();
        listView = (ListView) findViewById(R.id.list_view);
    }

    @Override
    public void initData() {
        showLoadingDialog();
        HttpRequest.create(callback).postWithString(0, Constants.DEVICE_LIST_URL, "String", UserAccount.userId);
    }

    ApiCallBack callback = new ApiCallBack() {
        @Override
        public void onSuccess(int requestCode, String response) {
            dismissLoadingDialog();
            try {
                JSONObject json = new JSONObject(response);
                if (HttpRequest.ResultCode.OK.code.equals(json.optString("code"))) {
                    // A new list is built for each response and handed to a new adapter, so rows
                    // never pile up across loads.
                    ArrayList<String> rows = new ArrayList<String>();
                    JSONArray array = json.optJSONArray("data");
                    for (int i = 0; array != null && i < array.length(); i++) {
                        JSONObject device = array.optJSONObject(i);
                        // Example: deviceName "Phone", systemVersion "10" and an imei equal to
                        // DeviceInfo.imei give "Phone  Android 10（本机）", with two spaces after the
                        // name. equals is called on DeviceInfo.imei, so it must be set before the
                        // reply arrives.
                        rows.add(device.optString("deviceName") + "  Android " + device.optString("systemVersion")
                                + (DeviceInfo.imei.equals(device.optString("imei")) ? "（本机）" : ""));
                    }
                    // simple_list_item_1 is the platform's single-TextView row, and the adapter
                    // fills it with each string.
                    listView.setAdapter(new ArrayAdapter<String>(DeviceManagementActivity.this, android.R.layout.simple_list_item_1, rows));
                } else {
                    showToast(json.optString("msg"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFailure(int requestCode, Request response, Exception e) {
            // Closes the dialog before the toast, so a failed request does not leave the screen
            // blocked.
            dismissLoadingDialog();
            showToast("网络连接有问题，请稍后再试");
        }
    };
}
