/*
 * Backs a grid of plain numeric amount strings and appends the money-unit text only when
 * displaying them. One index is highlighted, starting with the first. getSelectedAmount turns the
 * highlighted string back into a whole number for the caller. setSelectedIndex only stores the
 * index, so the highlight moves when cells are rebound.
 */
package com.teltavik.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teltavik.resource.PackageResourceUtils;
import com.teltavik.resource.ResourceUtils;

/*短信计费界面的默认状态下的网格充值数额的通用适配器*/
public class RechargeAdapter extends BaseAdapter {

	private String[] amounts;
	/**
	 * Defaults to the first amount; getSelectedAmount throws if this is outside the array.
	 */
	private int selectedIndex = 0;

	private Context context;

	public RechargeAdapter(Context context, String[] amounts) {
		this.context = context;
		this.amounts = amounts;
	}

	public int getSelectedAmount() {
		// Parses as a float and truncates: "9.9" gives 9, and "50" gives 50. Non-numeric text
		// throws NumberFormatException.
		return (int) Float.valueOf(amounts[selectedIndex]).floatValue();
	}

	public void setSelectedIndex(int index) {
		this.selectedIndex = index;
	}

	@Override
	public int getCount() {

		return amounts.length;
	}

	@Override
	public Object getItem(int position) {

		return amounts[position];
	}

	@Override
	public long getItemId(int position) {

		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		RechargeViewHolder holder;
		// Inflates a cell only when there is no recycled view; otherwise the holder in the tag is
		// reused.
		if (convertView == null) {
			holder = new RechargeViewHolder();
			convertView = PackageResourceUtils.getInstance().inflateLayout(
					context, "item_recharge");
			holder.root = (RelativeLayout) PackageResourceUtils.getInstance()
					.findViewById(convertView, "item_recharge_parent");
			holder.amountText = (TextView) PackageResourceUtils.getInstance()
					.findViewById(convertView, "item_recharge_txt");
			convertView.setTag(holder);
		} else {
			holder = (RechargeViewHolder) convertView.getTag();
		}
		// The array holds bare numbers so they can be parsed; the unit is added only for display.
		holder.amountText.setText(amounts[position]
				+ ResourceUtils.getInstance().getText("unicom_mark_moneyUnit"));
		// Both branches reset background and text color, because a recycled cell may still carry
		// another cell's highlight.
		if (position == selectedIndex) {
			ResourceUtils.getInstance().setBackground(holder.root,
					"unicom_bluehighlight");
			holder.amountText.setTextColor(PackageResourceUtils.getInstance()
					.getColor("unicom_color_linkblue"));
		} else {
			ResourceUtils.getInstance().setBackground(holder.root,
					"unicom_inputbox");
			holder.amountText.setTextColor(PackageResourceUtils.getInstance()
					.getColor("unicom_color_grayword"));
		}
		return convertView;
	}

	class RechargeViewHolder {
		RelativeLayout root;
		TextView amountText;
	}
}
