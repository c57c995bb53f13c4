/*
 * Wires the eleven view fields of a HomeGameCellClanHolder to child views of a source, and
 * releases them again. bind looks up each id with findRequiredView, then casts the view to the
 * field's declared type with castView. unbind sets the same eleven fields back to null.
 */
package com.solmera.xyclient.xytv.ui.viewholder;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.solmera.xyclient.xytv.R;

public class HomeGameCellClanHolder$$ViewBinder<T extends HomeGameCellClanHolder> implements ButterKnife.ViewBinder<T> {
    /**
     * Every lookup is required: if an id is missing, Butter Knife fails with an error that quotes
     * the description string. The single view local is reused for each lookup-and-cast pair.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
      View view;
      // These ids are spelled midddle_image1 to midddle_image3 both here and in the holder's @Bind
      // annotations, so any rename must keep the two in step.
      view = finder.findRequiredView(source, R.id.midddle_image1, "field 'middleImage1'");
      target.middleImage1 = finder.castView(view, R.id.midddle_image1, "field 'middleImage1'");
      view = finder.findRequiredView(source, R.id.midddle_image2, "field 'middleImage2'");
      target.middleImage2 = finder.castView(view, R.id.midddle_image2, "field 'middleImage2'");
      view = finder.findRequiredView(source, R.id.midddle_image3, "field 'middleImage3'");
      target.middleImage3 = finder.castView(view, R.id.midddle_image3, "field 'middleImage3'");
      view = finder.findRequiredView(source, R.id.clan_user_head, "field 'mHead'");
      target.mHead = finder.castView(view, R.id.clan_user_head, "field 'mHead'");
      view = finder.findRequiredView(source, R.id.title_text, "field 'mTitle'");
      target.mTitle = finder.castView(view, R.id.title_text, "field 'mTitle'");
      view = finder.findRequiredView(source, R.id.user_name, "field 'userName'");
      target.userName = finder.castView(view, R.id.user_name, "field 'userName'");
      view = finder.findRequiredView(source, R.id.create_time, "field 'createTime'");
      target.createTime = finder.castView(view, R.id.create_time, "field 'createTime'");
      view = finder.findRequiredView(source, R.id.discuss_nums, "field 'discussNums'");
      target.discussNums = finder.castView(view, R.id.discuss_nums, "field 'discussNums'");
      view = finder.findRequiredView(source, R.id.zan_nums, "field 'zanNums'");
      target.zanNums = finder.castView(view, R.id.zan_nums, "field 'zanNums'");
      view = finder.findRequiredView(source, R.id.see_nums, "field 'seeNums'");
      target.seeNums = finder.castView(view, R.id.see_nums, "field 'seeNums'");
      view = finder.findRequiredView(source, R.id.clan_name_text, "field 'clanName'");
      target.clanName = finder.castView(view, R.id.clan_name_text, "field 'clanName'");
    }

    /**
     * Clears only the field references and leaves the views themselves untouched; any use of these
     * fields after this call sees null.
     */
    @Override public void unbind(T target) {
      target.middleImage1 = null;
      target.middleImage2 = null;
      target.middleImage3 = null;
      target.mHead = null;
      target.mTitle = null;
      target.userName = null;
      target.createTime = null;
      target.discussNums = null;
      target.zanNums = null;
      target.seeNums = null;
      target.clanName = null;
    }
  }
