/*
 * Edits a WiFi geofence for one tracker and sends it to the device as command "E01". The zone's
 * stored bytes come in through the intent and are decoded into wiFiGeofence, which fills the name
 * field, the two alarm check boxes and five slot views. Tapping a slot opens a WiFiDialog, whose
 * listener edits wiFiPoints and redraws the slots. The confirm button encodes the fence again and
 * sends it through CommandTools. The CommandTools callbacks then update the single status row
 * shown in the sliding drawer.
 */
package com.bratara.ms03_sdk.ui.activity.manage;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SlidingDrawer;
import android.widget.TextView;

import com.bratara.meisdk.ByteUtil;
import com.bratara.meisdk.common.CommandTools;
import com.bratara.meisdk.model.CommandInfo;
import com.bratara.meisdk.model.CommandStateInfo;
import com.bratara.meisdk.model.MenuInfo;
import com.bratara.meisdk.model.TrackerInfo;
import com.bratara.meisdk.model.WiFiGeofence;
import com.bratara.meisdk.model.WiFiZoneInfo;
import com.bratara.mm.Util.DeviceUtil;
import com.bratara.mm.Util.StringUtil;
import com.bratara.ms03_sdk.R;
import com.bratara.ms03_sdk.adapter.manage.ManageCommandStatusAdapter;
import com.bratara.ms03_sdk.app.MS03Application;
import com.bratara.ms03_sdk.ui.activity.MS03BaseActivity;
import com.bratara.ms03_sdk.ui.widget.WiFiDialog;

import java.util.ArrayList;
import java.util.List;

public class ManageWifiZoneActivity extends MS03BaseActivity implements AdapterView.OnItemClickListener
{

    private int id;
    private String imei;
    private EditText edit_zone;
    private TextView text_wifi1;
    private TextView text_wifi2;
    private TextView text_wifi3;
    private TextView text_wifi4;
    private TextView text_wifi5;
    private CheckBox checkBox1;
    private CheckBox checkBox2;
    private WiFiZoneInfo  wiFiZoneInfo;
    private WiFiGeofence wiFiGeofence;
    private CommandTools commandTools;
    private ManageCommandStatusAdapter statusAdapter;
    /**
     * Backs statusAdapter and holds at most one row, for the selected IMEI; the row is added only
     * when the current user owns a tracker with that IMEI, and quickCommand reads index 0, so it
     * relies on that row existing.
     */
    private List<CommandStateInfo> commandStateInfoList = new ArrayList<>();
    /**
     * Command ID used for the geofence write, set on the status row before sending and checked by
     * initCommandItem to open the drawer.
     */
    private String chooseCommand="E01";
    private ListView lvCommandStatus;
    private SlidingDrawer sdCommand;
    /**
     * Working list of points; when the decoded fence has a point list, initView makes this the
     * same list object as wiFiGeofence._wiFiPoints, so edits change the fence directly.
     */
    private ArrayList<WiFiGeofence.WiFiPoint> wiFiPoints=new ArrayList<>();
    /**
     * Display strings of the current points in slot order, rebuilt by upWiFiList and handed to
     * every WiFiDialog.
     */
    private ArrayList<String> wifilist=new ArrayList<>();
    private String wififencename;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initAllComponent();
    }

    private void initAllComponent() {
        // The extras must be read and the fence decoded before initView, because initView fills
        // the views from wiFiGeofence; a missing "wifiinfo" extra fails at the getEEPData call.
        id = getIntent().getIntExtra("id", 0x3400);
        imei=getIntent().getStringExtra("selectedImeis");
        wiFiZoneInfo = (WiFiZoneInfo) getIntent().getSerializableExtra("wifiinfo");
        wiFiGeofence=new WiFiGeofence().bytes2WiFiGeofence( wiFiZoneInfo.getEEPData());
        setRightOKButtomVisibility(View.VISIBLE);
        DeviceUtil.INSTANCE.getwifiList(this);
        initView();
        // Status 0 is the starting state for the row; the row stays out of the list when the
        // tracker lookup returns null.
        CommandStateInfo commandStateInfo = new CommandStateInfo();
        commandStateInfo.setStatus(0);
        TrackerInfo curTrackerInfo = MS03Application.getInstance().getCurrentUserInfo().getDeviceInfoByImei(imei);
        if (curTrackerInfo != null) {
            commandStateInfo.setTrackerName(curTrackerInfo.getTrackerName());
            commandStateInfo.setSssId(imei);
            commandStateInfoList.add(commandStateInfo);
        }
        statusAdapter = new ManageCommandStatusAdapter(this, commandStateInfoList);
        lvCommandStatus.setAdapter(statusAdapter);
        lvCommandStatus.setOnItemClickListener( this);
        commandTools = new CommandTools(this, new CommandTools.CommandWithOfflineListener() {
            @Override
            public void returnNotNetWork()
            {
            }

            @Override
            public void returnNoPermission()
            {
            }

            @Override
            public void returnOfflineDevices(String[] imeis)
            {
                Log.e("command content:", "不在线");
                // Each offline IMEI gets status -1002 when CommandTools reports the command as
                // cached, otherwise -1000.
                boolean isCache = commandTools.isSendCacheCommand();
                List<CommandStateInfo> commandStateInfos = new ArrayList<>();
                for (int i = 0; i < imeis.length; i++) {
                    if (isCache) {
                        commandStateInfos.add(new CommandStateInfo(imeis[i], -1002));
                    } else {
                        commandStateInfos.add(new CommandStateInfo(imeis[i], -1000));
                    }
                }
                statusAdapter.doUpdate(commandStateInfos);
            }

            @Override
            public void returnResponseResult(List<CommandStateInfo> commandInfosList)
            {
                // Only the first result is logged, but the whole list goes to the adapter.
                CommandStateInfo state = commandInfosList.get(0);
                Log.e("command content:",state.getCommandId());
                Log.e("command status:",getString(state.getStatusResourceId()));
                Log.e("command response:",state.getResponseText());
                statusAdapter.doUpdate(commandInfosList);
            }
        }, 10000, true);
    }

    /**
     * Opens the status drawer only for "E01"; any other ID leaves it as it is.
     */
    private void initCommandItem(String commandId )
    {
                if (commandId.equals("E01"))
                {
                    sdCommand.open();

                }
    }

    /**
     * Opens the drawer, tags the first status row with the command ID and sends one command with
     * the given content to the selected IMEI.
     */
    public void quickCommand(String commandId,String context)//初始化发送命令
    {
        sdCommand.open();
        List<CommandInfo> commandInfoList = new ArrayList<>();
        commandStateInfoList.get(0).setCommandId(commandId);

            commandInfoList.add(new CommandInfo(imei, commandId, context));
            commandTools.doMultipleCommands(commandInfoList, MS03Application.getSecurityAccount());


    }



    private void sendCommand() {
        String strzone=edit_zone.getText().toString().trim();
        // The name buffer is two bytes per character, so "Home" gives an 8-byte Name and NameLen
        // 8; the length is cast to short.
        wiFiGeofence.Name = StringUtil.INSTANCE.UnicodeString2BigBytes(strzone.length()*2,strzone);
        wiFiGeofence.NameLen= (short) (strzone.length()*2);
        // The point count is taken from the fence's own list, which the dialog listener keeps
        // equal to wiFiPoints.
        wiFiGeofence.points_num= (short) wiFiGeofence._wiFiPoints.size();
        wiFiGeofence.Property.in_alarm=checkBox1.isChecked();
        wiFiGeofence.Property.out_alarm=checkBox2.isChecked();
        // The EEP data must be encoded here, before the payload below reads it back with
        // getEEPData.
        wiFiZoneInfo.setEEPData(wiFiGeofence.WiFiGeofence2bytes());
        // Each row is reset to status 0 with an empty response, so a response from an earlier send
        // does not stay on screen.
        for (int i = 0; i < commandStateInfoList.size(); i++) {
            commandStateInfoList.get(i).setStatus(0);
            commandStateInfoList.get(i).setResponseText("");
            commandStateInfoList.get(i).setCommandId(chooseCommand);
        }
        statusAdapter.notifyDataSetChanged();
        List<CommandInfo> commandInfoList = new ArrayList<>();

        // With no IMEI the list stays empty and the empty list is still passed to
        // doMultipleCommands.
        if (imei != null) {

            // Payload layout: the bytes from get00Bytes(0x01), then the EEP id and the max length
            // each through get2len, then the encoded fence; the whole payload is sent as a hex
            // string.
            byte[] eep = ByteUtil.get00Bytes(0x01);
            eep = ByteUtil.bytesContact(eep, ByteUtil.get2len(wiFiZoneInfo.getEEPId()), ByteUtil.get2len(wiFiZoneInfo.getMaxlen()), wiFiZoneInfo.getEEPData());
            String eepHex = ByteUtil.bytesToHexString(eep);
            commandInfoList.add(new CommandInfo(imei, chooseCommand, eepHex));

        }
        commandTools.doMultipleCommands(commandInfoList, MS03Application.getSecurityAccount());
        initCommandItem(chooseCommand);
    }

    private void initView()
    {
        lvCommandStatus = (ListView) findViewById(R.id.lv_command_status);
        sdCommand = (SlidingDrawer) findViewById(R.id.sd_command);
        edit_zone = (EditText) findViewById(R.id.wlanAdd_edit_name);
        text_wifi1=(TextView) findViewById(R.id.wlanAdd_edit1);
        text_wifi2=(TextView) findViewById(R.id.wlanAdd_edit2);
        text_wifi3=(TextView) findViewById(R.id.wlanAdd_edit3);
        text_wifi4=(TextView) findViewById(R.id.wlanAdd_edit4);
        text_wifi5=(TextView) findViewById(R.id.wlanAdd_edit5);
        text_wifi1.setOnClickListener(this);
        text_wifi2.setOnClickListener(this);
        text_wifi3.setOnClickListener(this);
        text_wifi4.setOnClickListener(this);
        text_wifi5.setOnClickListener(this);
        checkBox1=(CheckBox) findViewById(R.id.wlan_check1);
        checkBox2=(CheckBox) findViewById(R.id.wlan_check2);
        // The views are filled only from fields the decoded fence actually has; the check boxes
        // mirror the in and out alarm flags.
        if (wiFiGeofence!=null)
        {
            if (wiFiGeofence.Name!=null)
            {
                wififencename=StringUtil.INSTANCE.byteArray2BigUnicodeString(wiFiGeofence.Name);
                edit_zone.setText(wififencename);
            }
            if (wiFiGeofence._wiFiPoints!=null)
            {
                // Keeps the decoded list itself rather than a copy, so wiFiPoints and the fence
                // share one list.
                wiFiPoints=wiFiGeofence._wiFiPoints;
                upWiFiList();
            }
            checkBox1.setChecked(wiFiGeofence.Property.in_alarm);
            checkBox2.setChecked(wiFiGeofence.Property.out_alarm);
        }
    }

    @Override
    protected int getLeftButtonIcon() {
        return R.drawable.return_2;
    }

    @Override
    protected int getRightButtonIcon() {
        return R.drawable.confirm;
    }

    @Override
    protected int getTitleResource() {
        return R.string.manage_zone_detail;
    }

    @Override
    protected void doClickRightButton(View v) {
         sendCommand();
    }

    @Override
    protected int getContentViewLayoutResourceId() {
        return R.layout.activity_manage_wifi_zone;
    }

    @Override
    public ArrayList<MenuInfo> getMenuItem() {
        return null;
    }

    /**
     * Each slot opens the edit dialog for its point when that index exists, otherwise the add
     * dialog with index 10; for example, with two points a tap on slot 4 adds a point that lands
     * at index 2 and shows in slot 3.
     */
    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.wlanAdd_edit1) {
                if(wiFiPoints.size()>0)
                {
                    wifiDialog(wiFiPoints.get(0),0,wifilist);
                }else {
                    wifiDialog(10,wifilist);
                }
        } else if (viewId == R.id.wlanAdd_edit2) {
                if(wiFiPoints.size()>1)
                {
                    wifiDialog(wiFiPoints.get(1),1,wifilist);
                }else {
                    wifiDialog(10,wifilist);
                }
        } else if (viewId == R.id.wlanAdd_edit3) {
                if(wiFiPoints.size()>2) {
                    wifiDialog(wiFiPoints.get(2), 2,wifilist);
                }else {
                        wifiDialog(10,wifilist);
                    }

        } else if (viewId == R.id.wlanAdd_edit4) {
                if(wiFiPoints.size()>3) {
                    wifiDialog(wiFiPoints.get(3),3,wifilist);
                }else {
                    wifiDialog(10,wifilist);
                }

        } else if (viewId == R.id.wlanAdd_edit5) {
                if(wiFiPoints.size()>4) {
                    wifiDialog(wiFiPoints.get(4),4,wifilist);
                }else {
                    wifiDialog(10,wifilist);
                }

        } else {
                super.onClick(view);
        }
    }

    private void wifiDialog(WiFiGeofence.WiFiPoint wiFiPoint, int index,ArrayList<String> wifis) {
        WiFiDialog wiFiDialog = new WiFiDialog(this,wiFiPoint,index,wifis);
        wiFiDialog.setDialogListen(wifiListen);
        wiFiDialog.show();
    }
    // index 10 opens the dialog for adding a new point
    private void wifiDialog(int index,ArrayList<String> wifis) {
        WiFiDialog wiFiDialog = new WiFiDialog(this,index,wifis);
        wiFiDialog.setDialogListen(wifiListen);
        wiFiDialog.show();
    }

    /**
     * Index 10 marks a new point: a delete with index 10 does nothing, and a save with index 10
     * appends. Any other index is deleted, or replaced in place by a remove followed by an insert
     * at the same position. The list is then written back to the fence and the slots are redrawn.
     */
    public WiFiDialog.DialogListen wifiListen= new WiFiDialog.DialogListen() {
        @Override
        public void clickLeft() {

        }

        @Override
        public void clickRight(WiFiGeofence.WiFiPoint wiFiPoint,int index,boolean isdelete) {
            if (isdelete) {
                if (index!=10) {
                    wiFiPoints.remove(index);
                }
            }else {
                if (index == 10){
                    wiFiPoints.add(wiFiPoint);
                }else {
                    wiFiPoints.remove(index);
                    wiFiPoints.add(index,wiFiPoint);
                }
            }
            wiFiGeofence._wiFiPoints =wiFiPoints;
            upWiFiList();
        }
    };

    /**
     * Clears all five slots and wifilist, then fills them in order; a null entry leaves its slot
     * empty while later slots are still filled.
     */
    public void upWiFiList() {
        text_wifi1.setText("");
        text_wifi2.setText("");
        text_wifi3.setText("");
        text_wifi4.setText("");
        text_wifi5.setText("");
        wifilist.clear();
        try {
            if(wiFiPoints.get(0)!=null)
            {
                text_wifi1.setText(getmacandssid(wiFiPoints.get(0)));
                wifilist.add(text_wifi1.getText().toString().trim());
            }
            if(wiFiPoints.get(1)!=null)
            {
                text_wifi2.setText(getmacandssid(wiFiPoints.get(1)));
                wifilist.add(text_wifi2.getText().toString().trim());
            }
            if(wiFiPoints.get(2)!=null)
            {
                text_wifi3.setText(getmacandssid(wiFiPoints.get(2)));
                wifilist.add(text_wifi3.getText().toString().trim());
            }
            if(wiFiPoints.get(3)!=null)
            {
                text_wifi4.setText(getmacandssid(wiFiPoints.get(3)));
                wifilist.add(text_wifi4.getText().toString().trim());
            }
            if(wiFiPoints.get(4)!=null)
            {
                text_wifi5.setText(getmacandssid(wiFiPoints.get(4)));
                wifilist.add(text_wifi5.getText().toString().trim());
            }
        }catch (IndexOutOfBoundsException e)
        {
            // fewer than five points: the remaining fields stay empty
        }
    }

    /**
     * Builds "MAC:<mac>,SSID:<ssid>", dropping whichever part is empty after trimming; for
     * example, an empty MAC with SSID "Office" gives "SSID:Office", and an empty string comes back
     * when both are empty.
     */
    public String getmacandssid(WiFiGeofence.WiFiPoint wiFiPoint) {
        String string = "";
        String macString = StringUtil.INSTANCE.String2MAc(StringUtil.INSTANCE.ByteArray2HexString(wiFiPoint.MacAddress)).trim();
        String ssidString = StringUtil.INSTANCE.byteArray2BigUnicodeString(wiFiPoint.SSID).trim();
        if (macString.equals("") && ssidString.equals(""))
        {
            string ="";
        }else if (macString.equals("") && !ssidString.equals(""))
        {
            string = "SSID:"+ssidString;
        }else if (!macString.equals("") &&ssidString.equals(""))
        {
            string = "MAC:"+macString;
        }else if (!macString.equals("") &&!ssidString.equals(""))
        {
            string = "MAC:"+macString+","+"SSID:"+ssidString;
        }
       return  string;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        CommandStateInfo commandStateInfo = commandStateInfoList.get(position);
        String commandText = commandStateInfo.getResponseText();
        String commandId = commandStateInfo.getCommandId();

          if (commandId.equals(chooseCommand) ) {


          }

    }
}
