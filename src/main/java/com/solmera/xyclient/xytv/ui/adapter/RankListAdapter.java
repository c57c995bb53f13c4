/*
 * Drives a ranking list whose rows are sections (RankTypeItem), and each section hosts an inner
 * list of ranked users. addData merges incoming sections into allList by type. getView inflates
 * the layout registered for that type and collects the views whose ids appear in the section's
 * mMap. The nested holder then binds the section by handing its entries to a CommonAdapter on the
 * inner NoScrollListViewView. Type 0 sections render places one to three with medal images, and
 * type 1 sections render place four onward with numbers. The unit from setRank_unit prefixes every
 * amount and is captured when a row holder is created.
 */
package com.solmera.xyclient.xytv.ui.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.core.ImageLoader;
import com.solmera.xyclient.xytv.core.ToActivity;
import com.solmera.xyclient.xytv.framework.view.NoScrollListViewView;
import com.solmera.xyclient.xytv.net.http.bean.RankItem;
import com.solmera.xyclient.xytv.ui.bean.BaseViewItem;
import com.solmera.xyclient.xytv.ui.bean.RankTypeItem;
import com.solmera.xyclient.xytv.ui.view.rank.RankCoverwithLevelView;
import com.solmera.xyclient.xytv.ui.view.rank.RankInfoView;
import com.solmera.xyclient.xytv.ui.viewholder.BaseViewHolder;
import com.solmera.xyclient.xytv.ui.viewholder.ViewHolder;
import com.solmera.xyclient.xytv.user.UserInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class RankListAdapter extends BaseListViewAdapter               //排行榜列表的Adapter
{

	/**
	 * Sections in display order. addData keeps at most one section each of type 0 and type 1, but
	 * a section of any other type is appended again even when that type is already present.
	 */
	public List<RankTypeItem> allList = new ArrayList<RankTypeItem>();////显示的List
	/**
	 * Prefix put before each inner row's money value. It is passed into a holder's constructor, so
	 * changing it later only affects holders created afterwards.
	 */
	private String rank_unit = "";


	/**
	 * The two AddType calls run in this order so that getView's TypeList.get(type) maps type 0 to
	 * the big layout and type 1 to the small one. Clearing first keeps those indexes starting at
	 * zero.
	 */
	public RankListAdapter(Context cont)
	{
	    conts = cont;
		mInflater = LayoutInflater.from(conts);
		TypeList.clear();
		AddType(R.layout.rank_subbig_layout);
		AddType(R.layout.rank_subsmall_layout);
	}

	
	public String getRank_unit() {
		return rank_unit;
	}


	public void setRank_unit(String rank_unit) {
		this.rank_unit = rank_unit;
	}


	/**
	 * Linear scan that returns the first section with the given type. It returns null when the
	 * list is null, empty or has no match.
	 */
	public RankTypeItem getItemByType(int Type)
	{
	      if(allList == null || allList.size() == 0)
	        return null;
	      else
	      {
	          for(int i = 0; i < allList.size(); i++)
	              if(allList.get(i).getType() == Type)
	                  return allList.get(i);

	      }
	      return null;
	}


	@Override
	public boolean isHasData()
	{
		return (allList != null && allList.size() > 0);
	}

	/**
	 * 添加数据
	 */
	public void addData(RankTypeItem data, boolean needClearAll)
	{
		if(data == null)
		{
			return;
		}

	  data.updateData();

	  if(allList == null)
	  {
		  allList = new ArrayList<RankTypeItem>();
	  }
	  boolean find = false;
	  // Merge rules for a matching type: a type 0 section replaces the stored one outright, while
	  // a type 1 section forwards its entries and needClearAll into the stored section's own
	  // addData. Example: the list holds [type0, type1] and a type1 section with 10 entries
	  // arrives; the stored type1 receives the entries and the list size stays 2.
	  for(int i = 0; i < allList.size(); i++)
	  {
		  if(data.getType() == allList.get(i).getType())
		  {
			  if(data.getType() == 0)
			  {
				  allList.set(i, data);
				  find = true;
			  }
			  else if(data.getType() == 1)
			  {
				  find = true;
				  allList.get(i).addData(data.getAllList(), needClearAll);
			  }
		  }
	  }

	  // Reached when no stored section matched, and also for any type other than 0 or 1, since
	  // those branches never set find.
	  if(!find)
		  allList.add(data);


	  notifyDataSetChanged();
	}


	@Override
	public int getItemViewType(int position) {

	  // The section type doubles as the TypeList index in getView, so every type must have a
	  // registered layout. Positions past the end fall back to 0.
	  int currentItemViewType = 0;

	  if(allList != null && allList.size() > 0 )
	  {
		  if(position < allList.size() ){
			  currentItemViewType = allList.get(position).getType();
		  }
	  }

	  return currentItemViewType;
	}


	@Override
	public int getCount() {
	  return allList == null ? 0 : allList.size();
	}

	@Override
	public Object getItem(int position) {
		return allList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		int type = getItemViewType(position);
		
		RankTypeItem item = (RankTypeItem) getItem(position);

		RankSubLiskViewHolder lockViewholder;

		// For a fresh row, the holder is built from this section's type. Each id key of item.mMap
		// found in the inflated layout is then recorded with the view in List_Object and its id in
		// List_id at the same index, a pairing SetValue depends on.
		if (convertView == null) {
			lockViewholder = new RankSubLiskViewHolder(conts, item.getType(), rank_unit);
			convertView = mInflater.inflate(TypeList.get(type), null);
			
			if(item.mMap != null && convertView != null)
			{
				Iterator iter = item.mMap.keySet().iterator();

				while(iter.hasNext())
				{
					int id = (Integer)iter.next();

					View obj = convertView.findViewById(id);

					if(obj != null)
					{
						lockViewholder.List_Object.add(obj);
						lockViewholder.List_id.add(id);
					}
				}

				// The holder becomes the view's tag only when mMap is non-null. Recycled rows read
				// the holder back from this tag.
				convertView.setTag(lockViewholder);
			}
		}
		else {
			lockViewholder = (RankSubLiskViewHolder) convertView.getTag();
		}

		// The holder can be null when a recycled view was never given a tag, in which case the row
		// is returned unbound.
		if (lockViewholder != null) {
			lockViewholder.SetValue(item, this);
		}

		return convertView;
	}


    /**
     * Each row holder owns one inner CommonAdapter. Its layout and its binding branch are fixed by
     * the type given at construction.
     */
    public static class RankSubLiskViewHolder extends BaseViewHolder    //排行榜列表的小ViewHolder
	{

		private CommonAdapter<RankItem> mAdapter;



        public RankSubLiskViewHolder(Context context, final int type, final String rank_unit)
		{
		    mAdapter = new CommonAdapter<RankItem>(context, type == 0 ? R.layout.rank_gx_2th : R.layout.rank_gx_3th) {
		        @Override
                public void convert(ViewHolder helper, RankItem item, int position) {
                    Log.i("RankListAdapter","convert:"+item.toString());
		            // Inside a type 0 section, the inner position picks the medal image for
		            // positions 0 to 2. Any other position leaves the image unchanged.
		            if(type == 0){                //g第一名到第三名的VIEW的处理
		                ImageView imFlag = (ImageView)helper.getView(R.id.id_rank_img_flag);
		                switch (position){
		                    case 0:
		                        imFlag.setImageResource(R.drawable.rank_1th);
		                        break;
		                    case 1:
                                imFlag.setImageResource(R.drawable.rank_2th);
		                        break;
		                    case 2:
                                imFlag.setImageResource(R.drawable.rank_3th);
		                        break;
		                }

                        helper.setImageByUrl(R.id.id_rank_cover ,item.getHead());

                    }
                    else if(type == 1){                //第四名以下的VIEW的处理
                        TextView tv = (TextView)helper.getView(R.id.id_rank_gx_position);
                        // A type 1 section starts at fourth place, so inner position 0 displays 4
                        // and position 5 displays 9.
                        tv.setText(""+(position+4));
                        RankCoverwithLevelView rView = (RankCoverwithLevelView)helper.getView(R.id.id_rank_head);
                        rView.setImage(item.getHead(),item.getViplevel());
                    }

		            //处理上下箭头
                    if(item.getLift() == 0){
                        TextView txView =(TextView)helper.getView(R.id.id_rank_cell_lift);
                        txView.setVisibility(View.GONE);
                    }
                    else{
                        TextView txView =(TextView)helper.getView(R.id.id_rank_cell_lift);
                        txView.setVisibility(View.VISIBLE);
                        txView.setText(""+Math.abs(item.getLift()));
                        txView.setCompoundDrawablesWithIntrinsicBounds(RankSubLiskViewHolder.this.parentView.conts.getResources().getDrawable((item.getLift()>0)?R.drawable.icon_rank_rise:R.drawable.icon_rank_fall),null,null,null);

                    }

		            // Only a live_status of 1 shows the living container and starts its animated
		            // image. Every other value hides the container.
		            if(item.getLive_status() == 1){
						helper.getView(R.id.id_rank_cell_living_container).setVisibility(View.VISIBLE);
		                ImageLoader.loadGif((SimpleDraweeView)helper.getView(R.id.id_user_living_gif),R.drawable.common_gif_living);
		            }else{
						helper.getView(R.id.id_rank_cell_living_container).setVisibility(View.GONE);
                    }

                    RankInfoView rankInfoView = (RankInfoView)helper.getView(R.id.id_rank_rankinfo);
                    // The amount text is the unit followed by the money value; for example, unit X
                    // and money 120 give X120.
                    rankInfoView.updateView(item,rank_unit+item.getMoney());

                    if(helper.getView(R.id.id_rank_tick)!= null)
                    {
                    	helper.getView(R.id.id_rank_tick).setVisibility(View.GONE);
                    }

					// Click target is id_rankitem when the layout has it and id_rank_3th_container
					// otherwise. Whichever exists gets a listener that opens that user's center.
					View rankItem = helper.getView(R.id.id_rankitem);
					if(rankItem == null)
						rankItem = helper.getView(R.id.id_rank_3th_container);

					if(rankItem != null)
                    	rankItem.setOnClickListener(new RankItemListener(rankItem.getContext(), item));
                }
            };

		}


		/**
		 * Builds a UserInfo carrying only uid, head and nickname from the clicked entry and opens
		 * the user center with it.
		 */
		public static class RankItemListener implements View.OnClickListener{

            private RankItem item;
            private Context context;

            public RankItemListener(Context context, RankItem item){
                this.item = item;
                this.context = context;
            }




            @Override
            public void onClick(View v) {
                UserInfo userInfo = new UserInfo();
                userInfo.setUid(item.getUid());
                userInfo.setHead(item.getHead());
                userInfo.setNickname(item.getNickname());

                ToActivity.toUserCenterActivity(context,userInfo);

			}
		}


		@Override
		public boolean SetValue(BaseViewItem item, BaseListViewAdapter parent)
		{

            // After the base binding, this walks List_Object with i kept in step with List_id.
            // Only the view registered under id_listview receives the inner adapter and the
            // section's entries.
            boolean rtn =  super.SetValue(item, parent);
		    int i = 0;

		    RankTypeItem rankTypeItem = (RankTypeItem)item;

			for (Object obj : List_Object)
			{

				if (obj != null)
				{
					// Any exception for one view is swallowed, so the loop goes on with the
					// remaining views.
					try {

						if(List_id.get(i) ==R.id.id_listview )
                        {
                            // getClass().equals matches NoScrollListViewView exactly, so a
                            // subclass would be skipped.
                            if (obj.getClass().equals(NoScrollListViewView.class)) {
                                Log.i("RankListAdapter","SetValue in id_listview");
                                listView = (NoScrollListViewView) obj;
                                listView.setAdapter(mAdapter);
                                mAdapter.addData(rankTypeItem.getAllList(),false,true);
                            }

                        }

					} catch (Exception ex) {
					}
				}
				// Incremented even for null entries so that i keeps matching the same index in
				// List_id.
				i++;
			}

			return rtn;
		}

		private NoScrollListViewView listView;

	}

	
}
