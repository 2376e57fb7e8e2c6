/*
 * Abstract base for map info-window views: a subclass builds the window either from a title and an
 * int icon or from a title and an index, and reports its height, while this class holds the
 * Context given at construction and two listeners, one for cell-location results and one for label
 * clicks.
 */
package com.bratara.meisdk.map.Interface;

import android.content.Context;
import android.view.View;

import com.bratara.meisdk.model.GSMLocationInfo;
import com.bratara.meisdk.model.TrackerInfo;

public abstract class WindowAdapter {

    protected LabelListener labelListener;
    private TrackerInfo trackerInfo;
    protected Listeners windowListener;

    /**
     * Both listeners stay null until set; subclasses reach them through the protected fields or
     * the getters.
     */
    public void setWindowListener(Listeners windowListener){
        this.windowListener = windowListener;
    }

    public LabelListener getLabelListener() {
        return labelListener;
    }

    public Listeners getWindowListener() {
        return windowListener;
    }

    public void setLabelListener(LabelListener labelListener){
        this.labelListener = labelListener;
    }


    public WindowAdapter(Context context) {
        this.context = context;
    }

    protected Context context;

    public abstract View getInfoWindow(String title, int Icon);

    public abstract int getHeight();

    public abstract View getInfoContents(String title, int index);

    public interface Listeners{
        void onGetGSM(boolean success, GSMLocationInfo position);
    }


    public interface LabelListener {
        void onClickLabel(TrackerInfo trackerInfo);
    }

}
