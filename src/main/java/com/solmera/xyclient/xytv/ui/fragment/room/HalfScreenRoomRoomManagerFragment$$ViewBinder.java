/*
 * ButterKnife binder for the room manager fragment: it finds its four required views by id (the
 * list, the hint layout, and the hint's text and image), casts them to the field types and assigns
 * them, and unbind sets all four back to null.
 */
package com.solmera.xyclient.xytv.ui.fragment.room;

import android.view.View;

import butterknife.ButterKnife;

import com.solmera.xyclient.xytv.R;

public class HalfScreenRoomRoomManagerFragment$$ViewBinder<T extends com.solmera.xyclient.xytv.ui.fragment.room.HalfScreenRoomRoomManagerFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rank_list_recycleview, "field 'rankListRecyclerView'");
    target.rankListRecyclerView = finder.castView(view, R.id.rank_list_recycleview, "field 'rankListRecyclerView'");
    view = finder.findRequiredView(source, R.id.rank_tishi_layout, "field 'tishiLayout'");
    target.tishiLayout = finder.castView(view, R.id.rank_tishi_layout, "field 'tishiLayout'");
    // The hint's text and image get their own fields because the manager fragment fills them in
    // itself when its list is empty.
    view = finder.findRequiredView(source, R.id.tishi_text, "field 'noticeText'");
    target.noticeText = finder.castView(view, R.id.tishi_text, "field 'noticeText'");
    view = finder.findRequiredView(source, R.id.tishi_image, "field 'noticeImage'");
    target.noticeImage = finder.castView(view, R.id.tishi_image, "field 'noticeImage'");
  }

  @Override
  public void unbind(T target) {
    // Setting the list field to null is what makes the fragment's taskNotify ignore any response
    // that arrives afterwards.
    target.rankListRecyclerView = null;
    target.tishiLayout = null;
    target.noticeText = null;
    target.noticeImage = null;
  }
}
