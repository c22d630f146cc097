/*
 * Lists organization join records of two kinds, applications and invitations, and lets the user
 * agree to or refuse the pending ones. convert picks the branch from isAddOrInvited and the status
 * text from getDel. It wires the agree and refuse buttons to one of two request methods, which
 * post to different endpoints. A successful response rewrites the item's status and redraws the
 * list, so the row switches from buttons to a status label. After an agree, getMineInfo reloads
 * the user's profile into the "user" preferences, which the invitation agree path later reads to
 * decide whether to ask for confirmation.
 */
package com.elrador.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elrador.clazz.LoginBack;
import com.elrador.clazz.UaOrgAdd;
import com.elrador.constants.Constant;
import com.elrador.internet.CallBackLinstener;
import com.elrador.internet.IntenetRequest;
import com.elrador.internet.Loading;
import com.elrador.utils.ToastUtil;
import com.elrador.utils.WeiboDialogUtils;
import com.elrador.weiyingji.R;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.lzy.okgo.model.HttpParams;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NoticeListAdapter extends CommonAdapter<UaOrgAdd> {
    private Context context;
    /**
     * Loading dialog of the request in progress. Each request method replaces it, and the
     * callbacks close whichever dialog the field holds when they run.
     */
    private Dialog dialog = null;
    public NoticeListAdapter(Context context, int layoutId, List<UaOrgAdd> datas) {
        super(context, layoutId, datas);
        this.context=context;
    }

    @Override
    protected void convert(ViewHolder viewHolder, final UaOrgAdd item, int position) {
        final ImageView headView= (ImageView) viewHolder.getView(R.id.iv_head);
        LinearLayout ll_check= (LinearLayout) viewHolder.getView(R.id.ll_check);
        TextView tvState= (TextView) viewHolder.getView(R.id.tv_state);
        TextView tvAgree= (TextView) viewHolder.getView(R.id.tv_agree);
        TextView tvRefused= (TextView) viewHolder.getView(R.id.tv_refused);
        // Rows are reused, so every bind first resets to the label shown and the buttons hidden.
        // Only status "0" swaps them.
        tvState.setVisibility(View.VISIBLE);
        ll_check.setVisibility(View.GONE);
        // True marks an application to join. The row shows the applicant, and both buttons go
        // through agreeAndRefusedAdd.
        if(item.isAddOrInvited()){
            viewHolder.setText(R.id.tv_send_person_info,item.getUserName());
            // Codes "0" shows the buttons, "1" refused, "2" and "4" the same agreed text, and "3"
            // expired. Any other code sets no label text.
            switch (item.getDel()){
                case "0":
                    tvState.setVisibility(View.GONE);
                    ll_check.setVisibility(View.VISIBLE);
                    viewHolder.setText(R.id.tv_state,"待审核");
                    break;
                case "1":
                    // createName prefixes the label. agreeAndRefusedAdd sets it to the current
                    // user's name on success, so the label names who decided.
                    viewHolder.setText(R.id.tv_state,item.getCreateName()+"已拒绝");
                    break;
                case "2":
                    viewHolder.setText(R.id.tv_state,item.getCreateName()+"已同意");
                    break;
                case "3":
                    viewHolder.setText(R.id.tv_state,"已过期");
                    break;
                case "4":
                    viewHolder.setText(R.id.tv_state,item.getCreateName()+"已同意");
                    break;
            }
            Glide.with(context).load(item.getUserPhoto())
                    .placeholder(R.drawable.em_default_avatar).into(headView);
            // A null message shows only the fixed prefix, since string concatenation would
            // otherwise append the text "null".
            if(item.getMessage()==null){
                viewHolder.setText(R.id.tv_message,"申请加入机构 ");
            }else {
                viewHolder.setText(R.id.tv_message,"申请加入机构 "+item.getMessage());
            }
            tvAgree.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Agree sends state "2" and refuse sends "1", the same codes the status switch
                    // reads back after a success.
                    agreeAndRefusedAdd("2",item.getId(),item);
                }
            });
            tvRefused.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    agreeAndRefusedAdd("1",item.getId(),item);
                }
            });
        }else {
            // Invitation branch: the row shows the inviter and the organization, and the buttons
            // go through agreeAndRefusedInvited.
            viewHolder.setText(R.id.tv_send_person_info,item.getCreateName()+" "+item.getOrgName());
            switch (item.getDel()){
                case "0":
                    tvState.setVisibility(View.GONE);
                    ll_check.setVisibility(View.VISIBLE);
                    viewHolder.setText(R.id.tv_state,"待审核");
                    break;
                case "1":
                    viewHolder.setText(R.id.tv_state,"已拒绝");
                    break;
                case "2":
                    viewHolder.setText(R.id.tv_state,"已同意");
                    break;
                case "3":
                    viewHolder.setText(R.id.tv_state,"已过期");
                    break;
                case "4":
                    viewHolder.setText(R.id.tv_state,"已同意");
                    break;
            }
            SharedPreferences userSp=context.getSharedPreferences("user",context.MODE_PRIVATE);
            String mineName=userSp.getString("userName","");
            // The message is addressed to the reader when the invited user matches the userName
            // stored in preferences. Otherwise it names the invited user.
            if(mineName.equals(item.getUserName())){
                viewHolder.setText(R.id.tv_message,"邀请你加入机构 ");
            }else {
                viewHolder.setText(R.id.tv_message,"邀请"+item.getUserName()+"加入机构 ");
            }
            Glide.with(context).load(item.getCreatePhoto())
                    .placeholder(R.drawable.em_default_avatar).into(headView);
            tvAgree.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A stored orgId means the user already belongs to an organization, so
                    // agreeing first shows a confirmation dialog. With no orgId stored, the
                    // request is sent at once. Refusing never asks.
                    SharedPreferences sp=context.getSharedPreferences("user",context.MODE_PRIVATE);
                    if(sp.getString("orgId","").isEmpty()){
                        agreeAndRefusedInvited("2",item.getId(),item);
                    }else {
                        showDialog("2",item.getId(),item);
                    }

                }
            });
            tvRefused.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    agreeAndRefusedInvited("1",item.getId(),item);
                }
            });
        }
    }

    /**
     * Answers an application. It posts the record id, the chosen state and the current userId, and
     * shows a loading dialog until the response arrives.
     */
    private void agreeAndRefusedAdd(final String state, String addId, final UaOrgAdd item){
        dialog= WeiboDialogUtils.createLoadingDialog(context,"处理中...");
        HttpParams params=new HttpParams();
        SharedPreferences sp=context.getSharedPreferences("user",context.MODE_PRIVATE);
        final String userId=sp.getString("userId","");
        final String userName=sp.getString("userName","");
        params.put("addOrgId",addId);
        params.put("state",state);
        params.put("applyUserId",userId);
        IntenetRequest.getInstance().load(Loading.JSON_TEXT, context, Constant.saveAddOrgUrl, params, new CallBackLinstener() {
            @Override
            public void onsuccess(String str) {
                try {
                    JSONObject object=new JSONObject(str);
                    if(object.has("state")){
                        // Only a response state of 1 counts as success. The item is changed in
                        // place and notifyDataSetChanged rebinds it, so a pending row turns into
                        // the createName-prefixed agreed label.
                        if(object.getInt("state")==1){
                            item.setDel(state);
                            item.setCreateName(userName);
                            notifyDataSetChanged();
                        }else if(object.has("message")){
                            ToastUtil.showLongToast(object.getString("message"));
                        }
                    }
                    // The profile reload runs after every agree response that parsed, whether or
                    // not the server reported success.
                    if(state.equals("2")){
                        getMineInfo();
                    }
                    // A JSONException closes the dialog in the catch instead.
                    if(dialog!=null){
                        WeiboDialogUtils.closeDialog(dialog);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if(dialog!=null){
                        WeiboDialogUtils.closeDialog(dialog);
                    }
                    ToastUtil.showLongToast("处理失败，请重试");
                }
            }

            @Override
            public void onfail(String str) {
                // A network failure only closes the dialog. The row stays pending and no message
                // is shown.
                if(dialog!=null){
                    WeiboDialogUtils.closeDialog(dialog);
                }
            }
        });
    }

    /**
     * Answers an invitation. Unlike agreeAndRefusedAdd, it sends no user id and leaves createName
     * unchanged, so the label shows the plain agreed or refused text.
     */
    private void agreeAndRefusedInvited(final String state, String addId, final UaOrgAdd item){
        dialog=WeiboDialogUtils.createLoadingDialog(context,"处理中...");
        HttpParams params=new HttpParams();
        params.put("addOrgId",addId);
        params.put("state",state);
        IntenetRequest.getInstance().load(Loading.JSON_TEXT, context, Constant.saveMyAddOrgUrl, params, new CallBackLinstener() {
            @Override
            public void onsuccess(String str) {
                try {
                    JSONObject object=new JSONObject(str);
                    if(object.has("state")){
                        if(object.getInt("state")==1){
                            item.setDel(state);
                            notifyDataSetChanged();
                        }else if(object.has("message")){
                            ToastUtil.showLongToast(object.getString("message"));
                        }
                    }
                    if(state.equals("2")){
                        getMineInfo();
                    }
                    if(dialog!=null){
                        WeiboDialogUtils.closeDialog(dialog);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if(dialog!=null){
                        WeiboDialogUtils.closeDialog(dialog);
                    }
                    ToastUtil.showLongToast("处理失败，请重试");
                }
            }

            @Override
            public void onfail(String str) {
                if(dialog!=null){
                    WeiboDialogUtils.closeDialog(dialog);
                }
            }
        });

    }
    /**
     * Reloads the current user's profile by userId and writes it back to the "user" preferences.
     * This replaces orgId, orgName and the related fields with the values for a newly joined
     * organization.
     */
    private void getMineInfo() {
        SharedPreferences userSp=context.getSharedPreferences("user",context.MODE_PRIVATE);
        String userId=userSp.getString("userId","");
        HttpParams params=new HttpParams();
        params.put("userId",userId);
        IntenetRequest.getInstance().load(Loading.JSON_TEXT, context, Constant.getUserInfoUrl, params, new CallBackLinstener() {
            @Override
            public void onsuccess(String str) {
                Gson gson=new Gson();
                LoginBack back = gson.fromJson(str, LoginBack.class);
                // Gson returns null for an empty body, and in that case nothing is saved.
                if(back==null){
                    return;
                }
//              保存用户信息
                SharedPreferences.Editor editor = context.getSharedPreferences("user", context.MODE_PRIVATE).edit();
                editor.putString("userId", back.getUserId());
                editor.putString("posDes", back.getPosition());
                editor.putString("eduDes", back.getEducation());
                editor.putString("orgName", back.getOrgName());
                editor.putString("userName", back.getUserName());
                editor.putString("loginName", back.getLoginName());
                editor.putString("orgId", back.getUserOrgId());
                editor.putString("position", back.getUserPosition());
                editor.putString("proBg", back.getUserProBg());
                editor.putString("education", back.getUserEducation());
                editor.putString("mobile", back.getUserMobile());
                editor.putString("userPic", back.getHeaderPhoto());
                editor.putString("dispatch",back.getDispatch());
                editor.putString("orgLevel",back.getOrgLevel());
                editor.putString("email",back.getUserEmail());
                editor.putString("userSex",back.getUserSex());
                editor.putString("userBirthday", back.getUserBirthday());
                // commit writes synchronously, so the new orgId is stored before later reads of
                // it, such as the next agree click on an invitation.
                editor.commit();
            }

            @Override
            public void onfail(String str) {
                ToastUtil.showLongToast("请退出后重新登录！");
            }
        });
    }

    /**
     * Confirms joining a new organization while already in one. Cancel only dismisses the dialog.
     * OK dismisses it and then sends the invitation answer with the same arguments.
     */
    public void showDialog(final String state, final String addId, final UaOrgAdd item){
        final Dialog finalDialog = new Dialog(context, R.style.ActionSheetDialogStyle);
        // 获取自定义Dialog布局
        View contentView = LayoutInflater.from(context).inflate(R.layout.layout_dialog_confirm, null);
        TextView tvMessage = (TextView) contentView.findViewById(R.id.tv_confirm_message);
        TextView tvCancel = (TextView) contentView.findViewById(R.id.btn_cancel);
        TextView tvOk = (TextView) contentView.findViewById(R.id.btn_ok);
        // 将自定义布局设置给Dialog
        finalDialog.setContentView(contentView);
        tvMessage.setText("您已有机构，您确定要退出当前机构加入到新的机构吗？");
        finalDialog.show();
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finalDialog.dismiss();
            }
        });
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finalDialog.dismiss();
                agreeAndRefusedInvited(state,addId,item);

            }
        });
    }
}
