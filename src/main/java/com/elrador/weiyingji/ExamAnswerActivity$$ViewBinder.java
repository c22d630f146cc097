/*
 * Binds the exam screen's seventeen view fields for ButterKnife. It also attaches click listeners
 * to six of them: the pause icon, the submit button and the four option rows. Every listener
 * forwards to the single onViewClicked method, which tells them apart by view id, so any new
 * clickable view needs a matching case there. unbind nulls all seventeen fields.
 */
package com.elrador.weiyingji;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class ExamAnswerActivity$$ViewBinder<T extends ExamAnswerActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description names both the field and the method because this view gets a click listener
    // as well as being stored.
    view = finder.findRequiredView(source, R.id.iv_stop, "field 'ivStop' and method 'onViewClicked'");
    target.ivStop = finder.castView(view, R.id.iv_stop, "field 'ivStop'");
    // The debouncing listener keeps a rapid double tap from reaching onViewClicked twice. The
    // handler receives the tapped view, whose id selects the branch.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The remaining-questions counter is display only and gets no listener.
    view = finder.findRequiredView(source, R.id.tv_left_number, "field 'tvLeftNumber'");
    target.tvLeftNumber = finder.castView(view, R.id.tv_left_number, "field 'tvLeftNumber'");
    // The submit button shares the same handler, which opens the submit-confirmation dialog for
    // its id.
    view = finder.findRequiredView(source, R.id.btn_commit, "field 'btnCommit' and method 'onViewClicked'");
    target.btnCommit = finder.castView(view, R.id.btn_commit, "field 'btnCommit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The question type and question text views are display only.
    view = finder.findRequiredView(source, R.id.tv_type, "field 'tvType'");
    target.tvType = finder.castView(view, R.id.tv_type, "field 'tvType'");
    view = finder.findRequiredView(source, R.id.tv_content, "field 'tvContent'");
    target.tvContent = finder.castView(view, R.id.tv_content, "field 'tvContent'");
    // Each option has three views: a letter icon, an answer text and a row layout. Only the row
    // gets a click listener, so a tap anywhere in the row selects that option.
    view = finder.findRequiredView(source, R.id.iv_a, "field 'ivA'");
    target.ivA = finder.castView(view, R.id.iv_a, "field 'ivA'");
    view = finder.findRequiredView(source, R.id.tv_answer1, "field 'tvAnswer1'");
    target.tvAnswer1 = finder.castView(view, R.id.tv_answer1, "field 'tvAnswer1'");
    // Option rows A to D all route to onViewClicked. There the layout id decides which row is
    // highlighted before the screen moves to the next question.
    view = finder.findRequiredView(source, R.id.layout_a, "field 'layoutA' and method 'onViewClicked'");
    target.layoutA = finder.castView(view, R.id.layout_a, "field 'layoutA'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Option B follows the same icon, text and row pattern as option A.
    view = finder.findRequiredView(source, R.id.iv_b, "field 'ivB'");
    target.ivB = finder.castView(view, R.id.iv_b, "field 'ivB'");
    view = finder.findRequiredView(source, R.id.tv_answer2, "field 'tvAnswer2'");
    target.tvAnswer2 = finder.castView(view, R.id.tv_answer2, "field 'tvAnswer2'");
    view = finder.findRequiredView(source, R.id.layout_b, "field 'layoutB' and method 'onViewClicked'");
    target.layoutB = finder.castView(view, R.id.layout_b, "field 'layoutB'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Option C follows the same icon, text and row pattern as option A.
    view = finder.findRequiredView(source, R.id.iv_c, "field 'ivC'");
    target.ivC = finder.castView(view, R.id.iv_c, "field 'ivC'");
    view = finder.findRequiredView(source, R.id.tv_answer3, "field 'tvAnswer3'");
    target.tvAnswer3 = finder.castView(view, R.id.tv_answer3, "field 'tvAnswer3'");
    view = finder.findRequiredView(source, R.id.layout_c, "field 'layoutC' and method 'onViewClicked'");
    target.layoutC = finder.castView(view, R.id.layout_c, "field 'layoutC'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Option D follows the same icon, text and row pattern as option A.
    view = finder.findRequiredView(source, R.id.iv_d, "field 'ivD'");
    target.ivD = finder.castView(view, R.id.iv_d, "field 'ivD'");
    view = finder.findRequiredView(source, R.id.tv_answer4, "field 'tvAnswer4'");
    target.tvAnswer4 = finder.castView(view, R.id.tv_answer4, "field 'tvAnswer4'");
    view = finder.findRequiredView(source, R.id.layout_d, "field 'layoutD' and method 'onViewClicked'");
    target.layoutD = finder.castView(view, R.id.layout_d, "field 'layoutD'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Nulls the seventeen fields that bind assigned.
   */
  @Override public void unbind(T target) {
    target.ivStop = null;
    target.tvLeftNumber = null;
    target.btnCommit = null;
    target.tvType = null;
    target.tvContent = null;
    target.ivA = null;
    target.tvAnswer1 = null;
    target.layoutA = null;
    target.ivB = null;
    target.tvAnswer2 = null;
    target.layoutB = null;
    target.ivC = null;
    target.tvAnswer3 = null;
    target.layoutC = null;
    target.ivD = null;
    target.tvAnswer4 = null;
    target.layoutD = null;
  }
}
