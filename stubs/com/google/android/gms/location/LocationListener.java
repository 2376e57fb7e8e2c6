// Stand-in for Google Play Services location (not served for support library 28; needs Play Services): the fix listener.
package com.google.android.gms.location;

import android.location.Location;

public interface LocationListener {
    void onLocationChanged(Location location);
}
