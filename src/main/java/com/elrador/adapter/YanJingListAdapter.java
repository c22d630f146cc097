/*
 * Binds smoke-alarm records to list rows and lets the user accept an alarm or open the phone
 * dialer from a row. getView builds each row once per position, keeps it in map together with a
 * ViewHolder tag, and later calls for that position reuse that same view. It sets texts and picks
 * the status layout and image from the record's bpass value. The accept button sends the record id
 * and the stored userId to the server. When the response contains "true", it changes the record in
 * this list to bpass 1, stamps the user and the current time, and calls notifyDataSetChanged so
 * the row is bound again from the updated record.
 */
package com.elrador.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elrador.clazz.YanJingList;
import com.elrador.constants.Constant;
import com.elrador.internet.CallBackLinstener;
import com.elrador.internet.IntenetRequest;
import com.elrador.internet.Loading;
import com.elrador.utils.ToastUtil;
import com.elrador.weiyingji.R;
import com.lzy.okgo.model.HttpParams;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * 烟感告警的列表adapter
 */

public class YanJingListAdapter extends BaseAdapter {
    //存放view
    HashMap<Integer,View> map=new HashMap<Integer,View>();

    private Context context;
   private List<YanJingList> lv;

    /**
     * The list is kept by reference, not copied, so the accept callback's changes to its items
     * also reach the caller's list.
     */
    public YanJingListAdapter(Context context,List<YanJingList> lv) {
        this.context = context;
        this.lv = lv;
    }

    @Override
  public   int getCount(){
        return lv.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Rows are cached by position in map, and the convertView passed in is ignored. The first
        // call for a position inflates a row and stores it. Later calls return that same view and
        // its holder, so the view still holds whatever was set on it before.
        if(map.get(position)==null) {
            holder=new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_yan_jing_list, null);
            holder.tv_zuName = (TextView) convertView.findViewById(R.id.tv_zuName);
            holder.iv_status = (ImageView) convertView.findViewById(R.id.iv_status);
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            holder.tv_adress = (TextView) convertView.findViewById(R.id.tv_adress);
            holder.tv_man = (TextView) convertView.findViewById(R.id.tv_man);
            holder.tv_chulidate=(TextView)convertView.findViewById(R.id.tv_chulidate);
            holder.btn_chuli=(TextView)convertView.findViewById(R.id.btn_chuli);
            holder.btn_baojing=(TextView)convertView.findViewById(R.id.btn_baojing);
            holder.ll_weichuli=(LinearLayout)convertView.findViewById(R.id.ll_weichuli);
            holder.ll_chulizhong=(LinearLayout)convertView.findViewById(R.id.ll_chulizhong);
            holder.tv_describe=(TextView)convertView.findViewById(R.id.tv_deci);
            // The tag is what lets the else branch get the holder back without calling
            // findViewById again.
            convertView.setTag(holder);
            map.put(position,convertView);
        }else{
            convertView=map.get(position);
            holder=(ViewHolder)convertView.getTag();
        }

        final YanJingList bo=lv.get(position);


        holder.tv_zuName.setText(bo.getGroupName());
        holder.tv_time.setText(bo.getDeviceTime());
        holder.tv_adress.setText(bo.getGroupAddress());
        // For example, a desci of "Kitchen" and a storey of 3 produce "Kitchen（楼层：3)".
        holder.tv_describe.setText(bo.getDesci()+"（楼层："+bo.getStorey()+")");

        // A bpass of 2 or 1 fills in the handler and receive time and shows ll_chulizhong; the two
        // differ only in the image. A bpass of 0 shows ll_weichuli. Any other value changes none
        // of these, so the cached row keeps its earlier state.
        if(lv.get(position).getBpass()==2){
            holder.tv_man.setText(bo.getUserName());
            holder.tv_chulidate.setText(bo.getReceiverTime());
            holder.ll_chulizhong.setVisibility(View.VISIBLE);
            holder.ll_weichuli.setVisibility(View.GONE);
            holder.iv_status.setImageResource(R.drawable.yiwancheng);
        }else if(lv.get(position).getBpass()==0){
            holder.ll_chulizhong.setVisibility(View.GONE);
            holder.ll_weichuli.setVisibility(View.VISIBLE);
            holder.iv_status.setImageResource(R.drawable.weichuli);
        }else if(lv.get(position).getBpass()==1){
            holder.tv_man.setText(bo.getUserName());
            holder.tv_chulidate.setText(bo.getReceiverTime());
            holder.ll_chulizhong.setVisibility(View.VISIBLE);
            holder.ll_weichuli.setVisibility(View.GONE);
            holder.iv_status.setImageResource(R.drawable.chulizhong);
        }

        final ViewHolder finalViewHolder = holder;
        // The listener is set again on every bind, replacing the old one. It captures position and
        // bo, so it always acts on the record the row was last bound to.
        holder.btn_chuli.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences sharedPreferences = context.getSharedPreferences("user",
                        Context.MODE_PRIVATE);
                // A missing key gives an empty string, and that empty value is still sent as
                // userId.
                final String userId=sharedPreferences.getString("userId","");
                final String userName=sharedPreferences.getString("userName","");
                HttpParams httpParams = new HttpParams();
                httpParams.put("yanganId",""+bo.getId());
                httpParams.put("userId",userId);
                IntenetRequest.getInstance().load(Loading.JSON_TEXT, context, Constant.saveRevicerUrl, httpParams, new CallBackLinstener() {
                    @Override
                    public void onsuccess(String result) {
                        // Success means the substring "true" appears anywhere in the raw response;
                        // the response is not parsed. Every other response, and onfail too, shows
                        // the same failure toast.
                        if(result.contains("true")){
                            ToastUtil.showLongToast("接受处理成功");
                            // The pattern gives a 24-hour local timestamp such as year-month-day
                            // hours:minutes:seconds, and it is stored as the record's receive
                            // time.
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            Date curDate = new Date(System.currentTimeMillis());
                            // The record is updated in place, so the next getView for this
                            // position takes the bpass 1 branch and fills tv_man and tv_chulidate
                            // from these stored values.
                            lv.get(position).setUserName(userName);
                            lv.get(position).setUserId(userId);
                            lv.get(position).setReceiverTime(sdf.format(curDate));
                            lv.get(position).setBpass(1);
                            // The layout and image are switched at once. notifyDataSetChanged then
                            // rebinds the row so the handler name and time appear too.
                            finalViewHolder.ll_chulizhong.setVisibility(View.VISIBLE);
                            finalViewHolder.ll_weichuli.setVisibility(View.GONE);
                            finalViewHolder.iv_status.setImageResource(R.drawable.chulizhong);
                            notifyDataSetChanged();
                        }else{
                            ToastUtil.showLongToast("处理失败");
                        }
                    }
                    @Override
                    public void onfail(String result) {
                        ToastUtil.showLongToast("处理失败");
                    }
                });
            }
        });

        holder.btn_baojing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //报警
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + 119));
                // ACTION_DIAL only opens the dialer with the number filled in; the user still has
                // to start the call.
                context.startActivity(intent);

            }
        });
        return convertView;


    }

    /**
     * 管理类
     */
    class ViewHolder{

        /**
         * These are the row's child views, looked up once when the row is inflated. btn_chuli and
         * btn_baojing are TextViews that act as buttons.
         */
        TextView tv_zuName;
        ImageView iv_status;
        TextView tv_time;
        TextView tv_adress;
        TextView tv_man;
        TextView tv_chulidate;
        TextView btn_chuli;
        TextView btn_baojing;

        LinearLayout ll_weichuli;
        LinearLayout ll_chulizhong;
        TextView tv_describe;
    }
}
