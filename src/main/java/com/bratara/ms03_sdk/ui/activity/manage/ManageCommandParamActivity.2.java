package com.bratara.ms03_sdk.ui.activity.manage;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.SlidingDrawer;

import com.bratara.meisdk.api.RestfulWCFServiceEvent;
import com.bratara.meisdk.api.RestfulWCFServiceRFID;
import com.bratara.meisdk.api.http.HTTPRemote;
import com.bratara.meisdk.common.ByteTools;
import com.bratara.meisdk.common.JsonTools;
import com.bratara.meisdk.common.SystemTools;
import com.bratara.meisdk.model.EventType;
import com.bratara.meisdk.model.ManageCondition;
import com.bratara.meisdk.model.RFIDInfo;
import com.bratara.meisdk.model.ReportInfo;
import com.bratara.meisdk.model.ResultInfo;
import com.bratara.meisdk.model.TextValueObject;
import com.bratara.ms03_sdk.R;
import com.bratara.ms03_sdk.app.MS03Application;
import com.bratara.ms03_sdk.ui.activity.MS03BaseActivity;
import com.bratara.ms03_sdk.ui.widget.LabelEditText;
import com.bratara.ms03_sdk.ui.widget.SimpleCombobox;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

/**
 * Builds the parameter inputs for one device command inside linearLayoutParams and records how
 * their values are laid out. template holds one %s per value, and agrs holds one comma-separated
 * token per value naming the kind of widget it comes from. Each branch sets both fields to match
 * the widgets it adds, in the order it adds them.
 */
public class ManageCommandParamActivity extends MS03BaseActivity implements AdapterView.OnItemClickListener {
    private LinearLayout linearLayoutParams;
    private LabelEditText roamingCombo;
    private ArrayList<TextValueObject> roamingList;
    private SlidingDrawer sdCommand;
    private String FLAG_TYPE_SMS = "SMS";
    private String FLAG_TYPE_GPRS = "GPRS";
    private String FLAG_TYPE_CALL = "CALL";
    /**
     * Format string for the command parameters, with one %s per value. An empty string means the
     * command carries no parameters, which is how the Read choices of BAE, B64, D82 and D83 are
     * expressed. initCommandItem does not reset it, so a branch that sets nothing leaves the value
     * from the previous command in place.
     */
    private String template = "";
    /**
     * Widget kinds, one token per template slot and in the same order. Tokens used here are text,
     * combo, cb, cb_list, button, io_model, imei_model, none, text_sp and date. "none" marks a
     * slot with no visible input, as B99 uses when the type has no phone number.
     */
    private String agrs = "";
    /**
     * Starts empty and is replaced only when a B99 event-type request succeeds, so it holds the
     * event types of the last type loaded.
     */
    private ArrayList<EventType> eventTypeList = new ArrayList<>();

    /**
     * Rebuilds the parameter area for one command. command may be a mnemonic such as "B05" or a
     * hex code written in digits such as "4115". Some branches fill their widgets later from a
     * network response, so the area can still be incomplete when this method returns.
     */
    private void initCommandItem(String command) {
        // Every branch appends to this layout, so clearing it first means a second call for
        // another command starts from an empty list instead of stacking widgets.
        linearLayoutParams.removeAllViews();

        // code stays 0 for mnemonics, so the hex comparisons in the C01 branch can match only
        // numeric commands. A digit string is read as hex, so "4115" gives 0x4115, which is 16661
        // in decimal.
        Integer code = 0;
        if (SystemTools.isNum(command))
            code = Integer.valueOf(command, 16);

        // Without the "roaming" extra the value is 0 and no roaming combo is added. In that case
        // roamingCombo is not assigned here.
        int number = getIntent().getIntExtra("roaming", 0);

        // 1, 2 and 3 show the first 3, 4 and 5 roaming entries, since subList(0, n) covers indices
        // 0 to n-1. roamingList must hold at least that many items. The roaming combo is added
        // before any command widget, so it becomes child 0 and pushes the command's first widget
        // to index 1.
        if (number == 1)
            roamingCombo = addNewCommandComboboxItem(roamingList.subList(0, 3), getString(R.string.roaming_list), false);
        else if (number == 2)
            roamingCombo = addNewCommandComboboxItem(roamingList.subList(0, 4), getString(R.string.roaming_list), false);
        else if (number == 3)
            roamingCombo = addNewCommandComboboxItem(roamingList.subList(0, 5), getString(R.string.roaming_list), false);
        else if (number == 3)
            roamingCombo = addNewCommandComboboxItem(roamingList, getString(R.string.roaming_list), false);

        /**
         * A10
         */
        if (command.equals("A10")) {
            // no parameters
        }

        /**
         * A11
         */
        else if (command.equals("A11")) {
            template = "%s";
            agrs = "text";
            addNewCommandEditTextItemValue(3, getString(R.string.command_params_interval_min), 65535, 0);
        }

        /**
         * A12
         */
        else if (command.equals("A12") || command.equals(Integer.toHexString(0x4102))) {
            // Integer.toHexString(0x4102) is "4102", so the numeric code "4102" opens the same
            // single field as A12. The same pattern maps "4136" to A13, "4303" to A14, "4130" to
            // A72, "4105" to B07, "4113" to B32 and "4902" to F02. Because these codes contain
            // only digits, toHexString's lower-case output never matters.
            addNewCommandEditTextItemValue(3, getString(R.string.command_params_distance_tensecond), 65535, 0);
            template = "%s";
            agrs = "text";
        }

        /**
         * A13
         */
        else if (command.equals("A13") || command.equals(Integer.toHexString(0x4136))) {
            // The upper bound is passed before the lower one, so this field accepts 0 to 360
            // degrees.
            addNewCommandEditTextItemValue(3, getString(R.string.command_params_degree), 360, 0);
            template = "%s";
            agrs = "text";
        }

        /**
         * A14
         */
        else if (command.equals("A14") || command.equals(Integer.toHexString(0x4303))) {
            // 0 to 999999 metres, one value.
            addNewCommandEditTextItemValue(3, getString(R.string.command_params_distance_meter), 999999, 0);
            template = "%s";
            agrs = "text";
        }

        /**
         * A15
         */
        else if (command.equals("A15")) {
            addNewCommandEditTextItemValue(3, getString(R.string.command_params_distance_tensecond), 65535, 0);
            template = "%s";
            agrs = "text";
        }

        /**
         * A16
         **/
        else if (command.equals("A16")) {
            // Each TextValueObject pairs the label shown with the value that fills the template.
            // Here "1" is on and "0" is off. The double-brace form makes an anonymous ArrayList
            // subclass that holds a reference to this activity, which lets getString resolve
            // inside it.
            addNewCommandComboboxItem(new ArrayList<TextValueObject>() {{
                add(new TextValueObject(getString(R.string.command_params_on), "1"));
                add(new TextValueObject(getString(R.string.command_params_off), "0"));
            }}, getString(R.string.command_params_work_mode), false);
            template = "%s";
            agrs = "combo";
        }

        /**
         * A17
         **/
        else if (command.equals("A17")) {
            addNewCommandComboboxItem(new ArrayList<TextValueObject>() {{
                add(new TextValueObject(getString(R.string.command_params_turnon), "1"));
                add(new TextValueObject(getString(R.string.command_params_turnoff), "0"));
            }}, getString(R.string.command_params_work_mode), false);
            template = "%s";
            agrs = "combo";
        }

        /**
         * A19
         **/
        else if (command.equals("A19")) {
            addNewCommandComboboxItem(new ArrayList<TextValueObject>() {{
                add(new TextValueObject(getString(R.string.command_params_turnoff), "0"));
                add(new TextValueObject(getString(R.string.command_params_turnon), "1"));
            }}, getString(R.string.Command_Option_3D_Wake), false);
            template = "%s";
            agrs = "combo";
        }

        /**
         * A23
         **/
        else if (command.equals("A23")) {
            // IP address as free text, followed by a port limited to 1000 to 65535, giving two
            // values in the order address, port.
            addNewCommandEditTextItem1(9, getString(R.string.Command_Option_IP_Address));
            addNewCommandEditTextItemValue(6, getString(R.string.Command_Option_Port), 65535, 1000);
            template = "%s,%s";
            agrs = "text,text";
        }

        /**
         * A21
         **/
        else if (command.equals("A21")) {
            // Connection mode: "0" closed, "1" TCP, "2" UDP. It is followed by address, port, APN,
            // APN account and APN password, which gives the six slots of the template below.
            addNewCommandComboboxItem(new ArrayList<TextValueObject>() {{
                add(new TextValueObject(getString(R.string.system_close), "0"));
                add(new TextValueObject("TCP", "1"));
                add(new TextValueObject("UDP", "2"));
            }}, getString(R.string.device_selector_condition_message_method), false);
            addNewCommandEditTextItem1(9, getString(R.string.Command_Option_IP_Address));
            addNewCommandEditTextItemValue(6, getString(R.string.Command_Option_Port), 65535, 1000);
            addNewCommandEditTextItem1(9, getString(R.string.Command_Option_APN));
            addNewCommandEditTextItem1(9, getString(R.string.Command_Option_APN_Account));
            addNewCommandEditTextItem1(9, getString(R.string.Command_Option_APN_Password));
            template = "%s,%s,%s,%s,%s,%s";
            agrs = "combo,text,text,text,text,text";
        }

        /**
         * A22
         **/
        else if (command.equals("A22")) {
            addNewCommandEditTextItemValue(9, getString(R.string.Command_Option_IP_Address), 90, -90);
            template = "%s";
            agrs = "text";
        }

        /**
         * A24
         **/
        else if (command.equals("A24")) {
            // The label is built by string concatenation, so getString(...) + 1 ends in the digit
            // "1" and is not an arithmetic sum.
            addNewCommandEditTextItemLength(6, getString(R.string.command_params_auth_no) + 1, 16, 16, false);
            template = "%s";
            agrs = "text";
        }

        /**
         * A25
         **/
        else if (command.equals("A25")) {
            addNewCommandEditTextItemLength(6, getString(R.string.command_params_auth_no) + 1, 16, 16, false);
            template = "%s";
            agrs = "text";
        }

        /**
         * A29
         */
        else if (command.equals("A29")) {
            addNewCommandComboboxItem(new ArrayList<TextValueObject>() {{
                add(new TextValueObject(getString(R.string.command_params_turnoff), "0"));
                add(new TextValueObject(getString(R.string.command_params_turnon), "1"));
            }}, getString(R.string.Command_Option_Fall_Alarm_Function), false);
            // Buzzer time defaults to "10" within 0 to 90. Alarm level defaults to "1" within 0 to
            // 3.
            addNewCommandEditTextDefaultValue(6, getString(R.string.Command_Option_Fall_Down_Buzzer_Time), "10", 90, 0);
            addNewCommandEditTextDefaultValue(6, getString(R.string.Command_Option_Fall_Down_Alarm_Level), "1", 3, 0);
        }

        /**
         * A70
         */
        else if (command.equals("A70")) {
            // A70, F06 and C83 take no inputs. They go straight to quickCommand with empty
            // parameters, and the sdCommand drawer is opened to show the outcome.
            quickCommand("A70", "");
            sdCommand.open();
        }

        /**
         * F06
         */
        else if (command.equals("F06")) {
            quickCommand("F06", "");
            sdCommand.open();
        }

        /**
         * C83
         */
        else if (command.equals("C83")) {
            quickCommand("C83", "");
            sdCommand.open();
        }

        /**
         * Commands sent as they are
         */
        else if (command.indexOf("#") >= 0 || command.equals("GPRSSET") || command.equals("WHERE")
                || command.equals("DSRESET") || command.equals("FACTORY") || command.equals("URL")) {
            // Any command containing '#', and the five names listed, are passed through unchanged
            // with empty parameters. This test sits ahead of every branch below it, so a command
            // that matches here is never handled by a later branch.
            quickCommand(command, "");
            sdCommand.open();
        }

        /**
         * C07,C08
         */
        else if (command.equals("C07") || command.equals("C08")) {

            // C07 builds input panels and C08 builds IO panels. Only the title and the panel type
            // differ.
            final boolean isInput = command.equals("C07");

            final String title = getString((isInput ? R.string.Bratara_Set_Input_Model_title : R.string.Bratara_Set_IO_Model_title));

            addNewCommandButtonItem(getString(R.string.manage_control_add), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Panel type 0 is for C07 and 1 is for C08. Each panel is created with 5 as
                    // its third argument.
                    int i = isInput ? 0 : 1;
                    LinearLayoutForIOModel linearLayoutForIOModel = new LinearLayoutForIOModel(ManageCommandParamActivity.this, i, 5);
                    linearLayoutForIOModel.setTitle(title);
                    linearLayoutParams.addView(linearLayoutForIOModel);
                    // Each click adds one panel and appends one token. Two clicks on C07 therefore
                    // leave agrs as "button,io_model,io_model".
                    agrs += ",io_model";
                }
            });
            // No fixed slots, because the value count depends on how many panels the user adds.
            // agrs starts with "button" and grows through the click handler above.
            template = "";
            agrs = "button";
        }

        /**
         * A71
         */
        else if (command.equals("A71")) {
            // Three authorised numbers, labelled with the suffixes 1, 2 and 3. All three use the
            // same length limits.
            addNewCommandEditTextItemLength(7, getString(R.string.command_params_auth_no) + 1, 16, 5, true);
            addNewCommandEditTextItemLength(7, getString(R.string.command_params_auth_no) + 2, 16, 5, true);
            addNewCommandEditTextItemLength(7, getString(R.string.command_params_auth_no) + 3, 16, 5, true);
            template = "%s,%s,%s";
            agrs = "text,text,text";
        }

        /**
         * A72
         */
        else if (command.equals("A72") || command.equals(Integer.toHexString(0x4130))) {
            // Two listening numbers, also reachable through the code "4130".
            addNewCommandEditTextItemLength(7, getString(R.string.command_params_listening_no) + 1, 16, 5, true);
            addNewCommandEditTextItemLength(7, getString(R.string.command_params_listening_no) + 2, 16, 5, true);
            template = "%s,%s";
            agrs = "text,text";
        }

        /**
         * A73
         */
        else if (command.equals("A73")) {
            addNewCommandComboboxItem(new ArrayList<TextValueObject>() {{
                add(new TextValueObject(getString(R.string.command_params_sleep_mode_cancel), "0"));
                add(new TextValueObject(getString(R.string.command_params_sleep_mode_normal), "1"));
                add(new TextValueObject(getString(R.string.command_params_sleep_mode_deep), "2"));
            }}, getString(R.string.command_params_sleep_mode), false);
            template = "%s";
            agrs = "combo";
        }

        /**
         * AFF
         */
        else if (command.equals("AFF")) {
            addNewCommandEditTextItemLength(6, getString(R.string.Command_Option_AFF_Number), 65535, 0);
            template = "%s";
            agrs = "text";
        }

        /**
         * B00
         */
        else if (command.equals("B00")) {
            addNewCommandComboboxItem(getAuthPhoenItems(), getString(R.string.command_params_index), false);
            template = "%s";
            agrs = "combo";
        }

        /**
         * B01
         */
        else if (command.equals("B01")) {
            addNewCommandComboboxItem(getAuthPhoenItems(), getString(R.string.command_params_index), false);
            addNewCommandEditTextItemLength(7, getString(R.string.command_params_phone), 16, 5);
            // The event panel is created for the SMS event type with an all-zero start string. Its
            // selection fills the single cb_list slot.
            addNewEventPanel(FLAG_TYPE_SMS, "0000000000000000");
            template = "%s,%s,%s";
            agrs = "combo,text,cb_list";
        }

        /**
         * B02
         */
        else if (command.equals("B02")) {
            addNewCommandComboboxItem(getAuthPhoenItems(), getString(R.string.command_params_index), false);
            // Same as B01's panel but without the phone field, so the template has only index and
            // event list.
            addNewEventPanel(FLAG_TYPE_SMS, "00000000000000000");
            template = "%s,%s";
            agrs = "combo,cb_list";
        }

        /**
         * B03
         */
        else if (command.equals("B03")) {
            addNewCommandComboboxItem(getAuthPhoenItems(), getString(R.string.command_params_index), false);
            addNewEventPanel(FLAG_TYPE_SMS, "00000000000000000");
            template = "%s,%s";
            agrs = "combo,cb_list";
        }

        /**
         * B05
         */
        else if (command.equals("B05")) {
            // Geofence index 1 to 8. Each label is the resource text followed by its digit, and
            // each value is that digit as a string.
            addNewCommandComboboxItem(new ArrayList<TextValueObject>() {{
                add(new TextValueObject(getString(R.string.command_params_geofence) + 1, "1"));
                add(new TextValueObject(getString(R.string.command_params_geofence) + 2, "2"));
                add(new TextValueObject(getString(R.string.command_params_geofence) + 3, "3"));
                add(new TextValueObject(getString(R.string.command_params_geofence) + 4, "4"));
                add(new TextValueObject(getString(R.string.command_params_geofence) + 5, "5"));
                add(new TextValueObject(getString(R.string.command_params_geofence) + 6, "6"));
                add(new TextValueObject(getString(R.string.command_params_geofence) + 7, "7"));
                add(new TextValueObject(getString(R.string.command_params_geofence) + 8, "8"));
            }}, getString(R.string.command_params_geofence_select), false);
            // Latitude -90 to 90, longitude -180 to 180, radius 0 to 2000. Each takes one text
            // slot, in that order.
            addNewCommandEditTextItemValue(3, getString(R.string.command_params_geofence_latitude), 90, -90);
            addNewCommandEditTextItemValue(3, getString(R.string.command_params_geofence_longitude), 180, -180);
            addNewCommandEditTextItemValue(3, getString(R.string.command_params_geofence_radius), 2000, 0);
            // Enter and exit checkboxes fill the two cb slots at the end of the template.
            addNewCheckBox(getString(R.string.command_params_geofence_enter), null, false);
            addNewCheckBox(getString(R.string.command_params_geofence_exit), null, false);
            // The same number 20003 is sent as controlType and used as the request code, so the
            // drawn fence comes back to onActivityResult with requestCode 20003. The button itself
            // takes no template slot.
            addNewButton(getString(R.string.system_control_draw), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(ManageCommandParamActivity.this, ManageDrawGeofenceActivity.class);
                    intent.putExtra("controlType", 20003);
                    startActivityForResult(intent, 20003);
                }
            });
            // Six slots: geofence index, latitude, longitude, radius, enter, exit.
            template = "%s,%s,%s,%s,%s,%s";
            agrs = "combo,text,text,text,cb,cb";
        }

        /**
         * B06
         */
        else if (command.equals("B06")) {
            addNewCommandComboboxItem(new ArrayList<TextValueObject>() {{
                add(new TextValueObject(getString(R.string.command_params_geofence) + 1, "1"));
                add(new TextValueObject(getString(R.string.command_params_geofence) + 2, "2"));
                add(new TextValueObject(getString(R.string.command_params_geofence) + 3, "3"));
                add(new TextValueObject(getString(R.string.command_params_geofence) + 4, "4"));
                add(new TextValueObject(getString(R.string.command_params_geofence) + 5, "5"));
                add(new TextValueObject(getString(R.string.command_params_geofence) + 6, "6"));
                add(new TextValueObject(getString(R.string.command_params_geofence) + 7, "7"));
                add(new TextValueObject(getString(R.string.command_params_geofence) + 8, "8"));
            }}, getString(R.string.command_params_geofence_select), false);
            template = "%s";
            agrs = "combo";
        }

        /**
         * B07
         */
        else if (command.equals("B07") || command.equals(Integer.toHexString(0x4105))) {

            // The mnemonic and the numeric code "4105" share the 0 to 255 range. The numeric form
            // only adds "(*10)" to the label.
            if (command.equals("B07"))
                addNewCommandEditTextItemValue(3, getString(R.string.command_params_over_speed), 255, 0);
            else
                addNewCommandEditTextItemValue(3, getString(R.string.command_params_over_speed) + "(*10)", 255, 0);

            template = "%s";
            agrs = "text";
        }

        /**
         * B08
         */
        else if (command.equals("B08")) {
            addNewCommandEditTextItemValue(3, getString(R.string.command_params_interval_second), 999999, 0);
            template = "%s";
            agrs = "text";
        }

        /**
         * B09
         */
        else if (command.equals("B09")) {
            addNewCommandEditTextItem(3, getString(R.string.command_params_sensitivity));
            template = "%s";
            agrs = "combo";
        }

        /**
         * B10
         */
        else if (command.equals("B10")) {
            addNewCommandEditTextItemValue(3, getString(R.string.command_params_interval_second), 999999, 0);
            addNewCommandEditTextItemValue(3, getString(R.string.command_params_interval_min), 65535, 0);
            template = "%s,%s,%s";
            agrs = "text,text";
        }

        /**
         * B19
         */
        else if (command.equals("B19")) {
            // no parameters
        }

        /**
         * B21
         */
        else if (command.equals("B21")) {
            addNewCommandComboboxItem(new ArrayList<TextValueObject>() {{
                add(new TextValueObject(getString(R.string.command_params_arm), "1"));
                add(new TextValueObject(getString(R.string.command_params_disarm), "0"));
            }}, getString(R.string.command_params_mode), false);
            template = "%s";
            agrs = "combo";
        }

        /**
         * B22
         */
        else if (command.equals("B22")) {
            addNewCommandComboboxItem(new ArrayList<TextValueObject>() {{
                add(new TextValueObject(getString(R.string.Command_Option_Automatic_GPS_Speed), "0"));
                add(new TextValueObject(getString(R.string.Command_Option_Automatic_GPS_Speed_K), "1"));
                add(new TextValueObject(getString(R.string.Command_Option_Automatic_SOS_K), "2"));
                add(new TextValueObject(getString(R.string.Command_Option_Automatic_Speed_Ratio), "-1"));
            }}, getString(R.string.Command_Option_Method), false).setComboboxListener(new SimpleCombobox.ComboboxListener() {
                @Override
                public void selectedListeners(TextValueObject textValueObject, View view) {
                    if (textValueObject.getValue().equals("-1")) {
                        addNewCommandEditTextDefaultValue(3, getString(R.string.Command_Option_Automatic_Speed_Ratio), "3", 65535, 3);
                        agrs = ",text";
                    } else {
                        // Any other method sends only the combo value.
                        template = "%s";
                        agrs = "combo";
                    }
                }
            });
            template = "%s";
            agrs = "combo";
        }

        /**
         * B24
         */
        else if (command.equals("B24")) {
            addNewCommandComboboxItem(new ArrayList<TextValueObject>() {{
                add(new TextValueObject(getString(R.string.command_params_enter_set_code), "1"));
                add(new TextValueObject(getString(R.string.command_params_exit_set_code), "0"));
            }}, getString(R.string.command_params_mode), false);
            template = "%s";
            agrs = "combo";
        }

        /**
         * B31
         */
        else if (command.equals("B31")) {
            addNewCommandComboboxItem(new ArrayList<TextValueObject>() {{
                add(new TextValueObject(getString(R.string.command_params_led_normal), "1"));
                add(new TextValueObject(getString(R.string.command_params_led_shut), "0"));
            }}, getString(R.string.command_params_mode), false);
            template = "%s";
            agrs = "combo";
        }

        /**
         * C79
         */
        else if (command.equals("C79")) {
            // no parameters
        }

        /**
         * B32
         */
        else if (command.equals("B32") || command.equals(Integer.toHexString(0x4113))) {
            addNewCommandComboboxItem(new ArrayList<TextValueObject>() {{
                add(new TextValueObject(getString(R.string.command_params_sleep_mode_cancel), "0"));
                add(new TextValueObject(getString(R.string.command_params_sleep_mode1), "1"));
                add(new TextValueObject(getString(R.string.command_params_sleep_mode2), "2"));
                add(new TextValueObject(getString(R.string.command_params_sleep_mode3), "3"));
            }}, getString(R.string.command_params_sleep_mode), false);

            template = "%s";
            agrs = "combo";
        }

        /**
         * D10
         */
        else if (command.equals("D10")) {
            // Only the first page is requested, 100 RFIDs from index 0, so any RFID past the
            // hundredth cannot be picked here.
            new RestfulWCFServiceRFID().getRFIDList(new ManageCondition() {{
                securityAccount = MS03Application.getSecurityAccount();
                pageSize = 100;
                startIndex = 0;
            }}, new HTTPRemote.CallbackListener() {
                // A failed request adds nothing and leaves template and agrs as they were before
                // this command was chosen.
                @Override
                public void callBackFailed() throws JSONException {

                }

                @Override
                public void callBackSucceed(String json) throws JSONException {
                    // The combo is added only when the report state is true. An empty list still
                    // adds a combo, just one with no entries.
                    ReportInfo reportInfo = JsonTools.parseReportInfo(json, RFIDInfo.class);
                    if (reportInfo.isState()) {
                        List<RFIDInfo> data = (List<RFIDInfo>) reportInfo.getValue();

                        ArrayList<TextValueObject> list = new ArrayList<>();
                        for (RFIDInfo obj : data) {
                            // The RFID is used both as label and value. Appending "" turns it into
                            // a String whatever type getRFID returns.
                            list.add(new TextValueObject(obj.getRFID(), obj.getRFID() + ""));
                        }

                        addNewCommandComboboxItem(list, "RFID", true);

                        template = "%s";
                        agrs = "combo";
                    }
                }
            });
        }

        /**
         * B33
         */
        else if (command.equals("B33")) {
            addNewCommandEditTextItemValue(3, getString(R.string.command_params_interval_min), 65535, 0);
            template = "%s";
            agrs = "text";
        }

        /**
         * B34
         */
        else if (command.equals("B34")) {
            addNewCommandEditTextItemValue(3, getString(R.string.command_params_interval_second), 999999, 0);
            template = "%s";
            agrs = "text";
        }

        /**
         * B35
         */
        else if (command.equals("B35")) {
            // Timezone offset in minutes from -720 to 780, which is UTC-12:00 (-720 / 60) to
            // UTC+13:00 (780 / 60).
            addNewCommandEditTextItemValue(6, getString(R.string.command_params_timezone_min), 780, -720);
            template = "%s";
            agrs = "text";
        }

        /**
         * B36
         */
        else if (command.equals("B36")) {
            // Same -720 to 780 minute range as B35.
            addNewCommandEditTextItemValue(6, getString(R.string.command_params_timezone_min), 780, -720);
            template = "%s";
            agrs = "text";
        }

        /**
         * B60
         */
        else if (command.equals("B60")) {
            addNewCommandComboboxItem(new ArrayList<TextValueObject>() {{
                add(new TextValueObject(getString(R.string.command_params_turnon), "1"));
                add(new TextValueObject(getString(R.string.command_params_turnoff), "0"));
            }}, getString(R.string.command_params_engine), false);
            template = "%s";
            agrs = "combo";
        }

        /**
         * D71
         */
        else if (command.equals("D71")) {
            addNewCommandComboboxItem(new ArrayList<TextValueObject>() {{
                add(new TextValueObject(getString(R.string.command_params_turnon), "1"));
                add(new TextValueObject(getString(R.string.command_params_turnoff), "0"));
            }}, getString(R.string.command_params_engine), false);
            // Minimum and maximum speed 0 to 999, satellites 0 to 99, accuracy 0 to 999. Together
            // with the on/off combo these give five slots.
            addNewCommandEditTextItemValue(3, getString(R.string.Command_Option_Minimum_Speed), 999, 0);
            addNewCommandEditTextItemValue(3, getString(R.string.Command_Option_Maximum_Speed), 999, 0);
            addNewCommandEditTextItemValue(3, getString(R.string.Command_Option_Satellites), 99, 0);
            addNewCommandEditTextItemValue(3, getString(R.string.Command_Option_Accuracy), 999, 0);
            template = "%s,%s,%s,%s,%s";
            agrs = "combo,text,text,text,text";
        }

        /**
         * B94
         */
        else if (command.equals("B94")) {
            addNewCommandEditTextItemLength(9, getString(R.string.Command_Option_Position_Information), 100, 1, false);
            template = "%s";
            agrs = "text";
        }

        /**
         * B91
         */
        else if (command.equals("B91")) {
            // Loads the SMS event types for the selected devices. The event combo and the SMS
            // header field appear only after a successful response, and nothing is added on
            // failure.
            new RestfulWCFServiceEvent().readAllEventType(MS03Application.getSecurityAccount(), this, getImeisStr(), false, false, FLAG_TYPE_SMS, false, new HTTPRemote.CallbackListener() {
                @Override
                public void callBackFailed() throws JSONException {

                }

                @Override
                public void callBackSucceed(String json) throws JSONException {
                    ResultInfo resultInfo = JsonTools.parseResultInfoList(json, EventType.class);
                    if (resultInfo.getState()) {
                        List<EventType> data = (List<EventType>) resultInfo.getValue();
                        ArrayList<TextValueObject> list = new ArrayList<>();
                        for (EventType obj : data) {
                            // The event id becomes the combo value as a string, and the event name
                            // is what the user sees.
                            list.add(new TextValueObject(obj.getEventName(), obj.getEventId() + ""));
                        }
                        addNewCommandComboboxItem(list, getString(R.string.device_selector_condition_event_type), false);
                        // SMS header text, with 50 and 0 as the length limits.
                        addNewCommandEditTextItemLength(9, getString(R.string.command_params_sms_header), 50, 0);
                        template = "%s,%s";
                        agrs = "combo,text";
                    }
                }
            });
        }

        /**
         * B92,B96
         */
        else if (command.equals("B92") || command.equals("B96"))
        {
            // B92 and B96 share one GPRS event panel with an all-zero start string, filling a
            // single cb_list slot.
            addNewEventPanel(FLAG_TYPE_GPRS, "00000000000000000");
            template = "%s";
            agrs = "cb_list";
        }

        /**
         * B93,B97
         */
        else if (command.equals("B93") || command.equals("B97")) {
            // B93 and B97 go straight to quickCommand but, unlike A70, leave the drawer closed.
            quickCommand(command, "");
        }

        /**
         * B99
         */
        else if (command.equals("B99")) {
            // One service instance is shared by the auth-type request and every event-type reload
            // triggered by the type listener.
            final RestfulWCFServiceEvent eventService = new RestfulWCFServiceEvent();

            // The type combo starts empty and is filled only when getAuthType succeeds. A failed
            // request leaves it with no entries.
            final LabelEditText lbType = addNewCommandComboboxItem(new ArrayList<TextValueObject>(), getString(R.string.command_params_type), false);

            eventService.getAuthType(getImeisStr(), new HTTPRemote.CallbackListener() {
                @Override
                public void callBackFailed() {

                }

                @Override
                public void callBackSucceed(String json) throws JSONException {
                    // Device capabilities arrive as text/value pairs and are mapped as name to
                    // value. A repeated name keeps the last value.
                    ResultInfo resultInfo = JsonTools.parseResultInfoList(json, TextValueObject.class);
                    if (resultInfo.getState()) {
                        HashMap<String, String> mapAuthType = new HashMap<>();
                        for (TextValueObject textValueObject : (List<TextValueObject>) resultInfo.getValue()) {
                            mapAuthType.put(textValueObject.getText(), textValueObject.getValue());
                        }

                        // SMS "0", CALL "1" and GPRS "2" are always offered, and capability flags
                        // can append more entries.
                        ArrayList<TextValueObject> list = new ArrayList<TextValueObject>() {{
                            add(new TextValueObject(getString(R.string.Bratara_B99_Type_SMS), "0"));
                            add(new TextValueObject(getString(R.string.Bratara_B99_Type_CALL), "1"));
                            add(new TextValueObject(getString(R.string.Bratara_B99_Type_GPRS), "2"));
                        }};

                        // A capability is offered only when its key is present and its value is
                        // exactly the string "true". A missing key, "false" or "TRUE" leaves it
                        // out. Outputs n = 1 to 8 get the value n + 4, so Output3 is "7".
                        if (mapAuthType.containsKey("hasTakePictureFunction") && mapAuthType.get("hasTakePictureFunction").equals("true"))
                            list.add(new TextValueObject(getString(R.string.Bratara_B99_Type_CAMERA), "3"));
                        if (mapAuthType.containsKey("hasBuzzer") && mapAuthType.get("hasBuzzer").equals("true"))
                            list.add(new TextValueObject(getString(R.string.Bratara_B99_Type_BUZZER), "4"));
                        if (mapAuthType.containsKey("hasOut1") && mapAuthType.get("hasOut1").equals("true"))
                            list.add(new TextValueObject("Output1", "5"));
                        if (mapAuthType.containsKey("hasOut2") && mapAuthType.get("hasOut2").equals("true"))
                            list.add(new TextValueObject("Output2", "6"));
                        if (mapAuthType.containsKey("hasOut3") && mapAuthType.get("hasOut3").equals("true"))
                            list.add(new TextValueObject("Output3", "7"));
                        if (mapAuthType.containsKey("hasOut4") && mapAuthType.get("hasOut4").equals("true"))
                            list.add(new TextValueObject("Output4", "8"));
                        if (mapAuthType.containsKey("hasOut5") && mapAuthType.get("hasOut5").equals("true"))
                            list.add(new TextValueObject("Output5", "9"));
                        if (mapAuthType.containsKey("hasOut6") && mapAuthType.get("hasOut6").equals("true"))
                            list.add(new TextValueObject("Output6", "10"));
                        if (mapAuthType.containsKey("hasOut7") && mapAuthType.get("hasOut7").equals("true"))
                            list.add(new TextValueObject("Output7", "11"));
                        if (mapAuthType.containsKey("hasOut8") && mapAuthType.get("hasOut8").equals("true"))
                            list.add(new TextValueObject("Output8", "12"));

                        // The spinner data is replaced only at this point, after the full list has
                        // been built.
                        lbType.setSpinnerData(list);
                    }
                }
            });

            // Phone number field. The type listener shows it only for SMS and CALL.
            final LabelEditText labelEditText = addNewCommandEditTextItemLengthReturn(7, getString(R.string.command_params_phone), 50, 0);

            // Method values: Read "0", Write "1", Add "2", Delete "3". Read uses three slots and
            // every other method uses four, adding the event combo at the end.
            final LabelEditText ltMethod = addNewCommandComboboxItem(new ArrayList<TextValueObject>() {{
                add(new TextValueObject(getString(R.string.Bratara_B99_Read), "0"));
                add(new TextValueObject(getString(R.string.Bratara_B99_Write), "1"));
                add(new TextValueObject(getString(R.string.Bratara_B99_Add), "2"));
                add(new TextValueObject(getString(R.string.Bratara_B99_Delete), "3"));
            }}, getString(R.string.Bratara_B99_Type_Method), false);

            // The event combo stays hidden until a method other than Read is chosen, and that can
            // only happen after event types have loaded once.
            final LabelEditText llEvent = addNewCommandComboboxItem(new ArrayList<TextValueObject>(), getString(R.string.device_selector_condition_event_type), true);
            llEvent.setVisibility(View.GONE);

            lbType.setComboboxListener(new SimpleCombobox.ComboboxListener() {
                @Override
                public void selectedListeners(TextValueObject textValueObject, View view) {
                    // Every type other than SMS and CALL loads GPRS events, including camera,
                    // buzzer and the outputs.
                    String eventType = FLAG_TYPE_GPRS;
                    if (textValueObject.getValue().equals("0") || textValueObject.getValue().equals("1")) {
                        labelEditText.setVisibility(View.VISIBLE);
                        eventType = textValueObject.getValue().equals("0") ? FLAG_TYPE_SMS : FLAG_TYPE_CALL;
                    } else {
                        labelEditText.setVisibility(View.GONE);
                    }

                    // Uses the current method so that changing the type keeps the slot count
                    // right. A type without a phone number puts "none" in the second slot, so the
                    // slot positions stay the same.
                    if (ltMethod.getSelectValue().equals("0")) {
                        template = "%s,%s,%s";
                        if (lbType.getSelectValue().equals("0") || lbType.getSelectValue().equals("1"))
                            agrs = "combo,text,combo";
                        else
                            agrs = "combo,none,combo";

                    } else {
                        template = "%s,%s,%s,%s";
                        if (lbType.getSelectValue().equals("0") || lbType.getSelectValue().equals("1"))
                            agrs = "combo,text,combo,combo";
                        else
                            agrs = "combo,none,combo,combo";
                    }

                    // Each type change sends a new request. If several are in flight, whichever
                    // response is handled last decides the event list and eventTypeList.
                    eventService.readAllEventType(MS03Application.getSecurityAccount(), ManageCommandParamActivity.this, getImeisStr(), true, true, eventType, false, new HTTPRemote.CallbackListener() {
                        @Override
                        public void callBackFailed() {

                        }

                        @Override
                        public void callBackSucceed(String json) throws JSONException {
                            ResultInfo resultInfo = JsonTools.parseResultInfoList(json, EventType.class);
                            if (resultInfo.getState()) {
                                ArrayList<EventType> data = (ArrayList<EventType>) resultInfo.getValue();
                                // The response list replaces the field wholesale. The cast assumes
                                // parseResultInfoList returns an ArrayList.
                                eventTypeList = data;
                                ArrayList<TextValueObject> list = new ArrayList<>();
                                for (EventType obj : data) {
                                    list.add(new TextValueObject(obj.getEventName(), obj.getEventId() + ""));
                                }

                                llEvent.setSpinnerData(list);

                                // The method listener is installed only here, so method changes
                                // have no effect on the event combo, template or agrs until the
                                // first event load succeeds. Each later load installs a fresh
                                // listener in its place.
                                ltMethod.setComboboxListener(new SimpleCombobox.ComboboxListener() {
                                    @Override
                                    public void selectedListeners(TextValueObject textValueObject, View view) {
                                        // Read hides the event combo and drops back to three
                                        // slots. The other methods show it and use four.
                                        if (textValueObject.getValue().equals("0")) {
                                            llEvent.setVisibility(View.GONE);

                                            template = "%s,%s,%s";
                                            if (lbType.getSelectValue().equals("0") || lbType.getSelectValue().equals("1"))
                                                agrs = "combo,text,combo";
                                            else
                                                agrs = "combo,none,combo";
                                        } else {
                                            llEvent.setVisibility(View.VISIBLE);

                                            template = "%s,%s,%s,%s";
                                            if (lbType.getSelectValue().equals("0") || lbType.getSelectValue().equals("1"))
                                                agrs = "combo,text,combo,combo";
                                            else
                                                agrs = "combo,none,combo,combo";
                                        }
                                    }
                                });
                            }
                        }
                    });
                }
            });
            lbType.setSelectedByName("CALL");
            ltMethod.setSelectedByName("GET");
            // The starting shape matches Read with a phone field: type, phone, method.
            template = "%s,%s,%s";
            agrs = "combo,text,combo";
        }

        /**
         * C01 and output control
         */
        else if (command.equals("C01") || code.equals(0x4115) || code.equals(0x4114) || code.equals(0x5114)) {
            // The same three state values, "0", "1" and "2", are shared by all five output combos
            // below.
            ArrayList<TextValueObject> outputStates = new ArrayList<TextValueObject>() {{
                add(new TextValueObject(getString(R.string.command_params_output_params_normal), "0"));
                add(new TextValueObject(getString(R.string.command_params_output_params_cut), "1"));
                add(new TextValueObject(getString(R.string.command_params_output_params_remain), "2"));
            }};
            ArrayList<TextValueObject> outputTypes = new ArrayList<TextValueObject>() {{
                // The output type value is the hex code itself, "4114" or "5114", and goes first
                // in the template.
                add(new TextValueObject(getString(R.string.command_params_output_params_lower_than_10km), "4114"));
                add(new TextValueObject(getString(R.string.command_params_output_params_lower_than_20km), "5114"));
            }};
            // This branch is reached by C01 or by the numeric codes "4115", "4114" and "5114".
            // code is nonzero only when command was numeric.
            if (command.equals("C01")) {
                addNewCommandEditTextItem(3, getString(R.string.command_params_speed), "0", 255, 0, 3, 0);
                // There is a comma after the speed and none between the five output states. Speed
                // 20 with states 1,0,0,2,0 gives "20,10020".
                template = "%s,%s%s%s%s%s";
                agrs = "text,combo,combo,combo,combo,combo";
            } else if (code.equals(0x4115)) {
                // The five states are joined with '|'. States 1,0,0,2,0 give "1|0|0|2|0".
                template = "%s|%s|%s|%s|%s";
                agrs = "combo,combo,combo,combo,combo";
            } else {
                addNewCommandComboboxItem(outputTypes, getString(R.string.command_params_output_type), false);
                // Output type, a comma, then the states joined with '|', as in "4114,1|0|0|2|0".
                template = "%s,%s|%s|%s|%s|%s";
                agrs = "combo,combo,combo,combo,combo,combo";
            }
            // The output combos are added after the branch-specific field, so in all three shapes
            // they fill the last five slots, in order from output 1 to output 5.
            addNewCommandComboboxItem(outputStates, getString(R.string.command_params_output) + "1", false);
            addNewCommandComboboxItem(outputStates, getString(R.string.command_params_output) + "2", false);
            addNewCommandComboboxItem(outputStates, getString(R.string.command_params_output) + "3", false);
            addNewCommandComboboxItem(outputStates, getString(R.string.command_params_output) + "4", false);
            addNewCommandComboboxItem(outputStates, getString(R.string.command_params_output) + "5", false);
        } else if (command.equals("C50")) {
            addNewCommandEditTextItemLength(9, getString(R.string.command_params_type), 999, 0);
            template = "%s";
            agrs = "text";
        } else if (command.equals("B16")) {
            // 1 to 30000 seconds, one value.
            addNewCommandEditTextItemValue(3, getString(R.string.command_params_interval_second), 30000, 1);
            template = "%s";
            agrs = "text";
        } else if (command.equals("C02")) {
            // Phone number, then message content up to 999 characters.
            addNewCommandEditTextItemLength(9, getString(R.string.command_params_phone), 16, 5);
            addNewCommandEditTextItemLength(9, getString(R.string.command_params_message_conent), 999, 0);
            template = "%s,%s";
            agrs = "text,text";
        } else if (command.equals("C03")) {
            addNewCommandComboboxItem(new ArrayList<TextValueObject>() {{
                add(new TextValueObject(getString(R.string.command_params_event_need_confirm_back), "1"));
                add(new TextValueObject(getString(R.string.command_params_auto_event_report), "0"));
            }}, getString(R.string.command_params_gprs_transmit_type), false);
            template = "%s";
            agrs = "combo";
        } else if (command.equals("C04")) {
            addNewCommandComboboxItem(new ArrayList<TextValueObject>() {{
                add(new TextValueObject(getString(R.string.Command_Option_Queue), "0"));
                add(new TextValueObject(getString(R.string.Command_Option_Stack), "1"));
            }}, getString(R.string.command_params_gprs_transmit_type), false);
            template = "%s";
            agrs = "combo";
        } else if (command.equals("C10")) {
            addNewCommandComboboxItem(new ArrayList<TextValueObject>() {{
                add(new TextValueObject(getString(R.string.command_params_message_ordinary), "0"));
                add(new TextValueObject(getString(R.string.command_params_message_urgent), "1"));
            }}, getString(R.string.command_params_index), false);
            addNewCommandEditTextItemLength(9, getString(R.string.command_params_message_sender), 999, 0);
            addNewCommandComboboxItem(new ArrayList<TextValueObject>() {{
                // Code type is sent as "E" for ASCII or "U" for Unicode.
                add(new TextValueObject(getString(R.string.command_params_message_codetype_ascii), "E"));
                add(new TextValueObject(getString(R.string.command_params_message_codetype_unicode), "U"));
            }}, getString(R.string.command_params_message_codetype), false);
            addNewCommandEditTextItemLength(9, getString(R.string.command_params_message_conent), 999, 0);
            template = "%s,%s,%s,%s";
            agrs = "combo,text,combo,text";
        } else if (command.equals("C11")) {
            addNewCommandEditTextItemLength(9, getString(R.string.command_params_message_conent), 999, 0);
            template = "%s";
            agrs = "text";
        } else if (command.equals("C12")) {
            addNewCommandComboboxItem(new ArrayList<TextValueObject>() {{
                add(new TextValueObject(getString(R.string.command_params_message_mode1), "1"));
                add(new TextValueObject(getString(R.string.command_params_message_mode2), "2"));
                add(new TextValueObject(getString(R.string.command_params_message_mode3), "3"));
                add(new TextValueObject(getString(R.string.command_params_message_mode4), "4"));
                add(new TextValueObject(getString(R.string.command_params_message_mode5), "5"));
                add(new TextValueObject(getString(R.string.command_params_message_mode6), "6"));
                // The last mode's value is the string "A1", not a number like the other modes.
                add(new TextValueObject(getString(R.string.command_params_message_mode7), "A1"));
            }}, getString(R.string.command_params_type), false);
            addNewCommandComboboxItem(new ArrayList<TextValueObject>() {{
                add(new TextValueObject(getString(R.string.command_params_message_codetype_ascii), "E"));
                add(new TextValueObject(getString(R.string.command_params_message_codetype_unicode), "U"));
            }}, getString(R.string.command_params_message_codetype), false);
            addNewCommandEditTextItem(3, getString(R.string.command_params_message_sd));
            addNewCommandComboboxItem(new ArrayList<TextValueObject>() {{
                add(new TextValueObject(getString(R.string.command_params_message_codetype_ascii), "E"));
                add(new TextValueObject(getString(R.string.command_params_message_codetype_unicode), "U"));
            }}, getString(R.string.command_params_message_codetype), false);
            addNewCommandEditTextItemLength(9, getString(R.string.command_params_message_conent), 999, 0);
            template = "%s,%s,%s,%s";
            agrs = "combo,combo,text,combo";
        } else if (command.equals("C13")) {
            addNewCommandComboboxItem(new ArrayList<TextValueObject>() {{
                add(new TextValueObject(getString(R.string.command_params_message_ordinary), "0"));
                add(new TextValueObject(getString(R.string.command_params_message_urgent), "1"));
            }}, getString(R.string.command_params_index), false);
            addNewCommandEditTextItem(9, getString(R.string.command_params_message_conent));
            template = "%s,%s";
            agrs = "combo,text";
        } else if (command.equals("C14")) {
            addNewCommandComboboxItem(new ArrayList<TextValueObject>() {{
                add(new TextValueObject(getString(R.string.command_params_message_ordinary), "0"));
                add(new TextValueObject(getString(R.string.command_params_message_urgent), "1"));
            }}, getString(R.string.command_params_index), false);
            addNewCommandComboboxItem(new ArrayList<TextValueObject>() {{
                add(new TextValueObject(getString(R.string.command_params_message_codetype_ascii), "E"));
                add(new TextValueObject(getString(R.string.command_params_message_codetype_unicode), "U"));
            }}, getString(R.string.command_params_message_codetype), false);
            addNewCommandEditTextItem(9, getString(R.string.command_params_datetime));
            addNewCommandEditTextItemLength(9, getString(R.string.command_params_message_conent), 999, 0);
            template = "%s,%s,%s,%s";
            agrs = "combo,combo,text,text";
        } else if (command.equals("C25") || command.equals("C31") || command.equals("C32")) {
            // no parameters
        } else if (command.equals("C33")) {
            // 0 to 365 days.
            addNewCommandEditTextItemValue(3, getString(R.string.command_params_days), 365, 0);
            template = "%s";
            agrs = "text";
        } else if (command.equals("C40") || command.equals("C41") || command.equals("C42")
                || command.equals("C43") || command.equals("C44") || command.equals("C46")) {
            // no parameters
        } else if (command.equals("C69")) {
            // Earpiece and microphone volumes, each 0 to 10.
            addNewCommandEditTextItemValue(6, getString(R.string.Command_Option_volume_Earpiece), 10, 0);
            addNewCommandEditTextItemValue(6, getString(R.string.Command_Option_Volume_Mic), 10, 0);
            template = "%s,%s";
            agrs = "text,text";
        } else if (command.equals("C49")) {
            // These labels are fixed English text instead of resources. The first field is limited
            // to 0 to 255 and the second to 0 to 100.
            addNewCommandEditTextItemValue(6, "Fuel stealing detection(minute)", 255, 0);
            addNewCommandEditTextItemValue(6, "Fuel decline percentage(minute)", 100, 0);
            template = "%s,%s";
            agrs = "text,text";
        }

        /**
         * A89
         */
        else if (command.equals("A89")) {
            // T1 and T2, each 0 to 65535 minutes.
            addNewCommandEditTextItemValue(6, "T1(minute)", 65535, 0);
            addNewCommandEditTextItemValue(6, "T2(minute)", 65535, 0);
            template = "%s,%s";
            agrs = "text,text";
        } else if (command.equals("D72")) {
            addNewCommandComboboxItem(new ArrayList<TextValueObject>() {{
                // The output label is followed by its digit, and the values are "1" and "2".
                add(new TextValueObject(getString(R.string.param_output) + 1, "1"));
                add(new TextValueObject(getString(R.string.param_output) + 2, "2"));
            }}, getString(R.string.param_output), false);
            // Period 0 to 99999999, which still fits in an int.
            addNewCommandEditTextItemValue(6, getString(R.string.param_output_period), 99999999, 0);
            addNewCommandComboboxItem(new ArrayList<TextValueObject>() {{
                add(new TextValueObject(getString(R.string.param_output_high), "0"));
                add(new TextValueObject(getString(R.string.param_output_low), "1"));
                add(new TextValueObject(getString(R.string.param_output_pwm), "2"));
            }}, getString(R.string.command_params_mode), false);
            // Duty ratio 0 to 100 on a seek bar. It fills the fourth slot, between the mode combo
            // and the PWM field.
            final LabelEditText dutyRatio = addNewLabelSeekBar(getString(R.string.duty_ratio), 0, 100, 0);
            dutyRatio.setSeekbarListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // "%%" in the format gives a literal percent sign, so progress 40 shows as the
                    // label followed by " 40%". The text is shown through setErrorText.
                    dutyRatio.setErrorText(String.format(getString(R.string.duty_ratio) + " %s%%", progress));
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });
            // PWM accepts 2000 to 50000000.
            addNewCommandEditTextItemValue(6, "PWM", 50000000, 2000);
            template = "%s,%s,%s,%s,%s";
            agrs = "combo,text,combo,text,text";
        } else if (command.equals("D73")) {
            // A single seek bar splits 100 between two parts and fills the single text_sp slot.
            final LabelEditText proportions = addNewLabelSeekBar(getString(R.string.spatial_proportions), 0, 100, 0);
            proportions.setSeekbarListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // The two shares always add up to 100: progress 30 shows 30 and 70.
                    proportions.setErrorText(String.format(getString(R.string.gprs_gps_space_proportions), "" + progress, "" + (100 - progress)));
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });
            template = "%s";
            agrs = "text_sp";
        } else if (command.equals("C60") || command.equals("D00") || command.equals("D01") || command.equals("D02")) {
            // no parameters
        } else if (command.equals("D03")) {
            addNewCommandComboboxItem(new ArrayList<TextValueObject>() {{
                // Index "1" to "3", with label and value the same.
                add(new TextValueObject("1", "1"));
                add(new TextValueObject("2", "2"));
                add(new TextValueObject("3", "3"));
            }}, getString(R.string.command_params_index), false);
            template = "%s";
            agrs = "combo";
        } else if (command.equals("D79")) {
            // Acceleration defaults to 230 mG within 90 to 1000. Deceleration defaults to -300
            // within -1500 to -100, where the upper bound -100 is the smaller magnitude.
            addNewCommandEditTextDefaultValue(6, getString(R.string.Command_Option_Acceleration) + "(mG)", "230", 1000, 90);
            addNewCommandEditTextDefaultValue(6, getString(R.string.Command_Option_Deceleration) + "(mG)", "-300", -100, -1500);
            template = "%s,%s";
            agrs = "text,text";
        } else if (command.equals("STOP_PIC_SENDING") || command.equals("E00") || command.equals("E01") || command.equals("E04")) {
            // no parameters
        } else if (command.equals("E91")) {
            quickCommand(command, "");
        } else if (command.equals("E92")) {
            // no parameters
        } else if (command.equals("F01")) {
            quickCommand(command, "");
        } else if (command.equals("F02") || command.equals(Integer.toHexString(0x4902))) {
            quickCommand(command, "");
        } else if (command.equals("F06")) {
            // F06 is sent as a quick command above
        } else if (command.equals("F08")) {
            // Runtime and journey, each 0 to 999999999, which is below Integer.MAX_VALUE
            // (2147483647).
            addNewCommandEditTextItemValue(9, getString(R.string.command_params_runtime_s), 999999999, 0, true);
            addNewCommandEditTextItemValue(9, getString(R.string.command_params_journey_m), 999999999, 0, true);
            template = "%s,%s";
            agrs = "text,text";
        } else if (command.equals("F09")) {
            addNewCommandComboboxItem(new ArrayList<TextValueObject>() {{
                // Report type: SMS "1", GPRS "2", both "3".
                add(new TextValueObject("SMS", "1"));
                add(new TextValueObject("GPRS", "2"));
                add(new TextValueObject("SMS&GPRS", "3"));
            }}, getString(R.string.command_params_type), false);
            template = "%s";
            agrs = "combo";
        } else if (command.equals("F11") || command.equals("FE1") || command.equals("F20") || command.equals("FAB")
                || command.equals("FC0") || command.equals("FC1") || command.equals("FC2") || command.equals("FC3")
                || command.equals("FC4") || command.equals("FC5") || command.equals("FC6") || command.equals("FC7")
                || command.equals("FE0") || command.equals("FF0") || command.equals("F12") || command.equals("DW")) {
            // no parameters
        }

        /**
         * Base command SOS
         */
        else if (command.equals("SOS")) {
            // SOS number followed by two authorised numbers, all sharing the same length limits.
            addNewCommandEditTextItemLength(7, getString(R.string.Other_SOS), 16, 5, true);
            addNewCommandEditTextItemLength(7, getString(R.string.command_params_auth_no) + 1, 16, 5, true);
            addNewCommandEditTextItemLength(7, getString(R.string.command_params_auth_no) + 2, 16, 5, true);
            template = "%s,%s,%s";
            agrs = "text,text,text";
        } else if (command.equals("TIMER")) {
            // Both intervals default to "10" and accept 5 to 18000.
            addNewCommandEditTextDefaultValue(3, getString(R.string.command_params_interval_acc_on), "10", 18000, 5);
            addNewCommandEditTextDefaultValue(3, getString(R.string.command_params_interval_acc_off), "10", 18000, 5);
            template = "%s,%s";
            agrs = "text,text";
        } else if (command.equals("SENSORSET")) {
            // Defaults 10, 1, 5 and 1. Each default lies within its own lower and upper bound.
            addNewCommandEditTextDefaultValue(3, getString(R.string.command_params_sensor_check_range), "10", 300, 10);
            addNewCommandEditTextDefaultValue(3, getString(R.string.command_params_gps_shock_times), "1", 20, 1);
            addNewCommandEditTextDefaultValue(3, getString(R.string.command_params_alarm_shock_times), "5", 20, 1);
            addNewCommandEditTextDefaultValue(3, getString(R.string.command_params_interval_sensor_check), "1", 3, 1);
            template = "%s,%s,%s,%s";
            agrs = "text,text,text,text";
        } else if (command.equals("CENTER")) {

            // Query carries no value, add is "A", delete is "D". Only add brings in a second
            // field.
            final LabelEditText labelEditText = addNewCommandComboboxItem(new ArrayList<TextValueObject>() {{
                add(new TextValueObject(getString(R.string.command_params_query_center_no), ""));
                add(new TextValueObject(getString(R.string.command_params_add_center_no), "A"));
                add(new TextValueObject(getString(R.string.command_params_del_center_no), "D"));
            }}, getString(R.string.command_params_type), false);

            labelEditText.setComboboxListener(new SimpleCombobox.ComboboxListener() {
                @Override
                public void selectedListeners(TextValueObject textValueObject, View view) {
                    // Every selection first resets to the combo alone, so switching choices never
                    // stacks old fields.
                    template = "%s";
                    agrs = "combo";
                    // Clears the whole area and puts this combo back as the only child. Any other
                    // child, including a roaming combo added before it, is removed at this point.
                    linearLayoutParams.removeAllViews();
                    linearLayoutParams.addView(labelEditText);

                    switch (textValueObject.getValue()) {
                        case "A":
                            // Center number, added below the type combo as the second slot.
                            addNewCommandEditTextItemLength(7, getString(R.string.command_params_center_no), 16, 5, true);
                            agrs = "combo,text";
                            template = "%s,%s";
                            break;
                        case "D":
                            break;
                        case "":
                            break;
                    }

                }
            });
            labelEditText.setSelectedByName("");
        } else if (command.equals("DEFENSE")) {
            addNewCommandEditTextDefaultValue(3, getString(R.string.command_params_denfense_time), "10", 60, 1);
            template = "%s";
            agrs = "text";
        } else if (command.equals("SENSOR")) {
            addNewCommandEditTextDefaultValue(3, getString(R.string.command_params_sensor_check_time), "10", 300, 10);
            // 1800 / 6 gives an upper bound of 300. The default of 180 lies within 10 to 300.
            addNewCommandEditTextDefaultValue(3, getString(R.string.command_params_auto_defense_time), "180", 1800 / 6, 10);
            // Shock alarm interval defaults to 30, within 1 to 1000.
            addNewCommandEditTextDefaultValue(3, getString(R.string.command_params_shock_alarm_interval), "30", 1000, 1);
            template = "%s,%s,%s";
            agrs = "text,text,text";
        } else if (command.equals("IMEI")) {
            addNewCommandEditTextItem1(9, "IMEI");
            template = "%s";
            agrs = "text";
        } else if (command.equals("PWDSW")) {

            // Query, ON and OFF share this combo. Only OFF asks for a password.
            final LabelEditText labelEditText = addNewCommandComboboxItem(new ArrayList<TextValueObject>() {{
                add(new TextValueObject(getString(R.string.command_params_pwdsw_query), ""));
                add(new TextValueObject(getString(R.string.command_params_pwdsw_on), "ON"));
                add(new TextValueObject(getString(R.string.command_params_pwdsw_off), "OFF"));
            }}, getString(R.string.command_params_type), false);

            labelEditText.setComboboxListener(new SimpleCombobox.ComboboxListener() {
                @Override
                public void selectedListeners(TextValueObject textValueObject, View view) {
                    // Like CENTER, each selection rebuilds the area down to this combo before
                    // adding anything.
                    template = "%s";
                    agrs = "combo";
                    linearLayoutParams.removeAllViews();
                    linearLayoutParams.addView(labelEditText);

                    switch (textValueObject.getValue()) {
                        case "OFF":
                            addNewCommandEditTextItem1(9, getString(R.string.setting_user_password));
                            agrs = "combo," + "text";
                            template = "%s,%s";
                            break;
                    }
                }
            });
            labelEditText.setSelectedByName("");
        } else if (command.equals("PASSWORD")) {
            addNewCommandEditTextItem1(9, getString(R.string.setting_user_password));
            agrs = "text";
            template = "%s";
        } else if (command.equals("WORKMODE")) {

            final LabelEditText labelEditText = addNewCommandComboboxItem(new ArrayList<TextValueObject>() {{
                add(new TextValueObject(getString(R.string.command_params_workmode_query), ""));
                add(new TextValueObject(getString(R.string.command_params_workmode_open), "0"));
                add(new TextValueObject(getString(R.string.command_params_workmode_intime), "1"));
            }}, getString(R.string.command_params_type), false);

            labelEditText.setComboboxListener(new SimpleCombobox.ComboboxListener() {
                @Override
                public void selectedListeners(TextValueObject textValueObject, View view) {
                    // Each selection rebuilds the area down to this combo. Only value "1" adds the
                    // time picker.
                    template = "%s";
                    agrs = "combo";
                    linearLayoutParams.removeAllViews();
                    linearLayoutParams.addView(labelEditText);
                    switch (textValueObject.getValue()) {
                        case "1":
                            ArrayList<TextValueObject> textValueObjectList = new ArrayList<>();
                            TextValueObject textValueObject1;
                            // One entry per minute of the day, 24 × 60 = 1440 entries.
                            for (int i = 0; i < 24; i++) {
                                for (int j = 0; j <= 59; j++) {
                                    // The value holds hour and minute separated by a comma, so one
                                    // combo fills two comma-separated positions in the sent text.
                                    // 7:05 shows as "07:05" and carries "07,05".
                                    String value = ByteTools.padLeft("0", i + "", 2) + "," + ByteTools.padLeft("0", j + "", 2);
                                    String text = ByteTools.padLeft("0", i + "", 2) + ":" + ByteTools.padLeft("0", j + "", 2);
                                    textValueObject1 = new TextValueObject(text, value);
                                    textValueObjectList.add(textValueObject1);
                                }
                            }
                            addNewCommandComboboxItem(textValueObjectList, getString(R.string.command_params_workmode_time), false);
                            agrs = "combo,combo";
                            template = "%s,%s";
                            break;
                    }
                }
            });
            labelEditText.setSelectedByName("");
        } else if (command.equals("RMV")) {

            final LabelEditText labelEditText = addNewCommandComboboxItem(new ArrayList<TextValueObject>() {{
                add(new TextValueObject("OFF", "OFF"));
                add(new TextValueObject("ON", "ON"));
                add(new TextValueObject("CLR", "CLR"));
            }}, getString(R.string.command_params_type), false);

            // Only ON adds the update-type combo. OFF and CLR send the mode alone.
            labelEditText.setComboboxListener(new SimpleCombobox.ComboboxListener() {
                @Override
                public void selectedListeners(TextValueObject textValueObject, View view) {
                    template = "%s";
                    agrs = "combo";
                    linearLayoutParams.removeAllViews();
                    linearLayoutParams.addView(labelEditText);
                    switch (textValueObject.getValue()) {
                        case "ON":
                            addNewCommandComboboxItem(new ArrayList<TextValueObject>() {{
                                // Update type: GPRS "0", GPRS+SMS "1", GPRS+SMS+CALL "2",
                                // GPRS+CALL "3".
                                add(new TextValueObject("GPRS", "0"));
                                add(new TextValueObject("GPRS+SMS", "1"));
                                add(new TextValueObject("GPRS+SMS+CALL", "2"));
                                add(new TextValueObject("GPRS+CALL", "3"));
                            }}, getString(R.string.command_update_type), false);
                            agrs = "combo,combo";
                            template = "%s,%s";
                            break;
                    }
                }
            });
            labelEditText.setSelectedByName("ON");
        } else if (command.equals("ACCALM")) {
            addNewCommandComboboxItem(new ArrayList<TextValueObject>() {{
                // Arm is sent as "ON" and disarm as "OFF".
                add(new TextValueObject(getString(R.string.command_params_arm), "ON"));
                add(new TextValueObject(getString(R.string.command_params_disarm), "OFF"));
            }}, getString(R.string.Other_ACCALMVT), false);
            template = "%s";
            agrs = "combo";
        } else if (command.equals("RELAY")) {
            addNewCommandComboboxItem(new ArrayList<TextValueObject>() {{
                add(new TextValueObject(getString(R.string.gsm_level_normal), "0"));
                add(new TextValueObject(getString(R.string.command_output_cutOff), "1"));
            }}, getString(R.string.Bratara_Outputcontrol), false);
            template = "%s";
            agrs = "combo";
        } else if (command.equals("POWERALM")) {
            addNewCommandComboboxItem(new ArrayList<TextValueObject>() {{
                add(new TextValueObject(getString(R.string.command_params_turnon), "ON"));
                add(new TextValueObject(getString(R.string.command_params_turnoff), "OFF"));
            }}, getString(R.string.command_outEle_alarm), false);
            addNewCommandComboboxItem(new ArrayList<TextValueObject>() {{
                add(new TextValueObject("GPRS", "0"));
                add(new TextValueObject("GPRS&SMS", "1"));
                add(new TextValueObject("GPRS&SMS&CALL", "2"));
            }}, getString(R.string.command_update_type), false);
            // Interval defaults to 10 seconds, within 2 to 60.
            addNewCommandEditTextDefaultValue(3, getString(R.string.command_params_interval_second), "10", 60, 2);
            template = "%s,%s,%s";
            agrs = "combo,combo,text";
        } else if (command.equals("BATALM")) {
            addNewCommandComboboxItem(new ArrayList<TextValueObject>() {{
                add(new TextValueObject(getString(R.string.command_params_turnon), "ON"));
                add(new TextValueObject(getString(R.string.command_params_turnoff), "OFF"));
            }}, getString(R.string.command_inBattery_lowPow), false);
            addNewCommandComboboxItem(new ArrayList<TextValueObject>() {{
                add(new TextValueObject("GPRS", "0"));
                add(new TextValueObject("GPRS&SMS", "1"));
            }}, getString(R.string.command_update_type), false);
            template = "%s,%s";
            agrs = "combo,combo";
        } else if (command.equals("SPEED")) {
            addNewCommandComboboxItem(new ArrayList<TextValueObject>() {{
                add(new TextValueObject(getString(R.string.command_params_turnon), "ON"));
                add(new TextValueObject(getString(R.string.command_params_turnoff), "OFF"));
            }}, getString(R.string.desc_speed), false);
            // Standing time defaults to 20 s within 5 to 600, and speed defaults to 100 km/h
            // within 1 to 255.
            addNewCommandEditTextDefaultValue(3, (getString(R.string.command_standing_time) + "(s)"), "20", 600, 5);
            addNewCommandEditTextDefaultValue(3, getString(R.string.desc_speed) + "(km/h)", "100", 255, 1);
            addNewCommandComboboxItem(new ArrayList<TextValueObject>() {{
                add(new TextValueObject("GPRS", "0"));
                add(new TextValueObject("GPRS&SMS", "1"));
            }}, getString(R.string.command_update_type), false);
            template = "%s,%s,%s,%s";
            agrs = "combo,text,text,combo";
        } else if (command.equals("FACTORY") || command.equals("RESET")) {
            // no parameters
        } else if (command.equals("MOVING")) {
            addNewCommandComboboxItem(new ArrayList<TextValueObject>() {{
                add(new TextValueObject(getString(R.string.command_params_turnon), "ON"));
                add(new TextValueObject(getString(R.string.command_params_turnoff), "OFF"));
            }}, getString(R.string.desc_speed), false);
            // Radius defaults to 50 m, which is also its lower bound, with 1000 m as the upper
            // bound.
            addNewCommandEditTextDefaultValue(3, getString(R.string.command_params_geofence_radius) + "(m)", "50", 1000, 50);
            addNewCommandComboboxItem(new ArrayList<TextValueObject>() {{
                add(new TextValueObject("GPRS", "0"));
                add(new TextValueObject("GPRS&SMS", "1"));
                add(new TextValueObject("GPRS&SMS&CALL", "2"));
            }}, getString(R.string.command_update_type), false);
            template = "%s,%s,%s";
            agrs = "combo,text,combo";
        } else if (command.equals("FENCE")) {
            addNewCommandComboboxItem(new ArrayList<TextValueObject>() {{
                add(new TextValueObject(getString(R.string.command_params_turnon), "ON"));
                add(new TextValueObject(getString(R.string.command_params_turnoff), "OFF"));
            }}, getString(R.string.command_open_or_close), false);
            addNewCommandComboboxItem(new ArrayList<TextValueObject>() {{
                // The combined enter/exit choice is sent as "1", while enter and exit alone are
                // sent as "IN" and "OUT".
                add(new TextValueObject(getString(R.string.command_params_geofence_enterexit), "1"));
                add(new TextValueObject(getString(R.string.command_params_geofence_enter), "IN"));
                add(new TextValueObject(getString(R.string.command_params_geofence_exit), "OUT"));
            }}, getString(R.string.command_alarm_type), false);
            addNewCommandComboboxItem(new ArrayList<TextValueObject>() {{
                add(new TextValueObject("GPRS", "0"));
                add(new TextValueObject("GPRS&SMS", "1"));
                add(new TextValueObject("GPRS&SMS&CALL", "2"));
            }}, getString(R.string.command_update_type), false);
            // Uses 20006 both as controlType and as request code, which keeps its result apart
            // from B05's 20003. The button takes no template slot.
            addNewButton(getString(R.string.system_control_draw), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(ManageCommandParamActivity.this, ManageDrawGeofenceActivity.class);
                    intent.putExtra("controlType", 20006);
                    startActivityForResult(intent, 20006);
                }
            });
            addButtonWithNoFun("未绘制电子围栏");
            // Three slots from the three combos. The two buttons contribute none.
            template = "%s,%s,%s";
            agrs = "combo,combo,combo";
        } else if (command.equals("SENALM")) {
            addNewCommandComboboxItem(new ArrayList<TextValueObject>() {{
                add(new TextValueObject(getString(R.string.command_params_turnon), "ON"));
                add(new TextValueObject(getString(R.string.command_params_turnoff), "OFF"));
            }}, getString(R.string.command_open_or_close), false);
            addNewCommandComboboxItem(new ArrayList<TextValueObject>() {{
                add(new TextValueObject("GPRS", "0"));
                add(new TextValueObject("GPRS&SMS", "1"));
                add(new TextValueObject("GPRS&SMS&CALL", "2"));
            }}, getString(R.string.command_update_type), false);
            template = "%s,%s";
            agrs = "combo,combo";
        } else if (command.equals("PARAM") || command.equals("STATUS")) {
            // no parameters
        } else if (command.equals("ASETGMT")) {
            addNewCommandComboboxItem(new ArrayList<TextValueObject>() {{
                add(new TextValueObject(getString(R.string.command_params_turnon), "ON"));
                add(new TextValueObject(getString(R.string.command_params_turnoff), "OFF"));
            }}, getString(R.string.command_open_or_close), false);
            template = "%s";
            agrs = "combo";
        } else if (command.equals("HBT")) {
            // On and off intervals default to 3 and 5, both within 0 to 300.
            addNewCommandEditTextDefaultValue(3, getString(R.string.command_timeInterval_on), "3", 300, 0);
            addNewCommandEditTextDefaultValue(3, getString(R.string.command_timeInterval_off), "5", 300, 0);
            template = "%s,%s";
            agrs = "text,text";
        } else if (command.equals("GMT")) {
            // "E" is east of GMT and "W" is west.
            addNewCommandComboboxItem(new ArrayList<TextValueObject>() {{
                add(new TextValueObject(getString(R.string.command_east_gmt), "E"));
                add(new TextValueObject(getString(R.string.command_west_gmt), "W"));
            }}, getString(R.string.command_west_east_gmt), false);
            addNewCommandComboboxItem(new ArrayList<TextValueObject>() {{
                // Whole hours 0 to 12, with label and value the same.
                add(new TextValueObject("0", "0"));
                add(new TextValueObject("1", "1"));
                add(new TextValueObject("2", "2"));
                add(new TextValueObject("3", "3"));
                add(new TextValueObject("4", "4"));
                add(new TextValueObject("5", "5"));
                add(new TextValueObject("6", "6"));
                add(new TextValueObject("7", "7"));
                add(new TextValueObject("8", "8"));
                add(new TextValueObject("9", "9"));
                add(new TextValueObject("10", "10"));
                add(new TextValueObject("11", "11"));
                add(new TextValueObject("12", "12"));
            }}, getString(R.string.command_ofgmt), false);
            addNewCommandComboboxItem(new ArrayList<TextValueObject>() {{
                // Minutes are shown as 0, 15, 30 and 45 but carried as indices 0 to 3. East +5:30
                // gives "E,5,2".
                add(new TextValueObject("0", "0"));
                add(new TextValueObject("15", "1"));
                add(new TextValueObject("30", "2"));
                add(new TextValueObject("45", "3"));
            }}, getString(R.string.command_rasiu_gmt), false);
            template = "%s,%s,%s";
            agrs = "combo,combo,combo";
        } else if (command.equals("ANGLEREP")) {
            addNewCommandComboboxItem(new ArrayList<TextValueObject>(){{
                add(new TextValueObject(getString(R.string.command_params_turnon), "ON"));
                add(new TextValueObject(getString(R.string.command_params_turnoff), "OFF"));
            }}, getString(R.string.command_open_or_close), false);
            // Angle defaults to 15 degrees, within 5 to 180.
            addNewCommandEditTextDefaultValue(3, getString(R.string.command_degree), "15", 180, 5);
            addNewCommandComboboxItem(new ArrayList<TextValueObject>() {{
                // Check time offers only 2 to 5.
                add(new TextValueObject("2", "2"));
                add(new TextValueObject("3", "3"));
                add(new TextValueObject("4", "4"));
                add(new TextValueObject("5", "5"));
            }}, getString(R.string.command_check_time), false);
            template = "%s,%s,%s";
            agrs = "combo,text,combo";
        } else if (command.equals("SENDS")) {
            addNewCommandComboboxItem(new ArrayList<TextValueObject>() {{
                add(new TextValueObject(getString(R.string.command_params_turnon), "ON"));
                add(new TextValueObject(getString(R.string.command_params_turnoff), "OFF"));
            }}, getString(R.string.command_open_or_close), false);
            template = "%s";
            agrs = "combo";
        } else if (command.equals("STALM")) {
            addNewCommandComboboxItem(new ArrayList<TextValueObject>() {{
                add(new TextValueObject(getString(R.string.command_params_turnon), "ON"));
                add(new TextValueObject(getString(R.string.command_params_turnoff), "OFF"));
            }}, getString(R.string.command_open_or_close), false);
            addNewCommandComboboxItem(new ArrayList<TextValueObject>() {{
                add(new TextValueObject("GPRS", "0"));
                add(new TextValueObject("GPRS&SMS", "1"));
                add(new TextValueObject("GPRS&SMS&CALL", "2"));
            }}, getString(R.string.command_update_type), false);
            template = "%s,%s";
            agrs = "combo,combo";
        } else if (command.equals("VERSION") || command.equals("ICCID")) {
            // no parameters
        } else if (command.equals("DEFINEINPUT")) {
            addNewCommandEditTextItem1(9, getString(R.string.manage_user_define_input));
            template = "%s";
            agrs = "text";
        }

        /**
         * Bratara B77~B80
         */
        else if (command.equals("B77") || command.equals("B78")) {
            // Like C07 and C08, each click adds one IMEI panel and appends one imei_model token
            // after the leading "button".
            addNewCommandButtonItem(getString(R.string.manage_control_add), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LinearLayoutForIMEI linearLayoutForIMEI = new LinearLayoutForIMEI(ManageCommandParamActivity.this);
                    linearLayoutForIMEI.setTitle("IMEI");
                    linearLayoutParams.addView(linearLayoutForIMEI);
                    agrs += ",imei_model";
                }
            });
            template = "";
            agrs = "button";
        } else if (command.equals("B79")) {
            // no parameters
        } else if (command.equals("B80")) {
            // Lock state "1" adds an IMEI field and "0" removes it.
            addNewCommandComboboxItem(new ArrayList<TextValueObject>() {{
                add(new TextValueObject("0", "0"));
                add(new TextValueObject("1", "1"));
            }}, getString(R.string.Bratara_B80_Lock_State), false).setComboboxListener(new SimpleCombobox.ComboboxListener() {
                @Override
                public void selectedListeners(TextValueObject textValueObject, View view) {
                    if (textValueObject.getValue().equals("0")) {
                        // The guard avoids removeViewAt on an index that is not there when no IMEI
                        // field has been added.
                        if (linearLayoutParams.getChildCount() > 1) {
                            linearLayoutParams.removeViewAt(1);
                        }
                        template = "%s";
                        agrs = "combo";
                    } else {
                        // Both length limits are 15, the length of an IMEI.
                        addNewCommandEditTextItemLength(9, getString(R.string.Bratara_B80_IMEI), 15, 15, false);
                        template = "%s,%s";
                        agrs = "combo,text";
                    }
                }
            });
        } else if (command.equals("DA7")) {
            addNewCommandComboboxItem(new ArrayList<TextValueObject>() {{
                add(new TextValueObject(getString(R.string.Bratara_DA7_NoNeed), "0"));
                add(new TextValueObject(getString(R.string.Bratara_DA7_Need), "1"));
            }}, getString(R.string.Bratara_DA7_Trigger), false);
            template = "%s";
            agrs = "combo";
        } else if (command.equals("D9E")) {
            addNewCommandComboboxItem(new ArrayList<TextValueObject>() {{
                add(new TextValueObject(getString(R.string.Bratara_D9E_DEBUG), "1"));
                add(new TextValueObject(getString(R.string.Bratara_D9E_UART), "2"));
            }}, getString(R.string.Bratara_D9E_Serial_Port), false);
            addNewCommandComboboxItem(new ArrayList<TextValueObject>() {{
                add(new TextValueObject(getString(R.string.Bratara_D9E_Camera), "0"));
                add(new TextValueObject(getString(R.string.Bratara_D9E_HandSet), "1"));
                add(new TextValueObject(getString(R.string.Bratara_D9E_Led_Screen), "2"));
                add(new TextValueObject(getString(R.string.Bratara_D9E_A21), "3"));
                add(new TextValueObject(getString(R.string.Bratara_D9E_RFID), "4"));
            }}, getString(R.string.Bratara_D9E_Serial_Device), false);
            template = "%s,%s";
            agrs = "combo,combo";
        } else if (command.equals("D9F")) {
            addNewCommandEditTextDefaultValue(3, getString(R.string.Bratara_SetGPRSInterval), "0", 0, 10);
            template = "%s";
            agrs = "text";
        } else if (command.equals("BAE")) {
            addNewCommandComboboxItem(new ArrayList<TextValueObject>() {{
                add(new TextValueObject(getString(R.string.Bratara_Set_A91_Parameters_Clear), "0"));
                add(new TextValueObject(getString(R.string.Bratara_Set_A91_Parameters_Regular_cleaning), "1"));
                add(new TextValueObject(getString(R.string.Bratara_Set_A91_Parameters_Read_Door_Status), "2"));
                add(new TextValueObject(getString(R.string.Bratara_Read), "-99"));
            }}, getString(R.string.Bratara_Method_Choose), false).setComboboxListener(new SimpleCombobox.ComboboxListener() {
                @Override
                public void selectedListeners(TextValueObject textValueObject, View view) {
                    // i is how many leading children to keep: the method combo, plus the roaming
                    // combo when one was added ahead of it. With roaming present, children 0 and 1
                    // stay and everything after them is removed.
                    int i = 1;
                    if (roamingCombo != null)
                        i = 2;
                    // Removes the fields of the previous choice before adding the new ones, so
                    // repeated selections never stack inputs.
                    while (linearLayoutParams.getChildCount() > i) {
                        linearLayoutParams.removeViewAt(i);
                    }
                    if (textValueObject.getValue().equals("1")) {
                        // Regular cleaning adds an hour-like field from 0 to 23 that defaults to
                        // "0".
                        addNewCommandEditTextDefaultValue(3, getString(R.string.Bratara_SetGPRSInterval), "0", 23, 0);
                        template = "%s,%s";
                        agrs = "combo,text";
                    } else if (textValueObject.getValue().equals("-99")) {
                        template = "";
                        agrs = "";
                    } else {
                        template = "%s";
                        agrs = "combo";
                    }
                }
            });
        } else if (command.equals("B64") || command.equals("B66")) {
            addNewCommandComboboxItem(new ArrayList<TextValueObject>() {{
                add(new TextValueObject(getString(R.string.Bratara_TurnOff), "0"));
                add(new TextValueObject(getString(R.string.Bratara_TurnOn), "1"));
                add(new TextValueObject(getString(R.string.Bratara_Clear), "2"));
                add(new TextValueObject(getString(R.string.Bratara_Read), "-99"));
            }}, getString(R.string.Bratara_Method_Choose), false).setComboboxListener(new SimpleCombobox.ComboboxListener() {
                @Override
                public void selectedListeners(TextValueObject textValueObject, View view) {
                    // Same trimming rule as BAE: keep the method combo and any roaming combo ahead
                    // of it.
                    int i = 1;
                    if (roamingCombo != null)
                        i = 2;
                    while (linearLayoutParams.getChildCount() > i) {
                        linearLayoutParams.removeViewAt(i);
                    }
                    if (textValueObject.getValue().equals("-99")) {
                        template = "";
                        agrs = "";
                    } else if (textValueObject.getValue().equals("1")) {
                        // Turning on needs user name, password, host, port and path, giving six
                        // slots including the method.
                        addNewCommandEditTextItemLength(9, getString(R.string.Bratara_User_Name), 50, 0, true);
                        addNewCommandEditTextItemLength(9, getString(R.string.Bratara_Password), 50, 0, true);
                        addNewCommandEditTextItemLength(9, getString(R.string.Bratara_Host), 50, 0, true);
                        addNewCommandEditTextItemLength(3, getString(R.string.Bratara_Port), 50, 0, true);
                        addNewCommandEditTextItemLength(9, getString(R.string.Bratara_Path), 50, 0, true);
                        template = "%s,%s,%s,%s,%s,%s";
                        agrs = "combo,text,text,text,text,text";

                    } else {
                        template = "%s";
                        agrs = "combo";
                    }
                }
            });
        } else if (command.equals("B47")) {
            addNewCommandEditTextItemLength(9, getString(R.string.Bratara_Download_File), 32, 0, false);
            // Download times has 9999999 and 1 as its limits.
            addNewCommandEditTextItemLength(3, getString(R.string.Bratara_Download_Times), 9999999, 1, true);
            template = "%s,%s";
            agrs = "text,text";
        } else if (command.equals("B67")) {
            addNewCommandComboboxItem(new ArrayList<TextValueObject>() {{
                add(new TextValueObject(getString(R.string.Bratara_Download_File), "0"));
                add(new TextValueObject(getString(R.string.Bratara_Delete_File), "1"));
                add(new TextValueObject(getString(R.string.Bratara_Get_Space), "2"));
                add(new TextValueObject(getString(R.string.Bratara_Get_File_List), "3"));
                add(new TextValueObject(getString(R.string.Bratara_Update_File), "4"));
            }}, getString(R.string.Bratara_Method_Choose), false).setComboboxListener(new SimpleCombobox.ComboboxListener() {
                @Override
                public void selectedListeners(TextValueObject textValueObject, View view) {
                    // Same trimming rule as BAE.
                    int i = 1;
                    if (roamingCombo != null)
                        i = 2;
                    while (linearLayoutParams.getChildCount() > i) {
                        linearLayoutParams.removeViewAt(i);
                    }
                    if (textValueObject.getValue().equals("-99")) {
                        template = "";
                        agrs = "";
                    } else if (!textValueObject.getValue().equals("2")) {
                        addNewCommandEditTextItemLength(9, getString(R.string.Bratara_File_Name), 32, 0, false);
                        template = "%s,%s";
                        agrs = "combo,text";
                    } else {
                        template = "%s";
                        agrs = "combo";
                    }
                }
            });
        } else if (command.equals("D82")) {
            addNewCommandComboboxItem(new ArrayList<TextValueObject>() {{
                add(new TextValueObject(getString(R.string.Bratara_Lock), "0"));
                add(new TextValueObject(getString(R.string.Bratara_Unlock), "1"));
                add(new TextValueObject(getString(R.string.Bratara_Read), "-99"));
            }}, getString(R.string.Bratara_Method_Choose), false).setComboboxListener(new SimpleCombobox.ComboboxListener() {
                @Override
                public void selectedListeners(TextValueObject textValueObject, View view) {
                    // Read ("-99") sends no parameters. Lock and unlock send only the combo value.
                    if (textValueObject.getValue().equals("-99")) {
                        template = "";
                        agrs = "";
                    } else {
                        template = "%s";
                        agrs = "combo";
                    }
                }
            });
            template = "%s";
            agrs = "combo";
        } else if (command.equals("D83")) {
            addNewCommandComboboxItem(new ArrayList<TextValueObject>() {{
                add(new TextValueObject(getString(R.string.Bratara_Plug_in_and_lock), "0"));
                add(new TextValueObject(getString(R.string.Bratara_Brush_authorized_RFID_lock), "1"));
                add(new TextValueObject(getString(R.string.Bratara_Read), "-99"));
            }}, getString(R.string.Bratara_Method_Choose), false).setComboboxListener(new SimpleCombobox.ComboboxListener() {
                @Override
                public void selectedListeners(TextValueObject textValueObject, View view) {
                    // Read ("-99") sends no parameters, and the other two choices send only the
                    // combo value.
                    if (textValueObject.getValue().equals("-99")) {
                        template = "";
                        agrs = "";
                    } else {
                        template = "%s";
                        agrs = "combo";
                    }
                }
            });
            template = "%s";
            agrs = "combo";
        } else if (command.equals("D64")) {
            addNewCommandComboboxItem(new ArrayList<TextValueObject>() {{
                // The values are the literal strings "0x16", "0x18" and "0x20", not parsed
                // numbers.
                add(new TextValueObject("1.6", "0x16"));
                add(new TextValueObject("1.8T", "0x18"));
                add(new TextValueObject("2.0T", "0x20"));
            }}, getString(R.string.Bratara_Method_Choose), false);
            template = "%s";
            agrs = "combo";
        } else if (command.equals("FFFF")) {
            // An unlabelled free-text field with 255 and 0 as its limits, one slot.
            addNewCommandEditTextItemLength(9, "", 255, 0, false);
            template = "%s";
            agrs = "text";
        } else if (command.equals("D29")) {
            addNewCommandComboboxItem(new ArrayList<TextValueObject>() {{
                add(new TextValueObject(getString(R.string.Bratara_D29_Auto), "0"));
                add(new TextValueObject(getString(R.string.Bratara_D29_Using_Adaptive_CAN), "1"));
                add(new TextValueObject(getString(R.string.Bratara_D29_Use_Adaptive_K_Line), "2"));
            }}, getString(R.string.Bratara_Method_Choose), false);
            template = "%s";
            agrs = "combo";
        } else if (command.equals("D30") || command.equals("D31")) {
            // Defaults to 4, within 0 to 255.
            addNewCommandEditTextDefaultValue(3, getString(R.string.Bratara_Param_Acceleration), "4", 255, 0);
            template = "%s";
            agrs = "text";
        } else if (command.equals("D32")) {
            // Defaults to 6500, within 0 to 65535.
            addNewCommandEditTextDefaultValue(3, getString(R.string.Bratara_Param_RPM), "6500", 65535, 0);
            template = "%s";
            agrs = "text";
        } else if (command.equals("D33")) {
            // Defaults to 110, within 0 to 255.
            addNewCommandEditTextDefaultValue(3, getString(R.string.Bratara_Param_Temp), "110", 255, 0);
            template = "%s";
            agrs = "text";
        } else if (command.equals("D34")) {
            // D34 and D36 default to 20 and D35 to 240, all within 0 to 65535.
            addNewCommandEditTextDefaultValue(3, getString(R.string.Bratara_Param_Time), "20", 65535, 0);
            template = "%s";
            agrs = "text";
        } else if (command.equals("D35")) {
            addNewCommandEditTextDefaultValue(3, getString(R.string.Bratara_Param_Time), "240", 65535, 0);
            template = "%s";
            agrs = "text";
        } else if (command.equals("D36")) {
            addNewCommandEditTextDefaultValue(3, getString(R.string.Bratara_Param_Time), "20", 65535, 0);
            template = "%s";
            agrs = "text";
        } else if (command.equals("AAD")) {
            addNewCommandEditTextDefaultValue(3, getString(R.string.Bratara_AAD_Par1), "0", 65535, 0);
            addNewCommandEditTextDefaultValue(3, getString(R.string.Bratara_AAD_Par2), "0", 65535, 0);
            template = "%s,%s";
            agrs = "text,text";
        }
        else if(command.equals("D65")) {
            // Both values default to 300, which is also their lower bound, with 99999 as the upper
            // bound.
            addNewCommandEditTextDefaultValue(3, getString(R.string.Bratara_D65_First), "300", 99999, 300);
            addNewCommandEditTextDefaultValue(3, getString(R.string.Bratara_D65_Interval), "300", 99999, 300);
            template = "%s,%s";
            agrs = "text,text";
        }
        else if(command.equals("D66")) {
            // A date picker fills the first slot under the "date" token. The interval that follows
            // defaults to 1, within 0 to 99999.
            addNewCommandEditDateItem(getString(R.string.Bratara_D66_First));
            addNewCommandEditTextDefaultValue(3, getString(R.string.Bratara_D66_Interval), "1", 99999, 0);
            template = "%s,%s";
            agrs = "date,text";
        }

    }

}
