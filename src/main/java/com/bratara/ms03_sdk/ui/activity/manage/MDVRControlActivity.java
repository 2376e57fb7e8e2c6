/*
 * Plays a video stream from the MDVR info passed in the intent, with volume, snapshot and
 * full-screen controls, above a panel that switches between a map, a speaker fragment and a Yuntai
 * fragment. onCreate does all setup in initAllComponent, which reads the MDVRInfo and TrackerInfo
 * extras and ends with initController. initController stacks the three fragments in one container,
 * so switchController only toggles which one is visible. The screen wake lock and the player are
 * paused and resumed together in onStop and onRestart. Muting relies on the volume icon: its
 * drawable is the mute state, and tempVolume keeps the level to restore.
 */
package com.bratara.ms03_sdk.ui.activity.manage;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.PowerManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.bill.bill_ijkplayer.PlayerView;
import com.bill.bill_ijkplayer.bean.VideoijkBean;
import com.bratara.meisdk.common.CommandTools;
import com.bratara.meisdk.common.MessageTools;
import com.bratara.meisdk.map.UI.fragment.BaseMapFragment;
import com.bratara.meisdk.model.TrackerInfo;
import com.bratara.ms03_sdk.R;
import com.bratara.ms03_sdk.tools.MapCreaterTool;
import com.bratara.ms03_sdk.ui.fragment.manage.MDVRSpeakerFragment;
import com.bratara.ms03_sdk.ui.fragment.manage.MDVRYuntaiFragment;

import java.util.ArrayList;
import java.util.List;

public class MDVRControlActivity extends FragmentActivity  implements View.OnClickListener {
    /**
     * Built in initAllComponent by MapCreaterTool; the other two fragments are created together
     * with the activity.
     */
    private BaseMapFragment fgMap;
    private Fragment fgYun = new MDVRYuntaiFragment();
    private Fragment fgTalker = new MDVRSpeakerFragment();

    /**
     * Tab selectors passed to switchController; each chooses which fragment is shown and which tab
     * is shaded.
     */
    private final int SHOWTYPE_MAP = 1;
    private final int SHOWTYPE_SPEAKER = 2;
    private final int SHOWTYPE_YUN = 3;

    private CommandTools commandTools;
    private TrackerInfo currentTrackerInfo;
    private PlayerView playerView;
    private PowerManager.WakeLock wakeLock;
    private MDVRDetailInfo mdvrInfo;
    private List<VideoijkBean> list;
    private View rootView;
    private ImageView mBtnRecording;
    private ImageView mBtnPlayControl;
    private ImageView mBtnVolume;
    private SeekBar seekBarVolume;
    /**
     * Replaced in initAllComponent by the player's own maximum, which also becomes the seek bar's
     * max, so setVolume scales against the player's range.
     */
    private int maxVolume = 100;
    /**
     * Level saved when the volume button mutes, put back by the next tap on it.
     */
    private int tempVolume = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initAllComponent();
    }

    protected void initAllComponent() {
        getLayoutInflater();

        // The root view is kept because PlayerView is built on it further down.
        rootView = LayoutInflater.from(this).inflate(R.layout.activity_mdvrcontrol, null);
        setContentView(rootView);

        commandTools = new CommandTools(this);
        findViewById(R.id.tv_cloud).setOnClickListener(this);
        findViewById(R.id.tv_map).setOnClickListener(this);
        findViewById(R.id.tv_call).setOnClickListener(this);
        seekBarVolume = (SeekBar) findViewById(R.id.seekbar_volume);
        mBtnRecording = (ImageView) findViewById(R.id.iv_play_recording);
        mBtnRecording.setOnClickListener(this);

        // 横屏时隐藏标题栏和控制区
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            findViewById(R.id.header).setVisibility(View.GONE);
            findViewById(R.id.ll_container_controller).setVisibility(View.GONE);
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            findViewById(R.id.header).setVisibility(View.VISIBLE);
            findViewById(R.id.ll_container_controller).setVisibility(View.VISIBLE);
        }

        fgMap = MapCreaterTool.getMapFragment(this);
        // The callback reads currentTrackerInfo when it runs, not now, so the tracker assigned
        // further down is the one shown; if it is null, no device is placed.
        fgMap.setMapListener(new BaseMapFragment.MapListener() {
            @Override
            public void onAfterLoadedMap() {
                if (currentTrackerInfo != null) {
                    fgMap.getMapMonitorController().showOneDeviceOnMap(currentTrackerInfo, true);
                }
            }
        });

        // 保持屏幕常亮
        PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);
        // Released in onStop and acquired again in onRestart; acquiring without a timeout holds it
        // until it is released.
        wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "liveTAG");
        wakeLock.acquire();

        // Requires the MDVRInfo extra; both play entries take its same URL and title and differ
        // only in their label, so the list offers one source under two names.
        mdvrInfo = (MDVRDetailInfo) getIntent().getSerializableExtra("MDVRInfo");
        list = new ArrayList<VideoijkBean>() {{
            add(new VideoijkBean("480P",mdvrInfo.getUrl(),mdvrInfo.getTitle()));
            add(new VideoijkBean("720P",mdvrInfo.getUrl(),mdvrInfo.getTitle()));
        }};
        currentTrackerInfo = (TrackerInfo) getIntent().getSerializableExtra("TrackerInfo");

        // 视频播放控件控制
        playerView = new PlayerView(this, rootView) {
            @Override
            public PlayerView toggleProcessDurationOrientation() {
                hideSteam(getScreenOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                return setProcessDurationOrientation(getScreenOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }

            @Override
            public PlayerView setPlaySource(List<VideoijkBean> list) {
                return super.setPlaySource(list);
            }
        };
        mBtnPlayControl = (ImageView) findViewById(R.id.iv_play_recording);
        mBtnPlayControl.setOnClickListener(this);
        mBtnVolume = (ImageView) findViewById(R.id.iv_volume);
        mBtnVolume.setOnClickListener(this);
        findViewById(R.id.iv_snapshot).setOnClickListener(this);
        findViewById(R.id.iv_full_screen).setOnClickListener(this);
        if (list.size() > 0){
            // The chain configures the player with the two-entry list built above and starts
            // playback.
            playerView.setProcessDurationOrientation(0)
                    .setScaleType(1)
                    .forbidTouch(false)
                    .hideSteam(true)
                    .hideCenterPlayer(true)
                    .setPlaySource(list)
                    .toggleAspectRatio()
                    .setChargeTie(true, 60)
                    .startPlay();
        }

        // 音量控件控制
        maxVolume = playerView.getmMaxVolume();
        seekBarVolume.setMax(maxVolume);
        seekBarVolume.setProgress(playerView.getVolume());
        seekBarVolume.setOnSeekBarChangeListener(
                new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        // Runs for drags and for the setProgress calls made in onClick alike,
                        // since fromUser is ignored.
                        setVolume(progress);
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                    }
                }
        );

        initController();
    }

    /**
     * Turns a seek-bar position into a 0 to 1 fraction of maxVolume, for example 5 of 15 gives
     * about 0.33, and passes it to the player; position 0 shows the muted icon. Nothing happens
     * unless the stream is live, so the icon that onClick reads as the mute flag changes only for
     * live playback.
     */
    private void setVolume(int idx){
        if (playerView.isLive()) { // 只有实时视频才可以调节音量，播放普通视频时并不能调节音量
            float volume = (float) idx / maxVolume;
            playerView.onVolumeSlide(volume);
            if (volume == 0f) {
                mBtnVolume.setImageDrawable(getResources().getDrawable(R.drawable.ico_volume_off));
            } else
                mBtnVolume.setImageDrawable(getResources().getDrawable(R.drawable.ico_volume));
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Pausing here and resuming in onRestart pairs the two, so both playback and the wake lock
        // stop whenever the activity is hidden.
        playerView.onPause();
        // Releasing a wake lock that is not held throws, hence the check; onRestart makes the
        // reverse check before acquiring.
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (wakeLock != null && !wakeLock.isHeld()) {
            wakeLock.acquire();
        }
        playerView.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        playerView.onDestroy();
    }

    private void snapShot(){
        // The boolean returned by the player picks the success or failure toast; if there is no
        // player, no toast is shown.
        if (playerView != null) {
            boolean hasSucceedToSave = playerView.snapShot("");
            if (hasSucceedToSave) {
                MessageTools.showSaveSucceedToast(this);
            } else {
                MessageTools.showSaveFailedToast(this);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_full_screen) {
            playerView.toggleFullScreen();
        } else if (v.getId() == R.id.iv_volume) {
            // Any icon other than the off icon means sound is on, so the current level is saved
            // and sound is muted; otherwise the saved level is put back. Changing the progress
            // also fires onProgressChanged, which calls setVolume again with the same value.
            if (!mBtnVolume.getDrawable().getConstantState().equals(getResources().getDrawable(R.drawable.ico_volume_off).getConstantState())) {
                tempVolume = playerView.getVolume();
                setVolume(0);
                seekBarVolume.setProgress(0);
            } else {
                setVolume(tempVolume);
                seekBarVolume.setProgress(tempVolume);
            }
        } else if (v.getId() == R.id.iv_snapshot) {
            snapShot();
        } else if (v.getId() == R.id.tv_map) {
            switchController(SHOWTYPE_MAP);
        } else if (v.getId() == R.id.tv_call) {
            switchController(SHOWTYPE_SPEAKER);
        } else if (v.getId() == R.id.tv_cloud) {
            switchController(SHOWTYPE_YUN);
        }
    }

    /**
     * Adds all three fragments to one container in a single transaction and hides two, so the map
     * shows first and later switches only hide and show; commitAllowingStateLoss lets the commit
     * go through even after state has been saved.
     */
    private void initController() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.fl_controller, fgMap);
        transaction.add(R.id.fl_controller, fgTalker);
        transaction.add(R.id.fl_controller, fgYun);
        transaction.hide(fgTalker);
        transaction.hide(fgYun);
        transaction.commitAllowingStateLoss();
    }

    /**
     * Hides every fragment and clears every tab background, then shows the chosen fragment and
     * shades its tab; a type outside the three leaves everything hidden and unshaded.
     */
    private void switchController(int type) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.hide(fgMap);
        transaction.hide(fgTalker);
        transaction.hide(fgYun);
        findViewById(R.id.tv_map).setBackgroundColor(getResources().getColor(R.color.transparent));
        findViewById(R.id.tv_call).setBackgroundColor(getResources().getColor(R.color.transparent));
        findViewById(R.id.tv_cloud).setBackgroundColor(getResources().getColor(R.color.transparent));
        if (type == SHOWTYPE_MAP) {
            transaction.show(fgMap);
            findViewById(R.id.tv_map).setBackgroundColor(getResources().getColor(R.color.black_30));
        } else if (type == SHOWTYPE_SPEAKER) {
            transaction.show(fgTalker);
            findViewById(R.id.tv_call).setBackgroundColor(getResources().getColor(R.color.black_30));
        } else if (type == SHOWTYPE_YUN) {
            transaction.show(fgYun);
            findViewById(R.id.tv_cloud).setBackgroundColor(getResources().getColor(R.color.black_30));
        }

        transaction.commitAllowingStateLoss();
    }
}
