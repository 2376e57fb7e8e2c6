/*
 * Lets a user fill in the parameters of one tracker command and send it to every selected IMEI,
 * either through CommandTools or as a prefilled SMS draft per device, and shows each device's
 * reply in a sliding status list. initAllComponent reads the intent, builds one status row per
 * known IMEI, wires the CommandTools callbacks and calls initCommandItem. initCommandItem fills
 * linearLayoutParams with inputs for the chosen code and sets template and agrs to match them.
 * sendCommand walks agrs in step with the layout's children, substitutes each value into template,
 * reshapes the result for commands with special formats and queues one CommandInfo per IMEI. Combo
 * listeners, asynchronous server replies and map results in onActivityResult can rebuild children
 * and rewrite template, agrs, paramData and fenceType later, so those fields hold the form's
 * latest state rather than its first layout.
 */
package com.bratara.ms03_sdk.ui.activity.manage;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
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
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.SlidingDrawer;
import android.widget.TextView;
import com.bratara.meisdk.api.RestfulWCFServiceEvent;
import com.bratara.meisdk.api.RestfulWCFServiceRFID;
import com.bratara.meisdk.api.http.HTTPRemote;
import com.bratara.meisdk.common.ByteTools;
import com.bratara.meisdk.common.CommandTools;
import com.bratara.meisdk.common.DateTools;
import com.bratara.meisdk.common.EEP2Helper;
import com.bratara.meisdk.common.FormatTools;
import com.bratara.meisdk.common.JsonTools;
import com.bratara.meisdk.common.MessageTools;
import com.bratara.meisdk.common.SMSTool;
import com.bratara.meisdk.common.SystemTools;
import com.bratara.meisdk.model.CommandInfo;
import com.bratara.meisdk.model.CommandStateInfo;
import com.bratara.meisdk.model.EventType;
import com.bratara.meisdk.model.ManageCondition;
import com.bratara.meisdk.model.MenuInfo;
import com.bratara.meisdk.model.RFIDInfo;
import com.bratara.meisdk.model.ReportInfo;
import com.bratara.meisdk.model.ResultInfo;
import com.bratara.meisdk.model.TextValueObject;
import com.bratara.meisdk.model.TrackerInfo;
import com.bratara.meisdk.model.VertexClientInfo;
import com.bratara.ms03_sdk.R;
import com.bratara.ms03_sdk.adapter.manage.ManageCommandStatusAdapter;
import com.bratara.ms03_sdk.app.MS03Application;
import com.bratara.ms03_sdk.ui.activity.EventItemsActivity;
import com.bratara.ms03_sdk.ui.activity.MS03BaseActivity;
import com.bratara.ms03_sdk.ui.activity.SystemSettingChooseActivity;
import com.bratara.ms03_sdk.ui.widget.LabelEditText;
import com.bratara.ms03_sdk.ui.widget.SimpleCombobox;
import com.bratara.ms03_sdk.ui.widget.SwitchButton;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import org.json.JSONException;

/**
 * Builds the parameter inputs for one device command inside linearLayoutParams and records how
 * their values are laid out. template holds one %s per value, and agrs holds one comma-separated
 * token per value naming the kind of widget it comes from. Each branch sets both fields to match
 * the widgets it adds, in the order it adds them.
 *
 * Builds a parameter form for one command and sends it to every IMEI in imeiArray. The entries of
 * agrs must match the children of linearLayoutParams one for one and in the same order, because
 * sendCommand reads child N for entry N.
 *
 * Screen for entering command parameters and sending a command to every IMEI in imeiArray. Tapping
 * a result row opens the editor for that command's response.
 */
@SuppressWarnings({ "deprecation", "rawtypes", "unchecked" })
public class ManageCommandParamActivity extends MS03BaseActivity implements
		AdapterView.OnItemClickListener {

	// Input-type codes for LabelEditText.setInputType. The form builders pass them as bare
	// literals, so the 3, 6, 7 and 9 seen in initCommandItem carry the values of TYPE_NUMBER,
	// TYPE_INT, TYPE_PHONE and TYPE_TEXT declared here.
	private static final int TYPE_DATE = 3;
	private static final int TYPE_INT = 6;
	private static final int TYPE_NUMBER = 3;
	private static final int TYPE_NUMBER_DECIMAL = 3;
	private static final int TYPE_PHONE = 7;
	private static final int TYPE_TEXT = 9;

	// Single-choice popup list. initParamsWindow creates it on its first call and reuses it
	// afterwards, changing only its width.
	private PopupWindow windowParams;
	// List inside windowParams. Its tag must hold the numeric id of the TextView that receives the
	// chosen labels and values when the popup closes, and its adapter must be a ParamsAdpaer.
	private ListView listViewParams;
	// Event category names handed to readAllEventType. B01 to B03 and B91 use SMS, B92 and B96 use
	// GPRS, and the B99 type combo picks SMS, CALL or GPRS.
	private String FLAG_TYPE_SMS = "SMS";
	private String FLAG_TYPE_GPRS = "GPRS";
	private String FLAG_TYPE_CALL = "CALL";

	// Command code from the commandCode extra. sendCommand overwrites it with the chosen output
	// type for the 0x4114 and 0x5114 output commands, so later sends from this screen use the new
	// code.
	private String chooseCommand = "";
	// Format string with one %s per value. sendCommand fills the placeholders from left to right
	// with values read from the form; an empty template means the repeatable-row commands build
	// the result themselves.
	private String template = "";
	// Widget kinds, one comma-separated token each: text, combo, none, date, cb, cb_list, text_sp,
	// button, io_model or imei_model, plus the roaming token that sendCommand puts in front when a
	// roaming combo exists.
	private String agrs = "";
	// IMEIs from the selectedImeis extra. The same array drives the status rows, getImeisStr,
	// quickCommand and the send loop; a missing extra makes the first loop in initAllComponent
	// throw.
	private String[] imeiArray;
	// FENCE shape captured by onActivityResult: lat,lng,radius for a circle, or lat,lng pairs for
	// a polygon. While it is null, sendCommand refuses to send a fence that is switched ON.
	private String paramData;

	// Items shown by ParamsAdpaer in the popup list; getCount, getView and setSelectItem all index
	// into this list.
	private List<TextValueObject> listParams = new ArrayList<TextValueObject>();
	// 指令状态数据列表
	private List<CommandStateInfo> commandStateInfoList = new ArrayList<CommandStateInfo>();

	// Status list inside the sliding drawer; tapping a row opens the editor for that command's
	// reply through onItemClick.
	private ListView lvCommandStatus;
	// Adapter over commandStateInfoList. doUpdate merges reply rows from CommandTools and from the
	// SMS listener, and sendCommand calls notifyDataSetChanged after resetting the rows.
	private ManageCommandStatusAdapter statusAdapter;
	// Sends CommandInfo batches and reports replies and offline devices through the listener built
	// in initAllComponent.
	private CommandTools commandTools;;

	// Device type from the intent, passed unchanged to every doMultipleCommands call.
	private int deviceType = 0;
	// 0 after a circle is drawn. Any other fenceType returned by the map screen is stored as 2,
	// and sendCommand only tests for 0 to choose the polygon format.
	private int fenceType = 0;
	// Number of polygon vertices, written into the FENCE parameter string just before the
	// coordinates.
	private int pointCount = 0;
	// Drawer holding the status list. Sending opens it so replies are visible, and
	// addNewEventPanel closes it so the checklist is visible.
	private SlidingDrawer sdCommand;
	// When true, sendCommand opens one SMS draft per device instead of queuing the batch through
	// CommandTools.
	private boolean sendSMS = false;

	// Parent of every parameter widget. Its child order is the contract that agrs,
	// onActivityResult and the combo listeners all depend on.
	private LinearLayout linearLayoutParams;// 参数一级布局

	// Six roaming choices valued 0 to 5, built in initAllComponent; the roaming extra decides how
	// many of them the combo shows.
	private ArrayList<TextValueObject> roamingList;
	// Non-null only when the roaming extra is 1 to 4. It is then child 0, its value is prefixed to
	// the command code for every device, and listeners that rebuild the form put it back first.
	private LabelEditText roamingCombo;
	// Event types from the latest B99 event query; onItemClick passes them to EventItemsActivity
	// along with a B99 reply.
	private ArrayList<EventType> eventTypeList = new ArrayList<EventType>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Everything on this screen is built here, after the base class has run its own onCreate.
		initAllComponent();
	}

	@Override
	protected int getLeftButtonIcon() {
		return R.drawable.return_2;
	}

	@Override
	protected int getRightButtonIcon() {
		return R.drawable.confirm;
	}

	// Creates the popup once, 400 pixels high, and on later calls only resets its width. Callers
	// must set listViewParams's adapter to a ParamsAdpaer and its tag to a view id before showing
	// it, since the handlers below cast the adapter and parse the tag.
	@SuppressWarnings("deprecation")
	private void initParamsWindow(int width) {
		if (windowParams == null) {
			View view = getLayoutInflater().inflate(
					R.layout.dialog_simple_select, null);
			listViewParams = (ListView) view.findViewById(R.id.lv_simple);
			// A tap marks one item in single-select mode and closes the popup; the dismiss
			// listener then copies the choice out.
			listViewParams.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> adapter, View view,
						int position, long arg3) {
					((ParamsAdpaer) listViewParams.getAdapter())
							.setSelectItem(position);
					windowParams.dismiss();
				}
			});
			windowParams = new PopupWindow(view, width, 400);
			windowParams.setFocusable(true);
			// A non-null background lets the focusable popup close on an outside touch on older
			// Android releases.
			windowParams.setBackgroundDrawable(new BitmapDrawable());
			windowParams.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
					// The tag is parsed as an int view id, so a missing or non-numeric tag throws
					// here when the popup closes.
					int tag = Integer.parseInt(listViewParams.getTag()
							.toString());
					ParamsAdpaer adapter = (ParamsAdpaer) listViewParams.getAdapter();
					TextView tv = (TextView) findViewById(tag);
					String labels = adapter.getLabels();
					String values = adapter.getValues();
					// The TextView shows the comma-joined labels and keeps the comma-joined values
					// in its tag; for example, picking the item labelled Phone1 with value 1 gives
					// text Phone1 and tag 1.
					tv.setText(labels);
					tv.setTag(values);
				}
			});
		}
		// Width is applied on every call, so one popup serves anchors of different widths.
		windowParams.setWidth(width);
	}

	/**
	 * 初始化所有的控件
	 */
	private void initAllComponent() {
		// The sendSMS extra switches sendCommand from CommandTools to SMS drafts; it defaults to
		// false.
		sendSMS = this.getIntent().getBooleanExtra("sendSMS", false);
		// Roaming entries in a fixed order. initCommandItem shows a prefix of this list, so the
		// order decides which choices each roaming level exposes.
		roamingList = new ArrayList<TextValueObject>() {

			{
				String all = getString(R.string.roaming_all);
				this.add(new TextValueObject(all, "0"));
				String common = getString(R.string.roaming_common);
				this.add(new TextValueObject(common, "1"));
				String setting1 = getString(R.string.roaming_setting1);
				this.add(new TextValueObject(setting1, "2"));
				String setting2 = getString(R.string.roaming_setting2);
				this.add(new TextValueObject(setting2, "3"));
				String setting3 = getString(R.string.roaming_setting3);
				this.add(new TextValueObject(setting3, "4"));
				String setting4 = getString(R.string.roaming_setting4);
				this.add(new TextValueObject(setting4, "5"));

			}

		};
		/**
		 * 动态布局
		 */
		linearLayoutParams = (LinearLayout) findViewById(R.id.ll_params);
		/**
		 * 定义指令状态
		 */
		lvCommandStatus = (ListView) findViewById(R.id.lv_command_status);
		imeiArray = getIntent().getStringArrayExtra("selectedImeis");
		/**
		 * 设置命令状态对话框打开关闭父view
		 */
		sdCommand = (SlidingDrawer) findViewById(R.id.sd_command);
		// One status row per IMEI found in the current user's device list. Unknown IMEIs get no
		// row, so commandStateInfoList can be shorter than imeiArray.
		for (int i = 0; i < imeiArray.length; i++) {
			CommandStateInfo info = new CommandStateInfo();
			// 0 is the starting status, the same value sendCommand resets every row to before a
			// send.
			info.setStatus(0);
			TrackerInfo trackerInfo = MS03Application.getInstance()
					.getCurrentUserInfo().getDeviceInfoByImei(imeiArray[i]);
			if (trackerInfo != null) {
				info.setTrackerName(trackerInfo.getTrackerName());
				// The IMEI is stored as SssId, which onItemClick later passes on as the device id.
				info.setSssId(imeiArray[i]);
				this.commandStateInfoList.add(info);
			}
		}

		statusAdapter = new ManageCommandStatusAdapter(this,
				commandStateInfoList);
		lvCommandStatus.setAdapter(statusAdapter);
		lvCommandStatus.setOnItemClickListener(this);
		// Built with the reply listener below, the number 10000 and the flag true; the same
		// instance is used by sendCommand and quickCommand.
		commandTools = new CommandTools(this, new CommandTools.CommandWithOfflineListener() {

			@Override
			public void returnResponseResult(List<CommandStateInfo> listInfos) {
				// Only the first entry is logged, while the whole batch still goes to the adapter.
				CommandStateInfo temp = listInfos.get(0);
				Log.e("command content:", temp.getCommandId());
				Log.e("command status:",
						getString(temp.getStatusResourceId()));
				Log.e("command response:", temp.getResponseText());
				statusAdapter.doUpdate(listInfos);
			}

			@Override
			public void returnOfflineDevices(String[] offlineDevices) {
				Log.e("command content:", "不在线");

				// Offline devices get status -1002 when CommandTools reports that the command was
				// kept for later sending, and -1000 otherwise; one row is produced per offline
				// IMEI.
				boolean isSave = commandTools.isSendCacheCommand();

				List<CommandStateInfo> listInfos = new ArrayList<>();
				for (int i = 0; i < offlineDevices.length; i++) {
					if (isSave) {
						CommandStateInfo info = new CommandStateInfo(
								offlineDevices[i], -1002);
						listInfos.add(info);
					} else {
						CommandStateInfo info = new CommandStateInfo(
								offlineDevices[i], -1000);
						listInfos.add(info);
					}
				}

				statusAdapter.doUpdate(listInfos);
			}

			@Override
			public void returnNotNetWork() {
			}

			@Override
			public void returnNoPermission() {
			}
		}, 10000, true);

		// commandCode must be present, because equals is called on it right after the form is
		// built.
		chooseCommand = getIntent().getStringExtra("commandCode");
		this.deviceType = getIntent().getIntExtra("deviceType", 0);
		// The form is built before deciding whether to send at once, so an immediate send still
		// sees the roaming combo if one was added.
		initCommandItem(chooseCommand);
		// Codes in this list take no parameters and are sent without showing the confirm button.
		// FACTORY and RESET first ask for confirmation.
		if (chooseCommand.equals("A10")
				|| chooseCommand.equals("A00") || chooseCommand.equals("A01")
				|| chooseCommand.equals("A02") || chooseCommand.equals("DW")
				|| chooseCommand.equals("FACTORY")
				|| chooseCommand.equals("RESET")
				|| chooseCommand.equals("STATUS") || chooseCommand.equals("ICCID") || chooseCommand.equals("VERSION")) {
			if (chooseCommand.equals("FACTORY")) {
				SystemTools.showAlertDialog(this,
						R.string.system_tips_reset_factory,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// Sending and closing the screen happen only inside the confirm
								// handler of the dialog.
								sendCommand();
								finish();
							}
						});
			} else if (chooseCommand.equals("RESET")) {
				SystemTools.showAlertDialog(this,
						R.string.system_tips_sure_reset_device,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								sendCommand();
								finish();
							}
						});
			} else {
				// template and agrs are still empty here, so sendCommand sends the bare code, or
				// the code with the roaming prefix when a roaming combo exists.
				sendCommand();
			}
		} else {
			// Every other code waits for the confirm button, which calls sendCommand through
			// doClickRightButton.
			setRightOKButtomVisibility(View.VISIBLE);
		}
	}

	// Turns an SMS reply into a status row. cmd becomes SssId, the field that rows are keyed by,
	// and the row goes to statusAdapter.doUpdate as a one-item list.
	private SMSTool.OnSMSListeners listeners = new SMSTool.OnSMSListeners() {

		@Override
		public void onSucceedReceivedSMS() {

		}

		@Override
		public void onSucceedReceivedSMSAndCallback(String smsCode, String cmd) {
			try{
				// Fields are comma-separated; field 1 is taken as the command id.
				String[] tempArray = smsCode.split(",");
				final CommandStateInfo info = new CommandStateInfo();
				info.setSssId(cmd);
				// 返回的短信编码
				info.setCommandId(tempArray[1]);
				// At least three fields, or the text Now, counts as a normal reply. Example:
				// X,A11,OK gives status 1 with no text; X,B00,1,12345 gives status 1 with the
				// whole SMS as response text; X,A11,ERR sets no status; X,A11 gives -100.
				if (tempArray.length >= 3 || smsCode.indexOf("Now") >= 0) {// 正常返回的信息
					if (tempArray[2].equals("OK")) {// OK表示设备在线回复的指令
						info.setStatus(1);
					} else if (tempArray.length > 3) {// 正常返回数据由指令控制
						info.setStatus(1);
						info.setResponseText(smsCode);
					}
				} else {// 不正常返回的信息
					info.setStatus(-100);
				}
				statusAdapter.doUpdate(new ArrayList<CommandStateInfo>() {
					{
						this.add(info);
					}
				});
			}catch(Exception e){
				// A parse failure, such as a reply with no comma or a Now reply with fewer than
				// three fields, ends here and no row is updated.
				e.printStackTrace();
			}
		}

		@Override
		public void onFailedReceivedSMS() {

		}

	};

    // Rebuilds the parameter area for one command code. Most branches add widgets synchronously
    // and set template and agrs; some send at once through quickCommand, some add widgets only
    // after a server reply, and some install combo listeners that rebuild later children when the
    // choice changes.
    private void initCommandItem(String command) {
        // Clearing first makes child indexes start at 0 again, which agrs and onActivityResult
        // depend on.
        linearLayoutParams.removeAllViews();

        Integer code = 0;
        // Numeric codes are read as hexadecimal, so 4114 gives 0x4114, which is 16660. A code such
        // as A11 leaves code at 0, which matches none of the output-control values tested below.
        if (SystemTools.isNum(command))
            code = Integer.valueOf(command, 16);

        // Roaming level 1 to 4 decides how many roaming choices to show; 0 or any other value adds
        // no roaming combo.
        int number = getIntent().getIntExtra("roaming", 0);

        // 1, 2 and 3 show the first 3, 4 and 5 roaming entries, since subList(0, n) covers indices
        // 0 to n-1, and 4 shows all of them. The roaming combo is added
        // before any command widget, so it becomes child 0 and pushes the command's first widget
        // to index 1.
        if (number == 1)
            roamingCombo = addNewCommandComboboxItem(roamingList.subList(0, 3), getString(R.string.roaming_list), false);
        else if (number == 2)
            roamingCombo = addNewCommandComboboxItem(roamingList.subList(0, 4), getString(R.string.roaming_list), false);
        else if (number == 3)
            roamingCombo = addNewCommandComboboxItem(roamingList.subList(0, 5), getString(R.string.roaming_list), false);
        else if (number == 4)
            roamingCombo = addNewCommandComboboxItem(roamingList, getString(R.string.roaming_list), false);

        /**
         * A10
         */
        if (command.equals("A10")) {
            // no parameters
        }

        /**
         * A11
         */
        else if (command.equals("A11")) {
            // One text token, so child 0, or child 1 after a roaming combo, fills the only %s; the
            // interval accepts 0 to 65535.
            template = "%s";
            agrs = "text";
            addNewCommandEditTextItemValue(3, getString(R.string.command_params_interval_min), 65535, 0);
        }

        /**
         * A12
         */
        else if (command.equals("A12") || command.equals(Integer.toHexString(0x4102))) {
            // Hex code 4102 shares this form, since Integer.toHexString(0x4102) is the string
            // 4102.
            addNewCommandEditTextItemValue(3, getString(R.string.command_params_distance_tensecond), 65535, 0);
            template = "%s";
            agrs = "text";
        }

        /**
         * A13
         */
        else if (command.equals("A13") || command.equals(Integer.toHexString(0x4136))) {
            // Angle field bounded 0 to 360; hex code 4136 shares it.
            addNewCommandEditTextItemValue(3, getString(R.string.command_params_degree), 360, 0);
            template = "%s";
            agrs = "text";
        }

        /**
         * A14
         */
        else if (command.equals("A14") || command.equals(Integer.toHexString(0x4303))) {
            // Distance up to 999999; hex code 4303 shares this form.
            addNewCommandEditTextItemValue(3, getString(R.string.command_params_distance_meter), 999999, 0);
            template = "%s";
            agrs = "text";
        }

        /**
         * A15
         */
        else if (command.equals("A15")) {
            addNewCommandEditTextItemValue(3, getString(R.string.command_params_distance_tensecond), 65535, 0);
            template = "%s";
            agrs = "text";
        }

        /**
         * A16
         **/
        else if (command.equals("A16")) {
            // Combo values, not labels, are sent: On gives 1 and Off gives 0.
            addNewCommandComboboxItem(new ArrayList<TextValueObject>() {{
                add(new TextValueObject(getString(R.string.command_params_on), "1"));
                add(new TextValueObject(getString(R.string.command_params_off), "0"));
            }}, getString(R.string.command_params_work_mode), false);
            template = "%s";
            agrs = "combo";
        }

        /**
         * A17
         **/
        else if (command.equals("A17")) {
            addNewCommandComboboxItem(new ArrayList<TextValueObject>() {{
                add(new TextValueObject(getString(R.string.command_params_turnon), "1"));
                add(new TextValueObject(getString(R.string.command_params_turnoff), "0"));
            }}, getString(R.string.command_params_work_mode), false);
            template = "%s";
            agrs = "combo";
        }

        /**
         * A19
         **/
        else if (command.equals("A19")) {
            // Off is listed first here, so it is the first item in this combo.
            addNewCommandComboboxItem(new ArrayList<TextValueObject>() {{
                add(new TextValueObject(getString(R.string.command_params_turnoff), "0"));
                add(new TextValueObject(getString(R.string.command_params_turnon), "1"));
            }}, getString(R.string.Command_Option_3D_Wake), false);
            template = "%s";
            agrs = "combo";
        }

        /**
         * A23
         **/
        else if (command.equals("A23")) {
            // The address may be left empty and the port must fall between 1000 and 65535; host
            // and 8000 give host,8000.
            addNewOptionalCommandEditTextItem(9, getString(R.string.Command_Option_IP_Address));
            addNewCommandEditTextItemValue(6, getString(R.string.Command_Option_Port), 65535, 1000);
            template = "%s,%s";
            agrs = "text,text";
        }

        /**
         * A21
         **/
        else if (command.equals("A21")) {
            // Six values in child order: mode, address, port, APN, account and password. Only the
            // port has a range; the other text fields accept empty input, so 1,host,8000,apn,, is
            // a valid result.
            addNewCommandComboboxItem(new ArrayList<TextValueObject>() {{
                add(new TextValueObject(getString(R.string.system_close), "0"));
                add(new TextValueObject("TCP", "1"));
                add(new TextValueObject("UDP", "2"));
            }}, getString(R.string.device_selector_condition_message_method), false);
            addNewOptionalCommandEditTextItem(9, getString(R.string.Command_Option_IP_Address));
            addNewCommandEditTextItemValue(6, getString(R.string.Command_Option_Port), 65535, 1000);
            addNewOptionalCommandEditTextItem(9, getString(R.string.Command_Option_APN));
            addNewOptionalCommandEditTextItem(9, getString(R.string.Command_Option_APN_Account));
            addNewOptionalCommandEditTextItem(9, getString(R.string.Command_Option_APN_Password));
            template = "%s,%s,%s,%s,%s,%s";
            agrs = "combo,text,text,text,text,text";
        }

        /**
         * A22
         **/
        else if (command.equals("A22")) {
            // Value bounds for this field are -90 to 90.
            addNewCommandEditTextItemValue(9, getString(R.string.Command_Option_IP_Address), 90, -90);
            template = "%s";
            agrs = "text";
        }

        /**
         * A24
         **/
        else if (command.equals("A24")) {
            // Exactly 16 characters: minimum and maximum length are both 16 and the field may not
            // be left empty.
            addNewCommandEditTextItemLength(6, getString(R.string.command_params_auth_no) + 1, 16, 16, false);
            template = "%s";
            agrs = "text";
        }

        /**
         * A25
         **/
        else if (command.equals("A25")) {
            addNewCommandEditTextItemLength(6, getString(R.string.command_params_auth_no) + 1, 16, 16, false);
            template = "%s";
            agrs = "text";
        }

        /**
         * A29
         */
        else if (command.equals("A29")) {
            addNewCommandComboboxItem(new ArrayList<TextValueObject>() {{
                add(new TextValueObject(getString(R.string.command_params_turnoff), "0"));
                add(new TextValueObject(getString(R.string.command_params_turnon), "1"));
            }}, getString(R.string.Command_Option_Fall_Alarm_Function), false);
            // Buzzer time defaults to 10 within 0 to 90 and alarm level to 1 within 0 to 3; with
            // the function on and the defaults kept the result is 1,10,1.
            addNewCommandEditTextDefaultValue(6, getString(R.string.Command_Option_Fall_Down_Buzzer_Time), "10", 90, 0);
            addNewCommandEditTextDefaultValue(6, getString(R.string.Command_Option_Fall_Down_Alarm_Level), "1", 3, 0);
            template = "%s,%s,%s";
            agrs = "combo,text,text";
        }

        /**
         * A70
         */
        else if (command.equals("A70")) {
            // Sent as soon as the form is built, with no parameters, and the drawer opens to show
            // replies.
            quickCommand("A70", "");
            sdCommand.open();
        }

        /**
         * F06
         */
        else if (command.equals("F06")) {
            quickCommand("F06", "");
            sdCommand.open();
        }

        /**
         * C83
         */
        else if (command.equals("C83")) {
            quickCommand("C83", "");
            sdCommand.open();
        }

        /**
         * Commands sent as they are
         */
        else if (command.indexOf("#") >= 0 || command.equals("GPRSSET") || command.equals("WHERE")
                || command.equals("DSRESET") || command.equals("URL")) {
            // Any command containing '#', and the four names listed, are passed through unchanged
            // with empty parameters. This test sits ahead of every branch below it, so a command
            // that matches here is never handled by a later branch.
            quickCommand(command, "");
            sdCommand.open();
        }

        /**
         * C07,C08
         */
        else if (command.equals("C07") || command.equals("C08")) {

            // C07 builds input rows (TYPE_INPUT) and C08 builds IO rows (TYPE_IO); both start from
            // a lone Add button.
            final boolean isInput = command.equals("C07");

            final String title = getString((isInput ? R.string.Bratara_Set_Input_Model_title : R.string.Bratara_Set_IO_Model_title));

            // Each tap appends one row at the end of the layout and one io_model token at the end
            // of agrs, keeping tokens and children aligned. The Add button itself is the button
            // token, which reads nothing.
            addNewCommandButtonItem(getString(R.string.manage_control_add), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int i = isInput ? 0 : 1;
                    // Five is the highest index offset, so each row offers six indexes.
                    LinearLayoutForIOModel linearLayoutForIOModel = new LinearLayoutForIOModel(ManageCommandParamActivity.this, i, 5);
                    linearLayoutForIOModel.setTitle(title);
                    linearLayoutParams.addView(linearLayoutForIOModel);
                    agrs += ",io_model";
                }
            });
            // The empty template means sendCommand builds the parameters from the rows alone. Two
            // input rows set to index 1 low trigger and index 2 high trigger give IN1:0,IN2:1.
            template = "";
            agrs = "button";
        }

        /**
         * A71
         */
        else if (command.equals("A71")) {
            // Three optional phone numbers of 5 to 16 characters; empty ones stay empty in the
            // comma list, so one number gives 12345,,.
            addNewCommandEditTextItemLength(7, getString(R.string.command_params_auth_no) + 1, 16, 5, true);
            addNewCommandEditTextItemLength(7, getString(R.string.command_params_auth_no) + 2, 16, 5, true);
            addNewCommandEditTextItemLength(7, getString(R.string.command_params_auth_no) + 3, 16, 5, true);
            template = "%s,%s,%s";
            agrs = "text,text,text";
        }

        /**
         * A72
         */
        else if (command.equals("A72") || command.equals(Integer.toHexString(0x4130))) {
            // Two optional listening numbers; hex code 4130 shares this form.
            addNewCommandEditTextItemLength(7, getString(R.string.command_params_listening_no) + 1, 16, 5, true);
            addNewCommandEditTextItemLength(7, getString(R.string.command_params_listening_no) + 2, 16, 5, true);
            template = "%s,%s";
            agrs = "text,text";
        }

        /**
         * A73
         */
        else if (command.equals("A73")) {
            addNewCommandComboboxItem(new ArrayList<TextValueObject>() {{
                add(new TextValueObject(getString(R.string.command_params_sleep_mode_cancel), "0"));
                add(new TextValueObject(getString(R.string.command_params_sleep_mode_normal), "1"));
                add(new TextValueObject(getString(R.string.command_params_sleep_mode_deep), "2"));
            }}, getString(R.string.command_params_sleep_mode), false);
            template = "%s";
            agrs = "combo";
        }

        /**
         * AFF
         */
        else if (command.equals("AFF")) {
            // In the four-argument length helper 65535 is the maximum length and 0 the minimum.
            addNewCommandEditTextItemLength(6, getString(R.string.Command_Option_AFF_Number), 65535, 0);
            template = "%s";
            agrs = "text";
        }

        /**
         * B00
         */
        else if (command.equals("B00")) {
            // Authorised-number slot 1 to 3 from getAuthPhoenItems; tapping a B00 reply row opens
            // the flag chooser through onItemClick.
            addNewCommandComboboxItem(getAuthPhoenItems(), getString(R.string.command_params_index), false);
            template = "%s";
            agrs = "combo";
        }

        /**
         * B01
         */
        else if (command.equals("B01")) {
            addNewCommandComboboxItem(getAuthPhoenItems(), getString(R.string.command_params_index), false);
            // Phone of 5 to 16 characters, then an event checklist whose hex flags fill the third
            // value. Example: slot 2, phone 12345, events 1 and 3 checked give
            // 2,12345,0000000000000005.
            addNewCommandEditTextItemLength(7, getString(R.string.command_params_phone), 16, 5);
            addNewEventPanel(FLAG_TYPE_SMS, "0000000000000000");
            template = "%s,%s,%s";
            agrs = "combo,text,cb_list";
        }

        /**
         * B02
         */
        else if (command.equals("B02")) {
            addNewCommandComboboxItem(getAuthPhoenItems(), getString(R.string.command_params_index), false);
            // The starting flag string has 17 characters; EventList reads only the first eight and
            // the next eight hex digits of it.
            addNewEventPanel(FLAG_TYPE_SMS, "00000000000000000");
            template = "%s,%s";
            agrs = "combo,cb_list";
        }

        /**
         * B03
         */
        else if (command.equals("B03")) {
            addNewCommandComboboxItem(getAuthPhoenItems(), getString(R.string.command_params_index), false);
            addNewEventPanel(FLAG_TYPE_SMS, "00000000000000000");
            template = "%s,%s";
            agrs = "combo,cb_list";
        }

        /**
         * B05
         */
        else if (command.equals("B05")) {
            // Fence slots 1 to 8, each labelled with the geofence text and its slot number.
            addNewCommandComboboxItem(new ArrayList<TextValueObject>() {{
                add(new TextValueObject(getString(R.string.command_params_geofence) + 1, "1"));
                add(new TextValueObject(getString(R.string.command_params_geofence) + 2, "2"));
                add(new TextValueObject(getString(R.string.command_params_geofence) + 3, "3"));
                add(new TextValueObject(getString(R.string.command_params_geofence) + 4, "4"));
                add(new TextValueObject(getString(R.string.command_params_geofence) + 5, "5"));
                add(new TextValueObject(getString(R.string.command_params_geofence) + 6, "6"));
                add(new TextValueObject(getString(R.string.command_params_geofence) + 7, "7"));
                add(new TextValueObject(getString(R.string.command_params_geofence) + 8, "8"));
            }}, getString(R.string.command_params_geofence_select), false);
            // Children run slot combo, latitude, longitude, radius, enter switch, exit switch and
            // Draw row; onActivityResult writes drawn values into children 1 to 3 by these
            // positions.
            addNewCommandEditTextItemValue(3, getString(R.string.command_params_geofence_latitude), 90, -90);
            addNewCommandEditTextItemValue(3, getString(R.string.command_params_geofence_longitude), 180, -180);
            addNewCommandEditTextItemValue(3, getString(R.string.command_params_geofence_radius), 2000, 0);
            // Both switches have a null tag, so sendCommand sends 1 when on and 0 when off.
            addNewCheckBox(getString(R.string.command_params_geofence_enter), null, false);
            addNewCheckBox(getString(R.string.command_params_geofence_exit), null, false);
            // Draw opens the map editor with request code and control type 20003. The Draw row
            // lies after the six read positions, so sendCommand never reads it.
            addNewButton(getString(R.string.system_control_draw), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(ManageCommandParamActivity.this, ManageDrawGeofenceActivity.class);
                    intent.putExtra("controlType", 20003);
                    startActivityForResult(intent, 20003);
                }
            });
            template = "%s,%s,%s,%s,%s,%s";
            agrs = "combo,text,text,text,cb,cb";
        }

        /**
         * B06
         */
        else if (command.equals("B06")) {
            addNewCommandComboboxItem(new ArrayList<TextValueObject>() {{
                add(new TextValueObject(getString(R.string.command_params_geofence) + 1, "1"));
                add(new TextValueObject(getString(R.string.command_params_geofence) + 2, "2"));
                add(new TextValueObject(getString(R.string.command_params_geofence) + 3, "3"));
                add(new TextValueObject(getString(R.string.command_params_geofence) + 4, "4"));
                add(new TextValueObject(getString(R.string.command_params_geofence) + 5, "5"));
                add(new TextValueObject(getString(R.string.command_params_geofence) + 6, "6"));
                add(new TextValueObject(getString(R.string.command_params_geofence) + 7, "7"));
                add(new TextValueObject(getString(R.string.command_params_geofence) + 8, "8"));
            }}, getString(R.string.command_params_geofence_select), false);
            template = "%s";
            agrs = "combo";
        }

        /**
         * B07
         */
        else if (command.equals("B07") || command.equals(Integer.toHexString(0x4105))) {

            // Hex code 4105 takes the same 0 to 255 input, labelled as a value in units of ten.
            if (command.equals("B07"))
                addNewCommandEditTextItemValue(3, getString(R.string.command_params_over_speed), 255, 0);
            else
                addNewCommandEditTextItemValue(3, getString(R.string.command_params_over_speed) + "(*10)", 255, 0);

            template = "%s";
            agrs = "text";
        }

        /**
         * B08
         */
        else if (command.equals("B08")) {
            addNewCommandEditTextItemValue(3, getString(R.string.command_params_interval_second), 999999, 0);
            template = "%s";
            agrs = "text";
        }

        /**
         * B09
         */
        else if (command.equals("B09")) {
            // The two-argument helper allows values 0 to 999999 and up to 99999 characters.
            addNewCommandEditTextItem(3, getString(R.string.command_params_sensitivity));
            template = "%s";
            agrs = "text";
        }

        /**
         * B10
         */
        else if (command.equals("B10")) {
            // Seconds interval first, then minutes interval, e.g. 30,5.
            addNewCommandEditTextItemValue(3, getString(R.string.command_params_interval_second), 999999, 0);
            addNewCommandEditTextItemValue(3, getString(R.string.command_params_interval_min), 65535, 0);
            template = "%s,%s";
            agrs = "text,text";
        }

        /**
         * B19
         */
        else if (command.equals("B19")) {
            // no parameters
        }

        /**
         * B21
         */
        else if (command.equals("B21")) {
            addNewCommandComboboxItem(new ArrayList<TextValueObject>() {{
                add(new TextValueObject(getString(R.string.command_params_arm), "1"));
                add(new TextValueObject(getString(R.string.command_params_disarm), "0"));
            }}, getString(R.string.command_params_mode), false);
            template = "%s";
            agrs = "combo";
        }

        /**
         * B22
         */
        else if (command.equals("B22")) {
            // Method values are 0, 1, 2 and -1; only -1 needs a second input, added by the
            // listener below.
            addNewCommandComboboxItem(new ArrayList<TextValueObject>() {{
                add(new TextValueObject(getString(R.string.Command_Option_Automatic_GPS_Speed), "0"));
                add(new TextValueObject(getString(R.string.Command_Option_Automatic_GPS_Speed_K), "1"));
                add(new TextValueObject(getString(R.string.Command_Option_Automatic_SOS_K), "2"));
                add(new TextValueObject(getString(R.string.Command_Option_Automatic_Speed_Ratio), "-1"));
            }}, getString(R.string.Command_Option_Method), false).setComboboxListener(new SimpleCombobox.ComboboxListener() {
                @Override
                public void selectedListeners(TextValueObject textValueObject, View view) {
                    // Keeps the method combo and any roaming combo ahead of it, and drops every
                    // later child before deciding what to add. Choosing the ratio method with 5
                    // gives -1,5; any other choice gives just its value, such as 1.
                    int i = 1;
                    if (roamingCombo != null)
                        i = 2;
                    while (linearLayoutParams.getChildCount() > i) {
                        linearLayoutParams.removeViewAt(i);
                    }
                    if (textValueObject.getValue().equals("-1")) {
                        // Ratio defaults to 3 and is bounded 3 to 65535.
                        addNewCommandEditTextDefaultValue(3, getString(R.string.Command_Option_Automatic_Speed_Ratio), "3", 65535, 3);
                        template = "%s,%s";
                        agrs = "combo,text";
                    } else {
                        template = "%s";
                        agrs = "combo";
                    }
                }
            });
            // State before any selection event: one combo value.
            template = "%s";
            agrs = "combo";
        }

        /**
         * B24
         */
        else if (command.equals("B24")) {
            addNewCommandComboboxItem(new ArrayList<TextValueObject>() {{
                add(new TextValueObject(getString(R.string.command_params_enter_set_code), "1"));
                add(new TextValueObject(getString(R.string.command_params_exit_set_code), "0"));
            }}, getString(R.string.command_params_mode), false);
            template = "%s";
            agrs = "combo";
        }

        /**
         * B31
         */
        else if (command.equals("B31")) {
            addNewCommandComboboxItem(new ArrayList<TextValueObject>() {{
                add(new TextValueObject(getString(R.string.command_params_led_normal), "1"));
                add(new TextValueObject(getString(R.string.command_params_led_shut), "0"));
            }}, getString(R.string.command_params_mode), false);
            template = "%s";
            agrs = "combo";
        }

        /**
         * C79
         */
        else if (command.equals("C79")) {
            // no parameters
        }

        /**
         * B32
         */
        else if (command.equals("B32") || command.equals(Integer.toHexString(0x4113))) {
            // Sleep modes 0 to 3; hex code 4113 shares this form.
            addNewCommandComboboxItem(new ArrayList<TextValueObject>() {{
                add(new TextValueObject(getString(R.string.command_params_sleep_mode_cancel), "0"));
                add(new TextValueObject(getString(R.string.command_params_sleep_mode1), "1"));
                add(new TextValueObject(getString(R.string.command_params_sleep_mode2), "2"));
                add(new TextValueObject(getString(R.string.command_params_sleep_mode3), "3"));
            }}, getString(R.string.command_params_sleep_mode), false);

            template = "%s";
            agrs = "combo";
        }

        /**
         * D10
         */
        else if (command.equals("D10")) {
            // The RFID list is fetched asynchronously, first page of up to 100 entries. The combo,
            // template and agrs appear only after a successful reply, so a send before then uses
            // the still-empty template.
            new RestfulWCFServiceRFID().getRFIDList(new ManageCondition() {{
                securityAccount = MS03Application.getSecurityAccount();
                pageSize = 100;
                startIndex = 0;
            }}, new HTTPRemote.CallbackListener() {
                @Override
                public void callBackFailed() throws JSONException {

                }

                @Override
                public void callBackSucceed(String json) throws JSONException {
                    // A reply whose state is false adds nothing, leaving the form empty.
                    ReportInfo reportInfo = JsonTools.parseReportInfo(json, RFIDInfo.class);
                    if (reportInfo.isState()) {
                        List<RFIDInfo> data = (List<RFIDInfo>) reportInfo.getValue();

                        ArrayList<TextValueObject> list = new ArrayList<>();
                        for (RFIDInfo obj : data) {
                            // Each RFID is both the shown text and the sent value.
                            list.add(new TextValueObject(obj.getRFID(), obj.getRFID() + ""));
                        }

                        addNewCommandComboboxItem(list, "RFID", true);

                        template = "%s";
                        agrs = "combo";
                    }
                }
            });
        }

        /**
         * B33
         */
        else if (command.equals("B33")) {
            addNewCommandEditTextItemValue(3, getString(R.string.command_params_interval_min), 65535, 0);
            template = "%s";
            agrs = "text";
        }

        /**
         * B34
         */
        else if (command.equals("B34")) {
            addNewCommandEditTextItemValue(3, getString(R.string.command_params_interval_second), 999999, 0);
            template = "%s";
            agrs = "text";
        }

        /**
         * B35
         */
        else if (command.equals("B35")) {
            // Time zone offset in minutes, from -720 to 780.
            addNewCommandEditTextItemValue(6, getString(R.string.command_params_timezone_min), 780, -720);
            template = "%s";
            agrs = "text";
        }

        /**
         * B36
         */
        else if (command.equals("B36")) {
            addNewCommandEditTextItemValue(6, getString(R.string.command_params_timezone_min), 780, -720);
            template = "%s";
            agrs = "text";
        }

        /**
         * B60
         */
        else if (command.equals("B60")) {
            addNewCommandComboboxItem(new ArrayList<TextValueObject>() {{
                add(new TextValueObject(getString(R.string.command_params_turnon), "1"));
                add(new TextValueObject(getString(R.string.command_params_turnoff), "0"));
            }}, getString(R.string.command_params_engine), false);
            template = "%s";
            agrs = "combo";
        }

        /**
         * D71
         */
        else if (command.equals("D71")) {
            addNewCommandComboboxItem(new ArrayList<TextValueObject>() {{
                add(new TextValueObject(getString(R.string.command_params_turnon), "1"));
                add(new TextValueObject(getString(R.string.command_params_turnoff), "0"));
            }}, getString(R.string.command_params_engine), false);
            addNewCommandEditTextItemValue(3, getString(R.string.Command_Option_Minimum_Speed), 999, 0);
            addNewCommandEditTextItemValue(3, getString(R.string.Command_Option_Maximum_Speed), 999, 0);
            addNewCommandEditTextItemValue(3, getString(R.string.Command_Option_Satellites), 99, 0);
            addNewCommandEditTextItemValue(3, getString(R.string.Command_Option_Accuracy), 999, 0);
            template = "%s,%s,%s,%s,%s";
            agrs = "combo,text,text,text,text";
        }

        /**
         * B94
         */
        else if (command.equals("B94")) {
            // Position text of 1 to 100 characters.
            addNewCommandEditTextItemLength(9, getString(R.string.Command_Option_Position_Information), 100, 1, false);
            template = "%s";
            agrs = "text";
        }

        /**
         * B91
         */
        else if (command.equals("B91")) {
            // Event types of the SMS category are read for all selected IMEIs; on success an event
            // combo and a header field of up to 50 characters are added, giving values such as
            // 7,Header.
            new RestfulWCFServiceEvent().readAllEventType(MS03Application.getSecurityAccount(), this, getImeisStr(), false, false, FLAG_TYPE_SMS, false, new HTTPRemote.CallbackListener() {
                @Override
                public void callBackFailed() throws JSONException {

                }

                @Override
                public void callBackSucceed(String json) throws JSONException {
                    ResultInfo resultInfo = JsonTools.parseResultInfoList(json, EventType.class);
                    if (resultInfo.getState()) {
                        List<EventType> data = (List<EventType>) resultInfo.getValue();
                        ArrayList<TextValueObject> list = new ArrayList<>();
                        for (EventType obj : data) {
                            list.add(new TextValueObject(obj.getEventName(), obj.getEventId() + ""));
                        }
                        addNewCommandComboboxItem(list, getString(R.string.device_selector_condition_event_type), false);
                        addNewCommandEditTextItemLength(9, getString(R.string.command_params_sms_header), 50, 0);
                        template = "%s,%s";
                        agrs = "combo,text";
                    }
                }
            });
        }

        /**
         * B92,B96
         */
        else if (command.equals("B92") || command.equals("B96"))
        {
            // GPRS event checklist. For B92 sendCommand reads the checked event ids as a list and
            // packs them into flags; for B96 it reads the flag string directly.
            addNewEventPanel(FLAG_TYPE_GPRS, "00000000000000000");
            template = "%s";
            agrs = "cb_list";
        }

        /**
         * B93,B97
         */
        else if (command.equals("B93") || command.equals("B97")) {
            // Sent at once with no parameters; tapping a reply row then opens the flag chooser
            // with the returned flags.
            quickCommand(command, "");
        }

        /**
         * B99
         */
        else if (command.equals("B99")) {
            // Children in order: type combo, phone field, method combo, and an event combo that
            // stays hidden until a method other than read is chosen.
            final RestfulWCFServiceEvent eventService = new RestfulWCFServiceEvent();

            // Type choices arrive from getAuthType after a server reply, so this combo starts
            // empty.
            final LabelEditText lbType = addNewCommandComboboxItem(new ArrayList<TextValueObject>(), getString(R.string.command_params_type), false);

            eventService.getAuthType(getImeisStr(), new HTTPRemote.CallbackListener() {
                @Override
                public void callBackFailed() {

                }

                @Override
                public void callBackSucceed(String json) throws JSONException {
                    ResultInfo resultInfo = JsonTools.parseResultInfoList(json, TextValueObject.class);
                    if (resultInfo.getState()) {
                        HashMap<String, String> mapAuthType = new HashMap<>();
                        for (TextValueObject textValueObject : (List<TextValueObject>) resultInfo.getValue()) {
                            mapAuthType.put(textValueObject.getText(), textValueObject.getValue());
                        }

                        ArrayList<TextValueObject> list = new ArrayList<TextValueObject>() {{
                            add(new TextValueObject(getString(R.string.Bratara_B99_Type_SMS), "0"));
                            add(new TextValueObject(getString(R.string.Bratara_B99_Type_CALL), "1"));
                            add(new TextValueObject(getString(R.string.Bratara_B99_Type_GPRS), "2"));
                        }};

                        // SMS 0, CALL 1 and GPRS 2 are in every list built here; camera 3, buzzer
                        // 4 and Output1 to Output8 (5 to 12) are added only when the reply's flag
                        // equals the text true.
                        if (mapAuthType.containsKey("hasTakePictureFunction") && mapAuthType.get("hasTakePictureFunction").equals("true"))
                            list.add(new TextValueObject(getString(R.string.Bratara_B99_Type_CAMERA), "3"));
                        if (mapAuthType.containsKey("hasBuzzer") && mapAuthType.get("hasBuzzer").equals("true"))
                            list.add(new TextValueObject(getString(R.string.Bratara_B99_Type_BUZZER), "4"));
                        if (mapAuthType.containsKey("hasOut1") && mapAuthType.get("hasOut1").equals("true"))
                            list.add(new TextValueObject("Output1", "5"));
                        if (mapAuthType.containsKey("hasOut2") && mapAuthType.get("hasOut2").equals("true"))
                            list.add(new TextValueObject("Output2", "6"));
                        if (mapAuthType.containsKey("hasOut3") && mapAuthType.get("hasOut3").equals("true"))
                            list.add(new TextValueObject("Output3", "7"));
                        if (mapAuthType.containsKey("hasOut4") && mapAuthType.get("hasOut4").equals("true"))
                            list.add(new TextValueObject("Output4", "8"));
                        if (mapAuthType.containsKey("hasOut5") && mapAuthType.get("hasOut5").equals("true"))
                            list.add(new TextValueObject("Output5", "9"));
                        if (mapAuthType.containsKey("hasOut6") && mapAuthType.get("hasOut6").equals("true"))
                            list.add(new TextValueObject("Output6", "10"));
                        if (mapAuthType.containsKey("hasOut7") && mapAuthType.get("hasOut7").equals("true"))
                            list.add(new TextValueObject("Output7", "11"));
                        if (mapAuthType.containsKey("hasOut8") && mapAuthType.get("hasOut8").equals("true"))
                            list.add(new TextValueObject("Output8", "12"));

                        lbType.setSpinnerData(list);
                    }
                }
            });

            // Phone of up to 50 characters, shown only for the SMS and CALL types.
            final LabelEditText labelEditText = addNewCommandEditTextItemLengthReturn(7, getString(R.string.command_params_phone), 50, 0);

            final LabelEditText ltMethod = addNewCommandComboboxItem(new ArrayList<TextValueObject>() {{
                add(new TextValueObject(getString(R.string.Bratara_B99_Read), "0"));
                add(new TextValueObject(getString(R.string.Bratara_B99_Write), "1"));
                add(new TextValueObject(getString(R.string.Bratara_B99_Add), "2"));
                add(new TextValueObject(getString(R.string.Bratara_B99_Delete), "3"));
            }}, getString(R.string.Bratara_B99_Type_Method), false);

            // Event combo filled after each type choice; it is hidden for the read method and
            // shown for write, add and delete.
            final LabelEditText llEvent = addNewCommandComboboxItem(new ArrayList<TextValueObject>(), getString(R.string.device_selector_condition_event_type), true);
            llEvent.setVisibility(View.GONE);

            // Picking a type toggles the phone field, rewrites template and agrs for the current
            // method, and reloads the event list for that type's category. For types without a
            // phone, the none token still consumes the phone field's position, writing the text
            // null that sendCommand removes afterwards.
            lbType.setComboboxListener(new SimpleCombobox.ComboboxListener() {
                @Override
                public void selectedListeners(TextValueObject textValueObject, View view) {
                    String eventType = FLAG_TYPE_GPRS;
                    if (textValueObject.getValue().equals("0") || textValueObject.getValue().equals("1")) {
                        labelEditText.setVisibility(View.VISIBLE);
                        eventType = textValueObject.getValue().equals("0") ? FLAG_TYPE_SMS : FLAG_TYPE_CALL;
                    } else {
                        labelEditText.setVisibility(View.GONE);
                    }

                    // Read (0) sends three values; write, add and delete send a fourth, the event
                    // id.
                    if (ltMethod.getSelectValue().equals("0")) {
                        template = "%s,%s,%s";
                        if (lbType.getSelectValue().equals("0") || lbType.getSelectValue().equals("1"))
                            agrs = "combo,text,combo";
                        else
                            agrs = "combo,none,combo";

                    } else {
                        template = "%s,%s,%s,%s";
                        if (lbType.getSelectValue().equals("0") || lbType.getSelectValue().equals("1"))
                            agrs = "combo,text,combo,combo";
                        else
                            agrs = "combo,none,combo,combo";
                    }

                    // The method listener is installed only after this reply arrives, so method
                    // changes made before then leave template and agrs as set by the type choice.
                    eventService.readAllEventType(MS03Application.getSecurityAccount(), ManageCommandParamActivity.this, getImeisStr(), true, true, eventType, false, new HTTPRemote.CallbackListener() {
                        @Override
                        public void callBackFailed() {

                        }

                        @Override
                        public void callBackSucceed(String json) throws JSONException {
                            ResultInfo resultInfo = JsonTools.parseResultInfoList(json, EventType.class);
                            if (resultInfo.getState()) {
                                ArrayList<EventType> data = (ArrayList<EventType>) resultInfo.getValue();
                                // Kept for onItemClick, which passes the list to
                                // EventItemsActivity.
                                eventTypeList = data;
                                ArrayList<TextValueObject> list = new ArrayList<>();
                                for (EventType obj : data) {
                                    list.add(new TextValueObject(obj.getEventName(), obj.getEventId() + ""));
                                }

                                llEvent.setSpinnerData(list);

                                ltMethod.setComboboxListener(new SimpleCombobox.ComboboxListener() {
                                    @Override
                                    public void selectedListeners(TextValueObject textValueObject, View view) {
                                        if (textValueObject.getValue().equals("0")) {
                                            llEvent.setVisibility(View.GONE);

                                            template = "%s,%s,%s";
                                            if (lbType.getSelectValue().equals("0") || lbType.getSelectValue().equals("1"))
                                                agrs = "combo,text,combo";
                                            else
                                                agrs = "combo,none,combo";
                                        } else {
                                            llEvent.setVisibility(View.VISIBLE);

                                            template = "%s,%s,%s,%s";
                                            if (lbType.getSelectValue().equals("0") || lbType.getSelectValue().equals("1"))
                                                agrs = "combo,text,combo,combo";
                                            else
                                                agrs = "combo,none,combo,combo";
                                        }
                                    }
                                });
                            }
                        }
                    });
                }
            });
            lbType.setSelectedByName("CALL");
            ltMethod.setSelectedByName("GET");
            // Three values fit a CALL type read with a phone: 1,12345,0. A write with event 7
            // becomes 1,12345,1,7, and a GPRS read becomes 2,null,0 and then 2,0.
            template = "%s,%s,%s";
            agrs = "combo,text,combo";
        }

        /**
         * C01 and output control
         */
        else if (command.equals("C01") || code.equals(0x4115) || code.equals(0x4114) || code.equals(0x5114)) {
            // Output states 0 normal, 1 cut and 2 remain, shared by all five output combos.
            ArrayList<TextValueObject> outputStates = new ArrayList<TextValueObject>() {{
                add(new TextValueObject(getString(R.string.command_params_output_params_normal), "0"));
                add(new TextValueObject(getString(R.string.command_params_output_params_cut), "1"));
                add(new TextValueObject(getString(R.string.command_params_output_params_remain), "2"));
            }};
            // Output type values are hex command codes; for 4114 and 5114 sendCommand moves the
            // chosen one into the command code.
            ArrayList<TextValueObject> outputTypes = new ArrayList<TextValueObject>() {{
                add(new TextValueObject(getString(R.string.command_params_output_params_lower_than_10km), "4114"));
                add(new TextValueObject(getString(R.string.command_params_output_params_lower_than_20km), "5114"));
            }};
            // C01 takes a speed of 0 to 255 and up to three characters before the five states. The
            // template joins the states with no separator, so speed 60 with states 0,1,2,0,0 gives
            // 60,01200.
            if (command.equals("C01")) {
                addNewCommandEditTextItem(3, getString(R.string.command_params_speed), "0", 255, 0, 3, 0);
                template = "%s,%s%s%s%s%s";
                agrs = "text,combo,combo,combo,combo,combo";
            } else if (code.equals(0x4115)) {
                // Five states joined by bars, e.g. 0|1|2|0|0.
                template = "%s|%s|%s|%s|%s";
                agrs = "combo,combo,combo,combo,combo";
            } else {
                // The output type comes first, e.g. 5114,0|1|0|0|0, which sendCommand splits into
                // command 5114 and parameters 0|1|0|0|0.
                addNewCommandComboboxItem(outputTypes, getString(R.string.command_params_output_type), false);
                template = "%s,%s|%s|%s|%s|%s";
                agrs = "combo,combo,combo,combo,combo,combo";
            }
            // The five output combos follow any speed field or type combo, matching the token
            // order set above.
            addNewCommandComboboxItem(outputStates, getString(R.string.command_params_output) + "1", false);
            addNewCommandComboboxItem(outputStates, getString(R.string.command_params_output) + "2", false);
            addNewCommandComboboxItem(outputStates, getString(R.string.command_params_output) + "3", false);
            addNewCommandComboboxItem(outputStates, getString(R.string.command_params_output) + "4", false);
            addNewCommandComboboxItem(outputStates, getString(R.string.command_params_output) + "5", false);
        } else if (command.equals("C50")) {
            addNewCommandEditTextItemLength(9, getString(R.string.command_params_type), 999, 0);
            template = "%s";
            agrs = "text";
        } else if (command.equals("B16")) {
            addNewCommandEditTextItemValue(3, getString(R.string.command_params_interval_second), 30000, 1);
            template = "%s";
            agrs = "text";
        } else if (command.equals("C02")) {
            // Phone and message; sendCommand rewrites them as 1, the phone and the message
            // hex-encoded by EEP2Helper.
            addNewCommandEditTextItemLength(9, getString(R.string.command_params_phone), 16, 5);
            addNewCommandEditTextItemLength(9, getString(R.string.command_params_message_conent), 999, 0);
            template = "%s,%s";
            agrs = "text,text";
        } else if (command.equals("C03")) {
            addNewCommandComboboxItem(new ArrayList<TextValueObject>() {{
                add(new TextValueObject(getString(R.string.command_params_event_need_confirm_back), "1"));
                add(new TextValueObject(getString(R.string.command_params_auto_event_report), "0"));
            }}, getString(R.string.command_params_gprs_transmit_type), false);
            template = "%s";
            agrs = "combo";
        } else if (command.equals("C04")) {
            addNewCommandComboboxItem(new ArrayList<TextValueObject>() {{
                add(new TextValueObject(getString(R.string.Command_Option_Queue), "0"));
                add(new TextValueObject(getString(R.string.Command_Option_Stack), "1"));
            }}, getString(R.string.command_params_gprs_transmit_type), false);
            template = "%s";
            agrs = "combo";
        } else if (command.equals("C10")) {
            addNewCommandComboboxItem(new ArrayList<TextValueObject>() {{
                add(new TextValueObject(getString(R.string.command_params_message_ordinary), "0"));
                add(new TextValueObject(getString(R.string.command_params_message_urgent), "1"));
            }}, getString(R.string.command_params_index), false);
            // Priority, sender, encoding E or U, and message text, in that order.
            addNewCommandEditTextItemLength(9, getString(R.string.command_params_message_sender), 999, 0);
            addNewCommandComboboxItem(new ArrayList<TextValueObject>() {{
                add(new TextValueObject(getString(R.string.command_params_message_codetype_ascii), "E"));
                add(new TextValueObject(getString(R.string.command_params_message_codetype_unicode), "U"));
            }}, getString(R.string.command_params_message_codetype), false);
            addNewCommandEditTextItemLength(9, getString(R.string.command_params_message_conent), 999, 0);
            template = "%s,%s,%s,%s";
            agrs = "combo,text,combo,text";
        } else if (command.equals("C11")) {
            addNewCommandEditTextItemLength(9, getString(R.string.command_params_message_conent), 999, 0);
            template = "%s";
            agrs = "text";
        } else if (command.equals("C12")) {
            addNewCommandComboboxItem(new ArrayList<TextValueObject>() {{
                add(new TextValueObject(getString(R.string.command_params_message_mode1), "1"));
                add(new TextValueObject(getString(R.string.command_params_message_mode2), "2"));
                add(new TextValueObject(getString(R.string.command_params_message_mode3), "3"));
                add(new TextValueObject(getString(R.string.command_params_message_mode4), "4"));
                add(new TextValueObject(getString(R.string.command_params_message_mode5), "5"));
                add(new TextValueObject(getString(R.string.command_params_message_mode6), "6"));
                add(new TextValueObject(getString(R.string.command_params_message_mode7), "A1"));
            }}, getString(R.string.command_params_type), false);
            addNewCommandComboboxItem(new ArrayList<TextValueObject>() {{
                add(new TextValueObject(getString(R.string.command_params_message_codetype_ascii), "E"));
                add(new TextValueObject(getString(R.string.command_params_message_codetype_unicode), "U"));
            }}, getString(R.string.command_params_message_codetype), false);
            addNewCommandEditTextItem(3, getString(R.string.command_params_message_sd));
            addNewCommandComboboxItem(new ArrayList<TextValueObject>() {{
                add(new TextValueObject(getString(R.string.command_params_message_codetype_ascii), "E"));
                add(new TextValueObject(getString(R.string.command_params_message_codetype_unicode), "U"));
            }}, getString(R.string.command_params_message_codetype), false);
            addNewCommandEditTextItemLength(9, getString(R.string.command_params_message_conent), 999, 0);
            template = "%s,%s,%s,%s";
            agrs = "combo,combo,text,combo";
        } else if (command.equals("C13")) {
            addNewCommandComboboxItem(new ArrayList<TextValueObject>() {{
                add(new TextValueObject(getString(R.string.command_params_message_ordinary), "0"));
                add(new TextValueObject(getString(R.string.command_params_message_urgent), "1"));
            }}, getString(R.string.command_params_index), false);
            addNewCommandEditTextItem(9, getString(R.string.command_params_message_conent));
            template = "%s,%s";
            agrs = "combo,text";
        } else if (command.equals("C14")) {
            addNewCommandComboboxItem(new ArrayList<TextValueObject>() {{
                add(new TextValueObject(getString(R.string.command_params_message_ordinary), "0"));
                add(new TextValueObject(getString(R.string.command_params_message_urgent), "1"));
            }}, getString(R.string.command_params_index), false);
            addNewCommandComboboxItem(new ArrayList<TextValueObject>() {{
                add(new TextValueObject(getString(R.string.command_params_message_codetype_ascii), "E"));
                add(new TextValueObject(getString(R.string.command_params_message_codetype_unicode), "U"));
            }}, getString(R.string.command_params_message_codetype), false);
            // Date and time are entered as free text.
            addNewCommandEditTextItem(9, getString(R.string.command_params_datetime));
            addNewCommandEditTextItemLength(9, getString(R.string.command_params_message_conent), 999, 0);
            template = "%s,%s,%s,%s";
            agrs = "combo,combo,text,text";
        } else if (command.equals("C25") || command.equals("C31") || command.equals("C32")) {
            // no parameters
        } else if (command.equals("C33")) {
            // Day count from 0 to 365.
            addNewCommandEditTextItemValue(3, getString(R.string.command_params_days), 365, 0);
            template = "%s";
            agrs = "text";
        } else if (command.equals("C40") || command.equals("C41") || command.equals("C42")
                || command.equals("C43") || command.equals("C44") || command.equals("C46")) {
            // no parameters
        } else if (command.equals("C69")) {
            // Earpiece and microphone volume, each 0 to 10.
            addNewCommandEditTextItemValue(6, getString(R.string.Command_Option_volume_Earpiece), 10, 0);
            addNewCommandEditTextItemValue(6, getString(R.string.Command_Option_Volume_Mic), 10, 0);
            template = "%s,%s";
            agrs = "text,text";
        } else if (command.equals("C49")) {
            addNewCommandEditTextItemValue(6, "Fuel stealing detection(minute)", 255, 0);
            addNewCommandEditTextItemValue(6, "Fuel decline percentage(minute)", 100, 0);
            template = "%s,%s";
            agrs = "text,text";
        }

        /**
         * A89
         */
        else if (command.equals("A89")) {
            addNewCommandEditTextItemValue(6, "T1(minute)", 65535, 0);
            addNewCommandEditTextItemValue(6, "T2(minute)", 65535, 0);
            template = "%s,%s";
            agrs = "text,text";
        } else if (command.equals("D72")) {
            // Five values in child order: output 1 or 2, period up to 99999999, mode, duty ratio
            // from the seek bar read as text, and PWM from 2000 to 50000000.
            addNewCommandComboboxItem(new ArrayList<TextValueObject>() {{
                add(new TextValueObject(getString(R.string.param_output) + 1, "1"));
                add(new TextValueObject(getString(R.string.param_output) + 2, "2"));
            }}, getString(R.string.param_output), false);
            addNewCommandEditTextItemValue(6, getString(R.string.param_output_period), 99999999, 0);
            addNewCommandComboboxItem(new ArrayList<TextValueObject>() {{
                add(new TextValueObject(getString(R.string.param_output_high), "0"));
                add(new TextValueObject(getString(R.string.param_output_low), "1"));
                add(new TextValueObject(getString(R.string.param_output_pwm), "2"));
            }}, getString(R.string.command_params_mode), false);
            // The seek bar is a LabelEditText, so its text token reads it through isValid and
            // getContentText like any text field.
            final LabelEditText dutyRatio = addNewLabelSeekBar(getString(R.string.duty_ratio), 0, 100, 0);
            dutyRatio.setSeekbarListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // Shows the live percentage as the field's error text: progress 40 shows the
                    // duty ratio label followed by 40%.
                    dutyRatio.setErrorText(String.format(getString(R.string.duty_ratio) + " %s%%", progress));
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });
            addNewCommandEditTextItemValue(6, "PWM", 50000000, 2000);
            template = "%s,%s,%s,%s,%s";
            agrs = "combo,text,combo,text,text";
        } else if (command.equals("D73")) {
            // Single seek bar whose value is split into two complementary parts when sent.
            final LabelEditText proportions = addNewLabelSeekBar(getString(R.string.spatial_proportions), 0, 100, 0);
            proportions.setSeekbarListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // Progress 30 fills the proportions string with 30 and 70.
                    proportions.setErrorText(String.format(getString(R.string.gprs_gps_space_proportions), "" + progress, "" + (100 - progress)));
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });
            template = "%s";
            // text_sp turns one value into two, so 30 becomes 30,70 in sendCommand.
            agrs = "text_sp";
        } else if (command.equals("C60") || command.equals("D00") || command.equals("D01") || command.equals("D02")) {
            // no parameters
        } else if (command.equals("D03")) {
            // Index 1 to 3; sendCommand appends a file name made from the current time.
            addNewCommandComboboxItem(new ArrayList<TextValueObject>() {{
                add(new TextValueObject("1", "1"));
                add(new TextValueObject("2", "2"));
                add(new TextValueObject("3", "3"));
            }}, getString(R.string.command_params_index), false);
            template = "%s";
            agrs = "combo";
        } else if (command.equals("D79")) {
            // Acceleration defaults to 230 within 90 to 1000, deceleration to -300 within -1500 to
            // -100.
            addNewCommandEditTextDefaultValue(6, getString(R.string.Command_Option_Acceleration) + "(mG)", "230", 1000, 90);
            addNewCommandEditTextDefaultValue(6, getString(R.string.Command_Option_Deceleration) + "(mG)", "-300", -100, -1500);
            template = "%s,%s";
            agrs = "text,text";
        } else if (command.equals("STOP_PIC_SENDING") || command.equals("E00") || command.equals("E01") || command.equals("E04")) {
            // no parameters
        } else if (command.equals("E91")) {
            // Sent at once with no parameters.
            quickCommand(command, "");
        } else if (command.equals("E92")) {
            // no parameters
        } else if (command.equals("F01")) {
            quickCommand(command, "");
        } else if (command.equals("F02") || command.equals(Integer.toHexString(0x4902))) {
            // Hex code 4902 is sent the same way, as a quick command with no parameters.
            quickCommand(command, "");
        } else if (command.equals("F06")) {
            // F06 is sent as a quick command above
        } else if (command.equals("F08")) {
            // Runtime and journey may be left empty; both range 0 to 999999999.
            addNewCommandEditTextItemValue(9, getString(R.string.command_params_runtime_s), 999999999, 0, true);
            addNewCommandEditTextItemValue(9, getString(R.string.command_params_journey_m), 999999999, 0, true);
            template = "%s,%s";
            agrs = "text,text";
        } else if (command.equals("F09")) {
            addNewCommandComboboxItem(new ArrayList<TextValueObject>() {{
                add(new TextValueObject("SMS", "1"));
                add(new TextValueObject("GPRS", "2"));
                add(new TextValueObject("SMS&GPRS", "3"));
            }}, getString(R.string.command_params_type), false);
            template = "%s";
            agrs = "combo";
        } else if (command.equals("F11") || command.equals("FE1") || command.equals("F20") || command.equals("FAB")
                || command.equals("FC0") || command.equals("FC1") || command.equals("FC2") || command.equals("FC3")
                || command.equals("FC4") || command.equals("FC5") || command.equals("FC6") || command.equals("FC7")
                || command.equals("FE0") || command.equals("FF0") || command.equals("F12") || command.equals("DW")) {
            // no parameters
        }

        /**
         * Base command SOS
         */
        else if (command.equals("SOS")) {
            // SOS number and two authorised numbers, all optional; sendCommand prefixes A and
            // fills missing trailing numbers with D.
            addNewCommandEditTextItemLength(7, getString(R.string.Other_SOS), 16, 5, true);
            addNewCommandEditTextItemLength(7, getString(R.string.command_params_auth_no) + 1, 16, 5, true);
            addNewCommandEditTextItemLength(7, getString(R.string.command_params_auth_no) + 2, 16, 5, true);
            template = "%s,%s,%s";
            agrs = "text,text,text";
        } else if (command.equals("TIMER")) {
            // Both intervals default to 10 and accept 5 to 18000.
            addNewCommandEditTextDefaultValue(3, getString(R.string.command_params_interval_acc_on), "10", 18000, 5);
            addNewCommandEditTextDefaultValue(3, getString(R.string.command_params_interval_acc_off), "10", 18000, 5);
            template = "%s,%s";
            agrs = "text,text";
        } else if (command.equals("SENSORSET")) {
            // Check range 10 to 300, both shock counts 1 to 20, and check interval 1 to 3, each
            // prefilled.
            addNewCommandEditTextDefaultValue(3, getString(R.string.command_params_sensor_check_range), "10", 300, 10);
            addNewCommandEditTextDefaultValue(3, getString(R.string.command_params_gps_shock_times), "1", 20, 1);
            addNewCommandEditTextDefaultValue(3, getString(R.string.command_params_alarm_shock_times), "5", 20, 1);
            addNewCommandEditTextDefaultValue(3, getString(R.string.command_params_interval_sensor_check), "1", 3, 1);
            template = "%s,%s,%s,%s";
            agrs = "text,text,text,text";
        } else if (command.equals("CENTER")) {

            // Query has the empty value, add is A and delete is D.
            final LabelEditText labelEditText = addNewCommandComboboxItem(new ArrayList<TextValueObject>() {{
                add(new TextValueObject(getString(R.string.command_params_query_center_no), ""));
                add(new TextValueObject(getString(R.string.command_params_add_center_no), "A"));
                add(new TextValueObject(getString(R.string.command_params_del_center_no), "D"));
            }}, getString(R.string.command_params_type), false);

            labelEditText.setComboboxListener(new SimpleCombobox.ComboboxListener() {
                @Override
                public void selectedListeners(TextValueObject textValueObject, View view) {
                    template = "%s";
                    agrs = "combo";
                    // Clears the whole area and puts this combo back, after the roaming combo when
                    // one was added, so that no other child remains.
                    linearLayoutParams.removeAllViews();
                    if (roamingCombo != null)
                        linearLayoutParams.addView(roamingCombo);
                    linearLayoutParams.addView(labelEditText);

                    // Only add needs a number: A with 12345 gives A,12345, D gives D, and query
                    // gives an empty parameter string.
                    switch (textValueObject.getValue()) {
                        case "A":
                            addNewCommandEditTextItemLength(7, getString(R.string.command_params_center_no), 16, 5, true);
                            agrs = "combo,text";
                            template = "%s,%s";
                            break;
                        case "D":
                            break;
                        case "":
                            break;
                    }

                }
            });
            labelEditText.setSelectedByName("");
        } else if (command.equals("DEFENSE")) {
            addNewCommandEditTextDefaultValue(3, getString(R.string.command_params_denfense_time), "10", 60, 1);
            template = "%s";
            agrs = "text";
        } else if (command.equals("SENSOR")) {
            addNewCommandEditTextDefaultValue(3, getString(R.string.command_params_sensor_check_time), "10", 300, 10);
            // 1800 / 6 evaluates to 300, the upper bound for this field.
            addNewCommandEditTextDefaultValue(3, getString(R.string.command_params_auto_defense_time), "180", 1800 / 6, 10);
            addNewCommandEditTextDefaultValue(3, getString(R.string.command_params_shock_alarm_interval), "30", 1000, 1);
            template = "%s,%s,%s";
            agrs = "text,text,text";
        } else if (command.equals("IMEI")) {
            // Optional IMEI text with no length minimum.
            addNewOptionalCommandEditTextItem(9, "IMEI");
            template = "%s";
            agrs = "text";
        } else if (command.equals("PWDSW")) {

            // Query sends an empty value and ON sends ON; OFF also asks for a password and sends
            // OFF followed by it.
            final LabelEditText labelEditText = addNewCommandComboboxItem(new ArrayList<TextValueObject>() {{
                add(new TextValueObject(getString(R.string.command_params_pwdsw_query), ""));
                add(new TextValueObject(getString(R.string.command_params_pwdsw_on), "ON"));
                add(new TextValueObject(getString(R.string.command_params_pwdsw_off), "OFF"));
            }}, getString(R.string.command_params_type), false);

            labelEditText.setComboboxListener(new SimpleCombobox.ComboboxListener() {
                @Override
                public void selectedListeners(TextValueObject textValueObject, View view) {
                    template = "%s";
                    agrs = "combo";
                    linearLayoutParams.removeAllViews();
                    if (roamingCombo != null)
                        linearLayoutParams.addView(roamingCombo);
                    linearLayoutParams.addView(labelEditText);

                    switch (textValueObject.getValue()) {
                        case "OFF":
                            addNewOptionalCommandEditTextItem(9, getString(R.string.setting_user_password));
                            agrs = "combo," + "text";
                            template = "%s,%s";
                            break;
                    }
                }
            });
            labelEditText.setSelectedByName("");
        } else if (command.equals("PASSWORD")) {
            addNewOptionalCommandEditTextItem(9, getString(R.string.setting_user_password));
            agrs = "text";
            template = "%s";
        } else if (command.equals("WORKMODE")) {

            // Query sends an empty value, 0 opens, and 1 adds a time-of-day combo.
            final LabelEditText labelEditText = addNewCommandComboboxItem(new ArrayList<TextValueObject>() {{
                add(new TextValueObject(getString(R.string.command_params_workmode_query), ""));
                add(new TextValueObject(getString(R.string.command_params_workmode_open), "0"));
                add(new TextValueObject(getString(R.string.command_params_workmode_intime), "1"));
            }}, getString(R.string.command_params_type), false);

            labelEditText.setComboboxListener(new SimpleCombobox.ComboboxListener() {
                @Override
                public void selectedListeners(TextValueObject textValueObject, View view) {
                    template = "%s";
                    agrs = "combo";
                    linearLayoutParams.removeAllViews();
                    if (roamingCombo != null)
                        linearLayoutParams.addView(roamingCombo);
                    linearLayoutParams.addView(labelEditText);
                    switch (textValueObject.getValue()) {
                        case "1":
                            ArrayList<TextValueObject> textValueObjectList = new ArrayList<>();
                            TextValueObject textValueObject1;
                            // Builds 24 times 60, or 1440, entries, one per minute of the day;
                            // each shows HH:MM and sends HH,MM, so 07:05 sends 07,05 and the full
                            // parameters read 1,07,05.
                            for (int i = 0; i < 24; i++) {
                                for (int j = 0; j <= 59; j++) {
                                    String value = ByteTools.padLeft("0", i + "", 2) + "," + ByteTools.padLeft("0", j + "", 2);
                                    String text = ByteTools.padLeft("0", i + "", 2) + ":" + ByteTools.padLeft("0", j + "", 2);
                                    textValueObject1 = new TextValueObject(text, value);
                                    textValueObjectList.add(textValueObject1);
                                }
                            }
                            addNewCommandComboboxItem(textValueObjectList, getString(R.string.command_params_workmode_time), false);
                            agrs = "combo,combo";
                            template = "%s,%s";
                            break;
                    }
                }
            });
            labelEditText.setSelectedByName("");
        } else if (command.equals("RMV")) {

            // OFF, ON and CLR send their own names.
            final LabelEditText labelEditText = addNewCommandComboboxItem(new ArrayList<TextValueObject>() {{
                add(new TextValueObject("OFF", "OFF"));
                add(new TextValueObject("ON", "ON"));
                add(new TextValueObject("CLR", "CLR"));
            }}, getString(R.string.command_params_type), false);

            labelEditText.setComboboxListener(new SimpleCombobox.ComboboxListener() {
                @Override
                public void selectedListeners(TextValueObject textValueObject, View view) {
                    template = "%s";
                    agrs = "combo";
                    linearLayoutParams.removeAllViews();
                    if (roamingCombo != null)
                        linearLayoutParams.addView(roamingCombo);
                    linearLayoutParams.addView(labelEditText);
                    switch (textValueObject.getValue()) {
                        // ON adds a report-type combo, so ON with GPRS+SMS gives ON,1; OFF and CLR
                        // send alone.
                        case "ON":
                            addNewCommandComboboxItem(new ArrayList<TextValueObject>() {{
                                add(new TextValueObject("GPRS", "0"));
                                add(new TextValueObject("GPRS+SMS", "1"));
                                add(new TextValueObject("GPRS+SMS+CALL", "2"));
                                add(new TextValueObject("GPRS+CALL", "3"));
                            }}, getString(R.string.command_update_type), false);
                            agrs = "combo,combo";
                            template = "%s,%s";
                            break;
                    }
                }
            });
            labelEditText.setSelectedByName("ON");
        } else if (command.equals("ACCALM")) {
            // Arm sends ON and disarm sends OFF.
            addNewCommandComboboxItem(new ArrayList<TextValueObject>() {{
                add(new TextValueObject(getString(R.string.command_params_arm), "ON"));
                add(new TextValueObject(getString(R.string.command_params_disarm), "OFF"));
            }}, getString(R.string.Other_ACCALMVT), false);
            template = "%s";
            agrs = "combo";
        } else if (command.equals("RELAY")) {
            addNewCommandComboboxItem(new ArrayList<TextValueObject>() {{
                add(new TextValueObject(getString(R.string.gsm_level_normal), "0"));
                add(new TextValueObject(getString(R.string.command_output_cutOff), "1"));
            }}, getString(R.string.Bratara_Outputcontrol), false);
            template = "%s";
            agrs = "combo";
        } else if (command.equals("POWERALM")) {
            // ON with GPRS&SMS and 10 seconds gives ON,1,10; when OFF is chosen sendCommand cuts
            // the result to OFF.
            addNewCommandComboboxItem(new ArrayList<TextValueObject>() {{
                add(new TextValueObject(getString(R.string.command_params_turnon), "ON"));
                add(new TextValueObject(getString(R.string.command_params_turnoff), "OFF"));
            }}, getString(R.string.command_outEle_alarm), false);
            addNewCommandComboboxItem(new ArrayList<TextValueObject>() {{
                add(new TextValueObject("GPRS", "0"));
                add(new TextValueObject("GPRS&SMS", "1"));
                add(new TextValueObject("GPRS&SMS&CALL", "2"));
            }}, getString(R.string.command_update_type), false);
            addNewCommandEditTextDefaultValue(3, getString(R.string.command_params_interval_second), "10", 60, 2);
            template = "%s,%s,%s";
            agrs = "combo,combo,text";
        } else if (command.equals("BATALM")) {
            // ON with GPRS gives ON,0; OFF is cut to OFF by sendCommand.
            addNewCommandComboboxItem(new ArrayList<TextValueObject>() {{
                add(new TextValueObject(getString(R.string.command_params_turnon), "ON"));
                add(new TextValueObject(getString(R.string.command_params_turnoff), "OFF"));
            }}, getString(R.string.command_inBattery_lowPow), false);
            addNewCommandComboboxItem(new ArrayList<TextValueObject>() {{
                add(new TextValueObject("GPRS", "0"));
                add(new TextValueObject("GPRS&SMS", "1"));
            }}, getString(R.string.command_update_type), false);
            template = "%s,%s";
            agrs = "combo,combo";
        } else if (command.equals("SPEED")) {
            // Four values such as ON,20,100,0: standing time 5 to 600 seconds and speed 1 to 255;
            // OFF sends only OFF.
            addNewCommandComboboxItem(new ArrayList<TextValueObject>() {{
                add(new TextValueObject(getString(R.string.command_params_turnon), "ON"));
                add(new TextValueObject(getString(R.string.command_params_turnoff), "OFF"));
            }}, getString(R.string.desc_speed), false);
            addNewCommandEditTextDefaultValue(3, (getString(R.string.command_standing_time) + "(s)"), "20", 600, 5);
            addNewCommandEditTextDefaultValue(3, getString(R.string.desc_speed) + "(km/h)", "100", 255, 1);
            addNewCommandComboboxItem(new ArrayList<TextValueObject>() {{
                add(new TextValueObject("GPRS", "0"));
                add(new TextValueObject("GPRS&SMS", "1"));
            }}, getString(R.string.command_update_type), false);
            template = "%s,%s,%s,%s";
            agrs = "combo,text,text,combo";
        } else if (command.equals("FACTORY") || command.equals("RESET")) {
            // no parameters
        } else if (command.equals("MOVING")) {
            // Radius defaults to 50 and must stay within 50 to 1000.
            addNewCommandComboboxItem(new ArrayList<TextValueObject>() {{
                add(new TextValueObject(getString(R.string.command_params_turnon), "ON"));
                add(new TextValueObject(getString(R.string.command_params_turnoff), "OFF"));
            }}, getString(R.string.desc_speed), false);
            addNewCommandEditTextDefaultValue(3, getString(R.string.command_params_geofence_radius) + "(m)", "50", 1000, 50);
            addNewCommandComboboxItem(new ArrayList<TextValueObject>() {{
                add(new TextValueObject("GPRS", "0"));
                add(new TextValueObject("GPRS&SMS", "1"));
                add(new TextValueObject("GPRS&SMS&CALL", "2"));
            }}, getString(R.string.command_update_type), false);
            template = "%s,%s,%s";
            agrs = "combo,text,combo";
        } else if (command.equals("FENCE")) {
            // The three combos are the only tokens; the shape comes from paramData, filled by the
            // Draw result. A circle with ON, IN and GPRS gives ON,0,lat,lng,radius,IN,0.
            addNewCommandComboboxItem(new ArrayList<TextValueObject>() {{
                add(new TextValueObject(getString(R.string.command_params_turnon), "ON"));
                add(new TextValueObject(getString(R.string.command_params_turnoff), "OFF"));
            }}, getString(R.string.command_open_or_close), false);
            addNewCommandComboboxItem(new ArrayList<TextValueObject>() {{
                add(new TextValueObject(getString(R.string.command_params_geofence_enterexit), "1"));
                add(new TextValueObject(getString(R.string.command_params_geofence_enter), "IN"));
                add(new TextValueObject(getString(R.string.command_params_geofence_exit), "OUT"));
            }}, getString(R.string.command_alarm_type), false);
            addNewCommandComboboxItem(new ArrayList<TextValueObject>() {{
                add(new TextValueObject("GPRS", "0"));
                add(new TextValueObject("GPRS&SMS", "1"));
                add(new TextValueObject("GPRS&SMS&CALL", "2"));
            }}, getString(R.string.command_update_type), false);
            // Draw opens the map editor with request code and control type 20006; the result
            // decides between circle and polygon.
            addNewButton(getString(R.string.system_control_draw), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(ManageCommandParamActivity.this, ManageDrawGeofenceActivity.class);
                    intent.putExtra("controlType", 20006);
                    startActivityForResult(intent, 20006);
                }
            });
            // Row whose button text switches to the success label once a fence is drawn;
            // onActivityResult finds it by position.
            addButtonWithNoFun("未绘制电子围栏");
            template = "%s,%s,%s";
            agrs = "combo,combo,combo";
        } else if (command.equals("SENALM")) {
            addNewCommandComboboxItem(new ArrayList<TextValueObject>() {{
                add(new TextValueObject(getString(R.string.command_params_turnon), "ON"));
                add(new TextValueObject(getString(R.string.command_params_turnoff), "OFF"));
            }}, getString(R.string.command_open_or_close), false);
            addNewCommandComboboxItem(new ArrayList<TextValueObject>() {{
                add(new TextValueObject("GPRS", "0"));
                add(new TextValueObject("GPRS&SMS", "1"));
                add(new TextValueObject("GPRS&SMS&CALL", "2"));
            }}, getString(R.string.command_update_type), false);
            template = "%s,%s";
            agrs = "combo,combo";
        } else if (command.equals("PARAM") || command.equals("STATUS")) {
            // no parameters
        } else if (command.equals("ASETGMT")) {
            // Only ON is sent, with empty parameters; OFF makes sendCommand return without
            // sending.
            addNewCommandComboboxItem(new ArrayList<TextValueObject>() {{
                add(new TextValueObject(getString(R.string.command_params_turnon), "ON"));
                add(new TextValueObject(getString(R.string.command_params_turnoff), "OFF"));
            }}, getString(R.string.command_open_or_close), false);
            template = "%s";
            agrs = "combo";
        } else if (command.equals("HBT")) {
            // On interval defaults to 3 and off interval to 5, both 0 to 300.
            addNewCommandEditTextDefaultValue(3, getString(R.string.command_timeInterval_on), "3", 300, 0);
            addNewCommandEditTextDefaultValue(3, getString(R.string.command_timeInterval_off), "5", 300, 0);
            template = "%s,%s";
            agrs = "text,text";
        } else if (command.equals("GMT")) {
            // Three values: direction E or W, hours 0 to 12, and index 0 to 3 standing for 0, 15,
            // 30 or 45 minutes. E, 5 and 30 give E,5,2.
            addNewCommandComboboxItem(new ArrayList<TextValueObject>() {{
                add(new TextValueObject(getString(R.string.command_east_gmt), "E"));
                add(new TextValueObject(getString(R.string.command_west_gmt), "W"));
            }}, getString(R.string.command_west_east_gmt), false);
            addNewCommandComboboxItem(new ArrayList<TextValueObject>() {{
                add(new TextValueObject("0", "0"));
                add(new TextValueObject("1", "1"));
                add(new TextValueObject("2", "2"));
                add(new TextValueObject("3", "3"));
                add(new TextValueObject("4", "4"));
                add(new TextValueObject("5", "5"));
                add(new TextValueObject("6", "6"));
                add(new TextValueObject("7", "7"));
                add(new TextValueObject("8", "8"));
                add(new TextValueObject("9", "9"));
                add(new TextValueObject("10", "10"));
                add(new TextValueObject("11", "11"));
                add(new TextValueObject("12", "12"));
            }}, getString(R.string.command_ofgmt), false);
            addNewCommandComboboxItem(new ArrayList<TextValueObject>() {{
                add(new TextValueObject("0", "0"));
                add(new TextValueObject("15", "1"));
                add(new TextValueObject("30", "2"));
                add(new TextValueObject("45", "3"));
            }}, getString(R.string.command_rasiu_gmt), false);
            template = "%s,%s,%s";
            agrs = "combo,combo,combo";
        } else if (command.equals("ANGLEREP")) {
            addNewCommandComboboxItem(new ArrayList<TextValueObject>(){{
                add(new TextValueObject(getString(R.string.command_params_turnon), "ON"));
                add(new TextValueObject(getString(R.string.command_params_turnoff), "OFF"));
            }}, getString(R.string.command_open_or_close), false);
            // Angle defaults to 15 within 5 to 180, followed by a check count of 2 to 5.
            addNewCommandEditTextDefaultValue(3, getString(R.string.command_degree), "15", 180, 5);
            addNewCommandComboboxItem(new ArrayList<TextValueObject>() {{
                add(new TextValueObject("2", "2"));
                add(new TextValueObject("3", "3"));
                add(new TextValueObject("4", "4"));
                add(new TextValueObject("5", "5"));
            }}, getString(R.string.command_check_time), false);
            template = "%s,%s,%s";
            agrs = "combo,text,combo";
        } else if (command.equals("SENDS")) {
            addNewCommandComboboxItem(new ArrayList<TextValueObject>() {{
                add(new TextValueObject(getString(R.string.command_params_turnon), "ON"));
                add(new TextValueObject(getString(R.string.command_params_turnoff), "OFF"));
            }}, getString(R.string.command_open_or_close), false);
            template = "%s";
            agrs = "combo";
        } else if (command.equals("STALM")) {
            addNewCommandComboboxItem(new ArrayList<TextValueObject>() {{
                add(new TextValueObject(getString(R.string.command_params_turnon), "ON"));
                add(new TextValueObject(getString(R.string.command_params_turnoff), "OFF"));
            }}, getString(R.string.command_open_or_close), false);
            addNewCommandComboboxItem(new ArrayList<TextValueObject>() {{
                add(new TextValueObject("GPRS", "0"));
                add(new TextValueObject("GPRS&SMS", "1"));
                add(new TextValueObject("GPRS&SMS&CALL", "2"));
            }}, getString(R.string.command_update_type), false);
            template = "%s,%s";
            agrs = "combo,combo";
        } else if (command.equals("VERSION") || command.equals("ICCID")) {
            // no parameters
        } else if (command.equals("DEFINEINPUT")) {
            // Optional user-defined input text.
            addNewOptionalCommandEditTextItem(9, getString(R.string.manage_user_define_input));
            template = "%s";
            agrs = "text";
        }

        /**
         * Bratara B77~B80
         */
        else if (command.equals("B77") || command.equals("B78")) {
            // Each Add appends an IMEI row and an imei_model token, and removing a row drops the
            // last token. Two rows with A and B give 2,A|B in sendCommand.
            addNewCommandButtonItem(getString(R.string.manage_control_add), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LinearLayoutForIMEI linearLayoutForIMEI = new LinearLayoutForIMEI(ManageCommandParamActivity.this);
                    linearLayoutForIMEI.setTitle("IMEI");
                    linearLayoutParams.addView(linearLayoutForIMEI);
                    agrs += ",imei_model";
                }
            });
            template = "";
            agrs = "button";
        } else if (command.equals("B79")) {
            // no parameters
        } else if (command.equals("B80")) {
            // Lock state 1 adds a 15-character IMEI field, giving 1 and the IMEI; 0 sends alone.
            addNewCommandComboboxItem(new ArrayList<TextValueObject>() {{
                add(new TextValueObject("0", "0"));
                add(new TextValueObject("1", "1"));
            }}, getString(R.string.Bratara_B80_Lock_State), false).setComboboxListener(new SimpleCombobox.ComboboxListener() {
                @Override
                public void selectedListeners(TextValueObject textValueObject, View view) {
                    // Keeps the lock-state combo and any roaming combo ahead of it, and removes
                    // the IMEI field of the previous choice.
                    int i = 1;
                    if (roamingCombo != null)
                        i = 2;
                    while (linearLayoutParams.getChildCount() > i) {
                        linearLayoutParams.removeViewAt(i);
                    }
                    if (textValueObject.getValue().equals("0")) {
                        template = "%s";
                        agrs = "combo";
                    } else {
                        addNewCommandEditTextItemLength(9, getString(R.string.Bratara_B80_IMEI), 15, 15, false);
                        template = "%s,%s";
                        agrs = "combo,text";
                    }
                }
            });
            template = "%s";
            agrs = "combo";
        } else if (command.equals("DA7")) {
            addNewCommandComboboxItem(new ArrayList<TextValueObject>() {{
                add(new TextValueObject(getString(R.string.Bratara_DA7_NoNeed), "0"));
                add(new TextValueObject(getString(R.string.Bratara_DA7_Need), "1"));
            }}, getString(R.string.Bratara_DA7_Trigger), false);
            template = "%s";
            agrs = "combo";
        } else if (command.equals("D9E")) {
            addNewCommandComboboxItem(new ArrayList<TextValueObject>() {{
                add(new TextValueObject(getString(R.string.Bratara_D9E_DEBUG), "1"));
                add(new TextValueObject(getString(R.string.Bratara_D9E_UART), "2"));
            }}, getString(R.string.Bratara_D9E_Serial_Port), false);
            addNewCommandComboboxItem(new ArrayList<TextValueObject>() {{
                add(new TextValueObject(getString(R.string.Bratara_D9E_Camera), "0"));
                add(new TextValueObject(getString(R.string.Bratara_D9E_HandSet), "1"));
                add(new TextValueObject(getString(R.string.Bratara_D9E_Led_Screen), "2"));
                add(new TextValueObject(getString(R.string.Bratara_D9E_A21), "3"));
                add(new TextValueObject(getString(R.string.Bratara_D9E_RFID), "4"));
            }}, getString(R.string.Bratara_D9E_Serial_Device), false);
            template = "%s,%s";
            agrs = "combo,combo";
        } else if (command.equals("D9F")) {
            // Interval defaults to 0 within 0 to 10.
            addNewCommandEditTextDefaultValue(3, getString(R.string.Bratara_SetGPRSInterval), "0", 10, 0);
            template = "%s";
            agrs = "text";
        } else if (command.equals("BAE")) {
            // Method -99 empties template and agrs so the code is sent with no parameters; 1 adds
            // an hour of 0 to 23, e.g. 1,5; 0 and 2 send alone.
            addNewCommandComboboxItem(new ArrayList<TextValueObject>() {{
                add(new TextValueObject(getString(R.string.Bratara_Set_A91_Parameters_Clear), "0"));
                add(new TextValueObject(getString(R.string.Bratara_Set_A91_Parameters_Regular_cleaning), "1"));
                add(new TextValueObject(getString(R.string.Bratara_Set_A91_Parameters_Read_Door_Status), "2"));
                add(new TextValueObject(getString(R.string.Bratara_Read), "-99"));
            }}, getString(R.string.Bratara_Method_Choose), false).setComboboxListener(new SimpleCombobox.ComboboxListener() {
                @Override
                public void selectedListeners(TextValueObject textValueObject, View view) {
                    // Keeps the method combo and any roaming combo, and removes the field of the
                    // previous choice.
                    int i = 1;
                    if (roamingCombo != null)
                        i = 2;
                    while (linearLayoutParams.getChildCount() > i) {
                        linearLayoutParams.removeViewAt(i);
                    }
                    if (textValueObject.getValue().equals("1")) {
                        addNewCommandEditTextDefaultValue(3, getString(R.string.Bratara_SetGPRSInterval), "0", 23, 0);
                        template = "%s,%s";
                        agrs = "combo,text";
                    } else if (textValueObject.getValue().equals("-99")) {
                        template = "";
                        agrs = "";
                    } else {
                        template = "%s";
                        agrs = "combo";
                    }
                }
            });
        } else if (command.equals("B64") || command.equals("B66")) {
            // Turn-on (1) adds user, password, host, port and path, all optional, sent as
            // 1,user,password,host,port,path; 0 and 2 go alone and -99 sends only the code.
            addNewCommandComboboxItem(new ArrayList<TextValueObject>() {{
                add(new TextValueObject(getString(R.string.Bratara_TurnOff), "0"));
                add(new TextValueObject(getString(R.string.Bratara_TurnOn), "1"));
                add(new TextValueObject(getString(R.string.Bratara_Clear), "2"));
                add(new TextValueObject(getString(R.string.Bratara_Read), "-99"));
            }}, getString(R.string.Bratara_Method_Choose), false).setComboboxListener(new SimpleCombobox.ComboboxListener() {
                @Override
                public void selectedListeners(TextValueObject textValueObject, View view) {
                    int i = 1;
                    if (roamingCombo != null)
                        i = 2;
                    while (linearLayoutParams.getChildCount() > i) {
                        linearLayoutParams.removeViewAt(i);
                    }
                    if (textValueObject.getValue().equals("-99")) {
                        template = "";
                        agrs = "";
                    } else if (textValueObject.getValue().equals("1")) {
                        addNewCommandEditTextItemLength(9, getString(R.string.Bratara_User_Name), 50, 0, true);
                        addNewCommandEditTextItemLength(9, getString(R.string.Bratara_Password), 50, 0, true);
                        addNewCommandEditTextItemLength(9, getString(R.string.Bratara_Host), 50, 0, true);
                        addNewCommandEditTextItemLength(3, getString(R.string.Bratara_Port), 50, 0, true);
                        addNewCommandEditTextItemLength(9, getString(R.string.Bratara_Path), 50, 0, true);
                        template = "%s,%s,%s,%s,%s,%s";
                        agrs = "combo,text,text,text,text,text";

                    } else {
                        template = "%s";
                        agrs = "combo";
                    }
                }
            });
        } else if (command.equals("B47")) {
            addNewCommandEditTextItemLength(9, getString(R.string.Bratara_Download_File), 32, 0, false);
            addNewCommandEditTextItemLength(3, getString(R.string.Bratara_Download_Times), 9999999, 1, true);
            template = "%s,%s";
            agrs = "text,text";
        } else if (command.equals("B67")) {
            // Every method except 2 adds a file name of up to 32 characters, so 0 with name x
            // gives 0,x.
            addNewCommandComboboxItem(new ArrayList<TextValueObject>() {{
                add(new TextValueObject(getString(R.string.Bratara_Download_File), "0"));
                add(new TextValueObject(getString(R.string.Bratara_Delete_File), "1"));
                add(new TextValueObject(getString(R.string.Bratara_Get_Space), "2"));
                add(new TextValueObject(getString(R.string.Bratara_Get_File_List), "3"));
                add(new TextValueObject(getString(R.string.Bratara_Update_File), "4"));
            }}, getString(R.string.Bratara_Method_Choose), false).setComboboxListener(new SimpleCombobox.ComboboxListener() {
                @Override
                public void selectedListeners(TextValueObject textValueObject, View view) {
                    int i = 1;
                    if (roamingCombo != null)
                        i = 2;
                    while (linearLayoutParams.getChildCount() > i) {
                        linearLayoutParams.removeViewAt(i);
                    }
                    if (textValueObject.getValue().equals("-99")) {
                        template = "";
                        agrs = "";
                    } else if (!textValueObject.getValue().equals("2")) {
                        addNewCommandEditTextItemLength(9, getString(R.string.Bratara_File_Name), 32, 0, false);
                        template = "%s,%s";
                        agrs = "combo,text";
                    } else {
                        template = "%s";
                        agrs = "combo";
                    }
                }
            });
        } else if (command.equals("D82")) {
            // Only the template changes here: the read option -99 empties template and agrs so the
            // code goes without parameters.
            addNewCommandComboboxItem(new ArrayList<TextValueObject>() {{
                add(new TextValueObject(getString(R.string.Bratara_Lock), "0"));
                add(new TextValueObject(getString(R.string.Bratara_Unlock), "1"));
                add(new TextValueObject(getString(R.string.Bratara_Read), "-99"));
            }}, getString(R.string.Bratara_Method_Choose), false).setComboboxListener(new SimpleCombobox.ComboboxListener() {
                @Override
                public void selectedListeners(TextValueObject textValueObject, View view) {
                    if (textValueObject.getValue().equals("-99")) {
                        template = "";
                        agrs = "";
                    } else {
                        template = "%s";
                        agrs = "combo";
                    }
                }
            });
            template = "%s";
            agrs = "combo";
        } else if (command.equals("D83")) {
            addNewCommandComboboxItem(new ArrayList<TextValueObject>() {{
                add(new TextValueObject(getString(R.string.Bratara_Plug_in_and_lock), "0"));
                add(new TextValueObject(getString(R.string.Bratara_Brush_authorized_RFID_lock), "1"));
                add(new TextValueObject(getString(R.string.Bratara_Read), "-99"));
            }}, getString(R.string.Bratara_Method_Choose), false).setComboboxListener(new SimpleCombobox.ComboboxListener() {
                @Override
                public void selectedListeners(TextValueObject textValueObject, View view) {
                    if (textValueObject.getValue().equals("-99")) {
                        template = "";
                        agrs = "";
                    } else {
                        template = "%s";
                        agrs = "combo";
                    }
                }
            });
            template = "%s";
            agrs = "combo";
        } else if (command.equals("D64")) {
            // Values are the literal strings 0x16, 0x18 and 0x20, sent as they are.
            addNewCommandComboboxItem(new ArrayList<TextValueObject>() {{
                add(new TextValueObject("1.6", "0x16"));
                add(new TextValueObject("1.8T", "0x18"));
                add(new TextValueObject("2.0T", "0x20"));
            }}, getString(R.string.Bratara_Method_Choose), false);
            template = "%s";
            agrs = "combo";
        } else if (command.equals("FFFF")) {
            // Raw command text up to 255 characters; sendCommand treats its first comma field as
            // the code and the rest as parameters.
            addNewCommandEditTextItemLength(9, "", 255, 0, false);
            template = "%s";
            agrs = "text";
        } else if (command.equals("D29")) {
            addNewCommandComboboxItem(new ArrayList<TextValueObject>() {{
                add(new TextValueObject(getString(R.string.Bratara_D29_Auto), "0"));
                add(new TextValueObject(getString(R.string.Bratara_D29_Using_Adaptive_CAN), "1"));
                add(new TextValueObject(getString(R.string.Bratara_D29_Use_Adaptive_K_Line), "2"));
            }}, getString(R.string.Bratara_Method_Choose), false);
            template = "%s";
            agrs = "combo";
        } else if (command.equals("D30") || command.equals("D31")) {
            // Acceleration defaults to 4 within 0 to 255.
            addNewCommandEditTextDefaultValue(3, getString(R.string.Bratara_Param_Acceleration), "4", 255, 0);
            template = "%s";
            agrs = "text";
        } else if (command.equals("D32")) {
            // RPM defaults to 6500 within 0 to 65535.
            addNewCommandEditTextDefaultValue(3, getString(R.string.Bratara_Param_RPM), "6500", 65535, 0);
            template = "%s";
            agrs = "text";
        } else if (command.equals("D33")) {
            addNewCommandEditTextDefaultValue(3, getString(R.string.Bratara_Param_Temp), "110", 255, 0);
            template = "%s";
            agrs = "text";
        } else if (command.equals("D34")) {
            addNewCommandEditTextDefaultValue(3, getString(R.string.Bratara_Param_Time), "20", 65535, 0);
            template = "%s";
            agrs = "text";
        } else if (command.equals("D35")) {
            addNewCommandEditTextDefaultValue(3, getString(R.string.Bratara_Param_Time), "240", 65535, 0);
            template = "%s";
            agrs = "text";
        } else if (command.equals("D36")) {
            addNewCommandEditTextDefaultValue(3, getString(R.string.Bratara_Param_Time), "20", 65535, 0);
            template = "%s";
            agrs = "text";
        } else if (command.equals("AAD")) {
            // Both values default to 0 within 0 to 65535.
            addNewCommandEditTextDefaultValue(3, getString(R.string.Bratara_AAD_Par1), "0", 65535, 0);
            addNewCommandEditTextDefaultValue(3, getString(R.string.Bratara_AAD_Par2), "0", 65535, 0);
            template = "%s,%s";
            agrs = "text,text";
        }
        else if(command.equals("D65")) {
            // First value and interval default to 300 within 300 to 99999; sendCommand turns them
            // into eight values spaced by 1000 times the interval.
            addNewCommandEditTextDefaultValue(3, getString(R.string.Bratara_D65_First), "300", 99999, 300);
            addNewCommandEditTextDefaultValue(3, getString(R.string.Bratara_D65_Interval), "300", 99999, 300);
            template = "%s,%s";
            agrs = "text,text";
        }
        else if(command.equals("D66")) {
            // The date token sends the chosen date in milliseconds, which sendCommand turns into
            // eight month-by-month differences.
            addNewCommandEditDateItem(getString(R.string.Bratara_D66_First));
            addNewCommandEditTextDefaultValue(3, getString(R.string.Bratara_D66_Interval), "1", 99999, 0);
            template = "%s,%s";
            agrs = "date,text";
        }

    }

    //AUTHPHONE 授权手机号码类
    private ArrayList<TextValueObject> getAuthPhoenItems() {
        // A new list on each call, because B00 to B03 each put these items into their own combo:
        // the phone label with 1, 2 or 3 appended, valued 1 to 3.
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

    // Core builder for text fields. The arguments set LabelEditText's validation limits; the field
    // is appended last with weight 1, full width and 5 dp top and bottom margins, and returned so
    // callers can adjust it.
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
        // Appending at the end is what gives each widget its position in the agrs order.
        linearLayoutParams.addView(labelEditText);
        return labelEditText;
    }

    private LabelEditText addNewCommandEditDateItem(String label) {
        // Kind 3 LabelEditText, read by the date token through getSelectedDate.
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

    // Styled text button for commands with repeatable rows. It takes a layout position, which is
    // why those commands start agrs with a button token.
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

    // Kind 4 LabelEditText holding a seek bar; the three ints go to setSeekbarValue in the order
    // given. Unlike the other builders it sets no layout params or margins.
    private LabelEditText addNewLabelSeekBar(String label, int progressValue, int minValue, int maxValue) {
        LabelEditText labelEditText = new LabelEditText(this, 4, false);
        labelEditText.setLabel(label);
        labelEditText.setSeekbarValue(progressValue, minValue, maxValue);
        linearLayoutParams.addView(labelEditText);
        return labelEditText;
    }

    private void addNewCommandEditTextItem(int inputType, String label) {
        // Defaults: value 0 to 999999, length up to 99999, empty initial text.
        addNewCommandEditTextItem(inputType, label, "", 999999, 0, 99999, 0);
    }

    private void addNewOptionalCommandEditTextItem(int inputType, String label) {
        // May be left empty, allows up to 9999 characters, and passes -1 as the maximum value like
        // the length-based helpers.
        addNewCommandEditTextItem(inputType, label, "", -1, 0, 9999, 0).setCanEmpty(true);
    }

    private void addNewCommandEditTextItemLength(int inputType, String label, int maxLength, int minLength) {
        // Length-limited text; all length helpers pass -1 and 0 as the value bounds.
        addNewCommandEditTextItem(inputType, label, "", -1, 0, maxLength, minLength);
    }

    // Same as the four-argument length helper but returns the field, which B99 shows and hides.
    private LabelEditText addNewCommandEditTextItemLengthReturn(int inputType, String label, int maxLength, int minLength) {
        return addNewCommandEditTextItem(inputType, label, "", -1, 0, maxLength, minLength);
    }

    // Adds setCanEmpty to the length helper; A24 uses 16, 16 and false to require exactly 16
    // characters.
    private void addNewCommandEditTextItemLength(int inputType, String label, int maxLength, int minLength, boolean canEmpty) {
        addNewCommandEditTextItem(inputType, label, "", -1, 0, maxLength, minLength).setCanEmpty(canEmpty);
    }

    private void addNewCommandEditTextItemValue(int inputType, String label, int maxValue, int minValue) {
        // Value-bounded field with length 1 to 9999999, so the range rather than the length
        // constrains input.
        addNewCommandEditTextItem(inputType, label, "", maxValue, minValue, 9999999, 1);
    }

    private void addNewCommandEditTextItemValue(int inputType, String label, int maxValue, int minValue, boolean canEmpty) {
        addNewCommandEditTextItem(inputType, label, "", maxValue, minValue, 9999999, 1).setCanEmpty(canEmpty);
    }

    private void addNewCommandEditTextDefaultValue(int inputType, String label, String defaultValue, int maxValue, int minValue) {
        // Same as the value helper with a prefilled default, e.g. TIMER starts both intervals at
        // 10.
        addNewCommandEditTextItem(inputType, label, defaultValue, maxValue, minValue, 9999999, 1);
    }

    private LabelEditText addNewCommandComboboxItem(List<TextValueObject> textValueObjects, String label, boolean selected) {
        // Kind 2 LabelEditText. The combo token reads getSelectValue, the item's value rather than
        // its label; the field is returned so callers can attach listeners or refill items.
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

    // Adds the switch row to the main parameter layout.
    private void addNewCheckBox(String label, String tag, boolean value) {
        addNewCheckBox(label, tag, value, linearLayoutParams);
    }

    // 增加选择样式为SwitchButton的button
    private void addNewCheckBox(String label, String tag, boolean value, LinearLayout linearLayout) {
        // Row layout: label at child 0 and SwitchButton at child 1. The cb token in sendCommand
        // reads child 1, so the order of the two addView calls matters.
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
        // A null tag makes the cb token send 1 or 0; a non-null tag sends the tag when on and an
        // empty string when off.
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
        // Wrapper row with the Button at child 0; onActivityResult relies on that position for
        // FENCE.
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
        // Same row shape as addNewButton, without a click handler.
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

    // Replaces any existing event panel, so the layout holds at most one. data is the category
    // sent to readAllEventType and flagParam the starting hex flags.
    private void addNewEventPanel(String data, String flagParam) {
        int childViewSize = linearLayoutParams.getChildCount();
        for (int i = 0; i < childViewSize; i++) {
            // Each child is cast to LinearLayout to look at its first child for an EventList.
            LinearLayout tempLayout = (LinearLayout) linearLayoutParams.getChildAt(i);
            if (tempLayout.getChildAt(0) instanceof EventList) {
                // Stops after one removal, since the child count and indexes shift.
                linearLayoutParams.removeViewAt(i);
                break;
            }
        }
        LinearLayout linearLayout = new LinearLayout(this);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
        // The EventList fills itself after its server reply, so its checkboxes appear later.
        linearLayout.addView(new EventList(this, data, getImeisStr(), flagParam));
        linearLayoutParams.addView(linearLayout);
        // The drawer closes so the checklist is visible.
        sdCommand.close();
    }

    // 参数说明 label:设置对应的label说明
    private TextView addLabelText(String label) {
        // Single-line black 14 sp label with weight 1, which pushes the switch or checkbox to the
        // end of the row.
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
        // The confirm button sends the command; the screen stays open to show replies.
        sendCommand();
    }

    @Override
    protected void doClickLeftButton(View view) {
        finish();
    }

    // Joins imeiArray with commas, so 111 and 222 give 111,222.
    private String getImeisStr() {
        String result = "";
        for (int i = 0; i < imeiArray.length; i++) {
            if (result.equals("")) {
                result = imeiArray[i];
            } else {
                result = result + "," + imeiArray[i];
            }
        }
        return result;
    }

    // Reads values in agrs order, fills template, applies per-command formatting, then builds one
    // CommandInfo per IMEI. A text field that fails isValid stops the send after the status rows
    // have been reset.
    private void sendCommand() {
        if (roamingCombo != null) {
            // The roaming combo is child 0, and a leading roaming token matches no reader below,
            // so every later token reads the next child. The indexOf check keeps repeated sends
            // from adding it twice.
            if (agrs.indexOf("roaming") < 0) agrs = "roaming," + agrs;
        }
        Integer commandId = 0;
        if (SystemTools.isNum(chooseCommand)) {
            // Hex codes such as 4114 become 0x4114 for the output-control check near the end.
            commandId = Integer.valueOf(chooseCommand, 16);
        }
        List<CommandInfo> commandInfoList = new ArrayList<>();
        // 重置各设备的指令状态
        for (int i = 0; i < commandStateInfoList.size(); i++) {
            // Every row returns to status 0 with no response and this command's id before anything
            // is read; the reset shows even if the send then stops.
            commandStateInfoList.get(i).setStatus(0);
            commandStateInfoList.get(i).setResponseText("");
            commandStateInfoList.get(i).setCommandId(chooseCommand);
        }
        statusAdapter.notifyDataSetChanged();
        // Each reader calls replaceFirst, so values fill %s from left to right.
        String result = template;
        String[] agrArray = agrs.split(",");
        int index = 0;
        for (String arg : agrArray) {
            // getChildAt returns null past the last child; tokens such as button and roaming do
            // not use the view.
            View view = linearLayoutParams.getChildAt(index);
            // 文本输入框
            if (arg.equals("text")) {
                LabelEditText labelEditText = (LabelEditText) view;
                // An invalid field ends the whole send, and nothing is queued for any device.
                if (labelEditText.isValid()) {
                    result = result.replaceFirst("%s", labelEditText.getContentText());
                } else {
                    return;
                }
            }
            // 下拉选择框
            else if (arg.equals("combo")) {
                LabelEditText labelEditText = (LabelEditText) view;
                // The selected item's value, not its label, goes into the result.
                result = result.replaceFirst("%s", labelEditText.getSelectValue());
            }
            else if (arg.equals("none")) {
                // none writes the literal text null; only B99 removes it afterwards.
                result = result.replaceFirst("%s", "null");
            }
            // 时间输入框
            else if (arg.equals("date")) {
                // The chosen date is sent as milliseconds since the epoch.
                result = result.replaceFirst("%s", "" + ((LabelEditText) view).getSelectedDate().getTime());
            } else if (arg.equals("io_model")) {
                if (view instanceof LinearLayoutForIOModel) {
                    LinearLayoutForIOModel linearLayout = (LinearLayoutForIOModel) view;
                    // io_model rows ignore template and append IN or IO entries, the first row
                    // starting the string; a token whose child is not an IO row adds nothing.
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
                        // The first IMEI row writes the count, agrArray.length - 1, which excludes
                        // the button token: with button,imei_model,imei_model and values A and B
                        // the result is 2,A|B.
                        result = (agrArray.length - 1) + "," + linearLayout.getValue();
                    } else {
                        result += "|" + linearLayout.getValue();
                    }
                }
            } else if (arg.equals("cb")) {
                LinearLayout linearLayout = (LinearLayout) view;
                // Child 1 is the switch placed by addNewCheckBox.
                SwitchButton switchButton = (SwitchButton) linearLayout.getChildAt(1);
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
                // B92 sends checked event ids as a list for the packing step below; other commands
                // send the hex flag string.
                result = result.replaceFirst("%s", chooseCommand.equals("B92") ? eventList.getEventListString() : eventList.getEventFlagString());
            } else if (arg.equals("text_sp")) {
                LabelEditText labelEditText = (LabelEditText) view;
                if (labelEditText.isValid()) {
                    String vol = labelEditText.getContentText().toString();
                    // A seek value of 30 gives 30,70; this replaces the whole result rather than a
                    // placeholder.
                    String random = (100 - Integer.valueOf(vol)) + "";
                    result = vol + "," + random;
                } else {
                    return;
                }
            }
            // Advances for every token, including ones that read nothing, so token N always pairs
            // with child N.
            index++;
        }
        // 删除空参数
        if (chooseCommand.equals("B99")) {
            // Drops fields equal to null, so 2,null,0 becomes 2,0.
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
            // Packs event ids into two 32-bit masks: ids 1 to 32 into h and 33 to 64 into l. For
            // 1,3,35, h is 1 + 4 = 5 and l is 1 << 2 = 4, so the result is 0000000400000005,
            // higher events first.
            String[] strs = result.split(",");
            int h = 0, l = 0;
            for (int i = 0; i < strs.length; i++) {
                // Empty fields carry no id and are skipped.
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
            // Phone 12345 with a message gives 1,12345 followed by the message as EEP2Helper's hex
            // text.
            result = "1," + strs[0] + "," + EEP2Helper.toHexString(strs[1]);
            // D03 指令参数处理
        } else if (chooseCommand.equals("D03")) {
            // Appends a file name built from the current time in yyMMddHHmmss form followed by
            // -c1.jpg.
            result += "," + new SimpleDateFormat("yyMMddHHmmss").format(DateTools.getNow()) + "-c1.jpg";
            // B05 指令参数处理
        } else if (chooseCommand.equals("B05")) {
            String[] strs = result.split(",");
            // The ###.000000 pattern formats latitude and longitude with six decimals; the fourth
            // field goes through Integer.valueOf, so 0050 becomes 50 and a decimal value throws.
            String latitude = FormatTools.decimalFormator(strs[1], "###.000000");
            String longitude = FormatTools.decimalFormator(strs[2], "###.000000");
            String timeZone = Integer.valueOf(strs[3]).toString();
            // Six fields leave in form order, e.g. 1,22.500000,114.000000,100,1,0.
            result = strs[0] + "," + latitude + "," + longitude + "," + timeZone + "," + strs[4] + "," + strs[5];
            // SOS 指令参数处理，缺少的号码段补 D
        } else if (chooseCommand.equals("SOS")) {
            String[] strs = result.split(",");
            // Trailing empty fields vanish in split, so 12345,, gives A,12345,D,D, ,456, gives
            // A,,456,D, and three empty numbers give A,D,D,D.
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
            // Anything other than ON stops without sending; ON is sent with no parameters.
            if (!strs[0].equals("ON")) {
                return;
            }
            result = "";
        } else if (chooseCommand.equals("D66")) {
            // 从所选日期起，逐月计算时间差
            String[] strs = result.split(",");
            // Only the date field is used, as milliseconds.
            String times = strs[0];
            Date date = new Date(Long.valueOf(times));
            // Each value is dateDiff from the fixed base date built from this millisecond
            // constant.
            Date date1 = new Date(Long.valueOf("631123200000"));
            result = "" + DateTools.dateDiff(date1, date);
            // Seven more values follow, each one month after the previous; Date.setMonth carries
            // past December into the next year, so eight values are produced in all.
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
            // 300 and 300 give 300000,600000,900000,1200000,1500000,1800000,2100000,2400000.
            // Within the form's 99999 limits the largest sum, 799992000, still fits in an int.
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
            // Switching off sends only OFF.
            if (strs[0].equals("OFF")) {
                result = ("OFF");
            } else {
                // ON needs a drawn fence; without one the method returns and nothing is sent.
                if (paramData == null) {
                    return;
                }
                // Circle: type 1 (enter and exit) leaves its slot empty. IN with report 0 gives
                // ON,0,lat,lng,radius,IN,0, and type 1 gives ON,0,lat,lng,radius,,0.
                if (fenceType == 0) {
                    if (strs[1].equals("1")) {
                        result = "ON,0," + paramData + ",," + strs[2];
                    } else {
                        result = "ON,0," + paramData + "," + strs[1] + "," + strs[2];
                    }
                } else {
                    // Polygon: count then points, so three vertices with OUT and 1 give
                    // ON,2,OUT,1,3,lat1,lng1,lat2,lng2,lat3,lng3.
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
            // These commands send only OFF when switched off and drop their other values.
            if (strs[0].equals("OFF")) {
                result = strs[0];
            }
        } else {
            // For 4114 and 5114 the chosen output type replaces the command code and the
            // bar-joined states become the parameters; chooseCommand keeps the new code after this
            // send.
            if (commandId == 0x4114 || commandId == 0x5114) {
                chooseCommand = result.split(",")[0];
                result = result.split(",")[1];
            }
        }

        for (String imei : imeiArray) {
            String fullCommand = chooseCommand;
            if (roamingCombo != null) {
                // Roaming value 2 with B07 sends the code 2B07.
                fullCommand = roamingCombo.getSelectValue() + fullCommand;
            }
            CommandInfo commandInfo = new CommandInfo(imei, fullCommand, result);
            // For FFFF the first field of the typed text becomes the code and the rest the
            // parameters: B07,80 gives code B07 with 80, and with roaming 1 the code becomes 1B07.
            if ((fullCommand.equals("FFFF") || fullCommand.indexOf("FFFF") >= 0) && result.split(",").length >= 1) {
                // The limit of 2 keeps later commas inside the parameters.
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
        // Without SMS mode the batch goes to CommandTools and the drawer opens for replies.
        if (!sendSMS) {
            if (chooseCommand.equals("B92")) {
                commandTools.doMultipleCommands(commandInfoList, MS03Application.getSecurityAccount(), deviceType);
                sdCommand.open();
            } else {
                commandTools.doMultipleCommands(commandInfoList, MS03Application.getSecurityAccount(), deviceType);
                sdCommand.open();
            }
        } else {
            // Each known device gets its own draft: its password, the command code and the
            // parameters, such as pwd,B07,80. chooseCommand is used, so no roaming prefix or FFFF
            // split applies; devices missing from the user's list are skipped.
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

    // Opens the messaging app with a prefilled draft addressed to the SIM number; the user still
    // sends it there. One activity is started per call.
    private void sendSMS(String smsBody, String phone) {
        Uri smsToUri = Uri.parse("smsto:" + phone);
        Intent intent = new Intent(Intent.ACTION_SENDTO, smsToUri);
        intent.putExtra("sms_body", smsBody);
        startActivity(intent);
    }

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

    // Only RESULT_OK replies are used. 20003 fills the B05 latitude, longitude and radius fields;
    // 20006 stores the FENCE shape in paramData, fenceType and pointCount and relabels the second
    // button row.
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            if (requestCode == 20003) {
                VertexClientInfo.Coord coord = (VertexClientInfo.Coord) data.getSerializableExtra("coord");
                // Six-decimal formatting matches the format B05 sends.
                String lat = FormatTools.decimalFormator(coord.getLatitude(), "###.000000");
                String lng = FormatTools.decimalFormator(coord.getLongitude(), "###.000000");
                String rad=coord.getRadius()+"";
                // The parameter layout holds latitude at child 1, longitude at child 2 and radius
                // at child 3, one further on when the roaming combo is child 0.
                int first = roamingCombo != null ? 1 : 0;
                // Radius goes to child 3, or 4 after a roaming combo, and latitude and longitude
                // to the two children before it.
                LabelEditText labelEditText1 = (LabelEditText) linearLayoutParams.getChildAt(first + 3);
                labelEditText1.setContentText(rad);

                LabelEditText labelEditText = (LabelEditText) linearLayoutParams.getChildAt(first + 1);
                labelEditText.setContentText(lat);

                labelEditText = (LabelEditText) linearLayoutParams.getChildAt(first + 2);
                labelEditText.setContentText(lng);
            }else if(requestCode == 20006){
                // Child 4, or 5 after the roaming combo, is the row of the "not drawn" button.
                int row = roamingCombo != null ? 5 : 4;
                // 0 means a circle with one coord; any other type brings an array of coords.
                fenceType = Integer.valueOf(data.getIntExtra("fenceType",0));
                if(fenceType == 0){
                    paramData="";
                    VertexClientInfo.Coord coord = (VertexClientInfo.Coord) data.getSerializableExtra("coord");
                    String lat = FormatTools.decimalFormator(coord.getLatitude(), "###.000000");
                    String lng = FormatTools.decimalFormator(coord.getLongitude(), "###.000000");
                    String rad=coord.getRadius()+"";
                    // A circle is stored as lat,lng,radius, e.g. 22.500000,114.000000,100.
                    paramData=lat+","+lng+","+rad;
                    // The first child of that row is the button. Its text switches to the
                    // success label to confirm that the fence was captured.
                    LinearLayout linearLayout = (LinearLayout) linearLayoutParams.getChildAt(row);
                    Button button = (Button) linearLayout.getChildAt(0);
                    button.setText(getString(R.string.response_succeed));
                }else{
                    VertexClientInfo.Coord[] coords = (VertexClientInfo.Coord[]) data.getSerializableExtra("coord");
                    paramData = "";
                    // Any non-zero type is stored as 2; sendCommand only checks for 0.
                    fenceType = 2;
                    // Vertex count written before the coordinates in the polygon string.
                    pointCount = coords.length;
                    String lat ="";
                    String lng ="";
                    for (VertexClientInfo.Coord coord : coords) {
                        lat = FormatTools.decimalFormator(coord.getLatitude(), "###.000000");
                        lng = FormatTools.decimalFormator(coord.getLongitude(), "###.000000");
                        // Points join as lat,lng pairs, so two vertices give lat1,lng1,lat2,lng2.
                        if (paramData.equals("")) {
                            paramData = lat + "," + lng;
                        } else {
                            paramData += "," + lat + "," + lng;
                        }
                    }
                    LinearLayout linearLayout = (LinearLayout) linearLayoutParams.getChildAt(row);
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
        // Opens the drawer and sends one command to the selected devices with the given
        // parameters.
        sdCommand.open();
        List<CommandInfo> commandInfoList = new ArrayList<>();
        for(int i = 0; i < imeiArray.length; i++){
            // Sends to at most as many IMEIs as there are status rows, taking them from the front
            // of imeiArray, and tags row i with the command id.
            if(i <= commandStateInfoList.size() - 1) {
                commandStateInfoList.get(i).setCommandId(commandId);
                commandInfoList.add(new CommandInfo(imeiArray[i], commandId, paramVal));
            }
        }
        commandTools.doMultipleCommands(commandInfoList, MS03Application.getSecurityAccount(), deviceType);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Position i indexes commandStateInfoList directly.
        CommandStateInfo commandStateInfo =  commandStateInfoList.get(i);
        String result = commandStateInfo.getResponseText();
        // B93 and B97 replies are flag strings opened in SystemSettingChooseActivity as gprs or
        // photo flags; the reply FFFE shows the not-supported toast instead.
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
            // A non-empty B99 reply opens EventItemsActivity with the event types from the last
            // B99 query.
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
            // A B00 reply must split into index, phone and flags; the limit of 3 keeps any commas
            // inside the flags. 1,12345,0000000000000005 opens the SMS flag chooser for slot 1.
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
        // Fills the first rows, up to three, from a reply such as 1,12345,flags; each row must be
        // a LinearLayout with an EditText at child 1. The drawer closes afterwards.
        if(result.equals("")){
            return;
        }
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
        /**
         * Selection flag per item. HashMap iteration order decides the order of the getValues and
         * getLabels output.
         */
        private HashMap<TextValueObject, Boolean> selectItems = new HashMap<>();

        public ParamsAdpaer(boolean isMulti) {
            this.isMulti = isMulti;
        }

        /**
         * Single-select mode replaces the selection with one item; in multi mode this does
         * nothing, and the checkboxes update selectItems instead.
         */
        public void setSelectItem(int select) {
            if (!isMulti) {
                selectItems.clear();
                TextValueObject textValueObject = listParams.get(select);
                selectItems.put(textValueObject, true);
            }
        }

        /**
         * Joins the values of items whose flag is true, e.g. 1,3.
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

        /**
         * Joins the texts of items whose flag is true, in the same order as getValues.
         */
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
            // A new row is inflated on every call; convertView is not reused.
            currentView = View.inflate(ManageCommandParamActivity.this, R.layout.listview_item_simple, null);
            final TextValueObject textValueObject = listParams.get(position);
            ViewHolder viewHolder = null;
            if (currentView.getTag() == null) {
                viewHolder = new ViewHolder();
                viewHolder.tvLabel = (TextView) currentView.findViewById(R.id.tv_label);
                viewHolder.cbSelected = (CheckBox) currentView.findViewById(R.id.cb_select);
                // Every check change on this row writes into selectItems for this row's item.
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
            // A recorded choice wins over the item's own selected flag and is copied back into the
            // item.
            if(selectItems.containsKey(textValueObject)){
                viewHolder.cbSelected.setChecked(selectItems.get(textValueObject));
                textValueObject.setSelected(viewHolder.cbSelected.isChecked());
            }else{
                viewHolder.cbSelected.setChecked(textValueObject.isSelected());
            }
            // Checkboxes are made visible only in multi mode; in single mode they keep the
            // layout's visibility.
            if(isMulti){
                viewHolder.cbSelected.setVisibility(isMulti ? View.VISIBLE : View.GONE);
            }
            return currentView;
        }

        class ViewHolder {
            public TextView tvLabel;
            public CheckBox cbSelected;
        }
    }

    // Removable row with one IMEI field of 1 to 15 characters, added by the B77 and B78 Add
    // button.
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
            // Inflates layout_imei_model into this view, so the title, field and remove icon
            // become its descendants.
            View view = View.inflate(context,R.layout.layout_imei_model,this);
            tvTitle = (TextView) view.findViewById(R.id.tv_title);
            labelEditText = (LabelEditText) view.findViewById(R.id.le_imei);
            labelEditText.setMaxLength(15);
            labelEditText.setMinLength(1);

            ivRemove = (ImageView) findViewById(R.id.iv_remove);

            // 关闭此视图，并去掉agrs中的最后一项
            ivRemove.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Removing the row and the last agrs token keeps the count of imei_model
                    // tokens equal to the rows; which row goes does not matter because these
                    // tokens all read alike.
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

        /**
         * Content of the IMEI field, added to the B77 and B78 result.
         */
        public String getValue(){
            return labelEditText.getContentText();
        }
    }


    // Removable row with an index combo and a mode combo. TYPE_INPUT rows label indexes as inputs
    // from 1, TYPE_IO rows as IO0 upward, and getCommandStr combines the two choices.
    public class LinearLayoutForIOModel extends LinearLayout{
        private TextView tvTitle;
        private SimpleCombobox cbIndex;
        private SimpleCombobox cbPar;
        /**
         * TYPE_INPUT or TYPE_IO; it must be set before init runs, since init builds both lists
         * from it.
         */
        private int type = 0;
        /**
         * The index loops run from 0 to number inclusive, so 5 gives six entries.
         */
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
            // Only this constructor sets type and number; the other two keep the defaults 0 and 1.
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
                        // Input indexes run 1 to number + 1, e.g. 1 to 6 for number 5.
                        for (int i = 0; i <= number; i++) {
                            add(new TextValueObject(getString(R.string.manage_user_define_input) + (i+1), "" + (i+1)));
                        }
                    }else{
                        for (int i = 0; i <= number; i++) {
                            // IO indexes run 0 to number, e.g. IO0 to IO5.
                            add(new TextValueObject("IO" + i, "" + i));
                        }
                    }
                }
            });
            // Index 1 is selected first; for IO rows the selection moves to 0 below.
            cbIndex.setSelectedItem("1");
            // 初始化Par的数据
            cbPar.setItems(new ArrayList<TextValueObject>(){
                {
                    add(new TextValueObject(getString(R.string.io_model_low_trigger), "0"));
                    add(new TextValueObject(getString(R.string.io_model_high_trigger), "1"));
                    add(new TextValueObject(getString(R.string.io_model_ad_input), "2"));
                    // IO rows add output modes 4, 5, 6 and 8 to the trigger and input modes 0 to
                    // 2.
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
            // Input index 3 with high trigger gives IN3:1; IO index 0 with mode 6 gives IO0:6.
            if(type == TYPE_INPUT) {
                commandStr = "IN" + cbIndex.getValue() + ":" + cbPar.getValue();
            }else{
                commandStr = "IO" + cbIndex.getValue() + ":" + cbPar.getValue();
            }
            return commandStr;
        }

        /**
         * Type codes for the constructor: 0 for input rows and 1 for IO rows.
         */
        public static final int TYPE_INPUT = 0x00;  // 从IN开始
        public static final int TYPE_IO = 0x01;     // 从IO开始
    }

    // Scrollable checklist of event types. It requests the event list when created and adds one
    // checkbox per event whose id appears in the reply and falls in 1 to 64, checked from the hex
    // flags it was given.
    private class EventList extends ScrollView {
        private Context context;
        private LinearLayout linearLayoutContainer;
        private RestfulWCFServiceEvent eventService = new RestfulWCFServiceEvent();
        /**
         * exist_liststr is the event category passed to readAllEventType, sss_id the comma-joined
         * IMEIs and flag the starting hex flags.
         */
        public EventList(Context context,String exist_liststr,String sss_id,String flag) {
            super(context);
            this.context = context;
            linearLayoutContainer = new LinearLayout(context);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1f);
            setLayoutParams(layoutParams);
            linearLayoutContainer.setOrientation(LinearLayout.VERTICAL);
            linearLayoutContainer.setLayoutParams(layoutParams);
            addView(linearLayoutContainer);
            eventService.readAllEventType(MS03Application.getSecurityAccount(), ManageCommandParamActivity.this, sss_id,false,false, exist_liststr,false, new HTTPRemote.CallbackListener() {
                @Override
                public void callBackSucceed(String responseText) throws JSONException {
                    String flagStr = flag;
                    // An empty flag string counts as every event off.
                    if(flagStr.equals("")){
                        flagStr = "0000000000000000";
                    }
                    // 前8位为事件33~64的标志，后8位为事件1~32的标志
                    String tp = flagStr.substring(0,8);
                    // Each pair of hex digits goes through EEP2Helper.HexToBinary; the loops cover
                    // four pairs per half, so characters after the sixteenth are ignored.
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
                        // Events are indexed by id so ids 1 to 64 can be matched to bit positions.
                        HashMap<Integer, EventType> map = new HashMap<>();
                        for(EventType type : eventTypes){
                            map.put(type.getEventId(), type);
                        }
                        for(int i = 0; i < 32; i++){
                            boolean st = false;
                            // Position i counts from the right end of the 32-digit string: event 1
                            // is the last digit and event 32 the first.
                            if(f2.charAt(32 - i - 1) == '1'){
                                st = true;
                            }
                            if (map.containsKey(i+1)) {
                                EventType type = map.get(i + 1);
                                type.setSelected(st);
                                // The checkbox tag holds the event id, which getEventListString
                                // and getEventFlagString read back.
                                addNewCheckBox(type.getEventName(),"" + type.getEventId(), st);
                            }
                        }

                        // The second pass covers events 33 to 64 from the first eight hex digits;
                        // ids missing from the reply get no checkbox.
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
            // Row with the label at child 0 and the checkbox at child 1, the positions both
            // getters read.
            LinearLayout linearLayout = new LinearLayout(context);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(0, 0, 0, 20);
            linearLayout.setLayoutParams(layoutParams);
            linearLayout.setOrientation(LinearLayout.HORIZONTAL);

            CheckBox checkBox = new CheckBox(context);
            checkBox.setTag(tag);
            LinearLayout.LayoutParams btnLayoutParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            checkBox.setLayoutParams(btnLayoutParam);
            linearLayout.addView(addLabelText(text));
            checkBox.setChecked(st);
            linearLayout.addView(checkBox);
            linearLayoutContainer.addView(linearLayout);
        }

        // 获取当前选中的自定义事件
        private String getEventListString(){
            String resultStr = "";
            // Joins the tags of checked boxes in row order, e.g. 1,3,35.
            for(int i = 0; i < linearLayoutContainer.getChildCount(); i++){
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
                    // The tag is parsed as the event id; ids outside 1 to 64 set no bit.
                    int index = Integer.valueOf(checkBox.getTag().toString());
                    if(index >= 1 && index <= 32){
                        // Events 1 to 32 go into f1 and events 33 to 64 into f2.
                        f1 |= (1 << (index - 1));
                    } else if(index >= 33 && index <= 64){
                        f2 |= (1 << (index - 33));
                    }
                }
            }
            // Higher events come first: checked 1 and 35 give f2 = 4 and f1 = 1, so the string is
            // 0000000400000001.
            String val = ByteTools.padLeft("0", Integer.toHexString(f2),8) + ByteTools.padLeft("0", Integer.toHexString(f1), 8);
            return val;
        }
    }

}
