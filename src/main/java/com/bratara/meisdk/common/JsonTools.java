package com.bratara.meisdk.common;

import com.bratara.meisdk.model.ReportInfo;
import com.bratara.meisdk.model.ResultInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Parses the server's replies. Envelopes: {"state","message","value"} for ResultInfo and
 * {"state","imei","value":[..],"currentPage","hasMore","totalCount"} (plus headerValue or
 * headerValuePlus) for ReportInfo. A model with its own static getIntance/getInstance(String)
 * parses itself; any other gets each JSON key put into the field of the same name (case and "_"
 * ignored). Dates come as epoch milliseconds, "/Date(ms)/" or "yyyy-MM-dd HH:mm:ss".
 */
public class JsonTools {

    public static <T> ResultInfo<T> parseResultInfo(String json, Class<T> valueClass) throws JSONException {
        JSONObject object = new JSONObject(json);
        ResultInfo<T> info = parseObject(json, ResultInfo.class);
        set(info, "value", convert(object.opt("value"), valueClass));
        return info;
    }

    /** The value is an ArrayList of itemClass; the result fits ResultInfo<List<X>>, ResultInfo<ArrayList<X>> or ResultInfo<X>. */
    public static <R> ResultInfo<R> parseResultInfoList(String json, Class<?> itemClass) throws JSONException {
        JSONObject object = new JSONObject(json);
        ResultInfo<R> info = parseObject(json, ResultInfo.class);
        set(info, "value", toList(object.opt("value"), itemClass));
        return info;
    }

    public static <T> ReportInfo<T> parseReportInfo(String json, Class<T> itemClass) throws JSONException {
        JSONObject object = new JSONObject(json);
        ReportInfo<T> info = parseObject(json, ReportInfo.class);
        for (String key : new String[]{"value", "headerValue", "headerValuePlus"}) {
            if (object.has(key)) set(info, key, toList(object.opt(key), itemClass));
        }
        return info;
    }

    public static <T> T parseObject(String json, Class<T> c) {
        return c.cast(convert(json, c));
    }

    private static ArrayList<Object> toList(Object json, Type itemType) {
        ArrayList<Object> list = new ArrayList<>();
        json = text2Json(json);
        if (json instanceof JSONArray) {
            JSONArray array = (JSONArray) json;
            for (int i = 0; i < array.length(); i++) list.add(convert(array.opt(i), itemType));
        }
        return list;
    }

    /** A JSON text inside a string is read as JSON. */
    private static Object text2Json(Object json) {
        if (json instanceof String) {
            String text = ((String) json).trim();
            if (text.startsWith("{") || text.startsWith("[")) {
                try {
                    return new JSONTokener(text).nextValue();
                } catch (JSONException ignore) {
                }
            }
        }
        return json;
    }

    private static Object convert(Object json, Type type) {
        Class<?> c = type instanceof ParameterizedType ? (Class<?>) ((ParameterizedType) type).getRawType()
                : type instanceof Class ? (Class<?>) type : Object.class;
        if (json == null || json == JSONObject.NULL) {
            if (c == boolean.class) return false;
            if (c == char.class) return (char) 0;
            return c.isPrimitive() ? convert(0, c) : null;
        }
        if (c == Object.class) return json instanceof JSONObject || json instanceof JSONArray ? json.toString() : json;
        if (c == String.class) return json.toString();
        if (c == boolean.class || c == Boolean.class) {
            return json instanceof Boolean ? json : json instanceof Number ? ((Number) json).doubleValue() != 0
                    : "true".equalsIgnoreCase(json.toString()) || "1".equals(json.toString());
        }
        if (c.isPrimitive() || Number.class.isAssignableFrom(c)) {
            double d;
            try {
                d = json instanceof Number ? ((Number) json).doubleValue() : Double.parseDouble(json.toString());
            } catch (NumberFormatException e) {
                d = 0;
            }
            if (c == int.class || c == Integer.class) return (int) d;
            if (c == long.class || c == Long.class) return json instanceof Number ? ((Number) json).longValue() : (long) d;
            if (c == float.class || c == Float.class) return (float) d;
            if (c == short.class || c == Short.class) return (short) d;
            if (c == byte.class || c == Byte.class) return (byte) d;
            if (c == char.class) return (char) d;
            return d;
        }
        if (c == Date.class) return toDate(json);
        if (c.isEnum()) {
            for (Object constant : c.getEnumConstants()) if (constant.toString().equals(json.toString())) return constant;
            return null;
        }
        if (Collection.class.isAssignableFrom(c)) {
            return toList(json, type instanceof ParameterizedType ? ((ParameterizedType) type).getActualTypeArguments()[0] : Object.class);
        }
        json = text2Json(json);
        if (c.isArray()) {
            List<Object> items = toList(json, c.getComponentType());
            Object array = Array.newInstance(c.getComponentType(), items.size());
            for (int i = 0; i < items.size(); i++) Array.set(array, i, items.get(i));
            return array;
        }
        if (!(json instanceof JSONObject) || Modifier.isAbstract(c.getModifiers())) return null;
        for (String name : new String[]{"getIntance", "getInstance"}) {
            try {
                Method factory = c.getMethod(name, String.class);
                if (Modifier.isStatic(factory.getModifiers()) && c.isAssignableFrom(factory.getReturnType())) {
                    return factory.invoke(null, json.toString());
                }
            } catch (Exception ignore) {
            }
        }
        try {
            Constructor<?> constructor = c.getDeclaredConstructor();
            constructor.setAccessible(true);
            Object model = constructor.newInstance();
            JSONObject object = (JSONObject) json;
            for (java.util.Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                Field field = findField(c, key);
                if (field != null) field.set(model, convert(object.opt(key), field.getGenericType()));
            }
            return model;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static Date toDate(Object json) {
        if (json instanceof Number) return new Date(((Number) json).longValue());
        String text = json.toString();
        String digits = text.replaceAll("^/Date\\((-?\\d+).*$", "$1");
        if (digits.matches("-?\\d+")) return new Date(Long.parseLong(digits));
        for (String pattern : new String[]{"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd"}) {
            try {
                return new SimpleDateFormat(pattern, Locale.US).parse(text);
            } catch (Exception ignore) {
            }
        }
        return null;
    }

    private static Field findField(Class<?> c, String key) {
        String wanted = key.replace("_", "");
        for (; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if ((field.getModifiers() & (Modifier.STATIC | Modifier.FINAL)) == 0 && field.getName().replace("_", "").equalsIgnoreCase(wanted)) {
                    field.setAccessible(true);
                    return field;
                }
            }
        }
        return null;
    }

    private static void set(Object target, String name, Object value) {
        Field field = target == null ? null : findField(target.getClass(), name);
        try {
            if (field != null) field.set(target, value);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }
}
