/*
 * Binds the live room dialog's click handlers on top of the base dialog binder. Each view is
 * looked up as required, so a missing id fails at bind time. The bag button calls onClickShowBag,
 * and the anchor head and the describe container both call onClickAnchorHead with the clicked
 * view.
 */
package com.solmera.xyclient.xytv.ui.view.dialog;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solmera.xyclient.xytv.R;

public class RoomLiveDialog$$ViewBinder<T extends RoomLiveDialog> extends BaseRoomDialog$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Runs first so that the base dialog's bindings exist before these handlers are added.
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.id_room_btn_bag, "method 'onClickShowBag'");
    // The debouncing listener drops rapid repeat taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onClickShowBag();
      }
    });
    view = finder.findRequiredView(source, R.id.id_home_hot_head, "method 'onClickAnchorHead'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
          View p0
      ) {
        target.onClickAnchorHead(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.id_room_live_describe_container, "method 'onClickAnchorHead'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
          View p0
      ) {
        target.onClickAnchorHead(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

  }
}
