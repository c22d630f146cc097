/*
 * Shows an administrator dashboard of totals for one organisation and opens chart, training or
 * station-picker screens from it. onCreateView binds the views, takes the organisation id and name
 * from the "user" SharedPreferences and calls httpData. The httpData callback parses the response
 * into adminMsg and writes its counts into the TextViews. onViewClicked reads that stored adminMsg
 * to decide whether a chart screen has data to show. onActivityResult replaces orgId after a
 * station switch and fetches again, and the request tag lets onDestroyView cancel pending calls
 * before the bound views are cleared.
 */
package com.elrador.newfragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import com.elrador.clazz.AdminMsg;
import com.elrador.constants.Constant;
import com.elrador.utils.ActivityUtil;
import com.elrador.utils.KeyValuePair;
import com.elrador.utils.ToastUtil;
import com.elrador.weiyingji.ChartManActivity;
import com.elrador.weiyingji.ChartMaterialActivity;
import com.elrador.weiyingji.ChartPatrollActivity;
import com.elrador.weiyingji.ChartStationActivity;
import com.elrador.weiyingji.ChartXunChaActivity;
import com.elrador.weiyingji.R;
import com.elrador.weiyingji.TaskSelectUser;
import com.elrador.weiyingji.TrainActivity;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class AdminFragment extends Fragment {


    TextView tvFenshu;//评分数
    TextView tvStationNum;//站点数量
    TextView btnStation;//站点个数
    TextView tvManNum;//人员总数,点击进入已完成人数饼图
    TextView btnMan;//人员
    TextView tvMatrialNum;//物资总数,点击进入物资个数饼图
    TextView btnMatril;//物资
    TextView tvPatrollNum;//巡护人员总数,点击进入已签到人数饼图
    TextView btnPatroll;//巡护
    TextView tvXunchaNum;//巡查总数,点击进入已签到人数饼图
    TextView btnXuncha;//巡查

    TextView tvPoliceNum;
    TextView btnPolice;
    TextView tvStation;//站点名字显示
    TextView tvChanggeStation;

    /**
     * Empty until onCreateView reads it from preferences; it is sent as the query parameter of
     * every fetch and passed to each chart screen.
     */
    private String orgId = "";

    TextView tvTopCount;
    TextView tvEduNum;
    TextView btnEdu;

    TextView tvTopFenshu;
    /**
     * Reused for every chart launch and overwritten per click, so a value can be left over from an
     * earlier click; each branch passes only the pairs it has just set.
     */
    private KeyValuePair keyValuePair = null;
    private KeyValuePair keyValuePair2 = null;
    private KeyValuePair keyValuePair3 = null;
    private KeyValuePair keyValuePair4 = null;
    private KeyValuePair keyValuePair5 = null;
    /**
     * Last parsed dashboard data; it stays null until the first successful response, so every
     * chart button shows the no-data toast until then.
     */
    private AdminMsg adminMsg=null;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_admin, container, false);
        // Must run before tvStation is touched, because the fields are null until the binder fills
        // them.
        ButterKnife.bind(this, view);
        SharedPreferences sp = getActivity().getSharedPreferences("user", Context.MODE_PRIVATE);
        tvStation.setText(sp.getString("orgName", ""));
        // If preferences hold no orgId, the request goes out with an empty orgId parameter.
        orgId = sp.getString("orgId", "");
        httpData();
        return view;
    }


    /**
     * The request is asynchronous; the views change later in onSuccess, not when this method
     * returns.
     */
    private void httpData() {
        // The cache key is fixed rather than built from orgId, so every organisation's response
        // uses the same cache entry.
        OkGo.get(Constant.totalUrl + "?orgId=" + orgId)
                .tag(this)
                .cacheKey("totalUrl")  //为此请求设置缓存key
                .cacheMode(CacheMode.DEFAULT)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        // A null body leaves the previous values on screen.
                        if (s == null)
                            return;
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            Gson gson = new Gson();
                            // getString throws JSONException when "data" is absent; the catch
                            // below absorbs it and the views keep their old text.
                            adminMsg = gson.fromJson(jsonObject.getString("data"), AdminMsg.class);
                            if (adminMsg != null) {
                                // Appending "" turns each count into a String so
                                // setText(CharSequence) is chosen; if a getter returns an int,
                                // passing it bare would select setText(int) and treat the count as
                                // a resource id.
                                tvFenshu.setText(adminMsg.getThanSum()+"");
                                tvManNum.setText(adminMsg.getPersionSum()+"");
                                tvMatrialNum.setText(adminMsg.getMaterialSum()+"");
                                tvPatrollNum.setText(adminMsg.getPatrollersSum()+"");

                                tvStationNum.setText(adminMsg.getStationSum()+"");

                                tvXunchaNum.setText(adminMsg.getXunchaSum()+"");

                                // For example, a stationSum of 12 shows as 辖区站点：12 here and as 12
                                // in tvStationNum.
                                tvTopCount.setText("辖区站点："+adminMsg.getStationSum());

                                tvTopFenshu.setText("当前评分："+adminMsg.getThanSum());

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        // Failures only get the library's default handling, so the dashboard keeps
                        // whatever it showed before.
                        super.onError(call, response, e);
                    }
                });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Showing the fragment again does not refresh the totals; only view creation and a station
        // switch fetch.
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelling before unbinding matters: a response arriving after unbind would call setText
        // on fields that are now null.
        OkGo.getInstance().cancelTag(this);
        ButterKnife.unbind(this);
    }

    public void onViewClicked(View view) {
        // Each chart branch first requires adminMsg and a positive count, else it toasts 暂无数据;
        // this also covers a click before the first response arrives.
        switch (view.getId()) {
            case R.id.btn_station:
                //站点
                ActivityUtil.start(getActivity(), ChartStationActivity.class);
                break;
            case R.id.btn_man:
                //人员
                if (adminMsg != null && adminMsg.getPersionSum() > 0) {
                    // Counts are passed as text, e.g. a persionSum of 40 and a persionNowSum of 25
                    // become "40" and "25" alongside the current orgId.
                    keyValuePair = new KeyValuePair("all", "" + adminMsg.getPersionSum());
                    keyValuePair2 = new KeyValuePair("hasDone", "" + adminMsg.getPersionNowSum());
                    keyValuePair3 = new KeyValuePair("orgId", orgId);
                    ActivityUtil.start(getActivity(), ChartManActivity.class, keyValuePair3,keyValuePair, keyValuePair2);
                } else {
                    ToastUtil.showLongToast("暂无数据");
                }
                break;
            case R.id.btn_matril:
                //物资
                if (adminMsg != null && adminMsg.getMaterialSum() > 0) {
                    keyValuePair = new KeyValuePair("all", "" + adminMsg.getMaterialSum());
                    keyValuePair3 = new KeyValuePair("orgId", orgId);
                    ActivityUtil.start(getActivity(), ChartMaterialActivity.class, keyValuePair,keyValuePair3);
                } else {
                    ToastUtil.showLongToast("暂无数据");
                }
                break;
            case R.id.btn_patroll:
                //巡护
                if (adminMsg != null && adminMsg.getPatrollersSum() > 0) {
                    keyValuePair = new KeyValuePair("all", "" + adminMsg.getPatrollSum());
                    keyValuePair2 = new KeyValuePair("hasDone", "" + adminMsg.getPatrollNowSum());
                    keyValuePair3 = new KeyValuePair("orgId", orgId);
                    ActivityUtil.start(getActivity(), ChartPatrollActivity.class, keyValuePair, keyValuePair2,keyValuePair3);
                } else {
                    ToastUtil.showLongToast("暂无数据");
                }
                break;
            case R.id.btn_xuncha:
                //巡查
                if (adminMsg != null && adminMsg.getXunchaSum() > 0) {
                    keyValuePair = new KeyValuePair("all", "" + adminMsg.getXunchaSum());
                    keyValuePair2 = new KeyValuePair("hasDone", "" + adminMsg.getXunchaNowSum());
                    keyValuePair3 = new KeyValuePair("orgId", orgId);
                    // Besides the total, completed count and orgId, this branch passes two more
                    // adminMsg values to the chart screen.
                    keyValuePair4 = new KeyValuePair("xunchaNot", ""+adminMsg.getXunchaNot());
                    keyValuePair5 = new KeyValuePair("xunchaOkReat", ""+adminMsg.getXunchaOkReat());
                    ActivityUtil.start(getActivity(), ChartXunChaActivity.class, keyValuePair, keyValuePair2, keyValuePair3,keyValuePair4,keyValuePair5);

                } else {
                    ToastUtil.showLongToast("暂无数据");
                }
                break;
            case R.id.tv_changge_station:
                //切换站点

                Intent intent = new Intent(getActivity(), TaskSelectUser.class);
                // Request code 1 is the value onActivityResult checks to recognise the picker's
                // reply.
                startActivityForResult(intent, 1);
                break;
            case R.id.btn_edu:
                //培训
                ActivityUtil.start(getActivity(), TrainActivity.class);
                break;
            default:
                break;
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {

            // A null Intent, as when the picker closes without setting a result, leaves the
            // current station and data in place; resultCode itself is not checked.
            if (data == null)
                return;
            //获取切换的orgId
            orgId = data.getExtras().getString("orgId");
            // The new orgId and orgName live only in this fragment and the label; preferences are
            // not updated, so a recreated view starts from the stored station again.
            String orgName = data.getExtras().getString("orgName");
            tvStation.setText(orgName);
            // Refetching makes both the totals and adminMsg match the newly selected station
            // before the next chart click.
            httpData();
        }

    }

}
