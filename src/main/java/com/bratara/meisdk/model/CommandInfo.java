/*
 * Holds a command for a device: target IMEI, command code, parameter, client language and phone.
 * toJsonString writes the first four as a flat JSON object; phone is never included.
 */
package com.bratara.meisdk.model;

import org.json.JSONException;
import org.json.JSONStringer;

/**
 * 下发指令信息
 * @hide
 */
public class CommandInfo {
	private String imeiNO;
	private String commandCode;
	private String commandParameter;
	private String clientLanguage;
	private String phone;
	
	public String getPhone() {
		return phone;
	}


	public void setPhone(String phone) {
		this.phone = phone;
	}


	public CommandInfo() {
		// Sets the four serialized strings to "", so a fresh object serializes with empty values
		// instead of nulls; phone stays null.
		this.imeiNO = "";
		this.commandCode = "";
		this.commandParameter = "";
		this.clientLanguage = "";
	}

	public CommandInfo(String imeiNO, String commandCode,
			String commandParameter, String clientLanguage) {
		super();
		this.imeiNO = imeiNO;
		this.commandCode = commandCode;
		this.commandParameter = commandParameter;
		this.clientLanguage = clientLanguage;
	}
	
	

	/**
	 * Leaves clientLanguage null, which JSONStringer writes as a JSON null under "clientLanguage".
	 */
	public CommandInfo(String imeiNO, String commandCode,
			String commandParameter) {
		super();
		this.imeiNO = imeiNO;
		this.commandCode = commandCode;
		this.commandParameter = commandParameter;
	}

	public String getClientLanguage() {
		return clientLanguage;
	}

	public String getCommandCode() {
		return commandCode;
	}

	public String getCommandParameter() {
		return commandParameter;
	}

	public String getImeiNO() {
		return imeiNO;
	}

	public void setClientLanguage(String clientLanguage) {
		this.clientLanguage = clientLanguage;
	}

	public void setCommandCode(String commandCode) {
		this.commandCode = commandCode;
	}

	public void setCommandParameter(String commandParameter) {
		this.commandParameter = commandParameter;
	}

	public void setImeiNO(String imeiNO) {
		this.imeiNO = imeiNO;
	}
	
	public String toJsonString() {
		String result = "";
		JSONStringer stringer = new JSONStringer();
		// Keys are written in a fixed order: imeiNO, commandCode, commandParameter,
		// clientLanguage.
		try {
			stringer.object();
				stringer.key("imeiNO");
				stringer.value(this.imeiNO);
				stringer.key("commandCode");
				stringer.value(this.commandCode);
				stringer.key("commandParameter");
				stringer.value(this.commandParameter);
				stringer.key("clientLanguage");
				stringer.value(this.clientLanguage);
			stringer.endObject();
			result = stringer.toString();
		} catch (JSONException e) {
        }
		// If the stringer throws JSONException, result is still "", so callers get an empty string
		// rather than an exception.
		return result;
	}
	

}
