/*
 * Lists user-defined sensor formulas, one row per SensorDefineInfo, through ManageBaseAdapter's
 * item-based getView and the layout id from getViewResouceId.
 */
package com.bratara.ms03_sdk.adapter.manage;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bratara.meisdk.model.SensorDefineInfo;
import com.bratara.ms03_sdk.R;

import java.util.List;

public class ManageDefineSensorAdapter extends ManageBaseAdapter<SensorDefineInfo> {

    public ManageDefineSensorAdapter(Context context, List<SensorDefineInfo> dataList) {
        super(context, dataList);
    }

    @Override
    public View getView(SensorDefineInfo item, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;

        // Views are looked up only for an untagged row and then cached as its tag; later binds
        // reuse that holder.
        if (convertView.getTag() == null) {
            viewHolder = new ViewHolder();
            viewHolder.tvDefineName = (TextView)convertView.findViewById(R.id.tv_definename);
            viewHolder.tvFormula = (TextView)convertView.findViewById(R.id.tv_formula);
            viewHolder.tvValueType = (TextView)convertView.findViewById(R.id.tv_valuetype);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder)convertView.getTag();
        }

        // The name line shows the expression alone, without the label the other two lines use.
        viewHolder.tvDefineName.setText(item.getExpression());
        viewHolder.tvFormula.setText(context.getString(R.string.manage_user_define_formula) + ":" + item.getCalculate());
        // Show type 1 displays the percent label; any other value, including 0, displays the
        // number label.
        viewHolder.tvValueType.setText(context.getString(R.string.manage_user_define_show_type) + ":" +
                (item.getShowType() == 1 ? context.getString(R.string.manage_user_define_show_type_percent) :
                        context.getString(R.string.manage_user_define_show_type_number)));

        return convertView;
    }

    @Override
    public int getViewResouceId() {
        return R.layout.listview_item_manage_define_sensor;
    }

    public class ViewHolder {
        TextView tvDefineName;
        TextView tvFormula;
        TextView tvValueType;
    }
}
