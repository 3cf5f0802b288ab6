/*
 * Inflates the help team introduction layout and shows the text passed to setIntro in its single
 * TextView.
 */
package com.cyvotia.android.widge;

import android.content.Context;
import android.widget.TextView;

import com.cyvotia.android.R;

public class HelpTeamIntroView extends BaseInflateView{

    private static final String TAG = "RRHelpStuTeamIntroView";

    private TextView introText;

    public HelpTeamIntroView(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.rr_help_stu_team_intro_layout;
    }

    @Override
    protected void initViews() {
        super.initViews();
        introText = (TextView) rootView.findViewById(R.id.team_intro_tv);
    }

    /**
     * introText is only assigned in initViews, which must have run before this is called.
     */
    public void setIntro(String intro) {
        introText.setText(intro);
    }
}
