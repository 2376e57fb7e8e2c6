package com.bratara.ms03_sdk.ui.activity.manage;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bratara.ms03_sdk.R;
import com.bratara.ms03_sdk.StandInServerRule;
import com.bratara.ms03_sdk.ui.widget.LabelEditText;

import org.junit.Before;
import org.junit.Rule;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;
import java.util.Map;

/** Logs in as the seed account; opens manage screens and forms and acts on them as a user does. */
public abstract class ManageTestBase {
    @Rule
    public StandInServerRule server = new StandInServerRule();

    /** The main screen that the login opens. */
    Intent mainScreen;

    @Before
    public void login() throws Exception {
        mainScreen = StandInServerRule.nextScreen(server.login("demo", "123456"));
    }

    static <A extends Activity> A open(Class<A> screen) {
        return Robolectric.buildActivity(screen).setup().get();
    }

    @SuppressWarnings("unchecked")
    static <A extends Activity> A next(Activity from) throws Exception {
        Intent intent = StandInServerRule.nextScreen(from);
        return (A) Robolectric.buildActivity((Class<A>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
    }

    /** Taps the menu button (it ignores taps within 500 ms), then the entry with this icon. */
    static void menu(Activity activity, int icon) throws Exception {
        Thread.sleep(600);
        activity.findViewById(R.id.iv_right).performClick();
        View popup = shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView();
        popup.measure(0, 0);
        popup.findViewById(icon).performClick();
    }

    static <A extends Activity> A add(Activity list) throws Exception {
        menu(list, R.drawable.add);
        return next(list);
    }

    static void saved(Activity form) throws Exception {
        StandInServerRule.idleUntil("saved", form::isFinishing);
    }

    static void confirm(Activity activity) {
        activity.findViewById(R.id.iv_right_ok).performClick();
    }

    /** Hands the finished form's result back to the screen that opened it. */
    static void back(Activity opener, Activity form) {
        shadowOf(opener).receiveResult(shadowOf(opener).getNextStartedActivityForResult().intent,
                shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
    }

    /** Hands the result back; the list then shows the text. */
    static void back(ManageSimpleListActivity<?> list, Activity form, String text) throws Exception {
        back(list, form);
        StandInServerRule.idleUntil("list shows " + text, () -> shown(list).contains(text));
    }

    /** Switches on the list row that shows this name. */
    static void pick(ListView rows, String name, int switchId) {
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            View row = rows.getAdapter().getView(i, null, rows);
            if (text(row).contains(name)) row.findViewById(switchId).performClick();
        }
    }

    static void tracker(Activity screen, String name) {
        pick((ListView) screen.findViewById(R.id.lv_devicelist), name, R.id.sb_select_tracker);
    }

    static void ok() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    static LabelEditText field(Activity activity, int id) {
        return (LabelEditText) activity.findViewById(id);
    }

    static void type(Activity activity, int id, String text) {
        field(activity, id).setContentText(text);
    }

    List<Map<String, Object>> rows(String collection) {
        return server.server.store.get(collection);
    }

    /** The text a list screen's rows show. */
    static String shown(ManageSimpleListActivity<?> list) {
        String all = "";
        for (int i = 0; i < list.getMyAdapter().getCount(); i++) all += text(list.getMyAdapter().getView(i, null, new FrameLayout(list)));
        return all;
    }

    static String text(View view) {
        String all = view instanceof TextView ? ((TextView) view).getText() + ";" : "";
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) all += text(((ViewGroup) view).getChildAt(i));
        return all;
    }
}
