package com.bratara.ms03_sdk.ui.activity.manage;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SlidingDrawer;
import android.widget.TextView;
import com.bratara.meisdk.common.CommandTools;
import com.bratara.meisdk.common.DateTools;
import com.bratara.meisdk.common.EEP2Helper;
import com.bratara.meisdk.common.FormatTools;
import com.bratara.meisdk.common.SystemTools;
import com.bratara.meisdk.model.CommandInfo;
import com.bratara.meisdk.model.CommandStateInfo;
import com.bratara.meisdk.model.TextValueObject;
import com.bratara.meisdk.model.TrackerInfo;
import com.bratara.ms03_sdk.R;
import com.bratara.ms03_sdk.adapter.manage.ManageCommandStatusAdapter;
import com.bratara.ms03_sdk.app.MS03Application;
import com.bratara.ms03_sdk.ui.activity.MS03BaseActivity;
import com.bratara.ms03_sdk.ui.widget.LabelEditText;
import com.bratara.ms03_sdk.ui.widget.SwitchButton;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Builds a parameter form for one command and sends it to every IMEI in imeiArray. The entries of
 * agrs must match the children of linearLayoutParams one for one and in the same order, because
 * sendCommand reads child N for entry N.
 */
public class ManageCommandParamActivity extends MS03BaseActivity implements AdapterView.OnItemClickListener {
    private CommandTools commandTools;
    private String[] imeiArray;
    private String chooseCommand = "";
    private String paramData;
    private String template = "";
    private String agrs = "";

    private LinearLayout linearLayoutParams;
    private SlidingDrawer sdCommand;
    private LabelEditText roamingCombo;
    // 指令状态数据列表
    private List<CommandStateInfo> commandStateInfoList = new ArrayList<>();
    private ManageCommandStatusAdapter statusAdapter;

    private int deviceType = 0;
    private int fenceType = 0;
    private int pointCount = 0;

    private boolean sendSMS = false;

    //AUTHPHONE 授权手机号码类
    private ArrayList<TextValueObject> getAuthPhoenItems() {
        // Values "1" to "3" sit behind localized labels.
        return new ArrayList<TextValueObject>() {
            {
                String label1 = getString(R.string.command_params_phone) + "1";
                add(new TextValueObject(label1, "1"));
                String label2 = getString(R.string.command_params_phone) + "2";
                add(new TextValueObject(label2, "2"));
                String label3 = getString(R.string.command_params_phone) + "3";
                add(new TextValueObject(label3, "3"));
            }
        };
    }

    /**
     * Appends to linearLayoutParams, so the order of calls sets the child index that sendCommand
     * reads.
     */
    private LabelEditText addNewCommandEditTextItem(int inputType, String label, String valudStr, int maxValue, int minValue, int maxLength, int minLength) {
        LabelEditText labelEditText = new LabelEditText(this);
        labelEditText.setInputType(inputType);
        labelEditText.setContentText(valudStr);
        labelEditText.setLabel(label);
        labelEditText.setMaxLength(maxLength);
        labelEditText.setMaxValue(maxValue);
        labelEditText.setMinLength(minLength);
        labelEditText.setMinValue(minValue);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
        int margin = SystemTools.dip2px(this, 5);
        lp.setMargins(0, margin, 0, margin);
        labelEditText.setLayoutParams(lp);
        linearLayoutParams.addView(labelEditText);
        return labelEditText;
    }

    private LabelEditText addNewCommandEditDateItem(String label) {
        LabelEditText labelEditText = new LabelEditText(this, 3, false);
        labelEditText.setLabel(label);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
        int margin = SystemTools.dip2px(this, 5);
        lp.setMargins(0, margin, 0, margin);
        labelEditText.setLayoutParams(lp);
        linearLayoutParams.addView(labelEditText);
        return labelEditText;
    }

    private TextView addNewCommandButtonItem(String text, View.OnClickListener onClickListener) {
        TextView textView = new TextView(this);
        textView.setText(text);
        textView.setTextColor(getResources().getColor(R.color.white));
        int padding = SystemTools.dip2px(this, 10);
        textView.setPadding(padding, padding, padding, padding);
        textView.setBackground(getResources().getDrawable(R.drawable.style_button));
        textView.setOnClickListener(onClickListener);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
        int margin = SystemTools.dip2px(this, 5);
        lp.setMargins(0, margin, 0, margin);
        textView.setLayoutParams(lp);
        textView.setGravity(Gravity.CENTER);
        linearLayoutParams.addView(textView);
        return textView;
    }

    private LabelEditText addNewLabelSeekBar(String label, int progressValue, int minValue, int maxValue) {
        LabelEditText labelEditText = new LabelEditText(this, 4, false);
        labelEditText.setLabel(label);
        labelEditText.setSeekbarValue(progressValue, minValue, maxValue);
        linearLayoutParams.addView(labelEditText);
        return labelEditText;
    }

    private void addNewCommandEditTextItem(int inputType, String label) {
        // Values up to 999999 and lengths up to 99999 are allowed.
        addNewCommandEditTextItem(inputType, label, "", 999999, 0, 99999, 0);
    }

    private void addNewCommandEditTextItem1(int inputType, String label) {
        // The field may be left empty.
        addNewCommandEditTextItem(inputType, label, "", -1, 0, 9999, 0).setCanEmpty(true);
    }

    private void addNewCommandEditTextItemLength(int inputType, String label, int maxLength, int minLength) {
        addNewCommandEditTextItem(inputType, label, "", -1, 0, maxLength, minLength);
    }

    private LabelEditText addNewCommandEditTextItemLengthReturn(int inputType, String label, int maxLength, int minLength) {
        return addNewCommandEditTextItem(inputType, label, "", -1, 0, maxLength, minLength);
    }

    private void addNewCommandEditTextItemLength(int inputType, String label, int maxLength, int minLength, boolean canEmpty) {
        addNewCommandEditTextItem(inputType, label, "", -1, 0, maxLength, minLength).setCanEmpty(canEmpty);
    }

    private void addNewCommandEditTextItemValue(int inputType, String label, int maxValue, int minValue) {
        // A minimum length of 1 rejects empty input unless canEmpty is set.
        addNewCommandEditTextItem(inputType, label, "", maxValue, minValue, 9999999, 1);
    }

    private void addNewCommandEditTextItemValue(int inputType, String label, int maxValue, int minValue, boolean canEmpty) {
        addNewCommandEditTextItem(inputType, label, "", maxValue, minValue, 9999999, 1).setCanEmpty(canEmpty);
    }

    private void addNewCommandEditTextDefaultValue(int inputType, String label, String defaultValue, int maxValue, int minValue) {
        addNewCommandEditTextItem(inputType, label, defaultValue, maxValue, minValue, 9999999, 1);
    }

    private LabelEditText addNewCommandComboboxItem(List<TextValueObject> textValueObjects, String label, boolean selected) {
        LabelEditText labelEditText = new LabelEditText(this, 2, selected);
        labelEditText.setSpinnerData(textValueObjects);
        labelEditText.setLabel(label);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
        int margin = SystemTools.dip2px(this, 5);
        lp.setMargins(0, margin, 0, margin);
        labelEditText.setLayoutParams(lp);
        linearLayoutParams.addView(labelEditText);
        return labelEditText;
    }

    private void addNewCheckBox(String label, String tag, boolean value) {
        addNewCheckBox(label, tag, value, linearLayoutParams);
    }

    // 增加选择样式为SwitchButton的button
    private void addNewCheckBox(String label, String tag, boolean value, LinearLayout linearLayout) {
        LinearLayout linearLayoutItem = new LinearLayout(this);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.setMargins(0, 0, 0, 20);
        linearLayoutItem.setGravity(Gravity.CENTER_VERTICAL);
        int padding = SystemTools.dip2px(this, 10);
        linearLayoutItem.setPadding(padding, padding, padding, padding);
        linearLayoutItem.setLayoutParams(lp);
        linearLayoutItem.setOrientation(LinearLayout.HORIZONTAL);
        SwitchButton switchButton = (SwitchButton) View.inflate(this, R.layout.simple_switchbutton, null);
        switchButton.setTag(tag);
        linearLayoutItem.setBackground(getResources().getDrawable(R.drawable.shape_corner));
        switchButton.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        linearLayoutItem.addView(addLabelText(label));
        switchButton.setChecked(value);
        linearLayoutItem.addView(switchButton);
        linearLayout.addView(linearLayoutItem);
    }

    //添加按钮样式为Button的item
    private void addNewButton(String label, View.OnClickListener onClickListener) {
        LinearLayout linearLayoutItem = new LinearLayout(this);
        int padding = SystemTools.dip2px(this, 10);
        linearLayoutItem.setPadding(padding, padding, padding, padding);
        linearLayoutItem.setOrientation(LinearLayout.HORIZONTAL);
        Button button = new Button(this);
        button.setBackgroundColor(getResources().getColor(R.color.transparent));
        linearLayoutItem.setBackgroundResource(R.drawable.dash_bg_bottom);
        button.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
        button.setText(label);
        button.setTextColor(getResources().getColor(R.color.black));
        linearLayoutItem.addView(button);
        button.setOnClickListener(onClickListener);
        linearLayoutParams.addView(linearLayoutItem);
    }

    //添加按钮样式为Button并且无事件处理的item
    private void addButtonWithNoFun(String label) {
        LinearLayout linearLayoutItem = new LinearLayout(this);
        int padding = SystemTools.dip2px(this, 10);
        linearLayoutItem.setPadding(padding, padding, padding, padding);
        linearLayoutItem.setOrientation(LinearLayout.HORIZONTAL);
        Button button = new Button(this);
        button.setBackgroundColor(getResources().getColor(R.color.transparent));
        linearLayoutItem.setBackgroundResource(R.drawable.dash_bg_bottom);
        button.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
        button.setText(label);
        button.setTextColor(getResources().getColor(R.color.black));
        linearLayoutItem.addView(button);
        linearLayoutParams.addView(linearLayoutItem);
    }

    private void addNewEventPanel(String data, String flagParam) {
        // Removes the first existing event panel so at most one is shown. break stops the loop
        // before the lowered child count is passed.
        int childViewSize = linearLayoutParams.getChildCount();
        for (int i = 0; i < childViewSize; i++) {
            LinearLayout tempLayout = (LinearLayout) linearLayoutParams.getChildAt(i);
            if (tempLayout.getChildAt(0) instanceof EventList) {
                linearLayoutParams.removeViewAt(i);
                break;
            }
        }
        LinearLayout linearLayout = new LinearLayout(this);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
        // The "cb_list" entry reads the EventList as child 0 of this wrapper.
        linearLayout.addView(new EventList(this, data, getImeisStr(), flagParam));
        linearLayoutParams.addView(linearLayout);
        sdCommand.close();
    }

    // 参数说明 label:设置对应的label说明
    private TextView addLabelText(String label) {
        TextView textView = new TextView(this);
        textView.setText(label);
        textView.setTextColor(Color.BLACK);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0f);
        textView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));
        textView.setSingleLine(true);
        return textView;
    }

    @Override
    protected void doClickRightButton(View view) {
        sendCommand();
    }

    @Override
    protected void doClickLeftButton(View view) {
        finish();
    }

    private String getImeisStr() {
        String result = "";
        // Joins the IMEIs with commas. An empty array gives "".
        for (int i = 0; i < imeiArray.length; i++) {
            if (result.equals("")) {
                result = imeiArray[i];
            } else {
                result = result + "," + imeiArray[i];
            }
        }
        return result;
    }

    /**
     * Fills the %s placeholders of template from left to right, then reshapes the result for each
     * command. A failed text check returns before anything is sent, but the status rows have
     * already been reset by then.
     */
    private void sendCommand() {
        // "roaming" matches no branch below, so prepending it only moves the index past one child.
        // This assumes the roaming combo is the first child.
        if (roamingCombo != null) {
            if (agrs.indexOf("roaming") < 0) agrs = "roaming," + agrs;
        }
        Integer commandId = 0;
        // The command code is read as hex, so "4114" gives 0x4114. Any code that isNum rejects
        // leaves commandId at 0.
        if (SystemTools.isNum(chooseCommand)) {
            commandId = Integer.valueOf(chooseCommand, 16);
        }
        List<CommandInfo> commandInfoList = new ArrayList<>();
        // 重置各设备的指令状态
        for (int i = 0; i < commandStateInfoList.size(); i++) {
            commandStateInfoList.get(i).setStatus(0);
            commandStateInfoList.get(i).setResponseText("");
            commandStateInfoList.get(i).setCommandId(chooseCommand);
        }
        statusAdapter.notifyDataSetChanged();
        String result = template;
        String[] agrArray = agrs.split(",");
        int index = 0;
        // index advances for every entry, including unknown ones and io_model or imei_model
        // entries whose view has a different type, so the entries stay aligned with the children.
        for (String arg : agrArray) {
            View view = linearLayoutParams.getChildAt(index);
            // 文本输入框
            if (arg.equals("text")) {
                LabelEditText labelEditText = (LabelEditText) view;
                if (labelEditText.isValid()) {
                    result = result.replaceFirst("%s", labelEditText.getContentText());
                } else {
                    return;
                }
            }
            // 下拉选择框
            else if (arg.equals("combo")) {
                LabelEditText labelEditText = (LabelEditText) view;
                result = result.replaceFirst("%s", labelEditText.getSelectValue());
            }
            else if (arg.equals("none")) {
                result = result.replaceFirst("%s", "null");
            }
            // 时间输入框
            else if (arg.equals("date")) {
                // Inserted as epoch milliseconds. D66 reads this value back with Long.valueOf.
                result = result.replaceFirst("%s", "" + ((LabelEditText) view).getSelectedDate().getTime());
            } else if (arg.equals("io_model")) {
                // Appended to the result instead of filling a placeholder.
                if (view instanceof LinearLayoutForIOModel) {
                    LinearLayoutForIOModel linearLayout = (LinearLayoutForIOModel) view;
                    if (result.isEmpty()) {
                        result = linearLayout.getCommandStr();
                    } else {
                        result += "," + linearLayout.getCommandStr();
                    }
                }
            } else if (arg.equals("imei_model")) {
                if (view instanceof LinearLayoutForIMEI) {
                    LinearLayoutForIMEI linearLayout = (LinearLayoutForIMEI) view;
                    if (result.isEmpty()) {
                        // The first value is prefixed with the number of entries minus one. Later
                        // values are joined with "|". For example, three entries give "2,v1|v2".
                        result = (agrArray.length - 1) + "," + linearLayout.getValue();
                    } else {
                        result += "|" + linearLayout.getValue();
                    }
                }
            } else if (arg.equals("cb")) {
                LinearLayout linearLayout = (LinearLayout) view;
                SwitchButton switchButton = (SwitchButton) linearLayout.getChildAt(1);
                // With no tag, this writes "1" or "0". With a tag, checked writes the tag and
                // unchecked writes an empty string.
                if (switchButton.isChecked()) {
                    String tag = "1";
                    if (switchButton.getTag() != null) {
                        tag = switchButton.getTag().toString();
                    }
                    result = result.replaceFirst("%s", tag);
                } else {
                    String tag = "0";
                    if (switchButton.getTag() != null) {
                        tag = "";
                    }
                    result = result.replaceFirst("%s", tag);
                }
            } else if (arg.equals("cb_list")) {
                LinearLayout linearLayout = (LinearLayout) view;
                EventList eventList = (EventList) linearLayout.getChildAt(0);
                result = result.replaceFirst("%s", eventList.getEventFlagString());
            } else if (arg.equals("text_sp")) {
                LabelEditText labelEditText = (LabelEditText) view;
                if (labelEditText.isValid()) {
                    String vol = labelEditText.getContentText().toString();
                    String random = (100 - Integer.valueOf(vol)) + "";
                    // Replaces the whole result. For example, 30 gives "30,70".
                    result = vol + "," + random;
                } else {
                    return;
                }
            }
            index++;
        }
        // 删除空参数
        if (chooseCommand.equals("B99")) {
            // Removes the "null" fields written by "none" entries.
            String[] param = result.split("\\,");
            result = "";
            for (int i = 0; i < param.length; i++) {
                if (!(param[i].equals("null"))) {
                    if (result.isEmpty()) {
                        result = param[i];
                    } else {
                        result += ("," + param[i]);
                    }
                }
            }
        }
        // B92 指令参数处理
        if (chooseCommand.equals("B92")) {
            // Each number from 1 to 32 sets bit n-1 of h, and 33 to 64 sets bit n-33 of l. The
            // output is l then h, each padded to 8 hex digits. For example, "3,40" gives h=4 and
            // l=0x80, so the output is "0000008000000004".
            String[] strs = result.split(",");
            int h = 0, l = 0;
            for (int i = 0; i < strs.length; i++) {
                if (strs[i].equals("")) continue;
                int n = Integer.parseInt(strs[i]);

                if (n <= 32) {
                    h += 1 << --n;
                } else {
                    l += 1 << (n - 33);
                }
            }
            result = EEP2Helper.padLeft("0", Integer.toHexString(l), 8) +
                    EEP2Helper.padLeft("0", Integer.toHexString(h), 8);
            // C02 指令参数处理
        } else if (chooseCommand.equals("C02")) {
            String[] strs = result.split(",");
            // Needs at least two fields. The second field is passed through
            // EEP2Helper.toHexString.
            result = "1," + strs[0] + "," + EEP2Helper.toHexString(strs[1]);
            // D03 指令参数处理
        } else if (chooseCommand.equals("D03")) {
            // Adds a file name made from the current time as yyMMddHHmmss plus "-c1.jpg".
            result += "," + new SimpleDateFormat("yyMMddHHmmss").format(DateTools.getNow()) + "-c1.jpg";
            // B05 指令参数处理
        } else if (chooseCommand.equals("B05")) {
            String[] strs = result.split(",");
            // Needs at least six fields. Latitude and longitude get six decimals, and reparsing
            // the time zone turns "08" into "8".
            String latitude = FormatTools.decimalFormator(strs[1], "###.000000");
            String longitude = FormatTools.decimalFormator(strs[2], "###.000000");
            String timeZone = Integer.valueOf(strs[3]).toString();
            result = strs[0] + "," + latitude + "," + longitude + "," + timeZone + "," + strs[4] + "," + strs[5];
            // SOS 指令参数处理，缺少的号码段补 D
        } else if (chooseCommand.equals("SOS")) {
            String[] strs = result.split(",");
            // "".split(",") returns one empty element, so length 0 only happens when the result is
            // made of commas alone. Missing numbers are filled with D.
            if (strs.length == 0) {
                result = "A,D,D,D";
            } else if (strs.length == 1) {
                result = "A," + strs[0] + ",D,D";
            } else if (strs.length == 2) {
                result = "A," + strs[0] + "," + strs[1] + ",D";
            } else {
                result = "A," + strs[0] + "," + strs[1] + "," + strs[2];
            }
            //GMT时区命令处理
        } else if (chooseCommand.equals("ASETGMT")) {
            String[] strs = result.split(",");
            // Sends only when the first field is ON, and then with no parameters. Otherwise this
            // returns without sending.
            if (!strs[0].equals("ON")) {
                return;
            }
            result = "";
        } else if (chooseCommand.equals("D66")) {
            // 从所选日期起，逐月计算时间差
            String[] strs = result.split(",");
            // Produces eight differences between the fixed reference instant and a date: the
            // selected date, then the same date moved forward one month at a time. Date.setMonth
            // rolls over into the next year, and a day the month lacks rolls into the following
            // month.
            String times = strs[0];
            Date date = new Date(Long.valueOf(times));
            Date date1 = new Date(Long.valueOf("631123200000"));
            result = "" + DateTools.dateDiff(date1, date);
            for (int i = 0; i < 7; i++) {
                date.setMonth(date.getMonth() + 1);
                result += "," + DateTools.dateDiff(date1, date);
            }

        } else if (chooseCommand.equals("D65")) {
            // 起始值与步长均以 1000 为倍数，依次递增
            String[] strs = result.split(",");
            String times = strs[0];
            Date date = new Date(Long.valueOf(times));
            Date date1 = new Date(Long.valueOf("631123200000"));
            // Produces eight values starting at start*1000 and stepping by step*1000. For example,
            // start 2 and step 3 give 2000,5000,...,23000.
            int start = Integer.valueOf(strs[0]);
            int step = Integer.valueOf(strs[1]);
            int result1 = start * 1000;
            result = "" + result1;
            for (int i = 0; i < 7; i++) {
                result1 += step * 1000;
                result += "," + result1;
            }

        } else if (chooseCommand.equals("FENCE")) {
            String[] strs = result.split(",");
            // OFF sends no other fields. A second field of "1" is sent as an empty field.
            // fenceType 0 puts paramData before the two fields. Any other type puts pointCount and
            // paramData after them.
            if (strs[0].equals("OFF")) {
                result = ("OFF");
            } else {
                if (fenceType == 0) {
                    if (strs[1].equals("1")) {
                        result = "ON,0," + paramData + ",," + strs[2];
                    } else {
                        result = "ON,0," + paramData + "," + strs[1] + "," + strs[2];
                    }
                } else {
                    if (strs[1].equals("1")) {
                        result = "ON,2,," + strs[2] + "," + pointCount + "," + paramData;
                    } else {
                        result = "ON,2," + strs[1] + "," + strs[2] + "," + pointCount + "," + paramData;
                    }
                }
            }

        } else if (chooseCommand.equals("SENALM") || chooseCommand.equals("MOVING") || chooseCommand.equals("POWERALM")
                || chooseCommand.equals("BATALM") || chooseCommand.equals("SPEED") || chooseCommand.equals("ANGLEREP")
                || chooseCommand.equals("STALM")) {
            String[] strs = result.split(",");
            // When the first field is OFF, the rest of the fields are dropped.
            if (strs[0].equals("OFF")) {
                result = strs[0];
            }
        } else {
            // The first field becomes the command and the second becomes its parameters; any
            // further fields are dropped. chooseCommand is overwritten, so the SMS text and later
            // calls use the new code.
            if (commandId == 0x4114 || commandId == 0x5114) {
                chooseCommand = result.split(",")[0];
                result = result.split(",")[1];
            }
        }

        // Builds one CommandInfo per IMEI, all with the same parameters.
        for (String imei : imeiArray) {
            String fullCommand = chooseCommand;
            if (roamingCombo != null) {
                fullCommand = roamingCombo.getSelectValue() + fullCommand;
            }
            CommandInfo commandInfo = new CommandInfo(imei, fullCommand, result);
            // For FFFF commands, the first parameter becomes the command code. If the command
            // carries a prefix, its first character is kept. For example, "1FFFF" with "ABC,x"
            // gives command "1ABC" with parameters "x".
            if ((fullCommand.equals("FFFF") || fullCommand.indexOf("FFFF") >= 0) && result.split(",").length >= 1) {
                String[] strs1 = result.split(",", 2);
                String c = strs1[0];
                if (!fullCommand.equals("FFFF")) {
                    c = fullCommand.substring(0, 1) + strs1[0];
                }
                String r = "";
                if (strs1.length > 1) r = strs1[1];
                commandInfo = new CommandInfo(imei, c, r);
            }
            commandInfoList.add(commandInfo);
        }
        // The drawer is opened so the per-device status list is shown after sending.
        if (!sendSMS) {
            if (chooseCommand.equals("B92")) {
                commandTools.doMultipleCommands(commandInfoList, MS03Application.getSecurityAccount(), deviceType);
                sdCommand.open();
            } else {
                commandTools.doMultipleCommands(commandInfoList, MS03Application.getSecurityAccount(), deviceType);
                sdCommand.open();
            }
        } else {
            // The SMS text is "password,command[,params]". It uses chooseCommand, so the roaming
            // prefix is not included. IMEIs not found on the current user are skipped.
            for (CommandInfo commandInfo : commandInfoList) {
                String imei = commandInfo.getImeiNO();
                TrackerInfo trackerInfo = MS03Application.getInstance().getCurrentUserInfo().getDeviceInfoByImei(imei);
                if (trackerInfo != null) {
                    String qString = trackerInfo.getTrackerPassword() + "," + chooseCommand;
                    if (!result.isEmpty()) qString += "," + result;
                    sendSMS(qString, trackerInfo.getTrackerSimNumber());
                }
            }
        }
    }

    /**
     * Opens the messaging app with the number and text filled in. Nothing is sent until the user
     * confirms, and each device opens its own screen.
     */
    private void sendSMS(String smsBody, String phone) {
        Uri smsToUri = Uri.parse("smsto:" + phone);
        Intent intent = new Intent(Intent.ACTION_SENDTO, smsToUri);
        intent.putExtra("sms_body", smsBody);
        startActivity(intent);
    }
}
