/*
 * Shows one row per permission function template, with a name and two switches: one for whether
 * the function is shown and one for whether children may set it. The switch states are collected
 * into a text string. The constructor drops templates whose function ID has no entry in nameResMap
 * and seeds map with one "show,inherit," entry per remaining ID. Each switch is tagged with its
 * function ID, so onCheckedChanged rewrites only that ID's entry, while setAllInHerite and
 * setAllShow rewrite every entry and the templates too. getSelectedString joins all entries for
 * the caller.
 */
package com.bratara.ms03_sdk.adapter.manage;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.bratara.meisdk.model.Enum.EnumCommandBratara;
import com.bratara.meisdk.model.FunctionTemplate;
import com.bratara.ms03_sdk.R;
import com.bratara.ms03_sdk.ui.widget.SwitchButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ManageAuthOptionAdapter extends BaseAdapter implements CompoundButton.OnCheckedChangeListener {
    private Context context;
    private List<FunctionTemplate> templateList = new ArrayList<FunctionTemplate>();
    /**
     * These two flags hold only the value last passed to setAllInHerite or setAllShow; changes
     * made on single switches do not update them.
     */
    private boolean isInherit = false;
    private boolean isShow = false;

    //记录所有SwitchButton选择的状态
    private Map<Integer, String> map = new HashMap<Integer, String>();

    /**
     * dataList is changed in place: unrecognized templates are removed from the caller's own list,
     * and that same list becomes templateList. nameResMap is filled by its field initializer
     * before this body runs, even though it is declared further down.
     */
    public ManageAuthOptionAdapter(Context context, List<FunctionTemplate> dataList) {
        this.context = context;

        //通过与定义的R.string比较,过滤出能用的权限设置项
        for (int i = dataList.size() - 1; i >= 0; i--) {
            // The index runs from the end, so removing item i never shifts an unchecked item into
            // a position already passed.
            if (!nameResMap.containsKey(dataList.get(i).getFunctionId())) {
                dataList.remove(i); //移除无法识别的项
            }
        }
        this.templateList = dataList;


        for (int i = 0; i < dataList.size(); i++) {
            FunctionTemplate functionTemplate = dataList.get(i);
            // Each value has the form "show,inherit," built from booleans; a template with isShow
            // 1 and childsetable false gives "true,false,".
            map.put(functionTemplate.getFunctionId(), "" + (functionTemplate.getIsShow() == 1) + "," + functionTemplate.isChildsetable() + ",");
        }
    }

    @Override
    public int getCount() {
        return templateList.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View converView, ViewGroup vGroup) {
        // Every call inflates a fresh row and leaves converView unused, so the holder setup below
        // runs for each row that is drawn.
        View view = View.inflate(context, R.layout.listview_item_auth_option, null);
        FunctionTemplate itemValue = templateList.get(position);

        int id = itemValue.getFunctionId();

        ViewHolder viewHolder;

        if (view.getTag() != null) {
            viewHolder = (ViewHolder) view.getTag();

        } else {
            viewHolder = new ViewHolder();

            viewHolder.ID = id;
            viewHolder.tvName = (TextView) view.findViewById(R.id.tv_option_name);
            viewHolder.sbInhreit = (SwitchButton) view.findViewById(R.id.sb_inhreit);
            viewHolder.sbShow = (SwitchButton) view.findViewById(R.id.sb_show);

            // Tagging both switches with the function ID lets the shared onCheckedChanged find the
            // map entry without knowing the row position.
            viewHolder.sbInhreit.setTag(id);
            viewHolder.sbShow.setTag(id);

            viewHolder.sbInhreit.setOnCheckedChangeListener(this);
            viewHolder.sbShow.setOnCheckedChangeListener(this);

            view.setTag(viewHolder);
        }

        // The switches are set from the template objects, not from map; the constructor and the
        // bulk setters keep both in step, but onCheckedChanged updates only map.
        viewHolder.sbInhreit.setChecked(itemValue.isChildsetable());
        viewHolder.sbShow.setChecked(itemValue.getIsShow() == 1);

        if (nameResMap.containsKey(id)) {

            int resId = nameResMap.get(id);
            viewHolder.tvName.setText(resId);

        } else {

            //设置命令名称
            if (id >= 0x80000 && id <= 0x8FFFF) { //命令
                // An ID from 0x80000 to 0x8FFFF holds a command number in its low 16 bits. For
                // 0x80012 the hex text "12" is shown until a BRATARA_COMMANDS entry whose value is
                // "12" is found; that entry's key is then used as a string resource ID.
                int cmdNumber = id - 0x80000;
                String cmdString = Integer.toHexString(cmdNumber);
                Iterator<Map.Entry<Integer, String>> mt = EnumCommandBratara.BRATARA_COMMANDS.entrySet().iterator();

                viewHolder.tvName.setText(cmdString);

                while (mt.hasNext()) {
                    Map.Entry<Integer, String> item = mt.next();
                    // toHexString gives lowercase letters, and the uppercased text is what gets
                    // compared, so 0x1a matches only a stored value "1A".
                    if (item.getValue().equals(cmdString.toUpperCase())) {
                        int commandId = item.getKey();
                        viewHolder.tvName.setText(commandId);
                        break;
                    }
                }

            } else if (id >= 0x90000 && id <= 0x9FFFF) { //Meiligao命令
                // For IDs from 0x90000 to 0x9FFFF the number is shown in decimal, so 0x90010 gives
                // "16". It is replaced by the label of the first MEILIGAO_COMMANDS entry whose
                // value equals that number.
                int cmdNumber = id - 0x90000;
                Iterator<Map.Entry<Integer, Integer>> mt = EnumCommandBratara.MEILIGAO_COMMANDS.entrySet().iterator();

                viewHolder.tvName.setText("" + cmdNumber);

                while (mt.hasNext()) {
                    Map.Entry<Integer, Integer> item = mt.next();
                    if (item.getValue() == cmdNumber) {
                        int commandId = item.getKey();
                        viewHolder.tvName.setText(commandId);
                        break;
                    }
                }
            } else {
                // Any other ID without a label is shown as its decimal number.
                viewHolder.tvName.setText("" + id);
            }
        }


        return view;
    }


    /**
     * The templates change here, and map is rewritten from them for every function ID.
     */
    public void setAllInHerite(boolean isInherit) {
        this.isInherit = isInherit;
        for (int i = 0; i < this.templateList.size(); i++) {
            templateList.get(i).setChildsetable(isInherit);
            map.put(templateList.get(i).getFunctionId(), "" + (templateList.get(i).getIsShow() == 1) + "," + templateList.get(i).isChildsetable() + ",");
        }
        // notifyDataSetChanged makes the list rebind, so every inherit switch is redrawn from the
        // updated templates.
        notifyDataSetChanged();
    }

    public void setAllShow(boolean isShow) {
        // Works like setAllInHerite but for the show flag, which is stored on the template as 1 or
        // 0 and in map as "true" or "false".
        this.isShow = isShow;
        for (int i = 0; i < this.templateList.size(); i++) {
            templateList.get(i).setIsShow(isShow ? 1 : 0);
            map.put(templateList.get(i).getFunctionId(), "" + (templateList.get(i).getIsShow() == 1) + "," + templateList.get(i).isChildsetable() + ",");
        }
        notifyDataSetChanged();
    }

    public boolean isInherit() {
        return isInherit;
    }

    public boolean isShow() {
        return isShow;
    }


    /**
     * Maps a function ID to the string resource used as its label; it also decides which templates
     * the constructor keeps. Some IDs share a label, such as 0x10603 and 0x10604, so two rows can
     * show the same name.
     */
    private final Map<Integer, Integer> nameResMap = new HashMap<Integer, Integer>() {
        {
            //主菜单设置项
            put(0x10000, R.string.system_center_report);
            put(0x10001, R.string.system_center_manager);
            put(0x10002, R.string.system_center_search);
            put(0x10003, R.string.system_setting);
            put(0x10004, R.string.easy_setting_shortcut);

            //菜单项
            put(0x10600, R.string.manage_desc_account_manage_add_child);
            put(0x10601, R.string.manage_desc_account_manage_add_existed_child);
            put(0x10602, R.string.manage_desc_account_manage_add_device);
            put(0x10603, R.string.manage_desc_account_manage_change_account_info);
            put(0x10604, R.string.manage_desc_account_manage_change_account_info);
            put(0x10605, R.string.manage_desc_account_manage_delete_account);
            put(0x10606, R.string.manage_desc_account_manage_delete_device);
            put(0x10607, R.string.manage_desc_account_manage_edit_device_info);
            put(0x10608, R.string.manage_desc_account_manage_change_user_password);
            put(0x10609, R.string.manage_desc_account_manage_add_device);
            put(0x10610, R.string.manage_desc_account_manage_transfer);
            put(0x10611, R.string.manage_desc_account_manage_search_user);
            put(0x10063, R.string.manage_desc_rfid);//rfid设置
            put(0x10612, R.string.manage_desc_account_manage_search_device);
            put(0x106ff, R.string.manage_desc_account_manage_template_function);

            //报表
            put(0x10100, R.string.rpt_desc_event);
            put(0x10101, R.string.rpt_desc_event_statistics);
            put(0x10114, R.string.map_infowindow_history_recap);
            put(0x10102, R.string.rpt_desc_history);
            put(0x10103, R.string.rpt_desc_speed_trend);
            put(0x10104, R.string.rpt_desc_speed_classify);
            put(0x10105, R.string.rpt_desc_parking);
            put(0x10106, R.string.rpt_desc_trip);
            put(0x10107, R.string.rpt_desc_travel);
            put(0x10108, R.string.rpt_desc_sensor);
            put(0x10109, R.string.rpt_desc_sensor_avg);
            put(0x1010a, R.string.rpt_desc_io_state);
            put(0x1010b, R.string.rpt_desc_media);
            put(0x1010c, R.string.rpt_desc_picture);
            put(0x1010d, R.string.rpt_desc_terminalmessage);
            put(0x1010e, R.string.rpt_desc_driver_io_state);
            put(0x1010f, R.string.rpt_desc_route);
            put(0x10110, R.string.rpt_desc_route);
            put(0x10111, R.string.rpt_desc_statistical);
            put(0x10112, R.string.rpt_desc_maintenance);
            put(0x10113, R.string.rpt_desc_page_count);

            put(0x101ff, R.string.rpt_desc_default_report_page);


            //管理
            put(0x10060, R.string.manage_desc_account_manage);   //账号管理
            put(0x10061, R.string.manage_desc_pe);      //参数 ------ (基本参数Poi)
            put(0x10062, R.string.manage_desc_command);    //命令
            put(0x10064, R.string.manage_desc_polygon);  //边界
            put(0x10065, R.string.manage_desc_polygon_bind);   //边界绑定
            put(0x10066, R.string.manage_desc_led);   //LED显示
            put(0x10067, R.string.manage_desc_temp_sensor);   //温度传感器
            put(0x10068, R.string.manage_desc_fuel_sensor);  //油量传感器
            put(0x10069, R.string.manage_desc_driver);   //司机
            put(0x1006a, R.string.manage_desc_carinfo); //车辆信息
            put(0x1006b, R.string.manage_desc_customer);  //货物信息
            put(0x1006c, R.string.manage_desc_upgrade);  //车机升级
            put(0x1006d, R.string.manage_alarm_email_setting);//邮箱设置
            put(0x1006e, R.string.manage_desc_contact_setting);//联系人设置
            put(0x10200, R.string.manage_desc_account_manage_template);//权限设置
            put(0x10062, R.string.manage_desc_account_manage_template_command);//命令

        }
    };


    /**
     * 用来存储控件View的内部控件
     */
    class ViewHolder {
        private int ID;
        private TextView tvName;
        private SwitchButton sbInhreit;
        private SwitchButton sbShow;

    }


    /**
     * 当SwitchButton的状态改变后，记录其所对应功能的继承和显示的状态
     */
    @Override
    public void onCheckedChanged(CompoundButton v, boolean isChecked) {

        // The two switches are told apart by view id: sb_inhreit edits the inherit part, and any
        // other switch edits the show part.
        int viewId = v.getId();
        String str = "";
        // The tag holds the Integer function ID set in getView, so the value is a key into map,
        // not a list position.
        int position = (int) v.getTag(); //Tag为此对象的功能ID

        str = map.get(position);

        // split drops the trailing empty string, so "true,false," yields just the two elements
        // show and inherit.
        String[] array = str.split(",");

        if (viewId == R.id.sb_inhreit) { //如果是继承的按钮
            array[1] = v.isChecked() + "";
        } else { //如果是显示的按钮
            array[0] = v.isChecked() + "";
        }

        // Rebuilding appends a comma after each element, restoring the "show,inherit," form;
        // turning off show on "true,false," gives "false,false,".
        str = "";
        //此循环用来将选择或者继承信息字符串合并起来
        for (int k = 0; k < array.length; k++) {
            str += array[k] + ",";
        }

        // 最后把功能ID和状态放入Map
        map.put(position, str);

    }


    /**
     * 用来获取所有SwitchButton的当前的状态,都放在String中
     */
    public String getSelectedString() {
        // Entries are joined with "|", each as "ID,show,inherit," with the ID in decimal, for
        // example "65536,true,false,|65537,false,true,". The order follows HashMap iteration, not
        // the list order.
        String selectedString = "";
        //此循环用来获取全部按钮的选择或者继承状态
        Iterator it = map.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();
            if (selectedString.equals("")) {
                selectedString = entry.getKey() + "," + (String) entry.getValue();
            } else {
                selectedString = selectedString + "|" + entry.getKey() + "," + (String) entry.getValue();
            }
        }
        return selectedString;
    }

}
