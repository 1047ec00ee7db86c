/*
 * Asks a server in the background whether the home content is updated and caches the reply in a
 * file named for the device language. doInBackground fetches the URL given as the first execute
 * argument. onPostExecute parses the reply on the UI thread. When home_is_updated is true, it
 * overwrites the cached file and passes the raw reply to the delegate; otherwise the delegate gets
 * an empty string.
 */
package it.bradavel.mysilca.utilities;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import it.bradavel.mysilca.app.MyBradavelApplication;
import it.bradavel.mysilca.interfaces.AsyncResponse;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * AsyncTask che controllo se la home della prima è aggiornata.
 */
public class CheckHomeUpdate extends AsyncTask{

    private AsyncResponse delegate = null;
    private ProgressDialog dialog;
    private String nomeFile = "home.json";
   private Context context;
   private String url;
    private String TAG = getClass().getSimpleName();
    public CheckHomeUpdate(Context c, AsyncResponse delegate){
        this.delegate = delegate;
        context=c;
        // Replaces the default name with a per-language one; for example, a language of it gives
        // home_it.json.
        nomeFile="home_"+ MyBradavelApplication.get().getDeviceLanguage()+".json";
    }



    private void saveJsonToFile(String response) {
        Log.d(TAG,"save new home json");
        // The file lives in the app's internal files directory. Any existing copy is deleted
        // first, so the write fully replaces it.
        File file = new File(context.getApplicationContext().getFilesDir().getAbsolutePath()+"/"+nomeFile);
        if(file.exists())
            file.delete();
        FileOutputStream fOut = null;
        try {
            fOut = new FileOutputStream(file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        try {
            fOut.write(response.getBytes());
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                fOut.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }


    //executes on the threadPool, doInBackground should check that the API returned valid results
    protected String fetchContent(String... params) {
        WebContentsRetriever wcr = new WebContentsRetriever();
        // execute must be called with at least one string, the URL to fetch.
        String urlJson = wcr.getPageStringContent(params[0]);
        return urlJson;
    }

    //executes on the UIThread, onPostExecute is called to update the UI
    protected void processResult(String result) {
        String json="";
        // An empty reply, or one starting with an HTML doctype, is not parsed and counts as no
        // update.
        if(!result.equals("") && !result.startsWith("<!DOCTYPE")){
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(result);
                // getBoolean throws if the key is missing or not a boolean; the catch below then
                // leaves json empty and nothing is saved.
                boolean isUpdated =  jsonObject.getBoolean("home_is_updated");
                if(isUpdated){
                    saveJsonToFile(result);
                    json=result;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }




        }else{
            json="";
        }

        // The delegate is called exactly once per run. It gets the full reply only when it was
        // saved, and an empty string otherwise.
        delegate.processFinish(json);


    }


    @Override
    protected Object doInBackground(Object[] params) {
        return fetchContent((String[])params);
    }

    @Override
    protected void onPostExecute(Object jsonObject) {
        processResult((String) jsonObject);
    }

    @Override
    protected void onPreExecute() {

    }



}
