/*
 * Sends HTTP requests through b_2 builder chains, handing every result to the one callback given
 * at construction. Each post variant first calls checkNetwork, which only shows a toast when
 * offline and does not stop the request, then builds a JSON body from the static DeviceInfo,
 * AppInfo and UserAccount fields. postWithData and postWithString add the session token and log a
 * copy without it; postWithOptionalData sends no token. The int tag passed to each method goes
 * along with the request and is the same kind of value cancel accepts.
 */
package com.cyvotia.android.util;

import android.widget.Toast;

import com.k.a.a.b_2;
import com.k.a.a.b.c_2;
import com.cyvotia.android.activity.MyApplication;
import com.cyvotia.android.model.AppInfo;
import com.cyvotia.android.model.DeviceInfo;
import com.cyvotia.android.model.UserAccount;

import java.io.File;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpRequest {
  private static final String TAG = "HttpUtil";
  /**
   * Shared by every request sent through this instance, so all responses arrive at this one
   * callback.
   */
  private com.k.a.a.b.c_2 callback;
  private static HttpRequest instance = null;
  
  public HttpRequest(c_2 callback) {
    this.callback = callback;
  }
  
  public static HttpRequest create(c_2 callback) {
    // Each call replaces the static instance; callers use the returned object.
    instance = new HttpRequest(callback);
    return instance;
  }
  
  public void post(int tag, String url) {
    // When offline this only shows a toast; the request below is still sent.
    this.checkNetwork();
    AppLog.error(TAG, "send:" + url);
    b_2.d().a(url).a(tag)
        .a().b(this.callback);
  }
  
  /**
   * Adds the device fields to the caller's own JSONObject, overwriting any keys of the same names;
   * on JSONException nothing is sent.
   */
  public void postJson(int tag, String url, JSONObject str) {
    this.checkNetwork();
    try {
      str.put("imei", DeviceInfo.imei);
      str.put("device_name", DeviceInfo.deviceName);
      str.put("device_systemver", DeviceInfo.systemVersion);
      str.put("fromId", AppInfo.deviceId);
      AppLog.error(TAG, "send ：url =" + url + "：str = " + str.toString());
      b_2.e().c(url)
          .a(tag)
          .a(str.toString())
          .a().b(this.callback);
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }
  
  /**
   * Wraps the payload in an envelope: id "42" with {"a":1} gives a body holding "objId":"42" and
   * "data":{"a":1} next to system, token, version, device fields and fromId.
   */
  public void postWithData(int tag, String url, String id, JSONObject str) {
    this.checkNetwork();
    try {
      JSONObject json = new JSONObject();
      json.put("system", "Android");
      json.put("token", UserAccount.token);
      json.put("version", AppInfo.versionName);
      json.put("imei", DeviceInfo.imei);
      json.put("device_name", DeviceInfo.deviceName);
      json.put("device_systemver", DeviceInfo.systemVersion);
      json.put("objId", id);
      json.put("data", str);
      json.put("fromId", AppInfo.deviceId);
      // the token is left out of the log
      JSONObject logJson = new JSONObject(json.toString());
      logJson.remove("token");
      AppLog.error(TAG, "send ：url =" + url + "：str = " + logJson.toString());
      b_2.e().c(url)
          .a(tag)
          .a(json.toString())
          .a().b(this.callback);
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }
  
 /**
  * Same envelope as postWithData but without a token; when str is null the "data" key is left out
  * rather than sent as JSON null, and the whole body is logged.
  */
 public void postWithOptionalData(int tag, String url, String id, JSONObject str) {
    this.checkNetwork();
    try {
      JSONObject json = new JSONObject();
      json.put("system", "Android");
      json.put("version", AppInfo.versionName);
      json.put("imei", DeviceInfo.imei);
      json.put("device_name", DeviceInfo.deviceName);
      json.put("device_systemver", DeviceInfo.systemVersion);
      json.put("objId", id);
      if (str != null) {
        json.put("data", str);
      }
      json.put("fromId", AppInfo.deviceId);
      AppLog.error(TAG, "send ：url =" + url + "：str = " + json.toString());
      b_2.e().c(url)
          .a(tag)
          .a(json.toString())
          .a().b(this.callback);
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }
  
  
  
  /**
   * Here "data" is a plain string, so JSON text passed in is sent as an escaped string value, not
   * as a nested object.
   */
  public void postWithString(int tag, String url, String id, String str) {
    this.checkNetwork();
    try {
      JSONObject json = new JSONObject();
      json.put("system", "Android");
      json.put("token", UserAccount.token);
      json.put("version", AppInfo.versionName);
      json.put("imei", DeviceInfo.imei);
      json.put("device_name", DeviceInfo.deviceName);
      json.put("device_systemver", DeviceInfo.systemVersion);
      json.put("objId", id);
      json.put("data", str);
      json.put("fromId", AppInfo.deviceId);
      // the token is left out of the log
      JSONObject logJson = new JSONObject(json.toString());
      logJson.remove("token");
      AppLog.error(TAG, "send ：url =" + url + "：str = " + logJson.toString());
      b_2.e().c(url).a(tag).a(json.toString()).a().b(this.callback);
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }
  
  /**
   * Cancels tags one by one; an empty array does nothing and a null array throws
   * NullPointerException.
   */
  public static void cancel(int[] tags) {
    for (int tag : tags) {
      b_2.a().a(tag);
    }
  }
  
  public void upload(int tag, String name, String fileName, String url,
      Map<String, String> param, File file) {
    // param and file must be non-null, since their toString is called for the log before the
    // request is built; the network check runs after this log line.
    AppLog.error(TAG, "url = " + url + ",formName=" + name + ",fileName=" + fileName + ",params="
        + param.toString() + ",file=" + file.toString());
    this.checkNetwork();
    b_2.g().a(tag).a(name, fileName, file).a(url)
        .a(param).a().c(30000L).a(30000L)
        .b(30000L).b(this.callback);
  }
  
  public void checkNetwork() {
    if (!NetworkUtil.isNetworkAvailable(MyApplication.getInstance())) {
      Toast.makeText(MyApplication.getInstance(), "无网络，请检测网络", Toast.LENGTH_LONG).show();
    }
  }
  
  /**
   * Returns this so a timeout can be chained before a post; the value is in milliseconds.
   */
  public HttpRequest setTimeout(int timeout) {
    b_2.a().a("testDebug").a(timeout, TimeUnit.MILLISECONDS);
    return this;
  }
  
  public HttpRequest setDefaultTimeout() {
    // The default value comes from MyApplication's maxCacheSize field, read as milliseconds.
    b_2.a().a("testDebug").a(MyApplication.getInstance().maxCacheSize, TimeUnit.MILLISECONDS);
    return this;
  }
  
  /**
   * Pairs each server status code with its display message; codes are strings, so they are
   * compared as text, with "6666" meaning success. DATA_ERROR and DATA_NULL share one message but
   * differ in code.
   */
  public static enum ResultCode {
    ERROR("请求失败", "4000"), DATA_NUT_FIND("没有数据", "4100"), DB_ERROR("sql异常", "5000"), AUTH_EXPIRE(
        "TOKEN过期或为空", "5100"), DATA_DISTINCT("数据重复", "5200"), CODE_EXPIRE("数据失效", "5300"), IO_ERROR(
            "IO异常", "5400"), USER_NOT_FIND("找不到此用户", "5500"), DATA_ERROR(
                "参数为空", "5600"), USER_ILLEGAL("设备不一致或者设备与token不匹配",
                    "5700"), IMEI_MUCH_CALL("访问过于频繁", "5800"), SMS_CODE_EXIST("您上次的验证码没有使用",
                        "5900"), USER_DOUBT("目前您的信誉需要进一步核实,如有问题请联系客服", "6100"), OK("业务正常", "6666"), DATA_NULL(
                            "参数为空", "7000");
    
    public String message;
    public String code;
    
    private ResultCode(String message, String code) {
      this.message = message;
      this.code = code;
    }
    
  }
  
}
