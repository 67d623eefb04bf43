/*
 * Drives a login screen: account and password come from views built by an AutoLoginView, an
 * asynchronous login is started through getAccountInfo(), and loginCallback handles the outcome.
 * At creation, recent accounts are loaded from AccountStorage and entry 0 prefills the account
 * field. The same list backs a PopupWindow dropdown under that field, where entries can be picked
 * or deleted. onCreate must run before any listener fires, because it assigns the view fields
 * every callback reads. On success the account is stored as recent and the page finishes; on some
 * failure codes a dialog offers a way to the registration page.
 */
package com.teltavik.account.inner.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.teltavik.account.inner.AccountCallbacks;
import com.teltavik.account.inner.AccountLog;
import com.teltavik.account.inner.log.AccountStorage;
import com.teltavik.account.inner.log.LogUtil;
import com.teltavik.account.inner.tools.ext.DeviceInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AccountLoginPage extends AccountPageActivity {
    private EditText accountInput;
    private EditText passwordInput;
    private Button loginButton;
    private TextView registerView;
    private View dropdownAnchor;
    private PopupWindow dropdownWindow;
    
    /**
     * Replaced wholesale by loadRecentAccounts and shrunk in place by deleteAccountListener; the
     * adapter reads it live, so both the dropdown and the prefill in initViews see the current
     * contents.
     */
    private List<String> recentAccounts = new ArrayList<String>();
    /**
     * Set in attemptLogin just before the request is sent and handed to AccountLog.addRequestTimes
     * when the result arrives, so the logged event can carry the request timing.
     */
    private long lastRequestTime = 0;
    
    /**
     * Invoked when the login request completes, with result 0 meaning success. One params map is
     * built for both outcomes, holding the request times and the text currently in the account
     * field. It is logged as event 711 on success or as 712 with the result code on failure.
     */
    private AccountCallbacks.CompleteCallback loginCallback = new AccountCallbacks.CompleteCallback() {

        @Override
        public void onResult(int result, String description) {
            dismissProgress();

            HashMap<String, String > params = new HashMap<String, String>();
            AccountLog.addRequestTimes( params, lastRequestTime );
            params.put( "reqaccount", accountInput.getText().toString() );
            if (result == 0) {
                AccountLog.logMapEvent( 
                        getActivity(), 
                        711,
                        0, 
                        params );
                String account = accountInput.getText().toString();
                AccountStorage.addRecentAccount( getActivity(), account );
                
                Toast.makeText( getActivity(), "", Toast.LENGTH_SHORT ).show();

                // endOperation(0) runs only when checkAndShowNotice returns false, while
                // finishOnce runs in both cases.
                if (!AccountLoginPage.this.getAccountContext().checkAndShowNotice( AccountLoginPage.this.getActivity() )) {
                    AccountLoginPage.this.getAccountContext().endOperation( 0 );
                }
                AccountLoginPage.this.finishOnce();
                
            } else {
                AccountLog.logMapEvent( 
                        getActivity(), 
                        712,
                        result,
                        params );
                Toast.makeText( getActivity(), description, Toast.LENGTH_SHORT ).show();
                
                // Only codes 1102 and 1124 get a follow-up dialog; any other failure shows just
                // the toast.
                handleLoginError (result, description);
            }
        }};
    
    /**
     * An open dropdown is closed; otherwise it opens only when there is at least one recent
     * account, so an empty list never produces an empty popup.
     */
    private DebouncedClickListener dropdownToggleListener = new DebouncedClickListener () {
        @Override
        public void onClicked(View v) {
            if (dropdownWindow != null) {
                dismissDropdown();
            } else if (!recentAccounts.isEmpty()){
                showDropdown();
            }
        }};
    
    private AccountAdapter accountAdapter;
    
    /**
     * Rows are identified by position, not by getItem or getItemId, which return fixed values.
     * Every row shares the same two listeners.
     */
    private class AccountAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return recentAccounts.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }
        
        /**
         * The row text is the recent account at that position. deleteAccountListener locates the
         * row from an Integer tag on the clicked view, while selectAccountListener relies only on
         * the clicked view's text.
         */
        private void bindItem(AutoLoginView.ContentItemView itemView, int position) {
            itemView.setContent( recentAccounts.get( position ) );
            itemView.setPosition( position );
            itemView.setOnDeleteButtonClickedListener( 
                    deleteAccountListener );
            itemView.setOnContentClickedListener( 
                    selectAccountListener );
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            AutoLoginView.ContentItemView itemView = null;
            // A recycled view is reused only if it is a ContentItemView; anything else is replaced
            // by a freshly built row, which becomes the returned view.
            if (convertView != null 
                    && convertView instanceof AutoLoginView.ContentItemView) {
                itemView = (AutoLoginView.ContentItemView)convertView;
            } else {
                itemView = accountLayout.buildListItem( getActivity() );
                convertView = itemView;
            }
            bindItem ( itemView, position );
            
            return convertView;
        }
        
    }
    
    /**
     * Remembers the window it was attached to, so that a late dismiss of an older popup cannot
     * clear the field or adapter belonging to a newer dropdownWindow.
     */
    private class DropdownDismissListener implements PopupWindow.OnDismissListener {
        private PopupWindow window;
        
        public DropdownDismissListener(PopupWindow window) {
            this.window = window;
        }
        
        @Override
        public void onDismiss() {
            if (window == dropdownWindow) {
                dropdownWindow = null;
                accountAdapter = null;
            }
        }
        
    }
    
    private AutoLoginView accountLayout = new AutoLoginView();
    
    /**
     * For 1102 the two-key dialog opens registration from its cancel button. For 1124 the one-key
     * dialog opens registration from its confirm button.
     */
    private void handleLoginError (int result, String description) {
        if (result == 1102) {
            showTwoKeyFailure( description );
        } else if (result == 1124) {
            showOneKeyFailure( description );
        }
    }
    /**
     * Ignores views without an Integer tag and indices outside the list. Otherwise it removes the
     * account from storage and from the list. Example: with two accounts, deleting index 1 leaves
     * one entry and the adapter redraws; deleting the only remaining entry closes the popup
     * instead.
     */
    private DebouncedClickListener deleteAccountListener = new DebouncedClickListener() {
        @Override
        public void onClicked(View v) {
            LogUtil.logInfo( String.format( "[mOnDeleteRecentAccountButtonClickListener] ---------------(%s)------------------", v ) );
            Object tag = v.getTag();
            if (tag instanceof Integer) {
                int idx = ((Integer)tag).intValue();
                if (idx < 0 || idx >= recentAccounts.size()) return;
                String account = recentAccounts.get( idx );
                AccountStorage.removeRecentAccount( getActivity(), account );
                recentAccounts.remove( idx );
                if (recentAccounts.isEmpty()) {
                    dismissDropdown();
                } else if (accountAdapter != null) { 
                    accountAdapter.notifyDataSetChanged();
                    
                }
            }
        }
    };
    /**
     * Copies the clicked row's text into the account field and closes the dropdown; clicks on
     * views that are not TextViews are ignored.
     */
    private DebouncedClickListener selectAccountListener = new DebouncedClickListener() {
        
        @Override
        public void onClicked(View v) {
            LogUtil.logInfo( String.format( "[mOnDropdownItemViewClickListener] ---------------(%s)------------------", v ) );
            if (v != null && v instanceof TextView) {
                TextView tv = (TextView)v;
                accountInput.setText( tv.getText() );
                dismissDropdown();
            }
        }
    };
    
    public AccountLoginPage(Activity activity) {
        super( activity );
    }
    
    /**
     * Only the cancel path leads anywhere (to openRegister); confirm has no action of its own.
     */
    private void showTwoKeyFailure(String description) {
        ConfirmDialog dialog = new ConfirmDialog( getActivity(), 
                DialogViewFactory.ResultType.FAILURE, DialogViewFactory.LoginMode.TWOKEY );
        dialog.setCancelable(true);
        dialog.setMessage( description );
        dialog.setPositiveText( "" );
        dialog.setNegativeText( "" );
        dialog.setListener( new ConfirmDialog.ConfirmListener() {
            
            @Override
            public void onConfirm() {
                
            }
            
            @Override
            public void onCancel() {
                openRegister();
            }
        });
        dialog.show();
    }
    
    private void showOneKeyFailure(String description) {
        ConfirmDialog dialog = new ConfirmDialog( getActivity(),
                DialogViewFactory.ResultType.FAILURE, DialogViewFactory.LoginMode.ONEKEY );
        dialog.setCancelable(true);
        dialog.setMessage( description );
        dialog.setPositiveText("");
        dialog.setListener( new ConfirmDialog.ConfirmListener() {
            
            @Override
            public void onConfirm() {
                openRegister();
            }
            
            @Override
            public void onCancel() {
            }
        });
        dialog.show();
    }
    
    /**
     * Prefill order: the first recent account if any exist. Otherwise, the phone number recorded
     * for the bound IMSI, used only when DeviceInfo.isValidAccount accepts it. If neither applies,
     * the field keeps what the layout gave it.
     */
    private void initViews() {
        if (!recentAccounts.isEmpty()) { // load recent login account
            accountInput.setText( recentAccounts.get( 0 ) );
        } else {
            String account = "";
            String imsi = getAccountContext().getBoundImsi();
            if (DeviceInfo.isNotEmpty( imsi )) { // load account bound to imsi
                account = getAccountContext().getImsiPhone( imsi );
            }
            if (DeviceInfo.isValidAccount( getActivity(), account )) {
                accountInput.setText( account );
            }
        }
    }
    
    /**
     * A null result from storage keeps the current list, which starts out empty, so recentAccounts
     * is never null.
     */
    private void loadRecentAccounts() {
        List<String> accounts = AccountStorage.getRecentAccountList( getActivity() );
        if (accounts != null) {
            recentAccounts = accounts;
        }
    }
    
    /**
     * Both fields must be non-empty, each failing check shows a toast and returns. The auto-login
     * preference is saved before the request, and the timestamp is taken just before sending so
     * loginCallback can log the timing.
     */
    private void attemptLogin() {
        String account = accountInput.getText().toString();
        String password = passwordInput.getText().toString();
        if (TextUtils.isEmpty(account)) {
            Toast.makeText(getActivity(), "\u8bf7\u8f93\u5165\u624b\u673a\u53f7", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(password) ) {
            Toast.makeText(getActivity(), "", Toast.LENGTH_SHORT).show();
            return;
        }
        
        // Stored as a skip flag, the inverse of the checkbox; onCreate reads it back and inverts
        // it again to restore the checkbox.
        boolean skipNextAutoLogin = !accountLayout.isAutoLoginChecked();
        AccountStorage.saveSkipAutoLogin( this.getActivity(), skipNextAutoLogin );
        
        showProgress( "" );
        lastRequestTime = System.currentTimeMillis();
        getAccountInfo().accountLogin(account, password, loginCallback);
    }
    
    /**
     * Starts the page built for type 15, passing the current account text with the values 1 and 2
     * through AccountActionPage.putExtras.
     */
    private void openRegister() {
        Intent intent = PageFactory.createActivityIntent( getActivity(), 15 );
        AccountActionPage.putExtras( intent, 1,
                2, accountInput.getText().toString() );
        getActivity().startActivity( intent );
    }
    
    /**
     * The fields are cleared even when dismiss throws, so the next toggle opens a fresh popup
     * rather than trying to close a broken one.
     */
    private void dismissDropdown() {
        try {
            if (dropdownWindow != null) {
                dropdownWindow.dismiss();
            }
        } catch (Exception e) {
            LogUtil.logError( e, "[AccountLoginActivity.dismissDropdownWindow] exception caught!" );
        }
        accountAdapter = null;
        dropdownWindow = null;
    }
    
    /**
     * The popup is as wide as the account field and is anchored directly below it. Being focusable
     * and outside-touchable, a tap outside dismisses it, which reaches DropdownDismissListener.
     */
    private void showDropdown() {
        AutoLoginView.ListContainerLayout container = accountLayout.buildListContainer( getActivity() ); 
        ListView listView = container.listView;
        dropdownWindow = new PopupWindow(
                container, accountInput.getWidth(),
                ViewGroup.LayoutParams.WRAP_CONTENT, 
                true );
        dropdownWindow.setFocusable(true);
        dropdownWindow.setOutsideTouchable(true);
        dropdownWindow.setBackgroundDrawable( accountLayout.loadDrawable(
                getActivity(), "accountsdk_2_inputbox.9.png" ) );
        
        accountAdapter = new AccountAdapter();
        listView.setAdapter(accountAdapter);
        dropdownWindow.showAsDropDown(accountInput, 0, 0);
        
        // The listener is bound to this particular window instance, which is what its identity
        // check against dropdownWindow compares.
        dropdownWindow.setOnDismissListener(new DropdownDismissListener(dropdownWindow) );
    }

    /**
     * Logs event 751 and starts the page built for type 14 before the base class handles the back
     * navigation.
     */
    @Override
    protected void goBack() {
        AccountLog.logEvent( getActivity(), 751, 0 );
        
        Intent intent = PageFactory.createActivityIntent( getActivity(), 14 );
        getActivity().startActivity( intent );
        
        super.goBack();
    }
    
    /**
     * Order matters here. Views are built and fetched before listeners are attached, and the
     * checkbox is restored from storage. loadRecentAccounts runs before initViews because
     * initViews prefills from that list.
     */
    @Override
    public void onCreate(Bundle b) {
        super.onCreate( b );

        addScrollableView( accountLayout.buildContentView( getActivity() ) );
        setTitleText( "" );
        setBackText( "\u7edf\u4e00\u8d26\u6237\u767b\u5f55" );
        
        accountInput = accountLayout.getAccountInput();
        passwordInput = accountLayout.getPasswordInput();
        loginButton = accountLayout.getSubmitButton();
        
        registerView = accountLayout.getLinkView();
        dropdownAnchor = accountLayout.getArrowView();
        
        loginButton.setOnClickListener( new DebouncedClickListener() {
            @Override
            public void onClicked(View v) {
                attemptLogin();
            }
        } );
        registerView.setOnClickListener( new DebouncedClickListener() {
            @Override
            public void onClicked(View v) {
                AccountLog.logEvent( getActivity(), 707, 0 );
                openRegister();
            }
        });
        dropdownAnchor.setOnClickListener( dropdownToggleListener );
        
        boolean skipNextAutoLogin = AccountStorage.isAutoLoginSkipped( getActivity() );
        accountLayout.setAutoLoginChecked( !skipNextAutoLogin );
        
        loadRecentAccounts ();
        initViews();
        
        // Event 750 is logged once the screen is fully set up.
        AccountLog.logEvent( getActivity(), 750, 0 );
    }
}
