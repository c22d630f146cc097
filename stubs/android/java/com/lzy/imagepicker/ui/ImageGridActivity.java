// Stand-in for the lzy ImagePicker library (not served by any registry): a grid of the device's images
// (MediaStore, newest first) with a "拍照" cell; picks up to ImagePicker's select limit and returns them
// with RESULT_CODE_ITEMS under EXTRA_RESULT_ITEMS (ArrayList<ImageItem>).
package com.lzy.imagepicker.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;

import java.io.File;
import java.util.ArrayList;

public class ImageGridActivity extends Activity {
    private static final int REQUEST_CAMERA = 1001, REQUEST_PERMISSION = 1002;
    private final ArrayList<ImageItem> images = new ArrayList<>();
    private final ArrayList<ImageItem> selected = new ArrayList<>();
    private ImagePicker picker;
    private TextView btnOk;
    private BaseAdapter adapter;
    private File takeImageFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        picker = ImagePicker.getInstance();
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(titleBar(this, "图片", "完成", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent data = new Intent();
                data.putExtra(ImagePicker.EXTRA_RESULT_ITEMS, selected);
                setResult(ImagePicker.RESULT_CODE_ITEMS, data);
                finish();
            }
        }));
        btnOk = (TextView) root.findViewWithTag("right");
        GridView grid = new GridView(this);
        grid.setNumColumns(3);
        grid.setHorizontalSpacing(4);
        grid.setVerticalSpacing(4);
        adapter = new GridAdapter();
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onCellClick(position);
            }
        });
        root.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        updateOk();
        // as the system asks it of the app: by the SDK the app targets
        String permission = getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.TIRAMISU ? "android.permission.READ_MEDIA_IMAGES" : Manifest.permission.READ_EXTERNAL_STORAGE;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{permission}, REQUEST_PERMISSION);
        } else {
            loadImages();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) loadImages();
        else Toast.makeText(this, "没有读取图片的权限", Toast.LENGTH_SHORT).show();
    }

    private void loadImages() {
        images.clear();
        String[] cols = {MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.DATA, MediaStore.Images.Media.SIZE,
                MediaStore.Images.Media.MIME_TYPE, MediaStore.Images.Media.DATE_ADDED};
        Cursor c = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cols, null, null,
                MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (c != null) {
            while (c.moveToNext()) {
                ImageItem item = new ImageItem();
                item.name = c.getString(0);
                item.path = c.getString(1);
                item.size = c.getLong(2);
                item.mimeType = c.getString(3);
                item.addTime = c.getLong(4);
                if (item.path != null && new File(item.path).exists()) images.add(item);
            }
            c.close();
        }
        adapter.notifyDataSetChanged();
    }

    private void onCellClick(int position) {
        int limit = picker.getSelectLimit();
        if (picker.isShowCamera() && position-- == 0) {
            if (selected.size() >= limit) {
                Toast.makeText(this, "最多选择" + limit + "张图片", Toast.LENGTH_SHORT).show();
                return;
            }
            takePicture();
            return;
        }
        ImageItem item = images.get(position);
        if (selected.contains(item)) {
            selected.remove(item);
        } else if (selected.size() >= limit) {
            Toast.makeText(this, "最多选择" + limit + "张图片", Toast.LENGTH_SHORT).show();
        } else {
            selected.add(item);
        }
        updateOk();
        adapter.notifyDataSetChanged();
    }

    private void updateOk() {
        btnOk.setText("完成(" + selected.size() + "/" + picker.getSelectLimit() + ")");
        btnOk.setEnabled(!selected.isEmpty());
    }

    private void takePicture() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File dir = getExternalFilesDir(null) != null ? getExternalFilesDir(null) : getFilesDir();
        takeImageFile = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(takeImageFile));
        try {
            startActivityForResult(intent, REQUEST_CAMERA);
        } catch (Exception e) {
            Toast.makeText(this, "没有可用的相机", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CAMERA && resultCode == RESULT_OK && takeImageFile != null && takeImageFile.exists()) {
            ImageItem item = new ImageItem();
            item.path = takeImageFile.getAbsolutePath();
            item.name = takeImageFile.getName();
            item.size = takeImageFile.length();
            item.mimeType = "image/jpeg";
            item.addTime = System.currentTimeMillis() / 1000;
            selected.add(item);
            btnOk.performClick();
        }
    }

    /** A bar with 返回 (finish), a title and a right-hand button tagged "right"; the title is tagged "title". */
    static LinearLayout titleBar(final Activity a, String title, String right, View.OnClickListener onRight) {
        LinearLayout bar = new LinearLayout(a);
        bar.setBackgroundColor(Color.rgb(48, 48, 48));
        bar.setGravity(Gravity.CENTER_VERTICAL);
        int pad = (int) (12 * a.getResources().getDisplayMetrics().density);
        String[] texts = {"返回", title, right};
        for (int i = 0; i < 3; i++) {
            TextView tv = new TextView(a);
            tv.setText(texts[i]);
            tv.setTextColor(Color.WHITE);
            tv.setPadding(pad, pad, pad, pad);
            tv.setTag(i == 0 ? "back" : i == 1 ? "title" : "right");
            bar.addView(tv, new LinearLayout.LayoutParams(i == 1 ? 0 : ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, i == 1 ? 1 : 0));
        }
        bar.findViewWithTag("back").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                a.onBackPressed();
            }
        });
        bar.findViewWithTag("right").setOnClickListener(onRight);
        return bar;
    }

    private class GridAdapter extends BaseAdapter {
        private final int offset = picker.isShowCamera() ? 1 : 0;

        @Override
        public int getCount() {
            return images.size() + offset;
        }

        @Override
        public Object getItem(int position) {
            return position < offset ? null : images.get(position - offset);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int side = parent.getWidth() > 0 ? parent.getWidth() / 3 : 240;
            if (position < offset) {
                TextView camera = new TextView(ImageGridActivity.this);
                camera.setText("拍照");
                camera.setGravity(Gravity.CENTER);
                camera.setBackgroundColor(Color.GRAY);
                camera.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, side));
                return camera;
            }
            ImageItem item = images.get(position - offset);
            ImageView iv = new ImageView(ImageGridActivity.this);
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            iv.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, side));
            if (picker.getImageLoader() != null) {
                picker.getImageLoader().displayImage(ImageGridActivity.this, item.path, iv, side, side);
            } else {
                BitmapFactory.Options o = new BitmapFactory.Options();
                o.inSampleSize = 4;
                iv.setImageBitmap(BitmapFactory.decodeFile(item.path, o));
            }
            boolean checked = selected.contains(item);
            iv.setPadding(checked ? 8 : 0, checked ? 8 : 0, checked ? 8 : 0, checked ? 8 : 0);
            iv.setBackgroundColor(checked ? Color.rgb(0, 150, 136) : Color.TRANSPARENT);
            iv.setContentDescription(checked ? "已选" : "未选");
            return iv;
        }
    }
}
