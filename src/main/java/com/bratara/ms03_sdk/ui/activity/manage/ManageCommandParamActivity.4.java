package com.bratara.ms03_sdk.ui.activity.manage;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.SlidingDrawer;
import android.widget.TextView;

import com.bratara.meisdk.api.RestfulWCFServiceEvent;
import com.bratara.meisdk.api.http.HTTPRemote;
import com.bratara.meisdk.common.ByteTools;
import com.bratara.meisdk.common.CommandTools;
import com.bratara.meisdk.common.EEP2Helper;
import com.bratara.meisdk.common.FormatTools;
import com.bratara.meisdk.common.JsonTools;
import com.bratara.meisdk.common.MessageTools;
import com.bratara.meisdk.model.CommandInfo;
import com.bratara.meisdk.model.CommandStateInfo;
import com.bratara.meisdk.model.EventType;
import com.bratara.meisdk.model.MenuInfo;
import com.bratara.meisdk.model.ResultInfo;
import com.bratara.meisdk.model.TextValueObject;
import com.bratara.meisdk.model.VertexClientInfo;
import com.bratara.ms03_sdk.R;
import com.bratara.ms03_sdk.app.MS03Application;
import com.bratara.ms03_sdk.ui.activity.EventItemsActivity;
import com.bratara.ms03_sdk.ui.activity.MS03BaseActivity;
import com.bratara.ms03_sdk.ui.activity.SystemSettingChooseActivity;
import com.bratara.ms03_sdk.ui.widget.LabelEditText;
import com.bratara.ms03_sdk.ui.widget.SimpleCombobox;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;

/**
 * Screen for entering command parameters and sending a command to every IMEI in imeiArray. Tapping
 * a result row opens the editor for that command's response.
 */
public class ManageCommandParamActivity extends MS03BaseActivity implements AdapterView.OnItemClickListener {

    private String paramData;
    private LinearLayout linearLayoutParams;// 参数一级布局
    private SlidingDrawer sdCommand;
    private String[] imeiArray;
    private String agrs="";
    private List<TextValueObject> listParams = new ArrayList<>();
    private List<CommandStateInfo> commandStateInfoList = new ArrayList<>();
    private CommandTools commandTools;
    private int deviceType = 0;
    private int fenceType = 0;
    private int pointCount = 0;
    private ArrayList<EventType> eventTypeList = new ArrayList<>();

    /**
     * 布局xml资源id
     */
    @Override
    protected int getContentViewLayoutResourceId() {
        return R.layout.activity_manage_command_param;
    }

    /**
     * 设置toolBar的标题文本资源id
     */
    @Override
    protected int getTitleResource() {
        return R.string.manage_command;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            if (requestCode == 20003) {
                VertexClientInfo.Coord coord = (VertexClientInfo.Coord) data.getSerializableExtra("coord");
                // The pattern keeps six fixed decimal places.
                String lat = FormatTools.decimalFormator(coord.getLatitude(), "###.000000");
                String lng = FormatTools.decimalFormator(coord.getLongitude(), "###.000000");
                String rad=coord.getRadius()+"";
                // The parameter layout is expected to hold latitude at child 1, longitude at child
                // 2 and radius at child 3.
                LabelEditText labelEditText1 = (LabelEditText) linearLayoutParams.getChildAt(3);
                labelEditText1.setContentText(rad);

                LabelEditText labelEditText = (LabelEditText) linearLayoutParams.getChildAt(1);
                labelEditText.setContentText(lat);

                labelEditText = (LabelEditText) linearLayoutParams.getChildAt(2);
                labelEditText.setContentText(lng);
            }else if(requestCode == 20006){
                fenceType = Integer.valueOf(data.getIntExtra("fenceType",0));
                if(fenceType == 0){
                    paramData="";
                    VertexClientInfo.Coord coord = (VertexClientInfo.Coord) data.getSerializableExtra("coord");
                    String lat = FormatTools.decimalFormator(coord.getLatitude(), "###.000000");
                    String lng = FormatTools.decimalFormator(coord.getLongitude(), "###.000000");
                    String rad=coord.getRadius()+"";
                    // A circular fence is stored as "lat,lng,radius".
                    paramData=lat+","+lng+","+rad;
                    // Child 4 is a row whose first child is the button. Its text switches to the
                    // success label to confirm that the fence was captured.
                    LinearLayout linearLayout = (LinearLayout) linearLayoutParams.getChildAt(4);
                    Button button = (Button) linearLayout.getChildAt(0);
                    button.setText(getString(R.string.response_succeed));
                }else{
                    VertexClientInfo.Coord[] coords = (VertexClientInfo.Coord[]) data.getSerializableExtra("coord");
                    paramData = "";
                    // Any non-zero fence type is stored as 2. The vertices are flattened as
                    // "lat1,lng1,lat2,lng2,…", and pointCount holds their number.
                    fenceType = 2;
                    pointCount = coords.length;
                    String lat ="";
                    String lng ="";
                    for (VertexClientInfo.Coord coord : coords) {
                        lat = FormatTools.decimalFormator(coord.getLatitude(), "###.000000");
                        lng = FormatTools.decimalFormator(coord.getLongitude(), "###.000000");
                        if (paramData.equals("")) {
                            paramData = lat + "," + lng;
                        } else {
                            paramData += "," + lat + "," + lng;
                        }
                    }
                    LinearLayout linearLayout = (LinearLayout) linearLayoutParams.getChildAt(4);
                    Button button = (Button) linearLayout.getChildAt(0);
                    button.setText(getString(R.string.response_succeed));
                }
            }
        }
    }

    /**
     * 快捷命令
     */
    public void quickCommand(String commandId, String paramVal){
        // The drawer is opened so the per-device results are visible while the commands run.
        sdCommand.open();
        List<CommandInfo> commandInfoList = new ArrayList<>();
        for(int i = 0; i < imeiArray.length; i++){
            // An IMEI is sent a command only if a state entry exists at the same index. IMEIs
            // beyond the size of the state list are skipped.
            if(i <= commandStateInfoList.size() - 1) {
                // The command id is stored so that onItemClick can later choose the handler for
                // the response.
                commandStateInfoList.get(i).setCommandId(commandId);
                commandInfoList.add(new CommandInfo(imeiArray[i], commandId, paramVal));
            }
        }
        commandTools.doMultipleCommands(commandInfoList, MS03Application.getSecurityAccount(), deviceType);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        CommandStateInfo commandStateInfo =  commandStateInfoList.get(i);
        String result = commandStateInfo.getResponseText();
        // The B93 and B97 responses are flag strings. "FFFE" is treated as not supported, and only
        // a toast is shown.
        if(commandStateInfo.getCommandId().equals("B93") || commandStateInfo.getCommandId().equals("B97")){
            // 拍照和GPRS
            if(!result.equals("FFFE")) {
                Intent intent = new Intent(this, SystemSettingChooseActivity.class);
                String type = commandStateInfo.getCommandId().equals("B97") ? "event_flag_photo" : "event_flag_gprs";
                intent.putExtra("type", type);
                intent.putExtra("imei", commandStateInfo.getSssId());
                intent.putExtra("flags", result);
                startActivity(intent);
            }else{
                MessageTools.showToastTextShort(R.string.system_tips_device_no_supported, this);
            }
        }else if(commandStateInfo.getCommandId().equals("B99")){
            if(!commandStateInfo.getResponseText().isEmpty() && commandStateInfo.getResponseText().split(",").length >= 1){
                Intent intent = new Intent(this, EventItemsActivity.class);
                intent.putExtra("allEvents", eventTypeList);
                intent.putExtra("result", commandStateInfo.getResponseText());
                startActivity(intent);
            }
        }else if(commandStateInfo.getCommandId().equals("A70")){

        }else if(commandStateInfo.getCommandId().equals("B00")){
            // 授权号码
            String[] strs = result.split(",", 3);
            if(strs.length != 3){
                return;
            }
            Intent intent = new Intent(this, SystemSettingChooseActivity.class);
            intent.putExtra("type", "event_flag_sms");
            intent.putExtra("index", strs[0]);
            intent.putExtra("phone", strs[1]);
            intent.putExtra("imei", commandStateInfo.getSssId());
            intent.putExtra("flags", strs[2]);
            startActivity(intent);
        }
    }

    // 填充授权号码
    private void initAuthNumber(String result){
        // An empty response leaves the fields and the drawer unchanged.
        if(result.equals("")){
            return;
        }
        // The response uses the same index,phone,flags split. Child i is expected to be a row
        // whose second child is the EditText.
        String[] strs = result.split(",", 3);
        for(int i = 0; i < strs.length; i++){
            LinearLayout linearLayout = (LinearLayout) linearLayoutParams.getChildAt(i);
            EditText editText = (EditText) linearLayout.getChildAt(1);
            editText.setText(strs[i]);
        }
        sdCommand.close();
    }

    @Override
    public ArrayList<MenuInfo> getMenuItem() {
        return null;
    }

    /**
     * 列表数据适配器
     */
    private class ParamsAdpaer extends BaseAdapter {

        private View currentView;
        private boolean isMulti = false;
        private HashMap<TextValueObject, Boolean> selectItems = new HashMap<>();

        public ParamsAdpaer(boolean isMulti) {
            this.isMulti = isMulti;
        }

        /**
         * In single mode the map is cleared first, so it holds at most one item. In multi mode,
         * selections arrive only through the checkbox listener.
         */
        public void setSelectItem(int select) {
            if (!isMulti) {
                selectItems.clear();
                TextValueObject textValueObject = listParams.get(select);
                selectItems.put(textValueObject, true);
            }
        }

        /**
         * HashMap iteration order is unrelated to the list order, so the order of the joined
         * values is unspecified. Unchecked entries stay in the map with false and are skipped.
         */
        public String getValues() {
            String paramsVal = "";
            Set<Map.Entry<TextValueObject, Boolean>> entrySet = selectItems.entrySet();
            Iterator<Map.Entry<TextValueObject, Boolean>> iterators = entrySet.iterator();
            while (iterators.hasNext()) {
                Map.Entry<TextValueObject, Boolean> entry = iterators.next();
                if (entry.getValue()) {
                    if (paramsVal.equals("")) {
                        paramsVal = entry.getKey().getValue();
                    } else {
                        paramsVal += "," + entry.getKey().getValue();
                    }
                }
            }
            return paramsVal;
        }

        public String getLabels() {
            String paramsVal = "";
            Set<Map.Entry<TextValueObject, Boolean>> entrySet = selectItems.entrySet();
            Iterator<Map.Entry<TextValueObject, Boolean>> iterators = entrySet.iterator();
            while (iterators.hasNext()) {
                Map.Entry<TextValueObject, Boolean> entry = iterators.next();
                if (entry.getValue()) {
                    if (paramsVal.equals("")) {
                        paramsVal = entry.getKey().getText();
                    } else {
                        paramsVal += "," + entry.getKey().getText();
                    }
                }
            }
            return paramsVal;
        }

        @Override
        public int getCount() {
            return listParams.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            currentView = View.inflate(ManageCommandParamActivity.this, R.layout.listview_item_simple, null);
            final TextValueObject textValueObject = listParams.get(position);
            ViewHolder viewHolder = null;
            if (currentView.getTag() == null) {
                viewHolder = new ViewHolder();
                viewHolder.tvLabel = (TextView) currentView.findViewById(R.id.tv_label);
                viewHolder.cbSelected = (CheckBox) currentView.findViewById(R.id.cb_select);
                viewHolder.cbSelected.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                        selectItems.put(textValueObject, b);
                    }
                });
                currentView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) currentView.getTag();
            }
            viewHolder.tvLabel.setText(textValueObject.getText());
            // A choice stored in selectItems overrides the item's own selected flag and is copied
            // back onto the item.
            if(selectItems.containsKey(textValueObject)){
                viewHolder.cbSelected.setChecked(selectItems.get(textValueObject));
                textValueObject.setSelected(viewHolder.cbSelected.isChecked());
            }else{
                viewHolder.cbSelected.setChecked(textValueObject.isSelected());
            }
            if(isMulti){
                // Visibility is changed only in multi mode. Otherwise the checkbox keeps the
                // visibility set in the layout.
                viewHolder.cbSelected.setVisibility(isMulti ? View.VISIBLE : View.GONE);
            }
            return currentView;
        }

        class ViewHolder {
            public TextView tvLabel;
            public CheckBox cbSelected;
        }
    }

    public class LinearLayoutForIMEI extends LinearLayout{
        private TextView tvTitle;
        private ImageView ivRemove;
        private LabelEditText labelEditText;
        public LinearLayoutForIMEI(Context context) {
            super(context);
            init(context);
        }
        public LinearLayoutForIMEI(Context context,AttributeSet attributeSet) {
            super(context,attributeSet);
            init(context);
        }

        // 设置标题
        public void setTitle(String title){
            if(tvTitle != null)
                tvTitle.setText(title);
        }

        // 初始化
        private void init(Context context){
            this.setOrientation(LinearLayout.VERTICAL);
            View view = View.inflate(context,R.layout.layout_imei_model,this);
            tvTitle = (TextView) view.findViewById(R.id.tv_title);
            labelEditText = (LabelEditText) view.findViewById(R.id.le_imei);
            // The IMEI input accepts 1 to 15 characters.
            labelEditText.setMaxLength(15);
            labelEditText.setMinLength(1);

            ivRemove = (ImageView) findViewById(R.id.iv_remove);

            // 关闭此视图，并去掉agrs中的最后一项
            ivRemove.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The removal always drops the last entry of agrs, whichever row is removed.
                    // For example, "a,b,c" becomes "a,b", and "a" or "" becomes "".
                    linearLayoutParams.removeView(LinearLayoutForIMEI.this);
                    String[] strings = agrs.split(",");
                    String agrss="";
                    for (int i=0;i<strings.length-1;i++){
                        if (agrss.isEmpty()){
                            agrss=strings[i];
                        }else {
                            agrss+=","+strings[i];
                        }
                    }
                    agrs=agrss;
                }
            });
        }

        public String getValue(){
            return labelEditText.getContentText();
        }
    }


    public class LinearLayoutForIOModel extends LinearLayout{
        private TextView tvTitle;
        private SimpleCombobox cbIndex;
        private SimpleCombobox cbPar;
        private int type = 0;
        private int number = 1;
        private ImageView ivRemove;

        public LinearLayoutForIOModel(Context context) {
            super(context);
            init(context);
        }
        public LinearLayoutForIOModel(Context context,AttributeSet attributeSet) {
            super(context,attributeSet);
            init(context);
        }

        // 代码初始化时的布局构造
        public LinearLayoutForIOModel(Context context, int type, int number){
            super(context);
            this.type = type;
            this.number = number;
            init(context);
        }

        // 设置标题
        public void setTitle(String title){
            if(tvTitle != null)
                tvTitle.setText(title);
        }

        // 初始化
        private void init(Context context){
            this.setOrientation(LinearLayout.VERTICAL);
            View view = View.inflate(context,R.layout.layout_io_model,this);
            tvTitle = (TextView) view.findViewById(R.id.tv_title);
            cbIndex = (SimpleCombobox) view.findViewById(R.id.cb_index);
            cbPar = (SimpleCombobox) view.findViewById(R.id.cb_par);
            // 初始化索引位置的数据
            cbIndex.setItems(new ArrayList<TextValueObject>(){
                {
                    if(type == TYPE_INPUT) {
                        // The loop runs number + 1 times. With number 1, input gives values "1"
                        // and "2", and IO gives "IO0" and "IO1".
                        for (int i = 0; i <= number; i++) {
                            add(new TextValueObject(getString(R.string.manage_user_define_input) + (i+1), "" + (i+1)));
                        }
                    }else{
                        for (int i = 0; i <= number; i++) {
                            add(new TextValueObject("IO" + i, "" + i));
                        }
                    }
                }
            });
            cbIndex.setSelectedItem("1");
            // 初始化Par的数据
            cbPar.setItems(new ArrayList<TextValueObject>(){
                {
                    add(new TextValueObject(getString(R.string.io_model_low_trigger), "0"));
                    add(new TextValueObject(getString(R.string.io_model_high_trigger), "1"));
                    add(new TextValueObject(getString(R.string.io_model_ad_input), "2"));
                    // Codes 0–2 are shared by both types. Codes 4, 5, 6 and 8 are offered only for
                    // the IO type.
                    if(type == TYPE_IO) {
                        add(new TextValueObject(getString(R.string.io_model_open_output), "4"));
                        add(new TextValueObject(getString(R.string.io_model_low_output), "5"));
                        add(new TextValueObject(getString(R.string.io_model_pwm), "6"));
                        add(new TextValueObject(getString(R.string.io_model_single), "8"));
                    }
                }
            });
            cbPar.setSelectedItem("0");
            // IO类型默认选中索引0
            if(type == TYPE_IO){
                // IO indices start at 0, so the IO type replaces the input default of "1".
                cbIndex.setSelectedItem("0");
            }

            ivRemove = (ImageView) findViewById(R.id.iv_remove);
            // 关闭此视图
            ivRemove.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    linearLayoutParams.removeView(LinearLayoutForIOModel.this);
                }
            });
        }

        public String getCommandStr(){
            String commandStr;
            if(type == TYPE_INPUT) {
                // For example, input 2 set to high trigger gives "IN2:1", and IO3 set to PWM gives
                // "IO3:6".
                commandStr = "IN" + cbIndex.getValue() + ":" + cbPar.getValue();
            }else{
                commandStr = "IO" + cbIndex.getValue() + ":" + cbPar.getValue();
            }
            return commandStr;
        }

        public static final int TYPE_INPUT = 0x00;  // 从IN开始
        public static final int TYPE_IO = 0x01;     // 从IO开始
    }

    private class EventList extends ScrollView {
        private Context context;
        private LinearLayout linearLayoutContainer;
        private RestfulWCFServiceEvent eventService = new RestfulWCFServiceEvent();
        public EventList(Context context,String exist_liststr,String sss_id,String flag) {
            super(context);
            this.context = context;
            linearLayoutContainer = new LinearLayout(context);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1f);
            setLayoutParams(layoutParams);
            linearLayoutContainer.setOrientation(LinearLayout.VERTICAL);
            linearLayoutContainer.setLayoutParams(layoutParams);
            addView(linearLayoutContainer);
            // The list is filled asynchronously. Until the call succeeds the container is empty,
            // so both getters return an empty string, or a flag of zeros. On failure the list
            // stays empty.
            eventService.readAllEventType(MS03Application.getSecurityAccount(), ManageCommandParamActivity.this, sss_id,false,false, exist_liststr,false, new HTTPRemote.CallbackListener() {
                @Override
                public void callBackSucceed(String responseText) throws JSONException {
                    String flagStr = flag;
                    if(flagStr.equals("")){
                        flagStr = "0000000000000000";
                    }
                    // 前8位为事件33~64的标志，后8位为事件1~32的标志
                    String tp = flagStr.substring(0,8);
                    String tp2 = flagStr.substring(8);
                    String f1 = "";
                    for(int i = 0; i < tp.length() / 2; i++){
                        f1 += EEP2Helper.HexToBinary(tp.substring(i * 2, i * 2 + 2));
                    }
                    String f2 = "";
                    for(int i = 0; i < tp2.length() / 2; i++){
                        f2 += EEP2Helper.HexToBinary(tp2.substring(i * 2, i * 2 + 2));
                    }

                    ResultInfo resultInfo = JsonTools.parseResultInfoList(responseText, EventType.class);
                    if(resultInfo.getState()){
                        List<EventType> eventTypes = (List<EventType>) resultInfo.getValue();
                        HashMap<Integer, EventType> map = new HashMap<>();
                        for(EventType type : eventTypes){
                            map.put(type.getEventId(), type);
                        }
                        // Events 1–32 are added before 33–64, so the checkboxes appear in
                        // ascending id order.
                        for(int i = 0; i < 32; i++){
                            boolean st = false;
                            // Reads from the right end, so the last character of f2 is event 1.
                            // This relies on each hex pair expanding to eight binary digits, which
                            // makes f1 and f2 32 characters long.
                            if(f2.charAt(32 - i - 1) == '1'){
                                st = true;
                            }
                            // Only event ids returned by the service get a checkbox. Set bits for
                            // other ids are dropped and will read back as 0 in getEventFlagString.
                            if (map.containsKey(i+1)) {
                                EventType type = map.get(i + 1);
                                type.setSelected(st);
                                addNewCheckBox(type.getEventName(),"" + type.getEventId(), st);
                            }
                        }

                        for(int i = 0; i < 32; i++){
                            boolean st = false;
                            if(f1.charAt(32 - i - 1) == '1'){
                                st = true;
                            }
                            if (map.containsKey(i+33)) {
                                EventType type = map.get(i + 33);
                                type.setSelected(st);
                                addNewCheckBox(type.getEventName(),"" + type.getEventId(), st);
                            }
                        }

                    }
                }

                @Override
                public void callBackFailed() throws JSONException {

                }
            });
        }

        // 向滚动层中增加Checkbox选项
        private void addNewCheckBox(String text, String tag, boolean st){
            LinearLayout linearLayout = new LinearLayout(context);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(0, 0, 0, 20);
            linearLayout.setLayoutParams(layoutParams);
            linearLayout.setOrientation(LinearLayout.HORIZONTAL);

            CheckBox checkBox = new CheckBox(context);
            checkBox.setTag(tag);
            LinearLayout.LayoutParams btnLayoutParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            checkBox.setLayoutParams(btnLayoutParam);
            // The label is added before the checkbox. getEventListString and getEventFlagString
            // depend on this order.
            linearLayout.addView(addLabelText(text));
            checkBox.setChecked(st);
            linearLayout.addView(checkBox);
            linearLayoutContainer.addView(linearLayout);
        }

        // 获取当前选中的自定义事件
        private String getEventListString(){
            String resultStr = "";
            for(int i = 0; i < linearLayoutContainer.getChildCount(); i++){
                // The checkbox must stay the second child of each row, because addNewCheckBox adds
                // the label first and the checkbox after it.
                CheckBox checkBox = (CheckBox) ((LinearLayout) linearLayoutContainer.getChildAt(i)).getChildAt(1);
                if(checkBox.isChecked()){
                    if(resultStr.equals("")){
                        resultStr = checkBox.getTag().toString();
                    }else{
                        resultStr += "," + checkBox.getTag().toString();
                    }
                }
            }
            return resultStr;
        }

        // 获取事件标志
        private String getEventFlagString(){
            int f1 = 0;
            int f2 = 0;
            for(int i = 0; i < linearLayoutContainer.getChildCount(); i++){
                CheckBox checkBox = (CheckBox) ((LinearLayout) linearLayoutContainer.getChildAt(i)).getChildAt(1);
                if(checkBox.isChecked()){
                    int index = Integer.valueOf(checkBox.getTag().toString());
                    if(index >= 1 && index <= 32){
                        // Event 32 sets bit 31, which makes f1 negative, but Integer.toHexString
                        // treats the int as unsigned and gives "80000000".
                        f1 |= (1 << (index - 1));
                    } else if(index >= 33 && index <= 64){
                        f2 |= (1 << (index - 33));
                    }
                }
            }
            // Result is 16 hex characters: events 33–64 in the first half and events 1–32 in the
            // second, the same layout the constructor parses. For example, with only event 5
            // checked, f1 = 1 << 4 = 0x10, so the second half is built from "10" and the first
            // from "0", each padded by padLeft to width 8.
            String val = ByteTools.padLeft("0", Integer.toHexString(f2),8) + ByteTools.padLeft("0", Integer.toHexString(f1), 8);
            return val;
        }
    }

}
