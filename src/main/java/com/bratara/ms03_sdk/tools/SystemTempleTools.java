/*
 * Defines integer keys for the platform's template switches: show, hide, enable and default
 * options for the main menu, search, reports, admin, system settings and the tracker list.
 * getMenuInfoById turns a subset of those keys into a MenuInfo with a label string and an icon.
 * getSystemTemplateLayout uses that MenuInfo to build one clickable row for a SystemTemplate,
 * placing the icon by a direction constant. Clicks on the row go to the SystemPlateButtonListener
 * passed to the constructor, and an optional checkbox keeps the checked flag of the MenuInfo
 * stored as the row's tag. isOdo separately checks the current user's template map held by the
 * application singleton.
 */
package com.bratara.ms03_sdk.tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratara.meisdk.common.SystemTools;
import com.bratara.meisdk.model.MenuInfo;
import com.bratara.meisdk.model.SystemTemplate;
import com.bratara.ms03_sdk.R;
import com.bratara.ms03_sdk.app.MS03Application;

import java.util.Map;

public class SystemTempleTools {


    /**
     * Search center keys, 0x10050 to 0x10052; getMenuInfoById has an entry for each of these
     * three.
     */
    public static final int SearchCenterShow_HideSearchLongiLati = 0x10050;
    public static final int SearchCenterShow_HideSearchRouter = 0x10051;
    public static final int SearchCenterShow_HideSearchPOI = 0x10052;


    /**
     * Main screen keys in the 0x10000 block. The first four are the navigation entries that
     * getSystemTemplateLayout draws at full icon size; the other icons are shrunk.
     */
    public static final int MainShow_HideReportCenter = 0x10000;
    public static final int MainShow_HideAdminCenter = 0x10001;
    public static final int MainShow_HideSearchCenter = 0x10002;
    public static final int MainShow_HideSystemSetting = 0x10003;
    public static final int MainShow_ShowCustomerMenu = 0x10004;
    public static final int MainShow_HideFloatMessagePanel = 0x10005;
    public static final int MainShow_HideExitSystem = 0x10006;
    public static final int MainShow_HideDistanceTool = 0x10010;
    public static final int MainShow_HideAreaTool = 0x10011;
    public static final int MainShow_HideRectangleSearchTracker = 0x10012;




    /**
     * System settings keys for the map selector, alarm voice and default map type. They have no
     * case in getMenuInfoById, so they fall back to its default label and icon.
     */
    public static final int SystemShow_HideMapSelector = 0x10071;
    public static final int SystemShow_HideAlarmVoice =0x10073;
    public static final int SystemShow_DisableAlarmVoice=0x10074;
    public static final int SystemShow_DefaultMapType = 0x10072;


    /**
     * Admin center keys, 0x10060 to 0x1006E, plus the later 0x100C3, 0x100C7, 0x100C8 and 0x100DA
     * entries below. Most of them have a menu entry in getMenuInfoById.
     */
    public static final int AdminShow_HideAccountAdmin = 0x10060;
    public static final int AdminShow_HideBatchPEOnline = 0x10061;
    public static final int AdminShow_HideBatchCommand = 0x10062;
    public static final int AdminShow_HideRFIDAdmin= 0x10063;
    public static final int AdminShow_HideTrackerPolygonGeoFence =0x10064;
    public static final int AdminShow_HideTrackerPolygonGeoFenceBind =0x10065;
    public static final int AdminShow_HideLEDSettings =0x10066;
    public static final int AdminShow_HideTempSensorSettings =0x10067;
    public static final int AdminShow_HideFuelSensorSettings =0x10068;
    public static final int AdminShow_HideDriverSettings =0x10069;
    public static final int AdminShow_HideCarSettings =0x1006A;
    public static final int AdminShow_HideCustom =0x1006B;
    public static final int AdminShow_HideOnlineUpgrade =0x1006C;
    public static final int AdminShow_HideAlarmDefine =0x1006D;
    public static final int AdminShow_HideContactSettings =0x1006E;

    public static final int AdminShow_HideTrackerPolygonWIFIFence = 0x100C7;
    public static final int AdminShow_HideTirePressure = 0x100C3;

    public static final int AdminShow_ENABLEMACAddress = 0x100C8;

    public static final int AdminShow_enableMdvrParamSettings = 0x100DA;


    /**
     * Shares the 0x100D_ range with the MDVR parameter key above. getMenuInfoById maps it to the
     * MDVR title and icon.
     */
    public static final int AdminFunction_EnableMDVR= 0x100DB;

    /**
     * Report keys from 0x1010E to 0x10113, listed in descending order. getMenuInfoById gives each
     * of them a menu entry.
     */
    public static final int ReportsShow_HideTransferReport=0x10113;
    public static final int ReportsShow_HideMaintenanceReport=0x10112;
    public static final int ReportsShow_HideStatisticalReport=0x10111;
    public static final int ReportsShow_HideUserSystemLogReport=0x10110;
    public static final int ReportsShow_HideRouteAlarmReport=0x1010F;
    public static final int ReportsShow_HideDriverRFIDIOChangeReport=0x1010E;

    /**
     * Keys whose names start with NoneHide, in the 0x10139 to 0x10142 range. Each has its own
     * label in getMenuInfoById, except the all-tracker maintenance key, which reuses the
     * maintenance report label and icon.
     */
    public static final int ReportsShow_NoneHideFuelConsumption=0x10142;
    public static final int ReportsShow_NoneHideMaintenanceReportForAllTracker=0x10141;
    public static final int ReportsShow_NoneHideDriverProfileReportForMobileEye=0x10140;
    public static final int ReportsShow_NoneHideChartForMobileye=0x10139;
    public static final int ReportsShow_HideSpeedingTimespan = 0x10134;


    /**
     * Core report keys, 0x10100 to 0x1010D. The dustbin key at the end of this block holds
     * 0x10013, which lies inside the main screen block instead.
     */
    public static final int ReportsShow_HideEventChart=0x10101;
    public static final int ReportsShow_HideEventReport=0x10100;
    public static final int ReportsShow_HideHistoryReport=0x10102;
    public static final int ReportsShow_HideSpeedLine=0x10103;
    public static final int ReportsShow_HideSpeedChart=0x10104;
    public static final int ReportsShow_HideParkingReport=0x10105;
    public static final int ReportsShow_HideTripReport=0x10106;
    public static final int ReportsShow_HideDistanceReport=0x10107;
    public static final int ReportsShow_HideSensorReport=0x10108;
    public static final int ReportsShow_HideSensorAverage=0x10109;
    public static final int ReportsShow_HideIOChangeReport=0x1010A;
    public static final int ReportsShow_HideMediaReport=0x1010B;
    public static final int ReportsShow_HidePictureReport=0x1010C;
    public static final int ReportsShow_HideTerminalMessageReport=0x1010D;
    public static final int ReportsShow_HideDustbin=0x10013;

    /**
     * These two keys, like HideTransferReport, map to the page count label and transfer icon in
     * getMenuInfoById.
     */
    public static final int ReportsShow_HideAllDataWindow=0x101FE;
    public static final int ReportsShow_DefaultReportPageSize=0x101FF;

    public static final int ReportsShow_HideFatigueDjRepor=0x10205; //疲劳驾驶主动拍照报警报表
    public static final int ReportsShow_HideFatigueTimesReport=0x10206; //疲劳驾驶次数和时长报警报表
    public static final int ReportsShow_HideFatigueCom=0x10207; //疲劳驾驶统计报表

    public static final int ReportsShow_HideTPMSReport= 0x10150; //胎压报表
    public static final int ReportsShow_HideTPMSRealtime= 0x10151; //胎压实时监测



    /**
     * Idling and trip summary report keys. Each maps to its own label and icon.
     */
    public static final int ReportsShow_Idling = 0x10130;
    public static final int ReportsShow_TripSummary = 0x10131;

    public static final int ReportsShow_HideHistoryRecapPlay=0x10114;
    public static final int ReportsShow_ShowA91Report=0x10149;


    /**
     * The second key here has the same value, 0x10062, as AdminShow_HideBatchCommand. A switch on
     * the value cannot tell the two apart, so getMenuInfoById resolves it to the batch command
     * entry.
     */
    public static final int ButtonFunction_HideTemplateButton= 0x10200;
    public static final int ButtonFunction_HideSendCommandButton= 0x10062;




    /**
     * Display and default keys in the 0x10075 to 0x1007B range, plus the address key at 0x10093.
     * None of them has a case in getMenuInfoById.
     */
    public static final int SystemShow_HideAddressInReport=0x10093;
    public static final int SystemShow_HideDistanceUnitSelector= 0x10075;
    public static final int SystemShow_DefaultDistanceUnit= 0x10076;
    public static final int SystemShow_HideGPSInvalidShowSelector= 0x10077;
    public static final int SystemShow_DefaultGPSInvalidShowType= 0x10078;
    public static final int SystemShow_HideGSMCircleSelector= 0x10079;
    public static final int SystemShow_DefaultGSMCircle= 0x1007A;
    public static final int SystemShow_HideOnlyShowSelectTracker= 0x1007B;

    /**
     * Language and map provider switches, and the default map center and zoom keys in the 0x1008A
     * to 0x1008C range.
     */
    public static final int SystemShow_hideLanguageSelector= 0x10070;
    public static final int SystemShow_HideGoogleMap  = 0x10080;
    public static final int SystemShow_HideBaiduMap   = 0x10081;
    public static final int SystemShow_HideMapquestMap= 0x10082;
    public static final int SystemShow_HideOpenLayerMap= 0x10083;
    public static final int SystemShow_DefaultLatitude = 0x1008A;
    public static final int SystemShow_DefaultLongitude= 0x1008B;
    public static final int SystemShow_DefaultZoomLevel= 0x1008C;

    public static final int SystemShow_HidePlatformRoute= 0x10090;
    public static final int SystemShow_HidePlatformPolygoGeo= 0x10091;
    public static final int SystemShow_HideTrackerOnline= 0x10092; // Tracker 是否在线


    /**
     * Admin action keys in the 0x106xx block. From 0x10609 the values jump to 0x10610, so this
     * range is not contiguous in hex.
     */
    public static final int AdminFunction_HideAddChildAccount=0x10600;
    public static final int AdminFunction_HideAddExistAccount=0x10601;
    public static final int AdminFunction_HideAddNewTracker=0x10602;
    public static final int AdminFunction_HideChangeAccountInfo=0x10603;
    public static final int AdminFunction_HideSendMessage=0x10604;
    public static final int AdminFunction_HideDeleteAccount=0x10605;
    public static final int AdminFunction_HideDeleteTracker=0x10606;
    public static final int AdminFunction_HideEditTracker=0x10607;
    public static final int AdminFunction_HideChangeUserPassword=0x10608;
    public static final int AdminFunction_HideAddExistTracker=0x10609;
    public static final int AdminFunction_HideTransferCredit=0x10610;
    public static final int AdminFunction_HideAllPerTrackerPerYear=0x10611;
    public static final int AdminFunction_SearchTracker=0x10612;
    public static final int AdminFunction_HideSetTemplate=0x106FF;
    /**
     * isOdo reads the template stored under this key, and a stored value of exactly 1 counts as
     * enabled.
     */
    public static final int Show_OdoTstek=0x106A0;
    /**
     * Define keys in the 0x100B0 to 0x100B5 range. The preventive key is the only one here at
     * 0x100A2.
     */
    public static final int DefineShow_HideDefineReport=0x100B2;
    public static final int DefineShow_HideDefineSearch=0x100B3;
    public static final int DefineShow_HideDefineAdmin=0x100B0;
    public static final int DefineShow_HideDefineCustomerMenu=0x100B4;
    public static final int DefineShow_HideDefineFloatMessage=0x100B5;

    public static final int DefineShow_HideDefineSystem=0x100B1;
    public static final int DefineShow_PreventLoss=0x100A2;

    /**
     * Tracker list keys from 0x10020 to 0x10041; the ShowXxx entries run from 0x10031 to 0x10038.
     */
    public static final int TrackerListShow_HideTrackerTreeView =0x10020;
    public static final int TrackerListShow_HideTrackerListView =0x10021;

    public static final int TrackerListShow_ShowParamterOnline =0x10032;
    public static final int TrackerListShow_ShowTrackerDefine =0x10031;
    public static final int TrackerListShow_ShowCarLicensePlate =0x10025;
    public static final int TrackerListShow_ShowLastGPSTime =0x10027;
    public static final int TrackerListShow_ShowLastAlarmTime =0x10028;
    public static final int TrackerListShow_HideTrackerName =0x10024;
    public static final int TrackerListShow_HideTrackerView =0x10022;
    public static final int TrackerListShow_HideOnlineAlarmIcon =0x10023;
    public static final int TrackerListShow_ShowTrackerPolygonGeoFence =0x10033;
    public static final int TrackerListShow_ShowTempSensor =0x10034;
    public static final int TrackerListShow_ShowFuelSensor =0x10035;
    public static final int TrackerListShow_ShowLED =0x10036;
    public static final int TrackerListShow_ShowMaintenance =0x10037;
    public static final int TrackerListShow_ShowOTA =0x10038;


    /**
     * Tracker list keys for the extend settings, the last update time and the command options
     * follow, out of numeric order.
     */
    public static final int TrackerListShow_HideExtendSettings =0x10030;

    public static final int TrackerListShow_HideLastUpdateTime =0x10026;

    public static final int TrackerListShow_DisableSendCommand =0x10041;

    public static final int TrackerListShow_HideTrackerCommandList =0x10040;

    public static final int TrackerListShow_EnableShipyardMap= 0x100A3; // 造船图




    /**
     * Receives every row click made by this instance. It is null when the no-argument constructor
     * is used, and the click handlers call it without a check, so it must be set before any row
     * from this instance is clicked.
     */
    private SystemPlateButtonListener systemPlateButtonListener;

    /**
     * 左
     */
    public static final int POSITION_LEFT=0x000;

    /**
     * 右
     */
    public static final int POSITION_RIGHT=0x001;

    /**
     * 上
     */
    public static final int POSITION_TOP=0x002;

    /**
     * 下
     */
    public static final int POSITION_BOTTOM=0x003;

    /**
     * Leaves the listener null; only the static helpers and non-clicking use are suitable for this
     * form.
     */
    public SystemTempleTools(){

    }


    /**
     * Stores the listener that every row built by getSystemTemplateLayout on this instance
     * forwards its clicks to.
     */
    public SystemTempleTools(SystemPlateButtonListener systemPlateButtonListener){

        this.systemPlateButtonListener=systemPlateButtonListener;

    }

    /**
     * Returns true when either of two sources says so: the current user's template for
     * Show_OdoTstek has value 1, or the company string for this context equals "fleet".
     */
    public static boolean isOdo(Context context){

        boolean isOdoCompany = false;
        // The template map comes from the application singleton, not from the context; the context
        // is used only for the company lookup.
        Map<Integer, SystemTemplate> systemTemplateMap = MS03Application.getInstance().getCurrentUserInfo().getSystemTemplateHashMap();
        // The containsKey check comes first, so a user without this template never dereferences
        // the null result of get and just keeps false.
        if(systemTemplateMap.containsKey(Integer.valueOf(Show_OdoTstek))){
            isOdoCompany = (systemTemplateMap.get(Integer.valueOf(Show_OdoTstek)).getValue() == 1);
        }

        // The non-short-circuit | evaluates both operands, so getCompany is always called and its
        // result must be non-null for equals. For example, a map value of 0 with company "fleet"
        // gives false | true, which is true.
        return (isOdoCompany | (SystemTools.getCompany(context).equals("fleet")));

    }

    /**
     * Returns the listener given to the constructor, or null if none was given.
     */
    public SystemPlateButtonListener getSystemPlateButtonListener() {
        return systemPlateButtonListener;
    }

    /**
     * 根据平台模板的Value 获取menuinfo
     * @param value
     * @param context
     * @return
     */
    public static MenuInfo getMenuInfoById(int value,Context context){

        // A fresh MenuInfo is built on every call. The temp id is the key in decimal, so
        // MainShow_HideReportCenter (0x10000) is stored as "65536".
        MenuInfo menuInfo=new MenuInfo();
        menuInfo.setTempId(value+"");

        // Fallback label and icon. Any key without a case, such as MainShow_ShowCustomerMenu
        // (0x10004), comes out with the report center label and the car info icon.
        int name=R.string.system_center_report;
        int resourceId= R.drawable.ad_car_info;

        // Matches the key against the constants above; each case overwrites both defaults, except
        // where noted.
        switch (value){

            case MainShow_HideReportCenter:
                name=R.string.system_center_report;
                resourceId=R.drawable.nav_report;
                break;

            case MainShow_HideAdminCenter:
                name=R.string.system_center_manager;
                resourceId=R.drawable.nav_manager;
                break;

            case MainShow_HideSearchCenter:
                name=R.string.system_center_search;
                resourceId= R.drawable.nav_search;
                break;

            case MainShow_HideSystemSetting:
                name=R.string.system_setting;
                resourceId= R.drawable.nav_setting;
                break;

            case AdminShow_HideDriverSettings:
                name=R.string.manage_desc_driver;
                resourceId= R.drawable.ad_driver_info;
                break;

            // The three search keys only set label and icon here; the search itself is run by
            // whoever receives the click.
            case SearchCenterShow_HideSearchLongiLati:
                name = R.string.search_desc_latlng;
                resourceId = R.drawable.search_lng_lat;

                break;

            case SearchCenterShow_HideSearchRouter:
                name = R.string.search_route;
                resourceId = R.drawable.search_route_search;
                break;

            case SearchCenterShow_HideSearchPOI:
                name = R.string.search_desc_poi;
                resourceId = R.drawable.search_poi_search;
                break;

            case ReportsShow_HideEventReport:
                name=R.string.rpt_desc_event;
                resourceId=R.drawable.rpt_event_from;
                break;

            case ReportsShow_HideEventChart:
                name=R.string.rpt_desc_event_statistics;
                resourceId=R.drawable.rpt_event;
                break;

            case ReportsShow_HideHistoryReport:
                name=R.string.rpt_desc_history;
                resourceId=R.drawable.rpt_history;
                break;

            case ReportsShow_HideSpeedLine:
                name=R.string.rpt_desc_speed_trend;
                resourceId=R.drawable.rpt_speed_curve;
                break;

            case ReportsShow_HideSpeedChart:
                name=R.string.rpt_desc_speed_classify;
                resourceId=R.drawable.rpt_speed_jigsaw;
                break;

            case ReportsShow_HideSpeedingTimespan:
                name=R.string.over_speed_holding_title;
                resourceId=R.drawable.duration_report;
                break;

            case ReportsShow_HideParkingReport:
                name=R.string.rpt_desc_parking;
                resourceId=R.drawable.rpt_parking;
                break;

            // The three fatigue keys (0x10205 to 0x10207) lie outside the other report ranges but
            // are handled the same way.
            case ReportsShow_HideFatigueTimesReport:
                name=R.string.rpt_desc_fatigue_times_report;
                resourceId=R.drawable.fatigue_driving_time;
                break;
            case ReportsShow_HideFatigueDjRepor:
                name=R.string.rpt_desc_fatigue_dj_report;
                resourceId=R.drawable.fatigue_driving_count;
                break;
            case ReportsShow_HideFatigueCom:
                name=R.string.rpt_desc_fatigue_com;
                resourceId=R.drawable.fatigue_driving;
                break;
            case ReportsShow_HideTripReport:
                name=R.string.rpt_desc_travel;
                resourceId=R.drawable.rpt_trip;
                break;

            case ReportsShow_HideDistanceReport:
                name=R.string.rpt_desc_mileage;
                resourceId=R.drawable.rpt_mileage;
                break;

            case ReportsShow_HideSensorReport:
                name=R.string.rpt_desc_sensor;
                resourceId=R.drawable.rpt_sensor_report;

                break;
            case ReportsShow_HideSensorAverage:
                name=R.string.rpt_desc_sensor_avg;
                resourceId=R.drawable.rpt_sensor_avg;

                break;

            case ReportsShow_HideIOChangeReport:
                name=R.string.rpt_desc_io_state;
                resourceId=R.drawable.rpt_input_output;

                break;

            case ReportsShow_HideMediaReport:
                name=R.string.rpt_desc_media;
                resourceId=R.drawable.rpt_media;

                break;
            case ReportsShow_HidePictureReport:
                name=R.string.rpt_desc_picture;
                resourceId=R.drawable.rpt_photo;
                break;

            case ReportsShow_HideTerminalMessageReport:
                name=R.string.rpt_desc_terminalmessage;
                resourceId=R.drawable.rpt_upload;
                break;

            case ReportsShow_HideDriverRFIDIOChangeReport:
                name=R.string.rpt_desc_driver_io_state;
                resourceId=R.drawable.rpt_rfid_io_state_change;

                break;
            // Only the label is set here, so the route alarm report keeps the default car info
            // icon.
            case ReportsShow_HideRouteAlarmReport:
                name=R.string.rpt_desc_route;

                break;
            case ReportsShow_HideUserSystemLogReport:
                name=R.string.rpt_desc_user_log;
                resourceId=R.drawable.rpt_user_operation;
                break;
            case ReportsShow_HideStatisticalReport:
                name=R.string.rpt_desc_statistical;
                resourceId=R.drawable.rpt_statistical_report;
                break;
            case ReportsShow_HideMaintenanceReport:
                name=R.string.rpt_desc_maintenance;
                resourceId=R.drawable.rpt_vehicle_repair;

                break;
            // Transfer, page size and all-data-window keys all resolve to the same page count
            // label and transfer icon, so their rows look identical.
            case ReportsShow_HideTransferReport:
                name=R.string.rpt_desc_page_count;
                resourceId=R.drawable.rpt_transfer;

                break;

            case ReportsShow_HideHistoryRecapPlay:
                name = R.string.map_infowindow_history_recap;
                resourceId=R.drawable.history_track;
                break;
            case ReportsShow_DefaultReportPageSize:
                name=R.string.rpt_desc_page_count;
                resourceId=R.drawable.rpt_transfer;
                break;
            case ReportsShow_HideAllDataWindow:
                name=R.string.rpt_desc_page_count;
                resourceId=R.drawable.rpt_transfer;
                break;

            case AdminShow_HideTrackerPolygonGeoFence:
                name=R.string.manage_desc_polygon;
                resourceId=R.drawable.ad_polygon;
                break;
            case AdminShow_HideTempSensorSettings:
                name=R.string.manage_desc_temp_sensor;
                resourceId=R.drawable.ad_temp_sensor;
                break;
            // Alarm define and contact settings use different labels but share the alarm email
            // icon.
            case AdminShow_HideAlarmDefine:
                name=R.string.manage_desc_email;
                resourceId=R.drawable.ad_alarm_email;
                break;
            case AdminShow_HideContactSettings:
                name=R.string.manage_desc_contact_setting;
                resourceId=R.drawable.ad_alarm_email;
                break;

            case AdminShow_HideAccountAdmin:
                name=R.string.manage_desc_account_manage;
                resourceId=R.drawable.ad_account_manage;
                break;
            case AdminShow_HideBatchPEOnline:
                name=R.string.manage_desc_pe;
                resourceId=R.drawable.ad_com_parameter;
                break;
            case AdminShow_HideBatchCommand:
                name=R.string.manage_desc_command;
                resourceId=R.drawable.ad_order_sent;
                break;
            case AdminShow_HideRFIDAdmin:
                name=R.string.manage_desc_rfid;
                resourceId=R.drawable.ad_rfid;
                break;
            case AdminShow_HideTrackerPolygonGeoFenceBind:
                name=R.string.manage_desc_polygon_bind;
                resourceId=R.drawable.ad_polygon_binding;
                break;
            case AdminShow_HideLEDSettings:
                name=R.string.manage_desc_led;
                resourceId=R.drawable.ad_led;
                break;
            case AdminShow_HideFuelSensorSettings:
                name=R.string.manage_desc_fuel_sensor;
                resourceId=R.drawable.ad_oil_sensor;
                break;
            case AdminShow_HideCarSettings:
                name=R.string.manage_desc_carinfo;
                resourceId=R.drawable.ad_car_info;
                break;
            case AdminShow_HideCustom:
                name=R.string.manage_desc_customer;
                resourceId=R.drawable.ad_diy;
                break;
            case AdminShow_HideOnlineUpgrade:
                name=R.string.manage_desc_upgrade;
                resourceId=R.drawable.ad_upgrade;
                break;
            case AdminFunction_EnableMDVR:
                name = R.string.mdvr_title;
                resourceId = R.drawable.mdvr;
                break;

            // Reuses the maintenance report label and icon, so this key and HideMaintenanceReport
            // render the same way.
            case ReportsShow_NoneHideMaintenanceReportForAllTracker:
                name = R.string.rpt_desc_maintenance;
                resourceId = R.drawable.rpt_vehicle_repair;
                break;
            case ReportsShow_TripSummary :
                name = R.string.rpt_desc_travel_statistics;
                resourceId = R.drawable.trip_stat;
                break;
            case ReportsShow_Idling:
                name = R.string.rpt_desc_idling;
                resourceId = R.drawable.park_not_flameout;
                break;

            case AdminShow_HideTrackerPolygonWIFIFence:
                name=R.string.manage_desc_wififence;
                resourceId=R.drawable.ad_wififence;
                break ;
            case AdminShow_ENABLEMACAddress:
                name=R.string.Customer_Mac_Address_Title;
                resourceId=R.drawable.mac_address;
                break ;

            case ReportsShow_NoneHideDriverProfileReportForMobileEye:
                name=R.string.driving_risk_assessment_title;
                resourceId=R.drawable.risk_assess;
                break;

            case ReportsShow_NoneHideFuelConsumption:
                name=R.string.Message_Fuel_Consumption_Title;
                resourceId=R.drawable.drive_behavior;
                break;

            case ReportsShow_NoneHideChartForMobileye:
                name=R.string.driving_profile_chart_title;
                resourceId=R.drawable.risk_report;
                break;

            // A91 report key. Like the other ShowXxx report keys, it maps to a label and icon like
            // any hide key.
            case ReportsShow_ShowA91Report:
                name=R.string.rpt_item_desc_vpc_a91;
                resourceId=R.drawable.rpt_vpc;
                break;

            case ReportsShow_HideTPMSReport:
                name=R.string.rpt_desc_tire_report;
                resourceId=R.drawable.rpt_tire;
                break;
            case AdminShow_HideTirePressure:
                name=R.string.manage_desc_tire_setting;
                resourceId=R.drawable.pressure;
                break;
        }
        // The chosen icon is stored through setId; getSystemTemplateLayout later reads the
        // drawable back through getResourceId.
        menuInfo.setId(resourceId);
        // The label is resolved through the passed context at call time, so it follows that
        // context's resources and locale.
        menuInfo.setName(context.getString(name));
        // Every MenuInfo starts unchecked; only the checkbox listener in getSystemTemplateLayout
        // changes this flag later.
        menuInfo.setChecked(false);
        return menuInfo;
    }


    /**
     * Convenience form that builds the row with its checkbox initially unchecked.
     */
    public RelativeLayout getSystemTemplateLayout(SystemTemplate systemTemplate,final Context context,int direction,int leftPadding,int spacing,boolean canSetting){
        return  getSystemTemplateLayout(systemTemplate,context,direction,leftPadding,spacing,canSetting,false);
    }

    public RelativeLayout getSystemTemplateLayout(SystemTemplate systemTemplate,final Context context,int direction,int leftPadding,int spacing,boolean canSetting,boolean checked){

        // The template id is both the lookup key for the label and icon and the id that is passed
        // to the click listener.
        int id=systemTemplate.getTemplateId();

        final RelativeLayout layout=new RelativeLayout(context);
        // The MenuInfo is kept as the layout's tag. The checkbox listener reads it back from
        // there, so the tag must not be replaced while the row is in use.
        final  MenuInfo menuInfo=SystemTempleTools.getMenuInfoById(id, context);
        layout.setTag(menuInfo);
        TextView textView=new TextView(context);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        textView.setGravity(Gravity.CENTER);
        // These params are applied to the text view only in the left-icon branch; the other
        // directions keep the default params from addView.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Tags the text view with the raw integer id, separately from the MenuInfo tag on the
        // layout.
        textView.setTag(id);

        textView.setText(menuInfo.getName());
        textView.setSingleLine(false);
        // Applied after the 16sp size, so a text size defined in drawer_item_text replaces that
        // size.
        textView.setTextAppearance(context,R.style.drawer_item_text);
        final float scale = context.getResources().getDisplayMetrics().density;
        // setCompoundDrawables uses the drawable's bounds as given, which is why bounds are set
        // explicitly in both branches below.
        Drawable drawable=context.getResources().getDrawable(menuInfo.getResourceId());
        // The four main navigation keys keep their natural icon size. Every other icon is drawn 10
        // pixels smaller in each dimension, so a 48x48 minimum size becomes 38x38.
        if(id!=MainShow_HideSystemSetting&&
                id!=MainShow_HideReportCenter&&
                id!=MainShow_HideAdminCenter&&
                id!=MainShow_HideSearchCenter
                ) {
            drawable.setBounds(0, 0, drawable.getMinimumWidth() - 10, drawable.getMinimumHeight() - 10);
        }else {
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        }


        // Left layout: icon before the text and a right arrow after it. There is 10dp of padding
        // on top, right and bottom, and the caller's leftPadding in pixels on the left.
        if(direction==POSITION_LEFT){

            int p= SystemTools.dip2px(context, 10);
            Drawable rightDrawable =context.getResources().getDrawable(R.drawable.icon_arrow_right);
            // The arrow's bounds are taken from the decoded bitmap's pixel width and height, so
            // the arrow is drawn at that bitmap size.
            Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_arrow_right);
            int height = bitmap.getHeight();
            int width = bitmap.getWidth();
            rightDrawable.setBounds(0,0,width,height);
            layout.setPadding(leftPadding, p,p, p);
            // Left direction overrides the centered gravity set earlier, so the text reads from
            // the icon.
            textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT  );
            textView.setCompoundDrawables(drawable, null, rightDrawable, null);
            textView.setLayoutParams(layoutParams);


        }else if(direction==POSITION_RIGHT){
            textView.setCompoundDrawables(null, null, drawable, null);
        }else if(direction==POSITION_TOP){
            layout.setPadding(leftPadding, 0, 0, 0);
            textView.setCompoundDrawables(null, drawable, null, null);
        }else{
            textView.setCompoundDrawables(null, null, null, drawable);
        }

        // spacing is the gap in pixels between the icon and the text, whichever side the icon is
        // on.
        textView.setCompoundDrawablePadding(spacing);
        layout.addView(textView);

        // In setting mode a checkbox mirrors a selected state into the MenuInfo tag, and tapping
        // the row also toggles it.
        if(canSetting){

            final CheckBox checkBox=new CheckBox(context);
            // The listener writes every change into the tagged MenuInfo, so callers collect
            // selections by reading each row's tag rather than the checkboxes.
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    MenuInfo menuInfo = (MenuInfo) layout.getTag();
                    menuInfo.setChecked(b);
                }
            });
            layout.addView(checkBox);
            checkBox.setButtonDrawable(R.drawable.pictures_select_icon);
            // Called after the listener is attached. A checked value of true therefore also marks
            // the MenuInfo as checked; false fires no change, since a new CheckBox starts
            // unchecked and the MenuInfo already holds false.
            checkBox.setChecked(checked);
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The outer listener runs before the toggle, so during setOnClick the MenuInfo
                    // and checkbox still show the state from before this tap.
                    systemPlateButtonListener.setOnClick(id, view);
                    checkBox.setChecked(!checkBox.isChecked());
                }
            });

        }else{

            // Without setting mode the row only forwards the click, and the MenuInfo stays
            // unchecked.
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    systemPlateButtonListener.setOnClick(id,view);
                }
            });

        }

        // The row is returned with no layout params of its own; the caller decides how it is sized
        // and placed.
        return layout;
    }





    /**
     * 平台按钮事件
     */
    public interface SystemPlateButtonListener{

        /**
         * Called with the template id from the row's SystemTemplate and the clicked row layout,
         * whose tag holds the row's MenuInfo.
         */
        void setOnClick(int id,View view);


    }



}
