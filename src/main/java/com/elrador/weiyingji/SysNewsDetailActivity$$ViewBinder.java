/*
 * Binds the three message TextViews of a SysNewsDetailActivity target: sender, date and content.
 * Each view is looked up by id as a required view and cast into the matching field. unbind clears
 * all three fields to null, so they must be bound again before the activity touches them.
 */
package com.elrador.weiyingji;

import android.view.View;

import butterknife.ButterKnife;

public class SysNewsDetailActivity$$ViewBinder<T extends com.elrador.weiyingji.SysNewsDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Bound in the same order as the fields are declared; each lookup is independent of the
    // others.
    View findResult0 = finder.findRequiredView(source, R.id.tv_news_from, "field 'tvNewsFrom'");
    // Field view 'tvNewsFrom'
    target.tvNewsFrom = finder.castView(findResult0, R.id.tv_news_from, "field 'tvNewsFrom'");

    View findResult1 = finder.findRequiredView(source, R.id.tv_news_date, "field 'tvNewsDate'");
    // Field view 'tvNewsDate'
    target.tvNewsDate = finder.castView(findResult1, R.id.tv_news_date, "field 'tvNewsDate'");

    View findResult2 = finder.findRequiredView(source, R.id.tv_news_content, "field 'tvNewsContent'");
    // Field view 'tvNewsContent'
    target.tvNewsContent = finder.castView(findResult2, R.id.tv_news_content, "field 'tvNewsContent'");
  }

  @Override public void unbind(T target) {
    // Field view: tvNewsFrom
    target.tvNewsFrom = null;

    // Field view: tvNewsDate
    target.tvNewsDate = null;

    // Field view: tvNewsContent
    target.tvNewsContent = null;
  }
}
