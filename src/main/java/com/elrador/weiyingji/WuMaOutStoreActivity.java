/*
 * Shows one material handed over by the list screen, takes an out-store quantity, destination and
 * remark, and submits them to the server. onCreate reads the material from the intent and fills
 * the labels, the commit click runs onViewClicked to check the quantity against stock, and
 * httpOutStore then sends the request. The screen closes itself only when the server answers with
 * state 1.
 */
package com.elrador.weiyingji;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.elrador.base.BaseActivity;
import com.elrador.clazz.WuMaMaterial;
import com.elrador.constants.Constant;
import com.elrador.internet.CallBackLinstener;
import com.elrador.internet.IntenetRequest;
import com.elrador.internet.Loading;
import com.elrador.utils.ToastUtil;
import com.elrador.utils.WeiboDialogUtils;
import com.lzy.okgo.model.HttpParams;

import org.json.JSONException;
import org.json.JSONObject;

public class WuMaOutStoreActivity extends BaseActivity {


    TextView tvName;
    EditText etCount;
    TextView tvUnit;
    EditText etFrom;
    EditText etBeizhu;
    Button btCommit;
    TextView search;
    TextView tvCount;
    TextView tvUnit2;
    /**
     * Set once in onCreate from the intent; the stock check and the request both read from it.
     */
    private WuMaMaterial wuMaMaterial;
    private Dialog dialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Content view and view binding come before super.onCreate, so the bound fields already
        // exist while the base class's onCreate runs.
        setContentView(R.layout.activity_wu_ma_out_store);
        ButterKnife.bind(this);

        super.onCreate(savedInstanceState);

        // The material travels inside a bundle extra named data, and is itself stored in that
        // bundle under the key data.
        Bundle data = getIntent().getBundleExtra("data");
        wuMaMaterial = (WuMaMaterial) data.getSerializable("data");

        // Without a material the labels keep their layout text.
        if (wuMaMaterial == null) {
            return;
        }

        tvName.setText(wuMaMaterial.getMaterialNameStr());
        tvUnit.setText(wuMaMaterial.getAssistunitName());
        tvCount.setText(wuMaMaterial.getMaterialCount());
        tvUnit2.setText(wuMaMaterial.getAssistunitName());


    }


    public void back(View view) {
        finish();
    }


    /**
     * Rejects an empty quantity, then parses stock and input as integers: with stock 10, an input
     * of 12 shows the shortage toast, 10 passes, and 1.5 falls into the NumberFormatException
     * branch, as does a stock value that is not an integer.
     */
    public void onViewClicked() {
        if(TextUtils.isEmpty(etCount.getText().toString().trim())){
            Toast.makeText(this,"请输入出库数量",Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            if(Integer.parseInt(wuMaMaterial.getMaterialCount())<Integer.parseInt(etCount.getText().toString().trim())){
                Toast.makeText(this,"库存不足",Toast.LENGTH_SHORT).show();
                return;
            }
        } catch (NumberFormatException e) {
            Toast.makeText(this,"请输入正确的出库数量",Toast.LENGTH_SHORT).show();
            return;
        }
        httpOutStore();
    }


    private void httpOutStore() {
        // The loading dialog opened here is closed by whichever callback fires; the user id is
        // empty when none is saved in the user preferences.
        dialog = WeiboDialogUtils.createLoadingDialog(this, "加载中...");
        HttpParams params = new HttpParams();
        SharedPreferences userspf = getSharedPreferences("user", Context.MODE_PRIVATE);
        String userId = userspf.getString("userId", "");
        params.put("orgId", wuMaMaterial.getOrgId());
        params.put("userId", userId);
        params.put("materialTypeA", wuMaMaterial.getMaterialTypeA());
        params.put("materialTypeB", wuMaMaterial.getMaterialTypeB());
        params.put("materialName", wuMaMaterial.getMaterialName());
        params.put("materialCount", etCount.getText().toString().trim());
        params.put("message", etBeizhu.getText().toString().trim());
        // stationId reuses the material's org id, so it carries the same value as orgId.
        params.put("stationId", wuMaMaterial.getOrgId());
        params.put("OrderToAddress", etFrom.getText().toString().trim());

        IntenetRequest.getInstance().load(Loading.JSON_TEXT, this, Constant.delMaterialYqUrl, params, new CallBackLinstener() {

            @Override
            public void onsuccess(String result) {
                if (dialog != null) {
                    WeiboDialogUtils.closeDialog(dialog);
                }
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Only state 1 counts as success and closes the screen; another state shows
                    // the server's message when one is present, and a reply without state only
                    // closes the dialog.
                    if (jsonObject.has("state")) {
                        if (jsonObject.getInt("state") == 1) {
                            ToastUtil.showLongToast("出库成功");
                            finish();
                        } else {
                            if (jsonObject.has("message")) {
                                ToastUtil.showLongToast(jsonObject.getString("message"));
                            }
                        }

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onfail(String e) {
                if (dialog != null) {
                    WeiboDialogUtils.closeDialog(dialog);
                }

            }
        });

    }


}
