/*
 * Fills a NoticeFragment's list and content-container fields from its layout, casting each view to
 * its field's declared type. unbind nulls both fields again.
 */
package com.solmera.xyclient.xytv.ui.fragment.im;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.solmera.xyclient.xytv.R;

public class NoticeFragment$$ViewBinder<T extends com.solmera.xyclient.xytv.ui.fragment.im.NoticeFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required, so a layout missing either id fails during bind.
    view = finder.findRequiredView(source, R.id.id_new_listview, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.id_new_listview, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.id_notice_content, "field 'noticeContentView'");
    target.noticeContentView = finder.castView(view, R.id.id_notice_content, "field 'noticeContentView'");
  }

  @Override public void unbind(T target) {
    target.mListView = null;
    target.noticeContentView = null;
  }
}
