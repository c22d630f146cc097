/*
 * Lets the user pick a third-level category from a list filtered by name, and returns the choice
 * to the calling activity. onCreate parses the JSON stored under "type" in the "data" preferences
 * into parallel name and code lists, keeping only the third-level entries in sp3 and code3.
 * cur_sp3 and cur_code3 hold the visible subset. Typing in the search box or pressing the search
 * button rebuilds that subset from sp3 and code3 and refreshes MyApater, which draws cur_sp3. A
 * tap returns the chosen name and code together with fixed first- and second-level values.
 */
package com.elrador.weiyingji;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.elrador.base.BaseActivity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchClazz extends BaseActivity{
    /**
     * sp3 and code3 are parallel lists: index i of one belongs with index i of the other. They are
     * filled once in onCreate and are only read afterwards.
     */
    private ArrayList<String> sp3 = new ArrayList();
    private ArrayList<String> code3 = new ArrayList();

    /**
     * These are the filtered lists the list view shows. Adapter positions index into them, so both
     * lists must always be changed together and keep the same length.
     */
    private ArrayList<String> cur_sp3 = new ArrayList();
    private ArrayList<String> cur_code3 = new ArrayList();

    private String name_1;
    private String code_1;
    private String name_2;
    private String code_2;
    private String name_3;
    private String code_3;
    private ListView lv;
    private ArrayList<String> sp1 = new ArrayList();
    private ArrayList<String> sp2 = new ArrayList();
    private ArrayList<String> code1 = new ArrayList();
    private ArrayList<String> code2 = new ArrayList();
    private EditText ed_search;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search);
        lv = (ListView) findViewById(R.id.lv_clazz);
        ed_search = (EditText) findViewById(R.id.search_text);
        // The stored value must be a JSON object whose keys levle1, levle2 and levle3 hold arrays
        // of objects that each have mname and mcode.
        String typeResult = getSharedPreferences("data",
                Context.MODE_PRIVATE).getString("type", "");
        // A JSONException anywhere stops parsing. Each list keeps the entries added before the
        // failure, and the screen opens with them.
        try {
            JSONObject json = new JSONObject(typeResult);
            JSONArray level1 = new JSONArray(json.getString("levle1"));
            for (int i = 0; i < level1.length(); i++) {
                JSONObject item = (JSONObject) level1.get(i);
                sp1.add(item.getString("mname"));
                code1.add(item.getString("mcode"));
            }
            JSONArray level2 = new JSONArray(json.getString("levle2"));
            for (int i = 0; i < level2.length(); i++) {
                JSONObject item = (JSONObject) level2.get(i);
                sp2.add(item.getString("mname"));
                code2.add(item.getString("mcode"));
            }
            JSONArray level3 = new JSONArray(json.getString("levle3"));
            for (int i = 0; i < level3.length(); i++) {
                JSONObject item = (JSONObject) level3.get(i);
                // only third-level entries below code 1701
                if (item.getString("mcode").startsWith("1701")) {
                    sp3.add(item.getString("mname"));
                    code3.add(item.getString("mcode"));
                }
            }
        } catch (JSONException e) {
        }
        // The list starts with no filter, so every kept third-level entry is visible.
        cur_sp3.addAll(sp3);
        cur_code3.addAll(code3);
        // myAdapter must exist before any text change, because both filter paths call
        // notifyDataSetChanged on it.
        myAdapter = new MyApater();
        lv.setAdapter(myAdapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // position indexes the filtered cur_sp3 and cur_code3, not sp3 and code3, so it
                // matches the row that was tapped.
                name_3 = cur_sp3.get(position);
                code_3 = cur_code3.get(position);
                Intent intent = new Intent();
                intent.putExtra("name_3", name_3);
                intent.putExtra("code_3", code_3);
                // The first and second levels are fixed values here, matching the filter in
                // onCreate that keeps only codes starting with 1701.
                intent.putExtra("name_2", "应急服务站");
                intent.putExtra("code_2", "1701");
                intent.putExtra("name_1", "补充物资");
                intent.putExtra("code_1", "17");
                // The caller receives RESULT_OK with these six extras, and finish closes the
                // picker right after.
                SearchClazz.this.setResult(RESULT_OK, intent);
                SearchClazz.this.finish();
            }
        });
        ed_search.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                // when the keyword input is changed
                String filter = s.toString();
                // Matches are collected into new lists first and then copied into cur_sp3 and
                // cur_code3, so names and codes stay paired by index.
                ArrayList<String> cur_sp3_c = new ArrayList();
                ArrayList<String> cur_code3_c = new ArrayList();
                for (int i = 0; i < sp3.size(); i++) {
                    // This is a case-sensitive substring match on the raw text. An empty box
                    // matches every entry, so deleting the last character shows the full sp3 list
                    // again.
                    if (sp3.get(i).contains(filter)) {
                        cur_sp3_c.add(sp3.get(i));
                        cur_code3_c.add(code3.get(i));
                    }

                }
                cur_sp3.clear();
                cur_code3.clear();
                cur_sp3.addAll(cur_sp3_c);
                cur_code3.addAll(cur_code3_c);
                myAdapter.notifyDataSetChanged();

            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            public void afterTextChanged(Editable s) {

            }
        });

    }

    public void back(View v) {
        this.finish();
    }

    /**
     * Draws one row per entry of cur_sp3 using the list_ob layout. The click handler reads cur_sp3
     * and cur_code3 by position rather than through getItem.
     */
    class MyApater extends BaseAdapter {


        @Override
        public int getCount() {
            return cur_sp3.size();
        }

        @Override
        public Object getItem(int arg0) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View old, ViewGroup parent) {
            // A recycled row is reused when one is given. A new list_ob row is inflated only when
            // old is null.
            if (old == null)
                old = LayoutInflater.from(getApplicationContext()
                ).inflate(R.layout.list_ob, null);
            TextView tv_item_ob = (TextView) old.findViewById(R.id.item_ob);
            tv_item_ob.setText(cur_sp3.get(position));
            return old;
        }

    }

    MyApater myAdapter;

    /**
     * Search-button handler. Unlike the text watcher, it trims the input and rejects an empty
     * filter with a toast, leaving the current list unchanged.
     */
    public void searchClazz(View v) {
        String filter = ed_search.getText().toString().trim();

        if (TextUtils.isEmpty(filter)) {
            Toast.makeText(this, "查询品名不能为空！", Toast.LENGTH_SHORT).show();
            return;
        }
        ArrayList<String> cur_sp3_c = new ArrayList();
        ArrayList<String> cur_code3_c = new ArrayList();
        // Uses the same filtering as onTextChanged: an entry whose name contains the trimmed
        // filter is kept together with the code at the same index.
        for (int i = 0; i < sp3.size(); i++) {
            if (sp3.get(i).contains(filter)) {
                cur_sp3_c.add(sp3.get(i));
                cur_code3_c.add(code3.get(i));
            }

        }
        cur_sp3.clear();
        cur_code3.clear();
        cur_sp3.addAll(cur_sp3_c);
        cur_code3.addAll(cur_code3_c);
        myAdapter.notifyDataSetChanged();
    }
}
