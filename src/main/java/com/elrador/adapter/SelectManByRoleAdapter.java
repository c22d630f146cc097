/*
 * Drives an expandable list of people grouped by role. Each ManExpandInfo group shows its name,
 * child count, an expand arrow and a select-all checkbox. Each ManChildInfo child shows a name,
 * role, organisation and its own checkbox. Checked state lives in the ManChildInfo models, not in
 * the views: both kinds of checkbox listener write to the models and call notifyDataSetChanged,
 * which rebuilds the rows so the group box shows whether every child is checked. Group and child
 * ids are plain indexes.
 */
package com.elrador.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.elrador.clazz.ManChildInfo;
import com.elrador.clazz.ManExpandInfo;
import com.elrador.weiyingji.R;

import java.util.List;

public class SelectManByRoleAdapter extends BaseExpandableListAdapter {
    private Context ctx;
    private List<ManExpandInfo> list;

    public SelectManByRoleAdapter(Context ctx, List<ManExpandInfo> list){
        this.ctx = ctx;
        this.list = list;
    }

    @Override
    public int getGroupCount() {
        return list.size();
    }

    @Override
    public int getChildrenCount(int i) {
        // Each group's child list must be non-null, because its size is read directly.
        return list.get(i).getManChildInfoList().size();
    }

    @Override
    public Object getGroup(int i) {
        return list.get(i);
    }

    @Override
    public Object getChild(int i, int i1) {
        return list.get(i).getManChildInfoList().get(i1);
    }

    @Override
    public long getGroupId(int i) {
        return i;
    }

    @Override
    public long getChildId(int i, int i1) {
        // The child id is only the index within its group, so children of different groups share
        // ids.
        return i1;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(final int i, boolean isExpanded, View view, ViewGroup viewGroup) {
        if (view == null) {
            // A passed-in group view is reused; its text, icon, checkbox state and listeners are
            // all reset below for the current group.
            view = View.inflate(ctx, R.layout.layout_man_group, null);
        }
        TextView tv_name = view.findViewById(R.id.tv_groupName);

        ImageButton ob_down = view.findViewById(R.id.ob_down);
        // The checkbox is looked up by the appcompat library's checkbox id, so the group layout
        // must give its box that id.
        final CheckBox checkBox = view.findViewById(androidx.appcompat.R.id.checkbox);

        final TextView tv_groupSize = view.findViewById(R.id.tv_man_size);

        // With an out-of-range index the view is returned without being bound to any group.
        if (list != null && list.size() > i) {
            tv_name.setText(list.get(i).getName());
            tv_groupSize.setText(list.get(i).getManChildInfoList().size()+"");
            ob_down.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });

            // Expanded groups show the up arrow and a blue name, and collapsed groups show the
            // down arrow and a black name.
            if (isExpanded) {
                ob_down.setImageResource(R.drawable.gray_up);
                tv_name.setTextColor(Color.BLUE);
            } else {
                ob_down.setImageResource(R.drawable.gray_down);
                tv_name.setTextColor(Color.BLACK);
            }

            // The group checkbox shows checked only when every child of group i is checked.
            boolean allChecked = !list.get(i).getManChildInfoList().isEmpty();
            // For children [checked, unchecked], the loop stops at j=1 with false. An empty group
            // stays unchecked because allChecked starts as false.
            for (int j = 0; j < list.get(i).getManChildInfoList().size(); j++) {
                if (!list.get(i).getManChildInfoList().get(j).isChecked()) {
                    allChecked = false;
                    break;
                }
            }
            // The old listener is removed first. Otherwise, setting the state of a reused box
            // would fire the listener and overwrite every child of whatever group that box was
            // last bound to.
            checkBox.setOnCheckedChangeListener(null);
            checkBox.setChecked(allChecked);

            // Checking or unchecking the group box gives all of this group's children the same
            // state; the final i ties the listener to the group bound here.
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    if (b) {
                        for (int j = 0; j < list.get(i).getManChildInfoList().size(); j++) {
                            list.get(i).getManChildInfoList().get(j).setChecked(true);
                        }
                    } else {
                        for (int j = 0; j < list.get(i).getManChildInfoList().size(); j++) {
                            list.get(i).getManChildInfoList().get(j).setChecked(false);
                        }
                    }
                    // Rebuilds the child rows so their boxes follow the new model state.
                    notifyDataSetChanged();
                }
            });
        }

        return view;
    }

    @Override
    public View getChildView(final int i, final int i1, boolean b, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        holder = new ViewHolder();
        // A fresh child view is inflated on every call and the passed view is not reused, so no
        // listener from an earlier bind can remain on the child checkbox.
        view=View.inflate(ctx, R.layout.layout_man_child, null);
        holder.tv_name = view.findViewById(R.id.tv_name);
        holder.tv_role = view.findViewById(R.id.tv_role);
        holder.tv_orgName = view.findViewById(R.id.tv_org);
        holder.childCheckbox = view.findViewById(R.id.checkbox_child);
        view.setTag(holder);

        if (list != null && list.size() > i) {
            // The state is restored before the listener is attached, so restoring it writes
            // nothing back to the model.
            if(list.get(i).getManChildInfoList().get(i1).isChecked()){
                holder.childCheckbox.setChecked(true);
            }else{
                holder.childCheckbox.setChecked(false);
            }

            // Toggling a child updates only that child's model entry. The group checkbox then
            // shows whether all children are checked.
            holder.childCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    if(b){
                        list.get(i).getManChildInfoList().get(i1).setChecked(true);
                    }else{
                        list.get(i).getManChildInfoList().get(i1).setChecked(false);
                    }

                    // Rebuilds the group row so its box follows the change; for example, checking
                    // the last unchecked child turns the group box on. Because getGroupView clears
                    // the group listener before calling setChecked, this refresh does not cascade
                    // back onto the children.
                    notifyDataSetChanged();
                }
            });

            holder.tv_name.setText(list.get(i).getManChildInfoList().get(i1).getName());
            holder.tv_role.setText(list.get(i).getManChildInfoList().get(i1).getRole());
            holder.tv_orgName.setText(list.get(i).getManChildInfoList().get(i1).getOrgName());
        }

        return view;
    }

    @Override
    public boolean isChildSelectable(int i, int i1) {
        // Returning true lets click events reach the child rows.
        return true;
    }

    private class ViewHolder {
        private TextView tv_name;
        private TextView tv_role;
        private TextView tv_orgName;
        private CheckBox childCheckbox;
        private ImageView img;
    }
}
