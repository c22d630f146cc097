/*
 * Binds the views of the patrol check screen into the activity's package-visible fields and routes
 * taps to its single click handler. bind looks up each view by id in source through the finder and
 * casts it into the matching field. For six views (the two buttons, the three image slots and the
 * update view) it also attaches a debouncing listener that forwards to onViewClicked. unbind
 * clears the same sixteen fields that bind set, so the activity must not use them after that.
 */
package com.elrador.weiyingji;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class XunGengCheckActivity$$ViewBinder<T extends XunGengCheckActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView throws if an id is missing from the layout, and castView throws if the view
   * is not of the field's type, so a layout change and a field change must be made together. The
   * description string is the text that appears in that error.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tv_address, "field 'tvAddress'");
    target.tvAddress = finder.castView(view, R.id.tv_address, "field 'tvAddress'");
    view = finder.findRequiredView(source, R.id.btn_addPicture, "field 'btnAddPicture'");
    target.btnAddPicture = finder.castView(view, R.id.btn_addPicture, "field 'btnAddPicture'");
    view = finder.findRequiredView(source, R.id.tv_des, "field 'tvDes'");
    target.tvDes = finder.castView(view, R.id.tv_des, "field 'tvDes'");
    view = finder.findRequiredView(source, R.id.btn_ok, "field 'btnOk' and method 'onViewClicked'");
    target.btnOk = finder.castView(view, R.id.btn_ok, "field 'btnOk'");
    // DebouncingOnClickListener drops repeated taps that arrive before it re-enables itself, so a
    // fast double tap does not start two requests. The view passed on is the tapped one, which
    // onViewClicked dispatches on by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_no, "field 'btnNo' and method 'onViewClicked'");
    target.btnNo = finder.castView(view, R.id.btn_no, "field 'btnNo'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.img_1, "field 'img1' and method 'onViewClicked'");
    target.img1 = finder.castView(view, R.id.img_1, "field 'img1'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.img_2, "field 'img2' and method 'onViewClicked'");
    target.img2 = finder.castView(view, R.id.img_2, "field 'img2'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.img_3, "field 'img3' and method 'onViewClicked'");
    target.img3 = finder.castView(view, R.id.img_3, "field 'img3'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_pinlv, "field 'tvPinlv'");
    target.tvPinlv = finder.castView(view, R.id.tv_pinlv, "field 'tvPinlv'");
    view = finder.findRequiredView(source, R.id.tv_day, "field 'tvDay'");
    target.tvDay = finder.castView(view, R.id.tv_day, "field 'tvDay'");
    view = finder.findRequiredView(source, R.id.tv_day_pinlv, "field 'tvDayPinlv'");
    target.tvDayPinlv = finder.castView(view, R.id.tv_day_pinlv, "field 'tvDayPinlv'");
    view = finder.findRequiredView(source, R.id.ll_day, "field 'llDay'");
    target.llDay = finder.castView(view, R.id.ll_day, "field 'llDay'");
    view = finder.findRequiredView(source, R.id.tv_night, "field 'tvNight'");
    target.tvNight = finder.castView(view, R.id.tv_night, "field 'tvNight'");
    view = finder.findRequiredView(source, R.id.tv_night_pinlv, "field 'tvNightPinlv'");
    target.tvNightPinlv = finder.castView(view, R.id.tv_night_pinlv, "field 'tvNightPinlv'");
    view = finder.findRequiredView(source, R.id.ll_night, "field 'llNight'");
    target.llNight = finder.castView(view, R.id.ll_night, "field 'llNight'");
    // The update view gets a listener but no field, so unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.update, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Only the fields are nulled. The listeners stay on the views and still call onViewClicked on
   * the target if the views outlive this call.
   */
  @Override public void unbind(T target) {
    target.tvName = null;
    target.tvAddress = null;
    target.btnAddPicture = null;
    target.tvDes = null;
    target.btnOk = null;
    target.btnNo = null;
    target.img1 = null;
    target.img2 = null;
    target.img3 = null;
    target.tvPinlv = null;
    target.tvDay = null;
    target.tvDayPinlv = null;
    target.llDay = null;
    target.tvNight = null;
    target.tvNightPinlv = null;
    target.llNight = null;
  }
}
