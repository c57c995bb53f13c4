/* Stand-in for XRecyclerView's BaseRefreshHeader: the refresh header states reported by XRecyclerView.getHeaderState(). */
package com.jcodecraeer.xrecyclerview;

public interface BaseRefreshHeader {
    int STATE_NORMAL = 0;
    int STATE_RELEASE_TO_REFRESH = 1;
    int STATE_REFRESHING = 2;
    int STATE_DONE = 3;
}
