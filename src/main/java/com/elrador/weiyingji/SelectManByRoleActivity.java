/*
 * Shows an organization's people in expandable role groups, lets the user check people, and
 * returns them to the caller. It also offers edit and delete on groups other than the fixed role
 * groups. The org id arrives as the string extra "data" and drives the group load as well as the
 * add-group and search screens. Each onResume clears the shared list and reloads it through
 * initData, so changes made on the add and edit screens appear on return. The adapter, the
 * long-press menu, the delete dialog and httpDeleteGroup all index that same list by group
 * position. Commit walks it for checked children and finishes with result code 222.
 */
package com.elrador.weiyingji;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.elrador.adapter.SelectManByRoleAdapter;
import com.elrador.base.BaseActivity;
import com.elrador.clazz.ManChildInfo;
import com.elrador.clazz.ManExpandInfo;
import com.elrador.constants.Constant;
import com.elrador.constants.Variable;
import com.elrador.hibernate.InventoryTask;
import com.elrador.hibernate.UaUser;
import com.elrador.internet.CallBackLinstener;
import com.elrador.internet.IntenetRequest;
import com.elrador.internet.Loading;
import com.elrador.utils.ActivityUtil;
import com.elrador.utils.KeyValuePair;
import com.elrador.utils.ToastUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.model.HttpParams;
import com.zaaach.toprightmenu.MenuItem;
import com.zaaach.toprightmenu.TopRightMenu;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SelectManByRoleActivity extends BaseActivity {
    ExpandableListView lvExpand;
    TextView tvAddGroup;
    Button btnCommit;
    TextView etSearch;
private SelectManByRoleAdapter adapter;
/**
 * Groups shown by the adapter. The adapter is built over this exact instance, so it is only
 * changed in place (clear, addAll, remove) and never reassigned.
 */
private List<ManExpandInfo> list =new ArrayList<>();
    /**
     * Receives a fresh copy of each loaded reply; it is cleared before filling, not appended to.
     */
    private List<ManExpandInfo> allList =new ArrayList<>();
    /**
     * Created once by showDialog and reused for every delete confirmation.
     */
    Dialog dialog;
    View inflate;
    TextView cancle;
    TextView ok;
    TextView meg;

    @Override
    protected void onCreate( Bundle savedInstanceState) {
        setContentView(R.layout.activity_select_man_by_role);
        // Binding happens before super.onCreate, so the four view fields are already set when the
        // base class's onCreate runs.
        ButterKnife.bind(this);
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // Reset on every creation; only the search click sets it true, just before handing over to
        // the search screen.
        Variable.isSearch=false;
   etSearch.setOnClickListener(new View.OnClickListener() {
       @Override
       public void onClick(View v) {
           Variable.isSearch =true;
           // The search screen gets the org id twice: as the plain "data" extra and inside an
           // InventoryTask in the "inventoryTask" bundle.
           InventoryTask inventoryTask = new InventoryTask();
           inventoryTask.setOrgId(getIntent().getStringExtra("data"));

           Intent intent = new Intent(SelectManByRoleActivity.this, SelectOrgPersionActivity.class);
           Bundle data = new Bundle();

           intent.putExtra("data", inventoryTask.getOrgId());
           data.putSerializable("data", inventoryTask);
           intent.putExtra("inventoryTask", data);

           startActivityForResult(intent, 100);
           // Finishing right after the launch lets the search screen take this screen's place
           // instead of stacking on top of it.
           SelectManByRoleActivity.this.finish();
       }
   });
        // The adapter reads list directly, so later in-place changes only need
        // notifyDataSetChanged.
        adapter = new SelectManByRoleAdapter(this,list);

        lvExpand.setAdapter(adapter);
        //长按点击事件
        lvExpand.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int flatPosition, long id) {
                // The flat position counts the child rows of expanded groups; the group index is needed.
                final int position = ExpandableListView.getPackedPositionGroup(lvExpand.getExpandableListPosition(flatPosition));
                // A long-press on a child row resolves to its group, so the menu always acts on a
                // whole group. While the list is empty, as during a reload, the index is out of
                // range and the press is consumed without a menu.
                try {
                    // The five fixed role groups are protected; a long-press on one only shows a
                    // toast.
                    if ("指挥管理员".equals(list.get(position).getName())|| "站长".equals(list.get(position).getName())|| "系统管理员".equals(list.get(position).getName())
                            || "安全员".equals(list.get(position).getName())|| "志愿者".equals(list.get(position).getName())) {
                        ToastUtil.showLongToast("默认分组无法修改");
                        return true;
                    }
                }catch (IndexOutOfBoundsException e){
                    return true;
                }
                TopRightMenu topRightMenu = new TopRightMenu(SelectManByRoleActivity.this);

                List<MenuItem> menuItems = new ArrayList<>();
                // The order of the items matters. Index 0 opens the edit screen and index 1 the
                // delete confirmation, matching the switch in the click callback.
                MenuItem item = new MenuItem(R.drawable.publishtask, "修改分组");
                MenuItem item1 = new MenuItem(R.drawable.publishtask, "删除分组");
                menuItems.add(item);
                menuItems.add(item1);
                topRightMenu
                        .setHeight(300)
                        .setWidth(370)
                        .showIcon(true)     //显示菜单图标
                        .dimBackground(true)           //背景变暗
                        .needAnimationStyle(true)   //显示动画
                        .setAnimationStyle(R.style.TRM_ANIM_STYLE)  //动画效果

                        .addMenuList(menuItems)                  //添加菜单项
                        .setOnMenuItemClickListener(new TopRightMenu.OnMenuItemClickListener() {
                            @Override
                            public void onMenuItemClick(int position1) {
                                //菜单项点击回调
                                switch (position1) {
                                    case 0:
                                        try {
                                            Intent intent = new Intent(SelectManByRoleActivity.this, PersionGroupUpdateActivity.class);
                                            Bundle bundle = new Bundle();
                                            // Passes the whole group object to the edit screen.
                                            bundle.putSerializable("data", list.get(position));
                                            intent.putExtra("data", bundle);
                                            SelectManByRoleActivity.this.startActivity(intent);
                                        }catch (IndexOutOfBoundsException e){
                                        }
                                        break;
                                    case 1:
                                        // The group id goes to the server, and position is kept so
                                        // the same row can be removed locally once deletion
                                        // succeeds.
                                        showDialog(list.get(position).getId(),position);
                                        break;
                                }
                            }
                        })
                        .showAsDropDown(view, 150, 0);

                //消费本次长按，松手时不触发 onItemClick 事件
                return true;
            }
        });
//点击事件
        lvExpand.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, final int childPosition, long id) {
                // Returning false reports the child click as not handled here.
                return false;
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The success callback appends, so clearing first keeps repeated resumes from duplicating
        // groups. Notifying at once keeps the adapter from drawing stale rows while the request is
        // in flight.
        list.clear();
        adapter.notifyDataSetChanged();
        initData();
    }

    private void initData() {
        HttpParams httpParams = new HttpParams();
        httpParams.put("orgId",getIntent().getStringExtra("data"));
        // userId falls back to an empty string when nothing is stored in the "user" preferences.
        httpParams.put("userId",getSharedPreferences("user",MODE_PRIVATE).getString("userId",""));
        IntenetRequest.getInstance().load(Loading.JSON_TEXT,this,Constant.getUserWhereOrgUrl,httpParams,new CallBackLinstener(){
            @Override
            public void onsuccess(String data) {
                try {

                    JSONObject o =new JSONObject(data);
                    // A reply without a "data" key leaves the list empty, as does a JSONException
                    // below.
                    if(!o.has("data"))
                        return ;
                    JSONArray jsonArray=o.getJSONArray("data");
                    // Gson maps the array to ManExpandInfo objects in server order; that order is
                    // the group position used by the adapter, the menu and deletion.
                    List<ManExpandInfo> desList= new Gson().fromJson(jsonArray.toString(),new TypeToken<List<ManExpandInfo>>(){}.getType());
                    allList.clear();
                    allList.addAll(desList);
                    list.addAll(desList);
                    adapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onfail(String info) {

            }
        });
    }

    public void back(View view) {
        // Finishes without setResult, so the caller gets RESULT_CANCELED and no selection.
        finish();
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_add_group:
                // The org id is passed under "orgId"; the new group shows up when onResume reloads
                // after returning.
                ActivityUtil.start(this,AddPersionGroupActivity.class,new KeyValuePair("orgId",getIntent().getStringExtra("data")));
                break;
            case R.id.btn_commit:
                ArrayList<UaUser> uaUserList = new ArrayList<>();
                // Every checked child across all groups becomes one UaUser with its id and name.
                // Example: group A with children 1 (checked) and 2, and group B with 3 (checked)
                // and 4 (checked), gives users 1, 3, 4 in that order. A person checked in two
                // groups is added twice, since no ids are compared.
                for (int i = 0; i < list.size(); i++) {
                    ManExpandInfo manExpandInfo = list.get(i);
                    List<ManChildInfo> manChildInfoList = manExpandInfo.getManChildInfoList();
                    for (int j = 0; j < manChildInfoList.size(); j++) {
                        if(list.get(i).getManChildInfoList().get(j).isChecked()){
                            UaUser uaUser = new UaUser();
                            uaUser.setUserId(list.get(i).getManChildInfoList().get(j).getUserId());
                            uaUser.setUserName(list.get(i).getManChildInfoList().get(j).getName());
                            uaUserList.add(uaUser);
                        }
                    }

                }
                // Only the user list is set on the returned task; the caller reads it from the
                // "data" bundle under result code 222.
                InventoryTask inventoryTask = new InventoryTask();

                inventoryTask.setUserList(uaUserList);
                Intent intent = new Intent();
                Bundle data = new Bundle();

                data.putSerializable("data", inventoryTask);
                intent.putExtra("data", data);
                setResult(222, intent);
                finish();


                break;
        }
    }

    /**
     * Sends the group id with status "1". Only when the reply's "message" is "OK" is the group
     * removed from list at position. Any other message is shown as a toast and the list is left
     * alone. A reply without "message", a parse error or a failed request changes nothing.
     */
    private void httpDeleteGroup(String id,final int position) {
        HttpParams httpParams = new HttpParams();
        httpParams.put("GroupId",id);
        httpParams.put("status","1");
        IntenetRequest.getInstance().load(Loading.JSON_TEXT,SelectManByRoleActivity.this,Constant.delGroupUrl,httpParams,new CallBackLinstener(){
            @Override
            public void onsuccess(String data) {
                try {
                    JSONObject jsonObject=new JSONObject(data);
                    if(data.contains("message")){
                        String message = jsonObject.getString("message");
                        if("OK".equals(message)){
                            ToastUtil.showLongToast("删除成功");
                            // Removal by index relies on list keeping the order it had when the
                            // menu was opened.
                            list.remove(position);
                            adapter.notifyDataSetChanged();
                        }else {
                            ToastUtil.showLongToast(message);
                        }

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onfail(String info) {

            }
        });
    }

    /**
     * 抽取出的展示 dialog popup
     */
    public void showDialog(final String id, final int position) {
        // The Dialog is made once, but a fresh layout and new listeners are set on every call, so
        // the buttons act on this call's id and position.
        if (dialog == null)
            dialog = new Dialog(this, R.style.ActionSheetDialogStyle);
       inflate = LayoutInflater.from(this).inflate(R.layout.layout_dialog_confirm, null);
        meg = (TextView) inflate.findViewById(R.id.tv_confirm_message);
        cancle = (TextView) inflate.findViewById(R.id.btn_cancel);
        ok = (TextView) inflate.findViewById(R.id.btn_ok);
        dialog.setContentView(inflate);
        meg.setText("确定要删除该分组吗？");
        dialog.show();
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the request starts, so it is gone while deletion
                // runs.
                dialog.dismiss();
                httpDeleteGroup(id,position);
            }
        });
    }
}
