/*
 * Binds TaskStatusDetailActivity's layout views to its fields by id through ButterKnife's Finder,
 * and clears them again. bind looks up each id in the source, casts the view to the field's
 * declared type and stores it on the target. The three attachment icons also get a debouncing
 * click listener that hands the clicked view to target.onViewClicked, which tells them apart by
 * id. unbind nulls the same sixteen fields so the activity no longer holds its views.
 */
package com.elrador.weiyingji;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class TaskStatusDetailActivity$$ViewBinder<T extends TaskStatusDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each id must exist in source; the quoted description names the field, and for the icons the
   * method, in the error ButterKnife raises when a required view is absent.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, so each cast must follow its own findRequiredView
    // before the next lookup overwrites it.
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    // castView's target type is inferred from the field being assigned, so the layout's view class
    // must match the field's declared type.
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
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
    view = finder.findRequiredView(source, R.id.tv_mine, "field 'tvMine'");
    target.tvMine = finder.castView(view, R.id.tv_mine, "field 'tvMine'");
    view = finder.findRequiredView(source, R.id.layout_pic, "field 'layoutPic'");
    target.layoutPic = finder.castView(view, R.id.layout_pic, "field 'layoutPic'");
    view = finder.findRequiredView(source, R.id.fj_1, "field 'fj1' and method 'onViewClicked'");
    target.fj1 = finder.castView(view, R.id.fj_1, "field 'fj1'");
    // The debouncing listener ignores a tap that arrives right after another, so a double tap does
    // not open two viewers for one attachment.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.fj_2, "field 'fj2' and method 'onViewClicked'");
    target.fj2 = finder.castView(view, R.id.fj_2, "field 'fj2'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.fj_3, "field 'fj3' and method 'onViewClicked'");
    target.fj3 = finder.castView(view, R.id.fj_3, "field 'fj3'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.fj_1_name, "field 'fj1Name'");
    target.fj1Name = finder.castView(view, R.id.fj_1_name, "field 'fj1Name'");
    view = finder.findRequiredView(source, R.id.fj_2_name, "field 'fj2Name'");
    target.fj2Name = finder.castView(view, R.id.fj_2_name, "field 'fj2Name'");
    view = finder.findRequiredView(source, R.id.fj_3_name, "field 'fj3Name'");
    target.fj3Name = finder.castView(view, R.id.fj_3_name, "field 'fj3Name'");
    view = finder.findRequiredView(source, R.id.ll_fjs, "field 'llFjs'");
    target.llFjs = finder.castView(view, R.id.ll_fjs, "field 'llFjs'");
  }

  /**
   * Only the field references are cleared; the click listeners stay on the views themselves.
   */
  @Override public void unbind(T target) {
    target.tvTitle = null;
    target.img1 = null;
    target.img2 = null;
    target.img3 = null;
    target.video = null;
    target.llVideo = null;
    target.tvDes = null;
    target.tvMine = null;
    target.layoutPic = null;
    target.fj1 = null;
    target.fj2 = null;
    target.fj3 = null;
    target.fj1Name = null;
    target.fj2Name = null;
    target.fj3Name = null;
    target.llFjs = null;
  }
}
