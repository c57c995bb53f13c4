/*
 * Connects each widget field of RecordEndFragment to its view in the inflated layout, and clears
 * those fields again. bind looks up each id under source through the Finder, casts the view it
 * finds to the field's declared type and stores it on the target. unbind sets the same 39 fields
 * back to null. bind must run before the fragment reads any of these fields, and after unbind
 * every one of them reads as null.
 */
package com.solmera.xyclient.xytv.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.solmera.xyclient.xytv.R;

/**
 * The type bound lets this binder serve RecordEndFragment or any subclass of it, since the fields
 * are written through T and must be visible from this package.
 */
public class RecordEndFragment$$ViewBinder<T extends RecordEndFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    // Holds each looked-up view only until it is cast; only the field assignment is kept, so the
    // variable can be reused for all 39 lookups.
    View view;
    // findRequiredView fails when the id is missing under source, and its message carries the
    // quoted field text. That makes a renamed or removed layout id show up at bind time rather
    // than as a null field later.
    view = finder.findRequiredView(source, R.id.record_end_back_iv, "field 'mBackIv'");
    // castView takes its return type from the field being assigned. If the layout declares a
    // different widget class for this id, the cast fails here with the field text in the message,
    // so a field's type and the layout must change together.
    target.mBackIv = finder.castView(view, R.id.record_end_back_iv, "field 'mBackIv'");
    view = finder.findRequiredView(source, R.id.record_end_back_bottom, "field 'mBottomBack'");
    target.mBottomBack = finder.castView(view, R.id.record_end_back_bottom, "field 'mBottomBack'");
    // The id is spelled recond_ here and in the fragment's @Bind. Both sides use the same R.id
    // constant, so the spelling must stay as it is in the layout resource.
    view = finder.findRequiredView(source, R.id.recond_end_anchor_name, "field 'mAnchorName'");
    target.mAnchorName = finder.castView(view, R.id.recond_end_anchor_name, "field 'mAnchorName'");
    view = finder.findRequiredView(source, R.id.id_record_end_user_cover, "field 'mCoverImage'");
    target.mCoverImage = finder.castView(view, R.id.id_record_end_user_cover, "field 'mCoverImage'");
    view = finder.findRequiredView(source, R.id.id_record_end_user_cover_flag, "field 'mCoverFlag'");
    target.mCoverFlag = finder.castView(view, R.id.id_record_end_user_cover_flag, "field 'mCoverFlag'");
    view = finder.findRequiredView(source, R.id.id_record_end_timer, "field 'mEndTimeTv'");
    target.mEndTimeTv = finder.castView(view, R.id.id_record_end_timer, "field 'mEndTimeTv'");
    view = finder.findRequiredView(source, R.id.id_record_end_online_count, "field 'mEndOnlineCountTv'");
    target.mEndOnlineCountTv = finder.castView(view, R.id.id_record_end_online_count, "field 'mEndOnlineCountTv'");
    view = finder.findRequiredView(source, R.id.id_record_end_new_attention_count, "field 'mNewAttentionCountTv'");
    target.mNewAttentionCountTv = finder.castView(view, R.id.id_record_end_new_attention_count, "field 'mNewAttentionCountTv'");
    view = finder.findRequiredView(source, R.id.id_record_end_money_count, "field 'mMoneyCountTv'");
    target.mMoneyCountTv = finder.castView(view, R.id.id_record_end_money_count, "field 'mMoneyCountTv'");
    // Several surpass and percent views are bound here; updateView switches their visibility
    // depending on whether the server sent a custom message.
    view = finder.findRequiredView(source, R.id.recond_end_surpass_des, "field 'mSurpassDesfix'");
    target.mSurpassDesfix = finder.castView(view, R.id.recond_end_surpass_des, "field 'mSurpassDesfix'");
    view = finder.findRequiredView(source, R.id.recond_end_percent_prefix, "field 'mPercentPrefix'");
    target.mPercentPrefix = finder.castView(view, R.id.recond_end_percent_prefix, "field 'mPercentPrefix'");
    view = finder.findRequiredView(source, R.id.recond_end_percent_msg, "field 'mPercentMsg'");
    target.mPercentMsg = finder.castView(view, R.id.recond_end_percent_msg, "field 'mPercentMsg'");
    view = finder.findRequiredView(source, R.id.recond_end_percent_suffix, "field 'mPercentSuffixTv'");
    target.mPercentSuffixTv = finder.castView(view, R.id.recond_end_percent_suffix, "field 'mPercentSuffixTv'");
    // The gift section has one outer container, three row containers and a logo, title and count
    // per row. The rows are filled by index 0, 1 and 2 of the gift rank list.
    view = finder.findRequiredView(source, R.id.record_end_gift_num_container, "field 'mGiftNumContainer'");
    target.mGiftNumContainer = finder.castView(view, R.id.record_end_gift_num_container, "field 'mGiftNumContainer'");
    view = finder.findRequiredView(source, R.id.record_end_gift_first_container, "field 'mGiftFirstContainer'");
    target.mGiftFirstContainer = finder.castView(view, R.id.record_end_gift_first_container, "field 'mGiftFirstContainer'");
    view = finder.findRequiredView(source, R.id.record_end_gift_second_container, "field 'mGiftSecondContainer'");
    target.mGiftSecondContainer = finder.castView(view, R.id.record_end_gift_second_container, "field 'mGiftSecondContainer'");
    view = finder.findRequiredView(source, R.id.record_end_gift_third_container, "field 'mGiftThirdContainer'");
    target.mGiftThirdContainer = finder.castView(view, R.id.record_end_gift_third_container, "field 'mGiftThirdContainer'");
    view = finder.findRequiredView(source, R.id.record_end_first_logo, "field 'mGiftLogoFirst'");
    target.mGiftLogoFirst = finder.castView(view, R.id.record_end_first_logo, "field 'mGiftLogoFirst'");
    view = finder.findRequiredView(source, R.id.record_end_second_logo, "field 'mGiftLogoSecond'");
    target.mGiftLogoSecond = finder.castView(view, R.id.record_end_second_logo, "field 'mGiftLogoSecond'");
    view = finder.findRequiredView(source, R.id.record_end_third_logo, "field 'mGiftLogoThird'");
    target.mGiftLogoThird = finder.castView(view, R.id.record_end_third_logo, "field 'mGiftLogoThird'");
    view = finder.findRequiredView(source, R.id.record_end_first_gift_title, "field 'mGiftTitleFirst'");
    target.mGiftTitleFirst = finder.castView(view, R.id.record_end_first_gift_title, "field 'mGiftTitleFirst'");
    view = finder.findRequiredView(source, R.id.record_end_second_gift_title, "field 'mGiftTitleSecond'");
    target.mGiftTitleSecond = finder.castView(view, R.id.record_end_second_gift_title, "field 'mGiftTitleSecond'");
    view = finder.findRequiredView(source, R.id.record_end_third_gift_title, "field 'mGiftTitleThird'");
    target.mGiftTitleThird = finder.castView(view, R.id.record_end_third_gift_title, "field 'mGiftTitleThird'");
    view = finder.findRequiredView(source, R.id.record_end_gift_num_first, "field 'mGiftNumFirst'");
    target.mGiftNumFirst = finder.castView(view, R.id.record_end_gift_num_first, "field 'mGiftNumFirst'");
    view = finder.findRequiredView(source, R.id.record_end_gift_num_second, "field 'mGiftNumSecond'");
    target.mGiftNumSecond = finder.castView(view, R.id.record_end_gift_num_second, "field 'mGiftNumSecond'");
    view = finder.findRequiredView(source, R.id.record_end_gift_num_third, "field 'mGiftNumThird'");
    target.mGiftNumThird = finder.castView(view, R.id.record_end_gift_num_third, "field 'mGiftNumThird'");
    // The field name and id differ here (rich versus regal), so a search by field name will not
    // find this line; search by id.
    view = finder.findRequiredView(source, R.id.record_end_regal_container, "field 'mRichContainer'");
    target.mRichContainer = finder.castView(view, R.id.record_end_regal_container, "field 'mRichContainer'");
    view = finder.findRequiredView(source, R.id.record_end_rich_container_first, "field 'mRichContainerFirst'");
    target.mRichContainerFirst = finder.castView(view, R.id.record_end_rich_container_first, "field 'mRichContainerFirst'");
    view = finder.findRequiredView(source, R.id.record_end_rich_container_second, "field 'mRichContainerSecond'");
    target.mRichContainerSecond = finder.castView(view, R.id.record_end_rich_container_second, "field 'mRichContainerSecond'");
    view = finder.findRequiredView(source, R.id.record_end_rich_container_third, "field 'mRichContainerThird'");
    target.mRichContainerThird = finder.castView(view, R.id.record_end_rich_container_third, "field 'mRichContainerThird'");
    // Each rich row pairs a head image with a level image, bound as first, second and third to
    // match index 0 to 2 of the rich rank list. Lookup only searches the tree under source, so the
    // first view with the id in that tree is taken.
    view = finder.findRequiredView(source, R.id.id_usercell_head_first, "field 'mRichHeadFirst'");
    target.mRichHeadFirst = finder.castView(view, R.id.id_usercell_head_first, "field 'mRichHeadFirst'");
    view = finder.findRequiredView(source, R.id.id_anchor_level_first, "field 'mRichLevelFirst'");
    target.mRichLevelFirst = finder.castView(view, R.id.id_anchor_level_first, "field 'mRichLevelFirst'");
    view = finder.findRequiredView(source, R.id.id_usercell_head_second, "field 'mRichHeadSecond'");
    target.mRichHeadSecond = finder.castView(view, R.id.id_usercell_head_second, "field 'mRichHeadSecond'");
    view = finder.findRequiredView(source, R.id.id_anchor_level_second, "field 'mRichLevelSecond'");
    target.mRichLevelSecond = finder.castView(view, R.id.id_anchor_level_second, "field 'mRichLevelSecond'");
    view = finder.findRequiredView(source, R.id.id_usercell_head_third, "field 'mRichHeadThird'");
    target.mRichHeadThird = finder.castView(view, R.id.id_usercell_head_third, "field 'mRichHeadThird'");
    view = finder.findRequiredView(source, R.id.id_anchor_level_third, "field 'mRichLevelThird'");
    target.mRichLevelThird = finder.castView(view, R.id.id_anchor_level_third, "field 'mRichLevelThird'");
    // Both share views are bound separately but lead to the same case in the fragment's onClick,
    // so either id must stay listed there.
    view = finder.findRequiredView(source, R.id.record_share_btn, "field 'mShareBottom'");
    target.mShareBottom = finder.castView(view, R.id.record_share_btn, "field 'mShareBottom'");
    view = finder.findRequiredView(source, R.id.record_share_iv, "field 'mShareTop'");
    target.mShareTop = finder.castView(view, R.id.record_share_iv, "field 'mShareTop'");
    // The encourage container is the one updateView shows instead of the gift section when money
    // is zero or less.
    view = finder.findRequiredView(source, R.id.record_end_encourage_container, "field 'mEncourageContainer'");
    target.mEncourageContainer = finder.castView(view, R.id.record_end_encourage_container, "field 'mEncourageContainer'");
  }

  @Override
  public void unbind(T target) {
    // Clearing the fields drops the fragment's references to the destroyed views. The fragment
    // relies on this: updateView checks mGiftNumContainer for null to skip work once the views are
    // gone.
    target.mBackIv = null;
    target.mBottomBack = null;
    target.mAnchorName = null;
    target.mCoverImage = null;
    target.mCoverFlag = null;
    target.mEndTimeTv = null;
    target.mEndOnlineCountTv = null;
    target.mNewAttentionCountTv = null;
    target.mMoneyCountTv = null;
    target.mSurpassDesfix = null;
    target.mPercentPrefix = null;
    target.mPercentMsg = null;
    target.mPercentSuffixTv = null;
    target.mGiftNumContainer = null;
    target.mGiftFirstContainer = null;
    target.mGiftSecondContainer = null;
    target.mGiftThirdContainer = null;
    target.mGiftLogoFirst = null;
    target.mGiftLogoSecond = null;
    target.mGiftLogoThird = null;
    target.mGiftTitleFirst = null;
    target.mGiftTitleSecond = null;
    target.mGiftTitleThird = null;
    target.mGiftNumFirst = null;
    target.mGiftNumSecond = null;
    target.mGiftNumThird = null;
    // The rich containers and rows are cleared along with the others; any field added to bind must
    // also be cleared here so no view outlives the binding.
    target.mRichContainer = null;
    target.mRichContainerFirst = null;
    target.mRichContainerSecond = null;
    target.mRichContainerThird = null;
    target.mRichHeadFirst = null;
    target.mRichLevelFirst = null;
    target.mRichHeadSecond = null;
    target.mRichLevelSecond = null;
    target.mRichHeadThird = null;
    target.mRichLevelThird = null;
    target.mShareBottom = null;
    target.mShareTop = null;
    target.mEncourageContainer = null;
  }
}
