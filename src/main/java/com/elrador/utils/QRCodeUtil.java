/*
 * Encodes text with ZXing into a bit matrix of the requested size, paints it black on white into
 * an ARGB bitmap, draws the logo over the centre if one is given, and saves the bitmap as PNG. Bad
 * arguments and exceptions give false; otherwise the result is whether the PNG compression
 * succeeded.
 */
package com.elrador.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * QR pictures with a logo in the middle, written as PNG files.
 */
public class QRCodeUtil {

    /** Writes the QR of content (width x height, logo centred if given) to filePath; false on failure. */
    public static boolean createQRImage2(String content, int width, int height, Bitmap logo, String filePath) {
        if (content == null || content.isEmpty() || width <= 0 || height <= 0) {
            return false;
        }
        try {
            Map<EncodeHintType, Object> hints = new HashMap<>();
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            // High error correction keeps the code readable with its centre covered by the logo;
            // margin 1 keeps the quiet zone narrow.
            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
            hints.put(EncodeHintType.MARGIN, 1);
            BitMatrix matrix = new MultiFormatWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);
            // Pixels are stored row by row at index y*width+x, e.g. in a 200-wide image the point
            // (5,2) is entry 405.
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    pixels[y * width + x] = matrix.get(x, y) ? 0xff000000 : 0xffffffff;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            if (logo != null && logo.getWidth() > 0 && logo.getHeight() > 0) {
                // The logo is scaled into a centred square a fifth of the shorter side, e.g.
                // 400x300 gives 60 pixels from (170,120) to (230,180).
                float size = Math.min(width, height) / 5f;
                new Canvas(bitmap).drawBitmap(logo, null,
                        new RectF((width - size) / 2, (height - size) / 2, (width + size) / 2, (height + size) / 2), null);
            }
            try (FileOutputStream out = new FileOutputStream(filePath)) {
                return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
