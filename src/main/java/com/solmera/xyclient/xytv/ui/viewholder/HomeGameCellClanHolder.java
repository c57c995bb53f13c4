/*
 * Shows one CommonJumpItem in a list cell: a title, a shortened nickname and crowd name, three
 * counts, an avatar and up to three images, all read from the item's UserInfo. The constructor
 * binds the view fields. onBindItemData refills every field each time the cell is given an item.
 * onItemClick hands the held item to ToActivity to open its destination.
 */
package com.solmera.xyclient.xytv.ui.viewholder;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.core.ImageLoader;
import com.solmera.xyclient.xytv.core.ToActivity;
import com.solmera.xyclient.xytv.net.http.bean.CommonJumpItem;
import com.solmera.xyclient.xytv.user.UserInfo;

import java.util.List;

public class HomeGameCellClanHolder extends BaseRecyclerViewHolder<CommonJumpItem> {
    @Bind(R.id.clan_user_head)
    SimpleDraweeView mHead;
    @Bind(R.id.title_text)
    TextView mTitle;
    @Bind(R.id.user_name)
    TextView userName;
    @Bind(R.id.create_time)
    TextView createTime;
    @Bind(R.id.discuss_nums)
    TextView discussNums;
    @Bind(R.id.zan_nums)
    TextView zanNums;
    @Bind(R.id.see_nums)
    TextView seeNums;
    @Bind(R.id.midddle_image1)
    SimpleDraweeView middleImage1;
    @Bind(R.id.midddle_image2)
    SimpleDraweeView middleImage2;
    @Bind(R.id.midddle_image3)
    SimpleDraweeView middleImage3;
    @Bind(R.id.clan_name_text)
    TextView clanName;

    public HomeGameCellClanHolder(ViewGroup parent, int layoutResId) {
        super(parent, layoutResId);
        // Fills the @Bind fields from itemView through the generated ViewBinder. The fields are
        // null until this line runs, and every later bind depends on them.
        ButterKnife.bind(this, itemView);
    }

    @Override
    protected void onItemClick() {
        // The base click handling always runs first; navigation follows only when an item is held,
        // so a click on a cell with no item does nothing more.
        super.onItemClick();
        if (item != null) {
            Context context = itemView.getContext();
            ToActivity.toActivityByJumpItem(context, item);

        }
    }

    @Override
    public void onBindItemData(CommonJumpItem item) {
        super.onBindItemData(item);
        if (item != null) {

            item.getAnchor();

            UserInfo userInfo = item.getUserInfo();

            // With no UserInfo the cell is cleared, so a reused cell does not keep the previous
            // item's text and images.
            if (userInfo != null) {
                mTitle.setText(userInfo.getTitle());
                // Nicknames longer than six characters are cut to the first six plus an ellipsis;
                // for example, the nine-character name abcdefghi shows as abcdef..., while a name
                // of six or fewer characters shows whole.
                if (userInfo.getNickname().length() > 6){
                    String name = userInfo.getNickname();
                    userName.setText(name.substring(0,6)+"...");
                }
                else{
                    userName.setText(userInfo.getNickname());
                }
                discussNums.setText(userInfo.getReply_count());
                zanNums.setText(userInfo.getZan_count());
                seeNums.setText(userInfo.getVisit_count());
                // Crowd names use a seven-character limit instead: abcdefghij becomes abcdefg...,
                // while abcdefg stays as it is.
                if (userInfo.getCrowd_name().length() > 7){
                    String name= userInfo.getCrowd_name();
                    clanName.setText(name.substring(0,7)+"...");
                }
                else{
                    clanName.setText(userInfo.getCrowd_name());

                }
                ImageLoader.loadImg(mHead, userInfo.getHead());
                // All three image views are hidden first, so a reused cell shows only as many
                // images as this item has.
                middleImage1.setVisibility(View.GONE);
                middleImage2.setVisibility(View.GONE);
                middleImage3.setVisibility(View.GONE);
                // A null or empty image list leaves all three views hidden.
                if (userInfo.getImage() != null && userInfo.getImage().size() > 0) {

                    List<String> list = userInfo.getImage();
                    if (list.size() == 1) {
                        middleImage1.setVisibility(View.VISIBLE);

                        ImageLoader.loadImg(middleImage1, list.get(0));
                    } else if (list.size() == 2) {
                        middleImage1.setVisibility(View.VISIBLE);
                        middleImage2.setVisibility(View.VISIBLE);

                        ImageLoader.loadImg(middleImage1, list.get(0));
                        ImageLoader.loadImg(middleImage2, list.get(1));
                    } else {
                        // With three or more URLs, the first three are shown and any further ones
                        // are ignored; for example, five URLs fill all three views and drop the
                        // last two.
                        middleImage1.setVisibility(View.VISIBLE);
                        middleImage2.setVisibility(View.VISIBLE);
                        middleImage3.setVisibility(View.VISIBLE);

                        ImageLoader.loadImg(middleImage1, list.get(0));
                        ImageLoader.loadImg(middleImage2, list.get(1));
                        ImageLoader.loadImg(middleImage3, list.get(2));

                    }

                }
            } else {
                mTitle.setText("");
                userName.setText("");
                discussNums.setText("");
                zanNums.setText("");
                seeNums.setText("");
                clanName.setText("");
                // The cast selects the Uri overload of setImageURI for the null argument, which
                // clears the avatar.
                mHead.setImageURI((Uri) null);
                middleImage1.setVisibility(View.GONE);
                middleImage2.setVisibility(View.GONE);
                middleImage3.setVisibility(View.GONE);
            }
        }
    }
}
