/*
 * Backs a grid of anchor skills. Each cell shows the skill icon, its name and a review status text
 * chosen from check_status. Cells are inflated once, their three views are cached in a Holder tag,
 * and every call rebinds them from mResults. The adapter keeps the list given to its constructor,
 * so changes made to that list show after notifyDataSetChanged.
 */
package com.solmera.xyclient.xytv.ui.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.core.ImageLoader;
import com.solmera.xyclient.xytv.ui.bean.SkillListBean;

import java.util.List;

public class SkillListAdapter extends BaseAdapter {        //主播技能认证 技能列表的Adapter

    private Context context;
    private List<SkillListBean> mResults;

    public SkillListAdapter(Context context, List<SkillListBean> mResults) {
        this.context = context;
        this.mResults = mResults;
    }

    @Override
    public int getCount() {
        // mResults must be non-null, since it is dereferenced here and in getView.
        return mResults.size();
    }

    @Override
    public Object getItem(int position) {
        return mResults.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null){
            holder = new Holder();
            convertView = LayoutInflater.from(context).inflate(R.layout.activity_skill_list_grid_item, null);
            holder.imageView = (SimpleDraweeView) convertView.findViewById(R.id.skill_image);
            holder.textView = (TextView) convertView.findViewById(R.id.status_text);
            holder.skillNameTextView = (TextView)convertView.findViewById(R.id.skill_name_text);
            // The Holder is stored as the tag so recycled cells skip the findViewById lookups.
            convertView.setTag(holder);
        }else{
            holder = (Holder) convertView.getTag();
        }
        ImageLoader.loadImg(holder.imageView,mResults.get(position).getSkill_icon());
        Log.d("image=====",mResults.get(position).getSkill_icon());
        holder.skillNameTextView.setText(mResults.get(position).getSkill_name());
        // Status codes 0 to 3 map to not applied, under review, approved and failed. Any other
        // value leaves the text from whatever item the recycled cell showed before.
        if (mResults.get(position).getCheck_status() == 0){
            holder.textView.setText("未申请");
        }else if (mResults.get(position).getCheck_status() == 1){
            holder.textView.setText("正在审核");
        }else if (mResults.get(position).getCheck_status() == 2){
            holder.textView.setText("审核通过");
        }else if (mResults.get(position).getCheck_status() == 3){
            holder.textView.setText("审核失败");
        }
        return convertView;
    }

    /**
     * Caches the icon, status and name views of one inflated cell.
     */
    class Holder{
        SimpleDraweeView imageView;
        TextView textView;
        TextView skillNameTextView;
    }
}
