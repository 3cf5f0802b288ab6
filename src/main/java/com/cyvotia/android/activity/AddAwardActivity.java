/*
 * Form for adding an award record: a type label, name and date fields, an image area and an add
 * button. Image picking goes through the shared AndroidImagePicker singleton. initView registers
 * this activity as the singleton's pick-complete listener, and onDestroy removes it. The add
 * button sets the picker's mode and camera option, then opens its image grid. saveBitmap writes a
 * bitmap as PNG to the app-private file "award".
 */
package com.cyvotia.android.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.pizidea.imagepicker.AndroidImagePicker;
import com.pizidea.imagepicker.ui.ImagesGridActivity;
import com.cyvotia.android.R;
import com.cyvotia.android.widge.RRTextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

public class AddAwardActivity extends BaseActivity implements AndroidImagePicker.OnImagePickCompleteListener {
    private static final String TAG="AddAwardActivity";

    private TextView awardTypeTv;
    private EditText awardNameEt;
    private EditText awardDateEt;
    private ImageView uploadIv;
    private RRTextView addButton;

    private AndroidImagePicker imagePicker;
    /**
     * Holds this activity, and is used for the private file operations in saveBitmap.
     */
    private Context context;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_award);
        context=AddAwardActivity.this;
        bindViews();
        initView();
        initData();
    }
    private void bindViews() {
        awardTypeTv= (TextView) findViewById(R.id.textView_award_type);
        awardNameEt= (EditText) findViewById(R.id.editText_award_name);
        awardDateEt= (EditText) findViewById(R.id.editText_award_date);
        uploadIv= (ImageView) findViewById(R.id.imageView_upload);
        addButton= (RRTextView) findViewById(R.id.button_add);
    }

    @Override
    public void initView() {
        setTitleText("获奖记录");
        findViewById(R.id.title_left).setOnClickListener(this);
        awardTypeTv.setOnClickListener(this);
        uploadIv.setOnClickListener(this);
        addButton.setOnClickListener(this);

        imagePicker = AndroidImagePicker.getInstance();

        // The singleton keeps this listener until onDestroy removes it, so the two calls must stay
        // paired, or the singleton would keep a finished activity.
        imagePicker.setOnImagePickCompleteListener(this);

    }

    @Override
    public void initData() {


    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.textView_award_type:
                showToast("选择获奖类型");
                break;
            case R.id.imageView_upload:
                break;
            case R.id.button_add:
                Intent intent = new Intent();

                // These settings are made on the shared singleton, so they stay in force for any
                // later use of the picker.
                AndroidImagePicker.getInstance().setSelectMode(0);
                AndroidImagePicker.getInstance().setShouldShowCamera(true);
                intent.setClass(AddAwardActivity.this, ImagesGridActivity.class);
                startActivity(intent);

                break;
            // Other clicks, including title_left, go on to BaseActivity.
            default:super.onClick(view);break;
        }
    }

    @Override
    public void onImagePickComplete(List<com.pizidea.imagepicker.bean.ImageItem> s) {

    }

    /**
     * Replaces any earlier "award" file. openFileOutput with MODE_PRIVATE also truncates the file,
     * and PNG is lossless, so the quality value 50 has no effect.
     */
    private void saveBitmap(Bitmap b) {
        try{
            File f = new File(context.getFilesDir(), "award");//将要保存图片的路径
            if (f.exists()) {
                context.deleteFile("award");
            }
            f.createNewFile();
            String filePath=f.getAbsolutePath();
            FileOutputStream fos = null;//文件流对象
            fos=context.openFileOutput("award", Context.MODE_PRIVATE);
            b.compress(Bitmap.CompressFormat.PNG, 50, fos);//把位图的压缩信息写入到一个指定的输出流中

            fos.flush();//刷新流
            fos.close();//关闭流

        }catch (IOException e){
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the listener registered in initView.
        imagePicker.deleteOnImagePickCompleteListener(this);
    }
}
