/*
 * Wires the views of InOutRecordActivity's layout into its fields and routes clicks to one
 * handler. bind looks up each required view by id, casts it to the field's declared type and
 * stores it on the target. For the seven clickable views (search, out, in, both photos, agree,
 * refuse) it also installs a listener that calls onViewClicked with the clicked view. unbind
 * clears every field that bind set, so bind must run before the fields are read, and unbind only
 * once the views are no longer needed.
 */
package com.elrador.weiyingji;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class InOutRecordActivity$$ViewBinder<T extends InOutRecordActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * The description string passed with each lookup only feeds the error ButterKnife raises when a
   * view with that id is absent or has the wrong type. A layout missing any of these ids therefore
   * fails here, rather than later through a null field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup; each listener is attached right after its field is
    // set, while view still refers to that same element.
    View view;
    view = finder.findRequiredView(source, R.id.search, "field 'search' and method 'onViewClicked'");
    target.search = finder.castView(view, R.id.search, "field 'search'");
    // The debouncing listener drops a click that arrives while an earlier click is still being
    // dispatched, then forwards to doClick. Every clickable view shares onViewClicked, which tells
    // them apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tv_sex, "field 'tvSex'");
    target.tvSex = finder.castView(view, R.id.tv_sex, "field 'tvSex'");
    view = finder.findRequiredView(source, R.id.tv_ic_card, "field 'tvIcCard'");
    target.tvIcCard = finder.castView(view, R.id.tv_ic_card, "field 'tvIcCard'");
    view = finder.findRequiredView(source, R.id.tv_hukou, "field 'tvHukou'");
    target.tvHukou = finder.castView(view, R.id.tv_hukou, "field 'tvHukou'");
    view = finder.findRequiredView(source, R.id.tv_phone, "field 'tvPhone'");
    target.tvPhone = finder.castView(view, R.id.tv_phone, "field 'tvPhone'");
    view = finder.findRequiredView(source, R.id.tv_now_address, "field 'tvNowAddress'");
    target.tvNowAddress = finder.castView(view, R.id.tv_now_address, "field 'tvNowAddress'");
    view = finder.findRequiredView(source, R.id.tv_house_type, "field 'tvHouseType'");
    target.tvHouseType = finder.castView(view, R.id.tv_house_type, "field 'tvHouseType'");
    view = finder.findRequiredView(source, R.id.tv_car_number, "field 'tvCarNumber'");
    target.tvCarNumber = finder.castView(view, R.id.tv_car_number, "field 'tvCarNumber'");
    // castView returns the type the field declares, so tvTiwen ends up as the activity's EditText
    // despite its prefix.
    view = finder.findRequiredView(source, R.id.tv_tiwen, "field 'tvTiwen'");
    target.tvTiwen = finder.castView(view, R.id.tv_tiwen, "field 'tvTiwen'");
    view = finder.findRequiredView(source, R.id.btn_out, "field 'btnOut' and method 'onViewClicked'");
    target.btnOut = finder.castView(view, R.id.btn_out, "field 'btnOut'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_in, "field 'btnIn' and method 'onViewClicked'");
    target.btnIn = finder.castView(view, R.id.btn_in, "field 'btnIn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // The containers llBtnall, llPhoto and llShenhe get no listener; the activity only toggles
    // their visibility.
    view = finder.findRequiredView(source, R.id.ll_btnall, "field 'llBtnall'");
    target.llBtnall = finder.castView(view, R.id.ll_btnall, "field 'llBtnall'");
    view = finder.findRequiredView(source, R.id.tv_beizhu, "field 'tvBeizhu'");
    target.tvBeizhu = finder.castView(view, R.id.tv_beizhu, "field 'tvBeizhu'");
    view = finder.findRequiredView(source, R.id.iv_photo1, "field 'ivPhoto1' and method 'onViewClicked'");
    target.ivPhoto1 = finder.castView(view, R.id.iv_photo1, "field 'ivPhoto1'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_photo2, "field 'ivPhoto2' and method 'onViewClicked'");
    target.ivPhoto2 = finder.castView(view, R.id.iv_photo2, "field 'ivPhoto2'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_photo, "field 'llPhoto'");
    target.llPhoto = finder.castView(view, R.id.ll_photo, "field 'llPhoto'");
    view = finder.findRequiredView(source, R.id.iv_shenhe, "field 'ivShenhe'");
    target.ivShenhe = finder.castView(view, R.id.iv_shenhe, "field 'ivShenhe'");
    view = finder.findRequiredView(source, R.id.iv_weishenhe, "field 'ivWeishenhe'");
    target.ivWeishenhe = finder.castView(view, R.id.iv_weishenhe, "field 'ivWeishenhe'");
    view = finder.findRequiredView(source, R.id.btn_agree, "field 'btnAgree' and method 'onViewClicked'");
    target.btnAgree = finder.castView(view, R.id.btn_agree, "field 'btnAgree'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_refused, "field 'btnRefused' and method 'onViewClicked'");
    target.btnRefused = finder.castView(view, R.id.btn_refused, "field 'btnRefused'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // This is the last lookup. Adding a view to the activity needs both a lookup here and a
    // matching null in unbind.
    view = finder.findRequiredView(source, R.id.ll_shenhe, "field 'llShenhe'");
    target.llShenhe = finder.castView(view, R.id.ll_shenhe, "field 'llShenhe'");
  }

  /**
   * Nulls only the fields; the click listeners stay attached to the views and still hold the
   * target.
   */
  @Override public void unbind(T target) {
    target.search = null;
    target.tvName = null;
    target.tvSex = null;
    target.tvIcCard = null;
    target.tvHukou = null;
    target.tvPhone = null;
    target.tvNowAddress = null;
    target.tvHouseType = null;
    target.tvCarNumber = null;
    target.tvTiwen = null;
    target.btnOut = null;
    target.btnIn = null;
    target.llBtnall = null;
    target.tvBeizhu = null;
    target.ivPhoto1 = null;
    target.ivPhoto2 = null;
    target.llPhoto = null;
    target.ivShenhe = null;
    target.ivWeishenhe = null;
    target.btnAgree = null;
    target.btnRefused = null;
    target.llShenhe = null;
  }
}
