/*
 * Binds side-menu rows, each with a left icon, a text label and a right arrow image, from a list
 * of CustomMenuBean. getView uses the view-holder pattern, so a recycled row reuses its cached
 * child views.
 */
package com.ralvelix.koo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvelix.koo.R;
import com.ralvelix.koo.bean.CustomMenuBean;

import java.util.List;

public class SideMenuAdapter extends BaseAdapter {
	
	private Context mContext = null;	
	/**
	 * Scratch holder for the row being bound in getView; it is overwritten on every call.
	 */
	HolderBean mBean = null;
	private List<CustomMenuBean> menuContentList;

	public SideMenuAdapter(Context c, List<CustomMenuBean> mList) {
		mContext = c; 	
		menuContentList = mList;
	}

	@Override
	public int getCount() {		
		// A null list is treated as empty, but getItem would still fail on null.
		return menuContentList==null ? 0 : menuContentList.size();
	}

	@Override
	public Object getItem(int position) {		
		return menuContentList.get(position);
	}

	@Override
	public long getItemId(int position) {		
		 return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		CustomMenuBean bean = (CustomMenuBean) getItem(position);
		
		// Child views are looked up only when a row is first inflated; after that they come from
		// the tag.
		if (convertView == null) {
			convertView = LayoutInflater .from(mContext).inflate(R.layout.item_side_menu,null);
			mBean = new HolderBean();
			mBean.iv_menu_icon = (ImageView) convertView.findViewById(R.id.iv_icon_menu);//图标左侧图标			
			mBean.tv_menu_content= (TextView) convertView.findViewById(R.id.tv_side_content);//图标右侧文字			
			mBean.iv_menu_more = (ImageView) convertView.findViewById(R.id.iv_icon_more);//图标右侧的箭头
			convertView.setTag(mBean);
			
		} else {
			mBean = (HolderBean) convertView.getTag();
		}
		
		mBean.iv_menu_icon.setImageResource(bean.getIv_icon());
		mBean.tv_menu_content.setText(bean.getTv_content());
		mBean.iv_menu_more.setImageResource(bean.getIv_more());	
		return convertView;
		
	}

	static class HolderBean {
		public ImageView iv_menu_icon;//图标左侧图标
		public TextView tv_menu_content;//图标右侧文字
		public ImageView iv_menu_more;//图标右侧的箭头
	}
}
