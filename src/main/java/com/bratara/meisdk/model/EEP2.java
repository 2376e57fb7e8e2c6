/*
 * Carries one tracker extended-configuration entry (id, index, length and hex-encoded payload) and
 * converts it into a WiFiZoneInfo.
 */
package com.bratara.meisdk.model;

import com.bratara.meisdk.ByteUtil;

import java.io.Serializable;

/**
 * 
 * @Description 跟踪器扩展配置信息, id,总长度,以及具体的配置信息, 对于不同的跟踪器,配置的信息及格式是可能不同的.
 *
 */
public class EEP2 implements Serializable {

	private int EEP2ID;
	private int EEP2IDIndex;
	private int EEP2IDLen;
	private String HexEEP2Data;

	public int getEEP2ID() {
		return EEP2ID;
	}

	public void setEEP2ID(int eEP2ID) {
		EEP2ID = eEP2ID;
	}

	public int getEEP2IDIndex() {
		return EEP2IDIndex;
	}

	public void setEEP2IDIndex(int eEP2IDIndex) {
		EEP2IDIndex = eEP2IDIndex;
	}

	public int getEEP2IDLen() {
		return EEP2IDLen;
	}

	public void setEEP2IDLen(int eEP2IDLen) {
		EEP2IDLen = eEP2IDLen;
	}

	public String getHexEEP2Data() {
		return HexEEP2Data;
	}

	public void setHexEEP2Data(String hexEEP2Data) {
		HexEEP2Data = hexEEP2Data;
	}

	/**
	 * Copies the id and length across, and decodes the payload from hex only when the length is
	 * non-zero. Otherwise an empty array is used and HexEEP2Data is never read, so it may be null
	 * in that case.
	 */
	public WiFiZoneInfo toWiFiZoneInfo() {
		WiFiZoneInfo info = new WiFiZoneInfo();
		info.EEPId = this.getEEP2ID();
		info.maxlen = this.getEEP2IDLen();
		if (info.maxlen != 0) {
			info.EEPData = ByteUtil.hexStringToBytes(this.getHexEEP2Data());
		} else {
			info.EEPData = new byte[0];
		}
		return info;
	}

}
