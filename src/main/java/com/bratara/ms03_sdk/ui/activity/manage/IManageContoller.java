/*
 * Shared contract for management list screens: view-mode and request-code constants, plus hooks
 * for item clicks, key search, mode changes and the add-page class.
 */
package com.bratara.ms03_sdk.ui.activity.manage;

/**
 * 管理页面的公共View控制器接口
 */
public interface IManageContoller<T> {
    int VIEWMODE_DEFAULT = 0;
    int VIEWMODE_EDIT = 1;
    int VIEWMODE_SEARCH = 2;
    int VIEWMODE_SHOW = 3;

    int REQUEST_CODE_ADD = 555001;
    int REQUEST_CODE_EDIT = 555002;
    int REQUEST_CODE_UPDATE = 555003;

    void changeViewMode(int viewMode);
    void doClickItem(T t);
    void doSearchByKey();
    Class getAddPage();
}
