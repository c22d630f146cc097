/*
 * Shows the details and progress timeline of one sos record whose id, time, group name, address,
 * title and bpass arrive as intent extras. initView fills the header and decides which action
 * buttons are visible from bpass and the current user; onResume then calls httpDetail, which
 * fetches the record info and rebuilds the ExpandableListView timeline, newest entry first. The
 * upload and ok buttons open CommitDescibActivity with different flags, the police button posts a
 * ShowEm event and opens NewHomeActivity, and a result code of 2 hides the action buttons.
 */
package com.elrador.weiyingji;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.elrador.adapter.ExpandListAdapter;
import com.elrador.base.BaseActivity;
import com.elrador.clazz.LiuCheng;
import com.elrador.clazz.LiuChengDetail;
import com.elrador.constants.Constant;
import com.elrador.eventbus.ShowEm;
import com.elrador.internet.CallBackLinstener;
import com.elrador.internet.IntenetRequest;
import com.elrador.internet.Loading;
import com.elrador.newfragment.NewHomeActivity;
import com.elrador.utils.ActivityUtil;
import com.elrador.utils.KeyValuePair;
import com.elrador.utils.WeiboDialogUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.model.HttpParams;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class YanAcceptActivity extends BaseActivity {

    TextView tvZuName;
    TextView tvTime;
    TextView tvAdress;
    ExpandableListView elvJindu;
    TextView btnUpload;
    TextView btnOk;
    TextView btnPolice;
    LinearLayout llOk;
    LinearLayout llBtnall;
    /**
     * listAdapter
     */
    private ExpandListAdapter expandAdapter = null;
    /**
     * 数据
     */
    private List<LiuCheng> liuChengList = null;
    /**
     * One child list shared by every timeline group; it is refilled with a single empty
     * LiuChengDetail on each response, so each expanded group shows exactly one child row.
     */
    private List<LiuChengDetail> childList = null;
    /**
     * 跳转传值
     */
    private String sosId = "";
    /**
     * 加载
     */
    private Dialog mWeiboDialog = null;

    /**
     * The two lists are created after initView, which does not touch them, and before onResume
     * runs the first request that fills them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_yan_accept);
        ButterKnife.bind(this);
        super.onCreate(savedInstanceState);
        initView();
        liuChengList = new ArrayList<>();
        childList =new ArrayList<>();
    }

    /**
     * Requests on every resume, so returning from CommitDescibActivity or any other screen reloads
     * the timeline and replaces the adapter.
     */
    @Override
    protected void onResume() {
        super.onResume();
        httpDetail();
    }

    private void initView() {
        // The logged-in userId is compared against the userId extra to decide whether this user
        // sees the ok section.
        SharedPreferences sp = context.getSharedPreferences("user", MODE_PRIVATE);
        String userId = sp.getString("userId", "");
        Intent intent = getIntent();
        tvTime.setText(intent.getStringExtra("time"));
        tvZuName.setText(intent.getStringExtra("groupName"));
        tvAdress.setText(intent.getStringExtra("address"));
        sosId = intent.getStringExtra("id");
        // bpass must be a numeric string extra; 0 and 2 hide the whole button bar, 1 shows it, and
        // any other number leaves the layout's default visibility.
        int bpass = Integer.parseInt(intent.getStringExtra("bpass"));
        switch (bpass) {
            case 0:
            case 2:
                llBtnall.setVisibility(View.GONE);
                break;
            case 1:
                llBtnall.setVisibility(View.VISIBLE);
                // With no userId extra, llOk keeps its layout default; otherwise it is shown only
                // to the matching user.
                if (intent.getStringExtra("userId") != null) {
                    if (userId.equals(intent.getStringExtra("userId"))) {
                        llOk.setVisibility(View.VISIBLE);
                    } else {
                        llOk.setVisibility(View.GONE);
                    }
                }
                // A title containing 在线求助 hides the ok section even for the matching user; title
                // is read without a null check, so in case 1 it is expected to be present.
                if (intent.getStringExtra("title").contains("在线求助")) {
                    llOk.setVisibility(View.GONE);
                }
                break;
        }

    }

    /**
     * Shared click handler for the three buttons, dispatched by view id.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_upload:
                // Upload sends flag 0 together with the sos id and the title extra.
                ActivityUtil.startResult(YanAcceptActivity.this, CommitDescibActivity.class, new KeyValuePair("flag", "0"),
                        new KeyValuePair("id", sosId), new KeyValuePair("title", getIntent().getStringExtra("title")));
                break;
            case R.id.btn_ok:
                // Ok sends flag 1 with the id but, unlike upload, no title.
                ActivityUtil.startResult(YanAcceptActivity.this, CommitDescibActivity.class, new KeyValuePair("id", sosId),
                        new KeyValuePair("flag", "1"));
                break;
            case R.id.btn_police:
                // The ShowEm(1, "") event goes out before NewHomeActivity is started; this screen
                // is not finished.
                EventBus.getDefault().post(new ShowEm(1, ""));
                startActivity(new Intent(YanAcceptActivity.this, NewHomeActivity.class));
                break;
        }
    }

    /**
     * 获取详情
     */
    private void httpDetail() {
        /**
         * 加载
         */
        mWeiboDialog = WeiboDialogUtils.createLoadingDialog(YanAcceptActivity.this, "加载中...");
        //执行请求
        HttpParams params = new HttpParams();
        // Sends the id extra saved by initView, and the title extra as contentType.
        params.put("sosId", sosId);
        params.put("contentType", getIntent().getStringExtra("title"));
        // Parsing runs in two stages: the optional rows object fills the fields used by the
        // processing and completion entries, then the data array becomes the timeline.
        IntenetRequest.getInstance().load(Loading.JSON_TEXT, context, Constant.sosInfoUrl, params, new CallBackLinstener() {
            @Override
            public void onsuccess(String json) {
                //解析详情
                JSONObject jsonObject = null;
                // A body that is not a JSON object leaves jsonObject null, so nothing is rebuilt
                // and only the dialog is closed.
                try {
                    jsonObject = new JSONObject(json);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String userTel = null;
                String userName = null;
                String startTime = null;
                String endTime = null;
                String desib = null;
                String photoName1 = null;
                String photoName2 = null;
                String photoName3 = null;
                String videoName = null;
                // This local shadows the field, so the id from rows reaches only the completion
                // entry and the request id stays unchanged.
                String sosId = null;
                String incidentTime = null;
                if (jsonObject != null) {
                    // optJSONObject is null when rows is missing or not an object, which skips
                    // these fields so they all stay null.
                    if (jsonObject.has("rows") && jsonObject.optJSONObject("rows") != null) {
                        JSONObject rows = null;
                        try {
                            rows = jsonObject.getJSONObject("rows");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Keys are read in this order; the first missing key throws, so values
                        // read before it are kept and later ones stay null.
                        try {
                            startTime = rows.getString("starttimes");
                            endTime = rows.getString("endtimes");
                            photoName1 = rows.getString("yanganPhotoName1");
                            photoName2 = rows.getString("yanganPhotoName2");
                            photoName3 = rows.getString("yanganPhotoName3");
                            videoName = rows.getString("yanganMp4");
                            sosId = rows.getString("id");
                            // getString turns a JSON null into the text "null", which is converted
                            // back to Java null for the end time, description, photo names, video
                            // name and id; userName, userTel and happendedTime are kept as
                            // returned.
                            if (endTime.equals("null")) {
                                endTime = null;
                            }
                            desib = rows.getString("desic");
                            if (desib.equals("null")) {
                                desib = null;
                            }
                            if (photoName1.equals("null")) {
                                photoName1 = null;
                            }
                            if (photoName2.equals("null")) {
                                photoName2 = null;
                            }
                            if (photoName3.equals("null")) {
                                photoName3 = null;
                            }
                            if (videoName.equals("null")) {
                                videoName = null;
                            }
                            if (sosId.equals("null")) {
                                sosId = null;
                            }
                            userName = rows.getString("userName");
                            userTel = rows.getString("userTel");
                            incidentTime = rows.getString("happendedTime");
                        } catch (JSONException e) {
                            userTel = null;
                            e.printStackTrace();
                        }
                    }
                    // The timeline is rebuilt only when the response has a "data" array.
                    if (jsonObject.has("data") && jsonObject.optJSONArray("data") != null) {
                        JSONArray data = null;
                        try {
                            data = jsonObject.getJSONArray("data");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Gson maps each data element to a LiuCheng; these are the uploaded steps
                        // placed between the processing and completion entries.
                        Gson gson = new Gson();
                        List<LiuCheng> liuChengs = gson.fromJson(data.toString(), new TypeToken<List<LiuCheng>>() {
                        }.getType());
                        // Both lists are cleared first so repeated resumes do not stack entries.
                        liuChengList.clear();
                        childList.clear();
                        childList.add(new LiuChengDetail(""));
                        // Every uploaded step gets the shared child list, is marked not final, and
                        // gets the same fixed text.
                        for (int i = 0; i < liuChengs.size(); i++) {
                            liuChengs.get(i).setDetailList(childList);
                            liuChengs.get(i).setEnd(false);
                            liuChengs.get(i).setTextDecrib("上传进度！");
                        }
                        // Built oldest first: the alarm entry with the happened time, then the
                        // processing entry with the handler's name, phone and start time, then the
                        // uploaded steps.
                        liuChengList.add(new LiuCheng(childList,"","",incidentTime,"发生报警！","发生报警！",false));
                        liuChengList.add(new LiuCheng(childList,userName,userTel,startTime,"处理中","开始处理！",false));
                        liuChengList.addAll(liuChengs);
                        // An end time marks the record done: the button bar is hidden and a final
                        // entry flagged true, carrying the description, media names and id, is
                        // appended; otherwise the bar is shown again only when bpass is 1.
                        if (endTime != null) {
                            llBtnall.setVisibility(View.GONE);
                            liuChengList.add(new LiuCheng(childList,userName,userTel,endTime,desib,true,"处理完成！",photoName1,photoName2,photoName3,videoName,sosId));
                        } else if (Integer.parseInt(getIntent().getStringExtra("bpass")) == 1) {
                            llBtnall.setVisibility(View.VISIBLE);
                        }
                        // Reversing puts the newest entry at index 0; e.g. two uploads with an end
                        // time build [alarm, processing, up1, up2, done] and show [done, up2, up1,
                        // processing, alarm].
                        Collections.reverse(liuChengList);
                        // A new adapter is created on each response rather than notifying the
                        // previous one.
                        expandAdapter = new ExpandListAdapter(YanAcceptActivity.this, liuChengList);
                        elvJindu.setAdapter(expandAdapter);
                        //默认展开
                        for (int i = 0; i < liuChengList.size(); i++) {
                            // Every group is expanded here; since group clicks are consumed below,
                            // tapping cannot collapse them.
                            elvJindu.expandGroup(i);
                        }
                        //隐藏默认的group点击箭头
                        elvJindu.setGroupIndicator(null);
                        //不让group点击后自动收起
                        elvJindu.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

                            @Override
                            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                                // Returning true consumes the click so the default expand or
                                // collapse never happens.
                                return true;
                            }
                        });
                        //点击事件
                        elvJindu.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
                            @Override
                            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                                // Nothing opens when an entry has neither a video nor a first
                                // photo name; otherwise the media screen gets the entry's id, with
                                // flag 0 only for a final entry at the top and flag 1 for any
                                // other.
                                if (liuChengList.get(groupPosition).getYanganMp4() == null) {
                                    if (liuChengList.get(groupPosition).getYanganPhotoName1() == null) {

                                    } else {
                                        // After the reverse, position 0 holds the completion entry
                                        // when one exists, so flag 0 goes only to the finished
                                        // record's own media.
                                        if (liuChengList.get(groupPosition).isEnd() && groupPosition == 0) {
                                            ActivityUtil.start(YanAcceptActivity.this, YanGanVideoPictureActivity.class,
                                                    new KeyValuePair("id", liuChengList.get(groupPosition).getId()),
                                                    new KeyValuePair("flag", "0"));
                                        } else {
                                            ActivityUtil.start(YanAcceptActivity.this, YanGanVideoPictureActivity.class,
                                                    new KeyValuePair("id", liuChengList.get(groupPosition).getId()),
                                                    new KeyValuePair("flag", "1"));
                                        }
                                    }
                                } else {
                                    if (liuChengList.get(groupPosition).isEnd() && groupPosition == 0) {
                                        ActivityUtil.start(YanAcceptActivity.this, YanGanVideoPictureActivity.class,
                                                new KeyValuePair("id", liuChengList.get(groupPosition).getId()),
                                                new KeyValuePair("flag", "0"));
                                    } else {
                                        ActivityUtil.start(YanAcceptActivity.this, YanGanVideoPictureActivity.class,
                                                new KeyValuePair("id", liuChengList.get(groupPosition).getId()),
                                                new KeyValuePair("flag", "1"));
                                    }
                                }
                                // Child clicks are always consumed, even when nothing was opened.
                                return true;
                            }
                        });
                    }
                }
                // The dialog closes on every successful callback, including those where parsing
                // found nothing.
                if (mWeiboDialog != null) {
                    WeiboDialogUtils.closeDialog(mWeiboDialog);
                }
            }

            @Override
            public void onfail(String msg) {
                // Failure leaves the previous timeline and adapter in place.
                if (mWeiboDialog != null) {
                    WeiboDialogUtils.closeDialog(mWeiboDialog);
                }
            }
        });
    }

    /**
     * Closes this screen; public with a View parameter so it can serve as a click handler.
     */
    public void back(View view) {
        finish();
    }

    /**
     * Only a non-null result Intent with result code 2 hides the button bar, whatever the
     * requestCode; onActivityResult runs before onResume, whose refetch shows the bar again when
     * there is no end time and bpass is 1.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            if (resultCode == 2) {
                llBtnall.setVisibility(View.GONE);
            }
        }
    }
}
