/*
 * Walks the user through a cascading area picker in one list, going province, city, district,
 * street and then organization, and hands the chosen names back to the caller. onCreate binds the
 * views, loads the top level from the server and reads "whichOne" to decide at which level picking
 * stops. Each list tap stores the picked UaArea, reveals and highlights the next header label, and
 * requests that item's children, which replace the shared list contents. Tapping a header label
 * jumps back to that level by re-requesting its parent's children. The int flag records which
 * level the list shows, and the tap handler relies on it to know what kind of item was picked.
 */
package com.elrador.weiyingji;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.elrador.adapter.SpinnerListAdapter;
import com.elrador.base.BaseActivity;
import com.elrador.clazz.UaArea;
import com.elrador.constants.Constant;
import com.elrador.internet.CallBackLinstener;
import com.elrador.internet.IntenetRequest;
import com.elrador.internet.Loading;
import com.elrador.utils.ToastUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.model.HttpParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SpinnerOrgActivity extends BaseActivity {

    ImageView ivDismiss;
    TextView tvSheng;
    TextView tvShi;
    TextView tvQu;
    TextView tvJie;
    TextView tvOrg;
    ListView lvCity;
    private SpinnerListAdapter adapter;
    /**
     * The one list shared with the adapter; both request methods clear and refill it in place
     * instead of replacing it, so the adapter keeps seeing the same object.
     */
    private List<UaArea> list;
    // flag 标记 0省 1市 2区 3街道 4机构
    private int flag = 0;
    /**
     * Picks per level; deeper steps read earlier ones, through header taps calling sheng.getId()
     * and the like and through the result intent reading every earlier name, so each level's pick
     * is set before any deeper level is reached.
     */
    private UaArea sheng;
    private UaArea shi;
    private UaArea qu;
    private UaArea jie;
    private UaArea org;
    /**
     * Overwritten in onCreate by the "whichOne" extra and compared against "3", "4" and "5" to
     * decide whether the district, street or organization tap finishes the activity.
     */
    private String whichOne = "3";//标记选择到哪一级 3区 4街道 5机构

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Binding must follow setContentView, because the view fields used below are assigned only
        // by the view binder.
        setContentView(R.layout.activity_spinner_org);
        ButterKnife.bind(SpinnerOrgActivity.this);

        super.onCreate(savedInstanceState);
        // The list and adapter exist before httpQuerySheng starts, since its asynchronous response
        // fills exactly these objects.
        list = new ArrayList<>();
        adapter = new SpinnerListAdapter(SpinnerOrgActivity.this,
                R.layout.layout_spinner_item, list);
        lvCity.setAdapter(adapter);
        // The request is asynchronous, so the list stays empty until onsuccess refills it.
        httpQuerySheng();

        // Start state: only the province header is shown and highlighted; the others are
        // INVISIBLE, which keeps their space in the layout, unlike GONE.
        setRedColor(tvSheng);
        tvShi.setVisibility(View.INVISIBLE);
        tvQu.setVisibility(View.INVISIBLE);
        tvJie.setVisibility(View.INVISIBLE);
        tvOrg.setVisibility(View.INVISIBLE);

        whichOne=getIntent().getStringExtra("whichOne");

        lvCity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Trace with whichOne "4": a tap at flag 0 stores sheng, sets flag 1 and loads its
                // children; at flag 1 it stores shi and sets flag 2; at flag 2 it stores qu, and
                // since whichOne is not "3" it shows the street header and loads streets; at flag
                // 3 it stores jie, matches "4", returns four names with result code 2223 and
                // finishes.
                switch (flag) {
                    case 0:
                        sheng = list.get(position);
                        tvSheng.setText(list.get(position).getName());
                        flag = 1;
                        setRedColor(tvShi);
                        // The next level's header shows a placeholder prompt and takes the
                        // highlight until an item at that level is tapped.
                        tvShi.setText("请选择");
                        tvSheng.setVisibility(View.VISIBLE);
                        tvShi.setVisibility(View.VISIBLE);
                        tvQu.setVisibility(View.INVISIBLE);
                        tvJie.setVisibility(View.INVISIBLE);
                        tvOrg.setVisibility(View.INVISIBLE);
                        httpQueryCity(list.get(position).getId());
                        break;
                    case 1:
                        shi = list.get(position);
                        tvShi.setText(list.get(position).getName());
                        flag = 2;
                        tvQu.setText("请选择");
                        setRedColor(tvQu);
                        tvSheng.setVisibility(View.VISIBLE);
                        tvShi.setVisibility(View.VISIBLE);
                        tvQu.setVisibility(View.VISIBLE);
                        tvJie.setVisibility(View.INVISIBLE);
                        tvOrg.setVisibility(View.INVISIBLE);
                        httpQueryCity(list.get(position).getId());
                        break;
                    case 2:
                        qu = list.get(position);
                        tvQu.setText(list.get(position).getName());
                        flag = 3;
                        // With "3" the activity ends here carrying three names, and no further
                        // request is made.
                        if(whichOne.equals("3")){//只选到区 直接返回结果
                            Intent intent = new Intent();
                            intent.putExtra("sheng", sheng.getName());
                            intent.putExtra("shi", shi.getName());
                            intent.putExtra("qu", qu.getName());
                            // 2223 is the result code of every finishing branch, so the caller's
                            // result handler has to check for this value.
                            setResult(2223, intent);
                            finish();
                        }else{//继续选街道
                            tvJie.setText("请选择");
                            setRedColor(tvJie);
                            tvSheng.setVisibility(View.VISIBLE);
                            tvShi.setVisibility(View.VISIBLE);
                            tvQu.setVisibility(View.VISIBLE);
                            tvJie.setVisibility(View.VISIBLE);
                            tvOrg.setVisibility(View.INVISIBLE);
                            httpQueryCity(list.get(position).getId());
                        }
                        break;
                    case 3:
                        jie = list.get(position);
                        tvJie.setText(list.get(position).getName());
                        flag = 4;
                        if(whichOne.equals("4")){//只选到街道 直接返回结果
                            Intent intent = new Intent();
                            intent.putExtra("sheng", sheng.getName());
                            intent.putExtra("shi", shi.getName());
                            intent.putExtra("qu", qu.getName());
                            intent.putExtra("jie", jie.getName());
                            setResult(2223, intent);
                            finish();
                        }else{//继续选机构
                            tvOrg.setText("请选择");
                            setRedColor(tvOrg);
                            tvSheng.setVisibility(View.VISIBLE);
                            tvShi.setVisibility(View.VISIBLE);
                            tvQu.setVisibility(View.VISIBLE);
                            tvJie.setVisibility(View.VISIBLE);
                            tvOrg.setVisibility(View.VISIBLE);
                        }
                        // Runs after either branch, so on the continue path the list is refilled
                        // with the organizations under the tapped street.
                        httpQueryCity(list.get(position).getId());
                        break;

                    // At the organization level a tap finishes only when whichOne is "5"; for any
                    // other value the tap changes nothing and flag stays 4.
                    case 4://机构
                        if(whichOne.equals("5")){//选到机构 返回结果
                            org = list.get(position);
                            tvOrg.setText(list.get(position).getName());
                            Intent intent = new Intent();
                            intent.putExtra("sheng", sheng.getName());
                            intent.putExtra("shi", shi.getName());
                            intent.putExtra("qu", qu.getName());
                            intent.putExtra("jie", jie.getName());
                            intent.putExtra("org", org.getName());
                            setResult(2223, intent);
                            finish();
                        }
                        break;
                }
            }
        });
    }

    /**
     * Loads the top level from the same endpoint httpQueryCity uses, but without an Id parameter.
     * On state 1 the parsed "data" array replaces the list contents; any other state shows
     * "message" as a toast when present and leaves the list as it was. A reply without "state" or
     * unparsable JSON also leaves the list unchanged, with the exception only printed.
     */
    private void httpQuerySheng() {
        HttpParams param = new HttpParams();
        IntenetRequest.getInstance().load(Loading.JSON_TEXT, SpinnerOrgActivity.this, Constant.getLowAreaUrl, param, new CallBackLinstener() {
            @Override
            public void onsuccess(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    if (jsonObject.has("state")) {
                        if (1 == jsonObject.getInt("state")) {
                            // The TypeToken carries the full List<UaArea> type to Gson, which a
                            // plain class literal could not because of generic erasure.
                            List<UaArea> newList = new Gson().fromJson(jsonObject.getJSONArray("data").toString(), new TypeToken<List<UaArea>>() {
                            }.getType());
                            list.clear();
                            list.addAll(newList);
                            adapter.notifyDataSetChanged();
                        } else if (jsonObject.has("message")) {
                            ToastUtil.showLongToast(jsonObject.getString("message"));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onfail(String s) {
                // On failure the list is emptied, so no items from the previous level remain under
                // the level flag now points to.
                list.clear();
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Same handling as httpQuerySheng, but sends the parent's id as "Id" to get its children;
     * serves every level below province, organizations included.
     */
    private void httpQueryCity(int id) {
        HttpParams param = new HttpParams();
        param.put("Id", id);
        IntenetRequest.getInstance().load(Loading.JSON_TEXT, SpinnerOrgActivity.this, Constant.getLowAreaUrl, param, new CallBackLinstener() {
            @Override
            public void onsuccess(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);

                    if (jsonObject.has("state")) {
                        if (1 == jsonObject.getInt("state")) {
                            List<UaArea> newList = new Gson().fromJson(jsonObject.getJSONArray("data").toString(), new TypeToken<List<UaArea>>() {
                            }.getType());
                            list.clear();
                            list.addAll(newList);
                            adapter.notifyDataSetChanged();
                        } else if (jsonObject.has("message")) {
                            ToastUtil.showLongToast(jsonObject.getString("message"));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onfail(String s) {
                list.clear();
                adapter.notifyDataSetChanged();
            }
        });
    }


    /**
     * A header tap resets flag to that header's level, hides the deeper headers and reloads that
     * level's items from the stored parent pick; deeper picks and header texts are kept until a
     * new tap overwrites them. Apart from the province header, the parent pick is read here, and a
     * header is only made visible once its parent has been picked.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_dismiss:
                finish();
                break;
            case R.id.tv_sheng:
                setRedColor(tvSheng);
                flag = 0;
                tvSheng.setVisibility(View.VISIBLE);
                tvShi.setVisibility(View.INVISIBLE);
                tvQu.setVisibility(View.INVISIBLE);
                tvJie.setVisibility(View.INVISIBLE);
                tvOrg.setVisibility(View.INVISIBLE);
                httpQuerySheng();
                break;
            case R.id.tv_shi:
                flag = 1;
                setRedColor(tvShi);
                tvSheng.setVisibility(View.VISIBLE);
                tvShi.setVisibility(View.VISIBLE);
                tvQu.setVisibility(View.INVISIBLE);
                tvJie.setVisibility(View.INVISIBLE);
                tvOrg.setVisibility(View.INVISIBLE);
                httpQueryCity(sheng.getId());
                break;
            case R.id.tv_qu:
                setRedColor(tvQu);
                flag = 2;
                tvSheng.setVisibility(View.VISIBLE);
                tvShi.setVisibility(View.VISIBLE);
                tvQu.setVisibility(View.VISIBLE);
                tvJie.setVisibility(View.INVISIBLE);
                tvOrg.setVisibility(View.INVISIBLE);
                httpQueryCity(shi.getId());
                break;
            case R.id.tv_jie:
                setRedColor(tvJie);
                flag = 3;
                tvSheng.setVisibility(View.VISIBLE);
                tvShi.setVisibility(View.VISIBLE);
                tvQu.setVisibility(View.VISIBLE);
                tvJie.setVisibility(View.VISIBLE);
                tvOrg.setVisibility(View.INVISIBLE);
                httpQueryCity(qu.getId());
                break;
            case R.id.tv_org:
                // Reloads the organizations under the stored street pick.
                flag =4;
                tvSheng.setVisibility(View.VISIBLE);
                tvShi.setVisibility(View.VISIBLE);
                tvQu.setVisibility(View.VISIBLE);
                tvJie.setVisibility(View.VISIBLE);
                tvOrg.setVisibility(View.VISIBLE);
                setRedColor(tvOrg);
                httpQueryCity(jie.getId());
                break;
        }
    }

    /**
     * All five headers are reset to black before the given one is colored, so exactly one header
     * stays highlighted as long as the argument is one of these five.
     */
    private void setRedColor(TextView textView) {
        tvJie.setTextColor(Color.parseColor("#000000"));
        tvSheng.setTextColor(Color.parseColor("#000000"));
        tvShi.setTextColor(Color.parseColor("#000000"));
        tvQu.setTextColor(Color.parseColor("#000000"));
        tvOrg.setTextColor(Color.parseColor("#000000"));
        textView.setTextColor(Color.parseColor("#FF0136"));
    }
}
