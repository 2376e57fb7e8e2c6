package com.bratara.meisdk.model;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class ModelRulesTest {

    private static byte[] utf16(String s, int length) {
        return Arrays.copyOf(s.getBytes(StandardCharsets.UTF_16LE), length);
    }

    /** Two zones, each with a name, alarm flags and points holding a MAC and an SSID, survive the EEP bytes. */
    @Test
    public void wifiGeofenceBytesRoundTrip() {
        String[][] zones = {{"Home", "home-net", "cafe"}, {"Office", "work"}};
        for (int z = 0; z < zones.length; z++) {
            WiFiGeofence fence = new WiFiGeofence();
            fence.Name = utf16(zones[z][0], zones[z][0].length() * 2);
            fence.NameLen = (short) fence.Name.length;
            fence.Property.in_alarm = z == 0;
            fence.Property.out_alarm = true;
            for (int i = 1; i < zones[z].length; i++) {
                WiFiGeofence.WiFiPoint point = fence.new WiFiPoint();
                point.MacAddress = new byte[]{(byte) 0xA1, (byte) z, (byte) i, 0x10, 0x20, (byte) 0xFF};
                point.SSID = utf16(zones[z][i], 64);
                fence._wiFiPoints.add(point);
            }
            WiFiGeofence back = new WiFiGeofence().bytes2WiFiGeofence(fence.WiFiGeofence2bytes());
            assertEquals(zones[z][0], new String(back.Name, StandardCharsets.UTF_16LE));
            assertEquals(fence.NameLen, back.NameLen);
            assertEquals(z == 0, back.Property.in_alarm);
            assertTrue(back.Property.out_alarm);
            assertEquals(zones[z].length - 1, back.points_num);
            for (int i = 0; i < back.points_num; i++) {
                assertArrayEquals(fence._wiFiPoints.get(i).MacAddress, back._wiFiPoints.get(i).MacAddress);
                assertArrayEquals(fence._wiFiPoints.get(i).SSID, back._wiFiPoints.get(i).SSID);
            }
        }
        WiFiGeofence empty = new WiFiGeofence().bytes2WiFiGeofence(new byte[0]);
        assertEquals(0, empty.Name.length);
        assertTrue(empty._wiFiPoints.isEmpty());
    }

    @Test
    public void factoriesReadAReplyWithTwoItems() {
        String reply = "{\"state\":true,\"message\":\"2\",\"value\":["
                + "{\"userToUserMessageId\":7,\"fromUserAccountSec\":\"a1\",\"message\":\"hi\",\"sendTime\":1000,\"messageConfirmed\":true},"
                + "{\"userToUserMessageId\":8,\"fromUserAccountSec\":\"b2\",\"message\":\"yo\",\"sendTime\":2000}]}";
        ResultInfo<String> result = ResultInfo.format(reply);
        assertTrue(result.getState());
        assertEquals("2", result.getMessage());
        List<UserMessageInfo> messages = UserMessageInfo.getInstanceList(result.getValue());
        assertEquals(2, messages.size());
        assertEquals(7, messages.get(0).getUserToUserMessageId());
        assertEquals("hi", messages.get(0).getMessage());
        assertEquals(1000, messages.get(0).getSendTime().getTime());
        assertTrue(messages.get(0).isMessageConfirmed());
        assertEquals("b2", messages.get(1).getFromUserAccountSec());
        assertFalse(messages.get(1).isMessageConfirmed());

        List<VideoStatusInfo> videos = VideoStatusInfo.getInstanceList("[{\"channel\":1,\"videolost\":true},{\"channel\":2,\"videooffline\":true}]");
        assertEquals(2, videos.get(1).getChannel());
        assertTrue(videos.get(0).isVideolost() && videos.get(1).isVideooffline() && !videos.get(1).isVideolost());
        List<FuelTypeInfo> fuels = FuelTypeInfo.getIntanceList("[{\"fuelTypeIdSec\":\"f1\",\"fuelTypeName\":\"Diesel\",\"fulePrice\":\"1.5\"},{\"fuelTypeIdSec\":\"f2\"}]");
        assertEquals("Diesel", fuels.get(0).getFuelTypeName());
        assertEquals("f2", fuels.get(1).toString());
        List<User_Mac_Address> macs = User_Mac_Address.getInstanceList("[{\"userMacAddressId\":3,\"mac\":\"A1:B2\",\"latitude\":22.5,\"radius\":100},{\"userMacAddressId\":4}]");
        assertEquals(22.5, macs.get(0).getLatitude(), 0);
        assertEquals(100, (int) macs.get(0).getRadius());
        assertEquals(4, macs.get(1).getUserMacAddressId());

        Mobile_Geofence fence = Mobile_Geofence.getInstance("{\"fromTime\":5,\"toTime\":9,\"radius\":300,\"alarmSwitch\":3}");
        assertEquals(300, (int) fence.getRadius());
        assertEquals(9, fence.getToTime().getTime());
        assertEquals(3, fence.getAlarmSwitch());
    }
}
