/*
 * Implements ButterKnife's ViewBinder for Station. bind looks up the two required TextViews by id
 * in source and assigns them to target's fields, and unbind sets both fields back to null.
 */
package com.elrador.weiyingji;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

public class Station$$ViewBinder<T extends Station> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        target.stationLeibie = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.station_leibie, "field 'stationLeibie'"), R.id.station_leibie, "field 'stationLeibie'");
        target.stationXingzhi = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.station_xingzhi, "field 'stationXingzhi'"), R.id.station_xingzhi, "field 'stationXingzhi'");
    }

    @Override
    public void unbind(T target) {
        // Clearing both fields drops the activity's references to the bound views once unbind
        // runs.
        target.stationLeibie = null;
        target.stationXingzhi = null;
    }
}
