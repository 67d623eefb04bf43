/*
 * Shows the details of one consumption or recharge record. The static builders turn a record into
 * an Intent for page 22 that carries string extras plus an item type, 2 for consumption and 1 for
 * recharge. onCreate builds a DetailPanel; fillDetail then reads the type and adds one row for
 * each extra that is present, or onCreate goes back when the type is neither. The builders return
 * null for a null or invalid record.
 */
package com.teltavik.account.inner.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;

import com.teltavik.account.inner.PayType;
import com.teltavik.account.inner.AppInfo2;
import com.teltavik.account.inner.ProductRecord;
import com.teltavik.account.inner.RechargeItem;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TransactionDetailActivity extends AccountPageActivity {
   /**
    * Created with the page; its container exists only after buildPanel runs in onCreate.
    */
   private DetailPanel detailPanel = new DetailPanel();

   public TransactionDetailActivity(Activity activity) {
      super(activity);
   }
   /**
    * Returns null unless the record is non-null and isAvailable is true.
    */
   public static Intent buildConsumeIntent(Context context, ProductRecord record) {
      Intent intent = null;
      if(record != null && record.isAvailable()) {
         intent = PageFactory.createActivityIntent(context, 22);
         intent.putExtra("local_item_type", 2);

         // Any exception while formatting, such as one from a null date, stores an empty date
         // instead of failing the whole intent; the pattern gives 19 characters in the device's
         // default time zone.
         try {
            Date date = record.getDate();
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            intent.putExtra("local_consume_date", dateFormat.format(date));
         } catch (Exception e) {
            intent.putExtra("local_consume_date", "");
         }

         intent.putExtra("local_consume_point", UiUtils.formatAmount(record.getValue()));
         String app = record.getTitle();
         // Null titles, notes and subtitles become empty strings, so these three extras are always
         // set and each yields a row in fillConsumeDetail.
         intent.putExtra("local_consume_app", app == null || "".equals(app) ? "" : app);
         String goods = record.getNote();
         intent.putExtra("local_consume_goods", goods == null || "".equals(goods) ? "" : goods);
         String developer = record.getSubtitle();
         intent.putExtra("local_consume_developer", developer == null || "".equals(developer) ? "" : developer);
      }
      return intent;
   }

   /**
    * Returns null unless the record is non-null and checkValid passes. With bonus set, the fee
    * extra is empty and the points come from getBonusPoint; otherwise fee and payable value are
    * used.
    */
   public static Intent buildRechargeIntent(Context context, AppInfo2 payWayConfig, RechargeItem record, boolean bonus) {
      Intent intent = null;
      if(record != null && record.checkValid()) {
         intent = PageFactory.createActivityIntent(context, 22);
         intent.putExtra("local_item_type", 1);

         try {
            Date date = record.getDate();
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            intent.putExtra("local_recharge_date", dateFormat.format(date));
         } catch (Exception e) {
            intent.putExtra("local_recharge_date", "");
         }

         if(bonus) {
            intent.putExtra("local_recharge_data_type", "");
            intent.putExtra("local_recharge_fee", "");
            intent.putExtra("local_recharge_point", UiUtils.formatAmount(record.getBonusPoint()) + "");
         } else {
            intent.putExtra("local_recharge_data_type", "");
            intent.putExtra("local_recharge_fee", UiUtils.formatAmount(record.getFee()) + "");
            intent.putExtra("local_recharge_point", UiUtils.formatAmount(record.getPayableValue()) + "");
         }

         String payWayId = record.getPayWayId();
         String payWayName = record.getPayWayName();
         // fall back to the configured pay way when the record carries no name
         if((payWayName == null || "".equals(payWayName)) && payWayConfig != null) {
            PayType payWay = payWayConfig.getPayType(payWayId);
            if(payWay != null) {
               payWayName = payWay.getTypeName();
            }
         }
         // The pay way extra is written only for non-bonus records, so a bonus detail shows no pay
         // way row because getStringExtra returns null for it. When neither the record nor the
         // config gives a name, AppInfo2.getPayTypeName supplies one from the id.
         if(!bonus) {
            intent.putExtra("local_recharge_payway",
                  payWayName == null || "".equals(payWayName) ? AppInfo2.getPayTypeName(payWayId) : payWayName);
         }
      }
      return intent;
   }

   @Override
   public void onCreate(Bundle bundle) {
      // The panel is built before fillDetail because getContainer returns null until buildPanel
      // has run; the view is added only when filling succeeds.
      super.onCreate(bundle);
      ViewGroup panel = this.detailPanel.buildPanel(this.getActivity());
      if(this.fillDetail(this.getIntent(), this.detailPanel.getContainer())) {
         this.addScrollableView(panel);
      } else {
         this.goBack();
      }
   }

   /**
    * Adds a row for each non-null consume extra in a fixed order: date, points, app, goods,
    * developer. An empty string still adds a row. Always returns true.
    */
   private boolean fillConsumeDetail(Intent intent, ViewGroup group) {
      String label = "";
      this.setTitleText(label);
      String value = intent.getStringExtra("local_consume_date");
      if(value != null) {
         this.detailPanel.addRow(this.getActivity(), group, label, value);
      }

      value = intent.getStringExtra("local_consume_point");
      if(value != null) {
         this.detailPanel.addRow(this.getActivity(), group, label, value);
      }

      value = intent.getStringExtra("local_consume_app");
      if(value != null) {
         this.detailPanel.addRow(this.getActivity(), group, label, value);
      }

      value = intent.getStringExtra("local_consume_goods");
      if(value != null) {
         this.detailPanel.addRow(this.getActivity(), group, label, value);
      }

      value = intent.getStringExtra("local_consume_developer");
      if(value != null) {
         this.detailPanel.addRow(this.getActivity(), group, label, value);
      }

      return true;
   }

   /**
    * The type defaults to 0 when absent, which matches neither branch and leaves filled false,
    * sending onCreate to goBack.
    */
   private boolean fillDetail(Intent intent, ViewGroup group) {
      int itemType = intent.getIntExtra("local_item_type", 0);
      boolean filled = false;
      if(itemType == 2) {
         this.setTitleText("");
         filled = this.fillConsumeDetail(intent, group);
      } else if(itemType == 1) {
         this.setTitleText("");
         filled = this.fillRechargeDetail(intent, group);
      }

      return filled;
   }

   /**
    * Rows follow the order date, data type, points, fee, pay way, each only when its extra is
    * non-null; it always returns true, so success depends only on the item type.
    */
   private boolean fillRechargeDetail(Intent intent, ViewGroup group) {
      String label = "";
      this.setTitleText(label);
      String date = intent.getStringExtra("local_recharge_date");
      if(date != null) {
         this.detailPanel.addRow(this.getActivity(), group, label, date);
      }

      String dataType = intent.getStringExtra("local_recharge_data_type");
      if(dataType != null) {
         this.detailPanel.addRow(this.getActivity(), group, label, dataType);
      }

      String point = intent.getStringExtra("local_recharge_point");
      if(point != null) {
         this.detailPanel.addRow(this.getActivity(), group, label, point);
      }

      String fee = intent.getStringExtra("local_recharge_fee");
      if(fee != null) {
         this.detailPanel.addRow(this.getActivity(), group, label, fee);
      }

      String payWay = intent.getStringExtra("local_recharge_payway");
      if(payWay != null) {
         this.detailPanel.addRow(this.getActivity(), group, label, payWay);
      }

      return true;
   }


}
