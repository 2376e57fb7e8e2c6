package com.bratara.meisdk.api.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collection;
import java.util.Date;
import java.util.Map;

/**
 * Base of the RestfulWCFService* classes. A service method sends one POST to
 * RemoteInfo.getAPIUrl()/{service}/{method}, where {service} is the class name after
 * "RestfulWCFService", with a JSON object of its arguments by name. The body is built on the
 * calling thread, the request runs on a worker thread, and the listener is called on the main
 * thread: callBackSucceed with the reply text, or callBackFailed when an argument cannot be
 * converted, the connection fails or the reply is not 2xx.
 */
public class HTTPRemote {
    public static Context context;

    private int timeout = 30000;

    public interface CallbackListener {
        void callBackSucceed(String result) throws JSONException;

        void callBackFailed() throws JSONException;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    /** The service's own address; picture and photo paths hang below it. */
    public String getUrl() {
        return RemoteInfo.getAPIUrl() + "/" + getClass().getSimpleName().replace("RestfulWCFService", "");
    }

    /** namesAndValues: name1, value1, name2, value2, ... A Context value is not sent. */
    protected void post(String method, final CallbackListener listener, Object... namesAndValues) {
        final String url = getUrl() + "/" + method;
        final JSONObject body = new JSONObject();
        boolean converted = true;
        try {
            for (int i = 0; i < namesAndValues.length; i += 2) {
                if (!(namesAndValues[i + 1] instanceof Context))
                    body.put((String) namesAndValues[i], toJson(namesAndValues[i + 1]));
            }
        } catch (Exception e) {
            e.printStackTrace();
            converted = false;
        }
        final boolean send = converted;
        final int timeout = this.timeout;
        new Thread(new Runnable() {
            @Override
            public void run() {
                String reply = null;
                HttpURLConnection connection = null;
                try {
                    if (!send) throw new java.io.IOException("Arguments could not be converted");
                    connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setConnectTimeout(timeout);
                    connection.setReadTimeout(timeout);
                    connection.setRequestMethod("POST");
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                    OutputStream out = connection.getOutputStream();
                    out.write(body.toString().getBytes("UTF-8"));
                    out.close();
                    if (connection.getResponseCode() / 100 == 2) {
                        // A reply may name its charset (gzip text comes as ISO-8859-1).
                        String type = String.valueOf(connection.getContentType());
                        int at = type.indexOf("charset=");
                        reply = new String(readAll(connection.getInputStream()), at < 0 ? "UTF-8" : type.substring(at + 8).trim());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (connection != null) connection.disconnect();
                }
                final String result = reply;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (result != null) listener.callBackSucceed(result);
                            else listener.callBackFailed();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }).start();
    }

    private static byte[] readAll(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        try {
            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        } finally {
            in.close();
        }
        return out.toByteArray();
    }

    /**
     * Objects with their own toJsonString() travel by it; a File travels as Base64 of its bytes;
     * dates as epoch milliseconds; other project classes field by field.
     */
    static Object toJson(Object value) throws Exception {
        if (value == null) return JSONObject.NULL;
        if (value instanceof String || value instanceof Number || value instanceof Boolean) return value;
        if (value instanceof Character || value instanceof Enum) return value.toString();
        if (value instanceof Date) return ((Date) value).getTime();
        if (value instanceof File) {
            File file = (File) value;
            return file.isFile() ? Base64.encodeToString(readAll(new FileInputStream(file)), Base64.NO_WRAP) : JSONObject.NULL;
        }
        if (value instanceof Collection) value = ((Collection<?>) value).toArray();
        if (value.getClass().isArray()) {
            JSONArray array = new JSONArray();
            for (int i = 0; i < Array.getLength(value); i++) array.put(toJson(Array.get(value, i)));
            return array;
        }
        if (value instanceof Map) {
            JSONObject object = new JSONObject();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) object.put(String.valueOf(e.getKey()), toJson(e.getValue()));
            return object;
        }
        try {
            Method own = value.getClass().getMethod("toJsonString");
            String json = (String) own.invoke(value);
            return json == null || json.isEmpty() ? JSONObject.NULL : new JSONTokener(json).nextValue();
        } catch (NoSuchMethodException ignore) {
        }
        if (!value.getClass().getName().startsWith("com.bratara.")) return JSONObject.NULL;
        JSONObject object = new JSONObject();
        for (Class<?> c = value.getClass(); c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if ((field.getModifiers() & (Modifier.STATIC | Modifier.TRANSIENT)) != 0 || field.isSynthetic()
                        || object.has(field.getName())) continue;
                field.setAccessible(true);
                object.put(field.getName(), toJson(field.get(value)));
            }
        }
        return object;
    }
}
