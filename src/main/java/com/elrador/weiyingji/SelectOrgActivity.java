/*
 * Shows the activity_select_org layout on top of BaseActivity, with no further behavior of its
 * own.
 */
package com.elrador.weiyingji;

import android.os.Bundle;

import com.elrador.base.BaseActivity;

public class SelectOrgActivity extends BaseActivity {

    @Override
    protected void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_org);
    }

}
