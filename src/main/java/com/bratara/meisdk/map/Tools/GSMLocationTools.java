/*
 * Resolves a cell base-station id to coordinates and caches the result.
 * getGSMLocationInfoFromServer asks the geo service first and, on a failed request or false state,
 * falls back to getGSMLocationInfo, which parses the id on a background thread and asks the mobile
 * service; getGSMLocationSyn answers from the cache or just starts the mobile-service request. All
 * three share the static gsmTempInfo map, keyed by the id string and storing "lat,lng,accuracy",
 * written only for results whose isValid is true. The remaining private helpers encode four cell
 * numbers into a binary request and parse a binary reply.
 */
package com.bratara.meisdk.map.Tools;

import android.content.Context;
import android.util.Log;

import com.bratara.meisdk.api.RestfulWCFServiceGeo;
import com.bratara.meisdk.api.RestfulWCFServiceMobile;
import com.bratara.meisdk.api.http.HTTPRemote;
import com.bratara.meisdk.common.JsonTools;
import com.bratara.meisdk.model.GSMLocationInfo;
import com.bratara.meisdk.model.ResultInfo;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;

public class GSMLocationTools {

    private RestfulWCFServiceGeo serviceGeo;

    /**
     * Shared by every instance for the life of the process; entries are never removed, and readers
     * split each value on commas and expect three numeric parts.
     */
    private static Map<String, String> gsmTempInfo = new HashMap<String, String>();

    public GSMLocationTools(Context context) {
        serviceGeo = new RestfulWCFServiceGeo();
    }

    public interface BaseGSMListener{
        void loadFailed();

        void loadSucceed(GSMLocationInfo positioninfo);
    }

    private String TAG = "GSMLocationTools";

    //binary cell-location endpoint, chosen by locale
    private String getParserUrl() {
        String mapLanguage = Locale.getDefault().getLanguage().toLowerCase();
        if (mapLanguage.indexOf("zh") >= 0) {
            return "http://www.google.cn/glm/mmap";
        } else {
            return "http://www.google.com/glm/mmap";
        }

    }

    //query with api key
    private String getParserUrl(String googleApiKey) {
        // The key is concatenated into the query string as given, with no encoding.
        String ret = "https://www.googleapis.com/geolocation/v1/geolocate?key=" + googleApiKey;
        return ret;
    }

    private byte[] sendDataFormat(int mcc, int mnc, int lac, int cid) {

        // The request is this fixed header, four fields of eight hex digits each (four bytes,
        // big-endian), then the fixed footer; for example mcc 300 becomes 0000012C.
        String HEX_HEADER = "000E00000000000000000000000000001B0000000000000000000000030000";
        String HEX_FOOTER = "FFFFFFFF00000000";

        byte[] byteDataG = hexStringToByte((HEX_HEADER + int2hex(mcc)
                + int2hex(mnc) + int2hex(lac) + int2hex(cid) + HEX_FOOTER)
                .toUpperCase());

        // This overwrite has to follow the conversion, since it replaces one byte of the already
        // converted header.
        if (mcc > 65536)
            byteDataG[28] = 5;
        else
            byteDataG[28] = 3;
        return byteDataG;
    }

    private String int2hex(int b) {
        // Pads the hex form to eight digits: 255 becomes 000000ff. Negative input already yields
        // eight digits (ffffffff for -1), so the pad length is never negative.
        String s = Integer.toHexString(b);
        String pre = "00000000";
        int i = 8 - s.length();
        pre = pre.substring(0, i) + s;
        return pre;
    }

    private byte[] hexStringToByte(String hex) {
        // Turns each pair of hex characters into one byte, high digit first: "1B" gives 1 << 4 |
        // 11 = 27. An odd trailing character is dropped because len rounds down.
        int len = (hex.length() / 2);
        byte[] result = new byte[len];
        char[] achar = hex.toCharArray();
        for (int i = 0; i < len; i++) {
            int pos = i * 2;
            result[i] = (byte) (toByte(achar[pos]) << 4 | toByte(achar[pos + 1]));
        }
        return result;
    }

    private byte toByte(char c) {
        // Looks the character up in an uppercase digit table, which is why sendDataFormat
        // uppercases the whole string before conversion.
        byte b = (byte) "0123456789ABCDEF".indexOf(c);
        return b;
    }

    private void getGsmInfoByGoogle(String baseId,HTTPRemote.CallbackListener callbackListener) {
        // Despite the method name, the lookup goes to RestfulWCFServiceMobile.getGsmInfo with a
        // new service object per call, passing the id as given and the listener straight through.
        Log.e("getGsmInfoByGoogle", "base id=" + baseId);
        RestfulWCFServiceMobile serviceMobile=new RestfulWCFServiceMobile();
        serviceMobile.getGsmInfo(baseId,callbackListener);
    }

    /**
     * Posts the encoded request to the locale-chosen endpoint, buffers the whole reply, then reads
     * big-endian fields: a short, a byte and a status int. Only when status is 1 are latitude and
     * longitude read in millionths of a degree (12345678 becomes 12.345678), then an accuracy. A
     * non-200 reply returns null; any other failure is logged and the object is returned with
     * whatever was set before it.
     */
    private GSMLocationInfo getGsmInfo(int mcc, int mnc, int lac, int cid) {
        GSMLocationInfo locationInfo = new GSMLocationInfo();

        String parserUrl = getParserUrl();
        byte[] sendData = sendDataFormat(mcc, mnc, lac, cid);
        URL url;
        HttpURLConnection conn;
        try {
            url = new URL(parserUrl);
            conn = (HttpURLConnection) url.openConnection();
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setUseCaches(false);
            conn.setRequestProperty("Content-Type", "application/binary");
            conn.setRequestProperty("Content-Length",
                    String.valueOf(sendData.length));
            conn.setDoInput(true);
            conn.connect();

            OutputStream outStream = conn.getOutputStream();
            outStream.write(sendData, 0, sendData.length);

            int code = conn.getResponseCode();
            if (code == 200) {
                InputStream inStream = conn.getInputStream();

                DataInputStream dataIn;
                byte[] saveBuffer = new byte[1024];
                ByteArrayOutputStream dataStream = new ByteArrayOutputStream();
                try {
                    // Reads until end of stream in 1 KB chunks; a read error keeps the bytes
                    // gathered so far.
                    while (true) {
                        int iReadLen = inStream.read(saveBuffer);
                        if (iReadLen == -1)
                            break;
                        dataStream.write(saveBuffer, 0, iReadLen);
                    }
                } catch (Exception e) {
                    System.out.println(e.getMessage());
                }
                ByteArrayInputStream byteIn = new ByteArrayInputStream(
                        dataStream.toByteArray());
                dataIn = new DataInputStream(byteIn);
                int msg = dataIn.readShort();
                int m = dataIn.readByte();
                int code2 = dataIn.readInt();
                if (code2 == 1) {
                    try {
                        locationInfo.setLatitude((double) dataIn.readInt() / 1000000);
                        locationInfo.setLongitude((double) dataIn.readInt() / 1000000);
                        locationInfo.setAccuracy(dataIn.readInt());
                        dataIn.readInt();
                        int cc = dataIn.readInt();
                        String country = dataIn.readUTF();
                        dataIn.close();
                    } catch (Exception e) {
                        Log.e("MTSafe", e.getMessage());
                        e.printStackTrace();
                    }
                }

            } else {
                System.out.println("ERROR===" + code);
                return null;
            }
        } catch (Exception e1) {
            Log.e("MTSafe", e1.getMessage());
            e1.printStackTrace();
        }

        return locationInfo;
    }

    private class CellInfo {

        public String LAC;
        public String CID;
        public String MCC;
        public String MNC;
    }

    /**
     * Expects four '|'-separated fields: MCC, MNC, then LAC and CID in hex, which are stored as
     * decimal strings ("1A2B" becomes "6699"). With fewer than four fields every member stays
     * null; a LAC or CID that is not hex throws NumberFormatException to the caller.
     */
    private CellInfo getCellInfos(String input) throws Exception {

        String[] cellInfos = input.split("\\|");

        CellInfo cellInfo = new CellInfo();

        if (cellInfos.length >= 4) {
            cellInfo.MCC = cellInfos[0];
            cellInfo.MNC = cellInfos[1];
            cellInfo.LAC = Integer.toString(Integer.parseInt(cellInfos[2], 16));
            cellInfo.CID = Integer.toString(Integer.parseInt(cellInfos[3], 16));
        }

        return cellInfo;
    }

    /**
     * A cache hit calls loadSucceed synchronously on the caller's thread; otherwise the geo
     * service is asked, with isGoogle passed along. A null id returns without any callback.
     */
    public void getGSMLocationInfoFromServer(final String baseID, final boolean isGoogle, final BaseGSMListener callBackListener){
        if(baseID == null){
            return;
        }
        if (gsmTempInfo.containsKey(baseID)) {
            String[] location = gsmTempInfo.get(baseID).split(",");

            // Accuracy is parsed as a double and then truncated, so a cached "35.0" and "35" both
            // become 35.
            double dlatitude = Double.parseDouble(location[0]);
            double dLongitude = Double.parseDouble(location[1]);
            int accuracy = (int) Double.parseDouble(location[2]);

            GSMLocationInfo result = new GSMLocationInfo();
            result.setBaseID(baseID);
            result.setLatitude(dlatitude);
            result.setLongitude(dLongitude);
            result.setAccuracy(accuracy);

            callBackListener.loadSucceed(result);
        } else {
            this.serviceGeo.getGSMInfoFromServer(baseID, isGoogle, new HTTPRemote.CallbackListener() {
                @Override
                public void callBackSucceed(String data) throws JSONException {
                    ResultInfo resultinfo = JsonTools.parseResultInfo(data,GSMLocationInfo.class);

                    // A true state with a value is copied into a new object carrying the requested
                    // id, cached if valid and reported as success; a true state with no value
                    // reports failure; a false state or a failed request falls back to
                    // getGSMLocationInfo, which checks the cache again and then uses the mobile
                    // service.
                    if(resultinfo.getState()){
                        GSMLocationInfo gsMLocationInfo = (GSMLocationInfo) resultinfo.getValue();

                        GSMLocationInfo positionInfo = new GSMLocationInfo();
                        positionInfo.setBaseID(baseID);
                        if(gsMLocationInfo != null) {
                            positionInfo.clone(gsMLocationInfo);

                            if (positionInfo.isValid()) {
                                gsmTempInfo.put(baseID, positionInfo.getLatitude() + "," + positionInfo.getLongitude() + "," + positionInfo.getAccuracy());
                            }
                            count++;
                            callBackListener.loadSucceed(positionInfo);}
                        else callBackListener.loadFailed();
                    }else{
                        getGSMLocationInfo(baseID,callBackListener);
                    }
                }

                @Override
                public void callBackFailed() throws JSONException {
                    getGSMLocationInfo(baseID,callBackListener);
                }
            });
        }
    }

    /**
     * Per-instance tally of successful lookups from both lookup paths; it is only written to the
     * log.
     */
    int count=0;

    /**
     * Same cache check as getGSMLocationInfoFromServer; on a miss a new thread is started for
     * every call and the listener is answered asynchronously from the request callback.
     */
    public void getGSMLocationInfo(final String baseid, final BaseGSMListener callBackListener) {
        if(baseid == null){
            return;
        }
        if (gsmTempInfo.containsKey(baseid)) {
            String[] location = gsmTempInfo.get(baseid).split(",");

            double dlatitude = Double.parseDouble(location[0]);
            double dLongitude = Double.parseDouble(location[1]);
            int accuracy = (int) Double.parseDouble(location[2]);

            GSMLocationInfo result = new GSMLocationInfo();
            result.setBaseID(baseid);
            result.setLatitude(dlatitude);
            result.setLongitude(dLongitude);
            result.setAccuracy(accuracy);

            callBackListener.loadSucceed(result);

        } else {
            new Thread(new Runnable() {
                @Override
                public void run() {
                        try {
                            // A blank id returns without calling the listener.
                            if (baseid.trim().isEmpty()) {
                                return;
                            }

                            // Parsing runs before the request, so an id whose LAC or CID is not
                            // hex throws here, lands in the catch below and is only logged; the
                            // listener is not called.
                            CellInfo cellinfo = getCellInfos(baseid.trim());
                            getGsmInfoByGoogle(baseid.trim(), new HTTPRemote.CallbackListener() {
                                @Override
                                public void callBackSucceed(String data) throws JSONException {
                                    ResultInfo resultinfo = JsonTools.parseResultInfo(data, GSMLocationInfo.class);

                                    if(resultinfo.getState()){
                                        GSMLocationInfo gsMLocationInfo = (GSMLocationInfo) resultinfo.getValue();

                                        if(gsMLocationInfo != null) {
                                            if (gsMLocationInfo.isValid()) {
                                                // The parsed object is passed on as returned; unlike
                                                // the server path, setBaseID is not called on it
                                                // here.
                                                gsmTempInfo.put(baseid, gsMLocationInfo.getLatitude() + "," + gsMLocationInfo.getLongitude() + "," + gsMLocationInfo.getAccuracy());
                                            }
                                            count++;

                                            Log.e("EEEEEEEEEEEEEEEEEEEE:", count+"");
                                            callBackListener.loadSucceed(gsMLocationInfo);
                                        }else callBackListener.loadFailed();
                                    }else{
                                        callBackListener.loadFailed();
                                    }
                                }

                                @Override
                                public void callBackFailed() throws JSONException {
                                    callBackListener.loadFailed();
                                }
                            });
                        }catch(Exception ex){
                            Log.e("BaseId Error",baseid);
                        }
                }
            }).start();
         }
    }

    //Returns the cached location; otherwise starts a lookup that fills the cache and returns an empty result
    public GSMLocationInfo getGSMLocationSyn(final String baseid){

        // The result is created first with only the id set; a null id returns null instead.
        GSMLocationInfo isResult = new GSMLocationInfo();

        isResult.setBaseID(baseid);

        if(baseid == null){
            return null;
        }

        // On a cache hit the stored numbers are copied in; on a miss the mobile request is only
        // started, with the untrimmed id, and the method returns at once without coordinates,
        // while a later valid response is cached so a repeat call can hit. Failed requests and
        // invalid responses are ignored.
        if (gsmTempInfo.containsKey(baseid)) {
            double latitude = Double.parseDouble(gsmTempInfo.get(baseid).split(",")[0]);
            double longitude = Double.parseDouble(gsmTempInfo.get(baseid).split(",")[1]);
            double accuracy = Double.parseDouble(gsmTempInfo.get(baseid).split(",")[2]);

            isResult.setLatitude(latitude);
            isResult.setLongitude(longitude);
            isResult.setAccuracy(accuracy);
        } else {
            // This catch covers only exceptions thrown while starting the request, not those
            // raised inside the callbacks.
            try {
                if (!baseid.trim().isEmpty()) {
                    getGsmInfoByGoogle(baseid,new HTTPRemote.CallbackListener() {
                        @Override
                        public void callBackSucceed(String data) throws JSONException {
                            ResultInfo resultinfo = JsonTools.parseResultInfo(data, GSMLocationInfo.class);

                            if (resultinfo.getState()) {
                                GSMLocationInfo gsMLocationInfo = (GSMLocationInfo) resultinfo.getValue();
                                if (gsMLocationInfo != null && gsMLocationInfo.isValid()) {
                                    gsmTempInfo.put(baseid, gsMLocationInfo.getLatitude() + "," + gsMLocationInfo.getLongitude() + "," + gsMLocationInfo.getAccuracy());
                                }
                            }
                        }

                        @Override
                        public void callBackFailed() throws JSONException {

                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return isResult;
    }
}
