/*
 * Lists user-defined IO status rules, one row per StatusDefineInfo, through ManageBaseAdapter's
 * item-based getView. A lookup table built once in the constructor turns each rule's bit index
 * into an input or output label. The row then shows that label with the rule's name and its valid
 * and invalid expressions.
 */
package com.bratara.ms03_sdk.adapter.manage;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bratara.meisdk.model.StatusDefineInfo;
import com.bratara.ms03_sdk.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ManageDefineStatusAdapter extends ManageBaseAdapter<StatusDefineInfo> {
    /**
     * Bit index to IO label, filled once per adapter from the context's strings.
     */
    private Map<Integer, String> integerStringMap;

    public ManageDefineStatusAdapter(Context context, List<StatusDefineInfo> dataList) {
        super(context, dataList);
        // Bits 8 to 12 are inputs 1 to 5 and bits 0 to 4 are outputs 1 to 5; bit 10 gives the
        // input label plus "3" and bit 2 the output label plus "3". The table is built with an
        // anonymous HashMap subclass initialised in its instance block.
        integerStringMap = new HashMap<Integer, String>(){{
             put(8,context.getString(R.string.manage_user_define_input)+"1");
             put(9, context.getString(R.string.manage_user_define_input)+"2");
             put(10, context.getString(R.string.manage_user_define_input)+"3");
             put(11, context.getString(R.string.manage_user_define_input)+"4");
             put(12, context.getString(R.string.manage_user_define_input)+"5");
             put(0, context.getString(R.string.manage_user_define_output)+"1");
             put(1, context.getString(R.string.manage_user_define_output)+"2");
             put(2, context.getString(R.string.manage_user_define_output)+"3");
             put(3, context.getString(R.string.manage_user_define_output)+"4");
             put(4, context.getString(R.string.manage_user_define_output)+"5");
        }};
    }

    @Override
    public View getView(StatusDefineInfo item, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;

        // Untagged rows get their four views looked up and cached as the tag; reused rows take the
        // cached holder.
        if (convertView.getTag() == null) {
            viewHolder = new ViewHolder();
            viewHolder.tvDefineName = (TextView)convertView.findViewById(R.id.tv_definename);
            viewHolder.tvIOName = (TextView)convertView.findViewById(R.id.tv_ioname);
            viewHolder.tvValidExp = (TextView)convertView.findViewById(R.id.tv_validexp);
            viewHolder.tvInvalidExp = (TextView)convertView.findViewById(R.id.tv_invalidexp);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder)convertView.getTag();
        }

        // A bit index outside 0 to 4 and 8 to 12 has no entry, so the map returns null for the IO
        // name.
        viewHolder.tvIOName.setText(integerStringMap.get(item.getBitIndex()));
        // These labels are resolved from the row view's resources rather than the adapter's
        // context.
        viewHolder.tvDefineName.setText(convertView.getResources().getString(R.string.manage_user_define_name) + ":" + item.getExpression());
        viewHolder.tvValidExp.setText(convertView.getResources().getString(R.string.manage_user_define_expression_valid) + ":" + item.getTrueExp());
        viewHolder.tvInvalidExp.setText(convertView.getResources().getString(R.string.manage_user_define_expression_invalid) + ":" + item.getFalseExp());

        return convertView;
    }

    @Override
    public int getViewResouceId() {
        return R.layout.listview_item_manage_define_status;
    }

    public class ViewHolder {
        TextView tvDefineName;
        TextView tvIOName;
        TextView tvValidExp;
        TextView tvInvalidExp;
    }
}
