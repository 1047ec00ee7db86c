/*
 * Builds the JSON body of a cart order request and returns it as a string. Each public create
 * method first sets the shared json field to the object returned by addCart, which holds
 * order_details read from the user's local database. The private add methods then put their
 * sections onto that same object, and the order number is added last. The direct flow adds user,
 * bill_data and ship_address from the account info and a shipping address. The indirect flow adds
 * a shorter user section, wholesaler_distributor, a note and a flow code.
 */
package it.bradavel.mysilca.utilities;

import android.content.Context;

import it.bradavel.mysilca.app.MyBradavelApplication;
import it.bradavel.mysilca.db.DbUserHelper;
import it.bradavel.mysilca.model.AddressBarcode;
import it.bradavel.mysilca.model.AddressWholesaler;
import it.bradavel.mysilca.model.ArticoloBarcode;
import it.bradavel.mysilca.revamp.database.entity.Bardes;
import it.bradavel.mysilca.revamp.features.authentication.GetInfoAccount;
import it.bradavel.mysilca.revamp.features.barcode.BarcodeManager;
import it.bradavel.mysilca.shared.User;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Crea il file Json per la chiamata del carrello.
 */
public class BarcodeCart {
    private String TAG = getClass().getSimpleName();
    DbUserHelper dbHelper ;
    /**
     * The document that the add methods write into. Every create call replaces it, so one instance
     * only ever holds the last build.
     */
    JSONObject json;
    public BarcodeCart(Context c){
        // Opened on the current user's database name; addCart reads the cart rows from it.
        dbHelper = new DbUserHelper(c,User.getUserDbName());
        json = new JSONObject();
    }

    /**
     * Aggiungi alla stringa Json l'indirizzo di fatturazione.
     * @throws JSONException
     */
    private void addBillData() throws JSONException{
        // Bill data comes from the SAP fields of the account info kept by the application object,
        // never from the shipping address.
        GetInfoAccount info = MyBradavelApplication.get().getInfoAccount();

        JSONObject billData = new JSONObject();
        billData.put("company",info.getSapCompany());
        billData.put("email",info.getSapEmail());
        billData.put("phone",info.getSapPhone());
        billData.put("address",info.getSapAddress());
        billData.put("city",info.getSapCity());
        billData.put("country",info.getSapCountry());
        billData.put("state",info.getSapState());
        billData.put("zip",info.getSapZip());
        billData.put("VAT",info.getSapVat());
        json.put("bill_data",billData);
    }
    /**
     * Aggiungi alla stringa Json il carrello.
     * @throws JSONException
     */
    private JSONObject addCart()throws JSONException{
        // Unlike the other add methods, this one returns a new object instead of writing to json.
        // Callers assign the result to json, so the cart becomes the base for every later section.
        // An empty cart gives an empty order_details array.
        ArrayList<ArticoloBarcode> listArticles = dbHelper.listArticleCart();
        JSONArray order_details = new JSONArray();
        JSONObject object = new JSONObject();

        for (int i = 0; i < listArticles.size(); i++) {
            JSONObject orderObject = new JSONObject();
            // Each cart row becomes one entry with EAN13, article and qta, in list order.
            orderObject.put("EAN13", listArticles.get(i).getEAN13());
            orderObject.put("article", listArticles.get(i).getArticolo());
            orderObject.put("qta", listArticles.get(i).getQt());

            order_details.put(orderObject);
        }
        object.put("order_details", order_details);
        return object;
    }

    /**
     * Aggiungi alla stringa Json l'indirizzo di spedizione.
     * @param add
     * @throws JSONException
     */
    private void addShipData(AddressBarcode add)throws  JSONException{
        // Both overloads write the same seven keys under ship_address, so the direct-flow JSON has
        // one shape whatever the address type. Here name maps to company, nation to country,
        // provincia to state and cap to zip.
        JSONObject shipData = new JSONObject();
        shipData.put("company",add.getName());
        shipData.put("address",add.getAddress());
        shipData.put("country",add.getNation());
        shipData.put("city",add.getCity());
        shipData.put("state",add.getProvincia());
        shipData.put("zip",add.getCap());
        shipData.put("ship_address_code",add.getCode());
        json.put("ship_address",shipData);
    }

    /**
     * Aggiungi alla stringa Json l'indirizzo di spedizione.
     * @param address
     * @throws JSONException
     */
    private void addShipData(Bardes address)throws  JSONException{
        // Bardes fields are read directly and map one to one onto the same keys as the other
        // overload.
        JSONObject shipData = new JSONObject();
        shipData.put("company",address.company);
        shipData.put("address",address.address);
        shipData.put("country",address.country);
        shipData.put("city",address.city);
        shipData.put("state",address.state);
        shipData.put("zip",address.zip);
        shipData.put("ship_address_code",address.ship_code);
        json.put("ship_address",shipData);
    }
    /**
     * Aggiungi alla stringa Json i dati dell'user.
     * @throws JSONException
     */
    private void addUserInfoFlowDirect() throws JSONException{
        // The direct-flow user section carries sap_code and sale_organization_code, while the
        // indirect one carries name and surname instead.
        JSONObject userInfoJson = new JSONObject();
        GetInfoAccount info = MyBradavelApplication.get().getInfoAccount();

        userInfoJson.put("email",info.getEmail());
        userInfoJson.put("id",info.getIdEkc());
        userInfoJson.put("country_lang",info.getCountry());
        userInfoJson.put("sap_code",info.getSapCode());
        userInfoJson.put("sale_organization_code",info.getSo());

        json.put("user",userInfoJson);
    }

    /**
     * Aggiungi alla stringa json i dati dell'utente Ww.
     * @throws JSONException
     */
    private void addUserInfoFlowIndirect() throws JSONException{
        GetInfoAccount info = MyBradavelApplication.get().getInfoAccount();

        JSONObject userData = new JSONObject();
        userData.put("name",info.getName());
        userData.put("surname",info.getSurname());
        userData.put("email",info.getEmail());
        userData.put("id",info.getIdEkc());

        json.put("user",userData);
    }

    /**
     *Aggiungi alla stringa Json i dati del W.
     * @param name
     * @param email
     * @throws JSONException
     */
    private void addWholesarerInfo(String name, String email)throws JSONException{
        // Written under wholesaler_distributor with only the name and email passed in.
        JSONObject wholesarerData = new JSONObject();

        wholesarerData.put("name",name);
        wholesarerData.put("email",email);
        json.put("wholesaler_distributor",wholesarerData);
    }


    /**
     * Crea la stringa Json per il flusso diretto.
     * @param address O'oggetto contenete l'indirzzo di spedizione.
     */
    public String createJsonFlowDirect(AddressBarcode address){
        try{
            // addCart must run first because it replaces json, which drops anything left from an
            // earlier call on this instance. The later steps add keys to the cart object.
            json = addCart();
            addUserInfoFlowDirect();
            addBillData();
            addShipData(address);
            // The order number is read from the application object at build time, so it must be
            // set before this call.
            json.put("buyerOrderNumber", MyBradavelApplication.get().getCodeOrder());
        }catch (JSONException e){
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * Crea la stringa Json per il flusso diretto.
     * @param address O'oggetto contenete l'indirzzo di spedizione.
     */
    public String createJsonFlowDirect(Bardes address){
        try{
            // Same order of steps as the AddressBarcode overload; only the ship address source
            // differs.
            json = addCart();
            addUserInfoFlowDirect();
            addBillData();
            addShipData(address);
            json.put("buyerOrderNumber", MyBradavelApplication.get().getCodeOrder());
        }catch (JSONException e){
            e.printStackTrace();
        }
        return json.toString();
    }
    /**
     * Crea la stringa Json per il flusso indiretto.
     * @param address L'oggetto contenente i dati del grossista.
     */
    public String createJsonFlowIndirect(AddressWholesaler address){
        try{
            // The indirect flow sends no bill_data or ship_address, only user, wholesaler, order
            // number, note and flow.
            json = addCart();
            addUserInfoFlowIndirect();
            addWholesarerInfo(address.getName(),address.getEmail());
            json.put("buyerOrderNumber", MyBradavelApplication.get().getCodeOrder());
            json.put("note", MyBradavelApplication.get().getNoteOrderIndirect());
            // The selected flow 2 maps to d, 3 to w and 4 to d_manual; any other value leaves the
            // flow key out.
            switch (BarcodeManager.getInstance().getFlowSelected()){
                case 2:
                    json.put("flow", "d");
                    break;
                case 3:
                    json.put("flow", "w");
                    break;
                case 4:
                    json.put("flow", "d_manual");
                    break;
            }
        }catch (JSONException e){
            // A JSONException skips the remaining steps, but the partly built json is still
            // returned as a string.
            e.printStackTrace();
        }
        return json.toString();
    }


}
