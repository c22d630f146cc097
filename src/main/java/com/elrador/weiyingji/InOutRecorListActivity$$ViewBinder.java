/*
 * Binds the record list and the RefreshLayout of InOutRecorListActivity to their views, failing
 * through the finder when either is missing or of the wrong type. Unbind nulls both fields so the
 * activity drops its view references.
 */
package com.elrador.weiyingji;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.elrador.view.RefreshLayout;

public class InOutRecorListActivity$$ViewBinder<T extends InOutRecorListActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {

        View view;
        view = finder.findRequiredView(source, R.id.lv_record, "field 'lvRecord'");
        target.lvRecord = (ListView) finder.castView(view, R.id.lv_record, "field 'lvRecord'");
        view = finder.findRequiredView(source, R.id.swip_refresh, "field 'swipRefresh'");
        target.swipRefresh = (RefreshLayout) finder.castView(view, R.id.swip_refresh, "field 'swipRefresh'");
    }

    @Override
    public void unbind(T target) {
        target.lvRecord = null;
        target.swipRefresh = null;
    }
}
