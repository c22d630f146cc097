/*
 * Shows the current city passed in as the "data" extra, and a grid of city names read from
 * assets/city.json that the text field filters as the user types. Tapping a city, or the current
 * city when one was passed, returns it as "data" with result code 999 and closes the screen. back
 * closes it with no result.
 */
package com.elrador.weiyingji;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.elrador.base.BaseActivity;
import com.elrador.citypicker.utils.JsonReadUtil;

/**
 * 城市选择：城市表在assets/city.json，选中后以结果码999返回"data"
 */
public class CitySelectActivity extends BaseActivity {
    private String city;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.city_select);
        city = getIntent().getStringExtra("data");
        TextView tvCurrent = (TextView) findViewById(R.id.tv_current_city);
        tvCurrent.setText("当前城市：" + (city == null ? "" : city));
        tvCurrent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a current city, a tap here does nothing.
                if (city != null && city.length() > 0) select(city);
            }
        });
        final ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,
                JsonReadUtil.fromJsonArray(JsonReadUtil.getJsonStr(this, "city.json"), String.class));
        GridView gv = (GridView) findViewById(R.id.gv_city);
        gv.setAdapter(adapter);
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads the item from the adapter, not from the full list, so after filtering the
                // position still maps to the city shown.
                select(adapter.getItem(position));
            }
        });
        ((EditText) findViewById(R.id.et_city)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Uses the adapter's own filter, so the grid shows only matching names; an empty
                // text brings all back.
                adapter.getFilter().filter(s);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private void select(String name) {
        Intent intent = new Intent();
        intent.putExtra("data", name);
        // Callers must check for 999, not RESULT_OK.
        setResult(999, intent);
        finish();
    }

    public void back(View v) {
        finish();
    }
}
