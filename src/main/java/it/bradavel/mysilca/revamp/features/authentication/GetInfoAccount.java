package it.bradavel.mysilca.revamp.features.authentication;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;

import com.google.gson.Gson;

import it.bradavel.mysilca.revamp.network.response.LoginResponse;

/**
 * Class to manage user data
 *
 */
public class GetInfoAccount {

    /**
     * Filled once in the constructor, so later account changes are not seen by this instance.
     */
    AccountManager accountManager;
    Account account = null;

    LoginResponse loginResponse = null;

    Gson gson = new Gson();

    /**
     * Instantiate an AccountManager and user's data
     * @param context context
     */
    public GetInfoAccount(Context context) {
        accountManager = AccountManager.get(context);

        // Only the first account of this type is used. With none, account and loginResponse stay
        // null, so call checkAccount before any other getter.
        if (accountManager.getAccountsByType("it.bradavel.mysilca").length > 0) {
            account = accountManager.getAccountsByType("it.bradavel.mysilca")[0];
            // Reads the JSON written by ActivityLogin.saveAccount. A missing extra_data entry
            // gives a null loginResponse.
            loginResponse = gson.fromJson(accountManager.getUserData(account, "extra_data"), LoginResponse.class);
        }
    }

    /**
     * Method to check if there is any user logged in
     * @return true in case there is a logged account
     */
    public boolean checkAccount() {
        return account != null;
    }

    /**
     * Method to obtains password of logged account
     * @return a {@link String} password
     */
    public String getPassword() {
        return accountManager.getPassword(account);
    }

    /**
     * Method to obtains email of logged account
     * @return a {@link String} email
     */
    public String getEmail() {
        return account.name;
    }

    /**
     * Method to obtains user id
     * @return integer id
     */
    public int getIdEkc() {
        // Throws NumberFormatException if the stored id is not a decimal integer.
        return Integer.parseInt(loginResponse.getId());
    }

    /**
     * Method to obtains user name
     * @return a {@link String} name
     */
    public String getName() {
        return loginResponse.getName();
    }

    /**
     * Method to obtains user surname
     * @return a {@link String} surname
     */
    public String getSurname() {
        return loginResponse.getSurname();
    }

    /**
     * Method to obtains user complete name
     * @return a {@link String} name
     */
    public String getNameSurname() {
        // A null part shows as the text null, e.g. a missing surname gives "name null".
        return loginResponse.getName() + " " + loginResponse.getSurname();
    }

    /**
     * Method to obtains user sap so
     * @return a {@link String} so
     */
    public String getSo() {

        return loginResponse.getSapSo();
    }

    /**
     * Method to obtains user sap code
     * @return a {@link String} code
     */
    public String getSapCode() {
        return loginResponse.getSapId();
    }

    /**
     * Method to obtains user sap email
     * @return a {@link String} email
     */
    public String getSapEmail() {
        return loginResponse.getSapEmail();
    }

    /**
     * Method to obtains user sap phone number
     * @return a {@link String} number
     */
    public String getSapPhone() {
        return loginResponse.getSapPhone();
    }
    public String getSapCompany() {
        return loginResponse.getSapCompany();
    }

    /**
     * Method to obtains user sap address
     * @return a {@link String} address
     */
    public String getSapAddress() {
        return loginResponse.getSapAddress();
    }

    /**
     * Method to obtains user sap city
     * @return a {@link String} city
     */
    public String getSapCity() {
        return loginResponse.getSapCity();
    }

    /**
     * Method to obtains user sap state
     * @return a {@link String} state
     */
    public String getSapState() {
        return loginResponse.getSapState();
    }

    /**
     * Method to obtains user sap postal code
     * @return a {@link String} postal code
     */
    public String getSapZip() {
        return loginResponse.getSapZip();
    }

    /**
     * Method to obtains user sap country
     * @return a {@link String} country
     */
    public String getSapCountry() {
        return loginResponse.getSapCountry();
    }

    /**
     * Method to obtains user sap vat
     * @return a {@link String} vat
     */
    public String getSapVat() {
        return loginResponse.getSapVat();
    }

    public String getCountry() {
        return loginResponse.getCountry();
    }


}
