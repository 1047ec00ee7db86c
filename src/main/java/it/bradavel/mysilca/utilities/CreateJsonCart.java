/*
 * Builds the cart JSON for order calls, either from the current cart rows in the user database or
 * from an archived cart string. create serializes order_details and, when debug is false, adds a
 * user section with fixed SAP fields, fixed bill data and the ship address given to the
 * constructor. createFromArchive parses the archived JSON and adds user, bill and ship sections,
 * all from the user data JSON stored on the application object. Both return an empty string when
 * building fails.
 */
package it.bradavel.mysilca.utilities;

import android.content.Context;

import it.bradavel.mysilca.app.MyBradavelApplication;
import it.bradavel.mysilca.db.DbUserHelper;
import it.bradavel.mysilca.model.AddressBarcode;
import it.bradavel.mysilca.model.AddressWholesaler;
import it.bradavel.mysilca.model.ArticoloBarcode;
import it.bradavel.mysilca.shared.User;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Crea la stringa json del carrello.
 */
public class CreateJsonCart {
    DbUserHelper dbHelper ;
    /**
     * Only the AddressBarcode constructor sets this; the AddressWholesaler constructor does not
     * store its argument. If address is null, create(false) throws a NullPointerException, which
     * is caught, so the empty string is returned.
     */
    AddressBarcode address;
    public CreateJsonCart(Context c,AddressBarcode address){
        dbHelper = new DbUserHelper(c,User.getUserDbName());
        if(address!=null)
            this.address = address;
    }
    public CreateJsonCart(Context c,AddressWholesaler address){
        dbHelper = new DbUserHelper(c,User.getUserDbName());
    }

    private JSONObject addInfoUserToJson(JSONObject jsonObject) throws JSONException {

        // The user data is kept as a JSON string. getString throws JSONException for any missing
        // key, which aborts the build, and createFromArchive then returns an empty string.
        JSONObject jsonUser = new JSONObject(MyBradavelApplication.get().getDataUser());

        JSONObject user = new JSONObject();
        user.put("name",jsonUser.getString("name"));
        user.put("surname",jsonUser.getString("surname"));
        // The email always comes from the logged-in username, not from the stored user data.
        user.put("email",User.getUsername());
        user.put("id",jsonUser.getString("id"));
        // country_lang is read from the nation key, while both addresses below read country.
        user.put("country_lang",jsonUser.getString("nation"));
        user.put("sap_code",jsonUser.getString("sap_id"));
        user.put("sap_verified",jsonUser.getString("sap_verified"));
        user.put("sale_organization_code",jsonUser.getString("sales_organization"));

        JSONObject address_bill = new JSONObject();
        address_bill.put("name",jsonUser.getString("name"));
        address_bill.put("surname",jsonUser.getString("surname"));
        address_bill.put("email",User.getUsername());
        address_bill.put("phone",jsonUser.getString("phone"));
        address_bill.put("address",jsonUser.getString("address"));
        address_bill.put("city",jsonUser.getString("city"));
        address_bill.put("country",jsonUser.getString("country"));
        address_bill.put("VAT",jsonUser.getString("VAT"));

        // The ship address copies the user's own address and phone and has no ship_address_code.
        JSONObject address_ship = new JSONObject();
        address_ship.put("name",jsonUser.getString("name"));
        address_ship.put("surname",jsonUser.getString("surname"));
        address_ship.put("address",jsonUser.getString("address"));
        address_ship.put("country",jsonUser.getString("country"));
        address_ship.put("city",jsonUser.getString("city"));
        address_ship.put("phone",jsonUser.getString("phone"));

        jsonObject.put("user",user);
        jsonObject.put("bill_data",address_bill);
        jsonObject.put("ship_address", address_ship);
        jsonObject.put("buyerOrderNumber", MyBradavelApplication.get().getCodeOrder());
        return jsonObject;

    }



    private JSONObject addStaticInfoUserToJson(JSONObject jsonObject) throws JSONException {

        // Only name, surname, id and nation are read from the stored user data; everything else is
        // fixed or taken from address.
        JSONObject jsonUser = new JSONObject(MyBradavelApplication.get().getDataUser());

        JSONObject user = new JSONObject();
        user.put("name",jsonUser.getString("name"));
        user.put("surname",jsonUser.getString("surname"));
        user.put("email",User.getUsername());
        user.put("id",jsonUser.getString("id"));
        user.put("country_lang",jsonUser.getString("nation"));

        //Dati statici
        user.put("sap_code","0000000000");
        user.put("sap_verified","1");
        user.put("sale_organization_code","SSV1");

        JSONObject address_bill = new JSONObject();
        address_bill.put("name","ACME STORE");
        address_bill.put("surname","");

        //Dati statici
        address_bill.put("email","orders@acme-store.example");
        address_bill.put("phone","0000000000");
        address_bill.put("address","VIA ESEMPIO 1");
        address_bill.put("city","CITTA ESEMPIO");
        address_bill.put("country","XX");
        address_bill.put("zip","00000");
        address_bill.put("VAT","IT00000000000");


        // Unlike the bill data, the ship address has no zip or state.
        JSONObject address_ship = new JSONObject();

        //Dati dinamici
        address_ship.put("name",address.getName());
        address_ship.put("surname","");
        address_ship.put("address",address.getAddress());

        address_ship.put("country",address.getNation());
        address_ship.put("city",address.getCity());

        //Lasciamo il telefono vuoto
        address_ship.put("phone","");
        // The address code becomes ship_address_code.
        address_ship.put("ship_address_code",address.getCode());



        jsonObject.put("user",user);
        jsonObject.put("bill_data",address_bill);
        jsonObject.put("ship_address", address_ship);
        jsonObject.put("buyerOrderNumber", MyBradavelApplication.get().getCodeOrder());
        return jsonObject;

    }

    /**
     * Crea l'oggetto json solo con i dati del carrello.
     * @throws JSONException
     */
    private JSONObject jsonOnlyCart() throws JSONException {
        ArrayList<ArticoloBarcode> listArticles = new ArrayList<>();
        // The empty list created above is replaced by the database result.
        listArticles = dbHelper.listArticleCart();
        JSONArray order_details = new JSONArray();
        JSONObject object = new JSONObject();

        for (int i = 0; i < listArticles.size(); i++) {
            JSONObject orderObject = new JSONObject();
            orderObject.put("EAN13", listArticles.get(i).getEAN13());
            orderObject.put("article", listArticles.get(i).getArticolo());
            orderObject.put("qta", listArticles.get(i).getQt());

            order_details.put(orderObject);
        }
        object.put("order_details", order_details);

        return object;
    }




    /**
     * Crea l'oggetto json del carrello a partire dal json archiviato.
     * @return  Il json del carrello.
     */
    private JSONObject jsonOnlyCart(String jsonArchive) throws JSONException {


        // The archived string must be a JSON object. It is kept as is, so addInfoUserToJson adds
        // its sections on top and overwrites any keys with the same names.
        return new JSONObject(jsonArchive);
    }

    /**
     * Crea la stringa Json del carrello; se debug è false aggiunge i dati statici dell'utente.
     */
    public String create(boolean debug){
        // Stays empty unless the whole build succeeds.
        String json = "";
        try{
            JSONObject jsonObject = null;
            // The inner catch handles JSON errors; the outer one catches anything else, such as a
            // null address. Both leave json empty.
            try {
                jsonObject = jsonOnlyCart();
                // With debug true, only order_details is returned.
                if(!debug)
                    jsonObject = addStaticInfoUserToJson(jsonObject);
                json = jsonObject.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }catch (Throwable throwable){

        }
        return json;
    }
    /**
     * Crea lastringa json per il carrello archiviato.
     */
    public String createFromArchive(String jsonArchive){
        String json = "";
        try{
            JSONObject jsonObject = null;
            try {
                jsonObject = jsonOnlyCart(jsonArchive);
                // Unlike create, the archive path always adds the user sections taken from the
                // stored user data.
                jsonObject = addInfoUserToJson(jsonObject);
                json = jsonObject.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }catch (Throwable throwable){

        }
        return json;
    }
}
