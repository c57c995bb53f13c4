/*
 * Pairs a tab title with the fragment shown for it. Both are plain mutable fields, set in the
 * constructor and replaceable by the setters, with no null checks.
 */
package com.solmera.xyclient.xytv.ui.bean;

import android.support.v4.app.Fragment;

/**
 * A pager tab: its title and fragment.
 */
public class FragmentTabItem {
    private String title;
    private Fragment fragment;

    public FragmentTabItem(String title, Fragment fragment) {
        this.title = title;
        this.fragment = fragment;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Fragment getFragment() {
        return fragment;
    }

    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }
}
