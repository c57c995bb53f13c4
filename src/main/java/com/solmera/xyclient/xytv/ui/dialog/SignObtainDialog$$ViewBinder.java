/*
 * Binds the nine views of the SignObtainDialog layout to the dialog's fields and clears them
 * again. bind looks up each id in the given source and casts the view to the field's type. unbind
 * sets the same nine fields to null, which several of the dialog's animation callbacks test before
 * touching a view. ButterKnife finds this class by the dialog's class name when ButterKnife.bind
 * or unbind is called on the dialog.
 */
package com.solmera.xyclient.xytv.ui.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.solmera.xyclient.xytv.R;

public class SignObtainDialog$$ViewBinder<T extends SignObtainDialog> implements ButterKnife.ViewBinder<T> {

  /**
   * findRequiredView throws, naming the quoted field, when an id is absent from the source. Fields
   * are assigned in this order, so if one id is missing, the fields before it are already set and
   * the rest stay unset.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.id_sign_result_desc, "field 'descTv'");
    target.descTv = finder.castView(view, R.id.id_sign_result_desc, "field 'descTv'");

    view = finder.findRequiredView(source, R.id.id_sign_star_right, "field 'starRightView'");
    target.starRightView = finder.castView(view, R.id.id_sign_star_right, "field 'starRightView'");

    view = finder.findRequiredView(source, R.id.id_sign_star_left, "field 'starLeftView'");
    target.starLeftView = finder.castView(view, R.id.id_sign_star_left, "field 'starLeftView'");

    view = finder.findRequiredView(source, R.id.id_yellow_star_right, "field 'starYellowRightView'");
    target.starYellowRightView = finder.castView(view, R.id.id_yellow_star_right, "field 'starYellowRightView'");

    view = finder.findRequiredView(source, R.id.id_yellow_star_left, "field 'starYelloLeftView'");
    target.starYelloLeftView = finder.castView(view, R.id.id_yellow_star_left, "field 'starYelloLeftView'");

    view = finder.findRequiredView(source, R.id.id_sign_cup, "field 'cupView'");
    target.cupView = finder.castView(view, R.id.id_sign_cup, "field 'cupView'");

    view = finder.findRequiredView(source, R.id.id_sign_sexangle, "field 'sixangleView'");
    target.sixangleView = finder.castView(view, R.id.id_sign_sexangle, "field 'sixangleView'");

    view = finder.findRequiredView(source, R.id.id_sign_ribbon, "field 'ribbonView'");
    target.ribbonView = finder.castView(view, R.id.id_sign_ribbon, "field 'ribbonView'");

    view = finder.findRequiredView(source, R.id.id_sign_star_blue, "field 'starBlueView'");
    target.starBlueView = finder.castView(view, R.id.id_sign_star_blue, "field 'starBlueView'");
  }

  /**
   * Clears exactly the fields that bind set, so the dialog keeps no reference to its views once it
   * is destroyed.
   */
  @Override public void unbind(T target) {
    target.descTv = null;
    target.starRightView = null;
    target.starLeftView = null;
    target.starYellowRightView = null;
    target.starYelloLeftView = null;
    target.cupView = null;
    target.sixangleView = null;
    target.ribbonView = null;
    target.starBlueView = null;
  }
}
