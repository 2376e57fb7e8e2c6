/*
 * Binds each UserAlarmSettingInfo to a list row showing the user account, the contact account and
 * whether an email is sent on alarm. getView looks up the three TextViews once, caches them in a
 * ViewHolder stored as the row's tag, and on later calls reads them back from the tag before
 * filling in the data.
 */
package com.bratara.ms03_sdk.adapter.manage;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bratara.meisdk.model.UserAlarmSettingInfo;
import com.bratara.ms03_sdk.R;

import java.util.List;

public class ManageEmailAlarmSettingAdapter extends ManageBaseAdapter<UserAlarmSettingInfo> {

    public ManageEmailAlarmSettingAdapter(Context context, List<UserAlarmSettingInfo> source) {
        super(context, source);
    }

    @Override
    public int getViewResouceId() {
        return R.layout.listview_item_user_alarm_setting;
    }

    @Override
    public View getView(UserAlarmSettingInfo data, View v, ViewGroup parent) {
        ViewHolder holder = null;
        if (v.getTag() == null) {
            holder = new ViewHolder();
            holder.tvEmail = (TextView) v.findViewById(R.id.tv_email);
            holder.tvSwitchSendEmail = (TextView) v.findViewById(R.id.tv_switch_email);
            holder.tvUserAccount = (TextView) v.findViewById(R.id.tv_user_account);
            v.setTag(holder);
        }else{
            holder = (ViewHolder) v.getTag();
        }

        // The contact account is wrapped in parentheses, so a contact of abc displays as (abc).
        holder.tvEmail.setText("(" + data.getContactAccount() + ")");
        // Chooses the yes or no string resource from isSendMsgWhenAlarm, so the row shows a
        // localized label instead of a boolean.
        holder.tvSwitchSendEmail.setText(data.isSendMsgWhenAlarm() ? context.getString(R.string.manage_alarm_email_setting_is_send_email_yes) : context.getString(R.string.manage_alarm_email_setting_is_send_email_no));
        holder.tvUserAccount.setText(data.getUserAccount());
        return v;
    }

    public class ViewHolder {
        TextView tvEmail;

        TextView tvSwitchSendEmail;

        TextView tvUserAccount;
    }
}
