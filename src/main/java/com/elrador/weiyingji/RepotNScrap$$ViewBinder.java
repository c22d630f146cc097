/*
 * Connects a RepotNScrap activity's add-picture ImageView to its btnAddPicture field and sends
 * clicks on it to onViewClicked; unbind drops the field reference.
 */
package com.elrador.weiyingji;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class RepotNScrap$$ViewBinder<T extends RepotNScrap> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given description if the layout has no btn_addPicture view.
    view = finder.findRequiredView(source, R.id.btn_addPicture, "field 'btnAddPicture' and method 'onViewClicked'");
    target.btnAddPicture = finder.castView(view, R.id.btn_addPicture, "field 'btnAddPicture'");
    // The debouncing listener ignores a rapid repeat click, so one tap opens the picker once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked();
      }
    });
  }

  @Override public void unbind(T target) {
    target.btnAddPicture = null;
  }
}
