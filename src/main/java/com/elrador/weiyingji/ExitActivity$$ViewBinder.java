/*
 * Looks up ExitActivity's cancel and confirm views by id, stores them in the activity's fields and
 * routes clicks on both to onViewClicked through a debouncing listener. A missing id makes bind
 * fail with the quoted field description, and unbind clears both fields.
 */
package com.elrador.weiyingji;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class ExitActivity$$ViewBinder<T extends ExitActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.btn_cancel, "field 'btnCancel' and method 'onViewClicked'");
        target.btnCancel = finder.castView(view, R.id.btn_cancel, "field 'btnCancel'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.btn_ok, "field 'btnOk' and method 'onViewClicked'");
        target.btnOk = finder.castView(view, R.id.btn_ok, "field 'btnOk'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    /**
     * After this the two fields stay null until bind runs again.
     */
    @Override
    public void unbind(T target) {
        target.btnCancel = null;
        target.btnOk = null;
    }
}
