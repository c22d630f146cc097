/*
 * Connects AddOrgResultActivity's result text, commit button and retry row to their layout views,
 * and routes commit-button clicks to onViewClicked; unbind clears the same three fields.
 */
package com.elrador.weiyingji;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class AddOrgResultActivity$$ViewBinder<T extends AddOrgResultActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.tvResult = finder.castView((View) finder.findRequiredView(source, R.id.tv_result, "field 'tvResult'"), R.id.tv_result, "field 'tvResult'");
        // The commit button is looked up once and serves both as the btCommit field and as the
        // click source; the debouncing listener drops rapid repeat taps before calling
        // onViewClicked.
        View view = (View) finder.findRequiredView(source, R.id.bt_commit, "field 'btCommit' and method 'onViewClicked'");
        target.btCommit = finder.castView(view, R.id.bt_commit, "field 'btCommit'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
        target.llAgain = finder.castView((View) finder.findRequiredView(source, R.id.ll_again, "field 'llAgain'"), R.id.ll_again, "field 'llAgain'");
    }

    @Override
    public void unbind(T target) {
        target.tvResult = null;
        target.btCommit = null;
        target.llAgain = null;
    }

}
