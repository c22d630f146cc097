/*
 * Prints QR-code labels on a Bluetooth printer. Each code becomes a QR bitmap in createQRImage,
 * which also writes it to /sdcard/image/code.png. mergeBitmap then draws it onto a label
 * background, addTextWatermark adds the code text and scales the label down, and the label goes to
 * one of two printer APIs chosen by the connected printer's name. Codes come from the typed
 * material code repeated a typed number of times, from the server for a typed count (httpCode), or
 * from the server for a chosen station (httpByStation). The three bitmap fields pass images
 * between the steps and are recycled as soon as the next step has used them. So each label must go
 * through QR image, merge, watermark and print in that order.
 */
package com.elrador.weiyingji;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.elrador.application.MyApplication;
import com.elrador.base.BaseActivity;
import com.elrador.constants.Constant;
import com.elrador.constants.Variable;
import com.elrador.internet.CallBackLinstener;
import com.elrador.internet.IntenetRequest;
import com.elrador.internet.Loading;
import com.elrador.utils.ActivityUtil;
import com.elrador.utils.ToastUtil;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.lzy.okgo.model.HttpParams;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Hashtable;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import zpSDK.zpSDK.zpBluetoothPrinter;

public class CreatQrCodeActivity extends BaseActivity {

    EditText etMcode;
    Button btnPrint;
    TextView tvPrint;
    LinearLayout llPrint;
    EditText etMcodeBu;
    LinearLayout ll_station;
    TextView tv_station;
    /**
     * Label background with the QR drawn on, made by mergeBitmap and recycled by addTextWatermark
     * once copied.
     */
    private Bitmap bitmap;
    /**
     * Final scaled label handed to the printer; printLabel recycles it after each print.
     */
    private Bitmap bitmap1;
    /**
     * The QR image; creatQrCode regenerates it only when null or recycled, and mergeBitmap
     * recycles it once drawn, so each label gets a fresh QR.
     */
    private Bitmap bitmap2;
    /**
     * Org id of the station picked in OrgList; empty until a pick, and sent as is by
     * httpByStation.
     */
    private String stationId = "";

    private String fname="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_creat_qr_code);
        ButterKnife.bind(this);
        super.onCreate(savedInstanceState);

    }

    public void back(View view) {
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-read on every resume so a printer picked in BlueTeethActivity shows on return; the
        // print checks use this text to decide whether a printer is connected.
        tvPrint.setText(Variable.blueTeethName);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Leaving the screen resets the shared printer name and closes the zp printer connection.
        Variable.blueTeethName="未连接";
        closePrinter();
    }

    public void onViewClicked(View v) {

        switch (v.getId()) {
            case R.id.btn_print:
                // count comes from etMcode (number of labels), mcode from etMcodeBu (the material
                // code).
                String count = etMcode.getText().toString().trim();
                String print = tvPrint.getText().toString().trim();
                String mcode = etMcodeBu.getText().toString().trim();

                if (print.isEmpty() || print.equals("未连接")){
                    ToastUtil.showLongToast("请先连接打印机");
                }else{
                    if ( !count.isEmpty() && !count.equals("请输入打印数量")  ){
                        // With a count and no material code, the server is asked to create that
                        // many codes, one label each.
                        if (mcode.isEmpty() || count.equals("请输入物资二维码")){
                            httpCode(count);
                        }else {
                            // A count too large for an int shows a toast and prints nothing.
                            try {
                                // Integer.parseInt is re-evaluated on each pass; for example count
                                // "3" with code "A1" prints three identical labels, while "0" or
                                // "-2" prints none and "abc" goes to the toast.
                                for (int i = 0; i < Integer.parseInt(count); i++) {
                                    creatQrCode(mcode);
                                }
                            } catch (NumberFormatException e) {
                                ToastUtil.showLongToast("请输入正确的打印数量");
                            }
                        }
                    }else {
                        // Without a count, a material code on its own prints a single label.
                        if (!mcode.isEmpty() && !count.equals("请输入物资二维码")){
                            creatQrCode(mcode);
                        }else {
                            ToastUtil.showLongToast("请输入打印数量或物资二维码");
                            return;
                        }
                    }
                }


                break;
            case R.id.btn_print_station:

                if (tvPrint.getText().toString().trim().isEmpty() || tvPrint.getText().toString().trim().equals("未连接")){
                    ToastUtil.showLongToast("请先连接打印机");
                }else {
                    // The hint text still showing means no station has been picked yet.
                    if (tv_station.getText().toString().isEmpty()||tv_station.getText().toString().equals("请选择站点")){
                        ToastUtil.showLongToast("请选择站点");
                    }else {
                        httpByStation();
                    }
                }
                break;
            case R.id.ll_print:
                ActivityUtil.start(this, BlueTeethActivity.class);
                break;
            case R.id.ll_station:
                // Request code 0x01 ties the OrgList result back to onActivityResult.
                Intent intent = new Intent(CreatQrCodeActivity.this, OrgList.class);
                startActivityForResult(intent, 0x01);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode==0x01){
            if (resultCode==RESULT_OK){
                // Only a RESULT_OK return changes the station; a cancelled pick keeps the earlier
                // one.
                stationId = data.getExtras().getString("orgId");
                String orgName = data.getExtras().getString("orgName");
                tv_station.setText(orgName);
            }
        }
    }

    /**
     * Asks the server for the codes stored at stationId, with an empty "status", and prints one
     * label per returned array entry.
     */
    private void httpByStation() {
        HttpParams params = new HttpParams();
        params.put("stationId", stationId);
        params.put("status", "");
        IntenetRequest.getInstance().load(Loading.JSON_TEXT, this, Constant.findCodeByStationIdUrl, params, new CallBackLinstener() {
            @Override
            public void onsuccess(String json) {
                JSONObject obj;
                try {
                    obj = new JSONObject(json);
                    // A body without the substring "data" is ignored with no message.
                    if (json.contains("data")) {
                        // getString turns a JSON null "data" into the text "null", which is the
                        // no-materials case.
                        if (obj.getString("data") == null || obj.getString("data").equals("null")){//判断当前站点有没有物资

                            ToastUtil.showLongToast("该站点没有物资");
                        }else {
                            JSONArray jsonArray = obj.getJSONArray("data");
                            // An empty array gets the same no-materials toast.
                            if (jsonArray != null && jsonArray.length() >= 1) {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    creatQrCode(jsonArray.getString(i));
                                }

                            }else {
                                ToastUtil.showLongToast("该站点没有物资");
                            }

                        }



                    }
                } catch (JSONException e) {
                    ToastUtil.showLongToast("数据解析失败");
                }
            }

            @Override
            public void onfail(String json) {

            }
        });
    }

    /**
     * Asks the server to create s codes and prints a label for each returned entry; unlike
     * httpByStation, a null or non-array "data" throws and shows the parse-failure toast.
     */
    private void httpCode(String s) {
        HttpParams params = new HttpParams();
        params.put("number", s);
        IntenetRequest.getInstance().load(Loading.JSON_TEXT, this, Constant.createMaterialCodeUrl, params, new CallBackLinstener() {
            @Override
            public void onsuccess(String json) {
                JSONObject obj;
                try {
                    obj = new JSONObject(json);
                    if (json.contains("data")) {
                        JSONArray jsonArray = obj.getJSONArray("data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            creatQrCode(jsonArray.getString(i));
                        }
                    }
                } catch (JSONException e) {
                    ToastUtil.showLongToast("数据解析失败");
                }
            }

            @Override
            public void onfail(String json) {

            }
        });
    }

    /**
     * Matches "B3_" plus four digits and an optional trailing L, e.g. "B3_1234" and "B3_1234L" but
     * not "B3_123".
     */
    public boolean isSupported(String data){
        Pattern pattern = Pattern.compile("^B3_\\d{4}[L]?$");
        return pattern.matcher(data).matches();
    }

    private void closePrinter() {
        if (null != Variable.mZpAPI)
            Variable.mZpAPI.close();
        Variable.mZpAPI = null;
    }
    /**
     * Builds the label into bitmap1 via mergeBitmap and prints it. A printer name starting with
     * "B3S" goes through MyApplication.mJCAPI's startJob, startPage, drawBitmap, endPage,
     * commitJob and endJob in that order. Any other name goes to a zp printer that is created
     * lazily and kept in Variable until closePrinter.
     */
    private void printLabel(String s) {
        mergeBitmap(s);

        if (tvPrint.getText().toString().trim().startsWith("B3S")){
            MyApplication.mJCAPI.startJob(50d, 50d, 0, 1);
            MyApplication.mJCAPI.startPage();
            MyApplication.mJCAPI.drawBitmap(bitmap1,0,0,50,50,0);
            MyApplication.mJCAPI.endPage();
            MyApplication.mJCAPI.commitJob(1);
            MyApplication.mJCAPI.endJob();
        }else {
            if (null == Variable.mZpAPI){
                Variable.mZpAPI =new zpBluetoothPrinter(this);
            }
            Variable.mZpAPI.drawBitmap(bitmap1, 0, 0, 400,400, 0,1);
        }
        // The next label's mergeBitmap makes a new bitmap1, so this one can be freed now.
        if (!bitmap1.isRecycled()) {
            bitmap1.recycle();
        }
    }

    //合并二维码到label，以便打印
    public Bitmap mergeBitmap(String s) {
        // decodeResource gives an immutable bitmap, so a blank bitmap of the same size and config
        // is made and the logo painted into it to get a drawable canvas.
        Bitmap priterlogo = BitmapFactory.decodeResource(getResources(), R.drawable.priterlogo);
        bitmap = Bitmap.createBitmap(priterlogo.getWidth(), priterlogo.getHeight(),
                priterlogo.getConfig());
        Canvas canvas = new Canvas(bitmap);

        canvas.drawBitmap(priterlogo, new Matrix(), null);
        String model = Build.MODEL;
        Log.e("xinghao==",model);
        // Device model SD55PTT uses a smaller layout: QR at (230,200) and 45px text at (230,550);
        // other devices use (365,300) and 70px text at (350,850). createQRImage makes the same
        // model test to shrink the QR to 350 pixels.
        if (model.equals("SD55PTT")){
            canvas.drawBitmap(bitmap2, 230, 200, null);
            if (!bitmap2.isRecycled()) {
                bitmap2.recycle();
            }
            // addTextWatermark reads the field bitmap just drawn here, not a parameter, and
            // recycles it.
            bitmap1 = addTextWatermark(s, 45, Color.BLACK, 230, 550, true);
        }else {
            canvas.drawBitmap(bitmap2, 365, 300, null);
            if (!bitmap2.isRecycled()) {
                bitmap2.recycle();
            }
            bitmap1 = addTextWatermark(s, 70, Color.BLACK, 350, 850, true);
        }

        return bitmap1;
    }

    /**
     * 添加文字水印
     *
     * @param content
     * 水印的文字
     * @param textSize
     * 水印的字体大小
     * @param textColor
     * 水印的字体颜色
     * @param x X坐标
     * @param y Y坐标
     * @param recycled
     * 未使用，原图片总会被释放
     * @return 返回带有水印的图片
     */

    public Bitmap addTextWatermark(String content, int textSize, int textColor, float x, float y, boolean recycled) {
        if (isEmptyBitmap(bitmap) || content == null) {
            return null;
        }
        // copy with mutable true gives a drawable copy, so the field bitmap can be recycled at
        // once.
        Bitmap bitmap1 = bitmap.copy(bitmap.getConfig(), true);
        if (!bitmap.isRecycled()) {
            bitmap.recycle();
        }
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        Canvas canvas = new Canvas(bitmap1);
        p.setColor(textColor);
        p.setTextSize(textSize);
        Rect bounds = new Rect();
        p.getTextBounds(content, 0, content.length(), bounds);
        canvas.drawText(content, x, y, p);
        Matrix matrix = new Matrix();
        // Both sides scale by 0.7; for example a 1000 by 1200 label becomes 700 by 840, with
        // filtering on for a smoother resample.
        matrix.postScale(0.7f, 0.7f); //长和宽放大缩小的比例
        Bitmap resizeBmp = Bitmap.createBitmap(bitmap1, 0, 0, bitmap1.getWidth(), bitmap1.getHeight(), matrix, true);
        if (!bitmap1.isRecycled()) {
            bitmap1.recycle();
        }
        return resizeBmp;
    }


    /** Bitmap对象是否为空 */
    public static boolean isEmptyBitmap(Bitmap src) {
        return src == null || src.getWidth() == 0 || src.getHeight() == 0;
    }

    /**
     * Makes the QR for s unless bitmap2 is still live, then prints it through runOnUiThread so the
     * method can be called from any thread.
     */
    public void creatQrCode(String s){
        File dir = new File("/sdcard/image/");
        // A failed mkdir is not fatal: the later file write throws IOException, which
        // createQRImage catches after bitmap2 is set, so the label still prints.
        if (!dir.isDirectory()) {
            try {
                dir.mkdir();
            } catch (Exception e) {
            }
        }
        // Every code overwrites the same file, so it holds only the latest QR.
        fname =dir+"/code.png";
        if(bitmap2 == null){
            createQRImage(s,500,500,null,fname);
        }else if (bitmap2.isRecycled()){
            createQRImage(s,500,500,null,fname);
        }

        // An empty code or an encoding failure leaves bitmap2 null or recycled, which gives the
        // failure toast instead of a print.
        if (bitmap2 != null && !bitmap2.isRecycled()) {
            runOnUiThread(new Runnable() {

                public void run() {
                    printLabel(s);
                }
            });
        } else {
            ToastUtil.showLongToast("生成二维码失败");
        }
    }



    /**
     * 生成二维码图片
     * content：内容
     * width ：二维码宽度
     * height：二维码高度
     * logoBitmap：logo图片
     * filePath ：图片存储路径
     * @return Bitmap 二维码图片
     */
    private Bitmap createQRImage(String content, int width, int height , Bitmap logoBitmap, String filePath) {
        // Encodes content as a QR code (UTF-8, error correction level H), turns the bit matrix
        // into a black and white ARGB bitmap, stores it in bitmap2 and saves it to filePath.
        try {
            //判断内容是否为空
            if (content == null || "".equals(content)) {
                return null;
            }
            //二维码图片参数
            Hashtable<EncodeHintType, Object> hst = new Hashtable();
            //设置编码样式
            hst.put(EncodeHintType.CHARACTER_SET, "utf-8");
            //设置二维码容错性，最容错H
            hst.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);

            String model = Build.MODEL;
            Log.e("xinghao==",model);
            // On SD55PTT the requested 500 by 500 size is replaced by 350 by 350.
            if (model.equals("SD55PTT")){
                width = 350;
                height = 350;
            }

            //生成二维码矩阵信息,实例化位矩阵对象
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hst);


            //定义数组长度为矩阵高度*矩阵宽度，用于记录矩阵中像素信息
            int[] pixels = new int[width * height];

            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    //记录二维码里面的黑块信息
                    boolean isblack = matrix.get(x, y);
                    // Row-major index: pixel (x=3, y=2) in a 500-wide image lands at 2*500+3 =
                    // 1003.
                    int pos = y * width + x;
                    if (isblack) {
                        pixels[pos] = Color.BLACK;
                    }else {
                        pixels[pos] = Color.WHITE;
                    }
                }
            }
            bitmap2 = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap2.setPixels(pixels, 0, width, 0, 0, width, height);

            if (bitmap2 != null) {
                FileOutputStream fos = new FileOutputStream(filePath);
                try {
                    // The file is JPEG-encoded at quality 100, whatever its extension.
                    bitmap2.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                } finally {
                    fos.close();
                }

            }
            return bitmap2;
        } catch (WriterException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return bitmap2;
    }

    private void printb3s() {

    }


}
