/*
 * Turns a string into a square QR code bitmap: ZXing encodes the string as UTF-8 into a module
 * matrix, which is copied pixel by pixel into an ARGB bitmap.
 */
package com.elrador.clazz;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.util.Hashtable;

public final class EncodingHandler {
    private static final int BLACK = 0xff000000;

    public static Bitmap createQRCode(String str,int widthAndHeight) throws WriterException {

        //用于设置QR二维码参数
        Hashtable<EncodeHintType, Object> qrParam = new Hashtable<>();

        // 设置编码方式
        qrParam.put(EncodeHintType.CHARACTER_SET, "utf-8");

        // Encoding failures surface as WriterException to the caller.
        BitMatrix matrix =   new MultiFormatWriter().encode(str, BarcodeFormat.QR_CODE,widthAndHeight, widthAndHeight, qrParam);

        // The bitmap is sized from the returned matrix, not from widthAndHeight.
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        // A new int array is all zeros, which in ARGB_8888 is fully transparent, so only dark
        // modules need writing.
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                if(matrix.get(x, y)){
                    // Row-major index: with width 200, the module at x 3, y 2 lands at 2 * 200 + 3
                    // = 403.
                    pixels[y * width + x] = BLACK;
                }
            }
        }

        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // The stride equals width because pixels holds rows back to back with no padding.
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

}
