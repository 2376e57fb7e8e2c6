/*
 * Renders alarm report rows from AlarmInfo items: the event text with its extra info, speed, date
 * parts, GPS validity, and an address either taken from the item or looked up. SOS-button alarms
 * also get a static map image built for Google or Baidu, depending on the map type setting. Type
 * 87 alarms get a check link that opens TireDetailActivity, and type 114 alarms whose extended
 * info names a .jpg reveal an evidence label. Visibility of the optional views is reset on every
 * bind, so recycled rows do not keep another alarm's state.
 */
package com.bratara.ms03_sdk.adapter.report;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.bratara.meisdk.common.AsyncAddressTools;
import com.bratara.meisdk.common.AsyncImageLoaderTools;
import com.bratara.meisdk.common.DateTools;
import com.bratara.meisdk.common.FormatTools;
import com.bratara.meisdk.common.SystemTools;
import com.bratara.meisdk.map.Tools.GpsReviseTools;
import com.bratara.meisdk.model.AlarmInfo;
import com.bratara.meisdk.model.Enum.EnumAlarm;
import com.bratara.meisdk.model.LatLngInfo;
import com.bratara.ms03_sdk.R;
import com.bratara.ms03_sdk.tools.AddressTools;
import com.bratara.ms03_sdk.ui.activity.manage.TireDetailActivity;

import java.util.List;

public class ReportEventAdapter extends ReportBaseAdapter {
    /**
     * One image loader and one coordinate converter serve every row of this adapter.
     */
    private AsyncImageLoaderTools imageLoaderTools=new AsyncImageLoaderTools();
    private GpsReviseTools gpsReviseTools=new GpsReviseTools();
    public ReportEventAdapter(Context context, List<AlarmInfo> am) {
        super(context, am);
    }
    @Override
    public int getViewResouceId() {
        return R.layout.listview_item_report_event;
    }
    @Override
    public View getView(int i, View convertView, ViewGroup parent, AddressTools asyncAddressTools, List dataList) {
        ViewHolder viewHolder;
        AlarmInfo item=(AlarmInfo) dataList.get(i);
        if (convertView.getTag() == null) {
            viewHolder = new ViewHolder();
            viewHolder.gpsTime = (TextView) convertView.findViewById(R.id.item_reportevent_tv_time);
            viewHolder.timeDay = (TextView) convertView.findViewById(R.id.tv_day);
            viewHolder.timeYearAndMonth = (TextView) convertView.findViewById(R.id.tv_date);
            viewHolder.eventId = (TextView) convertView.findViewById(R.id.item_reportevent_tv_event);
            viewHolder.speed = (TextView) convertView.findViewById(R.id.item_reportevent_tv_speed);
            viewHolder.address = (TextView) convertView.findViewById(R.id.item_reportevent_tv_address);
            viewHolder.locateType = (TextView) convertView.findViewById(R.id.item_reportevent_tv_locattype);
            viewHolder.sosMap = (ImageView) convertView.findViewById(R.id.iv_map_sos);
            viewHolder.extend = (TextView) convertView.findViewById(R.id.item_reportevent_tv_extend);
            viewHolder.tvCheck = (TextView) convertView.findViewById(R.id.tv_check_tire);
            viewHolder.tvEvidence = (TextView) convertView.findViewById(R.id.tv_check_evidence);
            // The listener is attached once per new row and reads the alarm from the link's tag.
            // That tag is refreshed on every bind, so a reused row opens the alarm it currently
            // shows.
            viewHolder.tvCheck.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    AlarmInfo alarm = (AlarmInfo) v.getTag();
                    Intent intent  = new Intent(context,TireDetailActivity.class);
                    intent.putExtra("type","alarm");
                    // AlarmInfo must be Serializable or Parcelable for putExtra to accept it;
                    // TireDetailActivity receives it under "detailAlarmInfo", with "type" set to
                    // "alarm".
                    intent.putExtra("detailAlarmInfo",alarm);
                    context.startActivity(intent);
                }
            });


            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }


        viewHolder.tvCheck.setTag(item);
        viewHolder.gpsTime.setText(DateTools.date2String(item.getGpsTime(), 1));
        viewHolder.eventId.setText(item.getAlarminfo());

        // Extra info counts only when it is non-null, non-empty and not the literal text "null".
        // It is then wrapped in parentheses after the alarm text, so "Overspeed" and "120" give
        // "Overspeed(120)", or it is shown alone when the alarm text is null.
        if(item.getExtinfo()!=null && !item.getExtinfo().isEmpty() && !item.getExtinfo().equals("null")){
            if (item.getAlarminfo()!=null){
                viewHolder.eventId.setText(item.getAlarminfo() + "(" + item.getExtinfo() + ")");
            }
            else {
                viewHolder.eventId.setText(item.getExtinfo());
            }
        }

        // Hidden first so recycled rows reset. indexOf > 0 requires ".jpg" to appear after at
        // least one character, so a value starting with ".jpg" does not count.
        viewHolder.tvEvidence.setVisibility(View.GONE);
        if (item.getAlarmType() == 114 && item.getExtendAlarmInfo() != null){
            if (item.getExtendAlarmInfo().indexOf(".jpg") > 0){

                viewHolder.tvEvidence.setVisibility(View.VISIBLE);
            }
        }

        viewHolder.speed.setText(FormatTools.getUnitString(item.getSpeed(), 0));
        viewHolder.timeDay.setText(item.getGpsTime().getDate() + "");
        viewHolder.timeYearAndMonth.setText(DateTools.date2String(item.getGpsTime(), -10));

        viewHolder.locateType.setText( "GPS:" + context.getString(item.isGpsValid() ? R.string.rpt_item_desc_valid : R.string.rpt_item_desc_invalid));
        LatLngInfo latlng = new LatLngInfo(item.getLatitude(), item.getLongitude());
        // The map image size is 260 by 180 dp, converted to pixels for this device.
        int w = SystemTools.dip2px(context, 260);
        int h = SystemTools.dip2px(context, 180);

        if (item.getAlarmType() == EnumAlarm.SOSButton_Pressed_Input1_Active.getValue()) {
            String mapUrl;
            // Map type 1 selects Google, whose markers take latitude,longitude; any other type
            // uses Baidu, which takes longitude,latitude. The point is first converted into each
            // provider's coordinates, and the same string serves as both center and marker.
            if (SystemTools.getMapType(convertView.getContext()) == 1) {

                LatLng googleLatLng= gpsReviseTools.gps2Google(latlng);
                String markers = googleLatLng.latitude + "," + googleLatLng.longitude;
                mapUrl = "http://ditu.google.cn/maps/api/staticmap?center=%s&zoom=16&size=%sx%s&maptype=roadmap&markers=color:blue|label:1|%s&sensor=false";
                mapUrl = String.format(mapUrl, markers, w, h, markers);

            } else {

                com.baidu.mapapi.model.LatLng baiduLatLng= gpsReviseTools.gps2Baidu(latlng);
                String markers = baiduLatLng.longitude + "," + baiduLatLng.latitude;
                mapUrl = "http://api.map.baidu.com/staticimage?center=%s&width=%s&height=%s&zoom=18&markers=%s";
                mapUrl = String.format(mapUrl, markers, w, h, markers);
            }
            viewHolder.sosMap.setVisibility(View.VISIBLE);
            imageLoaderTools.displayImage(viewHolder.sosMap, mapUrl);
        } else {
            viewHolder.sosMap.setVisibility(View.GONE);
        }


        viewHolder.extend.setText(item.getExtinfo());

        // The tire check link and the extend text are both shown only for alarm type 87. Extend is
        // hidden again when extinfo is null or "null", but an empty string still leaves it
        // visible.
        viewHolder.tvCheck.setVisibility(item.getAlarmType()==87? View.VISIBLE:View.GONE);
        viewHolder.extend.setVisibility(item.getAlarmType() != 87 ? View.GONE:View.VISIBLE);

        if(item.getExtinfo()==null || item.getExtinfo().equals("null")){
            viewHolder.extend.setVisibility(View.GONE);
        }

        // A stored location is used as is. Otherwise the field is cleared and the address is
        // looked up by coordinates when GPS is valid, or by GSM station id when it is not.
        if (item.getLocation() != null && !item.getLocation().isEmpty()) {
            viewHolder.address.setText(item.getLocation());
        } else {
            viewHolder.address.setText("");
            if (item.isGpsValid()) {
                asyncAddressTools.loadAddress(viewHolder.address, latlng.getLatitude(), latlng.getLongitude(), new AsyncAddressTools.AddressListener() {
                    @Override
                    public void loadAddressSucceed(TextView fatherAddress, String addressDesc) {

                        fatherAddress.setText(addressDesc);
                    }

                    @Override
                    public void loadAddressFailed() {

                    }
                });
            } else {

                asyncAddressTools.loadAddress(viewHolder.address, item.getGsmStationId());
            }
        }

        return convertView;
    }

    private class ViewHolder {
        TextView gpsTime;
        TextView timeDay;
        TextView timeYearAndMonth;
        TextView eventId;
        TextView speed;
        TextView address;
        TextView locateType;
        TextView extend;
        ImageView sosMap;
        TextView tvCheck;
        TextView tvEvidence;
    }
}
