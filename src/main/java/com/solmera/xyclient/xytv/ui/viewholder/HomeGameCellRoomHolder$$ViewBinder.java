/*
 * Connects the eight view fields of a HomeGameCellRoomHolder to views in its item layout by
 * resource id, and clears them again on unbind. bind fetches each id with findRequiredView, which
 * in ButterKnife throws when the view is absent. It then casts the view to the field's declared
 * type. The quoted string only names the field in that failure message.
 */
package com.solmera.xyclient.xytv.ui.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.solmera.xyclient.xytv.R;

public class HomeGameCellRoomHolder$$ViewBinder<T extends HomeGameCellRoomHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.id_game_roomlist_item_cover, "field 'mCover'");
        target.mCover = finder.castView(view, R.id.id_game_roomlist_item_cover, "field 'mCover'");
        view = finder.findRequiredView(source, R.id.id_game_roomlist_item_num, "field 'mNum'");
        target.mNum = finder.castView(view, R.id.id_game_roomlist_item_num, "field 'mNum'");
        view = finder.findRequiredView(source, R.id.id_game_roomlist_item_head, "field 'mHead'");
        target.mHead = finder.castView(view, R.id.id_game_roomlist_item_head, "field 'mHead'");
        view = finder.findRequiredView(source, R.id.id_game_roomlist_item_name, "field 'mName'");
        target.mName = finder.castView(view, R.id.id_game_roomlist_item_name, "field 'mName'");
        view = finder.findRequiredView(source, R.id.id_game_roomlist_item_title, "field 'mTitle'");
        target.mTitle = finder.castView(view, R.id.id_game_roomlist_item_title, "field 'mTitle'");
        view = finder.findRequiredView(source, R.id.id_game_roomlist_item_vip, "field 'mVip'");
        target.mVip = finder.castView(view, R.id.id_game_roomlist_item_vip, "field 'mVip'");
        // identifiedIv and identifiedTv are required like the rest, so every layout used with this
        // holder must contain iv_identified and tv_identified, even for types whose bind code
        // always hides them.
        view = finder.findRequiredView(source, R.id.iv_identified, "field 'identifiedIv'");
        target.identifiedIv = finder.castView(view, R.id.iv_identified, "field 'identifiedIv'");
        view = finder.findRequiredView(source, R.id.tv_identified, "field 'identifiedTv'");
        target.identifiedTv = finder.castView(view, R.id.tv_identified, "field 'identifiedTv'");
    }

    @Override
    public void unbind(T target) {
        // Only the field references are nulled, and the views themselves are untouched; holder
        // code that reads these fields after unbind sees null.
        target.mCover = null;
        target.mNum = null;
        target.mHead = null;
        target.mName = null;
        target.mTitle = null;
        target.mVip = null;
        target.identifiedIv = null;
        target.identifiedTv = null;
    }
}
