/*
 * Connects the activity's add-picture view to its btnAddPicture field and sends taps on it to
 * onViewClicked; unbind clears the field again.
 */
package com.elrador.weiyingji;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class LossMaterialSOAP$$ViewBinder<T extends LossMaterialSOAP> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails when the layout has no view with this id, so the activity's
        // layout must contain btn_addPicture.
        view = finder.findRequiredView(source, R.id.btn_addPicture, "field 'btnAddPicture' and method 'onViewClicked'");
        target.btnAddPicture = finder.castView(view, R.id.btn_addPicture, "field 'btnAddPicture'");
        // ButterKnife's debouncing listener drops a repeat tap that arrives before the first tap
        // has been handled.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.btnAddPicture = null;
    }
}
