/*
 * Looks up the door text view and the door image button by id when ButterKnife binds the activity,
 * failing if either view is missing, and sets both fields back to null on unbind.
 */
package com.elrador.weiyingji;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.ButterKnife;

public class InputRecordDetailActivity$$ViewBinder<T extends InputRecordDetailActivity> implements ButterKnife.ViewBinder<T> {
	@Override
	public void bind(ButterKnife.Finder finder, final T target, Object source) {
		target.tvDoor = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_door,"field 'tvDoor'"), R.id.tv_door, "field 'tvDoor'");
		target.ivDoor = (ImageButton) finder.castView((View) finder.findRequiredView(source, R.id.iv_door,"field 'ivDoor'"), R.id.iv_door, "field 'ivDoor'");
	}

	@Override
	public void unbind(T target) {
		target.tvDoor = null;
		target.ivDoor = null;
	}
}
