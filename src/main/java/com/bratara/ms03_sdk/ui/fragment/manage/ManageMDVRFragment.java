/*
 * Drives a video-device management screen. The layout has a scrolling area of player views built
 * by PlayerTools and a control panel that can hold either a map fragment or a yuntai fragment.
 * onCreateView wires the buttons, the map callback and the channel-change listener, then waits for
 * layout before sizing the player area. Toolbar buttons keep their on/off state only in the icon
 * they show, and each click compares that icon with a known drawable to decide which way to
 * switch. playerTools is created in onCreateView and is used by onResume, onPause and the clicks
 * until onDestroy releases it.
 */
package com.bratara.ms03_sdk.ui.fragment.manage;

import android.annotation.SuppressLint;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.bratara.meisdk.common.MessageTools;
import com.bratara.meisdk.map.Interface.IMapMonitorController;
import com.bratara.meisdk.map.UI.fragment.BaseMapFragment;
import com.bratara.meisdk.model.TrackerInfo;
import com.bratara.ms03_sdk.R;
import com.bratara.ms03_sdk.tools.MapCreaterTool;
import com.bratara.ms03_sdk.tools.PlayerTools;
import com.bratara.ms03_sdk.ui.activity.manage.MDVRDetailInfo;

public class ManageMDVRFragment extends Fragment implements View.OnClickListener {

    private final String TAG = ManageMDVRFragment.class.getSimpleName();

    /**
     * Indices taken by switchFragment; any other value leaves both panel fragments hidden.
     */
    private static final int MODE_MAP = 0;
    private static final int MODE_PLZ = 1;
    private TrackerInfo currentTrackerInfo;
    private View currentView;
    private FrameLayout flContainer;
    private PlayerTools playerTools;
    private BaseMapFragment mapFragment;
    private IMapMonitorController monitorController;
    /**
     * Created together with this fragment, and added to the child manager only once, because
     * initFragments uses its added state as the guard.
     */
    private MDVRYuntaiFragment yuntaiFragment = new MDVRYuntaiFragment();
    private ImageView mBtnMap, mBtnMonitor, mBtnPlay, mBtnPlz ;
    private ImageView mBtnSnap, mBtnSpeaker, mBtnRecord;
    /**
     * Mirrors whether the map button shows its hover icon; toggleMap sets it and passes it on to
     * PlayerTools.
     */
    private boolean isControlPanelShow = false;

    public ManageMDVRFragment() {
    }

    /**
     * Android re-creates fragments through the empty constructor, so the tracker is also kept in
     * the arguments, which survive re-creation. The lint check for this constructor is suppressed.
     */
    @SuppressLint("ValidFragment")
    public ManageMDVRFragment(TrackerInfo trackerInfo) {
        currentTrackerInfo = trackerInfo;
        Bundle arguments = new Bundle();
        arguments.putSerializable("trackerInfo", trackerInfo);
        setArguments(arguments);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The arguments take priority over the constructor field, so a fragment that the system
        // rebuilds through the empty constructor still gets its tracker.
        if (getArguments() != null) currentTrackerInfo = (TrackerInfo) getArguments().getSerializable("trackerInfo");
        currentView = inflater.inflate(R.layout.fragment_manage_mdvr, container, false);
        flContainer = (FrameLayout)currentView.findViewById(R.id.mdvr_container);

        // The map fragment is kept in this field when the view is re-created, so only the first
        // onCreateView builds one, while PlayerTools is built again on every call.
        if (mapFragment == null)
            mapFragment = MapCreaterTool.getMapFragment(getActivity());

        playerTools = new PlayerTools(getActivity(), currentTrackerInfo);
        // Sets a starting selection so the monitor button works before any channel change is
        // reported.
        selectedMDVR = playerTools.getSelectedMDVRInfo();
        playerTools.setChangeStateListener(new PlayerTools.ChangeStateListener() {
            @Override
            public void changeChanel(MDVRDetailInfo mdvrDetailInfo) {
                // Keeps selectedMDVR in step with the channel that PlayerTools reports, and sets
                // the monitor icon from that channel's listening flag.
                selectedMDVR = mdvrDetailInfo;
                if(!mdvrDetailInfo.isListening())
                    mBtnMonitor.setImageDrawable(getResources().getDrawable(R.drawable.ico_mdvr_monitor_off));
                else
                    mBtnMonitor.setImageDrawable(getResources().getDrawable(R.drawable.ico_mdvr_monitor_on));
            }
        });

        mapFragment.setMapListener(new BaseMapFragment.MapListener() {
            @Override
            public void onAfterLoadedMap() {
                // The controller is fetched only after the map has loaded, then given the current
                // tracker to show.
                monitorController = mapFragment.getMapMonitorController();
                monitorController.showOneDeviceOnMap(currentTrackerInfo, true);
            }
        });

        mBtnMap = (ImageView)currentView.findViewById(R.id.iv_map);
        mBtnMonitor = (ImageView)currentView.findViewById(R.id.iv_monitor);
        mBtnPlay = (ImageView)currentView.findViewById(R.id.iv_play);
        mBtnPlz = (ImageView)currentView.findViewById(R.id.iv_play_plz);
        mBtnSnap = (ImageView)currentView.findViewById(R.id.iv_snapshot);
        mBtnSpeaker = (ImageView)currentView.findViewById(R.id.iv_speaker);
        mBtnRecord = (ImageView)currentView.findViewById(R.id.iv_play_recording);

        mBtnMap.setOnClickListener(this);
        mBtnMonitor.setOnClickListener(this);
        mBtnPlay.setOnClickListener(this);
        mBtnPlz.setOnClickListener(this);
        mBtnSnap.setOnClickListener(this);
        mBtnSpeaker.setOnClickListener(this);
        mBtnRecord.setOnClickListener(this);

        // Must run after the mapFragment setup above, because the transaction adds that same
        // instance.
        initFragments();

        // add the player views to flContainer once the layout has its size
        flContainer.post(new Runnable() {
            @Override
            public void run() {
                // Posting delays this until after layout, when getHeight returns real sizes. The
                // players get the root height minus the bar height, for example 1200 − 200 = 1000
                // px.
                int containerHeight = currentView.getHeight();
                int barHeight = currentView.findViewById(R.id.mdvr_bar).getHeight();
                LinearLayout ll = playerTools.getContainerView(containerHeight - barHeight);
                flContainer.addView(ll);

                final ScrollView sv = (ScrollView)currentView.findViewById(R.id.sv_ll);
                final ImageView btnDown = (ImageView) currentView.findViewById(R.id.btn_down);
                btnDown.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        sv.smoothScrollTo(0,flContainer.getMeasuredHeight());
                    }
                });

                // measure again so the content height includes the added players
                flContainer.measure(0,0);
                // A measure spec of 0 is UNSPECIFIED, so this is the natural content height. The
                // down button appears only when that height is more than 100 px above the root
                // height: 1350 against 1200 gives 150, so it shows; 1250 gives 50, so it stays
                // gone.
                if(flContainer.getMeasuredHeight() - containerHeight > 100)
                    btnDown.setVisibility(View.VISIBLE);
                else
                    btnDown.setVisibility(View.GONE);

                // Starts the view at the top whether or not the down button is shown.
                sv.smoothScrollTo(0,0);
            }
        });

        return currentView;
    }

    @Override
    public void onDestroy() {
        // Releases the players before the superclass teardown, and clears the field so the
        // released instance is not used again.
        playerTools.onDestory();
        playerTools = null;
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        playerTools.onResume();
    }

    @Override
    public void onPause() {
        // Players are paused before the superclass call; onResume resumes them after it.
        playerTools.onPause();
        super.onPause();
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view ID; all seven toolbar buttons route here.
        int id = v.getId();
        if(id == R.id.iv_snapshot) {
            snapShot();
        } else if(id == R.id.iv_play_recording) {
            Log.d(TAG, "recording");
            // The record icon doubles as state: while it shows ico_mdvr_record, a click starts
            // recording, and otherwise it stops. Comparing ConstantState matches drawables loaded
            // from the same resource.
            if(ContextCompat.getDrawable(getContext(), R.drawable.ico_mdvr_record)
                    .getConstantState().equals(mBtnRecord.getDrawable().getCurrent().getConstantState())) {
                switchRecording(true);
            }else{
                switchRecording(false);
            }
        } else if(id == R.id.iv_speaker) {
            toggleSpeaker();
        } else if(id == R.id.iv_play_plz) {
            togglePlz();
        } else if(id == R.id.iv_play) {
            togglePlayMode();
        } else if(id == R.id.iv_monitor) {
            // The icon is set to the opposite of the current listening flag before toggleMonitor
            // flips it. Nothing happens until PlayerTools has a selected device.
            if(playerTools != null && selectedMDVR != null) {
                if(selectedMDVR.isListening())
                    mBtnMonitor.setImageDrawable(getResources().getDrawable(R.drawable.ico_mdvr_monitor_off));
                else
                    mBtnMonitor.setImageDrawable(getResources().getDrawable(R.drawable.ico_mdvr_monitor_on));
                playerTools.toggleMonitor();
            }
        } else if(id == R.id.iv_map) {
            toggleMap();
        }
    }

    /**
     * Channel currently selected in PlayerTools; set in onCreateView and by the change listener.
     */
    private MDVRDetailInfo selectedMDVR = null;
    private void initFragments() {
        // Stops the child fragments from being added twice when the view is created again. After
        // this, the map is shown and the yuntai fragment starts hidden.
        if (yuntaiFragment.isAdded())
            return;
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        ft.add(R.id.fl_controller, mapFragment);
        ft.add(R.id.fl_controller, yuntaiFragment);
        ft.hide(yuntaiFragment);
        ft.commit();
    }

    private void switchFragment(int fragmentID) {
        // Hides both fragments before showing one, so the shared container never shows them
        // together.
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        ft.hide(yuntaiFragment);
        ft.hide(mapFragment);
        switch (fragmentID) {
            case MODE_MAP:
                ft.show(mapFragment);
                break;
            case MODE_PLZ:
                ft.show(yuntaiFragment);
                break;
        }
        ft.commit();
    }

    private void toggleMap() {
        // The map is brought to the front on every call, and the icon then decides whether the
        // panel opens or closes. For example, the plain map icon means closed, so the click opens
        // the panel and switches to the hover icon.
        switchFragment(MODE_MAP);
        if (mBtnMap.getDrawable().getConstantState().equals(getResources().getDrawable(R.drawable.ico_mdvr_map).getConstantState())) {
            mBtnMap.setImageDrawable(getResources().getDrawable(R.drawable.ico_mdvr_map_hover));
            currentView.findViewById(R.id.fl_controller).setVisibility(View.VISIBLE);
            playerTools.toggleSelectedPlayer(true);
            isControlPanelShow = true;
        } else {
            mBtnMap.setImageDrawable(getResources().getDrawable(R.drawable.ico_mdvr_map));
            currentView.findViewById(R.id.fl_controller).setVisibility(View.GONE);
            playerTools.toggleSelectedPlayer(false);
            isControlPanelShow = false;
        }
        playerTools.setShowControlPanel(isControlPanelShow);
        // The camera icon is restored whichever way the panel went.
        mBtnPlz.setImageDrawable(getResources().getDrawable(R.drawable.ico_mdvr_camera));
    }

    private void togglePlz() {
        // Only shows a short not-supported toast and leaves the panel fragments as they are.
        MessageTools.showToastTextShort(R.string.system_tips_device_no_supported, getActivity());
    }

    private void toggleSpeaker(){
        // The microphone icon means idle: a click starts talking and shows the hover icon, and any
        // other icon stops it.
        if(mBtnSpeaker.getDrawable().getCurrent().getConstantState().equals(ContextCompat.getDrawable(getContext(), R.drawable.ico_mdvr_microphone).getConstantState())){
            mBtnSpeaker.setImageDrawable(getResources().getDrawable(R.drawable.ico_mdvr_microphone_hover));
            playerTools.startSpeak();
        } else {
            mBtnSpeaker.setImageDrawable(getResources().getDrawable(R.drawable.ico_mdvr_microphone));
            playerTools.stopSpeak();
        }
    }

    private void togglePlayMode() {
        // The video icon means stopped: a click passes mode 2 and shows the stop icon; otherwise
        // it passes mode 3 and goes back to the video icon.
        if(mBtnPlay.getDrawable().getCurrent().getConstantState().equals(ContextCompat.getDrawable(getContext(), R.drawable.ico_mdvr_video).getConstantState())){
            playerTools.switchMode(2);
            mBtnPlay.setImageDrawable(getResources().getDrawable(R.drawable.ico_mdvr_stop));
        }else{
            playerTools.switchMode(3);
            mBtnPlay.setImageDrawable(getResources().getDrawable(R.drawable.ico_mdvr_video));
        }
    }

    private void snapShot() {
        // Uses the mode switch with code 34, then shows the finished toast straight after the call
        // without checking a result.
        playerTools.switchMode(34);
        MessageTools.showToastTextShort(R.string.mdvr_snapshot_finished, getActivity());
    }

    private void switchRecording(boolean _toRecording) {
        // Start and stop both go through PlayerTools. A failed start shows the no-stream toast and
        // keeps the record icon, so the next click tries again; a stop always resets the icon and
        // reports finished.
        boolean result = playerTools.switchRecording(_toRecording);
        if (_toRecording) {
            if(!result) {
                MessageTools.showToastTextShort(R.string.mdvr_no_video_stream_to_record, getActivity());
                return;
            }
            mBtnRecord.setImageDrawable(getResources().getDrawable(R.drawable.ico_mdvr_stop_record));
        } else {
            mBtnRecord.setImageDrawable(getResources().getDrawable(R.drawable.ico_mdvr_record));
            MessageTools.showToastTextShort(R.string.mdvr_record_finished, getActivity());
        }
    }

    /**
     * RecyclerView spacing: every item gets space on the left, right and bottom, and only position
     * 0 also gets it on top. With space 8, item 0 has 8 above and below and item 1 has 0 above, so
     * each gap between items is 8.
     */
    public class SpacesItemDecoration extends RecyclerView.ItemDecoration {

        private int space;

        public SpacesItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.left = space;
            outRect.right = space;
            outRect.bottom = space;

            // Add top margin only for the first item to avoid double space between items
            if (parent.getChildLayoutPosition(view) == 0) {
                outRect.top = space;
            } else {
                outRect.top = 0;
            }
        }
    }

}
