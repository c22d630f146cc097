/*
 * Connects OpenDoorFragment to its inflated layout. bind looks up eight views by resource ID in
 * the given source, casts each one to its field's widget type and stores it on the target. It also
 * wires the three LinearLayout rows to the target's single onViewClicked handler. unbind clears
 * those same eight fields, so the target holds no views once its view is gone. OpenDoorFragment
 * calls bind through ButterKnife.bind in onCreateView and unbind through ButterKnife.unbind in
 * onDestroyView.
 */
package com.elrador.newfragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.elrador.weiyingji.R;

public class OpenDoorFragment$$ViewBinder<T extends OpenDoorFragment> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with an error naming the quoted field when the ID is absent, so
        // every one of these eight views must exist in the inflated layout.
        view = (View) finder.findRequiredView(source, R.id.tv_sign, "field 'tv_sign'");
        target.tv_sign = (TextView) finder.castView(view, R.id.tv_sign, "field 'tv_sign'");
        view = (View) finder.findRequiredView(source, R.id.auth_sign, "field 'm_sign'");
        target.m_sign = (ImageView) finder.castView(view, R.id.auth_sign, "field 'm_sign'");
        view = (View) finder.findRequiredView(source, R.id.auth_prompt, "field 'authPrompt'");
        target.authPrompt = (TextView) finder.castView(view, R.id.auth_prompt, "field 'authPrompt'");
        view = (View) finder.findRequiredView(source, R.id.dsp_code, "field 'm_code'");
        target.m_code = (TextView) finder.castView(view, R.id.dsp_code, "field 'm_code'");
        view = (View) finder.findRequiredView(source, R.id.jilu, "field 'jilu' and method 'onViewClicked'");
        target.jilu = (LinearLayout) finder.castView(view, R.id.jilu, "field 'jilu'");
        // All three rows share one handler that switches on the clicked view's ID. The debouncing
        // listener drops rapid repeat clicks, so a double tap does not start two activities or
        // send two status requests.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.qiandao, "field 'qiandao' and method 'onViewClicked'");
        target.qiandao = (LinearLayout) finder.castView(view, R.id.qiandao, "field 'qiandao'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.yuancheng, "field 'yuancheng' and method 'onViewClicked'");
        target.yuancheng = (LinearLayout) finder.castView(view, R.id.yuancheng, "field 'yuancheng'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.tv_daka, "field 'tvDaka'");
        target.tvDaka = (TextView) finder.castView(view, R.id.tv_daka, "field 'tvDaka'");
    }

    @Override
    public void unbind(T target) {
        // Nulling these lets the fragment's late network callbacks detect the unbound state;
        // getSign2's callback checks tvDaka for null before writing to it.
        target.tv_sign = null;
        target.m_sign = null;
        target.authPrompt = null;
        target.m_code = null;
        target.jilu = null;
        target.qiandao = null;
        target.yuancheng = null;
        target.tvDaka = null;
    }
}
