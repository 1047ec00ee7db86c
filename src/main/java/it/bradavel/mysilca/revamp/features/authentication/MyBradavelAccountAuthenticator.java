/*
 * Plugs the app into the Android account system. When an account of this type is added, addAccount
 * hands back an Intent for ActivityLogin instead of a result, so the system opens the login
 * screen. Every other authenticator operation throws UnsupportedOperationException. The login
 * screen receives the account type, an addAccount flag and the AccountAuthenticatorResponse, which
 * it needs to report the outcome back to the caller.
 */
package it.bradavel.mysilca.revamp.features.authentication;

import android.accounts.AbstractAccountAuthenticator;
import android.accounts.Account;
import android.accounts.AccountAuthenticatorResponse;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class MyBradavelAccountAuthenticator extends AbstractAccountAuthenticator {

    /**
     * Intent extra key that addAccount sets to true, telling ActivityLogin it was opened to add an
     * account.
     */
    public static final String ADD_ACCOUNT = "addAccount";
    /**
     * Kept so addAccount can build the login Intent.
     */
    private Context mContext;

    public MyBradavelAccountAuthenticator(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public Bundle addAccount(AccountAuthenticatorResponse response, String accountType, String authTokenType, String[] requiredFeatures, Bundle options) {
        // Returning KEY_INTENT instead of account data makes AccountManager launch this Intent.
        // The authTokenType, requiredFeatures and options arguments are ignored.
        Intent intent = new Intent(mContext, ActivityLogin.class);
        intent.putExtra(AccountManager.KEY_ACCOUNT_TYPE, accountType);
        intent.putExtra(ADD_ACCOUNT, true);
        intent.putExtra(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE, response);
        Bundle bundle = new Bundle();
        bundle.putParcelable(AccountManager.KEY_INTENT, intent);
        return bundle;
    }

    @Override
    public Bundle confirmCredentials(AccountAuthenticatorResponse response, Account account, Bundle options) {
        // Only adding accounts is supported; this override and the ones after it reject every
        // call.
        throw new UnsupportedOperationException("invalid operation");
    }

    @Override
    public Bundle editProperties(AccountAuthenticatorResponse response, String accountType) {
        throw new UnsupportedOperationException("invalid operation");
    }

    @Override
    public Bundle getAuthToken(AccountAuthenticatorResponse response, Account account, String authTokenType, Bundle options) {
        throw new UnsupportedOperationException("invalid operation");
    }

    @Override
    public String getAuthTokenLabel(String authTokenType) {
        throw new UnsupportedOperationException("invalid operation");
    }

    @Override
    public Bundle hasFeatures(AccountAuthenticatorResponse response, Account account, String[] features) {
        throw new UnsupportedOperationException("invalid operation");
    }

    @Override
    public Bundle updateCredentials(AccountAuthenticatorResponse response, Account account, String authTokenType, Bundle options) {
        throw new UnsupportedOperationException("invalid operation");
    }
}
