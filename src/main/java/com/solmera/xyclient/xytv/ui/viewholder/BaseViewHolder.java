/*
 * Writes a BaseViewItem's values into views using two parallel lists: List_Object[i] is a view and
 * List_id[i] is its key in item.mMap. SetValue handles only these exact classes: TextView gets the
 * value's text, ImageView gets an Integer background resource, and SimpleDraweeView loads a string
 * containing "http".
 */
package com.solmera.xyclient.xytv.ui.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.solmera.xyclient.xytv.core.ImageLoader;
import com.solmera.xyclient.xytv.ui.adapter.BaseListViewAdapter;
import com.solmera.xyclient.xytv.ui.bean.BaseViewItem;

import java.util.ArrayList;

public class BaseViewHolder {
	private static final String TAG = "BaseViewHolder";

	public BaseViewHolder(){
	}
	
	
	public ArrayList<Object> List_Object = new ArrayList<Object>();
	public ArrayList<Integer> List_id = new ArrayList<Integer>();
	

	public BaseListViewAdapter parentView = null;
	
	public boolean isNeedShowGuide = false;
	public boolean isNeedShowGuide() {
		return isNeedShowGuide;
	}

	public void setNeedShowGuide(boolean isNeedShowGuide) {
		this.isNeedShowGuide = isNeedShowGuide;
	}
	
	public int nDefaultShowImageResid=0;//加载图片的等待显示图
	/**
	 * The view and nmodel arguments are ignored.
	 */
	public boolean SetValue(BaseViewItem item,BaseListViewAdapter parentView,View view,int nmodel)
	{
		return SetValue(item,parentView);
	}
	public boolean SetValue(BaseViewItem item,BaseListViewAdapter parentView)
	{
		this.parentView = parentView;
		
		
		int pos = 0;
		for(Object object : List_Object)
		{
			if(object==null) 
			{
				// pos must advance for null entries as well, so the two lists stay aligned.
				pos++;
				continue;
			}
			try 
			{
				int nid = List_id.get(pos);	
				Object oV = item.mMap.get(nid);
				// getClass().equals matches the exact class only, so a subclass of any of these
				// three views is skipped.
				if(object.getClass().equals(TextView.class) )
				{
					((TextView)object).setText(oV.toString());
				}else if(object.getClass().equals(ImageView.class))
				{
					if(oV !=null)
					{
						if(oV.getClass().equals(Integer.class))
							((ImageView)object).setBackgroundResource((Integer)oV);
					}
				}
				else if(object.getClass().equals(SimpleDraweeView.class))
				{
					if(oV !=null)
					{
						if(!((String)oV).trim().isEmpty() && ((String)oV).trim().contains("http"))
							ImageLoader.loadImg((SimpleDraweeView)object, oV.toString());
					}
				}
			} catch (Exception e) 
			{
				// An exception for one view, such as a null value for a TextView, is printed and
				// the loop moves on to the next view.
				e.printStackTrace();
			}

			pos++;
		}
		return true;
	}
}
