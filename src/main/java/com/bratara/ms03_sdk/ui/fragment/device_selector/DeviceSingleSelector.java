/*
 * Fragment for choosing one device, one sensor definition and a time range, then passing them as a
 * Condition to DeviceSelectorListener when confirm is pressed. The device combobox lists the
 * current user's trackers; picking one clears the sensor combobox and requests that device's
 * sensor definitions, each stored as "index|calculate". fromTime and toTime are shared Date
 * objects changed by the quick-time combobox and by the date and time dialogs, and every change
 * redraws the four date/time labels. initDateTime must run before initDateTimePicker because the
 * dialogs are seeded from those two fields.
 */
package com.bratara.ms03_sdk.ui.fragment.device_selector;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bratara.datetimepicker.date.DatePickerDialog;
import com.bratara.datetimepicker.time.TimePickerDialog;
import com.bratara.meisdk.api.RestfulWCFServiceSensor;
import com.bratara.meisdk.api.http.HTTPRemote;
import com.bratara.meisdk.common.DateTools;
import com.bratara.meisdk.common.JsonTools;
import com.bratara.meisdk.model.CalculateDefine;
import com.bratara.meisdk.model.Condition;
import com.bratara.meisdk.model.ResultInfo;
import com.bratara.meisdk.model.TextValueObject;
import com.bratara.meisdk.model.TrackerInfo;
import com.bratara.ms03_sdk.R;
import com.bratara.ms03_sdk.app.MS03Application;
import com.bratara.ms03_sdk.ui.widget.SimpleCombobox;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;

public class DeviceSingleSelector extends Fragment implements View.OnClickListener ,DatePickerDialog.OnDateSetListener,TimePickerDialog.OnTimeSetListener {


    /**
     * Passed to showDatePicker and showTimePicker; any value other than DATETIME_TYPE_FROM selects
     * the end of the range.
     */
    public static final int DATETIME_TYPE_FROM=0 ;   //起始时间
    public static final int DATETIME_TYPE_TO=1 ;    //终止时间

    public static final String DATEPICKER_TAG = "datepicker";
    public static final String TIMEPICKER_TAG="timepicker" ;

    /**
     * Reused for each sensor-definition request triggered by a device choice.
     */
    private RestfulWCFServiceSensor restfulWCFServiceSensor=new RestfulWCFServiceSensor() ;


    private View currentView ;
    private TextView tvFromDate ;
    private TextView tvFromTime ;
    private TextView tvToDate ;
    private TextView tvToTime ;
    private TextView btnConfirm ;      //确定按钮

    private SimpleCombobox cbDevice ;    //设备
    private SimpleCombobox cbSmartTime ; //快捷时间
    private SimpleCombobox cbSensor ;    //传感器定义

    /**
     * All four dialogs are rebuilt by initDateTimePicker; the callbacks compare the calling dialog
     * with the From instances to decide which end to edit.
     */
    private DatePickerDialog datePickerDialogFrom;
    private DatePickerDialog datePickerDialogTo;
    private TimePickerDialog timePickerDialogFrom;
    private TimePickerDialog timePickerDialogTo;

    private DeviceSelectorListener listListener ;   //事件监听
    /**
     * Mutated in place by the quick-time choices and both dialog callbacks, then handed to the
     * Condition on confirm.
     */
    private Date fromTime ;
    private Date toTime ;

    /**
     * One instance is refilled and passed to the listener on every confirm.
     */
    private Condition currentCondition=new Condition() ;   //查询条件,最后包含三个条件，设备，时间，传感器

    public void setListListener(DeviceSelectorListener listListener) {
        this.listListener = listListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the root's layout params are ignored; currentView must be
        // set before initAllComponents looks views up in it.
        currentView=inflater.inflate(R.layout.fragment_single_selector,null) ;
        initAllComponents();
        return currentView ;
    }
                        /**
                         * 初始化所有的组件
                         */
    private void initAllComponents(){
        tvFromDate=(TextView) currentView.findViewById(R.id.tv_from_date);
        tvFromTime=(TextView) currentView.findViewById(R.id.tv_from_time);
        tvToDate=(TextView) currentView.findViewById(R.id.tv_to_date);
        tvToTime=(TextView) currentView.findViewById(R.id.tv_to_time);
        btnConfirm=(TextView) currentView.findViewById(R.id.btn_confirm);

        tvFromDate.setOnClickListener(this);
        tvFromTime.setOnClickListener(this);
        tvToDate.setOnClickListener(this);
        tvToTime.setOnClickListener(this);
        btnConfirm.setOnClickListener(this);

        //车辆下拉框
        cbDevice=(SimpleCombobox) currentView.findViewById(R.id.cb_device);

        //时间
        cbSmartTime=(SimpleCombobox) currentView.findViewById(R.id.cb_smart_time) ;
        // Items carry the codes "0" to "3" that the listener below matches.
        cbSmartTime.setItems(new ArrayList<TextValueObject>(){{
            String caption=getString(R.string.device_selector_condition_easy_time_today) ;   //今天
            add(new TextValueObject(caption,"0"));
            caption = getString(R.string.device_selector_condition_easy_time_yestoday);       //昨天
            add(new TextValueObject(caption,"1"));
            caption = getString(R.string.device_selector_condition_easy_time_last_7days);     //最近7天
            add(new TextValueObject(caption,"2"));
            caption = getString(R.string.device_selector_condition_easy_time_month);          //本月
            add(new TextValueObject(caption,"3"));
        }});
        cbSmartTime.setListener(new SimpleCombobox.ComboboxListener() {
            @Override
            public void selectedListeners(TextValueObject selectedTextValue, View currentComboboxView) {
                // Every branch starts with initDateTime, so choices never stack on an earlier
                // shift.
                String value=selectedTextValue.getValue() ;
                if(value.equals("0")){   //今天
                    initDateTime();
                }else if(value.equals("1")){   //昨天
                    initDateTime();
                    // Date.setDate rolls into the previous month when the day drops below 1: on 1
                    // March, setDate(0) gives the last day of February.
                    fromTime.setDate(fromTime.getDate()-1);
                    // The end keeps 23:59:59 and moves back one day as well.
                    toTime.setDate(toTime.getDate()-1);
                }else if(value.equals("2")){   //最近7天
                    initDateTime();
                    // On 10 May the range becomes 3 May 00:00:00 to 10 May 23:59:59, eight
                    // calendar days including today.
                    fromTime.setDate(fromTime.getDate() -7);
                }else if(value.equals("3")){   //本月
                    initDateTime();
                    // From becomes the 1st of the current month at 00:00:00, while to stays at the
                    // end of today.
                    fromTime.setDate(1);
                }
                //时间控件重新初始化
                initDateTimePicker();
                updateDateTimeTextValue();
            }
        });


        //当前用户的所有车辆
        List<TrackerInfo> trackerInfoList= MS03Application.getInstance().getCurrentUserInfo().getAllTrackers() ;
        List<TextValueObject> textValueObjects=new ArrayList<>() ;

        // Each tracker becomes an item with its name as text and its sssid as value; that value is
        // later sent as the IMEI.
        for(int i=0;i<trackerInfoList.size();i++){
            TrackerInfo trackerInfo=trackerInfoList.get(i) ;
            textValueObjects.add(new TextValueObject(trackerInfo.getTrackerName(),trackerInfo.getSssid()));
        }
        cbDevice.setItems(textValueObjects);

        cbSensor=(SimpleCombobox)currentView.findViewById(R.id.cb_sensor);

        cbDevice.setListener(new SimpleCombobox.ComboboxListener() {
            @Override
            public void selectedListeners(TextValueObject selectedTextValue, View currentComboboxView) {
                // The selected value is the tracker's sssid.
                String imei=selectedTextValue.getValue() ;
                // The previous device's sensors and choice go before the new ones are asked for.
                cbSensor.setItems(new ArrayList<TextValueObject>());
                cbSensor.setTag(null);
                cbSensor.setText("");
                //请求对应车辆的定义信息
                restfulWCFServiceSensor.getDeviceSensorDefine(imei, new HTTPRemote.CallbackListener() {
                    @Override
                    public void callBackSucceed(String json) throws JSONException {
                        // The value is cast before the state is checked; on a false state the
                        // sensor box stays empty from the clearing above.
                        ResultInfo resultInfo= JsonTools.parseResultInfoList(json,CalculateDefine.class) ;
                        List<CalculateDefine> calculateDefines=(List<CalculateDefine>)resultInfo.getValue() ;
                        if(resultInfo.getState()){ //查询成功
                            List<TextValueObject> items=new ArrayList<>() ;
                            for(int i=0;i<calculateDefines.size();i++){
                                CalculateDefine cd=calculateDefines.get(i) ;
                                //值为 "索引|计算方式"
                                items.add(new TextValueObject(cd.getExpression(),cd.getIndex()+"|"+cd.getCalculate()));
                            }
                            cbSensor.setItems(items);
                            // The first sensor is preselected so confirm has a value to split.
                            if(items.size()>0){
                                cbSensor.setSelectedItem(items.get(0).getValue());
                            }
                        }
                    }

                    // A failed request leaves the sensor box empty.
                    @Override
                    public void callBackFailed() throws JSONException {

                    }
                });


            }
        });

        //默认显示时间
        initDateTime();
        // The dialogs read fromTime and toTime, so this must follow initDateTime.
        initDateTimePicker();
        updateDateTimeTextValue();
    }




    //初始化时间
    private void initDateTime(){
        // Two separate Date objects, so editing one end never moves the other; the milliseconds
        // are not reset and keep those of the current time.
        fromTime=new Date(System.currentTimeMillis()) ;
        fromTime.setHours(0);fromTime.setMinutes(0);fromTime.setSeconds(0);

        toTime=new Date(System.currentTimeMillis()) ;
        toTime.setHours(23);toTime.setMinutes(59);toTime.setSeconds(59);
    }

                        /**
                         * 选择日期后的回调函数
                         *
                         * @param view
                         * @param year
                         * @param month
                         * @param day
                         */
    @Override
    public void onDateSet(DatePickerDialog view, int year, int month, int day) {
        // Any dialog other than datePickerDialogFrom updates the end of the range.
        if(view.equals(datePickerDialogFrom)){
            // Setting day 1 first stops a month change from overflowing: from 31 January,
            // setMonth(3) alone would roll to 1 May and the final day would land in May; with day
            // 1 first it lands in April.
            fromTime.setDate(1);
            fromTime.setYear(year-1900);
            fromTime.setMonth(month);
            fromTime.setDate(day);
        }else{
            toTime.setDate(1);
            toTime.setYear(year-1900);
            toTime.setMonth(month);
            toTime.setDate(day);
        }
        updateDateTimeTextValue() ;
    }


    @Override
    public void onTimeSet(TimePickerDialog view, int hourOfDay, int minute) {
        // Only hours and minutes change; seconds keep the 0 or 59 that initDateTime set.
        if(timePickerDialogFrom.equals(view)){
            fromTime.setHours(hourOfDay);
            fromTime.setMinutes(minute);
        }else {
            toTime.setHours(hourOfDay);
            toTime.setMinutes(minute);
        }
        updateDateTimeTextValue() ;
    }

    /**
     * 更新时间信息
     */
    private void updateDateTimeTextValue(){
        tvFromDate.setText(DateTools.date2String(fromTime,0));
        tvFromTime.setText(DateTools.date2String(fromTime,3));

        tvToDate.setText(DateTools.date2String(toTime,0));
        tvToTime.setText(DateTools.date2String(toTime,3));
    }

    private void initDateTimePicker(){
        // Date years are offset from 1900 and months are zero-based; the dialog gets the full year
        // and the zero-based month, which onDateSet reverses.
        int fy=fromTime.getYear()+1900 ;
        int fm=fromTime.getMonth() ;
        int fd=fromTime.getDate() ;

        datePickerDialogFrom=DatePickerDialog.newInstance(this,fy,fm,fd,false) ;
        // Both date dialogs are limited to the years 1985 to 2028.
        datePickerDialogFrom.setYearRange(1985, 2028);
        datePickerDialogFrom.setCloseOnSingleTapDay(true);

        int ty=toTime.getYear()+1900 ;
        int tm=toTime.getMonth() ;
        int td=toTime.getDate() ;
        datePickerDialogTo=DatePickerDialog.newInstance(this,ty,tm,td,false) ;
        datePickerDialogTo.setYearRange(1985, 2028);
        datePickerDialogTo.setCloseOnSingleTapDay(true);

        int fhour=fromTime.getHours() ;
        int fmin=fromTime.getMinutes() ;
        timePickerDialogFrom=TimePickerDialog.newInstance(this,fhour,fmin,false);

        int thour=toTime.getHours() ;
        int tmin=toTime.getMinutes() ;
        timePickerDialogTo=TimePickerDialog.newInstance(this,thour,tmin,false);

    }

    private void showDatePicker(int type){
        if(type==DATETIME_TYPE_FROM){
            // Both date dialogs are shown under the same tag.
            datePickerDialogFrom.show(getFragmentManager(), DATEPICKER_TAG);
        }else{
            datePickerDialogTo.show(getFragmentManager(), DATEPICKER_TAG);
        }
    }

    /**
     * The time dialogs are also shown under DATEPICKER_TAG.
     */
    private void showTimePicker(int type){
        if(type==DATETIME_TYPE_FROM){
            timePickerDialogFrom.show(getFragmentManager(),DATEPICKER_TAG);
        }else{
            timePickerDialogTo.show(getFragmentManager(),DATEPICKER_TAG);
        }
    }



    @Override
    public void onClick(View v) {
        int id=v.getId() ;
        if(id==R.id.tv_from_date){
            this.showDatePicker(DATETIME_TYPE_FROM);
        }else if(id==R.id.tv_from_time){
            this.showTimePicker(DATETIME_TYPE_FROM);
        }else if(id==R.id.tv_to_date){
            this.showDatePicker(DATETIME_TYPE_TO);
        }else if(id==R.id.tv_to_time){
            this.showTimePicker(DATETIME_TYPE_TO);
        }else if(id==R.id.btn_confirm){
            // Without a listener, confirm does nothing.
            if(listListener!=null){
                currentCondition.setImei(cbDevice.getValue());

                // split takes a regex, so the bar is escaped: "3|avg" gives index "3" and
                // calculate "avg", while a value with no bar or more than one puts only its first
                // part in the index and leaves calculate empty.
                String splitedText=cbSensor.getValue() ;
                String[] splitedTexts=splitedText.split("\\|") ;
                if(splitedTexts.length==2){
                    currentCondition.setSensorIndex(splitedTexts[0]);
                    currentCondition.setCalculate(splitedTexts[1]);
                }else{
                    currentCondition.setSensorIndex(splitedTexts[0]);
                    currentCondition.setCalculate("");
                }
                // The request asks for the first page of up to 20 rows.
                currentCondition.setPageSize(20);  //最多20条数据
                currentCondition.setStartIndex(0);   //从0开始索引
                currentCondition.setFromTime(fromTime);
                currentCondition.setToTime(toTime);
                listListener.doClickConfirmButtn(currentCondition) ;
            }
        }
    }


    /**
     * Called by onClick with the filled Condition each time confirm is pressed.
     */
    public interface DeviceSelectorListener{
        public void doClickConfirmButtn(Condition condition) ;
    }

}
