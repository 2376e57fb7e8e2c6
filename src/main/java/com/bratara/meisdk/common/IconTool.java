package com.bratara.meisdk.common;

import com.bratara.meisdk.R;

/**
 * Device state icons for lists and info windows.
 */
public class IconTool {

    /** Alarm icon for an emergency, else online (100) or offline; gsmSignal does not change the icon. */
    public static int getTrackerStateIconResource(int online, boolean emergency, int gsmSignal) {
        if (emergency) {
            return R.drawable.map_ico_alarm;
        }
        return online == 100 ? R.drawable.bg_circle_green_full : R.drawable.io_not_online;
    }
}
