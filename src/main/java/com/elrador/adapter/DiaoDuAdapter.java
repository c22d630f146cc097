/*
 * Lists candidate stations for the SOS identified by sosId and lets the user dispatch one. getView
 * fills each row from a DiaoDu and sets up its button from the depict text. Tapping an active
 * button calls diaoDu, which opens a loading dialog, sends the org, station and sosId to the
 * dispatch URL, and closes the dialog when either callback runs. mWeiboDialog is adapter-wide
 * state shared by every row's request.
 */
package com.elrador.adapter;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.elrador.clazz.DiaoDu;
import com.elrador.constants.Constant;
import com.elrador.internet.CallBackLinstener;
import com.elrador.internet.IntenetRequest;
import com.elrador.internet.Loading;
import com.elrador.utils.ToastUtil;
import com.elrador.utils.WeiboDialogUtils;
import com.elrador.weiyingji.R;
import com.lzy.okgo.model.HttpParams;

import java.util.List;

public class DiaoDuAdapter extends BaseAdapter {

    private Context context;
    private List<DiaoDu> list;
    /**
     * Overwritten by each diaoDu call, so a callback closes whichever dialog was created most
     * recently.
     */
    private Dialog mWeiboDialog = null;
    private String sosId;

    public DiaoDuAdapter(Context context, List<DiaoDu> diaoDus, String sosId) {
        this.context = context;
        this.list = diaoDus;
        this.sosId = sosId;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // No holder is kept in the tag, so the views are looked up again on every call, whether
        // the row is new or reused.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_diao_du, null);
        }
        TextView station_name = (TextView) convertView.findViewById(R.id.tv_station_name);
        TextView tv_org = (TextView) convertView.findViewById(R.id.tv_org);
        TextView tv_distans = convertView.findViewById(R.id.tv_distants);
        TextView tv_man_count = convertView.findViewById(R.id.tv_man_count);
        TextView tv_material_count = convertView.findViewById(R.id.tv_material_count);
        TextView tv_adress = convertView.findViewById(R.id.tv_adress);
        final Button btn_diaodu = (Button) convertView.findViewById(R.id.btn_diaodu);
        final DiaoDu diaoDu = list.get(position);
        tv_adress.setText(diaoDu.getAddressDetail());
        tv_distans.setText(diaoDu.getDistance());
        // Concatenating with an empty string hands setText a CharSequence whatever type the count
        // has.
        tv_man_count.setText(diaoDu.getUserCount() + "");
        tv_material_count.setText(diaoDu.getMaterialCount() + "");
        tv_org.setText(diaoDu.getOrgName());
        station_name.setText(diaoDu.getStationName());
        // When getDepict() is null the button has no listener, but a recycled row keeps the text
        // and color it last had.
        btn_diaodu.setOnClickListener(null);
        if (diaoDu.getDepict() != null) {
            // A depict containing "已调度" is shown as-is in grey, without a listener. Any
            // other non-null depict shows "调度" in yellow, and tapping it sends the request.
            if (diaoDu.getDepict().contains("已调度")) {
                btn_diaodu.setOnClickListener(null);
                btn_diaodu.setText(diaoDu.getDepict());
                btn_diaodu.setTextColor(context.getResources().getColor(R.color.text_grey));
            } else {
                btn_diaodu.setText("调度");
                btn_diaodu.setTextColor(context.getResources().getColor(R.color.myYellow));
                btn_diaodu.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        diaoDu(diaoDu.getStationId(), diaoDu.getOrgId(), btn_diaodu);
                    }
                });
            }
        }
        return convertView;
    }

    /**
     * The tapped button is passed in so the success callback can relabel that row directly.
     */
    private void diaoDu(String stationId, String orgId, final Button btn_diaodu) {
        mWeiboDialog = WeiboDialogUtils.createLoadingDialog(context, "调度中...");
        HttpParams params = new HttpParams();
        params.put("orgId", orgId);
        params.put("stationId", stationId);
        params.put("sosId", sosId);
        IntenetRequest.getInstance().load(Loading.JSON_TEXT, context, Constant.dispatchPersonUrl, params, new CallBackLinstener() {
            @Override
            public void onsuccess(String json) {
                if (mWeiboDialog != null) {
                    WeiboDialogUtils.closeDialog(mWeiboDialog);
                }

                // Success is judged only by the raw response containing "true" anywhere; e.g. a
                // body {"ok":true} relabels the button "已调度", while anything else just shows the
                // failure toast.
                if(json.contains("true")) {
                    ToastUtil.showLongToast("调度成功");
                    // Only the label changes here; the listener and yellow color stay until
                    // getView binds this row again.
                    btn_diaodu.setText("已调度");
                } else  {
                    ToastUtil.showLongToast("调度失败");
                }
            }

            @Override
            public void onfail(String json) {
                if (mWeiboDialog != null) {
                    WeiboDialogUtils.closeDialog(mWeiboDialog);
                }
            }
        });
    }
}
