/*
 * Wires the user-center fragment's layout to its fields and click handlers. bind looks up each
 * required view in source by resource id, casts it to the field's type and stores it on the
 * target. It then attaches debounced click listeners to four container views, each calling one
 * handler method on the target. unbind clears the same eighteen view fields so the target keeps no
 * view references once its layout is gone; the click listeners stay on the views. bind has to run
 * after the layout exists and before the fragment touches any of these fields.
 */
package com.solmera.xyclient.xytv.ui.fragment.usercenter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ecloud.pulltozoomview.PullToZoomScrollViewEx;
import com.facebook.drawee.view.SimpleDraweeView;
import com.solmera.xyclient.xytv.R;

/**
 * Typed on T extends BaseUserFragment, so the same binder fills the protected and package-private
 * fields of BaseUserFragment and of any subclass instance passed as target.
 */
public class BaseUserFragment$$ViewBinder<T extends BaseUserFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // One scratch variable is reused for every lookup; each view is cast and assigned before
        // the next lookup overwrites it.
        View view;
        view = finder.findRequiredView(source, R.id.id_user_center_head_cover, "field 'vHeadCover'");
        target.vHeadCover = finder.castView(view, R.id.id_user_center_head_cover, "field 'vHeadCover'");
        view = finder.findRequiredView(source, R.id.id_user_center_head_cover_flag, "field 'ivHeadFlag'");
        target.ivHeadFlag = finder.castView(view, R.id.id_user_center_head_cover_flag, "field 'ivHeadFlag'");
        view = finder.findRequiredView(source, R.id.id_user_center_christmas_theme_hat, "field 'ivHeadHat'");
        target.ivHeadHat = finder.castView(view, R.id.id_user_center_christmas_theme_hat, "field 'ivHeadHat'");
        view = finder.findRequiredView(source, R.id.id_user_center_user_name, "field 'tvName'");
        target.tvName = finder.castView(view, R.id.id_user_center_user_name, "field 'tvName'");
        view = finder.findRequiredView(source, R.id.id_user_center_userid, "field 'tvId'");
        target.tvId = finder.castView(view, R.id.id_user_center_userid, "field 'tvId'");
        view = finder.findRequiredView(source, R.id.id_user_center_attention, "field 'tvAttentions'");
        target.tvAttentions = finder.castView(view, R.id.id_user_center_attention, "field 'tvAttentions'");
        view = finder.findRequiredView(source, R.id.id_user_center_fans, "field 'tvFans'");
        target.tvFans = finder.castView(view, R.id.id_user_center_fans, "field 'tvFans'");
        view = finder.findRequiredView(source, R.id.id_user_center_history_txt, "field 'tvHistory'");
        target.tvHistory = finder.castView(view, R.id.id_user_center_history_txt, "field 'tvHistory'");
        view = finder.findRequiredView(source, R.id.id_user_center_history_iv, "field 'ivHistory'");
        target.ivHistory = finder.castView(view, R.id.id_user_center_history_iv, "field 'ivHistory'");
        view = finder.findRequiredView(source, R.id.id_user_center_rank_cover_one, "field 'vRankCoverOne'");
        target.vRankCoverOne = finder.castView(view, R.id.id_user_center_rank_cover_one, "field 'vRankCoverOne'");
        view = finder.findRequiredView(source, R.id.id_user_center_rank_cover_one_flag, "field 'vRankFlagOne'");
        target.vRankFlagOne = finder.castView(view, R.id.id_user_center_rank_cover_one_flag, "field 'vRankFlagOne'");
        view = finder.findRequiredView(source, R.id.id_user_center_rank_cover_two, "field 'vRankCoverTwo'");
        target.vRankCoverTwo = finder.castView(view, R.id.id_user_center_rank_cover_two, "field 'vRankCoverTwo'");
        view = finder.findRequiredView(source, R.id.id_user_center_rank_cover_two_flag, "field 'vRankFlagTwo'");
        target.vRankFlagTwo = finder.castView(view, R.id.id_user_center_rank_cover_two_flag, "field 'vRankFlagTwo'");
        view = finder.findRequiredView(source, R.id.id_user_center_rank_cover_three, "field 'vRankCoverThree'");
        target.vRankCoverThree = finder.castView(view, R.id.id_user_center_rank_cover_three, "field 'vRankCoverThree'");
        view = finder.findRequiredView(source, R.id.id_user_center_rank_cover_three_flag, "field 'vRankFlagThree'");
        target.vRankFlagThree = finder.castView(view, R.id.id_user_center_rank_cover_three_flag, "field 'vRankFlagThree'");
        view = finder.findRequiredView(source, R.id.id_user_center_user_sex, "field 'vSex'");
        target.vSex = finder.castView(view, R.id.id_user_center_user_sex, "field 'vSex'");
        view = finder.findRequiredView(source, R.id.id_user_center_user_label, "field 'vLabel'");
        target.vLabel = finder.castView(view, R.id.id_user_center_user_label, "field 'vLabel'");
        // The pull-to-zoom scroll view is bound like the others; the fragment registers itself on
        // it as the pull listener once binding is done.
        view = finder.findRequiredView(source, R.id.id_user_center_scrollview, "field 'mPullToZoomScrollViewEx'");
        target.mPullToZoomScrollViewEx = finder.castView(view, R.id.id_user_center_scrollview, "field 'mPullToZoomScrollViewEx'");
        // The four containers are looked up only to receive listeners and are never stored in a
        // field, which is why unbind has nothing to clear for them.
        view = finder.findRequiredView(source, R.id.id_user_center_content_attention_container, "method 'onAttentionContainerClick'");
        // DebouncingOnClickListener drops a click that arrives while an earlier debounced click is
        // still pending, so a quick double tap calls the handler, and opens its screen, once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // The listener keeps the final target reference, so the click calls the fragment
                // instance that was bound, not a field looked up later.
                target.onAttentionContainerClick();
            }
        });
        view = finder.findRequiredView(source, R.id.id_user_center_content_fans_container, "method 'onFansClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onFansClick();
            }
        });
        view = finder.findRequiredView(source, R.id.id_user_center_content_contribution_container, "method 'onContributionClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onContributionClick();
            }
        });
        view = finder.findRequiredView(source, R.id.id_user_center_content_history_container, "method 'onHistoryClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onHistoryClick();
            }
        });
    }
    
    /**
     * unbind undoes only the field assignments from bind, in the same order; after it runs, code
     * in the fragment must check a field for null before touching it.
     */
    @Override
    public void unbind(T target) {
        // Clearing these references lets the old view tree be collected while the fragment object
        // itself stays alive.
        target.vHeadCover = null;
        target.ivHeadFlag = null;
        target.ivHeadHat = null;
        target.tvName = null;
        target.tvId = null;
        target.tvAttentions = null;
        target.tvFans = null;
        target.tvHistory = null;
        target.ivHistory = null;
        target.vRankCoverOne = null;
        target.vRankFlagOne = null;
        target.vRankCoverTwo = null;
        target.vRankFlagTwo = null;
        target.vRankCoverThree = null;
        target.vRankFlagThree = null;
        target.vSex = null;
        target.vLabel = null;
        target.mPullToZoomScrollViewEx = null;
    }
}
