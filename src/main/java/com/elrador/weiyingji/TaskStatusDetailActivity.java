package com.elrador.weiyingji;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import cn.jzvd.JZVideoPlayer;

import com.elrador.clazz.TaskUserInfo;
import com.elrador.view.MyVideo;
import com.bumptech.glide.Glide;

public class TaskStatusDetailActivity extends AppCompatActivity {
    /**
     * These view fields are filled by ButterKnife.bind in onCreate; they are null before that
     * call.
     */
    TextView tvTitle;
    ImageView img1;
    ImageView img2;
    ImageView img3;
    MyVideo video;
    LinearLayout llVideo;
    TextView tvDes;
    TextView tvMine;
    LinearLayout layoutPic;
    ImageView fj1;
    ImageView fj2;
    ImageView fj3;
    TextView fj1Name;
    TextView fj2Name;
    TextView fj3Name;
    LinearLayout llFjs;


    /**
     * A null picture URL means that slot has no image and gets no click listener.
     */
    private String pic1 = null;
    private String pic2 = null;
    private String pic3 = null;
    /**
     * An attachment URL left as "" means no entry filled that slot; in the one- and two-entry
     * cases the icons for unused slots are hidden.
     */
    private String fjUrl1 = "";
    private String fjUrl2 = "";
    private String fjUrl3 = "";
    private TaskUserInfo taskUserInfo = null;
    private String imgIp = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_status_detail);
        ButterKnife.bind(this);
        // The launching intent must carry a Bundle under "data" holding the TaskUserInfo under the
        // same key.
        taskUserInfo = (TaskUserInfo) this.getIntent().getBundleExtra("data").getSerializable("data");
        // Without task info the screen stays as the layout inflated it, with no text, media or
        // listeners set.
        if(taskUserInfo == null){
            return;
        }
        tvDes.setText(taskUserInfo.getMessage());
        imgIp = this.getIntent().getStringExtra("imgIp");
        //视频

        if(taskUserInfo.getVideoPath()!=null && !taskUserInfo.getVideoPath().equals("null")){
            llVideo.setVisibility(View.VISIBLE);
            video.setUp("http://" + imgIp + taskUserInfo.getVideoPath(), JZVideoPlayer.SCREEN_WINDOW_NORMAL, "视频");
        }else{
            llVideo.setVisibility(View.GONE);
        }

        //pic
        if(taskUserInfo.getImagePath() != null){
            // The picture strip is shown whenever a path string exists, before it is known how
            // many slots it fills.
            layoutPic.setVisibility(View.VISIBLE);
        }else{
            layoutPic.setVisibility(View.GONE);
        }

        if (taskUserInfo.getImagePath() != null) {
            if (taskUserInfo.getImagePath().contains(",")) {
                // For example, "a.jpg,b.jpg" splits into 2 entries and fills pic1 and pic2; pic3
                // stays null, so img3 stays empty.
                String[] temp = taskUserInfo.getImagePath().split(",");
                // A split length other than 2 or 3 matches no case, so no picture URL is set.
                switch (temp.length) {
                    case 2:

                        // The host is read from the intent again here; it is the same extra
                        // already stored in imgIp.
                        pic1 = "http://" + this.getIntent().getStringExtra("imgIp") + temp[0];
                        pic2 = "http://" + this.getIntent().getStringExtra("imgIp") + temp[1];

                        break;

                    case 3:
                        pic1 = "http://" + this.getIntent().getStringExtra("imgIp") + temp[0];
                        pic2 = "http://" + this.getIntent().getStringExtra("imgIp") + temp[1];
                        pic3 = "http://" + this.getIntent().getStringExtra("imgIp") + temp[2];

                        break;
                }
            } else {
                // A path without a comma is treated as the only picture.
                pic1 = "http://" + this.getIntent().getStringExtra("imgIp") + taskUserInfo.getImagePath();
            }
        }
        if (pic1 != null) {
            // Glide loads the URL in the background and ties the request to this activity's
            // lifecycle.
            Glide.with(this).load(pic1).into(img1);
            img1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listener reads pic1 when tapped, so it opens whatever URL the field
                    // holds at that moment.
                    Intent intent = new Intent(TaskStatusDetailActivity.this, FillImageUrlActivity.class);
                    intent.putExtra("data", pic1);
                    startActivity(intent);
                }
            });
        }
        if (pic2 != null) {
            Glide.with(this).load(pic2).into(img2);
            img2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(TaskStatusDetailActivity.this, FillImageUrlActivity.class);
                    intent.putExtra("data", pic2);
                    startActivity(intent);
                }
            });
        }
        if (pic3 != null) {
            Glide.with(this).load(pic3).into(img3);
            img3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(TaskStatusDetailActivity.this, FillImageUrlActivity.class);
                    intent.putExtra("data", pic3);
                    startActivity(intent);
                }
            });
        }

        //fj
        if(taskUserInfo.getFilePath() != null){
            // The attachment row is only ever made visible here; when there is no file path it
            // keeps the visibility set in the layout.
            llFjs.setVisibility(View.VISIBLE);
        }

        if (taskUserInfo.getFilePath() != null) {
            if (taskUserInfo.getFilePath().contains(",")) {
                String[] temp = taskUserInfo.getFilePath().split(",");
                switch (temp.length) {
                    case 2:

                        fjUrl1 = "http://" + this.getIntent().getStringExtra("imgIp") + temp[0];
                        // The shown name has every "Task_Up/" removed while the URL keeps the full
                        // path, e.g. "Task_Up/r.pdf" shows as "r.pdf".
                        fj1Name.setText(temp[0].replace("Task_Up/",""));
                        fjUrl2 = "http://" + this.getIntent().getStringExtra("imgIp") + temp[1];
                        fj2Name.setText(temp[1].replace("Task_Up/",""));
                        // With two attachments only the third icon is hidden, so tapping a visible
                        // icon opens a filled URL.
                        fj3.setVisibility(View.GONE);

                        break;

                    case 3:
                        fjUrl1 = "http://" + this.getIntent().getStringExtra("imgIp") + temp[0];
                        fj1Name.setText(temp[0].replace("Task_Up/",""));
                        fjUrl2 = "http://" + this.getIntent().getStringExtra("imgIp") + temp[1];
                        fj2Name.setText(temp[1].replace("Task_Up/",""));
                        fjUrl3 = "http://" + this.getIntent().getStringExtra("imgIp") + temp[2];
                        fj3Name.setText(temp[2].replace("Task_Up/",""));

                        break;
                }
            } else {
                // A single path without a comma fills only the first slot, and the other two icons
                // are hidden.
                fjUrl1 = "http://" + this.getIntent().getStringExtra("imgIp") + taskUserInfo.getFilePath();
                fj1Name.setText(taskUserInfo.getFilePath().replace("Task_Up/",""));
                fj2.setVisibility(View.GONE);
                fj3.setVisibility(View.GONE);
            }
        }


    }

    public void back(View view) {
        finish();
    }

    @Override
    public void onBackPressed() {
        // backPress returns true when the player handled the back press itself, such as leaving
        // full screen; the activity then stays open.
        if (JZVideoPlayer.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releasing all videos stops playback when the screen leaves the foreground, and a
        // NullPointerException from the player is swallowed so onPause still completes.
        try {
            JZVideoPlayer.releaseAllVideos();
        } catch (NullPointerException ex) {
        }
    }

    public void onViewClicked(View view) {
        // open the attachment URL in an external viewer
        Intent intent = new Intent();
        // The action string equals Intent.ACTION_VIEW, so the system picks an app able to show the
        // http URL.
        intent.setAction("android.intent.action.VIEW");
        // The icon id selects which attachment URL is opened; any other id does nothing.
        switch (view.getId()) {
            case R.id.fj_1:
                Uri content_url = Uri.parse(fjUrl1);
                intent.setData(content_url);
                startActivity(intent);
                break;
            case R.id.fj_2:
                Uri content_url2 = Uri.parse(fjUrl2);
                intent.setData(content_url2);
                startActivity(intent);
                break;
            case R.id.fj_3:
                Uri content_url3 = Uri.parse(fjUrl3);
                intent.setData(content_url3);
                startActivity(intent);
                break;
        }
    }
}
