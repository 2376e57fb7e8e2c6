/*
 * Lets the user pick one tracker type from a list passed in the intent and returns the choice. The
 * "deviceTypeList" extra builds one text row per entry, each tagged with its value, and the int
 * extra "deviceType" sets the starting choice. drawSelectIcon puts a check mark on the row whose
 * tag matches and stores the choice. The confirm button returns it as the "deviceType" result.
 */
package com.bratara.ms03_sdk.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratara.meisdk.model.MenuInfo;
import com.bratara.meisdk.model.TextValueObject;
import com.bratara.ms03_sdk.R;

import java.util.ArrayList;
import java.util.List;

public class ChooseDeviceTypeActivity extends MS03BaseActivity {
    private LinearLayout llContainer;
    /**
     * Kept as a String because it is compared with each row tag's toString(). Callers must read
     * the result with getStringExtra, even though they pass the input as an int.
     */
    private String deviceType;

    @Override
    protected int getTitleResource() {
        return R.string.setting_tracker_type;
    }
    @Override
    protected int getContentViewLayoutResourceId() {
        return R.layout.activity_choose_device_type;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initAllComponents();
    }

    private void initAllComponents(){
        setRightOKButtomVisibility(View.VISIBLE);
        // The int becomes its decimal text; for example 3 gives "3". A missing extra gives "0".
        deviceType = ""+getIntent().getIntExtra("deviceType",0);
        llContainer = (LinearLayout) findViewById(R.id.ll_device_type);
        List<TextValueObject> trackerList = (List<TextValueObject>) getIntent().getSerializableExtra("deviceTypeList");
        // Without a list the container stays empty; drawSelectIcon then marks nothing but still
        // stores the starting value.
        if(trackerList != null) {
        for(int i=0;i<trackerList.size();i++){
            TextValueObject temp = trackerList.get(i);
        llContainer.addView(createText(temp));
            }
        }
        drawSelectIcon(deviceType);
    }
    private TextView createText(TextValueObject temp){
        TextView textView = new TextView(this);
        textView.setText(temp.getText());
        // Preselection works only if the value's toString() equals the decimal text of the
        // incoming int, for example an Integer 3 and "3".
        textView.setTag(temp.getValue());
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        textView.setBackgroundDrawable(getResources().getDrawable(R.drawable.style_edittext_common));
        textView.setTextColor(getResources().getColor(R.color.main_color));
        textView.setPadding(20, 20, 20, 20);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap makes the tapped row's tag text the current choice.
                String value = v.getTag().toString();
                drawSelectIcon(value);
            }
        });
        return textView;
    }
    /**
     * Every row is redrawn: rows whose tag matches get the check mark on the right and the others
     * lose it. Duplicate values would all be marked. setCompoundDrawables uses the explicit
     * bounds, so each mark is drawn at 28 by 28.
     */
    private void drawSelectIcon(String deviceType) {
        for(int i=0;i<llContainer.getChildCount();i++){
            TextView temp = (TextView) llContainer.getChildAt(i);
            Drawable dr = getResources().getDrawable(R.drawable.yes_select);
            dr.setBounds(0, 0, 28, 28);
            temp.setCompoundDrawablePadding(10);
            if(deviceType.equals(temp.getTag().toString()))
            temp.setCompoundDrawables(null,null,dr,null);
            else
                temp.setCompoundDrawables(null,null,null,null);
        }
        // The choice is stored even when no row matched.
        this.deviceType = deviceType;
    }
    @Override
    protected void doClickRightButton(View view) {
        Intent intent = new Intent();
        intent.putExtra("deviceType",deviceType);
        // The choice is returned only through this button; leaving any other way sends no result
        // intent.
        setResult(Activity.RESULT_OK,intent);
        finish();
    }

    @Override
    protected int getRightButtonIcon(){
        return R.drawable.confirm;
    }
    @Override
    public ArrayList<MenuInfo> getMenuItem() {
        return null;
    }
}
