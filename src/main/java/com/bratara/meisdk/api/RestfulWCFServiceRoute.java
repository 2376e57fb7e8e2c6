package com.bratara.meisdk.api;

import com.bratara.meisdk.api.http.HTTPRemote;

/** Finds the server of a server code. See HTTPRemote for how each call travels. */
public class RestfulWCFServiceRoute extends HTTPRemote {
    public void getServer(String serverCode, CallbackListener listener) {
        post("getServer", listener, "serverCode", serverCode);
    }
}
