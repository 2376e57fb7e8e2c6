package com.bratara.meisdk.api;

import com.bratara.meisdk.api.http.HTTPRemote;
import com.bratara.meisdk.model.Condition;
import com.bratara.meisdk.model.User_Mac_Address;

/** MAC addresses of the account. See HTTPRemote for how each call travels. */
public class RestfulWCFServiceMacAddress extends HTTPRemote {
    public void getMacAddressList(Condition condition, CallbackListener listener) {
        post("getMacAddressList", listener, "condition", condition);
    }

    public void addNewMacAddress(User_Mac_Address macAddress, CallbackListener listener) {
        post("addNewMacAddress", listener, "macAddress", macAddress);
    }

    public void editNewMacAddress(User_Mac_Address macAddress, CallbackListener listener) {
        post("editNewMacAddress", listener, "macAddress", macAddress);
    }

    public void deleteMacAddress(int userMacAddressId, CallbackListener listener) {
        post("deleteMacAddress", listener, "userMacAddressId", userMacAddressId);
    }
}
