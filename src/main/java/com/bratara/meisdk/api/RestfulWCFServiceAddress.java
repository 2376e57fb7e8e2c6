package com.bratara.meisdk.api;

import com.bratara.meisdk.api.http.HTTPRemote;

/** Looks up the address of a position. See HTTPRemote for how each call travels. */
public class RestfulWCFServiceAddress extends HTTPRemote {
    public void getAddress(double lat, double lng, CallbackListener listener) {
        post("getAddress", listener, "lat", lat, "lng", lng);
    }
}
