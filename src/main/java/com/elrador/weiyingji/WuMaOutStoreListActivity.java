/*
 * Lists the materials available for out-store at the station chosen in the user preferences and
 * opens the out-store form for a tapped row. The list field is the adapter's backing data:
 * httpMaterialList replaces its contents from the server reply and notifies the adapter, and the
 * item click reads from it by position. Because the load runs from onResume, the list is fetched
 * again whenever the screen returns to the front, for example after a submission closes the form.
 */
package com.elrador.weiyingji;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.elrador.adapter.WuMaOutStoreListAdapter;
import com.elrador.base.BaseActivity;
import com.elrador.clazz.WuMaMaterial;
import com.elrador.constants.Constant;
import com.elrador.internet.CallBackLinstener;
import com.elrador.internet.IntenetRequest;
import com.elrador.internet.Loading;
import com.elrador.utils.ActivityUtil;
import com.elrador.utils.ToastUtil;
import com.elrador.utils.WeiboDialogUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.model.HttpParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class WuMaOutStoreListActivity extends BaseActivity {


    ListView lvMaterial;
    /**
     * The same instance the adapter was given, so it has to be changed in place rather than
     * reassigned.
     */
    private List<WuMaMaterial> list;
    private WuMaOutStoreListAdapter adapter;
    private RelativeLayout layout_no_content;
    private Dialog dialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_wu_ma_out_store_list);
        ButterKnife.bind(this);

        super.onCreate(savedInstanceState);
        layout_no_content = (RelativeLayout) findViewById(R.id.layout_no_content);

        list = new ArrayList<>();

        adapter = new WuMaOutStoreListAdapter(context, R.layout.layout_wu_ma_material, list);
        lvMaterial.setAdapter(adapter);


        lvMaterial.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row position indexes the list directly, which matches the adapter because
                // both share one list.
                ActivityUtil.startObject(WuMaOutStoreListActivity.this, WuMaOutStoreActivity.class, list.get(position));

            }
        });


    }

    @Override
    protected void onResume() {
        super.onResume();
        httpMaterialList();
    }

    private void httpMaterialList() {
        dialog = WeiboDialogUtils.createLoadingDialog(this, "加载中...");
        HttpParams params = new HttpParams();
        SharedPreferences userspf = getSharedPreferences("user", Context.MODE_PRIVATE);
        // Sends the selected station id, which is empty when no station has been saved.
        String orgId = userspf.getString("selectOrgId", "");
        params.put("stationId", orgId);
        IntenetRequest.getInstance().load(Loading.JSON_TEXT, this, Constant.getMaterialYqUrl, params, new CallBackLinstener() {

            @Override
            public void onsuccess(String result) {
                if (dialog != null) {
                    WeiboDialogUtils.closeDialog(dialog);
                }
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // A reply without a data key leaves the previous rows untouched.
                    if (jsonObject.has("data")) {
                        Gson gson = new Gson();
                        TypeToken<List<WuMaMaterial>> token = new TypeToken<List<WuMaMaterial>>() {
                        };
                        List<WuMaMaterial> temp = gson.fromJson(jsonObject.getJSONArray("data").toString(), token.getType());
                        // Clearing before adding replaces rather than appends rows; a null parse
                        // result leaves the list empty.
                        list.clear();
                        if (temp != null)
                            list.addAll(temp);
                        adapter.notifyDataSetChanged();


                    }

                } catch (JSONException e) {
                    // Also reached when data is not a JSON array, in which case the previous rows
                    // stay because the clear has not run yet.
                    e.printStackTrace();
                    ToastUtil.showLongToast("数据解析失败！");
                }
                adapter.notifyDataSetChanged();
                // The empty-state layout is shown exactly when no rows remain after this reply.
                if (list.size() > 0) {
                    layout_no_content.setVisibility(View.GONE);
                } else {
                    layout_no_content.setVisibility(View.VISIBLE);
                }


            }

            @Override
            public void onfail(String e) {
                if (dialog != null) {
                    WeiboDialogUtils.closeDialog(dialog);
                }
                // On failure the list keeps whatever rows it had, and the empty state follows that
                // count.
                if (list.size() > 0) {
                    layout_no_content.setVisibility(View.GONE);
                } else {
                    layout_no_content.setVisibility(View.VISIBLE);
                }

            }
        });

    }

    public void back(View view) {
        finish();
    }

}
