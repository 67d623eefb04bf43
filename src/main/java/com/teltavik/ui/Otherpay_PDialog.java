/*
 * Runs a full-screen payment dialog that shows one content view at a time inside a shared frame.
 * The screens are a pay-method list, a card-recharge amount grid and card/password form, a wobi
 * balance screen, a phone-fare screen, and bank-card screens for entering a number, filling debit
 * or credit details, unbinding and paying with a bound card. Each showX method inflates and styles
 * its layout once, caches it, and refreshes data and listeners on every call. Forward steps push a
 * code onto traces, and goBack pops it to pick the previous screen. Server results are read back
 * from HttpManager's stored responses, and outcomes reach the caller only through
 * callback.onResult, followed by dismiss.
 */
package com.teltavik.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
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
import com.teltavik.ui.adapter.BankCardAdapter;
import com.teltavik.ui.adapter.PayAmountGridAdapter;
import com.teltavik.ui.adapter.PayMethodAdapter;
import com.teltavik.ui.adapter.QuotaAdapter;
import com.teltavik.ui.adapter.BankGridAdapter;
import com.teltavik.ui.beans.OtherpayBankCardSupportBanks;
import com.teltavik.ui.beans.OtherpayBankCardunBoundBean;
import com.teltavik.ui.beans.OtherpayDebitCardBean;
import com.teltavik.ui.beans.OtherpayPBankCard1Bean;
import com.teltavik.ui.beans.OtherpayPBankCardCreditCardBean;
import com.teltavik.ui.beans.OtherpayPBean;
import com.teltavik.ui.beans.OtherpayPCard1Bean;
import com.teltavik.ui.beans.OtherpayPCard2Bean;
import com.teltavik.ui.beans.OtherpayPPaySelectBean;
import com.teltavik.ui.beans.OtherpayPPhonefareBean;
import com.teltavik.ui.beans.OtherpayPWBBean;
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
 * One instance owns every screen of the flow. mainHolder's frame is the single container, so each
 * navigation step calls removeAllViewsInLayout before addView to keep exactly one child in it. The
 * title, the back icon and the back text around the frame stay in place while the content changes.
 */
public class Otherpay_PDialog extends Dialog {

    /**
     * Cached root views, each inflated by its showX method on first use and added to the frame
     * again on later visits. Each stays null until that screen is first shown, so code that
     * touches a view must run after its showX call.
     */
    private View card1View;
    private View card2View;
    private View wobiView;
    private View phonefareView;
    private View paySelectView;
    /**
     * View holders filled by PackageResourceUtils.injectViews from the matching layout. Each showX
     * rebuilds when either the holder or its view is null, so the pair is always created together.
     */
    private OtherpayPBean mainHolder;
    private OtherpayPCard1Bean card1Holder;
    private OtherpayPCard2Bean card2Holder;
    private OtherpayPWBBean wobiHolder;
    private OtherpayPPhonefareBean phonefareHolder;
    private OtherpayPPaySelectBean paySelectHolder;
    private Context context;
    /**
     * Receives the flow's outcome code. Terminal paths call onResult and then dismiss. Back with
     * an empty trail sends 2, and the failure branches in this class send 4.
     */
    private DialogCallBack callback;
    /**
     * When true, initMainView skips the pay-method list and opens the screen named by orderType.
     * showCard2 then charges the order amount itself instead of a grid choice.
     */
    private boolean directMode=false;
    /**
     * Display labels for the pay methods, read once per instance. They also serve as the keys that
     * the list click handler and directMode compare against, so a method works only if its list
     * entry and its label here are the same string.
     */
    private String alipayMark = ResourceUtils.getInstance().getText("unicom_mark_alipay");
    private String cardMark = ResourceUtils.getInstance().getText("unicom_mark_card");
    private String wobiMark = ResourceUtils.getInstance().getText("unicom_mark_wobi");
    private String phonefareMark = ResourceUtils.getInstance().getText("unicom_mark_phonefare");
    private String bankCardMark = ResourceUtils.getInstance().getText("unicom_mark_bankcard");
    /**
     * Currency suffix appended to displayed amounts. showCard2 also uses it to cut the number out
     * of a grid entry, so every grid entry must contain it.
     */
    private String moneyUnit = ResourceUtils.getInstance().getText("unicom_mark_moneyUnit");
    /**
     * Grid position last tapped on the card-amount screen, or -1 before any tap. goBack reapplies
     * it after showCard1, because showCard1 installs a new adapter each time and that clears the
     * highlight.
     */
    private int selectedCardIndex=-1;
    /**
     * Labels in the same order as the PayMethodAdapter rows. The list click position indexes
     * straight into this array, and it is rebuilt on each showPaySelect.
     */
    private String[] payMethods;
    /**
     * Bound to the main looper. Network and pay callbacks post their view changes through it, so
     * layout work runs on the UI thread whichever thread delivers the result.
     */
    private Handler uiHandler = new Handler(Looper.getMainLooper());
    /**
     * Last portrait download started by showWobi. It is replaced on each visit that has a
     * non-empty portrait URL.
     */
    private LoadImageTask iconLoader;
    private View bankCardView=null;
    private OtherpayPBankCard1Bean bankCard1Holder;

    private OtherpayBankCardSupportBanks supportBanksHolder;
    private View supportBanksView;
    /**
     * Active tab of the supported-banks screen: true means the left tab, the one labelled credit
     * card. It is set true when the layout is first built and afterwards only by tab clicks, so a
     * revisit reopens the last tab used.
     */
    private boolean showingCredit = false;
    /**
     * Time in milliseconds of the last accepted pay-method tap. Taps within 2000 ms of it are
     * dropped.
     */
    private long lastClickTime=0;
    private OtherpayPBankCardCreditCardBean creditCardHolder;
    private View creditCardView;
    private OtherpayDebitCardBean debitCardHolder;
    private View debitCardView;
    private OtherpayBankCardunBoundBean unboundHolder;
    private View unboundView;
    /**
     * Label that selects the first screen in directMode. It is compared with cardMark and
     * bankCardMark.
     */
    private String orderType;

    /**
     * Theme colours resolved once per instance and applied as each layout is first built. Later
     * visits reuse the styled views without applying them again.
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

    /**
     * Back-navigation trail. Each forward step pushes the code of the screen to return to, and
     * goBack acts on the top entry. The codes are: 10001 returns to the pay-method list and clears
     * the trail; 20001 returns to the amount grid; 50001 rebuilds the bank-card step from the bind
     * list; 500012 rebuilds it forced into number input; 500011 only pops.
     */
    private Vector<Integer> traces = new Vector<Integer>();
    /**
     * Marker that goBack reads only to choose an analytics event before navigating. Values set
     * here are 20001 (amount grid), 20002 (card form), 30001 (phone fare), and 500011/500012 (the
     * two bank-card modes). After each back, goBack turns 20002 into 20001 and any other value
     * into -1.
     */
    private int currentState=-1;
    /**
     * Set for the length of a goBack call. A back request arriving while it is set returns at once
     * without navigating.
     */
    private boolean closing=false;

    /**
     * Fields are stored before initMainView runs, because it reads directMode, orderType and
     * callback straight away. The no-title window feature must be requested before the
     * setContentView call inside initMainView, as the platform requires.
     */
    public Otherpay_PDialog(Context context, boolean directMode, String orderType, DialogCallBack callback) {
        super(context, android.R.style.Theme_Light);
        this.context = context;
        this.callback = callback;
        this.directMode = directMode;
        this.orderType=orderType;
        // Starting with an empty trail means a back press before any forward step reports 2 and
        // closes the dialog.
        traces.clear();
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        initMainView();
    }

    /**
     * Builds the pay-method screen once, then on every call refreshes the item name, the amount
     * and the account row and rebuilds the method list. The list is rebuilt from the current
     * config, login, bind and operator state, so returning here through goBack reflects changes
     * made on other screens.
     */
    private void showPaySelect(){
        if(paySelectView==null || paySelectHolder==null){
            int darkWordColor = PackageResourceUtils.getInstance().getColor("unicom_color_darkword");
            int grayColor = PackageResourceUtils.getInstance().getColor("unicom_color_gray");
            int grayWordColor = PackageResourceUtils.getInstance().getColor("unicom_color_grayword");
            int highWordColor = PackageResourceUtils.getInstance().getColor("unicom_color_hightword");
            int lightWordColor = PackageResourceUtils.getInstance().getColor("unicom_color_lightword");
            int selectedBgColor = PackageResourceUtils.getInstance().getColor("unicom_color_selectedbg_otherpay");
            int whiteColor = PackageResourceUtils.getInstance().getColor("unicom_color_white");
            int linkBlueColor = PackageResourceUtils.getInstance().getColor("unicom_color_linkblue");


            paySelectView = PackageResourceUtils.getInstance().inflateLayout(context,
                    "otherpay_p_payselect");

            paySelectHolder = new OtherpayPPaySelectBean();

            PackageResourceUtils.getInstance().injectViews(paySelectHolder,
                    paySelectView);

            // Labels and values share the dark text colour; only the amount value is red. This is
            // applied only while the layout is first built.
            paySelectHolder.getOtherpay_p_payselect_props_temp().setTextColor(
                    darkWordColor);
            paySelectHolder.getOtherpay_p_payselect_props().setTextColor(
                    darkWordColor);
            paySelectHolder.getOtherpay_p_payselect_money_temp().setTextColor(
                    darkWordColor);
            paySelectHolder.getOtherpay_p_payselect_money().setTextColor(
                    Color.RED);
            paySelectHolder.getOtherpay_p_payselect_account_temp()
                    .setTextColor(darkWordColor);
            paySelectHolder.getOtherpay_p_payselect_account().setTextColor(
                    darkWordColor);
            paySelectHolder.getOtherpay_p_payselect_desc().setTextColor(
                    darkWordColor);


            ResourceUtils.getInstance().setTextViewText(
                    paySelectHolder.getOtherpay_p_payselect_props_temp(),
                    "unicom_mark_props");
            ResourceUtils.getInstance().setTextViewText(
                    paySelectHolder.getOtherpay_p_payselect_money_temp(),
                    "unicom_mark_paye");
            ResourceUtils.getInstance().setTextViewText(
                    paySelectHolder.getOtherpay_p_payselect_account_temp(),
                    "unicom_mark_currentaccount");
            ResourceUtils.getInstance().setTextViewText(
                    paySelectHolder.getOtherpay_p_payselect_desc(),
                    "unicom_mark_payselect");

            // The account image in this layout stays hidden. The account row below is shown or
            // hidden as a whole.
            paySelectHolder.getOtherpay_p_payselect_accountImage().setVisibility(View.GONE);

        }
        //初始化基本信息
        paySelectHolder.getOtherpay_p_payselect_props().setText(
                MultimodeConfig.getPayValueBean().getProps());
        // The amount is the pay bean's money string followed by moneyUnit, with no number
        // formatting. For example, "6" is shown as "6" plus the unit.
        paySelectHolder.getOtherpay_p_payselect_money().setText(
                MultimodeConfig.getPayValueBean().getMoney()
                        + moneyUnit);
        // The account row appears only for a logged-in user with a non-empty account string. Being
        // logged out and having an empty account both set the row to GONE, so no blank label is
        // left.
        if (PhoneInfoTools.isLoggedIn(context)) {
            String account = PhoneInfoTools.getAccount(context);
            if (account.equals("")) {
                paySelectHolder.getOtherpay_p_payselect_account_ll()
                        .setVisibility(View.GONE);
            } else {
                paySelectHolder.getOtherpay_p_payselect_account_ll()
                        .setVisibility(View.VISIBLE);
                paySelectHolder.getOtherpay_p_payselect_account()
                        .setText(account);
            }
        } else {
            paySelectHolder.getOtherpay_p_payselect_account_ll()
                    .setVisibility(View.GONE);
        }


        // In limited mode only alipayMark and wobiMark can appear. Otherwise up to five methods
        // are added in the fixed order bank card, alipayMark, card, wobi, phone fare, and that
        // order is the order of the rows on screen.
        List<String> payList = new ArrayList<String>();
        if(MultimodeConfig.isLimitedMode()){
            // Unlike the non-limited branch, limited mode also needs isAlipayAvailable before it
            // offers alipayMark. The config flag alone is not enough here.
            if(MultimodeConfig.isAlipayEnabled() && PhoneInfoTools.isAlipayAvailable(context)){
                payList.add(alipayMark);
            }
            // Because && binds tighter than ||, wobi is offered when the user is logged in with
            // bind state "10", or whenever the phone-fare pay mode is 5, whatever the login state.
            if(PhoneInfoTools.isLoggedIn(context)
                    && PhoneInfoTools.getBindState(context).equals("10")
                    || SharedPrefUtils.getPhonefarePayMode(context)==5){
                payList.add(wobiMark);
            }
        }else{
            //先银行卡、支付宝、卡充、沃币、话费
            if (MultimodeConfig.isBankCardEnabled()) {
                // Each flag comes from MultimodeConfig, so the config decides which of the five
                // methods exist before any runtime check.
                payList.add(bankCardMark);
            }

            if (MultimodeConfig.isAlipayEnabled()) {
                payList.add(alipayMark);
            }

            if (MultimodeConfig.isCardPayEnabled()
                    && PhoneInfoTools.isCardPaySupported()) {
                // Card recharge needs both the config flag and isCardPaySupported.
                payList.add(cardMark);
            }

            if (PhoneInfoTools.isLoggedIn(context)
                    && PhoneInfoTools.getBindState(context).equals("10")
                    || SharedPrefUtils.getPhonefarePayMode(context)==5) {
                payList.add(wobiMark);
            }

            // Phone fare needs all of the following: no restriction, an IMSI not on the blacklist,
            // the method enabled in config and supported by UniPay. After that, the last group
            // passes for isUnicomOperator only when the pay mode is neither 4 nor 5, and passes
            // for isTelecomOperator or isOtherOperator with no mode check, because && is applied
            // before the two ||.
            if (!PhoneInfoTools.isPhonefareRestricted(context) && !BlackNameUtils.isBlacklisted(context, MultimodeConfig.getImsi())
                    && MultimodeConfig.isPhonefareEnabled()
                    && UniPay.getInstance().isPhonefareSupported()
                    && (SharedPrefUtils.getPhonefarePayMode(context) != 4 && SharedPrefUtils.getPhonefarePayMode(context) != 5 && UniPay.getInstance().isUnicomOperator()
                    || UniPay.getInstance().isTelecomOperator() || UniPay.getInstance().isOtherOperator())) {
                payList.add(phonefareMark);
            }

        }

        // The list is copied into the array that the click handler indexes. An empty list gives an
        // adapter with no rows, so nothing can be chosen.
        payMethods = new String[payList.size()];
        for(int i=0;i< payMethods.length;i++){
            payMethods[i]=payList.get(i);
        }

        paySelectHolder.getOtherpay_p_payselect_listview().setAdapter(
                new PayMethodAdapter(context, payMethods));

    }

    /**
     * Shows the bank-card first step in one of two modes. Number-input mode shows the edit field
     * and the supported-banks link and hides the list; bound-card mode shows the list instead.
     * which == 500012 forces number input, and any other value lets the bind-list response held by
     * HttpManager decide. The commit button follows the mode: in input mode it checks the typed
     * number and opens the debit or credit form, in list mode it pays with the selected bound
     * card.
     */
    private void showBankCardInput(int which){
        if(bankCardView==null || bankCard1Holder==null){
            bankCardView= PackageResourceUtils.getInstance().inflateLayout(context,
                    "otherpay_p_yb_1");

            bankCard1Holder = new OtherpayPBankCard1Bean();

            PackageResourceUtils.getInstance().injectViews(bankCard1Holder,bankCardView);

            bankCard1Holder.getOtherpay_p_yb_1_info().setTextColor(linkBlueColor);
            bankCard1Holder.getOtherpay_p_yb_1_errormessage().setTextColor(Color.RED);
            bankCard1Holder.getOtherpay_p_yb_1_commitbutton().setTextColor(whiteColor);
            bankCard1Holder.getOtherpay_p_yb_1_errormessage().setBackgroundColor(lightRedColor);
            // Underlining the info text marks it as a tappable link to the supported-banks screen.
            bankCard1Holder.getOtherpay_p_yb_1_info().getPaint().setUnderlineText(true);//下划线
            bankCard1Holder.getOtherpay_p_yb_1_edit().setHint(ResourceUtils.getInstance().getText("unicom_mark_inputbankNumber"));
            ResourceUtils.getInstance().setTextViewText(bankCard1Holder.getOtherpay_p_yb_1_info(), "unicom_mark_lookSupportbankinfo");
            ResourceUtils.getInstance().setStateSelectorBackground(bankCard1Holder.getOtherpay_p_yb_1_commitbutton(),
                    "unicom_greenbutton","unicom_greenbuttonpress");
            ResourceUtils.getInstance().setSelectorBackground(bankCard1Holder.getOtherpay_p_yb_1_edit(),"unicom_inputbox","unicom_inputboxhighlight");
            // Ten-dip left padding keeps typed digits off the edge of the selector background set
            // just above.
            bankCard1Holder.getOtherpay_p_yb_1_edit().setPadding(PackageResourceUtils.getInstance().getDimen("unicom_dip_10"),0,0,0);
        }
        // The button text is reset to next on every call, so number-input mode shows the right
        // label. The bound-card branch below overrides it with ensure pay.
        ResourceUtils.getInstance().setButtonText(bankCard1Holder.getOtherpay_p_yb_1_commitbutton(), "unicom_mark_next");
        // The field is cleared on each entry, so returning here never shows a number typed before.
        bankCard1Holder.getOtherpay_p_yb_1_edit().setText("");
        // The watcher calls onNeedCheck to check a number in the background. Only a successful
        // reply with code 0 and isvalid 0 shows the invalid-number message; a valid card, another
        // code or a failed request changes nothing.
        bankCard1Holder.getOtherpay_p_yb_1_edit().addTextChangedListener(new BankCardNumberWatcher(bankCard1Holder.getOtherpay_p_yb_1_edit(), new BankCardNumberWatcher.NumberWatcherListener() {
            @Override
            public void onNeedCheck() {
                MyApplication.writeLog("number_watcher", "called need check");
                //检测卡号是否有用
                QueryBankCardBean bean= new QueryBankCardBean();
                // Spaces are removed before the query, so "1234 5678" is sent as "12345678".
                bean.setCardno(bankCard1Holder.getOtherpay_p_yb_1_edit().getText().toString().trim().replaceAll(" ",""));
                HttpManager.getInstance().queryBankCard(context, bean, "", new HttpManagerInterface() {
                    @Override
                    public void onResult(int what, String json) {
                        if(what==1){
                            if(HttpManager.getInstance().getBankCardResponse().getCode()==0
                                    && HttpManager.getInstance().getBankCardResponse().getIsvalid()==0){
                                // The error view is changed through uiHandler because this reply
                                // can arrive off the main thread.
                                uiHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        bankCard1Holder.getOtherpay_p_yb_1_errormessage().setVisibility(View.VISIBLE);
                                        bankCard1Holder.getOtherpay_p_yb_1_errormessage().setText(ResourceUtils.getInstance().getText("unicom_mark_bankerrormessage2"));
                                    }
                                });
                            }
                        }
                    }
                });

            }

            @Override
            public void onNeedHide() {
                MyApplication.writeLog("number_watcher", "called need hide");
                if(bankCard1Holder.getOtherpay_p_yb_1_errormessage().getVisibility()==View.VISIBLE){
                    bankCard1Holder.getOtherpay_p_yb_1_errormessage().setVisibility(View.GONE);
                    bankCard1Holder.getOtherpay_p_yb_1_errormessage().setText("");
                }
            }
        }));
        // On touch-down the error message is hidden and the normal hint restored, undoing the
        // reinput hint set after an unsupported card. Returning false lets the EditText still take
        // focus and place the cursor.
        bankCard1Holder.getOtherpay_p_yb_1_edit().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()){
                    case MotionEvent.ACTION_DOWN:
                        bankCard1Holder.getOtherpay_p_yb_1_errormessage().setVisibility(View.GONE);
                        bankCard1Holder.getOtherpay_p_yb_1_edit().setHint(ResourceUtils.getInstance().getText("unicom_mark_inputbankNumber"));
                        break;
                }
                return false;
            }
        });
        // The list's visibility tells the two modes apart: GONE means number-input mode, and any
        // other state means a bound card is being paid.
        bankCard1Holder.getOtherpay_p_yb_1_commitbutton().setOnClickListener(new MyButtonClickListener(new MyButtonClickListener.MyProxyListener() {
            @Override
            public void onClick(View v) {
                if(bankCard1Holder.getOtherpay_p_yb_1_listview().getVisibility()==View.GONE){
                    LogUtils.logEvent(context, "", "1008", "", "");

                    //第一步，输入卡号
                    String cardno = bankCard1Holder.getOtherpay_p_yb_1_edit().getText().toString().trim().replaceAll(" ","");
                    // Only the last four digits reach the log. For example, "622202001234" is
                    // logged as "****1234", and numbers of four characters or fewer are logged as
                    // "****".
                    MyApplication.writeLog("cardno>>>>"+(cardno.length()>4?"****"+cardno.substring(cardno.length()-4):"****"));

                    //检测卡号是否为空
                    if(cardno.length()==0){
                        // A number made only of spaces is also empty after trim and space removal.
                        // It gets this toast, and no request is sent.
                        ToastUtils.showResource(context, "unicom_error_queryerrornumber");
                        return;
                    }

                    QueryBankCardBean bean = new QueryBankCardBean();
                    bean.setCardno(cardno);

                    // The keyboard is hidden before the progress dialog so it does not cover it.
                    // The progress dialog is dismissed at the top of onResult whatever the
                    // outcome.
                    PhoneInfoTools.hideSoftInput(context,getWindow().getCurrentFocus());
                    ProcessDialogUtils.getInstance().showDialog(context, "正在请求服务器...");
                    HttpManager.getInstance().queryBankCard(context, bean, "", new HttpManagerInterface() {
                        @Override
                        public void onResult(int what, final String json) {
                            // Dismissing before any branch means the progress dialog never
                            // outlives the request, even on the paths that only show a toast.
                            ProcessDialogUtils.getInstance().dismissDialog(context);
                            if(what==1){
                                //请求成功
                                if(HttpManager.getInstance().getBankCardResponse().getCode() == 0){
                                    //返回码正确
                                    if(HttpManager.getInstance().getBankCardResponse().getIsvalid()==1){
                                        // With isvalid 1, cardtype picks the next form: 1 opens
                                        // the debit form and 2 the credit form, each pushing 50001
                                        // so back returns to this step. Any other type only shows
                                        // the invalid-number toast.
                                        if(HttpManager.getInstance().getBankCardResponse().getCardtype()==1){
                                            uiHandler.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    //借记卡，跳转
                                                    showDebitCard();
                                                    // showDebitCard runs before the frame swap because
                                                    // on the first visit it is what creates
                                                    // debitCardView.
                                                    mainHolder.getOtherpay_p_frame().removeAllViewsInLayout();
                                                    mainHolder.getOtherpay_p_frame().addView(debitCardView);
                                                    traces.add(50001);
                                                }
                                            });

                                        }else
                                        if(HttpManager.getInstance().getBankCardResponse().getCardtype()==2){
                                            uiHandler.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    //跳转到信用卡界面，填写信用卡信息
                                                    showCreditCard();
                                                    // As with the debit branch, showCreditCard must run
                                                    // first so that creditCardView exists and shows data
                                                    // from the current bank-card reply.
                                                    mainHolder.getOtherpay_p_frame().removeAllViewsInLayout();
                                                    mainHolder.getOtherpay_p_frame().addView(creditCardView);
                                                    traces.add(50001);
                                                }
                                            });
                                        }else{
                                            ToastUtils.showResource(context, "unicom_error_queryerrornumber");
                                        }
                                    }else{
                                        // The card is not accepted. A message is built from the
                                        // returned bank name plus a type label (cardtype 1 reads
                                        // as debit, any other value as credit), and the hint
                                        // changes to ask for another number. An empty bank name
                                        // falls back to the generic invalid-number toast.
                                        uiHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                String bankname = HttpManager.getInstance().getBankCardResponse().getBankname();
                                                String carktypeString = HttpManager.getInstance().getBankCardResponse().getCardtype()==1?ResourceUtils.getInstance().getText("unicom_mark_debitcard"):ResourceUtils.getInstance().getText("unicom_mark_creditcard");
                                                //暂不支持
                                                if(!bankname.equals("")){
                                                    bankCard1Holder.getOtherpay_p_yb_1_errormessage().setVisibility(View.VISIBLE);
                                                    bankCard1Holder.getOtherpay_p_yb_1_errormessage().setText(ResourceUtils.getInstance().getText("unicom_mark_bankerrormessage")
                                                            +bankname+carktypeString+ResourceUtils.getInstance().getText("unicom_mark_pay"));
                                                    bankCard1Holder.getOtherpay_p_yb_1_edit().setHint(ResourceUtils.getInstance().getText("unicom_mark_reinputcardnumber"));

                                                }else{
                                                    ToastUtils.showResource(context, "unicom_error_queryerrornumber");
                                                }
                                            }
                                        });
                                    }
                                }else{
                                    // A non-zero server code and a failed request both end in the
                                    // same request-error toast, and the screen stays for another
                                    // try.
                                    ToastUtils.showResource(context, "unicom_error_requesterror");
                                }
                            }else{
                                ToastUtils.showResource(context, "unicom_error_requesterror");
                            }
                        }
                    });



                }else{
                    // Bound-card payment reads the adapter's selected position. It stops without a
                    // request when that position is the last row, which onItemClick treats as the
                    // add-new-card entry.
                    LogUtils.logEvent(context, "", "1013", "", "");
                    //点击了确认支付
                    //获得当前所选择的卡的位置
                    int position = ((BankCardAdapter)bankCard1Holder.getOtherpay_p_yb_1_listview().getAdapter()).getSelectedPosition();
            if(position==((BankCardAdapter)bankCard1Holder.getOtherpay_p_yb_1_listview().getAdapter()).getCount()-1){
                return;
            }
                    ProcessDialogUtils.getInstance().showDialog(context, "正在提交支付请求...");
                    // The selected row's CardBindBean supplies the bindid. With, say, two bound
                    // cards the adapter has three rows, and only positions 0 and 1 get this far.
                    CardBindBean card = (CardBindBean)((BankCardAdapter)(bankCard1Holder.getOtherpay_p_yb_1_listview().getAdapter())).getItem(position);
                CardPayInfoBean bean = new CardPayInfoBean();
                // paytype 2 sends only bindid to identify the card. The debit and credit forms
                // send paytype 1 and 0 together with the full card details.
                bean.setPaytype(2);//绑定卡支付
                bean.setBindid(card.getBindid());
                bean.setCporderid(MultimodeConfig.getPayValueBean().getOrderid());
                // Order time is formatted at submit as 14 digits, year through second, in the
                // device's local time.
                bean.setOrdertime(new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()));
                bean.setConsumecode(MultimodeConfig.getPayValueBean().getCustomCode());
                bean.setCpid(MultimodeConfig.getGameBaseBean().getPrmCode());
                bean.setChannelid(MultimodeConfig.getFidvac());
                String identityid = PhoneInfoTools.getIdentityId(context);
                // When getIdentityId returns exactly the constant compared here, an empty identity
                // is sent instead. The same substitution happens in the other pay and quota
                // requests.
                identityid = identityid.equals("0000000000000000000")?"":identityid;
                bean.setIdentityid(identityid);
                bean.setImsi(MultimodeConfig.getImsi());
                bean.setTerminaltype(0);
                bean.setTerminalid(PhoneInfoTools.getImei(context));
                // The assistant id is looked up from the game's app id through getSpCode.
                bean.setAssistantid(PhoneInfoTools.getSpCode(MultimodeConfig.getGameBaseBean().getAppid()));
                bean.setSdkversion(MyApplication.version);
                bean.setPreorderid(MultimodeConfig.getPayValueBean().getPreorderid());

                // The outcome is read from HttpManager's stored card-pay result, not from json.
                // Code 1 opens the verification-code dialog, code 0 completes with 15, and any
                // other code toasts the server message and leaves this screen open for another
                // try. A failed request only toasts.
                HttpManager.getInstance().postCardPay(context , bean, "", new HttpManagerInterface() {
                    @Override
                    public void onResult(int what, String json) {
                        ProcessDialogUtils.getInstance().dismissDialog(context);
                        if(what==1){
                            //请求成功
                            if(HttpManager.getInstance().getCardPayResult().getCode()==1){
                                //需要输入验证码
                                uiHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The bound variant of the code dialog is given a resource
                                        // label instead of a typed phone number. Its code 15 is
                                        // passed on as success; any other code ends the flow with
                                        // 4 and closes this dialog.
                                        new ValidateCodeDialog(context, ValidateCodeDialog.ValidateCodeIncoming.bound,
                                                PackageResourceUtils.getInstance().getString("unicom_mark_yourbindphonenumber"),
                                                new DialogCallBack() {
                                                    @Override
                                                    public void onResult(int code) {
                                                        if(code==15){
                                                            LogUtils.logEvent(context, "", "2683", "", "true");
                                                            callback.onResult(15);
                                                            dismiss();
                                                        }else{
                                                            LogUtils.logEvent(context, "", "2684", "", "true");
                                                            callback.onResult(4);
                                                            dismiss();
                                                        }
                                                    }
                                                }).show();
                                    }
                                });

                            }else if(HttpManager.getInstance().getCardPayResult().getCode()==0){
                                // This completes without a code dialog, with the same event and
                                // result code as the dialog's success path.
                                LogUtils.logEvent(context, "", "2683", "", "true");
                                callback.onResult(15);
                                dismiss();
                            }else{
                                LogUtils.logEvent(context, "", "2684", "", "true");
                                ToastUtils.showText(context, HttpManager.getInstance().getCardPayResult().getMsg());
                            }
                        }else{
                            ToastUtils.showResource(context, "unicom_error_requesterror");
                        }
                    }
                });


                }
            }

            @Override
            public void onRepeatClick(View v) {

            }
        }));
        // Opens the supported-banks screen and pushes 500012. Back from there returns to this step
        // forced into number input, even when bound cards exist.
        bankCard1Holder.getOtherpay_p_yb_1_info().setOnClickListener(new MyButtonClickListener(new MyButtonClickListener.MyProxyListener() {
            @Override
            public void onClick(View v) {
                showSupportBanks();
                mainHolder.getOtherpay_p_frame().removeAllViewsInLayout();
                mainHolder.getOtherpay_p_frame().addView(supportBanksView);
                traces.add(500012);
            }

            @Override
            public void onRepeatClick(View v) {

            }
        }));


        // The forced mode skips the bind-list check completely and sets state 500012, which goBack
        // logs as leaving number input.
        if(which==500012){
            currentState=500012;
            bankCard1Holder.getOtherpay_p_yb_1_edit().setVisibility(View.VISIBLE);
            bankCard1Holder.getOtherpay_p_yb_1_info().setVisibility(View.VISIBLE);
            bankCard1Holder.getOtherpay_p_yb_1_listview().setVisibility(View.GONE);
        }else
        if(HttpManager.getInstance().getBindListResponse()==null
                || HttpManager.getInstance().getBindListResponse().getCode()!=0 || HttpManager.getInstance().getCardBindList()==null
                || HttpManager.getInstance().getCardBindList().size()<=0){
            //没绑定卡，显示输入框
            currentState=500012;
            // No usable bind list — a null response, a non-zero code, a null list or an empty list
            // — falls back to number input with state 500012.
            bankCard1Holder.getOtherpay_p_yb_1_edit().setVisibility(View.VISIBLE);
            bankCard1Holder.getOtherpay_p_yb_1_info().setVisibility(View.VISIBLE);
            bankCard1Holder.getOtherpay_p_yb_1_listview().setVisibility(View.GONE);
        }else{
            //已绑定卡，显示选择项
            ResourceUtils.getInstance().setButtonText(bankCard1Holder.getOtherpay_p_yb_1_commitbutton(), "unicom_mark_ensurepay");

                // When bound cards exist, the list replaces the input field. A new BankCardAdapter
                // is built from the stored list on each call, so the selection starts at the
                // adapter's default again.
                currentState=500011;
            bankCard1Holder.getOtherpay_p_yb_1_edit().setVisibility(View.GONE);
            bankCard1Holder.getOtherpay_p_yb_1_info().setVisibility(View.GONE);
            bankCard1Holder.getOtherpay_p_yb_1_listview().setVisibility(View.VISIBLE);

            bankCard1Holder.getOtherpay_p_yb_1_listview().setAdapter(new BankCardAdapter(context, HttpManager.getInstance().getCardBindList()));
            ((BankCardAdapter)bankCard1Holder.getOtherpay_p_yb_1_listview().getAdapter()).setSettingListener(new BankCardAdapter.OnCardSelectListener() {
                // The settings control on a card row first queries that card's quota. Only a reply
                // with code 0 opens the unbind screen, which later sends the identity id from this
                // stored quota response, and pushes 50001 so back returns here.
                @Override
                public void onSettingClick(final CardBindBean card) {
                    //查询额度，成功后进入到修改额度界面
                    Cardquotainfo cardquotainfo = new Cardquotainfo();
                    // The quota query takes the same identity substitution as the pay requests,
                    // plus the card number of the tapped row.
                    String identityid = PhoneInfoTools.getIdentityId(context);
                    identityid = identityid.equals("0000000000000000000")?"":identityid;
                    cardquotainfo.setIdentityid(identityid);
                    cardquotainfo.setCardno(card.getCardno());
                    ProcessDialogUtils.getInstance().showDialog(context, "正在请求服务器...");

                    HttpManager.getInstance().queryQuotaInfo(context, cardquotainfo, "", new HttpManagerInterface() {
                        @Override
                        public void onResult(int what, String json) {
                            ProcessDialogUtils.getInstance().dismissDialog(context);
                            if(1==what){
                                if(HttpManager.getInstance().getQuotaQueryResponse().getCode()==0){
                                    uiHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            showUnboundCard(card);
                                            mainHolder.getOtherpay_p_frame().removeAllViewsInLayout();
                                            mainHolder.getOtherpay_p_frame().addView(unboundView);
                                            traces.add(50001);
                                        }
                                    });
                                }else{
                                    ToastUtils.showText(context, HttpManager.getInstance().getQuotaQueryResponse().getMsg());
                                }
                            }else{
                                ToastUtils.showResource(context, "unicom_error_requesterror");
                            }
                        }
                    });



                }
            });

        }
        // The last row adds a new card: the step switches to number input in place and pushes
        // 50001, so back rebuilds the list through showBankCardInput(50001). Any other row only
        // becomes the selected card, and the list redraws to show it.
        bankCard1Holder.getOtherpay_p_yb_1_listview().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                LogUtils.logEvent(context, "", "1012", "", "");
                if(i==((BankCardAdapter)bankCard1Holder.getOtherpay_p_yb_1_listview().getAdapter()).getCount()-1){
                    //新添加卡
                    ResourceUtils.getInstance().setButtonText(bankCard1Holder.getOtherpay_p_yb_1_commitbutton(), "unicom_mark_next");

                    bankCard1Holder.getOtherpay_p_yb_1_edit().setVisibility(View.VISIBLE);
                    bankCard1Holder.getOtherpay_p_yb_1_info().setVisibility(View.VISIBLE);
                    bankCard1Holder.getOtherpay_p_yb_1_listview().setVisibility(View.GONE);

                    traces.add(50001);

                }else{
                    //选择已绑定的卡
                    ((BankCardAdapter)bankCard1Holder.getOtherpay_p_yb_1_listview().getAdapter()).setSelectedPosition(i);
                    ((BankCardAdapter)bankCard1Holder.getOtherpay_p_yb_1_listview().getAdapter()).notifyDataSetChanged();

                }
            }
        });


    }


    /**
     * Shows one bound card's details, its quota list and an unbind button. The card name is split
     * into a display name and a three-character suffix, and comparing that suffix with the
     * unicom_mark_jjk string picks the debit or credit label. A successful unbind clears the trail
     * and reloads the bank-card first step, with 10001 pushed as if it had been entered from the
     * pay-method list.
     */
    private void showUnboundCard(final CardBindBean card){
        if(unboundHolder==null || unboundView==null){
            unboundView = PackageResourceUtils.getInstance().inflateLayout(context,
                    "otherpay_yb_unbound");
            unboundHolder = new OtherpayBankCardunBoundBean();
            PackageResourceUtils.getInstance().injectViews(unboundHolder,unboundView);
            unboundHolder.getOtherpay_landspace_yb_5_top_name().setTextColor(darkWordColor);
            unboundHolder.getOtherpay_landspace_yb_5_top_type().setTextColor(Color.RED);
            unboundHolder.getOtherpay_landspace_yb_5_top_cardno().setTextColor(darkWordColor);
            unboundHolder.getOtherpay_landspace_yb_5_commitbutton().setTextColor(whiteColor);
            ResourceUtils.getInstance().setStateSelectorBackground(unboundHolder.getOtherpay_landspace_yb_5_commitbutton(),
                    "unicom_greenbutton","unicom_greenbutton");
            ResourceUtils.getInstance().setButtonText(unboundHolder.getOtherpay_landspace_yb_5_commitbutton(),
                    "unicom_mark_unboundbankcard");
        }
        // A new QuotaAdapter is installed on each visit. The modify listener is attached to this
        // adapter at the end of the method, after it is in place.
        QuotaAdapter quotaAdapter = new QuotaAdapter(context);
        unboundHolder.getOtherpay_landspace_yb_5_mid_listview().setAdapter(quotaAdapter);
        // Only the stored last digits are shown, after three masked groups.
        unboundHolder.getOtherpay_landspace_yb_5_top_cardno().setText("**** **** **** "+card.getCardlast());
        // A name of length n shows its first n−3 characters, and the last three are compared
        // below. For a 7-character name, characters 0–3 are displayed. getCardname must hold at
        // least three characters or substring throws.
        unboundHolder.getOtherpay_landspace_yb_5_top_name().setText(card.getCardname().substring(0,card.getCardname().length()-3));
        if(card.getCardname().substring(card.getCardname().length()-3).equals(PackageResourceUtils.getInstance().getString("unicom_mark_jjk"))){
            unboundHolder.getOtherpay_landspace_yb_5_top_type().setText(PackageResourceUtils.getInstance().getString("unicom_mark_debitcard"));
        }else{
            unboundHolder.getOtherpay_landspace_yb_5_top_type().setText(PackageResourceUtils.getInstance().getString("unicom_mark_creditcard"));
        }
        unboundHolder.getOtherpay_landspace_yb_5_commitbutton().setOnClickListener(new MyButtonClickListener(new MyButtonClickListener.MyProxyListener() {
            @Override
            public void onClick(View v) {
                ProcessDialogUtils.getInstance().showDialog(context, "正在请求服务器...");
                BindsetRequestBean bean = new BindsetRequestBean();
                bean.setBindid(card.getBindid());
                bean.setOptype(0);//解绑
                // The identity comes from the quota response stored when this screen was opened,
                // so this relies on that earlier query having succeeded. onSettingClick opens the
                // screen only on code 0.
                bean.setIdentityid(HttpManager.getInstance().getQuotaQueryResponse().getIdentityid());
                HttpManager.getInstance().postBindset(context, bean, "", new HttpManagerInterface() {
                    @Override
                    public void onResult(int what, String json) {
                        ProcessDialogUtils.getInstance().dismissDialog(context);
                        if(1==what){
                            // Success is judged by getQuotaInfoResponse().getCode() == 0. Any
                            // other code, or a failed request, only closes the progress dialog and
                            // leaves the unbind screen up.
                            if(HttpManager.getInstance().getQuotaInfoResponse().getCode()==0){
                                uiHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The trail is emptied and 10001 pushed after the reload,
                                        // so a single back from the reloaded step goes to the
                                        // pay-method list.
                                        traces.clear();

                                        CardBindInfoBean cardBindInfoBean = new CardBindInfoBean();
                                        String identityid = PhoneInfoTools.getIdentityId(context);
                                        // When the identity equals the constant here, the bind
                                        // list is not queried again. The step is rebuilt from the
                                        // bind-list response HttpManager currently holds.
                                        if(identityid.equals("0000000000000000000")){
                                            mainHolder.getOtherpay_p_title().setText(bankCardMark);

                                            showBankCardInput(50001);
                                            mainHolder.getOtherpay_p_frame().removeAllViewsInLayout();
                                            mainHolder.getOtherpay_p_frame().addView(bankCardView);

                                            traces.add(10001);
                                        }else{
                                            cardBindInfoBean.setIdentityid(identityid);
                                            ProcessDialogUtils.getInstance().showDialog(context, "正在请求服务器...");
                                            // Otherwise the bind list is fetched again, and the
                                            // step is rebuilt after the reply whatever its result.
                                            // showBankCardInput itself falls back to number input
                                            // when the stored response is unusable.
                                            HttpManager.getInstance().queryBindList(context, cardBindInfoBean, "", new HttpManagerInterface() {
                                                @Override
                                                public void onResult(int what, String json) {
                                                    ProcessDialogUtils.getInstance().dismissDialog(context);
                                                    uiHandler.post(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            mainHolder.getOtherpay_p_title().setText(bankCardMark);

                                                            showBankCardInput(50001);
                                                            mainHolder.getOtherpay_p_frame().removeAllViewsInLayout();
                                                            mainHolder.getOtherpay_p_frame().addView(bankCardView);

                                                            traces.add(10001);
                                                        }
                                                    });

                                                }
                                            });
                                        }
                                    }
                                });
                            }
                        }
                    }
                });



            }

            @Override
            public void onRepeatClick(View v) {

            }
        }));
        ((QuotaAdapter)unboundHolder.getOtherpay_landspace_yb_5_mid_listview().getAdapter()).setListener(new QuotaAdapter.QuotaModifyListener() {
            // Editing a quota row opens OtherpayEditMaxMoney for that row index. Result code 3
            // redraws the quota list on the UI thread; other codes leave it as it is.
            @Override
            public void onModify(int which) {
                OtherpayEditMaxMoney dialog = new OtherpayEditMaxMoney(context, which, new DialogCallBack() {
                    @Override
                    public void onResult(int code) {
                        if(3==code){
                            //更新界面数据
                            uiHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    ((QuotaAdapter)unboundHolder.getOtherpay_landspace_yb_5_mid_listview().getAdapter()).notifyDataSetChanged();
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
     * Shows the card-recharge amount grid. Each call picks the second description from the
     * card-pay version and the login state, then installs a new PayAmountGridAdapter over the
     * cardfree amounts and the order money, which resets the highlighted cell. goBack therefore
     * restores selectedCardIndex itself. The Next button's listener is attached by the pay-method
     * click handler, not here.
     */
    private void showCard1(){
        if(card1Holder==null || card1View==null){
            //第一次初始化
            card1View = PackageResourceUtils.getInstance().inflateLayout(context,
                    "otherpay_p_card1");
            card1Holder = new OtherpayPCard1Bean();

            PackageResourceUtils.getInstance().injectViews(card1Holder,
                    card1View);

            card1Holder.getOtherpay_p_card1_top_desc1().setTextColor(darkWordColor);
            card1Holder.getOtherpay_p_card1_desc2().setTextColor(darkWordColor);
            card1Holder.getOtherpay_p_card1_desc().setTextColor(darkWordColor);
            // The commit button's white text sits on the green selector background set a few lines
            // below.
            card1Holder.getOtherpay_p_card1_commitbutton().setTextColor(whiteColor);

            ResourceUtils.getInstance().setTextViewText(
                    card1Holder.getOtherpay_p_card1_top_desc1(),
                    "unicom_mark_card_desc1");

            ResourceUtils.getInstance().setTextViewText(
                    card1Holder.getOtherpay_p_card1_desc(),
                    "unicom_mark_selectcardmoney");
            ResourceUtils.getInstance().setButtonText(
                    card1Holder.getOtherpay_p_card1_commitbutton(),
                    "unicom_mark_next");
            ResourceUtils.getInstance().setStateSelectorBackground(card1Holder.getOtherpay_p_card1_commitbutton(),
                    "unicom_greenbutton","unicom_greenbuttonpress");

            card1Holder.getOtherpay_p_card1_desc2().setSelected(true);
            // A tap records selectedCardIndex before the highlight moves. goBack needs that index
            // later, after the adapter has been replaced.
            card1Holder.getOtherpay_p_card1_gridview().setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View v,int i, long l) {
                    selectedCardIndex = i;
                      ((PayAmountGridAdapter)(card1Holder.getOtherpay_p_card1_gridview().getAdapter())).select(selectedCardIndex);
                    ((PayAmountGridAdapter)(card1Holder.getOtherpay_p_card1_gridview().getAdapter())).notifyDataSetChanged();
                }
            });

        }

        //更新卡充金额
        if(SharedPrefUtils.getCardPayVersion(context) == 4) {
            // Version 4 with a logged-in user gets desc2. Version 4 while logged out, and every
            // other version, get desc4.
            if(PhoneInfoTools.isLoggedIn(context)) {
                ResourceUtils.getInstance().setTextViewText(card1Holder.getOtherpay_p_card1_desc2(), "unicom_mark_card_desc2");

            } else {
                ResourceUtils.getInstance().setTextViewText(card1Holder.getOtherpay_p_card1_desc2(), "unicom_mark_card_desc4");

            }
        } else{
            ResourceUtils.getInstance().setTextViewText(card1Holder.getOtherpay_p_card1_desc2(), "unicom_mark_card_desc4");
        }
        // The adapter gets directMode, the amount strings and the order money. Rebuilding it here
        // discards any earlier highlight.
        card1Holder.getOtherpay_p_card1_gridview().setAdapter(new PayAmountGridAdapter(context ,directMode,
                        ResourceUtils.getInstance().getStringArray("unicom_mark_cardfree"),
                        MultimodeConfig.getPayValueBean().getMoney()));

        // Tapping the second description puts it back into the selected state set at build time.
        card1Holder.getOtherpay_p_card1_desc2().setOnClickListener(new MyButtonClickListener(new MyButtonClickListener.MyProxyListener() {
            @Override
            public void onClick(View v) {
                card1Holder.getOtherpay_p_card1_desc2().setSelected(true);

            }

            @Override
            public void onRepeatClick(View v) {

            }
        }));
    }

    /**
     * Shows the card number and password form and submits a card recharge. The amount comes from
     * the order in directMode, and otherwise from the grid cell selected on the amount screen, so
     * outside directMode showCard1 must have run first. The pay call depends on the stored
     * card-pay version: 4 and 5 submit; for other versions the click sends nothing.
     */
    private void showCard2(){
        if(card2Holder==null || card2View==null){
            //第一次初始化
            card2View = PackageResourceUtils.getInstance().inflateLayout(context,
                    "otherpay_p_card2");

            card2Holder  = new OtherpayPCard2Bean();
            PackageResourceUtils.getInstance().injectViews(card2Holder,
                    card2View);

            card2Holder.getOtherpay_p_card2_top_desc().setTextColor(darkWordColor);
            card2Holder.getOtherpay_p_card2_inputs_cardno_txt()
                    .setTextColor(darkWordColor);
            card2Holder.getOtherpay_p_card2_inputs_cardpasswd_txt().setTextColor(darkWordColor);
            card2Holder.getOtherpay_p_card2_inputs_commitbutton().setTextColor(whiteColor);

            ResourceUtils.getInstance().setTextViewText(
                    card2Holder.getOtherpay_p_card2_top_desc(),
                    "unicom_mark_inputcardnopasswd");
            ResourceUtils.getInstance().setTextViewText(
                    card2Holder.getOtherpay_p_card2_inputs_cardno_txt(),
                    "unicom_mark_cardno");
            ResourceUtils.getInstance().setTextViewText(
                    card2Holder.getOtherpay_p_card2_inputs_cardpasswd_txt(),
                    "unicom_mark_cardpasswd");

            ResourceUtils.getInstance().setButtonText(
                    card2Holder.getOtherpay_p_card2_inputs_commitbutton(),
                    "unicom_mark_ensure");

            card2Holder.getOtherpay_p_card2_inputs_cardno_edit().setHint(ResourceUtils.getInstance().getText("unicom_mark_cardno_hint"));
            card2Holder.getOtherpay_p_card2_inputs_cardpasswd_edit().setHint(ResourceUtils.getInstance().getText("unicom_mark_cardpasswd_hint"));

            ResourceUtils.getInstance().setStateSelectorBackground(card2Holder.getOtherpay_p_card2_inputs_commitbutton(),
                    "unicom_greenbutton","unicom_greenbuttonpress");

            ResourceUtils.getInstance().setSelectorBackground(card2Holder.getOtherpay_p_card2_inputs_cardno_edit(),"unicom_inputbox","unicom_inputboxhighlight");
            ResourceUtils.getInstance().setSelectorBackground(card2Holder.getOtherpay_p_card2_inputs_cardpasswd_edit(),"unicom_inputbox","unicom_inputboxhighlight");
            card2Holder.getOtherpay_p_card2_inputs_cardno_edit().setPadding(PackageResourceUtils.getInstance().getDimen("unicom_dip_60"),0,0,0);
            card2Holder.getOtherpay_p_card2_inputs_cardpasswd_edit().setPadding(PackageResourceUtils.getInstance().getDimen("unicom_dip_60"),0,0,0);

            // Input is capped at 19 characters for the card number and 21 for the password.
            card2Holder.getOtherpay_p_card2_inputs_cardno_edit().setFilters(new InputFilter[]{new InputFilter.LengthFilter(19)});
            card2Holder.getOtherpay_p_card2_inputs_cardpasswd_edit().setFilters(new InputFilter[]{new InputFilter.LengthFilter(21)});

        }

        // When isValidPasswordInput fails on the trimmed text, the last character is dropped and
        // the cursor moved to the new end. For example, if "123" fails, the field becomes "12"
        // with the cursor at 2. setText runs this watcher again, and it stops once the text
        // passes.
        card2Holder.getOtherpay_p_card2_inputs_cardpasswd_edit().addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2,
                                      int arg3) {

            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
                                          int arg3) {

            }

            @Override
            public void afterTextChanged(Editable arg0) {
                String passwd = card2Holder.getOtherpay_p_card2_inputs_cardpasswd_edit()
                        .getText().toString().trim();
                if (!PhoneInfoTools.isValidPasswordInput(passwd)) {
                    card2Holder.getOtherpay_p_card2_inputs_cardpasswd_edit()
                            .setText(passwd.substring(0, passwd.length() - 1));
                    card2Holder.getOtherpay_p_card2_inputs_cardpasswd_edit()
                            .setSelection(passwd.length() - 1);
                }

            }
        });

        card2Holder.getOtherpay_p_card2_inputs_commitbutton().setOnClickListener(new MyButtonClickListener(new MyButtonClickListener.MyProxyListener() {
            @Override
            public void onClick(View v) {
                LogUtils.logEvent(context, "", "1020", "", "");

                // Both fields are trimmed before checkCardInput, so leading or trailing spaces
                // never reach the pay call.
                String cardno = card2Holder.getOtherpay_p_card2_inputs_cardno_edit().getText().toString().trim();
                String passwd = card2Holder.getOtherpay_p_card2_inputs_cardpasswd_edit().getText().toString().trim();
                // In directMode the order money goes through Float, so "6" becomes "6.0".
                // Otherwise the grid entry at the adapter's selected position is cut at moneyUnit,
                // so an entry of "30" followed by the unit gives "30".
                String money = "";
                if(directMode) {
                    money = String.valueOf(Float.valueOf(MultimodeConfig.getPayValueBean().getMoney()));
                } else {
                    money = ResourceUtils.getInstance().getStringArray("unicom_mark_cardfree")[((PayAmountGridAdapter)card1Holder.getOtherpay_p_card1_gridview().getAdapter()).getSelectedPosition()];
                    money = money.substring(0, money.indexOf(moneyUnit));
                }
                // checkCardInput decides over number, password and amount together. On failure
                // only the toast appears and nothing is sent.
                if (PhoneInfoTools.checkCardInput(cardno, passwd, money)) {
                    // Version 4 uses payByCard. Result 3 reports 8 and closes; result 4 only
                    // toasts, leaving the form for another try; any other result reports 4 and
                    // closes at once.
                    if(SharedPrefUtils.getCardPayVersion(context) == 4) {
                        OtherPayMananger.getInstance().payByCard(context, cardno, passwd, money, new OtherPayMananger.OtherPayReusltListener() {
                            @Override
                            public void onPayResult(int result, String errormessage) {
                                switch (result) {
                                    case 3:
                                        callback.onResult(8);//卡充成功
                                        dismiss();
                                        break;
                                    case 4:
                                        ToastUtils.showResource(context,"unicom_error_requesterror");
                                        break;
                                    default:
                                        callback.onResult(4);//卡充失败
                                        dismiss();
                                        break;
                                }
                            }
                        });

                    }else if (SharedPrefUtils.getCardPayVersion(context) == 5) {

                        // Version 5 sends the order and game beans along with the card data.
                        // Success and result 4 are handled as in version 4, but other failures
                        // show PayResultDialog first and report 4 only after it is closed.
                        OtherPayMananger.getInstance().payByCardWithOrder(context, MultimodeConfig.getGameBaseBean(), MultimodeConfig.getPayValueBean(), cardno, passwd, money, new OtherPayMananger.OtherPayReusltListener() {
                            @Override
                            public void onPayResult(int result, String errormessage) {

                                switch (result) {
                                    case 3:
                                        callback.onResult(8);//卡充成功
                                        dismiss();
                                        break;
                                    case 4:
                                        ToastUtils.showResource(context,"unicom_error_requesterror");
                                        break;
                                    default:
                                        uiHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                new PayResultDialog(context,PayResultDialog.payResultType.failed, new DialogCallBack() {
                                                    @Override
                                                    public void onResult(int code) {
                                                        callback.onResult(4);//卡充失败
                                                        dismiss();

                                                    }
                                                }).show();
                                            }
                                        });
                                        break;
                                }
                            }
                        });

                    }
                }else {
                    Toast.makeText(context, ResourceUtils.getInstance().getText("unicom_mark_toast_carderror"),Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onRepeatClick(View v) {

            }
        }));

    }

    /**
     * Shows the wobi balance screen and either pays from it or starts a recharge. Amounts are
     * compared in hundredths: the order money times 100, rounded with Math.round, against
     * getWobiBalance, so "1.5" needs a balance of at least 150. The same comparison sets the
     * button label here and is made again at click time to choose between paying and recharging.
     */
    private void showWobi(){
        if(wobiHolder==null || wobiView==null){
            //第一次初始化
            wobiView = PackageResourceUtils.getInstance().inflateLayout(context,
                    "otherpay_p_wobi");

            wobiHolder = new OtherpayPWBBean();
            PackageResourceUtils.getInstance().injectViews(wobiHolder, wobiView);

            wobiHolder.getOtherpay_p_wobi_nickname().setTextColor(darkWordColor);
            wobiHolder.getOtherpay_p_wobi_account_temp().setTextColor(darkWordColor);
            wobiHolder.getOtherpay_p_wobi_account().setTextColor(darkWordColor);
            wobiHolder.getOtherpay_p_wobi_number_temp().setTextColor(darkWordColor);
            wobiHolder.getOtherpay_p_wobi_number().setTextColor(highWordColor);
            wobiHolder.getOtherpay_p_wobi_paymessage_props_temp().setTextColor(darkWordColor);
            wobiHolder.getOtherpay_p_wobi_paymessage_props().setTextColor(darkWordColor);
            wobiHolder.getOtherpay_p_wobi_paymessage_money_temp().setTextColor(darkWordColor);
            wobiHolder.getOtherpay_p_wobi_paymessage_money().setTextColor(Color.RED);
            wobiHolder.getOtherpay_p_wobi_commitbutton().setTextColor(whiteColor);

            ResourceUtils.getInstance().setTextViewText(wobiHolder.getOtherpay_p_wobi_account_temp(), "unicom_mark_account");
            ResourceUtils.getInstance().setTextViewText(wobiHolder.getOtherpay_p_wobi_number_temp(), "unicom_mark_leavemoney");
            ResourceUtils.getInstance().setTextViewText(wobiHolder.getOtherpay_p_wobi_paymessage_props_temp(), "unicom_mark_props");
            ResourceUtils.getInstance().setTextViewText(wobiHolder.getOtherpay_p_wobi_paymessage_money_temp(), "unicom_mark_paye");
            ResourceUtils.getInstance().setTextViewText(wobiHolder.getOtherpay_p_wobi_description(), "unicom_mark_wobi_notenough");
            ResourceUtils.getInstance().setBackground(wobiHolder.getOtherpay_p_wobi_top_icon(), "unicom_defalut_icon");
            ResourceUtils.getInstance().setStateSelectorBackground(wobiHolder.getOtherpay_p_wobi_commitbutton(),
                    "unicom_greenbutton","unicom_greenbuttonpress");

        }
        //判断沃币余额是否足够支付，如果足够，显示确认支付按钮和文案
        if(Math.round(Float.valueOf(MultimodeConfig.getPayValueBean().getMoney()) * 100) <= PhoneInfoTools.getWobiBalance(context)){
            // When the balance is enough, the not-enough note is hidden and the button reads
            // ensure. Otherwise the button offers a recharge.
            wobiHolder.getOtherpay_p_wobi_description().setVisibility(View.GONE);
            ResourceUtils.getInstance().setButtonText(wobiHolder.getOtherpay_p_wobi_commitbutton(), "unicom_mark_ensure");

        } else{
            ResourceUtils.getInstance().setButtonText(wobiHolder.getOtherpay_p_wobi_commitbutton(), "unicom_mark_wobi_cz");

        }

        wobiHolder.getOtherpay_p_wobi_nickname().setText(PhoneInfoTools.getNickname(context));
        // The balance is shown through formatWobi followed by the wobi label, while the price is
        // the order money with moneyUnit.
        wobiHolder.getOtherpay_p_wobi_number().setText(PhoneInfoTools.formatWobi(PhoneInfoTools.getWobiBalance(context))
                + wobiMark);
        wobiHolder.getOtherpay_p_wobi_account().setText(PhoneInfoTools.getAccount(context));
        wobiHolder.getOtherpay_p_wobi_paymessage_props().setText(MultimodeConfig.getPayValueBean().getProps());
        wobiHolder.getOtherpay_p_wobi_paymessage_money().setText(MultimodeConfig.getPayValueBean().getMoney()
                + moneyUnit);
        // The portrait is fetched only for a non-null, non-empty URL. Otherwise the default icon
        // set at build time stays.
        if(PhoneInfoTools.getUserPortraitUrl(context)!=null && !PhoneInfoTools.getUserPortraitUrl(context).equals("")){
            iconLoader = new LoadImageTask(wobiHolder.getOtherpay_p_wobi_top_icon(), true);
            String url = PhoneInfoTools.getUserPortraitUrl(context);
            iconLoader.execute(url);
        }

        wobiHolder.getOtherpay_p_wobi_commitbutton().setOnClickListener(new MyButtonClickListener(new MyButtonClickListener.MyProxyListener() {
            @Override
            public void onClick(View v) {
                //判断沃币余额是否足够支付，若足够，直接支付。否则进入充值界面
                int needWobiNumber = Math.round(Float.valueOf(MultimodeConfig.getPayValueBean().getMoney()) * 100);
                if(needWobiNumber <= PhoneInfoTools.getWobiBalance(context)){
                    // payByWobi takes the amount in hundredths. Result 1 shows a success dialog
                    // and reports 7 when it closes; any other result shows a failure dialog and
                    // reports 4. The dialog stays open until PayResultDialog calls back.
                    OtherPayMananger.getInstance().payByWobi(context, needWobiNumber,new OtherPayMananger.OtherPayReusltListener() {

                        @Override
                        public void onPayResult(int result, String errormessage) {
                            if(result == 1){
                                uiHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        new PayResultDialog(context, PayResultDialog.payResultType.success,
                                                new DialogCallBack() {
                                                    @Override
                                                    public void onResult(int code) {
                                                        callback.onResult(7);//沃币成功
                                                        dismiss();
                                                    }
                                                }).show();
                                    }
                                });
                            }else{
                                uiHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        new PayResultDialog(context, PayResultDialog.payResultType.failed,
                                                new DialogCallBack() {
                                                    @Override
                                                    public void onResult(int code) {
                                                        callback.onResult(4);//沃币失败
                                                        dismiss();
                                                    }
                                                }).show();
                                    }
                                });
                            }
                        }
                    });
                }else{
                    LogUtils.logEvent(context, "", "1022", "", "");
                    // Result 1 redraws this screen, so the new balance and button label come from
                    // the fresh account data. Result 2 toasts, and other results change nothing.
                    OtherPayMananger.getInstance().rechargeWobi(context, false ,new OtherPayMananger.OtherPayReusltListener() {
                        @Override
                        public void onPayResult(int result, String errormessage) {
                            if(result == 1){
                                showWobi();
                                mainHolder.getOtherpay_p_frame().removeAllViewsInLayout();
                                mainHolder.getOtherpay_p_frame().addView(wobiView);
                            }else if(result == 2){
                                ToastUtils.showText(context, "沃币充值失败");
                            }
                        }
                    });
                }

            }

            @Override
            public void onRepeatClick(View v) {

            }
        }));

    }

    /**
     * Shows the phone-fare confirmation screen and dispatches the payment by operator. The price
     * line is refreshed on each call, and the commit listener chooses among the account-prompt
     * path, the isUnicomOperator path through payPhonefare, and the server-order paths for
     * isTelecomOperator and isOtherOperator.
     */
    private void showPhonefare(){
        if(phonefareHolder==null || phonefareView==null){
            phonefareView = PackageResourceUtils.getInstance().inflateLayout(context,
                    "otherpay_p_phonefare");

            phonefareHolder = new OtherpayPPhonefareBean();
            PackageResourceUtils.getInstance().injectViews(phonefareHolder,
                    phonefareView);

            phonefareHolder.getOtherpay_p_phonefare_commitbutton().setTextColor(whiteColor);
            phonefareHolder.getOtherpay_p_phonefare_top_account().setTextColor(darkWordColor);
            phonefareHolder.getOtherpay_p_phonefare_top_account_temp().setTextColor(darkWordColor);
            phonefareHolder.getOtherpay_p_phonefare_top_money().setTextColor(Color.RED);
            phonefareHolder.getOtherpay_p_phonefare_top_oldmoney().setTextColor(grayWordColor);
            phonefareHolder.getOtherpay_p_phonefare_top_money_desc().setTextColor(grayWordColor);
            phonefareHolder.getOtherpay_p_phonefare_top_money_temp().setTextColor(darkWordColor);
            phonefareHolder.getOtherpay_p_phonefare_top_props().setTextColor(darkWordColor);
            phonefareHolder.getOtherpay_p_phonefare_top_props_temp().setTextColor(darkWordColor);
            phonefareHolder.getOtherpay_p_phonefare_top_telephone().setTextColor(darkWordColor);
            phonefareHolder.getOtherpay_p_phonefare_top_telephone_temp().setTextColor(darkWordColor);


            ResourceUtils.getInstance().setButtonText(
                    phonefareHolder.getOtherpay_p_phonefare_commitbutton(),
                    "unicom_mark_ensure");
            ResourceUtils.getInstance()
                    .setTextViewText(
                            phonefareHolder
                                    .getOtherpay_p_phonefare_top_account_temp(),
                            "unicom_mark_currentaccount");
            ResourceUtils.getInstance().setTextViewText(
                    phonefareHolder.getOtherpay_p_phonefare_top_money_desc(),
                    "unicom_mark_phonedesc");
            ResourceUtils.getInstance().setTextViewText(
                    phonefareHolder.getOtherpay_p_phonefare_top_money_temp(),
                    "unicom_mark_money");
            ResourceUtils.getInstance().setTextViewText(
                    phonefareHolder.getOtherpay_p_phonefare_top_props_temp(),
                    "unicom_mark_props");
            ResourceUtils.getInstance().setTextViewText(
                    phonefareHolder
                            .getOtherpay_p_phonefare_top_telephone(),
                    "unicom_mark_telephoneNumber");
            ResourceUtils.getInstance().setTextViewText(
                    phonefareHolder
                            .getOtherpay_p_phonefare_top_telephone_temp(),
                    "unicom_mark_telephone");

            ResourceUtils.getInstance().setStateSelectorBackground(
                    phonefareHolder.getOtherpay_p_phonefare_commitbutton(),
                    "unicom_greenbutton","unicom_greenbuttonpress");

            //原来的价格中间加删除线
            phonefareHolder.getOtherpay_p_phonefare_top_oldmoney().getPaint()
                    .setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

        }
        //判断是否使用优惠价格
        float needMoney = Float.valueOf(MultimodeConfig.getPayValueBean().getMoney());
        // A discount applies only when the info response exists and off is below 100. Money 10
        // with off 80 gives 10 × 80 / 100 = 8.0, passed through roundMoney, and the struck-through
        // original stays visible. With no response, or off of 100 or more, the original line is
        // hidden.
        if (HttpManager.getInstance().getInfoResponse() != null
                && HttpManager.getInstance().getInfoResponse().getOff() < 100) {
            // 优惠价格生效
            needMoney = PhoneInfoTools.roundMoney(needMoney
                    * HttpManager.getInstance().getInfoResponse().getOff() / 100f);

        } else {
            // 优惠价格无效
            phonefareHolder.getOtherpay_p_phonefare_top_oldmoney().setVisibility(View.GONE);
        }

        // The float is printed as it is, so a price of 8 shows as "8.0" followed by the unit.
        phonefareHolder.getOtherpay_p_phonefare_top_money().setText(
                needMoney + ResourceUtils.getInstance().getText("unicom_mark_moneyUnit"));
        // The old price always carries the raw money string. Whether it is visible was decided
        // above.
        phonefareHolder
                .getOtherpay_p_phonefare_top_oldmoney()
                .setText(
                        MultimodeConfig.getPayValueBean().getMoney()
                                + ResourceUtils.getInstance().getText("unicom_mark_moneyUnit"));
        phonefareHolder.getOtherpay_p_phonefare_top_props().setText(MultimodeConfig.getPayValueBean().getProps());
        // Same account-row rule as on the pay-method screen: shown only for a logged-in user with
        // a non-empty account.
        if (PhoneInfoTools.isLoggedIn(context)) {
            String account = PhoneInfoTools.getAccount(context);
            if (account.equals("")) {
                phonefareHolder.getOtherpay_p_phonefare_top_account_ll().setVisibility(View.GONE);
            } else {
                phonefareHolder.getOtherpay_p_phonefare_top_account_ll().setVisibility(View.VISIBLE);
                phonefareHolder.getOtherpay_p_phonefare_top_account().setText(account);
            }
        } else {
            phonefareHolder.getOtherpay_p_phonefare_top_account_ll().setVisibility(View.GONE);
        }
        // 更新界面

        phonefareHolder.getOtherpay_p_phonefare_commitbutton().setOnClickListener(new MyButtonClickListener(new MyButtonClickListener.MyProxyListener() {
            @Override
            public void onClick(View v) {
                LogUtils.logEvent(context, "", "1025", "", "");

                // Account info is refreshed before the prompt flag is read, so the decision uses
                // current data.
                PhoneInfoTools.refreshAccountInfo(context);
                // With prompt flag 1 on isUnicomOperator, AccoutToastDialog comes first, and only
                // its code 21 opens account page 2. When that page returns arg1 0, the screen is
                // redrawn. If the user is then bound and the flag is still 1, the page opens once
                // more; if not bound, a toast explains that binding is required.
                if (SharedPrefUtils.getAccountPromptFlag(context) == 1 && UniPay.getInstance().isUnicomOperator()) {
                    // 不可用情况
                    new AccoutToastDialog(context, new DialogCallBack() {
                        @Override
                        public void onResult(int code) {
                                if(21 == code){
                                    PhoneInfoTools.openAccountPage(context, 2, new Handler() {
                                        @Override
                                        public void handleMessage(Message msg) {
                                            switch (msg.arg1){
                                                case 0:
                                                    //更新界面数据
                                                    PhoneInfoTools.refreshAccountInfo(context);
                                                    showPhonefare();
                                                    if(PhoneInfoTools.getBindState(context).equals("10")){
                                                        if(SharedPrefUtils.getAccountPromptFlag(context) == 1) {
                                                            PhoneInfoTools.openAccountPage(context, 2, new Handler() {
                                                                @Override
                                                                public void handleMessage(Message msg) {
                                                                    switch (msg.arg1) {
                                                                        case 0:
                                                                            //更新界面数据
                                                                            showPhonefare();
                                                                            ToastUtils.showText(context, "设置成功");
                                                                            break;
                                                                        default:
                                                                            break;
                                                                    }
                                                                }
                                                            });

                                                        }
                                                    } else {
                                                        ToastUtils.showText(context, "绑定手机号码后才能设置支付方式");
                                                    }
                                                    break;
                                                // Any non-zero arg1 toasts whatever the account page
                                                // placed in msg.obj.
                                                default:
                                                    ToastUtils.showText(context, msg.obj + "");
                                                    break;
                                            }
                                        }
                                    });

                                }

                        }
                    }).show();
                } else {
                    // 可用情况
                    if (UniPay.getInstance().isUnicomOperator()) {
                        // 短信支付
                        payPhonefare();


                    } else if (UniPay.getInstance().isTelecomOperator()) {
                        // 沃支付
                        SharedPreferences preferences = context.getSharedPreferences(
                                "dx_repeated", Context.MODE_PRIVATE);
                        // The isTelecomOperator path keeps the progress dialog up through both the
                        // order request and payTelecom. Every outcome dismisses it, then reports
                        // 12 on what == 1 or 4 otherwise, and closes.
                        ProcessDialogUtils.getInstance().showDialog(context, "正在提交支付请求...");
                        HttpManager.getInstance().sendGooRequest(context, preferences,
                                new HttpManagerInterface() {

                                    @Override
                                    public void onResult(int what, String json) {
                                        switch (what) {
                                            case 1:
                                                //跳转沃支付
                                                uiHandler.post(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        PhonefareManager.getInstance().payTelecom(
                                                                context,
                                                                HttpManager.getInstance().getGeneralResponse(),
                                                                new PhonefareManager.PhonefarePayResultListener() {
                                                                    @Override
                                                                    public void phonefareResult(int what, String string) {
                                                                        ProcessDialogUtils.getInstance().dismissDialog(context);
                                                                        if (what == 1) {
                                                                            callback.onResult(12);//沃支付成功
                                                                            dismiss();
                                                                        } else {
                                                                            callback.onResult(4);//沃支付失败
                                                                            dismiss();
                                                                        }
                                                                    }
                                                                });
                                                    }
                                                });
                                                break;
                                            default:
                                                ProcessDialogUtils.getInstance().dismissDialog(context);
                                                callback.onResult(4);//沃支付失败
                                                dismiss();
                                                break;
                                        }
                                    }
                                });

                    } else if (UniPay.getInstance().isOtherOperator()) {
                        // 银联支付
                        ProcessDialogUtils.getInstance().showDialog(context, "正在提交支付请求...");
                        // The isOtherOperator path follows the same pattern with sendUnionOrder
                        // and payOther: the progress dialog stays until the final result, and a
                        // failed order request reports 4 at once.
                        HttpManager.getInstance().sendUnionOrder(context, new HttpManagerInterface() {

                            @Override
                            public void onResult(int what, String json) {
                                switch (what) {
                                    case 1:
                                        // 跳转银联支付
                                        uiHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                PhonefareManager.getInstance().payOther(
                                                        context,
                                                        HttpManager.getInstance().getGeneralResponse(),
                                                        new PhonefareManager.PhonefarePayResultListener() {
                                                            @Override
                                                            public void phonefareResult(int what,
                                                                                        String string) {
                                                                ProcessDialogUtils.getInstance().dismissDialog(context);
                                                                if (what == 1) {
                                                                    callback.onResult(12);//银联支付成功
                                                                    dismiss();
                                                                } else {
                                                                    callback.onResult(4);//银联支付失败
                                                                    dismiss();
                                                                }
                                                            }
                                                        });
                                            }
                                        });
                                        break;
                                    default:
                                        ProcessDialogUtils.getInstance().dismissDialog(context);
                                        callback.onResult(4);//银联支付失败
                                        dismiss();
                                        break;
                                }
                            }
                        });

                    }
                }

            }

            @Override
            public void onRepeatClick(View v) {

            }
        }));
    }

    /**
     * Runs the isUnicomOperator phone-fare payment according to the stored pay mode. Modes 1 and 2
     * confirm in a second dialog first; modes 3 and 6 require isVerified and otherwise hand off to
     * SecUtils.verifyPayMode; any other mode pays at once. In every payUnicom callback what == 2
     * means failure (4) and any other value success (12).
     */
    private void payPhonefare(){
        if (SharedPrefUtils.getPhonefarePayMode(context) == 1) {
            // Mode 1 pays only when the buy dialog returns 9. Other codes leave this dialog open
            // with nothing reported.
            new Phonefare_secondDialog(context, Phonefare_secondDialog.Type.buy, new DialogCallBack() {
                @Override
                public void onResult(int code) {
                    if (9 == code) {
                        ProcessDialogUtils.getInstance().showDialog(context, "正在提交支付请求...");
                        PhonefareManager.getInstance().payUnicom(context, new PhonefareManager.PhonefarePayResultListener() {
                            @Override
                            public void phonefareResult(int what, String string) {
                                ProcessDialogUtils.getInstance().dismissDialog(context);
                                if (what == 2) {
                                    callback.onResult(4);//计费短信支付失败
                                    dismiss();
                                } else {
                                    callback.onResult(12);//计费短信支付成功
                                    dismiss();
                                }
                            }
                        });
                    }

                }
            }).show();
        } else if (SharedPrefUtils.getPhonefarePayMode(context) == 2) {
            // Mode 2 uses the image variant, and its confirm code is 20. Other codes likewise
            // report nothing.
            new Phonefare_secondDialog2(context,
                    Phonefare_secondDialog2.SecondDialog2Type.image, new DialogCallBack() {
                @Override
                public void onResult(int code) {
                    if (20 == code) {
                        ProcessDialogUtils.getInstance().showDialog(context, "正在提交支付请求...");
                        PhonefareManager.getInstance().payUnicom(context, new PhonefareManager.PhonefarePayResultListener() {
                            @Override
                            public void phonefareResult(int what, String string) {
                                ProcessDialogUtils.getInstance().dismissDialog(context);
                                if (what == 2) {
                                    callback.onResult(4);
                                    dismiss();
                                } else {
                                    callback.onResult(12);
                                    dismiss();
                                }
                            }
                        });
                    }

                }
            }).show();
        } else if (SharedPrefUtils.getPhonefarePayMode(context) == 3) {
            // 验证码支付方式
            if (PhoneInfoTools.isVerified(context)) {
                // Mode 3 lets the code dialog do the payment itself: 18 reports 12, 19 reports 4,
                // and any other code keeps this dialog open.
                new Phonefare_secondDialog2(context,
                        Phonefare_secondDialog2.SecondDialog2Type.valicode, new DialogCallBack() {
                    @Override
                    public void onResult(int code) {
                        if (18 == code) {
                            // 成功了
                            callback.onResult(12);
                            dismiss();
                        } else if (19 == code) {
                            // 失败了
                            callback.onResult(4);
                            dismiss();
                        }
                    }
                }).show();
            } else {
                // An unverified device is handed to verifyPayMode with the current mode. This
                // dialog reports nothing and stays open.
                SecUtils.getInstance(context).verifyPayMode(context,
                        SharedPrefUtils.getPhonefarePayMode(context));
            }
        } else if (SharedPrefUtils.getPhonefarePayMode(context) == 6) {
            if (PhoneInfoTools.isVerified(context)) {
                // Mode 6 goes to the password dialog only for a logged-in user with bind state
                // "10". Otherwise it asks for login first and retries this method afterwards.
                if (AccountAPI.isLoggedIn()
                        && PhoneInfoTools.getBindState(context).equals("10")) {
                    showPasswdDialog();
                } else {
                    // 自己没绑定过手机号
                    AccountAPI.requestLogin(context,new Handler(){
                        // After login, arg1 0 redraws the phone-fare screen. If the user is now
                        // bound, payPhonefare runs again; otherwise account page 3 opens, and a
                        // successful return rebuilds the main view and retries if binding
                        // succeeded. Any other arg1 ends here with no result reported.
                        @Override
                        public void handleMessage(Message msg) {
                            ProcessDialogUtils.getInstance().dismissDialog(context);
                            switch (msg.arg1){
                                case 0:
                                    // 绑定成功，更新界面
                                    showPhonefare();
                                    mainHolder.getOtherpay_p_frame().removeAllViewsInLayout();
                                    mainHolder.getOtherpay_p_frame().addView(phonefareView);

                                    if(PhoneInfoTools.getBindState(context).equals("10")){
                                        // 绑定了
                                        payPhonefare();
                                    } else {
                                        PhoneInfoTools.openAccountPage(context, 3, new Handler(){
                                            @Override
                                            public void handleMessage(Message msg) {
                                                switch (msg.arg1) {
                                                    case 0:
                                                        initMainView();
                                                        if(PhoneInfoTools.getBindState(context).equals("10")){
                                                            // 绑定了
                                                            payPhonefare();
                                                        }
                                                        break;
                                                    default:
                                                        break;
                                                }
                                            }
                                        });
                                    }


                                    break;
                                default:
                                    break;
                            }

                        }
                    });
                }
            } else {
                SecUtils.getInstance(context).verifyPayMode(context,
                        SharedPrefUtils.getPhonefarePayMode(context));
            }
        }
        else {
            // 其他模式
            ProcessDialogUtils.getInstance().showDialog(context, "正在提交支付请求...");
            // Any mode not listed above skips confirmation and sends the payment directly, under
            // the same what == 2 failure rule.
            PhonefareManager.getInstance().payUnicom(context, new PhonefareManager.PhonefarePayResultListener() {
                @Override
                public void phonefareResult(int what, String string) {
                    ProcessDialogUtils.getInstance().dismissDialog(context);
                    if (what == 2) {
                        callback.onResult(4);//计费短信支付失败
                        dismiss();
                    } else {
                        callback.onResult(12);//计费短信支付成功
                        dismiss();
                    }
                }
            });
        }
    }

    /**
     * Password confirmation for mode 6. Code 12 passes success on, code 2 leaves this dialog open
     * with nothing reported, and any other code ends the flow with 4.
     */
    private void showPasswdDialog() {
        Phonefare_PasswdDialog dialog = new Phonefare_PasswdDialog(context, new DialogCallBack() {
            @Override
            public void onResult(int code) {
                if(code==12){
                    callback.onResult(12);
                    dismiss();
                }else{
                    if(code!=2){
                        callback.onResult(4);//短信支付失败
                        dismiss();
                    }
                }
            }
        });
        dialog.show();
    }

    /**
     * Shows the supported-banks screen with a left tab for credit cards and a right tab for debit
     * cards. The layout is built once, but tab listeners are reset and the bank list is fetched
     * again on every call. When the reply arrives, the grid is filled from getCredits or getBanks
     * according to showingCredit at that moment.
     */
    private void showSupportBanks(){
        if(supportBanksHolder==null || supportBanksView==null){
            supportBanksView = PackageResourceUtils.getInstance().inflateLayout(context,
                    "otherpay_yb_banks");
            supportBanksHolder = new OtherpayBankCardSupportBanks();
            PackageResourceUtils.getInstance().injectViews(supportBanksHolder,supportBanksView);
            supportBanksHolder.getOtherpay_landspace_yb_7_top_left_txt().setTextColor(highWordColor);
            supportBanksHolder.getOtherpay_landspace_yb_7_top_left_line().setBackgroundColor(highWordColor);
            supportBanksHolder.getOtherpay_landspace_yb_7_top_right_txt().setTextColor(grayWordColor);
            supportBanksHolder.getOtherpay_landspace_yb_7_top_right_line().setBackgroundColor(highWordColor);
            // The left underline starts at 5 dip to mark the credit tab as active, matching
            // showingCredit = true below.
            supportBanksHolder.getOtherpay_landspace_yb_7_top_left_line().getLayoutParams().height = PackageResourceUtils.getInstance().getDimen("unicom_dip_5");

            ResourceUtils.getInstance().setTextViewText(supportBanksHolder.getOtherpay_landspace_yb_7_top_left_txt(), "unicom_mark_creditcard");
            ResourceUtils.getInstance().setTextViewText(supportBanksHolder.getOtherpay_landspace_yb_7_top_right_txt(), "unicom_mark_debitcard");
            showingCredit = true;

        }

        supportBanksHolder.getOtherpay_landspace_yb_7_top_left().setOnClickListener(new MyButtonClickListener(new MyButtonClickListener.MyProxyListener() {
            @Override
            public void onClick(View v) {
                // A tab click acts only when it changes tabs. It swaps text colours, sets the
                // active underline to 5 dip and the inactive one to 1 dip, adjusts bottom padding
                // (5 dip active, 9 dip inactive), then flips showingCredit.
                if (!showingCredit) {
                    supportBanksHolder.getOtherpay_landspace_yb_7_top_left_txt().setTextColor(highWordColor);
                    supportBanksHolder.getOtherpay_landspace_yb_7_top_left_line().getLayoutParams().height = PackageResourceUtils.getInstance().getDimen("unicom_dip_5");
                    supportBanksHolder.getOtherpay_landspace_yb_7_top_left_txt().setPadding(0,0,0, PackageResourceUtils.getInstance().getDimen("unicom_dip_5"));
                    supportBanksHolder.getOtherpay_landspace_yb_7_top_right_txt().setTextColor(grayWordColor);
                    supportBanksHolder.getOtherpay_landspace_yb_7_top_right_line().getLayoutParams().height = PackageResourceUtils.getInstance().getDimen("unicom_dip_1");
                    supportBanksHolder.getOtherpay_landspace_yb_7_top_right_txt().setPadding(0,0,0, PackageResourceUtils.getInstance().getDimen("unicom_dip_9"));
                    showingCredit = true;
                    //切换显示内容
                    if (HttpManager.getInstance().getSupportBanks() != null) {
                        supportBanksHolder.getOtherpay_landspace_yb_7_girdView().setAdapter(new BankGridAdapter(context,
                                HttpManager.getInstance().getSupportBanks().getCredits()));
                    }
                }

            }

            @Override
            public void onRepeatClick(View v) {

            }
        }));
        supportBanksHolder.getOtherpay_landspace_yb_7_top_right().setOnClickListener(new MyButtonClickListener(new MyButtonClickListener.MyProxyListener() {
            @Override
            public void onClick(View v) {
                if (showingCredit) {
                    supportBanksHolder.getOtherpay_landspace_yb_7_top_right_txt().setTextColor(highWordColor);
                    supportBanksHolder.getOtherpay_landspace_yb_7_top_right_line().getLayoutParams().height = PackageResourceUtils.getInstance().getDimen("unicom_dip_5");
                    supportBanksHolder.getOtherpay_landspace_yb_7_top_right_txt().setPadding(0,0,0, PackageResourceUtils.getInstance().getDimen("unicom_dip_5"));
                    supportBanksHolder.getOtherpay_landspace_yb_7_top_left_txt().setTextColor(grayWordColor);
                    supportBanksHolder.getOtherpay_landspace_yb_7_top_left_line().getLayoutParams().height = PackageResourceUtils.getInstance().getDimen("unicom_dip_1");
                    supportBanksHolder.getOtherpay_landspace_yb_7_top_left_txt().setPadding(0,0,0, PackageResourceUtils.getInstance().getDimen("unicom_dip_9"));
                    showingCredit = false;
                    //切换显示内容
                    if (HttpManager.getInstance().getSupportBanks() != null) {
                        supportBanksHolder.getOtherpay_landspace_yb_7_girdView().setAdapter(new BankGridAdapter(context,
                                HttpManager.getInstance().getSupportBanks().getBanks()));
                    }
                }

            }

            @Override
            public void onRepeatClick(View v) {

            }
        }));

        // The query runs on each visit. Its reply posts to the UI thread and reads the list from
        // HttpManager, not from json.
        HttpManager.getInstance().querySupportBanks(context, "", new HttpManagerInterface() {
            @Override
            public void onResult(int what, String json) {
                if(what==1){
                    uiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            //查询支持银行成功
                            if(showingCredit){
                                supportBanksHolder.getOtherpay_landspace_yb_7_girdView().setAdapter(new BankGridAdapter(context,
                                        HttpManager.getInstance().getSupportBanks().getCredits()));
                            }else{
                                supportBanksHolder.getOtherpay_landspace_yb_7_girdView().setAdapter(new BankGridAdapter(context,
                                        HttpManager.getInstance().getSupportBanks().getBanks()));
                            }


                        }
                    });
                }else{
                    // A failed query only toasts, and the grid keeps whatever adapter it already
                    // had.
                    ToastUtils.showResource(context, "unicom_error_requesterror");
                }
            }
        });
    }

    /**
     * Shows the credit-card form for the number accepted by the last bank-card query. That stored
     * response supplies the bank name, the masked number and the card number sent on submit.
     * Submitting sends paytype 0 with the validity, check code and phone typed here. Code 1 opens
     * ValidateCodeDialog for that phone, code 0 completes with 15, and other codes toast and stay.
     */
    private void showCreditCard(){
        if(creditCardHolder==null || creditCardView==null){
            creditCardView = PackageResourceUtils.getInstance().inflateLayout(context,
                    "otherpay_p_yb_2");
            creditCardHolder = new OtherpayPBankCardCreditCardBean();
            PackageResourceUtils.getInstance().injectViews(creditCardHolder,creditCardView);
            creditCardHolder.getOtherpay_p_yb_2_top_name().setTextColor(darkWordColor);
            creditCardHolder.getOtherpay_p_yb_2_top_type().setTextColor(Color.RED);
            creditCardHolder.getOtherpay_p_yb_2_top_cardno().setTextColor(darkWordColor);
            creditCardHolder.getOtherpay_p_yb_2_commitbutton().setTextColor(whiteColor);
            creditCardHolder.getOtherpay_p_yb_2_edittime_desc().setTextColor(darkWordColor);
            creditCardHolder.getOtherpay_p_yb_2_cardnumber_desc().setTextColor(darkWordColor);
            creditCardHolder.getOtherpay_p_yb_2_rl1_edit().setHint(ResourceUtils.getInstance().getText("unicom_mark_inputbankphone"));
            creditCardHolder.getOtherpay_p_yb_2_edittime().setHint(ResourceUtils.getInstance().getText("unicom_mark_inputusefuletime"));
            creditCardHolder.getOtherpay_p_yb_2_cardnumber().setHint(ResourceUtils.getInstance().getText("unicom_mark_threechecknumber"));

            ResourceUtils.getInstance().setTextViewText(creditCardHolder.getOtherpay_p_yb_2_edittime_desc(), "unicom_mark_banktimesample");
            ResourceUtils.getInstance().setTextViewText(creditCardHolder.getOtherpay_p_yb_2_cardnumber_desc(), "unicom_mark_checknumberdesc");
            ResourceUtils.getInstance().setButtonText(creditCardHolder.getOtherpay_p_yb_2_commitbutton(), "unicom_mark_next");

            ResourceUtils.getInstance().setBackground(creditCardHolder.getOtherpay_p_yb_2_edittime_img(), "unicom_img_card");
            ResourceUtils.getInstance().setBackground(creditCardHolder.getOtherpay_p_yb_2_cardnumber_img(), "unicom_img_card2");
            ResourceUtils.getInstance().setStateSelectorBackground(creditCardHolder.getOtherpay_p_yb_2_commitbutton(),
                    "unicom_greenbutton","unicom_greenbuttonpress");
            ResourceUtils.getInstance().setSelectorBackground(creditCardHolder.getOtherpay_p_yb_2_rl1_edit(),"unicom_inputbox","unicom_inputboxhighlight");
            ResourceUtils.getInstance().setSelectorBackground(creditCardHolder.getOtherpay_p_yb_2_edittime(),"unicom_inputbox","unicom_inputboxhighlight");
            ResourceUtils.getInstance().setSelectorBackground(creditCardHolder.getOtherpay_p_yb_2_cardnumber(),"unicom_inputbox","unicom_inputboxhighlight");
            creditCardHolder.getOtherpay_p_yb_2_rl1_edit().setPadding(PackageResourceUtils.getInstance().getDimen("unicom_dip_10"),0,0,0);

            // Input is capped at 11 characters for the phone, 4 for the validity and 3 for the
            // check code.
            creditCardHolder.getOtherpay_p_yb_2_rl1_edit().setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
            creditCardHolder.getOtherpay_p_yb_2_edittime().setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
            creditCardHolder.getOtherpay_p_yb_2_cardnumber().setFilters(new InputFilter[]{new InputFilter.LengthFilter(3)});
        }
        creditCardHolder.getOtherpay_p_yb_2_commitbutton().setOnClickListener(new MyButtonClickListener(new MyButtonClickListener.MyProxyListener() {
            @Override
            public void onClick(View v) {
                LogUtils.logEvent(context, "", "1011", "", "");

                // All three fields are required after trimming. Any blank field shows the
                // incomplete-details toast and sends nothing.
                if(creditCardHolder.getOtherpay_p_yb_2_edittime().getText().toString().trim().equals("")
                        ||creditCardHolder.getOtherpay_p_yb_2_cardnumber().getText().toString().trim().equals("")
                        ||creditCardHolder.getOtherpay_p_yb_2_rl1_edit().getText().toString().trim().equals("")){
                    ToastUtils.showText(context, "银行卡注册信息未填写完整，请确认");
                    return;
                }

                PhoneInfoTools.hideSoftInput(context,getWindow().getCurrentFocus());
                ProcessDialogUtils.getInstance().showDialog(context, "正在提交支付请求...");
                CardPayInfoBean bean = new CardPayInfoBean();
                bean.setPaytype(0);
                bean.setCardno(HttpManager.getInstance().getBankCardResponse().getCardno());
                bean.setValidthru(creditCardHolder.getOtherpay_p_yb_2_edittime().getText().toString().trim());
                bean.setCvv2(creditCardHolder.getOtherpay_p_yb_2_cardnumber().getText().toString().trim());
                bean.setPhone(creditCardHolder.getOtherpay_p_yb_2_rl1_edit().getText().toString().trim());
                bean.setCporderid(MultimodeConfig.getPayValueBean().getOrderid());
                bean.setOrdertime(new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()));
                bean.setConsumecode(MultimodeConfig.getPayValueBean().getCustomCode());
                bean.setCpid(MultimodeConfig.getGameBaseBean().getPrmCode());
                bean.setChannelid(MultimodeConfig.getFidvac());
                String identityid = PhoneInfoTools.getIdentityId(context);
                identityid = identityid.equals("0000000000000000000")?"":identityid;
                bean.setIdentityid(identityid);
                bean.setImsi(MultimodeConfig.getImsi());
                bean.setTerminaltype(0);
                bean.setTerminalid(PhoneInfoTools.getImei(context));
                bean.setAssistantid(PhoneInfoTools.getSpCode(MultimodeConfig.getGameBaseBean().getAppid()));
                bean.setSdkversion(MyApplication.version);
                bean.setPreorderid(MultimodeConfig.getPayValueBean().getPreorderid());
                HttpManager.getInstance().postCardPay(context , bean, "", new HttpManagerInterface() {
                    @Override
                    public void onResult(int what, String json) {
                        ProcessDialogUtils.getInstance().dismissDialog(context);
                        if(what==1){
                            //请求成功
                            if(HttpManager.getInstance().getCardPayResult().getCode()==1){
                                //需要输入验证码
                                uiHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The first-time code dialog receives the typed phone. Its
                                        // code 15 reports success; any other code reports 4 and
                                        // closes.
                                        new ValidateCodeDialog(context, ValidateCodeDialog.ValidateCodeIncoming.first,
                                                creditCardHolder.getOtherpay_p_yb_2_rl1_edit().getText().toString().trim(),
                                                new DialogCallBack() {
                                                    @Override
                                                    public void onResult(int code) {
                                                        if(code==15){
                                                            LogUtils.logEvent(context, "", "2683", "", "true");
                                                            callback.onResult(15);
                                                            dismiss();
                                                        }else{
                                                            LogUtils.logEvent(context, "", "2684", "", "true");
                                                            callback.onResult(4);
                                                            dismiss();
                                                        }
                                                    }
                                                }).show();
                                    }
                                });
                            }else if(HttpManager.getInstance().getCardPayResult().getCode()==0){
                                LogUtils.logEvent(context, "", "2683", "", "true");
                                callback.onResult(15);
                                dismiss();
                            }else{
                                LogUtils.logEvent(context, "", "2684", "", "true");
                                ToastUtils.showText(context, HttpManager.getInstance().getCardPayResult().getMsg());
                            }
                        }else{
                            ToastUtils.showResource(context, "unicom_error_requesterror");
                        }
                    }
                });



            }

            @Override
            public void onRepeatClick(View v) {

            }
        }));
        //更新数据
        creditCardHolder.getOtherpay_p_yb_2_top_name().setText(HttpManager.getInstance().getBankCardResponse().getBankname());
        creditCardHolder.getOtherpay_p_yb_2_top_type().setText(ResourceUtils.getInstance().getText("unicom_mark_creditcard"));
        String cardno = HttpManager.getInstance().getBankCardResponse().getCardno();
        // Masks all but the last four digits, so "1234567890123456" shows as "**** **** ****
        // 3456". The stored number must have at least four characters for substring to work.
        creditCardHolder.getOtherpay_p_yb_2_top_cardno().setText("**** **** **** "+cardno.substring(cardno.length()-4));
        // The phone field is cleared on each visit.
        creditCardHolder.getOtherpay_p_yb_2_rl1_edit().setText("");

        // Touch-down on the phone field opens KeyBoardView2 in phone mode, seeded with the current
        // text. Result 90001 writes the returned string and moves the cursor to its end. Returning
        // false lets the field still handle the touch.
        creditCardHolder.getOtherpay_p_yb_2_rl1_edit().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch(motionEvent.getAction()){
                    case MotionEvent.ACTION_DOWN:
                        //弹键盘
                        new KeyBoardView2(context, KeyBoardView2.inputType.phonenumber,
                                creditCardHolder.getOtherpay_p_yb_2_rl1_edit().getText().toString().trim(),
                                new KeyBoardView2.KeyBoardViewListener() {
                                    @Override
                                    public void onKeyboardResult(int what, String string) {
                                        if(what==90001){
                                            creditCardHolder.getOtherpay_p_yb_2_rl1_edit().setText(string);
                                            creditCardHolder.getOtherpay_p_yb_2_rl1_edit().setSelection(string.length());
                                        }
                                    }
                                }).show();
                        break;
                }
                return false;
            }
        });

    }

    /**
     * Shows the debit-card form with the holder's phone, name and identity number, filled in
     * beneath the stored bank name and masked number. Submitting sends paytype 1, identity type
     * "01", the identity number, owner name and phone together with the stored card number. The
     * result is handled as in the credit form, with ValidateCodeDialog given the typed phone.
     */
    private void showDebitCard(){
        if(debitCardHolder==null || debitCardView==null){
            debitCardView = PackageResourceUtils.getInstance().inflateLayout(context,
                    "otherpay_yb_debitcard");
            debitCardHolder = new OtherpayDebitCardBean();
            PackageResourceUtils.getInstance().injectViews(debitCardHolder,debitCardView);
            debitCardHolder.getOtherpay_landspace_yb_4_top_name().setTextColor(darkWordColor);
            debitCardHolder.getOtherpay_landspace_yb_4_top_type().setTextColor(Color.RED);
            debitCardHolder.getOtherpay_landspace_yb_4_top_cardno().setTextColor(darkWordColor);
            debitCardHolder.getOtherpay_landspace_yb_4_commitbutton().setTextColor(whiteColor);

            // Only the top card panel gets the rounded shape; the three inputs use the input-box
            // selector.
            ResourceUtils.getInstance().setBackground(debitCardHolder.getOtherpay_landspace_yb_4_top(), "bg_shape_4conner");
            ResourceUtils.getInstance().setStateSelectorBackground(debitCardHolder.getOtherpay_landspace_yb_4_commitbutton(),
                    "unicom_greenbutton","unicom_greenbuttonpress");
            ResourceUtils.getInstance().setSelectorBackground(debitCardHolder.getOtherpay_landspace_yb_4_editrl_phonenumber(),"unicom_inputbox","unicom_inputboxhighlight");
            ResourceUtils.getInstance().setSelectorBackground(debitCardHolder.getOtherpay_landspace_yb_4_editrl_name(),"unicom_inputbox","unicom_inputboxhighlight");
            ResourceUtils.getInstance().setSelectorBackground(debitCardHolder.getOtherpay_landspace_yb_4_editrl_cert(),"unicom_inputbox","unicom_inputboxhighlight");
            ResourceUtils.getInstance().setButtonText(debitCardHolder.getOtherpay_landspace_yb_4_commitbutton(), "unicom_mark_next");
            debitCardHolder.getOtherpay_landspace_yb_4_editrl_phonenumber().setHint(ResourceUtils.getInstance().getText("unicom_mark_inputbankphone"));
            debitCardHolder.getOtherpay_landspace_yb_4_editrl_name().setHint(ResourceUtils.getInstance().getText("unicom_mark_inputcardusername"));
            debitCardHolder.getOtherpay_landspace_yb_4_editrl_cert().setHint(ResourceUtils.getInstance().getText("unicom_mark_inputcarduserno"));
            debitCardHolder.getOtherpay_landspace_yb_4_editrl_phonenumber().setPadding(PackageResourceUtils.getInstance().getDimen("unicom_dip_10"),0,0,0);
            debitCardHolder.getOtherpay_landspace_yb_4_editrl_name().setPadding(PackageResourceUtils.getInstance().getDimen("unicom_dip_10"),0,0,0);
            debitCardHolder.getOtherpay_landspace_yb_4_editrl_cert().setPadding(PackageResourceUtils.getInstance().getDimen("unicom_dip_10"),0,0,0);
            ((RelativeLayout.LayoutParams)debitCardHolder.getOtherpay_landspace_yb_4_editrl_phonenumber_ll().getLayoutParams()).topMargin= PackageResourceUtils.getInstance().getDimen("unicom_dip_20");
            ((RelativeLayout.LayoutParams)debitCardHolder.getOtherpay_landspace_yb_4_editrl_name_ll().getLayoutParams()).topMargin= PackageResourceUtils.getInstance().getDimen("unicom_dip_10");
            ((RelativeLayout.LayoutParams)debitCardHolder.getOtherpay_landspace_yb_4_editrl_name_ll().getLayoutParams()).bottomMargin = PackageResourceUtils.getInstance().getDimen("unicom_dip_5");
            // Input is capped at 11 characters for the phone and 18 for the identity number; the
            // name field has no cap.
            debitCardHolder.getOtherpay_landspace_yb_4_editrl_phonenumber().setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
            debitCardHolder.getOtherpay_landspace_yb_4_editrl_cert().setFilters(new InputFilter[]{new InputFilter.LengthFilter(18)});

        }

        debitCardHolder.getOtherpay_landspace_yb_4_commitbutton().setOnClickListener(new MyButtonClickListener(new MyButtonClickListener.MyProxyListener() {
            @Override
            public void onClick(View v) {
                LogUtils.logEvent(context, "", "1011", "", "");

                // All three fields are required after trimming. Any blank field shows the
                // incomplete-details toast, and no request is made.
                if(debitCardHolder.getOtherpay_landspace_yb_4_editrl_cert().getText().toString().trim().equals("")
                        ||debitCardHolder.getOtherpay_landspace_yb_4_editrl_name().getText().toString().trim().equals("")
                         ||debitCardHolder.getOtherpay_landspace_yb_4_editrl_phonenumber().getText().toString().trim().equals("")){
                    ToastUtils.showText(context, "银行卡注册信息未填写完整，请确认");
                    return;
                }

                PhoneInfoTools.hideSoftInput(context,getWindow().getCurrentFocus());
                ProcessDialogUtils.getInstance().showDialog(context, "正在提交支付请求...");
                CardPayInfoBean bean = new CardPayInfoBean();
                bean.setPaytype(1);
                bean.setCardno(HttpManager.getInstance().getBankCardResponse().getCardno());
                bean.setIdcardtype("01");
                bean.setIdcard(debitCardHolder.getOtherpay_landspace_yb_4_editrl_cert().getText().toString().trim());
                bean.setOwner(debitCardHolder.getOtherpay_landspace_yb_4_editrl_name().getText().toString().trim());
                bean.setPhone(debitCardHolder.getOtherpay_landspace_yb_4_editrl_phonenumber().getText().toString().trim());
                bean.setCporderid(MultimodeConfig.getPayValueBean().getOrderid());
                bean.setOrdertime(new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()));
                bean.setConsumecode(MultimodeConfig.getPayValueBean().getCustomCode());
                bean.setCpid(MultimodeConfig.getGameBaseBean().getPrmCode());
                bean.setChannelid(MultimodeConfig.getFidvac());
                String identityid = PhoneInfoTools.getIdentityId(context);
                identityid = identityid.equals("0000000000000000000")?"":identityid;
                bean.setIdentityid(identityid);
                bean.setImsi(MultimodeConfig.getImsi());
                bean.setTerminaltype(0);
                bean.setTerminalid(PhoneInfoTools.getImei(context));
                bean.setAssistantid(PhoneInfoTools.getSpCode(MultimodeConfig.getGameBaseBean().getAppid()));
                bean.setSdkversion(MyApplication.version);
                bean.setPreorderid(MultimodeConfig.getPayValueBean().getPreorderid());
                HttpManager.getInstance().postCardPay(context , bean, "", new HttpManagerInterface() {
                    @Override
                    public void onResult(int what, String json) {
                        ProcessDialogUtils.getInstance().dismissDialog(context);
                        if(what==1){
                            //请求成功
                            if(HttpManager.getInstance().getCardPayResult().getCode()==1){
                                //需要输入验证码
                                uiHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The first-time code dialog gets the typed phone. The
                                        // result handling is the same as in the credit form.
                                        new ValidateCodeDialog(context, ValidateCodeDialog.ValidateCodeIncoming.first,
                                                debitCardHolder.getOtherpay_landspace_yb_4_editrl_phonenumber().getText().toString().trim(),
                                                new DialogCallBack() {
                                                    @Override
                                                    public void onResult(int code) {
                                                        if(code==15){
                                                            LogUtils.logEvent(context, "", "2683", "", "true");
                                                            callback.onResult(15);
                                                            dismiss();
                                                        }else{
                                                            LogUtils.logEvent(context, "", "2684", "", "true");
                                                            callback.onResult(4);
                                                            dismiss();
                                                        }
                                                    }
                                                }).show();
                                    }
                                });
                            }else if(HttpManager.getInstance().getCardPayResult().getCode()==0){
                                LogUtils.logEvent(context, "", "2683", "", "true");
                                callback.onResult(15);
                                dismiss();
                            }else{
                                LogUtils.logEvent(context, "", "2684", "", "true");
                                ToastUtils.showText(context, HttpManager.getInstance().getCardPayResult().getMsg());
                            }
                        }else{
                            ToastUtils.showResource(context, "unicom_error_requesterror");
                        }
                    }
                });



            }

            @Override
            public void onRepeatClick(View v) {

            }
        }));
        //更新数据
        debitCardHolder.getOtherpay_landspace_yb_4_top_name().setText(HttpManager.getInstance().getBankCardResponse().getBankname());
        debitCardHolder.getOtherpay_landspace_yb_4_top_type().setText(PackageResourceUtils.getInstance().getString("unicom_mark_debitcard"));
        String cardno = HttpManager.getInstance().getBankCardResponse().getCardno();
        // The same last-four masking as the credit form, which again needs a stored number of at
        // least four characters.
        debitCardHolder.getOtherpay_landspace_yb_4_top_cardno().setText("**** **** **** "+cardno.substring(cardno.length()-4));

        // Phone entry goes through KeyBoardView2 in phone mode. Result 90001 writes the returned
        // string and puts the cursor at its end.
        debitCardHolder.getOtherpay_landspace_yb_4_editrl_phonenumber().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch(motionEvent.getAction()){
                    case MotionEvent.ACTION_DOWN:
                        //弹键盘
                        new KeyBoardView2(context, KeyBoardView2.inputType.phonenumber,
                                debitCardHolder.getOtherpay_landspace_yb_4_editrl_phonenumber().getText().toString().trim(),
                                new KeyBoardView2.KeyBoardViewListener() {
                                    @Override
                                    public void onKeyboardResult(int what, String string) {
                                        if(what==90001){
                                            debitCardHolder.getOtherpay_landspace_yb_4_editrl_phonenumber().setText(string);
                                            debitCardHolder.getOtherpay_landspace_yb_4_editrl_phonenumber().setSelection(string.length());
                                        }
                                    }
                                }).show();
                        break;
                }
                return false;
            }
        });

        // The identity field uses the identification keyboard mode under the same 90001 rule.
        // Returning false keeps normal touch handling.
        debitCardHolder.getOtherpay_landspace_yb_4_editrl_cert().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch(motionEvent.getAction()){
                    case MotionEvent.ACTION_DOWN:
                        //弹键盘
                        new KeyBoardView2(context, KeyBoardView2.inputType.identification,
                                debitCardHolder.getOtherpay_landspace_yb_4_editrl_cert().getText().toString().trim(),
                                new KeyBoardView2.KeyBoardViewListener() {
                                    @Override
                                    public void onKeyboardResult(int what, String string) {
                                        if(what==90001){
                                            debitCardHolder.getOtherpay_landspace_yb_4_editrl_cert().setText(string);
                                            debitCardHolder.getOtherpay_landspace_yb_4_editrl_cert().setSelection(string.length());
                                        }
                                    }
                                }).show();
                        break;
                }
                return false;
            }
        });


    }

    /**
     * Builds the outer layout, picks the first screen and sets the result as the dialog content.
     * It runs from the constructor and again after some account-page returns, each time replacing
     * mainHolder and the content view while reusing the cached child screens. In directMode,
     * cardMark opens the card form and bankCardMark the bank-card step without pushing traces, so
     * back from either closes the dialog. Otherwise the pay-method list is shown, and its click
     * handler drives all forward navigation.
     */
    private void initMainView() {

        final View dialog_p = PackageResourceUtils.getInstance()
                .inflateLayout(context, "otherpay_p");

        mainHolder = new OtherpayPBean();
        PackageResourceUtils.getInstance().injectViews(mainHolder, dialog_p);

        mainHolder.getOtherpay_p_title().setTextColor(darkWordColor);
        mainHolder.getOtherpay_p_topleft_txt().setTextColor(darkWordColor);
        mainHolder.getOtherpay_p_frame().setBackgroundColor(grayColor);
        ResourceUtils.getInstance().setTextViewText(mainHolder.getOtherpay_p_title(),
                "unicom_mark_otherpay");
        ResourceUtils.getInstance().setTextViewText(
                mainHolder.getOtherpay_p_topleft_txt(),
                "unicom_mark_back");

        ResourceUtils.getInstance().setStateSelectorBackground(
                mainHolder.getOtherpay_p_topleft_icon(), "unicom_back",
                "unicom_backpress");

        ResourceUtils.getInstance().setBackground(
                 mainHolder.getOtherpay_p_chinaunicomlogo(),
                "unicom_default_account_icon");

        // The account logo is shown only when the identity id differs from the constant. A
        // non-empty portrait URL then replaces the default icon.
        if (!PhoneInfoTools.getIdentityId(context).equals("0000000000000000000")) {
            mainHolder.getOtherpay_p_chinaunicomlogo().setVisibility(View.VISIBLE);
            if(PhoneInfoTools.getUserPortraitUrl(context)!=null && !PhoneInfoTools.getUserPortraitUrl(context).equals("")){
                new LoadImageTask(mainHolder.getOtherpay_p_chinaunicomlogo(), true).execute(PhoneInfoTools.getUserPortraitUrl(context));
            }
        } else {
            mainHolder.getOtherpay_p_chinaunicomlogo().setVisibility(View.GONE);
        }

        // Tapping the title hands control to handleLogoClick; the account logo opens the account
        // center with no reply handler.
        mainHolder.getOtherpay_p_title().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PhoneInfoTools.handleLogoClick(context);
            }
        });
        mainHolder.getOtherpay_p_chinaunicomlogo().setOnClickListener(new MyButtonClickListener(new MyButtonClickListener.MyProxyListener() {
            @Override
            public void onClick(View v) {
                // 点击进入账号中心
                PhoneInfoTools.openAccountCenter(context, (Handler)null);
            }

            @Override
            public void onRepeatClick(View v) {

            }
        }));

        if (directMode) {
            // 直接跳转出来的，可能是卡充或者银行卡支付
            if (orderType.equals(cardMark)) {
                // 卡充
                showCard2();
                mainHolder.getOtherpay_p_frame().removeAllViewsInLayout();
                mainHolder.getOtherpay_p_frame().addView(card2View);

            } else if(orderType.equals(bankCardMark)){
                // When the identity equals the constant, the stored bind list is cleared first, so
                // showBankCardInput falls back to number input instead of reusing an earlier list.
                ProcessDialogUtils.getInstance().showDialog(context, "正在请求服务器...");
                //查询银行卡绑定列表
                CardBindInfoBean bean = new CardBindInfoBean();
                String identityid = PhoneInfoTools.getIdentityId(context);
                if(identityid.equals("0000000000000000000")){
                    ProcessDialogUtils.getInstance().dismissDialog(context);
                    HttpManager.getInstance().clearBindListResponse();
                    mainHolder.getOtherpay_p_title().setText(bankCardMark);

                    showBankCardInput(50001);
                    mainHolder.getOtherpay_p_frame().removeAllViewsInLayout();
                    mainHolder.getOtherpay_p_frame().addView(bankCardView);
                }else{
                    bean.setIdentityid(identityid);
                    // The bind-list reply is not checked here. The step is shown either way, and
                    // showBankCardInput decides the mode from whatever HttpManager stored.
                    HttpManager.getInstance().queryBindList(context, bean, "", new HttpManagerInterface() {
                        @Override
                        public void onResult(int result, String json) {
                            ProcessDialogUtils.getInstance().dismissDialog(context);
                            uiHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    mainHolder.getOtherpay_p_title().setText(bankCardMark);

                                    showBankCardInput(50001);
                                    mainHolder.getOtherpay_p_frame().removeAllViewsInLayout();
                                    mainHolder.getOtherpay_p_frame().addView(bankCardView);
                                }
                            });
                        }
                    });

                }

            }
        } else {
            // 否则，默认显示的是支付方式选择
            showPaySelect();
            mainHolder.getOtherpay_p_frame().removeAllViewsInLayout();
            mainHolder.getOtherpay_p_frame().addView(paySelectView);

            // The click handler is attached only in list mode. It maps the row position to a label
            // through payMethods and compares it with each mark in turn.
            paySelectHolder.getOtherpay_p_payselect_listview().setOnItemClickListener(
                    new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> arg0,
                                                View arg1, int arg2, long arg3) {
                            // 2秒内的重复点击忽略
                            if(System.currentTimeMillis() - lastClickTime <= 2000){
                                return;
                            }
                            // Only accepted taps move the timestamp. A tap at t+1500 ms is
                            // ignored, and one at t+2500 ms is accepted even if ignored taps came
                            // in between.
                            lastClickTime = System.currentTimeMillis();

                            String name = payMethods[arg2];
                            if (name.equals(alipayMark)) {
                                LogUtils.logEvent(context, "", "1015", "", "");
                                // When isAlipayAvailable is true the native payByAlipay flow runs;
                                // otherwise a pay URL is requested and opened in WebAlipayDialog.
                                if (PhoneInfoTools.isAlipayAvailable(context)) {

                                    OtherPayMananger.getInstance().payByAlipay(context,
                                            MultimodeConfig.getGameBaseBean(),
                                            MultimodeConfig.getPayValueBean(),
                                            new OtherPayMananger.OtherPayReusltListener() {
                                                @Override
                                                public void onPayResult(
                                                        final int result,
                                                        final String errormessage) {

                                                    ProcessDialogUtils.getInstance().dismissDialog(context);
                                                    uiHandler.post(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            // Result 1 shows a success dialog and reports 6 once
                                                            // it is closed. Result 4 only toasts and keeps the
                                                            // list. Any other result shows a failure dialog and
                                                            // reports 4 once it is closed.
                                                            if (result == 1) {
                                                                new PayResultDialog(context, PayResultDialog.payResultType.success,
                                                                        new DialogCallBack() {
                                                                            @Override
                                                                            public void onResult(
                                                                                    int code) {
                                                                                callback.onResult(6);//支付宝成功
                                                                                dismiss();
                                                                            }
                                                                        }).show();
                                                            } else if (result == 4) {
                                                                ToastUtils.showResource(context,"unicom_error_requesterror");
                                                            }else{
                                                                new PayResultDialog(context, PayResultDialog.payResultType.failed,
                                                                        new DialogCallBack() {
                                                                            @Override
                                                                            public void onResult(
                                                                                    int code) {
                                                                                callback.onResult(4);//支付宝失败
                                                                                dismiss();
                                                                            }
                                                                        }).show();

                                                            }
                                                        }
                                                    });
                                                }
                                            });
                                } else {
                                    // The web path opens WebAlipayDialog only when the URL request
                                    // succeeds, and reports 6 and closes whatever code that dialog
                                    // returns. A failed URL request only toasts.
                                    HttpManager.getInstance().sendPayRequest(context, new HttpManagerInterface() {
                                        @Override
                                        public void onResult(int result, final String url) {
                                            if (1 == result) {
                                                uiHandler.post(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        new WebAlipayDialog(
                                                                context,
                                                                url,
                                                                new DialogCallBack() {
                                                                    @Override
                                                                    public void onResult(
                                                                            int code) {
                                                                        callback.onResult(6);//支付宝成功
                                                                        dismiss();
                                                                    }
                                                                }).show();
                                                    }
                                                });
                                            } else {
                                                ToastUtils.showResource(context,"unicom_error_requesterror");
                                            }
                                        }
                                    });
                                }
                            } else if (name.equals(cardMark)) {
                                // Card recharge sets state 20001 and pushes 10001, and the Next
                                // listener attached here leads on to the card form, pushing 20001.
                                // The trail after two steps is therefore [10001, 20001].
                                currentState = 20001;
                                LogUtils.logEvent(context, "", "1016", "", "");

                                mainHolder.getOtherpay_p_title().setText(cardMark);
                                showCard1();
                                mainHolder.getOtherpay_p_frame().removeAllViewsInLayout();
                                mainHolder.getOtherpay_p_frame().addView(card1View);
                                traces.add(10001);

                                // The Next listener is attached on each selection of this row,
                                // after showCard1 has created the button.
                                card1Holder.getOtherpay_p_card1_commitbutton().setOnClickListener(new MyButtonClickListener(new MyButtonClickListener.MyProxyListener() {
                                    @Override
                                    public void onClick(View v) {
                                        LogUtils.logEvent(context, "", "1018", "", "");

                                        currentState = 20002;
                                        showCard2();
                                        mainHolder.getOtherpay_p_frame().removeAllViewsInLayout();
                                        mainHolder.getOtherpay_p_frame().addView(card2View);

                                        traces.add(20001);

                                    }

                                    @Override
                                    public void onRepeatClick(View v) {

                                    }
                                }));

                            } else if (name.equals(wobiMark)) {
                                LogUtils.logEvent(context, "", "1021", "", "");

                                // Wobi opens only for a logged-in user with bind state "10".
                                // Otherwise account page 3 opens, and any reply clears the frame
                                // and rebuilds the main view, leaving the trail as it was.
                                if(AccountAPI.isLoggedIn()
                                        && PhoneInfoTools.getBindState(context).equals("10")) {
                                    mainHolder.getOtherpay_p_title().setText(ResourceUtils.getInstance().getText("unicom_mark_wobipay"));
                                    showWobi();
                                    mainHolder.getOtherpay_p_frame().removeAllViewsInLayout();
                                    mainHolder.getOtherpay_p_frame().addView(wobiView);
                                    traces.add(10001);
                                } else {
                                    PhoneInfoTools.openAccountPage(context, 3, new Handler(){
                                        @Override
                                        public void handleMessage(Message msg) {
                                            mainHolder.getOtherpay_p_frame().removeAllViewsInLayout();
                                            initMainView();
                                        }
                                    });

                                }

                            } else if (name.equals(phonefareMark)) {
                                // Phone fare sets state 30001, which goBack logs when leaving.
                                // Pushing 10001 makes one back return to the list.
                                currentState=30001;
                                LogUtils.logEvent(context, "", "1023", "", "");

                                mainHolder.getOtherpay_p_title().setText(phonefareMark);
                                showPhonefare();
                                mainHolder.getOtherpay_p_frame().removeAllViewsInLayout();
                                mainHolder.getOtherpay_p_frame().addView(phonefareView);
                                traces.add(10001);
                            } else if (name.equals(bankCardMark)) {
                                LogUtils.logEvent(context, "", "1006", "", "");

                                // The bank-card row repeats the directMode bank-card logic: clear
                                // the list and show the step at once for the constant identity,
                                // otherwise query and then show it. Here 10001 is also pushed so
                                // back returns to the list.
                                CardBindInfoBean bean = new CardBindInfoBean();
                                String identityid = PhoneInfoTools.getIdentityId(context);
                                if(identityid.equals("0000000000000000000")){
                                    HttpManager.getInstance().clearBindListResponse();
                                    mainHolder.getOtherpay_p_title().setText(bankCardMark);

                                    showBankCardInput(50001);
                                    mainHolder.getOtherpay_p_frame().removeAllViewsInLayout();
                                    mainHolder.getOtherpay_p_frame().addView(bankCardView);
                                    traces.add(10001);
                                }else {
                                    bean.setIdentityid(identityid);
                                    ProcessDialogUtils.getInstance().showDialog(context, "正在请求服务器...");
                                    HttpManager.getInstance().queryBindList(context, bean, "", new HttpManagerInterface() {
                                        @Override
                                        public void onResult(int result, String json) {
                                            ProcessDialogUtils.getInstance().dismissDialog(context);
                                            uiHandler.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    mainHolder.getOtherpay_p_title().setText(bankCardMark);

                                                    showBankCardInput(50001);
                                                    mainHolder.getOtherpay_p_frame().removeAllViewsInLayout();
                                                    mainHolder.getOtherpay_p_frame().addView(bankCardView);
                                                    traces.add(10001);
                                                }
                                            });
                                        }
                                    });
                                }
                            }

                        }
                    });
        }

        // The back icon and the back text share goBack, so both follow the same trail.
        mainHolder.getOtherpay_p_topleft_icon().setOnClickListener(new MyButtonClickListener(new MyButtonClickListener.MyProxyListener() {
            @Override
            public void onClick(View v) {
                goBack();

            }

            @Override
            public void onRepeatClick(View v) {

            }
        }));
        mainHolder.getOtherpay_p_topleft_txt().setOnClickListener(new MyButtonClickListener(new MyButtonClickListener.MyProxyListener() {
            @Override
            public void onClick(View v) {
                goBack();

            }

            @Override
            public void onRepeatClick(View v) {

            }
        }));
        // The content is set last, after every listener and the first screen are in place. Outside
        // touches are ignored, so the dialog closes only through its own results or back.
        setContentView(dialog_p);

        setCanceledOnTouchOutside(false);
    }

    /**
     * Steps back by the top entry of traces, or reports 2 and closes when the trail is empty. In
     * the card example, back on [10001, 20001] reads 20001, shows the grid and pops to [10001];
     * back again reads 10001, shows the list and clears. Code 10001 clears the whole trail, the
     * other handled codes pop one entry, and unknown codes change nothing.
     */
    private void goBack(){
        if(closing)
            return;
        closing=true;
        if(traces.size()>0){
            MyApplication.writeLog(Otherpay_PDialog.class.getSimpleName(), "traces.size="+traces.size());
            int lastView = traces.get(traces.size()-1);
            MyApplication.writeLog(Otherpay_PDialog.class.getSimpleName(), "lastView="+lastView);
            // The analytics event is chosen from currentState before navigation, so it names the
            // screen being left.
            if(currentState==500012){
                LogUtils.logEvent(context, "", "1007", "", "");
            }else if(currentState==20001){
                LogUtils.logEvent(context, "", "1017", "", "");
            }else if(currentState==20002){
                LogUtils.logEvent(context, "", "1019", "", "");
            }else if(currentState==30001){
                //话费界面返回
                LogUtils.logEvent(context, "", "1024", "", "");
            }
            switch(lastView){
                case 10001:
                    //回到支付方式选择
                    PhoneInfoTools.hideSoftInput(context,getWindow().getCurrentFocus());
                    ResourceUtils.getInstance().setTextViewText(mainHolder.getOtherpay_p_title(),"unicom_mark_otherpay");
                    // Rebuilding the list here picks up login or bind changes made while other
                    // screens were open.
                    showPaySelect();
                    mainHolder.getOtherpay_p_frame().removeAllViewsInLayout();
                    mainHolder.getOtherpay_p_frame().addView(paySelectView);
                    traces.clear();
                    break;
                // Back to the amount grid: the adapter is rebuilt, the last tapped cell is
                // re-highlighted when one was recorded, and the card form's two fields are emptied
                // so they start blank next time.
                case 20001:
                    //回到卡充金额选择
                    PhoneInfoTools.hideSoftInput(context,getWindow().getCurrentFocus());
                    showCard1();
                    mainHolder.getOtherpay_p_frame().removeAllViewsInLayout();
                    mainHolder.getOtherpay_p_frame().addView(card1View);

                    if(selectedCardIndex!=-1){
                        ((PayAmountGridAdapter)card1Holder.getOtherpay_p_card1_gridview().getAdapter()).select(selectedCardIndex);
                        ((PayAmountGridAdapter)card1Holder.getOtherpay_p_card1_gridview().getAdapter()).notifyDataSetChanged();
                    }

                    traces.remove(traces.size()-1);
                    card2Holder.getOtherpay_p_card2_inputs_cardno_edit().setText("");
                    card2Holder.getOtherpay_p_card2_inputs_cardpasswd_edit().setText("");
                    break;
                // showBankCardInput(50001) decides the mode again from the stored bind list.
                // Leaving a debit, credit or unbind screen therefore lands on the bound-card list
                // when cards exist, and on number input otherwise.
                case 50001:
                    //回绑卡第一步
                    showBankCardInput(50001);
                    mainHolder.getOtherpay_p_frame().removeAllViewsInLayout();
                    mainHolder.getOtherpay_p_frame().addView(bankCardView);
                    traces.remove(traces.size()-1);

                    break;
                // The screen stays as it is, and only the trail shrinks by one.
                case 500011:
                    //还在第一步
                    traces.remove(traces.size()-1);

                    break;
                // Back from the supported-banks screen forces number input, which is where its
                // link was tapped.
                case 500012:
                    //回输入框
                    showBankCardInput(500012);
                    mainHolder.getOtherpay_p_frame().removeAllViewsInLayout();
                    mainHolder.getOtherpay_p_frame().addView(bankCardView);
                    traces.remove(traces.size()-1);


                    break;
                default:
                    break;
            }


        }else{
            //没有返回点，退出
            LogUtils.logEvent(context, "", "2612", "", "");

            // With no trail left, the dialog reports 2 and closes.
            callback.onResult(2);// 关闭对话框
            dismiss();
        }

        // closing is cleared so the next back is accepted. Leaving the card form (20002) leaves
        // the state at 20001 to match the grid now shown, so the next back logs the grid event;
        // any other state becomes -1.
        closing=false;
        if(currentState==20002){
            currentState=20001;
        }else{
            currentState=-1;
        }
    }

    /**
     * The first down event of the back key is consumed, so the system back key does not cancel the
     * dialog. Repeated events with a repeat count above 0 and all other keys go to the default
     * handling. The on-screen back controls call goBack instead.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 返回键被吞掉，不关闭对话框
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }


}
