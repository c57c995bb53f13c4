/* Stand-in for DanmakuFlameMaster's DrawHandler: its Callback, told when a danmaku view is prepared and shows an item. */
package master.flame.danmaku.controller;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

public class DrawHandler {
    public interface Callback {
        void prepared();

        void danmakuShown(BaseDanmaku danmaku);

        void drawingFinished();
    }
}
