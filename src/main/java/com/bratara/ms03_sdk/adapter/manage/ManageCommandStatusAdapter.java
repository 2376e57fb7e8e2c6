/*
 * Shows one list row per device in a batch command run, turning each CommandStateInfo into a
 * status line chosen by its command id and status. The constructor indexes the caller's list by
 * getSssId into a map holding the same objects. doUpdate can then copy fresh response text and
 * status onto the matching rows in place and refresh the list. getView picks a display rule per
 * command id. For location-style replies it hands the reply to formatAddress, which first shows a
 * loading text and fills in the address later through the AddressTools callback.
 */
package com.bratara.ms03_sdk.adapter.manage;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.bratara.meisdk.common.AsyncAddressTools;
import com.bratara.meisdk.model.CommandStateInfo;
import com.bratara.ms03_sdk.R;
import com.bratara.ms03_sdk.tools.AddressTools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 批量指令设备执行序列
 */
public class ManageCommandStatusAdapter extends BaseAdapter {
    private Context context;
    /**
     * Rows in display order. The constructor replaces this empty list with the caller's list
     * reference, so getCount and getView read whatever that list holds.
     */
    private List<CommandStateInfo> commandStateInfoList =new ArrayList<>();
    /**
     * Holds the same objects as commandStateInfoList, keyed by getSssId. When two entries share an
     * id the later one overwrites the earlier, and only that later object receives updates from
     * doUpdate.
     */
    private Map<String, CommandStateInfo> stringCommandStateInfoMap =new HashMap<>();

    public ManageCommandStatusAdapter(Context context, List<CommandStateInfo> commandStateInfoList) {
        this.context = context;
        asyncAddressTools = new AddressTools(context);
        this.commandStateInfoList = commandStateInfoList;
        // Runs after the list is assigned, so each map value is the very object getView renders;
        // doUpdate relies on this to change rows by mutating map entries.
        for(int i=0;i<commandStateInfoList.size();i++){
            stringCommandStateInfoMap.put(commandStateInfoList.get(i).getSssId(),
                    commandStateInfoList.get(i));
        }
    }

    @Override
    public int getCount() {
        return commandStateInfoList.size();
    }

    @Override
    public Object getItem(int position) {
        return commandStateInfoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so item ids cannot tell rows apart.
        return 0;
    }

    /**
     * Created in the constructor from the context; formatAddress uses it to resolve a latitude and
     * longitude into an address asynchronously.
     */
    private AddressTools asyncAddressTools;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and the incoming convertView is replaced, so the
        // holder below is built against this fresh view.
        convertView = View.inflate(context, R.layout.listview_item_command_status, null);
        ViewHolder viewHolder;

        if (convertView.getTag() == null) {
            viewHolder = new ViewHolder();
            viewHolder.btnRetry = (Button) convertView.findViewById(R.id.btn_retry);
            viewHolder.tvStatus=(TextView)convertView.findViewById(R.id.tv_command_status);
            viewHolder.tvDeviceName=(TextView)convertView.findViewById(R.id.tv_device_name);

            viewHolder.btnRetry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        CommandStateInfo state = commandStateInfoList.get(position);

        // A null command id skips every per-command rule and falls through to the generic status
        // line at the end.
        if (state.getCommandId() != null ) {
            if (state.getCommandId().equals("A10")){
                String value = state.getResponseText();
                String [] valueArray = value.split(",");
                // The A10 reply is comma-separated. With at least two fields and a first field of
                // 34 or 35, formatAddress reads fields 1 and 2 as latitude and longitude, so
                // "34,22.5,114.1" shows a looked-up address. Any other reply shows the status
                // label plus the state's status resource.
                if(valueArray.length > 1 && (valueArray[0].equals("34") || valueArray[0].equals("35")) ) {
                    // formatAddress throws on a non-numeric coordinate, or on a reply with exactly
                    // two fields since it reads index 2. The catch only logs, leaving the loading
                    // text formatAddress set before parsing.
                    try {
                        formatAddress(value, viewHolder.tvStatus);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                else {
                    viewHolder.tvStatus.setText(context.getString(R.string.manage_command_status) + ":" + context.getString(state.getStatusResourceId()));
                }
            }
            else if(state.getCommandId().equals("A70")){
                // A70, and C83 below, show a non-empty reply exactly as received; an empty reply
                // falls back to the status label plus the state's status resource.
                if(!state.getResponseText().equals("")){
                    viewHolder.tvStatus.setText(state.getResponseText());
                }else{
                    viewHolder.tvStatus.setText(context.getString(R.string.manage_command_status) + ":" + context.getString(state.getStatusResourceId()));
                }
            }
            else if(state.getCommandId().equals("C83")){
                if(!state.getResponseText().equals("")){
                    viewHolder.tvStatus.setText(state.getResponseText());
                }else{
                    viewHolder.tvStatus.setText(context.getString(R.string.manage_command_status) + ":" + context.getString(state.getStatusResourceId()));
                }
            }
            else if(state.getCommandId().equals("E91") || state.getCommandId().equals(Integer.toHexString(36865))){
                // Serves E91 and the hex string of 36865. A reply starting with 34 or 35 plus more
                // fields still shows loading rather than an address, any other non-empty reply is
                // appended after the firmware-and-serial label, and an empty reply also shows
                // loading.
                String value = state.getResponseText();
                String [] valueArray = value.split(",");
                if(valueArray.length > 1 && (valueArray[0].equals("34") || valueArray[0].equals("35")) ) {
                    viewHolder.tvStatus.setText(context.getString(R.string.manage_command_firmware_version_and_sn) + ":" + context.getString(R.string.system_loading));
                }
                else if(!state.getResponseText().equals("")){
                    viewHolder.tvStatus.setText(context.getString(R.string.manage_command_firmware_version_and_sn)+":"+state.getResponseText());
                }else{
                    viewHolder.tvStatus.setText(context.getString(R.string.manage_command_firmware_version_and_sn)+":"+context.getString(R.string.system_loading));
                }
            }
            else if(state.getCommandId().equals("B93") || state.getCommandId().equals("B97")){
                // B93 and B97 treat status 1 as succeeded-and-check; every other status uses the
                // resource id carried by the state.
                if (state.getStatus() == 1){
                    viewHolder.tvStatus.setText(context.getString(R.string.manage_command_status)+":"+context.getString(R.string.response_succeed_and_check));
                }else {
                    viewHolder.tvStatus.setText(context.getString(R.string.manage_command_status)+":"+context.getString(state.getStatusResourceId()));
                }
            }
            else if(state.getCommandId().equals("E04")){
                // E04 always shows the raw reply after the supported-commands label, whatever the
                // status.
                viewHolder.tvStatus.setText(context.getString(R.string.manage_command_support_commands) + ":" +state.getResponseText());
            }
            else if(state.getCommandId().equals("B00")){
                // B00 follows the same two-way rule as B93 and B97.
                if(state.getStatus() == 1){
                    viewHolder.tvStatus.setText(context.getString(R.string.manage_command_status)+":"+context.getString(R.string.response_succeed_and_check));
                }else{
                    viewHolder.tvStatus.setText(context.getString(R.string.manage_command_status)+":"+context.getString(state.getStatusResourceId()));
                }
            }
            else if(state.getCommandId().equals("D00") || state.getCommandId().equals("D03")){
                // Status 0 means the transfer is still running. A reply such as "IMGDATA|x|10|4"
                // is split into at most four parts and shows part 3 over part 2, here "4/10". Any
                // other first part shows sending. IMGDATA replies are expected to carry all four
                // parts, since array[3] is read unchecked and this branch has no catch.
                if(state.getStatus() == 0){
                    String[] array = state.getResponseText().split("\\|", 4);
                    if(array[0].equals("IMGDATA")){
                        String sendProgress = array[3] + "/" + array[2];
                        viewHolder.tvStatus.setText(context.getString(R.string.manage_command_status) + ":" +sendProgress);
                    }else{
                        viewHolder.tvStatus.setText(context.getString(R.string.manage_command_status)+":"+context.getString(R.string.response_sending));
                    }
                }
                else if(state.getStatus() == 1 && state.getResponseText().toUpperCase().equals("ERROR")){
                    viewHolder.tvStatus.setText(context.getString(R.string.manage_command_status)+":"+context.getString(R.string.response_error));
                }
                else if(state.getStatus() == -1000){
                    viewHolder.tvStatus.setText(context.getString(R.string.manage_command_status)+":"+context.getString(R.string.response_state_offline));
                }
                else {
                    viewHolder.tvStatus.setText(context.getString(R.string.manage_command_status)+":"+context.getString(R.string.response_succeed));
                }
            }else if(state.getCommandId().equals("DW")){
                if(state.getStatus() == 1){
                    // On status 1 the pipe-separated reply is rewritten with commas so
                    // formatAddress can read fields 1 and 2, e.g. "x|22.5|114.1" becomes
                    // "x,22.5,114.1".
                    String value = state.getResponseText().replace("|", ",");
                    try {
                        formatAddress(value,viewHolder.tvStatus);
                    }
                    catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                else{
                    viewHolder.tvStatus.setText(context.getString(R.string.manage_command_status)+":"+context.getString(state.getStatusResourceId()));
                }

            }
            else if(state.getCommandId().equals("VERSION")){
                if(state.getStatus() == 1){
                    // Pipes become commas only for display; no parsing happens here.
                    String value = state.getResponseText().replace("|", ",");
                    viewHolder.tvStatus.setText(context.getString(R.string.manage_command_firmware_version_and_sn)+":"+value);
                }
                else{
                    viewHolder.tvStatus.setText(context.getString(R.string.manage_command_status)+":"+context.getString(state.getStatusResourceId()));
                }

            }
            else if(state.getCommandId().equals("STATUS")){
                if(state.getStatus() == 1){
                    String value = state.getResponseText().replace("|", ",");
                    // Same rewrite as VERSION but labelled as tracker state.
                    viewHolder.tvStatus.setText(context.getString(R.string.desc_tracker_state)+":"+value);
                }
                else{
                    viewHolder.tvStatus.setText(context.getString(R.string.manage_command_status)+":"+context.getString(state.getStatusResourceId()));
                }

            }
            else if(state.getCommandId().equals("ICCID")){
                if(state.getStatus() == 1){
                    String value = state.getResponseText().replace("|", ",");
                    // The ICCID prefix is a literal, not a string resource.
                    viewHolder.tvStatus.setText("ICCID:"+value);
                }
                else{
                    viewHolder.tvStatus.setText(context.getString(R.string.manage_command_status)+":"+context.getString(state.getStatusResourceId()));
                }

            }

            else if(state.getCommandId().equals("Now")
                    || state.getCommandId().indexOf("#") >= 0
                    || state.getCommandId().equals("PWDSW")
                    || state.getCommandId().equals("CENTER")){

                // For Now, PWDSW, CENTER and any id containing "#", status 1 shows the bare reply
                // with no label; any other status shows plain sending text.
                if(state.getStatus() == 1){
                    viewHolder.tvStatus.setText(state.getResponseText());
                }
                else {
                    viewHolder.tvStatus.setText(R.string.response_sending);
                }
            }
            else if(state.getCommandId().equals("B99")){
                if(state.getStatus() == 1){
                    // A non-empty reply that still has at least one field after splitting, e.g.
                    // "a,b", shows succeeded-and-check. An empty reply, or one made only of commas
                    // (which splits to zero fields), shows plain succeeded.
                    if(!state.getResponseText().isEmpty() && state.getResponseText().split(",").length>=1){
                        viewHolder.tvStatus.setText(context.getString(R.string.manage_command_status)+":"+context.getString(R.string.response_succeed_and_check));
                    }else{
                        viewHolder.tvStatus.setText(context.getString(R.string.manage_command_status)+":"+context.getString(R.string.response_succeed));
                    }
                }
                else {
                    viewHolder.tvStatus.setText(R.string.response_sending);
                }
            }
            else if(state.getCommandId().equals("D82")){
                if(state.getStatus() == 1){
                    // D82 maps reply codes 0 to 3 to four lock-state strings; any other text with
                    // status 1 shows failed, and other statuses show sending.
                    if(state.getResponseText().equals("0")) {
                        viewHolder.tvStatus.setText(R.string.Bratara_Lock);
                    }else  if(state.getResponseText().equals("1")) {
                        viewHolder.tvStatus.setText(R.string.Bratara_Unlock);
                    }else if(state.getResponseText().equals("2")) {
                        viewHolder.tvStatus.setText(R.string.Bratara_Lock_Cut);
                    }else if(state.getResponseText().equals("3")) {
                        viewHolder.tvStatus.setText(R.string.Bratara_Lock_Error);
                    }else {
                        viewHolder.tvStatus.setText(R.string.response_failed);
                    }
                }
                else {
                    viewHolder.tvStatus.setText(R.string.response_sending);
                }
            }
            else if(state.getCommandId().equals("B64") || state.getCommandId().equals("B66") || state.getCommandId().equals("BAE")  || state.getCommandId().equals("B64")){
                // B64, B66 and BAE show the reply as is on status 1, except the exact text FFFE,
                // which shows the unsupported string; other statuses show sending.
                if(state.getStatus() == 1){
                    if(state.getResponseText().equals("FFFE")) {
                        viewHolder.tvStatus.setText(R.string.rpt_desc_tire_unsupport);
                    }else{
                        viewHolder.tvStatus.setText(state.getResponseText());
                    }
                }
                else {
                    viewHolder.tvStatus.setText(R.string.response_sending);
                }
            }
            else if(state.getCommandId().equals("D83")){
                if(state.getStatus() == 1){
                    // D83 maps codes 0 and 1 to two locking-method strings; anything else shows
                    // failed.
                    if(state.getResponseText().equals("0")) {
                        viewHolder.tvStatus.setText(R.string.Bratara_Plug_in_and_lock);
                    }else  if(state.getResponseText().equals("1")) {
                        viewHolder.tvStatus.setText(R.string.Bratara_Brush_authorized_RFID_lock);
                    }else {
                        viewHolder.tvStatus.setText(R.string.response_failed);
                    }
                }
                else {
                    viewHolder.tvStatus.setText(R.string.response_sending);
                }
            }

            else{
                // Fallback for any id not matched above: status 1 with an ERROR reply in any case
                // shows error, otherwise the state's own status resource.
                if(state.getStatus() == 1 && state.getResponseText().toUpperCase().equals("ERROR")){
                    viewHolder.tvStatus.setText(context.getString(R.string.manage_command_status)+":"+context.getString(R.string.response_error));
                }
                else{
                    viewHolder.tvStatus.setText(context.getString(R.string.manage_command_status)+":"+context.getString(state.getStatusResourceId()));
                }
            }
        } else {
            viewHolder.tvStatus.setText(context.getString(R.string.manage_command_status)+":"+context.getString(state.getStatusResourceId()));
        }

        // The device name is set on every path, after whichever status rule ran.
        viewHolder.tvDeviceName.setText(state.getTrackerName());

        return convertView;
    }

    /**
     * Merges fresh results into the rows: each incoming entry is matched by getSssId to the object
     * held in the map, and only its response text and status are copied. Entries with unknown ids
     * are ignored, so rows are never added or removed, and the passed list itself is not kept.
     * notifyDataSetChanged then asks the list to redraw so getView reads the updated fields.
     */
    public void doUpdate(List<CommandStateInfo> commandStateInfoList) {
        for(int i=0;i< commandStateInfoList.size();i++){
            CommandStateInfo state=commandStateInfoList.get(i);
                String key= state.getSssId();
                CommandStateInfo tempState=stringCommandStateInfoMap.get(key);
                if(tempState!=null){
                    tempState.setResponseText(state.getResponseText());
                    tempState.setStatus(state.getStatus());
                }
        }
        this.notifyDataSetChanged();
    }

    /**
     * Caches the row's retry button, status text and device name views.
     */
    public class ViewHolder {
        Button btnRetry;
        TextView tvStatus;
        TextView tvDeviceName;
    }

    /**
     * Shows loading first, then for a non-empty value parses comma fields 1 and 2 as latitude and
     * longitude and asks AddressTools to load the address into the given view. Parse and index
     * errors propagate to the caller. On success an empty address shows the unknown-address text;
     * on failure the loading text stays.
     */
    private void formatAddress(String value,final TextView textView) throws Exception{
        textView.setText(R.string.system_loading);

        if(!value.equals("")){
            String [] valueArray = value.split(",");

            double latitude = Double.parseDouble(valueArray[1]);
            double longitude = Double.parseDouble(valueArray[2]);

            asyncAddressTools.loadAddress(textView, latitude, longitude, new AsyncAddressTools.AddressListener() {
                @Override
                public void loadAddressSucceed(TextView textView, String address) {
                    if(address.equals("")){
                        textView.setText(R.string.address_unkown);
                    }
                    else {
                        textView.setText(address);
                    }
                }

                @Override
                public void loadAddressFailed() {
                }
            });
        }
    }
}
