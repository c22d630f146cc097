/*
 * Displays the activity_add_station layout and adds no behavior beyond what BaseActivity supplies.
 */
package com.elrador.weiyingji;

import android.os.Bundle;

import com.elrador.base.BaseActivity;

public class AddStationActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_station);

    }
}
