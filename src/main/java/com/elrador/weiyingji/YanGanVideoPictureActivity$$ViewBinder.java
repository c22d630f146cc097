/*
 * Looks up six required views in the source by resource ID and stores each, cast to its field's
 * type, in the matching field of a YanGanVideoPictureActivity. unbind nulls the same six fields so
 * the activity stops holding the views, and bind must run before the activity reads any of them.
 */
package com.elrador.weiyingji;

import android.view.View;

import butterknife.ButterKnife;

public class YanGanVideoPictureActivity$$ViewBinder<T extends YanGanVideoPictureActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description when the ID is not found, so a
    // layout lacking one of these views stops binding instead of leaving a null field.
    view = finder.findRequiredView(source, R.id.img_1, "field 'img1'");
    target.img1 = finder.castView(view, R.id.img_1, "field 'img1'");
    view = finder.findRequiredView(source, R.id.img_2, "field 'img2'");
    target.img2 = finder.castView(view, R.id.img_2, "field 'img2'");
    view = finder.findRequiredView(source, R.id.img_3, "field 'img3'");
    target.img3 = finder.castView(view, R.id.img_3, "field 'img3'");
    view = finder.findRequiredView(source, R.id.video, "field 'video'");
    target.video = finder.castView(view, R.id.video, "field 'video'");
    view = finder.findRequiredView(source, R.id.ll_video, "field 'llVideo'");
    target.llVideo = finder.castView(view, R.id.ll_video, "field 'llVideo'");
    view = finder.findRequiredView(source, R.id.tv_des, "field 'tvDes'");
    target.tvDes = finder.castView(view, R.id.tv_des, "field 'tvDes'");
  }

  @Override
  public void unbind(T target) {
    target.img1 = null;
    target.img2 = null;
    target.img3 = null;
    target.video = null;
    target.llVideo = null;
    target.tvDes = null;
  }
}
