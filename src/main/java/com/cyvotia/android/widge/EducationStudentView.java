/*
 * Shows students as numbered rows: setStudents splits one string on '#', and addStudentItems
 * inflates one row per piece into the container found in initViews. Rows are only ever appended,
 * so each call adds to the rows already shown.
 */
package com.cyvotia.android.widge;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvotia.android.R;

public class EducationStudentView extends BaseInflateView{
    private static final String TAG="EducationStudentView";

    private LinearLayout studentContainer;

    public EducationStudentView(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.becoming_student_layout;
    }

    @Override
    protected void initViews() {
        super.initViews();
        studentContainer= (LinearLayout) rootView.findViewById(R.id.becoming_student_ll);
    }
    public void setStudents(String studentString){
        // Java's split drops trailing empty pieces, e.g. "a#b#" gives two rows; an empty string
        // still gives one row with empty text.
        String[] students=studentString.split("#");
        addStudentItems(students);
    }

    private void addStudentItems(String[] studentsArray) {
        int length=studentsArray.length;
        // i starts at 1 so the shown number is 1-based, while the array is read at i-1.
        for(int i=1;i<=length;i++){
            View studentItem= LayoutInflater.from(context).inflate(R.layout.loan_text_item,null);
            TextView numTextView= (TextView) studentItem.findViewById(R.id.num_tv);
            numTextView.setText(String.valueOf(i));
            TextView contentTextView= (TextView) studentItem.findViewById(R.id.content_tv);
            contentTextView.setText(studentsArray[i-1]);

            studentContainer.addView(studentItem);
        }
    }


}
