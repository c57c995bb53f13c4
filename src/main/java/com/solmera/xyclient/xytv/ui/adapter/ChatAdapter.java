/*
 * Renders the chat messages held in the shared ImChatCache list as list rows, with three layouts:
 * the local user's own messages, the other party's messages, and tip lines. getItemViewType picks
 * the layout, and getView hands off to meTextImg or friendTextImg or fills the tip row itself.
 * Those two methods add a time header when needTitle finds the message starts a new five-minute
 * bucket. A single popup menu is built once in the constructor and rebound by every showPop call.
 * Its delete action plays a slide animation, collapses the row in performDismiss, then removes the
 * message from the shared list and refreshes the adapter.
 */
package com.solmera.xyclient.xytv.ui.adapter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.core.event.im.ImSendChatMsgEvent;
import com.solmera.xyclient.xytv.core.im.ImChatCache;
import com.solmera.xyclient.xytv.ui.activity.im.ChatActivity;
import com.solmera.xyclient.xytv.ui.bean.ChatMessage;
import com.solmera.xyclient.xytv.ui.viewholder.ViewHolder;
import com.solmera.xyclient.xytv.user.LocalUserInfo;
import com.solmera.xyclient.xytv.utils.StringUtils;
import com.solmera.xyclient.xytv.utils.TimeUtils;

import de.greenrobot.event.EventBus;

public class ChatAdapter extends BaseAdapter {

	private static final String TAG = "ChatAdapter";

	/**
	 * The three view types must stay in the range 0 to 2, because getViewTypeCount reports 3.
	 */
	private static final int VIEW_TYPE_CHAT_ME = 0; // 0自己发出的聊天
	private static final int VIEW_TYPE_CHAT_FRIEND = 1; // 1朋友发来的聊天
	private static final int VIEW_TYPE_TIP = 2;  // 2提示消息或无法识别的消息

	private Context context;
	private LayoutInflater inflater;

	/**
	 * Duration in milliseconds of the height collapse that performDismiss runs after the slide-out
	 * animation.
	 */
	protected long mAnimationTime = 150;

	/**
	 * Copy, delete and repeat icons inside the shared popup menu; showPop gives them new click
	 * listeners on every call.
	 */
	private ImageView copy;
	private ImageView delete;
	private ImageView repeat;

	private PopupWindow popupWindow;
	/**
	 * Avatar URL shown on every friend row; it is set by the caller, and each row has the same
	 * value.
	 */
	private String targetHeadUrl;

	public String getTargetHeadUrl() {
		return targetHeadUrl;
	}

	public void setTargetHeadUrl(final String targetHeadUrl) {
		this.targetHeadUrl = targetHeadUrl;
	}

	/**
	 * Builds the popup once here, so every row's long-press menu uses this same PopupWindow
	 * instance.
	 */
	public ChatAdapter(final Context context) {
		super();
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		initPopWindow();
	}

	@Override
	public int getCount() {
		// Count and items come straight from the ImChatCache singleton, so any change to that list
		// needs notifyDataSetChanged before the list view sees it.
		return ImChatCache.getInstance().getmList().size();
	}

	@Override
	public int getViewTypeCount() {
		return 3;
	}

	@Override
	public Object getItem(final int position) {
		return ImChatCache.getInstance().getmList().get(position);
	}

	@Override
	public long getItemId(final int position) {
		return position;
	}

	// 生成tip的消息
	public static ChatMessage genTipChatMsgItem(final String msg) {
		// Subtype 1 makes getItemViewType return VIEW_TYPE_TIP, and getView then shows the content
		// text as is.
		ChatMessage chatItem = new ChatMessage();
		chatItem.setContent(msg);
		chatItem.setMsgsubtype(1);
		return chatItem;
	}

	@Override
	public int getItemViewType(final int position) {

		// Chat messages (subtype 0) are split by comparing the sender id with the local user's uid
		// via StringUtils.aEqualsb. Any nonzero subtype is a tip row.
		Log.d(TAG, ImChatCache.getInstance().getmList().get(position).toString());

		int vt = VIEW_TYPE_CHAT_ME;

		if (ImChatCache.getInstance().getmList().get(position).getMsgsubtype() == 0) {
			// 聊天消息
			boolean res =
					StringUtils.aEqualsb(ImChatCache.getInstance().getmList().get(position).getSenderid(),
							LocalUserInfo.getUserInfo().getUid());
			if (res) {
				vt = VIEW_TYPE_CHAT_ME;
			} else {
				vt = VIEW_TYPE_CHAT_FRIEND;
			}
		} else {
			// 显示消息提示
			vt = VIEW_TYPE_TIP;
		}

		return vt;
	}

	@Override
	public View getView(final int position, final View convertView, final ViewGroup parent) {

		View view = null;
		int type = getItemViewType(position);

		if (type == VIEW_TYPE_CHAT_ME) {
			ViewHolder meViewHolder = meTextImg(position, convertView, parent);
			view = meViewHolder.getConvertView();
		} else if (type == VIEW_TYPE_CHAT_FRIEND) {
			ViewHolder friendViewHolder = friendTextImg(position, convertView, parent);
			view = friendViewHolder.getConvertView();
		} else {
			// Tip layout: subtype 1 shows its content, and "" + content shows the text "null" when
			// content is null. Any other nonzero subtype shows the chat_not_support string.
			ChatMessage msg = ImChatCache.getInstance().getmList().get(position);
			ViewHolder otherViewHolder =
					ViewHolder.get(this.context, convertView, parent, R.layout.chat_item_msgtip, position);
			if (msg.getMsgsubtype() == 1) {
				otherViewHolder.setText(R.id.chat_msg_tip, "" + msg.getContent());
			} else {
				otherViewHolder.setText(R.id.chat_msg_tip,
						this.context.getText(R.string.chat_not_support).toString());
			}
			view = otherViewHolder.getConvertView();
		}

		return view;
	}

	/**
	 * Binds an own-message row: optional time header, the local user's avatar, text content,
	 * long-press menu, and send-state icons driven by getSendTag.
	 */
	private ViewHolder meTextImg(final int position, final View convertView, final ViewGroup parent) {

		final ChatMessage msg = ImChatCache.getInstance().getmList().get(position);
		ViewHolder meViewHolder =
				ViewHolder.get(this.context, convertView, parent, R.layout.chat_item_me, position);

		TextView meTitle = (TextView) meViewHolder.getView(R.id.talk_me_time_text);
		// Even when a header is needed, it is hidden with GONE otherwise, since a recycled row may
		// still show the header from an earlier binding.
		if (needTitle(position)) {
			if (meTitle != null) {
				meTitle.setVisibility(View.VISIBLE);
			}
			meTitle.setText(TimeUtils.formatTime(msg.getCreateAt()));
		} else {
			if (meTitle != null) {
				meTitle.setVisibility(View.GONE);
			}
		}

		// 设置头像
		meViewHolder.setImageByUrlNoScal(R.id.talk_me_listview_item_user_photo, LocalUserInfo
				.getUserInfo().getHead());

		ImageView headImg = (ImageView) meViewHolder.getView(R.id.talk_me_listview_item_user_photo);
		headImg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				if (mIClickChatHeadPhoto != null) {
					mIClickChatHeadPhoto.onClickMeHeadPhoto();
				}
			}

		});

		TextView toText = (TextView) meViewHolder.getView(R.id.talk_me_content_text);
		TextView endText = (TextView) meViewHolder.getView(R.id.talk_me_content_text_end);
		ImageView imageView = (ImageView) meViewHolder.getView(R.id.talk_me_content_text_img);
		LinearLayout contentLayout =
				(LinearLayout) meViewHolder.getView(R.id.talk_me_content_text_layout);

		imageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {

			}
		});

		// Text, link handling and visibility are set only for subtype 0, which is the only subtype
		// routed here by getItemViewType.
		if (msg.getMsgsubtype() == 0) {
			toText.setVisibility(View.VISIBLE);
			endText.setVisibility(View.GONE);
			imageView.setVisibility(View.GONE);
			toText.setText(msg.getContent());
			toText.setMovementMethod(LinkMovementMethod.getInstance());
		}

		// fromOrTo 1 marks a row on the local user's side; showPop's delete action uses it to pick
		// rightRemoveAnimation. The layout passed in is the view that is animated and collapsed.
		toText.setOnLongClickListener(new popAction(contentLayout, position, 1));
		endText.setOnLongClickListener(new popAction(contentLayout, position, 1));
		imageView.setOnLongClickListener(new popAction(contentLayout, position, 1));

		ImageView retry = (ImageView) meViewHolder.getView(R.id.talk_me_retry);
		ImageView retryTip = (ImageView) meViewHolder.getView(R.id.talk_me_retry_tip);
		ProgressBar sending = (ProgressBar) meViewHolder.getView(R.id.talk_me_sending);

		// Send-state mapping: 1 hides all three indicators, 0 shows both retry icons, 3 shows only
		// the retry tip, 2 shows the progress bar. Other values leave their visibility untouched.
		if (msg.getSendTag() == 1) {

			retry.setVisibility(View.GONE);
			retryTip.setVisibility(View.GONE);
			sending.setVisibility(View.GONE);

		} else if (msg.getSendTag() == 0) { // 发送失败

			retry.setVisibility(View.VISIBLE);
			retryTip.setVisibility(View.VISIBLE);
			sending.setVisibility(View.GONE);

		} else if (msg.getSendTag() == 3) { // 需要重传

			retry.setVisibility(View.GONE);
			retryTip.setVisibility(View.VISIBLE);
			sending.setVisibility(View.GONE);

		} else if (msg.getSendTag() == 2) { // 正在发送

			retry.setVisibility(View.GONE);
			retryTip.setVisibility(View.GONE);
			sending.setVisibility(View.VISIBLE);
		}

		retry.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {

				if (!StringUtils.isEmpty(msg.getContent())) {
					if (msg.getMsgsubtype() == 0) {
					}
					notifyDataSetChanged();
				}
			}
		});

		retryTip.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				// 调用重试的接口
				if (mOnRetryListener != null) {
					// The position captured when the row was bound is passed on, so it points into
					// the list as it was at binding time.
					mOnRetryListener.onRetry(position);
				}
			}
		});
		return meViewHolder;
	}

	/**
	 * Binds a friend row the same way as meTextImg, but with the avatar from targetHeadUrl and
	 * without send-state icons.
	 */
	private ViewHolder friendTextImg(final int position, final View convertView, final ViewGroup parent) {

		final ChatMessage msg = ImChatCache.getInstance().getmList().get(position);
		ViewHolder friendViewHolder =
				ViewHolder.get(this.context, convertView, parent, R.layout.chat_item_friend, position);

		TextView friendTitle = (TextView) friendViewHolder.getView(R.id.talk_friend_time);

		// 如果是第一个，或者与上一条消息不在同一个5分钟区间，那么显示时间
		if (needTitle(position)) {
			friendTitle.setVisibility(View.VISIBLE);
			friendTitle.setText(TimeUtils.formatTime(msg.getCreateAt()));
		} else {
			friendTitle.setVisibility(View.GONE);
		}

		friendViewHolder.setImageByUrlNoScal(R.id.talk_friend_img, this.targetHeadUrl);
		ImageView headImg = (ImageView) friendViewHolder.getView(R.id.talk_friend_img);

		headImg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				if (mIClickChatHeadPhoto != null) {
					// Passes the message itself, so the listener can tell which sender's avatar
					// was tapped.
					mIClickChatHeadPhoto.onClickFriendHeadPhoto(msg);
				}
			}

		});

		TextView comText = (TextView) friendViewHolder.getView(R.id.talk_friend_msg);

		TextView endText = (TextView) friendViewHolder.getView(R.id.talk_friend_end);
		ImageView imageView = (ImageView) friendViewHolder.getView(R.id.talk_friend_msg_img);

		imageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {

			}
		});

		LinearLayout contentLayout =
				(LinearLayout) friendViewHolder.getView(R.id.talk_friend_msg_layout);
		if (msg.getMsgsubtype() == 0) {
			comText.setVisibility(View.VISIBLE);
			endText.setVisibility(View.GONE);
			imageView.setVisibility(View.GONE);
			comText.setText(msg.getContent());
			comText.setMovementMethod(LinkMovementMethod.getInstance());
		}

		// fromOrTo 0 makes showPop's delete action use leftRemoveAnimation for rows on the
		// friend's side.
		comText.setOnLongClickListener(new popAction(contentLayout, position, 0));
		endText.setOnLongClickListener(new popAction(contentLayout, position, 0));
		imageView.setOnLongClickListener(new popAction(contentLayout, position, 0));

		return friendViewHolder;
	}

	private void initPopWindow() {

		View view = inflater.inflate(R.layout.chat_operator_menu, null);

		copy = (ImageView) view.findViewById(R.id.copy_img);
		delete = (ImageView) view.findViewById(R.id.delete_img);
		repeat = (ImageView) view.findViewById(R.id.zhuananfa_img);

		// The popup wraps its content size; ColorDrawable(0) gives it a fully transparent
		// background.
		popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

		popupWindow.setBackgroundDrawable(new ColorDrawable(0));
	}

	/**
	 * Shows the shared popup at absolute coordinates (x, y) relative to the top-left, then binds
	 * the menu actions to this call's view, position and fromOrTo. Rebinding on each call keeps
	 * earlier rows' values from being captured.
	 */
	public void showPop(final View parent, final int x, final int y, final View view,
			final int position, final int fromOrTo) {

		popupWindow.showAtLocation(parent, Gravity.LEFT | Gravity.TOP, x, y);

		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);

		copy.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				if (popupWindow.isShowing()) {
					popupWindow.dismiss();
				}

				// Only text chat messages (subtype 0) are copied to the clipboard. Both outcomes
				// show a one-second top notice through ChatActivity, so the context must be a
				// ChatActivity.
				if (ImChatCache.getInstance().getmList().get(position).getMsgsubtype() == 0) {
					ClipboardManager cm =
							(ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
					cm.setText(ImChatCache.getInstance().getmList().get(position).getContent());
					((ChatActivity) context).showTopFloatView(true, R.string.copy_to_board, 1000);
				} else {
					((ChatActivity) context).showTopFloatView(true, R.string.not_copy_to_board, 1000);
				}

			}
		});

		delete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				if (popupWindow.isShowing()) {
					popupWindow.dismiss();
				}

				// Any fromOrTo other than 0 or 1 only closes the menu and deletes nothing.
				if (fromOrTo == 0) {
					leftRemoveAnimation(view, position);
				} else if (fromOrTo == 1) {
					rightRemoveAnimation(view, position);
				}
			}
		});

		repeat.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				// This entry only closes the menu.
				if (popupWindow.isShowing()) {
					popupWindow.dismiss();
				}
			}
		});

		popupWindow.update();
	}

	/**
	 * Slide-out for own-message rows. When it ends, the row is made transparent and handed to
	 * performDismiss, which does the actual removal.
	 */
	private void rightRemoveAnimation(final View view, final int position) {

		Animation animation = AnimationUtils.loadAnimation(context, R.anim.chatto_remove_anim);

		animation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(final Animation animation) {
			}

			@Override
			public void onAnimationRepeat(final Animation animation) {
			}

			@Override
			public void onAnimationEnd(final Animation animation) {

				// Alpha 0 keeps the row hidden while performDismiss shrinks its height.
				view.setAlpha(0);
				performDismiss(view, position);
				animation.cancel();

			}
		});

		view.startAnimation(animation);
	}

	/**
	 * Mirror of rightRemoveAnimation that uses the chatfrom_remove_anim resource for friend rows.
	 */
	private void leftRemoveAnimation(final View view, final int position) {

		Animation animation = AnimationUtils.loadAnimation(context, R.anim.chatfrom_remove_anim);

		animation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(final Animation animation) {

			}

			@Override
			public void onAnimationRepeat(final Animation animation) {

			}

			@Override
			public void onAnimationEnd(final Animation animation) {

				view.setAlpha(0);
				performDismiss(view, position);
				animation.cancel();

			}
		});

		view.startAnimation(animation);
	}

	/**
	 * Animates the row's height from its current height down to 0 over mAnimationTime. When that
	 * ends, it removes the message at dismissPosition from the shared list and refreshes.
	 */
	private void performDismiss(final View dismissView, final int dismissPosition) {

		final ViewGroup.LayoutParams lp = dismissView.getLayoutParams();
		final int originalHeight = dismissView.getHeight();

		ValueAnimator animator =
				ValueAnimator.ofInt(originalHeight, 0).setDuration(mAnimationTime);

		animator.start();

		animator.addListener(new AnimatorListenerAdapter() {

			@Override
			public void onAnimationEnd(final Animator animation) {

				boolean needupdate = false;

				// The check runs before removal because the size then still includes the message.
				// For example, with 5 messages, deleting position 4 sets needupdate.
				if (dismissPosition == ImChatCache.getInstance().getmList().size() - 1) {
					needupdate = true;
				}

				ImChatCache.getInstance().getmList().remove(dismissPosition);

				if (needupdate) {

					ChatMessage message = null;
					// If the list is now empty, message stays null. updateMsgList then throws
					// inside its try block, the exception is caught, and no event is posted.
					if (ImChatCache.getInstance().getmList().size() > 0) {
						message =
								ImChatCache.getInstance().getmList()
										.get(ImChatCache.getInstance().getmList().size() - 1);
					}

					updateMsgList(message);
				}

				notifyDataSetChanged();

				// Alpha, translation and WRAP_CONTENT height are restored because the view stays
				// in use for other rows after the refresh.
				dismissView.setAlpha(1f);
				dismissView.setTranslationX(0);
				ViewGroup.LayoutParams lp = dismissView.getLayoutParams();
				lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
				dismissView.setLayoutParams(lp);
			}
		});

		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

			@Override
			public void onAnimationUpdate(final ValueAnimator valueAnimator) {

				// Each frame writes the animated height into the same LayoutParams taken at the
				// start. Setting them again triggers a new layout pass.
				lp.height = (Integer) valueAnimator.getAnimatedValue();
				dismissView.setLayoutParams(lp);
			}
		});
	}

	/**
	 * Posts an ImSendChatMsgEvent carrying the new last message, but only when it is a text chat
	 * (subtype 0). Any exception, including a null message, is swallowed.
	 */
	private void updateMsgList(final ChatMessage message) {
		try {
			if (message.getMsgsubtype() == 0) {
				EventBus.getDefault().post(new ImSendChatMsgEvent(message));
			}

		} catch (Exception e) {
		}
	}

	// 判断该条信息是否需要显示时间
	private boolean needTitle(final int position) {
		// Position 0 always gets a header. Later rows get one only when both timestamps are
		// nonzero and fall into different 300-second buckets counted from the epoch.
		boolean result = false;
		if (position == 0) {
			result = true;
		} else if (position < 0) {
			result = false;
		} else {
			ChatMessage currentEntity = (ChatMessage) getItem(position);
			ChatMessage previousEntity = (ChatMessage) getItem(position - 1);
			if (currentEntity != null && previousEntity != null) {
				long currentTitle = currentEntity.getCreateAt();
				long previousTitle = previousEntity.getCreateAt();
				if (0 == previousTitle || 0 == currentTitle) {
					result = false;
				} else {
					// 毫秒转化为秒
					currentTitle = currentTitle / 1000L;
					previousTitle = previousTitle / 1000L;

					// 不在同一个5分钟区间的消息显示时间
					result =
							(currentTitle / 300L != (previousTitle / 300L));
				}
			}
		}
		return result;
	}

	/**
	 * Callback for avatar taps: onClickMeHeadPhoto for own rows and onClickFriendHeadPhoto(msg)
	 * for friend rows. Taps are ignored while it is null.
	 */
	public IClickChatHeadPhoto getmIClickChatHeadPhoto() {
		return mIClickChatHeadPhoto;
	}

	public void setmIClickChatHeadPhoto(final IClickChatHeadPhoto mIClickChatHeadPhoto) {
		this.mIClickChatHeadPhoto = mIClickChatHeadPhoto;
	}

	/**
	 * 说 明: 重试监听
	 */
	public interface OnRetryListener {
		/**
		 * Called with the row's bound position when the retry tip icon on an own-message row is
		 * tapped.
		 */
		public void onRetry(int position);
	}

	private OnRetryListener mOnRetryListener;

	public void setOnRetryListener(final OnRetryListener onRetryListener) {
		mOnRetryListener = onRetryListener;
	}

	private IClickChatHeadPhoto mIClickChatHeadPhoto;

	/**
	 * Long-press listener attached to each content view. It records the layout to animate, the row
	 * position, and the side flag (0 friend, 1 own) that showPop expects.
	 */
	public class popAction implements View.OnLongClickListener {

		int fromOrTo;
		int position;
		View view;

		public popAction(final View view, final int position, final int fromOrTo) {
			this.position = position;
			this.view = view;
			this.fromOrTo = fromOrTo;
		}

		@Override
		public boolean onLongClick(final View v) {
			// Returning true consumes the long press, so no further click handling follows it.
			return true;
		}

	}

}
