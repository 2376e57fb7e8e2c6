/*
 * Parses JSON into per-tire time series: three parallel string lists of GPS times, tire values and
 * temperatures, plus a tire position. getInstanceList reads a JSON array and hands each element,
 * as a string, to getInstance, which reads one object.
 */
package com.bratara.meisdk.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TireLineData {

    private List<String> gpsTimeList=new ArrayList<String>();
    private List<String> tireList=new ArrayList<String>();
    private List<String> temperatureList=new ArrayList<String>();
    /**
     * Stays -1 when TirePos is missing or parsing fails before it is read.
     */
    private int tirePos=-1;

    public int getTirePos() {
        return tirePos;
    }

    public List<String> getGpsTimeList() {
        return gpsTimeList;
    }


    public List<String> getTemperatureList() {
        return temperatureList;
    }


    public List<String>  getTireList() {
        return tireList;
    }

    public void setTirePos(int tirePos) {
        this.tirePos = tirePos;
    }

    public void setGpsTimeList(List<String> gpsTimeList) {
        this.gpsTimeList = gpsTimeList;
    }

    public void setTemperatureList(List<String> temperatureList) {
        this.temperatureList = temperatureList;
    }


    public void setTireList(List<String> tireList) {
        this.tireList = tireList;
    }

    public static List<TireLineData> getInstanceList(String jsonString) {
        List<TireLineData> tireLineDataList=new ArrayList<TireLineData>();
        // On any parse failure the stack trace is printed and the items parsed so far are
        // returned, so bad input yields an empty or shorter list, never null.
        try {
            JSONArray jsonArray = new JSONArray(jsonString);
            for (int i = 0; i < jsonArray.length(); i++) {
                TireLineData tireLineData=TireLineData.getInstance(jsonArray.getString(i));
                tireLineDataList.add(tireLineData);
            }


        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return tireLineDataList;
    }

    public static TireLineData getInstance(String jsonString) {
        TireLineData tireLineData=new TireLineData();
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            tireLineData.tirePos = jsonObject.getInt("TirePos");

            JSONArray temperatureArray = jsonObject.getJSONArray("TemperatureList");
            JSONArray tireArray = jsonObject.getJSONArray("TireList");
            JSONArray gpsTimeArray = jsonObject.getJSONArray("GpsTimeList");

            // The GPS time array sets the count, so index i in each list refers to the same
            // sample. If TireList or TemperatureList is shorter, the read throws and the lists
            // stop there, with gpsTimeList possibly one entry longer than the others.
            for (int i = 0; i < gpsTimeArray.length(); i++) {
                tireLineData.getGpsTimeList().add(gpsTimeArray.getString(i));
                tireLineData.getTireList().add(tireArray.getString(i));
                tireLineData.getTemperatureList().add(temperatureArray.getString(i));
            }

        } catch (Exception ex) {

        }
        // Returned even after a failure, partly filled; no error reaches the caller.
        return tireLineData;
    }
}
