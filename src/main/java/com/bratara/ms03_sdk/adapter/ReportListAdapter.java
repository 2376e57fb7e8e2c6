/*
 * Shows report rows in a ListView, each with a tracker name, a second tracker field, and one
 * "header:value" label per header string inside a WrapViewGroup. Rows are recycled through an
 * ItemView holder kept as the view tag, and a row's label count is fixed when it is first
 * inflated. updateData swaps in a new data list and redraws.
 */
package com.bratara.ms03_sdk.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratara.meisdk.model.ReportDataInfo;
import com.bratara.ms03_sdk.R;
import com.bratara.ms03_sdk.ui.widget.WrapViewGroup;

import java.util.List;

public class ReportListAdapter extends BaseAdapter {
    private Context context;
    private List<ReportDataInfo> lt_datas;
    /**
     * Header titles; their count sets how many labels each row gets, and entry i is paired with
     * otherInfos[i].
     */
    private List<String> lt_heanderInfos;
    private Resources res;

    private LayoutInflater lf;

    public ReportListAdapter(Context mContext, List<String> heanderInfos,
                             List<ReportDataInfo> datas) {
        this.context = mContext;
        this.lt_datas = datas;
        this.lt_heanderInfos = heanderInfos;
        lf = LayoutInflater.from(context);
        res = this.context.getResources();
    }

    public void updateData(List<ReportDataInfo> datas) {
        // A null argument keeps the current data but still refreshes.
        if (datas != null) {
            this.lt_datas = datas;
        }
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return lt_datas.size();
    }

    @Override
    public Object getItem(int position) {
        return lt_datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemView item = null;
        // Labels are created only on first inflation, so a recycled row keeps the label count the
        // header list had at that time.
        if (convertView == null) {
            convertView = lf.inflate(R.layout.adapter_rpt_listitem2, null);
            item = new ItemView();
            item.tv_trackerName = (TextView) convertView
                    .findViewById(R.id.tv_arl_trackerName);
            item.tv_time = (TextView) convertView.findViewById(R.id.tv_arl_time);
            // adapter_rpt_listitem2中动态加载
            item.wvGroup = (WrapViewGroup) convertView
                    .findViewById(R.id.ll_arl_content);
            for (int i = 0; i < lt_heanderInfos.size(); i++) {
                TextView tv_content = createContenView();
                item.wvGroup.addView(tv_content);
            }
            convertView.setTag(item);
        } else {
            item = (ItemView) convertView.getTag();
        }
        ReportDataInfo rdi = lt_datas.get(position);
        item.tv_trackerName.setText(rdi.getTrackerName());
        item.tv_time.setText(rdi.getTrackerInfo2());
        String[] otherInfos = rdi.getOtherInfos();

        WrapViewGroup wvg = item.wvGroup;
        // Loops over the row's labels rather than otherInfos, so each ReportDataInfo must supply
        // at least as many values as there are labels, or an ArrayIndexOutOfBoundsException
        // follows. For example, headers Speed and Temp with values 60 and 20 give the labels
        // Speed:60 and Temp:20.
        for (int i = 0; i < wvg.getChildCount(); i++) {
            TextView tv_temp = (TextView) wvg.getChildAt(i);
            tv_temp.setText(lt_heanderInfos.get(i).toString() + ":"
                    + otherInfos[i].toString());
        }

        return convertView;
    }

    private TextView createContenView() {
        TextView tv = new TextView(context);
        tv.setTextColor(res.getColor(R.color.reportTextColor));
        // Text size is 14 sp, the unit setTextSize uses by default.
        tv.setTextSize(14);
        tv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        return tv;
    }

    class ItemView {
        TextView tv_trackerName;
        TextView tv_time;
        WrapViewGroup wvGroup;
    }

    private void showLog(String logString) {
        Log.i("msg", logString);
    }
}
