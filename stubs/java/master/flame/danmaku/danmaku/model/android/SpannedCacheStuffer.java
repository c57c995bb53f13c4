/* Stand-in for DanmakuFlameMaster's SpannedCacheStuffer: the text stuffer used for spanned (text and image) danmaku. */
package master.flame.danmaku.danmaku.model.android;

public class SpannedCacheStuffer extends SimpleTextCacheStuffer {
}
