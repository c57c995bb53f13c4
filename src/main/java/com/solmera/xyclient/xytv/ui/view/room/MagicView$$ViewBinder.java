/*
 * Connects a MagicView to the child views of its layout through ButterKnife. bind looks up each
 * required view by resource id, casts it to the type of its field, stores it on the target and,
 * for the interactive views, attaches listeners that forward to the target's handler methods.
 * unbind later nulls every field that bind filled in. bind therefore has to run after the layout
 * holding these ids exists, and the target's fields are unusable between unbind and any later
 * bind.
 */
package com.solmera.xyclient.xytv.ui.view.room;

import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solmera.xyclient.xytv.R;

/**
 * Typed on T so the same binder also serves subclasses of MagicView; it runs when
 * MagicView.initView calls ButterKnife.bind(this).
 */
public class MagicView$$ViewBinder<T extends MagicView> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws if the id is absent from source, and the quoted field text only
        // feeds that error message, so every id below must exist in the layout.
        view = finder.findRequiredView(source, R.id.id_magic_root, "field 'rootView'");
        // castView checks the found view against the field type, so a layout element of another
        // class fails here rather than at first use.
        target.rootView = (RelativeLayout) finder.castView(view, R.id.id_magic_root, "field 'rootView'");
        view = finder.findRequiredView(source, R.id.id_game_chat_color_container, "field 'colorContainer'");
        target.colorContainer = (LinearLayout) finder.castView(view, R.id.id_game_chat_color_container, "field 'colorContainer'");
        view = finder.findRequiredView(source, R.id.id_room_color_choice, "field 'colorChoiceView'");
        target.colorChoiceView = (RoomColorChoiceView) finder.castView(view, R.id.id_room_color_choice, "field 'colorChoiceView'");
        view = finder.findRequiredView(source, R.id.id_room_color_choice_line, "field 'colorLine'");
        // colorLine is declared as a plain View, so the found view is stored without a cast.
        target.colorLine = view;
        view = finder.findRequiredView(source, R.id.btn_game_text_normal, "field 'textNormalBtn' and method 'onClickTextNormal'");
        target.textNormalBtn = (ImageView) finder.castView(view, R.id.btn_game_text_normal, "field 'textNormalBtn'");
        // The debouncing listener drops a second click that arrives before the first one's
        // re-enable post has run, so a fast double tap calls onClickTextNormal once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClickTextNormal();
            }
        });
        view = finder.findRequiredView(source, R.id.btn_game_text_color, "field 'textColorBtn' and method 'onClickTextColor'");
        target.textColorBtn = (ImageView) finder.castView(view, R.id.btn_game_text_color, "field 'textColorBtn'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClickTextColor();
            }
        });
        view = finder.findRequiredView(source, R.id.id_room_share, "field 'shareBtn' and method 'onClickShare'");
        target.shareBtn = (ImageView) finder.castView(view, R.id.id_room_share, "field 'shareBtn'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClickShare();
            }
        });
        // The send button routes to onClickGiftSend, the same method MagicView calls from the
        // keyboard's send action.
        view = finder.findRequiredView(source, R.id.id_game_send_chat, "field 'sendBtn' and method 'onClickGiftSend'");
        target.sendBtn = (Button) finder.castView(view, R.id.id_game_send_chat, "field 'sendBtn'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClickGiftSend();
            }
        });
        view = finder.findRequiredView(source, R.id.id_game_gift, "field 'giftBtn' and method 'onClickGiftPort'");
        target.giftBtn = (ImageView) finder.castView(view, R.id.id_game_gift, "field 'giftBtn'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClickGiftPort();
            }
        });
        view = finder.findRequiredView(source, R.id.id_game_bag, "field 'bagBtn' and method 'onClickBagPort'");
        target.bagBtn = (ImageView) finder.castView(view, R.id.id_game_bag, "field 'bagBtn'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClickBagPort();
            }
        });
        view = finder.findRequiredView(source, R.id.id_bag_remind, "field 'bagRemindBtn'");
        target.bagRemindBtn = (ImageView) finder.castView(view, R.id.id_bag_remind, "field 'bagRemindBtn'");
        // chatEdit gets both a long-click and a touch listener; both forward to handlers in
        // MagicView that open the chat input.
        view = finder.findRequiredView(source, R.id.id_game_chat_edit, "field 'chatEdit', method 'onLongClickChat', and method 'onTouchChat'");
        target.chatEdit = (EditText) finder.castView(view, R.id.id_game_chat_edit, "field 'chatEdit'");
        // Long-click and touch use plain listeners without debouncing; the target's boolean result
        // is returned unchanged, and MagicView returns false so the EditText still handles the
        // event itself.
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override public boolean onLongClick(View p0) {
                return target.onLongClickChat();
            }
        });
        // onTouch fires for every MotionEvent of a gesture (down, moves, up), so onTouchChat runs
        // several times per tap.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override public boolean onTouch(View p0, MotionEvent p1) {
                return target.onTouchChat();
            }
        });
        view = finder.findRequiredView(source, R.id.id_game_bottom, "field 'bottomChatContainer'");
        target.bottomChatContainer = (RelativeLayout) finder.castView(view, R.id.id_game_bottom, "field 'bottomChatContainer'");
        view = finder.findRequiredView(source, R.id.id_game_share_land, "field 'shareLandBtn' and method 'onClickShareLand'");
        target.shareLandBtn = (ImageView) finder.castView(view, R.id.id_game_share_land, "field 'shareLandBtn'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClickShareLand();
            }
        });
        view = finder.findRequiredView(source, R.id.id_hot_word_list, "field 'hotWordListView'");
        target.hotWordListView = (ListView) finder.castView(view, R.id.id_hot_word_list, "field 'hotWordListView'");
        view = finder.findRequiredView(source, R.id.id_hot_word_btn, "field 'hotWordBtn' and method 'onClickHotWord'");
        target.hotWordBtn = (Button) finder.castView(view, R.id.id_hot_word_btn, "field 'hotWordBtn'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClickHotWord();
            }
        });
        view = finder.findRequiredView(source, R.id.id_room_sysnotice, "field 'roomNoticeView'");
        target.roomNoticeView = (RoomNoticeView) finder.castView(view, R.id.id_room_sysnotice, "field 'roomNoticeView'");
        view = finder.findRequiredView(source, R.id.continue_gift_container, "field 'mRoomContinueGiftContainerView'");
        target.mRoomContinueGiftContainerView = (RoomSmallGiftContainerView) finder.castView(view, R.id.continue_gift_container, "field 'mRoomContinueGiftContainerView'");
        view = finder.findRequiredView(source, R.id.id_full_gift_container, "field 'fullGiftContainer'");
        target.fullGiftContainer = (RelativeLayout) finder.castView(view, R.id.id_full_gift_container, "field 'fullGiftContainer'");
        view = finder.findRequiredView(source, R.id.rmb_user_enter_container, "field 'roomRmbUserEnterView'");
        target.roomRmbUserEnterView = (RoomRmbUserEnterView) finder.castView(view, R.id.rmb_user_enter_container, "field 'roomRmbUserEnterView'");
        view = finder.findRequiredView(source, R.id.id_game_play_companion, "field 'playIcon' and method 'onClickPlay'");
        target.playIcon = (ImageView) finder.castView(view, R.id.id_game_play_companion, "field 'playIcon'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClickPlay();
            }
        });
        // kaiheiTipIv is the image that MagicView hands to its tip presenter through getTipImage.
        view = finder.findRequiredView(source, R.id.id_kaihei_tip, "field 'kaiheiTipIv'");
        target.kaiheiTipIv = (ImageView) finder.castView(view, R.id.id_kaihei_tip, "field 'kaiheiTipIv'");
    }

    /**
     * Clears only the field references; the listeners attached in bind stay on the views and still
     * capture target.
     */
    @Override
    public void unbind(T target) {
        target.rootView = null;
        target.colorContainer = null;
        target.colorChoiceView = null;
        target.colorLine = null;
        target.textNormalBtn = null;
        target.textColorBtn = null;
        target.shareBtn = null;
        target.sendBtn = null;
        target.giftBtn = null;
        target.bagBtn = null;
        target.bagRemindBtn = null;
        target.chatEdit = null;
        target.bottomChatContainer = null;
        target.shareLandBtn = null;
        target.hotWordListView = null;
        target.hotWordBtn = null;
        target.roomNoticeView = null;
        target.mRoomContinueGiftContainerView = null;
        target.fullGiftContainer = null;
        target.roomRmbUserEnterView = null;
        target.playIcon = null;
        target.kaiheiTipIv = null;
    }
}
