/*
 * Connects HomeGameSectionHolder's seven view fields by id and routes clicks from six views to the
 * holder's onClickMore: the cover, the four tags and a more button. Each view is fetched with
 * findRequiredView, so the section layout must contain every one of them, and the fields are cast
 * to their declared types. Clicks go through ButterKnife's DebouncingOnClickListener, which
 * ignores clicks on any debounced view until the re-enable it posts has run on the main thread.
 * Rapid repeated taps therefore produce a single onClickMore call.
 */
package com.solmera.xyclient.xytv.ui.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.facebook.drawee.view.SimpleDraweeView;
import com.solmera.xyclient.xytv.R;

public class HomeGameSectionHolder$$ViewBinder<T extends HomeGameSectionHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.id_home_game_item_title, "field 'itemTitle'");
        target.itemTitle = finder.castView(view, R.id.id_home_game_item_title, "field 'itemTitle'");
        view = finder.findRequiredView(source, R.id.id_home_game_item_list, "field 'itemList'");
        target.itemList = finder.castView(view, R.id.id_home_game_item_list, "field 'itemList'");
        // The cover and the four tags are each stored in a field and also given the click
        // listener. target is final so the anonymous listeners can call it.
        view = finder.findRequiredView(source, R.id.id_home_game_item_cover, "field 'itemCover' and method 'onClickMore'");
        target.itemCover = finder.castView(view, R.id.id_home_game_item_cover, "field 'itemCover'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickMore(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.id_home_game_item_tag1, "field 'itemTag1' and method 'onClickMore'");
        target.itemTag1 = finder.castView(view, R.id.id_home_game_item_tag1, "field 'itemTag1'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickMore(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.id_home_game_item_tag2, "field 'itemTag2' and method 'onClickMore'");
        target.itemTag2 = finder.castView(view, R.id.id_home_game_item_tag2, "field 'itemTag2'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickMore(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.id_home_game_item_tag3, "field 'itemTag3' and method 'onClickMore'");
        target.itemTag3 = finder.castView(view, R.id.id_home_game_item_tag3, "field 'itemTag3'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickMore(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.id_home_game_item_tag4, "field 'itemTag4' and method 'onClickMore'");
        target.itemTag4 = finder.castView(view, R.id.id_home_game_item_tag4, "field 'itemTag4'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickMore(p0);
            }
        });
        // The more button gets a listener but has no field, so unbind has nothing to clear for it.
        view = finder.findRequiredView(source, R.id.id_home_game_item_more, "method 'onClickMore'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickMore(p0);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Only the fields are nulled, and the click listeners set in bind remain on the views.
        target.itemTitle = null;
        target.itemList = null;
        target.itemCover = null;
        target.itemTag1 = null;
        target.itemTag2 = null;
        target.itemTag3 = null;
        target.itemTag4 = null;
    }
}
