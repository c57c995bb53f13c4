/*
 * Overlay for a half-screen live room: it lays out the chat input bar, the colour picker, the
 * hot-word list, the share, gift, bag and play buttons, the notice banner, the gift animations and
 * the user-enter view, and switches them between portrait and landscape. The host activity, cast
 * to HalfScreenRoomActivity, pushes state in through updateAnchor, updateOrientation,
 * updateKeyboardVisibility, updateShowTool and setToolHeight. MagicView reports back through
 * MagicListener and through direct calls on that activity. Chat text goes through sendChatMsg,
 * which rejects repeats and throttles sends with a 2.5 s timer, then sends either a plain IM room
 * message or a coloured barrage over HTTP. mAnchor must be set before chat, share or portrait
 * layout code runs.
 */
package com.solmera.xyclient.xytv.ui.view.room;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.support.annotation.Size;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnLongClick;
import butterknife.OnTouch;

import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.banlianim.Animation.AnimManager;
import com.solmera.xyclient.xytv.config.UrlConfig;
import com.solmera.xyclient.xytv.core.ToActivity;
import com.solmera.xyclient.xytv.core.im.ImCore;
import com.solmera.xyclient.xytv.core.im.ImJsonTools;
import com.solmera.xyclient.xytv.core.im.bean.ImAnnounced;
import com.solmera.xyclient.xytv.core.im.bean.ImConst;
import com.solmera.xyclient.xytv.core.im.bean.ImUserLogin;
import com.solmera.xyclient.xytv.core.im.room.RoomCore;
import com.solmera.xyclient.xytv.core.statistical.StatisticalWrapper;
import com.solmera.xyclient.xytv.framework.view.CustomBaseViewRelative;
import com.solmera.xyclient.xytv.manager.BagManager;
import com.solmera.xyclient.xytv.manager.HotWordsManager;
import com.solmera.xyclient.xytv.net.callback.HttpHeadResponse;
import com.solmera.xyclient.xytv.net.http.RestClient;
import com.solmera.xyclient.xytv.net.http.bean.Anchor;
import com.solmera.xyclient.xytv.net.http.bean.GiftSendResult;
import com.solmera.xyclient.xytv.net.http.bean.HttpHead;
import com.solmera.xyclient.xytv.presenter.TipPresenter;
import com.solmera.xyclient.xytv.ui.activity.room.HalfScreenRoomActivity;
import com.solmera.xyclient.xytv.ui.adapter.CommonAdapter;
import com.solmera.xyclient.xytv.ui.bean.GiftPopItem;
import com.solmera.xyclient.xytv.ui.bean.ShareItem;
import com.solmera.xyclient.xytv.ui.viewholder.ViewHolder;
import com.solmera.xyclient.xytv.user.LocalUserInfo;
import com.solmera.xyclient.xytv.utils.ACacheUtils;
import com.solmera.xyclient.xytv.utils.ColorUtils;
import com.solmera.xyclient.xytv.utils.DensityUtils;
import com.solmera.xyclient.xytv.utils.InputUtils;
import com.solmera.xyclient.xytv.utils.LogPrint;
import com.solmera.xyclient.xytv.utils.ShareUtils;
import com.solmera.xyclient.xytv.utils.StringUtils;
import com.solmera.xyclient.xytv.utils.ToastUtils;
import com.solmera.xyclient.xytv.view.TipView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements TipView so a TipPresenter can get kaiheiTipIv from getTipImage and a window position
 * from getLocationInWindow.
 */
public class MagicView extends CustomBaseViewRelative implements TipView {
    @Bind(R.id.id_magic_root)
    RelativeLayout rootView;

    @Bind(R.id.id_game_chat_color_container)
    LinearLayout colorContainer;

    @Bind(R.id.id_room_color_choice)
    RoomColorChoiceView colorChoiceView;
    @Bind(R.id.id_room_color_choice_line)
    View colorLine;

    @Bind(R.id.btn_game_text_normal)
    ImageView textNormalBtn;

    @Bind(R.id.btn_game_text_color)
    ImageView textColorBtn;

    @Bind(R.id.id_room_share)
    ImageView shareBtn;
    @Bind(R.id.id_game_send_chat)
    Button sendBtn;
    @Bind(R.id.id_game_gift)
    ImageView giftBtn;
    @Bind(R.id.id_game_bag)
    ImageView bagBtn;
    @Bind(R.id.id_bag_remind)
    ImageView bagRemindBtn;
    @Bind(R.id.id_game_chat_edit)
    EditText chatEdit;
    @Bind(R.id.id_game_bottom)
    RelativeLayout bottomChatContainer;
    @Bind(R.id.id_game_share_land)
    ImageView shareLandBtn;
    @Bind(R.id.id_hot_word_list)
    ListView hotWordListView;
    @Bind(R.id.id_hot_word_btn)
    Button hotWordBtn;
    /**
     * Created once in initData; onClickHotWord treats an empty adapter as the signal to fetch hot
     * words.
     */
    private CommonAdapter<String> hotWordAdapter;

    @Bind(R.id.id_room_sysnotice)
    RoomNoticeView roomNoticeView;
    @Bind(R.id.continue_gift_container)
    RoomSmallGiftContainerView mRoomContinueGiftContainerView;
    @Bind(R.id.id_full_gift_container)
    RelativeLayout fullGiftContainer;
    @Bind(R.id.rmb_user_enter_container)
    RoomRmbUserEnterView roomRmbUserEnterView;

    @Bind(R.id.id_game_play_companion)
    ImageView playIcon;

    @Bind(R.id.id_kaihei_tip)
    ImageView kaiheiTipIv;
    /**
     * Created lazily the first time updateKaihei shows the tip for kaihei 1, and unsubscribed in
     * unBind.
     */
    private TipPresenter tipPresenter;

    // 游戏弹幕/红包层
    private RoomRedbagsView roomRedBagsView;
    /**
     * Plays full-screen gift animations inside fullGiftContainer and is created in initUI;
     * mAnimQMManager is created lazily on rootView for gid 150 only.
     */
    private AnimManager mAnimManager;
    private AnimManager mAnimQMManager;

    /**
     * Holds the requested state, not the animation state: it flips before the slide animation runs
     * or finishes.
     */
    private boolean isShowHotWords = false;

    private MagicListener magicListener;
    private Anchor mAnchor;

    /**
     * Colour resource id for barrage text; 0 means none chosen, and updateChatEditStyle then
     * leaves the text colour unchanged.
     */
    private int chosenColorRes = 0;
    /**
     * When true, sendChatMsg sends through sendBarrage instead of the IM room message.
     */
    private boolean isColorExpand = false;
    private boolean isShowEffect = true;//是否显示特效
    private boolean isShowDanmu = true;//是否显示弹幕 横屏
    /**
     * When false, updateChatView keeps the landscape input bar pushed down by toolHeight.
     */
    private boolean showTool = true;
    private boolean isLand = false;
    // 上次聊天内容，用于限制重复性
    private String lastChatMsg;
    private boolean isKeyboardVisible = false;
    /**
     * Remaining cooldown in ms; 0 means a send is allowed. The cooldown timer lowers it on each
     * tick and resets it to 0 when it finishes.
     */
    private long currChatMillisLeft = 0;
    /**
     * Distance in pixels that hideChatInput and updateChatView slide the input bar and colour row
     * down.
     */
    private int toolHeight;
    // 普通状态下，公告的top
    private int noticePortMarginTop;

    /**
     * @param magicListener the magicListener to set
     */
    public void setMagicListener(MagicListener magicListener) {
        this.magicListener = magicListener;
    }

    /**
     * Callbacks to the host; the durations passed from this class are 2000 or 0.
     */
    public interface MagicListener {
        void onShowMsg(String msg, int duration);

        void onShowMsg(int msgResId, int duration);

        void onShowPlayCompanion();
    }

    public MagicView(Context context) {
        super(context);
    }

    public MagicView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MagicView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Later code dereferences mAnchor without a null check (sending, sharing, portrait layout,
     * kaihei), so this must be called first.
     */
    public void updateAnchor(Anchor anchor) {
        mAnchor = anchor;
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.view_magic;
    }

    /**
     * ButterKnife.bind has to come first because initUI and initData dereference the bound fields.
     */
    @Override
    protected void initView() {
        ButterKnife.bind(this);
        initUI();
        initData();
    }

    protected void initUI() {
        // Full-screen gift animations are drawn into fullGiftContainer.
        mAnimManager = new AnimManager(fullGiftContainer);
        colorChoiceView.setOnColorCheckedListener(new RoomColorChoiceView.OnColorCheckedListener() {
            @Override
            public void onChecked(int colorRes) {
                // A new colour takes effect at once: the hint and text colours are recomputed with
                // the current keyboard and colour-mode flags.
                chosenColorRes = colorRes;
                updateChatEditStyle(isKeyboardVisible, isColorExpand);
            }
        });

        chatEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // The id check limits the send action to chatEdit; any other action id returns
                // false so the IME handles it.
                if (actionId == EditorInfo.IME_ACTION_SEND && chatEdit.getId() == v.getId()) {
                    // 键盘发送键发送聊天
                    onClickGiftSend();
                    handled = true;
                }
                return handled;
            }
        });
        chatEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only the background changes to show whether there is text; the button stays
                // clickable, and sendChatMsg ignores empty input.
                if (s.length() == 0) {
                    sendBtn.setBackgroundResource(R.drawable.bg_rect_corner_black);
                } else {
                    sendBtn.setBackgroundResource(R.drawable.bg_rect_corner_press);
                }
            }
        });
        hotWordListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tapped hot word is sent directly, skipping languageFilter and chatEdit, but it
                // still goes through the repeat and cooldown checks.
                sendChatMsg(hotWordAdapter.getItem(position));
            }
        });
    }

    protected void initData() {
        // The guard keeps a second initView from replacing the adapter and losing loaded hot
        // words.
        if(hotWordAdapter == null) {
            hotWordAdapter = new CommonAdapter<String>(getActivity(), R.layout.item_hot_word) {
                @Override
                public void convert(ViewHolder helper, String item, int position) {
                    TextView hotWordTv = (TextView) helper.getView(R.id.id_hot_word_item_tv);
                    // Concatenating with an empty string turns a null item into the text "null"
                    // instead of throwing.
                    hotWordTv.setText(item+"");
                }
            };
            hotWordListView.setAdapter(hotWordAdapter);
        }
    }

    /**
     * isLand is stored first because updateBottom, updateChatView, toggleEffectBaseOrientation and
     * toggleDanmu all read it.
     */
    public void updateOrientation(boolean isLand) {
        this.isLand = isLand;
        if (getRealActivity().allWaysHideSystemUI) {
            updateBottom();
        }
        updateChatView(isKeyboardVisible);
        toggleEffectBaseOrientation();
        toggleDanmu(isShowDanmu);

        // Both layout params are changed in place; only the branch below decides their values.
        RelativeLayout.LayoutParams noticeLp = (RelativeLayout.LayoutParams) roomNoticeView.getLayoutParams();
        RelativeLayout.LayoutParams smallGiftLp = (RelativeLayout.LayoutParams) mRoomContinueGiftContainerView.getLayoutParams();
        // Landscape hides the tip, forces the bottom bar visible, takes the notice top margin from
        // a dimension and pins the small-gift container to the parent's bottom.
        if (isLand) {
            showView(kaiheiTipIv, false);
            showView(bottomChatContainer, true);

            noticeLp.setMargins(0, this.getResources().getDimensionPixelOffset(R.dimen.half_notice_margin_top), 0, 0);

            // A rule value of 0 removes ALIGN_PARENT_TOP; leaving it set together with
            // ALIGN_PARENT_BOTTOM would stretch the container between both edges.
            smallGiftLp.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
            smallGiftLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            smallGiftLp.setMargins(0, 0, 0, getResources().getDimensionPixelOffset(R.dimen.half_small_gift_land_margin_bottom));
        } else {
            // Portrait hides the hot-word list without animation and resets the flag, so the next
            // show in landscape passes the early-return check and slides in again.
            showView(hotWordListView, false);
            isShowHotWords = false;
            noticeLp.setMargins(0, noticePortMarginTop, 0, 0);

            smallGiftLp.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
            smallGiftLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
            // Example: with noticePortMarginTop 100 px and an offset dimension of 40 px, the
            // small-gift container sits 140 px from the top.
            smallGiftLp.setMargins(0, noticePortMarginTop + getResources().getDimensionPixelOffset(R.dimen.half_small_gift_port_margin_offset), 0, 0);
        }
    }

    public void updateBottom() {
        LogPrint.d("HalfScreenRoomActivity", "updateBottom:" + isLand);
        // Portrait keeps a 45 dp bottom margin under the chat bar, and landscape removes it.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) bottomChatContainer.getLayoutParams();
        if (isLand) {
            lp.setMargins(0, 0, 0, 0);
        } else {
            lp.setMargins(0, 0, 0, DensityUtils.dp2px(getContext(), 45));
        }
    }

    public void updateKeyboardVisibility(boolean isVisible) {
        this.isKeyboardVisible = isVisible;
    }

    /**
     * Stores the margin for later orientation switches and applies the portrait layout
     * immediately, whatever isLand currently is.
     */
    public void setNoticePortMarginTop(int noticePortMarginTop) {
        this.noticePortMarginTop = noticePortMarginTop;
        RelativeLayout.LayoutParams noticeLp = (RelativeLayout.LayoutParams) roomNoticeView.getLayoutParams();
        noticeLp.setMargins(0, noticePortMarginTop, 0, 0);

        RelativeLayout.LayoutParams smallGiftLp = (RelativeLayout.LayoutParams) mRoomContinueGiftContainerView.getLayoutParams();
        smallGiftLp.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        smallGiftLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
        smallGiftLp.setMargins(0, getResources().getDimensionPixelOffset(R.dimen.half_small_gift_port_margin_offset) + noticePortMarginTop, 0, 0);
    }

    @OnClick(R.id.btn_game_text_normal)
    public void onClickTextNormal() {
        // Leaving colour mode restores the normal hint and text colours and swaps the icons back.
        isColorExpand = false;
        updateChatEditStyle(isKeyboardVisible, isColorExpand);
        updateTextColorExpand(isColorExpand);
    }

    @OnClick(R.id.btn_game_text_color)
    public void onClickTextColor() {
        isColorExpand = true;
        // Takes the currently checked colour, so a barrage uses a valid colour even if the user
        // never taps a swatch.
        chosenColorRes = colorChoiceView.getCheckedColor();
        updateChatEditStyle(isKeyboardVisible, isColorExpand);
        updateTextColorExpand(isColorExpand);
    }

    @OnClick(R.id.id_game_send_chat)
    public void onClickGiftSend() {
        String content = chatEdit.getText().toString();
        // The text is passed through languageFilter before the empty, repeat and cooldown checks
        // in sendChatMsg.
        String resultMsg = StringUtils.languageFilter(content);
        sendChatMsg(resultMsg);
    }

    /**
     * Checks in order: empty text does nothing, the same text as lastChatMsg shows a repeat toast,
     * and a running cooldown shows a too-frequent toast. lastChatMsg is set before the cooldown
     * check, so retrying throttled text before the timer ends hits the repeat toast.
     */
    private void sendChatMsg(String chatMsg) {
        if (StringUtils.isEmpty(chatMsg)) {
        } else {
            if (chatMsg.equals(lastChatMsg)) {
                ToastUtils.ShowToast(getActivity(), R.string.chat_err_repeat);
            } else {
                lastChatMsg = chatMsg;
                if (currChatMillisLeft > 0) {
                    // Seconds left, rounded down but at least 1. Example: 1500 ms gives 1, 2500 ms
                    // gives 2, and 400 ms would be raised to 1.
                    String msg = String.format(getResources().getString(R.string.chat_err_too_frequent),
                            (int) Math.max(((double) currChatMillisLeft) / 1000D, 1D));
                    ToastUtils.ShowToast(getActivity(), msg);
                } else {
                    // Set before the timer starts so that a second call in the same moment is
                    // already blocked, before the first tick has updated the value.
                    currChatMillisLeft = 2500;
                    // One timer is reused; it is started again only after onFinish has reset
                    // currChatMillisLeft to 0.
                    if (countDownTimer == null) {
                        countDownTimer = new CountDownTimer(2500, 1000) {
                            @Override
                            public void onTick(long millisUntilFinished) {
                                currChatMillisLeft = millisUntilFinished;
                            }

                            @Override
                            public void onFinish() {
                                lastChatMsg = null;
                                currChatMillisLeft = 0;
                            }
                        };
                    }
                    countDownTimer.start();

                    // With no IM connection a relogin is requested and error code 1 is reported;
                    // the cooldown and lastChatMsg still apply to the failed attempt.
                    if (ImCore.getInstance().isConnected()) {
                        if (isColorExpand) {
                            sendBarrage(chatMsg);
                        } else {
                            // A result of 0 means the room message was accepted, which clears the
                            // input and hides the keyboard; any other code is shown through
                            // handleImErr.
                            int result = RoomCore.getInstance().sendMsg(ImJsonTools.genRoomSay(chatMsg, 1, mAnchor.getUid() + ""));
                            if (result == 0) {
                                updateChatUIAfterSend();
                            } else {
                                handleImErr(result);
                            }
                        }
                    } else {
                        ImCore.getInstance().reLogin();
                        handleImErr(1);
                    }
                }
            }
        }
    }

    private void sendBarrage(final String msg) {
        // Barrage parameters are the anchor uid, the text and the chosen colour as a hex string
        // from ColorUtils.
        Map<String, String> tmp = new HashMap<String, String>();
        tmp.put("room_uid", mAnchor.getUid() + "");
        tmp.put("msg", msg);
        tmp.put("color", ColorUtils.toHexEncoding(getResources().getColor(chosenColorRes)));
        RestClient.getInstance().post(UrlConfig.LIVE_GIFT_CHAT, tmp, new HttpHeadResponse<GiftSendResult>(GiftSendResult.class) {
            @Override
            public Object getTag() {
                return getActivity().hashCode();
            }

            @Override
            public void onFailure(Exception exception) {
                if (magicListener != null) {
                    magicListener.onShowMsg(R.string.err_tip_net_exception, 2000);
                }
            }

            @Override
            public void onSuccess(int statusCode, HttpHead<GiftSendResult> baseJson) {
                if (baseJson == null) {
                    if (magicListener != null) {
                        magicListener.onShowMsg(R.string.err_tip_sys_exception, 2000);
                    }
                } else if (baseJson.getErrcode() == 0) {
                    updateChatUIAfterSend();
                    GiftSendResult giftData = baseJson.getData();
                    if (giftData != null) {
                        LocalUserInfo.getUserInfo().setMoney(StringUtils.toInt(giftData.getMoney()));
                        LocalUserInfo.getUserInfo().setNoble_exp(giftData.getNoble_exp());
                        LocalUserInfo.getUserInfo().setBefore_noble_exp(giftData.getBefore_noble_exp());
                        LocalUserInfo.getUserInfo().setAfter_noble_exp(giftData.getAfter_noble_exp());
                        LocalUserInfo.getUserInfo().setViplevel(giftData.getViplevel());
                        LocalUserInfo.getInstance().cache2File();

                        getRealActivity().updateGiftMoney();
                    }
                } else if (11 == baseJson.getErrcode()) {
                    getRealActivity().showNoMoneyDialog(R.string.room_giftsend_nomoney);
                } else {
                    LocalUserInfo.getInstance().handleError(getActivity(), baseJson.getErrcode());
                    if (magicListener != null) {
                        magicListener.onShowMsg(baseJson.getMsg(), 2000);
                    }
                }
            }
        });
    }

    public void updateShowTool(boolean isShow) {
        this.showTool = isShow;
    }

    public void setToolHeight(int toolHeight) {
        this.toolHeight = toolHeight;
    }

    /**
     * Three layouts: with the keyboard up, only the send button, colour row and edit box show;
     * landscape idle shows only share-land and hot-word buttons on a transparent bar; portrait
     * idle shows share, gift, bag and the conditional buttons.
     */
    public void updateChatView(boolean isKeyboardVisible) {
        if (isKeyboardVisible) {
            bottomChatContainer.setBackgroundColor(Color.WHITE);

            sendBtn.setVisibility(View.VISIBLE);
            colorContainer.setVisibility(View.VISIBLE);
            shareBtn.setVisibility(View.GONE);
            giftBtn.setVisibility(View.GONE);
            bagBtn.setVisibility(View.GONE);
            playIcon.setVisibility(View.GONE);
            bagRemindBtn.setVisibility(View.GONE);
            shareLandBtn.setVisibility(View.GONE);
            hotWordBtn.setVisibility(View.GONE);

            // The colour row becomes visible here, so its picker and icons are synced with
            // isColorExpand.
            updateTextColorExpand(isColorExpand);
            chatEdit.setPadding(DensityUtils.dp2px(getActivity(), 20), 0, DensityUtils.dp2px(getActivity(), 20), 0);
        } else {
            sendBtn.setVisibility(View.GONE);
            colorContainer.setVisibility(View.GONE);
            if (isLand) {
                bottomChatContainer.setBackgroundColor(Color.TRANSPARENT);

                shareBtn.setVisibility(View.GONE);
                giftBtn.setVisibility(View.GONE);
                bagBtn.setVisibility(View.GONE);
                playIcon.setVisibility(View.GONE);
                bagRemindBtn.setVisibility(View.GONE);
                shareLandBtn.setVisibility(View.VISIBLE);
                hotWordBtn.setVisibility(View.VISIBLE);

                chatEdit.setPadding(DensityUtils.dp2px(getActivity(), 60), 0, DensityUtils.dp2px(getActivity(), 20), 0);
                // Without animation this places the bar where hideChatInput or showChatInput would
                // leave it.
                if (showTool) {
                    bottomChatContainer.setTranslationY(0);
                    colorContainer.setTranslationY(0);
                } else {
                    bottomChatContainer.setTranslationY(toolHeight);
                    colorContainer.setTranslationY(toolHeight);
                }
            } else {
                bottomChatContainer.setBackgroundColor(Color.WHITE);

                shareBtn.setVisibility(View.VISIBLE);
                giftBtn.setVisibility(View.VISIBLE);
                bagBtn.setVisibility(View.VISIBLE);
                // This branch only ever shows the play icon; hiding it is left to the other
                // branches and to updateKaihei.
                if (mAnchor.getKaihei() != 0 && mAnchor.getGame_id() == 1) {
                    playIcon.setVisibility(View.VISIBLE);
                }
                // The red bag reminder follows BagManager's update flag and only shows in portrait
                // idle.
                if (BagManager.getInstance().isNeedUpdate()) {
                    bagRemindBtn.setVisibility(View.VISIBLE);
                } else {
                    bagRemindBtn.setVisibility(View.GONE);
                }
                shareLandBtn.setVisibility(View.GONE);
                hotWordBtn.setVisibility(View.GONE);

                chatEdit.setPadding(DensityUtils.dp2px(getActivity(), 20), 0, DensityUtils.dp2px(getActivity(), 20), 0);
            }
        }
        // Edit style goes last because its hint depends on isLand and on the current text.
        updateChatEditStyle(isKeyboardVisible, isColorExpand);
    }

    /**
     * Colour style applies while the keyboard is up in colour mode, or after it is hidden with
     * text still typed; an empty box with the keyboard down falls back to the normal hint for the
     * orientation.
     */
    private void updateChatEditStyle(boolean isKeyboardVisible, boolean isColorExpand) {
        if ((isKeyboardVisible && isColorExpand)
                || (!isKeyboardVisible && isColorExpand && !StringUtils.isEmpty(chatEdit.getText().toString()))
                ) {
            chatEdit.setHint(R.string.game_room_color_hint);
            if (chosenColorRes != 0) {
                chatEdit.setHintTextColor(getResources().getColor(chosenColorRes));
                chatEdit.setTextColor(getResources().getColor(chosenColorRes));
            }
        } else {
            if (isLand) {
                chatEdit.setHint(R.string.input_land_msg);
            } else {
                chatEdit.setHint(R.string.chat_hint);
            }
            chatEdit.setHintTextColor(getResources().getColor(R.color.app_font_t4_color));
            chatEdit.setTextColor(getResources().getColor(R.color.app_font_t2_color));
        }
    }

    /**
     * Shows or hides the colour picker and its divider and swaps the normal and colour icons
     * between their on and off images.
     */
    private void updateTextColorExpand(boolean isColorExpand) {
        if (isColorExpand) {
            colorChoiceView.setVisibility(View.VISIBLE);
            colorLine.setVisibility(View.VISIBLE);
            textNormalBtn.setImageResource(R.drawable.ico_game_text_normal_off);
            textColorBtn.setImageResource(R.drawable.ico_game_text_color_on);
        } else {
            colorChoiceView.setVisibility(View.GONE);
            colorLine.setVisibility(View.GONE);
            textNormalBtn.setImageResource(R.drawable.ico_game_text_normal_on);
            textColorBtn.setImageResource(R.drawable.ico_game_text_color_off);
        }
    }

    /**
     * Called only after a send succeeds; a failed send keeps the typed text.
     */
    public void updateChatUIAfterSend() {
        hideSoftInputWindow();
        chatEdit.setText("");
    }

    /**
     * The null check covers calls made after unBind has cleared chatEdit.
     */
    public void showSoftInputWindow() {
        if (chatEdit != null) {
            InputUtils.showSoftInputWindow(getActivity(), chatEdit);
        }
    }

    public void hideSoftInputWindow() {
        if (chatEdit != null) {
            InputUtils.hideSoftInputWindow(getActivity(), chatEdit);
        }
    }

    /**
     * Slides the bar and colour row back to their laid-out position over 300 ms; hideChatInput
     * moves them down by toolHeight.
     */
    public void showChatInput() {
        bottomChatContainer.animate().setInterpolator(new AccelerateInterpolator()).translationY(0).setDuration(300).start();
        colorContainer.animate().setInterpolator(new AccelerateInterpolator()).translationY(0).setDuration(300).start();
    }

    public void hideChatInput() {
        bottomChatContainer.animate().setInterpolator(new DecelerateInterpolator()).translationY(toolHeight).setDuration(300).start();
        colorContainer.animate().setInterpolator(new DecelerateInterpolator()).translationY(toolHeight).setDuration(300).start();
    }

    /**
     * Created lazily by the first send in sendChatMsg.
     */
    private CountDownTimer countDownTimer;

    /**
     * With hot words already loaded the list just slides in. Otherwise the button is disabled
     * until HotWordsManager's callback re-enables it; success loads the words and forces the first
     * slide-in, and failure shows an error message.
     */
    @OnClick(R.id.id_hot_word_btn)
    public void onClickHotWord() {
        if (hotWordAdapter.getCount() > 0) {
            updateHotWordListView(true);
        } else {
            hotWordBtn.setEnabled(false);
            HotWordsManager.getInstance().setHotWordsCallBack(new HotWordsManager.HotWordsCallBack() {
                @Override
                public void onSuccess(List<String> hotWordList) {
                    hotWordBtn.setEnabled(true);
                    hotWordAdapter.addData(hotWordList, true, true);
                    updateHotWordListView(true, true);
                }

                @Override
                public void onFail() {
                    hotWordBtn.setEnabled(true);
                    if (magicListener != null) {
                        magicListener.onShowMsg(R.string.hot_word_error_msg, 0);
                    }
                }
            });
        }
    }

    public void updateHotWordListView(boolean show) {
        updateHotWordListView(show, false);
    }

    /**
     * Returns early when the list is already in the requested state. Showing slides it in from
     * -width to 0 when first is set or it is off to the left. Hiding animates only from a
     * translation of exactly 0 and sets the list GONE when the animation ends or is cancelled.
     */
    private void updateHotWordListView(boolean show, boolean first) {
        if (hotWordListView == null || isShowHotWords == show) {
            return;
        }
        isShowHotWords = show;
        float translationX = hotWordListView.getTranslationX();
        int hotWordListWidth = getResources().getDimensionPixelOffset(R.dimen.hot_word_list_width);
        if (show) {
            getRealActivity().hideOrShowTool(false, true);
            showView(hotWordListView, true);

            if (first || translationX < 0) {
                ObjectAnimator right = ObjectAnimator.ofFloat(hotWordListView, "translationX", -hotWordListWidth, 0);
                right.setDuration(300);
                right.setInterpolator(new AccelerateInterpolator());
                right.start();
            }
        } else {
            if (translationX == 0) {
                ObjectAnimator right = ObjectAnimator.ofFloat(hotWordListView, "translationX", 0, -hotWordListWidth);
                right.setDuration(300);
                right.setInterpolator(new DecelerateInterpolator());
                right.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationCancel(Animator animation) {
                        super.onAnimationCancel(animation);
                        showView(hotWordListView, false);
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        showView(hotWordListView, false);
                    }
                });
                right.start();
            }
        }
    }

    public boolean isShowHotWords() {
        return isShowHotWords;
    }

    /**
     * Code 0 is ignored; other codes are turned into text by ImConst.getErrDes and shown with
     * duration 0.
     */
    private void handleImErr(final int err) {
        if (err != 0 && magicListener != null) {
            magicListener.onShowMsg(ImConst.getErrDes(getActivity(), err), 0);
        }
    }


    @OnClick(R.id.id_game_share_land)
    public void onClickShareLand() {
        onClickShare();
    }

    /**
     * Both handlers return false so the EditText keeps its own focus and selection handling.
     */
    @OnTouch(R.id.id_game_chat_edit)
    public boolean onTouchChat() {
        onClickChatInput();
        return false;
    }

    @OnLongClick(R.id.id_game_chat_edit)
    public boolean onLongClickChat() {
        onClickChatInput();
        return false;
    }

    /**
     * A user without valid login info is sent to the login screen and the room activity is
     * finished. The isFinishing check stops repeats, since a single touch fires several events.
     */
    private void onClickChatInput() {
        if (!LocalUserInfo.isUserInfoValid()) {
            if (getRealActivity().isFinishing()) {
                return;
            }
            StatisticalWrapper.getInstance().onEvent(getActivity(), "Login", R.string.umeng_Login, R.string.umeng_Login_live_chat);
            ToActivity.toToLoginActivity(getActivity(), 2);
            getRealActivity().finish();
        } else {
            // In landscape the hot-word list is closed before the keyboard opens.
            if (isLand) {
                updateHotWordListView(false);
                getRealActivity().hideOrShowTool(false, true);
            }

            showSoftInputWindow();
        }
    }

    /**
     * In landscape the hot-word list is closed before sharing; the landscape share button also
     * calls this method.
     */
    @OnClick(R.id.id_room_share)
    public void onClickShare() {
        if (isLand) {
            updateHotWordListView(false);
            getRealActivity().hideOrShowTool(false);
        }
        clickShareEvent();
    }

    /**
     * 分享逻辑
     */
    private void clickShareEvent() {
        // A statistics event is logged before each share.
        StatisticalWrapper.getInstance().onEvent(getActivity().getApplicationContext(),
                "ShareGuideClick", R.string.umeng_Guide_click_count,
                R.string.umeng_ShareGuideClick);

        // 封面为空时使用主播头像
        ShareItem shareItem = new ShareItem(mAnchor.getUid(),
                StringUtils.isEmpty(mAnchor.getCover()) ? mAnchor.getHead() : mAnchor.getCover(),
                mAnchor.getLiveshareurl(),
                mAnchor.getSharetitle(),
                mAnchor.getSharedes());
        ShareUtils.getInstance().showShare(getRealActivity(),
                getRealActivity().getSupportFragmentManager(),
                shareItem, true);
    }

    @OnClick(R.id.id_game_gift)
    public void onClickGiftPort() {
        getRealActivity().onClickGift();
    }

    @OnClick(R.id.id_game_bag)
    public void onClickBagPort() {
        getRealActivity().onClickBag();
    }

    /**
     * The reminder can only appear in portrait; landscape always hides it.
     */
    public void updateBagRemind(boolean isShow) {
        if (isShow && !isLand) {
            bagRemindBtn.setVisibility(View.VISIBLE);
        } else {
            bagRemindBtn.setVisibility(View.GONE);
        }
    }

    /**
     * Stores kaihei on the anchor. 2 sets the play icon, 1 sets the off icon and shows a tip once
     * (the first time the kaihei_off_key flag allows it), and any other value hides the icon. The
     * icon is only made visible in portrait, with the keyboard hidden and game_id 1, but its image
     * is updated in all cases.
     */
    public void updateKaihei(int kaihei) {
        mAnchor.setKaihei(kaihei);
        if (kaihei == 2) {
            if (!isLand && !isKeyboardVisible && mAnchor.getGame_id() == 1) {
                playIcon.setVisibility(View.VISIBLE);
            }
            playIcon.setImageResource(R.drawable.ico_play_icon);
        } else if (kaihei == 1) {
            if (!isLand && !isKeyboardVisible && mAnchor.getGame_id() == 1) {
                playIcon.setVisibility(View.VISIBLE);
                if (ACacheUtils.isFirstTime("kaihei_off_key")) {
                    ACacheUtils.setFirstTime("kaihei_off_key");
                    if (tipPresenter == null) {
                        tipPresenter = new TipPresenter(this);
                        tipPresenter.subscribe();
                    }
                    tipPresenter.showTip();
                }
            }
            playIcon.setImageResource(R.drawable.ico_play_icon_off);
        } else {
            playIcon.setVisibility(View.GONE);
        }
    }

    /**
     * The id is ignored; the tip image is always kaiheiTipIv.
     */
    @Override
    public ImageView getTipImage(int id) {
        return kaiheiTipIv;
    }

    /**
     * Overrides View.getLocationInWindow, so every caller, not only the tip presenter, gets
     * colorContainer's position instead of this view's.
     */
    @Override
    public void getLocationInWindow(@Size(2) int[] location) {
        colorContainer.getLocationInWindow(location);
    }

    /**
     * Lifts the input bar and colour row by the given height; for example 600 px sets a
     * translation of -600.
     */
    public void translateInput(int height) {
        bottomChatContainer.setTranslationY(-height);
        colorContainer.setTranslationY(-height);
    }

    /**
     * A notice is dropped only in landscape with effects turned off.
     */
    public void addNotice(ImAnnounced announced) {
        if (isShowEffect || !isLand) {
            roomNoticeView.addAnnoucedItem(announced);
        }
    }

    /**
     * The red-bags layer is hidden only when turned off in landscape; in portrait it is resumed
     * even when turned off. It is null until addAnnouncedItem first runs.
     */
    public void toggleDanmu(boolean show) {
        isShowDanmu = show;
        if (!show && isLand) {
            if (roomRedBagsView != null) {
                roomRedBagsView.hide();
            }
        } else {
            if (roomRedBagsView != null) {
                roomRedBagsView.resume();
            }
        }
    }

    /**
     * Turning effects on resumes the notices and every gift animator. Turning them off hides all
     * gift animators, but hides the notice banner only in landscape.
     */
    public void toggleEffect(boolean isShow) {
        isShowEffect = isShow;
        if (isShow) {
            if (roomNoticeView != null) {
                roomNoticeView.resume();
            }
            if (mAnimManager != null) {
                mAnimManager.resume();
            }
            if (mAnimQMManager != null) {
                mAnimQMManager.resume();
            }
            if (mRoomContinueGiftContainerView != null) {
                mRoomContinueGiftContainerView.resume();
            }
        } else {
            if (isLand) {
                if (roomNoticeView != null) {
                    roomNoticeView.hide();
                }
            } else {
                if (roomNoticeView != null) {
                    roomNoticeView.resume();
                }
            }

            if (mAnimManager != null) {
                mAnimManager.hide();
            }
            if (mAnimQMManager != null) {
                mAnimQMManager.hide();
            }
            if (mRoomContinueGiftContainerView != null) {
                mRoomContinueGiftContainerView.hide();
            }
        }
    }

    /**
     * Applies the same notice rule as toggleEffect after an orientation change.
     */
    private void toggleEffectBaseOrientation() {
        if (isLand && !isShowEffect) {
            if (roomNoticeView != null) {
                roomNoticeView.hide();
            }
        } else {
            if (roomNoticeView != null) {
                roomNoticeView.resume();
            }
        }
    }

    /**
     * A gift that no full-screen manager accepts goes to the small-gift container. The gift name
     * is added to the description only when sendTo is empty.
     */
    public void addGift(GiftPopItem giftPopItem, String giftDes, String sendTo) {
        if (!addFullScreenItem(giftPopItem)) {
            giftPopItem.setGiftdes(giftDes + (StringUtils.isEmpty(sendTo) ? giftPopItem.getGiftItem().getGname(): ""));
            mRoomContinueGiftContainerView.setVisibility(View.VISIBLE);
            mRoomContinueGiftContainerView.addGiftItem(giftPopItem);
        }
    }

    /**
     * gid 150 goes to the lazily created manager on rootView and every other gid goes to
     * mAnimManager. The result tells whether a manager took the item; a null gift or gift item
     * returns false.
     */
    private boolean addFullScreenItem(GiftPopItem giftPopItem) {
        boolean added = false;
        if (giftPopItem != null && giftPopItem.getGiftItem() != null) {
            if (StringUtils.aEqualsb(giftPopItem.getGiftItem().getGid(), 150)) {
                if (mAnimQMManager == null) {
                    mAnimQMManager = new AnimManager(rootView);
                }
                added = mAnimQMManager.add(giftPopItem);
            } else {
                if (mAnimManager != null) {
                    if (mAnimManager.add(giftPopItem)) {
                        added = true;
                    }
                }
            }
        }
        return added;
    }

    public boolean addNewUser(ImUserLogin userLogin, boolean forceShow) {
        return roomRmbUserEnterView.addNewUser(userLogin, forceShow);
    }

    /**
     * The red-bags view is first looked up by id and only created if missing, so repeated calls
     * reuse one instance; initData runs again before each event is added.
     */
    public void addAnnouncedItem(ImAnnounced event) {
        if (roomRedBagsView == null) {
            roomRedBagsView = (RoomRedbagsView) rootView.findViewById(R.id.id_room_redbagsdanmu);
        }
        if (roomRedBagsView == null) {
            roomRedBagsView = new RoomRedbagsView(getActivity());
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.BELOW, R.id.id_room_sysnotice);
            roomRedBagsView.setLayoutParams(params);
            roomRedBagsView.setId(R.id.id_room_redbagsdanmu);
            // Index 2 sets its drawing order among rootView's children, and the BELOW rule places
            // it under the notice view.
            rootView.addView(roomRedBagsView, 2);
        }
        roomRedBagsView.initData(mAnchor.getUid(), false);
        roomRedBagsView.addAnnoucedItem(event);
    }

    @OnClick(R.id.id_game_play_companion)
    public void onClickPlay() {
        if (tipPresenter != null) {
            tipPresenter.hideTip();
        }
        if (magicListener != null) {
            magicListener.onShowPlayCompanion();
        }
    }

    /**
     * The cast fails unless this view's context is a HalfScreenRoomActivity.
     */
    private HalfScreenRoomActivity getRealActivity() {
        return (HalfScreenRoomActivity) getActivity();
    }

    public Context getActivity() {
        return getContext();
    }

    /**
     * Clears data and stops the animators but keeps the view bindings; unBind releases those.
     */
    public void clear() {
        if (roomNoticeView != null) {
            roomNoticeView.clear();
        }
        if (roomRmbUserEnterView != null) {
            roomRmbUserEnterView.clearData();
        }
        if (mRoomContinueGiftContainerView != null) {
            mRoomContinueGiftContainerView.clearData();
        }

        if (mAnimManager != null) {
            mAnimManager.stop();
        }
        if (mAnimQMManager != null) {
            mAnimQMManager.stop();
        }
    }

    /**
     * After ButterKnife.unbind every bound field is null, so only the null-checked methods are
     * usable afterwards.
     */
    public void unBind() {
        if (tipPresenter != null) {
            tipPresenter.unSubscribe();
        }
        ButterKnife.unbind(this);
    }
}
