// Stand-in for the bill_ijkplayer player controller (not served; ijkplayer renders with native code): plays the first source in the first IjkVideoView under the root view, and sets the music volume.
package com.bill.bill_ijkplayer;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.view.View;
import android.view.ViewGroup;

import com.bill.bill_ijkplayer.bean.VideoijkBean;

import java.util.List;

public class PlayerView {
    private final Activity mActivity;
    private final IjkVideoView mVideoView;
    private final AudioManager mAudioManager;
    private String mUrl;

    public PlayerView(Activity activity, View rootView) {
        mActivity = activity;
        mVideoView = findVideoView(rootView);
        mAudioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
    }

    private static IjkVideoView findVideoView(View v) {
        if (v instanceof IjkVideoView) return (IjkVideoView) v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                IjkVideoView found = findVideoView(((ViewGroup) v).getChildAt(i));
                if (found != null) return found;
            }
        return null;
    }

    /** The first source is played. */
    public PlayerView setPlaySource(List<VideoijkBean> list) {
        mUrl = list.isEmpty() ? null : list.get(0).getUrl();
        return this;
    }

    public PlayerView startPlay() {
        if (mVideoView != null && mUrl != null) {
            mVideoView.setVideoPath(mUrl);
            mVideoView.start();
        }
        return this;
    }

    public void onPause() {
        if (mVideoView != null) mVideoView.onPause();
    }

    public void onResume() {
        if (mVideoView != null) mVideoView.onResume();
    }

    public void onDestroy() {
        if (mVideoView != null) mVideoView.stopPlayback();
    }

    /** Live sources are streamed: rtmp/rtsp, or HLS/FLV over http. */
    public boolean isLive() {
        return mUrl != null && (mUrl.startsWith("rtmp://") || mUrl.startsWith("rtsp://") || mUrl.endsWith(".m3u8") || mUrl.endsWith(".flv"));
    }

    public int getmMaxVolume() { return mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC); }

    public int getVolume() { return mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC); }

    /** percent: 0..1 of the maximum music volume. */
    public void onVolumeSlide(float percent) {
        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, Math.round(percent * getmMaxVolume()), 0);
    }

    /** No frame is decoded here, so there is no picture to save. */
    public boolean snapShot(String path) { return false; }

    public int getScreenOrientation() {
        return mActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
                ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    }

    /** Turns the screen between portrait and landscape. */
    public PlayerView toggleFullScreen() {
        toggleProcessDurationOrientation();
        mActivity.setRequestedOrientation(getScreenOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        return this;
    }

    /** Called when the orientation is toggled; the caller overrides it. */
    public PlayerView toggleProcessDurationOrientation() { return this; }

    // The stand-in has no control bars, scale modes or charge timer: these settings change nothing.
    public PlayerView setProcessDurationOrientation(int orientation) { return this; }

    public PlayerView setScaleType(int scaleType) { return this; }

    public PlayerView forbidTouch(boolean forbid) { return this; }

    public PlayerView hideSteam(boolean hide) { return this; }

    public PlayerView hideCenterPlayer(boolean hide) { return this; }

    public PlayerView toggleAspectRatio() { return this; }

    public PlayerView setChargeTie(boolean isCharge, int maxPlaytime) { return this; }
}
