/* Stand-in for Android-PullToRefresh's ILoadingLayout: the label setter this app uses. */
package com.handmark.pulltorefresh.library;

public interface ILoadingLayout {
    void setLastUpdatedLabel(CharSequence label);
}
