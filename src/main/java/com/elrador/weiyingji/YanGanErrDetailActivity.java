/*
 * Shows the details of one alarm: time, group, address and result text come from intent extras,
 * while video, up to three photos and a description come from Constant.yanganRadioInfoUrl, keyed
 * by the "id" extra. The success callback resets the media fields, parses the reply, then sets the
 * visibility of the video and picture rows and loads each photo with Glide, making it tappable to
 * open FillImageUrlActivity. Back presses go to JZVideoPlayer first, and onPause releases all
 * players.
 */
package com.elrador.weiyingji;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import cn.jzvd.JZVideoPlayer;

import com.elrador.constants.Constant;
import com.elrador.internet.CallBackLinstener;
import com.elrador.internet.IntenetRequest;
import com.elrador.internet.Loading;
import com.elrador.utils.WeiboDialogUtils;
import com.elrador.view.MyVideo;
import com.bumptech.glide.Glide;
import com.lzy.okgo.model.HttpParams;

import org.json.JSONException;
import org.json.JSONObject;

public class YanGanErrDetailActivity extends AppCompatActivity {

    TextView tvZuName;
    TextView tvTime;
    TextView tvAdress;
    ImageView img1;
    ImageView img2;
    ImageView img3;
    MyVideo video;
    LinearLayout llVideo;
    TextView tvDes;
    TextView tvResult;
    LinearLayout layoutPic;

    /**
     * Holds the "id" extra; it is sent as yanganId.
     */
    private String sosId = "";
    private Dialog mWeiboDialog = null;
    /**
     * Null, or the string "null", means the video row is hidden.
     */
    private String videoUrl = null;
    private String pic1 = null;
    private String pic2 = null;
    private String pic3 = null;
    private String titleFlag = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yan_gan_err_detail);
        ButterKnife.bind(this);
        SharedPreferences spf = getSharedPreferences("user", Context.MODE_PRIVATE);
        spf.getString("userId","");

        Intent intent = getIntent();
        String time = intent.getStringExtra("time");
        String groupName = intent.getStringExtra("groupName");
        String address = intent.getStringExtra("address");
        sosId = intent.getStringExtra("id");
        // A missing "title" extra gives null, which the TextView shows as empty text.
        titleFlag = intent.getStringExtra("title");
        tvTime.setText(time);
        tvZuName.setText(groupName);
        tvAdress.setText(address);
        tvResult.setText(titleFlag);
        httpData();
    }

    private void httpData() {
        // The dialog is created only when the field is still null.
        if (mWeiboDialog == null) {
            mWeiboDialog = WeiboDialogUtils.createLoadingDialog(this, "加载中...");
        }
        HttpParams params = new HttpParams();
        params.put("yanganId", sosId);
        IntenetRequest.getInstance().load(Loading.JSON_TEXT, this, Constant.yanganRadioInfoUrl, params, new CallBackLinstener() {

            @Override
            public void onsuccess(String string) {
                // Cleared first so that nothing from an earlier reply survives a reply that lacks
                // these keys.
                videoUrl = null;
                pic1 = null;
                pic2 = null;
                pic3 = null;
                try {
                    JSONObject object = new JSONObject(string);
                    // This is a substring test on the raw body; if "data" is then not an object,
                    // getJSONObject throws and the catch below leaves any fields set so far.
                    if (string.contains("data")) {
                        JSONObject data = object.getJSONObject("data");
                        // has() is true even for a JSON null, and getString then returns the text
                        // "null", which is why the video check below also compares with "null".
                        if (data.has("yanganMp4")) {
                            videoUrl = data.getString("yanganMp4");
                        }
                        // isNull is true for a missing key and for a JSON null, so in both cases
                        // the photo field stays null.
                        if (!data.isNull("yanganPhotoName1")) {
                            pic1 = data.getString("yanganPhotoName1");
                        }
                        if (!data.isNull("yanganPhotoName2")) {
                            pic2 = data.getString("yanganPhotoName2");
                        }
                        if (!data.isNull("yanganPhotoName3")) {
                            pic3 = data.getString("yanganPhotoName3");
                        }
                        // A description that is missing or the text "null" leaves tvDes with
                        // whatever text the layout gives it.
                        if (data.has("desic") && data.getString("desic") != null && !"null".equals(data.getString("desic"))) {
                            tvDes.setText(data.getString("desic"));
                        }
                    }
                } catch (JSONException e) {
                    // Parse errors are only logged; the visibility and image steps below still run
                    // with the fields as they stand.
                    e.printStackTrace();
                }

                if (videoUrl == null || videoUrl.equals("null")) {
                    llVideo.setVisibility(View.GONE);
                } else {
                    llVideo.setVisibility(View.VISIBLE);
                    // The player is set up in normal (not fullscreen) window mode with a fixed
                    // title.
                    video.setUp(videoUrl,JZVideoPlayer.SCREEN_WINDOW_NORMAL,"视频");
                }

                // The picture row is shown when any of the three keys held a non-null value.
                if (pic1 == null && pic2 == null && pic3 == null ) {
                    layoutPic.setVisibility(View.GONE);
                } else {
                    layoutPic.setVisibility(View.VISIBLE);
                }
                // Each photo is handled on its own: with only pic2 set, the row is shown, img2
                // loads and becomes tappable, and img1 and img3 keep their layout content with no
                // listener.
                if (pic1 != null) {
                    Glide.with(YanGanErrDetailActivity.this).load(pic1).into(img1);
                    img1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intentP = new Intent(YanGanErrDetailActivity.this, FillImageUrlActivity.class);
                            // The listener reads the field when tapped, so it opens the URL from
                            // the latest reply.
                            intentP.putExtra("data",pic1);
                            startActivity(intentP);
                        }
                    });
                }
                if (pic2 != null) {
                    Glide.with(YanGanErrDetailActivity.this).load(pic2).into(img2);
                    img2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intentP = new Intent(YanGanErrDetailActivity.this, FillImageUrlActivity.class);
                            intentP.putExtra("data",pic2);
                            startActivity(intentP);
                        }
                    });
                }
                if (pic3 != null) {
                    Glide.with(YanGanErrDetailActivity.this).load(pic3).into(img3);
                    img3.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intentP = new Intent(YanGanErrDetailActivity.this, FillImageUrlActivity.class);
                            intentP.putExtra("data",pic3);
                            startActivity(intentP);
                        }
                    });
                }

                // The dialog closes only after all view updates, including after a parse error.
                if (mWeiboDialog != null) {
                    WeiboDialogUtils.closeDialog(mWeiboDialog);
                }
            }

            @Override
            public void onfail(String string) {
                // On failure only the dialog closes; the video and picture rows keep their layout
                // visibility.
                if (mWeiboDialog != null) {
                    WeiboDialogUtils.closeDialog(mWeiboDialog);
                }
            }
        });

    }

    public void back(View view) {
        finish();
    }

    @Override
    public void onBackPressed() {
        // backPress returns true when the player handled the press itself, and then the activity
        // stays open.
        if (JZVideoPlayer.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releasing all players stops playback when the screen leaves the foreground; a
        // NullPointerException from the release is ignored.
        try {
            JZVideoPlayer.releaseAllVideos();
        } catch (NullPointerException e) {

        }
    }
}
