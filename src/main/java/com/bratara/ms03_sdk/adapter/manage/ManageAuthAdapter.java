/*
 * Lists authorization entries, one row each, showing the template name joined to the user account
 * and, below it, the template remarks. The base class adds the delete button, then calls this
 * item-level getView to fill the two text fields.
 */
package com.bratara.ms03_sdk.adapter.manage;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bratara.meisdk.model.AuthInfo;
import com.bratara.ms03_sdk.R;

import java.util.List;

/**
 * Desc  ${权限设置页面的数据适配器}
 */
public class ManageAuthAdapter extends ManageBaseAdapter<AuthInfo> {

    public ManageAuthAdapter(Context context, List<AuthInfo> dataList) {
        super(context, dataList);
    }

    @Override
    public View getView(AuthInfo item, View converView, ViewGroup parent) {

        ViewHolder viewHolder;

        // A row view seen before carries its holder in its tag, so the findViewById lookups run
        // only once per row view.
        if (converView.getTag() != null) {

            viewHolder = (ViewHolder)converView.getTag();

        } else {

            viewHolder = new ViewHolder();
            viewHolder.tvAuthName = (TextView) converView.findViewById(R.id.tv_auth_name);
            viewHolder.tvAuthRemarks = (TextView) converView.findViewById(R.id.tv_auth_remarks);

            converView.setTag(viewHolder);

        }

        // For template "Admin" and account "u1", the first line reads "Admin--->u1".
        viewHolder.tvAuthName.setText(item.getTemplateName() + "--->" + item.getUserAccount());
        viewHolder.tvAuthRemarks.setText(item.getTemplateRemarks());

        return converView;

    }

    @Override
    public int getViewResouceId() {
        return R.layout.listview_item_manage_auth;
    }

    class ViewHolder {
        TextView tvAuthName;
        TextView tvAuthRemarks;
    }

}
