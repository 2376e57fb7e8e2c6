/*
 * Builds list rows for a device's history records. The constructor builds display labels for
 * extension field keys. setImei fetches the device's field definitions, and every row stays hidden
 * until that list arrives. getView shows the fixed items named in a comma-separated setting. It
 * also shows each extension field whose key is defined for the device, present in the record and
 * named in that setting, and getExtendTextView renders each of those fields. A tire check button
 * appears only when a record carries defined fields from each of the 07, 08 and 09 key families,
 * and it opens TireDetailActivity with that record.
 */
package com.bratara.ms03_sdk.adapter.report;

import android.content.Context;
import android.content.Intent;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.zxing.common.detector.MathUtils;
import com.bratara.meisdk.api.RestfulWCFServiceHistory;
import com.bratara.meisdk.api.http.HTTPRemote;
import com.bratara.meisdk.common.ByteTools;
import com.bratara.meisdk.common.DateTools;
import com.bratara.meisdk.common.FormatTools;
import com.bratara.meisdk.common.JsonTools;
import com.bratara.meisdk.common.SettingTools;
import com.bratara.meisdk.model.AlarmInfo;
import com.bratara.meisdk.model.FieldDefineInfo;
import com.bratara.meisdk.model.LocationInfoWithExtentionInfo;
import com.bratara.meisdk.model.ResultInfo;
import com.bratara.ms03_sdk.R;
import com.bratara.ms03_sdk.tools.AddressTools;
import com.bratara.ms03_sdk.ui.activity.manage.TireDetailActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * Function:历史数据适配器
 */

public class ReportHistoryAdapter extends ReportBaseAdapter {
    /**
     * Read for the tire unit once in the constructor, and for the selected items on every getView
     * call.
     */
    private SettingTools settingTools;
    /**
     * Extension field definitions from the server. This stays null until setImei gets a successful
     * response, and getView hides every row while it is null.
     */
    private List<FieldDefineInfo> fieldDefineInfos;
    private RestfulWCFServiceHistory restfulWCFServiceHistory = new RestfulWCFServiceHistory();
    /**
     * Comma-separated item keys from the setting history_item_plus. It is re-read on each getView
     * call, so a settings change appears on the next redraw.
     */
    private String selectItem;
    /**
     * Labels by extension key: 01FF for fuel, plus the generated 07xx, 08xx and 09xx tire keys.
     * getExtendTextView shows any key missing from this map as it is.
     */
    private Map<String, String> extendNames = new HashMap<>();
    /**
     * These fields are shared by all rows and only describe the row currently being bound, so
     * getView clears them before each row.
     */
    private boolean hTire07 = false, hTire08 = false, hTire09 = false;//判断当前条目是否有胎压，如果有，显示检测胎压按钮
    /**
     * Tire pressure unit, read once in the constructor with bar as the default. Only the value psi
     * changes how pressures are shown.
     */
    String unit = "";

    public ReportHistoryAdapter(Context context, List<LocationInfoWithExtentionInfo> list) {
        super(context, list);
        settingTools = new SettingTools(context);
        extendNames.put("01FF", context.getString(R.string.manage_fuel));//油量
        unit = settingTools.getStringSharedWithDefault("app_system_unit_tire", "bar");
        String name = "";
        // Builds 24 x 5 = 120 suffixes for each family. For example, j = 2 and i = 5 give 2 * 32 +
        // 5 = 69, which is hex 45, so the keys are 0745, 0845 and 0945. The largest case, j = 4
        // and i = 24, gives 152, which is hex 98, so every suffix fits in two hex digits.
        for (int i = 1; i <= 24; i++) {
            for (int j = 0; j < 5; j++) {
                // 字段后缀：高3位为轴号，低5位为轮号，两位十六进制
                String fix = ByteTools.padLeft("0", Integer.toHexString(j * 32 + i), 2).toUpperCase();
                // The label templates receive j first and i second, both as strings.
                name = String.format(context.getString(R.string.tire_record_tire), j + "", i + "");
                extendNames.put("07" + fix, name);
                name = String.format(context.getString(R.string.tire_record_temp), j + "", i + "");
                extendNames.put("08" + fix, name);
                name = String.format(context.getString(R.string.tire_record_alarm), j + "", i + "");
                extendNames.put("09" + fix, name);
            }
        }
    }

    /**
     * Returns the loaded definitions, or null before setImei has succeeded.
     */
    public List<FieldDefineInfo> getFieldDefineInfos() {
        return fieldDefineInfos;
    }

    public void setImei(String imei) {
        // Only a stored list stops a new request, so a call made while an earlier request is still
        // pending starts another one.
        if (fieldDefineInfos != null) return;
        // On success with a true state, the list is stored and notifyDataSetChanged redraws the
        // rows, which makes them visible. A failed call or a false state leaves the list null, so
        // the rows stay hidden.
        restfulWCFServiceHistory.getHistoryExtendItems(context, imei, new HTTPRemote.CallbackListener() {
            @Override
            public void callBackSucceed(String serverMessage) throws JSONException {
                ResultInfo resultInfo = JsonTools.parseResultInfoList(serverMessage, FieldDefineInfo.class);
                if (resultInfo.getState()) {
                    // The parsed value may itself be null, and getView treats that the same as no
                    // response and hides the rows.
                    fieldDefineInfos = (List<FieldDefineInfo>) resultInfo.getValue();
                    int len = fieldDefineInfos != null ? fieldDefineInfos.size() : 0;
                    notifyDataSetChanged();
                }
            }

            @Override
            public void callBackFailed() throws JSONException {
            }
        });
    }


    /**
     * 拓展字段
     *
     * @param name  字段名称
     * @param value 字段值
     */
    private TextView getExtendTextView(String name, String value) {
        // A new TextView is created for each field on every bind. getView empties the container
        // first so these views do not pile up.
        TextView tvExtend = new TextView(context);
        tvExtend.setTextColor(context.getResources().getColor(R.color.main_color));
        tvExtend.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        // A key without a label, such as a defined field outside the generated set, is shown as
        // key:value unchanged.
        if (!extendNames.containsKey(name)) tvExtend.setText(name + ":" + value);
        else {
            // A 09 key shows the alarm text that AlarmInfo derives from the raw value, not the
            // value itself.
            if (name.indexOf("09") == 0) {
                String str = AlarmInfo.getTireAlarmRes(value);
                tvExtend.setText(extendNames.get(name) + ":" + str);
            } else if (name.equals("01FF")) {
                // The fuel value is multiplied by 100 and shown as a percent, so 0.456 becomes
                // 45.6 before formatDouble1. A value that does not parse as a number throws
                // NumberFormatException.
                tvExtend.setText(extendNames.get(name) + ":" + FormatTools.formatDouble1(Double.valueOf(value) * 100) + "%");
            } else {
                // Only labelled keys reach this branch, and they are all hex, so the parse
                // succeeds. For example, 0745 gives 0x745, which is inside the pressure range.
                // 08xx keys give 0x800 and above, so they fall to the raw-value branch.
                int num = Integer.valueOf(name, 16);
                if (num >= 0x700 && num <= 0x7FF) {//胎压值
                    double tireValue = Double.valueOf(value);
                    // The pressure is multiplied by 14.5 and rounded to a whole number, but it
                    // stays a double. For example, 2.4 becomes 34.8, rounds to 35 and is shown as
                    // 35.0. Any other unit shows the parsed number unchanged.
                    if (unit.equals("psi")) tireValue = MathUtils.round((float) (tireValue * 14.5));
                    tvExtend.setText(extendNames.get(name) + ":" + tireValue);
                } else tvExtend.setText(extendNames.get(name) + ":" + value);
            }
        }
        return tvExtend;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent, AddressTools addressTools, List list) {
        ViewHolder viewHolder;
        // The default list names every fixed item but no extension key, and extension keys appear
        // only when this list names them.
        selectItem = settingTools.getStringSharedWithDefault("history_item_plus", "receivedTime,locateType,speed,latLng,event,direction,satelliteNumber,gsmSignal,journey,runtime");
        final LocationInfoWithExtentionInfo detailInfo = (LocationInfoWithExtentionInfo) list.get(position);
        hTire07 = hTire08 = hTire09 = false;
        // The holder is built the first time a row view is bound and stored as its tag, and later
        // binds reuse it.
        if (convertView.getTag() == null) {
            viewHolder = new ViewHolder();
            viewHolder.tvCheckTire = (TextView) convertView.findViewById(R.id.tv_check_tire);
            // The listener is attached only once, so it reads the record from the button's tag
            // instead of capturing detailInfo. The tag is refreshed on every bind, so a recycled
            // row opens its current record.
            viewHolder.tvCheckTire.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LocationInfoWithExtentionInfo detailInfo = (LocationInfoWithExtentionInfo) v.getTag();
                    Intent intent = new Intent(context, TireDetailActivity.class);
                    intent.putExtra("detailInfo", detailInfo);
                    intent.putExtra("type", "history");
                    context.startActivity(intent);
                }
            });
            viewHolder.gpsTime = (TextView) convertView.findViewById(R.id.item_reporthistory_tv_gpstime);
            viewHolder.timeDay = (TextView) convertView.findViewById(R.id.tv_day);
            viewHolder.timeYearAndMonth = (TextView) convertView.findViewById(R.id.tv_date);
            viewHolder.receivedTime = (TextView) convertView.findViewById(R.id.item_reporthistory_tv_recevied_time);
            viewHolder.speed = (TextView) convertView.findViewById(R.id.item_reporthistory_tv_speed);
            viewHolder.satelliteNumber = (TextView) convertView.findViewById(R.id.item_reporthistory_tv_satellitenumber);
            viewHolder.gsmSignal = (TextView) convertView.findViewById(R.id.item_reporthistory_tv_gsmsignal);
            viewHolder.journey = (TextView) convertView.findViewById(R.id.item_reporthistory_tv_journey);
            viewHolder.address = (TextView) convertView.findViewById(R.id.item_reporthistory_tv_address);
            viewHolder.direction = (TextView) convertView.findViewById(R.id.item_reporthistory_tv_direction);
            viewHolder.locateType = (TextView) convertView.findViewById(R.id.item_reporthistory_tv_locate_type);
            viewHolder.runtime = (TextView) convertView.findViewById(R.id.item_reporthistory_tv_runtime);
            viewHolder.event = (TextView) convertView.findViewById(R.id.item_reporthistory_tv_event);
            viewHolder.llExtend = (LinearLayout) convertView.findViewById(R.id.ll_entend);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.tvCheckTire.setTag(detailInfo);
        viewHolder.gpsTime.setText(DateTools.date2String(detailInfo.getGpsTime(), 1));
        // Day of the month from Date.getDate, shown as a plain number.
        viewHolder.timeDay.setText(detailInfo.getGpsTime().getDate() + "");
        viewHolder.timeYearAndMonth.setText(DateTools.date2String(detailInfo.getGpsTime(), -10));
        // Every optional view is hidden first, because a recycled row keeps the visibility it had
        // for its previous record. Only the items named in the setting are turned back on below.
        viewHolder.receivedTime.setVisibility(View.GONE);
        viewHolder.speed.setVisibility(View.GONE);
        viewHolder.satelliteNumber.setVisibility(View.GONE);
        viewHolder.gsmSignal.setVisibility(View.GONE);
        viewHolder.journey.setVisibility(View.GONE);
        viewHolder.direction.setVisibility(View.GONE);
        viewHolder.locateType.setVisibility(View.GONE);
        viewHolder.runtime.setVisibility(View.GONE);
        viewHolder.event.setVisibility(View.GONE);
        viewHolder.address.setVisibility(View.GONE);
        Map<String, String> extendData = detailInfo.getExtendData();
        // Extension views from the previous record are removed before the new ones are added.
        viewHolder.llExtend.removeAllViews();
        String[] items = selectItem.split(",");
        // Without loaded definitions, the row itself is hidden.
        if (fieldDefineInfos != null) {
            convertView.setVisibility(View.VISIBLE);
            if (fieldDefineInfos.size() > 0) {
                for (FieldDefineInfo fieldDefineInfo : fieldDefineInfos) {
                    String name = fieldDefineInfo.getFieldName();
                    // A tire family flag is set for any defined key the record carries, whether or
                    // not that key is selected, so the button depends on the data, not on the
                    // setting.
                    if (extendData.containsKey(name)) {//轮毂
                        if (name.indexOf("09") == 0) hTire09 = true;
                        if (name.indexOf("07") == 0) hTire07 = true;
                        if (name.indexOf("08") == 0) hTire08 = true;
                    }
                    // The fixed-item checks sit inside the loop over definitions, so they run once
                    // for each definition. Each pass writes the same text, so the visible result
                    // is the same as one pass.
                    for (String item : items) {
                        // An extension field is shown only when its key is defined, present in the
                        // record and listed in the setting. The fields are added in the order of
                        // the definitions.
                        if (extendData.containsKey(name) && name.equals(item)) {//轮毂
                            if (name.indexOf("09") == 0) hTire09 = true;
                            if (name.indexOf("07") == 0) hTire07 = true;
                            if (name.indexOf("08") == 0) hTire08 = true;
                            viewHolder.llExtend.addView(getExtendTextView(name, extendData.get(name)));
                        }
                        if (item.equals("receivedTime")) {
                            viewHolder.receivedTime.setText(context.getString(R.string.rpt_item_desc_received_time) + ":" + DateTools.date2String(detailInfo.getReceivedTime(), 2));
                            viewHolder.receivedTime.setVisibility(View.VISIBLE);
                        } else if (item.equals("locateType")) {
                            viewHolder.locateType.setText("GPS:" + context.getString(detailInfo.isGpsAvailable() ? R.string.rpt_item_desc_valid : R.string.rpt_item_desc_invalid));
                            viewHolder.locateType.setVisibility(View.VISIBLE);
                        } else if (item.equals("speed")) {
                            viewHolder.speed.setText(context.getString(R.string.rpt_item_desc_speed) + ":" + FormatTools.getUnitString(detailInfo.getSpeed(), 0));
                            viewHolder.speed.setVisibility(View.VISIBLE);
                        } else if (item.equals("latLng")) {
                            viewHolder.address.setVisibility(View.VISIBLE);
                            // With a valid GPS fix, the address comes from the coordinates;
                            // otherwise it comes from the GSM station id.
                            if (detailInfo.isGpsAvailable()) addressTools.loadAddress(viewHolder.address, detailInfo.getLatitude(), detailInfo.getLongitude());
                            else addressTools.loadAddress(viewHolder.address, detailInfo.getGsmStationId());
                        } else if (item.equals("event")) {
                            String alarmInfo = detailInfo.getAlarminfo();
                            viewHolder.event.setText(context.getString(R.string.rpt_item_desc_event) + ":" + alarmInfo);
                            viewHolder.event.setVisibility(View.VISIBLE);
                            // The extra info is appended in parentheses unless it is null or the
                            // literal text null.
                            if (detailInfo.getExtinfo() != null && !detailInfo.getExtinfo().equals("null")) {
                                viewHolder.event.setText(context.getString(R.string.rpt_item_desc_event) + ":" + alarmInfo + "(" + detailInfo.getExtinfo() + ")");
                            }
                        } else if (item.equals("direction")) {
                            viewHolder.direction.setText(context.getString(R.string.rpt_item_desc_direction) + ":" + detailInfo.getDirection());
                            viewHolder.direction.setVisibility(View.VISIBLE);
                        } else if (item.equals("satelliteNumber")) {
                            viewHolder.satelliteNumber.setText(context.getString(R.string.rpt_item_desc_satellitenumber) + ":" + detailInfo.getSatellites());
                            viewHolder.satelliteNumber.setVisibility(View.VISIBLE);
                        } else if (item.equals("gsmSignal")) {
                            viewHolder.gsmSignal.setText(context.getString(R.string.rpt_item_desc_gsmsignal) + ":" + detailInfo.getGsmSignal());
                            viewHolder.gsmSignal.setVisibility(View.VISIBLE);
                        } else if (item.equals("journey")) {
                            // The journey is divided by 1000, then formatted with getUnitString
                            // mode 1.
                            viewHolder.journey.setText(context.getString(R.string.rpt_item_desc_journey) + ":" + FormatTools.getUnitString(detailInfo.getJourney() / 1000, 1));
                            viewHolder.journey.setVisibility(View.VISIBLE);
                        } else if (item.equals("runtime")) {
                            viewHolder.runtime.setText(context.getString(R.string.rpt_item_desc_runtime) + ":" + FormatTools.getUnitString(detailInfo.getRuntime(), 2));
                            viewHolder.runtime.setVisibility(View.VISIBLE);
                        }
                    }
                }
            } else {
                // With an empty definition list, only the fixed items are shown, formatted the
                // same way as in the branch above.
                for (String item : items) {
                    if (item.equals("receivedTime")) {
                        viewHolder.receivedTime.setText(context.getString(R.string.rpt_item_desc_received_time) + ":" + DateTools.date2String(detailInfo.getReceivedTime(), 2));
                        viewHolder.receivedTime.setVisibility(View.VISIBLE);
                    } else if (item.equals("locateType")) {
                        viewHolder.locateType.setText("GPS:" + context.getString(detailInfo.isGpsAvailable() ? R.string.rpt_item_desc_valid : R.string.rpt_item_desc_invalid));
                        viewHolder.locateType.setVisibility(View.VISIBLE);
                    } else if (item.equals("speed")) {
                        viewHolder.speed.setText(context.getString(R.string.rpt_item_desc_speed) + ":" + FormatTools.getUnitString(detailInfo.getSpeed(), 0));
                        viewHolder.speed.setVisibility(View.VISIBLE);
                    } else if (item.equals("latLng")) {
                        viewHolder.address.setVisibility(View.VISIBLE);
                        if (detailInfo.isGpsAvailable()) addressTools.loadAddress(viewHolder.address, detailInfo.getLatitude(), detailInfo.getLongitude());
                        else addressTools.loadAddress(viewHolder.address, detailInfo.getGsmStationId());
                    } else if (item.equals("event")) {
                        String alarmInfo = detailInfo.getAlarminfo();
                        viewHolder.event.setText(context.getString(R.string.rpt_item_desc_event) + ":" + alarmInfo);
                        viewHolder.event.setVisibility(View.VISIBLE);
                        if (detailInfo.getExtinfo() != null && !detailInfo.getExtinfo().equals("null")) {
                            viewHolder.event.setText(context.getString(R.string.rpt_item_desc_event) + ":" + alarmInfo + "(" + detailInfo.getExtinfo() + ")");
                        }
                        viewHolder.event.setVisibility(View.VISIBLE);
                    } else if (item.equals("direction")) {
                        viewHolder.direction.setText(context.getString(R.string.rpt_item_desc_direction) + ":" + detailInfo.getDirection());
                        viewHolder.direction.setVisibility(View.VISIBLE);
                    } else if (item.equals("satelliteNumber")) {
                        viewHolder.satelliteNumber.setText(context.getString(R.string.rpt_item_desc_satellitenumber) + ":" + detailInfo.getSatellites());
                        viewHolder.satelliteNumber.setVisibility(View.VISIBLE);
                    } else if (item.equals("gsmSignal")) {
                        viewHolder.gsmSignal.setText(context.getString(R.string.rpt_item_desc_gsmsignal) + ":" + detailInfo.getGsmSignal());
                        viewHolder.gsmSignal.setVisibility(View.VISIBLE);
                    } else if (item.equals("journey")) {
                        viewHolder.journey.setText(context.getString(R.string.rpt_item_desc_journey) + ":" + FormatTools.getUnitString(detailInfo.getJourney() / 1000, 1));
                        viewHolder.journey.setVisibility(View.VISIBLE);
                    } else if (item.equals("runtime")) {
                        viewHolder.runtime.setText(context.getString(R.string.rpt_item_desc_runtime) + ":" + FormatTools.getUnitString(detailInfo.getRuntime(), 2));
                        viewHolder.runtime.setVisibility(View.VISIBLE);
                    }
                }
            }
        } else {
            convertView.setVisibility(View.GONE);
        }
        // The button needs all three tire families in the record. For example, a record with only
        // 07 and 08 keys leaves it hidden.
        if (hTire07 && hTire08 && hTire09) viewHolder.tvCheckTire.setVisibility(View.VISIBLE);
        else viewHolder.tvCheckTire.setVisibility(View.GONE);
        return convertView;
    }

    @Override
    public int getViewResouceId() {
        // Row layout for this adapter, and every view that getView looks up must exist in it.
        return R.layout.listview_item_report_history;
    }

    /**
     * Caches the row's view lookups, so findViewById runs only when a row view is first bound.
     */
    private class ViewHolder {
        TextView gpsTime;
        TextView timeDay;
        TextView timeYearAndMonth;
        TextView receivedTime;
        TextView speed;
        TextView gsmSignal;
        TextView satelliteNumber;
        TextView journey;//行程
        TextView direction;
        TextView locateType;
        TextView runtime;
        TextView address;
        TextView event;
        LinearLayout llExtend;//拓展字段
        TextView tvCheckTire;
    }
}
