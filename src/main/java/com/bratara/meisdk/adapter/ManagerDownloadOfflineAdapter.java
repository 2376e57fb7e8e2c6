package com.bratara.meisdk.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bratara.meisdk.R;
import com.bratara.meisdk.model.OLUpdateRecord;

import java.util.List;

/**
 * 离线地图下载管理列表：每行城市名和状态，下载/暂停和删除按钮；点击已下载的城市查看地图
 */
public class ManagerDownloadOfflineAdapter extends BaseAdapter {
    public interface DownloadControlListener {
        void remove(OLUpdateRecord updateRecord);

        void pause(OLUpdateRecord updateRecord);

        void download(OLUpdateRecord updateRecord);

        void check(OLUpdateRecord updateRecord);
    }

    private List<OLUpdateRecord> records;
    private final Context context;
    private DownloadControlListener listener;

    public ManagerDownloadOfflineAdapter(List<OLUpdateRecord> records, Context context) {
        this.records = records;
        this.context = context;
    }

    public void setListener(DownloadControlListener listener) {
        this.listener = listener;
    }

    public void updateData(List<OLUpdateRecord> records) {
        this.records = records;
        notifyDataSetChanged();
    }

    public void setMyList(ListView listView) {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                OLUpdateRecord record = records.get(position);
                if (record.getStatus() == 4 && listener != null) listener.check(record);
            }
        });
    }

    @Override
    public int getCount() {
        return records.size();
    }

    @Override
    public Object getItem(int position) {
        return records.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final OLUpdateRecord record = records.get(position);
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER_VERTICAL);
        TextView tvName = new TextView(context);
        String state = record.getStatus() == 1 ? context.getString(R.string.system_setting_map_offline_downloading) + record.getRatio() + "%"
                : record.getStatus() == 3 ? context.getString(R.string.system_setting_map_offline_pause)
                : record.getStatus() == 4 ? context.getString(R.string.system_setting_map_offline_done) : "";
        tvName.setText(state.isEmpty() ? record.getCityName() : record.getCityName() + "(" + state + ")");
        row.addView(tvName, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        // Downloading rows offer pause; unfinished ones offer download.
        if (record.getStatus() != 4) {
            ImageView ivAction = new ImageView(context);
            ivAction.setImageResource(record.getStatus() == 1 ? R.drawable.cancel_update : R.drawable.download_yes);
            ivAction.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener == null) return;
                    if (record.getStatus() == 1) listener.pause(record);
                    else listener.download(record);
                }
            });
            row.addView(ivAction);
        }
        ImageView ivRemove = new ImageView(context);
        ivRemove.setImageResource(R.drawable.del);
        ivRemove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.remove(record);
            }
        });
        row.addView(ivRemove);
        return row;
    }
}
