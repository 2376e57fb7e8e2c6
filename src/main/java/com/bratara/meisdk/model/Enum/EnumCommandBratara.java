/*
 * Collects the device command codes used by the SDK: short text codes, int codes, and tables that
 * turn an Android R.string label id into a code. A caller takes a label id from
 * BrataraCommandArray or MeiligaoCommandArray and looks it up in BRATARA_COMMANDS or
 * MEILIGAO_COMMANDS to get the value to send. Every member is public and static, so all callers
 * share one set of arrays and maps, and nothing is copied when it is read. The arrays and maps are
 * built when the class is initialized, in textual order after the constants. Reading a String or
 * int constant alone does not start that initialization.
 */
package com.bratara.meisdk.model.Enum;

import com.bratara.meisdk.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds two families of device command codes, Bratara text codes and Meiligao int codes. It also
 * holds the tables that map UI label resource ids to those codes. A label id can key both maps,
 * with a different code in each.
 */
public class EnumCommandBratara {
        /**
         * Bratara command codes, sent as text. Most are three characters, but
         * Stop_Picture_Sending and Command_DEFINE are longer, so code handling these values must
         * not assume a fixed length. Each value here is distinct, and adding a code that equals an
         * existing one would make two labels indistinguishable on the device side.
         */
        public static final String Track_on_Demand_only_for_SMS = "A00";
        /**
         * Keyed by the label of the same name, as are A00 and A02. Each of the three SMS-only
         * tracking codes has its own label key, so the label id that is looked up decides whether
         * the SMS form or the GPRS form is sent.
         */
        public static final String Track_on_Demand_Google_Link_only_for_SMS = "A01";
        public static final String Track_on_interval_and_counter_only_for_SMS = "A02";
        /**
         * The SMS and GPRS forms of a tracking command differ in the second character: A00 pairs
         * with A10, and A02 pairs with A12. Bratara_TrackOnDemand resolves to this GPRS form, A10,
         * and not to A00.
         */
        public static final String Track_on_Demand_only_for_GPRS = "A10";
        /**
         * Reached through Bratara_SetIntervalCounter. The int block has a separate
         * Track_by_Interval, 0x4102, which is keyed by a different label, Bratara_SetGPRSInterval.
         */
        public static final String Track_on_interval_and_counter_only_for_GPRS = "A12";
        public static final String Track_on_course_change_only_for_GPRS = "A13";
        /**
         * Bratara_SetDistanceInverval resolves to this code in BRATARA_COMMANDS and to
         * Distance_Interval, 0x4303, in MEILIGAO_COMMANDS.
         */
        public static final String Track_on_distance_interval = "A14";
        /**
         * Reached through Bratara_GPRSIntervalWhenIgnitionOff. A16 below is reached through
         * Bratara_CheckIgnition.
         */
        public static final String Track_on_interval_when_ignition_off = "A15";
        public static final String Check_ignition_onoff = "A16";
        /**
         * Ends in 1 but has no int counterpart named RFID_Control_Out, so the suffix pairing
         * described further down does not apply here. Bratara_RFIDOut1 resolves to this code.
         */
        public static final String RFID_Control_Out1 = "A17";
        /**
         * Pairs with the int Trigger_Model, 0x4117. Only this text form is a map value, through
         * Bratara_TriggerModel, because the int has no key in MEILIGAO_COMMANDS.
         */
        public static final String Trigger_Model1 = "A18";
        /**
         * Reached through Bratara_ThreeDWakeUpSet.
         */
        public static final String Set3D_Shake_Wake_Up = "A19";
        /**
         * Declared out of numeric order, after A19. Bratara_GPRS_SetHeartBeat resolves to this
         * code here and to Heartbeat, 0x5199, in MEILIGAO_COMMANDS.
         */
        public static final String Set_heart_beat_time_only_for_GPRS = "A11";
        public static final String Set_GPRS = "A21";
        /**
         * No label in BRATARA_COMMANDS resolves to A08, so a lookup by label can never produce it.
         */
        public static final String Set_WanDi_Fuel = "A08";
        public static final String Set_DNS_Server_IP = "A22";
        /**
         * Reached through Bratara_Set_Second_GPRS_Parameters.
         */
        public static final String Set_Second_GPRS_Parameters = "A25";
        public static final String Set_Second_GPRS_Server = "A23";
        /**
         * Reached through Bratara_Set_Device_ID. A29 below is reached through
         * Bratara_Set_Fall_Down_Alarm.
         */
        public static final String Set_Device_ID = "A24";
        public static final String Set_Fall_Down_Alarm = "A29";
        /**
         * Bratara_SendSMSFromGPRS is listed twice in BrataraCommandArray but keyed once, so both
         * positions resolve to C02. SEND_SMS, A75, is a separate code with no label.
         */
        public static final String Send_SMS_From_GPRS = "C02";
        /**
         * In the C10 to C14 group, C13 is reached through Bratara_GPRS_Message and C14 through
         * Bratara_GRPS_Get_Message. C10, C11 and C12 have no label in BRATARA_COMMANDS.
         */
        public static final String Show_SMS_Content = "C11";
        public static final String GPRS_Message = "C10";
        public static final String GRPS_Send_Message = "C13";
        public static final String GRPS_Recieved_Message = "C12";
        public static final String GRPS_Get_Message = "C14";
        /**
         * A70 to A73 come from Bratara_ReadAuthNO, Bratara_SetGroupFunctionNO,
         * Bratara_SetWiretapping and Bratara_SetSmartSleepMode, in that order.
         * Bratara_SetWiretapping also keys MEILIGAO_COMMANDS, where it gives Listen, 0x4130.
         */
        public static final String Read_Auth_NO = "A70";
        public static final String Set_Group_Functions_NO = "A71";
        public static final String Set_Listening_NO = "A72";
        public static final String Set_Smart_Sleep_Mode = "A73";
        public static final String SEND_SMS = "A75";
        /**
         * Bratara_ClearKilometersRuntime gives F06 and Bratara_SetKilometersRuntime gives F08. The
         * int-side counterpart, Clear_Distance 0x4351, is keyed by another id,
         * Bratara_ClearKilometers.
         */
        public static final String Clear_Record = "F06";
        public static final String Set_Record = "F08";
        public static final String Remove_Buffer = "F09";
        /**
         * Three reboot codes, each with its own label: Bratara_Reboot gives B25, Bratara_RebootGSM
         * gives F01 and Bratara_RebootGPS gives F02.
         */
        public static final String Reboot = "B25";
        public static final String Reboot_GSM_module = "F01";
        public static final String Reboot_GPS_module = "F02";
        /**
         * F20, FAB and F12 have no label in BRATARA_COMMANDS. F11 is reached through
         * Bratara_Initialize_parameters_except_for_password. FAB has letters in its last two
         * places, so the characters after the first are not always decimal digits.
         */
        public static final String Change_Password = "F20";
        public static final String Initialize_password = "FAB";
        public static final String Initialize_parameters_except_for_password = "F11";
        public static final String Quick_Open_GPRS = "F12";
        public static final String Read_EEP_Data = "E00";
        /**
         * No label resolves to E01. The E00 read code above is shared by three labels.
         */
        public static final String SetRead_EEP_Ext = "E01";
        /**
         * Reached through Bratara_ReadFirmwareandSN. The int-side read, Get_SN_IMEI 0x9001, is
         * keyed by the different id Bratara_ReasSNIMEIFirmware. E92 below is reached through
         * Bratara_Read_GPS_Log.
         */
        public static final String Read_Firmware_version_and_SN = "E91";
        public static final String Read_logging_waypoints = "E92";
        public static final String Read_NO_And_IMSI = "B19";
        /**
         * Reached through Bratara_Set_Parking_Timeout.
         */
        public static final String Set_Parking_Timeout = "A89";
        /**
         * Reached through Bratara_Outputcontrol, and C03 below through Bratara_ProtocolControl.
         * The int-side output controls, 0x4114 and 0x4115, use other labels: Bratara_Enginelimited
         * and Bratara_EngineUnlimited.
         */
        public static final String Output_control = "C01";
        public static final String Protocol_control = "C03";
        /**
         * B00 to B03 come from Bratara_GetAuthorizePhoneAndFlag, Bratara_SetAuthorizePhoneAndFlag,
         * Bratara_SetSMSEventFlag and Bratara_DeleteSMSEventFlag. The label
         * Bratara_SetSMSEventFlag gives Add_SMS_Event_Flag, B02.
         */
        public static final String Get_Authorize_phone_number_and_SMS_Event_Flag = "B00";
        public static final String Set_Authorize_phone_number_and_SMS_Event_Flag = "B01";
        public static final String Add_SMS_Event_Flag = "B02";
        public static final String Delete_SMS_Event_Flag = "B03";
        /**
         * Bratara_SetGeoFence gives B05 and Bratara_DeleteGeoFence gives B06, while reading a
         * fence goes through E00. Set_Geo_fence_alert_with_Name, B15, has no label.
         */
        public static final String Set_Geo_fence_alert = "B05";
        public static final String Delete_Geo_fence_alert = "B06";
        public static final String Set_Speeding = "B07";
        /**
         * Bratara_SetTowAlert gives B08, and Bratara_QuickSetTowAlarm gives the separate code B10.
         * B09 below is reached through Bratara_SetShockSensor.
         */
        public static final String Set_tow_alert = "B08";
        public static final String Set_shock_Sensor = "B09";
        /**
         * Reached through Bratara_SetGPSSleepMode. Set_go_into_sleep_time, B33, has no label. The
         * int Sleep_Mode, 0x4113, is keyed by yet another id, Bratara_SetSleepMode.
         */
        public static final String Set_GPS_sleep_mode = "B32";
        /**
         * Bratara_SetExtendedFunctions gives B31 here and Extended_Settings, 0x4108, in
         * MEILIGAO_COMMANDS. B34 below comes from Bratara_GPRS_SetLogInterval, which gives
         * Log_by_Interval, 0x4131, on the int side.
         */
        public static final String Set_extended_functions = "B31";
        public static final String Set_interval_for_logging = "B34";
        /**
         * Bratara_SetSMSTimeZone gives B35. Set_GPRS_time_zone, B36, has no label. The int
         * Time_Zone, 0x4132, is keyed by Bratara_SetTimeZone.
         */
        public static final String Set_SMS_time_zone = "B35";
        public static final String Set_GPRS_time_zone = "B36";
        /**
         * Reached through Bratara_Overspeed_hold_time.
         */
        public static final String Set_Overspeed_Alarm_Detection_Duration = "B16";
        /**
         * Declared here, apart from the other constants that end in 1. It pairs with
         * Set_Transfer_Coefficient, 0x4312, and Bratara_SetTransferCoefficient keys both maps with
         * these two values.
         */
        public static final String Set_Transfer_Coefficient1="B23";

        /**
         * Reached through Bratara_Set_GPRS_Buffer_Model. C07 and C08 below are reached through
         * Bratara_Set_Input_Model and Bratara_Set_IO_Model.
         */
        public static final String Set_GPRS_Buffer_Model = "C04";
        public static final String Set_Input_Model = "C07";
        public static final String Set_IO_Model = "C08";
        /**
         * These form getter and setter pairs. Bratara_GetEventFlagforGPRS gives B93 and
         * Bratara_SetEventFlagforGPRS gives B92. Bratara_GetPhotoEventFlag gives B97 and
         * Bratara_SetPhotoEventFlag gives B96.
         */
        public static final String Get_Event_Flag_for_GPRS = "B93";
        public static final String Get_Event_Flag_for_Taking_Picture = "B97";
        /**
         * D03, D02 and D01 come from Bratara_TakePhoto, Bratara_DelAllPicture and
         * Bratara_GetAllPictureName. Get_Image_Data, D00, has no label.
         */
        public static final String Take_Picture = "D03";
        public static final String Delete_Pictures = "D02";
        public static final String Get_Image_Names = "D01";
        public static final String Get_Image_Data = "D00";
        /**
         * No label in BRATARA_COMMANDS resolves to this value.
         */
        public static final String Stop_Picture_Sending = "STOP_PIC_SENDING";
        public static final String Set_go_into_sleep_time = "B33";
        public static final String Quick_set_tow_alarm = "B10";
        public static final String Delete_event_and_Get_new_Event_in_memory = "AFF";
        /**
         * Bratara_Set_Define_Map_Info gives B94 and Bratara_SetSMSCommnadHeader gives B91.
         */
        public static final String Set_Define_Map_Info = "B94";
        public static final String Set_SMS_Header_for_Event = "B91";
        public static final String Set_Event_Flag_for_GPRS = "B92";
        public static final String Set_Event_Flag_for_Taking_Picture = "B96";
        /**
         * Reached through Bratara_Use_SPK_And_MIC. E04 below is reached through
         * Bratara_ReadSupportCommand.
         */
        public static final String Use_SPK_And_MIC = "C69";
        public static final String Read_Support_Command = "E04";
        public static final String Set_Geo_fence_alert_with_Name = "B15";
        /**
         * Bratara_Set_FTP_Upload_Photo_Parameters gives B64 and
         * Bratara_Set_FTP_Download_Parameters gives B66.
         */
        public static final String Set_FTP_Upload_Photo_Parameters = "B64";
        public static final String Set_FTP_Download_Parameters = "B66";
        /**
         * Bratara_Set_MLG_GPRS_Server gives FE0 and Bratara_Get_Street_Address_Location_Info gives
         * FE1. Set_MLG_Encrypt, FF0, has no label.
         */
        public static final String Set_MLG_GPRS_Server = "FE0";
        public static final String Set_MLG_Encrypt = "FF0";
        public static final String Get_Stree_Address_Location_Info = "FE1";
    /**
     * Constants ending in 1 hold the Bratara text code. The same name without the suffix, in the
     * int block below, holds the Meiligao code. For example, Set_Arm1 is "B21" and Set_Arm is
     * 0x4310.
     */
    public static final String Set_Speedometer1 = "B22";
    public static final String Set_Arm1 = "B21";
    /**
     * Pairs with Set_ContollorCode, 0x4313, through Bratara_SetControllorCode in both maps.
     * Bratara_SetArm keys BRATARA_COMMANDS alone, so the int Set_Arm has no label key.
     */
    public static final String Set_ContollorCode1 = "B24";
    /**
     * Has no int counterpart. The int Authorization, 0x4103, is keyed by a different id,
     * Bratara_Authorization, and Bratara_SetAuth keys BRATARA_COMMANDS alone.
     */
    public static final String Set_Auth = "B99";
    /**
     * Bratara_EngineCheck gives B60 here and CheckEngineFirst, 0x4137, in MEILIGAO_COMMANDS.
     */
    public static final String Set_Engine_Check = "B60";
    /**
     * Reached through the label Bratara_C50.
     */
    public static final String Set_License_Type = "C50";
    public static final String Get_Ext_Sensor_Info = "C42";
    /**
     * This is the external sensor family. C40 and C41 come from
     * Bratara_Register_Temperature_Sentor_NO and Bratara_Delete_Register_Temperature_Sentor_NO.
     * C43, C44 and C46 come from the Ext_Sensor labels with matching names.
     */
    public static final String Reg_Ext_Sensor = "C40";
    public static final String Del_Ext_Sensor = "C41";
    public static final String Set_Ext_Sensor = "C43";
    public static final String Get_Ext_Sensor_Details = "C44";
    /**
     * Bratara_Set_Fuel_Sensor, Bratara_Get_Fuel_Sensor and Bratara_SetFuelDown give C47, C48 and
     * C49.
     */
    public static final String Set_Fuel_Sensor = "C47";
    public static final String Get_Fuel_Sensor = "C48";
    public static final String Set_Fuel_Down = "C49";
    public static final String Check_Ext_Sensor_Params = "C46";
    /**
     * Reached through Bratara_GPSOpenClose.
     */
    public static final String GPS_Open_Close = "C25";

    /**
     * Keyed by R.string.APN_FUNCTION, the one label id in either map whose name lacks the Bratara_
     * prefix. C83 below comes from Bratara_Check_Hardware_Function.
     */
    public static final String APN_FUNCTION = "C79";
    public static final String CHECK_HARDWARE_FUNCTION = "C83";
    /**
     * RFID codes: Bratara_CheckRFIDAuth gives D12, Bratara_ReadAuthedRFID gives D13 and
     * Bratara_CheckRFIDDBSync gives D16.
     */
    public static final String Check_RFID_Auth = "D12";
    public static final String Add_RFID = "D10";
    public static final String Read_Authed_RFID = "D13";
    public static final String Check_RFID_Asyn = "D16";

    /**
     * Bratara_PulseCalibration, Bratara_InformationCharacter and Bratara_SetPrintPeriod give C31,
     * C32 and C33. EXT_LED_Command, C60, has no label.
     */
    public static final String EXT_Cancel_PulseCalibratio = "C31";
    public static final String EXT_InformationCharacter = "C32";
    public static final String EXT_SetPrintPeriod = "C33";
    public static final String EXT_LED_Command = "C60";

    /**
     * Bratara_OUTPUT_CONFIG and Bratara_STORGE_CONFIG give D72 and D73.
     */
    public static final String OUTPUT_CONFIG = "D72";
    public static final String STORGE_CONFIG = "D73";

    /**
     * Reached through Bratara_GSM_File_Control.
     */
    public static final String GSM_File_Control = "B67";
    public static final String Batch_Auth_RFID = "D11";
    /**
     * Delete_Authed_RFID, D14, has no label. Bratara_BatchDelRFID gives D15, the batch form below.
     */
    public static final String Delete_Authed_RFID = "D14";
    public static final String Batch_Dele_Authed_RFID = "D15";

    /**
     * B77 to B80 are each reached through the label whose name matches the constant.
     */
    public static final String Lock_Header_Binding = "B77";
    public static final String Header_Unlocking = "B78";
    public static final String Read_The_Bound_Headstock = "B79";
    public static final String Read_All_Bound_Lock_States = "B80";
    /**
     * DA7, D9E and D9F, together with BAE below, have letters after the first character, so these
     * codes cannot be read as a letter followed by a decimal number. Each is reached through the
     * label whose name matches its constant.
     */
    public static final String Set_The_Interference_Detection_Condition = "DA7";
    public static final String Set_Peripheral_Parameters = "D9E";
    public static final String Set_The_Caller_Ringtone_Size = "D9F";
    public static final String Set_A91_Parameters = "BAE";
    /**
     * Each of these four is reached through the label whose name matches its constant.
     */
    public static final String Played_Audio_Files = "B47";
    public static final String Container_lock_control = "D82";
    public static final String Container_lock_closure_mechanism = "D83";
    public static final String Set_The_Car_Displacement = "D64";
    /**
     * Each Command_ constant holds the code that ends its name, and it is reached through the
     * Bratara_ label with the same suffix. For example, Bratara_D65 gives D65.
     */
    public static final String Command_D65 = "D65";
    public static final String Command_D66 = "D66";
    public static final String Command_D29 = "D29";
    public static final String Command_D30 = "D30";
    public static final String Command_D31 = "D31";
    public static final String Command_D32 = "D32";
    public static final String Command_D33 = "D33";
    public static final String Command_D34 = "D34";
    public static final String Command_D35 = "D35";
    public static final String Command_D36 = "D36";
    /**
     * Reached through Bratara_AAD.
     */
    public static final String Command_AAD = "AAD";
    /**
     * Four characters long. It has no entry in BRATARA_COMMANDS, so get on its label
     * Bratara_DEFINE returns null.
     */
    public static final String Command_DEFINE = "FFFF";

    public static final String PURIFIER_INFO_FILTER = "D71";

    /**
     * None of the D90 to D98 codes is a value in BRATARA_COMMANDS. The run has no D95.
     */
    public static final String PURIFIER_TURNON = "D90";
    public static final String PURIFIER_STALL = "D91";
    public static final String PURIFIER_TURNOFF_BY_TIMER = "D92";
    public static final String PURIFIER_SETTING_TIMER = "D93";
    public static final String PURIFIER_EXIT_SLEEP = "D94";
    public static final String PURIFIER_SET_ALARM_VALUE = "D96";
    public static final String PURIFIER_GET_GET_TIMER = "D97";
    public static final String PURIFIER_GET_DELETE_TIMER = "D98";

    /**
     * FC0 to FC7 form a run with no label in BRATARA_COMMANDS. The int OTA below is separate and
     * has no key in MEILIGAO_COMMANDS either.
     */
    public static final String OTA_AUTH = "FC0";
    public static final String OTA_SEND_DATA = "FC1";
    public static final String OTA_GET_CHECKSUM = "FC2";
    public static final String OTA_RESULT = "FC3";
    public static final String OTA_CANCEL = "FC4";
    public static final String OTA_CHECK = "FC5";
    public static final String OTA_CHECK_FILE = "FC6";
    public static final String OTA_SET_SERVER = "FC7";

    /**
     * Reached through Bratara_Set_Accelerate_Deceleration.
     */
    public static final String Set_Accelerate_Deceleration = "D79";

    /**
     * The int codes start here. Each fits in 16 unsigned bits, from 0x00FC8 up to 0xFFFF.
     * Track_on_Demand has no key in MEILIGAO_COMMANDS, because Bratara_TrackOnDemand resolves only
     * to the text code A10.
     */
    public static final int Track_on_Demand = 0x4101;
    /**
     * Reached through Bratara_SetGPRSInterval. At 0x4102, or 16642, this is the smallest value
     * stored in MEILIGAO_COMMANDS.
     */
    public static final int Track_by_Interval = 0x4102;
    public static final int Authorization = 0x4103;
    public static final int Overspeed = 0x4105;
    public static final int Movement_Alarm = 0x4106;
    public static final int GeoFence_Out_Alarm = 0x4107;
    /**
     * 0x4114 and 0x5114 differ only in the top hex digit, so they are 0x1000, or 4096, apart.
     * Bratara_Enginelimited gives 0x4114, and the 0x5114 variant has no label key.
     */
    public static final int Output_Control_Limited_Below10kmh_VTOnly = 0x4114;
    public static final int Output_Control_Unlimited_VTOnly = 0x4115;
    public static final int Output_Control_Limited_Below20kmh_VTOnly= 0x5114;
    /**
     * Bratara_TriggeredAlarms gives 0x4116, and Bratara_SetSleepMode and Bratara_SetPowerDown give
     * the next two codes. Trigger_Model, 0x4117, has no label key.
     */
    public static final int Triggered_Alarms = 0x4116;
    public static final int Sleep_Mode = 0x4113;
    public static final int Power_Down = 0x4126;
    public static final int Trigger_Model = 0x4117;
    /**
     * Neither Login_Confirmation nor Initialization below is a value in MEILIGAO_COMMANDS.
     */
    public static final int Login_Confirmation = 0x4000;
    public static final int Initialization = 0x4110;
    /**
     * Bratara_SetGeoFenceCircle gives 0x4302. Distance_Interval, 0x4303, is the next value up.
     */
    public static final int GeoFence_Circle = 0x4302;
    public static final int Extended_Settings = 0x4108;
    public static final int Time_Zone = 0x4132;
    public static final int Veer_Report = 0x4136;
    /**
     * One of three codes in the 0x5xxx range, with 0x5114 and Format, 0x5503.
     */
    public static final int Heartbeat = 0x5199;
    public static final int Distance_Interval = 0x4303;
    public static final int ChangeIPPortAPN = 0x4155;
    /**
     * Bratara_SetGPSAntennaAlarm gives 0x4150. The two codes below, Listen 0x4130 and
     * Log_by_Interval 0x4131, come from Bratara_SetWiretapping and Bratara_GPRS_SetLogInterval.
     */
    public static final int GPS_Antenna_Cut = 0x4150;
    public static final int Listen = 0x4130;
    public static final int Log_by_Interval = 0x4131;
    /**
     * Reached through Bratara_GPRS_FormatLoggedData. Reboot_GPS below is reached through
     * Bratara_RebootGPS.
     */
    public static final int Format = 0x5503;
    public static final int Reboot_GPS = 0x4902;
    /**
     * 0x4310 to 0x4313 are consecutive: Set_Arm, Set_Speedometer, Set_Transfer_Coefficient and
     * Set_ContollorCode. The last three are values in MEILIGAO_COMMANDS, and Set_Arm is not.
     */
    public static final int Set_ContollorCode = 0x4313;
    public static final int Set_Speedometer = 0x4311;
    public static final int Set_Transfer_Coefficient = 0x4312;
    public static final int Set_Arm = 0x4310;
    /**
     * 0x00FC8 is 4040, the one int code below 0x4000. It has no key in MEILIGAO_COMMANDS.
     */
    public static final int OTA = 0x00FC8;
    /**
     * Reached through Bratara_ClearKilometers.
     */
    public static final int Clear_Distance = 0x4351;

    /**
     * 0x9999 has no label key.
     */
    public static final int Alarms = 0x9999;

    /**
     * 0x4207 equals GeoFence_Out_Alarm, 0x4107, plus 0x100. Neither alarm is a value in
     * MEILIGAO_COMMANDS.
     */
    public static final int GeoFence_In_Alarm = 0x4207;
    /**
     * 0xFFFF, or 65535, is the largest int code and the maximum unsigned 16-bit value. It has no
     * label key.
     */
    public static final int NotSupportThisCommand = 0xFFFF;
    /**
     * Reached through Bratara_EngineCheck.
     */
    public static final int CheckEngineFirst = 0x4137;

    /**
     * The read codes 0x9001 to 0x9003 come from Bratara_ReasSNIMEIFirmware,
     * Bratara_GPRS_ReadInterval and Bratara_ReadAuthorization. Read_Logged_Data, 0x9016, has no
     * label key.
     */
    public static final int Get_SN_IMEI = 0x9001;
    public static final int Read_Interval = 0x9002;
    public static final int Read_Authorization = 0x9003;
    public static final int Read_Logged_Data = 0x9016;

    /**
     * Labels offered for the int-code commands, in display order. Its 29 ids are distinct and each
     * one keys MEILIGAO_COMMANDS, so a lookup for any element returns a code. The trailing counts
     * are one-based, so the entry marked n sits at index n - 1. The field is neither final nor
     * copied, so any write to it or to its elements is seen by every caller.
     */
    public static Integer[] MeiligaoCommandArray =
            new Integer[]{
                    R.string.Bratara_SetGPRSInterval,//1
                    R.string.Bratara_SetDistanceInverval,//2
                    R.string.Bratara_Authorization,//3
                    R.string.Bratara_SetOverSpeed,//4
                    R.string.Bratara_SetMovementAlarm,//5
                    R.string.Bratara_SetGeoFenceCircle,//6
                    R.string.Bratara_SetExtendedFunctions,//7
                    R.string.Bratara_Enginelimited,//8
                    R.string.Bratara_EngineUnlimited,//9
                    R.string.Bratara_TriggeredAlarms,//10
                    R.string.Bratara_SetSleepMode,//11
                    R.string.Bratara_SetPowerDown,//12
                    R.string.Bratara_SetWiretapping,//13
                    R.string.Bratara_SetTimeZone,//14
                    R.string.Bratara_GPRS_SetVeerReport,//15
                    R.string.Bratara_GPRS_SetHeartBeat,//16
                    R.string.Bratara_RebootGPS,//17
                    R.string.Bratara_SetGPSAntennaAlarm,//18
                    R.string.Bratara_GPRS_SetLogInterval,//19
                    R.string.Bratara_GPRS_FormatLoggedData,//20
                    R.string.Bratara_GPRS_ReadInterval,//21
                    R.string.Bratara_ReadAuthorization,//22
                    R.string.Bratara_ReasSNIMEIFirmware,//23
                    R.string.Bratara_ClearKilometers,//24
                    R.string.Bratara_SetGPRS,//25
                    R.string.Bratara_EngineCheck,//26
                    R.string.Bratara_SetControllorCode,//27
                    R.string.Bratara_SetSpeedometer,//28
                    R.string.Bratara_SetTransferCoefficient//29
            };



    /**
     * Labels offered for the Bratara protocol, in display order. The same id can appear more than
     * once: Bratara_RebootGPS, Bratara_RebootGSM and Bratara_SendSMSFromGPRS each appear twice.
     * So the array length is not the number of distinct commands, and an id's position does not
     * identify it on its own. Entries are matched to BRATARA_COMMANDS by hand, and get returns
     * null for any id that was never put there.
     */
    public static Integer[] BrataraCommandArray =
            new Integer[]{
                    R.string.Bratara_RebootGPS,
                    R.string.Bratara_TrackOnDemand,
                    R.string.Bratara_SetIntervalCounter,
                    R.string.Bratara_SetDistanceInverval,
                    R.string.Bratara_GPRS_SetVeerReport,
                    R.string.Bratara_RebootGSM,
                    R.string.Bratara_GPRS_SetHeartBeat,
                    R.string.Bratara_GPRS_Message,
                    R.string.Bratara_SetAuthorizePhoneAndFlag,
                    R.string.Bratara_GetAuthorizePhoneAndFlag,
                    R.string.Bratara_SetSMSEventFlag,
                    R.string.Bratara_DeleteSMSEventFlag,
                    R.string.Bratara_SetSMSCommnadHeader,
                    R.string.Bratara_SendSMSFromGPRS,
                    R.string.Bratara_SetEventFlagforGPRS,
                    R.string.Bratara_Set_Define_Map_Info,
                    R.string.Bratara_Set_GPRS_Buffer_Model,
                    R.string.Bratara_GetEventFlagforGPRS,
                    R.string.Bratara_SetPhotoEventFlag,
                    R.string.Bratara_GetPhotoEventFlag,
                    R.string.Bratara_SetGeoFence,
                    R.string.Bratara_ReadGeoFence,
                    R.string.Bratara_DeleteGeoFence,
                    R.string.Bratara_SetGPRS,
                    R.string.Bratara_SetSecondGPRS,
                    R.string.Bratara_ReadIPPort,
                    R.string.Bratara_ReadAPN,
                    R.string.Bratara_SetOverSpeed,
                    R.string.Bratara_SetTowAlert,
                    R.string.Bratara_SetExtendedFunctions,
                    R.string.Bratara_GPRS_SetLogInterval,
                    R.string.Bratara_SetSMSTimeZone,
                    R.string.Bratara_Outputcontrol,
                    R.string.Bratara_ReadFirmwareandSN,
                    R.string.Bratara_Read_GPS_Log,
                    R.string.Bratara_RebootGSM,
                    R.string.Bratara_RebootGPS,
                    R.string.Bratara_Reboot,
                    R.string.Bratara_SendSMSFromGPRS,
                    R.string.Bratara_ProtocolControl,
                    R.string.Bratara_GetAllPictureName,
                    R.string.Bratara_DelAllPicture,
                    R.string.Bratara_TakePhoto,
                    R.string.Bratara_GRPS_Get_Message,
                    R.string.Bratara_RemoveBuffer,
                    R.string.Bratara_Initialize_parameters_except_for_password,
                    R.string.Bratara_Check_Hardware_Function,
                    R.string.APN_FUNCTION,
                    R.string.Bratara_Set_IO_Model,
                    R.string.Bratara_Set_Input_Model,
                    R.string.Bratara_Register_Temperature_Sentor_NO,
                    R.string.Bratara_Delete_Register_Temperature_Sentor_NO,
                    R.string.Bratara_CheckIgnition,
                    R.string.Bratara_SetGroupFunctionNO,
                    R.string.Bratara_SetWiretapping,
                    R.string.Bratara_SetSmartSleepMode,
                    R.string.Bratara_ClearKilometersRuntime,
                    R.string.Bratara_SetKilometersRuntime,
                    R.string.Bratara_ReadAuthNO,
                    R.string.Bratara_CheckSIMAccount,
                    R.string.Bratara_SetShockSensor,
                    R.string.Bratara_QuickSetTowAlarm,
                    R.string.Bratara_PulseCalibration,
                    R.string.Bratara_InformationCharacter,
                    R.string.Bratara_SetPrintPeriod,
                    R.string.Bratara_GPRSIntervalWhenIgnitionOff,
                    R.string.Bratara_AsyncExtendSensor,
                    R.string.Bratara_Set_EXT_Sensor,
                    R.string.Bratara_Get_Ext_Sensor_Details,
                    R.string.Bratara_Check_Ext_Sensor_Params,
                    R.string.Bratara_Set_Fuel_Sensor,
                    R.string.Bratara_Get_Fuel_Sensor,
                    R.string.Bratara_Use_SPK_And_MIC,
                    R.string.Bratara_GPSOpenClose,
                    R.string.Bratara_RFIDOut1,
                    R.string.Bratara_ThreeDWakeUpSet,
                    R.string.Bratara_EngineCheck,
                    R.string.Bratara_SetFuelDown,
                    R.string.Bratara_TriggerModel,
                    R.string.Bratara_SetArm,
                    R.string.Bratara_SetControllorCode,
                    R.string.Bratara_SetSpeedometer,
                    R.string.Bratara_SetTransferCoefficient,
                    R.string.Bratara_SetAuth,
                    R.string.Bratara_ReadSupportCommand,
                    R.string.Bratara_AuthRFID,
                    R.string.Bratara_BatchAuthRFID,
                    R.string.Bratara_BatchDelRFID,
                    R.string.Bratara_CheckRFIDAuth,
                    R.string.Bratara_CheckRFIDDBSync,
                    R.string.Bratara_ReadAuthedRFID,

                     R.string.Bratara_SetGPRSAdvanced,
                     R.string.Bratara_Overspeed_hold_time,
                     R.string.Bratara_C50,
                    R.string.Bratara_GPS_INFO_FILTER,
                    R.string.Bratara_Set_Accelerate_Deceleration,
                    R.string.Bratara_Get_Street_Address_Location_Info,
                    R.string.Bratara_Set_MLG_GPRS_Server,
                    R.string.Bratara_Set_Device_ID,
                    R.string.Bratara_Set_Second_GPRS_Parameters,
                    R.string.Bratara_Set_Fall_Down_Alarm,
                    R.string.Bratara_Track_on_Demand_only_for_SMS,
                    R.string.Bratara_Track_on_Demand_Google_Link_only_for_SMS,
                    R.string.Bratara_Track_on_interval_and_counter_only_for_SMS,
                    R.string.Bratara_Set_Parking_Timeout,
                    R.string.Bratara_OUTPUT_CONFIG,
                    R.string.Bratara_STORGE_CONFIG,
                    R.string.Bratara_Delete_Buffer,
                    R.string.Bratara_SetGPSSleepMode,

                    R.string.Bratara_RFID_Permission,
                    R.string.Bratara_Lock_Header_Binding,
                    R.string.Bratara_Header_Unlocking,
                    R.string.Bratara_Read_The_Bound_Headstock,
                    R.string.Bratara_Read_All_Bound_Lock_States,
                    R.string.Bratara_Set_The_Interference_Detection_Condition,
                    R.string.Bratara_Set_Peripheral_Parameters,
                    R.string.Bratara_Set_The_Caller_Ringtone_Size,
                    R.string.Bratara_Set_A91_Parameters,
                    R.string.Bratara_Set_FTP_Upload_Photo_Parameters,
                    R.string.Bratara_Set_FTP_Download_Parameters,
                    R.string.Bratara_Played_Audio_Files,
                    R.string.Bratara_GSM_File_Control,
                    R.string.Bratara_Container_lock_control,
                    R.string.Bratara_Container_lock_closure_mechanism,
                    R.string.Bratara_D65,
                    R.string.Bratara_D66,
                    R.string.Bratara_Set_The_Car_Displacement,
                    R.string.Bratara_D29,
                    R.string.Bratara_D30,
                    R.string.Bratara_D31,
                    R.string.Bratara_D32,
                    R.string.Bratara_D33,
                    R.string.Bratara_D34,
                    R.string.Bratara_D35,
                    R.string.Bratara_D36,
                    R.string.Bratara_AAD,
                    R.string.Bratara_DEFINE
            }
            /**
             * Bratara_CheckSIMAccount and Bratara_SetGPRSAdvanced are listed above but have no key
             * in BRATARA_COMMANDS, so a get on either returns null. Like the other array, this
             * field is not final.
             */
            ;

    /**
     * Keys are Android R.string ids and values are the Bratara text codes declared above.
     * Resource ids are generated by the build and can change between builds, so store or send the
     * code string, never the key. The braces create an anonymous HashMap subclass; because the
     * field is static, no outer instance is captured. Only the reference is final: the map itself
     * stays mutable, and a second put with the same id would replace the first value without any
     * warning.
     */
    public static final Map<Integer, String> BRATARA_COMMANDS = new HashMap<Integer, String>() {
        {

            // HashMap keeps no insertion order, so iterating this map does not give the display
            // order; that order comes from BrataraCommandArray. No key is put twice in this block,
            // so the order of the puts does not change the result. Each put autoboxes the int
            // resource id into an Integer key.
            put(R.string.Bratara_TrackOnDemand, EnumCommandBratara.Track_on_Demand_only_for_GPRS);
            put(R.string.Bratara_SetIntervalCounter, EnumCommandBratara.Track_on_interval_and_counter_only_for_GPRS);
            put(R.string.Bratara_SetDistanceInverval, EnumCommandBratara.Track_on_distance_interval);
            put(R.string.Bratara_GPRS_SetVeerReport, EnumCommandBratara.Track_on_course_change_only_for_GPRS);
            put(R.string.Bratara_GPRS_SetHeartBeat, EnumCommandBratara.Set_heart_beat_time_only_for_GPRS);
            put(R.string.Bratara_SetAuthorizePhoneAndFlag, EnumCommandBratara.Set_Authorize_phone_number_and_SMS_Event_Flag);
            // For example, get(R.string.Bratara_GetAuthorizePhoneAndFlag) returns "B00". A get
            // with an id that was never put, or with null, returns null, because no null key is
            // stored.
            put(R.string.Bratara_GetAuthorizePhoneAndFlag,EnumCommandBratara.Get_Authorize_phone_number_and_SMS_Event_Flag  );
            put(R.string.Bratara_SetSMSEventFlag,EnumCommandBratara.Add_SMS_Event_Flag  );
            put(R.string.Bratara_DeleteSMSEventFlag,EnumCommandBratara.Delete_SMS_Event_Flag  );
            put(R.string.Bratara_GRPS_Get_Message,EnumCommandBratara.GRPS_Get_Message  );
            put(R.string.Bratara_SetSMSCommnadHeader, EnumCommandBratara.Set_SMS_Header_for_Event);
            put(R.string.Bratara_SetEventFlagforGPRS, EnumCommandBratara.Set_Event_Flag_for_GPRS);
            put(R.string.Bratara_Set_Define_Map_Info,EnumCommandBratara.Set_Define_Map_Info  );
            put(R.string.Bratara_GetEventFlagforGPRS,EnumCommandBratara.Get_Event_Flag_for_GPRS  );
            put(R.string.Bratara_SetPhotoEventFlag,EnumCommandBratara.Set_Event_Flag_for_Taking_Picture  );
            put(R.string.Bratara_GetPhotoEventFlag,EnumCommandBratara.Get_Event_Flag_for_Taking_Picture  );
            put(R.string.Bratara_SetGeoFence, EnumCommandBratara.Set_Geo_fence_alert);
            put(R.string.Bratara_Check_Hardware_Function,EnumCommandBratara.CHECK_HARDWARE_FUNCTION  );
            put(R.string.APN_FUNCTION,EnumCommandBratara.APN_FUNCTION  );

            put(R.string.Bratara_Set_Input_Model, EnumCommandBratara.Set_Input_Model);
            put(R.string.Bratara_Set_IO_Model, EnumCommandBratara.Set_IO_Model);
            // Bratara_ReadGeoFence, Bratara_ReadIPPort and Bratara_ReadAPN all map to the same
            // code, "E00". A reverse lookup from code to label is therefore ambiguous.
            put(R.string.Bratara_ReadGeoFence,EnumCommandBratara.Read_EEP_Data  );
            put(R.string.Bratara_DeleteGeoFence,EnumCommandBratara.Delete_Geo_fence_alert  );
            put(R.string.Bratara_SetGPRS,EnumCommandBratara.Set_GPRS  );
            // This key is not listed in BrataraCommandArray, so it is only reached by callers
            // that already hold the id.
            put(R.string.Bratara_Set_DNS_Server,EnumCommandBratara.Set_DNS_Server_IP  );


            put(R.string.Bratara_Set_Device_ID,EnumCommandBratara.Set_Device_ID  );
            put(R.string.Bratara_Set_Second_GPRS_Parameters,EnumCommandBratara.Set_Second_GPRS_Parameters  );
            put(R.string.Bratara_Set_Fall_Down_Alarm,EnumCommandBratara.Set_Fall_Down_Alarm  );


            // Compare with Bratara_Set_Second_GPRS_Parameters above, which gives A25. This
            // similarly named id gives A23, a different command.
            put(R.string.Bratara_SetSecondGPRS, EnumCommandBratara.Set_Second_GPRS_Server);
            put(R.string.Bratara_ReadIPPort,EnumCommandBratara.Read_EEP_Data  );
            put(R.string.Bratara_ReadAPN,EnumCommandBratara.Read_EEP_Data  );
            put(R.string.Bratara_SetOverSpeed,EnumCommandBratara.Set_Speeding );
            put(R.string.Bratara_SetTowAlert, EnumCommandBratara.Set_tow_alert);
            put(R.string.Bratara_SetExtendedFunctions, EnumCommandBratara.Set_extended_functions);
            put(R.string.Bratara_GPRS_SetLogInterval, EnumCommandBratara.Set_interval_for_logging);
            put(R.string.Bratara_SetSMSTimeZone, EnumCommandBratara.Set_SMS_time_zone);
            put(R.string.Bratara_Outputcontrol,EnumCommandBratara.Output_control  );

            put(R.string.Bratara_ReadFirmwareandSN,EnumCommandBratara.Read_Firmware_version_and_SN  );
            put(R.string.Bratara_Read_GPS_Log,EnumCommandBratara.Read_logging_waypoints  );
            // Bratara_RebootGSM and Bratara_RebootGPS are each listed twice in
            // BrataraCommandArray. One put per id serves both positions, so replacing the value
            // for either id changes what both positions send.
            put(R.string.Bratara_RebootGSM, EnumCommandBratara.Reboot_GSM_module);
            put(R.string.Bratara_Reboot,EnumCommandBratara.Reboot  );
            put(R.string.Bratara_RebootGPS, EnumCommandBratara.Reboot_GPS_module);

            put(R.string.Bratara_SendSMSFromGPRS,EnumCommandBratara.Send_SMS_From_GPRS  );
            put(R.string.Bratara_Set_Parking_Timeout,EnumCommandBratara.Set_Parking_Timeout  );
            put(R.string.Bratara_OUTPUT_CONFIG,EnumCommandBratara.OUTPUT_CONFIG  );
            put(R.string.Bratara_STORGE_CONFIG,EnumCommandBratara.STORGE_CONFIG  );
            // Bratara_Delete_Buffer resolves to "AFF", while Bratara_RemoveBuffer below resolves
            // to "F09". The two labels send different codes.
            put(R.string.Bratara_Delete_Buffer,EnumCommandBratara.Delete_event_and_Get_new_Event_in_memory );

            put(R.string.Bratara_ProtocolControl, EnumCommandBratara.Protocol_control);
            put(R.string.Bratara_Set_GPRS_Buffer_Model, EnumCommandBratara.Set_GPRS_Buffer_Model);

            put(R.string.Bratara_GetAllPictureName, EnumCommandBratara.Get_Image_Names);
            put(R.string.Bratara_DelAllPicture,EnumCommandBratara.Delete_Pictures  );
            put(R.string.Bratara_TakePhoto,EnumCommandBratara.Take_Picture  );
            put(R.string.Bratara_RFID_Permission,EnumCommandBratara.Add_RFID  );

            put(R.string.Bratara_RemoveBuffer, EnumCommandBratara.Remove_Buffer);
            put(R.string.Bratara_Initialize_parameters_except_for_password,EnumCommandBratara.Initialize_parameters_except_for_password  );
            // The label Bratara_GPRS_Message maps to GRPS_Send_Message ("C13"), not to the
            // constant GPRS_Message ("C10").
            put(R.string.Bratara_GPRS_Message, EnumCommandBratara.GRPS_Send_Message);

            // Bratara_SetWiretapping is one of the ids shared with MEILIGAO_COMMANDS. Looked up
            // here it gives the text A72, and looked up there it gives 0x4130.
            put(R.string.Bratara_SetGroupFunctionNO, EnumCommandBratara.Set_Group_Functions_NO);
            put(R.string.Bratara_SetWiretapping, EnumCommandBratara.Set_Listening_NO);
            put(R.string.Bratara_SetSmartSleepMode, EnumCommandBratara.Set_Smart_Sleep_Mode);

            put(R.string.Bratara_ClearKilometersRuntime,EnumCommandBratara.Clear_Record );

            put(R.string.Bratara_SetKilometersRuntime, EnumCommandBratara.Set_Record);
            put(R.string.Bratara_ReadAuthNO, EnumCommandBratara.Read_Auth_NO);
            put(R.string.Bratara_SetShockSensor, EnumCommandBratara.Set_shock_Sensor);
            put(R.string.Bratara_QuickSetTowAlarm, EnumCommandBratara.Quick_set_tow_alarm);

            // This label is distinct from Bratara_SetOverSpeed. It gives B16, while
            // Bratara_SetOverSpeed gives B07.
            put(R.string.Bratara_Overspeed_hold_time, EnumCommandBratara.Set_Overspeed_Alarm_Detection_Duration);
            // As with Bratara_Set_DNS_Server, this key is not in BrataraCommandArray.
            put(R.string.Bratara_Read_NO_And_IMSI, EnumCommandBratara.Read_NO_And_IMSI);
            // The label Bratara_PulseCalibration resolves to "C31", the constant named
            // EXT_Cancel_PulseCalibratio.
            put(R.string.Bratara_PulseCalibration, EnumCommandBratara.EXT_Cancel_PulseCalibratio);
            // The three EXT_ puts are adjacent, but the constants are declared far from the other
            // sensor codes, and C31 to C33 sit below the C40 series.
            put(R.string.Bratara_InformationCharacter, EnumCommandBratara.EXT_InformationCharacter);
            put(R.string.Bratara_SetPrintPeriod, EnumCommandBratara.EXT_SetPrintPeriod);
            put(R.string.Bratara_CheckIgnition, EnumCommandBratara.Check_ignition_onoff);
            put(R.string.Bratara_GPRSIntervalWhenIgnitionOff, EnumCommandBratara.Track_on_interval_when_ignition_off);
            // The label Bratara_AsyncExtendSensor resolves to "C42" (Get_Ext_Sensor_Info).
            put(R.string.Bratara_AsyncExtendSensor, EnumCommandBratara.Get_Ext_Sensor_Info);
            put(R.string.Bratara_Set_EXT_Sensor, EnumCommandBratara.Set_Ext_Sensor);

            put(R.string.Bratara_Get_Ext_Sensor_Details, EnumCommandBratara.Get_Ext_Sensor_Details);
            put(R.string.Bratara_Check_Ext_Sensor_Params, EnumCommandBratara.Check_Ext_Sensor_Params);
            put(R.string.Bratara_Set_Fuel_Sensor, EnumCommandBratara.Set_Fuel_Sensor);
            put(R.string.Bratara_Get_Fuel_Sensor, EnumCommandBratara.Get_Fuel_Sensor);
            put(R.string.Bratara_Use_SPK_And_MIC, EnumCommandBratara.Use_SPK_And_MIC);
            put(R.string.Bratara_GPSOpenClose, EnumCommandBratara.GPS_Open_Close);
            put(R.string.Bratara_Register_Temperature_Sentor_NO, EnumCommandBratara.Reg_Ext_Sensor);
            put(R.string.Bratara_Delete_Register_Temperature_Sentor_NO, EnumCommandBratara.Del_Ext_Sensor);

            // Bratara_RFIDOut1 is the one label here whose code, A17, comes from a constant that
            // ends in 1 but has no int partner.
            put(R.string.Bratara_RFIDOut1, EnumCommandBratara.RFID_Control_Out1);
            put(R.string.Bratara_ThreeDWakeUpSet, EnumCommandBratara.Set3D_Shake_Wake_Up);
            put(R.string.Bratara_EngineCheck, EnumCommandBratara.Set_Engine_Check);
            // The label Bratara_GPS_INFO_FILTER resolves to "D71", the constant named
            // PURIFIER_INFO_FILTER.
            put(R.string.Bratara_GPS_INFO_FILTER, EnumCommandBratara.PURIFIER_INFO_FILTER);
            put(R.string.Bratara_Set_Accelerate_Deceleration, EnumCommandBratara.Set_Accelerate_Deceleration);


            put(R.string.Bratara_Get_Street_Address_Location_Info, EnumCommandBratara.Get_Stree_Address_Location_Info);
            // Both MLG-named ids resolve to FE codes, and the FF0 encrypt constant is not paired
            // with any label.
            put(R.string.Bratara_Set_MLG_GPRS_Server, EnumCommandBratara.Set_MLG_GPRS_Server);

            put(R.string.Bratara_SetFuelDown, EnumCommandBratara.Set_Fuel_Down);
            put(R.string.Bratara_TriggerModel, EnumCommandBratara.Trigger_Model1);
            // Bratara_SetArm has no key in MEILIGAO_COMMANDS, so a get there for this id returns
            // null, even though the int Set_Arm exists.
            put(R.string.Bratara_SetArm, EnumCommandBratara.Set_Arm1);
            put(R.string.Bratara_SetControllorCode, EnumCommandBratara.Set_ContollorCode1);
            put(R.string.Bratara_SetSpeedometer, EnumCommandBratara.Set_Speedometer1);
            put(R.string.Bratara_SetTransferCoefficient, EnumCommandBratara.Set_Transfer_Coefficient1);
            put(R.string.Bratara_SetAuth, EnumCommandBratara.Set_Auth);
            put(R.string.Bratara_ReadSupportCommand, EnumCommandBratara.Read_Support_Command);

            // The SMS-only tracking labels have no key in MEILIGAO_COMMANDS, so a get there for
            // any of them returns null.
            put(R.string.Bratara_Track_on_Demand_only_for_SMS, EnumCommandBratara.Track_on_Demand_only_for_SMS);;
            put(R.string.Bratara_Track_on_Demand_Google_Link_only_for_SMS, EnumCommandBratara.Track_on_Demand_Google_Link_only_for_SMS);
            put(R.string.Bratara_Track_on_interval_and_counter_only_for_SMS, EnumCommandBratara.Track_on_interval_and_counter_only_for_SMS);

            // Bratara_AuthRFID and Bratara_BatchAuthRFID both resolve to "D11". Add_RFID ("D10")
            // is reached only through Bratara_RFID_Permission.
            put(R.string.Bratara_AuthRFID, EnumCommandBratara.Batch_Auth_RFID);
            put(R.string.Bratara_BatchAuthRFID, EnumCommandBratara.Batch_Auth_RFID);
            put(R.string.Bratara_BatchDelRFID, EnumCommandBratara.Batch_Dele_Authed_RFID);
            // D12, D13 and D16 are each keyed by a single label, unlike D11, which has two.
            put(R.string.Bratara_CheckRFIDAuth, EnumCommandBratara.Check_RFID_Auth);
            put(R.string.Bratara_CheckRFIDDBSync, EnumCommandBratara.Check_RFID_Asyn);
            put(R.string.Bratara_ReadAuthedRFID, EnumCommandBratara.Read_Authed_RFID);
            put(R.string.Bratara_C50, EnumCommandBratara.Set_License_Type);

            // From here to the end of the block, each label name matches the name of its constant
            // or the code it ends in.
            put(R.string.Bratara_SetGPSSleepMode, EnumCommandBratara.Set_GPS_sleep_mode);
            put(R.string.Bratara_Lock_Header_Binding, EnumCommandBratara.Lock_Header_Binding);
            put(R.string.Bratara_Header_Unlocking, EnumCommandBratara.Header_Unlocking);
            put(R.string.Bratara_Read_The_Bound_Headstock, EnumCommandBratara.Read_The_Bound_Headstock);
            put(R.string.Bratara_Read_All_Bound_Lock_States, EnumCommandBratara.Read_All_Bound_Lock_States);
            put(R.string.Bratara_Set_The_Interference_Detection_Condition, EnumCommandBratara.Set_The_Interference_Detection_Condition);
            put(R.string.Bratara_Set_Peripheral_Parameters, EnumCommandBratara.Set_Peripheral_Parameters);
            put(R.string.Bratara_Set_The_Caller_Ringtone_Size, EnumCommandBratara.Set_The_Caller_Ringtone_Size);
            put(R.string.Bratara_Set_A91_Parameters, EnumCommandBratara.Set_A91_Parameters);
            put(R.string.Bratara_Set_FTP_Upload_Photo_Parameters, EnumCommandBratara.Set_FTP_Upload_Photo_Parameters);
            put(R.string.Bratara_Set_FTP_Download_Parameters, EnumCommandBratara.Set_FTP_Download_Parameters);
            put(R.string.Bratara_Played_Audio_Files, EnumCommandBratara.Played_Audio_Files);
            put(R.string.Bratara_GSM_File_Control, EnumCommandBratara.GSM_File_Control);
            put(R.string.Bratara_Container_lock_control, EnumCommandBratara.Container_lock_control);
            put(R.string.Bratara_Container_lock_closure_mechanism, EnumCommandBratara.Container_lock_closure_mechanism);
            put(R.string.Bratara_D65, EnumCommandBratara.Command_D65);
            put(R.string.Bratara_D66, EnumCommandBratara.Command_D66);
            put(R.string.Bratara_Set_The_Car_Displacement, EnumCommandBratara.Set_The_Car_Displacement);
            put(R.string.Bratara_D29, EnumCommandBratara.Command_D29);
            put(R.string.Bratara_D30, EnumCommandBratara.Command_D30);
            put(R.string.Bratara_D31, EnumCommandBratara.Command_D31);
            put(R.string.Bratara_D32, EnumCommandBratara.Command_D32);
            put(R.string.Bratara_D33, EnumCommandBratara.Command_D33);
            put(R.string.Bratara_D34, EnumCommandBratara.Command_D34);
            put(R.string.Bratara_D35, EnumCommandBratara.Command_D35);
            put(R.string.Bratara_D36, EnumCommandBratara.Command_D36);
            put(R.string.Bratara_AAD, EnumCommandBratara.Command_AAD);

        }
    };


    /**
     * Keys are R.string ids, as in BRATARA_COMMANDS, and values are the int codes declared above,
     * boxed as Integer. Every code here is above 127 (the smallest is 0x4101 = 16641), so two
     * boxed values are not guaranteed to be the same object. Compare them with equals or after
     * unboxing, never with ==.
     */
    public static final Map<Integer, Integer> MEILIGAO_COMMANDS = new HashMap<Integer, Integer>() {
        {
            // Each put boxes both the int id and the int code. For example,
            // get(R.string.Bratara_SetGPRSInterval) returns an Integer holding 0x4102, or 16642.
            // Unboxing the null returned for an absent key throws NullPointerException.
            put(R.string.Bratara_SetGPRSInterval, EnumCommandBratara.Track_by_Interval);
            put(R.string.Bratara_SetDistanceInverval, EnumCommandBratara.Distance_Interval);
            // Bratara_Authorization keys this map alone. The text-side authorization label is
            // Bratara_SetAuth.
            put(R.string.Bratara_Authorization, EnumCommandBratara.Authorization);
            put(R.string.Bratara_SetOverSpeed, EnumCommandBratara.Overspeed);
            put(R.string.Bratara_SetMovementAlarm, EnumCommandBratara.Movement_Alarm);
            put(R.string.Bratara_SetGeoFenceCircle, EnumCommandBratara.GeoFence_Circle);
            put(R.string.Bratara_SetExtendedFunctions, EnumCommandBratara.Extended_Settings);
            // Bratara_Enginelimited gives 0x4114. The 0x5114 constant is not a value in this map.
            put(R.string.Bratara_Enginelimited, EnumCommandBratara.Output_Control_Limited_Below10kmh_VTOnly);
            put(R.string.Bratara_EngineUnlimited, EnumCommandBratara.Output_Control_Unlimited_VTOnly);
            put(R.string.Bratara_TriggeredAlarms, EnumCommandBratara.Triggered_Alarms);
            put(R.string.Bratara_SetSleepMode, EnumCommandBratara.Sleep_Mode);
            put(R.string.Bratara_SetPowerDown, EnumCommandBratara.Power_Down);
            put(R.string.Bratara_SetWiretapping, EnumCommandBratara.Listen);
            put(R.string.Bratara_SetTimeZone, EnumCommandBratara.Time_Zone);
            // Bratara_GPRS_SetVeerReport is one of 13 keys this map shares with BRATARA_COMMANDS.
            // There it gives A13 instead of 0x4136.
            put(R.string.Bratara_GPRS_SetVeerReport, EnumCommandBratara.Veer_Report);
            put(R.string.Bratara_GPRS_SetHeartBeat, EnumCommandBratara.Heartbeat);
            // Bratara_RebootGPS gives 0x4902 here but F02 in BRATARA_COMMANDS.
            put(R.string.Bratara_RebootGPS, EnumCommandBratara.Reboot_GPS);
            put(R.string.Bratara_SetGPSAntennaAlarm, EnumCommandBratara.GPS_Antenna_Cut);
            put(R.string.Bratara_GPRS_SetLogInterval, EnumCommandBratara.Log_by_Interval);
            // This key and the two read keys below appear in MeiligaoCommandArray but not in
            // BRATARA_COMMANDS, so looking them up in the wrong map returns null.
            put(R.string.Bratara_GPRS_FormatLoggedData, EnumCommandBratara.Format);
            put(R.string.Bratara_GPRS_ReadInterval, EnumCommandBratara.Read_Interval);
            put(R.string.Bratara_ReadAuthorization, EnumCommandBratara.Read_Authorization);
            // Bratara_ReasSNIMEIFirmware gives 0x9001, or 36865. The text-side firmware read uses
            // a separate id, Bratara_ReadFirmwareandSN.
            put(R.string.Bratara_ReasSNIMEIFirmware, EnumCommandBratara.Get_SN_IMEI);
            put(R.string.Bratara_ClearKilometers, EnumCommandBratara.Clear_Distance);
            // The same label id keys both maps with different codes. Bratara_SetGPRS is "A21" in
            // BRATARA_COMMANDS but 0x4155 here, and Bratara_SetOverSpeed is "B07" there but
            // 0x4105 here. The map consulted, not the label, decides what the device receives.
            put(R.string.Bratara_SetGPRS, EnumCommandBratara.ChangeIPPortAPN);
            // Bratara_EngineCheck gives 0x4137 here and B60 in BRATARA_COMMANDS.
            put(R.string.Bratara_EngineCheck, EnumCommandBratara.CheckEngineFirst);
            put(R.string.Bratara_SetControllorCode, EnumCommandBratara.Set_ContollorCode);
            put(R.string.Bratara_SetSpeedometer, EnumCommandBratara.Set_Speedometer);
            // This is the last of the 29 puts. Bratara_SetArm is absent from this map, so no label
            // lookup produces 0x4310.
            put(R.string.Bratara_SetTransferCoefficient, EnumCommandBratara.Set_Transfer_Coefficient);;
        }
    };
}
