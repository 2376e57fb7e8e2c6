package com.bratara.ms03_sdk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.bratara.meisdk.api.http.RemoteInfo;
import com.bratara.meisdk.common.SettingTools;
import com.bratara.ms03_sdk.ui.activity.LoginActivity;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.time.Duration;
import java.util.concurrent.Callable;

import server.StandInServer;

/**
 * Starts the stand-in server on a free loopback port for one test and points the app's server
 * setting at it, as the server setting screen does.
 */
public class StandInServerRule extends ExternalResource {
    public StandInServer server;

    @Override
    protected void before() throws Throwable {
        server = new StandInServer(new File("stubs/seed.json"));
        int port = server.start(0);
        Context app = RuntimeEnvironment.getApplication();
        SettingTools settings = new SettingTools(app);
        settings.setStringShared(SettingTools.SETTING_HOST, "127.0.0.1");
        settings.setStringShared(SettingTools.SETTING_HOST_PORT, "" + port);
        RemoteInfo.initHost(app);
    }

    @Override
    protected void after() {
        // closing the screens stops their refresh timers, which would otherwise reach the next test
        for (ActivityController<?> screen : screens) screen.pause().stop().destroy();
        server.stop();
    }

    private final List<ActivityController<?>> screens = new ArrayList<>();

    /** Opens a screen that stays open through the test and is closed after it. */
    public <A extends Activity> A open(Class<A> screen, Intent intent) {
        ActivityController<A> controller = Robolectric.buildActivity(screen, intent).setup();
        screens.add(controller);
        return controller.get();
    }

    /** Runs the main looper until the condition holds; fails after thirty seconds. */
    public static void idleUntil(String what, Callable<Boolean> condition) throws Exception {
        idleUntil(what, 30, condition);
    }

    /** Runs the main looper until the condition holds; fails after the given seconds. */
    public static void idleUntil(String what, int seconds, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (!condition.call()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** Logs in on the login screen as a user does; returns the login screen, which has opened the next one. */
    public LoginActivity login(String account, String password) throws Exception {
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.ed_login_account)).setText(account);
        ((EditText) login.findViewById(R.id.ed_login_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return login;
    }

    /** Shows the main screen's panel of this drawer row (its template id) and taps the icon that it shows, as a user does. */
    public static void tapIcon(final Activity main, int panel, final int icon) throws Exception {
        ((View) main.findViewById(R.id.ll_menu).findViewWithTag(panel).getParent()).performClick();
        idleUntil("the icon " + icon, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
                return main.findViewById(icon) != null && main.findViewById(icon).isShown();
            }
        });
        main.findViewById(icon).performClick();
    }

    /** Opens a combo box's list, taps the given rows, and closes it as a user does. */
    public static void pick(View combo, int... rows) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        combo.performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView list = (ListView) popup.getContentView().findViewById(R.id.lv_simple);
        for (int row : rows) list.performItemClick(list.getChildAt(row), row, row);
        popup.dismiss();
    }

    /** The next screen that the activity opened within ten seconds, skipping system requests such as permission dialogs. */
    public static Intent nextScreen(final Activity activity) throws Exception {
        final Intent[] found = new Intent[1];
        idleUntil("a screen opened by " + activity.getClass().getSimpleName(), new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (Intent i; found[0] == null && (i = shadowOf(activity).getNextStartedActivity()) != null; ) {
                    found[0] = i.getComponent() != null ? i : null;
                }
                return found[0] != null;
            }
        });
        return found[0];
    }
}
