/*
 * Binds each GeofenceRelationShipInfo to a row. The row shows the fence name, the shape icon, the
 * tracker name, the creation time, whether the device has accepted the fence, and which enter and
 * exit alarms are enabled. The alarm options are decoded from bit flags in the fourth property
 * value and joined into one comma-separated string. The views are found once and kept in a
 * ViewHolder stored in the row's tag.
 */
package com.bratara.ms03_sdk.adapter.manage;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratara.meisdk.common.DateTools;
import com.bratara.meisdk.common.SystemTools;
import com.bratara.meisdk.model.GeofenceRelationShipInfo;
import com.bratara.ms03_sdk.R;

import java.util.List;

public class ManageGeofenceBindAdapter extends ManageBaseAdapter<GeofenceRelationShipInfo> implements View.OnClickListener{


    public ManageGeofenceBindAdapter(Context context, List<GeofenceRelationShipInfo> source) {
        super(context, source);
    }

    @Override
    public int getViewResouceId() {
        return R.layout.listview_item_manage_geofence_bind;
    }

    @Override
    public View getView(GeofenceRelationShipInfo data, View v, ViewGroup parent) {
        ViewHolder holder=null;
        if (v.getTag()==null){
            holder=new ViewHolder();
            holder.tvGeofenceName=(TextView)v.findViewById(R.id.tv_manage_geofence_bind_name);
            holder.tvBindCreatetime=(TextView)v.findViewById(R.id.tv_manage_geofence_bind_createtime);
            holder.ivGeofenceType=(ImageView)v.findViewById(R.id.iv_manage_geofence_bind_type);
            holder.tvCommandStatus=(TextView)v.findViewById(R.id.tv_manage_geofence_bind_status);
            holder.cbInAlarm=(CheckBox)v.findViewById(R.id.cb_manage_geofence_bind_in_alarm);
            holder.cbOutAlarm=(CheckBox)v.findViewById(R.id.cb_manage_geofence_bind_out_alarm);
            holder.tvOption=(TextView)v.findViewById(R.id.tv_alarm_option);
            holder.tvDeviceName=(TextView)v.findViewById(R.id.tv_device_name);
            v.setTag(holder);
        }else{
            holder=(ViewHolder)v.getTag();
        }

        //获取状态值
        Integer[] propertyData=data.getPropertyData();
        // An array shorter than four elements counts as value 0. This clears every alarm option
        // and avoids an out-of-bounds read.
        int  propertyValue = propertyData.length < 4 ? 0 : propertyData[3].intValue();

        // Each entry pairs a bit position with its label: bit 3 (value 8) means enter and bit 5
        // (value 32) means exit.
        String[][] alarmType=new String[][]{
                {"3",this.context.getString(R.string.command_params_geofence_enter)},
                {"5",this.context.getString(R.string.command_params_geofence_exit)}
        };
        String alarmString="";

        //按位读出进出围栏报警选项
        for (int i = 0; i < alarmType.length; i++) {
            // This is 2 raised to the bit position, for example 2^5 = 32.0, cast to int before
            // masking. With propertyValue 40 (8 + 32) both bits are set and the text becomes
            // "<enter>,<exit>". With 8 only the enter label shows, and with 0 the text is an empty
            // string.
            double command = Math.pow( 2, Integer.parseInt(alarmType[i][0]));
            if (((int) command & propertyValue) > 0)
            {
                // The first matching label is taken alone and later ones are prefixed with a
                // comma, so no leading separator appears.
                if(alarmString.equals("")){
                    alarmString=alarmType[i][1];
                }
                else{
                    alarmString+=","+alarmType[i][1];
                }
            }
        }

        holder. tvOption.setText(alarmString);
        holder.tvBindCreatetime.setText( DateTools.date2String(data.getCreateTime(), 2));
        holder.tvGeofenceName.setText( data.getVertexName());

        // The status text depends only on isDeviceAccepted: the set label when true, the unset
        // label otherwise.
        if (data.isDeviceAccepted()){
            holder.tvCommandStatus.setText(this.context.getString(R.string.command_params_geofence_set));
        }else{
            holder.tvCommandStatus.setText(this.context.getString(R.string.command_params_geofence_unset));
        }

        //圆形围栏
        if(data.getVertexType()==0){
            // A fresh bitmap is decoded for the shape icon on each bind.
            holder.ivGeofenceType.setImageDrawable(new BitmapDrawable(SystemTools.decodeResource(v.getResources(), R.drawable.fence_circle)));
        //多边形围栏
        } else if(data.getVertexType()==2) {
            holder.ivGeofenceType.setImageDrawable(new BitmapDrawable(SystemTools.decodeResource(v.getResources(), R.drawable.fence_polygonal)));
        }
        holder.tvDeviceName.setText( data.getTrackerName());

        return v;
    }


    class ViewHolder {
        TextView tvGeofenceName;
        ImageView ivGeofenceType;
        TextView tvBindCreatetime;
        TextView tvCommandStatus;
        CheckBox cbInAlarm;
        CheckBox cbOutAlarm;
        TextView tvOption;
        TextView tvDeviceName;
        RelativeLayout  rlGeofence;
    }

    @Override
    public void onClick(View v) {

    }
}
