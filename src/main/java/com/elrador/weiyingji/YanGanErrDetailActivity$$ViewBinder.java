/*
 * Binds the error-detail screen's views to the activity's fields. bind finds each required view by
 * id and casts it to its field's type; no listeners are added here, because the activity sets
 * image click handlers only after its data loads. unbind nulls the same fields, so it must follow
 * bind.
 */
package com.elrador.weiyingji;

import android.view.View;

import butterknife.ButterKnife;

public class YanGanErrDetailActivity$$ViewBinder<T extends YanGanErrDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_zuName, "field 'tvZuName'");
    target.tvZuName = finder.castView(view, R.id.tv_zuName, "field 'tvZuName'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tvTime'");
    target.tvTime = finder.castView(view, R.id.tv_time, "field 'tvTime'");
    view = finder.findRequiredView(source, R.id.tv_adress, "field 'tvAdress'");
    target.tvAdress = finder.castView(view, R.id.tv_adress, "field 'tvAdress'");
    view = finder.findRequiredView(source, R.id.img_1, "field 'img1'");
    target.img1 = finder.castView(view, R.id.img_1, "field 'img1'");
    view = finder.findRequiredView(source, R.id.img_2, "field 'img2'");
    target.img2 = finder.castView(view, R.id.img_2, "field 'img2'");
    view = finder.findRequiredView(source, R.id.img_3, "field 'img3'");
    target.img3 = finder.castView(view, R.id.img_3, "field 'img3'");
    // castView fails with this description when the view's type does not match the field, here
    // MyVideo.
    view = finder.findRequiredView(source, R.id.video, "field 'video'");
    target.video = finder.castView(view, R.id.video, "field 'video'");
    view = finder.findRequiredView(source, R.id.ll_video, "field 'llVideo'");
    target.llVideo = finder.castView(view, R.id.ll_video, "field 'llVideo'");
    view = finder.findRequiredView(source, R.id.tv_des, "field 'tvDes'");
    target.tvDes = finder.castView(view, R.id.tv_des, "field 'tvDes'");
    view = finder.findRequiredView(source, R.id.tv_result, "field 'tvResult'");
    target.tvResult = finder.castView(view, R.id.tv_result, "field 'tvResult'");
    view = finder.findRequiredView(source, R.id.layout_pic, "field 'layoutPic'");
    target.layoutPic = finder.castView(view, R.id.layout_pic, "field 'layoutPic'");
  }

  @Override
  public void unbind(T target) {
    // Every field set in bind is cleared here, leaving the activity with no references to the
    // views.
    target.tvZuName = null;
    target.tvTime = null;
    target.tvAdress = null;
    target.img1 = null;
    target.img2 = null;
    target.img3 = null;
    target.video = null;
    target.llVideo = null;
    target.tvDes = null;
    target.tvResult = null;
    target.layoutPic = null;
  }
}
