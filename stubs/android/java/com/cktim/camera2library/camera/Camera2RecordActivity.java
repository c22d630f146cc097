// Stand-in for camera2library's recorder screen (not served by any registry): 拍照 / 录像 hand over to the
// device's camera app (ACTION_IMAGE_CAPTURE / ACTION_VIDEO_CAPTURE into a file) and return the file's path
// in "data" with result code 225 (photo) or 222 (video); 取消 and back return 223.
package com.cktim.camera2library.camera;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.File;

public class Camera2RecordActivity extends Activity {
    public static final int RESULT_VIDEO = 222, RESULT_CANCEL = 223, RESULT_PHOTO = 225;
    private File output;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setGravity(Gravity.CENTER);
        String[] labels = {"拍照", "录像", "取消"};
        for (int i = 0; i < labels.length; i++) {
            final int which = i;
            Button b = new Button(this);
            b.setText(labels[i]);
            b.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (which == 2) onBackPressed();
                    else capture(which == 1);
                }
            });
            root.addView(b);
        }
        setContentView(root);
    }

    private void capture(boolean video) {
        File dir = getExternalFilesDir(null) != null ? getExternalFilesDir(null) : getFilesDir();
        output = new File(dir, (video ? "VID_" : "IMG_") + System.currentTimeMillis() + (video ? ".mp4" : ".jpg"));
        Intent intent = new Intent(video ? MediaStore.ACTION_VIDEO_CAPTURE : MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(output));
        try {
            startActivityForResult(intent, video ? RESULT_VIDEO : RESULT_PHOTO);
        } catch (Exception e) {
            Toast.makeText(this, "没有可用的相机", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && output != null && output.exists()) {
            setResult(requestCode, new Intent().putExtra("data", output.getAbsolutePath()));
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_CANCEL, new Intent());
        finish();
    }
}
