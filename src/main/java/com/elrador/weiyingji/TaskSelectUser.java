/*
 * Lets the user pick an organisation from a tree fetched over HTTP and returns its id and name to
 * the caller as the activity result. The response array is flattened depth-first into allList,
 * which keeps the full set. searchList holds the rows currently shown and is the only list the
 * adapter sees. Typing in the search field rebuilds searchList from allList by substring match,
 * and a row tap reads from searchList, so positions refer to the filtered view. The loading dialog
 * is closed when the request succeeds, fails to parse or errors.
 */
package com.elrador.weiyingji;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.elrador.adapter.OrgListAdapter;
import com.elrador.base.BaseActivity;
import com.elrador.constants.Constant;
import com.elrador.hibernate.UaOrg;
import com.elrador.utils.WeiboDialogUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TaskSelectUser extends BaseActivity {

    private OrgListAdapter adapter = null;
    private ListView lv_org;
    private EditText et_search;
    private List<UaOrg> searchList;
    private List<UaOrg> allList;
    private String myId = null;
    private RelativeLayout layout_no_content;
    private Dialog mWeiboDialog;
    private String responseObj="";

    /**
     * Flattens the org tree depth-first into allList, and into searchList when it matches any
     * search text already typed, each parent before its children. Only nodes that carry a
     * "children" key are kept; entries without it are skipped. A missing id, text or attributes
     * leaves that field null.
     */
    private void flattenOrgTree(JSONArray result) {
        // A JSONException ends the loop for this level only, so later siblings here are dropped.
        // Each recursive call has its own try, so a bad nested entry does not stop the caller's
        // loop.
        try {
            for (int i = 0; i < result.length(); i++) {
                JSONObject obj = (JSONObject) result.get(i);
                // 自身数据
                String id = null, text = null, attributes = null, children = null;
                if (obj.has("children")) {
                    // getString returns the children array as JSON text, which is parsed again
                    // into a JSONArray before recursing.
                    children = obj.getString("children");
                }
                if (obj.has("text")) {
                    text = obj.getString("text");
                }
                if (obj.has("id")) {
                    id = obj.getString("id");
                }

                if (obj.has("attributes")) {
                    attributes = obj.getString("attributes");
                }
                UaOrg uaOrg = new UaOrg();
                uaOrg.setOrgId(id);
                uaOrg.setOrgName(text);
                uaOrg.setOrgLevel(attributes);

                if (children != null) {
                    //子级数据
                    allList.add(uaOrg);
                    // The match uses whatever is already in the search box, so a reload while a
                    // filter is typed shows only matches. For example, with "East" typed, "East
                    // Branch" is shown while "West Branch" goes only into allList.
                    if (et_search.getText().length() == 0 || text.contains(et_search.getText().toString())) {
                        searchList.add(uaOrg);
                    }
                    JSONArray items = new JSONArray(children);
                    flattenOrgTree(items);
                }
            }
        } catch (JSONException e) {
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.task_publish_user_list);
        // Keeps the soft keyboard hidden when the screen opens, even though the screen has a
        // search field.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        layout_no_content = (RelativeLayout) findViewById(R.id.layout_no_content);
        mWeiboDialog = WeiboDialogUtils.createLoadingDialog(this, "加载中...");
        lv_org = (ListView) findViewById(R.id.task_publish_org_list);
        et_search = (EditText) findViewById(R.id.et_search);
        searchList = new ArrayList<UaOrg>();
        allList = new ArrayList<UaOrg>();
        adapter = new OrgListAdapter(TaskSelectUser.this, searchList);
        lv_org.setAdapter(adapter);
        lv_org.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position refers to searchList, the filtered list the adapter shows, not allList.
                myId = searchList.get(position).getOrgId();
                String orgName = searchList.get(position).getOrgName();
                Intent intent = new Intent();
                intent.putExtra("orgId", myId);
                intent.putExtra("orgName", orgName.trim());
                // Returns orgId and the trimmed orgName to the activity that started this one for
                // a result.
                setResult(RESULT_OK, intent);
                finish();
            }
        });



        //添加输入监听
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // searchList is rebuilt from allList on every change. Empty text restores every
                // node; otherwise a case-sensitive substring test on the name keeps the matches in
                // tree order.
                searchList.clear();
                if (s.toString().length() > 0) {
                    for (int i = 0; i < allList.size(); i++) {
                        if (allList.get(i).getOrgName().contains(s.toString())) {
                            searchList.add(allList.get(i));
                        }
                    }
                } else {
                    searchList.addAll(allList);
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        getWithOkGo2();
    }

    public void back(View view) {
        finish();
    }

    public void getWithOkGo2() {
        // The user's own orgId from preferences, empty if absent, is sent as the param query
        // value.
        String orgId=getSharedPreferences("user", MODE_PRIVATE).getString("orgId","");
        OkGo.get(Constant.orgtreezipUrl+"?param="+orgId+"&compressType=gzip")
                .tag(this)
                .cacheKey("cacheKey")            //设置当前请求的缓存key,建议每个不同功能的请求设置一个
                .cacheMode(CacheMode.DEFAULT)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String response, Call call, Response response2) {

                        // Both lists are emptied before parsing, so a repeated call replaces rows
                        // rather than appending them.
                        searchList.clear();
                        allList.clear();

                        try {
                            JSONArray result = new JSONArray(response);
                            flattenOrgTree(result);
                            adapter.notifyDataSetChanged();
                            // The empty-state view follows allList, the whole tree, not the
                            // possibly filtered searchList.
                            if (allList.size() > 0) {
                                layout_no_content.setVisibility(View.GONE);
                            } else {
                                layout_no_content.setVisibility(View.VISIBLE);
                            }
                            if (mWeiboDialog != null) {
                                WeiboDialogUtils.closeDialog(mWeiboDialog);
                            }
                        } catch (JSONException e) {
                            // Only a failure to parse the top-level array reaches here. Errors in
                            // nested children are caught inside flattenOrgTree.
                            adapter.notifyDataSetChanged();
                            layout_no_content.setVisibility(View.VISIBLE);
                            if (mWeiboDialog != null) {
                                WeiboDialogUtils.closeDialog(mWeiboDialog);
                            }
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        // On a network error only the dialog is closed; the lists and the
                        // empty-state view keep their previous state.
                        super.onError(call, response, e);
                        if (mWeiboDialog != null) {
                            WeiboDialogUtils.closeDialog(mWeiboDialog);
                        }

                    }
                });
    }

}
