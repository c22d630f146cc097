/*
 * Shows the user's name, position and organisation read from the "user" preferences, and opens the
 * account screens from six tappable rows. onCreateView wires every row to this fragment's onClick.
 * onClick switches on the view id to choose the screen. The header text is reloaded on each
 * resume, so changes made on those screens show on return.
 */
package com.elrador.newfragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.elrador.mine.BaseInfo;
import com.elrador.mine.about;
import com.elrador.mine.update;
import com.elrador.utils.ActivityUtil;
import com.elrador.utils.KeyValuePair;
import com.elrador.weiyingji.ExitActivity;
import com.elrador.weiyingji.OptClazz;
import com.elrador.weiyingji.R;
import com.elrador.weiyingji.Setting;

/**
 * The 我的 tab: the user's name, position and org, and the account screens.
 */
public class NewMineFragment extends Fragment implements View.OnClickListener {
    private TextView tvName, tvOrg;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_new_mine, container, false);
        tvName = (TextView) v.findViewById(R.id.tv_mine_name);
        tvOrg = (TextView) v.findViewById(R.id.tv_mine_org);
        // Each id here needs a matching case in onClick; an id listed without a case does nothing
        // when tapped.
        int[] ids = {R.id.tv_mine_info, R.id.tv_mine_record, R.id.tv_mine_pwd, R.id.tv_mine_setting, R.id.tv_mine_about, R.id.tv_mine_exit};
        for (int id : ids) {
            v.findViewById(id).setOnClickListener(this);
        }
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-read on every resume rather than once, so name or organisation edits made on other
        // screens appear when the user comes back.
        SharedPreferences sp = getActivity().getSharedPreferences("user", Context.MODE_PRIVATE);
        // Missing keys read as empty strings, so a fresh install shows a lone space instead of
        // failing.
        tvName.setText(sp.getString("userName", "") + " " + sp.getString("posDes", ""));
        tvOrg.setText(sp.getString("orgName", ""));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_mine_info:
                ActivityUtil.start(getActivity(), BaseInfo.class);
                break;
            case R.id.tv_mine_record:
                // The record screen receives the login name from preferences as the "loginName"
                // extra.
                String login = getActivity().getSharedPreferences("user", Context.MODE_PRIVATE).getString("loginName", "");
                ActivityUtil.start(getActivity(), OptClazz.class, new KeyValuePair("loginName", login));
                break;
            case R.id.tv_mine_pwd:
                ActivityUtil.start(getActivity(), update.class);
                break;
            case R.id.tv_mine_setting:
                ActivityUtil.start(getActivity(), Setting.class);
                break;
            case R.id.tv_mine_about:
                ActivityUtil.start(getActivity(), about.class);
                break;
            case R.id.tv_mine_exit:
                ActivityUtil.start(getActivity(), ExitActivity.class);
                break;
        }
    }
}
