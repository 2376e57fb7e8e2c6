package com.bratara.ms03_sdk.ui.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.bratara.meisdk.model.SensorDefineInfo;
import com.bratara.ms03_sdk.R;
import com.bratara.ms03_sdk.StandInServerRule;
import com.bratara.ms03_sdk.adapter.SimpleTreeAdapter;
import com.bratara.ms03_sdk.ui.activity.manage.ManageAddSensorDefineActivity;
import com.bratara.ms03_sdk.ui.activity.manage.ManageCommandParamActivity;
import com.bratara.ms03_sdk.ui.widget.loadmore.LoadMoreContainer;
import com.bratara.ms03_sdk.ui.widget.loadmore.LoadMoreHandler;
import com.bratara.ms03_sdk.ui.widget.loadmore.LoadMoreListViewContainer;
import com.bratara.ms03_sdk.ui.widget.pull2refresh.PtrFrameLayout;
import com.bratara.ms03_sdk.ui.widget.pull2refresh.PtrHandler;
import com.bratara.ms03_sdk.ui.widget.tree.Node;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class WidgetRulesTest {
    @Rule
    public StandInServerRule server = new StandInServerRule();

    private static String type(LabelEditText field, String text) {
        ((EditText) field.getChildAt(1)).setText(text);
        return field.isValid() ? null : error(field);
    }

    private static String error(LabelEditText field) {
        TextView tv = (TextView) field.getChildAt(field.getChildCount() - 1);
        return tv.getVisibility() == View.VISIBLE ? tv.getText().toString() : null;
    }

    private static ViewGroup commandParams(String code) {
        Intent intent = new Intent().putExtra("commandCode", code).putExtra("selectedImeis", new String[]{"t1"});
        Activity a = Robolectric.buildActivity(ManageCommandParamActivity.class, intent).setup().get();
        return a.findViewById(R.id.ll_params);
    }

    @Test
    public void labelEditTextValidity() throws Exception {
        StandInServerRule.nextScreen(server.login("demo", "123456"));
        // C02: phone of 5 to 16 characters, then a message up to 999; neither may be empty.
        ViewGroup c02 = commandParams("C02");
        LabelEditText phone = (LabelEditText) c02.getChildAt(0), message = (LabelEditText) c02.getChildAt(1);
        assertEquals("Cannot be empty", type(phone, ""));
        assertEquals("Valid range: 5-16", type(phone, "1234"));
        assertEquals(null, type(phone, "12345"));
        assertEquals("Valid range: 5-16", type(phone, "12345678901234567"));
        assertEquals("Cannot be empty", type(message, ""));
        assertEquals(null, type(message, "hello"));
        // A23: an address that may be left empty, then a port from 1000 to 65535.
        ViewGroup a23 = commandParams("A23");
        LabelEditText ip = (LabelEditText) a23.getChildAt(0), port = (LabelEditText) a23.getChildAt(1);
        assertEquals(null, type(ip, ""));
        assertEquals("Cannot be empty", type(port, ""));
        assertEquals("Valid range: 1000-65535", type(port, "999"));
        assertEquals("Valid range: 1000-65535", type(port, "65536"));
        assertEquals(null, type(port, "8080"));

        // The formula field of a layout checks each change through its ValidListeners hook.
        SensorDefineInfo define = new SensorDefineInfo();
        define.setExpression("Fuel");
        define.setCalculate("AD1");
        Activity edit = Robolectric.buildActivity(ManageAddSensorDefineActivity.class, new Intent()
                .putExtra("controlType", 911).putExtra("defineSensor", define)).setup().get();
        LabelEditText formula = edit.findViewById(R.id.et_formula);
        ((EditText) formula.getChildAt(1)).setText("AD9");
        assertEquals("Invalid formula", error(formula));
        ((EditText) formula.getChildAt(1)).setText("AD1+AD2");
        assertEquals(null, error(formula));
        assertEquals("Cannot be empty", type((LabelEditText) edit.findViewById(R.id.et_defineName), ""));
    }

    private static class CountingHandler implements PtrHandler, LoadMoreHandler {
        int refreshes, loads;
        boolean canRefresh;

        public void onRefreshBegin(PtrFrameLayout frame) { refreshes++; }
        public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) { return canRefresh; }
        public void onLoadMore(LoadMoreContainer container) { loads++; }
    }

    private static void pull(View frame, float dy) {
        long t = SystemClock.uptimeMillis();
        frame.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        frame.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10, 10 + dy, 0));
    }

    @Test
    public void autoRefreshReachesOnRefreshBeginEvenWhereAPullMayNot() {
        Activity a = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        a.setContentView(R.layout.activity_report_base);
        PtrFrameLayout frame = a.findViewById(R.id.view_pager_ptr_frame);
        CountingHandler h = new CountingHandler();
        frame.setPtrHandler(h);
        frame.setHeaderView(new TextView(a));
        pull(frame, 1000);
        assertEquals(0, h.refreshes);
        frame.autoRefresh(true);
        frame.autoRefresh();
        assertEquals(1, h.refreshes);
        frame.refreshComplete();
        h.canRefresh = true;
        pull(frame, 5);
        assertEquals(1, h.refreshes);
        pull(frame, 1000);
        assertEquals(2, h.refreshes);
    }

    private static void layout(View list, View v) {
        list.requestLayout();
        v.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 480, 800);
    }

    @Test
    public void loadMoreAsksOncePerPageUntilNoMore() {
        Activity a = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        View root = LayoutInflater.from(a).inflate(R.layout.activity_manage_simple_list, null);
        LoadMoreListViewContainer container = root.findViewById(R.id.loadmore_container);
        ListView list = root.findViewById(R.id.lv_manage);
        container.useDefaultHeader();
        CountingHandler h = new CountingHandler();
        container.setLoadMoreHandler(h);
        ArrayAdapter<String> rows = new ArrayAdapter<>(a, android.R.layout.simple_list_item_1, new ArrayList<>(Arrays.asList("a", "b")));
        list.setAdapter(rows);
        layout(list, root);
        assertEquals(0, h.loads); // nothing before the first page has come
        container.loadMoreFinish(1, true);
        layout(list, root);
        layout(list, root);
        assertEquals(1, h.loads);
        rows.add("c");
        container.loadMoreFinish(2, true);
        layout(list, root);
        layout(list, root);
        assertEquals(2, h.loads);
        rows.add("d");
        container.loadMoreFinish(3, false);
        layout(list, root);
        assertEquals(2, h.loads);
    }

    private static String ids(SimpleTreeAdapter<?> tree) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < tree.getCount(); i++) {
            s.append(((Node) tree.getItem(i)).getId()).append(' ');
        }
        return s.toString().trim();
    }

    @Test
    public void treeOrdersUsersBeforeTrackersAndFollowsExpansion() throws Exception {
        Activity login = server.login("demo", "123456");
        StandInServerRule.nextScreen(login);
        ListView list = new ListView(login);
        SimpleTreeAdapter<?> tree = new SimpleTreeAdapter<>(list, login, 1, false, "tree_test");
        list.setAdapter(tree);
        // u1 has the child user u2 (tracker t3) and the trackers t1, t2; level 1 opens u1 only.
        assertEquals("u1 u2 t1 t2", ids(tree));
        assertEquals(1, ((Node) tree.getItem(1)).getLevel());
        list.performItemClick(null, 1, 1);
        assertEquals("u1 u2 t3 t1 t2", ids(tree));
        assertEquals(2, ((Node) tree.getItem(2)).getLevel());
        list.performItemClick(null, 0, 0);
        assertEquals("u1", ids(tree));
        list.performItemClick(null, 0, 0);
        assertEquals("u1 u2 t1 t2", ids(tree));
        assertFalse(((Node) tree.getItem(1)).isExpand());
        assertTrue(((Node) tree.getItem(3)).isLeaf());
    }
}
