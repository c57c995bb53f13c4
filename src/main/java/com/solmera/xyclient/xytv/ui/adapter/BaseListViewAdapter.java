/*
 * Builds ListView or GridView rows from BaseViewItem data, where each view type is a layout
 * resource registered through AddType and the type number is an index into that registration list.
 * When a row view is first created, getView inflates the layout, collects the child views whose
 * IDs are keys of the item's mMap into a BaseViewHolder, and stores the holder as the view's tag.
 * Recycled views reuse that tag. SetValue then fills the views and receives this adapter along
 * with the item.
 */
package com.solmera.xyclient.xytv.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ListView;

import com.solmera.xyclient.xytv.ui.bean.BaseViewItem;
import com.solmera.xyclient.xytv.ui.viewholder.BaseViewHolder;

import java.util.ArrayList;
import java.util.Iterator;

public class BaseListViewAdapter extends BaseAdapter
{
    /**
     * Never assigned here, so it must be set before getView runs, because every new row is
     * inflated through it.
     */
    public LayoutInflater mInflater;
    /**
     * Layout resource IDs in registration order. A view type value indexes this list, so types
     * must run from 0 to size minus 1.
     */
    public ArrayList<Integer> TypeList = new ArrayList<>();
    public Context conts = null;
    public ListView mListView = null;
    public GridView mGridView = null;
    //viewholder点击回调
    private OnSelItemListener mOnSelItemListener = null;
    /**
     * Copied into each new BaseViewHolder when its row view is created, so views that are reused
     * keep the value they were created with.
     */
    public int nDefaultShowImageResid = 0;
    public boolean isNeedShowGuide = false;

    public void setmOnSelItemListener(OnSelItemListener VH)
    {
        mOnSelItemListener = VH;
    }

    public OnSelItemListener getmOnSelItemListener()
    {
        return mOnSelItemListener;
    }

    public boolean isHasData()
    {
        return false;
    }

    @Override
    public int getCount()
    {
        // Zero rows here, so the list asks for no views unless getCount is overridden.
        return 0;
    }

    public boolean iseatTouchEvent(int nPosX, int nPosY)
    {
        return false;
    }

    public GridView getmGridView()
    {
        return mGridView;
    }

    public void setmGridView(GridView mGridView)
    {
        this.mGridView = mGridView;
    }

    public ListView getmListView()
    {
        return mListView;
    }

    public void setmListView(ListView mListView)
    {
        this.mListView = mListView;
    }

    /**
     * @param nType：布局资源ID
     */
    public void AddType(int nType)
    {
        TypeList.add(nType);
    }

    //此处调用AddType的次数
    @Override
    public int getViewTypeCount()
    {
        // With no types registered this reports 0 rather than the BaseAdapter default of 1.
        if (TypeList != null && TypeList.size() != 0)
        {
            return TypeList.size();
        } else
        {
            return 0;
        }

    }

    @Override
    public int getItemViewType(int position)
    {
        return super.getItemViewType(position);
    }

    @Override
    public Object getItem(int position)
    {
        return null;
    }

    @Override
    public long getItemId(int position)
    {
        return 0;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {

        //应该包含两部分，viewType和数据items
        int type = getItemViewType(position);
        // Requires getItem to return a BaseViewItem. The cast is unchecked, and item is
        // dereferenced below whenever a new view is created.
        BaseViewItem item = (BaseViewItem) getItem(position);
        //ViewHolder
        BaseViewHolder VH;
        if (convertView == null)
        {
            VH = new BaseViewHolder();
            VH.nDefaultShowImageResid = nDefaultShowImageResid;
            //填充布局，要使用的布局对应的ID
            int nSources = TypeList.get(type);
            convertView = mInflater.inflate(nSources, null);
            //组装id和控件
            if (item.mMap != null && convertView != null)
            {
                Iterator<Integer> it = item.mMap.keySet().iterator();

                // Only IDs present in this layout are kept, and List_Object and List_id stay
                // parallel: entry i of one belongs to entry i of the other.
                while (it.hasNext())
                {
                    int temp = (int) it.next();

                    View obj = convertView.findViewById(temp);
                    if (obj != null)
                    {
                        VH.List_Object.add(obj);
                        VH.List_id.add(temp);
                    }

                }
                //绑定ViewHolder数据
                convertView.setTag(VH);
            }
        } else
        {
            // Reads back the holder stored at creation. If the item then had a null mMap, no tag
            // was set, VH is null here and SetValue is skipped.
            VH = (BaseViewHolder) convertView.getTag();
        }
        //数据与控件绑定
        if (VH != null)
        {
            VH.SetValue(item, this);
        }

        return convertView;
    }


    /**
     * viewholder点击回调
     */
    public interface OnSelItemListener
    {
        public void OnSelItem(int nItem, Object obj, Object Param);
    }

}
