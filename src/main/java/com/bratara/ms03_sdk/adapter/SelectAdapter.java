/*
 * Binds SelectAdapter.Item entries to rows with a label and an on/off switch, recording each
 * switch change in selectMap under the item's value. getView expects a non-null convertView and
 * writes to the selectMap field inherited from MBaseAdapter. getViewResouceId returns the row
 * layout. In single-select mode the switch is hidden and rows show only the label.
 */
package com.bratara.ms03_sdk.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.bratara.ms03_sdk.R;
import com.bratara.ms03_sdk.ui.widget.SwitchButton;

import java.util.List;

public class SelectAdapter extends MBaseAdapter<SelectAdapter.Item> {
    /**
     * Stays true when the two-argument constructor is used.
     */
    private boolean multiSelect = true;

    public SelectAdapter(Context context, List<Item> lst){
        super(context, lst);
    }

    public SelectAdapter(Context context, List<Item> lst, boolean multiSelect){
        super(context, lst);
        this.multiSelect = multiSelect;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent, List<Item> lst) {
        ViewHolder holder = new ViewHolder();
        Item item = lst.get(position);
        final String value = item.value;
        // Holder fields are looked up here whenever the view has no tag, and this method sets none
        // itself.
        if (convertView.getTag() == null) {
            holder.tvName = (TextView) convertView.findViewById(R.id.tv_item_name);
            holder.sbSelect = (SwitchButton) convertView.findViewById(R.id.sb_item_select);
            holder.sbSelect.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // The listener captures this row's value, so a toggle writes to that item's
                    // key in selectMap.
                    selectMap.put(value, isChecked);
                }
            });
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if (multiSelect) {
            // Items that were never toggled show as off.
            if (selectMap.containsKey(value)) {
                holder.sbSelect.setChecked(selectMap.get(value));
            } else {
                holder.sbSelect.setChecked(false);
            }
        }else{
            holder.sbSelect.setVisibility(View.GONE);
        }

        holder.tvName.setText(item.label);

        return convertView;
    }

    @Override
    public int getViewResouceId() {
        return R.layout.listview_item_selector;
    }

    class ViewHolder{
        TextView tvName;
        SwitchButton sbSelect;
    }

    /**
     * label is shown, and value is both the selectMap key and the toString result; this adapter
     * never reads selected.
     */
    public static class Item{
        public String label;
        public String value;
        public boolean selected = false;

        public Item(String text, String txtValue){
            this.label = text;
            this.value = txtValue;
        }

        @Override
        public String toString() {
            return this.value;
        }
    }
}
