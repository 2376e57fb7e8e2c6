/*
 * Sets up a portrait activity with no system title and a title bar made of a title text, an
 * editable title field, a left button and two right buttons. It also registers the activity with
 * MS03Application from creation to destruction. onCreate inflates the subclass layout, binds the
 * bar views in initAllComponent and then builds the right-hand menu in initWindow from
 * getMenuItem. Every bar click arrives in onClick, which routes it to an overridable hook or
 * toggles the menu popup. Rapid repeat taps are ignored using clickTick, which onClick shares with
 * the popup's outside-touch interceptor.
 */
package com.bratara.ms03_sdk.ui.activity;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bratara.meisdk.model.MenuInfo;
import com.bratara.meisdk.ui.widget.DefineProgressDialog;
import com.bratara.ms03_sdk.R;
import com.bratara.ms03_sdk.adapter.MenuAdapter;
import com.bratara.ms03_sdk.app.MS03Application;
import com.bratara.ms03_sdk.ui.widget.SimpleListView;

import java.util.ArrayList;

/**
 * 基类Activity
 */
public abstract class MS03BaseActivity extends Activity implements View.OnClickListener {
    /**
     * 标题
     */
    protected TextView textViewTitle;

    /**
     * Holds the time of the last ivRight click or outside-touch dismissal, and onClick ignores an
     * ivRight click within 500 ms of it. It starts at construction time, so a tap in the first 500
     * ms after creation is ignored too.
     */
    private long clickTick = System.currentTimeMillis();
    //显示图标
    private ImageView ivRight;
    private ImageView ivRightOK;
    private ImageView ivLeft;
    private EditText edTitle;
    //菜单弹出窗口
    protected PopupWindow popupWindow;
    //自定义progress
    private DefineProgressDialog defineProgressDialog;


    /**
     * Needs initAllComponent to have found R.id.ed_title in the layout.
     */
    protected String getEdtitle() {
        return edTitle.getText().toString();
    }

    public void switchTitleType(boolean isEdit) {
        if (isEdit) {
            edTitle.setVisibility(View.VISIBLE);
            textViewTitle.setVisibility(View.GONE);
        } else {
            edTitle.setVisibility(View.GONE);
            textViewTitle.setVisibility(View.VISIBLE);
        }
    }


    public void setRightOKButtomVisibility(int visibility) {
        ivRightOK.setVisibility(visibility);
    }

    public void setRightButtomVisibility(int visibility) {
        ivRight.setVisibility(visibility);
    }

    /**
     * Returns ivRightOK, the view bound to R.id.iv_right_ok, not ivRight.
     */
    protected ImageView getIvRight() {
        return ivRightOK;
    }

    protected ImageView getIvLeft() {
        return ivLeft;
    }

    /**
     * Removes the activity from the application registry that onCreate added it to, before the
     * framework teardown runs.
     */
    @Override
    protected void onDestroy() {
        //管理acitivity
        MS03Application.getInstance().removeActivity(this);
        super.onDestroy();

    }

    protected void doClickLeftButton(View v) {
        finish();
    }

    protected void doClickRightButton(View v) {
        ivRight.setVisibility(View.VISIBLE);
    }


    /**
     * Shows the edit field in place of the title text, then fills and focuses it so typing can
     * start at once. Each call adds another watcher without removing earlier ones.
     */
    protected void setEdTitle(String title, TextWatcher watcher) {
        switchTitleType(true);
        edTitle.setText(title);
        edTitle.setFocusable(true);
        edTitle.setFocusableInTouchMode(true);
        edTitle.requestFocus();
        edTitle.addTextChangedListener(watcher);

    }

    protected void setEdTitle(String title) {
        edTitle.setText(title);
    }

    /**
     * Chooses the right-button behaviour from getMenuItem. A null list hides ivRight, and a single
     * item turns ivRight into that item's button, using its id as a drawable resource and its own
     * listener. Two or more items, or an empty list, build a drop-down popup, and this happens
     * only while popupWindow is still null.
     */
    private void initWindow() {
        ArrayList<MenuInfo> menuInfoList = getMenuItem();
        if (menuInfoList == null) {
            ivRight.setVisibility(View.GONE);
        } else if (menuInfoList.size() == 1) {
            MenuInfo menuInfo = menuInfoList.get(0);
            int res = menuInfo.getId();
            Drawable drawable = getResources().getDrawable(res);
            ivRight.setImageDrawable(drawable);
            ivRight.setOnClickListener(menuInfo.getClickListener());
        } else if (popupWindow == null) {
            menuView = getLayoutInflater().inflate(R.layout.menu, null, false);
            menuList = (SimpleListView) menuView.findViewById(R.id.mainmenu_listview);
            // Each item's listener is wrapped so that a selection first dismisses the popup and
            // then runs the original listener, which may be null. This changes the listeners
            // stored in the caller's MenuInfo objects.
            for (final MenuInfo menuInfo : menuInfoList) {
                final View.OnClickListener l = menuInfo.getClickListener();
                menuInfo.setClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (popupWindow != null) {
                            popupWindow.dismiss();
                        }
                        if (l != null)
                            l.onClick(v);
                    }
                });
            }
            menuList.setAdapter(new MenuAdapter(menuInfoList, MS03BaseActivity.this));
            popupWindow = new PopupWindow(menuView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            // 必须要给调用这个方法，back息才能使pop消失
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setAnimationStyle(R.style.dialog_animation);
            // With focus off and outside touches on, a touch outside the popup is reported to the
            // interceptor as ACTION_OUTSIDE.
            popupWindow.setFocusable(false);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setTouchInterceptor(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Stamping clickTick here means the ivRight click produced by the same outside
                    // tap falls within 500 ms and is ignored, so tapping the menu button while the
                    // popup is open closes it instead of reopening it. For example, a dismissal at
                    // t=1000 followed by a click at t=1100 gives 100 ≤ 500, so the click is
                    // ignored. Returning false leaves the event to normal handling.
                    if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                        popupWindow.dismiss();
                        clickTick = System.currentTimeMillis();
                    }

                    return false;
                }
            });
            //刷新状态
            popupWindow.update();
        }
    }

    public abstract ArrayList<MenuInfo> getMenuItem();

    /**
     * Requires onCreate to have created defineProgressDialog.
     */
    public void showProgress() {
        defineProgressDialog.show();
    }

    public void hideProgress() {
        defineProgressDialog.dismiss();
    }

    /**
     * Order matters here. The no-title feature must be requested before setContentView, views are
     * looked up only after the layout is set, and initWindow runs last because it uses ivRight
     * from initAllComponent.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        //管理acitivity
        MS03Application.getInstance().addActivity(this);
        super.onCreate(savedInstanceState);
        setContentView(getContentViewLayoutResourceId());
        defineProgressDialog = new DefineProgressDialog(this);
        initAllComponent();
        initWindow();
    }

    public void setMainTitle(int resource) {
        if (textViewTitle != null)
            textViewTitle.setText(resource);
    }

    public void setMainTitle(String title) {
        if (textViewTitle != null)
            textViewTitle.setText(title);
    }


    //初始化界面组件
    private void initAllComponent() {
        // Forces left-to-right layout so the left and right buttons keep their sides in
        // right-to-left locales. tv_title and iv_left may be missing from the layout, but iv_right
        // and iv_right_ok are used without checks.
        getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        //主标题
        textViewTitle = (TextView) findViewById(R.id.tv_title);
        int res = getTitleResource();
        setMainTitle(res);

        //获得左边按钮
        ivLeft = (ImageView) findViewById(R.id.iv_left);
        if (ivLeft != null) {
            Drawable l = getResources().getDrawable(getLeftButtonIcon());
            ivLeft.setImageDrawable(l);
            ivLeft.setOnClickListener(this);
        }


        //获得右边按钮
        ivRight = (ImageView) findViewById(R.id.iv_right);
        ivRight.setOnClickListener(this);
        ivRightOK = (ImageView) findViewById(R.id.iv_right_ok);
        ivRightOK.setOnClickListener(this);
        Drawable r = getResources().getDrawable(getRightButtonIcon());
        ivRightOK.setImageDrawable(r);
        //编辑标题控件
        edTitle = (EditText) findViewById(R.id.ed_title);

    }

    protected int getLeftButtonIcon() {
        return R.drawable.return_2;
    }

    protected int getRightButtonIcon() {
        return R.drawable.more;
    }

    abstract
    protected int getContentViewLayoutResourceId();

    abstract
    protected int getTitleResource();

    private SimpleListView menuList;
    private View menuView;

    /**
     * The left and OK buttons go to their hooks. An ivRight tap toggles the popup only if more
     * than 500 ms have passed since clickTick, and clickTick is reset on every ivRight tap,
     * ignored or not. For example, taps 400 ms and 800 ms after a stamp are both ignored, because
     * each is only 400 ms after the one before. When a single menu item has replaced ivRight's
     * listener, this branch is not reached.
     */
    @Override
    public void onClick(View v) {
        //菜单弹窗
        int id = v.getId();
        if (id == R.id.iv_left) {
            doClickLeftButton(v);
        } else if (id == R.id.iv_right_ok) {
            doClickRightButton(v);
        } else if (id == R.id.iv_right) {
            long ticks = System.currentTimeMillis();
            if (ticks - clickTick > 500) {
                if (popupWindow != null)
                    if (popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    } else {
                        popupWindow.showAsDropDown(v, 0, 0);
                    }
            }
            clickTick = ticks;
        }
    }
}
