/*
 * Lets a screen take a photo, fix its rotation, show it and upload it as a multipart form together
 * with the signed-in user's details. A tap on the photo view first checks the camera and storage
 * permissions, asking for any that are missing, and then opens the picker's camera with request
 * code 1431. onActivityResult handles that code: it stores the photo path in imagePath, rewrites
 * the file upright and compressed, shows it and calls onImageLoaded. onRetry later sends the file
 * at imagePath, and uploadCallback reports the server's answer, calling onUploadSuccess when the
 * response code matches OK.
 */
package com.cyvotia.android.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import okhttp3.Request;

import com.cyvotia.android.R;
import com.cyvotia.android.model.Constants;
import com.cyvotia.android.model.DeviceInfo;
import com.cyvotia.android.model.UserAccount;
import com.cyvotia.android.util.ApiCallBack;
import com.cyvotia.android.util.AppLog;
import com.cyvotia.android.util.BitmapUtils;
import com.cyvotia.android.util.CommonUtil;
import com.cyvotia.android.util.HttpRequest;
import com.cyvotia.android.util.ImageUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class UploadImageBaseActivity extends BaseActivity {

    public ImageView photoImageView;
    /**
     * Shared picker instance fetched in initView; it must be set before a tap opens the camera or
     * a result is read, since both call into it.
     */
    private com.pizidea.imagepicker.AndroidImagePicker imagePicker;
    /**
     * Set only in onActivityResult and read by onRetry, so a photo must be taken before an upload
     * is started.
     */
    private String imagePath;

    /**
     * These are sent as upload form fields. grade, awardName and loanId are added only when non-empty.
     */
    public String uploadType, grade, awardName, loanId;

    private static final String TAG100 = "UploadImageBaseActivity";
    private static final int UPLOAD_REQUEST_CODE = 100;
    /**
     * onRequestPermissionsResult handles only this code and passes every other code to the
     * superclass.
     */
    private static final int PERMISSION_REQUEST_CODE = 0;

    @Override
    public void initView() {
        imagePicker= com.pizidea.imagepicker.AndroidImagePicker.getInstance();
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.photo_iv:
                checkPermissionsAndOpen();
                break;
            default:
                super.onClick(v);
                break;
        }
    }

    /**
     * Builds the form fields and starts the upload; userId, token, type and imei are always put,
     * even when null, while the three optional fields are skipped when empty.
     */
    public void onRetry() {
        showLoadingDialogWithMessage("正在上传图片，请稍等");
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("userId", UserAccount.userId);
        paramsMap.put("token", UserAccount.token);
        paramsMap.put("type", uploadType);
        paramsMap.put("imei", DeviceInfo.imei);
        if (!CommonUtil.isEmptyString(grade)) {
            paramsMap.put("grade", grade);
        }
        if (!CommonUtil.isEmptyString(awardName)) {
            paramsMap.put("awardName", awardName);
        }
        if (!CommonUtil.isEmptyString(loanId)) {
            paramsMap.put("loanId", loanId);
        }

        // The upload name is the user id with the current millisecond time appended and no
        // separator; its result arrives in uploadCallback under UPLOAD_REQUEST_CODE.
        HttpRequest.create(uploadCallback).upload(UPLOAD_REQUEST_CODE, "file", UserAccount.userId + System.currentTimeMillis(), Constants.UPLOAD_IMAGE_URL, paramsMap, new File(imagePath));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 1431 is the same request code openPicker passes to takePicture, so only results from
        // that camera call are handled here.
        if(requestCode==1431&&resultCode==RESULT_OK){
            //imagePicker中存储的图片路径
            if(!CommonUtil.isEmptyString(imagePicker.getCurrentPhotoPath())){
                imagePath=imagePicker.getCurrentPhotoPath();
                AppLog.error(TAG100,"path......" + imagePath);

                //避免拍照时图片自动翻转的问题
                int degree=ImageUtils.readPictureDegree(imagePath);
                Log.e(TAG100,"degree......" + degree);
                //旋转bitmap
                Bitmap originalBitmap = BitmapUtils.loadBitmap(imagePath, false);
                // The bitmap is rotated by the angle read from the file, then saved over the
                // original path so the stored file matches what is shown.
                Bitmap bitmap=ImageUtils.rotateBitmap(degree,originalBitmap);
                BitmapUtils.saveBitmap(this,bitmap,imagePath);
                //展示照片
                photoImageView.setImageBitmap(bitmap);

                // Subclasses are told once the image is on screen, before the file is compressed
                // again below.
                onImageLoaded();

                //压缩图片到文件中
                CommonUtil.compressBitmapToFile(bitmap, new File(imagePath));
                com.pizidea.imagepicker.AndroidImagePicker.galleryAddPic(this,imagePicker.getCurrentPhotoPath());
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public abstract void onImageLoaded();
    public abstract void onUploadSuccess();

    /**
     * Both paths dismiss the loading dialog opened in onRetry; a failure shows nothing else, and a
     * body that is not JSON is only printed.
     */
    ApiCallBack uploadCallback = new ApiCallBack() {

        @Override
        public void onSuccess(int requestCode, String response) {
            dismissLoadingDialog();
            try {
                JSONObject object = new JSONObject(response);
                String msg = object.optString("msg");
                // Success needs the response "code" to equal the OK code; any other code shows the
                // server's "msg" text instead.
                if (HttpRequest.ResultCode.OK.code.equals(object.optString("code"))) {
                    showToast("上传成功");
                    onUploadSuccess();
                } else {
                    showToast(msg);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFailure(int requestCode, Request response, Exception e) {
            dismissLoadingDialog();
        }
    };

    private void openPicker(){
        try {
            // A thrown IOException is only printed, so no camera opens and no message is shown.
            imagePicker.takePicture(this,1431);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private String[] permissions={Manifest.permission.CAMERA,Manifest.permission.WRITE_EXTERNAL_STORAGE};
    //尚未授权、需要申请的权限集合
    private List<String> deniedPermissions=new ArrayList<>();

    private void checkPermissionsAndOpen(){
        // Cleared on each call so permissions found missing on an earlier tap are not asked for
        // again.
        deniedPermissions.clear();
        // Below Android 6.0 permissions are granted at install, so the camera opens without a
        // runtime check.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            //未授权的权限加入列表
            for(int i=0;i<permissions.length;i++){
                int hasPermission= android.support.v4.content.ContextCompat.checkSelfPermission(this,permissions[i]);
                //如果未授权
                if(hasPermission!= PackageManager.PERMISSION_GRANTED){
                    deniedPermissions.add(permissions[i]);
                }
            }
            if(deniedPermissions.size()==0){
                //已经拥有所需权限
                openPicker();
            }else{
                //申请拒绝的或者从未申请的
                android.support.v4.app.ActivityCompat.requestPermissions(this,
                        deniedPermissions.toArray(new String[deniedPermissions.size()]),PERMISSION_REQUEST_CODE);
            }
        }else{//6.0以下直接打开
            openPicker();
        }
    }

    /**
     * 权限请求结果
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if(requestCode==PERMISSION_REQUEST_CODE){
            // Starts false for an empty result, which happens when the request is cancelled, so
            // that case shows the toast instead of opening the camera.
            boolean allPermissionsGranted=grantResults.length>0;
            for(int i=0;i<grantResults.length;i++){
                if(grantResults[i]!=PackageManager.PERMISSION_GRANTED){
                    allPermissionsGranted=false;
                    break;
                }
            }
            if(allPermissionsGranted) {
                openPicker();
            }else{
                Toast.makeText(this,"没有授权",Toast.LENGTH_SHORT).show();
            }
        }else{
            super.onRequestPermissionsResult(requestCode,permissions,grantResults);
        }
    }
}
