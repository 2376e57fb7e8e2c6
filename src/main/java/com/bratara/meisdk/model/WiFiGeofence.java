package com.bratara.meisdk.model;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;

/**
 * A WiFi geofence as kept in one EEP slot of the tracker (ids 0x3400 on). Byte layout,
 * little-endian like the UTF-16 name:
 * <pre>
 * 1 byte   properties: bit 3 enter alarm, bit 5 exit alarm, bit 6 name in UTF-16 (as the
 *          polygon geofence EEP that EEP2Helper reads)
 * 2 bytes  NameLen, then NameLen bytes of Name (UTF-16LE)
 * 2 bytes  points_num, then per point 6 bytes MacAddress and 64 bytes SSID (UTF-16LE, zero padded)
 * </pre>
 */
public class WiFiGeofence {
    public static final int MAC_LENGTH = 6;
    public static final int SSID_LENGTH = 64;

    public GeofenceProperty Property = new GeofenceProperty();
    public short NameLen;
    public byte[] Name = new byte[0];
    public short points_num;
    public ArrayList<WiFiPoint> _wiFiPoints = new ArrayList<>();

    public class GeofenceProperty {
        public boolean in_alarm;
        public boolean out_alarm;
    }

    public class WiFiPoint {
        public byte[] MacAddress;
        public byte[] SSID;
    }

    /**
     * Fills this geofence from EEP bytes and returns it. Empty data gives an empty geofence; data
     * that ends early keeps what was read before the end.
     */
    public WiFiGeofence bytes2WiFiGeofence(byte[] data) {
        if (data == null || data.length == 0) return this;
        ByteBuffer buffer = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
        try {
            byte properties = buffer.get();
            Property.in_alarm = (properties & 0x08) != 0;
            Property.out_alarm = (properties & 0x20) != 0;
            NameLen = buffer.getShort();
            Name = new byte[NameLen];
            buffer.get(Name);
            points_num = buffer.getShort();
            for (int i = 0; i < points_num; i++) {
                WiFiPoint point = new WiFiPoint();
                point.MacAddress = new byte[MAC_LENGTH];
                point.SSID = new byte[SSID_LENGTH];
                buffer.get(point.MacAddress);
                buffer.get(point.SSID);
                _wiFiPoints.add(point);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        return this;
    }

    /** The EEP bytes of this geofence; points_num is set to the number of points written. */
    public byte[] WiFiGeofence2bytes() {
        points_num = (short) _wiFiPoints.size();
        ByteBuffer buffer = ByteBuffer.allocate(5 + NameLen + points_num * (MAC_LENGTH + SSID_LENGTH))
                .order(ByteOrder.LITTLE_ENDIAN);
        buffer.put((byte) (0x40 | (Property.in_alarm ? 0x08 : 0) | (Property.out_alarm ? 0x20 : 0)));
        buffer.putShort(NameLen);
        buffer.put(fit(Name, NameLen));
        buffer.putShort(points_num);
        for (WiFiPoint point : _wiFiPoints) {
            buffer.put(fit(point.MacAddress, MAC_LENGTH));
            buffer.put(fit(point.SSID, SSID_LENGTH));
        }
        return buffer.array();
    }

    /** The bytes cut or zero padded to length. */
    private static byte[] fit(byte[] bytes, int length) {
        byte[] result = new byte[length];
        if (bytes != null) System.arraycopy(bytes, 0, result, 0, Math.min(length, bytes.length));
        return result;
    }
}
