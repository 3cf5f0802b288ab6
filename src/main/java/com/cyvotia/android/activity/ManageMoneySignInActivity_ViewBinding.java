/*
 * Connects the sign-in activity's view fields to views found under a given root, and routes clicks
 * on the submit button to the activity's no-argument onClick. The constructor looks up each id as
 * a required view of the expected type, and unbind nulls the same fields and removes the listener.
 * unbind can run only once: a second call finds target null and throws IllegalStateException.
 */
package com.cyvotia.android.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyvotia.android.R;

public class ManageMoneySignInActivity_ViewBinding<T extends ManageMoneySignInActivity> implements Unbinder {
    protected T target;
    /**
     * Kept so unbind can remove the click listener it set.
     */
    private View submitView;

    @UiThread
    public ManageMoneySignInActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        target.scoreNumTv = Utils.findRequiredViewAsType(source, R.id.score_num_tv, "field 'scoreNumTv'", TextView.class);
        target.signInRuleTv = Utils.findRequiredViewAsType(source, R.id.sign_in_rule_tv, "field 'signInRuleTv'", TextView.class);
        target.answerQuestionDayNumTv = Utils.findRequiredViewAsType(source, R.id.answer_question_day_num_tv, "field 'answerQuestionDayNumTv'", TextView.class);
        target.zhantaiInfoTv = Utils.findRequiredViewAsType(source, R.id.zhantai_info_tv, "field 'zhantaiInfoTv'", TextView.class);
        target.subjectTv = Utils.findRequiredViewAsType(source, R.id.subject_tv, "field 'subjectTv'", TextView.class);
        target.questionRg = Utils.findRequiredViewAsType(source, R.id.question_rg, "field 'questionRg'", RadioGroup.class);
        // The submit view is looked up untyped first because it serves both as a field and as a
        // click source, and only then cast to TextView.
        view = Utils.findRequiredView(source, R.id.submit_tv, "field 'submitTv' and method 'onClick'");
        target.submitTv = Utils.castView(view, R.id.submit_tv, "field 'submitTv'", TextView.class);
        submitView = view;
        // The debouncing listener ignores extra clicks that arrive in quick succession, so a
        // double tap does not call onClick twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View source) {
                target.onClick();
            }
        });
        target.signInAnswerQuestionLl = Utils.findRequiredViewAsType(source, R.id.sign_in_answer_question_ll, "field 'signInAnswerQuestionLl'", LinearLayout.class);
        target.answerFinishInfoTv = Utils.findRequiredViewAsType(source, R.id.answer_finish_info_tv, "field 'answerFinishInfoTv'", TextView.class);
        target.signInAnswerFinishRl = Utils.findRequiredViewAsType(source, R.id.sign_in_answer_finish_rl, "field 'signInAnswerFinishRl'", RelativeLayout.class);
        target.scoreChangeLv = Utils.findRequiredViewAsType(source, R.id.score_change_lv, "field 'scoreChangeLv'", ListView.class);
        target.signInProgreessGv = Utils.findRequiredViewAsType(source, R.id.sign_in_progreess_gv, "field 'signInProgreessGv'", GridView.class);
        target.manageMoneySignInScoreChangeLl = Utils.findRequiredViewAsType(source, R.id.manage_money_sign_in_score_change_ll, "field 'manageMoneySignInScoreChangeLl'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Guards against a second unbind after the fields have already been cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.scoreNumTv = null;
        target.signInRuleTv = null;
        target.answerQuestionDayNumTv = null;
        target.zhantaiInfoTv = null;
        target.subjectTv = null;
        target.questionRg = null;
        target.submitTv = null;
        target.signInAnswerQuestionLl = null;
        target.answerFinishInfoTv = null;
        target.signInAnswerFinishRl = null;
        target.scoreChangeLv = null;
        target.signInProgreessGv = null;
        target.manageMoneySignInScoreChangeLl = null;

        // Removing the listener drops the view's reference to the anonymous listener, which holds
        // the activity.
        submitView.setOnClickListener(null);
        submitView = null;

        this.target = null;
    }
}
