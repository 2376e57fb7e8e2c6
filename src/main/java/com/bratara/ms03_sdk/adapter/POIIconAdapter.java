/*
 * Shows the icon files listed in DataMap as images in a RecyclerView and tracks one chosen icon
 * name. Each bound image carries its file name as its view tag. A tap copies that tag into
 * selectIcon and redraws every row, so only the row whose name equals selectIcon shows its
 * selection marker. Callers read the choice back through getSelectIcon().
 */
package com.bratara.ms03_sdk.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bratara.ms03_sdk.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class POIIconAdapter extends RecyclerView.Adapter implements View.OnClickListener{
    /**
     * Maps an icon file name to the drawable shown for it; the keys are the values selectIcon
     * holds and getSelectIcon() returns.
     */
    public static Map<String, Integer> DataMap = new HashMap<String, Integer>(){{
        put("poi32.gif", R.drawable.flag);
        put("poi32_red.png", R.drawable.poi32_red);
        put("poi32_blue.png", R.drawable.poi32_blue);
        put("poi32_cyan.png", R.drawable.poi32_cyan);
        put("poi32_green.png", R.drawable.poi32_green);
        put("poi32_purple.png", R.drawable.poi32_purple);
        put("poi32_yellow.png", R.drawable.poi32_yellow);
    }};

    /**
     * The constructor always overwrites this default with its argument.
     */
    private String selectIcon = "poi32.gif";
    private List<String> dataList = new ArrayList<>();

    public POIIconAdapter(String selected) {
        this.selectIcon = selected;
        // Row order follows HashMap key iteration, not the order of the put calls above.
        for (String key : DataMap.keySet()) {
            dataList.add(key);
        }
    }

    public String getSelectIcon() {
        return selectIcon;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent means the item root's layout_width and layout_height
        // attributes are not applied as RecyclerView layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycleview_item_poi_icon, null);
        return new BodyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        String icon = dataList.get(position);

        BodyViewHolder bodyHolder = (BodyViewHolder) holder;
        ImageView iv = bodyHolder.getIconView();
        // dataList holds only DataMap keys, so get always finds a drawable id to unbox.
        iv.setImageResource(DataMap.get(icon));
        // The tag is how onClick learns which icon was tapped.
        iv.setTag(icon);
        bodyHolder.isSelectd(icon.equals(selectIcon));
        iv.setOnClickListener(this);
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    @Override
    public void onClick(View v) {
        String selected = v.getTag().toString();
        selectIcon = selected;
        // A full refresh is needed because the previously selected row must hide its marker as
        // well as the new row showing it.
        notifyDataSetChanged();
    }

    public class BodyViewHolder extends RecyclerView.ViewHolder{
        private ImageView iconView;
        private ImageView ivSelectd;

        public BodyViewHolder(View itemView) {
            super(itemView);
            iconView = (ImageView) itemView.findViewById(R.id.iv_icon_poi);
            ivSelectd = (ImageView) itemView.findViewById(R.id.iv_select);
        }

        public ImageView getIconView() {
            return iconView;
        }

        public void isSelectd(boolean isSelectd) {
            // GONE rather than INVISIBLE, so a hidden marker takes no space.
            ivSelectd.setVisibility(isSelectd?View.VISIBLE: View.GONE);
        }
    }
}
