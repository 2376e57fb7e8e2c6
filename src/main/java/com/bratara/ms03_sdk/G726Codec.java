package com.bratara.ms03_sdk;

/**
 * G.726 ADPCM encoder at 32 kbit/s (4-bit codes) for the MDVR intercom: 16-bit little-endian PCM,
 * 8 kHz mono, in; two codes a byte out, the first sample in the low nibble. Follows the ITU-T
 * G.726 algorithm (adaptive quantizer, 2-pole/6-zero predictor, speed control, tone detection);
 * init() resets the encoder state, which encode carries from one buffer to the next.
 */
public class G726Codec {
    private static final int[] POWER2 = {1, 2, 4, 8, 0x10, 0x20, 0x40, 0x80, 0x100, 0x200, 0x400, 0x800, 0x1000, 0x2000, 0x4000};
    private static final int[] QTAB = {-124, 80, 178, 246, 300, 349, 400};
    private static final int[] DQLNTAB = {-2048, 4, 135, 213, 273, 323, 373, 425, 425, 373, 323, 273, 213, 135, 4, -2048};
    private static final int[] WITAB = {-12, 18, 41, 64, 112, 198, 355, 1122, 1122, 355, 198, 112, 64, 41, 18, -12};
    private static final int[] FITAB = {0, 0, 0, 0x200, 0x200, 0x200, 0x600, 0xE00, 0xE00, 0x600, 0x200, 0x200, 0x200, 0, 0, 0};

    // State; the short fields of the reference are kept as shorts.
    private int yl;
    private short yu, dms, dml, ap, td;
    private final short[] a = new short[2], b = new short[6], pk = new short[2], dq = new short[6], sr = new short[2];

    public G726Codec() {
        init();
    }

    public void init() {
        yl = 34816;
        yu = 544;
        dms = dml = ap = td = 0;
        for (int i = 0; i < 2; i++) {
            a[i] = 0;
            pk[i] = 0;
            sr[i] = 32;
        }
        for (int i = 0; i < 6; i++) {
            b[i] = 0;
            dq[i] = 32;
        }
    }

    /** pcm.length / 4 bytes of codes (an odd last sample is dropped). */
    public byte[] encode(byte[] pcm) {
        byte[] out = new byte[pcm.length / 4];
        for (int i = 0; i < out.length; i++) {
            int low = encodeSample((short) ((pcm[4 * i] & 0xFF) | (pcm[4 * i + 1] << 8)));
            int high = encodeSample((short) ((pcm[4 * i + 2] & 0xFF) | (pcm[4 * i + 3] << 8)));
            out[i] = (byte) (low | (high << 4));
        }
        return out;
    }

    private static int quan(int val, int[] table, int size) {
        int i = 0;
        while (i < size && val >= table[i]) i++;
        return i;
    }

    private static int fmult(int an, int srn) {
        int anmag = an > 0 ? an : ((-an) & 0x1FFF);
        int anexp = quan(anmag, POWER2, 15) - 6;
        int anmant = anmag == 0 ? 32 : anexp >= 0 ? anmag >> anexp : anmag << -anexp;
        int wanexp = anexp + ((srn >> 6) & 0xF) - 13;
        int wanmant = (anmant * (srn & 077) + 0x30) >> 4;
        int retval = (short) (wanexp >= 0 ? (wanmant << wanexp) & 0x7FFF : wanmant >> -wanexp);
        return (an ^ srn) < 0 ? -retval : retval;
    }

    private int stepSize() {
        if (ap >= 256) return yu;
        int y = yl >> 6;
        int dif = yu - y;
        int al = ap >> 2;
        if (dif > 0) y += (dif * al) >> 6;
        else if (dif < 0) y += (dif * al + 0x3F) >> 6;
        return y;
    }

    private static int quantize(int d, int y) {
        int dqm = Math.abs(d);
        int exp = quan(dqm >> 1, POWER2, 15);
        int mant = ((dqm << 7) >> exp) & 0x7F;
        int dl = (exp << 7) + mant;
        int dln = (short) (dl - (y >> 2));
        int i = quan(dln, QTAB, 7);
        if (d < 0) return 15 - i;
        return i == 0 ? 15 : i;
    }

    private static int reconstruct(boolean sign, int dqln, int y) {
        int dql = (short) (dqln + (y >> 2));
        if (dql < 0) return sign ? -0x8000 : 0;
        int dex = (dql >> 7) & 15;
        int dqt = 128 + (dql & 127);
        int dqv = (short) ((dqt << 7) >> (14 - dex));
        return sign ? dqv - 0x8000 : dqv;
    }

    private static short toFloat(int mag, boolean negative) {
        int exp = quan(mag, POWER2, 15);
        return (short) ((exp << 6) + ((mag << 6) >> exp) - (negative ? 0x400 : 0));
    }

    private int encodeSample(short pcm) {
        int sl = pcm >> 2;
        int sezi = 0;
        for (int i = 0; i < 6; i++) sezi += fmult(b[i] >> 2, dq[i]);
        sezi = (short) sezi;
        int sez = sezi >> 1;
        int se = (short) ((sezi + fmult(a[1] >> 2, sr[1]) + fmult(a[0] >> 2, sr[0])) >> 1);
        int d = (short) (sl - se);
        int y = stepSize();
        int code = quantize(d, y);
        int dqv = (short) reconstruct((code & 8) != 0, DQLNTAB[code], y);
        int srv = (short) (dqv < 0 ? se - (dqv & 0x3FFF) : se + dqv);
        int dqsez = (short) (srv + sez - se);
        update(y, WITAB[code] << 5, FITAB[code], dqv, srv, dqsez);
        return code;
    }

    private void update(int y, int wi, int fi, int dqv, int srv, int dqsez) {
        int pk0 = dqsez < 0 ? 1 : 0;
        int mag = dqv & 0x7FFF;
        int ylint = yl >> 15;
        int ylfrac = (yl >> 10) & 0x1F;
        int thr1 = (32 + ylfrac) << ylint;
        int thr2 = ylint > 9 ? 31 << 10 : thr1;
        int dqthr = (thr2 + (thr2 >> 1)) >> 1;
        boolean tr = td != 0 && mag > dqthr;

        yu = (short) (y + ((wi - y) >> 5));
        if (yu < 544) yu = 544;
        else if (yu > 5120) yu = 5120;
        yl += yu + ((-yl) >> 6);

        int a2p = 0;
        if (tr) {
            a[0] = a[1] = 0;
            for (int i = 0; i < 6; i++) b[i] = 0;
        } else {
            int pks1 = pk0 ^ pk[0];
            a2p = a[1] - (a[1] >> 7);
            if (dqsez != 0) {
                int fa1 = pks1 != 0 ? a[0] : -a[0];
                if (fa1 < -8191) a2p -= 0x100;
                else if (fa1 > 8191) a2p += 0xFF;
                else a2p += fa1 >> 5;
                if ((pk0 ^ pk[1]) != 0) {
                    if (a2p <= -12160) a2p = -12288;
                    else if (a2p >= 12416) a2p = 12288;
                    else a2p -= 0x80;
                } else if (a2p <= -12416) a2p = -12288;
                else if (a2p >= 12160) a2p = 12288;
                else a2p += 0x80;
            }
            a2p = (short) a2p;
            a[1] = (short) a2p;
            a[0] -= a[0] >> 8;
            if (dqsez != 0) a[0] += pks1 == 0 ? 192 : -192;
            int a1ul = 15360 - a2p;
            if (a[0] < -a1ul) a[0] = (short) -a1ul;
            else if (a[0] > a1ul) a[0] = (short) a1ul;
            for (int i = 0; i < 6; i++) {
                b[i] -= b[i] >> 8;
                if ((dqv & 0x7FFF) != 0) b[i] += (dqv ^ dq[i]) >= 0 ? 128 : -128;
            }
        }

        System.arraycopy(dq, 0, dq, 1, 5);
        dq[0] = mag == 0 ? (short) (dqv >= 0 ? 0x20 : 0xFC20) : toFloat(mag, dqv < 0);
        sr[1] = sr[0];
        if (srv == 0) sr[0] = 0x20;
        else if (srv > 0) sr[0] = toFloat(srv, false);
        else if (srv > -32768) sr[0] = toFloat(-srv, true);
        else sr[0] = (short) 0xFC20;
        pk[1] = pk[0];
        pk[0] = (short) pk0;

        if (tr) td = 0;
        else td = (short) (a2p < -11776 ? 1 : 0);

        dms += (fi - dms) >> 5;
        dml += ((fi << 2) - dml) >> 7;
        if (tr) ap = 256;
        else if (y < 1536 || td == 1 || Math.abs((dms << 2) - dml) >= (dml >> 3)) ap += (0x200 - ap) >> 4;
        else ap += (-ap) >> 4;
    }
}
