/*
 * Loads a picture named by the "data" intent extra into an ImageView with Glide and can save what
 * is shown as a JPEG file. showDialog opens the same bottom sheet as the URI-based viewer, and its
 * save button calls saveImage. Unlike that viewer, saveImage draws the drawable the ImageView
 * currently holds into a new bitmap and compresses it, so the file holds a re-encoded image rather
 * than the source bytes.
 */
package com.elrador.weiyingji;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.elrador.base.BaseActivity;
import com.elrador.upload.PhotoBitmapUtil;
import com.bumptech.glide.Glide;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class FillImageUrlActivity extends BaseActivity {
    private TextView btnSaveImg;
    private TextView btnCancle;
    private View inflate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_fill_image_url);
        super.onCreate(savedInstanceState);
        ImageView showimgs = (ImageView) findViewById(R.id.showimgs);
        Intent intent = getIntent();
        String uriPicture = intent.getStringExtra("data");
        // Glide loads asynchronously, so the picture may not be in the view yet when onCreate
        // returns.
        Glide.with(context).load(uriPicture).into(showimgs);
    }

    public void back(View view) {
        finish();
    }

    public void showDialog() {
        final Dialog dialog = new Dialog(this,R.style.ActionSheetDialogStyle);
        inflate = LayoutInflater.from(this).inflate(R.layout.dialog_layout,null);
        btnSaveImg = (TextView) inflate.findViewById(R.id.btn_save_picture);
        btnCancle = (TextView) inflate.findViewById(R.id.cancle);
        //将布局设置给Dialog
        dialog.setContentView(inflate);
        //获取Dialog所在的窗体
        Window dialogWindow = dialog.getWindow();
        //设置Dialog从窗体底部弹出
        dialogWindow.setGravity(Gravity.BOTTOM);
        //获得窗体的属性
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // With bottom gravity, y lifts the sheet 20 pixels above the bottom edge.
        lp.y=20;
        dialogWindow.setAttributes(lp);
        dialog.show();
        btnSaveImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Saves first and dismisses afterwards; the save runs on the main thread.
                saveImage();
                dialog.dismiss();
            }
        });
        btnCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Runs only when no file exists at the path from PhotoBitmapUtil. On an IOException a failure
     * toast shows.
     */
    public void saveImage() {
        String photoFileName = PhotoBitmapUtil.getPhotoFileName(this);
        File file = new File(photoFileName);
        if (!file.exists()) {  // 判断文件是否存在
            try {
                file.createNewFile();  // 文件不存在时创建文件
                // The shown picture is drawn at its own size (fitCenter keeps the drawable's
                // bounds at that size) and written into the file as a JPEG.
                Drawable drawable = ((ImageView) findViewById(R.id.showimgs)).getDrawable();
                // Expects the picture to have loaded: getDrawable() must not be null and its
                // bounds must be non-empty, since createBitmap rejects a zero width or height.
                // ARGB_8888 takes 4 bytes per pixel, so 600 by 400 bounds use 960000 bytes.
                Bitmap bitmap = Bitmap.createBitmap(drawable.getBounds().width(), drawable.getBounds().height(), Bitmap.Config.ARGB_8888);
                drawable.draw(new Canvas(bitmap));
                FileOutputStream out = new FileOutputStream(file);
                // Quality 100 is the highest JPEG setting; any transparency in the drawable is
                // lost, since JPEG has no alpha channel.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                out.close();
                // 更新媒体库
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                Uri uri = Uri.fromFile(file);
                intent.setData(uri);
                // Lets the media scanner index the new file so galleries can list it.
                sendBroadcast(intent);
                Toast.makeText(getApplicationContext(),"图片已保存到相册",Toast.LENGTH_LONG).show();
            } catch (IOException e) {
                Toast.makeText(getApplicationContext(),"图片保存失败",Toast.LENGTH_LONG).show();
            }
        }
    }
}
