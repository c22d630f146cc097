/*
 * Lists exam checkpoints in a horizontally scrolling RecyclerView. onCreate binds the view, fills
 * a list with eight placeholder CheckPoint entries, and hands that list to CheckPointAdapter,
 * which draws each item. The layout manager and adapter are set on the bound view, so binding must
 * come first. back closes the screen.
 */
package com.elrador.weiyingji;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.elrador.adapter.CheckPointAdapter;
import com.elrador.base.BaseActivity;
import com.elrador.clazz.CheckPoint;

import java.util.ArrayList;
import java.util.List;

public class ExamCheckPointActivity extends BaseActivity {
    private List<CheckPoint> checkPointList = new ArrayList<>();
    private CheckPointAdapter adapter = null;

    RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_exam_check_point);
        ButterKnife.bind(this);
        super.onCreate(savedInstanceState);
        // Eight entries, each built from the same "11" value.
        for (int i = 0; i < 8; i++) {
            checkPointList.add(new CheckPoint("11"));
        }
        adapter = new CheckPointAdapter(this,checkPointList);
        // Horizontal orientation with reverseLayout false, so items scroll left to right.
        recyclerView.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.HORIZONTAL,false));
        // Tells RecyclerView that adapter changes do not change its own size, so it can skip a
        // full relayout when items change.
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
    }

    public void back(View view) {
        finish();
    }
}
