/*
 * Base fragment activity that builds a shared header bar, a progress dialog and a content area
 * holding one container fragment; subclasses supply the container, the title and the menu items.
 * onCreate requests no title bar and portrait orientation and registers the activity with the
 * application, which onDestroy undoes. It then inflates the common layout, binds the header
 * through initAllComponent, which also commits the container fragment, and finally builds the
 * right-hand menu in initWindow. Header clicks come to onClick: the left icon goes to a
 * HeadBarListener if one is set and otherwise finishes, and the OK icon calls the
 * doClickRightButton hook. The right icon toggles the popup menu.
 */
package com.bratara.ms03_sdk.ui.activity;

import android.content.pm.ActivityInfo;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bratara.meisdk.model.MenuInfo;
import com.bratara.meisdk.ui.widget.DefineProgressDialog;
import com.bratara.ms03_sdk.R;
import com.bratara.ms03_sdk.adapter.MenuAdapter;
import com.bratara.ms03_sdk.app.MS03Application;
import com.bratara.ms03_sdk.ui.fragment.XListFragment;
import com.bratara.ms03_sdk.ui.widget.SimpleListView;

import java.util.ArrayList;

public abstract class XFragmentActivity extends FragmentActivity implements View.OnClickListener {

    public static final int VIEWMODE_DEFAULT = 0;
    public static final int VIEWMODE_EDIT = 1;

    protected  TextView textViewTitle;
    protected PopupWindow popupWindow;
    private SimpleListView menuList;
    private View menuView;
    /**
     * Time of the last right-icon click or outside-touch dismissal. It starts at construction
     * time, so a right-icon click within 500 ms of the activity being created is ignored.
     */
    private long clickTick = System.currentTimeMillis();
    /**
     * Set by initFragment to the fragment placed in frame_content; changeViewMode inspects it.
     */
    private Fragment containerFragment;

    private DefineProgressDialog defineProgressDialog;
    private TextView tvTitle;
    private ImageView ivLeft;
    private ImageView ivRight;
    private ImageView ivRightOK;
    private HeadBarListener headBarListener;

    protected ImageView getIvRight() {
        return ivRight;
    }

    protected ImageView getIvLeft() {
        return ivLeft;
    }

    /**
     * tvTitle is bound in initAllComponent, so both overloads work only after onCreate has reached
     * that point; it refers to the same tv_title view as textViewTitle.
     */
    public void setTitle(int titleResource) {
        tvTitle.setText(titleResource);
    }
    public void setTitle( String title) {
        tvTitle.setText(title);
    }

    public Fragment getContainerFragment() {
        return containerFragment;
    }

    public void setRightOKButtomVisibility(int visibility) {
        ivRightOK.setVisibility(visibility);
    }

    public void setRightButtomVisibility(int visibility) {
        ivRight.setVisibility(visibility);
    }

    /**
     * 设置分项菜单
     */
    private void initWindow() {
        ArrayList<MenuInfo> menuInfos = getMenuItem();
        // A null item list hides the right icon altogether.
        if (menuInfos == null) {
            ivRight.setVisibility(View.GONE);
            return;
        }
        // A single item skips the popup: its icon and listener go straight onto ivRight, replacing
        // the activity as click listener, so onClick's iv_right branch is never reached in that
        // case.
        if (menuInfos.size() == 1) {
            MenuInfo info = menuInfos.get(0);
            ivRight.setImageDrawable(getResources().getDrawable(info.getId()));
            ivRight.setOnClickListener(info.getClickListener());
        } else if (popupWindow == null) {
            menuView = getLayoutInflater().inflate(R.layout.menu, null, false);
            menuList = (SimpleListView) menuView.findViewById(R.id.mainmenu_listview);

            for (final MenuInfo info : menuInfos) {
                final View.OnClickListener clickListener = info.getClickListener();
                // Each item's listener is wrapped so the popup closes before the original action
                // runs; a null original listener just closes the popup.
                info.setClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (popupWindow != null) {
                            popupWindow.dismiss();
                        }
                        if (clickListener != null) {
                            clickListener.onClick(view);
                        }
                    }
                });
            }

            menuList.setAdapter(new MenuAdapter(menuInfos, this));


            popupWindow = new PopupWindow(menuView,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, true);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setAnimationStyle(R.style.dialog_animation);

            popupWindow.setFocusable(false);
            popupWindow.setOutsideTouchable(true);
            // An outside touch closes the popup and stamps clickTick. When that touch lands on the
            // right icon, the click that follows within 500 ms does not reopen the popup.
            // Returning false lets the event continue.
            popupWindow.setTouchInterceptor(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                        popupWindow.dismiss();
                        clickTick = System.currentTimeMillis();
                    }
                    return false;
                }
            });
            popupWindow.update();
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // requestWindowFeature has to be called before setContentView, which is why it precedes
        // the layout setup below.
        requestWindowFeature(Window.FEATURE_NO_TITLE); // 设置无标题
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        MS03Application.getInstance().addActivity(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ms03_base);
        initAllComponent();
        // Runs after initAllComponent because the menu setup writes to ivRight, which is only
        // bound there.
        initWindow();

    }

    @Override
    protected void onDestroy() {
        MS03Application.getInstance().removeActivity(this);
        super.onDestroy();
    }

    /**
     * 初始化标题栏及其窗口管理组件
     */
    protected void initAllComponent(){
        textViewTitle = (TextView) findViewById(R.id.tv_title);
        textViewTitle.setText(getTitleResource());
        ivLeft = (ImageView) findViewById(R.id.iv_left);
        ivLeft.setImageDrawable(getResources().getDrawable(getLeftButtonIcon()));
        ivLeft.setOnClickListener(this);
        ivRight = (ImageView) findViewById(R.id.iv_right);
        ivRight.setOnClickListener(this);
        defineProgressDialog = new DefineProgressDialog(this);

        ivRightOK = (ImageView) findViewById(R.id.iv_right_ok);
        ivRightOK.setOnClickListener(this);
        ivRightOK.setImageDrawable(getResources().getDrawable(getRightButtonIcon()));

        tvTitle = (TextView) findViewById(R.id.tv_title);
        // The container fragment is committed as part of header setup, so getContainer is called
        // during onCreate, before initWindow.
        initFragment();

    }
    /*初始化Progerss*/
    public void showProgress() {
        defineProgressDialog.show();
    }

    public void hideProgress() {
        defineProgressDialog.dismiss();
    }
    /**
     * 初始化默认Fragment
     */
    private void initFragment() {
        // The fragment from getContainer is kept and replaces whatever is in frame_content; commit
        // schedules the transaction rather than running it immediately.
        containerFragment=getContainer();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager
                .beginTransaction();
        fragmentTransaction.replace(R.id.frame_content, containerFragment);
        fragmentTransaction.commit();

    }
    public abstract Fragment getContainer();
    public abstract ArrayList<MenuInfo> getMenuItem();
    protected abstract int getTitleResource();


    public void setHeadBarListener(HeadBarListener headBarListener) {
        this.headBarListener = headBarListener;
    }

    protected int getLeftButtonIcon() {
        return R.drawable.return_2;
    }


    protected int getRightButtonIcon() {
        return R.drawable.ico_function;
    }
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_left) {
            if (headBarListener != null) {
                headBarListener.clickLeftItem(view);
            } else {
                finish();
            }
        } else if (id == R.id.iv_right_ok) {
            doClickRightButton(view);
        } else if (id == R.id.iv_right) {
            // Right-icon clicks less than 500 ms after the last stamp are dropped but still reset
            // clickTick. For example, with clicks at 1000, 1300 and 1900 ms after creation, the
            // first opens the popup, the second is dropped but moves clickTick to 1300, and after
            // the third the popup is closed.
            long now = System.currentTimeMillis();
            if (now - clickTick > 500) {
                if (popupWindow != null) {
                    if (popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    } else {
                        popupWindow.showAsDropDown(view, 0, 0);
                    }
                }
            }
            clickTick = now;
        }
    }

    protected void doClickRightButton(View v) {
    }
    /**
     * Lets a screen take over the left header icon instead of the default finish.
     */
    public interface HeadBarListener {
        void clickLeftItem(View view);

        void clickRightItem(View view);
    }
    /**
     * Only affects an XListFragment container: VIEWMODE_EDIT shows the adapter's checkboxes and
     * VIEWMODE_DEFAULT hides them. Any other mode or fragment type is ignored.
     */
    public void changeViewMode(int mode) {
            if (containerFragment instanceof XListFragment) {
                if (mode == VIEWMODE_DEFAULT) {
                    ((XListFragment) containerFragment).getAdapter().showCheckbox(false);
                } else if (mode == VIEWMODE_EDIT) {
                    ((XListFragment) containerFragment).getAdapter().showCheckbox(true);
                }
            }

    }

}
