/*
 * A screen that shows the station chart layout and does nothing else.
 */
package com.elrador.weiyingji;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class ChartStationActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chart_station);
    }
}
