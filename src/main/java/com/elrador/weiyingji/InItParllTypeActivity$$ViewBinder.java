/*
 * Binds the new-type label and the type list of InItParllTypeActivity to their views in the source
 * layout, failing through the finder when a view is missing or of the wrong type. Unbind clears
 * both fields so the activity no longer holds the views.
 */
package com.elrador.weiyingji;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

public class InItParllTypeActivity$$ViewBinder<T extends InItParllTypeActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {

        View view;
        view = finder.findRequiredView(source, R.id.tv_new_type, "field 'tvNewType'");
        target.tvNewType = (TextView) finder.castView(view, R.id.tv_new_type, "field 'tvNewType'");
        view = finder.findRequiredView(source, R.id.lv_parll_type, "field 'lvParllType'");
        target.lvParllType = (ListView) finder.castView(view, R.id.lv_parll_type, "field 'lvParllType'");
    }

    @Override
    public void unbind(T target) {
        target.tvNewType = null;
        target.lvParllType = null;
    }
}
