/*
 * Shows one switch button for each event type in the "allEvents" extra, checking those whose id
 * appears in the comma-separated "result" extra. initUI clears the container, builds the set of
 * selected ids and adds one switch per event type through createEventSwitch.
 */
package com.bratara.ms03_sdk.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.bratara.meisdk.model.EventType;
import com.bratara.meisdk.model.MenuInfo;
import com.bratara.ms03_sdk.R;
import com.bratara.ms03_sdk.ui.widget.SwitchButton;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class EventItemsActivity extends MS03BaseActivity {
	private LinearLayout llEvent;
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initUI();
    }


    private void initUI() {
    	llEvent=(LinearLayout)findViewById(R.id.llEvent);
    	llEvent.removeAllViews();
    	@SuppressWarnings("unchecked")
		List<EventType> list=(ArrayList<EventType>)getIntent().getSerializableExtra("allEvents");
    	
    	// The first token is skipped and only the later tokens count as selected ids; for example
    	// "a,10010,10011" selects 10010 and 10011. A missing "result" extra would leave nothing to
    	// split.
    	String[] items=getIntent().getStringExtra("result").split(",");
    	HashSet<String> selected=new HashSet<String>();
    	for(int i=0;i<items.length;i++){
    		if(i != 0){
    			selected.add(items[i]);
    		}
    	}
    	
    	if(list!=null){
    		for(EventType itemInfo:list){
    			// The event id is turned into a string so that it matches the string tokens in the
    			// set.
    			llEvent.addView(createEventSwitch(itemInfo,selected.contains(""+itemInfo.getEventId())));
    		}
    	}
    }
    private void showSelectedEventItems(String resultStr){
    }
    private View createEventSwitch(EventType eventType, boolean b) {
		SwitchButton button=(SwitchButton) View.inflate(getBaseContext(), R.layout.simple_switchbutton, null);
		LinearLayout.LayoutParams pm=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// setMargins takes pixels, so the 10-unit margins are not scaled for screen density.
		pm.setMargins(10, 10, 10, 10);
		button.setLayoutParams(pm);
		button.setText(eventType.getEventName());
		// Sets both the selected and the checked state, so the switch starts in the same state
		// either way it is read.
		button.setSelected(b);
		button.setChecked(b);
		return button;
	}


	@Override
	protected int getTitleResource() {
		return R.string.rpt_desc_event;
	}

	@Override
	protected int getContentViewLayoutResourceId() {
		return R.layout.activity_event_items;
	}

	@Override
	public ArrayList<MenuInfo> getMenuItem() {
		return null;
	}

}
