/* Stand-in for the old KSY record library's OnLogEventListener. */
package com.ksy.recordlib.service.stats;

public interface OnLogEventListener {
    void onLogEvent(StringBuffer singleLogContent);
}
