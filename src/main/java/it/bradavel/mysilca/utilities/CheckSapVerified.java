/*
 * Parses a JSON reply and stores its sap_verified flag on the application object, plus sap_id when
 * the flag is 1. It returns false only when the flag ends up as 0.
 */
package it.bradavel.mysilca.utilities;

import it.bradavel.mysilca.app.MyBradavelApplication;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Verifica il SAP dell'utente.
 */
public class CheckSapVerified {
    String json;
    public CheckSapVerified(String json){
        this.json=json;
    }

    public boolean check(){
        boolean result = true;
        try{
            int sap_verified = 0;
            try {
                JSONObject response = new JSONObject(json);
                sap_verified =  response.getInt("sap_verified");
                MyBradavelApplication.get().setSapVerified(sap_verified);

                if(sap_verified ==1){
                    MyBradavelApplication.get().setSapCode(response.getString("sap_id"));

                }
            }catch (JSONException je) {
                je.printStackTrace();
            }finally {
                // If parsing fails before the flag is read, sap_verified stays 0 and the result is
                // false. Any non-zero value, for example 2, returns true without storing sap_id.
                if(sap_verified ==0){
                    result=false;
                }
            }
        }catch (Throwable throwable){

        }

        return result;
    }
}
