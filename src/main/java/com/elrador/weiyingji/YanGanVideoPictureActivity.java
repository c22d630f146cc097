/*
 * Shows a video, up to three photos and a description for one record loaded from the server.
 * onCreate binds the views and calls httpData, which picks the request key from the "flag" extra,
 * opens a loading dialog and sends the request. The success callback fills the four URL fields and
 * the views from the JSON "data" object, and both callbacks close the dialog. The back key and
 * onPause go through the video player so that fullscreen playback is left first and playing videos
 * are released.
 */
package com.elrador.weiyingji;

import android.app.Dialog;
import android.content.Intent;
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

public class YanGanVideoPictureActivity extends AppCompatActivity {

    ImageView img1;
    ImageView img2;
    ImageView img3;
    MyVideo video;
    LinearLayout llVideo;
    TextView tvDes;
    /**
     * Loading dialog opened by httpData and closed by whichever callback runs.
     */
    private Dialog mWeiboDialog = null;

    //取证的视频图片地址
    private String videoUrl=null;
    /**
     * Photo URLs, also read by the click listeners when tapped, so a tap opens the URL from the
     * latest response.
     */
    private String pic1=null;
    private String pic2=null;
    private String pic3=null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yan_gan_video_picture);
        ButterKnife.bind(this);
        httpData();
    }
    private void httpData(){
        mWeiboDialog = WeiboDialogUtils.createLoadingDialog(this, "加载中...");
        HttpParams httpParams =new HttpParams();
        // Flag "0" sends the id as yanganId; any other flag sends it as id, so the same endpoint
        // is queried under either key.
        if(getIntent().getStringExtra("flag").equals("0")){
            httpParams.put("yanganId",getIntent().getStringExtra("id"));
        }else {
            httpParams.put("id",getIntent().getStringExtra("id"));
        }

        IntenetRequest.getInstance().load(Loading.JSON_TEXT, YanGanVideoPictureActivity.this, Constant.yanganRadioInfoUrl, httpParams, new CallBackLinstener() {
            @Override
            public void onsuccess(String response) {
                // Reset before parsing so that a key missing from this response counts as absent
                // instead of keeping a value from an earlier load.
                videoUrl=null;
                pic1=null;
                pic2=null;
                pic3=null;
                try {
                    JSONObject jsonObject=new JSONObject(response);
                    // Tests the raw text for "data"; if its value is not an object, getJSONObject
                    // throws, the catch below runs, and any fields already read stay set.
                    if(response.contains("data")){
                        JSONObject data=jsonObject.getJSONObject("data");
                        if(data.has("yanganMp4")){
                            videoUrl=data.getString("yanganMp4");
                        }

                        if(data.has("yanganPhotoName1")){
                            pic1=data.getString("yanganPhotoName1");
                        }
                        if(data.has("yanganPhotoName2")){
                            pic2=data.getString("yanganPhotoName2");
                        }
                        if(data.has("yanganPhotoName3")){
                            pic3=data.getString("yanganPhotoName3");
                        }
                        if(data.has("desic")){
                            tvDes.setText(data.getString("desic"));
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The server may send the literal text "null", so both null and "null" mean no
                // video; for example yanganMp4 "null" hides llVideo.
                if(videoUrl!=null&&!videoUrl.equals("null")){
                    llVideo.setVisibility(View.VISIBLE);
                    video.setUp(videoUrl, JZVideoPlayer.SCREEN_WINDOW_NORMAL, "视频");
                }else {
                    llVideo.setVisibility(View.GONE);
                }
                // A missing photo leaves its ImageView without an image or click listener; a
                // present one is loaded by Glide and a tap opens FillImageUrlActivity with the URL
                // under "data".
                if(pic1!=null&&!pic1.equals("null")){
                    Glide.with(YanGanVideoPictureActivity.this).load(pic1).into(img1);
                    img1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent=new Intent(YanGanVideoPictureActivity.this,FillImageUrlActivity.class);
                            intent.putExtra("data",pic1);
                            startActivity(intent);
                        }
                    });
                }
                if(pic2!=null&&!pic2.equals("null")){
                    Glide.with(YanGanVideoPictureActivity.this).load(pic2).into(img2);
                    img2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent=new Intent(YanGanVideoPictureActivity.this,FillImageUrlActivity.class);
                            intent.putExtra("data",pic2);
                            startActivity(intent);
                        }
                    });
                }
                if(pic3!=null&&!pic3.equals("null")){
                    Glide.with(YanGanVideoPictureActivity.this).load(pic3).into(img3);
                    img3.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent=new Intent(YanGanVideoPictureActivity.this,FillImageUrlActivity.class);
                            intent.putExtra("data",pic3);
                            startActivity(intent);
                        }
                    });
                }
                // Runs after the views are updated, including when parsing threw, so the dialog
                // closes on every successful response.
                if (mWeiboDialog != null) {
                    WeiboDialogUtils.closeDialog(mWeiboDialog);
                }

            }

            @Override
            public void onfail(String error) {
                if (mWeiboDialog != null) {
                    WeiboDialogUtils.closeDialog(mWeiboDialog);
                }
            }
        });
    }
    public void back(View view){
        finish();
    }

    @Override
    public void onBackPressed() {
        // backPress returns true when the player took the key, for example to leave fullscreen;
        // only on false does the activity handle back and finish.
        if (JZVideoPlayer.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            // Releases playback whenever the screen leaves the foreground; a NullPointerException
            // thrown by the player here is ignored.
            JZVideoPlayer.releaseAllVideos();
        }catch (NullPointerException e){

        }

    }
}
