/*
 * Connects the activity's view fields to the views in its layout, then releases them. bind finds
 * each required view by resource id through the finder, casts it to the field's type and stores it
 * on the target. The quoted string passed with each id names the field in any error the finder
 * reports. unbind sets the same ten fields back to null. bind must run before the activity uses
 * these fields, and after unbind they are null again.
 */
package com.solmera.xyclient.xytv.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.solmera.xyclient.xytv.R;

public class GangUpSetActivity$$ViewBinder<T extends GangUpSetActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {

    // One scratch variable is reused for every lookup; each found view is cast and copied into its
    // field before the next lookup replaces it.
    View view;
    view = (View) finder.findRequiredView(source, R.id.area_spinner, "field 'areaSpinner'");
    target.areaSpinner = (Spinner) finder.castView(view, R.id.area_spinner, "field 'areaSpinner'");
    view = (View) finder.findRequiredView(source, R.id.level_spinner, "field 'levelSpinner'");
    // The view under level_spinner is cast to ImageView, matching the type the activity declares
    // for levelSpinner.
    target.levelSpinner = (ImageView) finder.castView(view, R.id.level_spinner, "field 'levelSpinner'");
    view = (View) finder.findRequiredView(source, R.id.player_number_spinner, "field 'numberSpinner'");
    target.numberSpinner = (Spinner) finder.castView(view, R.id.player_number_spinner, "field 'numberSpinner'");
    view = (View) finder.findRequiredView(source, R.id.price_spinner, "field 'priceSpinner'");
    target.priceSpinner = (Spinner) finder.castView(view, R.id.price_spinner, "field 'priceSpinner'");
    view = (View) finder.findRequiredView(source, R.id.start_gang_up, "field 'startGangUp'");
    target.startGangUp = (Button) finder.castView(view, R.id.start_gang_up, "field 'startGangUp'");
    view = (View) finder.findRequiredView(source, R.id.add_chat_image, "field 'addChatIv'");
    target.addChatIv = (SimpleDraweeView) finder.castView(view, R.id.add_chat_image, "field 'addChatIv'");
    view = (View) finder.findRequiredView(source, R.id.level_select, "field 'levelSelectText'");
    target.levelSelectText = (TextView) finder.castView(view, R.id.level_select, "field 'levelSelectText'");
    view = (View) finder.findRequiredView(source, R.id.left_iv, "field 'leftIv'");
    target.leftIv = (ImageView) finder.castView(view, R.id.left_iv, "field 'leftIv'");
    view = (View) finder.findRequiredView(source, R.id.max_num_text, "field 'maxNumTv'");
    target.maxNumTv = (TextView) finder.castView(view, R.id.max_num_text, "field 'maxNumTv'");
    view = (View) finder.findRequiredView(source, R.id.price_text, "field 'priveTv'");
    target.priveTv = (TextView) finder.castView(view, R.id.price_text, "field 'priveTv'");
  }

  /**
   * Drops every reference bind stored, so the activity no longer holds these views. The activity
   * reaches this through ButterKnife.unbind in onDestroy.
   */
  @Override public void unbind(T target) {
    target.areaSpinner = null;
    target.levelSpinner = null;
    target.numberSpinner = null;
    target.priceSpinner = null;
    target.startGangUp = null;
    target.addChatIv = null;
    target.levelSelectText = null;
    target.leftIv = null;
    target.maxNumTv = null;
    target.priveTv = null;
  }
}
