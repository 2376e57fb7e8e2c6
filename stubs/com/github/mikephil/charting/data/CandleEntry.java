// Stand-in for MPAndroidChart (not served): candle entry, read only by MyMarkerView for its high.
package com.github.mikephil.charting.data;

public class CandleEntry extends Entry {
    private final float mShadowHigh;

    public CandleEntry(int xIndex, float shadowHigh) {
        super(shadowHigh, xIndex);
        mShadowHigh = shadowHigh;
    }

    public float getHigh() { return mShadowHigh; }
}
