/*
 * Browses device storage starting at its root and returns the chosen file's absolute path as the
 * "path" extra with RESULT_OK. show lists one folder and keeps the shown File array in files, in
 * the same order as the list rows. A tap on a folder re-lists; a tap on a file finishes. Back
 * moves up one folder until the storage root is reached, then behaves normally.
 */
package com.elrador.selectfile;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.elrador.base.BaseActivity;
import com.elrador.weiyingji.R;

import java.io.File;
import java.util.Arrays;

/**
 * Picks a file from the device storage; answers RESULT_OK with extra "path".
 */
public class MediaStoreActivity extends BaseActivity {
    /**
     * The folder being shown; onBackPressed uses it to find where to go up to.
     */
    private File dir;
    private File[] files;
    private TextView tvPath;
    private ListView lvFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_media_store);
        tvPath = (TextView) findViewById(R.id.tv_path);
        lvFile = (ListView) findViewById(R.id.lv_file);
        lvFile.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Indexes files directly, which stays valid because show builds the rows from this
                // same array.
                File f = files[position];
                if (f.isDirectory()) {
                    show(f);
                } else {
                    setResult(RESULT_OK, new Intent().putExtra("path", f.getAbsolutePath()));
                    finish();
                }
            }
        });
        show(Environment.getExternalStorageDirectory());
    }

    private void show(File d) {
        dir = d;
        File[] fs = d.listFiles();
        // listFiles returns null for a folder that cannot be read; that folder then shows as
        // empty.
        files = fs == null ? new File[0] : fs;
        // Sorted by File's natural order (the path), so the display order matches the files array.
        Arrays.sort(files);
        String[] names = new String[files.length];
        for (int i = 0; i < files.length; i++) {
            // Folders get a trailing "/" so they stand apart from files, e.g. "DCIM/".
            names[i] = files[i].getName() + (files[i].isDirectory() ? "/" : "");
        }
        tvPath.setText(d.getAbsolutePath());
        lvFile.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
    }

    @Override
    public void onBackPressed() {
        // Above the storage root, or at the file-system root, back leaves the screen instead of
        // going up.
        if (!dir.equals(Environment.getExternalStorageDirectory()) && dir.getParentFile() != null) {
            show(dir.getParentFile());
        } else {
            super.onBackPressed();
        }
    }

    public void back(View view) {
        finish();
    }
}
