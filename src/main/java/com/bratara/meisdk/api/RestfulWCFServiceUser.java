package com.bratara.meisdk.api;

import android.content.Context;
import com.bratara.meisdk.api.http.HTTPRemote;
import com.bratara.meisdk.model.AuthInfo;
import com.bratara.meisdk.model.Condition;
import com.bratara.meisdk.model.UserAlarmSettingInfo;
import com.bratara.meisdk.model.UserInfo;
import java.io.File;

/** Accounts: login, user data, children, authorities, alarm settings, notifications; photos are at getUrl()/Photo/{account}. See HTTPRemote for how each call travels. */
public class RestfulWCFServiceUser extends HTTPRemote {
    public void login(String account, String password, String device, String lang, String lastPushTime, int versionCode, String company, int timeZone, CallbackListener listener) {
        post("login", listener, "account", account, "password", password, "device", device, "lang", lang, "lastPushTime", lastPushTime, "versionCode", versionCode, "company", company, "timeZone", timeZone);
    }

    public void getUserInfo(String securityAccount, CallbackListener listener) {
        post("getUserInfo", listener, "securityAccount", securityAccount);
    }

    public void updateUserInfo(UserInfo user, String securityAccount, CallbackListener listener) {
        post("updateUserInfo", listener, "user", user, "securityAccount", securityAccount);
    }

    public void updateUserInfoSingleField(String securityAccount, String field, String value, CallbackListener listener) {
        post("updateUserInfoSingleField", listener, "securityAccount", securityAccount, "field", field, "value", value);
    }

    public void updateUserPicture(File picture, String securityAccount, CallbackListener listener) {
        post("updateUserPicture", listener, "picture", picture, "securityAccount", securityAccount);
    }

    public void addNewUser(UserInfo user, String parentSec, CallbackListener listener) {
        post("addNewUser", listener, "user", user, "parentSec", parentSec);
    }

    public void addOldUser(String fatherAccount, String account, String password, CallbackListener listener) {
        post("addOldUser", listener, "fatherAccount", fatherAccount, "account", account, "password", password);
    }

    public void removeUser(String account, String securityAccount, CallbackListener listener) {
        post("removeUser", listener, "account", account, "securityAccount", securityAccount);
    }

    public void getAllFather(String securityAccount, CallbackListener listener) {
        post("getAllFather", listener, "securityAccount", securityAccount);
    }

    public void getCustomerInfo(String securityAccount, CallbackListener listener) {
        post("getCustomerInfo", listener, "securityAccount", securityAccount);
    }

    public void getStatistics(String securityAccount, CallbackListener listener) {
        post("getStatistics", listener, "securityAccount", securityAccount);
    }

    public void getUserLog(Condition condition, CallbackListener listener) {
        post("getUserLog", listener, "condition", condition);
    }

    public void getUserLoginTimes(String securityAccount, CallbackListener listener) {
        post("getUserLoginTimes", listener, "securityAccount", securityAccount);
    }

    public void getCredit(String securityAccount, CallbackListener listener) {
        post("getCredit", listener, "securityAccount", securityAccount);
    }

    public void findPasswordToEmail(String account, CallbackListener listener) {
        post("findPasswordToEmail", listener, "account", account);
    }

    public void validOldPassword(String password, String securityAccount, CallbackListener listener) {
        post("validOldPassword", listener, "password", password, "securityAccount", securityAccount);
    }

    public void changePassword(String securityAccount, String oldPassword, String newPassword, CallbackListener listener) {
        post("changePassword", listener, "securityAccount", securityAccount, "oldPassword", oldPassword, "newPassword", newPassword);
    }

    public void checkTransPassword(String securityAccount, String password, CallbackListener listener) {
        post("checkTransPassword", listener, "securityAccount", securityAccount, "password", password);
    }

    public void setTransPassword(String securityAccount, String password, CallbackListener listener) {
        post("setTransPassword", listener, "securityAccount", securityAccount, "password", password);
    }

    public void saveAdvice(String title, String content, String securityAccount, CallbackListener listener) {
        post("saveAdvice", listener, "title", title, "content", content, "securityAccount", securityAccount);
    }

    public void getEventType(CallbackListener listener) {
        post("getEventType", listener);
    }

    public void getNotificationskk(String securityAccount, String deviceId, boolean flag, String lastRequestPushTimeLong, CallbackListener listener) {
        post("getNotificationskk", listener, "securityAccount", securityAccount, "deviceId", deviceId, "flag", flag, "lastRequestPushTimeLong", lastRequestPushTimeLong);
    }

    public void checkNotifications(String ids, String state, CallbackListener listener) {
        post("checkNotifications", listener, "ids", ids, "state", state);
    }

    public void getAuthList(Condition condition, CallbackListener listener) {
        post("getAuthList", listener, "condition", condition);
    }

    public void getAuthValue(Context context, String securityAccount, int templateId, String authAccount, CallbackListener listener) {
        post("getAuthValue", listener, "context", context, "securityAccount", securityAccount, "templateId", templateId, "authAccount", authAccount);
    }

    public void addNewAuth(AuthInfo auth, CallbackListener listener) {
        post("addNewAuth", listener, "auth", auth);
    }

    public void editAuth(AuthInfo auth, CallbackListener listener) {
        post("editAuth", listener, "auth", auth);
    }

    public void removeAuth(String templateId, String userAccount, CallbackListener listener) {
        post("removeAuth", listener, "templateId", templateId, "userAccount", userAccount);
    }

    public void getUserAlarmSettingList(Condition condition, CallbackListener listener) {
        post("getUserAlarmSettingList", listener, "condition", condition);
    }

    public void editUserAlarmSetting(String securityAccount, UserAlarmSettingInfo setting, CallbackListener listener) {
        post("editUserAlarmSetting", listener, "securityAccount", securityAccount, "setting", setting);
    }

    public void removeUserAlarmSetting(String ids, CallbackListener listener) {
        post("removeUserAlarmSetting", listener, "ids", ids);
    }
}
