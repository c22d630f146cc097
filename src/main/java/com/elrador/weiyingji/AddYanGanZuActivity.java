/*
 * Lets the user create a group. Five text fields are validated, members are chosen in
 * SelectOrgPersionActivity, and the form is posted with the stored orgId to
 * Constant.addYanganGroupUserUrl. The chosen members live in inventoryTask, which goes to the
 * picker as a Serializable and takes back the picker's user list when it returns result code 222.
 * That list feeds both the member label and the addUserId parameter. A loading dialog covers the
 * request and is closed in both callbacks, and the activity finishes only when the response
 * contains "true".
 */
package com.elrador.weiyingji;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.elrador.base.BaseActivity;
import com.elrador.constants.Constant;
import com.elrador.hibernate.InventoryTask;
import com.elrador.internet.CallBackLinstener;
import com.elrador.internet.IntenetRequest;
import com.elrador.internet.Loading;
import com.elrador.utils.ToastUtil;
import com.elrador.utils.WeiboDialogUtils;
import com.lzy.okgo.model.HttpParams;

public class AddYanGanZuActivity extends BaseActivity {


    /**
     * These fields are package-visible so AddYanGanZuActivity$$ViewBinder can assign them. They
     * are null until ButterKnife.bind runs in onCreate.
     */
    EditText tvYanganName;
    EditText tvYanganDec;
    EditText tvYanganQuyu;
    EditText tvYanganDizhi;
    TextView tvMan;
    LinearLayout llYanganMan;
    Button btnCommit;
    private Dialog mWeiboDialog = null;
    /**
     * Created fresh in onCreate and holds the members picked so far. Its user list is filled only
     * by onActivityResult.
     */
    private InventoryTask inventoryTask = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before ButterKnife.bind, because the binder looks up every view
        // in it and fails on a missing id.
        setContentView(R.layout.activity_add_yan_gan_zu2);
        ButterKnife.bind(this);
        super.onCreate(savedInstanceState);

        inventoryTask=new InventoryTask();
    }


    public void back(View v) {
        finish();
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_yangan_man:
                // The picker receives the stored orgId, or an empty string if none was saved, plus
                // the current inventoryTask wrapped in a Bundle under "inventoryTask". Its reply
                // arrives in onActivityResult with request code 100.
                String data = this.getSharedPreferences("user", Context.MODE_PRIVATE).getString("orgId", "");
                Intent orgIntent = new Intent(AddYanGanZuActivity.this, SelectOrgPersionActivity.class);
                orgIntent.putExtra("data", data);
                Bundle bundle = new Bundle();
                bundle.putSerializable("data",inventoryTask);
                orgIntent.putExtra("inventoryTask",bundle);
                startActivityForResult(orgIntent, 100);
                break;
            case R.id.btn_commit:
                // Checks run in on-screen order and stop at the first blank field. Text is trimmed
                // first, so whitespace-only input counts as empty, and each check shows a toast
                // naming the missing field.
                if (TextUtils.isEmpty(tvYanganName.getText().toString().trim())){
                    ToastUtil.showLongToast("组名称不能为空");
                    return;
                }
                if (TextUtils.isEmpty(tvYanganDec.getText().toString().trim())){
                    ToastUtil.showLongToast("组描述不能为空");
                    return;
                }
                if (TextUtils.isEmpty(tvYanganQuyu.getText().toString().trim())){
                    ToastUtil.showLongToast("所属区域不能为空");
                    return;
                }
                if (TextUtils.isEmpty(tvYanganDizhi.getText().toString().trim())){
                    ToastUtil.showLongToast("详细地址不能为空");
                    return;
                }
                // Only onActivityResult fills the member label, so this check also requires that a
                // member selection has come back.
                if (TextUtils.isEmpty(tvMan.getText().toString().trim())){
                    ToastUtil.showLongToast("组成员不能为空");
                    return;
                }
                addZu();
                break;
        }
    }

    private void addZu() {
        mWeiboDialog = WeiboDialogUtils.createLoadingDialog(AddYanGanZuActivity.this, "请稍候...");
        SharedPreferences sp = getSharedPreferences("user", Context.MODE_PRIVATE);
        String orgId =sp.getString("orgId","");
        HttpParams params=new HttpParams();
        params.put("orgId",orgId);
        // The fields are sent untrimmed, although validation looked at trimmed text.
        params.put("desic",tvYanganDec.getText().toString());
        params.put("fieldId",tvYanganQuyu.getText().toString());
        params.put("groupName",tvYanganName.getText().toString());
        params.put("addressDetail",tvYanganDizhi.getText().toString());
        // state comes from the "yanganOrshoubao" extra of the launching Intent, which is null if
        // the caller did not put it.
        params.put("state",getIntent().getStringExtra("yanganOrshoubao"));

        // Joins user ids with a trailing comma, so ids 7 and 9 give "7,9,".
        String assignedUserId="";
        for (int i = 0;i<inventoryTask.getUserList().size();i++){
            assignedUserId+=inventoryTask.getUserList().get(i).getUserId()+",";
        }
        params.put("addUserId",assignedUserId);

        IntenetRequest.getInstance().load(Loading.JSON_TEXT, this, Constant.addYanganGroupUserUrl, params, new CallBackLinstener() {
            @Override
            public void onsuccess(String str) {
                if (mWeiboDialog!=null){
                    WeiboDialogUtils.closeDialog(mWeiboDialog);
                }
                // Success is judged by a substring match on the raw response, so any body
                // containing "true" counts.
                if (str.contains("true")){
                    ToastUtil.showLongToast("新建成功");
                    finish();

                }else {
                    ToastUtil.showLongToast("新建失败");
                }
            }

            @Override
            public void onfail(String str) {
                // On failure the dialog closes with no message, and the form stays filled in.
                if (mWeiboDialog!=null){
                    WeiboDialogUtils.closeDialog(mWeiboDialog);
                }
            }
        });


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only result code 222 is handled. The picker's InventoryTask arrives under "data" inside
        // the Bundle extra "data", and only its user list is copied over.
        if (resultCode==222){
            InventoryTask task = (InventoryTask) data.getBundleExtra("data").getSerializable("data");
            inventoryTask.setUserList(task.getUserList());
            // Names are joined with a trailing space, so "A" and "B" give "A B ".
            String assignedUserName="";
            for (int i = 0;i<inventoryTask.getUserList().size();i++){
                assignedUserName+=inventoryTask.getUserList().get(i).getUserName()+" ";
            }
            tvMan.setText(assignedUserName);
        }



    }
}
