/*
 * Carries a per-tracker maintenance plan: time and mileage intervals, the mileage and date of the
 * last service, and the current mileage. It is read from JSON by getInstance and getInstanceList
 * and written back by toJsonString. The two directions are not symmetric. On write, the imei goes
 * under "imeis", four mileage-related values are multiplied by 1000, and only seven keys are
 * written. On read, values are taken as they come, and remark, remain, needalarm and
 * platformMaintenanceId are never filled.
 */
package com.bratara.meisdk.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONStringer;

public class MaintenanceForAllInfo implements Serializable {
	private String imei;
	private int timeInterval;
	private Date lastMaintenanceDate;
	private int lastMaintenanceJourney;
	private int firstTimeInterval;
	private int journeyInterval;
	private int firstJourneyInterval;
	private String remark;
	private boolean remain;
	private boolean needalarm;
	private int platformMaintenanceId;
	private int journey;
	private int maintenacetype;
	private String trackerName;

	/**
	 * Any failure, for example a null lastMaintenanceDate, is swallowed and "" is returned, since
	 * json is assigned only after the object closes.
	 */
	public String toJsonString() {
		JSONStringer jsonStringer = new JSONStringer();
		String json = "";
		try {
			jsonStringer.object();

			jsonStringer.key("imeis");
			jsonStringer.value(imei);

			jsonStringer.key("time_interval");
			// timeInterval is written as is, unlike the four values below it.
			jsonStringer.value(timeInterval);

			jsonStringer.key("last_maintenance_journey");
			// The multiplication is done in int, e.g. 12 becomes 12000. A value above 2147483
			// wraps around before it is written.
			jsonStringer.value(lastMaintenanceJourney * 1000);

			jsonStringer.key("first_time_interval");
			jsonStringer.value(firstTimeInterval * 1000);

			jsonStringer.key("journey_interval");
			jsonStringer.value(journeyInterval * 1000);

			jsonStringer.key("first_journey_interval");
			jsonStringer.value(firstJourneyInterval * 1000);

			jsonStringer.key("last_maintenance_date_long");
			jsonStringer.value(lastMaintenanceDate.getTime());

			jsonStringer.endObject();

			json = jsonStringer.toString();
		} catch (Exception e) {

		}
		return json;
	}

	/**
	 * Delegates to Object.toString, giving the class name and hash code rather than any field
	 * values.
	 */
	@Override
	public String toString() {
		return super.toString();
	}

	public int getJourney() {
		return journey;
	}

	public boolean isNeedalarm() {
		return needalarm;
	}

	public boolean isRemain() {
		return remain;
	}

	public int getFirstJourneyInterval() {
		return firstJourneyInterval;
	}

	public Date getLastMaintenanceDate() {
		return lastMaintenanceDate;
	}

	public int getFirstTimeInterval() {
		return firstTimeInterval;
	}

	public int getJourneyInterval() {
		return journeyInterval;
	}

	public int getLastMaintenanceJourney() {
		return lastMaintenanceJourney;
	}

	public int getPlatformMaintenanceId() {
		return platformMaintenanceId;
	}

	public int getTimeInterval() {
		return timeInterval;
	}

	public String getImei() {
		return imei;
	}

	public String getRemark() {
		return remark;
	}

	public String getTrackerName() {
		return trackerName;
	}

	public void setFirstJourneyInterval(int firstJourneyInterval) {
		this.firstJourneyInterval = firstJourneyInterval;
	}

	public void setFirstTimeInterval(int firstTimeInterval) {
		this.firstTimeInterval = firstTimeInterval;
	}

	public void setJourneyInterval(int journeyInterval) {
		this.journeyInterval = journeyInterval;
	}

	public void setImei(String imei) {
		this.imei = imei;
	}

	public void setLastMaintenanceDate(Date lastMaintenanceDate) {
		this.lastMaintenanceDate = lastMaintenanceDate;
	}

	public void setLastMaintenanceJourney(int lastMaintenanceJourney) {
		this.lastMaintenanceJourney = lastMaintenanceJourney;
	}

	public void setNeedalarm(boolean needalarm) {
		this.needalarm = needalarm;
	}

	public void setPlatformMaintenanceId(int platformMaintenanceId) {
		this.platformMaintenanceId = platformMaintenanceId;
	}

	public void setRemain(boolean remain) {
		this.remain = remain;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public void setJourney(int journey) {
		this.journey = journey;
	}

	public void setTimeInterval(int timeInterval) {
		this.timeInterval = timeInterval;
	}

	public void setTrackerName(String trackerName) {
		this.trackerName = trackerName;
	}

	/**
	 * Reads the mileage fields without dividing by 1000, so a round trip through toJsonString and
	 * back multiplies them by 1000. A missing key or bad JSON is printed and swallowed, and the
	 * object comes back partly filled.
	 */
	public static MaintenanceForAllInfo getInstance(String json) {
		MaintenanceForAllInfo m = new MaintenanceForAllInfo();
		try {
			JSONObject object = new JSONObject(json);
			m.setTrackerName(object.getString("tracker_name"));
			// The JSON key is "sssid" here, while toJsonString writes "imeis".
			m.setImei(object.getString("sssid"));
			// 里程间隔
			m.setJourneyInterval(object.getInt("journey_interval"));
			m.setJourney(object.getInt("journey"));
			m.setTimeInterval(object.getInt("time_interval"));
			m.setFirstJourneyInterval(object.getInt("first_journey_interval"));
			m.setFirstTimeInterval(object.getInt("first_time_interval"));
			m.setLastMaintenanceJourney(object.getInt("last_maintenance_journey"));
			m.setMaintenacetype(object.getInt("maintenacetype"));
			// The date is built from epoch milliseconds.
			m.setLastMaintenanceDate(new Date(object
					.getLong("last_maintenance_date_long")));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return m;
	}

	public int getMaintenacetype() {
		return maintenacetype;
	}

	public void setMaintenacetype(int maintenacetype) {
		this.maintenacetype = maintenacetype;
	}

	/**
	 * Each element is parsed by getInstance, which swallows its own errors, so bad elements still
	 * add partly filled entries. Only an outer array failure stops the loop early.
	 */
	public static List<MaintenanceForAllInfo> getInstanceList(String value) {

		List<MaintenanceForAllInfo> list = new ArrayList<MaintenanceForAllInfo>();
		MaintenanceForAllInfo mm;
		try {
			JSONArray array = new JSONArray(value);
			for (int i = 0; i < array.length(); i++) {
				mm = MaintenanceForAllInfo.getInstance(array.getString(i));
				list.add(mm);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}
}
