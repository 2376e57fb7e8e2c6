/*
 * Adds a new MAC address record, or edits an existing one, tying it to a user account, a position
 * and a radius. initAll fills a user picker with the current user and its children; when the
 * "type" extra is 911, it also pre-fills the fields from the serialized "item" extra. The draw
 * button opens ManageDrawCircleGeofenceActivity, and its result writes the chosen centre and
 * radius back into the fields. Confirm validates the fields, builds a record with getNewItem and
 * sends it to the add or edit call; this activity is itself the callback that shows the outcome.
 */
package com.bratara.ms03_sdk.ui.activity.manage;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.bratara.meisdk.api.RestfulWCFServiceMacAddress;
import com.bratara.meisdk.api.http.HTTPRemote;
import com.bratara.meisdk.common.DateTools;
import com.bratara.meisdk.common.FormatTools;
import com.bratara.meisdk.common.MessageTools;
import com.bratara.meisdk.model.MenuInfo;
import com.bratara.meisdk.model.ResultInfo;
import com.bratara.meisdk.model.TextValueObject;
import com.bratara.meisdk.model.UserInfo;
import com.bratara.meisdk.model.User_Mac_Address;
import com.bratara.meisdk.model.VertexClientInfo;
import com.bratara.ms03_sdk.R;
import com.bratara.ms03_sdk.app.MS03Application;
import com.bratara.ms03_sdk.ui.activity.MS03BaseActivity;
import com.bratara.ms03_sdk.ui.widget.LabelEditText;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * 新规或编辑指定Mac地址
 */
public class ManageAddDefineMacAddressActivity extends MS03BaseActivity implements HTTPRemote.CallbackListener {

    private LabelEditText letUser;
    private LabelEditText letMac;
    private LabelEditText letName;
    private LabelEditText letLat;
    private LabelEditText letLng;
    private LabelEditText letRadius;

    private void initAll() {
        setRightOKButtomVisibility(View.VISIBLE);
        letUser = (LabelEditText) findViewById(R.id.let_user);
        UserInfo mainUiser = MS03Application.getInstance().getCurrentUserInfo();
        // The first entry is the current user, followed by each child account; names are shown and
        // getUserAccountSec values are stored.
        List<TextValueObject> list = new ArrayList<>();
        list.add(new TextValueObject(mainUiser.getUserName(), mainUiser.getUserAccountSec()));
        for (UserInfo c :
                mainUiser.getChilds()) {
            list.add(new TextValueObject(c.getUserName(), c.getUserAccountSec()));
        }
        findViewById(R.id.btn_draw).setOnClickListener(this);
        letUser.setSpinnerData(list);
        // Defaults the picker to the current user; edit mode may change the selection below.
        letUser.setSelectedByName(mainUiser.getUserName());
        letMac = (LabelEditText) findViewById(R.id.let_mac);
        letName = (LabelEditText) findViewById(R.id.let_name);
        letLat = (LabelEditText) findViewById(R.id.let_latitude);
        letLng = (LabelEditText) findViewById(R.id.let_longitude);
        letRadius = (LabelEditText) findViewById(R.id.let_radius);
        // 911: edit an existing item, 912: add a new one
        int type = getIntent().getIntExtra("type", 912);
        if (type == 911) {
            User_Mac_Address item = (User_Mac_Address) getIntent().getSerializableExtra("item");
            // Fields are filled as text, and getNewItem parses them back into numbers.
            letLat.setContentText("" + FormatTools.decimalFormator(item.getLatitude(), ""));
            letLng.setContentText("" + FormatTools.decimalFormator(item.getLongitude(), ""));
            letRadius.setContentText("" + item.getRadius());
            letName.setContentText("" + item.getAddress());
            letMac.setContentText("" + item.getMac());
            letUser.setSelectedByName(item.getUserAccountSec());
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initAll();
    }

    /**
     * Request code that ties onActivityResult to the geofence drawing screen.
     */
    private final int FLAG_DRAW_FENCE = 1007;

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view.getId() == R.id.btn_draw) {
            Intent intent = new Intent(this, ManageDrawCircleGeofenceActivity.class);
            // The current circle is sent along only when latitude, longitude and radius are all
            // valid; otherwise the drawing screen opens without a "coord" extra.
            if (letLat.isValid() &&
                    letLng.isValid() &&
                    letRadius.isValid()) {
                User_Mac_Address newItem = getNewItem();
                intent.putExtra("coord", new VertexClientInfo.Coord(newItem.getLatitude(), newItem.getLongitude(), newItem.getRadius()));
            }
            startActivityForResult(intent, FLAG_DRAW_FENCE);
        }
    }


    @Override
    protected int getRightButtonIcon() {
        return R.drawable.confirm;
    }

    @Override
    protected void doClickRightButton(View view) {
        // All five text fields must be valid; otherwise a parameter-error toast is shown and
        // nothing is sent.
        if (letLat.isValid() && letLng.isValid() && letMac.isValid() && letName.isValid() && letRadius.isValid()) {
            User_Mac_Address newItem = getNewItem();
            showProgress();
            int type = getIntent().getIntExtra("type", 912);
            if (type == 911) {
                User_Mac_Address item = (User_Mac_Address) getIntent().getSerializableExtra("item");
                // An edit keeps the original record id from the intent extra, while the rest of
                // the record comes from the fields.
                newItem.setUserMacAddressId(item.getUserMacAddressId());
                serviceMacAddress.editNewMacAddress(newItem, this);
            } else {
                serviceMacAddress.addNewMacAddress(newItem, this);
            }
        } else {
            MessageTools.showToastTextShort(getString(R.string.system_tips_params_error), this);
            hideProgress();
        }
    }

    private RestfulWCFServiceMacAddress serviceMacAddress = new RestfulWCFServiceMacAddress();

    /**
     * Handles the reply for both add and edit. On a true state the caller gets RESULT_OK and the
     * screen closes; otherwise the screen stays open so the user can try again.
     */
    @Override
    public void callBackSucceed(String returnStr) throws JSONException {
        ResultInfo resultInfo = ResultInfo.format(returnStr);
        if (resultInfo.getState()) {
            MessageTools.showSaveSucceedToast(this);
            setResult(RESULT_OK);
            finish();
        } else {
            MessageTools.showSaveFailedToast(this);
        }
        hideProgress();
    }

    @Override
    public void callBackFailed() throws JSONException {
        MessageTools.showSaveFailedToast(this);
        hideProgress();
    }


    /**
     * Parses longitude and latitude with Double.valueOf and the radius with Integer.valueOf; both
     * callers check isValid on these fields first. The user is the picker's selected value, and
     * the time is stamped with DateTools.getNow when the record is built.
     */
    private User_Mac_Address getNewItem() {
        User_Mac_Address item = new User_Mac_Address();
        item.setUserAccount(letUser.getSelectValue());
        item.setLongitude(Double.valueOf(letLng.getContentText()));
        item.setLatitude(Double.valueOf(letLat.getContentText()));
        item.setRadius(Integer.valueOf(letRadius.getContentText()));
        item.setAddress(letName.getContentText());
        item.setMac(letMac.getContentText());
        item.setSettime(DateTools.getNow());
        item.setLoginAccount(MS03Application.getSecurityAccount());
        return item;
    }

    @Override
    protected int getTitleResource() {
        return R.string.Customer_Mac_Address_AddNew_Title;
    }

    @Override
    public ArrayList<MenuInfo> getMenuItem() {
        return null;
    }

    @Override
    protected int getContentViewLayoutResourceId() {
        return R.layout.activity_manage_add_define_mac_address;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a RESULT_OK from the drawing screen is applied; any other result leaves the fields
        // as they were.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case FLAG_DRAW_FENCE:
                    // Latitude and longitude are formatted with FormatTools.decimalFormator, the
                    // same way as when edit mode pre-fills them.
                    VertexClientInfo.Coord coord = (VertexClientInfo.Coord) data.getSerializableExtra("coord");
                    letLng.setContentText(FormatTools.decimalFormator(coord.getLongitude(), ""));
                    letLat.setContentText(FormatTools.decimalFormator(coord.getLatitude(), ""));
                    letRadius.setContentText("" + coord.getRadius());
                    break;
            }
        }
    }
}
