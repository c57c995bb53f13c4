/* Stand-in for DanmakuFlameMaster's SimpleTextCacheStuffer: one line of text over drawBackground. */
package master.flame.danmaku.danmaku.model.android;

import android.graphics.Canvas;
import android.text.TextPaint;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

public class SimpleTextCacheStuffer extends BaseCacheStuffer {

    @Override
    public void measure(BaseDanmaku danmaku, TextPaint paint) {
        if (proxy != null) {
            proxy.prepareDrawing(danmaku, false);
        }
        CharSequence text = danmaku.text == null ? "" : danmaku.text;
        paint.setTextSize(danmaku.textSize > 0 ? danmaku.textSize : paint.getTextSize());
        danmaku.paintWidth = paint.measureText(text, 0, text.length()) + 2 * danmaku.padding;
        danmaku.paintHeight = paint.getFontSpacing() + 2 * danmaku.padding;
    }

    @Override
    public void drawDanmaku(BaseDanmaku danmaku, Canvas canvas, float left, float top, TextPaint paint) {
        drawBackground(danmaku, canvas, left, top);
        CharSequence text = danmaku.text == null ? "" : danmaku.text;
        // Only the fill color is set, so textShadowColor and the context's shadow or stroke style
        // are never drawn, unlike the library's stuffer.
        paint.setColor(danmaku.textColor);
        canvas.drawText(text, 0, text.length(), left + danmaku.padding,
                top + danmaku.padding - paint.ascent(), paint);
    }

    /** Draws behind the text; nothing by default. */
    public void drawBackground(BaseDanmaku danmaku, Canvas canvas, float left, float top) {
    }
}
