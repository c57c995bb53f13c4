/*
 * Drives the backpack popup in a live room: it inflates a half or full layout into a PopupWindow,
 * splits the bag items from BagManager into ViewPager pages of eight, and spends the selected item
 * through an HTTP post. init must run first; it registers this object with BagManager,
 * GiftDataManager and EventBus, and clear undoes those registrations. Bag or gift data arriving,
 * orientation changes and item removal all funnel into reloadBagView, which rebuilds the pages,
 * recounts items and refreshes the use button. The selected item id lives in RoomCacheData and is
 * shared with the page adapters and with subclasses, which extend the behaviour through empty
 * protected hooks.
 */
package com.solmera.xyclient.xytv.presenter;

import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.config.UrlConfig;
import com.solmera.xyclient.xytv.core.event.BagClickEvent;
import com.solmera.xyclient.xytv.core.im.ImCore;
import com.solmera.xyclient.xytv.core.im.bean.ImConst;
import com.solmera.xyclient.xytv.core.room.RoomCacheData;
import com.solmera.xyclient.xytv.framework.view.CircleIndicator;
import com.solmera.xyclient.xytv.framework.view.CustomGridLayoutManager;
import com.solmera.xyclient.xytv.manager.BagManager;
import com.solmera.xyclient.xytv.manager.GiftDataManager;
import com.solmera.xyclient.xytv.net.ClientNet.ClientNetStatus;
import com.solmera.xyclient.xytv.net.callback.HttpHeadResponse;
import com.solmera.xyclient.xytv.net.http.RestClient;
import com.solmera.xyclient.xytv.net.http.bean.BagItem;
import com.solmera.xyclient.xytv.net.http.bean.BagSendResult;
import com.solmera.xyclient.xytv.net.http.bean.HttpHead;
import com.solmera.xyclient.xytv.ui.adapter.BagAdapter;
import com.solmera.xyclient.xytv.ui.adapter.BaseViewPagerAdapter;
import com.solmera.xyclient.xytv.ui.dialog.BasePopupWindow;
import com.solmera.xyclient.xytv.ui.dialog.LoveConfessionDialog;
import com.solmera.xyclient.xytv.ui.transformer.DefaultTransformer;
import com.solmera.xyclient.xytv.user.LocalUserInfo;
import com.solmera.xyclient.xytv.utils.StringUtils;
import com.solmera.xyclient.xytv.view.BagView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BagPresenter extends BasePresenter<BagView> implements BagManager.OnBagFetchedListener, GiftDataManager.OnGiftFetchedListener {

    private static final int GIFT_PORT_COLUMN_NUM = 4;

    private static final int GIFT_LAND_COLUMN_NUM = 8;

    /**
     * Items per pager page; with the landscape column count it fills one row, with the portrait
     * count two rows.
     */
    private static final int GIFT_PAGE_SIZE = 8;

    private RelativeLayout bagContainer;
    private ViewPager bagViewPager;
    private ImageView bagEmptyIv;
    private View bagUseBtn;
    private TextView numTv;
    private CircleIndicator bagIndicator;
    private PopupWindow mPopupGiftWindow;
    /**
     * Read by initGiftItemListViewpager to pick the column count; updateGiftView stores the latest
     * value.
     */
    private boolean isLand = false;
    private boolean isHalf = false;
    /**
     * One adapter per pager page, in page order; rebuilt by initGiftItemListViewpager and null
     * until the first build.
     */
    private List<BagAdapter> giftItemAdapterList;
    /**
     * Total of every entry's num as last computed by updateItemNum; refreshGiftView and subclasses
     * read it.
     */
    protected int bagItemCount = 0;
    private LoveConfessionDialog loveConfessionDialog;

    public BagPresenter(BagView view) {
        super(view);
    }

    @Override
    public void subscribe() {

    }

    @Override
    public void unSubscribe() {

    }

    /**
     * 仓库弹层对象初始化
     *
     * @param isHalf
     */
    public void init(boolean isHalf) {
        // Stored because every page adapter is created with this flag.
        this.isHalf = isHalf;
        //获取布局
        View giftView = view.getViewActivity().getLayoutInflater().inflate(
                isHalf ? R.layout.layout_half_bag_container : R.layout.layout_full_bag_container, null);

        bagContainer = (RelativeLayout) giftView.findViewById(R.id.id_bag_container);
        bagViewPager = (ViewPager) giftView.findViewById(R.id.id_bag_viewpager);
        bagEmptyIv = (ImageView) giftView.findViewById(R.id.id_bag_empty);
        bagUseBtn = giftView.findViewById(R.id.id_room_bag_send);
        bagUseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoveDialog();
            }
        });
        numTv = (TextView) giftView.findViewById(R.id.id_num_title);
        bagIndicator = (CircleIndicator) giftView.findViewById(R.id.id_bag_indicator);
        // Subclass hook, called after the shared views are bound and before the popup wraps the
        // layout.
        findView(giftView);
        mPopupGiftWindow = new BasePopupWindow(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT,
                giftView, R.style.anim_giftview);
        mPopupGiftWindow.setFocusable(true);
        mPopupGiftWindow.setTouchable(true);
        mPopupGiftWindow.setOutsideTouchable(true);
        mPopupGiftWindow.setOnDismissListener(view.getBagDismissListener());

        //添加监听
        BagManager.getInstance().addBagFetchedListener(this);
        //监听礼物回调，目的是当有礼物数据时，更新背包。
        GiftDataManager.getInstance().addGiftFetchedListener(this);
        // Listeners are registered before this fetch so a result delivered during the call still
        // reaches onGiftFetched.
        GiftDataManager.getInstance().fetchGiftList();
        // Sizes the pager for the current orientation and builds the first pages from whatever
        // data is already cached.
        updateGiftView(isLand);
        EventBus.getDefault().register(this);
    }

    protected void findView(View giftView) {
    }

    @Override
    public void onBagFetched() {
        // Exceptions from rebuilding are caught and printed so they do not propagate to whoever
        // invoked the listener.
        try {
            reloadBagView();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onGiftFetched() {
        try {
            reloadBagView();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 更新礼物总数
     */
    private void updateItemNum() {
        List<BagItem> bagList = BagManager.getInstance().getBagItemList();
        int bagSize = 0;
        // Sums num over all entries, so two entries holding 3 and 2 give a total of 5, not 2.
        for (BagItem bagItem : bagList) {
            bagSize += bagItem.getNum();
        }
        bagItemCount = bagSize;
        numTv.setText(String.format(view.getViewActivity().getString(R.string.bag_num_title), bagSize));
        // With nothing left the pager and indicator are hidden but kept, and every page adapter is
        // emptied.
        if (bagSize <= 0) {
            bagEmptyIv.setVisibility(View.VISIBLE);
            bagViewPager.setVisibility(View.INVISIBLE);
            bagIndicator.setVisibility(View.INVISIBLE);
            if (giftItemAdapterList != null) {
                for (int i = 0; i < giftItemAdapterList.size(); i++) {
                    giftItemAdapterList.get(i).clear();
                }
            }
        } else {
            bagEmptyIv.setVisibility(View.GONE);
            bagViewPager.setVisibility(View.VISIBLE);
            bagIndicator.setVisibility(View.VISIBLE);
        }
        onItemNumChanged(bagSize);
    }

    /**
     * Hook called with the new total after the visibility updates; empty here.
     */
    protected void onItemNumChanged(int bagSize) {
    }

    /**
     * 根据gid判断是否为定制礼物
     */
    private void showLoveDialog() {
        //选中定制爱心时弹出告白框，否则直接使用背包物品
        if (StringUtils.aEqualsb(RoomCacheData.getInstance().getCurSelBagId(), 55)) {
            mPopupGiftWindow.dismiss();
            loveConfessionDialog = new LoveConfessionDialog();
            loveConfessionDialog.setData(view.getAnchor().getHead(), view.getAnchor().getNickname());
            loveConfessionDialog.show(view.getViewActivity().getSupportFragmentManager(), "loveConfessionDialog_bag");
            loveConfessionDialog.setSender(new LoveConfessionDialog.Sender() {
                @Override
                public void send(String msg) {
                    consumeBag(msg);
                }
            });
        } else {
            // Any other selection is spent right away with no additional message.
            consumeBag(null);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BagClickEvent event) {
        // The use button is enabled on every event, before any of the checks below.
        bagUseBtn.setEnabled(true);
        String preSelectedGiftId = RoomCacheData.getInstance().getCurSelBagId();
        if (event != null && giftItemAdapterList != null && !StringUtils.isEmpty(event.getGiftId())) {
            // Clicking the item that is already selected changes nothing further.
            if (StringUtils.isEmpty(preSelectedGiftId) || !preSelectedGiftId.equals(event.getGiftId()))//排除相同礼物逻辑
            {
                RoomCacheData.getInstance().setCurSelBagId(event.getGiftId());
                // The new id is stored first so the hook and the adapters read it; the previous id
                // is passed along so each adapter gets both the new and the old selection.
                onBagItemClicked();
                for (int i = 0; i < giftItemAdapterList.size(); i++) {
                    giftItemAdapterList.get(i).notifyBagClick(RoomCacheData.getInstance().getCurSelBagId(), preSelectedGiftId);
                }
            }
        }
    }

	/**
	 * Hook run after a different item becomes selected; empty here.
	 */
	protected void onBagItemClicked(){
	};
    
    /**
     * 更新背包中单条item的数量
     *
     * @param gid
     */
    private void updateBagItem(String gid) {
        // Every page adapter gets the id; finding the matching cell is left to
        // BagAdapter.notifyItem.
        for (int i = 0; i < giftItemAdapterList.size(); i++) {
            giftItemAdapterList.get(i).notifyItem(gid);
        }
    }

    /**
     * 取消订阅和监听，释放资源
     */
    public void clear() {
        // Must be paired with init, which made these three registrations; afterwards bag, gift and
        // click events no longer reach this presenter.
        EventBus.getDefault().unregister(this);
        BagManager.getInstance().removeBagFetchedListener(this);
        GiftDataManager.getInstance().removeGiftFetchedListener(this);
        if (loveConfessionDialog != null)
            loveConfessionDialog.clear();
    }

    /**
     * 更新礼物view
     *
     * @param isLand
     */
    public void updateGiftView(boolean isLand) {
        this.isLand = isLand;
        // Before init the views are null, so only the orientation flag is stored; init calls this
        // again once the views exist.
        if (null != bagContainer) {
            //重置viewpager的宽度和高度
            ViewGroup.LayoutParams lp = bagViewPager.getLayoutParams();
            if (isLand) {
                lp.height = (int) view.getViewActivity().getResources().getDimension(R.dimen.room_giftanchor_list_land_height);
            } else {
                lp.height = (int) view.getViewActivity().getResources().getDimension(R.dimen.room_giftanchor_list_port_height);
            }
            // -1 is MATCH_PARENT, so the pager spans the container width.
            lp.width = -1;
            bagViewPager.setLayoutParams(lp);
            // The container is as high as the pager in both layouts; it keeps its own params.
            ViewGroup.LayoutParams containerLp = bagContainer.getLayoutParams();
            containerLp.height = lp.height;
            bagContainer.setLayoutParams(containerLp);
            try {
                reloadBagView();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 重新装载背包view：
     */
    private void reloadBagView() {
        // Order matters: refreshGiftView reads bagItemCount after updateItemNum recomputes it, so
        // it sees the current total.
        initGiftItemListViewpager();
        updateItemNum();
        refreshGiftView();
    }

    //每页显示8个礼物：横屏时每行8个，竖屏时每行4个
    private void initGiftItemListViewpager() {
        if (null != bagViewPager) {
            int columnNum = isLand ? GIFT_LAND_COLUMN_NUM : GIFT_PORT_COLUMN_NUM;
            // Without cached gift data or with an empty bag nothing is rebuilt and the pager keeps
            // its previous pages; updateItemNum then decides what is visible.
            if (!GiftDataManager.getInstance().hasGiftCache()) {
                return;
            }
            List<BagItem> bagList = BagManager.getInstance().getBagItemList();
            if (bagList.size() == 0) {
                return;
            }
            List<View> list = new ArrayList<>();
            if (giftItemAdapterList == null) {
                giftItemAdapterList = new ArrayList<>();
            }
            // Adapters from the previous build are dropped so later notifications only reach the
            // pages created now.
            giftItemAdapterList.clear();
            //判断礼物数量是否不整页，比如一共有15个礼物，一页需要8个，这样的话就多出7个来，就是余数。
            int offset = bagList.size() % GIFT_PAGE_SIZE;
            // Page count rounds up: 10 items give offset 2 and page 2, and 6 empty BagItems are
            // appended so the list holds 16.
            int page = bagList.size() / GIFT_PAGE_SIZE + (offset > 0 ? 1 : 0);
            //为了方便按页截取，在获取的礼物里补充空礼物凑满最后一页
            if (offset > 0) {
                for (int i = GIFT_PAGE_SIZE - offset; i > 0; i--) {
                    BagItem empty = new BagItem();
                    bagList.add(empty);
                }
            }
            for (int i = 0; i < page; i++) {
                View gift = view.getViewActivity().getLayoutInflater().inflate(R.layout.room_giftgridview, null, false);
                RecyclerView subGiftRecyclerView = (RecyclerView) gift.findViewById(R.id.id_gift_sublist);
                // Each page is a grid with columnNum columns laid out vertically.
                CustomGridLayoutManager lm = new CustomGridLayoutManager(view.getViewActivity(), columnNum);
                lm.setOrientation(LinearLayoutManager.VERTICAL);
                subGiftRecyclerView.setLayoutManager(lm);
                //去除item移动的时候，闪烁的问题
                DefaultItemAnimator animator = new DefaultItemAnimator();
                animator.setSupportsChangeAnimations(false);
                subGiftRecyclerView.setItemAnimator(animator);
                BagAdapter subGiftListAdapter = new BagAdapter(isHalf);
                //每页取出对应区间的礼物
                List<BagItem> pageList = bagList.subList(i * GIFT_PAGE_SIZE, (i + 1) * GIFT_PAGE_SIZE);
                subGiftListAdapter.setDataList(pageList);
                subGiftRecyclerView.setAdapter(subGiftListAdapter);
                list.add(gift);
                giftItemAdapterList.add(subGiftListAdapter);
            }
            bagViewPager.setPageTransformer(true, new DefaultTransformer());
            bagViewPager.setAdapter(new BaseViewPagerAdapter(list));
            //在内存中缓存所有page
            bagViewPager.setOffscreenPageLimit(list.size());
        }
    }

    protected void refreshGiftView() {
        // Nothing happens until the view has an anchor.
        if (null != view.getAnchor()) {
            bagIndicator.setViewPager(bagViewPager);
            // The use button is enabled only with a nonzero total and a selected id; after the
            // selected item is used up, consumeBag clears the id and the next refresh turns the
            // button off.
            if (bagItemCount == 0 || StringUtils.isEmpty(RoomCacheData.getInstance().getCurSelBagId())) {
                bagUseBtn.setEnabled(false);
            } else {
                bagUseBtn.setEnabled(true);
            }
        }
    }

    public void clickShowBag() {
        // The bag is refetched only when the anchor's giftbag_remind_status is 1, and gift data
        // only when not yet cached; results arrive through onBagFetched and onGiftFetched.
        if (null != view.getAnchor() && view.getAnchor().getGiftbag_remind_status() == 1) {
            BagManager.getInstance().getData(true);
        }
        if (!GiftDataManager.getInstance().hasGiftCache()) {
            GiftDataManager.getInstance().getData();
        }
        // The popup is shown at once, at the bottom of the root view, before any requested data
        // returns.
        mPopupGiftWindow.showAtLocation(view.getRootView(), Gravity.BOTTOM, 0, 0);
        if (LocalUserInfo.isUserInfoValid() && null != view.getAnchor()) {
            refreshGiftView();
        }
    }

    /**
     * 显示背包时，进行背包数据更新
     */
    public void updateBagData() {
        // Refetches only while the popup is on screen.
        if (mPopupGiftWindow != null && mPopupGiftWindow.isShowing()) {
            BagManager.getInstance().getData(true);
        }
    }

    private void consumeBag(@Nullable String additionalMsg) {
        // Checks run in order: network, then IM connection, then a selected id; the first two show
        // a top notice, and with no selection nothing happens.
        if (ClientNetStatus.INSTANCE.isNetUnavailable()) {
            view.getViewActivity().showTopFloatView(true, view.getViewActivity().getString(R.string.net_no_enable));
        } else if (!ImCore.getInstance().isConnected()) {
            view.getViewActivity().showTopFloatView(true,ImConst.getErrDes(view.getViewActivity(), 1));
        } else if (!StringUtils.isEmpty(RoomCacheData.getInstance().getCurSelBagId())){
            Map<String, String> map = new HashMap<>();
            map.put("gid", RoomCacheData.getInstance().getCurSelBagId());
            // additionalMsg is null unless it came from the confession dialog.
            map.put("gift_additional_msg", additionalMsg);
            map.put("room_uid", view.getAnchor().getUid());
            RestClient.getInstance().post(UrlConfig.SEND_GIFT_BAG, map, new HttpHeadResponse<BagSendResult>(BagSendResult.class) {
                // Transport failures are ignored: no notice and no state change.
                @Override
                public void onFailure(Exception error) {
                }

                @Override
                public void onSuccess(int statusCode, HttpHead<BagSendResult> baseJson) {
                    if (baseJson != null) {
                        // Errcode 0: the result updates the cached noble experience and VIP level,
                        // which are written to file, and then the item count in BagManager.
                        if (0 == baseJson.getErrcode()) {
                            BagSendResult bagData = baseJson.getData();
                            if (bagData != null) {
                                LocalUserInfo.getUserInfo().setNoble_exp(bagData.getNoble_exp());
                                LocalUserInfo.getUserInfo().setBefore_noble_exp(bagData.getBefore_noble_exp());
                                LocalUserInfo.getUserInfo().setAfter_noble_exp(bagData.getAfter_noble_exp());
                                LocalUserInfo.getUserInfo().setViplevel(bagData.getViplevel());
                                LocalUserInfo.getInstance().cache2File();
                                // updateItem reports whether the entry should go; if so the
                                // selection is cleared and the whole pager is rebuilt, since the
                                // page count may shrink, otherwise only that item's cells and the
                                // total are refreshed.
                                boolean needRemove = BagManager.getInstance().updateItem(bagData.getGid(), bagData.getNum());
                                if (needRemove) {
                                    RoomCacheData.getInstance().setCurSelBagId("");
                                    reloadBagView();
                                } else {
                                    updateBagItem(bagData.getGid());
                                    updateItemNum();
                                }
                                // Subclass hook, called only after a successful send that returned
                                // data.
                                onBagConsumed(bagData);
                            }
                        } else if (201 == baseJson.getErrcode()) {
                            view.getViewActivity().showTopFloatView(true, baseJson.getMsg()+"");
                            if (getParamMap() != null) {
                                String gid = getParamMap().get("gid");
                                BagManager.getInstance().removeItem(gid);
                                reloadBagView();
                            }
                        } else {
                            // Any other errcode goes to LocalUserInfo.handleError and its message
                            // is shown.
                            LocalUserInfo.getInstance().handleError(view.getViewActivity(), baseJson.getErrcode());
                            view.getViewActivity().showTopFloatView(true, baseJson.getMsg()+"");
                        }
                    }
                }
            });
        }
    }
    /**
     * Empty hook; FullRoomBagPresenter forwards the result to its view.
     */
    protected void onBagConsumed(BagSendResult bagData){

    }
}
