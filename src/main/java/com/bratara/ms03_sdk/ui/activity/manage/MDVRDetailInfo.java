/*
 * Holds one MDVR channel's title, channel number and stream URLs, together with state flags and a
 * player view and Uri that are attached later through setters. It is Serializable so it can travel
 * in an intent, as MDVRControlActivity reads it from the MDVRInfo extra.
 */
package com.bratara.ms03_sdk.ui.activity.manage;

import android.net.Uri;

import com.bill.bill_ijkplayer.IjkVideoView;

import java.io.Serializable;

public class MDVRDetailInfo implements Serializable{
    private String title;
    private String url;
    /**
     * Starts false from the three-argument constructor; set by the six-argument constructor or by
     * setSelectd.
     */
    private boolean isSelectd;
    /**
     * Neither constructor sets this field, so it stays null until setPlayer is called.
     */
    private IjkVideoView player;
    /**
     * Also left null by both constructors until setUri is called.
     */
    private Uri uri;
    private boolean isListening;
    private boolean isPlaying;
    /**
     * The only flag that starts true in both constructors.
     */
    private boolean isVoiceOn;
    private boolean isRecording;
    private boolean isSpeaking;
    private int channel;
    private String urlHD;
    private String urlSD;

    /**
     * Starts with empty HD and SD URLs, unselected, voice on and every other flag false.
     */
    public MDVRDetailInfo(String title, int channel, String url) {
        urlHD = "";
        urlSD = "";
        isPlaying = false;
        isVoiceOn = true;
        isRecording = false;
        isListening = false;
        isSpeaking = false;
        this.title = title;
        this.url = url;
        this.isSelectd = false;
        this.channel = channel;
    }

    /**
     * Sets the same defaults for the state flags, but takes the HD and SD URLs and the selection
     * from the caller.
     */
    public MDVRDetailInfo(String title, int channel, String url, String urlHD, String urlSD, boolean isSelectd) {
        isPlaying = false;
        isVoiceOn = true;
        isRecording = false;
        isListening = false;
        isSpeaking = false;
        this.title = title;
        this.url = url;
        this.urlSD = urlSD;
        this.urlHD = urlHD;
        this.isSelectd = isSelectd;
        this.channel = channel;
    }

    public String getUrlHD() {
        return urlHD;
    }

    public void setUrlHD(String urlHD) {
        this.urlHD = urlHD;
    }

    public int getChannel() {
        return channel;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public boolean isSelectd() {
        return isSelectd;
    }

    public void setSelectd(boolean selectd) {
        isSelectd = selectd;
    }

    public IjkVideoView getPlayer() {
        return player;
    }

    public void setPlayer(IjkVideoView player) {
        this.player = player;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Uri getUri() {
        return uri;
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }

    public void setListening(boolean listening) {
        isListening = listening;
    }

    public void setPlaying(boolean playing) {
        isPlaying = playing;
    }

    public void setRecording(boolean recording) {
        isRecording = recording;
    }

    public void setSpeaking(boolean speaking) {
        isSpeaking = speaking;
    }

    public boolean isRecording() {
        return isRecording;
    }

    public boolean isListening() {
        return isListening;
    }

    public boolean isPlaying() {
        return isPlaying;
    }

    public boolean isSpeaking() {
        return isSpeaking;
    }

    public void setVoiceOn(boolean voiceOn) {
        isVoiceOn = voiceOn;
    }

    public boolean isVoiceOn() {
        return isVoiceOn;
    }

    public String getUrlSD() {
        return urlSD;
    }

    public void setUrlSD(String urlSD) {
        this.urlSD = urlSD;
    }
}
