// Stand-in for ijkplayer (not served; a native video decoder): no native library, no decoding, no sound.
package tv.danmaku.ijk.media.player;

public class IjkMediaPlayer implements IMediaPlayer {
    /** There is no native library to load. */
    public static void loadLibrariesOnce(Object libLoader) { }

    public static void native_profileBegin(String libName) { }

    @Override
    public void setVolume(float leftVolume, float rightVolume) { }

    /** Live streams have no duration. */
    @Override
    public long getDuration() { return 0; }
}
