/*
 * Backs a grid of amount strings, each a number followed by the money-unit text, and colors each
 * cell by comparing it with a balance and with the current selection. A cell whose amount is below
 * the balance is grayed out and cannot be selected. When nothing is selected yet, the first
 * eligible cell that gets bound becomes the selection. In locked mode every other eligible cell is
 * grayed too. select only records an eligible position and does not redraw; the grid changes on
 * its next getView pass.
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

/*短信计费界面的金额格子的通用适配器*/
public class AmountGridAdapter extends BaseAdapter {

	private String[] amounts;
	private Context context;
	private boolean locked = false;
	private String balance;

	/**
	 * -1 means none; getView fills it lazily with the first eligible position it binds, so the
	 * default depends on the order in which the grid draws rows.
	 */
	private int selectedPosition = -1;

	public AmountGridAdapter(Context context, boolean locked, String[] amounts,
			String balance) {
		this.context = context;
		this.amounts = amounts;
		this.locked = locked;
		this.balance = balance;
	}

	public int getSelectedPosition() {
		return selectedPosition;
	}

	public void select(int position) {
		// Takes the text before the unit label as an integer and compares in hundredths. With
		// balance "5.5" and amount "10" plus unit, 550 <= 1000, so the position is selected. With
		// amount "5" plus unit, 550 <= 500 fails and nothing changes. If the label is absent,
		// indexOf gives -1 and substring throws.
		if ((int) (Float.valueOf(balance) * 100) <= Integer
				.valueOf(amounts[position].substring(0,
						amounts[position].indexOf(ResourceUtils.getInstance()
								.getText("unicom_mark_moneyUnit")))) * 100) {
			selectedPosition = position;
		}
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		AmountGridViewHolder holder;
		// Inflates and looks up child views only for a new cell; recycled cells reuse the holder
		// stored in the tag.
		if (convertView == null) {
			holder = new AmountGridViewHolder();
			convertView = PackageResourceUtils.getInstance().inflateLayout(
					context, "item_gridview");

			holder.amountText = (TextView) PackageResourceUtils.getInstance()
					.findViewById(convertView, "item_girdview_txt");
			holder.root = (RelativeLayout) PackageResourceUtils.getInstance()
					.findViewById(convertView, "item_girdview_rl");
			convertView.setTag(holder);
		} else {
			holder = (AmountGridViewHolder) convertView.getTag();
		}
		holder.amountText.setText(amounts[position]);
		final int blueColor = PackageResourceUtils.getInstance().getColor(
				"unicom_color_hightword");
		final int whiteColor = PackageResourceUtils.getInstance().getColor(
				"unicom_color_white");
		final int grayColor = PackageResourceUtils.getInstance().getColor(
				"unicom_color_grayword");
		// This is the inverse of the check in select: a cell is grayed only when the balance
		// exceeds its amount, so an amount equal to the balance stays eligible.
		if ((int) (Float.valueOf(balance) * 100) > Integer
				.valueOf(amounts[position].substring(0, amounts[position]
						.indexOf(ResourceUtils.getInstance().getText(
								"unicom_mark_moneyUnit")))) * 100) {// 小于
			holder.amountText.setTextColor(grayColor);
			ResourceUtils.getInstance().setBackground(holder.root,
					"unicom_gray");
		} else {
			if (selectedPosition == -1) {
				// Assigning the selection during binding means the first eligible cell rendered
				// becomes the default.
				selectedPosition = position;
				holder.amountText.setTextColor(whiteColor);
				ResourceUtils.getInstance().setBackground(holder.root,
						"uniocm_selected");
			} else {
				// Locked mode freezes the choice by graying every eligible cell except the
				// selected one.
				if (locked && position != selectedPosition) {
					holder.amountText.setTextColor(grayColor);
					ResourceUtils.getInstance().setBackground(holder.root,
							"unicom_gray");
				} else {
					if (position == selectedPosition) {
						holder.amountText.setTextColor(whiteColor);
						ResourceUtils.getInstance().setBackground(holder.root,
								"uniocm_selected");
					} else {
						holder.amountText.setTextColor(blueColor);
						ResourceUtils.getInstance().setBackground(holder.root,
								"unicom_inputbox");
					}
				}
			}
		}
		return convertView;
	}

	class AmountGridViewHolder {
		TextView amountText;
		RelativeLayout root;
	}
}
