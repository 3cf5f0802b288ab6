/*
 * Lists lessons as numbered rows. setLessons splits one '#'-separated string and appends one row
 * per piece to a container looked up after the base class inflates the layout.
 */
package com.cyvotia.android.widge;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvotia.android.R;

/**
 * 课程信息
 */
public class LessonInfoView extends BaseInflateView {
    private static final String TAG = "LessonInfoView";

    private LinearLayout lessonContainer;

    public LessonInfoView(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.lesson_info_layout;
    }

    @Override
    protected void initViews() {
        super.initViews();
        lessonContainer = (LinearLayout) rootView.findViewById(R.id.lesson_info_ll);
    }

    public void setLessons(String lessons){
        // split drops trailing empty strings, so "A#B#" gives two rows, while "" gives one empty
        // row. A second call appends rows rather than replacing them.
        String[] lessonsArray=lessons.split("#");
        addLessonItems(lessonsArray);
    }

    private void addLessonItems(String[] lessonsArray) {
        // i runs from 1 to len, so the shown number is 1-based while lessonsArray[i-1] reads the
        // 0-based entry; "A#B" shows 1 A, then 2 B.
        for(int i = 1, len = lessonsArray.length; i <= len; i++) {
            View view = LayoutInflater.from(context).inflate(R.layout.loan_text_item, null);
            TextView num = (TextView) view.findViewById(R.id.num_tv);
            num.setText(String.valueOf(i));
            TextView content = (TextView) view.findViewById(R.id.content_tv);
            content.setText(lessonsArray[i-1]);
            lessonContainer.addView(view);
        }
    }
}
