package com.elrador.weiyingji;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import cn.jzvd.JZVideoPlayer;

import com.elrador.clazz.PrallRecord;
import com.elrador.clazz.RecordingItem;
import com.elrador.upload.CommandPhotoUtil;
import com.elrador.upload.CustomScrollGridView;
import com.elrador.upload.GridAdapter;
import com.elrador.upload.PhotoSystemOrShoot;
import com.elrador.utils.ToastUtil;
import com.elrador.view.MyVideo;
import com.bumptech.glide.Glide;

import java.io.IOException;

/**
 * 巡检记录详情
 */

public class ParllRecordDetailActivity extends AppCompatActivity {


    /**
     * These fields are filled by the generated ParllRecordDetailActivity$$ViewBinder, so each must
     * stay non-private and keep its name.
     */
    TextView tvFirst;
    TextView tvType;
    TextView tvInitParllType;
    LinearLayout layoutInitType;
    ImageView img1;
    ImageView img2;
    ImageView img3;
    LinearLayout llImages;
    MyVideo video;
    LinearLayout llVideo;
    LinearLayout llSound;
    TextView tvSrcAddress;
    TextView tvDes;
    ImageView btnPlay;

    /**
     * Set once in onCreate from the intent extras.
     */
    private PrallRecord prallRecord = null;

    /**
     * For videoUrl and mp3Url, the literal string "null" counts as absent, the same as a real
     * null.
     */
    private String videoUrl = null;
    private String mp3Url = null;
    /**
     * Image URLs in list order. Any that stay null leave their ImageView empty and without a click
     * handler.
     */
    private String pic1 = null;
    private String pic2 = null;
    private String pic3 = null;
    MediaPlayer mediaPlayer = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_parll_record_detail);
        ButterKnife.bind(this);
        super.onCreate(savedInstanceState);

        // The record sits under the key "data" inside a bundle extra that is also named "data".
        // Without that bundle, getSerializable throws a NullPointerException before anything is
        // shown.
        Bundle bundle = getIntent().getBundleExtra("data");
        prallRecord = (PrallRecord) bundle.getSerializable("data");
        tvFirst.setText(prallRecord.getCreateDate());
        tvType.setText(prallRecord.getPatrollTypeId());
        tvDes.setText(prallRecord.getContent());
        tvSrcAddress.setText(prallRecord.getAddress());
        // The custom type row is shown only when the type text contains "其他", and its text comes
        // from getCustomized.
        if(tvType.getText().toString().contains("其他")){
            tvInitParllType.setText(prallRecord.getCustomized());
            layoutInitType.setVisibility(View.VISIBLE);
        }else {
            layoutInitType.setVisibility(View.GONE);
        }
        String images = prallRecord.getImages();
        videoUrl = prallRecord.getPartroll_mp4();
        this.mp3Url = prallRecord.getPartroll_mp3();
        // Besides wiring btnPlay, initUI assigns mGridView by id; ButterKnife.bind has already set
        // it to the same view.
        initUI();
        // The list is ",a,b": the leading comma is dropped before splitting. Without a comma the row
        // is hidden and pic1 stays null.
        if (images.contains(",")) {
            llImages.setVisibility(View.VISIBLE);
            String imageList = images.substring(1, images.length());
            // For ",a,b,c", imageList is "a,b,c" and the loop gives pic1 a, pic2 b and pic3 c.
            // Entries past the third also land in pic3, so ",a,b,c,d" ends with pic3 set to d. A
            // single entry such as ",a" leaves no comma and goes straight to pic1.
            if (imageList.contains(",")) {
                String[] split = imageList.split(",");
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
                pic1 = imageList;
            }

        } else {
            llImages.setVisibility(View.GONE);
        }
        // setUp gives the player the http URL, the normal window mode and the title "视频".
        if (videoUrl != null && !videoUrl.equals("null")) {
            llVideo.setVisibility(View.VISIBLE);
            video.setUp("http://"+videoUrl, JZVideoPlayer.SCREEN_WINDOW_NORMAL, "视频");
        } else {
            llVideo.setVisibility(View.GONE);
        }
        // Each image click passes its URL in the "data" extra, reading the pic field at the moment
        // of the tap.
        if (pic1 != null) {
            Glide.with(this).load(pic1).into(img1);
            img1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(ParllRecordDetailActivity.this,FillImageUrlActivity.class);
                    intent.putExtra("data",pic1);
                    startActivity(intent);
                }
            });
        }
        if (pic2 != null) {
            Glide.with(this).load(pic2).into(img2);
            img2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(ParllRecordDetailActivity.this,FillImageUrlActivity.class);
                    intent.putExtra("data",pic2);
                    startActivity(intent);
                }
            });

        }
        if (pic3 != null) {
            Glide.with(this).load(pic3).into(img3);
            img3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(ParllRecordDetailActivity.this,FillImageUrlActivity.class);
                    intent.putExtra("data",pic3);
                    startActivity(intent);
                }
            });
        }

        // This only toggles the sound row; the clip itself is opened when btnPlay is tapped.
        if (mp3Url != null && !mp3Url.equals("null")) {
            llSound.setVisibility(View.VISIBLE);
        } else {
            llSound.setVisibility(View.GONE);
        }
    }
    private GridAdapter gridAdapter;
    private PhotoSystemOrShoot selectPhoto;
    private CommandPhotoUtil commandPhoto;
    CustomScrollGridView mGridView;
    private void initUI() {
        mGridView = (CustomScrollGridView) findViewById(R.id.gv_reob);
        btnPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A throwaway MediaPlayer is prepared synchronously only to read the clip's
                // duration for the RecordingItem, then stopped and released. If setDataSource or
                // prepare throws IOException, the player is released and no dialog opens.
                MediaPlayer mp = new MediaPlayer();
                try {
                    mp.setDataSource("http://" + mp3Url);
                    mp.prepare();
                } catch (IOException e) {
                    mp.release();
                    return;
                }
                RecordingItem item = new RecordingItem();
                item.setFilePath("http://" + mp3Url);
                item.setLength(mp.getDuration());
                mp.stop();
                mp.release();
                if (mp3Url != null) {
                    // The dialog gets the http path and the duration in milliseconds, and is
                    // tagged with its simple class name.
                    PlaybackDialogFragment playbackFragment = PlaybackDialogFragment.newInstance(item);
                    playbackFragment.show(getSupportFragmentManager(), PlaybackDialogFragment.class.getSimpleName());
                } else {
                    ToastUtil.showLongToast("未找到录音文件");
                }


            }
        });

    }

    /**
     * Builds a GridAdapter with 3 on mGridView and a PhotoSystemOrShoot whose result requests go
     * through this activity's startActivityForResult. CommandPhotoUtil then ties the grid, the
     * adapter and the picker together.
     */
    private void addPlus() {
        gridAdapter = new GridAdapter(this, 3);
        mGridView.setAdapter(gridAdapter);
        selectPhoto = new PhotoSystemOrShoot(this) {
            @Override
            public void onStartActivityForResult(Intent intent, int requestCode) {
                ParllRecordDetailActivity.this.startActivityForResult(intent, requestCode);
            }

        };
        commandPhoto = new CommandPhotoUtil(this, mGridView, gridAdapter, selectPhoto);
    }


    public void back(View view) {
        finish();
    }
    @Override
    public void onBackPressed() {
        // When the video player handles the back press itself, it returns true and the activity
        // stays open.
        if (JZVideoPlayer.backPress()) {
            return;
        }
        if(mediaPlayer!=null){
            mediaPlayer.stop();
            mediaPlayer=null;
        }
        super.onBackPressed();
    }
    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen releases every JZ video player. A NullPointerException from that call
        // is ignored, so onPause still completes.
        try{
            JZVideoPlayer.releaseAllVideos();
        }catch(NullPointerException e){

        }

    }
}
