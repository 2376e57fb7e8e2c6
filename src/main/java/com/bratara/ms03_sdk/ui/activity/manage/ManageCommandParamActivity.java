package com.bratara.ms03_sdk.ui.activity.manage;

import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SlidingDrawer;
import android.widget.TextView;
import com.bratara.meisdk.common.CommandTools;
import com.bratara.meisdk.common.SMSTool;
import com.bratara.meisdk.common.SystemTools;
import com.bratara.meisdk.model.CommandStateInfo;
import com.bratara.meisdk.model.EventType;
import com.bratara.meisdk.model.TextValueObject;
import com.bratara.meisdk.model.TrackerInfo;
import com.bratara.ms03_sdk.R;
import com.bratara.ms03_sdk.adapter.manage.ManageCommandStatusAdapter;
import com.bratara.ms03_sdk.app.MS03Application;
import com.bratara.ms03_sdk.ui.activity.MS03BaseActivity;
import com.bratara.ms03_sdk.ui.widget.LabelEditText;
import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({ "deprecation", "rawtypes", "unchecked" })
public class ManageCommandParamActivity extends MS03BaseActivity implements
		AdapterView.OnItemClickListener {

	private static final int TYPE_DATE = 3;
	private static final int TYPE_INT = 6;
	private static final int TYPE_NUMBER = 3;
	private static final int TYPE_NUMBER_DECIMAL = 3;
	private static final int TYPE_PHONE = 7;
	private static final int TYPE_TEXT = 9;

	private PopupWindow windowParams;
	private ListView listViewParams;
	private String FLAG_TYPE_SMS = "SMS";
	private String FLAG_TYPE_GPRS = "GPRS";
	private String FLAG_TYPE_CALL = "CALL";

	private String chooseCommand = "";
	private String template = "";
	private String agrs = "";
	private String[] imeiArray;
	private String paramData;

	private List<TextValueObject> listParams = new ArrayList<TextValueObject>();
	private List<CommandStateInfo> commandStateInfoList = new ArrayList<CommandStateInfo>();

	private ListView lvCommandStatus;
	private ManageCommandStatusAdapter statusAdapter;
	private CommandTools commandTools;;

	private int deviceType = 0;
	private int fenceType = 0;
	private int pointCount = 0;
	private SlidingDrawer sdCommand;
	private boolean sendSMS = false;

	private LinearLayout linearLayoutParams;

	private ArrayList<TextValueObject> roamingList;
	private LabelEditText roamingCombo;
	private ArrayList<EventType> eventTypeList = new ArrayList<EventType>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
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

	@SuppressWarnings("deprecation")
	private void initParamsWindow(int width) {
		// The popup is built once and reused; later calls only change its width.
		if (windowParams == null) {
			View view = getLayoutInflater().inflate(
					R.layout.dialog_simple_select, null);
			listViewParams = (ListView) view.findViewById(R.id.lv_simple);
			listViewParams.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> adapter, View view,
						int position, long arg3) {
					((ParamsAdpaer) listViewParams.getAdapter())
							.setSelectItem(position);
					// The selection is stored on the adapter before dismissing, because the
					// dismiss listener reads the labels and values back from that adapter.
					windowParams.dismiss();
				}
			});
			// The height is fixed at 400 pixels whatever the list length.
			windowParams = new PopupWindow(view, width, 400);
			windowParams.setFocusable(true);
			// A background drawable is set so that touching outside the popup or pressing back
			// dismisses it. The dismiss listener also runs then, with the current adapter
			// selection.
			windowParams.setBackgroundDrawable(new BitmapDrawable());
			windowParams.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
					// The list view's tag must hold the numeric id of the TextView that opened the
					// popup. On dismiss, that view shows the labels as text and keeps the values
					// in its own tag.
					int tag = Integer.parseInt(listViewParams.getTag()
							.toString());
					ParamsAdpaer adapter = (ParamsAdpaer) listViewParams.getAdapter();
					TextView tv = (TextView) findViewById(tag);
					String labels = adapter.getLabels();
					String values = adapter.getValues();
					tv.setText(labels);
					tv.setTag(values);
				}
			});
		}
		windowParams.setWidth(width);
	}

	/**
	 * 初始化所有的控件
	 */
	private void initAllComponent() {
		sendSMS = this.getIntent().getBooleanExtra("sendSMS", false);
		// The roaming options map to values "0" through "5" in list order.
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
		// The "selectedImeis" extra must be present, because the loop reads its length.
		for (int i = 0; i < imeiArray.length; i++) {
			CommandStateInfo info = new CommandStateInfo();
			info.setStatus(0);
			TrackerInfo trackerInfo = MS03Application.getInstance()
					.getCurrentUserInfo().getDeviceInfoByImei(imeiArray[i]);
			// IMEIs not found among the current user's devices get no status row, so the status
			// list can be shorter than imeiArray.
			if (trackerInfo != null) {
				info.setTrackerName(trackerInfo.getTrackerName());
				info.setSssId(imeiArray[i]);
				this.commandStateInfoList.add(info);
			}
		}

		statusAdapter = new ManageCommandStatusAdapter(this,
				commandStateInfoList);
		lvCommandStatus.setAdapter(statusAdapter);
		lvCommandStatus.setOnItemClickListener(this);
		commandTools = new CommandTools(this, new CommandTools.CommandWithOfflineListener() {

			@Override
			public void returnResponseResult(List<CommandStateInfo> listInfos) {
				// Only the first entry is logged, but the whole list is passed to the adapter.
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

				boolean isSave = commandTools.isSendCacheCommand();

				List<CommandStateInfo> listInfos = new ArrayList<>();
				for (int i = 0; i < offlineDevices.length; i++) {
					// Offline devices get status -1002 when commandTools keeps commands to send
					// later, and -1000 when it does not.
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

		// The "commandCode" extra must be present, because equals is called on it below.
		chooseCommand = getIntent().getStringExtra("commandCode");
		this.deviceType = getIntent().getIntExtra("deviceType", 0);
		initCommandItem(chooseCommand);
		// These commands are sent without showing the confirm button. FACTORY and RESET first ask
		// for confirmation and close the activity after sending. All other commands show the
		// confirm button instead.
		if (chooseCommand.equals("A10") || chooseCommand.equals("F06")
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
				sendCommand();
			}
		} else {
			setRightOKButtomVisibility(View.VISIBLE);
		}
	}

	private SMSTool.OnSMSListeners listeners = new SMSTool.OnSMSListeners() {

		@Override
		public void onSucceedReceivedSMS() {

		}

		@Override
		public void onSucceedReceivedSMSAndCallback(String smsCode, String cmd) {
			try{
				// The reply is split on commas, and field 1 becomes the command id. For example,
				// "X,A10,OK" gives command id "A10" with status 1.
				String[] tempArray = smsCode.split(",");
				final CommandStateInfo info = new CommandStateInfo();
				info.setSssId(cmd);
				// 返回的短信编码
				info.setCommandId(tempArray[1]);
				// A reply with more than three fields gets status 1 and keeps the full text as its
				// response. Fewer than three fields with no "Now" gives status -100.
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
				e.printStackTrace();
			}
		}

		@Override
		public void onFailedReceivedSMS() {

		}

	};

}
