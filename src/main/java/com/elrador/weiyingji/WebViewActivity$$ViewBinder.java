/*
 * Binds the WebView with id mywebview into WebViewActivity.mywebview and clears the field again on
 * unbind.
 */
package com.elrador.weiyingji;

import android.view.View;
import android.webkit.WebView;

import butterknife.ButterKnife;

public class WebViewActivity$$ViewBinder<T extends WebViewActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // findRequiredView fails with the given field description if the layout has no such view.
    target.mywebview = (WebView) finder.castView((View) finder.findRequiredView(source, R.id.mywebview,
        "field 'mywebview'"), R.id.mywebview, "field 'mywebview'");
  }

  @Override public void unbind(T target) {
    target.mywebview = null;
  }
}
