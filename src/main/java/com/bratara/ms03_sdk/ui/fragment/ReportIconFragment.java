/*
 * Supplies the report screen's icon ids and, in setOnClick, maps each id to its report activity.
 * Twenty ids are always listed. Integer metadata switches read through SystemTools add more ids
 * when above zero, and a stored server code adds two when it equals "127". One optional id is
 * inserted in the middle of the base list and the rest are appended. The base class's hs and
 * hsEnable sets still filter the result for each user.
 */
package com.bratara.ms03_sdk.ui.fragment;

import android.view.View;

import com.bratara.meisdk.common.SettingTools;
import com.bratara.meisdk.common.SystemTools;
import com.bratara.ms03_sdk.ui.activity.manage.MaintenanceActivity;
import com.bratara.ms03_sdk.ui.activity.report.DrvingRiskAssessmentActivity;
import com.bratara.ms03_sdk.ui.activity.report.DrvingRiskProfileActivity;
import com.bratara.ms03_sdk.ui.activity.report.ReportBoardActivity;
import com.bratara.ms03_sdk.ui.activity.report.ReportDriverIOActivity;
import com.bratara.ms03_sdk.ui.activity.report.ReportEventActivity;
import com.bratara.ms03_sdk.ui.activity.report.ReportEventStatisticActivity;
import com.bratara.ms03_sdk.ui.activity.report.ReportFatigueDjActivity;
import com.bratara.ms03_sdk.ui.activity.report.ReportFatigueODOActivity;
import com.bratara.ms03_sdk.ui.activity.report.ReportFatigueTripActivity;
import com.bratara.ms03_sdk.ui.activity.report.ReportFuelConsumptionActivity;
import com.bratara.ms03_sdk.ui.activity.report.ReportHistoryActivity;
import com.bratara.ms03_sdk.ui.activity.report.ReportHistoryTripActivity;
import com.bratara.ms03_sdk.ui.activity.report.ReportIOActivity;
import com.bratara.ms03_sdk.ui.activity.report.ReportIdlingActivity;
import com.bratara.ms03_sdk.ui.activity.report.ReportJourneyActivity;
import com.bratara.ms03_sdk.ui.activity.report.ReportMaintenanceActivity;
import com.bratara.ms03_sdk.ui.activity.report.ReportOdoActivity;
import com.bratara.ms03_sdk.ui.activity.report.ReportOverSpeedHoldingActivity;
import com.bratara.ms03_sdk.ui.activity.report.ReportParkingActivity;
import com.bratara.ms03_sdk.ui.activity.report.ReportPictureActivity;
import com.bratara.ms03_sdk.ui.activity.report.ReportRecordActivity;
import com.bratara.ms03_sdk.ui.activity.report.ReportSensorAverageActivity;
import com.bratara.ms03_sdk.ui.activity.report.ReportSensorPlusActivitiy;
import com.bratara.ms03_sdk.ui.activity.report.ReportSpeedLineActivity;
import com.bratara.ms03_sdk.ui.activity.report.ReportSpeedPieActivity;
import com.bratara.ms03_sdk.ui.activity.report.ReportTireLineChartActivity;
import com.bratara.ms03_sdk.ui.activity.report.ReportTripSummaryActivity;
import com.bratara.ms03_sdk.ui.activity.report.ReportUserStatisticsActivity;
import com.bratara.ms03_sdk.ui.activity.report.ReportVPCActivity;

import java.util.ArrayList;
import java.util.List;

public class ReportIconFragment extends IconFragment {
    /**
     * Four columns per row.
     */
    @Override
    public int getItemCountOnRow() {
        return 4;
    }


    @Override
    public int[] getTemplateIdAddry() {
        // Two entries here get special handling in the base class: 65865 shows only when the
        // user's template value is 1, and 65872 is left out when the user's template map lacks it.
        List<Integer> list = new ArrayList<Integer>() {{
            add(65792);
            add(65793);
            add(65812);
            add(65794);
            add(65795);
            add(65796);
            add(65797);
            add(65798);
            add(65799);
            add(65800);
            add(65801);
            add(65802);
            add(65804);
            add(65805);
            add(65806);
            add(65808);
            add(65810);
            add(65809);
            add(65865);
            add(65872);

        }};

        // A switch counts as on only when its value is above zero.
        int function_switch_mobileye = SystemTools.getMetaDataInt(getActivity(), "function_switch_mobileye");
        int function_switch_distar = SystemTools.getMetaDataInt(getActivity(), "function_switch_distar");
        int function_switch_maintenance = SystemTools.getMetaDataInt(getActivity(), "function_switch_maintenance");
        int function_switch_fuelconsumption = SystemTools.getMetaDataInt(getActivity(), "function_switch_fuelconsumption");
        int function_switch_dangerous_driving = SystemTools.getMetaDataInt(getActivity(), "function_switch_dangerous_driving");
        // The server code comes from stored settings and only gates the two ids added near the
        // end.
        String serverCode = new SettingTools(getActivity()).getStringSharedWithDefault("server_code", "");

        if (function_switch_fuelconsumption > 0) {
            // This runs before any append, so the midpoint is always that of the 20 base ids:
            // index 20 / 2 = 10, which places the id after 65800 and before 65801. The id is in
            // hs, so it is left out when the user's map lacks it.
            list.add(list.size() / 2, 65858);
        }

        // These three ids are appended together in this order, and setOnClick maps them to the
        // three fatigue report screens.
        if (function_switch_dangerous_driving > 0) {
            list.add(66054);
            list.add(66053);
            list.add(66055);
        }

        // Both ids are in the base class's hs set, so even when switched on they are left out for
        // a user whose template map lacks them.
        if (function_switch_mobileye > 0) {
            list.add(65849);
            list.add(65856);
        }
        if (function_switch_distar > 0) {
            list.add(65844);
        }
        if (function_switch_maintenance > 0) {
            // Also in hs, so it is likewise left out when the user's map lacks it.
            list.add(65857);
        }

        // The code is compared as a string; any other value adds neither id.
        if (serverCode.equals("127")) {
            list.add(65841);
            list.add(65840);
        }

        // Same unboxing into the int array that drawIcon iterates.
        int size = list.size();
        int[] arr = new int[size];
        for (int i = 0; i < size; i++) {
            arr[i] = list.get(i);
        }

        return arr;
    }

    /**
     * Each case opens one report screen; an id with no case is ignored.
     */
    @Override
    public void setOnClick(int templateId, View v) {
        switch (templateId) {
            case 65792:
                startActivity(ReportEventActivity.class);
                break;
            case 65793:
                startActivity(ReportEventStatisticActivity.class);
                break;
            case 65794:
                startActivity(ReportHistoryActivity.class);
                break;
            case 65795:
                startActivity(ReportSpeedLineActivity.class);
                break;
            case 65796:
                startActivity(ReportSpeedPieActivity.class);
                break;
            case 65797:
                startActivity(ReportParkingActivity.class);
                break;
            case 65798:
                startActivity(ReportJourneyActivity.class);
                break;
            case 65799:
                startActivity(ReportOdoActivity.class);
                break;
            case 65800:
                startActivity(ReportSensorPlusActivitiy.class);
                break;
            case 65801:
                startActivity(ReportSensorAverageActivity.class);
                break;
            case 65802:
                startActivity(ReportIOActivity.class);
                break;

            case 65804:
                startActivity(ReportPictureActivity.class);
                break;

            case 65810:
                startActivity(ReportMaintenanceActivity.class);
                break;
            case 65811:
                startActivity(ReportMaintenanceActivity.class);
                break;
            case 65812:
                startActivity(ReportHistoryTripActivity.class);
                break;

            case 65809:
                startActivity(ReportUserStatisticsActivity.class);
                break;
            case 65806:
                startActivity(ReportDriverIOActivity.class);
                break;
            case 65808:
                startActivity(ReportRecordActivity.class);
                break;
            case 65805:
                startActivity(ReportBoardActivity.class);
                break;
            //疲劳驾驶
            case 66053:
                startActivity(ReportFatigueTripActivity.class);
                break;

            case 66054:
                startActivity(ReportFatigueDjActivity.class);
                break;

            case 66055:
                startActivity(ReportFatigueODOActivity.class);
                break;

            case 65858:
                startActivity(ReportFuelConsumptionActivity.class);
                break;

            case 65849:
                startActivity(DrvingRiskProfileActivity.class);
                break;

            case 65856:
                startActivity(DrvingRiskAssessmentActivity.class);
                break;
            case 65844:
                startActivity(ReportOverSpeedHoldingActivity.class);
                break;
            case 65857: //维护保养
                startActivity(MaintenanceActivity.class);
                break;

            case 65865:
                startActivity(ReportVPCActivity.class);
                break;

            case 65841: //行车小结
                startActivity(ReportTripSummaryActivity.class);
                break;

            case 65840: //怠速
                startActivity(ReportIdlingActivity.class);
                break;

            case 65872: //胎压
                startActivity(ReportTireLineChartActivity.class);
                break;
        }

    }
}
