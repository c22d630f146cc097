/*
 * Binds the views of the Details screen. bind looks up each view by resource id in source, casts
 * it to its field's type and stores it on the target. It also wires four views (btnJieshou,
 * btnHulue, btnXujia and tvRecord) so that a click calls target.onViewClicked with the clicked
 * view. unbind sets every field that bind filled back to null. Details calls
 * ButterKnife.bind(this) in onCreate, so any code that reads a bound field has to run after that
 * call.
 */
package com.elrador.weiyingji;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.elrador.view.MyVideo;

/**
 * The fields are written directly from this class, so Details must declare them without private.
 * The type parameter lets the same binder fill a subclass of Details.
 */
public class Details$$ViewBinder<T extends Details> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is required. If source has no view with an id, or the view is not of the cast
   * type, ButterKnife throws an exception whose text names the field given in the last argument.
   * So a layout change that drops or retypes one of these views fails at bind time in onCreate,
   * not later as a null.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // One local variable is reused for every lookup. Each listener call below must come right
    // after its own lookup, because view holds only the most recently found view.
    view = finder.findRequiredView(source, R.id.video, "field 'video'");
    target.video = finder.<MyVideo>castView(view, R.id.video, "field 'video'");
    view = finder.findRequiredView(source, R.id.ll_video, "field 'llVideo'");
    target.llVideo = finder.<LinearLayout>castView(view, R.id.ll_video, "field 'llVideo'");
    view = finder.findRequiredView(source, R.id.btn_play, "field 'btnPlay'");
    target.btnPlay = finder.<ImageView>castView(view, R.id.btn_play, "field 'btnPlay'");
    view = finder.findRequiredView(source, R.id.ll_sound, "field 'llSound'");
    target.llSound = finder.<LinearLayout>castView(view, R.id.ll_sound, "field 'llSound'");
    // The description names both a field and a method because this view gets a field and a click
    // handler. The listener below is attached to the view just found for btn_jieshou.
    view = finder.findRequiredView(source, R.id.btn_jieshou, "field 'btnJieshou' and method 'onViewClicked'");
    target.btnJieshou = finder.<Button>castView(view, R.id.btn_jieshou, "field 'btnJieshou'");
    // DebouncingOnClickListener drops a click that arrives right after one it has just handled, so
    // a quick double tap sends one request. Every handler calls the same onViewClicked, which
    // tells the views apart by getId().
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v
      ) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_hulue, "field 'btnHulue' and method 'onViewClicked'");
    target.btnHulue = finder.<Button>castView(view, R.id.btn_hulue, "field 'btnHulue'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v
      ) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_xujia, "field 'btnXujia' and method 'onViewClicked'");
    target.btnXujia = finder.<Button>castView(view, R.id.btn_xujia, "field 'btnXujia'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v
      ) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_jieshou, "field 'llJieshou'");
    target.llJieshou = finder.<LinearLayout>castView(view, R.id.ll_jieshou, "field 'llJieshou'");
    view = finder.findRequiredView(source, R.id.ll_chuli, "field 'llChuli'");
    target.llChuli = finder.<RelativeLayout>castView(view, R.id.ll_chuli, "field 'llChuli'");
    view = finder.findRequiredView(source, R.id.tv_init_parll_type, "field 'tvInitParllType'");
    target.tvInitParllType = finder.<TextView>castView(view, R.id.tv_init_parll_type, "field 'tvInitParllType'");
    view = finder.findRequiredView(source, R.id.layout_init_type, "field 'layoutInitType'");
    target.layoutInitType = finder.<LinearLayout>castView(view, R.id.layout_init_type, "field 'layoutInitType'");
    view = finder.findRequiredView(source, R.id.ll_images, "field 'llImages'");
    target.llImages = finder.<LinearLayout>castView(view, R.id.ll_images, "field 'llImages'");
    // tvRecord is a TextView, but it is wired exactly like the three buttons, and onViewClicked
    // routes its id to the record list.
    view = finder.findRequiredView(source, R.id.tv_record, "field 'tvRecord' and method 'onViewClicked'");
    target.tvRecord = finder.<TextView>castView(view, R.id.tv_record, "field 'tvRecord'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v
      ) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_man, "field 'tvMan'");
    target.tvMan = finder.<TextView>castView(view, R.id.tv_man, "field 'tvMan'");
    view = finder.findRequiredView(source, R.id.tv_tiwen, "field 'tvTiwen'");
    target.tvTiwen = finder.<TextView>castView(view, R.id.tv_tiwen, "field 'tvTiwen'");
    view = finder.findRequiredView(source, R.id.ll_tiwen, "field 'llTiwen'");
    target.llTiwen = finder.<LinearLayout>castView(view, R.id.ll_tiwen, "field 'llTiwen'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = finder.<TextView>castView(view, R.id.tv_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tv_sex, "field 'tvSex'");
    target.tvSex = finder.<TextView>castView(view, R.id.tv_sex, "field 'tvSex'");
    view = finder.findRequiredView(source, R.id.tv_ic_card, "field 'tvIcCard'");
    target.tvIcCard = finder.<TextView>castView(view, R.id.tv_ic_card, "field 'tvIcCard'");
    view = finder.findRequiredView(source, R.id.tv_phone, "field 'tvPhone'");
    target.tvPhone = finder.<TextView>castView(view, R.id.tv_phone, "field 'tvPhone'");
    view = finder.findRequiredView(source, R.id.tv_now_address, "field 'tvNowAddress'");
    target.tvNowAddress = finder.<TextView>castView(view, R.id.tv_now_address, "field 'tvNowAddress'");
    view = finder.findRequiredView(source, R.id.ll_fangyi, "field 'llFangyi'");
    target.llFangyi = finder.<LinearLayout>castView(view, R.id.ll_fangyi, "field 'llFangyi'");
    view = finder.findRequiredView(source, R.id.iv_call_phone, "field 'ivCallPhone'");
    target.ivCallPhone = finder.<ImageView>castView(view, R.id.iv_call_phone, "field 'ivCallPhone'");
    view = finder.findRequiredView(source, R.id.tv_bingli, "field 'tvBingli'");
    target.tvBingli = finder.<TextView>castView(view, R.id.tv_bingli, "field 'tvBingli'");
    view = finder.findRequiredView(source, R.id.ll_bingli, "field 'llBingli'");
    target.llBingli = finder.<LinearLayout>castView(view, R.id.ll_bingli, "field 'llBingli'");
    view = finder.findRequiredView(source, R.id.tv_kesou, "field 'tvKesou'");
    target.tvKesou = finder.<TextView>castView(view, R.id.tv_kesou, "field 'tvKesou'");
    view = finder.findRequiredView(source, R.id.ll_kesou, "field 'llKesou'");
    target.llKesou = finder.<LinearLayout>castView(view, R.id.ll_kesou, "field 'llKesou'");
    view = finder.findRequiredView(source, R.id.tv_des, "field 'tvDes'");
    target.tvDes = finder.<TextView>castView(view, R.id.tv_des, "field 'tvDes'");
  }

  /**
   * Clears each bound field so the views are no longer held through the target. The click
   * listeners attached in bind stay on their views and still reference target.
   */
  @Override public void unbind(T target) {
    target.video = null;
    target.llVideo = null;
    target.btnPlay = null;
    target.llSound = null;
    target.btnJieshou = null;
    target.btnHulue = null;
    target.btnXujia = null;
    target.llJieshou = null;
    target.llChuli = null;
    target.tvInitParllType = null;
    target.layoutInitType = null;
    target.llImages = null;
    target.tvRecord = null;
    target.tvMan = null;
    target.tvTiwen = null;
    target.llTiwen = null;
    target.tvName = null;
    target.tvSex = null;
    target.tvIcCard = null;
    target.tvPhone = null;
    target.tvNowAddress = null;
    target.llFangyi = null;
    target.ivCallPhone = null;
    target.tvBingli = null;
    target.llBingli = null;
    target.tvKesou = null;
    target.llKesou = null;
    target.tvDes = null;
  }
}
