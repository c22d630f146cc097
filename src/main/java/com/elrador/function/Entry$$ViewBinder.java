/*
 * Looks up the required tv_door and iv_door views in the source and assigns them to the target's
 * tvDoor and ivDoor fields. unbind sets both fields back to null so the target stops holding the
 * views.
 */
package com.elrador.function;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.elrador.weiyingji.R;

public class Entry$$ViewBinder<T extends Entry> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_door, "field 'tvDoor'");
    target.tvDoor = finder.castView(view, R.id.tv_door, "field 'tvDoor'");
    view = finder.findRequiredView(source, R.id.iv_door, "field 'ivDoor'");
    target.ivDoor = finder.castView(view, R.id.iv_door, "field 'ivDoor'");
  }

  @Override public void unbind(T target) {
    target.tvDoor = null;
    target.ivDoor = null;
  }
}
