/*
 * Shows one patrol report, passed in as the "patroll" extra, and lets the user act on it. onCreate
 * binds the views, fills the header from patroll and starts the requests. httpData loads the media
 * addresses, the address and up to three images, and for type code "17" httpFangYi also loads the
 * personal health fields. The "isAccept" extra picks which row is shown: the accept row (accept,
 * ignore, false report) or the processing row. Each accept-row action calls the server and, on an
 * errormsg of "true", posts a DangerChange event and closes; yes and no instead hand the report's
 * fields to UpdateDangerActivity.
 */
package com.elrador.weiyingji;

import android.app.Dialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import cn.jzvd.JZVideoPlayer;

import com.elrador.clazz.FangYi;
import com.elrador.clazz.RecordingItem;
import com.elrador.constants.Constant;
import com.elrador.eventbus.DangerChange;
import com.elrador.hibernate.Patroll;
import com.elrador.internet.CallBackLinstener;
import com.elrador.internet.IntenetRequest;
import com.elrador.internet.Loading;
import com.elrador.upload.CommandPhotoUtil;
import com.elrador.upload.CustomScrollGridView;
import com.elrador.upload.GridAdapter;
import com.elrador.upload.PhotoSystemOrShoot;
import com.elrador.utils.ActivityUtil;
import com.elrador.utils.KeyValuePair;
import com.elrador.utils.ToastUtil;
import com.elrador.utils.WeiboDialogUtils;
import com.elrador.view.MyVideo;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.lzy.okgo.model.HttpParams;

import de.greenrobot.event.EventBus;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 详情
 */
public class Details extends AppCompatActivity {

    // 以下控件由 Details$$ViewBinder 绑定
    MyVideo video;
    LinearLayout llVideo;
    ImageView btnPlay;
    LinearLayout llSound;
    Button btnJieshou;
    Button btnHulue;
    Button btnXujia;
    LinearLayout llJieshou;
    RelativeLayout llChuli;
    TextView tvInitParllType;
    LinearLayout layoutInitType;
    LinearLayout llImages;
    TextView tvRecord;
    TextView tvMan;
    TextView tvTiwen;
    LinearLayout llTiwen;
    TextView tvName;
    TextView tvSex;
    TextView tvIcCard;
    TextView tvPhone;
    TextView tvNowAddress;
    LinearLayout llFangyi;
    ImageView ivCallPhone;
    TextView tvBingli;
    LinearLayout llBingli;
    TextView tvKesou;
    LinearLayout llKesou;
    TextView tvDes;

    /**
     * The report being shown. It is set once in onCreate from the intent, and later changed only
     * by httpData's address update.
     */
    private Patroll patroll;

    private ImageView img1;
    private ImageView img2;
    private ImageView img3;
    private TextView first;
    private TextView type;
    private TextView tv_src_address;//隐患来源地址

    private String m_stype;
    /**
     * Holds the loading dialog currently open. Each status action replaces it with a new dialog,
     * and every response closes whichever dialog it points to at that moment.
     */
    private Dialog mWeiboDialog = null;
    private Dialog mDlgLogin = null;
    boolean num = false;

    /**
     * Runs on the thread that created the activity. Messages 0 and 1 both close the loading dialog
     * if there is one and show a long toast; any other what value is ignored.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0://链接服务器失败
                    if (null != mWeiboDialog) {
                        WeiboDialogUtils.closeDialog(mWeiboDialog);
                    }
                    Toast.makeText(Details.this, "连接服务失败！", Toast.LENGTH_LONG).show();
                    break;
                case 1://获取图片失败
                    if (null != mWeiboDialog) {
                        WeiboDialogUtils.closeDialog(mWeiboDialog);
                    }
                    Toast.makeText(Details.this, "获取图片失败！", Toast.LENGTH_LONG).show();
                    break;
            }
        }
    };

    /**
     * Every exit path stops this player and sets it to null, so a later path finds no player and
     * skips the stop.
     */
    MediaPlayer mediaPlayer = null;
    /**
     * These hold values from the last httpData response. They are reset to null at the start of
     * each success callback, and may hold the literal text "null", which the show/hide checks
     * treat as absent.
     */
    private String videoUrl = null;
    private String mp3Url = null;
    private String pic1 = null;
    private String pic2 = null;
    private String pic3 = null;
    /**
     * The customized type label. It stays "" unless a response for a report whose type label
     * contains 其他 carries one.
     */
    private String initParllType = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // ButterKnife.bind has to come right after setContentView, because the lines below read
        // llChuli, llJieshou and other bound fields, which are null until bind runs.
        setContentView(R.layout.re_details);
        ButterKnife.bind(this);
        mDlgLogin = new Dialog(this);
        mDlgLogin.requestWindowFeature(Window.FEATURE_NO_TITLE);

        Intent intent = getIntent();
        // Every later step dereferences patroll without a check, so this screen needs the
        // "patroll" extra.
        patroll = (Patroll) intent.getSerializableExtra("patroll");
        m_stype = intent.getStringExtra("stype");
        String isAccept = intent.getStringExtra("isAccept");
        // Only the exact string "no" shows the accept row. A missing extra (null) or any other
        // value shows the processing row.
        if ("no".equals(isAccept)) {
            llChuli.setVisibility(View.GONE);
            llJieshou.setVisibility(View.VISIBLE);
        } else {
            llJieshou.setVisibility(View.GONE);
            llChuli.setVisibility(View.VISIBLE);
        }

        img1 = (ImageView) findViewById(R.id.img_1);
        img2 = (ImageView) findViewById(R.id.img_2);
        img3 = (ImageView) findViewById(R.id.img_3);

        // The dialog is created before any request starts, so httpData's callbacks can close it on
        // success or failure.
        mWeiboDialog = WeiboDialogUtils.createLoadingDialog(this, "加载中...");

        //顶部信息
        first = (TextView) findViewById(R.id.tv_first);
        // type is filled here, before httpData runs, because the response handler reads its text
        // to decide whether to show the customized type.
        type = (TextView) findViewById(R.id.tv_type);
        TextView des = (TextView) findViewById(R.id.tv_des);
        tvMan.setText(patroll.getCreator());
        first.setText(patroll.getCommitDate());
        type.setText(patroll.getPatrollTypeName());
        des.setText(patroll.getPatrollDesc());

        // The type code is compared as a string. A null code falls to the else branch and hides
        // the four health sections, so httpFangYi is not called.
        if ("17".equals(patroll.getPatrollTypeCode())) {
            llTiwen.setVisibility(View.VISIBLE);
            llBingli.setVisibility(View.VISIBLE);
            llKesou.setVisibility(View.VISIBLE);
            llFangyi.setVisibility(View.VISIBLE);
            httpFangYi();
        } else {
            llTiwen.setVisibility(View.GONE);
            llFangyi.setVisibility(View.GONE);
            llBingli.setVisibility(View.GONE);
            llKesou.setVisibility(View.GONE);
        }

        // First filled from patroll; the httpData response later overwrites it with the server's
        // address.
        tv_src_address = ((TextView) findViewById(R.id.tv_src_address));
        tv_src_address.setText(patroll.getAddress());

        // initUI must run before addPlus, because initUI finds mGridView and addPlus gives it its
        // adapter.
        initUI();

        addPlus();

        httpData();
    }

    /**
     * 获取防疫数据
     */
    private void httpFangYi() {
        // Sends the report id under the key "uuid". The callback fills the health rows only when
        // the response JSON has a "data" key, and leaves them untouched otherwise.
        HttpParams params = new HttpParams();
        params.put("uuid", patroll.getPatrollId());
        IntenetRequest.getInstance().load(Loading.JSON_TEXT, Details.this, Constant.getUUidToUrl, params,
                new CallBackLinstener() {
                    @Override
                    public void onsuccess(String s) {
                        try {
                            JSONObject obj = new JSONObject(s);
                            if (obj.has("data")) {
                                String data = obj.getString("data");
                                // getString gives the text "null" for a JSON null, and Gson turns
                                // that into a null object. So {"data":null} hides all four health
                                // sections.
                                final FangYi fangYi = new Gson().fromJson(data, FangYi.class);
                                if (fangYi == null) {
                                    llTiwen.setVisibility(View.GONE);
                                    llFangyi.setVisibility(View.GONE);
                                    llBingli.setVisibility(View.GONE);
                                    llKesou.setVisibility(View.GONE);
                                    return;
                                }

                                // "0" shows 是 and any other value, null included, shows 否; the
                                // cough field below follows the same rule.
                                if ("0".equals(fangYi.getBegma())) {
                                    tvBingli.setText("是");
                                } else {
                                    tvBingli.setText("否");
                                }
                                if ("0".equals(fangYi.getAche())) {
                                    tvKesou.setText("是");
                                } else {
                                    tvKesou.setText("否");
                                }
                                // Overwrites the creator name that onCreate put into tvMan.
                                tvMan.setText(fangYi.getCreatorName());
                                // When the temperature is absent the row keeps its layout text.
                                // Otherwise the "" + turns the value into its string form.
                                if (fangYi.getTemp() != null) {
                                    tvTiwen.setText("" + fangYi.getTemp());
                                }

                                tvName.setText(fangYi.getCreatorName());//用户姓名
                                // "0" shows 男; anything else, null included, shows 女.
                                if ("0".equals(fangYi.getGender())) { //性别
                                    tvSex.setText("男");
                                } else {
                                    tvSex.setText("女");
                                }
                                tvNowAddress.setText(fangYi.getThisaddress());
                                tvIcCard.setText(fangYi.getIdNumber());
                                tvPhone.setText(fangYi.getPhone());

                                // This code attaches the dial listener only once the data arrives,
                                // so until then the icon gets no listener from here.
                                ivCallPhone.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // ACTION_DIAL opens the dialer with the tel: URI filled
                                        // in; the user still has to place the call.
                                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + fangYi.getPhone()));
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        startActivity(intent);
                                    }
                                });
                            }
                        } catch (JSONException e) {
                            // A parse failure is only printed, and the sections keep whatever they
                            // already showed.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onfail(String s) {
                    }
                });
    }

    /**
     * Finds the photo grid and wires btnPlay to the recording address held in mp3Url at the moment
     * of the tap.
     */
    private void initUI() {
        mGridView = (CustomScrollGridView) findViewById(R.id.gv_reob);
        btnPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This player only reads the duration for RecordingItem and is released right
                // after. PlaybackDialogFragment does the actual playing.
                MediaPlayer mp = new MediaPlayer();
                try {
                    // prepare() is synchronous, so it returns only once the source has been read
                    // far enough to know its duration. An IOException releases the player and
                    // shows the not-found toast.
                    mp.setDataSource("http://" + mp3Url);
                    mp.prepare();
                } catch (IOException e) {
                    mp.release();
                    ToastUtil.showLongToast("未找到录音文件");
                    return;
                }
                RecordingItem item = new RecordingItem();
                item.setFilePath("http://" + mp3Url);
                // getDuration gives milliseconds, and it is read before release because a released
                // player can no longer report it.
                item.setLength(mp.getDuration());
                mp.release();
                if (mp3Url != null) {
                    PlaybackDialogFragment fragment = PlaybackDialogFragment.newInstance(item);
                    fragment.show(getSupportFragmentManager(),
                            PlaybackDialogFragment.class.getSimpleName());
                } else {
                    ToastUtil.showLongToast("未找到录音文件");
                }
            }
        });
    }

    private CustomScrollGridView mGridView;
    private GridAdapter gridAdapter;
    private PhotoSystemOrShoot selectPhoto;
    private CommandPhotoUtil commandPhoto;

    /**
     * The adapter and the picker are made first because CommandPhotoUtil takes both, together with
     * the grid.
     */
    private void addPlus() {
        gridAdapter = new GridAdapter(Details.this, 3);
        mGridView.setAdapter(gridAdapter);

        // The anonymous subclass sends the picker's request through this activity, so the result
        // comes back to onActivityResult below.
        selectPhoto = new PhotoSystemOrShoot(Details.this) {
            @Override
            public void onStartActivityForResult(Intent intent, int requestCode) {
                Details.this.startActivityForResult(intent, requestCode);
            }
        };
        commandPhoto = new CommandPhotoUtil(Details.this, mGridView, gridAdapter, selectPhoto);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (selectPhoto != null) {
            // Every result goes to getPhotoResultPath, whatever its requestCode. TextUtils.isEmpty
            // covers both null and "", so an empty result adds nothing to the grid.
            String imageString = selectPhoto.getPhotoResultPath(requestCode, resultCode, data);
            if (!TextUtils.isEmpty(imageString)) {
                commandPhoto.showGridPhoto(imageString);
            }
        }
    }


    /**
     * 返回
     *
     * @param v
     */
    public void back(View v) {
        // The player is stopped and cleared before finish, so its sound does not outlast the
        // screen.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer = null;
        }
        this.finish();
    }

    /**
     * 属实
     *
     * @param btnSubmit
     */
    public void yes(View btnSubmit) {
        // Any player is stopped first, then videos are released, and only then does
        // UpdateDangerActivity open.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer = null;
        }
        // 释放视频播放
        try {
            // A NullPointerException from the release is swallowed, so the next screen still
            // opens.
            JZVideoPlayer.releaseAllVideos();
        } catch (NullPointerException e) {
        }
        // UpdateDangerActivity reads these extras: data is "yes" here, followed by the report id,
        // address, type code and type name. data6 is the text tvInitParllType shows, which
        // httpData sets only for a customized type.
        ActivityUtil.start(this, UpdateDangerActivity.class,
                new KeyValuePair("data", "yes"),
                new KeyValuePair("data2", patroll.getPatrollId()),
                new KeyValuePair("data3", patroll.getAddress()),
                new KeyValuePair("data4", patroll.getPatrollTypeCode()),
                new KeyValuePair("data5",patroll.getPatrollTypeName()),
                new KeyValuePair("data6", tvInitParllType.getText().toString()));
    }

    /**
     * 不属实
     *
     * @param btnNo
     */
    public void no(View btnNo) {
        // Same steps and keys as yes; only the data extra differs, being "no".
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer = null;
        }
        // 释放视频播放
        try {
            JZVideoPlayer.releaseAllVideos();
        } catch (NullPointerException e) {
        }
        ActivityUtil.start(this, UpdateDangerActivity.class,
                new KeyValuePair("data", "no"),
                new KeyValuePair("data2", patroll.getPatrollId()),
                new KeyValuePair("data3", patroll.getAddress()),
                new KeyValuePair("data4", patroll.getPatrollTypeCode()),
                new KeyValuePair("data5",patroll.getPatrollTypeName()),
                new KeyValuePair("data6", tvInitParllType.getText().toString()));
    }

    /**
     * 巡堪点数据
     */
    private void httpData() {
        // Sends the report id under the key "partrollId", the same key the three status requests
        // use.
        HttpParams params = new HttpParams();
        params.put("partrollId", patroll.getPatrollId());
        IntenetRequest.getInstance().load(Loading.JSON_TEXT, Details.this, Constant.HiddenDangerInfoUrl, params, new CallBackLinstener() {
            @Override
            public void onsuccess(String s) {
                // Cleared first, so values from an earlier response never show if this one lacks
                // them or fails to parse.
                videoUrl = null;
                mp3Url = null;
                pic1 = null;
                pic2 = null;
                pic3 = null;
                JSONArray jsonArray = null;
                try {
                    JSONObject object = new JSONObject(s);
                    // This is a raw substring test on the text. If the key is absent or is not an
                    // array, getJSONArray throws and the catch skips the rest of the parsing.
                    if (s.contains("data")) {
                        jsonArray = object.getJSONArray("data");
                        // An empty array prints as "[]", two characters, so it is skipped. Only
                        // the first element is read below.
                        if (jsonArray.toString().length() > 5) {
                            //定制化巡堪场景应用
                            if (type.getText().toString().contains("其他")) {
                                // Reached only when the shown type label contains 其他. A JSON null
                                // comes back from getString as "null" and is not displayed.
                                initParllType = jsonArray.getJSONObject(0)
                                        .getString("customized");
                                if (initParllType != null && !"null".equals(initParllType)) {
                                    tvInitParllType.setText(initParllType);
                                    layoutInitType.setVisibility(View.VISIBLE);
                                }
                            }

                            // getString turns a JSON null into the text "null", which is why the
                            // checks after the parse compare against "null" as well as null.
                            videoUrl = jsonArray.getJSONObject(0).getString("partroll_mp4");//视频
                            mp3Url = jsonArray.getJSONObject(0).getString("partroll_mp3");//音频
                            String address = jsonArray.getJSONObject(0).getString("address");//巡堪地址
                            tv_src_address.setText(address);
                            // This keeps patroll in step, so yes() and no() pass the server's address.
                            patroll.setAddress(address);

                            String images = jsonArray.getJSONObject(0).getString("images");//图片
                            // A value with no comma hides the image row, and all three image
                            // fields stay null.
                            if (images.contains(",")) {
                                llImages.setVisibility(View.VISIBLE);
                                // The first character is dropped before splitting. Example: ",a,b"
                                // becomes "a,b" and splits into pic1 = a and pic2 = b, while ",a"
                                // becomes "a", so pic1 = a. Every entry from the third on goes to
                                // pic3, so the last of them is kept.
                                String substring = images.substring(1, images.length());
                                if (substring.contains(",")) {
                                    String[] split = substring.split(",");
                                    for (int i = 0; i < split.length; i++) {
                                        if (i == 0) {
                                            pic1 = split[i];
                                        } else if (i == 1) {
                                            pic2 = split[i];
                                        } else {
                                            pic3 = split[i];
                                        }
                                    }
                                } else {
                                    pic1 = substring;
                                }
                            } else {
                                llImages.setVisibility(View.GONE);
                            }
                        }
                    }
                } catch (JSONException e) {

                }
                // This runs after the try even when parsing fails; the media rows are then hidden
                // and the dialog still closes.
                if (videoUrl != null && !videoUrl.equals("null")) {
                    llVideo.setVisibility(View.VISIBLE);
                    video.setUp("http://" + videoUrl, JZVideoPlayer.SCREEN_WINDOW_NORMAL, "视频");
                } else {
                    llVideo.setVisibility(View.GONE);
                }

                // An image view whose pic is null gets neither an image nor a listener from this
                // response.
                if (pic1 != null) {
                    Glide.with(Details.this).load(pic1).into(img1);
                    img1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The listener reads pic1 when the view is tapped, not when the
                            // listener is attached, and passes it to FillImageUrlActivity under
                            // "data".
                            Intent intent = new Intent(Details.this, FillImageUrlActivity.class);
                            intent.putExtra("data", pic1);
                            startActivity(intent);
                        }
                    });
                }
                if (pic2 != null) {
                    Glide.with(Details.this).load(pic2).into(img2);
                    img2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(Details.this, FillImageUrlActivity.class);
                            intent.putExtra("data", pic2);
                            startActivity(intent);
                        }
                    });
                }
                if (pic3 != null) {
                    Glide.with(Details.this).load(pic3).into(img3);
                    img3.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(Details.this, FillImageUrlActivity.class);
                            intent.putExtra("data", pic3);
                            startActivity(intent);
                        }
                    });
                }

                // llSound decides whether btnPlay can be reached, and the text "null" counts as no
                // audio.
                if (mp3Url != null && !mp3Url.equals("null")) {
                    llSound.setVisibility(View.VISIBLE);
                } else {
                    llSound.setVisibility(View.GONE);
                }

                // Closed last, after the view updates, whether or not parsing succeeded.
                if (null != mWeiboDialog) {
                    WeiboDialogUtils.closeDialog(mWeiboDialog);
                }
            }

            @Override
            public void onfail(String s) {
                // A failed request only closes the dialog: no message is shown and the media rows
                // keep their layout visibility.
                if (null != mWeiboDialog) {
                    WeiboDialogUtils.closeDialog(mWeiboDialog);
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // backPress() returns true when the video player has handled the key itself, and the
        // activity then stays open.
        if (JZVideoPlayer.backPress()) {
            return;
        }
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer = null;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Videos are released whenever the screen pauses, including when yes, no or the record
        // link opens another screen.
        try {
            JZVideoPlayer.releaseAllVideos();
        } catch (NullPointerException e) {
        }

    }

    /**
     * Called through the debounced listeners set up by the binder; an id not listed here is
     * ignored.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_hulue:  //hulue()
                huLue();
                break;
            case R.id.btn_jieshou: //changeStatus()
                changeStatus();
                break;
            case R.id.btn_xujia:  //xuJia()
                xuJia();
                break;
            // Audio and video are stopped before the record list opens for patroll's id.
            case R.id.tv_record:
                //巡堪记录  ParllRecordActivity
                if (mediaPlayer != null) {
                    mediaPlayer.stop();
                    mediaPlayer = null;
                }
                // 释放视频播放
                try {
                    JZVideoPlayer.releaseAllVideos();
                } catch (NullPointerException e) {
                }
                Intent intent = new Intent(Details.this, ParllRecordActivity.class);
                intent.putExtra("data", patroll.getPatrollId());
                Details.this.startActivity(intent);
                break;
        }
    }

    /**
     * 接收
     */
    private void changeStatus() {
        // A new loading dialog replaces the reference in mWeiboDialog, and both callbacks close it
        // before anything else.
        mWeiboDialog = WeiboDialogUtils.createLoadingDialog(this, "加载中...");
        HttpParams params = new HttpParams();
        params.put("partrollId", patroll.getPatrollId());
        IntenetRequest.getInstance().load(Loading.JSON_TEXT, Details.this, Constant.ReceiveHiddenDangerUrl, params,
                new CallBackLinstener() {
                    @Override
                    public void onsuccess(String s) {

                        if (null != mWeiboDialog) {
                            WeiboDialogUtils.closeDialog(mWeiboDialog);
                        }

                        JSONObject jsonObject = null;
                        try {
                            JSONObject object = new JSONObject(s);
                            // Success needs header.errormsg to be exactly "true". Example:
                            // {"header":{"errormsg":"true"}} posts the event, shows the toast and
                            // finishes, while "false" shows the failure toast. A header without
                            // errormsg makes getString throw, and the catch leaves the screen open
                            // with no toast.
                            if (s.contains("header")) {
                                try {
                                    jsonObject = object.getJSONObject("header");
                                } catch (JSONException e) {
                                }
                                if (jsonObject != null && s.contains("errormsg")) {
                                    if ("true".equals(jsonObject.getString("errormsg"))) {
                                        // The event is posted before finish() so subscribers
                                        // receive patroll. xuJia and huLue post the same event.
                                        EventBus.getDefault().post(new DangerChange(1, patroll));
                                        ToastUtil.showLongToast("操作成功");
                                        finish();
                                    } else {
                                        //接收失败
                                        ToastUtil.showLongToast("操作失败");
                                    }
                                }
                            }
                        } catch (JSONException e) {
                        }

                    }

                    // On failure only the dialog closes; the screen stays open and no message is
                    // shown.
                    @Override
                    public void onfail(String s) {
                        if (null != mWeiboDialog) {
                            WeiboDialogUtils.closeDialog(mWeiboDialog);
                        }
                    }
                });
    }

    /**
     * 虚假巡堪
     */
    private void xuJia() {
        // Follows the same request and response rules as changeStatus, sent to
        // FalsityHiddenDangerUrl; success ends this screen.
        mWeiboDialog = WeiboDialogUtils.createLoadingDialog(this, "加载中...");
        HttpParams params = new HttpParams();
        params.put("partrollId", patroll.getPatrollId());
        IntenetRequest.getInstance().load(Loading.JSON_TEXT, Details.this, Constant.FalsityHiddenDangerUrl, params,
                new CallBackLinstener() {
                    @Override
                    public void onsuccess(String s) {
                        //FalsityHiddenDanger
                        if (null != mWeiboDialog) {
                            WeiboDialogUtils.closeDialog(mWeiboDialog);
                        }
                        JSONObject jsonObject = null;
                        try {
                            JSONObject object = new JSONObject(s);
                            if (s.contains("header")) {
                                try {
                                    jsonObject = object.getJSONObject("header");
                                } catch (JSONException e) {
                                }
                                if (jsonObject != null && s.contains("errormsg")) {
                                    if ("true".equals(jsonObject.getString("errormsg"))) {
                                        EventBus.getDefault().post(new DangerChange(1, patroll));
                                        ToastUtil.showLongToast("操作成功");
                                        finish();
                                    } else {
                                        //操作失败
                                        ToastUtil.showLongToast("操作失败");
                                    }
                                }
                            }
                        } catch (JSONException e) {
                        }

                    }

                    @Override
                    public void onfail(String s) {
                        if (null != mWeiboDialog) {
                            WeiboDialogUtils.closeDialog(mWeiboDialog);
                        }
                    }
                });
    }

    /**
     * 忽略
     */
    private void huLue() {
        // Follows the same request and response rules as changeStatus, sent to
        // IgnoreHiddenDangerUrl; success ends this screen.
        mWeiboDialog = WeiboDialogUtils.createLoadingDialog(this, "加载中...");
        HttpParams params = new HttpParams();
        params.put("partrollId", patroll.getPatrollId());
        IntenetRequest.getInstance().load(Loading.JSON_TEXT, Details.this, Constant.IgnoreHiddenDangerUrl, params,
                new CallBackLinstener() {
                    @Override
                    public void onsuccess(String s) {
                        //忽略 IgnoreHiddenDanger
                        if (null != mWeiboDialog) {
                            WeiboDialogUtils.closeDialog(mWeiboDialog);
                        }
                        JSONObject jsonObject = null;
                        try {
                            JSONObject object = new JSONObject(s);
                            if (s.contains("header")) {
                                try {
                                    jsonObject = object.getJSONObject("header");
                                } catch (JSONException e) {
                                }
                                if (jsonObject != null && s.contains("errormsg")) {
                                    if ("true".equals(jsonObject.getString("errormsg"))) {
                                        EventBus.getDefault().post(new DangerChange(1, patroll));
                                        ToastUtil.showLongToast("操作成功");
                                        finish();
                                    } else {
                                        //操作失败
                                        ToastUtil.showLongToast("操作失败");
                                    }
                                }
                            }
                        } catch (JSONException e) {
                        }

                    }

                    @Override
                    public void onfail(String s) {
                        if (null != mWeiboDialog) {
                            WeiboDialogUtils.closeDialog(mWeiboDialog);
                        }
                    }
                });
    }
}
