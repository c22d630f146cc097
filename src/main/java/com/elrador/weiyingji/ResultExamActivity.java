/*
 * Displays the exam result layout, and back(View) closes the screen by finishing the activity.
 */
package com.elrador.weiyingji;

import android.os.Bundle;
import android.view.View;

import com.elrador.base.BaseActivity;

public class ResultExamActivity extends BaseActivity {

@Override
protected void onCreate(Bundle savedInstanceState) {
	setContentView(R.layout.activity_result_exam);
	super.onCreate(savedInstanceState);
}
/**
 * The public (View) signature is the form Android needs for an onClick handler named in a layout.
 */
public void back(View view){
	finish();
}
}
