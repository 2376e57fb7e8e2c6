/*
 * Holds the state of one sent command: its ids, a numeric status from the RESPONSE_STATE
 * constants, and the reply text. It also maps that status to a string resource for display. Each
 * constructor picks a starting status. The no-argument one starts at RESPONSE_STATE_DO_NOTHING and
 * the text-only one at RESPONSE_STATE_SENDING, and the setters can change any field afterwards.
 */
package com.bratara.meisdk.model;

import com.bratara.meisdk.R;

public class CommandStateInfo {
	private String sssId;
	private int status = 0;
	private String responseText;
	/**
	 * commandId and trackerName rely on these initializers. Only the four-argument constructor
	 * sets commandId, and no constructor sets trackerName, so both read "" until set.
	 */
	private String commandId = "";
	private String trackerName = "";

	public static final int RESPONSE_STATE_SENDING = 0;
	public static final int RESPONSE_STATE_SUCCEED = 1;
	public static final int RESPONSE_STATE_FAILDE = -100;
	public static final int RESPONSE_STATE_CANCEL = -3;
	public static final int RESPONSE_STATE_OVERTIME = -2;
	public static final int RESPONSE_STATE_ERROR = -1001;
	public static final int RESPONSE_STATE_OFFLINE = -1000;
	public static final int RESPONSE_STATE_OFFLINE_WITH_CACHE = -1002;
	public static final int RESPONSE_STATE_NOPERMISSION = -989;
	public static final int RESPONSE_STATE_OVER_COMMAND_SUCCEED = -10;
	public static final int RESPONSE_STATE_DO_NOTHING = 2;
	/**
	 * Reply text that turns a RESPONSE_STATE_SUCCEED status into an error message in
	 * getStatusResourceId.
	 */
	public static final String ERROR_CODE = "FFFE";

	public CommandStateInfo () {
		status = RESPONSE_STATE_DO_NOTHING;
		responseText = "";
		sssId = "";
		commandId = "";
		selected = false;
	}

	/**
	 * commandId keeps its "" initializer here.
	 */
	public CommandStateInfo(String sssId ,  int status) {
		this.status = status;
		this.responseText = "";
		this.sssId = sssId;
		selected = false;
	}

	public CommandStateInfo(String sssId, int status, String responseText, String commandId) {
		this.status = status;
		this.responseText = responseText;
		this.sssId = sssId;
		selected = false;
		this.commandId = commandId;
	}


	public CommandStateInfo(String responseText) {
		status = RESPONSE_STATE_SENDING;
		this.responseText = responseText;
		sssId = "";
		selected = false;
	}

	public int getStatus() {
		return status;
	}

	/**
	 * Checks status against six of the constants. Any other value, such as CANCEL, ERROR,
	 * NOPERMISSION, OVER_COMMAND_SUCCEED or DO_NOTHING, keeps the response_donoting default.
	 */
	public int getStatusResourceId()
	{
		int id =R.string.response_donoting;

		if (status == RESPONSE_STATE_SENDING) {
			id=R.string.response_sending;
		} else if (status == RESPONSE_STATE_FAILDE) {
			id=R.string.response_failed;
		} else if (status ==RESPONSE_STATE_SUCCEED) {
			// For a success the reply text decides the message: "FFFE" gives response_error and
			// anything else gives response_succeed. responseText must be non-null here, since
			// equals is called on it directly.
			id= responseText.equals(ERROR_CODE) ? R.string.response_error:R.string.response_succeed;
		}  else if (status ==RESPONSE_STATE_OFFLINE) {
			id= R.string.response_state_offline;
		}  else if (status == RESPONSE_STATE_OFFLINE_WITH_CACHE) {
			id= R.string.response_state_offline_with_buffer;
		}   else if (status ==   RESPONSE_STATE_OVERTIME) {
			id= R.string.response_state_overtime;
		}
		return id;
	}

	public String getCommandId() {
		return commandId;
	}

	public String getResponseText() {
		return responseText;
	}

	public String getSssId() {
		return sssId;
	}

	public String getTrackerName() {
		return trackerName;
	}

	public void setCommandId(String commandId) {
		this.commandId = commandId;
	}

	public void setResponseText(String responseText) {
		this.responseText = responseText;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public void setSssId(String sssId) {
		this.sssId = sssId;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setTrackerName(String trackerName) {
		this.trackerName = trackerName;
	}

	private boolean selected = false;
}
