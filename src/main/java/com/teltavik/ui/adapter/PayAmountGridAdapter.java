/*
 * Backs a grid of top-up amounts, each a number followed by the money-unit text, and compares
 * every cell with a balance. Cells whose amount is below the balance are grayed and cannot be
 * selected. Among the remaining cells, one is drawn as selected. The selection starts at -1; the
 * first eligible cell bound takes it, and select moves it only to an eligible position. Unlike the
 * SMS grid adapter, getView here has no branch that grays other cells in locked mode.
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

/*网乐计费界面的充值数额的通用适配器*/
public class PayAmountGridAdapter extends BaseAdapter {

	private Context context;

	private String[] amounts;

	private String balance;

	/**
	 * -1 until getView or select picks an eligible cell.
	 */
	private int selectedPosition = -1;

	private boolean locked;

	public PayAmountGridAdapter(Context context, boolean locked,
			String[] amounts, String balance) {
		this.context = context;
		this.amounts = amounts;
		this.balance = balance;
		this.locked = locked;
	}

	public int getSelectedPosition() {
		return selectedPosition;
	}

	public void select(int position) {

		// Compares in hundredths, using the integer before the unit label. With balance "20" and
		// amount "30" plus unit, 2000 <= 3000, so the position is selected. With amount "10" plus
		// unit, 2000 <= 1000 fails and the selection is kept. A missing unit label makes substring
		// throw.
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
		PayAmountViewHolder holder = null;

		// Inflates a cell only when there is nothing to recycle; otherwise the holder in the tag
		// is reused.
		if (convertView == null) {
			holder = new PayAmountViewHolder();
			convertView = PackageResourceUtils.getInstance().inflateLayout(
					context, "item_gridview_p");
			holder.amountText = (TextView) PackageResourceUtils.getInstance()
					.findViewById(convertView, "item_girdview_p_txt");
			holder.root = (RelativeLayout) PackageResourceUtils.getInstance()
					.findViewById(convertView, "item_girdview_p_rl");
			convertView.setTag(holder);
		} else {
			holder = (PayAmountViewHolder) convertView.getTag();
		}

		holder.amountText.setText(amounts[position]);
		final int blueColor = PackageResourceUtils.getInstance().getColor(
				"unicom_color_hightword");
		final int whiteColor = PackageResourceUtils.getInstance().getColor(
				"unicom_color_white");
		final int grayColor = PackageResourceUtils.getInstance().getColor(
				"unicom_color_grayword");

		// A cell is grayed only when the balance is strictly greater than its amount, so an amount
		// equal to the balance stays selectable.
		if ((int) (Float.valueOf(balance) * 100) > Integer
				.valueOf(amounts[position].substring(0, amounts[position]
						.indexOf(ResourceUtils.getInstance().getText(
								"unicom_mark_moneyUnit")))) * 100) {// 小于
			holder.amountText.setTextColor(grayColor);
			ResourceUtils.getInstance().setBackground(holder.root,
					"unicom_gray");
		} else {// 大于等于

			if (selectedPosition == -1) {
				// Selecting during binding makes the first eligible cell rendered the default
				// choice.
				selectedPosition = position;
				holder.amountText.setTextColor(whiteColor);
				ResourceUtils.getInstance().setBackground(holder.root,
						"uniocm_selected");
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

		return convertView;
	}

	class PayAmountViewHolder {
		TextView amountText;
		RelativeLayout root;
	}
}
