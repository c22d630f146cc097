/*
 * Binds the record detail screen's views for ButterKnife. bind looks up each required view by its
 * resource id in the given source and stores it, cast to the field's type, in the matching field
 * of the target activity; unbind clears those same fields. Each description string only feeds the
 * error ButterKnife raises when a required view is absent, so a layout missing one of these ids
 * fails at bind time.
 */
package com.elrador.weiyingji;

import android.view.View;

import butterknife.ButterKnife;

/**
 * ButterKnife.bind(activity) finds this class by the activity's class name plus "$$ViewBinder", so
 * renaming or moving the activity means renaming this class as well.
 */
public class ParllRecordDetailActivity$$ViewBinder<T extends com.elrador.weiyingji.ParllRecordDetailActivity> implements ButterKnife.ViewBinder<T>
{


  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source)
  {
    View view;
    // Lookups run in field order, so the first missing id stops binding and the fields after it
    // stay null.
    view = finder.findRequiredView(source, R.id.tv_first, "field 'tvFirst'");
    target.tvFirst = finder.castView(view, R.id.tv_first, "field 'tvFirst'");
    view = finder.findRequiredView(source, R.id.tv_type, "field 'tvType'");
    target.tvType = finder.castView(view, R.id.tv_type, "field 'tvType'");
    view = finder.findRequiredView(source, R.id.tv_init_parll_type, "field 'tvInitParllType'");
    target.tvInitParllType = finder.castView(view, R.id.tv_init_parll_type, "field 'tvInitParllType'");
    view = finder.findRequiredView(source, R.id.layout_init_type, "field 'layoutInitType'");
    target.layoutInitType = finder.castView(view, R.id.layout_init_type, "field 'layoutInitType'");
    view = finder.findRequiredView(source, R.id.img_1, "field 'img1'");
    target.img1 = finder.castView(view, R.id.img_1, "field 'img1'");
    view = finder.findRequiredView(source, R.id.img_2, "field 'img2'");
    target.img2 = finder.castView(view, R.id.img_2, "field 'img2'");
    view = finder.findRequiredView(source, R.id.img_3, "field 'img3'");
    target.img3 = finder.castView(view, R.id.img_3, "field 'img3'");
    view = finder.findRequiredView(source, R.id.ll_images, "field 'llImages'");
    target.llImages = finder.castView(view, R.id.ll_images, "field 'llImages'");
    view = finder.findRequiredView(source, R.id.video, "field 'video'");
    target.video = finder.castView(view, R.id.video, "field 'video'");
    view = finder.findRequiredView(source, R.id.ll_video, "field 'llVideo'");
    target.llVideo = finder.castView(view, R.id.ll_video, "field 'llVideo'");
    view = finder.findRequiredView(source, R.id.btn_play, "field 'btnPlay'");
    target.btnPlay = finder.castView(view, R.id.btn_play, "field 'btnPlay'");
    view = finder.findRequiredView(source, R.id.ll_sound, "field 'llSound'");
    target.llSound = finder.castView(view, R.id.ll_sound, "field 'llSound'");
    view = finder.findRequiredView(source, R.id.tv_src_address, "field 'tvSrcAddress'");
    target.tvSrcAddress = finder.castView(view, R.id.tv_src_address, "field 'tvSrcAddress'");
    view = finder.findRequiredView(source, R.id.tv_des, "field 'tvDes'");
    target.tvDes = finder.castView(view, R.id.tv_des, "field 'tvDes'");
    // The id is gv_reob while the field is mGridView; initUI in the activity assigns the same view
    // to this field again with findViewById.
    view = finder.findRequiredView(source, R.id.gv_reob, "field 'mGridView'");
    target.mGridView = finder.castView(view, R.id.gv_reob, "field 'mGridView'");
  }

  @Override
  public void unbind(T target)
  {
    // Each field set in bind is cleared here, so the views can be released after unbinding; a
    // field added to one method needs the same line in the other.
    target.tvFirst = null;
    target.tvType = null;
    target.tvInitParllType = null;
    target.layoutInitType = null;
    target.img1 = null;
    target.img2 = null;
    target.img3 = null;
    target.llImages = null;
    target.video = null;
    target.llVideo = null;
    target.btnPlay = null;
    target.llSound = null;
    target.tvSrcAddress = null;
    target.tvDes = null;
    target.mGridView = null;
  }
}
