package com.bratara.ms03_sdk.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bratara.meisdk.model.MenuInfo;
import com.bratara.ms03_sdk.R;
import com.bratara.ms03_sdk.StandInServerRule;
import com.bratara.ms03_sdk.ui.activity.manage.ManageAccountActivity;
import com.bratara.ms03_sdk.ui.fragment.device_selector.BaseDeviceSelectorFragment;
import com.bratara.ms03_sdk.ui.widget.LabelEditText;
import com.bratara.ms03_sdk.ui.widget.MeiPicker;
import com.bratara.ms03_sdk.ui.widget.SimpleListView;
import com.bratara.ms03_sdk.ui.widget.tree.Node;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** Account jobs from the management menu (icon 65632) and the avatar, as the seed's "manager" account. */
@RunWith(RobolectricTestRunner.class)
public class ManageAccountTest {
    @Rule
    public StandInServerRule server = new StandInServerRule();
    private ManageAccountActivity account;

    @Before
    public void openAccounts() throws Exception {
        StandInServerRule.nextScreen(server.login("manager", "123456"));
        account = Robolectric.buildActivity(ManageAccountActivity.class).setup().get();
    }

    @Test
    public void addSubUserShowsInAccountTree() throws Exception {
        Activity add = openFromMenu("Manager", 67072);
        type(add, R.id.ed_useraccount, "driver9");
        type(add, R.id.ed_username, "Driver Nine");
        type(add, R.id.ed_password, "pw1");
        type(add, R.id.ed_password_comfirm, "pw2");
        confirm(add);
        assertEquals(add.getString(R.string.system_tips_params_error), ShadowToast.getTextOfLatestToast());
        type(add, R.id.ed_useraccount, "fleet1");
        type(add, R.id.ed_password_comfirm, "pw1");
        confirm(add);
        idle("duplicate account refused", () -> ShadowToast.shownToastCount() == 3);
        assertFalse(add.isFinishing());
        type(add, R.id.ed_useraccount, "driver9");
        MeiPicker years = add.findViewById(R.id.mp_yearcount);
        years.setNumberValue(1);
        confirm(add);
        idle("more years than the father holds refused", () -> ShadowToast.showedToast(add.getString(R.string.system_tips_over_year_count)));
        years.setNumberValue(0);
        confirm(add);
        returnResult(add);
        Node node = treeNode("Driver Nine");
        assertEquals("Manager", node.getParent().getName());
        assertEquals("m1", row("users", "user_account", "driver9").get("father_sec"));
    }

    @Test
    public void addDeviceShowsUnderItsUser() throws Exception {
        Activity add = openFromMenu("Fleet One", 67074);
        LabelEditText types = add.findViewById(R.id.cb_device_type);
        idle("tracker types", () -> types.getSelectValue().length() > 0);
        types.setSelectedByName("Vehicle tracker");
        type(add, R.id.ed_device_name, "Van 9");
        type(add, R.id.ed_device_id, "86000000000019");
        confirm(add);
        assertEquals(add.getString(R.string.system_tips_imei_length_error), ShadowToast.getTextOfLatestToast());
        type(add, R.id.ed_device_id, "860000000000101");
        confirm(add);
        idle("existing IMEI refused", () -> add.getString(R.string.manage_desc_account_manage_add_tracker_existed).equals(ShadowToast.getTextOfLatestToast()));
        type(add, R.id.ed_device_id, "860000000000199");
        confirm(add);
        returnResult(add);
        expand("Fleet One");
        assertEquals("Fleet One", treeNode("Van 9").getParent().getName());
        Map<String, Object> tracker = row("trackers", "sn_imei_id", "860000000000199");
        assertEquals("m2", tracker.get("user_account_sec"));
        assertEquals(2L, tracker.get("tracker_type_id"));
    }

    @Test
    public void renameTrackerShowsNewName() throws Exception {
        select("Van 1");
        account.findViewById(R.id.ly_tracker_name).performClick();
        Activity edit = Robolectric.buildActivity(UpdateInfoFieldActivity.class, StandInServerRule.nextScreen(account)).setup().get();
        type(edit, R.id.let_field, "Van One");
        edit.findViewById(R.id.iv_right).performClick();
        returnResult(edit);
        assertEquals("Van One", ((TextView) account.findViewById(R.id.txt_tracker_name)).getText().toString());
        assertEquals("Van One", row("trackers", "sssid", "m1t1").get("tracker_name"));
    }

    @Test
    public void trackerIdRowChangesTheImei() throws Exception {
        select("Van 1");
        account.findViewById(R.id.ly_tracker_id).performClick();
        Activity edit = Robolectric.buildActivity(SettingDeviceIDActivity.class, StandInServerRule.nextScreen(account)).setup().get();
        type(edit, R.id.led_newimei, "860000000000177");
        type(edit, R.id.led_imeiagain, "860000000000177");
        edit.findViewById(R.id.iv_right_ok).performClick();
        returnResult(edit);
        assertEquals("860000000000177", ((TextView) account.findViewById(R.id.txt_tracker_id)).getText().toString());
        assertEquals("860000000000177", row("trackers", "sssid", "m1t1").get("sn_imei_id"));
    }

    @Test
    public void changePasswordNeedsTheRightOldOne() throws Exception {
        UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        info.findViewById(R.id.ly_password).performClick();
        Activity change = Robolectric.buildActivity(PasswordActivity.class, StandInServerRule.nextScreen(info)).setup().get();
        type(change, R.id.et_orgin_pas, "wrong1");
        type(change, R.id.et_new_pas, "654321");
        type(change, R.id.et_new_pas_confirm, "654321");
        change.findViewById(R.id.iv_right).performClick();
        idle("wrong old password refused", () -> change.getString(R.string.setting_user_password_invalid).equals(ShadowToast.getTextOfLatestToast()));
        type(change, R.id.et_orgin_pas, "123456");
        change.findViewById(R.id.iv_right).performClick();
        idle("password saved", change::isFinishing);
        assertEquals("654321", row("users", "user_account_sec", "m1").get("user_password"));
    }

    @Test
    public void deleteTrackerRemovesItsPageAndRow() throws Exception {
        expand("Fleet One");
        select("Van 2");
        menu(account.getString(R.string.manage_desc_account_manage_delete_device));
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle("tracker deleted", () -> row("trackers", "sssid", "m2t1") == null && account.findViewById(R.id.ll_guide).getVisibility() == View.GONE);
        expand("Fleet One");
        assertNull(treeNodeOrNull("Van 2"));
    }

    @Test
    public void deleteAfterClosingAPageActsOnThePageLeft() throws Exception {
        select("Van 1");
        expand("Fleet One");
        select("Van 2");
        select("Van 2");
        menu(account.getString(R.string.manage_desc_account_manage_delete_device));
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle("Van 1 deleted", () -> row("trackers", "sssid", "m1t1") == null);
        assertNotNull(row("trackers", "sssid", "m2t1"));
    }

    // ---- acting as the user ----

    private static void idle(String what, java.util.concurrent.Callable<Boolean> condition) throws Exception {
        StandInServerRule.idleUntil(what, condition);
    }

    private static void type(Activity activity, int id, String text) {
        ((LabelEditText) activity.findViewById(id)).setContentText(text);
    }

    private static void confirm(Activity activity) {
        activity.findViewById(R.id.iv_right_ok).performClick();
    }

    /** Waits until the screen closes with RESULT_OK and hands its result to the account screen. */
    private void returnResult(Activity screen) throws Exception {
        idle(screen.getClass().getSimpleName() + " saved", screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        shadowOf(account).receiveResult(screen.getIntent(), Activity.RESULT_OK, shadowOf(screen).getResultIntent());
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private ListView tree() {
        return ((BaseDeviceSelectorFragment) account.getSupportFragmentManager().findFragmentById(R.id.fl_right_device_selector)).getUserDeviceListView();
    }

    private Node treeNodeOrNull(String name) {
        ListAdapter adapter = tree().getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) if (((Node) adapter.getItem(i)).getName().equals(name)) return (Node) adapter.getItem(i);
        return null;
    }

    private Node treeNode(String name) {
        Node node = treeNodeOrNull(name);
        assertTrue(name + " in the account tree", node != null);
        return node;
    }

    /** Taps a user's row in the tree, which shows the trackers and users under it. */
    private void expand(String name) {
        ListAdapter adapter = tree().getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) if (((Node) adapter.getItem(i)).getName().equals(name)) tree().performItemClick(null, i, i);
    }

    /** Checks the item in the drawer's account tree, which opens its page. */
    private void select(String name) {
        ListAdapter adapter = tree().getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (((Node) adapter.getItem(i)).getName().equals(name)) adapter.getView(i, null, tree()).findViewById(R.id.sb_selected).performClick();
        }
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Taps the entry of the page's menu. */
    private void menu(String name) {
        SimpleListView list = account.popupWindow.getContentView().findViewById(R.id.mainmenu_listview);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((MenuInfo) list.getAdapter().getItem(i)).getName().equals(name)) list.getAdapter().getView(i, null, list).performClick();
        }
    }

    private Activity openFromMenu(String page, int menuId) throws Exception {
        select(page);
        SimpleListView list = account.popupWindow.getContentView().findViewById(R.id.mainmenu_listview);
        String name = null;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            MenuInfo item = (MenuInfo) list.getAdapter().getItem(i);
            if (item.getId() == menuId) name = item.getName();
        }
        menu(name);
        Intent next = StandInServerRule.nextScreen(account);
        return Robolectric.buildActivity((Class<? extends Activity>) Class.forName(next.getComponent().getClassName()), next).setup().get();
    }

    private Map<String, Object> row(String collection, String field, String value) {
        for (Map<String, Object> row : server.server.store.get(collection)) if (value.equals(String.valueOf(row.get(field)))) return row;
        return null;
    }
}
