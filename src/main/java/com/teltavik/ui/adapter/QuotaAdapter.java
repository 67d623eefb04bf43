/*
 * Shows three fixed rows for the single-transaction, daily and monthly limits. The amounts are
 * read from the quota query response held by the HttpManager singleton, so that response must be
 * loaded before the list binds. Each row's underlined modify link reports its position to a
 * QuotaModifyListener when one is set.
 */
package com.teltavik.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.teltavik.resource.PackageResourceUtils;
import com.teltavik.resource.ResourceUtils;
import com.teltavik.unipay_sdk.HttpManager;
import com.teltavik.widget.MyButtonClickListener;

/*额度查询和更改显示界面的通用适配器*/
public class QuotaAdapter extends BaseAdapter{

	private Context context;
	
	/**
	 * Optional; while it is null, modify clicks do nothing.
	 */
	public QuotaModifyListener listener;
	
	public QuotaAdapter(Context context){
		this.context=context;
	}
	
	public void setListener(QuotaModifyListener listener) {
		this.listener = listener;
	}

	@Override
	public int getCount() {
		// Always three rows, one per limit; no backing items exist, so getItem returns null.
		return 3;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		QuotaViewHolder holder;
		if(convertView==null){
			convertView=PackageResourceUtils.getInstance().inflateLayout(context, "item_quota");
			holder=new QuotaViewHolder();
			holder.title=(TextView)PackageResourceUtils.getInstance().findViewById(convertView, "item_quota_title");
			holder.money=(TextView)PackageResourceUtils.getInstance().findViewById(convertView, "item_quota_money");
			holder.modifyButton=(TextView)PackageResourceUtils.getInstance().findViewById(convertView, "item_quota_modify");
			// Underlining is set once at inflation because every row's modify link looks the same.
			holder.modifyButton.getPaint().setUnderlineText(true);
			convertView.setTag(holder);
		}else{
			holder=(QuotaViewHolder)convertView.getTag();
		}
		
		if(position==0){
			holder.title.setText(ResourceUtils.getInstance().getText("unicom_mark_singletransction"));
			// The stored fee is divided by 100 before the unit text is appended, so a stored 50000
			// is shown as 500.
			String money=HttpManager.getInstance().getQuotaQueryResponse().getOncefee()/100+ResourceUtils.getInstance().getText("unicom_mark_moneyUnit");
			holder.money.setText(money);
			holder.modifyButton.setText(ResourceUtils.getInstance().getText("unicom_mark_modify"));
			
		}else if(position==1){
			holder.title.setText(ResourceUtils.getInstance().getText("unicom_mark_daymoney"));
			String money=HttpManager.getInstance().getQuotaQueryResponse().getDayfee()/100+ResourceUtils.getInstance().getText("unicom_mark_moneyUnit");
			holder.money.setText(money);
			holder.modifyButton.setText(ResourceUtils.getInstance().getText("unicom_mark_modify"));
			
		}else if(position==2){
			holder.title.setText(ResourceUtils.getInstance().getText("unicom_mark_monthmoney"));
			String money=HttpManager.getInstance().getQuotaQueryResponse().getMonthfee()/100+ResourceUtils.getInstance().getText("unicom_mark_moneyUnit");
			holder.money.setText(money);
			holder.modifyButton.setText(ResourceUtils.getInstance().getText("unicom_mark_modify"));
		}
		
		
		// A new listener is attached on every bind so the captured position matches the row this
		// recycled view shows.
		holder.modifyButton.setOnClickListener(new MyButtonClickListener(new MyButtonClickListener.MyProxyListener() {
			
			@Override
			public void onRepeatClick(View v) {
			}
			
			@Override
			public void onClick(View v) {
				if(position>3){
					return;
				}
				if(listener!=null){
					// The position passed on also identifies the limit: 0 single transaction, 1
					// daily, 2 monthly.
					listener.onModify(position);
				}
			}
		}));
		
		return convertView;
	}
	
	class QuotaViewHolder{
		TextView title;
		TextView money;
		
		TextView modifyButton;
	}
	
	/**
	 * Implemented by the screen that edits limits; type is the row position 0, 1 or 2 as laid out
	 * in getView.
	 */
	public interface  QuotaModifyListener{
		void onModify(int type);
	}

}
