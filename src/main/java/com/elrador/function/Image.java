/*
 * Shows a zoomable image decoded from a string saved under "IMGDATA" in shared preferences. A long
 * press opens a bottom sheet offering to save it. Saving writes the bitmap as JPEG to a path from
 * PhotoBitmapUtil, asks the media scanner to index the file, and reports the outcome in a toast.
 */
package com.elrador.function;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.elrador.base.BaseActivity;
import com.elrador.upload.PhotoBitmapUtil;
import com.elrador.utils.TouchImageView;
import com.elrador.weiyingji.BizSeqForServiceUtil;
import com.elrador.weiyingji.R;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class Image extends BaseActivity {

    /**
     * These dialog views are rebuilt and reassigned on every showDialog call.
     */
    private View dialogView;
    private TextView btnCancle;
    private TextView btnSaveImg;

    /**
     * Decoded bitmap kept for saveImage. The displayed image comes from a second decode of the
     * same string.
     */
    Bitmap m_Bitmap ;
    private static final String HYPHOTO_FILES_NAME = "/HYPhoto";
    /** 图片的后缀 */
    public static final String HYPHOTO_IMAGE_TYPE = ".png";
    /** 日期格式 */
    public static final String HYPHOTO_TIME_STYLE = "yyyyMMddHHmmss";

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image);
        TouchImageView image = (TouchImageView) this
                .findViewById(R.id.showimg);
        Intent it = getIntent();
        //获取图片数据
        SharedPreferences preferences = getSharedPreferences("IMGDATA",
                MODE_PRIVATE);
        // An empty string is read when nothing was stored; the decode still receives it.
        String imgdata  = preferences.getString("imgdata", "");
        m_Bitmap = BizSeqForServiceUtil.getBitmap(imgdata);
        image.setImageBitmap(BizSeqForServiceUtil.getBitmap(imgdata));

        image.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                //调用保存图片操作
                showDialog();
                // Returning true consumes the long press, so no click is delivered after it.
                return true;
            }
        });
	}

	public void back(View v) {
        Image.this.finish();
	}
    public void showDialog(){
        // A new dialog is built on each long press; the listeners below close over this instance.
        final Dialog dialog = new Dialog(Image.this,R.style.ActionSheetDialogStyle);
        //引用dialog_layout.xml文件
        dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_layout,null);
        btnSaveImg = (TextView)dialogView.findViewById(R.id.btn_save_picture);
        btnCancle = (TextView)dialogView.findViewById(R.id.cancle);
        dialog.setContentView(dialogView);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();

        // With bottom gravity, y is an offset up from the bottom edge, so the sheet sits 20 px
        // above it.
        lp.y = 20; // 选择框与底端的距离
        dialogWindow.setAttributes(lp);
        dialog.show();

        btnSaveImg.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                   // Saving runs synchronously on the UI thread before the sheet closes.
                   saveImage();
                   dialog.dismiss();
               }
           }
        );
        btnCancle.setOnClickListener(new View.OnClickListener() {
                                         @Override
                                         public void onClick(View v) {
                                             dialog.dismiss();
                                         }
                                     }
        );
     }

    public void saveImage(){
        String file = PhotoBitmapUtil.getPhotoFileName(Image.this);

        File imageFile = new File(file);

        // Writing happens only when the path is new; if the file already exists nothing is saved
        // and no toast appears.
        if(!imageFile.exists()) {
            try {
                imageFile.createNewFile();
                BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(imageFile));
                // Quality 100 keeps the highest JPEG quality; the stream is flushed and closed
                // before the scan broadcast.
                m_Bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                bos.flush();
                bos.close();

                // Media scanner broadcast so the gallery lists the new file.
                Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
                Uri uri = Uri.fromFile(imageFile);
                intent.setData(uri);
                sendBroadcast(intent);
                Toast.makeText(getApplicationContext(), "图片已保存到相册", Toast.LENGTH_LONG).show();
            } catch (IOException e) {
                // Any IOException from creating or writing the file ends up here.
                Toast.makeText(getApplicationContext(), "图片保存失败", Toast.LENGTH_LONG).show();
            }
        }


    }

}
