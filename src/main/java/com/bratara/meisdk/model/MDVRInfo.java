/*
 * Describes a video recorder unit: its name, a manufacturer code, host and port, a speak URL, and
 * arrays of listening, main, HD and SD stream URLs. getInstance builds one from JSON; the rest are
 * plain accessors. uri is transient, so Java serialization drops it, and it must be set again
 * after an object is deserialized.
 */
package com.bratara.meisdk.model;

import android.net.Uri;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONObject;

public class MDVRInfo implements Serializable{
	private String[] urls;
	private int manufurter=0;
	private String name="";
	private String speakUrl;
	private String url;
	private String[] listeningUrls;
	/**
	 * Defaults to 4 and is not read by getInstance, so it stays 4 unless set.
	 */
	private int supportCount=4;
	private String host;
	private String[] sdUrls;
	private String[] hdUrls;
	private int port=0;
	private transient Uri uri;
	public int getManufurter() {
		return manufurter;
	}
	public int getSupportCount() {
		return supportCount;
	}
	public String getName() {
		return name;
	}
	public String getSpeakUrl() {
		return speakUrl;
	}
	public String[] getListeningUrls() {
		return listeningUrls;
	}
	public String[] getUrls() {
		return urls;
	}
	public String[] getHdUrls() {
		return hdUrls;
	}
	public String[] getSdUrls() {
		return sdUrls;
	}
	public void setSdUrls(String[] sdUrls) {
		this.sdUrls = sdUrls;
	}
	public void setHdUrls(String[] hdUrls) {
		this.hdUrls = hdUrls;
	}
	public void setListeningUrls(String[] listeningUrls) {
		this.listeningUrls = listeningUrls;
	}
	public void setManufurter(int manufurter) {
		this.manufurter = manufurter;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setSpeakUrl(String speakUrl) {
		this.speakUrl = speakUrl;
	}
	public void setSupportCount(int supportCount) {
		this.supportCount = supportCount;
	}
	public void setUrls(String[] urls) {
		this.urls = urls;
	}
	public int getPort() {
		return port;
	}
	public String getHost() {
		return host;
	}
	public void setHost(String host) {
		this.host = host;
	}
	public void setPort(int port) {
		this.port = port;
	}
	
	/**
	 * Starts from an empty url and reads "manufacturer" into manufurter. Any failure is printed
	 * and swallowed, leaving the fields set up to that point.
	 */
	public static MDVRInfo getInstance(String json){
		MDVRInfo info = new MDVRInfo("");
		try {
			JSONObject object = new JSONObject(json);
			info.setManufurter(object.getInt("manufacturer"));
			info.setName(object.getString("name"));
			info.setSpeakUrl(object.getString("speakUrl"));
			JSONArray listeningUrlArray = object.getJSONArray("listeningUrls");
			JSONArray urlArray = object.getJSONArray("urls");
			JSONArray hdUrlArray = object.getJSONArray("hdUrls");
			JSONArray sdUrlArray = object.getJSONArray("sdUrls");
			
			// All four arrays are sized before host and port are read. If "host" or "port" is
			// missing, they remain allocated but every slot stays null.
			info.listeningUrls = new String[listeningUrlArray.length()];
			info.urls = new String[urlArray.length()];
			info.hdUrls = new String[hdUrlArray.length()];
			info.sdUrls = new String[sdUrlArray.length()];
			info.setHost(object.getString("host"));
			info.setPort(object.getInt("port"));
			
			for (int i = 0; i < listeningUrlArray.length(); i++) {
				// Entries are read with getString, so non-string JSON values are stored as their
				// text form.
				info.listeningUrls[i]=listeningUrlArray.getString(i);
			}
			for (int i = 0; i < urlArray.length(); i++) {
				info.urls[i]=urlArray.getString(i);
			}
			for (int i = 0; i < hdUrlArray.length(); i++) {
				info.hdUrls[i]=hdUrlArray.getString(i);
			}
			for (int i = 0; i < sdUrlArray.length(); i++) {
				info.sdUrls[i]=sdUrlArray.getString(i);
				
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return info;
	}
	public MDVRInfo(String url) {
		super();
		this.url = url;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public Uri getUri() {
		return uri;
	}
	public void setUri(Uri uri) {
		this.uri = uri;
	}
	

}
