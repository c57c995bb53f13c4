/*
 * Connects the profile-editing screen's views to fields of EditUserInfoActivity and sends taps to
 * its handler methods. bind looks up each view by resource id in the source, casts it to the
 * field's type and stores it on the target. For tappable views it also installs a click listener
 * that calls the matching handler. unbind sets the same sixteen fields back to null. bind must run
 * before the activity reads any of these fields, and unbind does not detach the listeners.
 */
package com.solmera.xyclient.xytv.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.facebook.drawee.view.SimpleDraweeView;
import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.framework.view.GPEditText;

/**
 * The type parameter lets one binder fill any EditUserInfoActivity subclass, because every field
 * and handler is reached through the target reference.
 */
public class EditUserInfoActivity$$ViewBinder<T extends EditUserInfoActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView call throws rather than returning null when the id is missing from the
   * source, so a layout without any one of these ids makes the whole bind fail.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string names both the field and the method, so a missing-view error points
    // at every member that needs this id.
    view = finder.findRequiredView(source, R.id.id_editinfo_user_head, "field 'mEditUserHead' and method 'onHeadClick'");
    // castView casts to the declared field type, here SimpleDraweeView; a layout element of
    // another type fails here with the id and field name in the message.
    target.mEditUserHead = finder.castView(view, R.id.id_editinfo_user_head, "field 'mEditUserHead'");
    // DebouncingOnClickListener drops a second click that arrives before the first has been
    // handled, so a double tap opens the photo menu only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onHeadClick();
      }
    });
    view = finder.findRequiredView(source, R.id.id_editinfo_user_head_bg, "field 'mEditUserHeadBg'");
    target.mEditUserHeadBg = finder.castView(view, R.id.id_editinfo_user_head_bg, "field 'mEditUserHeadBg'");
    view = finder.findRequiredView(source, R.id.id_editinfo_name_ed, "field 'mEditUserNickName'");
    target.mEditUserNickName = finder.castView(view, R.id.id_editinfo_name_ed, "field 'mEditUserNickName'");
    // The sex label is both stored and made tappable, so the same view shows the current choice
    // and opens the chooser.
    view = finder.findRequiredView(source, R.id.id_editinfo_sex_tv, "field 'mEditUserSex' and method 'onSexClick'");
    target.mEditUserSex = finder.castView(view, R.id.id_editinfo_sex_tv, "field 'mEditUserSex'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onSexClick();
      }
    });
    view = finder.findRequiredView(source, R.id.id_editinfo_sign_ed, "field 'mEditUserSign'");
    target.mEditUserSign = finder.castView(view, R.id.id_editinfo_sign_ed, "field 'mEditUserSign'");
    view = finder.findRequiredView(source, R.id.id_editinfo_sign_count, "field 'mEditUserSignCount'");
    target.mEditUserSignCount = finder.castView(view, R.id.id_editinfo_sign_count, "field 'mEditUserSignCount'");
    view = finder.findRequiredView(source, R.id.id_editinfo_birthday, "field 'mEditUserBirthday'");
    target.mEditUserBirthday = finder.castView(view, R.id.id_editinfo_birthday, "field 'mEditUserBirthday'");
    view = finder.findRequiredView(source, R.id.id_editinfo_address, "field 'mEditUserAddress'");
    target.mEditUserAddress = finder.castView(view, R.id.id_editinfo_address, "field 'mEditUserAddress'");
    view = finder.findRequiredView(source, R.id.id_editinfo_hometown, "field 'mEditUserHometown'");
    target.mEditUserHometown = finder.castView(view, R.id.id_editinfo_hometown, "field 'mEditUserHometown'");
    // The refresh icon is kept as a field because onRefreshClick animates it, besides receiving
    // the click.
    view = finder.findRequiredView(source, R.id.id_editinfo_address_refresh, "field 'mIvRefresh' and method 'onRefreshClick'");
    target.mIvRefresh = finder.castView(view, R.id.id_editinfo_address_refresh, "field 'mIvRefresh'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onRefreshClick();
      }
    });
    view = finder.findRequiredView(source, R.id.id_editinfo_user_sex, "field 'mIvSex'");
    target.mIvSex = finder.castView(view, R.id.id_editinfo_user_sex, "field 'mIvSex'");
    view = finder.findRequiredView(source, R.id.id_editinfo_user_vip, "field 'mIvVip'");
    target.mIvVip = finder.castView(view, R.id.id_editinfo_user_vip, "field 'mIvVip'");
    view = finder.findRequiredView(source, R.id.id_editinfo_user_level, "field 'mIvLevel'");
    target.mIvLevel = finder.castView(view, R.id.id_editinfo_user_level, "field 'mIvLevel'");
    view = finder.findRequiredView(source, R.id.id_editinfo_user_label, "field 'mIvLabel'");
    target.mIvLabel = finder.castView(view, R.id.id_editinfo_user_label, "field 'mIvLabel'");
    view = finder.findRequiredView(source, R.id.id_editinfo_userid, "field 'mTvUserId'");
    target.mTvUserId = finder.castView(view, R.id.id_editinfo_userid, "field 'mTvUserId'");
    view = finder.findRequiredView(source, R.id.id_editinfo_user_name, "field 'mTvName'");
    target.mTvName = finder.castView(view, R.id.id_editinfo_user_name, "field 'mTvName'");
    // Save, back and the two container rows are bound only for clicks, and no field keeps a
    // reference to them.
    view = finder.findRequiredView(source, R.id.id_editinfo_save, "method 'onSaveClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onSaveClick();
      }
    });
    view = finder.findRequiredView(source, R.id.id_editinfo_back, "method 'onBackClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onBackClick();
      }
    });
    // The tap target is the birthday row's container, not the birthday text, so touching anywhere
    // on the row opens the date picker.
    view = finder.findRequiredView(source, R.id.id_editinfo_birthday_container, "method 'onBirthdayClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onBirthdayClick();
      }
    });
    view = finder.findRequiredView(source, R.id.id_editinfo_hometown_container, "method 'onHomeTownClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onHomeTownClick();
      }
    });
  }

  /**
   * unbind clears exactly the fields that bind assigned; the click-only views have no fields and
   * need no clearing.
   */
  @Override public void unbind(T target) {
    target.mEditUserHead = null;
    target.mEditUserHeadBg = null;
    target.mEditUserNickName = null;
    target.mEditUserSex = null;
    target.mEditUserSign = null;
    target.mEditUserSignCount = null;
    target.mEditUserBirthday = null;
    target.mEditUserAddress = null;
    target.mEditUserHometown = null;
    target.mIvRefresh = null;
    target.mIvSex = null;
    target.mIvVip = null;
    target.mIvLevel = null;
    target.mIvLabel = null;
    target.mTvUserId = null;
    target.mTvName = null;
  }
}
