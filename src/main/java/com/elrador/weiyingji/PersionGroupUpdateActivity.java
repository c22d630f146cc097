/*
 * Edits an existing person group's name and members. onCreate reads a ManExpandInfo from the
 * intent and lists its members through PersionGroupUpdateAdapter, whose delete callback removes
 * entries. Tapping ll_man opens SelectOrgPersionActivity, and a result code of 222 appends the
 * users it returns. Tapping btn_add validates the name and the member count, then httpUpdateGroup
 * sends the new name. Only when the server answers message OK does httpUpdateMan send the member
 * ids, and a second OK closes the screen. All steps read and change manExpandInfo's member list.
 */
package com.elrador.weiyingji;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.elrador.adapter.PersionGroupUpdateAdapter;
import com.elrador.base.BaseActivity;
import com.elrador.clazz.ManChildInfo;
import com.elrador.clazz.ManExpandInfo;
import com.elrador.constants.Constant;
import com.elrador.hibernate.InventoryTask;
import com.elrador.hibernate.UaUser;
import com.elrador.internet.CallBackLinstener;
import com.elrador.internet.IntenetRequest;
import com.elrador.internet.Loading;
import com.elrador.utils.ToastUtil;
import com.elrador.utils.WeiboDialogUtils;
import com.lzy.okgo.model.HttpParams;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改组
 */
public class PersionGroupUpdateActivity extends BaseActivity {


    /**
     * Not private, so the generated ViewBinder can assign these fields during ButterKnife.bind.
     */
    EditText tvZuName;//组 名称
    LinearLayout llZuName;//原来的组名称
    TextView tvMan;//选择人员提示字段
    LinearLayout llMan;//选择人员布局
    Button btnAdd;//添加组
    ListView lvNowPerson;//当前组成员列表

    private Dialog mWeiboDialog = null;//加载框
    private ManExpandInfo manExpandInfo = null;//修改对象
    private PersionGroupUpdateAdapter adapter = null;//列表适配器
    InventoryTask inventoryTask = null;//已选择盘库对象


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_persion_group);
        // Must follow setContentView so the required ids exist; the fields are used further down
        // in this method.
        ButterKnife.bind(this);
        super.onCreate(savedInstanceState);
        //输入法布局关闭
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        //获取要修改的组对象，
        Bundle bundle = getIntent().getBundleExtra("data");
        // The caller must put a Bundle under "data" whose own "data" entry holds the ManExpandInfo
        // to edit.
        manExpandInfo = (ManExpandInfo) bundle.getSerializable("data");
        //适配器
        adapter = new PersionGroupUpdateAdapter(this, R.layout.layout_group_update, manExpandInfo.getManChildInfoList());
        adapter.setOnclick(new PersionGroupUpdateAdapter.MyClickListener() {
            @Override
            public void clickListener(View view, int position) {//删除
                // position indexes the member list shown by the adapter; notifyDataSetChanged
                // redraws without the removed row.
                manExpandInfo.getManChildInfoList().remove(position);
                adapter.notifyDataSetChanged();

            }
        });
        lvNowPerson.setAdapter(adapter);
        if (manExpandInfo != null) {
            tvZuName.setText(manExpandInfo.getName());
        }

    }

    //修改组名接口
    private void httpUpdateGroup() {
        // The dialog opened here is closed in both the success and the failure callback.
        mWeiboDialog = WeiboDialogUtils.createLoadingDialog(this, "请稍后...");
        HttpParams params = new HttpParams();
        params.put("groupID", manExpandInfo.getId());//组id
        params.put("groupName", tvZuName.getText().toString());//组名称
        params.put("groupCreateId", getSharedPreferences("user", Context.MODE_PRIVATE).getString("userId", ""));//修改人
        IntenetRequest.getInstance().load(Loading.JSON_TEXT, this, Constant.upGroupUrl, params, new CallBackLinstener() {
            @Override
            public void onsuccess(String msg) {
                if (mWeiboDialog != null) {
                    WeiboDialogUtils.closeDialog(mWeiboDialog);
                }
                JSONObject obj1 = null;
                try {
                    obj1 = new JSONObject(msg);
                    // Only replies containing "message" are acted on: {"message":"OK"} moves on to
                    // the member update, and any other message text is shown as a toast.
                    if (msg.contains("message")) {
                        String message = obj1.getString("message");
                        if ("OK".equals(message)) {
                            // The member request is sent only after the rename succeeds, so a
                            // rejected rename sends nothing further.
                            httpUpdateMan();//成功修改成员
                        } else {
                            ToastUtil.showLongToast(message);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtil.showLongToast("数据解析失败");
                }

            }

            @Override
            public void onfail(String msg) {
                if (mWeiboDialog != null) {
                    WeiboDialogUtils.closeDialog(mWeiboDialog);
                }
            }
        });
    }

    //修改组成员接口
    private void httpUpdateMan() {
        mWeiboDialog = WeiboDialogUtils.createLoadingDialog(this, "请稍后...");
        HttpParams params = new HttpParams();
        params.put("groupGid", manExpandInfo.getId());//组id
        // Each id gets a leading comma, so members 3 and 7 give ",3,7", which substring(1) turns
        // into "3,7"; an empty list would give "" and substring(1) would throw, which the
        // member-count check in onViewClicked prevents.
        String userIds = "";
        for (int i = 0; i < manExpandInfo.getManChildInfoList().size(); i++) {
            userIds += "," + manExpandInfo.getManChildInfoList().get(i).getUserId();

        }
        params.put("groupUid", userIds.substring(1, userIds.length()));//修改后的成员
        params.put("groupCreateId", getSharedPreferences("user", Context.MODE_PRIVATE).getString("userId", ""));//修改人
        IntenetRequest.getInstance().load(Loading.JSON_TEXT, this, Constant.UpAddGroupUsersUrl, params, new CallBackLinstener() {
            @Override
            public void onsuccess(String msg) {
                if (mWeiboDialog != null) {
                    WeiboDialogUtils.closeDialog(mWeiboDialog);
                }
                JSONObject obj1 = null;
                try {
                    obj1 = new JSONObject(msg);
                    if (msg.contains("message")) {
                        String message = obj1.getString("message");
                        if ("OK".equals(message)) {
                            ToastUtil.showLongToast("修改成功");
                            // The screen closes only after both the name and the member updates
                            // report OK.
                            finish();
                        } else {
                            ToastUtil.showLongToast(message);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtil.showLongToast("数据解析失败");
                }

            }

            @Override
            public void onfail(String msg) {
                if (mWeiboDialog != null) {
                    WeiboDialogUtils.closeDialog(mWeiboDialog);
                }
            }
        });
    }

    //返回
    public void back(View v) {
        this.finish();
    }

    /**
     * Receives taps from ll_man and btn_add through the listeners set by the ViewBinder.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_man:
                // Only the organisation id from the stored user preferences is filled in before
                // the task is passed on.
                inventoryTask = new InventoryTask();
                SharedPreferences preferences = this.getSharedPreferences(
                        "user", Context.MODE_PRIVATE);

                inventoryTask.setOrgId(preferences.getString("orgId", ""));//机构编号
                Intent intent = new Intent(PersionGroupUpdateActivity.this, SelectOrgPersionActivity.class);
                // The organisation id travels twice: as the string extra "data" and inside the
                // task in the "inventoryTask" bundle.
                intent.putExtra("data", inventoryTask.getOrgId());
                Bundle bundle = new Bundle();
                bundle.putSerializable("data", inventoryTask);
                // The current members are passed along under hasManList.
                bundle.putSerializable("hasManList", (Serializable) manExpandInfo.getManChildInfoList());//传递之前的成员列表
                intent.putExtra("inventoryTask", bundle);
                // onActivityResult ignores this request code and checks only the result code.
                startActivityForResult(intent, 100);
                break;
            case R.id.btn_add:
                // Trimming first means a name made only of spaces is rejected.
                if (TextUtils.isEmpty(tvZuName.getText().toString().trim())) {
                    Toast.makeText(PersionGroupUpdateActivity.this, "请完善组名！", Toast.LENGTH_SHORT).show();
                    return;
                }
                // At least one member is required, which keeps the id string built in
                // httpUpdateMan non-empty.
                if (manExpandInfo.getManChildInfoList().size() < 1) {
                    Toast.makeText(getApplicationContext(), "请选择组成员！", Toast.LENGTH_SHORT)
                            .show();

                    return;
                }
                httpUpdateGroup();
                break;
        }
    }

    /**
     * 根据人员信息跳转回调,添加到成员列表中
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other result code, such as a cancelled selection, leaves the member list unchanged.
        if (resultCode == 222) {
            Bundle bundle1 = data.getBundleExtra("data");
            InventoryTask inventoryTask = (InventoryTask) bundle1.getSerializable("data");//返回盘库对象，包括选择的用户
            // Returned users are appended without checking for duplicates, so a user who is
            // already a member and is returned again is listed twice.
            for (int i = 0; i < inventoryTask.getUserList().size(); i++) {
                UaUser uaUser = inventoryTask.getUserList().get(i);
                // The user name, organisation name, position, login name and user id are copied
                // into a new member entry.
                ManChildInfo manChildInfo = new ManChildInfo(uaUser.getUserName(),uaUser.getOrgName(),uaUser.getPosition(),uaUser.getLoginName(),uaUser.getUserId());
                manExpandInfo.getManChildInfoList().add(manChildInfo);
            }
            adapter.notifyDataSetChanged();
        }
    }
}
