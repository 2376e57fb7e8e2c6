/*
 * Shows one tracker's MDVR screen with three switchable panes in one container: the MDVR fragment,
 * a map and a picture gallery. onCreate keeps the screen on, builds all panes from the TrackerInfo
 * passed in the intent, then requests the record-audio permission. initFragments adds the three
 * fragments once and hides two of them. After that, the buttons only hide and show panes through
 * switchFragment, so each pane stays attached while hidden. The map pane shows the tracker only
 * after its map has loaded, through the map listener.
 */
package com.bratara.ms03_sdk.ui.activity.manage;

import android.Manifest;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.bratara.meisdk.common.PermissionUtil;
import com.bratara.meisdk.map.Interface.IMapMonitorController;
import com.bratara.meisdk.map.UI.fragment.BaseMapFragment;
import com.bratara.meisdk.model.MenuInfo;
import com.bratara.meisdk.model.TrackerInfo;
import com.bratara.ms03_sdk.R;
import com.bratara.ms03_sdk.tools.MapCreaterTool;
import com.bratara.ms03_sdk.ui.activity.MS03BaseFragmentActivity;
import com.bratara.ms03_sdk.ui.fragment.manage.MDVRGalleryFragment;
import com.bratara.ms03_sdk.ui.fragment.manage.ManageMDVRFragment;

import java.util.ArrayList;

public class ManageMDVRActivity extends MS03BaseFragmentActivity {

    /**
     * Pane selectors passed to switchFragment. Any other value would leave all three panes hidden.
     */
    public final static int MODE_DVR = 0;
    public final static int MODE_MAP = 1;
    public final static int MODE_PICTURE = 2;


    private Button btnMap;

    private Button btnVedio;
    private Button btnPic;

    private ManageMDVRFragment fragmentMDVR;
    private BaseMapFragment fragmentMap;
    private Fragment fragmentPicture;

    private TrackerInfo trackerInfo;

    private IMapMonitorController monitorController;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_KEEP_SCREEN_ON stops the display from sleeping while this activity's window is
        // visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        initAll();
        PermissionUtil.requestPermission(Manifest.permission.RECORD_AUDIO,this);
    }


    private void initAll() {
        // The caller must supply a Serializable "trackerInfo" extra. If it is missing, a null
        // value reaches the fragments, and getTrackerName at the end of initAll fails.
        trackerInfo = (TrackerInfo) getIntent().getSerializableExtra("trackerInfo");

        fragmentMDVR = new ManageMDVRFragment(trackerInfo);

        fragmentPicture = new MDVRGalleryFragment();

        fragmentMap = MapCreaterTool.getMapFragment(this);

        // The map controller is only fetched once the map has loaded, so it is obtained and the
        // device is shown from this callback.
        fragmentMap.setMapListener(new BaseMapFragment.MapListener() {
            @Override
            public void onAfterLoadedMap() {
                monitorController =  fragmentMap.getMapMonitorController();
                monitorController.showOneDeviceOnMap(trackerInfo, true);
            }
        });

        btnVedio = (Button) findViewById(R.id.btn_vedio);
        btnMap = (Button) findViewById(R.id.btn_map);
        btnPic = (Button) findViewById(R.id.btn_pictrue);

        btnVedio.setOnClickListener(this);
        btnMap.setOnClickListener(this);
        btnPic.setOnClickListener(this);

        initFragments();


        // Sets the title to the tracker's name once the panes are queued.
        setTitle(trackerInfo.getTrackerName());

    }

    @Override
    public void onClick(View v) {
        // The base class gets the click first. Ids other than the three pane buttons fall through
        // with no action here.
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.btn_pictrue) {
            switchFragment(MODE_PICTURE);
        } else if (id == R.id.btn_vedio) {
            switchFragment(MODE_DVR);
        } else if (id == R.id.btn_map) {
            switchFragment(MODE_MAP);
        }
    }

    @Override
    public ArrayList<MenuInfo> getMenuItem() {
        // Returns null rather than a list, so no menu entries are supplied.
        return null;
    }

    @Override
    protected int getTitleResource(){
        return R.string.mdvr_title;
    }
    /**
     * Only delegates to the superclass.
     */
    @Override
    public Resources getResources() {

        return super.getResources();
    }




    @Override
    protected int getContentViewResourceId() {
        return R.layout.activity_manage_mdvr;
    }

    @Override
    protected Fragment getDefaultContainerFragment() {
        return fragmentMDVR;
    }


    private void initFragments() {
        FragmentTransaction transaction = getSupportFragmentManager()
                .beginTransaction();
            // Fragments with these tags may already exist, for example when the fragment manager
            // restores them after the activity is recreated. Removing them first keeps duplicate
            // panes from stacking in the container.
            for (String tag : new String[]{"mdvr", "map", "picture"}) {
                Fragment old = getSupportFragmentManager().findFragmentByTag(tag);
                if (old != null) {
                    transaction.remove(old);
                }
            }
            transaction.add(R.id.container, fragmentMDVR, "mdvr");
            transaction.add(R.id.container, fragmentMap, "map");
            transaction.add(R.id.container, fragmentPicture, "picture");
            // Only the MDVR pane stays visible at first, matching the fragment returned by
            // getDefaultContainerFragment.
            transaction.hide(fragmentMap);
            transaction.hide(fragmentPicture);
            transaction.commit();
    }


    private void switchFragment(int mode) {
        FragmentTransaction transaction = getSupportFragmentManager()
                .beginTransaction();

        // All three buttons are cleared first, so only the chosen one ends up with the black_30
        // highlight.
        btnMap.setBackgroundColor(getResources().getColor(R.color.transparent));
        btnVedio.setBackgroundColor(getResources().getColor(R.color.transparent));
        btnPic.setBackgroundColor(getResources().getColor(R.color.transparent));


            transaction.hide(fragmentMap);
            transaction.hide(fragmentPicture);
            transaction.hide(fragmentMDVR);
            if(mode == MODE_DVR){
                transaction.show(fragmentMDVR);
                btnVedio.setBackgroundColor(getResources().getColor(R.color.black_30));
            }
            else if(mode == MODE_PICTURE){
                // The gallery's loadData runs each time the picture pane is shown, not only the
                // first time.
                transaction.show(fragmentPicture);
                btnPic.setBackgroundColor(getResources().getColor(R.color.black_30));
                ((MDVRGalleryFragment) fragmentPicture).loadData();

            }
            else if(mode == MODE_MAP){
                transaction.show(fragmentMap);
                btnMap.setBackgroundColor(getResources().getColor(R.color.black_30));
            }


        // commitAllowingStateLoss avoids the exception a plain commit throws after the state is
        // saved. The cost is that this switch can be lost if the activity is later restored.
        transaction.commitAllowingStateLoss();
    }

}
