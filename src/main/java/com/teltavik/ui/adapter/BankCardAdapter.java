/*
 * Lists bound bank cards followed by one extra row for using another card, so the row count is the
 * card count plus one. Each card row shows a bank name and card type split from the card name, a
 * masked number, and an underlined settings link. The link passes that card to an
 * OnCardSelectListener. Only one position is highlighted. With none set, the first card flagged
 * selected claims it during binding; otherwise the extra row claims it when bound.
 */
package com.teltavik.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teltavik.beans.CardBindBean;
import com.teltavik.resource.PackageResourceUtils;
import com.teltavik.resource.ResourceUtils;
import com.teltavik.tools.MyApplication;
import com.teltavik.widget.MyButtonClickListener;

import java.util.List;

/*绑卡界面银行卡的通用适配器*/
public class BankCardAdapter extends BaseAdapter{

	private List<CardBindBean> cards;
	private Context context;
	/**
	 * -1 means none chosen; getView assigns it lazily. setSelectedPosition only stores the value,
	 * so the highlight moves on the next bind.
	 */
	private int selectedPosition=-1;
	
	public BankCardAdapter(Context context,List<CardBindBean> cards){
		this.context=context;
		this.cards=cards;
	}

	public int getSelectedPosition() {
		return selectedPosition;
	}

	public void setSelectedPosition(int selectedPosition) {
		this.selectedPosition = selectedPosition;
	}

	private OnCardSelectListener settingListener;

	public void setSettingListener(OnCardSelectListener settingListener) {
		this.settingListener = settingListener;
	}

	@Override
	public int getCount() {
		// The extra row is always present, so an empty card list still shows one row.
		return cards.size()+1;
	}

	@Override
	public Object getItem(int position) {
		if(position<cards.size()){
			return cards.get(position);
		}
		// The extra row has no bean behind it, so it yields null.
		return null;
	}

	@Override
	public long getItemId(int position) {
		if(position<cards.size()){
			return position;
		}
		// The extra row's id is one past its position: with two cards the ids are 0, 1 and 3.
		return cards.size()+1;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		BankCardViewHolder holder;
		if(convertView==null){
			convertView=PackageResourceUtils.getInstance().inflateLayout(context, "item_bindcard");
			holder=new BankCardViewHolder();
			holder.cardRoot=(RelativeLayout)PackageResourceUtils.getInstance().findViewById(convertView, "item_bindcard_rl");
			holder.bankName=(TextView)PackageResourceUtils.getInstance().findViewById(convertView, "item_bindcard_bankname");
			holder.cardType=(TextView)PackageResourceUtils.getInstance().findViewById(convertView, "item_bindcard_cardtype");
			holder.cardNumber=(TextView)PackageResourceUtils.getInstance().findViewById(convertView, "item_bindcard_cardno");
			holder.settingButton=(TextView)PackageResourceUtils.getInstance().findViewById(convertView, "item_bindcard_setting");
			
			holder.lastRoot=(RelativeLayout)PackageResourceUtils.getInstance().findViewById(convertView, "item_bindcard_last_rl");
			holder.lastText=(TextView)PackageResourceUtils.getInstance().findViewById(convertView, "item_bindcard_last_txt");
			
			/* 改变字体颜色 */
			holder.lastText.setTextColor(PackageResourceUtils.getInstance()
					.getColor("unicom_color_linkblue"));
			holder.bankName.setTextColor(PackageResourceUtils.getInstance()
					.getColor("unicom_color_darkword"));
			holder.cardType.setTextColor(Color.RED);
			holder.cardNumber.setTextColor(PackageResourceUtils
					.getInstance().getColor("unicom_color_darkword"));
			holder.settingButton.setTextColor(PackageResourceUtils.getInstance()
					.getColor("unicom_color_linkblue"));
			holder.settingButton.getPaint().setUnderlineText(true);
			convertView.setTag(holder);
		}else{
			holder=(BankCardViewHolder)convertView.getTag();
		}
		// Each view holds both the card layout and the extra-row layout and toggles which is
		// visible, so this text is set on every bind.
		holder.lastText.setText(ResourceUtils.getInstance().getText("unicom_mark_otherbankcard"));
		if(position<cards.size()){
			CardBindBean bean=cards.get(position);
			// The last three characters of the card name are the type suffix and the rest is the
			// bank name. The suffix is checked against the debit-card label and the other debit
			// label; any other suffix shows as credit. A name shorter than three characters makes
			// substring throw.
			holder.bankName.setText(bean.getCardname().substring(0,bean.getCardname().length()-3));
			if(bean.getCardname().substring(bean.getCardname().length()-3).equals(PackageResourceUtils.getInstance().getString("unicom_mark_debitcard")) ||
					bean.getCardname().substring(bean.getCardname().length()-3).equals(PackageResourceUtils.getInstance().getString("unicom_mark_jjk"))){
				holder.cardType.setText(PackageResourceUtils.getInstance().getString("unicom_mark_debitcard"));
			}else{
				holder.cardType.setText(PackageResourceUtils.getInstance().getString("unicom_mark_creditcard"));
			}
			// Only the leading and trailing digit groups from the bean are shown, joined by six
			// asterisks.
			holder.cardNumber.setText(bean.getCardtop()+"******"+bean.getCardlast());
			
			holder.settingButton.setText(ResourceUtils.getInstance().getText("unicom_mark_setting"));
			
			holder.cardRoot.setVisibility(View.VISIBLE);
			holder.lastRoot.setVisibility(View.GONE);
			// A new listener is attached on every bind so the captured position matches the card
			// this recycled view now shows.
			holder.settingButton
					.setOnClickListener(new MyButtonClickListener(
							new MyButtonClickListener.MyProxyListener() {

								@Override
								public void onRepeatClick(View v) {
								}

								@Override
								public void onClick(View v) {
									MyApplication.writeLog("txt_settings onClick");
									if(settingListener!= null){
										settingListener.onSettingClick(cards.get(position));
									}
								}
							}));
			
			/*设置被选中的背景状态*/
			if(selectedPosition==-1){
				// While nothing is selected, a card whose selected flag is 1 claims the position;
				// later rows then compare against it.
				if(bean.getSelected()==1){
					selectedPosition=position;
					ResourceUtils.getInstance().setBackground(holder.cardRoot, "unicom_bluehighlight");
				}else{
					ResourceUtils.getInstance().setBackground(holder.cardRoot, "unicom_inputbox");
				}
			}else{
				if(selectedPosition==position){
					ResourceUtils.getInstance().setBackground(holder.cardRoot, "unicom_bluehighlight");
				}else{
					ResourceUtils.getInstance().setBackground(holder.cardRoot, "unicom_inputbox");
				}
			}
			
		}else{
			holder.cardRoot.setVisibility(View.GONE);
			holder.lastRoot.setVisibility(View.VISIBLE);
			
			/*设置被选中的背景状态*/
			if(selectedPosition==-1){
				// If no flagged card has claimed the selection, the extra row takes it and becomes
				// the default.
				selectedPosition=position;
				ResourceUtils.getInstance().setBackground(holder.lastRoot, "unicom_bluehighlight");
			}else{
				if(position==selectedPosition){
					ResourceUtils.getInstance().setBackground(holder.lastRoot, "unicom_bluehighlight");
				}else{
					ResourceUtils.getInstance().setBackground(holder.lastRoot, "unicom_inputbox");
				}
			}
		}
		
		return convertView;
	}
	
	/* 卡片设置监听接口 */
	public interface OnCardSelectListener{
		void onSettingClick(CardBindBean card);
	}
	
	class BankCardViewHolder{
		RelativeLayout cardRoot;
		TextView  bankName;
		TextView cardType;
		TextView cardNumber;
		TextView settingButton;
		
		RelativeLayout lastRoot;
		TextView lastText;
	}
}
