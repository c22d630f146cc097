/*
 * Extends ScanCode to take a code from a picked image or from typed text instead of a camera. It
 * also swaps ScanCode's layout for its own. A picked image is decoded with ZXing in
 * onActivityResult, and the text is stored in picked. onResume then writes that text into the code
 * field and calls report. Results arrive before the activity resumes, so the report runs only
 * after ScanCode's resume handling.
 */
package com.elrador.scan;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.EditText;

import com.elrador.utils.ToastUtil;
import com.elrador.weiyingji.R;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import de.greenrobot.event.EventBus;

import java.io.InputStream;

/**
 * QR scanner. The camera is a device: a code is decoded from a picked picture or typed, then goes
 * on by "id" as ScanCode.report does (991: shows the text).
 */
public class MipcaActivityCapture extends ScanCode {
    /**
     * Holds the decoded text between onActivityResult and onResume; null means there is nothing to
     * report.
     */
    private String picked;

    @Override
    public void setContentView(int layoutResID) {
        // Only ScanCode's scan_code layout is replaced. The replacement layout must still contain
        // et_mcode, which this class reads.
        super.setContentView(layoutResID == R.layout.scan_code ? R.layout.activity_capture : layoutResID);
    }

    public void pick(View v) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        startActivityForResult(intent, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        try {
            // Any failure from here on is caught below and shown as one toast. That includes an
            // unreadable stream, a null bitmap from undecodable data, and ZXing finding no code.
            InputStream in = getContentResolver().openInputStream(data.getData());
            Bitmap bm = BitmapFactory.decodeStream(in);
            in.close();
            int w = bm.getWidth(), h = bm.getHeight();
            int[] px = new int[w * h];
            bm.getPixels(px, 0, w, 0, 0, w, h);
            // The ARGB pixels become a luminance source, are binarised, and are tried against
            // every format MultiFormatReader supports.
            picked = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, px)))).getText();
        } catch (Exception e) {
            ToastUtil.showLongToast("未识别到二维码");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // the code is reported once resumed, so ids 22/33 are registered for the socket reply
        if (picked != null) {
            ((EditText) findViewById(R.id.et_mcode)).setText(picked);
            // Cleared before reporting, so a later resume does not report the same code twice.
            picked = null;
            report(null);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // ScanCode registers again on each resume
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void report(View v) {
        // Any other id, including a missing one (0), takes ScanCode's normal path.
        if (getIntent().getIntExtra("id", 0) != 991) {
            super.report(v);
            return;
        }
        // Reads the field, so typed codes and picked codes follow the same path.
        String code = ((EditText) findViewById(R.id.et_mcode)).getText().toString().trim();
        new AlertDialog.Builder(this).setTitle("扫描结果").setMessage(code).setPositiveButton("确定", null).show();
    }
}
