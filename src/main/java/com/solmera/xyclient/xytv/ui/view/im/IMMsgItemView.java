package com.solmera.xyclient.xytv.ui.view.im;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.core.ImageLoader;
import com.solmera.xyclient.xytv.framework.view.CustomBaseViewRelative;
import com.solmera.xyclient.xytv.manager.UserManager;
import com.solmera.xyclient.xytv.ui.bean.NewsItem;
import com.solmera.xyclient.xytv.utils.StringUtils;
import com.solmera.xyclient.xytv.utils.Utils;

/**
 * Description: 单个消息视图
 * 
 */

public class IMMsgItemView extends CustomBaseViewRelative{

    /**
     * 显示左边头像
    */
    private SimpleDraweeView mCover;
    
    /**
     * 显示右边信息
    */
    private View vRightContainer ;
    
    /**
     * 未读消息数目 
    */
    private TextView tvMsgUnReadNum ;

    /**
     * 消息时间
    */
    private TextView tvMsgTime ;
    
    /**
     * 消息主题，显示为用户昵称
     */
    private TextView tvMsgTitle ;

    /**
     * 消息内容
     */
    private TextView tvMsgContent ;

    /**
     * 用户等级图标
    */
	private ImageView imageUserFlag;
    /**
     * 管理员标签图标
     */
	private ImageView imageViewManagerFlag;

    public IMMsgItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IMMsgItemView(Context context) {
        super(context);
    }

    public IMMsgItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public IMMsgItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.com_msgitem_view;
    }

    @Override
    protected void initView() {
        mCover = (SimpleDraweeView) findViewById(R.id.id_msg_cover);
        vRightContainer = findViewById(R.id.id_msg_right_container);
        tvMsgUnReadNum = (TextView) findViewById(R.id.id_msg_unread_num);
        tvMsgTime = (TextView) findViewById(R.id.id_msg_time);
        tvMsgTitle = (TextView) findViewById(R.id.id_msg_title);
        tvMsgContent = (TextView) findViewById(R.id.id_msg_content );
		imageUserFlag = (ImageView)findViewById(R.id.id_userflag);
		imageViewManagerFlag = (ImageView)findViewById(R.id.id_managerflag);
    }

    /**
     * 更新数据
     * @param msgItem
     */
    public boolean updateView(NewsItem msgItem) {
        if (msgItem != null) {
            if (msgItem.showRightInfo()){
                // Every branch sets the right container's visibility, so a later call with another
                // item leaves none of the earlier state.
                vRightContainer.setVisibility(VISIBLE);//可以显示右侧信息
            } else {
                vRightContainer.setVisibility(GONE);
            }

            // The level icon is loaded only when showplace is 0, type is 1, 4 or 6, and
            // lastUpdateTime is positive. Every other item hides the icon.
            if (msgItem.getShowplace() == 0 && (msgItem.getMsgtype() == 1
                    || msgItem.getMsgtype()== 4
                    || msgItem.getMsgtype()== 6)
                    && msgItem.getLastUpdateTime() > 0) {

                //当前页面只针对type为1/4/6的数据显示等级信息
				ImageLoader.getInstance().loadLevelImg(imageUserFlag, msgItem.getViplevel());
			} else {
            	if (imageUserFlag != null) {
                    imageUserFlag.setVisibility(GONE);
                }
            }

            //加载头像
            if (msgItem.getmImSysNoticeContent() != null
            		&& !StringUtils.isEmpty(msgItem.getmImSysNoticeContent().getHead())){
				ImageLoader.loadImg(mCover , msgItem.getmImSysNoticeContent().getHead());
			}else{
				ImageLoader.loadImg(mCover , msgItem.getCover());
			}

            //更新未读消息
            long unReadNum = msgItem.getAllUnreadCount();
            // A zero or negative count hides the badge. Otherwise the count is shown as plain
            // decimal, e.g. 12 becomes "12".
            if (unReadNum > 0){
            	tvMsgUnReadNum.setText(unReadNum + "");
                tvMsgUnReadNum.setVisibility(VISIBLE);
            } else {
                tvMsgUnReadNum.setVisibility(View.GONE);
            }

            //更新时间
            if(msgItem.getCreateAt() <= 0 ){
            	// INVISIBLE rather than GONE keeps the time's space, so the title and content do
            	// not shift.
            	tvMsgTime.setVisibility(View.INVISIBLE);
            }else{            	
            	tvMsgTime.setText(Utils.getMsgFormatTime(msgItem.getCreateAt(),false) + "");
            	tvMsgTime.setVisibility(View.VISIBLE);
            }

			//类型为2的消息使用默认的消息图标
            if (msgItem.getMsgtype() == 2 && msgItem.getShowplace() == 0){
				ImageLoader.loadImg(mCover,R.drawable.message);
            }

            // The official check comes before the super admin check, so an official account never
            // gets the super admin icon.
            if(UserManager.isOffical(msgItem.getUser_tag())){//官方账号
                if(msgItem.getMsgtype() == 2){
                    tvMsgTitle.setText(getResources().getString(R.string.message_title_sysnotice));
                }else {//显示正常的title信息
					// The "" + concatenation turns a null title into the text "null" instead of
					// throwing.
					tvMsgTitle.setText("" + msgItem.getTitle());
					imageViewManagerFlag.setImageResource(R.drawable.offical_icon);
					imageViewManagerFlag.setVisibility(VISIBLE);
				}
            } else if (UserManager.isSuperAdmin(msgItem.getIs_manager())) {//超级管理员
                tvMsgTitle.setText( "" + msgItem.getTitle());
				imageViewManagerFlag.setImageResource(R.drawable.superadmin_icon);
				imageViewManagerFlag.setVisibility(VISIBLE);
            } else {
				tvMsgTitle.setText( "" + msgItem.getTitle());
                imageViewManagerFlag.setVisibility(GONE);
            }

            //不显示题目时，只显示多行的消息内容
            if(msgItem.showContent()){
                tvMsgTitle.setVisibility(VISIBLE);
            }else {
                // When the title is hidden, the content becomes multi-line and uses the secondary
                // font colour.
                tvMsgTitle.setVisibility(GONE);
                tvMsgContent.setSingleLine(false);
                tvMsgContent.setTextColor(getResources().getColor(R.color.app_font_t2_color));
            }

            tvMsgContent.setText("" + msgItem.getContent());
        }

        return msgItem == null ? false: true;
    }
}
