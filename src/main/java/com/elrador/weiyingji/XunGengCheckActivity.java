/*
 * Shows one patrol point, identified by the code in the launching intent, and lets the user
 * confirm it as patrolled, report it as abnormal, open its photos or edit it. Each resume reloads
 * the point through initData. That method fills the text views, up to three photo slots and the
 * schedule rows, and keeps the parsed point in xunGeng and the photo URLs in pic1 to pic3.
 * onViewClicked reads that state, and httpCheck posts the confirmation and closes the screen on
 * success.
 */
package com.elrador.weiyingji;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.elrador.base.BaseActivity;
import com.elrador.clazz.XunChaRoles;
import com.elrador.clazz.XunGeng;
import com.elrador.constants.Constant;
import com.elrador.internet.CallBackLinstener;
import com.elrador.internet.IntenetRequest;
import com.elrador.internet.Loading;
import com.elrador.utils.ActivityUtil;
import com.elrador.utils.GlideCacheUtil;
import com.elrador.utils.SDFileHelper;
import com.elrador.utils.TimeUtil;
import com.elrador.utils.ToastUtil;
import com.elrador.utils.WeiboDialogUtils;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.lzy.okgo.model.HttpParams;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class XunGengCheckActivity extends BaseActivity {

    TextView tvName;
    TextView tvAddress;
    ImageView btnAddPicture;
    TextView tvDes;
    TextView btnOk;
    TextView btnNo;
    ImageView img1;
    ImageView img2;
    ImageView img3;
    TextView tvPinlv;
    TextView tvDay;
    TextView tvDayPinlv;
    LinearLayout llDay;
    TextView tvNight;
    TextView tvNightPinlv;
    LinearLayout llNight;

    /**
     * The point code from the launching intent. It is sent as keepWatchCode when loading and as
     * partrollId when confirming, and it is copied onto each loaded point.
     */
    private String mcode = null;
    private XunGeng xunGeng = null;
    /**
     * URLs of the photos in slots one to three, or null when that slot is empty; a tap on an empty
     * slot opens nothing.
     */
    private String pic1 = null, pic2 = null, pic3 = null;
    private Dialog mWeiboDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_xun_geng_check);
        ButterKnife.bind(this);
        super.onCreate(savedInstanceState);
        GlideCacheUtil.getInstance().clearImageAllCache(this);
        mcode = getIntent().getStringExtra("mcode");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading here rather than in onCreate refreshes the point each time the screen comes back
        // to the front, for example after the edit screen it opens finishes.
        initData(mcode);
    }

    private void initData(String mcode) {
        mWeiboDialog = WeiboDialogUtils.createLoadingDialog(this, "加载中...");
        HttpParams params = new HttpParams();
        params.put("keepWatchCode", mcode);
        params.put("ordId", this.getSharedPreferences("user", MODE_PRIVATE).getString("orgId", ""));
        IntenetRequest.getInstance().load(Loading.JSON_TEXT, this, Constant.keepWatchCodeUrl, params, new CallBackLinstener() {
            @Override
            public void onsuccess(String result) {
                // The dialog is closed before parsing, so it goes away even when the response
                // cannot be parsed. A JSONException is ignored and leaves the views as they were.
                if (mWeiboDialog != null) {
                    WeiboDialogUtils.closeDialog(mWeiboDialog);
                }
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    Gson gson = new Gson();
                    xunGeng = gson.fromJson(jsonObject.getString("data"), XunGeng.class);
                    if (xunGeng != null) {
                        // The code is copied onto the point because the update path hands this
                        // object to the edit screen.
                        xunGeng.setXunChaCode(XunGengCheckActivity.this.mcode);
                        tvAddress.setText(xunGeng.getPlace());
                        tvDes.setText(xunGeng.getPartrollDesc());
                        tvName.setText(xunGeng.getPartrollName());
                        List<String> pattrollPhotoList = xunGeng.getPattrollPhotoList();
                        SDFileHelper sdFileHelper = new SDFileHelper(XunGengCheckActivity.this);
                        // All slots and pic fields are reset first so photos from an earlier load
                        // do not survive a reload that returns fewer. For example, two photos
                        // before and one now leaves only img1 filled and pic2 null.
                        img1.setImageDrawable(null);
                        img2.setImageDrawable(null);
                        img3.setImageDrawable(null);
                        pic1 = null;
                        pic2 = null;
                        pic3 = null;
                        // For a list of one to three URLs, exactly one of these blocks runs. It
                        // fills that many slots in order and saves the URLs as a.png, b.png and
                        // c.png. An empty list, or one with more than three URLs, leaves every
                        // slot empty.
                        if (pattrollPhotoList.size() == 1) {
                            sdFileHelper.savePicture("a.png", pattrollPhotoList.get(0));
                            Glide.with(XunGengCheckActivity.this).load(pattrollPhotoList.get(0)).into(img1);
                            pic1 = pattrollPhotoList.get(0);
                        }
                        if (pattrollPhotoList.size() == 2) {
                            sdFileHelper.savePicture("a.png", pattrollPhotoList.get(0));
                            sdFileHelper.savePicture("b.png", pattrollPhotoList.get(1));
                            Glide.with(XunGengCheckActivity.this).load(pattrollPhotoList.get(0)).into(img1);
                            Glide.with(XunGengCheckActivity.this).load(pattrollPhotoList.get(1)).into(img2);
                            pic1 = pattrollPhotoList.get(0);
                            pic2 = pattrollPhotoList.get(1);
                        }
                        if (pattrollPhotoList.size() == 3) {
                            sdFileHelper.savePicture("a.png", pattrollPhotoList.get(0));
                            sdFileHelper.savePicture("b.png", pattrollPhotoList.get(1));
                            sdFileHelper.savePicture("c.png", pattrollPhotoList.get(2));
                            Glide.with(XunGengCheckActivity.this).load(pattrollPhotoList.get(0)).into(img1);
                            Glide.with(XunGengCheckActivity.this).load(pattrollPhotoList.get(1)).into(img2);
                            Glide.with(XunGengCheckActivity.this).load(pattrollPhotoList.get(2)).into(img3);
                            pic1 = pattrollPhotoList.get(0);
                            pic2 = pattrollPhotoList.get(1);
                            pic3 = pattrollPhotoList.get(2);
                        }
                        List<XunChaRoles> xunChaRoles = xunGeng.getXunChaRoles();
                        // One rule hides the day and night rows and builds a single frequency line
                        // from its name. Two rules show both rows and put the first rule's name in
                        // tvPinlv. Any other count leaves these views as they were.
                        if (xunChaRoles.size() == 1) {
                            tvPinlv.setText("每" + xunChaRoles.get(0).getName() + "巡查一次");
                            llDay.setVisibility(View.GONE);
                            llNight.setVisibility(View.GONE);
                        } else if (xunChaRoles.size() == 2) {
                            llDay.setVisibility(View.VISIBLE);
                            llNight.setVisibility(View.VISIBLE);
                            tvPinlv.setText(xunChaRoles.get(0).getName());
                            for (int i = 0; i < xunChaRoles.size(); i++) {
                                // A rule with state "0" fills the day row and any other state
                                // fills the night row, so if two rules share a state, the later
                                // one overwrites that row. Start and end are shown as hours taken
                                // from the rule's timestamps.
                                if (xunChaRoles.get(i).getState().equals("0")) {
                                    tvDay.setText(TimeUtil.getHoursByTimestams(xunChaRoles.get(i).getStartTime()) + "至" + TimeUtil.getHoursByTimestams(xunChaRoles.get(i).getEndTime()));
                                    tvDayPinlv.setText(xunChaRoles.get(i).getReat());
                                } else {
                                    tvNightPinlv.setText(xunChaRoles.get(i).getReat());
                                    tvNight.setText(TimeUtil.getHoursByTimestams(xunChaRoles.get(i).getStartTime()) + "至" + TimeUtil.getHoursByTimestams(xunChaRoles.get(i).getEndTime()));
                                }
                            }
                        }
                    }
                } catch (JSONException e) {
                }
            }

            // On failure only the dialog is closed; the views keep whatever an earlier load
            // showed.
            @Override
            public void onfail(String error) {
                if (mWeiboDialog != null) {
                    WeiboDialogUtils.closeDialog(mWeiboDialog);
                }
            }
        });
    }

    public void back(View view) {
        finish();
    }

    /**
     * This intent is built on every tap but is started only by the image cases, each of which
     * passes its slot's URL as the data extra.
     */
    public void onViewClicked(View view) {
        Intent intent = new Intent(XunGengCheckActivity.this, FillImageUrlActivity.class);
        switch (view.getId()) {
            case R.id.btn_ok:
                httpCheck();
                break;
            case R.id.btn_no:
                // Nothing happens until a load has set xunGeng. A point whose status is already
                // "2" is refused with a toast. Otherwise the report screen opens with the shown
                // name and address and the code, and this screen closes.
                if (xunGeng != null) {
                    if (xunGeng.getPartrollStatus().equals("2")) {
                        ToastUtil.showLongToast("该点位异常已上报，无需再次上报!");
                        return;
                    }
                    Intent intent1 = new Intent(XunGengCheckActivity.this, Observe.class);
                    intent1.putExtra("des", "异常上报");
                    intent1.putExtra("address", tvAddress.getText().toString());
                    intent1.putExtra("name", tvName.getText().toString());
                    intent1.putExtra("code", mcode);
                    startActivity(intent1);
                    finish();
                }

                break;
            case R.id.img_1:
                if (pic1 != null) {
                    intent.putExtra("data", pic1);
                    startActivity(intent);
                }
                break;
            case R.id.img_2:
                if (pic2 != null) {
                    intent.putExtra("data", pic2);
                    startActivity(intent);
                }
                break;
            case R.id.img_3:
                if (pic3 != null) {
                    intent.putExtra("data", pic3);
                    startActivity(intent);
                }

                break;
            case R.id.update:
                // Only a stored position of "1" or "5" opens the edit screen with the loaded
                // point; an empty or missing position gets the refusal toast.
                String position = getSharedPreferences("user", MODE_PRIVATE).getString("position", "");
                if (position.equals("1") || position.equals("5")) {
                    ActivityUtil.startObject(this, XunGengEditActivity.class, xunGeng);
                } else {
                    Toast.makeText(this, "仅站长可修改！", Toast.LENGTH_LONG).show();
                }
                break;
        }
    }

    /**
     * 正常巡查
     */
    private void httpCheck() {
        // Uses the stored login name and org id, and the name tvName shows at this moment, so a
        // confirm made before the load finishes sends whatever tvName holds.
        mWeiboDialog = WeiboDialogUtils.createLoadingDialog(this, "加载中...");
        SharedPreferences sp = getSharedPreferences("user", MODE_PRIVATE);
        String loginName = sp.getString("loginName", "");// 登录名
        String orgId = sp.getString("orgId", ""); //部门编号
        HttpParams params = new HttpParams();
        params.put("creator", loginName);
        params.put("partrollId", mcode);
        params.put("partrollName", tvName.getText().toString());
        params.put("partrollStatus", 1); //1正常巡查 2异常上报
        params.put("orgId", orgId);
        IntenetRequest.getInstance().load(Loading.JSON_TEXT, this, Constant.saveKeepWatchUrl, params, new CallBackLinstener() {
            @Override
            public void onsuccess(String result) {
                if (mWeiboDialog != null) {
                    WeiboDialogUtils.closeDialog(mWeiboDialog);
                }
                // Success is decided by the raw response containing the text true anywhere. On
                // success the screen closes; otherwise it stays open so the user can try again.
                if (result.contains("true")) {
                    ToastUtil.showLongToast("巡查成功！");
                    finish();
                } else {
                    ToastUtil.showLongToast("巡查失败！");
                }
            }

            @Override
            public void onfail(String error) {
                // A network failure only closes the dialog, with no message, and leaves the screen
                // open.
                if (mWeiboDialog != null) {
                    WeiboDialogUtils.closeDialog(mWeiboDialog);
                }
            }
        });
    }
}
