/* Stand-in for DanmakuFlameMaster's IDanmakuView: a view that accepts, shows and clears danmaku items. */
package master.flame.danmaku.controller;

import android.view.View;

import java.util.List;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;

public interface IDanmakuView {
    /** Takes the settings; Callback.prepared follows on the main looper. */
    void prepare(DanmakuContext context);

    boolean isPrepared();

    void setCallback(DrawHandler.Callback callback);

    void addDanmaku(BaseDanmaku item);

    /** Drops every item, shown or waiting. */
    void removeAllDanmakus(boolean isClearDanmakusOnScreen);

    /** The items now on screen. */
    List<BaseDanmaku> getCurrentVisibleDanmakus();

    void start();

    /** The view's clock, in ms, that items' times are set against. */
    long getCurrentTime();

    void pause();

    void resume();

    boolean isPaused();

    void show();

    void hide();

    boolean isShown();

    void release();

    View getView();
}
