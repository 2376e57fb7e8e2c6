/*
 * Holds one user account's profile, devices, child accounts and permission templates, built mainly
 * by getIntance from a server JSON string and written back in part by toJsonString. getIntance
 * recurses into the Childs array and the fatherUserInfo object, so one instance can head a tree of
 * UserInfo objects. getAllTrackers walks that tree and drops duplicate serial ids, and several
 * lookup helpers search its result. Hex template strings are decoded on first access into a list
 * and an id-keyed map, each cached in its own field. The icon is kept as PNG bytes and decoded
 * into a Bitmap on each read.
 */
package com.bratara.meisdk.model;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONStringer;

/**
 * A new instance starts with empty trackers, childs, childsPermission, myPoiInfoList and
 * userEventTypeMap. So code that reads those collections works on a bare or partly parsed object,
 * while hexTemplateId and systemTemplateList start as null.
 */
public class UserInfo implements Serializable, MeiDatable {
    /**
     * Matches the JSON key that getIntance reads the display name from.
     */
    public final static String FIELD_USERNAME = "user_name";
    private String iconUrl = "";
    private int userId;
    private String userAccount;
    private String userName;
    private String userCellPhone;
    private String userTelePhone;
    private String userEmail;
    private String userAddress;
    private String userPassword;
    private String userRemark;
    private int userDayCredit;
    /**
     * Only this account's own devices. getAllTrackers copies this list rather than changing it,
     * and setTrackers may replace it with null, which checkHasDevices tests for.
     */
    private List<TrackerInfo> trackers = new ArrayList<>();
    /**
     * Stays null until getSystemTemplateList decodes hexTemplateId successfully, then stays
     * cached. Later calls to setHexTemplateId do not refresh it.
     */
    private List<SystemTemplate> systemTemplateList;
    /**
     * Each element is an uppercase hex string that decodes to one 8-byte template record. It stays
     * null when the JSON held the text "null".
     */
    private String[] hexTemplateId;
    private int pushCount = 0;          //PUSH消息数量
    private UserAlarmSettingInfo contact = new UserAlarmSettingInfo();
    private int mapType = 0;
    /**
     * getAllTrackers takes only this parent's first tracker, and findUserInfoByUserSecurityAccount
     * checks it after this account itself.
     */
    private UserInfo fatherUserInfo;
    private String userLanguage;

    private boolean isRoot = false;
    private List<UserInfo> childs = new ArrayList<>();
    private Map<String, Integer> childsPermission = new HashMap<>();

    private LatLngInfo myLocation = new LatLngInfo();
    /**
     * Keyed by POI id, so setPoiInfoList replaces an entry that has the same id.
     */
    private Map<Integer, PoiInfo> myPoiInfoList = new HashMap<>();

    /**
     * Built separately from systemTemplateList, though both decode the same hexTemplateId data.
     * Once assigned, it is never rebuilt.
     */
    private Map<Integer, SystemTemplate> systemTemplateHashMap = null;

    public UserInfo getFatherUserInfo() {
        return fatherUserInfo;
    }

    public void setFatherUserInfo(UserInfo fatherUserInfo) {
        this.fatherUserInfo = fatherUserInfo;
    }

    private int trackerPerYear;//每年的流量

    private String userSecondAccount;//二级账号
    private String userAccountSec;//二级帐号
    private String userActivated;//用户激活标志位
    private int userCredit;
    private int userPoiLimit = 0;//用户地点个数限制
    private Date userExpiredTime;//用户过期时间
    private double userTrackerLimit;//用户设备剩余量
    private int yearCount;//用户能看到的轨迹的年数
    private int userLevel = 0;	// 用户级别

    private int relationPermission = 0; //看随身关爱人的权限
    private boolean fromThirdLogin = false;

    public int getUserLevel() {
        return userLevel;
    }

    public void setUserLevel(int userLevel) {
        this.userLevel = userLevel;
    }

    public int getPushCount() {
        return pushCount;
    }

    public void setPushCount(int pushCount) {
        this.pushCount = pushCount;
    }

    public int getMapType() {
        return mapType;
    }

    public void setMapType(int mapType) {
        this.mapType = mapType;
    }

    public int getYearCount() {
        return yearCount;
    }

    public void setYearCount(int yearCount) {
        this.yearCount = yearCount;
    }

    /**
     * Decodes the stored bytes on every call, so each call returns a new Bitmap. It returns null
     * when no icon was ever set.
     */
    public Bitmap getIcon() {
        if (icon == null) {
            return null;
        }
        return getBitmap(icon);
    }

    /**
     * The icon must not be null, because getBytes calls compress on it.
     */
    public void setIcon(Bitmap icon) {
        this.icon = getBytes(icon);
    }

    /**
     * BitmapFactory returns null when the bytes are not a decodable image.
     */
    public static Bitmap getBitmap(byte[] img) {
        return BitmapFactory.decodeByteArray(img, 0, img.length);
    }

    /**
     * PNG is lossless, so the quality argument of 0 has no effect on the output.
     */
    public static byte[] getBytes(Bitmap img) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        img.compress(Bitmap.CompressFormat.PNG, 0, baos);
        return baos.toByteArray();
    }

    /**
     * Stored as bytes because Bitmap is Parcelable rather than Serializable, which lets this class
     * keep implementing Serializable.
     */
    private byte[] icon;
    private String userOtherInfo = "";
    private int age = 0;
    private int sex = 0;

    private String contury = "";

    //    用户密码
    private String password = "";

    public String getPassport() {
        return passport;
    }

    public void setPassport(String passport) {
        this.passport = passport;
    }

    private String passport = "";

    public String getContury() {
        return contury;
    }

    public void setContury(String contury) {
        this.contury = contury;
    }

    public String getUserOtherInfo() {
        return userOtherInfo;
    }

    public void setUserOtherInfo(String userOtherInfo) {
        this.userOtherInfo = userOtherInfo;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    private String medicalRecord = "";


    public String getUrgentPhone() {
        return urgentPhone;
    }

    public void setUrgentPhone(String urgentPhone) {
        this.urgentPhone = urgentPhone;
    }

    public String getMedicalRecord() {
        return medicalRecord;
    }
    private String contactUrgentPhone = "";
    private String contactUrgentName = "";
    private String urgentPhone = "";
    public String getContactUrgentName() {
        return contactUrgentName;
    }

    public void setContactUrgentName(String contactUrgentName) {
        this.contactUrgentName = contactUrgentName;
    }

    public String getContactUrgentPhone() {
        return contactUrgentPhone;
    }

    public void setContactUrgentPhone(String contactUrgentPhone) {
        this.contactUrgentPhone = contactUrgentPhone;
    }

    public void setMedicalRecord(String medicalRecord) {
        this.medicalRecord = medicalRecord;
    }

    /**
     * Clears the map first so it reflects only the given list. A null list leaves the map empty,
     * and a repeated event id keeps the last entry.
     */
    public void setUserEventTypeMap(List<EventType> userEventTypeList) {
        this.userEventTypeMap.clear();

        if (userEventTypeList == null)return;
        for (EventType eventTypeInfo : userEventTypeList) {
            userEventTypeMap.put(eventTypeInfo.getEventId(), eventTypeInfo);
        }
    }

    public Map<Integer,EventType> getUserEventTypeMap() {
        return userEventTypeMap;
    }

    private Map<Integer, EventType> userEventTypeMap = new HashMap();

    public UserInfo() {
    }

    /**
     * The telephone field takes the cellphone value, because this constructor has no telephone
     * parameter.
     */
    public UserInfo(String userAccount, String userName, String userCellPhone, String userEmail, String userAddress) {
        this.userAccount = userAccount;
        this.userName = userName;
        this.userCellPhone = userCellPhone;
        this.userTelePhone = userCellPhone;
        this.userEmail = userEmail;
        this.userAddress = userAddress;

    }

    public int getRelationPermission() {
        return relationPermission;
    }

    public void setRelationPermission(int relationPermission) {
        this.relationPermission = relationPermission;
    }

    public UserAlarmSettingInfo getContact() {
        return contact;
    }

    public void setContact(UserAlarmSettingInfo contact) {
        this.contact = contact;
    }

    /**
     * Keeps only the emergency types. The output order follows HashMap iteration, not the order
     * given to setUserEventTypeMap.
     */
    public List<EventType> getEmergencyEventTypeList() {
        Iterator iterator = userEventTypeMap.entrySet().iterator();
        List<EventType> eventTypeInfoList = new ArrayList<>();
        while (iterator.hasNext()) {
            Map.Entry<Integer, EventType> entryItem = (Map.Entry<Integer, EventType>) iterator.next();
            EventType eventTypeInfo = entryItem.getValue();
            if (eventTypeInfo.isEmergency()) {
                eventTypeInfoList.add(eventTypeInfo);
            }
        }
        return eventTypeInfoList;
    }

    /**
     * Keyed by sssid. getAllTrackers has already removed duplicate SnImeiIds, and here a later
     * tracker with an sssid already present is skipped, so the first one wins.
     */
    public HashMap<String, TrackerInfo> getTrackerMap(){
        HashMap<String, TrackerInfo> trackerMap = new HashMap<>();
        List<TrackerInfo> trackers = getAllTrackers();
        for (int i = 0, l = trackers.size(); i < l; i++){
            TrackerInfo trackerInfo = trackers.get(i);
            if (trackerMap.containsKey(trackerInfo.getSssid()))
                continue;
            trackerMap.put(trackerInfo.getSssid(), trackerInfo);
        }
        return trackerMap;
    }

    public boolean isRoot() {
        return isRoot;
    }

    public void setRoot(boolean root) {
        isRoot = root;
    }

    /**
     * Merges into the existing map without clearing it, and a null list throws.
     */
    public void setPoiInfoList(List<PoiInfo> myPoiInfoList) {
        for (PoiInfo poi : myPoiInfoList) {
            this.myPoiInfoList.put(poi.getPoiId(), poi);
        }
    }

    public Map<Integer, PoiInfo> getMyPoiInfoList() {
        return myPoiInfoList;
    }

    /**
     * Copies the scalar profile fields into a new object. Fields such as userId, sex, passport,
     * userLevel, trackers, childs and fatherUserInfo are left at their defaults. The hexTemplateId
     * array reference is shared, not copied.
     */
    public UserInfo getSimpleUerInfo(){
        UserInfo info = new UserInfo(this.userAccount, this.userName, this.userCellPhone, this.userEmail, this.userAddress);
        info.userAccountSec = this.userAccountSec;
        info.userSecondAccount = this.userSecondAccount;
        info.userRemark = this.userRemark;
        info.userCredit = this.userCredit;
        info.userDayCredit = this.userDayCredit;
        info.userExpiredTime = this.userExpiredTime;
        info.contactUrgentName = this.contactUrgentName;
        info.contactUrgentPhone = this.contactUrgentPhone;
        info.contury = this.contury;
        info.age = this.age;
        info.hexTemplateId = this.hexTemplateId;
        info.medicalRecord = this.medicalRecord;
        info.password = this.password;
        info.userPassword = this.userPassword;
        info.userPoiLimit = this.userPoiLimit;
        info.userTrackerLimit = this.userTrackerLimit;
        info.yearCount = this.yearCount;
        // The constructor put the cellphone into telephone, so this step restores the real
        // telephone value.
        info.setUserTelePhone(userTelePhone);
        return info;
    }

    public Map<String, Integer> getChildsPermission() {
        return childsPermission;
    }

    public void setChildsPermission(Map<String, Integer> childsPermission) {
        this.childsPermission = childsPermission;
    }

    public List<UserInfo> getChilds() {
        return childs;
    }

    public void setChilds(List<UserInfo> childs) {
        this.childs = childs;
    }

    public void setHexTemplateId(String[] hexTemplateId) {
        this.hexTemplateId = hexTemplateId;
    }

    public String[] getHexTemplateId() {
        return hexTemplateId;
    }


    public int getUserDayCredit() {
        return userDayCredit;
    }

    public void setUserDayCredit(int userDayCredit) {
        this.userDayCredit = userDayCredit;
    }

    public String getUserRemark() {
        return userRemark;
    }


    public String getUserCellPhone() {
        return userCellPhone;
    }

    public String getUserTelePhone() {
        return userTelePhone;
    }

    public void setUserRemark(String userRemark) {
        this.userRemark = userRemark;
    }

    public void setUserTelePhone(String userTelePhone){
        this.userTelePhone = userTelePhone;
    }

    public void setUserCellPhone(String userCellPhone) {
        this.userCellPhone = userCellPhone;
    }

    public String getUserAccountSec() {
        return userAccountSec;
    }

    public void setUserAccountSec(String userAccountSec) {
        this.userAccountSec = userAccountSec;
    }

    public int getUserPoiLimit() {
        return userPoiLimit;
    }

    public void setUserPoiLimit(int userPoiLimit) {
        this.userPoiLimit = userPoiLimit;
    }

    public List<TrackerInfo> getTrackers() {
        return trackers;
    }

    public void setTrackers(List<TrackerInfo> trackers) {
        this.trackers = trackers;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getUserAccount() {
        return userAccount;
    }

    public void setUserAccount(String userAccount) {
        this.userAccount = userAccount;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserActivated(String userActivated) {
        this.userActivated = userActivated;
    }

    public String getUserActivated() {
        return userActivated;
    }

    public int getUserCredit() {
        return userCredit;
    }

    public void setUserCredit(int userCredit) {
        this.userCredit = userCredit;
    }

    public void setUserAddress(String userAddress) {
        this.userAddress = userAddress;
    }

    public String getUserAddress() {
        return userAddress;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setUserEmail(String userEmail) {
        this.userEmail = userEmail;
    }

    public String getUserEmail() {
        return userEmail;
    }

    public void setUserLanguage(String userLanguage) {
        this.userLanguage = userLanguage;
    }

    public String getUserLanguage() {
        return userLanguage;
    }

    public void setUserPassword(String userPassword) {
        this.userPassword = userPassword;
    }

    public String getUserPassword() {
        return userPassword;
    }

    public Date getUserExpiredTime() {
        return userExpiredTime;
    }

    public void setUserExpiredTime(Date userExpiredTime) {
        this.userExpiredTime = userExpiredTime;
    }

    public double getUserTrackerLimit() {
        return userTrackerLimit;
    }

    public void setUserTrackerLimit(double userTrackerLimit) {
        this.userTrackerLimit = userTrackerLimit;
    }

    public String getUserSecondAccount() {
        return userSecondAccount;
    }

    public void setUserSecondAccount(String userSecondAccount) {
        this.userSecondAccount = userSecondAccount;
    }

    public LatLngInfo getMyLocation(){
        return myLocation;
    }

    public void setMyLocation(LatLngInfo latLng){
        this.myLocation=latLng;
    }

    public int getTrackerPerYear(){
        return trackerPerYear;
    }

    public void setTrackerPerYear(int trackerPerYear){
        this.trackerPerYear=trackerPerYear;
    }

    /**
     * 检查，当前用户有没有绑定多个设备
     */
    public boolean checkHasMutilDevices(){
        // Counts only this account's own trackers, not those from children or the father.
        if(trackers!=null && trackers.size()>1){
            return true;
        }
        return false;
    }

    /**
     * Only null gives false. An empty list still returns true.
     */
    public boolean checkHasDevices(){
        if(trackers!=null){
            return true;
        }
        return false;
    }

    /**
     * 检查当前用户，有没有绑定唯一的一个设备
     */
    public boolean checkHasSingleDevice(){
        // The checkHasDevices call guards against null before size() is read.
        if(checkHasDevices() && trackers.size()==1){
            return true;
        }
        return false;
    }

    /**
     * Searches only the own trackers list, matching by SnImeiId. It returns the first matching
     * position, or -100 when nothing matches. A null imei throws.
     */
    public int getDeviceInfoIndexByImei(String imei){
        int index=-100;
        for(int i=0;i<trackers.size();i++){
            TrackerInfo trackerInfo=trackers.get(i);
            if(imei.equals(trackerInfo.getSnImeiId())){
                return i;
            }
        }
        return index;
    }

    //    获取单个的定位信息
    public TrackerInfo getDeviceInfoByImei(String imei){
        // Despite the parameter name, this matches on sssid across the whole tracker tree. A null
        // imei returns null instead of throwing.
        if(imei==null){
            return null;
        }
        List<TrackerInfo> trackers=this.getAllTrackers();
        for(TrackerInfo tracker:trackers){
            if(imei.equals(tracker.getSssid())){
                return tracker;
            }
        }

        return null;
    }

    //    获取单个的定位信息
    public TrackerInfo getDeviceInfoBySnImei(String imei){
        // Matches SnImeiId across the whole tracker tree, and has no null guard, unlike
        // getDeviceInfoByImei.
        List<TrackerInfo> trackers=this.getAllTrackers();
        for(TrackerInfo tracker:trackers){
            if(imei.equals(tracker.getSnImeiId())){
                return tracker;
            }
        }

        return null;
    }

    /**
     * Removes only the first match from the own list. The break right after remove stops the
     * for-each iterator before its next step, which would otherwise throw
     * ConcurrentModificationException.
     */
    public void removeDeviceByImei(String imei) {
        if (trackers != null) {
            for (TrackerInfo trackerInfo : trackers) {
                if (trackerInfo.getSnImeiId().equals(imei)) {
                    trackers.remove(trackerInfo);
                    break;
                }
            }
        }
    }

    /**
     *  获取所有的跟踪器信息，包含子用户的所有
     */
    public List<TrackerInfo> getAllTrackers(){
        // Works on a copy so the own trackers list is left untouched. The father contributes only
        // getFirstTrackerInfo, not its own getAllTrackers, so recursion runs only downward through
        // children.
        List<TrackerInfo> all=new ArrayList<TrackerInfo>(trackers);
        if (fatherUserInfo != null && fatherUserInfo.getFirstTrackerInfo() != null){
            all.add(fatherUserInfo.getFirstTrackerInfo());
        }

        // Keeps the first tracker seen for each SnImeiId. For example, own [A,B], father's first A
        // and child [C] give [A,B,A,C], which reduces to A, B and C. Order then follows HashMap
        // values, not this list.
        Map<String, TrackerInfo> trackerMap = new HashMap<>();
        if(childs!=null){
            for(UserInfo child:childs){
                all.addAll(child.getAllTrackers());
            }
            for (TrackerInfo trackerInfo : all) {
                if (!trackerMap.containsKey(trackerInfo.getSnImeiId())) {
                    trackerMap.put(trackerInfo.getSnImeiId(), trackerInfo);
                }
            }
        } else {
            for (TrackerInfo trackerInfo : all) {
                if (!trackerMap.containsKey(trackerInfo.getSnImeiId())) {
                    trackerMap.put(trackerInfo.getSnImeiId(), trackerInfo);
                }
            }
        }
        return new ArrayList<>(trackerMap.values());
    }

    /**
     *  返回所有设备的名字和imei
     */
    public List<TextValueObject> getAllTrackersItems(){
        // Pairs each tracker's name with its sssid, in getAllTrackers order.
        List<TrackerInfo> all=this.getAllTrackers();
        List<TextValueObject> result=new ArrayList<TextValueObject>();
        for(TrackerInfo info:all){
            result.add(new TextValueObject(info.getTrackerName(),info.getSssid()));
        }
        return result;
    }

    /**
     *  返回所有用户（含自身）的名字和帐号
     */
    public List<TextValueObject> getAllUsersItems(){
        // Direct children come first and this account last. Grandchildren are not included.
        List<UserInfo> all= new ArrayList<>();
        all.addAll(getChilds());
        all.add(this);
        List<TextValueObject> result= new ArrayList<>();
        for(UserInfo info:all){
            result.add(new TextValueObject(info.getUserName(), info.getUserAccount()));
        }
        return result;
    }

    /**
     * 获取所有用户（含自身）的名字和二级帐号作为下拉框选项
     *
     * @return 下拉框选项
     */
    public List<TextValueObject> getAllUsersItemsSecurity(){
        // Same as getAllUsersItems, but uses the secondary account as the value.
        List<UserInfo> all=new ArrayList<>(this.getChilds());
        all.add(this);
        List<TextValueObject> result=new ArrayList<TextValueObject>();
        for(UserInfo info:all){
            result.add(new TextValueObject(info.getUserName(), info.getUserAccountSec()));
        }
        return result;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    /**
     * 根据模板的数据生成模板数据数组
     *
     * @return SystemTemplate数组
     */
    public List<SystemTemplate> getSystemTemplateList() {
        // If decoding throws, for example because hexTemplateId is null, the error is printed and
        // the field stays null. The next call then retries, and this call returns null.
        if (systemTemplateList == null) {
            try {
                systemTemplateList = getSystemTemplateByHexData(hexTemplateId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return systemTemplateList;
    }

   /**
    * Reads only the own list. It throws if trackers was set to null.
    */
   public TrackerInfo getFirstTrackerInfo() {
       if (trackers.size() > 0) {
           return trackers.get(0);
       } else {
           return null;
       }
   }

    public Map<Integer, SystemTemplate> getSystemTemplateHashMap() {
        // The map is assigned before decoding. If decoding fails, it stays empty and is never
        // retried, unlike getSystemTemplateList. A repeated template id keeps the last record.
        if (systemTemplateHashMap == null) {
            systemTemplateHashMap = new HashMap<>();
            try {
                List<SystemTemplate> systemTemplateList = getSystemTemplateByHexData(hexTemplateId);
                for (int i = 0; i < systemTemplateList.size(); i++) {
                    SystemTemplate systemTemplate = systemTemplateList.get(i);
                    systemTemplateHashMap.put(systemTemplate.getTemplateId(), systemTemplate);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return systemTemplateHashMap;
    }
    /**
     * 根据模板的数据生成模板数据数组
     *
     * @param hexData 模板数据
     * @return SystemTemplate数组
     */
    private List<SystemTemplate> getSystemTemplateByHexData(String[] hexData) throws Exception {
        // Each string becomes bytes read big-endian as a 4-byte id, 1-byte flag, 2-byte value and
        // 1-byte credit cost, 8 bytes in all. For example, "0000000701000A05" gives id 7, flag 1,
        // value 10 and cost 5. Short input throws EOFException and aborts the whole list, while
        // extra bytes are ignored.
        List<SystemTemplate> systemTemplateList = new ArrayList<>();
        for (String data : hexData) {
            byte[] templateData = hexStringToByte(data);
            ByteArrayInputStream bi = new ByteArrayInputStream(templateData);
            final DataInputStream di = new DataInputStream(bi);
            int id = di.readInt();
            byte flag = di.readByte();
            short value = di.readShort();
            byte creditCost = di.readByte();
            SystemTemplate systemTemplate = new SystemTemplate(id, false, flag, value, creditCost);
            systemTemplateList.add(systemTemplate);
        }
        return systemTemplateList;
    }

    /**
     * Returns the digit's position in uppercase hex. Any other character, including lowercase a to
     * f, gives -1, so inputs must be uppercase.
     */
    private byte toByte(char c) {
        byte b = (byte) "0123456789ABCDEF".indexOf(c);
        return b;
    }

    private byte[] hexStringToByte(final String hex) {
        // Integer division drops an odd trailing character.
        final int len = (hex.length() / 2);
        final byte[] result = new byte[len];
        final char[] chars = hex.toCharArray();
        for (int i = 0; i < len; i++) {
            final int pos = i * 2;
            // The first character becomes the high nibble. For example, "7F" gives 7<<4 = 112, OR
            // 15 = 127.
            result[i] = (byte) (toByte(chars[pos]) << 4 | toByte(chars[pos + 1]));
        }
        return result;
    }

    /**
     * Checks this account first, then the father, then direct children only, by secondary account.
     * It returns null when none match. The account must be non-null.
     */
    public UserInfo findUserInfoByUserSecurityAccount(String account) {
        if (account.equals(userAccountSec)) {
            return this;
        } else if (fatherUserInfo != null && fatherUserInfo.getUserAccountSec().equals(account)) {
            return fatherUserInfo;
        }
        List<UserInfo> users = this.getChilds();
        for (UserInfo user : users) {
            if (account.equals(user.getUserAccountSec())) {
                return user;
            }
        }
        return null;
    }

    /**
     * A user has no head expression, so this method always returns null.
     */
    @Override
    public String getHeadExpression() {
        return null;
    }

    /**
     * Always returns 2, whatever the account's fields hold.
     */
    public int getPermission() {
        return 2;
    }

    /**
     * Removes by equals from the own list only. It reports whether anything was removed.
     */
    public boolean removeTracker(TrackerInfo info) {
        List<TrackerInfo> trackers = getTrackers();
        return trackers.remove(info);
    }

    /**
     * Matches direct children by secondary account and removes the first hit. The break ends the
     * loop before the iterator advances over the changed list.
     */
    public void removeChild(String account) {
        List<UserInfo> users = getChilds();
        for (UserInfo userInfo : users) {
            if (userInfo.getUserAccountSec().equals(account)) {
                users.remove(userInfo);
                break;
            }
        }
    }

    /**
     * Joins the sssids of getAllTrackers with commas. For example, "a" and "b" give "a,b", and no
     * trackers give an empty string. Order follows getAllTrackers.
     */
    public String getTrackerImeis() {
        String imeis = "";
        List<TrackerInfo> trackerInfoList = getAllTrackers();
        for (int i = 0; i < trackerInfoList.size(); i++) {
            if (imeis.equals("")) {
                imeis = trackerInfoList.get(i).getSssid();
            } else {
                imeis = imeis + "," + trackerInfoList.get(i).getSssid();
            }
        }
        return imeis;
    }

    public boolean isUseYearCount() {
        // Template 90129 is looked up in the decoded map. When it is absent this returns true, and
        // when present it returns true only for value 0. For example, a value of 3 gives false.
        SystemTemplate yearCount = getSystemTemplateHashMap().get(90129);
        if (yearCount == null)
            return true;
        return yearCount.getValue() == 0;
    }

    public String toJsonString() {
        // Writes a subset of fields under camelCase keys, which differ from the snake_case keys
        // getIntance reads. Any failure returns an empty string.
        JSONStringer jsonStringer = new JSONStringer();
        String result = "";
        try {
            jsonStringer.object();
            jsonStringer.key("userAccount");
            jsonStringer.value(userAccount);
            jsonStringer.key("userPassword");
            jsonStringer.value(userPassword);
            jsonStringer.key("userName");
            jsonStringer.value(userName);
            jsonStringer.key("userDayCredit");
            jsonStringer.value(userDayCredit);
            jsonStringer.key("userCellPhone");
            jsonStringer.value(userCellPhone);
            jsonStringer.key("userTelePhone");
            jsonStringer.value(userTelePhone);
            jsonStringer.key("userEmail");
            jsonStringer.value(userEmail);
            jsonStringer.key("userAddress");
            jsonStringer.value(userAddress);
            jsonStringer.key("userTrackerLimit");
            jsonStringer.value(userTrackerLimit);
            jsonStringer.key("trackerPerYear");
            jsonStringer.value(trackerPerYear);
            jsonStringer.key("yearCount");
            jsonStringer.value(yearCount);
            jsonStringer.key("userRemark");
            jsonStringer.value(userRemark);
            jsonStringer.endObject();
            result =  jsonStringer.toString();
        } catch (Exception ignore) {
        }
        return result;
    }

    public TrackerInfo getDeviceInfoBySecurityImei(String imei){
        // Same matching as getDeviceInfoBySnImei: SnImeiId across the whole tracker tree, with no
        // null guard.
        List<TrackerInfo> trackers=this.getAllTrackers();
        for(TrackerInfo tracker:trackers){
            if(imei.equals(tracker.getSnImeiId())){
                return tracker;
            }
        }
        return null;
    }

    /**
     * Copies nine profile fields from the given user into this one. Trackers, children and
     * templates are left as they are. The argument must be non-null.
     */
    public void cloneSimple(UserInfo userInfo) {
        this.setUserRemark(userInfo.getUserRemark());
        this.setUserDayCredit(userInfo.getUserDayCredit());
        this.setUserName(userInfo.getUserName());
        this.setUserEmail(userInfo.getUserEmail());
        this.setUserAddress(userInfo.getUserAddress());
        this.setUserTrackerLimit(userInfo.getUserTrackerLimit());
        this.setUserExpiredTime(userInfo.getUserExpiredTime());
        this.setUserTelePhone(userInfo.getUserTelePhone());
        this.setUserCellPhone(userInfo.getUserCellPhone());
    }

    public static UserInfo getIntance(String jsonString){
        // Required keys are read with getString or getInt, which throw when a key is missing. The
        // catch below swallows that, so the caller gets an object filled only up to the failing
        // key.
        UserInfo info= new UserInfo();

        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            if(jsonObject.has("relation_permission")){
                info.setRelationPermission(jsonObject.getInt("relation_permission"));
            }
            info.setUserAccount(jsonObject.getString("user_account"));
            info.setMapType(jsonObject.has("map_type") ? jsonObject.getInt("map_type") : 0);
            info.setUserName(jsonObject.getString("user_name"));
            info.setUserCellPhone(jsonObject.getString("user_cellphone"));
            info.setUserTelePhone(jsonObject.getString("user_telephone"));
            info.setUserEmail(jsonObject.getString("user_email"));
            info.setUserAccountSec(jsonObject.getString("user_account_sec"));
            info.setUserAddress(jsonObject.getString("user_address"));
            info.setUserPassword(jsonObject.getString("user_password"));

            info.setUserDayCredit(jsonObject.getInt("user_day_credit"));
            // The long is read as epoch milliseconds.
            info.setUserExpiredTime(new Date(jsonObject.getLong("user_expired_time_long")));
            info.setUserTrackerLimit(jsonObject.getDouble("user_tracker_limit"));
            info.setUserSecondAccount(jsonObject.getString("user_second_account"));
            info.setUserRemark(jsonObject.getString("user_remark"));
            info.setContact(UserAlarmSettingInfo.getIntance(jsonObject.getString("contact")));
            if(jsonObject.has("user_level")){
                info.setUserLevel(jsonObject.getInt("user_level"));
            }
            // A JSON null reads back through getString as the text "null". hexTemplateId then
            // stays null, and the template getters fall back as their own handling allows.
            String hexTemplateId = jsonObject.getString("HexTemplateId");
            if (!hexTemplateId.equals("null")) {
                JSONArray templateIds = new JSONArray(hexTemplateId);
                String[] templateIdArray = new String[templateIds.length()];
                for (int i = 0; i < templateIds.length(); i++) {
                    templateIdArray[i] = templateIds.get(i).toString();
                }
                info.setHexTemplateId(templateIdArray);
            }

            // Each child is parsed by a recursive getIntance call with its own try/catch. A
            // malformed child therefore becomes a partly filled UserInfo instead of aborting the
            // parent.
            JSONArray jsonChilds= new JSONArray(jsonObject.getString("Childs"));
            List<UserInfo> childs= new ArrayList<UserInfo>();
            for(int i=0;i<jsonChilds.length();i++){
                Object obj=jsonChilds.get(i);
                childs.add(getIntance(obj.toString()));
            }
            info.setChilds(childs);


            JSONArray jsonTrackers= new JSONArray(jsonObject.getString("Trackers"));
            List<TrackerInfo> trackers= new ArrayList<TrackerInfo>();
            for(int i=0;i<jsonTrackers.length();i++){
                Object obj=jsonTrackers.get(i);
                trackers.add(TrackerInfo.getIntance(obj.toString()));
            }
            info.setTrackers(trackers);
            if (jsonObject.has("user_other_info")) {
                String otherInfo = jsonObject.getString("user_other_info");
                info.setUserOtherInfo(otherInfo);
                if (!otherInfo.isEmpty()) {
                    // The text is pipe-separated as
                    // age|sex|contury|passport|contactUrgentName|contactUrgentPhone|medicalRecord,
                    // for example "30|1|c|p|n|t|m", so at least seven fields are needed. The -1
                    // limit keeps trailing empty fields, so an empty medical record still counts.
                    // Age is set before index 6 is read, so with fewer fields it may be the only
                    // field filled.
                    String[] otherInfoArray = otherInfo.split("\\|", -1);
                    if (otherInfoArray.length > 0) {
                        info.setAge(Integer.valueOf(otherInfoArray[0]));
                        info.setMedicalRecord(String.valueOf(otherInfoArray[6]));
                        info.setContactUrgentName(String.valueOf(otherInfoArray[4]));
                        info.setContactUrgentPhone(String.valueOf(otherInfoArray[5]));
                        info.setSex(Integer.valueOf(otherInfoArray[1]));
                        info.setContury(String.valueOf(otherInfoArray[2]));
                        info.setPassport(String.valueOf(otherInfoArray[3]));
                    }
                }
            }
            // An empty or "null" value clears the father. Anything else is parsed recursively as a
            // full UserInfo.
            if (jsonObject.has("fatherUserInfo")) {
                String fatherUserInfo = jsonObject.getString("fatherUserInfo");
                if (fatherUserInfo.isEmpty() || fatherUserInfo.equals("null")) {
                    info.setFatherUserInfo(null);
                } else {
                    info.setFatherUserInfo(getIntance(jsonObject.getString("fatherUserInfo")));
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return info;
    }

    public boolean isFromThirdLogin() {
        return fromThirdLogin;
    }

    public void setFromThirdLogin(boolean fromThirdLogin) {
        this.fromThirdLogin = fromThirdLogin;
    }
}
