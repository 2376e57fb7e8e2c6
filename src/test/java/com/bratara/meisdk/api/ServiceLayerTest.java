package com.bratara.meisdk.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.bratara.meisdk.api.http.HTTPRemote;
import com.bratara.meisdk.api.http.RemoteInfo;
import com.bratara.meisdk.common.JsonTools;
import com.bratara.meisdk.common.SettingTools;
import com.bratara.meisdk.model.Condition;
import com.bratara.meisdk.model.OdometerInfo;
import com.bratara.meisdk.model.ReportInfo;
import com.bratara.meisdk.model.ResultInfo;
import com.bratara.meisdk.model.UserInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.net.ServerSocket;
import java.util.Calendar;

import server.StandInServer;

/** The service classes against the stand-in server, started in-process on a free loopback port. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ServiceLayerTest {
    private StandInServer server;

    /** Records what the service layer hands back on the main thread. */
    static class Reply implements HTTPRemote.CallbackListener {
        String text;
        boolean failed;

        public void callBackSucceed(String result) {
            text = result;
        }

        public void callBackFailed() {
            failed = true;
        }

        Reply await() throws InterruptedException {
            for (long end = System.currentTimeMillis() + 10000; text == null && !failed && System.currentTimeMillis() < end; Thread.sleep(10)) {
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertTrue("no reply", text != null || failed);
            return this;
        }
    }

    @Before
    public void startServer() throws Exception {
        server = new StandInServer(new File("stubs/seed.json"));
        pointAt(server.start(0));
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private void pointAt(int port) {
        SettingTools settings = new SettingTools(RuntimeEnvironment.getApplication());
        settings.setStringShared(SettingTools.SETTING_HOST, "127.0.0.1");
        settings.setStringShared(SettingTools.SETTING_HOST_PORT, "" + port);
        RemoteInfo.initHost(RuntimeEnvironment.getApplication());
    }

    private ResultInfo<String> login(String account, String password) throws Exception {
        Reply reply = new Reply();
        new RestfulWCFServiceUser().login(account, password, "", null, "0", 1, "common", 480, reply);
        return ResultInfo.format(reply.await().text);
    }

    @Test
    public void loginChecksPasswordAndExpiry() throws Exception {
        ResultInfo<String> ok = login("demo", "123456");
        assertTrue(ok.getState());
        UserInfo user = UserInfo.getIntance(ok.getValue());
        assertEquals("u1", user.getUserAccountSec());
        assertEquals(2, user.getTrackers().size());
        assertEquals(1, user.getChilds().size());
        assertNotNull(user.getSystemTemplateHashMap().get(65536));

        ResultInfo<String> wrong = login("demo", "wrong");
        assertFalse(wrong.getState());
        assertFalse("-1".equals(wrong.getMessage()));

        ResultInfo<String> expired = login("expired", "123456");
        assertFalse(expired.getState());
        assertEquals("-1", expired.getMessage());
    }

    private ReportInfo<OdometerInfo> tripPage(int startIndex) throws Exception {
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        Condition condition = new Condition();
        condition.setFromTime(today.getTime());
        today.add(Calendar.DAY_OF_MONTH, 1);
        condition.setToTime(today.getTime());
        condition.setImeiArray(new String[]{"t1", "t2"});
        condition.setImei("t1");
        condition.setStartIndex(startIndex);
        condition.setPageSize(2);
        Reply reply = new Reply();
        new RestfulWCFServiceVehicle().getTripData(condition, reply);
        return JsonTools.parseReportInfo(reply.await().text, OdometerInfo.class);
    }

    @Test
    public void reportListIsPaged() throws Exception {
        ReportInfo<OdometerInfo> first = tripPage(0);
        assertTrue(first.isState());
        assertEquals("t1", first.getImei());
        assertEquals(1, first.getCurrentPage());
        assertTrue(first.isHasMore());
        assertEquals(3, first.getTotalCount());
        assertEquals(2, first.getValue().size());
        assertEquals("t1", first.getValue().get(0).getSssid());
        assertNotNull(first.getValue().get(0).getBeginTime());

        ReportInfo<OdometerInfo> second = tripPage(2);
        assertEquals(2, second.getCurrentPage());
        assertFalse(second.isHasMore());
        assertEquals(1, second.getValue().size());
    }

    @Test
    public void nothingListeningGivesFailed() throws Exception {
        int port;
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        pointAt(port);
        Reply reply = new Reply();
        new RestfulWCFServiceTracker().getTrackerList("u1", reply);
        assertTrue(reply.await().failed);
        assertNull(reply.text);
    }
}
