/*
 * Lists the series of a driving-score chart, one row per IChartPlus, showing its numbered
 * expression with its selected and average values. A per-position visibility map starts with every
 * series visible. switchVisible flips one entry and refreshes the list, and each row draws its
 * label in the main colour when visible or in gray when hidden. getVisibleHashMap hands out the
 * map itself, so callers share the same state the rows show.
 */
package com.bratara.ms03_sdk.adapter.report;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bratara.meisdk.common.FormatTools;
import com.bratara.meisdk.model.IChartPlus;
import com.bratara.ms03_sdk.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 驾驶评分的Bar 适配器
 */
public class ReportRiskProfileBarAdapter extends BaseAdapter {
    private List<IChartPlus> dataList = new ArrayList<>();
    private HashMap<Integer, Boolean> visibleHashMap = new HashMap<>(); //折线可见性Map， key 下标，value 是否可见
    private Context context;

    public ReportRiskProfileBarAdapter(List<IChartPlus> dataList, Context context) {
        this.context = context;
        // The given list is copied into the adapter's own list, so later changes to the caller's
        // list do not change the rows or their count.
        this.dataList.clear();
        this.dataList.addAll(dataList);

        for (int i = 0; i < this.dataList.size(); i++) {//刚开始所有的线是可见的
            visibleHashMap.put(i, true);
        }
    }

    public HashMap<Integer, Boolean> getVisibleHashMap() {
        return visibleHashMap;
    }

    /**
     * Map entries exist only for positions present when the adapter was built, so index must be in
     * 0..count-1.
     */
    public void switchVisible(int index) {
        visibleHashMap.put(index, !visibleHashMap.get(index));
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public IChartPlus getItem(int i) {
        return dataList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int i, View contentView, ViewGroup viewGroup) {
        IChartPlus info = getItem(i);
        ViewHolder holder;
        if (contentView == null) {
            contentView = View.inflate(context, R.layout.listview_item_risk_bar, null);
            holder = new ViewHolder();
            holder.tvLabel = (TextView) contentView.findViewById(R.id.tv_label);
            holder.tvValue = (TextView) contentView.findViewById(R.id.tv_value);
            contentView.setTag(holder);
        } else {
            holder = (ViewHolder) contentView.getTag();
        }

        if (visibleHashMap.get(i)) {
            holder.tvLabel.setTextColor(context.getResources().getColor(R.color.main_color));
        } else {
            holder.tvLabel.setTextColor(context.getResources().getColor(R.color.gray));
        }

        // Numbering is one-based: position 0 shows as "1." followed by the expression.
        holder.tvLabel.setText((i + 1) + "." + info.getHeadExpression());
        holder.tvValue.setText(context.getString(R.string.driving_profile_chart_risk_current_choose1) + ":" +
                FormatTools.decimalFormator(info.getYValue()) + "," +
                context.getString(R.string.driving_profile_chart_risk_avg) + ":" +
                FormatTools.decimalFormator(info.getAvgYValue()));
        return contentView;
    }

    public class ViewHolder {
        TextView tvLabel;
        TextView tvValue;
    }
}
