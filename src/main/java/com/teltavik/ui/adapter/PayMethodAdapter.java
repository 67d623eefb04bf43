/*
 * Lists payment method labels. Each row shows the label in dark text, a right-side bar image, and
 * an icon chosen by comparing the label with localized method names. The icon depends only on
 * exact string equality, so the labels passed in must match those texts for their icons to appear.
 */
package com.teltavik.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.teltavik.resource.PackageResourceUtils;
import com.teltavik.resource.ResourceUtils;

/*选择计费方式的通用适配器*/
public class PayMethodAdapter extends BaseAdapter {

	private Context context;
	private String[] methods;

	public PayMethodAdapter(Context context, String[] methods) {
		this.context = context;
		this.methods = methods;
	}

	@Override
	public int getCount() {
		return methods.length;
	}

	@Override
	public Object getItem(int position) {
		return methods[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PayMethodViewHolder holder;
		// Inflates and caches child views once per new row; recycled rows reuse the holder from
		// the tag.
		if (convertView == null) {
			holder = new PayMethodViewHolder();
			convertView = PackageResourceUtils.getInstance().inflateLayout(
					context, "item_listview_p");
			holder.icon = (ImageView) PackageResourceUtils.getInstance()
					.findViewById(convertView, "item_listview_p_icon");
			holder.label = (TextView) PackageResourceUtils.getInstance()
					.findViewById(convertView, "item_listview_p_txt");
			holder.rightBar = (ImageView) PackageResourceUtils.getInstance()
					.findViewById(convertView, "item_listview_p_rightbar");
			convertView.setTag(holder);
		} else {
			holder = (PayMethodViewHolder) convertView.getTag();
		}
		
		// Applied on every bind so every row, new or recycled, shows the bar.
		ResourceUtils.getInstance().setBackground(holder.rightBar, "unicom_smallrightbar");
		
		String label = methods[position];
		holder.label.setText(label);
		holder.label.setTextColor(PackageResourceUtils.getInstance().getColor(
				"unicom_color_darkword"));
		// The comparisons run in order against five localized names, and the first exact match
		// decides the icon image.
		if (label.equals(ResourceUtils.getInstance().getText(
				"unicom_mark_alipay"))) {
			ResourceUtils.getInstance().setBackground(holder.icon,
					"unicom_ailpay");
		} else if (label.equals(ResourceUtils.getInstance().getText(
				"unicom_mark_card"))) {
			ResourceUtils.getInstance().setBackground(holder.icon,
					"unicom_paycard");
		} else if (label.equals(ResourceUtils.getInstance().getText(
				"unicom_mark_wobi"))) {
			ResourceUtils.getInstance().setBackground(holder.icon,
					"unicom_wobi");
		} else if (label.equals(ResourceUtils.getInstance().getText(
				"unicom_mark_phonefare"))) {
			ResourceUtils.getInstance().setBackground(holder.icon,
					"uniocm_phonefare");
		} else if (label.equals(ResourceUtils.getInstance().getText(
				"unicom_mark_bankcard"))) {
			ResourceUtils.getInstance().setBackground(holder.icon,
					"unicom_bankcard");
		}
		return convertView;
	}

	class PayMethodViewHolder {
		ImageView icon;
		TextView label;
		ImageView rightBar;
	}
}
