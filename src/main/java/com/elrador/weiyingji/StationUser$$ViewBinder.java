/*
 * Binds the two station TextViews of a StationUser target by looking up each required view by id
 * and casting it into the target's field. unbind sets both fields back to null, so they must be
 * bound again before any further use.
 */
package com.elrador.weiyingji;

import android.view.View;

import butterknife.ButterKnife;

public class StationUser$$ViewBinder<T extends com.elrador.weiyingji.StationUser> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The description string names the target field and is only used to identify it when the view
    // with this id is absent from the layout.
    View findResult0 = finder.findRequiredView(source, R.id.station_leibie, "field 'stationLeibie'");
    // Field view 'stationLeibie'
    target.stationLeibie = finder.castView(findResult0, R.id.station_leibie, "field 'stationLeibie'");

    View findResult1 = finder.findRequiredView(source, R.id.station_xingzhi, "field 'stationXingzhi'");
    // Field view 'stationXingzhi'
    target.stationXingzhi = finder.castView(findResult1, R.id.station_xingzhi, "field 'stationXingzhi'");
  }

  @Override public void unbind(T target) {
    // Field view: stationLeibie
    target.stationLeibie = null;

    // Field view: stationXingzhi
    target.stationXingzhi = null;
  }
}
