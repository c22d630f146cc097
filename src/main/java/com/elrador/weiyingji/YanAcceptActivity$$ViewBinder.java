/*
 * Connects YanAcceptActivity's three text fields, expandable progress list, three button views and
 * two layouts to views by id, and routes clicks on the upload, ok and police buttons to the
 * activity's single onViewClicked, which tells them apart by view id. unbind clears all nine
 * fields; the click listeners set here stay attached to the views.
 */
package com.elrador.weiyingji;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class YanAcceptActivity$$ViewBinder<T extends YanAcceptActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_zuName, "field 'tvZuName'");
    target.tvZuName = finder.castView(view, R.id.tv_zuName, "field 'tvZuName'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tvTime'");
    target.tvTime = finder.castView(view, R.id.tv_time, "field 'tvTime'");
    view = finder.findRequiredView(source, R.id.tv_adress, "field 'tvAdress'");
    target.tvAdress = finder.castView(view, R.id.tv_adress, "field 'tvAdress'");
    view = finder.findRequiredView(source, R.id.elv_jindu, "field 'elvJindu'");
    target.elvJindu = finder.castView(view, R.id.elv_jindu, "field 'elvJindu'");
    // For the buttons the description names both the field and the click method, so a missing view
    // is reported against both.
    view = finder.findRequiredView(source, R.id.btn_upload, "field 'btnUpload' and method 'onViewClicked'");
    target.btnUpload = finder.castView(view, R.id.btn_upload, "field 'btnUpload'");
    // DebouncingOnClickListener drops a click that arrives before the previous debounced click has
    // finished being handled, so a quick double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_ok, "field 'btnOk' and method 'onViewClicked'");
    target.btnOk = finder.castView(view, R.id.btn_ok, "field 'btnOk'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_police, "field 'btnPolice' and method 'onViewClicked'");
    target.btnPolice = finder.castView(view, R.id.btn_police, "field 'btnPolice'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_ok, "field 'llOk'");
    target.llOk = finder.castView(view, R.id.ll_ok, "field 'llOk'");
    view = finder.findRequiredView(source, R.id.ll_btnall, "field 'llBtnall'");
    target.llBtnall = finder.castView(view, R.id.ll_btnall, "field 'llBtnall'");
  }

  @Override
  public void unbind(T target) {
    // After these are cleared, any later use of the fields in the activity sees null.
    target.tvZuName = null;
    target.tvTime = null;
    target.tvAdress = null;
    target.elvJindu = null;
    target.btnUpload = null;
    target.btnOk = null;
    target.btnPolice = null;
    target.llOk = null;
    target.llBtnall = null;
  }
}
