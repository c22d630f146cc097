/*
 * A screen that only sets the activity_health_danger layout, calling setContentView before
 * BaseActivity's onCreate.
 */
package com.elrador.weiyingji;

import android.os.Bundle;

import com.elrador.base.BaseActivity;

public class HealthDangerActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_health_danger);
        super.onCreate(savedInstanceState);
    }

}
