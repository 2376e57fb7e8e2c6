/*
 * Binds each point of interest to a list row showing its name and an address looked up from its
 * coordinates, plus a switch that can be shown or hidden. The switch records whether the point is
 * shown on the map. That choice is stored as a set of text keys under "selected_show_poi" in the
 * "POI" shared settings: the switch handler writes it, and every bind reads it. showSwitchButton
 * toggles the switch's visibility for all rows.
 */
package com.bratara.ms03_sdk.adapter.manage;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bratara.meisdk.common.AsyncAddressTools;
import com.bratara.meisdk.common.SettingTools;
import com.bratara.meisdk.model.PoiInfo;
import com.bratara.ms03_sdk.R;
import com.bratara.ms03_sdk.app.MS03Application;
import com.bratara.ms03_sdk.ui.widget.SwitchButton;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PoiAdapter extends ManageBaseAdapter<PoiInfo> {
    private boolean editShowOnMap;
    /**
     * Replaced in the constructor by the current user's map of points of interest, keyed by POI
     * id.
     */
    private Map<Integer, PoiInfo> poiInfoMap;
    private SettingTools settingTools;
    private AsyncAddressTools asyncAddressTools;

    public PoiAdapter(Context context, List<PoiInfo> items) {
        super(context, items);
        this.editShowOnMap = false;
        this.poiInfoMap = new HashMap<>();
        this.settingTools = new SettingTools(context);
        // The empty map created above is replaced by the current user's map. That map must be
        // non-null, because getView calls containsKey on it.
        this.poiInfoMap = MS03Application.getInstance().getCurrentUserInfo().getMyPoiInfoList();
        this.asyncAddressTools = new AsyncAddressTools(context);
    }

    /**
     * Shows or hides the map switch on every row and redraws the list.
     */
    public void showSwitchButton(boolean edit) {
        editShowOnMap = edit;
        notifyDataSetChanged();
    }

    @Override
    public int getViewResouceId() {
        return R.layout.listview_item_poi;
    }

    @Override
    public View getView(PoiInfo info, View convertView, ViewGroup parent) {
        if (poiInfoMap.containsKey(info.getPoiId()))
            info.setShow(poiInfoMap.get(info.getPoiId()).isShow());
        PoiAdapter.ViewHolder holder;
        if (convertView.getTag() == null) {
            holder = new ViewHolder();
            holder.poiAddress = (TextView) convertView.findViewById(R.id.tv_poi_address);
            holder.poiName = (TextView) convertView.findViewById(R.id.tv_poi_name);
            holder.sbShowOnMap = (SwitchButton) convertView.findViewById(R.id.sb_show_on_map);
            holder.sbShowOnMap.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SwitchButton sb = (SwitchButton) view;
                    PoiInfo poiInfo = (PoiInfo) sb.getTag();
                    poiInfo.setShow(sb.isChecked());
                    Set<String> setSelectedShowBloodPoiKeys = settingTools.getSetShared("selected_show_poi", "POI");
                    // The key joins id, name, latitude and longitude with commas, such as
                    // "7,Home,22.5,114.0". If any of these changes, the stored key no longer
                    // matches and the point reads as not shown.
                    String key = poiInfo.getPoiId() + "," + poiInfo.getName() + "," + poiInfo.getLatitude() + "," + poiInfo.getLongitude();
                    // Checking adds the key. Unchecking removes it only if it is present. The
                    // whole set is then written back under the same name and group.
                    if (poiInfo.isShow() == true)
                        setSelectedShowBloodPoiKeys.add(key);
                    else if (setSelectedShowBloodPoiKeys.contains(key))
                        setSelectedShowBloodPoiKeys.remove(key);
                    settingTools.setSetShared("selected_show_poi", setSelectedShowBloodPoiKeys, "POI");
                }
            });
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Set<String> setSelectedShowBloodPoiKeys = settingTools.getSetShared("selected_show_poi", "POI");
        // This is the same key format the click handler stores, so a bind sees exactly the choices
        // made with the switch.
        String key = info.getPoiId() + "," + info.getName() + "," + info.getLatitude() + "," + info.getLongitude();
        holder.poiName.setText(info.getName());
        holder.sbShowOnMap.setVisibility(editShowOnMap ? View.VISIBLE : View.GONE);
        info.setShow(setSelectedShowBloodPoiKeys.contains(key));
        holder.sbShowOnMap.setChecked(info.isShow());
        holder.sbShowOnMap.setTag(info);
        // The address is loaded asynchronously for the address text view. On success the loaded
        // address is stored as that view's tag.
        asyncAddressTools.loadAddress(holder.poiAddress, info.getLatitude(), info.getLongitude(), new AsyncAddressTools.AddressListener() {
            @Override
            public void loadAddressSucceed(TextView tvAddress, String address) {
                tvAddress.setTag(address);
            }

            @Override
            public void loadAddressFailed() {

            }
        });
        return null;
    }

    class ViewHolder {
        TextView poiName;
        TextView poiAddress;
        SwitchButton sbShowOnMap;
    }
}
