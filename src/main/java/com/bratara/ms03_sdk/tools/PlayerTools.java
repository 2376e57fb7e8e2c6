/*
 * Builds and drives a grid of IjkVideoView tiles, one per camera channel of a tracker's MDVR, with
 * per-tile play, mute, resolution and selection controls, full-screen toggling, recording,
 * listening and two-way talk. The constructor turns the MDVRInfo URL arrays into MDVRDetailInfo
 * entries keyed by channel number. getContainerView(height) must then be called to build the
 * tiles; list index i in both mdvrDetailInfoList and mdvrViewList belongs to channel i+1. A
 * scheduled task polls video status every ten seconds and hides or restarts tiles. Talk opens a
 * TCP socket, waits for a registration echo, then a Handler starts playback and a thread streams
 * encoded microphone audio to that socket.
 */
package com.bratara.ms03_sdk.tools;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bill.bill_ijkplayer.IjkVideoView;
import com.bratara.meisdk.api.RestfulWCFServiceMedia;
import com.bratara.meisdk.api.http.HTTPRemote;
import com.bratara.meisdk.common.ByteTools;
import com.bratara.meisdk.common.CommandTools;
import com.bratara.meisdk.common.MessageTools;
import com.bratara.meisdk.model.CommandStateInfo;
import com.bratara.meisdk.model.MDVRInfo;
import com.bratara.meisdk.model.ResultInfo;
import com.bratara.meisdk.model.TrackerInfo;
import com.bratara.meisdk.model.VideoStatusInfo;
import com.bratara.ms03_sdk.G726Codec;
import com.bratara.ms03_sdk.R;
import com.bratara.ms03_sdk.ui.activity.manage.MDVRDetailInfo;

import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.Socket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.TimerTask;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class PlayerTools {
    private final String TAG = PlayerTools.class.getSimpleName();

    /**
     * Modes accepted by switchMode; every mode, and any other value, ends in stopSpeak.
     */
    public static final int MODE_STOP_ALL = 1;
    public static final int MODE_START_ALL = 2;
    public static final int MODE_PAUSE_ALL = 3;
    public static final int MODE_RESUME_ALL = 4;
    public static final int MODE_SNAPSHOT = 34;

    private static final int COMMANDTYPE_OPEN_MEDIA_STREAM = 0;
    private static final int COMMANDTYPE_CLOSE_MEDIA_STREAM = 1;
    private static final int COMMANDTYPE_CONTROL_PLZ = 2;
    private static final int COMMANDTYPE_CONTROL_SPEAKER = 3;
    private static final int COMMANDTYPE_CONTROL_LISTENER = 4;

    private Context mContext = null;
    /**
     * Filled from the map's values in insertion order, so index i holds channel i+1; the status
     * task and toggleSelectedPlayer rely on this to find a channel's tile by index.
     */
    private List<MDVRDetailInfo> mdvrDetailInfoList = new ArrayList<>();
    /**
     * Keys are the channel number as a string, "1" to "n", matching selectedChannel converted with
     * "".
     */
    private LinkedHashMap<String, MDVRDetailInfo> mdvrDetailInfoMap = new LinkedHashMap<>();//存储channel和info的键值对

    /**
     * 0 means no channel is being listened to, since channel numbers start at 1.
     */
    private int channel2Listening = 0;//有且唯一的监听通道

    /**
     * Tiles per row used by createMDVRGrid when there are not exactly two channels.
     */
    private int count = 2; // 每行的列数
    /**
     * Tile views in creation order; with an odd channel count it also ends with an invisible
     * filler tile that has no player.
     */
    private List<View> mdvrViewList = new ArrayList<>();
    /**
     * Flipped only by toggleSelectedPlayer; true while just the selected tile is shown.
     */
    private boolean onlyShowSelectedChannel = false;//是否仅显示选中的频道

    private TrackerInfo trackerInfo;
    private MDVRInfo mdvrInfo;

    /**
     * Null when no talk session is open; createSpeakerConnection only connects while it is null.
     */
    private Socket speakerSocket = null;
    private AudioRecord audioRecord;
    /**
     * Set on the recording thread from AudioRecord.getMinBufferSize and also used as the read
     * buffer size.
     */
    private int minBufferSize = 0;
    //音频配置信息  
    private final int SAMPLEHZ = 8000;//采样率
    private final int CHANNEL_CONFIG = AudioFormat.CHANNEL_IN_MONO;
    /**
     * Written by stopSpeak on the caller's thread and read by the recording loop on its own
     * thread, hence volatile.
     */
    private volatile boolean isRecording = false;

    private G726Codec g726Codec = new G726Codec();

    /**
     * Channel string to title TextView, filled while tiles are built; switchRecording swaps the
     * title for a recording label through it.
     */
    private HashMap<String, TextView> mapTitle = new HashMap<>();

    public interface ChangeStateListener {
        void changeChanel(MDVRDetailInfo channelInfo);
    }

    /**
     * Null until getContainerView; plays the listening stream and, during talk, the speak URL.
     */
    @SuppressLint("StaticFieldLeak")
    public IjkVideoView hiddenPlayer;

    /**
     * Null until getContainerView; changePath plays the HD or SD stream on it.
     */
    @SuppressLint("StaticFieldLeak")
    public IjkVideoView hiddenCommandPlayer;

    private RestfulWCFServiceMedia serviceMedia = new RestfulWCFServiceMedia();

    private CommandTools commandTools;

    static final private String IP_CODE = "192.168.3.43";
    static final private int PORT_CODE_TCP = 26995;
    static final private int PORT_CODE_UDP = 0;
    static final private String STREAM_CODE = "00";
    static final private int STREAM_ALL = -1;

    private ChangeStateListener changeStateListener;

    /**
     * Leaves trackerInfo and the channel lists empty, builds no container and schedules no status
     * polling.
     */
    public PlayerTools(Context context) {
        mContext = context;
    }

    /**
     * @param context 程序主页面的Context
     */
    public PlayerTools(Context context, TrackerInfo trackerInfo) {
        this.mContext = context;
        this.trackerInfo = trackerInfo;
        this.mdvrInfo = trackerInfo.getMdvrInfo();

        // First poll after 5 s, then every 10 s; this is scheduled even when mdvrInfo is null.
        timerService.scheduleAtFixedRate(getVideoStatusTask, 5 * 1000, 10 * 1000, TimeUnit.MILLISECONDS);

        if (mdvrInfo != null) {
            // Precondition: getHdUrls and getSdUrls hold at least as many entries as getUrls,
            // since they are read with the same index.
            int mdvrCount = mdvrInfo.getUrls().length;
            // Sets up the codec before startRecord can call encode on it.
            g726Codec.init();

            for (int index = 1; index <= mdvrCount; index++) {

                // Only channel 1 starts selected, matching selectedChannel's initial value of 1.
                boolean isSelectd = index == 1;
                //需要根据index取得对应的mdvr数组采集的地址
                String title = "CH" + index;
                String uri = mdvrInfo.getUrls()[index - 1];
                String urlHD = mdvrInfo.getHdUrls()[index - 1];
                String urlSD = mdvrInfo.getSdUrls()[index - 1];
                int channel = index;
                MDVRDetailInfo mdvrDetailInfo = new MDVRDetailInfo(title, channel, uri, urlHD, urlSD, isSelectd);

                // For index 3 the key is "3", and the entry's channel is also 3.
                mdvrDetailInfoMap.put("" + index, mdvrDetailInfo);
                Log.e("absd", "uri:" + uri);
            }

            mdvrDetailInfoList.addAll(mdvrDetailInfoMap.values());

            // Precondition: getUrls is non-empty, as get(0) throws IndexOutOfBoundsException on an
            // empty list.
            selectedMDVRInfo = mdvrDetailInfoList.get(0);

            commandTools = new CommandTools(mContext, new CommandTools.CommandWithOfflineListener() {
                @Override
                public void returnResponseResult(List<CommandStateInfo> commandStateInfoList) {

                }

                @Override
                public void returnOfflineDevices(String[] offlineSns) {
                    // Only the first offline serial is reported in the toast.
                    if (offlineSns.length > 0) {
                        MessageTools.showToastTextLong(offlineSns[0] + "不在线", context);
                    }
                }

                @Override
                public void returnNotNetWork() {

                }

                @Override
                public void returnNoPermission() {

                }
            });

            // containerView is created only here, so getContainerView needs this constructor with
            // a non-null MDVRInfo.
            containerView = new LinearLayout(mContext);
            containerView.setOrientation(LinearLayout.VERTICAL);
        }
    }

    private LinearLayout containerView;

    //设置controlPanel是否显示
    public void setShowControlPanel(boolean showControlPanel) {
        // While true, toggleSelectedPlayer returns 0 at once without changing any tile.
        isShowControlPanel = showControlPanel;
        toggleAllRender();
    }

    //获取当前选中的通道
    public MDVRDetailInfo getSelectedMDVRInfo() {
        return selectedMDVRInfo;
    }

    public void setChangeStateListener(ChangeStateListener changeStateListener) {
        this.changeStateListener = changeStateListener;
    }

    /**
     * Appended after the grid, so the hidden player view sits at the bottom of the container.
     */
    private void createHiddenListenerPlayer() {
        View listenerView = View.inflate(mContext, R.layout.item_simple_ijkplayer, null);
        containerView.addView(listenerView);
        hiddenPlayer = listenerView.findViewById(R.id.listener_player);
    }

    private void createHiddenCommanerPlayer() {
        View listenerView = View.inflate(mContext, R.layout.item_simple_ijkplayer, null);
        containerView.addView(listenerView);

        hiddenCommandPlayer = listenerView.findViewById(R.id.listener_player);
        // On a playback error the command player is stopped and released.
        hiddenCommandPlayer.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer mp, int what, int extra) {

                hiddenCommandPlayer.stopPlayback();
                hiddenCommandPlayer.release(true);
                return false;
            }
        });

    }

    /**
     * Each call adds another grid and two more hidden players to the same container, so it is
     * meant to be called once.
     */
    public LinearLayout getContainerView(int height) {
        // Stored first because createLinearMDVR and createVERTICALMDVR size their rows from it.
        this.height = height;
        createMDVRGrid();
        createHiddenListenerPlayer();
        createHiddenCommanerPlayer();
        return containerView;
    }

    /**
     * Example with count 2: five channels give rows [1,2], [3,4] and [5 + filler]; three channels
     * give [1,2] and [3 + filler]; one channel gives [1 + filler]; two channels take the vertical
     * layout instead; zero channels add nothing.
     */
    private void createMDVRGrid() {
        List<MDVRDetailInfo> tempMDVRList = new ArrayList<>();
        //只有2个摄像头的情况，第1个占屏幕1/2，第2个占屏幕的1/2
        if (mdvrDetailInfoList.size() == 2) {
            LinearLayout linearLayout = createVERTICALMDVR(mdvrDetailInfoList);
            tempMDVRList.clear();
            containerView.addView(linearLayout);
        } else {
            for (int i = 0; i < mdvrDetailInfoList.size(); i++) {
                tempMDVRList.add(mdvrDetailInfoList.get(i));
                //每凑满一行(count个)，创建一个linearLayout
                if (i % count == count - 1) {
                    LinearLayout linearLayout = createLinearMDVR(tempMDVRList);
                    tempMDVRList.clear();
                    containerView.addView(linearLayout);
                } else if (i == mdvrDetailInfoList.size() - 1 && tempMDVRList.size() == 1) {
                    //摄像头数组长度为奇数时，创建一个linearLayout
                    LinearLayout linearLayout = createLinearMDVR(tempMDVRList);
                    tempMDVRList.clear();

                    // Filler tile inflated from the same layout but with no tag or player; made
                    // INVISIBLE so the last real tile keeps half the row width instead of
                    // stretching.
                    View view = View.inflate(mContext, R.layout.rv_item_mdvr, null);
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT, 1);//layout_weight ==1

                    lp.setMargins(10, 10, 10, 10);
                    view.setLayoutParams(lp);
                    tempView = view;
                    linearLayout.addView(view);
                    // Added after the row's real tile, so the filler's index is past the last
                    // channel and real tiles keep index i for channel i+1.
                    mdvrViewList.add(tempView);
                    tempView.setVisibility(View.INVISIBLE);
                    containerView.addView(linearLayout);
                }
            }
        }
    }

    //创建水平的Mdvr视图
    private LinearLayout createLinearMDVR(List<MDVRDetailInfo> tempMDVRList) {
        LinearLayout linearLayout = new LinearLayout(mContext);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);//水平排列
        containerView.measure(0, 0);
        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height / 2));
        for (MDVRDetailInfo mdvrDetailInfo : tempMDVRList) {
            View view = createIjkplayerView(mdvrDetailInfo);
            mdvrViewList.add(view);
            linearLayout.addView(view);
        }
        return linearLayout;
    }

    //垂直的Mdvr视图
    private LinearLayout createVERTICALMDVR(List<MDVRDetailInfo> tempMDVRList) {
        LinearLayout linearLayout = new LinearLayout(mContext);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        containerView.measure(0, 0);
        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        for (MDVRDetailInfo mdvrDetailInfo : tempMDVRList) {
            View view = createIjkplayerView(mdvrDetailInfo);
            mdvrViewList.add(view);
            linearLayout.addView(view);
        }
        return linearLayout;
    }

    /**
     * 1-based channel of the selected tile; starts at 1 to match channel 1 being selected in the
     * constructor.
     */
    private int selectedChannel = 1;
    private MDVRDetailInfo selectedMDVRInfo = null;

    @SuppressLint("InflateParams")
    private View createIjkplayerView(MDVRDetailInfo detailInfo) {

        View view = View.inflate(mContext, R.layout.rv_item_mdvr, null);
        final MDVRDetailInfo mdvrDetailInfo = detailInfo;
        view.setTag(mdvrDetailInfo);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, 1);
        lp.setMargins(10, 10, 10, 10);
        IjkVideoView player = view.findViewById(R.id.video_view1);
        player.setAspectRatio(4);//设置宽高比
        view.setLayoutParams(lp);

        // The rest of the class reaches this tile's player through the detail info, not through
        // the view.
        mdvrDetailInfo.setPlayer(player);

        TextView tv_title = view.findViewById(R.id.video_title);

        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                int viewClickID = v.getId();
                final IjkVideoView player = mdvrDetailInfo.getPlayer();

                // The play icon is the only record of whether the tile is playing; it is compared
                // by ConstantState with the stop icon, since each getDrawable call returns a new
                // Drawable.
                if (viewClickID == R.id.iv_play_vedio) {
                    Drawable dStop = getDrawable(R.drawable.ico_mdvr_stop);
                    Drawable dVedio = getDrawable(R.drawable.ico_mdvr_video);
                    Drawable.ConstantState currentState = dStop.getConstantState();
                    ImageView iv = (ImageView) v;

                    // Showing the stop icon means the tile is playing, so this click closes it and
                    // shows the video icon.
                    if (currentState.equals(iv.getDrawable().getConstantState())) {
                        closeVedio(player);
                        iv.setImageDrawable(dVedio);
                    } else {
                        String urlImage = mdvrDetailInfo.getUrl();
                        player.setVideoPath(urlImage);
                        player.start();

                        iv.setImageDrawable(dStop);
                        // Reapplies the mute choice saved in isVoiceOn, so a restarted stream
                        // keeps the earlier volume setting.
                        if (mdvrDetailInfo.isVoiceOn()) {
                            //设置音量，参数1为左声道，参数2为右声道
                            player.getMediaPlayer().setVolume(100, 100);
                        } else {
                            player.getMediaPlayer().setVolume(0, 0);
                        }
                    }

                } else if (viewClickID == R.id.iv_volume) {
                    // Volume toggles only while playing; the current state is read from the icon
                    // and mirrored into voiceOn for later restarts.
                    if (player.isPlaying()) {
                        Drawable dOff = getDrawable(R.drawable.ico_volume_off);
                        Drawable dOn = getDrawable(R.drawable.ico_volume);
                        IMediaPlayer mediaPlayer = player.getMediaPlayer();
                        ImageView iv = (ImageView) v;

                        if (iv.getDrawable().getConstantState().equals(dOff.getConstantState())) {
                            mediaPlayer.setVolume(100, 100);
                            iv.setImageDrawable(dOn);
                            mdvrDetailInfo.setVoiceOn(true);
                        } else {
                            mediaPlayer.setVolume(0, 0);
                            iv.setImageDrawable(dOff);
                            mdvrDetailInfo.setVoiceOn(false);
                        }
                    } else {
                        MessageTools.showToastTextShort(R.string.mdvr_no_playing, mContext);
                    }

                } else if (viewClickID == R.id.iv_full_screen) {
                    // Same selection steps as a tile click, then full-screen is toggled at once
                    // instead of waiting for a double-click.
                    for (MDVRDetailInfo detailInfo : mdvrDetailInfoList) {
                        detailInfo.setSelectd(false);
                    }
                    for (View mView : mdvrViewList) {
                        mView.findViewById(R.id.vvvv).setBackgroundResource(R.drawable.bg_white_border);
                        mView.setSelected(false);
                    }
                    view.findViewById(R.id.vvvv).setBackgroundResource(R.drawable.bg_border);
                    selectedChannel = mdvrDetailInfo.getChannel();
                    // selectedMDVRInfo is updated only when a listener is set.
                    if (changeStateListener != null) {
                        // The map holds every channel, so the lookup normally yields the same
                        // object as mdvrDetailInfo.
                        if (mdvrDetailInfoMap.containsKey("" + selectedChannel)) {
                            selectedMDVRInfo = mdvrDetailInfoMap.get("" + selectedChannel);
                            changeStateListener.changeChanel(selectedMDVRInfo);
                        } else {
                            selectedMDVRInfo = mdvrDetailInfo;
                            changeStateListener.changeChanel(mdvrDetailInfo);
                        }
                    }
                    mdvrDetailInfo.setSelectd(true);
                    view.setSelected(true);

                    //全屏切换
                    toggleSelectedPlayer(!onlyShowSelectedChannel);

                } else if (viewClickID == R.id.tv_resolution) {
                    // The label names the other resolution: with "HD" shown, the HD URL is played
                    // and the label becomes "SD". The stream goes to hiddenCommandPlayer through
                    // changePath, not to this tile's player.
                    if (player.isPlaying()) {
                        TextView tvResolution = (TextView) v;
                        String currentResolution = tvResolution.getText().toString();
                        if (currentResolution.equals("HD")) {
                            changePath(player, hiddenCommandPlayer, mdvrDetailInfo.getUrlHD());
                            tvResolution.setText("SD");
                        } else {
                            changePath(player, hiddenCommandPlayer, mdvrDetailInfo.getUrlSD());
                            tvResolution.setText("HD");
                        }
                    } else {
                        MessageTools.showToastTextShort(R.string.mdvr_no_playing, mContext);
                    }

                }
            }
        };

        view.findViewById(R.id.iv_play_vedio).setOnClickListener(clickListener);
        view.findViewById(R.id.iv_full_screen).setOnClickListener(clickListener);
        view.findViewById(R.id.iv_volume).setOnClickListener(clickListener);
        view.findViewById(R.id.tv_resolution).setOnClickListener(clickListener);

        tv_title.setText(mdvrDetailInfo.getTitle());
        // Keyed like mdvrDetailInfoMap, e.g. "2" for channel 2.
        mapTitle.put("" + mdvrDetailInfo.getChannel(), tv_title);

        player.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer iMediaPlayer) {
                Log.d(TAG, "play completed");
            }
        });
        player.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer iMediaPlayer, int i, int i1) {
                Log.d(TAG, "play error");
                return false;
            }
        });

        player.setOnInfoListener(new IMediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(IMediaPlayer mp, int what, int extra) {
                Log.d(TAG, "play info:" + what);
                return false;
            }
        });
        player.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer iMediaPlayer) {
                long duration = iMediaPlayer.getDuration();
            }
        });

        // Double-click detection: a click on the already selected channel increments clickTimes,
        // any other click resets it to 1, and each click schedules a reset to 0 after 500 ms.
        // Example: channel 1 selected, click channel 2 → 1; click it again within 500 ms → 2, so
        // full-screen toggles.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final MDVRDetailInfo detailInfo = (MDVRDetailInfo) v.getTag();
                if (detailInfo.getChannel() == selectedChannel) {//非第一次点击
                    clickTimes++;
                } else {
                    clickTimes = 1;
                }
                // Every click schedules its own reset, so the earliest pending one clears the
                // count 500 ms after that click even if later clicks followed.
                poolDoubleClick.schedule(clickTimerTask, 500, TimeUnit.MILLISECONDS);

                if (clickTimes >= 2) {
                    toggleSelectedPlayer(!onlyShowSelectedChannel);
                }

                // Clears every selection flag and border before marking this tile, so only one
                // tile is selected.
                for (MDVRDetailInfo info : mdvrDetailInfoList) {
                    info.setSelectd(false);
                }

                for (View mView : mdvrViewList) {

                    mView.findViewById(R.id.vvvv).setBackgroundResource(R.drawable.bg_white_border);
                    mView.setSelected(false);
                }
                v.findViewById(R.id.vvvv).setBackgroundResource(R.drawable.bg_border);

                selectedChannel = detailInfo.getChannel();

                if (changeStateListener != null) {
                    if (mdvrDetailInfoMap.containsKey("" + selectedChannel)) {
                        selectedMDVRInfo = mdvrDetailInfoMap.get("" + selectedChannel);
                        changeStateListener.changeChanel(selectedMDVRInfo);
                    } else {
                        selectedMDVRInfo = detailInfo;
                        changeStateListener.changeChanel(detailInfo);
                    }
                }
                detailInfo.setSelectd(true);
                v.setSelected(true);
            }
        });

        // Gives the initially selected tile, channel 1, its border when built.
        if (mdvrDetailInfo.isSelectd()) {
            view.setSelected(true);
            view.findViewById(R.id.vvvv).setBackgroundResource(R.drawable.bg_border);
        }

        return view;
    }

    private int clickTimes = 0;
    /**
     * Single thread that runs clickTimerTask resets.
     */
    private ScheduledExecutorService poolDoubleClick = Executors.newScheduledThreadPool(1);
    /**
     * Single thread that runs getVideoStatusTask; shut down in onDestory.
     */
    private ScheduledExecutorService timerService = Executors.newScheduledThreadPool(1);


    /**
     * Used only as a Runnable by poolDoubleClick; it runs on the executor thread.
     */
    private TimerTask clickTimerTask = new TimerTask() {
        @Override
        public void run() {
            clickTimes = 0;
        }
    };

    /**
     * Queries the status for trackerInfo's sssid and updates tiles per reported channel.
     */
    private TimerTask getVideoStatusTask = new TimerTask() {
        @Override
        public void run() {
            serviceMedia.getVideoStatus(trackerInfo.getSssid(), new HTTPRemote.CallbackListener() {
                @Override
                public void callBackSucceed(String data) {
                    ResultInfo<String> info = ResultInfo.format(data);
                    if (info.getState()) {
                        List<VideoStatusInfo> videoStatusInfos = VideoStatusInfo.getInstanceList(info.getValue());
                        for (int j = 0; j < videoStatusInfos.size(); j++) {
                            int channel = videoStatusInfos.get(j).getChannel();
                            boolean isLost = videoStatusInfos.get(j).isVideolost();
                            boolean isOffline = videoStatusInfos.get(j).isVideooffline();
                            // Valid channels are 1 to the channel count; a channel of 0 or less is
                            // skipped, and one past the built tiles ends processing of all
                            // remaining entries, which is what happens before getContainerView has
                            // built any tiles.
                            if (channel <= mdvrDetailInfoList.size()) {
                                if (channel - 1 < 0) {
                                    continue;
                                }
                                if (channel > mdvrViewList.size()) {
                                    return;
                                }
                                TextView tvLoss = mdvrViewList.get(channel - 1).findViewById(R.id.tv_loss);
                                IjkVideoView player = mdvrDetailInfoList.get(channel - 1).getPlayer();
                                // When both flags are set the label reads "VIDEO LOSS".
                                if (isLost || isOffline) {
                                    tvLoss.setText(isLost ? "VIDEO LOSS" : "VIDEO OFFLINE");
                                    tvLoss.setVisibility(View.VISIBLE);
                                    player.stopPlayback();
                                    player.setVisibility(View.GONE);
                                } else {
                                    //只有当视频停止的时候，才重新开始播放
                                    if (!player.isPlaying()) {
                                        tvLoss.setVisibility(View.GONE);
                                        player.start();
                                        player.setVisibility(View.VISIBLE);
                                    }
                                }
                            }
                        }
                    }
                }

                @Override
                public void callBackFailed() {

                }
            });
        }
    };

    /**
     * 窗口切换
     */
    public int toggleSelectedPlayer(boolean isSelectd) {
        if (isShowControlPanel) {
            return 0;
        }
        int currentSelectdIndex = 0;

        Drawable dFull = getDrawable(R.drawable.ico_mdvr_full);
        Drawable dActual = getDrawable(R.drawable.ico_mdvr_actual);

        LinearLayout.LayoutParams oneLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, height, 1);
        LinearLayout.LayoutParams normalLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, height / 2, 1);

        // Walks every tile, including the filler, which has no player because its index is past
        // the channel list.
        for (int index = 0; index < mdvrViewList.size(); index++) {
            ((ImageView) mdvrViewList.get(index).findViewById(R.id.iv_full_screen)).setImageDrawable(dFull);

            IjkVideoView player = null;
            if (mdvrDetailInfoList.size() > index) {
                player = mdvrDetailInfoList.get(index).getPlayer();
            }
            if (!mdvrViewList.get(index).isSelected()) {//隐藏未被选中的通道

                boolean isHide = false;

                if (isSelectd || isShowControlPanel) {
                    isHide = true;
                } else {
                    isHide = false;
                }

                // The row parent is hidden too, so a row of unselected tiles collapses.
                mdvrViewList.get(index).setVisibility(isHide ? View.GONE : View.VISIBLE);
                ((View) mdvrViewList.get(index).getParent()).setVisibility(isHide ? View.GONE : View.VISIBLE);
                if (tempView != null) {
                    // Runs after the visibility above, so in grid mode the filler goes back to
                    // INVISIBLE rather than VISIBLE.
                    tempView.setVisibility(isHide ? View.GONE : View.INVISIBLE);
                }

                if (isSelectd) {
                    if (player != null) {
                        player.pause();
                    }

                } else {
                    if (player != null) {
                        player.start();
                    }
                }
            } else {//记录被选中的通道

                // Index of the selected tile; stays 0 if no tile is selected.
                currentSelectdIndex = index;
            }
        }
        onlyShowSelectedChannel = isSelectd;

        ((View) mdvrViewList.get(currentSelectdIndex).getParent()).setVisibility(View.VISIBLE);
        // Full height when only one tile is shown or there are fewer than 4 channels; otherwise
        // height/2, e.g. 500 px for 1000.
        if (onlyShowSelectedChannel || mdvrDetailInfoList.size() < 4) {
            mdvrViewList.get(currentSelectdIndex).setLayoutParams(oneLayoutParams);
            ((View) mdvrViewList.get(currentSelectdIndex).getParent()).setLayoutParams(oneLayoutParams);
            ((ImageView) mdvrViewList.get(currentSelectdIndex).findViewById(R.id.iv_full_screen)).setImageDrawable(dActual);//图片替换为还原窗口
        } else {
            mdvrViewList.get(currentSelectdIndex).setLayoutParams(normalLayoutParams);
            ((View) mdvrViewList.get(currentSelectdIndex).getParent()).setLayoutParams(normalLayoutParams);
            ((ImageView) mdvrViewList.get(currentSelectdIndex).findViewById(R.id.iv_full_screen)).setImageDrawable(dFull);//图片替换为扩大窗口
        }

        // Layout sizes changed, so every player's render is toggled.
        toggleAllRender();

        return currentSelectdIndex;
    }

    /**
     * Bounded by both lists, so the filler tile is skipped; needs players set by getContainerView.
     */
    public void toggleAllRender() {
        for (int index = 0; index < mdvrViewList.size(); index++) {
            if (mdvrDetailInfoList.size() > index) {
                mdvrDetailInfoList.get(index).getPlayer().toggleRender();
            }
        }
    }

    /**
     * The filler tile for an odd channel count; null otherwise.
     */
    private View tempView = null;

    /**
     * Returns a new Drawable each call; callers compare icons by getConstantState, not by
     * identity.
     */
    private Drawable getDrawable(int id) {
        return mContext.getResources().getDrawable(id);
    }

    /**
     * 更改组件状态
     */
    public void switchMode(int mode) {
        int currentSelectdIndex = 0;
        for (MDVRDetailInfo detailInfo : mdvrDetailInfoList) {

            IjkVideoView player = detailInfo.getPlayer();

            if (player == null) {
                continue;
            }

            if (mode == MODE_START_ALL) {
                String urlImage = detailInfo.getUrl();
                Log.e("Play vedio", urlImage);
                player.setVideoPath(urlImage);
                player.start();
                ((ImageView) mdvrViewList.get(currentSelectdIndex++).findViewById(R.id.iv_play_vedio))
                        .setImageDrawable(getDrawable(R.drawable.ico_mdvr_stop));
            } else if (mode == MODE_STOP_ALL) {
                closeVedio(player);
                Log.e("CCCCCCCCCCCCCCCCCOLSE", "CLose all");
            } else if (mode == MODE_PAUSE_ALL) {
                // Pausing resets the play icon to the video icon.
                player.onPause();
                ((ImageView) mdvrViewList.get(currentSelectdIndex++).findViewById(R.id.iv_play_vedio))
                        .setImageDrawable(getDrawable(R.drawable.ico_mdvr_video));
            } else if (mode == MODE_RESUME_ALL) {
                // Resumes and seeks back to the start.
                player.onResume();
                player.seekTo(0);
            } else if (mode == MODE_SNAPSHOT) {//截屏
                // Only playing channels are captured, named trackerName_title, e.g. name_CH2.
                if (player.isPlaying()) {
                    player.snapshotPicture(trackerInfo.getTrackerName() + "_" + detailInfo.getTitle());
                }
            }
        }
        // Runs for every mode, so each lifecycle call also ends any talk session.
        stopSpeak();
    }

    /**
     * Acts only on playing channels; returns true if at least one started recording, and false
     * whenever stopping. Needs getContainerView first, since titles come from mapTitle.
     */
    public boolean switchRecording(boolean isRecordingStart) {

        boolean isRecordingSuccess = false;

        for (MDVRDetailInfo detailInfo : mdvrDetailInfoList) {

            IjkVideoView player = detailInfo.getPlayer();
            TextView tvTitle = mapTitle.get("" + detailInfo.getChannel());

            if (player.isPlaying()) {
                if (isRecordingStart) {

                    player.startRecord(trackerInfo.getTrackerName() + "_" + detailInfo.getTitle());
                    tvTitle.setText(R.string.mdvr_recording);
                    isRecordingSuccess = true;
                } else {
                    tvTitle.setText(detailInfo.getTitle());
                    player.stopRecord();
                }

            }
        }
        return isRecordingSuccess;
    }

    /**
     * Stops any recording before the player is released and stopped.
     */
    private void closeVedio(IjkVideoView player) {
        player.stopRecord();
        player.stopBackgroundPlay();
        player.release(true);
        player.stopPlayback();
    }

    /**
     * Checks that the tile is playing, then restarts the hidden command player on the new URL.
     */
    private void changePath(IjkVideoView player, IjkVideoView hiddenCommandPlayer, String uri) {
        if (player.isPlaying()) {
            closeVedio(hiddenCommandPlayer);
            hiddenCommandPlayer.setVideoPath(uri);
            hiddenCommandPlayer.start();
        } else {
            MessageTools.showToastTextShort(R.string.mdvr_cannot_switch_media, mContext);
        }
    }

    /**
     * 16进制转换
     */
    public String convertStringToHex(String str) {

        char[] chars = str.toCharArray();
        StringBuffer hex = new StringBuffer();
        for (int i = 0; i < chars.length; i++) {
            hex.append(Integer.toHexString((int) chars[i]).toUpperCase());
        }
        return hex.toString();
    }

    /**
     * Splits into two-char groups joined by commas, e.g. "0102" → "01,02"; an empty input gives
     * ""; an odd length throws StringIndexOutOfBoundsException on the last substring.
     */
    private String convert(String resolution) {
        String result = "";

        for (int i = 0; i < resolution.length(); i += 2) {
            if (result.isEmpty()) {
                result = resolution.substring(i, i + 2);
            } else {
                result = result + "," + resolution.substring(i, i + 2);
            }
        }
        return result;
    }

    /**
     * Toggles listening on the selected channel and clears the flag on every other channel, so at
     * most one listens. Example: channel 2 listening, channel 3 selected: channel 2 is cleared,
     * channel 3 starts, and the player switches to listening URL index 2.
     */
    public void toggleMonitor() {
        if (mdvrDetailInfoMap.containsKey("" + selectedChannel)) {
            MDVRDetailInfo detailInfo = mdvrDetailInfoMap.get("" + selectedChannel);
            //关闭其余通道的监听
            for (MDVRDetailInfo info : mdvrDetailInfoList) {
                if (selectedChannel != info.getChannel()) {
                    info.setListening(false);
                }
            }

            boolean isListening = !detailInfo.isListening();

            detailInfo.setListening(isListening);
            // The selected channel is the one listening, so this toggle stops it and resets the
            // marker to 0.
            if (channel2Listening != 0 && channel2Listening == selectedChannel) {
                channel2Listening = 0;//就只有一个
                hiddenPlayer.stopPlayback();
            } else if (isListening) {
                channel2Listening = selectedChannel;
                // Listening URLs are indexed from 0, so channel n uses entry n-1.
                String url = trackerInfo.getMdvrInfo().getListeningUrls()[selectedChannel - 1];
                hiddenPlayer.setVideoPath(url);
                hiddenPlayer.start();
            } else {//关闭
                hiddenPlayer.stopPlayback();
            }
        }
    }

    public void onDestory() {
        // Shutting down timerService below is what ends the polling, since a scheduled executor
        // drops periodic tasks on shutdown by default.
        boolean cancel = getVideoStatusTask.cancel();
        Log.d(TAG, "onDestory: cancel result=" + cancel);
        timerService.shutdown();
        poolDoubleClick.shutdown();
        // Stops every player and, through switchMode, any talk session.
        switchMode(MODE_STOP_ALL);
    }

    public void onResume() {
        switchMode(MODE_RESUME_ALL);
    }

    public void onStop() {
        switchMode(MODE_PAUSE_ALL);
    }

    public void onPause() {
        switchMode(MODE_PAUSE_ALL);
    }


    /**
     * Runs the blocking socket setup off the calling thread.
     */
    class AudioRecordThread implements Runnable {
        @Override
        public void run() {
            createSpeakerConnection();
        }
    }

    /**
     * Does nothing if a socket already exists. Sends "$$" + padded serial + ",129," + nanoTime +
     * "$$", then reads until a chunk equals "<serial>,<timestamp>,ok", e.g. timestamp 123 → reply
     * "<serial>,123,ok", and posts the speak URL to playSpeakerHandler.
     */
    private void createSpeakerConnection() {
        if (speakerSocket == null) {
            try {
                speakerSocket = new Socket(mdvrInfo.getHost(), mdvrInfo.getPort());
                OutputStream os = speakerSocket.getOutputStream(); // 字节输出流
                OutputStreamWriter opsw = new OutputStreamWriter(os);// 将字节流转换成字符流

                long timeStamp = System.nanoTime();
                String snHex = ByteTools.padLeft("0", trackerInfo.getSnImeiId(), 16);

                String command = "$$" + snHex + ",129," + timeStamp + "$$";

                opsw.write(command);
                opsw.flush();
                byte[] buffer = new byte[4096]; //一次取多少个字节
                int length;
                InputStream is = speakerSocket.getInputStream();
                // Each read is compared whole, so a reply split across reads or joined with other
                // bytes does not match.
                while ((length = is.read(buffer)) != -1) {
                    //将系统当前时间戳的纳秒，作为唯一的通信序列号，服务器返回的时间戳和这个一样，
                    //则表示这一次注册成功
                    String result = new String(buffer, 0, length);
                    if (result.equals(snHex + "," + timeStamp + "," + "ok")) {
                        Message msg = playSpeakerHandler.obtainMessage();
                        msg.obj = mdvrInfo.getSpeakUrl();
                        playSpeakerHandler.sendMessage(msg);
                        break;
                    }
                }
                // End of stream without a match closes the session; after the break, length is
                // positive and the socket stays open for audio.
                if (length == -1) {
                    closeSpeakerConnection();
                }

            } catch (Exception e) {
                Log.e(TAG, "建立对讲socket通道失败了");
                closeSpeakerConnection();
            }
        }
    }

    /**
     * Created with the no-arg constructor, so it runs on the Looper of the thread that built
     * PlayerTools; it starts the speak stream on hiddenPlayer and then microphone capture.
     */
    private Handler playSpeakerHandler = new Handler() {
        @SuppressLint("HandlerLeak")
        @Override
        public void handleMessage(Message msg) {
            String mediaUrl = msg.obj.toString();

            hiddenPlayer.setVideoPath(mediaUrl);
            hiddenPlayer.start();
            startRecord();
        }
    };

    /**
     * The socket is set to null only if close succeeds.
     */
    private void closeSpeakerConnection() {
        if (speakerSocket != null) {
            try {
                speakerSocket.close();
                speakerSocket = null;
            } catch (Exception e) {
                Log.v(TAG, "对讲通道已经关闭");
            }
        }

        // Released under the same lock the recording loop reads under, so release never overlaps a
        // read.
        synchronized (this) {
            if (audioRecord != null) {
                audioRecord.release();
                audioRecord = null;
            }
        }
    }

    //开始录音
    private void startRecord() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (audioRecord == null) {
                    minBufferSize = AudioRecord.getMinBufferSize(SAMPLEHZ, CHANNEL_CONFIG, AudioFormat.ENCODING_PCM_16BIT);
                    //参数一，采集声音源  VOICE_COMMUNICATION-可采集外放和听筒的声音
                    audioRecord = new AudioRecord(MediaRecorder.AudioSource.VOICE_COMMUNICATION, SAMPLEHZ,
                            CHANNEL_CONFIG, AudioFormat.ENCODING_PCM_16BIT, minBufferSize);
                }
                audioRecord.startRecording();//开始采集
                isRecording = true;
                Log.e(TAG, "开始录音");
                byte[] temp = new byte[minBufferSize];
                while (isRecording) {
                    int size;
                    synchronized (PlayerTools.this) {
                        // Null after closeSpeakerConnection released it, which ends the loop.
                        if (audioRecord == null) {
                            break;
                        }
                        size = audioRecord.read(temp, 0, minBufferSize);//循环读取字节到temp
                    }
                    // Read errors are skipped and the loop reads again.
                    if ((size == AudioRecord.ERROR_INVALID_OPERATION) || (size == AudioRecord.ERROR_BAD_VALUE) || (size == AudioRecord.ERROR)) {
                        continue;
                    } else {
                        System.out.println("获得长度：" + size);
                        // The whole buffer is encoded, not only the size bytes read; arraycopy
                        // needs encode to return at least 160 bytes.
                        byte[] enData = g726Codec.encode(temp);
                        byte[] encodedData = new byte[160];
                        System.arraycopy(enData, 0, encodedData, 0, 160);
                        System.out.println("编码后的数组长度：" + encodedData.length);
                        try {
                            OutputStream os = speakerSocket.getOutputStream();
                            os.write(encodedData);
                            os.flush(); //将存储在缓存区的数据发送出去
                        } catch (Exception e) {
                            Log.v(TAG, e.getMessage());
                            isRecording = false;
                            playSpeakerHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    stopSpeak();
                                }
                            });
                        }
                    }
                }
            }
        }).start();
    }

    /**
     * Each call starts a thread, but createSpeakerConnection returns at once while a socket
     * exists.
     */
    public void startSpeak() {
        Thread thread = new Thread(new AudioRecordThread());
        thread.start();
    }

    public void stopSpeak() {
        // Cleared first so the recording loop exits; closing the connection also releases the
        // recorder.
        isRecording = false;
        closeSpeakerConnection();
        // Null before getContainerView; stopping it also ends any listening playback.
        if (hiddenPlayer != null) {
            hiddenPlayer.stopPlayback();
        }
        System.out.println("对讲关闭");
    }

    /**
     * Default until getContainerView supplies the real height.
     */
    private int height = 1000;

    private boolean isShowControlPanel = false;

    private int columnCount = 2;

    private void sendCommand(int COMMANDTYPE, int channel2Listening) {
    }

}
