/*
 * Lists user-defined alarm rules, one row per AlarmDefineInfo, through ManageBaseAdapter's
 * item-based getView and the layout id given by getViewResouceId. Each row shows the alarm type,
 * its expression and three yes/no flags.
 */
package com.bratara.ms03_sdk.adapter.manage;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bratara.meisdk.common.SystemTools;
import com.bratara.meisdk.model.AlarmDefineInfo;
import com.bratara.ms03_sdk.R;

import java.util.List;

public class ManageDefineAlarmAdapter extends ManageBaseAdapter<AlarmDefineInfo> {

    public ManageDefineAlarmAdapter(Context context, List<AlarmDefineInfo> dataList) {
        super(context, dataList);
    }

    @Override
    public View getView(final AlarmDefineInfo item, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;

        // A row without a tag gets its views looked up once and stored as its tag, so a reused row
        // skips the findViewById calls.
        if (convertView.getTag() == null) {
            viewHolder = new ViewHolder();
            viewHolder.tvEventType = (TextView)convertView.findViewById(R.id.tv_eventtype);
            viewHolder.tvDefineName = (TextView)convertView.findViewById(R.id.tv_definename);
            viewHolder.tvConnectEngine = (TextView)convertView.findViewById(R.id.tv_connecttoengine);
            viewHolder.tvIsUrgent = (TextView)convertView.findViewById(R.id.tv_isurgent);
            viewHolder.tvSendEmail = (TextView)convertView.findViewById(R.id.tv_sendemail);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder)convertView.getTag();
        }

        // SystemTools turns the alarm type into a string resource id, which is passed to setText
        // as a resource rather than as text.
        int resourceId = SystemTools.getAlarmResourceId(item.getAlarmType());
        viewHolder.tvEventType.setText(resourceId);
        viewHolder.tvDefineName.setText(context.getString(R.string.manage_user_define_name) + ":" + item.getExpression());
        // Each flag shows a literal YES or NO after its localized label; these two words are not
        // translated.
        viewHolder.tvConnectEngine.setText(context.getString(R.string.manage_user_define_conneted_engine) + ":" + (item.isConnectEngine() ? "YES" : "NO"));
        viewHolder.tvIsUrgent.setText(context.getString(R.string.manage_user_define_isurgent) + ":" + (item.isEmergency() ? "YES" : "NO"));
        viewHolder.tvSendEmail.setText(context.getString(R.string.manage_user_define_send_email) + ":" + (item.isSendEmail() ? "YES" : "NO"));

        return convertView;
    }

    @Override
    public int getViewResouceId() {
        return R.layout.listitem_manage_define_event;
    }

    public class ViewHolder {
        TextView tvEventType;
        TextView tvDefineName;
        TextView tvConnectEngine;
        TextView tvIsUrgent;
        TextView tvSendEmail;
    }
}
