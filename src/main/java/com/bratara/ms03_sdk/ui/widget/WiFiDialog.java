/*
 * Edits one Wi-Fi geofence point (a MAC address and an SSID, both held as byte arrays) in a dialog
 * that cannot be cancelled. onCreate fills the MAC and SSID fields from the point and binds a
 * spinner over the shared SystemTools.wifilist. A spinner selection either picks an SSID directly,
 * clearing and locking both fields, or, for the "others" entry, unlocks them for manual input. The
 * MAC field reformats itself through the TextWatcher callbacks, which share a caret estimate in
 * mCursor. On confirm, onClick writes the input into the point, checks it against the other
 * entries in wifilist, and then either hands it to the DialogListen or restores the old bytes.
 */
package com.bratara.ms03_sdk.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.bratara.meisdk.common.MessageTools;
import com.bratara.meisdk.common.SystemTools;
import com.bratara.meisdk.model.WiFiGeofence;
import com.bratara.mm.Util.DeviceUtil;
import com.bratara.mm.Util.StringUtil;
import com.bratara.ms03_sdk.R;
import com.bratara.ms03_sdk.adapter.WifiAdapter;
import com.bratara.ms03_sdk.app.MS03Application;

import java.util.ArrayList;

public class WiFiDialog extends Dialog implements View.OnClickListener, TextWatcher {

    private Context mContext;

    private TextView tv_right;

    private TextView tv_left;

    private WiFiGeofence.WiFiPoint wifipoint;

    private EditText tv_mac;

    private EditText tv_ssid;

    /**
     * Position of the point being edited; it is passed back unchanged through clickRight.
     */
    private int index;

    /**
     * Text entries for the other points, scanned on confirm for a repeated MAC or SSID; when null,
     * that scan is skipped.
     */
    private ArrayList<String> wifilist;

    private DialogListen listen;

    /**
     * Reported to clickRight and reset on each confirm; it is true only when both manual fields
     * are blank.
     */
    private boolean isnull = true;

    /**
     * SSID picked from the spinner; an empty value means the manual MAC and SSID fields are used
     * instead.
     */
    private String chooessssid = "";

    /**
     * Stays false until the spinner's first onItemSelected call has run, so that first call is
     * handled as the initial state rather than as a user choice.
     */
    private boolean startchooess = false;

    private Spinner wifi_spinner;

    public WiFiDialog(Context context) {
        super(context);
        mContext = context;
        // WiFiPoint is an inner class, so a fresh WiFiGeofence instance is created to enclose it.
        wifipoint = new WiFiGeofence().new WiFiPoint();
    }


    public WiFiDialog(Context context, int index) {
        super(context);
        wifipoint = new WiFiGeofence().new WiFiPoint();
        this.index=index;
    }

    public WiFiDialog(Context context, int index,ArrayList<String> wifilist) {
        super(context);
        wifipoint = new WiFiGeofence().new WiFiPoint();
        this.index=index;
        this.wifilist=wifilist;
    }


    public WiFiDialog(Context context, WiFiGeofence.WiFiPoint wifipoint, int index) {
        super(context);
        this.wifipoint = wifipoint;
        this.index=index;
    }

    public WiFiDialog(Context context, WiFiGeofence.WiFiPoint wifipoint,int index,ArrayList<String> wifilist) {
        super(context);
        this.wifipoint = wifipoint;
        this.index=index;
        this.wifilist=wifilist;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_wifi);
        // Clearing this flag lets the input method appear for the EditText fields inside the
        // dialog window.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        setCancelable(false);
        startchooess = false;
        tv_left = (TextView) findViewById(R.id.dialog_tv_left);
        tv_right = (TextView) findViewById(R.id.dialog_tv_right);
        tv_left.setOnClickListener(this);
        tv_right.setOnClickListener(this);
        tv_mac = (EditText) findViewById(R.id.wifi_dialog_mac);
        tv_ssid = (EditText) findViewById(R.id.wifi_dialog_ssid);
        // The stored MAC bytes are shown as hex text passed through String2MAc; a blank result
        // leaves the field empty.
        if (wifipoint.MacAddress != null) {
            String temp = StringUtil.INSTANCE.String2MAc(StringUtil.INSTANCE.ByteArray2HexString(wifipoint.MacAddress));
            if (!temp.trim().equals(""))
                tv_mac.setText(temp);
        }
        if (wifipoint.SSID != null) {
            tv_ssid.setText(StringUtil.INSTANCE.byteArray2BigUnicodeString(wifipoint.SSID));
        }

        // The watcher is attached after the fields are prefilled, so the setText calls above do
        // not trigger reformatting.
        tv_mac.addTextChangedListener(this);

        wifi_spinner = (Spinner) findViewById(R.id.wifi_spinner);
        // The adapter reads SystemTools.wifilist, and the selection handler indexes that same
        // list, so positions in both must match.
        WifiAdapter adapter = new WifiAdapter(MS03Application.getInstance(), SystemTools.wifilist);
        wifi_spinner.setAdapter(adapter);
        wifi_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // On the first callback with Wi-Fi off, the selected item's view is hidden and
                // manual entry stays enabled.
                if (!startchooess && !DeviceUtil.INSTANCE.isWifiEnabled(MS03Application.getInstance()))
                    view.setVisibility(View.INVISIBLE);


                // On the first callback with Wi-Fi on, entry 0 becomes the chosen SSID and both
                // fields are cleared and locked; get(0) needs the list to be non-empty.
                if (!startchooess && DeviceUtil.INSTANCE.isWifiEnabled(MS03Application.getInstance())) {
                    chooessssid = SystemTools.wifilist.get(0);
                    tv_ssid.setText("");
                    tv_mac.setText("");
                    tv_ssid.setEnabled(false);
                    tv_mac.setEnabled(false);
                }


                // On later selections, any entry except "others" becomes the chosen SSID, while
                // "others" clears the choice and unlocks the fields, keeping whatever text they
                // already hold.
                if (startchooess && !SystemTools.wifilist.get(position).equals("others")) {
                    chooessssid = SystemTools.wifilist.get(position);
                    tv_ssid.setText("");
                    tv_mac.setText("");
                    tv_ssid.setEnabled(false);
                    tv_mac.setEnabled(false);
                } else if (startchooess && SystemTools.wifilist.get(position).equals("others")) {
                    chooessssid = "";
                    tv_ssid.setEnabled(true);
                    tv_mac.setEnabled(true);
                }
                startchooess = true;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.dialog_tv_left) {
            if (listen != null) {
                listen.clickLeft();
            }
            dismiss();
        } else if (id == R.id.dialog_tv_right) {
            // Without a listener, a confirm does nothing and the dialog stays open.
            if (listen != null) {

                // The previous byte arrays are kept so that a rejected confirm can put them back.
                byte[] oldMac = wifipoint.MacAddress;
                byte[] oldSsid = wifipoint.SSID;
                boolean inputValid = true;

                // In manual mode the MAC must pass checkMACEx and the SSID may be at most 32
                // characters; only the first failing check shows its toast.
                if (chooessssid.equals("")) {
                    if (!StringUtil.INSTANCE.checkMACEx(tv_mac.getText().toString().trim())) {
                        MessageTools.showToastTextShort("MAC Addres:" + MS03Application.getInstance().getString(R.string.tip_parameter_error), MS03Application.getInstance());
                        inputValid = false;
                    } else if (tv_ssid.getText().toString().trim().length() > 32) {
                        MessageTools.showToastTextShort("SSID Name:" + MS03Application.getInstance().getString(R.string.tip_parameter_error), MS03Application.getInstance());
                        inputValid = false;
                    }
                    // Both fields blank counts as an empty point (isnull true). The point is set
                    // even when the checks above failed; a rejected confirm restores it below.
                    if (tv_mac.getText().toString().trim().equals("") && tv_ssid.getText().toString().trim().equals("")) {
                        isnull = true;
                        wifipoint.MacAddress = StringUtil.INSTANCE.Mac2Byte("");
                        wifipoint.SSID = StringUtil.INSTANCE.UnicodeString2BigBytes("");
                    } else {
                        isnull = false;
                        wifipoint.MacAddress = StringUtil.INSTANCE.Mac2Byte(tv_mac.getText().toString().trim());
                        // wifipoint is overwritten here before the duplicate check; a rejected
                        // confirm restores its earlier values.
                        wifipoint.SSID = StringUtil.INSTANCE.UnicodeString2BigBytes(64, tv_ssid.getText().toString().trim());
                    }
                } else {
                    // In spinner mode the point gets an empty MAC and the chosen SSID, and it
                    // counts as non-empty.
                    isnull = false;
                    wifipoint.MacAddress = StringUtil.INSTANCE.Mac2Byte("");
                    wifipoint.SSID = StringUtil.INSTANCE.UnicodeString2BigBytes(64, chooessssid.trim());
                }


                // For each entry containing "MAC", the 17 characters from index 4 are compared
                // with the point's MAC as formatted by String2MAc. For each entry containing
                // "SSID", the text five characters past that word is compared with the decoded
                // SSID. The first match shows a toast and stops the scan.
                if (wifilist != null) for (String temp : wifilist) {
                    if (temp.indexOf("MAC") >= 0)
                        if (temp.substring(4, 21).equals(StringUtil.INSTANCE.String2MAc(StringUtil.INSTANCE.ByteArray2HexString(wifipoint.MacAddress)).trim())) {
                            MessageTools.showToastTextShort("MAC Addres:" + MS03Application.getInstance().getString(R.string.tip_parameter_error), MS03Application.getInstance());
                            inputValid = false;
                            break;
                        }
                    if (temp.indexOf("SSID") >= 0) {
                        if (temp.substring(temp.indexOf("SSID") + 5).equals(StringUtil.INSTANCE.byteArray2BigUnicodeString(wifipoint.SSID))) {
                            MessageTools.showToastTextShort("SSID Name:" + MS03Application.getInstance().getString(R.string.tip_parameter_error), MS03Application.getInstance());
                            inputValid = false;
                            break;
                        }
                    }
                }

                // Only a valid point reaches the listener, together with index and isnull, and
                // only then does the dialog close.
                if (inputValid) {
                    listen.clickRight(wifipoint, index, isnull);
                    dismiss();
                } else {
                    wifipoint.MacAddress = oldMac;
                    wifipoint.SSID = oldSsid;
                }

            }
        }
    }

    /**
     * Caret position computed in beforeTextChanged and applied once afterTextChanged has rewritten
     * the MAC field.
     */
    private int mCursor;

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        String result = s.toString().trim();
        // For an insertion (count 0), the caret goes one past start plus a colon for every two
        // digits. Typing the twelfth digit at start 11 gives 11 + 5 + 1 = 17, the end of the
        // 17-character formatted MAC.
        if (count == 0)
            mCursor = start + start / 2 + 1;
        // For a deletion (after 0), the colons are taken back out. Deleting the last character of
        // a 17-character formatted MAC at start 16 gives 16 - 5 = 11, the end of the 11 bare
        // digits that remain. When count and after are both 0, this value wins.
        if (after == 0)
            mCursor = start - start / 3;
    }


    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Colons are stripped first, so both branches look at the bare digit count.
        String result = s.toString().trim().replace(":", "");
        // Twelve digits with no colon after the first character are formatted by String2MAc,
        // called with 6 (12 / 2) as its second argument.
        if (result.length() == 12 && s.toString().trim().indexOf(":") <= 0) {
            result = StringUtil.INSTANCE.String2MAc(result, result.length() / 2);
            // The watcher is removed around setText so the rewrite does not call afterTextChanged
            // again, then added back afterwards.
            tv_mac.removeTextChangedListener(this);
            tv_mac.setText(result);
            // mCursor can exceed the new text length; setSelection then throws, and the exception
            // is swallowed so the caret stays where setText left it.
            try {
                tv_mac.setSelection(mCursor);
            } catch (IndexOutOfBoundsException exception) {

            }
            tv_mac.addTextChangedListener(this);
        } else if (result.length() == 11 && s.toString().trim().indexOf(":") > 0) {
            tv_mac.removeTextChangedListener(this);
            tv_mac.setText(result);
            try {
                tv_mac.setSelection(mCursor);
            } catch (IndexOutOfBoundsException exception) {

            }
            tv_mac.addTextChangedListener(this);
        }
    }

    public void setDialogListen(DialogListen listen) {
        this.listen = listen;
    }

    /**
     * Callbacks for the two buttons. clickRight receives the edited point, which is the same
     * object passed to the constructor when one was given.
     */
    public interface DialogListen {
        void clickLeft();

        void clickRight(WiFiGeofence.WiFiPoint point, int index, boolean isnull);
    }

}
