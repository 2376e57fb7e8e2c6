package com.bratara.meisdk.api;

import com.bratara.meisdk.api.http.HTTPRemote;
import com.bratara.meisdk.model.Condition;

/** Photos and video of trackers; a photo is at RemoteInfo.getAPIUrl()/media/picture/{sid}/{name}. See HTTPRemote for how each call travels. */
public class RestfulWCFServiceMedia extends HTTPRemote {
    public void getPhotoList(Condition condition, CallbackListener listener) {
        post("getPhotoList", listener, "condition", condition);
    }

    public void removePhoto(String id, CallbackListener listener) {
        post("removePhoto", listener, "id", id);
    }

    public void getVideoStatus(String imei, CallbackListener listener) {
        post("getVideoStatus", listener, "imei", imei);
    }
}
