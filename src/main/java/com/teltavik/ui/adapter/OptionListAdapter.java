/*
 * Renders a list of option strings in which one index is marked as selected. The selected row
 * shows a pointer icon over a highlight background; every other row hides the icon and has a
 * transparent background. The selected index starts at 0, so the first option is highlighted by
 * default. setSelectedIndex only stores the index; rows change when the list rebinds them.
 */
package com.teltavik.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teltavik.resource.PackageResourceUtils;
import com.teltavik.resource.ResourceUtils;

/* 列表选择项的通用适配器 */
public class OptionListAdapter extends BaseAdapter {

	private String[] options;
	private Context context;
	/**
	 * Defaults to the first row; an index outside 0 to count-1 highlights no row.
	 */
	private int selectedIndex = 0;

	public OptionListAdapter(Context context, String[] options) {
		this.context = context;
		this.options = options;
	}

	public void setSelectedIndex(int index) {
		this.selectedIndex = index;
	}

	@Override
	public int getCount() {
		return options.length;
	}

	@Override
	public Object getItem(int position) {
		return options[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		OptionListViewHolder holder;
		// Inflates and looks up child views only for a new row; recycled rows reuse the holder
		// kept in the tag.
		if (convertView == null) {
			holder = new OptionListViewHolder();
			convertView = PackageResourceUtils.getInstance().inflateLayout(
					context, "item_listview");
			holder.icon = (ImageView) PackageResourceUtils.getInstance()
					.findViewById(convertView, "item_listview_selectedicon");
			holder.label = (TextView) PackageResourceUtils.getInstance()
					.findViewById(convertView, "item_listview_txt");

			holder.rootRl = (RelativeLayout) PackageResourceUtils
					.getInstance().findViewById(convertView, "item_listview_rl");
			holder.secondaryRoot = (RelativeLayout) PackageResourceUtils
					.getInstance().findViewById(convertView,
							"item_listview_rl2");

			convertView.setTag(holder);
		} else {
			holder = (OptionListViewHolder) convertView.getTag();
		}
		holder.label.setText(options[position]);
		holder.label.setTextColor(PackageResourceUtils.getInstance().getColor(
				"unicom_color_darkword"));
		// The icon image is set on every bind, even when it will be hidden, so any recycled view
		// always carries it.
		ResourceUtils.getInstance().setBackground(holder.icon,
				"uniocm_pointbar");
		// Both branches set visibility and background, because a recycled view may still show the
		// previous row's selected state.
		if (position == selectedIndex) {
			holder.icon.setVisibility(View.VISIBLE);
			holder.rootRl
					.setBackgroundColor(PackageResourceUtils.getInstance()
							.getColor("unicom_color_selectedbg_otherpay"));
		} else {
			holder.icon.setVisibility(View.GONE);
			holder.rootRl.setBackgroundColor(Color.TRANSPARENT);
		}
		return convertView;
	}

	class OptionListViewHolder {
		ImageView icon;
		TextView label;

		RelativeLayout rootRl;
		RelativeLayout secondaryRoot;
	}
}
