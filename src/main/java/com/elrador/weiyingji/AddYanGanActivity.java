/*
 * Registers a scanned device under a chosen group. The device id arrives in the "mcode" extra and
 * is displayed; the user types a name and a floor and picks a group through
 * SelectYanGanZuActivity, whose reply fills zuId and zuName. Commit checks all four fields, and
 * then httpAddDevice posts them and closes the screen only when the reply reports success.
 */
package com.elrador.weiyingji;

import android.app.Dialog;
import android.content.Intent;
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
import com.elrador.internet.CallBackLinstener;
import com.elrador.internet.IntenetRequest;
import com.elrador.internet.Loading;
import com.elrador.utils.ToastUtil;
import com.elrador.utils.WeiboDialogUtils;
import com.lzy.okgo.model.HttpParams;

public class AddYanGanActivity extends BaseActivity {

    TextView tvYanganId;
    EditText tvYanganName;
    EditText tvYanganLouceng;
    TextView tvZu;
    LinearLayout llYanganZu;
    Button btnCommit;

    /**
     * Set only inside httpAddDevice and sent as "bhand".
     */
    private String yanganOrshoubao = "";
    private String deviceId = "";
    private Dialog dialog = null;
    private String zuId = "";
    private String zuName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_add_yan_gan);
        ButterKnife.bind(this);
        super.onCreate(savedInstanceState);

        deviceId = getIntent().getStringExtra("mcode");
        tvYanganId.setText(deviceId);

    }

    public void back(View view) {
        finish();
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_yangan_zu:
                Intent intent = new Intent(AddYanGanActivity.this, SelectYanGanZuActivity.class);
                // The group picker receives the current device id text under "yanganOrshoubao";
                // request code 1001 is not checked on return.
                intent.putExtra("yanganOrshoubao", tvYanganId.getText().toString());
                startActivityForResult(intent, 1001);
                break;

            case R.id.btn_commit:
                if (TextUtils.isEmpty(tvYanganId.getText().toString().trim())) {
                    ToastUtil.showLongToast("设备编号不能为空");
                    return;
                }

                if (TextUtils.isEmpty(tvYanganName.getText().toString().trim())) {
                    ToastUtil.showLongToast("设备名称不能为空");
                    return;
                }

                if (TextUtils.isEmpty(tvYanganLouceng.getText().toString().trim())) {
                    ToastUtil.showLongToast("安装楼层不能为空");
                    return;
                }

                // zuId is not checked directly; it is set together with the tvZu text when a group
                // is picked.
                if (TextUtils.isEmpty(tvZu.getText().toString().trim())) {
                    ToastUtil.showLongToast("所属组不能为空");
                    return;
                }

                httpAddDevice();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only result code 1002 with non-null data updates the group; any other result keeps the
        // previous choice.
        if (resultCode == 1002) {
            if (data != null) {
                zuId = data.getStringExtra("id");
                zuName = data.getStringExtra("name");
                tvZu.setText(zuName);
            }
        }
    }

    private void httpAddDevice() {
        dialog = WeiboDialogUtils.createLoadingDialog(AddYanGanActivity.this, "请稍候...");
        HttpParams httpParams = new HttpParams();

        // This local reads the displayed text again rather than the deviceId field set in
        // onCreate.
        String deviceId = tvYanganId.getText().toString();
        // Only the last ten characters are sent: for "ABCDEFGHIJKL" (12 characters), substring(2,
        // 12) gives "CDEFGHIJKL". Ids of ten characters or fewer go unchanged.
        if (deviceId.length() > 10) {
            httpParams.put("deviceid", deviceId.substring(deviceId.length() - 10, deviceId.length()));
        } else {
            httpParams.put("deviceid", deviceId);
        }
        httpParams.put("groupCode", zuId);
        httpParams.put("desci", tvYanganName.getText().toString());
        // The type flag is "0" only when the id contains "YG", which is checked first, so an id
        // holding both "YG" and "XS" still gets "0". Every other id, with or without "XS" or "SO",
        // gets "1".
        if (tvYanganId.getText().toString().contains("YG")) {
            yanganOrshoubao = "0";
        } else if (tvYanganId.getText().toString().contains("XS")) {
            yanganOrshoubao = "1";
        } else if (tvYanganId.getText().toString().contains("SO")) {
            yanganOrshoubao = "1";
        } else {
            yanganOrshoubao = "1";
        }

        httpParams.put("bhand", yanganOrshoubao);
        httpParams.put("storey", tvYanganLouceng.getText().toString());

        IntenetRequest.getInstance().load(Loading.JSON_TEXT, AddYanGanActivity.this, Constant.addYangandeviceUrl, httpParams, new CallBackLinstener() {
            @Override
            public void onsuccess(String msg) {
                if (dialog != null) {
                    WeiboDialogUtils.closeDialog(dialog);
                }
                // Success means the raw reply text contains "true" anywhere; the body is not
                // parsed.
                if (msg.contains("true")) {
                    ToastUtil.showLongToast("添加成功");
                    finish();
                } else {
                    ToastUtil.showLongToast("添加失败");
                }
            }

            @Override
            public void onfail(String msg) {
                // Failure closes the dialog without a message and keeps the entered values for
                // another try.
                if (dialog != null) {
                    WeiboDialogUtils.closeDialog(dialog);
                }
            }
        });
    }

}
