// Stand-in for the lzy ImagePicker library (not served by any registry): the picker's settings and the
// extras/result codes that ImageGridActivity and ImagePreviewDelActivity2 answer with. Cropping
// settings are kept but the stand-in does not crop.
package com.lzy.imagepicker;

import com.lzy.imagepicker.loader.ImageLoader;
import com.lzy.imagepicker.view.CropImageView;

public class ImagePicker {
    public static final int RESULT_CODE_ITEMS = 1004;
    public static final int RESULT_CODE_BACK = 1005;
    public static final String EXTRA_RESULT_ITEMS = "extra_result_items";
    public static final String EXTRA_SELECTED_IMAGE_POSITION = "selected_image_position";
    public static final String EXTRA_IMAGE_ITEMS = "extra_image_items";
    public static final String EXTRA_FROM_ITEMS = "extra_from_items";

    private static final ImagePicker INSTANCE = new ImagePicker();

    private ImageLoader imageLoader;
    private boolean showCamera = true, crop, saveRectangle;
    private int selectLimit = 9, focusWidth, focusHeight, outPutX, outPutY;
    private CropImageView.Style style = CropImageView.Style.RECTANGLE;

    public static ImagePicker getInstance() {
        return INSTANCE;
    }

    public ImageLoader getImageLoader() { return imageLoader; }

    public void setImageLoader(ImageLoader imageLoader) { this.imageLoader = imageLoader; }

    public boolean isShowCamera() { return showCamera; }

    public void setShowCamera(boolean showCamera) { this.showCamera = showCamera; }

    public void setCrop(boolean crop) { this.crop = crop; }

    public void setSaveRectangle(boolean saveRectangle) { this.saveRectangle = saveRectangle; }

    public int getSelectLimit() { return selectLimit; }

    public void setSelectLimit(int selectLimit) { this.selectLimit = selectLimit; }

    public void setStyle(CropImageView.Style style) { this.style = style; }

    public void setFocusWidth(int focusWidth) { this.focusWidth = focusWidth; }

    public void setFocusHeight(int focusHeight) { this.focusHeight = focusHeight; }

    public void setOutPutX(int outPutX) { this.outPutX = outPutX; }

    public void setOutPutY(int outPutY) { this.outPutY = outPutY; }
}
