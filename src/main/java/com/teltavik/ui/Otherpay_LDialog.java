/*
 * Lets the user pick how to pay for the current order: a side list holds the payment methods
 * allowed for this order, and tapping one swaps the matching panel into a shared bottom frame.
 * initLayout builds the option list and the opening panel. Each panel method inflates its view
 * once, keeps the view and its injected bean in fields, then refreshes texts and rebinds listeners
 * on every call. Network and payment results arrive through callbacks, and view changes are posted
 * to mainHandler. Final outcomes go to callBack.onResult as integer codes just before the dialog
 * dismisses itself, and stepStack with currentStep lets goBack undo the multi-step card flows
 * before closing.
 */
package com.teltavik.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.teltavik.beans.BindsetRequestBean;
import com.teltavik.beans.CardBindBean;
import com.teltavik.beans.CardBindInfoBean;
import com.teltavik.beans.CardPayInfoBean;
import com.teltavik.beans.Cardquotainfo;
import com.teltavik.beans.QueryBankCardBean;
import com.teltavik.log.LogUtils;
import com.teltavik.resource.PackageResourceUtils;
import com.teltavik.resource.ResourceUtils;
import com.teltavik.security.SecUtils;
import com.teltavik.tools.AccountAPI;
import com.teltavik.tools.BankCardNumberWatcher;
import com.teltavik.tools.BlackNameUtils;
import com.teltavik.tools.LoadImageTask;
import com.teltavik.tools.MultimodeConfig;
import com.teltavik.tools.MyApplication;
import com.teltavik.tools.PhoneInfoTools;
import com.teltavik.tools.SharedPrefUtils;
import com.teltavik.tools.ToastUtils;
import com.teltavik.ui.adapter.AmountGridAdapter;
import com.teltavik.ui.adapter.BankCardAdapter;
import com.teltavik.ui.adapter.BankGridAdapter;
import com.teltavik.ui.adapter.OptionListAdapter;
import com.teltavik.ui.adapter.QuotaAdapter;
import com.teltavik.ui.beans.OtherpayBankCardSupportBanks;
import com.teltavik.ui.beans.OtherpayBankCardunBoundBean;
import com.teltavik.ui.beans.OtherpayDebitCardBean;
import com.teltavik.ui.beans.OtherpayLAlipay;
import com.teltavik.ui.beans.OtherpayLBankCard1Bean;
import com.teltavik.ui.beans.OtherpayLBankCardCreditCardBean;
import com.teltavik.ui.beans.OtherpayLBean;
import com.teltavik.ui.beans.OtherpayLCardBean;
import com.teltavik.ui.beans.OtherpayLPhonefareBean;
import com.teltavik.ui.beans.OtherpayLWbBean;
import com.teltavik.unipay_sdk.HttpManager;
import com.teltavik.unipay_sdk.HttpManagerInterface;
import com.teltavik.unipay_sdk.OtherPayMananger;
import com.teltavik.unipay_sdk.PhonefareManager;
import com.teltavik.unipay_sdk.ProcessDialogUtils;
import com.teltavik.unipay_sdk.UniPay;
import com.teltavik.widget.MyButtonClickListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Vector;

import woshop.app.Dialog;

/**
 * Holds one panel at a time inside mainBean's bottom frame, and every switch follows the same
 * order: call the panel's show method, call removeAllViewsInLayout on the frame, then addView with
 * the cached panel view. The show method is what creates the view field, so adding first would add
 * a null or stale view. Outcome codes come from the branches below, for example 6 after the Alipay
 * paths and 2 when the user backs out of a screen with an empty step stack.
 */
public class Otherpay_LDialog extends Dialog {
	private Context context;
	/**
	 * Receives the outcome code of the dialog. Each branch that ends the dialog calls it right
	 * before dismiss, and some nested result dialogs pass their own code straight through, as the
	 * wobi failure path does.
	 */
	private DialogCallBack callBack;
	/**
	 * Label of the only option used when directPay is true. initLayout compares it by string
	 * equality with cardMarkKey and bankCardMarkKey to choose the opening panel, so any other
	 * value leaves the bottom frame with no panel.
	 */
	private String initialType;

	/**
	 * Labels shown in the side list, in list order. A tapped position indexes straight into this
	 * array and the label is matched against the mark key fields, so it must stay the same array
	 * the OptionListAdapter was built from in initLayout.
	 */
	private String[] payOptions;
	/**
	 * When true the dialog offers only initialType, and the card amount grid cannot be tapped; the
	 * commit button then uses the order amount instead of a grid entry.
	 */
	private boolean directPay = false;
	/**
	 * Amount chosen in card step one and read in card step two. It stays empty until step one's
	 * button is pressed, and checkCardInput receives it as it stands.
	 */
	private String selectedMoney = "";
	/**
	 * Which supported-banks tab is active: true means the left, credit tab. It is set to true only
	 * when that panel is first inflated, so reopening the panel keeps whichever tab was chosen
	 * last.
	 */
	private boolean isCreditTab = false;
	/**
	 * The colors are looked up from package resources once per dialog instance, when the fields
	 * initialize, and every panel's styling code reuses them.
	 */
	int darkWordColor = PackageResourceUtils.getInstance().getColor("unicom_color_darkword");
	int grayColor = PackageResourceUtils.getInstance().getColor("unicom_color_gray");
	int grayWordColor = PackageResourceUtils.getInstance().getColor("unicom_color_grayword");
	int highWordColor = PackageResourceUtils.getInstance().getColor("unicom_color_hightword");
	int lightWordColor = PackageResourceUtils.getInstance().getColor("unicom_color_lightword");
	int selectedBgColor = PackageResourceUtils.getInstance().getColor("unicom_color_selectedbg_otherpay");
	int whiteColor = PackageResourceUtils.getInstance().getColor("unicom_color_white");
	int linkBlueColor = PackageResourceUtils.getInstance().getColor("unicom_color_linkblue");
	int lightRedColor = PackageResourceUtils.getInstance().getColor("unicom_color_lightred");
	// screens to return to when the back button is pressed
	private Vector<Integer> stepStack = new Vector<Integer>();
	/**
	 * Holds the last image task started for the wobi panel avatar. Each showWobiView call with a
	 * non-empty portrait URL replaces the reference with a new task.
	 */
	private LoadImageTask iconLoader;
	/**
	 * Position highlighted in the side list. initLayout resets it to 0, selectBottomItem changes
	 * it, and the item click handler compares against it so the panel already on screen is not
	 * rebuilt.
	 */
	private int selectedIndex = 0;

	// screen currently shown, used for the back-navigation log events
	private int currentStep = -1;

	/**
	 * Bound to the main looper, so Runnables posted from network and payment callbacks touch views
	 * on the UI thread whichever thread delivered the result.
	 */
	private Handler mainHandler;


	/**
	 * These labels are both display text and identifiers. initLayout adds them to payOptions, and
	 * the click handler tells options apart with equals, so the resource texts must stay distinct.
	 * moneyUnitMarkKey is appended after amounts and also marks where a card amount entry is cut.
	 */
	private String alipayMarkKey = ResourceUtils.getInstance().getText("unicom_mark_alipay");
	private String cardMarkKey = ResourceUtils.getInstance().getText("unicom_mark_card");
	private String wobiMarkKey = ResourceUtils.getInstance().getText("unicom_mark_wobi");
	private String phonefareMarkKey = ResourceUtils.getInstance().getText("unicom_mark_phonefare");
	private String bankCardMarkKey = ResourceUtils.getInstance().getText("unicom_mark_bankcard");
	private String moneyUnitMarkKey = ResourceUtils.getInstance().getText("unicom_mark_moneyUnit");

	/**
	 * Views of the outer layout. Each initLayout run replaces them, so code that adds panels
	 * always reaches the frame through this field instead of keeping its own reference.
	 */
	private OtherpayLBean mainBean;

	/**
	 * Each panel keeps its inflated view and a bean that holds the injected child views. Both stay
	 * null until the panel's show method first runs and are then reused for the life of the
	 * dialog, which is why every show method tests them before inflating.
	 */
	private View alipayView;
	private OtherpayLAlipay alipayBean;

	private View cardView;
	private OtherpayLCardBean cardBean;

	private View wobiView;
	private OtherpayLWbBean wobiBean;

	private View phonefareView;
	private OtherpayLPhonefareBean phonefareBean;

	private View bankCardView;
	private OtherpayLBankCard1Bean bankCardBean;

	private View creditCardView;
	private OtherpayLBankCardCreditCardBean creditCardBean;

	private View debitCardView;
	private OtherpayDebitCardBean debitCardBean;

	private View unboundView;
	private OtherpayBankCardunBoundBean unboundBean;

	private View supportBanksView;
	private OtherpayBankCardSupportBanks supportBanksBean;

	/**
	 * Builds the whole UI at once, because initLayout runs inside the constructor. The
	 * MultimodeConfig beans, login state and HttpManager must therefore be ready when the dialog
	 * is created, since the opening panel reads them right away.
	 */
	public Otherpay_LDialog(Context context, boolean directPay, String initialType, DialogCallBack callBack) {
		super(context, android.R.style.Theme_Light);
		this.context = context;
		this.callBack = callBack;
		this.directPay = directPay;
		this.initialType = initialType;
		this.mainHandler = new Handler(Looper.getMainLooper());
		// Requested before initLayout, which ends with setContentView; a window feature is
		// requested before content is set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		initLayout();
	}

	/**
	 * Shows the order's item name, the amount with its unit and, for a logged-in user, the
	 * account. The commit button pays through OtherPayMananger.payByAlipay when
	 * PhoneInfoTools.isAlipayAvailable is true. Otherwise it asks the server for a pay page and
	 * opens the returned msg in WebAlipayDialog.
	 */
	private void showAlipayView() {
		if (alipayBean == null || alipayBean == null) {
			alipayBean = new OtherpayLAlipay();
			alipayView = PackageResourceUtils.getInstance().inflateLayout(context, "otherpay_landspace_alipay");
			PackageResourceUtils.getInstance().injectViews(alipayBean, alipayView);

			alipayBean.getOtherpay_landspace_alipay_top_props_temp().setTextColor(darkWordColor);
			alipayBean.getOtherpay_landspace_alipay_top_props().setTextColor(darkWordColor);
			alipayBean.getOtherpay_landspace_alipay_top_money_temp().setTextColor(darkWordColor);
			alipayBean.getOtherpay_landspace_alipay_top_money().setTextColor(Color.RED);
			alipayBean.getOtherpay_landspace_alipay_top_account_temp().setTextColor(darkWordColor);
			alipayBean.getOtherpay_landspace_alipay_top_account().setTextColor(darkWordColor);

			// Colors, fixed texts and backgrounds are set only at first inflation. The dynamic
			// texts below are refreshed on every call.
			alipayBean.getOtherpay_landspace_alipay_commitbutton().setTextColor(whiteColor);

			ResourceUtils.getInstance().setTextViewText(alipayBean.getOtherpay_landspace_alipay_top_props_temp(), "unicom_mark_props");
			ResourceUtils.getInstance().setTextViewText(alipayBean.getOtherpay_landspace_alipay_top_money_temp(), "unicom_mark_paye");
			ResourceUtils.getInstance().setTextViewText(alipayBean.getOtherpay_landspace_alipay_top_account_temp(), "unicom_mark_currentaccount");
			ResourceUtils.getInstance().setButtonText(alipayBean.getOtherpay_landspace_alipay_commitbutton(), "unicom_mark_ensurepay");

			ResourceUtils.getInstance().setStateSelectorBackground(alipayBean.getOtherpay_landspace_alipay_commitbutton(), "unicom_greenbutton", "unicom_greenbuttonpress");
			ResourceUtils.getInstance().setBackground(alipayBean.getOtherpay_landspace_alipay_top(), "unicom_word_bg");
		}

		// Refreshed on every call, outside the one-time setup, so a changed pay value appears when
		// the panel is shown again.
		alipayBean.getOtherpay_landspace_alipay_top_props().setText(MultimodeConfig.getPayValueBean().getProps());
		alipayBean.getOtherpay_landspace_alipay_top_money().setText(MultimodeConfig.getPayValueBean().getMoney() + moneyUnitMarkKey);
		// The account row stays visible only for a logged-in user whose account string is not
		// empty; both other cases hide the whole row, not just the value.
		if (PhoneInfoTools.isLoggedIn(context)) {
			String account = PhoneInfoTools.getAccount(context);
			if (account.equals("")) {
				alipayBean.getOtherpay_landspace_alipay_top_account_tb().setVisibility(View.GONE);
			} else {
				alipayBean.getOtherpay_landspace_alipay_top_account().setText(account);
			}
		} else {
			alipayBean.getOtherpay_landspace_alipay_top_account_tb().setVisibility(View.GONE);
		}

		// MyButtonClickListener splits taps into onClick and onRepeatClick. Every such listener in
		// this dialog leaves onRepeatClick empty, so taps routed there do nothing.
		alipayBean.getOtherpay_landspace_alipay_commitbutton().setOnClickListener(new MyButtonClickListener(new MyButtonClickListener.MyProxyListener() {

			@Override
			public void onClick(View view) {
				LogUtils.logEvent(context, "", "1015", "", "");

				if (PhoneInfoTools.isAlipayAvailable(context)) {
					OtherPayMananger.getInstance().payByAlipay(context, MultimodeConfig.getGameBaseBean(), MultimodeConfig.getPayValueBean(), new OtherPayMananger.OtherPayReusltListener() {

						@Override
						public void onPayResult(int resultCode, String msg) {
							ProcessDialogUtils.getInstance().dismissDialog(context);
							// The result is handled on the main thread. Code 1 shows a success
							// dialog whose close reports 6. Code 4 only toasts a request error and
							// leaves this dialog open for another try. Any other code shows a
							// failure dialog whose close reports 4.
							mainHandler.post(new Runnable() {

								@Override
								public void run() {
									if (resultCode == 1) {
										new PayResultDialog(context, PayResultDialog.payResultType.success, new DialogCallBack() {

											@Override
											public void onResult(int resultCode) {
												callBack.onResult(6);
												Otherpay_LDialog.this.dismiss();
											}
										}).show();
									} else if (resultCode == 4) {
										ToastUtils.showResource(context, "unicom_error_requesterror");
									} else {
										new PayResultDialog(context, PayResultDialog.payResultType.failed, new DialogCallBack() {

											@Override
											public void onResult(int resultCode) {
												callBack.onResult(4);
												Otherpay_LDialog.this.dismiss();
											}
										}).show();
									}
								}
							});
						}
					});
				} else {
					// Used when isAlipayAvailable is false. A result of 1 hands the server's msg
					// to WebAlipayDialog, whose close reports 6 whatever code that dialog returns.
					// Any other result only toasts and keeps this dialog open.
					HttpManager.getInstance().sendPayRequest(context, new HttpManagerInterface() {

						@Override
						public void onResult(int resultCode, String msg) {
							if (1 == resultCode) {
								mainHandler.post(new Runnable() {

									@Override
									public void run() {
										new WebAlipayDialog(context, msg, new DialogCallBack() {

											@Override
											public void onResult(int resultCode) {
												callBack.onResult(6);
												Otherpay_LDialog.this.dismiss();
											}
										}).show();
									}
								});
							} else {
								ToastUtils.showResource(context, "unicom_error_requesterror");
							}
						}
					});
				}
			}

			@Override
			public void onRepeatClick(View view) {
			}
		}));
	}

	/**
	 * Runs the two-step card flow on one cached panel. Type 60001 shows the amount grid with a
	 * Next button, and any other value (callers pass 60002) shows the card number and password
	 * fields with a confirm button. Listeners are set again on each call and capture type, so the
	 * commit button always acts for the mode just shown.
	 */
	private void showCardView(int type) {
		if (cardBean == null || cardView == null) {
			cardView = PackageResourceUtils.getInstance().inflateLayout(context, "otherpay_landspace_card");

			cardBean = new OtherpayLCardBean();
			PackageResourceUtils.getInstance().injectViews(cardBean, cardView);
			cardBean.getOtherpay_landspace_card_top_props_temp().setTextColor(darkWordColor);
			cardBean.getOtherpay_landspace_card_top_props().setTextColor(darkWordColor);
			cardBean.getOtherpay_landspace_card_top_money_temp().setTextColor(darkWordColor);
			cardBean.getOtherpay_landspace_card_top_money().setTextColor(Color.RED);
			cardBean.getOtherpay_landspace_card_top_account_temp().setTextColor(darkWordColor);
			cardBean.getOtherpay_landspace_card_top_account().setTextColor(darkWordColor);

			cardBean.getOtherpay_landspace_card_cardpasswd_txt().setTextColor(darkWordColor);
			cardBean.getOtherpay_landspace_card_cardno_edit().setTextColor(darkWordColor);
			cardBean.getOtherpay_landspace_card_cardpasswd_edit().setTextColor(darkWordColor);
			cardBean.getOtherpay_landspace_card_cardno_txt().setTextColor(darkWordColor);
			cardBean.getOtherpay_landspace_card_description().setTextColor(highWordColor);

			cardBean.getOtherpay_landspace_card_commitbutton().setTextColor(whiteColor);

			ResourceUtils.getInstance().setTextViewText(cardBean.getOtherpay_landspace_card_top_props_temp(), "unicom_mark_props");
			ResourceUtils.getInstance().setTextViewText(cardBean.getOtherpay_landspace_card_top_money_temp(), "unicom_mark_paye");
			ResourceUtils.getInstance().setTextViewText(cardBean.getOtherpay_landspace_card_top_account_temp(), "unicom_mark_currentaccount");

			ResourceUtils.getInstance().setTextViewText(cardBean.getOtherpay_landspace_card_cardno_txt(), "unicom_mark_cardno");
			ResourceUtils.getInstance().setTextViewText(cardBean.getOtherpay_landspace_card_cardpasswd_txt(), "unicom_mark_cardpasswd");

			cardBean.getOtherpay_landspace_card_cardno_edit().setHint(ResourceUtils.getInstance().getText("unicom_mark_cardno_hint"));
			cardBean.getOtherpay_landspace_card_cardpasswd_edit().setHint(ResourceUtils.getInstance().getText("unicom_mark_cardpasswd_hint"));

			ResourceUtils.getInstance().setBackground(cardBean.getOtherpay_landspace_card_top(), "unicom_word_bg");
			ResourceUtils.getInstance().setStateSelectorBackground(cardBean.getOtherpay_landspace_card_commitbutton(), "unicom_greenbutton",
					"unicom_greenbuttonpress");

			ResourceUtils.getInstance().setSelectorBackground(cardBean.getOtherpay_landspace_card_cardno_edit(), "unicom_inputbox",
					"unicom_inputboxhighlight");
			ResourceUtils.getInstance().setSelectorBackground(cardBean.getOtherpay_landspace_card_cardpasswd_edit(), "unicom_inputbox",
					"unicom_inputboxhighlight");

			cardBean.getOtherpay_landspace_card_cardno_edit().setPadding(
					PackageResourceUtils.getInstance().getDimen("unicom_dip_70"), 0, 0, 0);
			cardBean.getOtherpay_landspace_card_cardpasswd_edit().setPadding(
					PackageResourceUtils.getInstance().getDimen("unicom_dip_70"), 0, 0, 0);

			// Caps input length at 19 characters for the card number and 21 for the password. The
			// password watcher below also removes characters that fail validation.
			cardBean.getOtherpay_landspace_card_cardno_edit().setFilters(
					new InputFilter[] { new InputFilter.LengthFilter(19) });
			cardBean.getOtherpay_landspace_card_cardpasswd_edit().setFilters(
					new InputFilter[] { new InputFilter.LengthFilter(21) });

			cardBean.getOtherpay_landspace_card_cardpasswd_edit().addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {

				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {

				}

				@Override
				public void afterTextChanged(Editable s) {
					// Rejects the last typed character. When the trimmed text fails
					// isValidPasswordInput, the field is set to everything but its last character
					// and the cursor goes to the end; for a 5-character string that fails, the
					// field becomes its first 4 characters with the cursor at 4. Setting text
					// fires this watcher again, so the check repeats on the shorter string.
					String passwdText = cardBean.getOtherpay_landspace_card_cardpasswd_edit().getText().toString().trim();
					if (!PhoneInfoTools.isValidPasswordInput(passwdText)) {
						cardBean.getOtherpay_landspace_card_cardpasswd_edit().setText(
								passwdText.substring(0, passwdText.length() - 1));
						cardBean.getOtherpay_landspace_card_cardpasswd_edit().setSelection(passwdText.length() - 1);
					}
				}
			});
		}

		// Chooses the description shown in the amount step: desc3 only for card pay version 4 with
		// a logged-in user, desc5 in every other case.
		if (SharedPrefUtils.getCardPayVersion(context) == 4) {
			if (PhoneInfoTools.isLoggedIn(context)) {
				ResourceUtils.getInstance().setTextViewText(cardBean.getOtherpay_landspace_card_description(),
						"unicom_mark_card_desc3");
			} else {
				ResourceUtils.getInstance().setTextViewText(cardBean.getOtherpay_landspace_card_description(),
						"unicom_mark_card_desc5");
			}
		} else {
			ResourceUtils.getInstance().setTextViewText(cardBean.getOtherpay_landspace_card_description(),
					"unicom_mark_card_desc5");
		}

		// The amount step hides both input rows and shows the grid and description. The entry step
		// does the reverse and switches the button to the confirm text.
		if (type == 60001) {
			cardBean.getOtherpay_landspace_card_cardno_rl().setVisibility(View.GONE);
			cardBean.getOtherpay_landspace_card_cardpasswd_rl().setVisibility(View.GONE);
			cardBean.getOtherpay_landspace_card_cardmoney().setVisibility(View.VISIBLE);
			ResourceUtils.getInstance().setButtonText(cardBean.getOtherpay_landspace_card_commitbutton(), "unicom_mark_next");
			cardBean.getOtherpay_landspace_card_description().setVisibility(View.VISIBLE);
		} else {
			cardBean.getOtherpay_landspace_card_cardno_rl().setVisibility(View.VISIBLE);
			cardBean.getOtherpay_landspace_card_cardpasswd_rl().setVisibility(View.VISIBLE);
			cardBean.getOtherpay_landspace_card_cardmoney().setVisibility(View.GONE);
			ResourceUtils.getInstance().setButtonText(cardBean.getOtherpay_landspace_card_commitbutton(), "unicom_mark_ensurepay");
			cardBean.getOtherpay_landspace_card_description().setVisibility(View.GONE);
		}

		// The grid responds to taps only outside direct mode. In direct mode the adapter receives
		// directPay and the order amount, and step one takes the amount from the order, not the
		// grid.
		if (!directPay) {
			cardBean.getOtherpay_landspace_card_cardmoney().setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					((AmountGridAdapter) cardBean.getOtherpay_landspace_card_cardmoney().getAdapter()).select(position);
					((AmountGridAdapter) cardBean.getOtherpay_landspace_card_cardmoney().getAdapter()).notifyDataSetChanged();
				}
			});
		}
		// A new adapter is attached on every call, so a selection made in the grid earlier is not
		// carried over to the new adapter.
		cardBean.getOtherpay_landspace_card_cardmoney().setAdapter(
				new AmountGridAdapter(context, directPay, ResourceUtils.getInstance().getStringArray("unicom_mark_cardfree"), MultimodeConfig
						.getPayValueBean().getMoney()));

		cardBean.getOtherpay_landspace_card_top_props().setText(MultimodeConfig.getPayValueBean().getProps());
		cardBean.getOtherpay_landspace_card_top_money().setText(MultimodeConfig.getPayValueBean().getMoney() + moneyUnitMarkKey);
		if (PhoneInfoTools.isLoggedIn(context)) {
			String account = PhoneInfoTools.getAccount(context);
			if (account.equals("")) {
				cardBean.getOtherpay_landspace_card_top_account_tb().setVisibility(View.GONE);
			} else {
				cardBean.getOtherpay_landspace_card_top_account().setText(account);
			}
		} else {
			cardBean.getOtherpay_landspace_card_top_account_tb().setVisibility(View.GONE);
		}

		cardBean.getOtherpay_landspace_card_commitbutton().setOnClickListener(new MyButtonClickListener(new MyButtonClickListener.MyProxyListener() {

			@Override
			public void onClick(View view) {
				// Step one records selectedMoney. In direct mode the order amount goes through
				// Float, so "10" becomes "10.0". Otherwise the selected grid entry is cut before
				// the first moneyUnitMarkKey, so an entry of "30" followed by the unit gives "30";
				// each entry is expected to contain the unit mark.
				if (type == 60001) {
					if (directPay) {
						selectedMoney = String.valueOf(Float.valueOf(MultimodeConfig.getPayValueBean().getMoney()));
					} else {
						selectedMoney = ResourceUtils.getInstance().getStringArray("unicom_mark_cardfree")[((AmountGridAdapter) cardBean.getOtherpay_landspace_card_cardmoney().getAdapter()).getSelectedPosition()];
						selectedMoney = selectedMoney.substring(0, selectedMoney.indexOf(moneyUnitMarkKey));
					}

					LogUtils.logEvent(context, "", "1018", "", "");

					// currentStep is set before the switch so that goBack logs the step-two event.
					// Pushing 60001 afterwards is what lets goBack restore step one.
					currentStep = 60002;
					showCardView(60002);
					stepStack.add(60001);
				} else {
					LogUtils.logEvent(context, "", "1020", "", "");

					// Step two reads both fields trimmed. checkCardInput also receives
					// selectedMoney from step one, and only a passing check calls payByCard; a
					// failing check shows a long toast and keeps the form.
					String cardNo = cardBean.getOtherpay_landspace_card_cardno_edit().getText().toString().trim();
					String cardPasswd = cardBean.getOtherpay_landspace_card_cardpasswd_edit().getText().toString().trim();

					if (PhoneInfoTools.checkCardInput(cardNo, cardPasswd, selectedMoney)) {
						OtherPayMananger.getInstance().payByCard(context, cardNo, cardPasswd, selectedMoney, new OtherPayMananger.OtherPayReusltListener() {

							@Override
							public void onPayResult(int resultCode, String msg) {
								// Result 3 reports 8 and closes. Result 4 only toasts, leaving the
								// filled form for another try. Any other result reports 4 and
								// closes.
								if (resultCode == 3) {
									callBack.onResult(8);
									dismiss();
								} else if (resultCode == 4) {
									ToastUtils.showResource(context, "unicom_error_requesterror");
								} else {
									callBack.onResult(4);
									dismiss();
								}
							}
						});
					} else {
						Toast.makeText(context,
								ResourceUtils.getInstance().getText("unicom_mark_toast_carderror"),
								Toast.LENGTH_LONG).show();
					}
				}
			}

			@Override
			public void onRepeatClick(View view) {
			}
		}));
	}

	/**
	 * Moves the side-list highlight to position and redraws the list. It does nothing when
	 * position already equals selectedIndex, so callers may call it without checking first.
	 */
	private void selectBottomItem(ListView bottomListView, int position) {
		if (position != selectedIndex) {
			selectedIndex = position;
			((OptionListAdapter) bottomListView.getAdapter()).setSelectedIndex(selectedIndex);
			((OptionListAdapter) bottomListView.getAdapter()).notifyDataSetChanged();
		}
	}

	/**
	 * Detail panel for one bound card, opened from the settings button of the bank card list. It
	 * shows the masked number, bank name and card type, lists the quota limits through
	 * QuotaAdapter, and offers an unbind button. It reads the identity id from HttpManager's quota
	 * query response, which onSettingClick fills before opening this panel.
	 */
	private void showBoundCard(final CardBindBean cardBind) {
		if (unboundBean == null || unboundView == null) {
			unboundView = PackageResourceUtils.getInstance().inflateLayout(context, "otherpay_yb_unbound");
			unboundBean = new OtherpayBankCardunBoundBean();
			PackageResourceUtils.getInstance().injectViews(unboundBean, unboundView);

			unboundBean.getOtherpay_landspace_yb_5_top_name().setTextColor(darkWordColor);
			unboundBean.getOtherpay_landspace_yb_5_top_type().setTextColor(Color.RED);
			unboundBean.getOtherpay_landspace_yb_5_top_cardno().setTextColor(darkWordColor);
			unboundBean.getOtherpay_landspace_yb_5_commitbutton().setTextColor(whiteColor);

			ResourceUtils.getInstance().setBackground(unboundBean.getOtherpay_landspace_yb_5_top(), "unicom_inputbox");
			ResourceUtils.getInstance().setBackground(unboundBean.getOtherpay_landspace_yb_5_mid_listview(), "unicom_inputbox");
			ResourceUtils.getInstance().setStateSelectorBackground(unboundBean.getOtherpay_landspace_yb_5_commitbutton(), "unicom_greenbutton",
					"unicom_greenbutton");
			ResourceUtils.getInstance().setButtonText(unboundBean.getOtherpay_landspace_yb_5_commitbutton(), "unicom_mark_unboundbankcard");
		}

		// A new QuotaAdapter for each card shown, so limits from a card viewed earlier are not
		// reused.
		final QuotaAdapter adapter = new QuotaAdapter(context);
		unboundBean.getOtherpay_landspace_yb_5_mid_listview().setAdapter(adapter);
		unboundBean.getOtherpay_landspace_yb_5_top_cardno().setText("**** **** **** " + cardBind.getCardlast());
		// The card name is taken to end with a three-character type suffix. The text before the
		// suffix is shown as the bank name, and the suffix is compared with the unicom_mark_jjk
		// string to pick the debit label; any other suffix gives the credit label. The name needs
		// at least three characters for these substrings.
		unboundBean.getOtherpay_landspace_yb_5_top_name().setText(cardBind.getCardname().substring(0, cardBind.getCardname().length() - 3));

		if (cardBind.getCardname().substring(cardBind.getCardname().length() - 3)
				.equals(PackageResourceUtils.getInstance().getString("unicom_mark_jjk"))) {
			unboundBean.getOtherpay_landspace_yb_5_top_type().setText(
					PackageResourceUtils.getInstance().getString("unicom_mark_debitcard"));
		} else {
			unboundBean.getOtherpay_landspace_yb_5_top_type().setText(
					PackageResourceUtils.getInstance().getString("unicom_mark_creditcard"));
		}

		unboundBean.getOtherpay_landspace_yb_5_commitbutton().setOnClickListener(
				new MyButtonClickListener(new MyButtonClickListener.MyProxyListener() {

					@Override
					public void onClick(View arg0) {
						// Sends an unbind request with optype 0, the card's bindid and the
						// identity id from the earlier quota query. Only a result of 1 whose quota
						// info code is 0 continues; any other outcome just dismisses the progress
						// dialog.
						ProcessDialogUtils.getInstance().showDialog(context, "正在请求服务器...");
						BindsetRequestBean bindsetRequestBean = new BindsetRequestBean();
						bindsetRequestBean.setBindid(cardBind.getBindid());
						bindsetRequestBean.setOptype(0);
						bindsetRequestBean.setIdentityid(HttpManager.getInstance().getQuotaQueryResponse().getIdentityid());
						HttpManager.getInstance().postBindset(context, bindsetRequestBean, "", new HttpManagerInterface() {

							@Override
							public void onResult(int resultCode, String msg) {
								ProcessDialogUtils.getInstance().dismissDialog(context);
								if (1 == resultCode && HttpManager.getInstance().getQuotaInfoResponse().getCode() == 0) {
									mainHandler.post(new Runnable() {

										@Override
										public void run() {
											// The stack is cleared because the detail screen being
											// left no longer applies. Unless the identity id
											// equals the all-zero string, the bind list is fetched
											// again before the bank card panel is rebuilt, so the
											// panel uses the refreshed list.
											stepStack.clear();
											CardBindInfoBean bean = new CardBindInfoBean();
											String identityId = PhoneInfoTools.getIdentityId(context);
											if (identityId.equals("0000000000000000000")) {
												showBankCardView(50001);
												mainBean.getOtherpay_landspace_bottom_frame().removeAllViewsInLayout();
												mainBean.getOtherpay_landspace_bottom_frame().addView(bankCardView);
											} else {
												bean.setIdentityid(identityId);
												ProcessDialogUtils.getInstance().showDialog(context, "正在请求服务器...");
												HttpManager.getInstance().queryBindList(context, bean, "",
														new HttpManagerInterface() {

															@Override
															public void onResult(int resultCode, String msg) {
																ProcessDialogUtils.getInstance().dismissDialog(context);
																// The panel is rebuilt whatever the query result,
																// because showBankCardView falls back to number
																// input when the bind list response is missing, not
																// code 0, or empty.
																mainHandler.post(new Runnable() {

																	@Override
																	public void run() {
																		showBankCardView(50001);
																		mainBean.getOtherpay_landspace_bottom_frame().removeAllViewsInLayout();
																		mainBean.getOtherpay_landspace_bottom_frame().addView(bankCardView);
																	}
																});
															}

														});
											}
										}
									});
								}
							}
						});
					}

					@Override
					public void onRepeatClick(View arg0) {
					}
				}));

		((QuotaAdapter) unboundBean.getOtherpay_landspace_yb_5_mid_listview().getAdapter())
				.setListener(new QuotaAdapter.QuotaModifyListener() {

					@Override
					public void onModify(int limitType) {
						// Editing a limit row opens OtherpayEditMaxMoney for that limitType. Only
						// its result 3 redraws the list, on the main thread; any other result
						// leaves the list as it is.
						Dialog dialog = new OtherpayEditMaxMoney(context, limitType, new DialogCallBack() {

							@Override
							public void onResult(int resultCode) {
								if (3 == resultCode) {
									mainHandler.post(new Runnable() {

										@Override
										public void run() {
											((QuotaAdapter) unboundBean.getOtherpay_landspace_yb_5_mid_listview().getAdapter()).notifyDataSetChanged();
										}
									});
								}
							}
						});
						dialog.show();
					}
				});
	}

	/**
	 * Wobi balance panel. It compares the order amount, in hundredths, with
	 * PhoneInfoTools.getWobiBalance to choose between a pay button and a recharge prompt. It also
	 * fills in the account, nickname and balance, and starts loading the user portrait.
	 */
	private void showWobiView() {
		if (wobiBean == null || wobiView == null) {
			wobiView = PackageResourceUtils.getInstance().inflateLayout(context, "otherpay_landspace_wobi");
			wobiBean = new OtherpayLWbBean();
			PackageResourceUtils.getInstance().injectViews(wobiBean, wobiView);

			wobiBean.getOtherpay_landspace_wobi_props_temp().setTextColor(darkWordColor);
			wobiBean.getOtherpay_landspace_wobi_props().setTextColor(darkWordColor);
			wobiBean.getOtherpay_landspace_wobi_number_temp().setTextColor(darkWordColor);
			wobiBean.getOtherpay_landspace_wobi_account().setTextColor(darkWordColor);
			wobiBean.getOtherpay_landspace_wobi_account_temp().setTextColor(darkWordColor);
			wobiBean.getOtherpay_landspace_wobi_descption().setTextColor(darkWordColor);
			wobiBean.getOtherpay_landspace_wobi_money().setTextColor(Color.RED);
			wobiBean.getOtherpay_landspace_wobi_money_temp().setTextColor(darkWordColor);
			wobiBean.getOtherpay_landspace_wobi_nickname().setTextColor(darkWordColor);
			wobiBean.getOtherpay_landspace_wobi_number().setTextColor(highWordColor);

			wobiBean.getOtherpay_landspace_wobi_commitbutton().setTextColor(whiteColor);
			wobiBean.getOtherpay_landspace_wobi_descption2().setTextColor(darkWordColor);

			ResourceUtils.getInstance()
					.setTextViewText(wobiBean.getOtherpay_landspace_wobi_props_temp(), "unicom_mark_props");
			ResourceUtils.getInstance().setTextViewText(wobiBean.getOtherpay_landspace_wobi_money_temp(),
					"unicom_mark_paye");
			ResourceUtils.getInstance().setTextViewText(wobiBean.getOtherpay_landspace_wobi_number_temp(),
					"unicom_mark_leavemoney");
			ResourceUtils.getInstance().setTextViewText(wobiBean.getOtherpay_landspace_wobi_account_temp(),
					"unicom_mark_account");

			ResourceUtils.getInstance().setTextViewText(wobiBean.getOtherpay_landspace_wobi_descption(),
					"unicom_mark_wobi_notenough");

			ResourceUtils.getInstance().setBackground(wobiBean.getOtherpay_landspace_wobi_paymessage(),
					"unicom_word_bg");
			ResourceUtils.getInstance().setStateSelectorBackground(wobiBean.getOtherpay_landspace_wobi_commitbutton(),
					"unicom_greenbutton", "unicom_greenbuttonpress");

			ResourceUtils.getInstance().setBackground(wobiBean.getOtherpay_landspace_wobi_icon(), "unicom_defalut_icon");
		}

		// Amounts are compared in hundredths: a getMoney of "6" becomes Math.round(6f * 100) =
		// 600. With a balance of 600 or more, the pay path is shown and both shortfall
		// descriptions are hidden.
		if (Math.round(Float.valueOf(MultimodeConfig.getPayValueBean().getMoney()) * 100) <= PhoneInfoTools.getWobiBalance(context)) {
			wobiBean.getOtherpay_landspace_wobi_descption().setVisibility(View.GONE);
			wobiBean.getOtherpay_landspace_wobi_descption2().setVisibility(View.GONE);

			ResourceUtils.getInstance().setButtonText(wobiBean.getOtherpay_landspace_wobi_commitbutton(),
					"unicom_mark_ensurepay");
		} else {
			// Shortfall case, for example an amount of 600 with a balance of 450: the balance text
			// is formatWobi(450) and the recharge text is formatWobi(600 - 450), that is
			// formatWobi(150).
			ResourceUtils.getInstance().setButtonText(wobiBean.getOtherpay_landspace_wobi_commitbutton(),
					"unicom_mark_wobi_cz");
			String balance = PhoneInfoTools.formatWobi(PhoneInfoTools.getWobiBalance(context));
			String rechargeAmount = PhoneInfoTools.formatWobi(Math.round(Float.valueOf(MultimodeConfig.getPayValueBean().getMoney()) * 100)
					- PhoneInfoTools.getWobiBalance(context));
			String desc_cz = ("您当前有" + balance + "沃币，充值" + rechargeAmount + "沃币即可完成购买");

			// The two spans color the numbers red by character offset. The first starts after the
			// 4-character leading phrase and covers balance.length(). The second starts after that
			// phrase, the balance and the 5-character middle phrase. A 4-character balance text
			// gives spans [4,8) and [13, 13 + rechargeAmount.length()). Changing either literal
			// means changing the offsets, which repeat it.
			SpannableString ss = new SpannableString(desc_cz);
			ss.setSpan(new ForegroundColorSpan(Color.RED),
					("您当前有").length(),
					("您当前有").length() + balance.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

			ss.setSpan(new ForegroundColorSpan(Color.RED),
					("您当前有").length() + balance.length() + ("沃币，充值").length(),
					("您当前有").length() + balance.length() + ("沃币，充值").length() + rechargeAmount.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

			wobiBean.getOtherpay_landspace_wobi_descption2().setText(ss);
		}

		wobiBean.getOtherpay_landspace_wobi_props().setText(MultimodeConfig.getPayValueBean().getProps());
		wobiBean.getOtherpay_landspace_wobi_money().setText(MultimodeConfig.getPayValueBean().getMoney() + moneyUnitMarkKey);
		wobiBean.getOtherpay_landspace_wobi_account().setText(PhoneInfoTools.getAccount(context));
		wobiBean.getOtherpay_landspace_wobi_nickname().setText(PhoneInfoTools.getNickname(context));
		wobiBean.getOtherpay_landspace_wobi_number().setText(PhoneInfoTools.formatWobi(PhoneInfoTools.getWobiBalance(context)) + wobiMarkKey);

		// Logs the portrait URL that decides whether the avatar load below runs.
		MyApplication.writeLog(String.format("PhoneInfoTools.getUserPortraitUrl(%s)",
				PhoneInfoTools.getUserPortraitUrl(context)));

		// The avatar is loaded only for a non-null, non-empty URL; otherwise the default icon
		// background set at inflation stays.
		if (!(null == PhoneInfoTools.getUserPortraitUrl(context) || PhoneInfoTools.getUserPortraitUrl(context).equals(""))) {
			iconLoader = new LoadImageTask(wobiBean.getOtherpay_landspace_wobi_icon(), true);
			iconLoader.execute(PhoneInfoTools.getUserPortraitUrl(context));
		}

		wobiBean.getOtherpay_landspace_wobi_commitbutton().setOnClickListener(
				new MyButtonClickListener(new MyButtonClickListener.MyProxyListener() {

					@Override
					public void onClick(View view) {
						// The amount and the balance are read again at tap time, so a balance that
						// changed after the panel was drawn still picks the right branch.
						int amount = Math.round(Float.valueOf(MultimodeConfig.getPayValueBean().getMoney()) * 100);
						if (amount <= PhoneInfoTools.getWobiBalance(context)) {
							OtherPayMananger.getInstance().payByWobi(context, amount, new OtherPayMananger.OtherPayReusltListener() {

								@Override
								public void onPayResult(int resultCode, String msg) {
									// On success, the result dialog's close reports only when it
									// returns 3, passing that 3 on; other codes leave this dialog
									// open. On failure, whatever code the failure dialog returns
									// is passed on and this dialog closes.
									if (resultCode == 1) {
										mainHandler.post(new Runnable() {

											@Override
											public void run() {
												new PayResultDialog(context, PayResultDialog.payResultType.success, new DialogCallBack() {

													@Override
													public void onResult(int resultCode) {
														if (resultCode == 3) {
															callBack.onResult(resultCode);
															Otherpay_LDialog.this.dismiss();
														}
													}
												}).show();
											}
										});
									} else {
										mainHandler.post(new Runnable() {

											@Override
											public void run() {
												new PayResultDialog(context, PayResultDialog.payResultType.failed, new DialogCallBack() {

													@Override
													public void onResult(int resultCode) {
														callBack.onResult(resultCode);
														Otherpay_LDialog.this.dismiss();
													}
												}).show();
											}
										});
									}
								}
							});
						} else {
							LogUtils.logEvent(context, "", "1022", "", "");

							// A recharge result of 1 redraws this panel in place, so the amount is
							// compared with the new balance again. Result 2 toasts a failure, and
							// other codes change nothing.
							OtherPayMananger.getInstance().rechargeWobi(context, false, new OtherPayMananger.OtherPayReusltListener() {

								@Override
								public void onPayResult(int resultCode, String msg) {
									if (resultCode == 1) {
										showWobiView();
										mainBean.getOtherpay_landspace_bottom_frame().removeAllViewsInLayout();
										mainBean.getOtherpay_landspace_bottom_frame().addView(wobiView);
									} else if (resultCode == 2) {
										ToastUtils.showText(context, "沃币充值失败");
									}
								}
							});
						}
					}

					@Override
					public void onRepeatClick(View view) {
					}

				}));
	}

	/**
	 * Bank card panel with two modes on one view. List mode shows bound cards when type is not
	 * 500012 and HttpManager holds a successful, non-empty bind list; otherwise the panel shows a
	 * card number field. In list mode the button pays with the selected bound card; in input mode
	 * it looks up the number and forwards to the debit or credit form. Each way onward pushes a
	 * step so goBack can return here.
	 */
	private void showBankCardView(int type) {
		if (bankCardBean == null || bankCardView == null) {
			bankCardView = PackageResourceUtils.getInstance().inflateLayout(context, "otherpay_landspace_yb_1");
			bankCardBean = new OtherpayLBankCard1Bean();
			PackageResourceUtils.getInstance().injectViews(bankCardBean, bankCardView);
			bankCardBean.getOtherpay_landspace_yb_1_top_props_temp().setTextColor(darkWordColor);
			bankCardBean.getOtherpay_landspace_yb_1_top_props().setTextColor(darkWordColor);
			bankCardBean.getOtherpay_landspace_yb_1_top_money_temp().setTextColor(darkWordColor);
			bankCardBean.getOtherpay_landspace_yb_1_top_money().setTextColor(Color.RED);
			bankCardBean.getOtherpay_landspace_yb_1_top_account_temp().setTextColor(darkWordColor);
			bankCardBean.getOtherpay_landspace_yb_1_top_account().setTextColor(darkWordColor);
			bankCardBean.getOtherpay_landspace_yb_1_cardno_info().setTextColor(linkBlueColor);

			bankCardBean.getOtherpay_landspace_yb_1_commitbutton().setTextColor(whiteColor);
			bankCardBean.getOtherpay_landspace_yb_1_errormessage().setTextColor(Color.RED);
			bankCardBean.getOtherpay_landspace_yb_1_errormessage().setBackgroundColor(lightRedColor);

			ResourceUtils.getInstance().setTextViewText(bankCardBean.getOtherpay_landspace_yb_1_top_props_temp(),
					"unicom_mark_props");
			ResourceUtils.getInstance().setTextViewText(bankCardBean.getOtherpay_landspace_yb_1_top_money_temp(),
					"unicom_mark_paye");
			ResourceUtils.getInstance().setTextViewText(bankCardBean.getOtherpay_landspace_yb_1_top_account_temp(),
					"unicom_mark_currentaccount");

			ResourceUtils.getInstance().setTextViewText(bankCardBean.getOtherpay_landspace_yb_1_cardno_info(),
					"unicom_mark_lookSupportbankinfo");
			bankCardBean.getOtherpay_landspace_yb_1_cardno_info().getPaint().setUnderlineText(true);

			ResourceUtils.getInstance().setBackground(bankCardBean.getOtherpay_landspace_yb_1_top(), "unicom_word_bg");
			ResourceUtils.getInstance().setStateSelectorBackground(bankCardBean.getOtherpay_landspace_yb_1_commitbutton(),
					"unicom_greenbutton", "unicom_greenbuttonpress");
			ResourceUtils.getInstance().setSelectorBackground(bankCardBean.getOtherpay_landspace_yb_1_cardno(),
					"unicom_inputbox", "unicom_inputboxhighlight");
			bankCardBean.getOtherpay_landspace_yb_1_cardno().setHint(
					ResourceUtils.getInstance().getText("unicom_mark_inputbankNumber"));
			bankCardBean.getOtherpay_landspace_yb_1_cardno().setPadding(
					PackageResourceUtils.getInstance().getDimen("unicom_dip_10"), 0, 0, 0);
		}

		// The button text is reset to Next on every call; list mode below switches it to the
		// confirm text.
		ResourceUtils.getInstance().setButtonText(bankCardBean.getOtherpay_landspace_yb_1_commitbutton(),
				"unicom_mark_next");
		bankCardBean.getOtherpay_landspace_yb_1_top_props().setText(MultimodeConfig.getPayValueBean().getProps());
		bankCardBean.getOtherpay_landspace_yb_1_top_money().setText(MultimodeConfig.getPayValueBean().getMoney() + moneyUnitMarkKey);
		if (PhoneInfoTools.isLoggedIn(context)) {
			String account = PhoneInfoTools.getAccount(context);
			if (account.equals("")) {
				bankCardBean.getOtherpay_landspace_yb_1_top_account_tb().setVisibility(View.GONE);
			} else {
				bankCardBean.getOtherpay_landspace_yb_1_top_account().setText(account);
			}
		} else {
			bankCardBean.getOtherpay_landspace_yb_1_top_account_tb().setVisibility(View.GONE);
		}

		// Clears any typed number each time the panel is shown, including when goBack returns to
		// it.
		bankCardBean.getOtherpay_landspace_yb_1_cardno().setText("");
		// Touching the field hides the inline error and restores the normal hint. Returning false
		// lets the field still handle the touch for focus and cursor.
		bankCardBean.getOtherpay_landspace_yb_1_cardno().setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					bankCardBean.getOtherpay_landspace_yb_1_errormessage().setVisibility(View.GONE);
					bankCardBean.getOtherpay_landspace_yb_1_cardno().setHint(
							ResourceUtils.getInstance().getText("unicom_mark_inputbankNumber"));
					break;

				default:
					break;
				}
				return false;
			}
		});

		// onNeedHide clears a visible error. onNeedCheck queries the digits with spaces removed
		// and, when the server answers code 0 with isvalid 0, shows a toast and the inline error.
		// Other answers leave the field as it is, and the Next button decides later whether the
		// number is accepted.
		bankCardBean.getOtherpay_landspace_yb_1_cardno().addTextChangedListener(
				new BankCardNumberWatcher(bankCardBean.getOtherpay_landspace_yb_1_cardno(),
						new BankCardNumberWatcher.NumberWatcherListener() {

							@Override
							public void onNeedHide() {
								MyApplication.writeLog("number_watcher", "called need hide");
								if (bankCardBean.getOtherpay_landspace_yb_1_errormessage().getVisibility() == View.VISIBLE) {
									bankCardBean.getOtherpay_landspace_yb_1_errormessage().setVisibility(View.GONE);
									bankCardBean.getOtherpay_landspace_yb_1_errormessage().setText("");
								}
							}

							@Override
							public void onNeedCheck() {
								MyApplication.writeLog("number_watcher", "called need check");

								QueryBankCardBean body = new QueryBankCardBean();
								body.setCardno(bankCardBean.getOtherpay_landspace_yb_1_cardno().getText().toString().trim()
										.replaceAll(" ", ""));

								HttpManager.getInstance().queryBankCard(context, body, "", new HttpManagerInterface() {

									@Override
									public void onResult(int resultCode, String msg) {
										if (resultCode == 1
												&& HttpManager.getInstance().getBankCardResponse().getCode() == 0
												&& HttpManager.getInstance().getBankCardResponse().getIsvalid() == 0) {
											ToastUtils.showResource(context, "unicom_mark_bankerrormessage2");

											mainHandler.post(new Runnable() {

												@Override
												public void run() {
													bankCardBean.getOtherpay_landspace_yb_1_errormessage().setVisibility(View.VISIBLE);
													bankCardBean.getOtherpay_landspace_yb_1_errormessage().setText(
															ResourceUtils.getInstance().getText("unicom_mark_bankerrormessage2"));
												}
											});
										}
									}

								});
							}
						}));

		// Tapping the last row of the bound-card list switches this panel to number input and
		// pushes 50001, so back returns to the list. Any other row just becomes the selected card.
		bankCardBean.getOtherpay_landspace_yb_1_cardlist().setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				LogUtils.logEvent(context, "", "1012", "", "");

				if (position == ((BankCardAdapter) bankCardBean.getOtherpay_landspace_yb_1_cardlist().getAdapter()).getCount() - 1) {
					ResourceUtils.getInstance().setButtonText(bankCardBean.getOtherpay_landspace_yb_1_commitbutton(), "unicom_mark_next");
					bankCardBean.getOtherpay_landspace_yb_1_cardno().setVisibility(View.VISIBLE);
					bankCardBean.getOtherpay_landspace_yb_1_cardno_info().setVisibility(View.VISIBLE);
					bankCardBean.getOtherpay_landspace_yb_1_cardlist().setVisibility(View.GONE);
					stepStack.add(50001);
				} else {
					((BankCardAdapter) bankCardBean.getOtherpay_landspace_yb_1_cardlist().getAdapter()).setSelectedPosition(position);
					((BankCardAdapter) bankCardBean.getOtherpay_landspace_yb_1_cardlist().getAdapter()).notifyDataSetChanged();
				}
			}
		});

		bankCardBean.getOtherpay_landspace_yb_1_commitbutton().setOnClickListener(
				new MyButtonClickListener(new MyButtonClickListener.MyProxyListener() {

					@Override
					public void onClick(View view) {
						// The list's visibility is the only state the button uses: hidden means
						// input mode, so it looks up a typed number; visible means it pays with a
						// bound card.
						if (bankCardBean.getOtherpay_landspace_yb_1_cardlist().getVisibility() == View.GONE) {
							LogUtils.logEvent(context, "", "1008", "", "");

							String cardno = bankCardBean.getOtherpay_landspace_yb_1_cardno().getText().toString().trim()
									.replaceAll(" ", "");
							// Logs only the last four digits, and only when the number is longer
							// than four characters; a shorter number logs nothing after the
							// prefix.
							MyApplication.writeLog("cardno>>>>****"
									+ (cardno.length() > 4 ? cardno.substring(cardno.length() - 4) : ""));
							// An empty number after removing spaces only toasts; no request is
							// sent.
							if (cardno.length() == 0) {
								ToastUtils.showResource(context, "unicom_error_queryerrornumber");
							} else {
								QueryBankCardBean body = new QueryBankCardBean();
								body.setCardno(cardno);
								PhoneInfoTools.hideSoftInput(context, getWindow().getCurrentFocus());
								ProcessDialogUtils.getInstance().showDialog(context, "正在请求服务器...");

								HttpManager.getInstance().queryBankCard(context, body, "",
										new HttpManagerInterface() {

											@Override
											public void onResult(int resultCode, String msg) {
												ProcessDialogUtils.getInstance().dismissDialog(context);
												// Handles the lookup result. A network failure or a
												// non-zero code toasts a request error. isvalid 1
												// with cardtype 1 opens the debit form and cardtype
												// 2 the credit form, each pushing 50001; isvalid 1
												// with any other cardtype toasts. An isvalid other
												// than 1 shows the bank name and type in the inline
												// error and asks for a new number, or toasts when
												// the bank name is empty.
												if (resultCode == 1) {
													if (HttpManager.getInstance().getBankCardResponse().getCode() == 0) {
														if (HttpManager.getInstance().getBankCardResponse().getIsvalid() == 1) {
															if (HttpManager.getInstance().getBankCardResponse().getCardtype() == 1) {
																mainHandler.post(new Runnable() {

																	@Override
																	public void run() {
																		showDebitCardView();
																		mainBean.getOtherpay_landspace_bottom_frame().removeAllViewsInLayout();
																		mainBean.getOtherpay_landspace_bottom_frame().addView(debitCardView);

																		stepStack.add(50001);
																	}
																});
															} else if (HttpManager.getInstance().getBankCardResponse().getCardtype() == 2) {
																mainHandler.post(new Runnable() {

																	@Override
																	public void run() {
																		showCreditCardView();
																		mainBean.getOtherpay_landspace_bottom_frame().removeAllViewsInLayout();
																		mainBean.getOtherpay_landspace_bottom_frame().addView(creditCardView);

																		stepStack.add(50001);
																	}
																});
															} else {
																ToastUtils.showResource(context, "unicom_error_queryerrornumber");
															}
														} else {
															mainHandler.post(new Runnable() {

																@Override
																public void run() {
																	String bankname = HttpManager.getInstance().getBankCardResponse().getBankname();
																	// Any cardtype other than 1 is labelled as a credit
																	// card in this message.
																	String cardType = HttpManager.getInstance().getBankCardResponse().getCardtype() == 1 ? ResourceUtils.getInstance().getText("unicom_mark_debitcard") : ResourceUtils.getInstance().getText("unicom_mark_creditcard");
																	if (!bankname.equals("")) {
																		bankCardBean.getOtherpay_landspace_yb_1_errormessage().setVisibility(View.VISIBLE);
																		bankCardBean.getOtherpay_landspace_yb_1_errormessage().setText(
																				ResourceUtils.getInstance().getText("unicom_mark_bankerrormessage") + 
																						bankname + cardType 
																						+ ResourceUtils.getInstance().getText("unicom_mark_pay"));
																		bankCardBean.getOtherpay_landspace_yb_1_cardno().setHint(
																				ResourceUtils.getInstance().getText("unicom_mark_reinputcardnumber"));
																	} else {
																		ToastUtils.showResource(context, "unicom_error_queryerrornumber");
																	}
																}
															});
														}
													} else {
														ToastUtils.showResource(context, "unicom_error_requesterror");
													}
												} else {
													ToastUtils.showResource(context, "unicom_error_requesterror");
												}
											}
										});
							}
						} else {
							// List mode: the selected bound card is paid unless
							// getSelectedPosition is the last index, in which case nothing is
							// sent. That last row switches to input through its own tap.
							int position = ((BankCardAdapter) bankCardBean.getOtherpay_landspace_yb_1_cardlist().getAdapter()).getSelectedPosition();
							if (position != ((BankCardAdapter) bankCardBean.getOtherpay_landspace_yb_1_cardlist().getAdapter()).getCount() - 1) {
								LogUtils.logEvent(context, "", "1013", "", "");

								ProcessDialogUtils.getInstance().showDialog(context, "正在提交支付请求...");
								CardBindBean info = (CardBindBean) ((BankCardAdapter) bankCardBean.getOtherpay_landspace_yb_1_cardlist().getAdapter()).getItem(position);
								// A bound-card payment uses paytype 2 and the bindid instead of
								// card details. The other fields come from the current order in
								// MultimodeConfig, and ordertime is the local time as a 14-digit
								// year-to-second stamp.
								CardPayInfoBean body = new CardPayInfoBean();
								body.setPaytype(2);
								body.setBindid(info.getBindid());
								body.setCporderid(MultimodeConfig.getPayValueBean().getOrderid());
								body.setOrdertime(new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()));
								body.setConsumecode(MultimodeConfig.getPayValueBean().getCustomCode());
								body.setCpid(MultimodeConfig.getGameBaseBean().getPrmCode());
								body.setChannelid(MultimodeConfig.getFidvac());
								String identity = PhoneInfoTools.getIdentityId(context);
								// The identity id is sent empty when it equals the all-zero
								// string, and as it is otherwise; the credit and debit forms
								// follow the same rule.
								body.setIdentityid(identity.equals("0000000000000000000") ? ""
										: identity);
								body.setImsi(MultimodeConfig.getImsi());
								body.setTerminaltype(0);
								body.setTerminalid(PhoneInfoTools.getImei(context));
								body.setAssistantid(PhoneInfoTools.getSpCode(MultimodeConfig.getGameBaseBean().getAppid()));
								body.setSdkversion(MyApplication.version);
								body.setPreorderid(MultimodeConfig.getPayValueBean().getPreorderid());

								HttpManager.getInstance().postCardPay(context, body, "", new HttpManagerInterface() {

									@Override
									public void onResult(int resultCode, String msg) {
										ProcessDialogUtils.getInstance().dismissDialog(context);
										if (resultCode == 1) {
											// Handles the postCardPay result. Code 1 opens
											// ValidateCodeDialog in bound mode, with the
											// bound-phone label text as its phone argument; its
											// result 15 reports 15 and any other reports 4. Code 0
											// reports 15 directly. Other codes log the failure
											// event and toast the server's message, leaving the
											// panel open.
											if (HttpManager.getInstance().getCardPayResult().getCode() == 1) {
												mainHandler.post(new Runnable() {

													@Override
													public void run() {
														ValidateCodeDialog dialog = new ValidateCodeDialog(
																context,
																ValidateCodeDialog.ValidateCodeIncoming.bound,
																PackageResourceUtils.getInstance().getString(
																		"unicom_mark_yourbindphonenumber"),
																new DialogCallBack() {

																	@Override
																	public void onResult(int resultCode) {
																		if (resultCode == 15) {
																			LogUtils.logEvent(context, "", "2683", "", "true");

																			callBack.onResult(15);
																			Otherpay_LDialog.this.dismiss();
																		} else {
																			LogUtils.logEvent(context, "", "2684", "", "true");

																			callBack.onResult(4);
																			Otherpay_LDialog.this.dismiss();
																		}
																	}
																});
														dialog.show();
													}
												});
											} else {
												if (HttpManager.getInstance().getCardPayResult().getCode() == 0) {
													LogUtils.logEvent(context, "", "2683", "", "true");

													callBack.onResult(15);
													Otherpay_LDialog.this.dismiss();
												} else {
													LogUtils.logEvent(context, "", "2684", "", "true");

													ToastUtils.showText(context, HttpManager.getInstance().getCardPayResult().getMsg());
												}
											}
										} else {
											ToastUtils.showResource(context, "unicom_error_requesterror");
										}
									}
								});
							}
						}
					}

					@Override
					public void onRepeatClick(View view) {

					}
				}));

		// The supported-banks link pushes 500012, so goBack reopens this panel in number-input
		// mode rather than list mode.
		bankCardBean.getOtherpay_landspace_yb_1_cardno_info().setOnClickListener(
				new MyButtonClickListener(new MyButtonClickListener.MyProxyListener() {

					@Override
					public void onRepeatClick(View view) {
					}

					@Override
					public void onClick(View view) {
						showSupportBanks();
						mainBean.getOtherpay_landspace_bottom_frame().removeAllViewsInLayout();
						mainBean.getOtherpay_landspace_bottom_frame().addView(supportBanksView);

						stepStack.add(500012);
					}
				}));

		// Type 500012 forces input mode; goBack uses it when leaving the supported-banks page.
		// currentStep is set so the event for this screen can be logged.
		if (500012 == type) {
			currentStep = 500012;

			bankCardBean.getOtherpay_landspace_yb_1_cardno().setVisibility(View.VISIBLE);
			bankCardBean.getOtherpay_landspace_yb_1_cardno_info().setVisibility(View.VISIBLE);
			bankCardBean.getOtherpay_landspace_yb_1_cardlist().setVisibility(View.GONE);
		} else {
			// List mode needs a bind list response that exists, has code 0 and holds at least one
			// card. Callers refresh or clear that response first; for example, the side list
			// clears it when the identity id is the all-zero string.
			if (HttpManager.getInstance().getBindListResponse() != null
					&& HttpManager.getInstance().getBindListResponse().getCode() == 0
					&& (HttpManager.getInstance().getCardBindList() != null && HttpManager.getInstance().getCardBindList().size() > 0)) {
				ResourceUtils.getInstance().setButtonText(bankCardBean.getOtherpay_landspace_yb_1_commitbutton(),
						"unicom_mark_ensurepay");
				currentStep = 500011;
				bankCardBean.getOtherpay_landspace_yb_1_cardno().setVisibility(View.GONE);
				bankCardBean.getOtherpay_landspace_yb_1_cardno_info().setVisibility(View.GONE);
				bankCardBean.getOtherpay_landspace_yb_1_cardlist().setVisibility(View.VISIBLE);
				// The adapter is rebuilt from the current card list on every call, so changes
				// after an unbind or a fresh query appear here.
				bankCardBean.getOtherpay_landspace_yb_1_cardlist().setAdapter(
						new BankCardAdapter(context, HttpManager.getInstance().getCardBindList()));
				((BankCardAdapter) bankCardBean.getOtherpay_landspace_yb_1_cardlist().getAdapter())
						.setSettingListener(new BankCardAdapter.OnCardSelectListener() {

							@Override
							public void onSettingClick(final CardBindBean cardBind) {
								// Opens the bound card detail only after queryQuotaInfo answers 1
								// with code 0; showBoundCard reads that response for the identity
								// id and the limits. A non-zero code toasts the server's message,
								// and a network failure toasts a request error.
								Cardquotainfo body = new Cardquotainfo();
								String identityId = PhoneInfoTools.getIdentityId(context);
								body.setIdentityid(identityId.equals("0000000000000000000") ? ""
										: identityId);
								body.setCardno(cardBind.getCardno());
								ProcessDialogUtils.getInstance().showDialog(context, "正在请求服务器...");
								HttpManager.getInstance().queryQuotaInfo(context, body, "",
										new HttpManagerInterface() {

											@Override
											public void onResult(int resultCode, String msg) {
												ProcessDialogUtils.getInstance().dismissDialog(context);
												if (1 == resultCode) {
													if (HttpManager.getInstance().getQuotaQueryResponse().getCode() == 0) {
														mainHandler.post(new Runnable() {
															@Override
															public void run() {
																showBoundCard(cardBind);
																mainBean.getOtherpay_landspace_bottom_frame().removeAllViewsInLayout();
																mainBean.getOtherpay_landspace_bottom_frame().addView(unboundView);
																// Pushing 50001 makes back from the detail panel
																// rebuild this bank card panel and clear the stack.
																stepStack.add(50001);
															}
														});
													} else {
														ToastUtils.showText(context, HttpManager.getInstance()
																.getQuotaQueryResponse().getMsg());
													}
												} else {
													ToastUtils.showResource(context, "unicom_error_requesterror");
												}
											}
										});

							}

						});
			} else {
				// With no usable bind list the panel uses input mode, and the stack is cleared so
				// the next back press with nothing pushed closes the dialog.
				currentStep = 500012;

				bankCardBean.getOtherpay_landspace_yb_1_cardno().setVisibility(View.VISIBLE);
				bankCardBean.getOtherpay_landspace_yb_1_cardno_info().setVisibility(View.VISIBLE);
				bankCardBean.getOtherpay_landspace_yb_1_cardlist().setVisibility(View.GONE);

				stepStack.clear();
			}
		}
	}

	/**
	 * Phone bill payment panel. It shows the item, the price after any discount from HttpManager's
	 * info response with the old price struck through, and the account row. The button runs an
	 * account prompt check and then pays according to the operator.
	 */
	private void showPhonefareView() {
		if (phonefareView == null || phonefareBean == null) {
			phonefareView = PackageResourceUtils.getInstance().inflateLayout(context, "otherpay_landspace_phonefare");
			phonefareBean = new OtherpayLPhonefareBean();
			PackageResourceUtils.getInstance().injectViews(phonefareBean, phonefareView);


			phonefareBean.getOtherpay_landspace_phongfare_top_props_temp().setTextColor(darkWordColor);
			phonefareBean.getOtherpay_landspace_phonefare_top_props().setTextColor(darkWordColor);
			phonefareBean.getOtherpay_landspace_phonefare_top_telephone_temp().setTextColor(darkWordColor);
			phonefareBean.getOtherpay_landspace_phonefare_top_telephone().setTextColor(darkWordColor);
			phonefareBean.getOtherpay_landspace_phonefare_top_money_temp().setTextColor(darkWordColor);
			phonefareBean.getOtherpay_landspace_phonefare_top_money().setTextColor(Color.RED);
			phonefareBean.getOtherpay_landspace_phonefare_top_moneyold().setTextColor(grayWordColor);
			phonefareBean.getOtherpay_landspace_phonefare_top_money_desc().setTextColor(grayWordColor);
			phonefareBean.getOtherpay_landspace_phonefare_top_account_temp().setTextColor(darkWordColor);
			phonefareBean.getOtherpay_landspace_phonefare_top_account().setTextColor(darkWordColor);
			phonefareBean.getOtherpay_landspace_phonefare_commitbutton().setTextColor(whiteColor);

			ResourceUtils.getInstance().setTextViewText(phonefareBean.getOtherpay_landspace_phongfare_top_props_temp(),
					"unicom_mark_props");
			ResourceUtils.getInstance().setTextViewText(
					phonefareBean.getOtherpay_landspace_phonefare_top_telephone_temp(), "unicom_mark_telephone");
			ResourceUtils.getInstance().setTextViewText(phonefareBean.getOtherpay_landspace_phonefare_top_telephone(),
					"unicom_mark_telephoneNumber");

			ResourceUtils.getInstance().setTextViewText(
					phonefareBean.getOtherpay_landspace_phonefare_top_money_temp(), "unicom_mark_money");
			ResourceUtils.getInstance().setTextViewText(phonefareBean.getOtherpay_landspace_phonefare_top_money_desc(),
					"unicom_mark_phonedesc");
			ResourceUtils.getInstance().setTextViewText(
					phonefareBean.getOtherpay_landspace_phonefare_top_account_temp(), "unicom_mark_currentaccount");

			ResourceUtils.getInstance().setButtonText(phonefareBean.getOtherpay_landspace_phonefare_commitbutton(),
					"unicom_mark_ensurepay");

			ResourceUtils.getInstance().setBackground(phonefareBean.getOtherpay_landspace_phonefare_top(),
					"unicom_word_bg");
			ResourceUtils.getInstance().setStateSelectorBackground(
					phonefareBean.getOtherpay_landspace_phonefare_commitbutton(), "unicom_greenbutton",
					"unicom_greenbuttonpress");

			// Draws the original price struck through next to the discounted one.
			phonefareBean.getOtherpay_landspace_phonefare_top_moneyold().getPaint()
					.setFlags(TextPaint.STRIKE_THRU_TEXT_FLAG);

		}

		// A getOff() below 100 is applied as a percentage: money 10 with off 80 gives
		// roundMoney(10 * 80 / 100f), that is roundMoney(8.0). With no info response, or an off of
		// 100 or more, the full amount is kept and the old-price view is hidden.
		float phoneFareMoney = Float.valueOf(MultimodeConfig.getPayValueBean().getMoney());
		if (HttpManager.getInstance().getInfoResponse() != null
				&& HttpManager.getInstance().getInfoResponse().getOff() < 100) {
			phoneFareMoney = PhoneInfoTools.roundMoney(phoneFareMoney * HttpManager.getInstance().getInfoResponse().getOff()
					/ 100f);
		} else {
			phonefareBean.getOtherpay_landspace_phonefare_top_moneyold().setVisibility(View.GONE);
		}

		// The shown price is a float, so a whole amount prints with a decimal, for example 8.0
		// followed by the unit text.
		phonefareBean.getOtherpay_landspace_phonefare_top_money().setText(phoneFareMoney
				+ ResourceUtils.getInstance().getText("unicom_mark_moneyUnit"));
		phonefareBean.getOtherpay_landspace_phonefare_top_moneyold().setText(MultimodeConfig.getPayValueBean().getMoney()
				+ ResourceUtils.getInstance().getText("unicom_mark_moneyUnit"));
		phonefareBean.getOtherpay_landspace_phonefare_top_props().setText(MultimodeConfig.getPayValueBean().getProps());
		if (PhoneInfoTools.isLoggedIn(context)) {
			String account = PhoneInfoTools.getAccount(context);
			if (account.equals("")) {
				phonefareBean.getOtherpay_landspace_phonefare_top_account_ll().setVisibility(View.GONE);
			} else {
				phonefareBean.getOtherpay_landspace_phonefare_top_account_ll().setVisibility(View.VISIBLE);
				phonefareBean.getOtherpay_landspace_phonefare_top_account().setText(account);
			}
		} else {
			phonefareBean.getOtherpay_landspace_phonefare_top_account_ll().setVisibility(View.GONE);
		}

		phonefareBean.getOtherpay_landspace_phonefare_commitbutton().setOnClickListener(
				new MyButtonClickListener(new MyButtonClickListener.MyProxyListener() {

					@Override
					public void onClick(View view) {
						LogUtils.logEvent(context, "", "1025", "", "");
						// Account info is refreshed before the prompt flag is read, so the check
						// below uses current values.
						PhoneInfoTools.refreshAccountInfo(context);

						// With prompt flag 1 on the isUnicomOperator path, the tap only opens the
						// prompt dialog and returns, so no payment is attempted in this tap.
						// Result 21 opens the account page in mode 2. After success with bind
						// state "10" and the flag still 1, the page opens a second time; a bind
						// state other than "10" toasts that a phone number must be bound first.
						if (SharedPrefUtils.getAccountPromptFlag(context) == 1 && UniPay.getInstance().isUnicomOperator()) {
							AccoutToastDialog dialog = new AccoutToastDialog(context, new DialogCallBack() {

								@Override
								public void onResult(int resultCode) {
									if (resultCode == 21) {
										PhoneInfoTools.openAccountPage(context, 2, new Handler() {
											@Override
											public void handleMessage(Message msg) {
												switch (msg.arg1) {
												case 0: {
													PhoneInfoTools.refreshAccountInfo(context);
													showPhonefareView();

													if (PhoneInfoTools.getBindState(context).equals("10")) {
														if (SharedPrefUtils.getAccountPromptFlag(context) == 1) {
															PhoneInfoTools.openAccountPage(context, 2, new Handler() {
																@Override
																public void handleMessage(Message msg) {
																	switch (msg.arg1) {
																	case 0: {
																		showPhonefareView();
																		ToastUtils.showText(context, "设置成功");
																		break;
																	}
																	default: {
																	}
																	}
																}
															});
														}
													} else {
														ToastUtils.showText(context, "绑定手机号码后才能设置支付方式");
													}
													break;
												}
												default: {
													ToastUtils.showText(context, "" + msg.obj);
												}
												}
											}
										});
									}
								}
							});
							dialog.show();

							return;
						}

						// The payment route follows the operator checks in order: the
						// isUnicomOperator path goes through submitPhonefarePay, while the telecom
						// and other operators each make an order request and then a
						// PhonefareManager payment.
						if (UniPay.getInstance().isUnicomOperator()) {
							submitPhonefarePay();
						} else if (UniPay.getInstance().isTelecomOperator()) {
							// The progress dialog stays up across sendGooRequest and payTelecom
							// and is dismissed in whichever callback ends the flow. A payment
							// result of 1 reports 12; any other result, or a failed request,
							// reports 4. The dialog closes in every case.
							SharedPreferences sp = context.getSharedPreferences("dx_repeated", 0);
							ProcessDialogUtils.getInstance().showDialog(context, "正在提交支付请求...");
							HttpManager.getInstance().sendGooRequest(context, sp, new HttpManagerInterface() {

								@Override
								public void onResult(int resultCode, String msg) {
									if (resultCode == 1) {
										mainHandler.post(new Runnable() {

											@Override
											public void run() {
												PhonefareManager
														.getInstance()
														.payTelecom(
																context,
																HttpManager.getInstance().getGeneralResponse(),
																new PhonefareManager.PhonefarePayResultListener() {

																	@Override
																	public void phonefareResult(int resultCode,
																			String msg) {
																		ProcessDialogUtils.getInstance().dismissDialog(
																				context);
																		if (resultCode == 1) {
																			callBack.onResult(12);
																			Otherpay_LDialog.this.dismiss();
																		} else {
																			callBack.onResult(4);
																			Otherpay_LDialog.this.dismiss();
																		}
																	}
																});
											}
										});
									} else {
										ProcessDialogUtils.getInstance().dismissDialog(context);
										callBack.onResult(4);
										Otherpay_LDialog.this.dismiss();
									}
								}
							});
						} else if (UniPay.getInstance().isOtherOperator()) {
							// Same shape as the telecom branch, with sendUnionOrder and payOther:
							// 12 for a payment result of 1, otherwise 4, and the dialog closes
							// either way.
							ProcessDialogUtils.getInstance().showDialog(context, "正在提交支付请求...");
							HttpManager.getInstance().sendUnionOrder(context, new HttpManagerInterface() {

								@Override
								public void onResult(int resultCode, String msg) {
									if (resultCode == 1) {
										mainHandler.post(new Runnable() {

											@Override
											public void run() {
												PhonefareManager
														.getInstance()
														.payOther(context, HttpManager.getInstance().getGeneralResponse(),
																new PhonefareManager.PhonefarePayResultListener() {

																	@Override
																	public void phonefareResult(int resultCode,
																			String msg) {
																		ProcessDialogUtils.getInstance().dismissDialog(
																				context);
																		if (resultCode == 1) {
																			callBack.onResult(12);
																			Otherpay_LDialog.this.dismiss();
																		} else {
																			callBack.onResult(4);
																			Otherpay_LDialog.this.dismiss();
																		}
																	}
																});
											}
										});
									} else {
										ProcessDialogUtils.getInstance().dismissDialog(context);
										callBack.onResult(4);
										Otherpay_LDialog.this.dismiss();
									}
								}
							});
						}
					}

					@Override
					public void onRepeatClick(View view) {
					}
				}));
	}

	/**
	 * Second step of the phone bill payment on the isUnicomOperator path, chosen by
	 * getPhonefarePayMode. Modes 1 and 2 confirm in a second dialog before payUnicom, mode 3 uses
	 * a code dialog, mode 6 uses a password dialog after login and binding, and any other mode
	 * calls payUnicom at once. Modes 3 and 6 first need isVerified; otherwise verifyPayMode starts
	 * and nothing is paid in this call.
	 */
	private void submitPhonefarePay() {
		if (SharedPrefUtils.getPhonefarePayMode(context) == 1) {
			new Phonefare_secondDialog(context, Phonefare_secondDialog.Type.buy, new DialogCallBack() {

				@Override
				public void onResult(int resultCode) {
					// Only result 9 from the buy dialog goes on to payment; any other result
					// leaves this dialog open with no report.
					if (resultCode == 9) {
						ProcessDialogUtils.getInstance().showDialog(context, "正在提交支付请求...");
						PhonefareManager
								.getInstance()
								.payUnicom(context, new PhonefareManager.PhonefarePayResultListener() {

									@Override
									public void phonefareResult(int resultCode, String msg) {
										ProcessDialogUtils.getInstance().dismissDialog(
												context);
										// For payUnicom, only result 2 counts as failure and is
										// reported as 4; every other code reports 12, and the
										// dialog closes either way. The mode 2 and default
										// branches map results the same way.
										if (resultCode == 2) {
											callBack.onResult(4);
											Otherpay_LDialog.this.dismiss();
										} else {
											callBack.onResult(12);
											Otherpay_LDialog.this.dismiss();
										}
									}
								});
					}
				}
			}).show();
		} else if (SharedPrefUtils.getPhonefarePayMode(context) == 2) {

			new Phonefare_secondDialog2(context, Phonefare_secondDialog2.SecondDialog2Type.image,
					new DialogCallBack() {

						@Override
						public void onResult(int resultCode) {
							// The image dialog in mode 2 goes on to payment only on result 20.
							if (resultCode == 20) {
								ProcessDialogUtils.getInstance().showDialog(context, "正在提交支付请求...");

								PhonefareManager
										.getInstance()
										.payUnicom(context, new PhonefareManager.PhonefarePayResultListener() {

											@Override
											public void phonefareResult(int resultCode, String msg) {
												ProcessDialogUtils.getInstance().dismissDialog(
														context);
												if (resultCode == 2) {
													callBack.onResult(4);
													Otherpay_LDialog.this.dismiss();
												} else {
													callBack.onResult(12);
													Otherpay_LDialog.this.dismiss();
												}
											}
										});
							}
						}
					}).show();
		} else if (SharedPrefUtils.getPhonefarePayMode(context) == 3) {
			if (PhoneInfoTools.isVerified(context)) {
				new Phonefare_secondDialog2(context, Phonefare_secondDialog2.SecondDialog2Type.valicode,
						new DialogCallBack() {

							@Override
							public void onResult(int resultCode) {
								// Only results 18 and 19 close the dialog, reported as 12 and 4;
								// any other code leaves it open.
								if (resultCode == 18) {
									callBack.onResult(12);
									Otherpay_LDialog.this.dismiss();
								} else if (resultCode == 19) {
									callBack.onResult(4);
									Otherpay_LDialog.this.dismiss();
								}
							}
						}).show();
			} else {
				SecUtils.getInstance(context).verifyPayMode(context, SharedPrefUtils.getPhonefarePayMode(context));
			}
		} else if (SharedPrefUtils.getPhonefarePayMode(context) == 6) {
			if (PhoneInfoTools.isVerified(context)) {
				// Mode 6 goes straight to the password dialog only for a logged-in account with
				// bind state "10".
				if (AccountAPI.isLoggedIn()
						&& PhoneInfoTools.getBindState(context).equals("10")) {
					showPasswdDialog();
				} else {
					// After a successful login (arg1 0) the phone bill panel is rebuilt and, if
					// bind state is "10", this method runs again to reach the password dialog.
					// Otherwise the account page opens in mode 3, and on its success the whole
					// layout is rebuilt before trying again. Each new pass reads the pay mode
					// again.
					AccountAPI.requestLogin(context, new Handler() {
						@Override
						public void handleMessage(Message msg) {
							ProcessDialogUtils.getInstance().dismissDialog(context);
							switch (msg.arg1) {
							case 0: {
								showPhonefareView();
								mainBean.getOtherpay_landspace_bottom_frame().removeAllViewsInLayout();
								mainBean.getOtherpay_landspace_bottom_frame().addView(phonefareView);
								if (PhoneInfoTools.getBindState(context).equals("10")) {
									submitPhonefarePay();
								} else {
									PhoneInfoTools.openAccountPage(context, 3, new Handler() {
										@Override
										public void handleMessage(Message msg) {
											switch (msg.arg1) {
											case 0: {
												mainBean.getOtherpay_landspace_bottom_frame().removeAllViewsInLayout();
												// initLayout makes a new root and mainBean and
												// resets selectedIndex, so the side list and the
												// opening panel are chosen again before the retry.
												initLayout();
												if (PhoneInfoTools.getBindState(context).equals("10")) {
													submitPhonefarePay();
												}
												break;
											}
											default: {
												break;
											}
											}
										}
									});
								}
								break;
							}
							default: {
								break;
							}
							}
						}
					});
				}
			} else {
				SecUtils.getInstance(context).verifyPayMode(context, SharedPrefUtils.getPhonefarePayMode(context));
			}
		} else {
			ProcessDialogUtils.getInstance().showDialog(context, "正在提交支付请求...");
			PhonefareManager
					.getInstance()
					.payUnicom(context, new PhonefareManager.PhonefarePayResultListener() {

						@Override
						public void phonefareResult(int resultCode, String msg) {
							ProcessDialogUtils.getInstance().dismissDialog(
									context);
							if (resultCode == 2) {
								callBack.onResult(4);
								Otherpay_LDialog.this.dismiss();
							} else {
								callBack.onResult(12);
								Otherpay_LDialog.this.dismiss();
							}
						}
					});
		}
	}

	/**
	 * Credit card form, reached after a lookup returned cardtype 2. The bank name and masked
	 * number come from HttpManager's bank card response, which must still hold that lookup. The
	 * expiry (4 characters), a 3-character code and the phone (11 characters) are sent with
	 * paytype 0.
	 */
	private void showCreditCardView() {
		if (creditCardBean == null || creditCardView == null) {
			creditCardView = PackageResourceUtils.getInstance().inflateLayout(context, "otherpay_landspace_yb_2");

			creditCardBean = new OtherpayLBankCardCreditCardBean();
			PackageResourceUtils.getInstance().injectViews(creditCardBean, creditCardView);
			creditCardBean.getOtherpay_landspace_yb_2_top_name().setTextColor(darkWordColor);
			creditCardBean.getOtherpay_landspace_yb_2_top_type().setTextColor(Color.RED);
			creditCardBean.getOtherpay_landspace_yb_2_top_cardno().setTextColor(darkWordColor);
			creditCardBean.getOtherpay_landspace_yb_2_commitbutton().setTextColor(whiteColor);

			ResourceUtils.getInstance().setButtonText(creditCardBean.getOtherpay_landspace_yb_2_commitbutton(),
					"unicom_mark_next");
			ResourceUtils.getInstance().setBackground(creditCardBean.getOtherpay_landspace_yb_2_top(), "unicom_word_bg");
			creditCardBean.getOtherpay_landspace_yb_2_top().setPadding(
					PackageResourceUtils.getInstance().getDimen("unicom_dip_10"),
					PackageResourceUtils.getInstance().getDimen("unicom_dip_10"),
					0,
					PackageResourceUtils.getInstance().getDimen("unicom_dip_10"));

			ResourceUtils.getInstance().setBackground(
					creditCardBean.getOtherpay_landspace_yb_2_imagerl_left(), "unicom_img_card");
			ResourceUtils.getInstance().setBackground(
					creditCardBean.getOtherpay_landspace_yb_2_imagerl_right(), "unicom_img_card2");

			ResourceUtils.getInstance().setStateSelectorBackground(
					creditCardBean.getOtherpay_landspace_yb_2_commitbutton(), "unicom_greenbutton",
					"unicom_greenbuttonpress");
			ResourceUtils.getInstance().setSelectorBackground(
					creditCardBean.getOtherpay_landspace_yb_2_editrl_phonenumber(), "unicom_inputbox",
					"unicom_inputboxhighlight");
			ResourceUtils.getInstance().setSelectorBackground(
					creditCardBean.getOtherpay_landspace_yb_2_editrl_cardtime(), "unicom_inputbox",
					"unicom_inputboxhighlight");
			ResourceUtils.getInstance().setSelectorBackground(
					creditCardBean.getOtherpay_landspace_yb_2_editrl_cardnumber(), "unicom_inputbox",
					"unicom_inputboxhighlight");

			creditCardBean.getOtherpay_landspace_yb_2_editrl_phonenumber().setHint(
					ResourceUtils.getInstance().getText("unicom_mark_inputbankphone"));
			creditCardBean.getOtherpay_landspace_yb_2_editrl_phonenumber().setPadding(
					PackageResourceUtils.getInstance().getDimen("unicom_dip_10"), 0, 0, 0);
			creditCardBean.getOtherpay_landspace_yb_2_editrl_cardtime().setHint(
					ResourceUtils.getInstance().getText("unicom_mark_bankuserfultime"));
			creditCardBean.getOtherpay_landspace_yb_2_editrl_cardtime().setPadding(
					PackageResourceUtils.getInstance().getDimen("unicom_dip_10"), 0, 0, 0);
			creditCardBean.getOtherpay_landspace_yb_2_editrl_cardnumber().setHint(
					ResourceUtils.getInstance().getText("unicom_mark_backthreenumber"));
			creditCardBean.getOtherpay_landspace_yb_2_editrl_cardnumber().setPadding(
					PackageResourceUtils.getInstance().getDimen("unicom_dip_10"), 0, 0, 0);

			creditCardBean.getOtherpay_landspace_yb_2_editrl_cardtime().setFilters(
					new InputFilter[] { new InputFilter.LengthFilter(4) });
			creditCardBean.getOtherpay_landspace_yb_2_editrl_cardnumber().setFilters(
					new InputFilter[] { new InputFilter.LengthFilter(3) });
			creditCardBean.getOtherpay_landspace_yb_2_editrl_phonenumber().setFilters(
					new InputFilter[] { new InputFilter.LengthFilter(11) });
		}

		creditCardBean.getOtherpay_landspace_yb_2_commitbutton().setOnClickListener(
				new MyButtonClickListener(new MyButtonClickListener.MyProxyListener() {

					@Override
					public void onClick(View view) {
						LogUtils.logEvent(context, "", "1011", "", "");

						// Only emptiness is checked here; the length filters cap the three fields,
						// and any incomplete form just toasts.
						if (creditCardBean.getOtherpay_landspace_yb_2_editrl_cardtime().getText().toString().trim()
								.equals("")
								|| creditCardBean.getOtherpay_landspace_yb_2_editrl_cardnumber().getText().toString()
										.trim().equals("")
								|| creditCardBean.getOtherpay_landspace_yb_2_editrl_phonenumber().getText().toString()
										.trim().equals("")) {
							ToastUtils.showText(context, "银行卡注册信息未填写完整，请确认");
						} else {
							PhoneInfoTools.hideSoftInput(context, getWindow().getCurrentFocus());
							ProcessDialogUtils.getInstance().showDialog(context, "正在提交支付请求...");

							CardPayInfoBean body = new CardPayInfoBean();
							body.setPaytype(0);
							// The card number comes from the last lookup response, not from an
							// input field, so it must be the number shown at the top of this form.
							body.setCardno(HttpManager.getInstance().getBankCardResponse().getCardno());
							body.setValidthru(creditCardBean.getOtherpay_landspace_yb_2_editrl_cardtime().getText()
									.toString().trim());
							body.setCvv2(creditCardBean.getOtherpay_landspace_yb_2_editrl_cardnumber().getText()
									.toString().trim());
							body.setPhone(creditCardBean.getOtherpay_landspace_yb_2_editrl_phonenumber().getText()
									.toString().trim());
							body.setCporderid(MultimodeConfig.getPayValueBean().getOrderid());
							body.setOrdertime(new SimpleDateFormat("yyyyMMddHHmmss")
									.format(new Date()));
							body.setConsumecode(MultimodeConfig.getPayValueBean().getCustomCode());
							body.setCpid(MultimodeConfig.getGameBaseBean().getPrmCode());
							body.setChannelid(MultimodeConfig.getFidvac());
							String identity = PhoneInfoTools.getIdentityId(context);
							body.setIdentityid(identity.equals("0000000000000000000") ? ""
									: identity);
							body.setImsi(MultimodeConfig.getImsi());
							body.setTerminaltype(0);
							body.setTerminalid(PhoneInfoTools.getImei(context));
							body.setAssistantid(PhoneInfoTools.getSpCode(MultimodeConfig.getGameBaseBean()
									.getAppid()));
							body.setSdkversion(MyApplication.version);
							body.setPreorderid(MultimodeConfig.getPayValueBean().getPreorderid());

							HttpManager.getInstance().postCardPay(context, body, "",
									new HttpManagerInterface() {

										@Override
										public void onResult(int resultCode, String msg) {
											ProcessDialogUtils.getInstance().dismissDialog(context);
											if (resultCode == 1) {
												// Code 1 opens ValidateCodeDialog in first mode with
												// the typed phone number. Its 15 reports 15 and
												// anything else reports 4, while codes 0 and others
												// follow the same rules as the bound-card payment.
												if (HttpManager.getInstance().getCardPayResult().getCode() == 1) {
													mainHandler.post(new Runnable() {

														@Override
														public void run() {
															ValidateCodeDialog dialog = new ValidateCodeDialog(
																	context,
																	ValidateCodeDialog.ValidateCodeIncoming.first,
																	creditCardBean
																			.getOtherpay_landspace_yb_2_editrl_phonenumber()
																			.getText().toString().trim(),
																	new DialogCallBack() {

																		@Override
																		public void onResult(int resultCode) {
																			if (resultCode == 15) {
																				LogUtils.logEvent(context, "", "2683", "", "true");

																				callBack.onResult(15);
																				Otherpay_LDialog.this.dismiss();
																			} else {
																				LogUtils.logEvent(context, "", "2684", "", "true");

																				callBack.onResult(4);
																				Otherpay_LDialog.this.dismiss();
																			}
																		}

																	});

															dialog.show();
														}
													});
												} else {
													if (HttpManager.getInstance().getCardPayResult().getCode() == 0) {
														LogUtils.logEvent(context, "", "2683", "", "true");

														callBack.onResult(15);
														Otherpay_LDialog.this.dismiss();
													} else {
														LogUtils.logEvent(context, "", "2684", "", "true");

														ToastUtils.showText(context, HttpManager.getInstance().getCardPayResult().getMsg());
													}
												}
											} else {
												ToastUtils.showResource(context, "unicom_error_requesterror");
											}
										}
									});
						}
					}

					@Override
					public void onRepeatClick(View view) {
					}
				}));
		creditCardBean
				.getOtherpay_landspace_yb_2_top_name()
				.setText(HttpManager.getInstance().getBankCardResponse().getBankname());
		creditCardBean.getOtherpay_landspace_yb_2_top_type().setText(
				ResourceUtils.getInstance().getText("unicom_mark_creditcard"));

		// Shows the last four characters of the looked-up number behind a fixed mask.
		String cardno = HttpManager.getInstance().getBankCardResponse().getCardno();
		creditCardBean.getOtherpay_landspace_yb_2_top_cardno().setText(
				"**** **** **** " + cardno.substring(cardno.length() - 4));
		// The phone field is cleared each time the form is shown.
		creditCardBean.getOtherpay_landspace_yb_2_editrl_phonenumber().setText("");
		// Phone input goes through KeyBoardView2, opened on touch down with the current text. Only
		// its result 90001 writes the returned string back and moves the cursor to the end.
		// Returning false keeps the field's normal touch handling.
		creditCardBean.getOtherpay_landspace_yb_2_editrl_phonenumber().setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					new KeyBoardView2(
							context,
							KeyBoardView2.inputType.phonenumber,

							creditCardBean.getOtherpay_landspace_yb_2_editrl_phonenumber().getText().toString().trim(),
							new KeyBoardView2.KeyBoardViewListener() {

								@Override
								public void onKeyboardResult(int resultCode, String s) {
									if (resultCode == 90001) {
										creditCardBean.getOtherpay_landspace_yb_2_editrl_phonenumber().setText(s);
										creditCardBean.getOtherpay_landspace_yb_2_editrl_phonenumber().setSelection(
												s.length());
									}
								}
							}).show();
					break;

				default:
					break;
				}
				return false;
			}
		});
	}

	/**
	 * Debit card form, reached after a lookup returned cardtype 1. It collects the phone number
	 * (capped at 11 characters), the owner's name and an ID number (capped at 18), and sends them
	 * with paytype 1 and the card number from the last lookup.
	 */
	private void showDebitCardView() {
		if (debitCardBean == null || debitCardView == null) {
			debitCardView = PackageResourceUtils.getInstance().inflateLayout(context, "otherpay_yb_debitcard");

			debitCardBean = new OtherpayDebitCardBean();
			PackageResourceUtils.getInstance().injectViews(debitCardBean, debitCardView);

			debitCardBean.getOtherpay_landspace_yb_4_top_name().setTextColor(darkWordColor);
			debitCardBean.getOtherpay_landspace_yb_4_top_type().setTextColor(Color.RED);
			debitCardBean.getOtherpay_landspace_yb_4_top_cardno().setTextColor(darkWordColor);
			debitCardBean.getOtherpay_landspace_yb_4_commitbutton().setTextColor(whiteColor);

			ResourceUtils.getInstance().setBackground(debitCardBean.getOtherpay_landspace_yb_4_top(), "unicom_word_bg");
			ResourceUtils.getInstance().setStateSelectorBackground(
					debitCardBean.getOtherpay_landspace_yb_4_commitbutton(), "unicom_greenbutton",
					"unicom_greenbuttonpress");
			ResourceUtils.getInstance().setSelectorBackground(
					debitCardBean.getOtherpay_landspace_yb_4_editrl_phonenumber(), "unicom_inputbox",
					"unicom_inputboxhighlight");
			ResourceUtils.getInstance().setSelectorBackground(debitCardBean.getOtherpay_landspace_yb_4_editrl_name(),
					"unicom_inputbox", "unicom_inputboxhighlight");
			ResourceUtils.getInstance().setSelectorBackground(debitCardBean.getOtherpay_landspace_yb_4_editrl_cert(),
					"unicom_inputbox", "unicom_inputboxhighlight");
			ResourceUtils.getInstance().setButtonText(debitCardBean.getOtherpay_landspace_yb_4_commitbutton(),
					"unicom_mark_next");

			debitCardBean.getOtherpay_landspace_yb_4_editrl_phonenumber().setHint(
					ResourceUtils.getInstance().getText("unicom_mark_inputbankphone"));
			debitCardBean.getOtherpay_landspace_yb_4_editrl_name().setHint(
					ResourceUtils.getInstance().getText("unicom_mark_inputcardusername"));
			debitCardBean.getOtherpay_landspace_yb_4_editrl_cert().setHint(
					ResourceUtils.getInstance().getText("unicom_mark_inputcarduserno"));
			debitCardBean.getOtherpay_landspace_yb_4_editrl_phonenumber().setPadding(
					PackageResourceUtils.getInstance().getDimen("unicom_dip_10"), 0, 0, 0);
			debitCardBean.getOtherpay_landspace_yb_4_editrl_name().setPadding(
					PackageResourceUtils.getInstance().getDimen("unicom_dip_10"), 0, 0, 0);
			debitCardBean.getOtherpay_landspace_yb_4_editrl_cert().setPadding(
					PackageResourceUtils.getInstance().getDimen("unicom_dip_10"), 0, 0, 0);

			debitCardBean.getOtherpay_landspace_yb_4_editrl_phonenumber().setFilters(
					new InputFilter[] { new InputFilter.LengthFilter(11) });
			debitCardBean.getOtherpay_landspace_yb_4_editrl_cert().setFilters(
					new InputFilter[] { new InputFilter.LengthFilter(18) });
		}

		debitCardBean.getOtherpay_landspace_yb_4_commitbutton().setOnClickListener(
				new MyButtonClickListener(new MyButtonClickListener.MyProxyListener() {

					@Override
					public void onClick(View view) {
						LogUtils.logEvent(context, "", "1011", "", "");

						// All three fields must be non-empty after trimming, otherwise a toast
						// asks the user to complete the form and nothing is sent.
						if (debitCardBean.getOtherpay_landspace_yb_4_editrl_cert().getText().toString().trim()
								.equals("")
								|| debitCardBean.getOtherpay_landspace_yb_4_editrl_name().getText().toString().trim()
										.equals("")
								|| debitCardBean.getOtherpay_landspace_yb_4_editrl_phonenumber().getText().toString()
										.trim().equals("")) {
							ToastUtils.showText(context, "银行卡注册信息未填写完整，请确认");
						} else {
							PhoneInfoTools.hideSoftInput(context, getWindow().getCurrentFocus());
							ProcessDialogUtils.getInstance().showDialog(context, "正在提交支付请求...");

							CardPayInfoBean body = new CardPayInfoBean();
							body.setPaytype(1);
							body.setCardno(HttpManager.getInstance().getBankCardResponse().getCardno());
							// The ID document type is sent as the fixed value "01", paired with
							// the ID number typed in the cert field.
							body.setIdcardtype("01");
							body.setIdcard(debitCardBean.getOtherpay_landspace_yb_4_editrl_cert().getText().toString()
									.trim());
							body.setOwner(debitCardBean.getOtherpay_landspace_yb_4_editrl_name().getText().toString()
									.trim());
							body.setPhone(debitCardBean.getOtherpay_landspace_yb_4_editrl_phonenumber().getText()
									.toString().trim());
							body.setCporderid(MultimodeConfig.getPayValueBean().getOrderid());
							body.setOrdertime(new SimpleDateFormat("yyyyMMddHHmmss")
									.format(new Date()));
							body.setConsumecode(MultimodeConfig.getPayValueBean().getCustomCode());
							body.setCpid(MultimodeConfig.getGameBaseBean().getPrmCode());
							body.setChannelid(MultimodeConfig.getFidvac());
							String identity = PhoneInfoTools.getIdentityId(context);
							body.setIdentityid(identity.equals("0000000000000000000") ? ""
									: identity);
							body.setImsi(MultimodeConfig.getImsi());
							body.setTerminaltype(0);
							body.setTerminalid(PhoneInfoTools.getImei(context));
							body.setAssistantid(PhoneInfoTools.getSpCode(MultimodeConfig.getGameBaseBean()
									.getAppid()));
							body.setSdkversion(MyApplication.version);
							body.setPreorderid(MultimodeConfig.getPayValueBean().getPreorderid());

							HttpManager.getInstance().postCardPay(context, body, "",
									new HttpManagerInterface() {

										@Override
										public void onResult(int resultCode, String msg) {
											ProcessDialogUtils.getInstance().dismissDialog(context);
											if (resultCode == 1) {
												// The result codes and the ValidateCodeDialog in
												// first mode with the typed phone are handled
												// exactly as in the credit form.
												if (HttpManager.getInstance().getCardPayResult().getCode() == 1) {
													mainHandler.post(new Runnable() {

														@Override
														public void run() {
															ValidateCodeDialog dialog = new ValidateCodeDialog(
																	context,
																	ValidateCodeDialog.ValidateCodeIncoming.first,
																	debitCardBean
																			.getOtherpay_landspace_yb_4_editrl_phonenumber()
																			.getText().toString().trim(),
																	new DialogCallBack() {

																		@Override
																		public void onResult(int resultCode) {
																			if (resultCode == 15) {
																				LogUtils.logEvent(context, "", "2683", "", "true");

																				callBack.onResult(15);
																				Otherpay_LDialog.this.dismiss();
																			} else {
																				LogUtils.logEvent(context, "", "2684", "", "true");

																				callBack.onResult(4);
																				Otherpay_LDialog.this.dismiss();
																			}
																		}

																	});

															dialog.show();
														}
													});
												} else {
													if (HttpManager.getInstance().getCardPayResult().getCode() == 0) {
														LogUtils.logEvent(context, "", "2683", "", "true");

														callBack.onResult(15);
														Otherpay_LDialog.this.dismiss();
													} else {
														LogUtils.logEvent(context, "", "2684", "", "true");

														ToastUtils.showText(context, HttpManager.getInstance().getCardPayResult().getMsg());
													}
												}
											} else {
												ToastUtils.showResource(context, "unicom_error_requesterror");
											}
										}
									});
						}
					}

					@Override
					public void onRepeatClick(View view) {
					}
				}));
		// The bank name and card type label are refreshed on every call from the latest lookup.
		debitCardBean.getOtherpay_landspace_yb_4_top_name().setText(
				HttpManager.getInstance().getBankCardResponse().getBankname());
		debitCardBean.getOtherpay_landspace_yb_4_top_type().setText(
				PackageResourceUtils.getInstance().getString("unicom_mark_debitcard"));
		String cardno = HttpManager.getInstance().getBankCardResponse().getCardno();
		debitCardBean.getOtherpay_landspace_yb_4_top_cardno().setText(
				"**** **** **** " + cardno.substring(cardno.length() - 4));

		// The phone field opens KeyBoardView2 in phone number mode; only result 90001 writes the
		// text back.
		debitCardBean.getOtherpay_landspace_yb_4_editrl_phonenumber().setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					new KeyBoardView2(
							context,
							KeyBoardView2.inputType.phonenumber,
							debitCardBean.getOtherpay_landspace_yb_4_editrl_phonenumber().getText().toString().trim(),
							new KeyBoardView2.KeyBoardViewListener() {

								@Override
								public void onKeyboardResult(int resultCode, String s) {
									if (resultCode == 90001) {
										debitCardBean.getOtherpay_landspace_yb_4_editrl_phonenumber().setText(s);
										debitCardBean.getOtherpay_landspace_yb_4_editrl_phonenumber().setSelection(
												s.length());
									}
								}
							}).show();
					break;

				default:
					break;
				}
				return false;
			}
		});

		// The ID field uses the same keyboard in identification mode, with the same 90001 rule for
		// writing the result back.
		debitCardBean.getOtherpay_landspace_yb_4_editrl_cert().setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					new KeyBoardView2(
							context,
							KeyBoardView2.inputType.identification,
							debitCardBean.getOtherpay_landspace_yb_4_editrl_cert().getText().toString().trim(),
							new KeyBoardView2.KeyBoardViewListener() {

								@Override
								public void onKeyboardResult(int resultCode, String s) {
									if (resultCode == 90001) {
										debitCardBean.getOtherpay_landspace_yb_4_editrl_cert().setText(s);
										debitCardBean.getOtherpay_landspace_yb_4_editrl_cert().setSelection(s.length());
									}
								}
							}).show();
					break;

				default:
					break;
				}
				return false;
			}
		});
	}

	/**
	 * Two-tab page of banks that accept credit and debit cards. The tab handlers restyle the tabs
	 * and load the matching list from the cached getSupportBanks(). A new querySupportBanks is
	 * sent on every call and, on success, fills the grid for whichever tab is active at that
	 * moment.
	 */
	private void showSupportBanks() {
		if (supportBanksBean == null || supportBanksView == null) {
			supportBanksView = PackageResourceUtils.getInstance().inflateLayout(context, "otherpay_yb_banks");
			supportBanksBean = new OtherpayBankCardSupportBanks();
			PackageResourceUtils.getInstance().injectViews(supportBanksBean, supportBanksView);
			supportBanksBean.getOtherpay_landspace_yb_7_top_left_txt().setTextColor(highWordColor);
			supportBanksBean.getOtherpay_landspace_yb_7_top_left_line().setBackgroundColor(highWordColor);
			supportBanksBean.getOtherpay_landspace_yb_7_top_right_txt().setTextColor(grayWordColor);
			supportBanksBean.getOtherpay_landspace_yb_7_top_right_line().setBackgroundColor(highWordColor);
			// Initial look: the left, credit tab is active with the thicker underline, matching
			// isCreditTab = true below.
			supportBanksBean.getOtherpay_landspace_yb_7_top_left_line().getLayoutParams().height = PackageResourceUtils
					.getInstance().getDimen("unicom_dip_5");

			ResourceUtils.getInstance().setTextViewText(supportBanksBean.getOtherpay_landspace_yb_7_top_left_txt(),
					"unicom_mark_creditcard");
			ResourceUtils.getInstance().setTextViewText(supportBanksBean.getOtherpay_landspace_yb_7_top_right_txt(),
					"unicom_mark_debitcard");

			isCreditTab = true;
		}

		supportBanksBean.getOtherpay_landspace_yb_7_top_left().setOnClickListener(
				new MyButtonClickListener(new MyButtonClickListener.MyProxyListener() {

					@Override
					public void onClick(View view) {
						// Tapping the tab that is already active does nothing. A switch swaps the
						// text colors, makes the active underline unicom_dip_5 and the other
						// unicom_dip_1, and gives the texts bottom padding of unicom_dip_5 and
						// unicom_dip_9.
						if (isCreditTab == false) {
							supportBanksBean.getOtherpay_landspace_yb_7_top_left_txt().setTextColor(highWordColor);
							supportBanksBean.getOtherpay_landspace_yb_7_top_left_line().getLayoutParams().height = PackageResourceUtils
									.getInstance().getDimen("unicom_dip_5");
							supportBanksBean.getOtherpay_landspace_yb_7_top_left_txt().setPadding(
									0,
									0,
									0,
									PackageResourceUtils.getInstance().getDimen("unicom_dip_5"));

							supportBanksBean.getOtherpay_landspace_yb_7_top_right_txt().setTextColor(grayWordColor);
							supportBanksBean.getOtherpay_landspace_yb_7_top_right_line().getLayoutParams().height = PackageResourceUtils
									.getInstance().getDimen("unicom_dip_1");
							supportBanksBean.getOtherpay_landspace_yb_7_top_right_txt().setPadding(
									0,
									0,
									0,
									PackageResourceUtils.getInstance().getDimen("unicom_dip_9"));

							isCreditTab = true;

							// With no support-bank data cached yet, the grid keeps its old content
							// and the query callback below fills it later.
							if (HttpManager.getInstance().getSupportBanks() != null) {
								supportBanksBean.getOtherpay_landspace_yb_7_girdView().setAdapter(
										new BankGridAdapter(context, HttpManager.getInstance()
												.getSupportBanks().getCredits()));
							}
						}
					}

					@Override
					public void onRepeatClick(View view) {
					}
				}));
		supportBanksBean.getOtherpay_landspace_yb_7_top_right().setOnClickListener(
				new MyButtonClickListener(new MyButtonClickListener.MyProxyListener() {

					@Override
					public void onRepeatClick(View view) {
					}

					@Override
					public void onClick(View view) {
						if (isCreditTab) {
							supportBanksBean.getOtherpay_landspace_yb_7_top_right_txt().setTextColor(highWordColor);
							supportBanksBean.getOtherpay_landspace_yb_7_top_right_line().getLayoutParams().height = PackageResourceUtils
									.getInstance().getDimen("unicom_dip_5");
							supportBanksBean.getOtherpay_landspace_yb_7_top_right_txt().setPadding(
									0,
									0,
									0,
									PackageResourceUtils.getInstance().getDimen("unicom_dip_5"));

							supportBanksBean.getOtherpay_landspace_yb_7_top_left_txt().setTextColor(grayWordColor);
							supportBanksBean.getOtherpay_landspace_yb_7_top_left_line().getLayoutParams().height = PackageResourceUtils
									.getInstance().getDimen("unicom_dip_1");
							supportBanksBean.getOtherpay_landspace_yb_7_top_left_txt().setPadding(
									0,
									0,
									0,
									PackageResourceUtils.getInstance().getDimen("unicom_dip_9"));

							// The flag changes before the list is loaded, so the query callback,
							// if it arrives later, fills the grid for this tab.
							isCreditTab = false;

							if (HttpManager.getInstance().getSupportBanks() != null) {
								supportBanksBean.getOtherpay_landspace_yb_7_girdView().setAdapter(
										new BankGridAdapter(context, HttpManager.getInstance()
												.getSupportBanks().getBanks()));
							}
						}
					}
				}));

		HttpManager.getInstance().querySupportBanks(context, "", new HttpManagerInterface() {

			@Override
			public void onResult(int resultCode, String msg) {
				if (resultCode == 1) {
					mainHandler.post(new Runnable() {

						@Override
						public void run() {
							// Reads isCreditTab when the result arrives, not when the query was
							// sent, so a tab switched in between gets the right list.
							if (isCreditTab) {
								supportBanksBean.getOtherpay_landspace_yb_7_girdView().setAdapter(
										new BankGridAdapter(context, HttpManager.getInstance().getSupportBanks()
												.getCredits()));
							} else {
								supportBanksBean.getOtherpay_landspace_yb_7_girdView().setAdapter(
										new BankGridAdapter(context, HttpManager.getInstance().getSupportBanks()
												.getBanks()));
							}
						}
					});
				}
			}
		});
	}

	/**
	 * Password dialog used by pay mode 6. Result 12 reports 12, result 2 leaves this dialog open,
	 * and any other result reports 4 and closes.
	 */
	private void showPasswdDialog() {
		Dialog passwdDialog = new Phonefare_PasswdDialog(context, new DialogCallBack() {

			@Override
			public void onResult(int resultCode) {
				if (resultCode == 12) {
					callBack.onResult(12);
					Otherpay_LDialog.this.dismiss();
				} else if (resultCode != 2) {
					callBack.onResult(4);
					Otherpay_LDialog.this.dismiss();
				}
			}
		});
		passwdDialog.show();
	}

	/**
	 * Builds the outer layout and runs again after account changes. It inflates a new root,
	 * rebuilds payOptions and the side-list adapter, picks the opening panel, wires the list and
	 * back controls, and only then calls setContentView. Panel views cached in fields are reused
	 * instead of inflated again.
	 */
	private void initLayout() {
		View root = PackageResourceUtils.getInstance().inflateLayout(context, "otherpay_landspace");
		mainBean = new OtherpayLBean();
		PackageResourceUtils.getInstance().injectViews(mainBean, root);
		mainBean.getOtherpay_landspace_title().setTextColor(darkWordColor);
		mainBean.getOtherpay_landspace_topleft_desc().setTextColor(darkWordColor);
		mainBean.getOtherpay_landspace_topline().setBackgroundColor(grayColor);

		ResourceUtils.getInstance().setTextViewText(mainBean.getOtherpay_landspace_title(), "unicom_mark_first_title");
		ResourceUtils.getInstance().setTextViewText(mainBean.getOtherpay_landspace_topleft_desc(),
				"unicom_mark_back");
		ResourceUtils.getInstance().setStateSelectorBackground(mainBean.getOtherpay_landspace_topleft_icon(),
				"unicom_back", "unicom_backpress");
		ResourceUtils.getInstance()
				.setBackground(mainBean.getOtherpay_landspace_chinaunicomlogo(), "unicom_chinaunicom2");
		ResourceUtils.getInstance().setBackground(mainBean.getOtherpay_landspace_logo(), "unicom_logo");

		ResourceUtils.getInstance().setBackground(mainBean.getOtherpay_landspace_account_icon(), "unicom_default_account_icon");
		// The account icon is hidden when the identity id equals the all-zero string. Otherwise it
		// shows the default icon and, when a portrait URL exists, loads that image over it.
		if (PhoneInfoTools.getIdentityId(context).equals("0000000000000000000")) {
			mainBean.getOtherpay_landspace_account_icon().setVisibility(View.GONE);
		} else {
			mainBean.getOtherpay_landspace_account_icon().setVisibility(View.VISIBLE);
			if (!(null == PhoneInfoTools.getUserPortraitUrl(context) || PhoneInfoTools.getUserPortraitUrl(context).equals(""))) {
				new LoadImageTask(mainBean.getOtherpay_landspace_account_icon(), true).execute(PhoneInfoTools.getUserPortraitUrl(
						context));

			}
		}
		mainBean.getOtherpay_landspace_account_icon().setOnClickListener(new MyButtonClickListener(new MyButtonClickListener.MyProxyListener() {

			@Override
			public void onRepeatClick(View view) {

			}

			@Override
			public void onClick(View view) {
				// Opens the account center with a null handler, so nothing in this dialog
				// refreshes when it returns.
				PhoneInfoTools.openAccountCenter(context, (Handler) null);
			}
		}));

		mainBean.getOtherpay_landspace_chinaunicomlogo().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				PhoneInfoTools.handleLogoClick(context);
			}
		});

		// Direct mode shows a single entry, initialType; otherwise the options are collected below
		// in a fixed order.
		if (directPay) {
			payOptions = new String[] { initialType };
		} else {
			List<String> holder = new ArrayList<String>();
			// Limited mode offers at most two options: the Alipay label when enabled and available
			// on the device, and the wobi label when logged in with bind state "10" or when the
			// phone bill pay mode is 5.
			if (MultimodeConfig.isLimitedMode()) {
				if (MultimodeConfig.isAlipayEnabled() && PhoneInfoTools.isAlipayAvailable(context)) {
					holder.add(alipayMarkKey);
				}
				if ((PhoneInfoTools.isLoggedIn(context) && PhoneInfoTools.getBindState(context).equals("10")) || SharedPrefUtils.getPhonefarePayMode(context) == 5) {
					holder.add(this.wobiMarkKey);
				}
			} else {
				// Full mode order is Alipay, bank card, card, wobi, phone bill. Each entry appears
				// only when its condition holds, so later positions shift down when an earlier
				// entry is missing.
				if (MultimodeConfig.isAlipayEnabled()) {
					holder.add(alipayMarkKey);
				}
				if (MultimodeConfig.isBankCardEnabled()) {
					holder.add(bankCardMarkKey);
				}
				if (MultimodeConfig.isCardPayEnabled() && PhoneInfoTools.isCardPaySupported()) {
					holder.add(cardMarkKey);
				}
				if ((PhoneInfoTools.isLoggedIn(context) && PhoneInfoTools.getBindState(context).equals("10")) || SharedPrefUtils.getPhonefarePayMode(context) == 5) {
					holder.add(this.wobiMarkKey);
				}
				// The phone bill option needs a device that is not restricted, an IMSI that is not
				// blacklisted, and the feature enabled and supported. It also needs a telecom or
				// other operator, or the isUnicomOperator path with a pay mode other than 4 and 5.
				if (!PhoneInfoTools.isPhonefareRestricted(context)
						&& !BlackNameUtils.isBlacklisted(context, MultimodeConfig
								.getImsi())) {
					if (MultimodeConfig.isPhonefareEnabled()) {
						if (UniPay.getInstance().isPhonefareSupported()) {
							if ((SharedPrefUtils.getPhonefarePayMode(context) != 4 && SharedPrefUtils
									.getPhonefarePayMode(context) != 5
									&& UniPay.getInstance().isUnicomOperator())
									|| UniPay.getInstance().isTelecomOperator()
									|| UniPay.getInstance().isOtherOperator()) {
								holder.add(phonefareMarkKey);
							}
						}
					}
				}
			}

			// Copies the collected labels into an array in the same order, which the adapter and
			// the click handler both index by position.
			payOptions = new String[holder.size()];
			for (int i = 0; i < payOptions.length; i++) {
				payOptions[i] = holder.get(i);
			}
		}
		// Reset before the adapter is built, so a rebuilt layout starts with position 0 as the
		// current index.
		selectedIndex = 0;
		mainBean.getOtherpay_landspace_bottom_list().setAdapter(
				new OptionListAdapter(context, payOptions));
		mainBean.getOtherpay_landspace_bottom_list().setBackgroundColor(grayColor);

		if (directPay) {
			// In direct mode only the card and bank card labels open a panel. The card flow starts
			// at step one.
			if (initialType.equals(cardMarkKey)) {
				showCardView(60001);
				mainBean.getOtherpay_landspace_bottom_frame().addView(cardView);
			} else if (initialType.equals(bankCardMarkKey)) {
				CardBindInfoBean cardBindInfoBean = new CardBindInfoBean();
				String identity = PhoneInfoTools.getIdentityId(context);
				// With the all-zero identity id no bind list is requested, and the panel uses
				// whatever bind list HttpManager already holds.
				if (identity.equals("0000000000000000000")) {
					showBankCardView(50001);
					mainBean.getOtherpay_landspace_bottom_frame().removeAllViewsInLayout();
					mainBean.getOtherpay_landspace_bottom_frame().addView(bankCardView);
				} else {
					cardBindInfoBean.setIdentityid(identity);
					ProcessDialogUtils.getInstance().showDialog(context, "正在请求服务器...");
					HttpManager.getInstance().queryBindList(context, cardBindInfoBean, "",
							new HttpManagerInterface() {

								@Override
								public void onResult(int resultCode, String msg) {
									ProcessDialogUtils.getInstance().dismissDialog(context);
									mainHandler.post(new Runnable() {

										@Override
										public void run() {
											showBankCardView(50001);
											mainBean.getOtherpay_landspace_bottom_frame().removeAllViewsInLayout();
											mainBean.getOtherpay_landspace_bottom_frame().addView(bankCardView);
										}
									});
								}

							});
				}
			}
		} else {
			// A logged-in user outside limited mode with a positive wobi balance starts on the
			// wobi panel, and the highlight moves to position 3 when card pay is supported, else
			// 2. These fixed positions follow the full-mode order built above rather than a search
			// for wobiMarkKey. Every other case opens the Alipay panel at position 0.
			if ((PhoneInfoTools.isLoggedIn(context) && !MultimodeConfig.isLimitedMode())
					&& PhoneInfoTools.getWobiBalance(context) > 0) {
				if (PhoneInfoTools.isCardPaySupported()) {
					selectBottomItem(mainBean.getOtherpay_landspace_bottom_list(), 3);
				} else {
					selectBottomItem(mainBean.getOtherpay_landspace_bottom_list(), 2);
				}
				showWobiView();
				mainBean.getOtherpay_landspace_bottom_frame().addView(wobiView);
			} else {
				showAlipayView();
				mainBean.getOtherpay_landspace_bottom_frame().addView(alipayView);
			}
		}

		// Each branch rebuilds its panel only when position differs from selectedIndex, so tapping
		// the option already shown keeps its state. selectBottomItem runs last so that each
		// comparison sees the old index.
		mainBean.getOtherpay_landspace_bottom_list().setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				String tag = payOptions[position];
				if (tag.equals(alipayMarkKey)) {
					if (selectedIndex != position) {
						showAlipayView();
						mainBean.getOtherpay_landspace_bottom_frame().removeAllViewsInLayout();
						mainBean.getOtherpay_landspace_bottom_frame().addView(alipayView);
					}
				} else if (tag.equals(cardMarkKey)) {
					if (selectedIndex != position) {
						// Starting the card flow drops any bank card steps, so back from card step
						// one closes the dialog instead of reopening a bank card screen.
						stepStack.clear();
						LogUtils.logEvent(context, "", "1016", "", "");
						currentStep = 60001;
						showCardView(60001);
						mainBean.getOtherpay_landspace_bottom_frame().removeAllViewsInLayout();
						mainBean.getOtherpay_landspace_bottom_frame().addView(cardView);
					}
				} else if (tag.equals(phonefareMarkKey)) {
					if (selectedIndex != position) {
						LogUtils.logEvent(context, "", "1023", "", "");
						currentStep = 20001;
						showPhonefareView();
						mainBean.getOtherpay_landspace_bottom_frame().removeAllViewsInLayout();
						mainBean.getOtherpay_landspace_bottom_frame().addView(phonefareView);
					}
				} else if (tag.equals(wobiMarkKey)) {
					if (selectedIndex != position) {
						LogUtils.logEvent(context, "", "1021", "", "");

						// The wobi panel opens only for a logged-in account with bind state "10".
						// Otherwise the account page opens in mode 3, and any message from it
						// rebuilds the whole layout, which re-evaluates the options and the
						// opening panel.
						if (AccountAPI.isLoggedIn()
								&& PhoneInfoTools.getBindState(context).equals("10")) {
							showWobiView();
							mainBean.getOtherpay_landspace_bottom_frame().removeAllViewsInLayout();
							mainBean.getOtherpay_landspace_bottom_frame().addView(wobiView);
						} else {
							PhoneInfoTools.openAccountPage(context, 3, new Handler() {
								@Override
								public void handleMessage(Message msg) {
									mainBean.getOtherpay_landspace_bottom_frame().removeAllViewsInLayout();
									initLayout();
								}
							});
						}
					}
				} else if (tag.equals(bankCardMarkKey)) {
					if (selectedIndex != position) {
						stepStack.clear();
						LogUtils.logEvent(context, "", "1006", "", "");
						CardBindInfoBean cardBindInfoBean = new CardBindInfoBean();
						String identity = PhoneInfoTools.getIdentityId(context);
						if (identity.equals("0000000000000000000")) {
							// The cached bind list is dropped first, so showBankCardView falls
							// back to number input for this identity.
							HttpManager.getInstance().clearBindListResponse();
							showBankCardView(50001);
							mainBean.getOtherpay_landspace_bottom_frame().removeAllViewsInLayout();
							mainBean.getOtherpay_landspace_bottom_frame().addView(bankCardView);
						} else {
							cardBindInfoBean.setIdentityid(identity);
							ProcessDialogUtils.getInstance().showDialog(context, "正在请求服务器...");
							HttpManager.getInstance().queryBindList(context, cardBindInfoBean, "",
									new HttpManagerInterface() {

										@Override
										public void onResult(int resultCode, String msg) {
											ProcessDialogUtils.getInstance().dismissDialog(context);
											mainHandler.post(new Runnable() {

												@Override
												public void run() {
													showBankCardView(50001);
													mainBean.getOtherpay_landspace_bottom_frame().removeAllViewsInLayout();
													mainBean.getOtherpay_landspace_bottom_frame().addView(bankCardView);
												}
											});
										}

									});
						}
					}
				}
				// Runs for every tap, including labels with no branch, so the highlight always
				// follows the tapped row.
				selectBottomItem(mainBean.getOtherpay_landspace_bottom_list(), position);
			}
		});
		// The back text and the back icon both call goBack, so both follow the same stack rules.
		mainBean.getOtherpay_landspace_topleft_desc().setOnClickListener(new MyButtonClickListener(new MyButtonClickListener.MyProxyListener() {
			@Override
			public void onRepeatClick(View view) {
			}

			@Override
			public void onClick(View view) {
				goBack();
			}
		}));
		mainBean.getOtherpay_landspace_topleft_icon().setOnClickListener(new MyButtonClickListener(new MyButtonClickListener.MyProxyListener() {
			@Override
			public void onRepeatClick(View view) {
			}

			@Override
			public void onClick(View view) {
				goBack();
			}
		}));

		// Content is set after every listener is wired, so the new root appears fully set up.
		setContentView(root);

		// Touches outside the window do not cancel the dialog; it ends only through the back
		// controls or a payment outcome.
		setCanceledOnTouchOutside(false);
	}


	/**
	 * Guards goBack against running again while a call is still in progress.
	 */
	private boolean navigating;

	/**
	 * Undoes one step from the top of stepStack, or reports 2 and closes when the stack is empty.
	 * The event log uses currentStep, the screen being left, while the screen restored comes from
	 * the stack top. Card flow trace: step two sets currentStep to 60002 and pushes 60001; back
	 * logs 1019, restores step one, clears the stack and then sets currentStep to 60001.
	 */
	private void goBack() {
		if (navigating) {
			return;
		}
		navigating = true;
		if (stepStack.size() > 0) {
			// The top is read without removing it; each case below decides whether to pop one
			// entry or clear everything.
			int lastStep = stepStack.get(stepStack.size() - 1);
			if (currentStep == 500012) {
				LogUtils.logEvent(context, "", "1007", "", "");
			} else if (currentStep == 60001) {
				LogUtils.logEvent(context, "", "1017", "", "");
			} else if (currentStep == 60002) {
				LogUtils.logEvent(context, "", "1019", "", "");
			} else if (currentStep == 20001) {
				LogUtils.logEvent(context, "", "1024", "", "");
			}
			switch (lastStep) {
			// Return from the supported-banks page: only that entry is popped, so a 50001 beneath
			// it still leads back to the list afterwards.
			case 500012:
				showBankCardView(500012);
				mainBean.getOtherpay_landspace_bottom_frame().removeAllViewsInLayout();
				mainBean.getOtherpay_landspace_bottom_frame().addView(bankCardView);
				stepStack.remove(stepStack.size() - 1);
				break;
			// 50001 is the base of the bank card flow, so the whole stack is cleared and the next
			// back press closes the dialog.
			case 50001:
				showBankCardView(50001);
				mainBean.getOtherpay_landspace_bottom_frame().removeAllViewsInLayout();
				mainBean.getOtherpay_landspace_bottom_frame().addView(bankCardView);
				stepStack.clear();
				break;
			// The card panel is refreshed in place without swapping the frame, because the card
			// flow never takes cardView out of the frame.
			case 60001:
				showCardView(60001);
				stepStack.clear();
				break;
			}
		} else {
			LogUtils.logEvent(context, "", "2612", "", "");

			callBack.onResult(2);
			Otherpay_LDialog.this.dismiss();
		}
		navigating = false;

		// Only leaving card step two maps to step one. Every other back resets currentStep to -1,
		// including a value set by the show method called above.
		if (currentStep == 60002) {
			currentStep = 60001;
		} else {
			currentStep = -1;
		}
	}

	/**
	 * The first press of the back key is consumed here and not passed to the superclass; only
	 * repeated back events and other keys reach super. Back navigation in this dialog goes through
	 * the on-screen controls that call goBack.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
}
