package com.bratara.meisdk.model;

import java.io.Serializable;

/**
 * SIM card of a tracker ("simCardInfo" of the tracker JSON). No member of it is read yet.
 */
public class SIMCardInfo implements Serializable {

    public static SIMCardInfo getInstance(String json) {
        return new SIMCardInfo();
    }
}
