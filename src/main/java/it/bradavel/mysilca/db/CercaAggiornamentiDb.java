/*
 * Downloads barcode catalogue changes from the server and applies them to the local code table.
 * The constructor builds the request URL and enqueues it with OkHttp, and the response body goes
 * to manageUpdates. manageUpdates parses the insert and delete lists into the shared fields, then
 * runs deleteArticles before insertArticles. After an update it stores a seconds timestamp and a
 * flag in the app preferences. The progress dialog is dismissed on network failure, on a read
 * error and after processing. The inner AsyncTask fetches JSON from a URL passed as its parameter
 * and reads the same fields, but applies only deletions.
 */
package it.bradavel.mysilca.db;

import android.app.ProgressDialog;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.os.AsyncTask;
import android.util.Log;

import com.crashlytics.android.Crashlytics;

import it.bradavel.mysilca.R;
import it.bradavel.mysilca.app.MyBradavelApplication;
import it.bradavel.mysilca.utilities.WebContentsRetriever;

import java.io.IOException;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

@Deprecated
public class CercaAggiornamentiDb {

    private final String TAG = getClass().getSimpleName();

    private DbBarcodeHelper dbHelper;

    /**
     * Set by manageUpdates from the response before deleteArticles and insertArticles read them,
     * so those two methods must not run before a response has been parsed.
     */
    JSONArray insertArray;
    JSONArray deleteArray;

    private Context context;
    /**
     * Supplied by the caller and dismissed from the network callbacks, from manageUpdates and from
     * the inner task, so it must not be null.
     */
    private ProgressDialog dialog = null;

    public CercaAggiornamentiDb(String timeUpdate, Context context, ProgressDialog progressDialog) {

        this.context = context;
        dialog = progressDialog;

        //trovo lingua del cellulare
        String lingua = Locale.getDefault().getLanguage();
        // Connect, write and read each allow up to 60 seconds before the call ends in onFailure.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .build();

        boolean hasAlreadyUpdateBarcode = MyBradavelApplication.getAppPreferences().getBoolean("alreadyUpdateBarcodeNewVersion", false);

        // Until the flag is set, the request sends "0" instead of the caller's timeUpdate.
        String timestamp = hasAlreadyUpdateBarcode ? timeUpdate : "0";
        // With the flag unset and a phone language of "it", the query ends
        // "time_update=0&lang=it". The path is appended directly to the urlServer string, so that
        // string supplies any trailing slash.
        String newVersionUrl = context.getString(R.string.urlServer) + "v2.0/barcode/requestUpdateBarcodeProductNew?time_update=" + timestamp + "&lang=" + lingua;


        Request request = new Request.Builder().url(newVersionUrl).build();

        // enqueue returns at once and OkHttp runs the callbacks on its own worker thread, so
        // manageUpdates and all database writes happen off the constructor's thread.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                dialog.dismiss();
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // The body is read fully into memory. An IOException while reading skips
                    // manageUpdates, so the dialog is dismissed here instead.
                    String jsonData = response.body().string();
                    manageUpdates(jsonData);
                } catch (IOException e) {
                    e.printStackTrace();
                    dialog.dismiss();
                }
            }
        });

    }

    /**
     * Opens the file by path, empties the code table, and closes the helper even if deletion
     * throws; the exception is only printed.
     */
    private void deleteAllArticles() {

        dbHelper = new DbBarcodeHelper(context);
        try {
            dbHelper.openDataBase();
            dbHelper.deleteAllArticles();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            Log.d(TAG, "delete ALL ARTICLES");
            dbHelper.close();
        }

    }

    private void deleteArticles() {

        dbHelper = new DbBarcodeHelper(context);
        try {
            dbHelper.openDataBase();
            dbHelper.beginTransaction();
            // All deletions share one transaction. A bad entry is printed and skipped, and the
            // rest still commit because setTransactionSuccessful runs after the loop.
            for (int i = 0; i < deleteArray.length(); i++) {
                try {
                    // Each entry's key is matched against the EAN13 column, so every row with that
                    // code is removed.
                    dbHelper.deleteArticle(deleteArray.getJSONObject(i).getString("key"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            dbHelper.setTransactionSuccessful();

            Log.d(TAG, "fine cancellazione articoli");
        } finally {
            dbHelper.endTransaction();
            dbHelper.close();
        }
    }

    private void insertArticles() {

        dbHelper = new DbBarcodeHelper(context);
        // Unlike deleteArticles, this opens through SQLiteOpenHelper by database name rather than
        // by fixed path, and relies on that file already holding the code table.
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        database.beginTransaction();
        SQLiteStatement stmt = null;
        try {

            // Compiled once and rebound for each entry: parameter 1 takes article, 2 takes qt and
            // 3 takes key, matching the column list. An entry missing a field is printed and
            // skipped.
            stmt = database.compileStatement("insert into code (articolo, qt, EAN13) values (?, ?, ?);");

            for (int i = 0; i < insertArray.length(); i++) {
                try {
                    stmt.bindString(1, insertArray.getJSONObject(i).getString("article"));
                    stmt.bindString(2, insertArray.getJSONObject(i).getString("qt"));
                    stmt.bindString(3, insertArray.getJSONObject(i).getString("key"));
                    stmt.execute();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            database.setTransactionSuccessful();
            Log.d(TAG, "fine inserimento articoli");
        } finally {
            if (stmt != null)
                stmt.close();
            database.endTransaction();
            dbHelper.close();
        }

    }

    private void manageUpdates(String jsonData) {

        try {
            JSONObject root = new JSONObject(jsonData);
            boolean hasUpdates = root.getBoolean("barcode_db_is_updated");

            if (hasUpdates) {

                Log.d(TAG, "ci sono updates");

                JSONObject updates = root.getJSONObject("updates");
                insertArray = updates.getJSONArray("insert");
                deleteArray = updates.getJSONArray("delete");

                // Deletes run before inserts, so a key listed in both arrays is removed, added
                // again, and ends up present. Empty arrays skip the database entirely.
                if (deleteArray.length() > 0)
                    deleteArticles();

                if (insertArray.length() > 0)
                    insertArticles();

                // Unix seconds as text, e.g. 1700000000123 ms becomes "1700000000". It is saved
                // only after both update steps return. The flag set below makes later requests
                // send the caller's timeUpdate.
                String timestamp = Long.valueOf(System.currentTimeMillis() / 1000L).toString();
                MyBradavelApplication.getAppPreferences().edit().putString("TIMESTAMP_BARCODE_DB", timestamp).apply();
                MyBradavelApplication.getAppPreferences().edit().putBoolean("alreadyUpdateBarcodeNewVersion", true).apply();

                Log.d(TAG, "save timestamp barcode: " + timestamp);

            } else {
                Log.d(TAG, "NON ci sono updates");
            }
        } catch (Exception e) {
            // When barcode_db_is_updated, updates, insert or delete is missing, the exception
            // comes before any database change, so nothing is saved. The error goes to Crashlytics
            // and finally still dismisses the dialog.
            e.printStackTrace();
            Crashlytics.logException(e);
        } finally {
            dialog.dismiss();
        }
    }

    /**
     * A synchronous variant run through AsyncTask: doInBackground fetches and applies deletions
     * off the main thread, and onPostExecute dismisses the dialog on the main thread whatever the
     * result.
     */
    class CercaAggiornamenti extends AsyncTask<String, Void, Boolean> {

        /**
         * fetchUpdates and dismissDialog reach the outer helper only through this field, so it
         * must be set before execute.
         */
        CercaAggiornamentiDb owner;

        JSONArray insertArray;
        JSONArray deleteArray;

        protected Boolean fetchUpdates(String... params) {

            String url = params[0];
            String jsonData = WebContentsRetriever.getPageStringContent(url);

            try {

                JSONObject root = new JSONObject(jsonData);
                boolean hasUpdates = root.getBoolean("barcode_db_is_updated");

                if (hasUpdates) {

                    Log.d(owner.TAG, "ci sono updates");
                    JSONObject updates = root.getJSONObject("updates");
                    insertArray = updates.getJSONArray("insert");
                    deleteArray = updates.getJSONArray("delete");
                    // deleteArticles reads the outer deleteArray, not this inner field of the same
                    // name, so the array is copied across before the call.
                    owner.deleteArray = deleteArray;

                    if (deleteArray.length() > 0)
                        owner.deleteArticles();

                    String timestamp = Long.valueOf(System.currentTimeMillis() / 1000L).toString();
                    MyBradavelApplication.getAppPreferences().edit().putString("TIMESTAMP_BARCODE_DB", timestamp).apply();
                    Log.d(owner.TAG, "save timestamp barcode");
                }
            } catch (Exception e) {
                e.printStackTrace();
                Crashlytics.logException(e);
                // Returns false on any exception thrown in this block. A response reporting no
                // updates still returns true.
                return false;

            }
            return true;

        }

        protected void dismissDialog(Boolean hasUpdates) {
            owner.dialog.dismiss();
        }

        @Override
        protected Boolean doInBackground(String... params) {
            return fetchUpdates(params);
        }

        @Override
        protected void onPostExecute(Boolean result) {
            dismissDialog(result);
        }
    }

}
