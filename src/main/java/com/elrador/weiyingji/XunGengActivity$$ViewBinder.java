/*
 * Connects the activity's layout views to the target's fields by resource ID, and sends clicks on
 * five of those views to the target's single onViewClicked handler. bind must run after the
 * content view is set, because each lookup searches the inflated hierarchy. unbind clears the same
 * fourteen fields that bind assigns.
 */
package com.elrador.weiyingji;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class XunGengActivity$$ViewBinder<T extends XunGengActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local holds each view in turn, so a click listener is always attached to the view found
    // just before it.
    View view;
    // findRequiredView throws when the ID is not in the layout, and the quoted description names
    // the field in that error, so a renamed or removed layout ID fails at bind time rather than
    // later as a null field.
    view = finder.findRequiredView(source, R.id.et_name, "field 'etName'");
    // castView casts to the field's declared type, so a layout widget of a different class fails
    // here with the same field description.
    target.etName = finder.castView(view, R.id.et_name, "field 'etName'");
    view = finder.findRequiredView(source, R.id.et_address, "field 'etAddress'");
    target.etAddress = finder.castView(view, R.id.et_address, "field 'etAddress'");
    view = finder.findRequiredView(source, R.id.btn_addPicture, "field 'btnAddPicture' and method 'onViewClicked'");
    target.btnAddPicture = finder.castView(view, R.id.btn_addPicture, "field 'btnAddPicture'");
    // DebouncingOnClickListener ignores a second click that arrives before the first has been
    // handled, which keeps a fast double tap from reaching onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.ed_des, "field 'edDes'");
    target.edDes = finder.castView(view, R.id.ed_des, "field 'edDes'");
    view = finder.findRequiredView(source, R.id.btn_commit, "field 'btnCommit' and method 'onViewClicked'");
    target.btnCommit = finder.castView(view, R.id.btn_commit, "field 'btnCommit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    // tvPinlv only displays the chosen frequency; it has no listener because the dropdown arrow
    // obDown opens the choices.
    view = finder.findRequiredView(source, R.id.tv_pinlv, "field 'tvPinlv'");
    target.tvPinlv = finder.castView(view, R.id.tv_pinlv, "field 'tvPinlv'");
    view = finder.findRequiredView(source, R.id.ob_down, "field 'obDown' and method 'onViewClicked'");
    target.obDown = finder.castView(view, R.id.ob_down, "field 'obDown'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_day, "field 'tvDay' and method 'onViewClicked'");
    target.tvDay = finder.castView(view, R.id.tv_day, "field 'tvDay'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_day_pinlv, "field 'tvDayPinlv'");
    target.tvDayPinlv = finder.castView(view, R.id.tv_day_pinlv, "field 'tvDayPinlv'");
    // The day and night containers are bound as fields so the activity can show or hide them as
    // whole rows.
    view = finder.findRequiredView(source, R.id.ll_day, "field 'llDay'");
    target.llDay = finder.castView(view, R.id.ll_day, "field 'llDay'");
    view = finder.findRequiredView(source, R.id.tv_night, "field 'tvNight' and method 'onViewClicked'");
    target.tvNight = finder.castView(view, R.id.tv_night, "field 'tvNight'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_night_pinlv, "field 'tvNightPinlv'");
    target.tvNightPinlv = finder.castView(view, R.id.tv_night_pinlv, "field 'tvNightPinlv'");
    view = finder.findRequiredView(source, R.id.ll_night, "field 'llNight'");
    target.llNight = finder.castView(view, R.id.ll_night, "field 'llNight'");
  }

  @Override
  public void unbind(T target) {
    target.etName = null;
    target.etAddress = null;
    target.btnAddPicture = null;
    target.recyclerView = null;
    target.edDes = null;
    target.btnCommit = null;
    target.tvPinlv = null;
    target.obDown = null;
    target.tvDay = null;
    target.tvDayPinlv = null;
    target.llDay = null;
    target.tvNight = null;
    target.tvNightPinlv = null;
    target.llNight = null;
  }
}
