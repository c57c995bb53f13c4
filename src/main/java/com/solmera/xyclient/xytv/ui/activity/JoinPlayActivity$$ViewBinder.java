/*
 * Connects a JoinPlayActivity's layout views to its fields and sends their events to its methods.
 * bind looks up each required view by id, stores it in the matching field cast to that field's
 * type, and attaches text-change, touch and click listeners that call back into the target. unbind
 * clears the same eight fields, so the activity keeps no view references after teardown. The
 * listeners themselves stay attached to the views.
 */
package com.solmera.xyclient.xytv.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.ui.view.room.UserGameLevelComposeView;

public class JoinPlayActivity$$ViewBinder<T extends JoinPlayActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is missing from the layout. The description string names
    // the field and both handler methods so that failure message points at what needed the view.
    view = finder.findRequiredView(source, R.id.id_wechat_name, "field 'wechatNameEt', method 'onWatchNickname', and method 'onToucNamename'");
    target.wechatNameEt = finder.castView(view, R.id.id_wechat_name, "field 'wechatNameEt'");
    ((TextView) view).addTextChangedListener(new TextWatcher() {
      @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.onWatchNickname(s, start, before, count);
      }

      @Override public void beforeTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override public void afterTextChanged(Editable s) {
      }
    });
    // The value returned by onToucNamename decides whether the touch is consumed. It returns
    // false, so the EditText still gets the touch for focus and cursor placement.
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        return target.onToucNamename();
      }
    });
    view = finder.findRequiredView(source, R.id.id_game_name, "field 'gameNameEt', method 'onWatchGameName', and method 'onToucGamename'");
    target.gameNameEt = finder.castView(view, R.id.id_game_name, "field 'gameNameEt'");
    ((TextView) view).addTextChangedListener(new TextWatcher() {
      @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.onWatchGameName(s, start, before, count);
      }

      @Override public void beforeTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override public void afterTextChanged(Editable s) {
      }
    });
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        return target.onToucGamename();
      }
    });
    view = finder.findRequiredView(source, R.id.id_level_name, "field 'levelNameTv' and method 'onClickLevel'");
    target.levelNameTv = finder.castView(view, R.id.id_level_name, "field 'levelNameTv'");
    // A DebouncingOnClickListener ignores clicks that arrive in quick succession, so a double tap
    // opens the level picker only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickLevel();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_game_name_title, "field 'ganemNameTitleTv'");
    target.ganemNameTitleTv = finder.castView(view, R.id.tv_game_name_title, "field 'ganemNameTitleTv'");
    view = finder.findRequiredView(source, R.id.tv_require, "field 'requireTv'");
    target.requireTv = finder.castView(view, R.id.tv_require, "field 'requireTv'");
    view = finder.findRequiredView(source, R.id.id_level_compose_join, "field 'levelComposeView'");
    target.levelComposeView = finder.castView(view, R.id.id_level_compose_join, "field 'levelComposeView'");
    view = finder.findRequiredView(source, R.id.btn_join_now, "field 'joinNowTv' and method 'onClickJoin'");
    target.joinNowTv = finder.castView(view, R.id.btn_join_now, "field 'joinNowTv'");
    // Debouncing here stops a double tap from sending two join requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickJoin();
      }
    });
    view = finder.findRequiredView(source, R.id.id_kaihei_tip_name, "field 'nameTipIv'");
    target.nameTipIv = finder.castView(view, R.id.id_kaihei_tip_name, "field 'nameTipIv'");
  }

  /**
   * Only the fields are cleared. Listeners added in bind remain on the views.
   */
  @Override public void unbind(T target) {
    target.wechatNameEt = null;
    target.gameNameEt = null;
    target.levelNameTv = null;
    target.ganemNameTitleTv = null;
    target.requireTv = null;
    target.levelComposeView = null;
    target.joinNowTv = null;
    target.nameTipIv = null;
  }
}
