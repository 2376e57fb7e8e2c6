/*
 * Renders FuelSensorInfo rows with the tracker, the tank size with an L suffix, the fuel type, the
 * current level, the alarm range, the last update time and a sensor-mode label. setMap supplies a
 * lookup map that turns fuel-type ids into names and refreshes the list. Ids that are not in the
 * map are shown raw. The mode label comes from a resource table indexed by the sensor id, and the
 * row's views are cached in a ViewHolder kept in the view's tag.
 */
package com.bratara.ms03_sdk.adapter.manage;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bratara.meisdk.common.DateTools;
import com.bratara.meisdk.model.FuelSensorInfo;
import com.bratara.ms03_sdk.R;

import java.util.HashMap;
import java.util.List;

public class ManageFuelSensorAdapter extends ManageBaseAdapter<FuelSensorInfo>{
    /**
     * Maps a fuel-type id to its display name. It is empty until setMap is called, so until then
     * every row falls back to the raw id.
     */
    private HashMap<String, String> map = new HashMap<>();
    /**
     * Mode labels in sensor-id order: id 1 maps to the first entry and id 5 to the last.
     */
    private final int[] FUELSENSOR_RES = {
            R.string.manage_fuel_sensor_fuelmode_ctype,
            R.string.manage_fuel_sensor_fuelmode_rtype,
            R.string.manage_fuel_sensor_fuelmode_vtype,
            R.string.manage_fuel_sensor_fuelmode_lls,
            R.string.manage_fuel_sensor_fuelmode_ult,
    };

    public ManageFuelSensorAdapter(Context context, List<FuelSensorInfo> source) {
        super(context, source);
    }

    @Override
    public int getViewResouceId() {
        return R.layout.listview_item_manage_fuel_sensor;
    }

    /**
     * Stores the given map reference and calls notifyDataSetChanged so the rows bind again with
     * the new names.
     */
    public void setMap(HashMap<String, String> map) {
        this.map = map;
        this.notifyDataSetChanged();
    }

    @Override
    public View getView(FuelSensorInfo data, View v, ViewGroup parent) {
        ViewHolder holder=null;
        if (v.getTag()==null){
            holder=new ViewHolder();

            holder.tvSensorName=(TextView) v.findViewById(R.id.tv_manage_fuel_sensor_name);
            holder.tvTrackerName=(TextView) v.findViewById(R.id.tv_manage_fuel_sensor_trackername);
            holder.tvTankSize=(TextView) v.findViewById(R.id.tv_manage_fuel_sensor_size);
            holder.tvFuelType=(TextView) v.findViewById(R.id.tv_fuel_type);
            holder.tvCurrentValuePercent=(TextView) v.findViewById(R.id.tv_manage_fuel_sensor_current_value);
            holder.tvValuePercentRange=(TextView) v.findViewById(R.id.tv_manage_fuel_sensor_range);
            holder.tvLastUpdate=(TextView) v.findViewById(R.id.tv_manage_fuel_sensor_last_updated);

            v.setTag(holder);
        }else{
            holder=(ViewHolder) v.getTag();
        }

        holder.tvLastUpdate.setText(DateTools.date2String(data.getLastUpdatedTime(), 2));
        // With low 10 and high 90, the text reads "<range label>:10%-->90%".
        holder.tvValuePercentRange.setText(context.getString(R.string.manage_desc_fuel_sensor_range)+":"+data.getLowAlarmPercent()+"%-->"+data.getHighAlarmPercent()+"%");
        // The literal string "null" from the model is shown as 0%. Any other value is shown as
        // given.
        String lastOil=data.getLastOil().equals("null")?"0%":data.getLastOil();
        holder.tvCurrentValuePercent.setText( context.getString(R.string.manage_desc_fuel_sensor_current) + ":" +lastOil);
        holder.tvTankSize.setText( data.getTankSize() + "L" );
        if(map.containsKey(data.getFuelTypeSssid())){
            holder.tvFuelType.setText(map.get(data.getFuelTypeSssid()));
        }else{
            holder.tvFuelType.setText( data.getFuelTypeSssid() );
        }

        // Sensor id 1 gives index 0. Ids of 0 or below, or above the table length of 5, leave the
        // name blank instead of indexing out of bounds.
        int index = data.getFuelSensorId()-1;
        if( index >= 0 && data.getFuelSensorId() <= FUELSENSOR_RES.length){
            holder.tvSensorName.setText(FUELSENSOR_RES[index]);
        }else{
            holder.tvSensorName.setText("");
        }
        holder.tvTrackerName.setText( data.getTrackerName());

        return v;
    }

    public class ViewHolder{
        TextView tvLastUpdate;
        TextView tvValuePercentRange;
        TextView tvCurrentValuePercent;
        TextView tvSensorName;
        TextView tvTrackerName;
        TextView tvFuelType;
        TextView tvTankSize;
    }
}
