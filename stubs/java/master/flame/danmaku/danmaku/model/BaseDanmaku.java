/* Stand-in for DanmakuFlameMaster's BaseDanmaku: one danmaku item with the fields the app and DanmakuView use. */
package master.flame.danmaku.danmaku.model;

public class BaseDanmaku {
    /**
     * Only these three types are defined; the library also has left-to-right and special types.
     */
    public static final int TYPE_SCROLL_RL = 1;
    public static final int TYPE_FIX_BOTTOM = 4;
    public static final int TYPE_FIX_TOP = 5;

    private final int type;
    public CharSequence text;
    public Object tag;
    public int textColor = 0xffffffff;
    public int textShadowColor;
    public float textSize;
    public int padding;
    public byte priority;
    public boolean isLive;
    public long time;
    public float paintWidth;
    public float paintHeight;

    public BaseDanmaku(int type) {
        this.type = type;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getType() {
        return type;
    }
}
