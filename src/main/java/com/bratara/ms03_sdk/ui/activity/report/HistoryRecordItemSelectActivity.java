/*
 * Lets the user choose which columns a history record report shows, and saves that choice. On
 * creation it reads the saved comma-separated code list. It then builds one switch row for each
 * built-in item and each field definition passed in the intent, and records each row's state in
 * selectMap, keyed by its code. Switch changes update that map. The confirm button writes every
 * checked code back to the same setting and finishes with RESULT_OK.
 */
package com.bratara.ms03_sdk.ui.activity.report;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratara.meisdk.common.ByteTools;
import com.bratara.meisdk.common.SettingTools;
import com.bratara.meisdk.model.FieldDefineInfo;
import com.bratara.meisdk.model.MenuInfo;
import com.bratara.ms03_sdk.R;
import com.bratara.ms03_sdk.ui.activity.MS03BaseActivity;
import com.bratara.ms03_sdk.ui.widget.SwitchButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HistoryRecordItemSelectActivity extends MS03BaseActivity {

	private LinearLayout llHistoryItems;
	/**
	 * Holds the checked state of every row added, keyed by code; rows that share a code share one
	 * entry, so the last put wins.
	 */
	private Map<String, Boolean> selectMap = new HashMap<String, Boolean>();
	/**
	 * Pairs of display text and stored code for the built-in items, in display order.
	 */
	private String[][] commonItems;


	@Override
	public ArrayList<MenuInfo> getMenuItem() {
		return null;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initAllComponent();

	}

	private void initAllComponent() {
		setRightOKButtomVisibility(View.VISIBLE);
		commonItems=new String[][]{
						{getString(R.string.rpt_item_desc_received_time),"receivedTime"},
						{getString(R.string.rpt_item_desc_locatetype),"locateType"},
						{getString(R.string.rpt_item_desc_speed),"speed"},
						{getString(R.string.rpt_item_desc_position),"latLng"},
						{getString(R.string.rpt_item_desc_event),"event"},
						{getString(R.string.rpt_item_desc_direction),"direction"},
						{getString(R.string.rpt_item_desc_satellitenumber),"satelliteNumber"},
						{getString(R.string.rpt_item_desc_gsmsignal),"gsmSignal"},
						{getString(R.string.rpt_item_desc_journey),"journey"},
						{getString(R.string.rpt_item_desc_runtime),"runtime"},
		};

		SettingTools setting=new SettingTools(this);
		// With nothing saved, the default list names every built-in code, so all built-in rows
		// start checked.
		String[] historyItems=setting.getStringSharedWithDefault("history_item_plus","receivedTime,locateType,speed,latLng,event,direction,satelliteNumber,gsmSignal,journey,runtime").split(",");
		llHistoryItems=(LinearLayout)findViewById(R.id.ll_history_item);

		// Each field definition becomes a row after the built-in ones.
		List<FieldDefineInfo> fieldDefineList= (List<FieldDefineInfo>) getIntent().getSerializableExtra("fieldDefineList");
		// Maps a field name code to a readable label; names not found here are shown as they are.
		Map<String,String> fieldTypeMap=new HashMap<String,String>(){
			{
				this.put("01FF",getString(R.string.manage_fuel));
			}
		};

		// Tire fields: index byte combines the axle (upper bits) and tire number (lower 5 bits)
		for(int i=1;i<=24;i++){
			for(int j=0;j<5;j++){
				// Example: j=2 and i=3 give (2<<5)+3 = 67 = hex 43, so the keys are 0743, 0843 and
				// 0943; the largest, j=4 and i=24, is hex 98, still two digits.
				String idx=ByteTools.padLeft("0",Integer.toHexString((j<<5)+i),2).toUpperCase();
				fieldTypeMap.put("07"+idx,String.format(getString(R.string.tire_record_tire),""+j,""+i));
				fieldTypeMap.put("08"+idx,String.format(getString(R.string.tire_record_temp),""+j,""+i));
				fieldTypeMap.put("09"+idx,String.format(getString(R.string.tire_record_alarm),""+j,""+i));
			}
		}


		// A row is checked only when its code appears exactly in the saved list.
		for(int i=0;i<commonItems.length;i++){
			boolean isSelected=false;
			for(String item:historyItems){
				if(commonItems[i][1].equals(item)){
					isSelected=true;
					break;
				}
			}
			addItemSelector(commonItems[i][0],commonItems[i][1],isSelected);
		}

		for(FieldDefineInfo field: fieldDefineList){
			boolean isSelected=false;
			for(String item:historyItems){
				if(field.getFieldName().equals(item)){
					isSelected=true;
					break;
				}
			}

			if(fieldTypeMap.containsKey(field.getFieldName())) addItemSelector(fieldTypeMap.get(field.getFieldName()), field.getFieldName(), isSelected);
			else addItemSelector(field.getFieldName(),field.getFieldName(),isSelected);
		}
	}


	/**
	 * Inflates one row and tags its switch with the code, so the listener knows which entry to
	 * update. It appends the row and seeds selectMap with the starting state, so rows left
	 * unchanged are still saved on confirm.
	 */
	private void addItemSelector(String text,String code,boolean isCheck){

		LinearLayout layout= (LinearLayout) View.inflate(this,R.layout.listview_item_history_item,null);

		TextView title = (TextView)layout.findViewById(R.id.tv_history_item_name);

		title.setText(text);
		title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

		SwitchButton sb=(SwitchButton)layout.findViewById(R.id.sb_history_item_select);
		sb.setTag(code);
		sb.setChecked(isCheck);

		sb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton view, boolean isChecked) {
				selectMap.put(view.getTag().toString(),isChecked);
			}
		});
		llHistoryItems.addView(layout);
		selectMap.put(code,isCheck);
	}


	@Override
	protected int getRightButtonIcon() {
		return R.drawable.confirm;
	}

	@Override
	protected int getTitleResource() {
		return R.string.rpt_desc_history_item_select;
	}

	@Override
	protected int getContentViewLayoutResourceId() {
		return R.layout.activity_history_record_item_select;
	}



	@Override
	protected void doClickRightButton(View v) {
		// Builds a string like "speed,event," from the checked entries; the order follows HashMap
		// iteration, not row order, and split drops the trailing comma when the list is read back.
		String item="";
		for(Map.Entry<String,Boolean> entry:selectMap.entrySet()){
			if(entry.getValue()) item+=entry.getKey()+",";
		}

		SettingTools setting=new SettingTools(this);
		setting.setStringShared("history_item_plus",item);

		this.setResult(RESULT_OK);
		this.finish();
	}
}
