/*
 * Feeds an ExpandableListView with service categories as groups and their services as children.
 * child_list holds one list per group in the same order, so entry g of group_list pairs with entry
 * g of child_list. Group rows show the category name from getFix_type_name. Child rows show the
 * service name from getFix_name.
 */
package com.ralvelix.koo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.ralvelix.koo.R;
import com.ralvelix.koo.bean.ServiceModle;
import com.ralvelix.koo.bean.Service_childModle;

import java.util.LinkedList;
import java.util.List;

/**
 * 选择服务: the service categories (groups) of SelectService and the services of each (children).
 */
public class Service_Adapter extends BaseExpandableListAdapter {
	private Context context;
	private LinkedList<ServiceModle> group_list;
	private List<LinkedList<Service_childModle>> child_list;

	public Service_Adapter(Context context, LinkedList<ServiceModle> group_list,
			List<LinkedList<Service_childModle>> child_list) {
		this.context = context;
		this.group_list = group_list;
		this.child_list = child_list;
	}

	@Override
	public int getGroupCount() {
		return group_list.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// A group with no matching entry in child_list makes this throw, so both lists must have
		// the same length. On these linked lists, get walks the nodes instead of indexing
		// directly.
		return child_list.get(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return group_list.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return child_list.get(groupPosition).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Child IDs are only positions within their group, so different groups share IDs.
		// hasStableIds returns false, so the list does not rely on them across data changes.
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.group, null);
		}
		((TextView) convertView.findViewById(R.id.tv_group)).setText(group_list.get(groupPosition).getFix_type_name());
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.child, null);
		}
		((TextView) convertView.findViewById(R.id.tv_child)).setText(child_list.get(groupPosition).get(childPosition).getFix_name());
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Every child is selectable, so clicks on children reach the list's child-click listener.
		return true;
	}
}
