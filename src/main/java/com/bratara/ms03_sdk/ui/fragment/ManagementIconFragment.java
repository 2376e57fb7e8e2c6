/*
 * Supplies the management screen's icon ids and, in setOnClick, opens a management activity for
 * each id. Eleven ids are always listed. Four more are appended in a fixed order when the matching
 * metadata switches read through SystemTools are true. The base class's filtering still decides
 * which ids appear for the current user.
 */
package com.bratara.ms03_sdk.ui.fragment;

import android.view.View;

import com.bratara.meisdk.common.SystemTools;
import com.bratara.ms03_sdk.ui.activity.manage.ManageAccountActivity;
import com.bratara.ms03_sdk.ui.activity.manage.ManageAddAlarmContactActivity;
import com.bratara.ms03_sdk.ui.activity.manage.ManageCommandActivity;
import com.bratara.ms03_sdk.ui.activity.manage.ManageDefineActivity;
import com.bratara.ms03_sdk.ui.activity.manage.ManageDriverActivity;
import com.bratara.ms03_sdk.ui.activity.manage.ManageFuelSensorActvity;
import com.bratara.ms03_sdk.ui.activity.manage.ManageGeofenceActivity;
import com.bratara.ms03_sdk.ui.activity.manage.ManageGeofenceBindActivity;
import com.bratara.ms03_sdk.ui.activity.manage.ManageMDVRListActivity;
import com.bratara.ms03_sdk.ui.activity.manage.ManageMacAddressActivity;
import com.bratara.ms03_sdk.ui.activity.manage.ManageOTAActivity;
import com.bratara.ms03_sdk.ui.activity.manage.ManageRFIDActivity;
import com.bratara.ms03_sdk.ui.activity.manage.ManageTemperatureActivity;
import com.bratara.ms03_sdk.ui.activity.manage.ManageTirePressureSettingActivity;
import com.bratara.ms03_sdk.ui.activity.manage.ManageVehicleActivity;
import com.bratara.ms03_sdk.ui.activity.manage.ManageWiFifenceActivity;

import java.util.ArrayList;
import java.util.List;

public class ManagementIconFragment extends IconFragment {

    @Override
    public int[] getTemplateIdAddry() {
        // This order is the grid order, filled row by row, four to a row.
        List<Integer> list = new ArrayList<Integer>() {{
            add(65632);
            add(65634);
            add(65635);
            add(65636);
            add(65637);

            add(65639);
            add(65640);
            add(65643);
            add(65641);
            add(65642);
            add(65644);
        }};
        // A switch only adds an id to the candidate list; it does not force the icon to show.
        boolean tire = SystemTools.getMetadataBool(getActivity(), "function_switch_tire");
        boolean mac = SystemTools.getMetadataBool(getActivity(), "function_switch_mac_address");
        boolean mdvr = SystemTools.getMetadataBool(getActivity(), "function_switch_mdvr");
        boolean wifi = SystemTools.getMetadataBool(getActivity(), "function_switch_wifi");

        if(wifi)
            list.add(65735);

        if (tire) {
            list.add(65731);
        }
        // This id is in the base class's hs set, so with the switch on it is still left out when
        // the user's template map lacks it.
        if (mac) {
            list.add(65736);
        }
        // This id is in hsEnable, so it appears only when the user's template for it has value 1.
        if (mdvr) {
            list.add(65755);
        }

        // Unboxes the list into the int array that drawIcon iterates.
        int size = list.size();
        int[] arr = new int[size];
        for (int i = 0; i < size; i++) {
            arr[i] = list.get(i);
        }
        return arr;
    }



    /**
     * Four columns, used by the base class both for anchoring and for spacing.
     */
    @Override
    public int getItemCountOnRow() {
        return 4;
    }

    /**
     * An id with no case here does nothing.
     */
    @Override
    public void setOnClick(int templateId, View v) {
        switch (templateId) {
            case 65634:
                startActivity(ManageCommandActivity.class);
                break;
            case 65636:
                startActivity(ManageGeofenceActivity.class);
                break;
            case 65632:
                startActivity(ManageAccountActivity.class);
                break;
            case 65639:
                startActivity(ManageTemperatureActivity.class);
                break;
            case 65731:
                startActivity(ManageTirePressureSettingActivity.class);
                break;

            case 65635:
                startActivity(ManageRFIDActivity.class);
                break;
            case 65641:
                startActivity(ManageDriverActivity.class);
                break;
            case 65642:
                startActivity(ManageVehicleActivity.class);
                break;
            case 65640:
                startActivity(ManageFuelSensorActvity.class);
                break;
            case 65643:
                startActivity(ManageDefineActivity.class);
                break;
            case 65736:
                startActivity(ManageMacAddressActivity.class);
                break;
            case 65755:
                startActivity(ManageMDVRListActivity.class);
                break;
            case 65735:
                startActivity(ManageWiFifenceActivity.class);
                break;
            case 65644:
                startActivity(ManageOTAActivity.class);
                break;
            case 65637:
                startActivity(ManageGeofenceBindActivity.class);
                break;
            case 65645:
                startActivity(ManageAddAlarmContactActivity.class);
                break;
        }
    }
}
