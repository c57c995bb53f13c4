/*
 * Shows one sender's run of repeated gifts as a popup row with avatar, gift icon, level and role
 * badges, a description and a pulsing "X" count. addPopGiftItem makes an item current on an idle
 * view, posts updateDataRunable to fill the children and plays the show animation. When that
 * animation ends, startFlashIndexText starts a loop: it asks GiftCallback whether the run has
 * ended, and if not it updates the count and replays a scale pulse whose end posts flashRunable
 * again. Once the run ends, hideRunable is scheduled 2000 ms later. Its hide animation clears the
 * item and calls OnGiftAnimationEnd. A further item arriving during that wait cancels the hide and
 * resumes the loop.
 */
package com.solmera.xyclient.xytv.ui.view.room;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.core.ImageLoader;
import com.solmera.xyclient.xytv.core.event.ClickUserEvent;
import com.solmera.xyclient.xytv.framework.view.CustomBaseViewRelative;
import com.solmera.xyclient.xytv.manager.UserManager;
import com.solmera.xyclient.xytv.net.http.bean.Anchor;
import com.solmera.xyclient.xytv.ui.bean.GiftPopItem;
import com.solmera.xyclient.xytv.utils.StringUtils;

import org.greenrobot.eventbus.EventBus;

public class RoomContinueGiftView extends CustomBaseViewRelative implements View.OnClickListener {

	/**
	 * Pulse length bounds in ms: each item in the queue takes FLASH_TEXT_DURATION_STEP off the
	 * maximum, floored at the minimum. A queue length of 10 gives 300 - 50 = 250; 40 gives 100,
	 * clamped to 120.
	 */
	public static final int FLASH_TEXT_MAX_DURATION = 300;
	public static final int FLASH_TEXT_MIN_DURATION = 120;

	public static final int FLASH_TEXT_DURATION_STEP = 5;

	/**
	 * Start offset before each pulse, reduced the same way: queue length 10 gives 130 - 50 = 80;
	 * 25 gives 5, clamped to 30.
	 */
	public static final int FLASH_TEXT_OFFSET_MAX = 130;
	public static final int FLASH_TEXT_OFFSET_MIN = 30;
	public static final int FLASH_TEXT_OFFSET_STEP = 5;

	/**
	 * Read only when hideAnim is first built inside hideRunable, so a later change has no effect.
	 */
	private int hideAnimResId = R.anim.continue_gift_hide_bottom;

	private Animation showAnim;

	private Animation hideAnim;

	/**
	 * Built once and reused; duration and start offset are set again before every pulse.
	 */
	private ScaleAnimation stokeTextScaleAnim;
	private Animation showIconAnim;

	/**
	 * Static, so every instance shares this handler; clearData removes only this instance's own
	 * pending posts.
	 */
	public static final Handler handler = new Handler();

	private SimpleDraweeView giftIcon, createHead;
	private ImageView level;

	private ImageView ivUserFlag;

	private TextView tvGiftInfo, tvGiftdes;
	private StrokeTextView tvGiftNums;

	/**
	 * May be null; the count text then stays unchanged, and startFlashIndexText goes straight to
	 * the hide wait.
	 */
	private GiftCallback giftCallback;

	/**
	 * 当前实际显示的类型
	 */
	private GiftPopItem localAnimItem;

	/**
	 * Does nothing if localAnimItem was cleared before it runs. Badge precedence is super admin,
	 * then admin, then anchor, then a VIP level image when the level is above 0; otherwise the
	 * badge is GONE.
	 */
	private Runnable updateDataRunable = new Runnable() {
		@Override
		public final void run() {
			if (localAnimItem != null) {
				ImageLoader.loadImg(createHead, localAnimItem.getHeadurl());
				ImageLoader.loadImg(giftIcon, localAnimItem.getGiftItem().getIcon());
				ImageLoader.loadVipLevelImg(level, localAnimItem.getVipLevel());
				tvGiftInfo.setText("" + localAnimItem.getSenderNickName());
				if (StringUtils.isEmpty(localAnimItem.getGiftdes())) {
					tvGiftdes.setText(getContext().getText(R.string.room_continuegift_tip).toString()+" " + localAnimItem.getGiftItem().getGname());
				} else {
					tvGiftdes.setText(localAnimItem.getGiftdes());
				}

				if (UserManager.isSuperAdmin(localAnimItem.getIsSuperAdmin())) {
					ivUserFlag.setImageResource(R.drawable.superadmin_icon);
					ivUserFlag.setVisibility(View.VISIBLE);
				} else if (localAnimItem.isAdmin()) {
					ivUserFlag.setImageResource(R.drawable.room_admin);
					ivUserFlag.setVisibility(View.VISIBLE);
				} else if (localAnimItem.isAnchor()) {
					ivUserFlag.setImageResource(R.drawable.room_liver);
					ivUserFlag.setVisibility(View.VISIBLE);
				} else {
					if (0 < localAnimItem.getVipLevel()) {
						ImageLoader.getInstance().loadLevelImg(ivUserFlag, localAnimItem.getVipLevel());
						ivUserFlag.setVisibility(View.VISIBLE);
					} else {
						ivUserFlag.setVisibility(View.GONE);
					}
				}
			}
		}
	};

	public RoomContinueGiftView(Context context) {
		super(context);
	}

	public RoomContinueGiftView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RoomContinueGiftView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}

	public RoomContinueGiftView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	/**
	 * Returns the view to an idle, invisible state: no current item, no flags set, and this
	 * instance's pending hide, flash and update posts removed. It does not call
	 * OnGiftAnimationEnd.
	 */
	public void clearData() {
		this.clearAnimation();
		localAnimItem = null;
		isStartHideView = false;
		isInWaitHideTimer = false;
		setVisibility(View.INVISIBLE);
		if (tvGiftNums != null) {
			tvGiftNums.clearAnimation();
		}
		if (giftIcon != null)
			giftIcon.clearAnimation();
		handler.removeCallbacks(hideRunable);
		handler.removeCallbacks(flashRunable);
		handler.removeCallbacks(updateDataRunable);
	}

	/**
	 * @return the hideAnimResId
	 */
	public int getHideAnimResId() {
		return hideAnimResId;
	}

	/**
	 * @param hideAnimResId
	 *            the hideAnimResId to set
	 */
	public void setHideAnimResId(int hideAnimResId) {
		// Takes effect only if called before the first hide has run.
		this.hideAnimResId = hideAnimResId;
	}

	@Override
	protected int getLayoutResourceId() {
		return R.layout.room_continue_gift;
	}

	@Override
	protected void initView() {
		// Only the creator avatar gets a click listener.
		createHead = (SimpleDraweeView) findViewById(R.id.img_creator_icon);
		createHead.setOnClickListener(this);
		tvGiftInfo = (TextView) findViewById(R.id.txt_gift_info);
		tvGiftdes = (TextView) findViewById(R.id.txt_gift_desc);
		giftIcon = (SimpleDraweeView) findViewById(R.id.img_gift_icon);
		tvGiftNums = (StrokeTextView) findViewById(R.id.txt_times);
		level = (ImageView) findViewById(R.id.id_anchor_level);
		ivUserFlag = (ImageView) findViewById(R.id.id_chat_userflag);
	}

	/**
	 * isStartHideView is true from the start of the hide animation until its end, which makes
	 * isGiftInshowing refuse new items. isInWaitHideTimer is true while the 2000 ms hide delay is
	 * pending.
	 */
	private boolean isStartHideView = false;
	private boolean isInWaitHideTimer = false;

	/**
	 * Recomputed on every pulse and reset to the maximums when the hide finishes.
	 */
	private int curFlash_txt_duration = FLASH_TEXT_MAX_DURATION;
	private int curFlash_offset_duration = FLASH_TEXT_OFFSET_MAX;

	private final Runnable flashRunable = new Runnable() {
		@Override
		public final void run() {
			startFlashIndexText();
		}
	};

	/**
	 * 当前View是否可以添加到阻塞队列里
	 *
	 * @param item
	 * @return true 可以添加，false不可以添加
	 */
	public boolean canAddToView(GiftPopItem item) {
		// True when the item continues the run now shown, or when nothing is shown. A different
		// sender's gift arriving while another run is on screen gets false.
		return isGiftInshowing(item) || !hasGiftShowing();
	}

	/**
	 * All four must hold: same sender uid, same gift id, equal click id and not hiding. A click id
	 * of 0 never matches, so such items never merge into a run.
	 */
	public boolean isGiftInshowing(GiftPopItem item) {
		String artistid = item.getGiftItem().getGid();
		String senderID = item.getUid();
		long click_id = item.getClick_id();
		return (localAnimItem != null
				&& StringUtils.aEqualsb(senderID, localAnimItem.getUid())
				&& click_id == localAnimItem.getClick_id()
				&& click_id != 0
				&& StringUtils.aEqualsb(artistid, localAnimItem.getGiftItem().getGid()) && !isStartHideView);
	}

	private boolean hasGiftShowing() {
		return (null != localAnimItem);
	}

	/**
	 * Every item is passed to the callback first. Callers are expected to check canAddToView,
	 * because a non-matching item sent while busy reaches only the callback.
	 */
	public void addPopGiftItem(GiftPopItem PopItem) {
		if (giftCallback != null) {
			giftCallback.addContinuesItem(PopItem);
		}
		if (localAnimItem == null) {
			localAnimItem = PopItem;
			isStartHideView = false;
			handler.post(updateDataRunable);
			if (giftCallback != null) {
				// isFirst is true only for the item that opens the run.
				setStokeText(giftCallback.getContinuesClickIndex(PopItem, true));
			}
			// 进入显示阶段
			startAnimation();
		} else {
			// While pulses are still running, nothing more is needed, since the next pulse reads
			// the updated count from the callback.
			if (isInWaitHideTimer) {
				handler.removeCallbacks(hideRunable);
				startFlashIndexText();
			}
		}
	}

	public GiftCallback getGiftCallback() {
		return giftCallback;
	}

	public void setGiftCallback(GiftCallback giftCallback) {
		this.giftCallback = giftCallback;
	}

	/**
	 * Overloads View.startAnimation(Animation), hence the explicit this.startAnimation(showAnim)
	 * below. The icon gets its own instance of the same show animation, delayed by the
	 * continue_gift_show_duration integer resource.
	 */
	private void startAnimation() {
		if (showIconAnim == null) {
			int startOffSet = getResources().getInteger(R.integer.continue_gift_show_duration);
			showIconAnim = AnimationUtils.loadAnimation(getContext(), R.anim.continue_gift_show);
			showIconAnim.setFillAfter(true);
			showIconAnim.setStartOffset(startOffSet);
		}
		giftIcon.startAnimation(showIconAnim);
		if (showAnim == null) {
			showAnim = AnimationUtils.loadAnimation(getContext(), R.anim.continue_gift_show);
			showAnim.setFillAfter(true);
			showAnim.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public final void onAnimationStart(Animation animation) {
				}

				@Override
				public final void onAnimationRepeat(Animation animation) {
				}

				@Override
				public final void onAnimationEnd(Animation animation) {
					startFlashIndexText();
				}
			});
		}
		this.startAnimation(showAnim);

	}

	private void startFlashIndexText() {
		// After clearData (or the hide) the view is idle: a late animation end must not flash or hide it.
		if (localAnimItem == null) {
			return;
		}
		// When the run has ended, any earlier hide is removed before posting, so at most one hide
		// is pending for this instance.
		if (localAnimItem == null || giftCallback == null || giftCallback.isContinuesEnd(localAnimItem)) {
			isInWaitHideTimer = true;
			// 认为是已经完全显示完毕了。进入等待
			handler.removeCallbacks(hideRunable);
			handler.postDelayed(hideRunable, 2000);
		} else {
			isInWaitHideTimer = false;
			if (giftCallback != null) {
				setStokeText(giftCallback.getContinuesClickIndex(localAnimItem, false));
			}
			// The larger the queue, the shorter and closer together the pulses: a queue length of
			// 20 gives 200 ms and an offset of 30.
			curFlash_txt_duration = Math.max(FLASH_TEXT_MIN_DURATION,
					FLASH_TEXT_MAX_DURATION - (localAnimItem.getQueuelength() * FLASH_TEXT_DURATION_STEP));
			curFlash_offset_duration = Math.max(FLASH_TEXT_OFFSET_MIN,
					FLASH_TEXT_OFFSET_MAX - (localAnimItem.getQueuelength() * FLASH_TEXT_OFFSET_STEP));
			if (stokeTextScaleAnim == null) {
				// Shrinks the count from 120% to 100% around its centre with overshoot, giving the
				// pulse. Its end posts flashRunable, which continues the loop.
				stokeTextScaleAnim = new ScaleAnimation(1.2f, 1.0f, 1.2f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f,
						Animation.RELATIVE_TO_SELF, 0.5f);
				stokeTextScaleAnim.setInterpolator(new OvershootInterpolator());
				stokeTextScaleAnim.setFillAfter(true);
				stokeTextScaleAnim.setAnimationListener(new Animation.AnimationListener() {
					@Override
					public final void onAnimationStart(Animation animation) {
					}

					@Override
					public final void onAnimationRepeat(Animation animation) {
					}

					@Override
					public final void onAnimationEnd(Animation animation) {
						handler.post(flashRunable);
					}
				});
			}
			stokeTextScaleAnim.setDuration(curFlash_txt_duration);
			stokeTextScaleAnim.setStartOffset(curFlash_offset_duration);
			tvGiftNums.startAnimation(stokeTextScaleAnim);
		}

	}

	private void setStokeText(int index) {
		// An index of 5 shows "X5".
		tvGiftNums.setText("X" + index);
	}

	/**
	 * Plays the hide animation on the whole view. When it ends, the count resets to X1, the item
	 * and flags are cleared and the pulse timings are restored. The callback is notified last, so
	 * it sees the view already idle.
	 */
	private Runnable hideRunable = new Runnable() {

		@Override
		public void run() {
			if (hideAnim == null) {
				hideAnim = AnimationUtils.loadAnimation(getContext(), hideAnimResId);
				hideAnim.setFillAfter(true);
				hideAnim.setAnimationListener(new Animation.AnimationListener() {
					@Override
					public final void onAnimationStart(Animation animation) {
						isStartHideView = true;
					}

					@Override
					public final void onAnimationRepeat(Animation animation) {
					}

					@Override
					public final void onAnimationEnd(Animation animation) {
						setStokeText(1);
						localAnimItem = null;
						isStartHideView = false;
						isInWaitHideTimer = false;
						curFlash_txt_duration = FLASH_TEXT_MAX_DURATION;
						curFlash_offset_duration = FLASH_TEXT_OFFSET_MAX;
						if (giftCallback != null) {
							giftCallback.OnGiftAnimationEnd();
						}
					}
				});
			}
			RoomContinueGiftView.this.startAnimation(hideAnim);
		}
	};

	@Override
	public void onClick(View v) {
		// Tapping the avatar while a run is shown posts a ClickUserEvent carrying an Anchor built
		// from the sender's uid, nickname and head URL.
		if ( localAnimItem != null) {
			if (v.getId() == R.id.img_creator_icon) {
				Anchor anchor = new Anchor();
				anchor.setUid(localAnimItem.getUid());
				anchor.setNickname(localAnimItem.getSenderNickName());
				anchor.setHead(localAnimItem.getHeadurl());
				EventBus.getDefault().post(new ClickUserEvent(anchor));
			}
		}
	}

	/**
	 * Implemented by the owner, which keeps each run's click count and decides when a run has
	 * ended.
	 */
	public interface GiftCallback {

		/**
		 * @param item
		 * @param isFirst 是否操作的延迟等待 false.点击操作。其他
		 * @return
		 */
		public int getContinuesClickIndex(GiftPopItem item, boolean isFirst);

		public boolean isContinuesEnd(GiftPopItem item);

		/**
		 * 添加礼物把对应的数据更新一下
		 */
		public void addContinuesItem(GiftPopItem item);

		/**
		 * 一些清理方法
		 */
		public void OnGiftAnimationEnd();
	}

}
