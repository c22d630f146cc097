/*
 * Connects SendMsgActivity's widget fields to the views in its layout and sends taps on five of
 * them to its onViewClicked. bind looks up each view by id, casts it into the matching field, and
 * attaches a click listener where the field is also tied to the click method. unbind clears all
 * eight fields. bind needs the layout already inflated on the target, which is why SendMsgActivity
 * calls ButterKnife.bind right after setContentView.
 */
package com.elrador.weiyingji;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class SendMsgActivity$$ViewBinder<T extends com.elrador.weiyingji.SendMsgActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is absent, and the description string is what names the
    // missing field in that error.
    view = finder.findRequiredView(source, R.id.tv_record, "field 'tvRecord' and method 'onViewClicked'");
    target.tvRecord = finder.castView(view, R.id.tv_record, "field 'tvRecord'");
    // The debouncing listener collapses rapid repeated taps, so one burst of taps reaches
    // onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The content field is bound for reading only and gets no click listener.
    view = finder.findRequiredView(source, R.id.tv_taskContent, "field 'tvTaskContent'");
    target.tvTaskContent = finder.castView(view, R.id.tv_taskContent, "field 'tvTaskContent'");
    view = finder.findRequiredView(source, R.id.ll_taskContent, "field 'llTaskContent' and method 'onViewClicked'");
    target.llTaskContent = finder.castView(view, R.id.ll_taskContent, "field 'llTaskContent'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_org, "field 'tvOrg'");
    target.tvOrg = finder.castView(view, R.id.tv_org, "field 'tvOrg'");
    view = finder.findRequiredView(source, R.id.ll_org, "field 'llOrg' and method 'onViewClicked'");
    target.llOrg = finder.castView(view, R.id.ll_org, "field 'llOrg'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_man, "field 'tvMan'");
    target.tvMan = finder.castView(view, R.id.tv_man, "field 'tvMan'");
    view = finder.findRequiredView(source, R.id.ll_man, "field 'llMan' and method 'onViewClicked'");
    target.llMan = finder.castView(view, R.id.ll_man, "field 'llMan'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_commit, "field 'btnCommit' and method 'onViewClicked'");
    target.btnCommit = finder.castView(view, R.id.btn_commit, "field 'btnCommit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Only the fields are cleared here; listeners already attached to the views stay in place.
   */
  @Override public void unbind(T target) {
    target.tvRecord = null;
    target.tvTaskContent = null;
    target.llTaskContent = null;
    target.tvOrg = null;
    target.llOrg = null;
    target.tvMan = null;
    target.llMan = null;
    target.btnCommit = null;
  }
}
