/*
 * Binds CreatQrCodeActivity's views by id and stores seven of them in the activity's fields: the
 * two code inputs, the print button, the printer name text and row, and the station row and text.
 * Four views (btn_print, ll_print, ll_station and btn_print_station) get a debounced listener.
 * Each listener passes the clicked view to onViewClicked, which switches on the view's id. unbind
 * nulls the seven stored fields.
 */
package com.elrador.weiyingji;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class CreatQrCodeActivity$$ViewBinder<T extends CreatQrCodeActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_mcode, "field 'etMcode'");
    target.etMcode = finder.castView(view, R.id.et_mcode, "field 'etMcode'");
    view = finder.findRequiredView(source, R.id.btn_print, "field 'btnPrint' and method 'onViewClicked'");
    target.btnPrint = finder.castView(view, R.id.btn_print, "field 'btnPrint'");
    // Passing p0 through lets a single onViewClicked handle every clickable view by its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The field tvPrint is bound to the id tv_priter; the quoted description uses the field name.
    view = finder.findRequiredView(source, R.id.tv_priter, "field 'tvPrint'");
    target.tvPrint = finder.castView(view, R.id.tv_priter, "field 'tvPrint'");
    view = finder.findRequiredView(source, R.id.ll_print, "field 'llPrint' and method 'onViewClicked'");
    target.llPrint = finder.castView(view, R.id.ll_print, "field 'llPrint'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.et_mcode_bu, "field 'etMcodeBu'");
    target.etMcodeBu = finder.castView(view, R.id.et_mcode_bu, "field 'etMcodeBu'");
    view = finder.findRequiredView(source, R.id.ll_station, "field 'll_station' and method 'onViewClicked'");
    target.ll_station = finder.castView(view, R.id.ll_station, "field 'll_station'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_station, "field 'tv_station'");
    target.tv_station = finder.castView(view, R.id.tv_station, "field 'tv_station'");
    // btn_print_station is looked up only to attach its listener; no field holds it, so unbind has
    // nothing to clear for it.
    view = finder.findRequiredView(source, R.id.btn_print_station, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.etMcode = null;
    target.btnPrint = null;
    target.tvPrint = null;
    target.llPrint = null;
    target.etMcodeBu = null;
    target.ll_station = null;
    target.tv_station = null;
  }
}
