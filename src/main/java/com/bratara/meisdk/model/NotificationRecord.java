/*
 * Stores one notification (title, text, IMEI, account, times, type and success/failure flags) and
 * converts to and from JSON. getIntance fills a record from one JSON object, and getIntanceList
 * applies getIntance to each element of a JSON array. getAlarmInfo re-parses the stored title and
 * text into an AlarmInfo, so title and text must follow the comma- and space-separated layouts it
 * expects. Neither JSON method reads sentTime, address or showSound, so those keep their defaults
 * unless a setter is called.
 */
package com.bratara.meisdk.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 通知记录
 */

@SuppressWarnings("all")
public class NotificationRecord implements Serializable {
    /**
     * Defaults to true, so a record plays sound unless setShowSound(false) is called.
     */
    private boolean showSound = true;
    private String title;
    private Date gpsTime;
    private Date recordTime;
    private String text;
    private String address;
    private String notificationAddress;
    private String imei;
    private Date sentTime;
    /**
     * userAccount and extendData start as "" rather than null, so a record whose JSON parse stops
     * early still returns non-null values for them.
     */
    private String userAccount = "";
    private int notificationRecordId;
    private int notificationType;
    private boolean success;
    private boolean failed;
    private String extendData = "";
    
    /**
     * 获取扩展数据信息
     *
     * @return 扩展数据信息
     */
    public String getExtendData()
    {
    	return extendData;
    }
    
    /**
     * 设置扩展数据信息
     *
     * @param extendData 扩展数据信息
     */
    public void setExtendData(String extendData)
    {
    	this.extendData = extendData;
    }
    
    /**
     * 获取用户帐号
     *
     * @return 用户帐号
     */
    public String getUserAccount() {
		return userAccount;
	}

    /**
     * 设置用户帐号
     *
     * @param userAccount 用户帐号
     */
	public void setUserAccount(String userAccount) {
		this.userAccount = userAccount;
	}


    /**
     * 获取gps时间
     *
     * @return
     */
    public Date getGpsTime() {
        return gpsTime;
    }

    /**
     * 设置gps时间
     *
     * @param gpsTime
     */
    public void setGpsTime(Date gpsTime) {
        this.gpsTime = gpsTime;
    }


    /**
     * 获取记录时间
     *
     * @return 记录时间
     */
    public Date getRecordTime() {
        return recordTime;
    }

    /**
     * 设置记录时间
     *
     * @param recordTime 记录时间
     */
    public void setRecordTime(Date recordTime) {
        this.recordTime = recordTime;
    }


    /**
     * 获取IMEI标识
     *
     * @return IMEI标识
     */
    public String getImei() {
        return imei;
    }

    /**
     * 设置IMEI标识
     *
     * @param imei 新的IMEI标识
     */
    public void setImei(String imei) {
        this.imei = imei;
    }


    /**
     * 获取是否显示声音
     *
     * @return 显示声音
     */
    public boolean isShowSound() {
        return showSound;
    }

    /**
     * 设置显示声音标志
     *
     * @param showSound 显示声音标志
     */
    public void setShowSound(boolean showSound) {
        this.showSound = showSound;
    }


    /**
     * 获取报警信息地址
     *
     * @return 报警信息地址
     */
    public String getAddress() {
        return address;
    }

    /**
     * 设置报警信息地址
     *
     * @param address
     */
    public void setAddress(String address) {
        this.address = address;
    }


    /**
     * 获取报警信息文本
     *
     * @return 报警信息映射到 AlarmInfo.getAlarminfo()
     */
    public String getText() {
        return text;
    }


    /**
     * 获取报警信息发送时间
     *
     * @return 发送时间
     */
    public Date getSentTime() {
        return sentTime;
    }

    /**
     * 获取报警信息的ID
     *
     * @return 报警信息ID
     */
    public int getNotificationRecordId() {
        return notificationRecordId;
    }


    /**
     * 获取报警信息类型
     *
     * @return 报警信息类型
     */
    public int getNotificationType() {
        return notificationType;
    }


    public String getNotificationAddress() {
        return notificationAddress;
    }

    /**
     * 获取标题信息，这个字段包含所有的报警信息的除了文本信息的其它所有信息
     *
     * @return 标题信息
     */
    public String getTitle() {
        return title;
    }

    /**
     * 返回一个值判断是否失败
     *
     * @return 如果失败返回true
     */
    public boolean isFailed() {
        return failed;
    }

    /**
     * 返回一个值判断是否成功
     *
     * @return 如果成功返回true
     */
    public boolean isSuccess() {
        return success;
    }

    /**
     * 设置失败标志
     *
     * @param failed true表示失败，false表示没有失败
     */
    public void setFailed(boolean failed) {
        this.failed = failed;
    }

    /**
     * 设置通知地址
     *
     * @param notificationAddress 通知地址
     */
    public void setNotificationAddress(String notificationAddress) {
        this.notificationAddress = notificationAddress;
    }

    /**
     * 设置通知记录ID
     *
     * @param notificationRecordId 通知记录ID
     */
    public void setNotificationRecordId(int notificationRecordId) {
        this.notificationRecordId = notificationRecordId;
    }

    /**
     * 设置通知类型
     *
     * @param notificationType 通知类型
     */
    public void setNotificationType(int notificationType) {
        this.notificationType = notificationType;
    }

    /**
     * 设置发送时间
     *
     * @param sentTime 新的发送时间
     */
    public void setSentTime(Date sentTime) {
        this.sentTime = sentTime;
    }

    /**
     * 设置成功标志
     *
     * @param success ture表示成功，false表示没有成功
     */
    public void setSuccess(boolean success) {
        this.success = success;
    }

    /**
     * 设置文本信息
     *
     * @param text 新的文本信息
     */
    public void setText(String text) {
        this.text = text;
    }

    /**
     * 设置标题信息
     *
     * @param title 新的标题信息
     */
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * 获取报警信息
     *
     * @return 报警信息
     */
    public AlarmInfo getAlarmInfo() {
        AlarmInfo alarmInfo = new AlarmInfo();
        // Calls equals on the title, so a null title throws NullPointerException; an empty title
        // skips all title fields and leaves the AlarmInfo at its defaults.
        if (!getTitle().equals("")) {

            // The title holds comma-separated fields: tracker name, alarm type, GPS time in
            // milliseconds, speed, latitude, longitude, an optional GPS-valid flag and an optional
            // station id. For "T1,3,1000,40.5,22.5,113.9,1,ab" this gives tracker T1, type 3,
            // speed 40.5, latitude 22.5, longitude 113.9, valid true and station "ab". Fewer than
            // six fields throws ArrayIndexOutOfBoundsException, and a non-numeric value throws
            // NumberFormatException.
            String[] imeis = getTitle().split(",");
            alarmInfo.setTrackerName(imeis[0]);
            alarmInfo.setAlarmType(Integer.valueOf(imeis[1]));
            alarmInfo.setGpsTime(new Date(Long.valueOf(imeis[2])));

            // Speed is the fourth field (index 3), even though it is set after latitude and
            // longitude.
            alarmInfo.setLatitude(Double.valueOf(imeis[4]));
            alarmInfo.setLongitude(Double.valueOf(imeis[5]));
            alarmInfo.setSpeed(Double.valueOf(imeis[3]));
            // The value set here is always overwritten by the branch below: only a seventh field
            // equal to "1" gives true, and any other value or a missing field gives false.
            alarmInfo.setGpsValid(true);
            if(imeis.length >= 7){
                alarmInfo.setGpsValid(imeis[6].equals("1") ? true:false);
            }else {
                alarmInfo.setGpsValid(false);
            }
           if(imeis.length >= 8){
               alarmInfo.setGsmStationId(imeis[7]);
            }else {
               // Without an eighth field, the station id becomes the string "0".
               alarmInfo.setGsmStationId("0");
            }
            // split takes a regular expression, so the pipe is escaped. The third pipe-separated
            // segment of the text becomes the extended alarm info; for example, "a|b|c" gives "c".
            String[] values = text.split("\\|");
            if(values.length >= 3){
                alarmInfo.setExtendAlarmInfo(values[2]);// 添加扩展数据
            }
            alarmInfo.setImei(getImei());
            // The auto id is taken from the notification record id.
            alarmInfo.setAlarmInfoAutoId(getNotificationRecordId());
        }
        // Runs even when the title is empty. The text is split on single spaces, and only the
        // fourth token becomes the alarm info: "x y z msg" gives "msg", and any later tokens are
        // dropped. A null text throws NullPointerException.
        if (!getText().equals("")) {
            String[] imeis = getText().split(" ");
            if (imeis.length > 3) {
                alarmInfo.setAlarminfo(imeis[3]);
            }
        }
        return alarmInfo;
    }

    /**
     * json转NotificationRecord，解析出错时返回已解析的部分
     *
     * @param json
     * @return NotificationRecord
     */
    public static NotificationRecord getIntance(String json) {
        // The literal "null" or an empty string yields null; a null argument throws
        // NullPointerException.
        if (json.equals("null") || json.isEmpty())
            return null;
        NotificationRecord record = new NotificationRecord();
        // Fields are read in the order listed, and any exception is swallowed. The first missing
        // or mistyped key stops parsing, and every later field keeps its default. For example, a
        // missing "_gps_time_long" still leaves IMEI, text and title set.
        try {
            JSONObject jsonObject = new JSONObject(json);
            record.setImei(jsonObject.getString("_imei"));
            record.setText(jsonObject.getString("_text"));
            record.setTitle(jsonObject.getString("_title"));
            // Both times arrive as millisecond counts in long fields and are wrapped in Date.
            record.setGpsTime(new Date(jsonObject.getLong("_gps_time_long")));
            record.setRecordTime(new Date(jsonObject.getLong("_record_time_long")));
            record.setNotificationAddress(jsonObject.getString("_notification_address"));
            record.setNotificationType(jsonObject.getInt("_notification_type"));
            record.setSuccess(jsonObject.getBoolean("_success"));
            record.setFailed(jsonObject.getBoolean("_failed"));
            record.setUserAccount(jsonObject.getString("_user_account"));
            record.setNotificationRecordId(jsonObject.getInt("_notification_record_id"));
            record.setExtendData(jsonObject.getString("_extend_data"));
        } catch (Exception e) {
        }
        return record;
    }

    /**
     * json转NotificationRecord列表
     *
     * @param json
     * @return NotificationRecord列表
     */
    public static List<NotificationRecord> getIntanceList(String json) {
        List<NotificationRecord> notificationRecords = new ArrayList<>();
        try {
            // Each element is read with getString and passed to getIntance, which can return null;
            // such nulls are added to the list as they are. A parse error stops the loop and
            // prints the stack trace, and the records added so far are returned.
            JSONArray jsonArray = new JSONArray(json);
            for (int i = 0; i < jsonArray.length(); i++) {
                notificationRecords.add(NotificationRecord.getIntance(jsonArray.getString(i)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return notificationRecords;
    }

}
