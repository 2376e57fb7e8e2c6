/*
 * Shared contract for management detail screens: intent extra keys and control-type codes
 * selecting show, edit, add or map mode, plus an OK hook.
 */
package com.bratara.ms03_sdk.ui.activity.manage;

/**
 * 管理页面的公共控制器接口
 */
public interface IManageControl {
    String FLAG_CONTROL_TYPE = "controlType";
    String FLAG_SENSOR_DEFINEINFO = "defineSensor";
    String FLAG_ALARM_DEFINEINFO = "defineAlarm";
    String FLAG_STATUS_DEFINEINFO = "defineStatus";

    int CONTROL_TYPE_SHOW = 910;
    int CONTROL_TYPE_EDIT = 911;
    int CONTROL_TYPE_ADD = 912;
    int CONTROL_TYPE_SHOWONMAP = 913;

    void doClickOk();

}
