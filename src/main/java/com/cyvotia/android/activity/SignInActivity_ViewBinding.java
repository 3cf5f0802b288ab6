/*
 * Connects each annotated view field of SignInActivity to its view found by id in the given root,
 * and routes clicks on the submit view to the activity's no-argument onClick. unbind reverses
 * this: it nulls every field and removes the click listener, and calling it a second time throws.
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

public class SignInActivity_ViewBinding<T extends SignInActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can remove the click listener it set on the submit view.
   */
  private View submitView;

  @UiThread
  public SignInActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.scoreNumTv = Utils.findRequiredViewAsType(source, R.id.score_num_tv, "field 'scoreNumTv'", TextView.class);
    target.signInRuleTv = Utils.findRequiredViewAsType(source, R.id.sign_in_rule_tv, "field 'signInRuleTv'", TextView.class);
    target.answerQuestionDayNumTv = Utils.findRequiredViewAsType(source, R.id.answer_question_day_num_tv, "field " +
      "'answerQuestionDayNumTv'", TextView.class);
    target.zhantaiInfoTv = Utils.findRequiredViewAsType(source, R.id.zhantai_info_tv, "field 'zhantaiInfoTv'",
      TextView.class);
    target.subjectTv = Utils.findRequiredViewAsType(source, R.id.subject_tv, "field 'subjectTv'", TextView.class);
    target.questionRg = Utils.findRequiredViewAsType(source, R.id.question_rg, "field 'questionRg'", RadioGroup.class);
    // Looks the submit view up once and casts it for the field, and the same view instance also
    // gets the click listener.
    View view = Utils.findRequiredView(source, R.id.submit_tv, "field 'submitTv' and method 'onClick'");
    target.submitTv = Utils.castView(view, R.id.submit_tv, "field 'submitTv'", TextView.class);
    submitView = view;
    // The debouncing listener collapses rapid repeated taps, which helps keep a double tap from
    // sending the answer twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    target.signInAnswerQuestionLl = Utils.findRequiredViewAsType(source, R.id.sign_in_answer_question_ll, "field " +
      "'signInAnswerQuestionLl'", LinearLayout.class);
    target.answerFinishInfoTv = Utils.findRequiredViewAsType(source, R.id.answer_finish_info_tv, "field " +
      "'answerFinishInfoTv'", TextView.class);
    target.signInAnswerFinishRl = Utils.findRequiredViewAsType(source, R.id.sign_in_answer_finish_rl, "field " +
      "'signInAnswerFinishRl'", RelativeLayout.class);
    target.scoreChangeLv = Utils.findRequiredViewAsType(source, R.id.score_change_lv, "field 'scoreChangeLv'",
      ListView.class);
    target.signInProgreessGv = Utils.findRequiredViewAsType(source, R.id.sign_in_progreess_gv, "field " +
      "'signInProgreessGv'", GridView.class);
    target.signInScoreChangeLl = Utils.findRequiredViewAsType(source, R.id.sign_in_score_change_ll, "field " +
      "'signInScoreChangeLl'", LinearLayout.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // Because target is cleared at the end, a second call finds it null and throws instead of
    // clearing the fields again.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }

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
    target.signInScoreChangeLl = null;

    // Removing the listener drops the reference that the anonymous listener holds to the activity.
    submitView.setOnClickListener(null);
    submitView = null;

    this.target = null;
  }


}
