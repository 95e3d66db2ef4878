// Stand-in for com.facebook.accountkit.ui.AccountKitActivity (Facebook Account Kit's login screen),
// written from the app's calls. The phone check is not rebuilt: it ends at once, cancelled, unless
// a test called setTestPhoneVerified(true); then it returns a new authorization code. Either way the
// AccountKitLoginResult comes back under the extra "account_kit_log_in_result".
package com.facebook.accountkit.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.accountkit.AccountKitLoginResult;

import java.util.UUID;

public class AccountKitActivity extends Activity {

    public static final String ACCOUNT_KIT_ACTIVITY_CONFIGURATION = "AccountKitActivity.AccountKitConfiguration";

    private static final String EXTRA_LOGIN_RESULT = "account_kit_log_in_result";

    private static boolean testPhoneVerified;

    public enum ResponseType {
        CODE
    }

    public enum TitleType {
        APP_NAME
    }

    /**
     * Test hook: true makes the next phone checks succeed with an authorization code; false (the
     * default) makes them end cancelled.
     */
    public static void setTestPhoneVerified(boolean verified) {
        testPhoneVerified = verified;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent result = new Intent();
        if (testPhoneVerified) {
            result.putExtra(EXTRA_LOGIN_RESULT,
                    new AccountKitLoginResult(UUID.randomUUID().toString().replace("-", ""), false));
            setResult(RESULT_OK, result);
        } else {
            result.putExtra(EXTRA_LOGIN_RESULT, new AccountKitLoginResult(null, true));
            setResult(RESULT_CANCELED, result);
        }
        finish();
    }
}
