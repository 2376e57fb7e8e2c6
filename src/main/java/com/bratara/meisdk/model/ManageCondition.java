/*
 * Holds paging and filter state for a list query, with an offset, page size, page multiplier, time
 * zone, account, search key and imei, and serializes it to JSON for a request. The two paging
 * methods move startIndex by pageSize*page. The caller must send the new toJsonString output after
 * each move.
 */
package com.bratara.meisdk.model;

import org.json.JSONStringer;

public class ManageCondition implements Cloneable{

	protected int startIndex;
	protected int pageSize;
	protected int timeZone;
	protected String securityAccount;
	/**
	 * page acts as a multiplier on the step size, not as a page number, in both switch methods.
	 */
	protected int page=1;
	protected String key="";
	public String getKey() {
		return key;
	}
	public int getPage() {
		return page;
	}
	public void setKey(String key) {
		this.key = key;
	}
	public void setPage(int page) {
		this.page = page;
	}
	public String getSecurityAccount() {
		return securityAccount;
	}
	public void setSecurityAccount(String securityAccount) {
		this.securityAccount = securityAccount;
	}
	public int getTimeZone() {
		return timeZone;
	}
	public void setTimeZone(int timeZone) {
		this.timeZone = timeZone;
	}
	public int getPageSize() {
		return pageSize;
	}
	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}
	public int getStartIndex() {
		return startIndex;
	}
	public void setStartIndex(int startIndex) {
		this.startIndex = startIndex;
	}
	
	/**
	 * pageSize 20, startIndex 0, page 1 and key "" are the defaults.
	 */
	public ManageCondition(){
		this.pageSize=20;
		startIndex=0;
	}
	/**
	 * page stays 1 and key stays "" with this constructor.
	 */
	public ManageCondition(int startIndex,int pageSize,int timeZone,String securityAccount){
		this.startIndex=startIndex;
		this.pageSize=pageSize;
		this.timeZone=timeZone;
		this.securityAccount=securityAccount;
		
	}
	
	public void switch2PreviousPage(){
		//当用户点击上一页时，startindex减去pageSize*page的长度，将继续刷新数据
		startIndex-=pageSize*page;
		
		// Clamps at 0. For example, with pageSize 20 and page 1, startIndex 10 becomes -10 and is
		// reset to 0.
		if(startIndex < 0){
			startIndex = 0;
		}
	}

	/**
	 * There is no upper bound; for example, 40 becomes 60 with pageSize 20 and page 1, whatever
	 * the total count.
	 */
	public void switch2NextPage(){
		//当用户点击下一页时，startindex加上pageSize*page的长度，将继续刷新数据
		startIndex+=pageSize*page;
		
	}
	
	protected String imei;
	public String getImei() {
		return imei;
	}
	public void setImei(String imei) {
		this.imei = imei;
	}
	

	/**
	 * Writes all seven fields under their own names. A failure is swallowed and gives "".
	 */
	public String toJsonString() {
		JSONStringer jsonStringer = new JSONStringer();
		String json = "";
		try {
			jsonStringer.object();

			jsonStringer.key("imei");
			jsonStringer.value(imei);

			jsonStringer.key("startIndex");
			jsonStringer.value(startIndex);

			jsonStringer.key("pageSize");
			jsonStringer.value(pageSize);

			jsonStringer.key("timeZone");
			jsonStringer.value(timeZone);

			jsonStringer.key("securityAccount");
			jsonStringer.value(securityAccount);
			jsonStringer.key("page");
			jsonStringer.value(page);
			jsonStringer.key("key");
			jsonStringer.value(key);

			jsonStringer.endObject();

			json = jsonStringer.toString();
		} catch (Exception e) {

		}
		return json;
	}
}
