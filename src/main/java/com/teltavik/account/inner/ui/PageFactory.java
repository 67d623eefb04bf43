/*
 * Maps integer page ids to intents and objects. createActivityIntent targets one generic activity
 * and carries the page id in the "activity_id" extra, and createPage turns such an id into the
 * matching page delegate. createFloatIcon does the same for local services, and
 * createFloatIconIntent builds the intent for the float-icon service.
 */
package com.teltavik.account.inner.ui;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;

import com.teltavik.account.inner.log.LogUtil;
import com.teltavik.account.inner.ui.floaticon.FloatIconService;
import com.teltavik.account.inner.ui.generic.LocalService;

public class PageFactory
{
  // 生成图标的Service的Intent
  public static Intent createFloatIconIntent(Context context)
  {
    Intent intent = new Intent();
    // The class is named as a string and resolved in the context's own package, so no compile-time
    // reference to it is needed.
    intent.setClassName(context,
      "com.teltavik.account.ui.generic.GenericFloatIconService");
    return intent;
  }

  // 生成Activity的Intent
  public static Intent createActivityIntent(Context paramContext, int paramInt) {
    Intent localIntent = new Intent();
    localIntent.setClassName(paramContext, "com.teltavik.account.ui.generic.GenericActivity");
    // createPage uses the same ids: for example, 14 gives LoginActivityPage and 25 gives
    // RegisterActivity.
    localIntent.putExtra("activity_id", paramInt);
    return localIntent;
  }

  public static ActivityDelegate createPage(Activity paramActivity, int paramInt) {
    AccountPageActivity localObject = null;
    // Any id without a case, such as 0, 3 or 26, falls to default and returns null, so callers
    // must check the result.
    switch (paramInt)
    {
    default:
      localObject = null;
      break;
    case 100:
      localObject = new ContentPage(paramActivity);
      break;
    case 27:
      localObject = new BindPhoneStep1Activity(paramActivity);
      break;
    case 28:
      localObject = new BindPhoneStep2Activity(paramActivity);
      break;
    case 1:
      localObject = new AccountPageActivity(paramActivity);
      break;
    case 18:
      localObject = new AccountLoginPage(paramActivity);
      break;
    case 8:
      localObject = new UserCenterPage(paramActivity);
      break;
    case 21:
      localObject = new PasswordVerifyPage(paramActivity);
      break;
    case 16:
      localObject = new CodeVerifyPage(paramActivity);
      break;
    case 2:
      localObject = new ChangePasswordActivity(paramActivity);
      break;
    case 19:
      localObject = new ProfileEditPage(paramActivity);
      break;
    case 29:
      localObject = new SetPasswordActivity(paramActivity);
      break;
    case 13:
      localObject = new RechargePayAmountActivity(paramActivity);
      break;
    case 12:
      localObject = new RechargePage(paramActivity);
      break;
    case 11:
      localObject = new BalanceRecordPage(paramActivity);
      break;
    case 15:
      localObject = new AccountActionPage(paramActivity);
      break;
    case 17:
      localObject = new ResetPasswordActivity(paramActivity);
      break;
    case 24:
      localObject = new PhoneVerifyPage(paramActivity);
      break;
    case 20:
      localObject = new PhoneVerifyActivity(paramActivity);
      break;
    case 22:
      localObject = new TransactionDetailActivity(paramActivity);
      break;
    case 23:
      localObject = new AgreementPage(paramActivity);
      break;
    case 25:
      localObject = new RegisterActivity(paramActivity);
      break;
    case 14:
      localObject = new LoginActivityPage(paramActivity);
      break;
    // The last case needs no break because nothing follows it in the switch.
    case 30:
      localObject = new HelpActivity(paramActivity);
    }

    return localObject;
  }

  public static LocalService createFloatIcon(Service paramService, int paramInt)
  {
    // The id is logged before lookup, so ids that yield no service still appear in the log.
    LogUtil.logInfo(String.format("-S id(%d)", new Object[] { Integer.valueOf(paramInt) }));
    LocalService localLocalService = null;
    switch (paramInt)
    {
    // Only id 0 has a case, and it also receives the id. Every other id returns null.
    case 0:
      localLocalService = new FloatIconService(paramService, paramInt);
    }
    return localLocalService;
  }
}
