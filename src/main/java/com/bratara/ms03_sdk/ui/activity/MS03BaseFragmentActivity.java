/*
 * Provides the same kind of title bar for FragmentActivity subclasses: portrait, no system title,
 * registered with MS03Application, with bar views bound in initAllComponent and a right-hand menu
 * built by initWindow from getMenuItem. It adds an edit mode, tracked in isEdit, in which the edit
 * field replaces the title text and the OK button shows the confirm icon. Leaving edit mode
 * restores the icon saved in tempOKRes. initWindow can be called again after creation to swap the
 * menu, and onStart forwards to the startactivity hook. Every bar click arrives in onClick, which
 * debounces menu toggles with clickTick, a value the popup's outside-touch handler also stamps.
 */
package com.bratara.ms03_sdk.ui.activity;

import android.content.pm.ActivityInfo;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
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
 * 基类FragmentActivity
 */
public abstract class MS03BaseFragmentActivity extends FragmentActivity implements View.OnClickListener {

    protected TextView textViewTitle;
    /**
     * Holds the time of the last ivRight click or outside-touch dismissal, and ivRight taps within
     * 500 ms of it are ignored.
     */
    private long clickTick = System.currentTimeMillis();
    //显示图标
    private ImageView ivRight;
    private ImageView ivRightOK;
    private ImageView ivLeft;
    private EditText edTitle;
    /**
     * Set only by initAllComponent(true), and switchTitleType(false) loads it back into ivRightOK.
     */
    private int tempOKRes;//切换图标前临时保存导航栏右边OK的图标
    //菜单弹出窗口
    protected PopupWindow popupWindow;
    //编辑
    private boolean isEdit = false;
    //自定义progress
    private DefineProgressDialog defineProgressDialog;

    /**
     * True from switchTitleType(true) until switchTitleType(false), including calls made through
     * setEdTitle and setTitle.
     */
    public boolean isEdit() {
        return isEdit;
    }

    protected String getEdtitle() {
        return edTitle.getText().toString();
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


    public void setRightOKButtomVisibility(int visibility) {
        ivRightOK.setVisibility(visibility);
    }

    public void setRightButtomVisibility(int visibility) {
        ivRight.setVisibility(visibility);
    }


    /**
     * 点击左按钮
     */
    protected void doClickLeftButton(View v) {
        finish();
    }

    /**
     * Needs initAllComponent(true) to have run, since it uses ivRightOK, edTitle, textViewTitle
     * and tempOKRes.
     */
    public void switchTitleType(boolean isEdit) {
        this.isEdit = isEdit;
        if (isEdit) {
            ivRightOK.setImageDrawable(getResources().getDrawable(R.drawable.confirm));
        } else {
            //切换图标到临时图标
            ivRightOK.setImageDrawable(getResources().getDrawable(tempOKRes));
        }

        edTitle.setVisibility(isEdit ? View.VISIBLE : View.GONE);
        textViewTitle.setVisibility(isEdit ? View.GONE : View.VISIBLE);
    }

    /**
     * Leaves edit mode first so that the text set here is visible.
     */
    public void setTitle(String title) {
        switchTitleType(false);
        textViewTitle.setText(title);
    }


    /**
     * Unlike setTitle, this does not leave edit mode, so while editing the new text stays hidden.
     */
    public void setMainTitle(int resource) {
        textViewTitle.setText(resource);
    }

    public void setMainTitle(String mainTitle) {
        textViewTitle.setText(mainTitle);
    }


    /**
     * 设置搜索栏内容
     */
    protected void setEdTitle(String header) {
        // Enters edit mode and focuses the field so typing can start at once. No text watcher is
        // added.
        switchTitleType(true);
        edTitle.setText(header);
        edTitle.setFocusable(true);
        edTitle.setFocusableInTouchMode(true);
        edTitle.requestFocus();
    }

    /**
     * 设置搜索栏内容并隐藏搜索图标
     *
     * @param header 内容
     * @param hide   隐藏图标
     */
    protected void setEdTitle(String header, boolean hide) {
        //调用前几个方法，设置文字
        setEdTitle(header);
        // Setting every compound drawable to null removes the field's icon, the same as
        // hideSearchBarIcon.
        if (hide) {
            edTitle.setCompoundDrawables(null, null, null, null);//将图标设置为空
        }
    }


    /**
     * Each call adds the watcher without removing earlier ones, so repeated calls run every added
     * watcher on each change.
     */
    protected void setEdTitle(String title, TextWatcher watcher) {
        switchTitleType(true);
        edTitle.setText(title);
        edTitle.setFocusable(true);
        edTitle.setFocusableInTouchMode(true);
        edTitle.requestFocus();
        edTitle.addTextChangedListener(watcher);
    }


    /**
     * A null list hides ivRight, and any other list shows it. One item with setAsicon true makes
     * ivRight that item's button, using its id as a drawable and falling back to the more icon if
     * loading throws. Otherwise the first call builds the popup and later calls only swap the
     * adapter. Both of those paths reset ivRight's icon and listener, because a single-item call
     * may have replaced them.
     */
    protected void initWindow(ArrayList<MenuInfo> menuInfoList, boolean setAsicon) {
        if (menuInfoList == null)
            ivRight.setVisibility(View.GONE);
        else {
            ivRight.setVisibility(View.VISIBLE);
            if (menuInfoList.size() == 1 && setAsicon) {
                MenuInfo menuInfo = menuInfoList.get(0);
                try {
                    int res = menuInfo.getId();
                    Drawable drawable = getResources().getDrawable(res);
                    ivRight.setImageDrawable(drawable);
                } catch (Exception e) {
                    ivRight.setImageDrawable(getResources().getDrawable(R.drawable.more));
                }

                // Replaces the activity as ivRight's listener, so the menu toggle in onClick no
                // longer runs for it.
                ivRight.setOnClickListener(menuInfo.getClickListener());
            } else {
                if (popupWindow == null) {
                    ivRight.setImageDrawable(getResources().getDrawable(R.drawable.more));
                    ivRight.setOnClickListener(this);
                    menuView = getLayoutInflater().inflate(R.layout.menu, null, false);
                    menuList = (SimpleListView) menuView.findViewById(R.id.mainmenu_listview);
                    // Each item's listener is wrapped so that a selection dismisses the popup
                    // first and then runs the original listener, which may be null. This changes
                    // the listeners stored in the caller's MenuInfo objects.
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

                    menuList.setAdapter(new MenuAdapter(menuInfoList,
                            MS03BaseFragmentActivity.this));



                    popupWindow = new PopupWindow(menuView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
                    // 必须要给调用这个方法，back息才能使pop消失
                    popupWindow.setBackgroundDrawable(new BitmapDrawable());
                    popupWindow.setAnimationStyle(R.style.dialog_animation);
                    // With focus off and outside touches on, a touch outside the popup reaches the
                    // interceptor as ACTION_OUTSIDE.
                    popupWindow.setFocusable(false);
                    popupWindow.setOutsideTouchable(true);
                    popupWindow.setTouchInterceptor(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            // Stamping clickTick here makes the ivRight click from the same
                            // outside tap fall within 500 ms and be ignored, so the popup closes
                            // instead of reopening. Returning false leaves the event to normal
                            // handling.
                            if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                                popupWindow.dismiss();
                                clickTick = System.currentTimeMillis();
                            }

                            return false;
                        }
                    });
                    //刷新状态
                    popupWindow.update();
                } else {
                    // The new list replaces the adapter in the existing popup, and unlike the
                    // first pass its listeners are used as given.
                    ivRight.setImageDrawable(getResources().getDrawable(R.drawable.more));
                    ivRight.setOnClickListener(this);
                    menuList.setAdapter(new MenuAdapter(menuInfoList, MS03BaseFragmentActivity.this));
                }

            }
        }
    }

    public abstract ArrayList<MenuInfo> getMenuItem();


    public void showProgress() {
        defineProgressDialog.show();
    }

    public void hideProgress() {
        defineProgressDialog.dismiss();
    }


    /**
     * The no-title request comes before setContentView, and the progress dialog exists before any
     * layout code runs. initWindow runs last with setAsicon true, because it uses ivRight as bound
     * by initAllComponent.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//强制为竖屏
        MS03Application.getInstance().addActivity(this);

        super.onCreate(savedInstanceState);
        defineProgressDialog = new DefineProgressDialog(this);
        setContentView(getContentViewResourceId());
        getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        initAllComponent();
        initWindow(getMenuItem(), true);
    }


    /**
     * Runs the startactivity hook after super.onStart on every start of the activity, not only the
     * first.
     */
    @Override
    protected void onStart() {
        super.onStart();
        startactivity();
    }

    protected void startactivity() {
    }


    @Override
    protected void onDestroy() {
        //管理acitivity
        MS03Application.getInstance().removeActivity(this);
        super.onDestroy();

    }


    //初始化界面组件
    protected void initAllComponent() {
        initAllComponent(true);
    }

    /**
     * With withTitle false, only ivLeft and ivRight are bound. textViewTitle, ivRightOK, edTitle
     * and tempOKRes stay unset, so the title and edit-mode methods must not be used. The layout
     * must contain iv_left and iv_right in either case.
     */
    protected void initAllComponent(boolean withTitle) {

        if (withTitle) {


            //主标题
            textViewTitle = (TextView) findViewById(R.id.tv_title);
            int res = getTitleResource();
            textViewTitle.setText(res);
            //获得右边按钮
            ivRightOK = (ImageView) findViewById(R.id.iv_right_ok);
            ivRightOK.setOnClickListener(this);
            // Saved so that switchTitleType(false) can put this icon back after edit mode has
            // shown the confirm icon.
            tempOKRes = getRightButtonIcon();
            Drawable r = getResources().getDrawable(tempOKRes);
            ivRightOK.setImageDrawable(r);

            edTitle = (EditText) findViewById(R.id.ed_title);
        }

        //获得左边按钮
        ivLeft = (ImageView) findViewById(R.id.iv_left);
        Drawable l = getResources().getDrawable(getLeftButtonIcon());
        ivLeft.setImageDrawable(l);
        ivLeft.setOnClickListener(this);

        //获得右边按钮
        ivRight = (ImageView) findViewById(R.id.iv_right);
        ivRight.setOnClickListener(this);


    }


    //隐藏搜索栏的图标
    protected void hideSearchBarIcon() {
        edTitle.setCompoundDrawables(null, null, null, null);
    }

    protected int getLeftButtonIcon() {
        return R.drawable.return_2;
    }

    protected int getRightButtonIcon() {
        return R.drawable.confirm;
    }

    protected abstract int getTitleResource();

    protected abstract int getContentViewResourceId();

    protected abstract Fragment getDefaultContainerFragment();

    /**
     * The default OK-button action does nothing.
     */
    protected void doClickRightButton(View v) {

    }

    private SimpleListView menuList;
    private View menuView;

    /**
     * The left and OK buttons call their hooks. An ivRight tap toggles the popup only when more
     * than 500 ms have passed since clickTick, and every ivRight tap then resets clickTick. For
     * example, with a stamp at 2000, a tap at 2600 opens the popup (600 > 500), and a tap at 2900
     * is ignored (300 ≤ 500).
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
