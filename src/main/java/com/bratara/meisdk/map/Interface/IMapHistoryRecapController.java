/*
 * History playback on top of the base map contract: points arrive through insertHistoryData or
 * goPlayHistory, play, pause, stop, speed and first/last jumps drive it, and CallbackListener
 * hears each step, the end of playback and clicks.
 */
package com.bratara.meisdk.map.Interface;

import com.bratara.meisdk.model.SimpleLocationInfo;

import java.util.List;

public interface IMapHistoryRecapController extends IMapBaseController {
    void finish();

    void pause();

    void play();

    void stop();

    void speedUp();

    void slowDown();

    void changeSpeed(int speedLevel);

    interface CallbackListener {
        void historyStep(SimpleLocationInfo simpleLocationInfo);

        void finishedPlay();

        void clickItem(SimpleLocationInfo position);
    }

    void insertHistoryData(List<SimpleLocationInfo> historys);

    void goPlayHistory(List<SimpleLocationInfo> historys, boolean moving, CallbackListener callbackListener);

    void setLineColor(int color);

    void goToFirst();

    void goToLast();
}
