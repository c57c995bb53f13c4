/*
 * Wires a SignDialog to its inflated layout through ButterKnife: bind looks up each required view
 * by id in the source, casts it into the matching field of the target, and attaches debounced
 * click listeners that forward to onCloseSelf and onClickSign. unbind later clears the same eleven
 * view fields. bind must run before the dialog reads any of these fields, and the dialog calls
 * unbind when it is destroyed.
 */
package com.solmera.xyclient.xytv.ui.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.facebook.drawee.view.SimpleDraweeView;
import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.ui.view.SignItemView;

public class SignDialog$$ViewBinder<T extends SignDialog> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws an exception naming the field in the description string when the id
    // is absent, so every id here must exist in the inflated layout.
    view = finder.findRequiredView(source, R.id.sign_seven_title, "field 'sevenTitle'");
    target.sevenTitle = finder.castView(view, R.id.sign_seven_title, "field 'sevenTitle'");
    view = finder.findRequiredView(source, R.id.id_sign_seven_radiation, "field 'sevenRadiationIv'");
    target.sevenRadiationIv = finder.castView(view, R.id.id_sign_seven_radiation, "field 'sevenRadiationIv'");
    view = finder.findRequiredView(source, R.id.id_seven_gift_iv, "field 'sevenGiftTv'");
    // castView casts to the field's declared type, so the view with this id must be a
    // SimpleDraweeView even though the field is named sevenGiftTv.
    target.sevenGiftTv = finder.castView(view, R.id.id_seven_gift_iv, "field 'sevenGiftTv'");
    view = finder.findRequiredView(source, R.id.sign_seven_desc, "field 'sevenDescTv'");
    target.sevenDescTv = finder.castView(view, R.id.sign_seven_desc, "field 'sevenDescTv'");
    view = finder.findRequiredView(source, R.id.sign_day_one, "field 'dayOneView'");
    target.dayOneView = finder.castView(view, R.id.sign_day_one, "field 'dayOneView'");
    view = finder.findRequiredView(source, R.id.sign_day_two, "field 'dayTwoView'");
    target.dayTwoView = finder.castView(view, R.id.sign_day_two, "field 'dayTwoView'");
    view = finder.findRequiredView(source, R.id.sign_day_three, "field 'dayThreeView'");
    target.dayThreeView = finder.castView(view, R.id.sign_day_three, "field 'dayThreeView'");
    view = finder.findRequiredView(source, R.id.sign_day_four, "field 'dayFourView'");
    target.dayFourView = finder.castView(view, R.id.sign_day_four, "field 'dayFourView'");
    view = finder.findRequiredView(source, R.id.sign_day_five, "field 'dayFiveView'");
    target.dayFiveView = finder.castView(view, R.id.sign_day_five, "field 'dayFiveView'");
    view = finder.findRequiredView(source, R.id.sign_day_six, "field 'daySixView'");
    target.daySixView = finder.castView(view, R.id.sign_day_six, "field 'daySixView'");
    view = finder.findRequiredView(source, R.id.sign_day_seven, "field 'daySevenView'");
    target.daySevenView = finder.castView(view, R.id.sign_day_seven, "field 'daySevenView'");
    view = finder.findRequiredView(source, R.id.id_room_charge_close, "method 'onCloseSelf'");
    // DebouncingOnClickListener drops rapid repeat clicks, so a quick double tap on close or sign
    // reaches the dialog once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onCloseSelf(p0
        );
      }
    });
    view = finder.findRequiredView(source, R.id.id_sign_btn, "method 'onClickSign'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClickSign(p0
        );
      }
    });
  }

  /**
   * Only the fields are nulled; the click listeners set in bind stay on the views, and the dialog
   * tests dayOneView for null to tell whether its views are still bound.
   */
  @Override public void unbind(T target) {
    target.sevenTitle = null;
    target.sevenRadiationIv = null;
    target.sevenGiftTv = null;
    target.sevenDescTv = null;
    target.dayOneView = null;
    target.dayTwoView = null;
    target.dayThreeView = null;
    target.dayFourView = null;
    target.dayFiveView = null;
    target.daySixView = null;
    target.daySevenView = null;
  }
}
