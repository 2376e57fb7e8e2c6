package com.bratara.meisdk.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;

public class GZIPToolTest {

    /** The last-location reply travels gzipped as ISO-8859-1 text; non-ASCII text must survive it. */
    @Test
    public void compressedTextComesBackWhole() throws Exception {
        String reply = "{\"imei\":\"860000000000001\",\"address\":\"Straße 5, 北京\"}";
        String packed = GZIPTool.compress(reply);
        assertNotEquals(reply, packed);
        assertEquals(reply, GZIPTool.unCompress(packed));
        assertEquals("", GZIPTool.unCompress(GZIPTool.compress("")));
    }
}
