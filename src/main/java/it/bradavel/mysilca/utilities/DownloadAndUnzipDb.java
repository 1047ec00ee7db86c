/*
 * Downloads a zipped database from the request's URL as soon as it is constructed and checks its
 * MD5 against the value in the request. It then extracts one database file into the app's
 * databases folder. The inner task streams the download to a fixed zip file, hashing the same
 * bytes and publishing percent progress. On a match, the zip is extracted, deleted, and
 * MainActivity shows the barcode fragment. On a mismatch or extraction error, an alert offers a
 * retry that starts a new task. progressDialog is shared between the task and the outer class, and
 * each task run replaces it.
 */
package it.bradavel.mysilca.utilities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.util.Log;

import it.bradavel.mysilca.R;
import it.bradavel.mysilca.activities.MainActivity;
import it.bradavel.mysilca.model.ObjectRequestDownloadDb;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.security.MessageDigest;
import java.util.Locale;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.exception.ZipException;

/**
 * Scarica il database dal server.
 */

public class DownloadAndUnzipDb {
    String urlZip,md5;
    String password;
    private Context context;
    private ProgressDialog progressDialog;
    ObjectRequestDownloadDb request;

    public DownloadAndUnzipDb(ObjectRequestDownloadDb request){
        context = request.getContext();
        urlZip = request.getUrlZip();
        password = request.getPasswordDb();
        this.request = request;
        md5 = request.getMd5Db();
        // The download starts inside the constructor, so the request's context must already be
        // able to show dialogs.
        new DownloadDBAndChechMD5().execute(new String[]{urlZip});
    }


    class DownloadDBAndChechMD5 extends AsyncTask {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Each task run creates a new dialog, replacing the one kept in the shared field.
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage(context.getString(R.string.progressDialogDownloadDb));
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setCancelable(false);
            progressDialog.show();
            Log.i("download", "inizio download");
        }

        protected void updateProgress(String... progress) {
            // Progress arrives as decimal strings from publishProgress and is parsed back into an
            // integer percent.
            progressDialog.setProgress(Integer.parseInt(progress[0]));
        }

        @Override
        protected void onProgressUpdate(Object[] progress) {
            updateProgress((String[]) progress);
        }

        @Override
        protected void onPostExecute(Object o) {
            onDownloadFinished((String) o);
        }

        //executes on the threadPool, doInBackground should check that the API returned valid results
        protected String downloadFile(String... params) {
            char[] symbols = "0123456789abcdef".toCharArray();
            String md5 = "";
            InputStream input = null;
            OutputStream output = null;
            try {
                URL url = new URL(params[0]);
                URLConnection conection = url.openConnection();
                conection.connect();
                // this will be useful so that you can show a tipical 0-100%
                // progress bar
                int lenghtOfFile = conection.getContentLength();
                Log.d("ANDRO_ASYNC", "Lenght of file: " + lenghtOfFile);

                // The URL is opened a second time for the data stream; the first connection only
                // supplies the length. When the length is unknown, getContentLength gives -1 and
                // no progress is published.
                input = new BufferedInputStream(url.openStream());
                // The zip always goes to the same file name in the internal files directory, so
                // each download overwrites the previous one.
                output = new FileOutputStream(context.getApplicationContext().getFilesDir().getAbsolutePath()+"/BradavelBarcodeUpdate.zip");

                byte data[] = new byte[1024];
                long total = 0;
                int count;
                MessageDigest md = MessageDigest.getInstance("MD5");
                while ((count = input.read(data)) != -1) {

                    total += count;
                    // passing the value to the onProgressUpdate() method which
                    // changes a progressbar
                    if (lenghtOfFile > 0) {
                        // For example, 512000 of 1024000 bytes gives 50. total is a long, so total
                        // * 100 does not overflow for large files.
                        this.publishProgress(new String[]{"" + (int) ((total * 100) / lenghtOfFile)});
                    }
                    // writing data to file
                    output.write(data, 0, count);
                    // The digest is fed exactly the bytes written to the file, so it matches the
                    // file's contents.
                    md.update(data, 0, count);

                }
                byte[] byteData = md.digest();

                //convert the byte to hex format
                StringBuilder sb = new StringBuilder(2 * byteData.length);
                for (int i = 0; i < byteData.length; i++) {
                    // Each byte becomes two lowercase hex characters, high nibble first. Masking
                    // with 0xf drops sign extension, so byte -1 gives ff.
                    sb.append(symbols[(byteData[i] >> 4) & 0xf]).append(symbols[byteData[i] & 0xf]);
                }
                md5 = sb.toString();
                Log.i("md5", md5);
                // flushing output
                output.flush();
                // closing streams
                output.close();
                input.close();
                return md5;
            } catch (Exception e) {

            } finally {
                // Runs after the explicit closes on success too; closing twice does nothing more,
                // and any error while closing is ignored.
                try { if (output != null) output.close(); } catch (Exception e) { }
                try { if (input != null) input.close(); } catch (Exception e) { }
            }
            // Reached only after an exception, which is swallowed; md5 is still the value it had
            // before hashing finished.
            return md5;
        }

        protected void onDownloadFinished(String md5) {
            Log.i("download","fine download");
            String messaggio="";

            // Both sides are upper-cased with the US locale, so the hex comparison is
            // case-insensitive and unaffected by locale case rules. The expected md5 from the
            // request must not be null.
            if(md5.toUpperCase(Locale.US).equals(DownloadAndUnzipDb.this.md5.toUpperCase(Locale.US))){
                // On success, the dialog is dismissed inside unziptoDatabaseFolder, not here.
                unziptoDatabaseFolder();
                messaggio = "MD5 CORRETTO!";
            }else{
                progressDialog.dismiss();
                mostraAlert();
                messaggio = "MD5 ERRATO!!";
            }
            Log.i("down",messaggio);
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return downloadFile((String[]) params);
        }
    }



    /*La cartella del db è: /data/data/.../databases*/
    private void unziptoDatabaseFolder(){
        try  {
            ZipFile zipFile = new ZipFile(context.getApplicationContext().getFilesDir().getAbsolutePath()+"/BradavelBarcodeUpdate.zip");
            if (zipFile.isEncrypted()) {
                zipFile.setPassword(password);
            }
            //Dato che c'è un solo file non serve fare un loop tra tutti i file, ci eviterebbe di cambiare il nome
            zipFile.extractFile("BradavelBarcode.db", "/data/data/" + context.getPackageName() + "/databases/");
            deleteZip();
            progressDialog.dismiss();
            // The context must be a MainActivity; any other context throws ClassCastException at
            // this cast.
            MainActivity main = (MainActivity) context;
            main.displayBarcodeFragment();
        }catch (ZipException e){
            e.printStackTrace();
            // On a zip error, both the zip and any partly extracted database are removed before
            // the retry alert is shown.
            deleteZip();
            deleteDB();
            progressDialog.dismiss();
            mostraAlert();
        }
    }

    /**
     * Cancella il database
     */
    private void deleteDB(){
        String dbPath = "/data/data/" + context.getPackageName() + "/databases/BradavelBarcode.db";
        File dbFile = new File(dbPath);
        if(dbFile.exists())
            dbFile.delete();
    }
    /**
     * Cancella il file zip.
     */
    private boolean deleteZip(){
        File zip = new File(context.getApplicationContext().getFilesDir().getAbsolutePath(),"/BradavelBarcodeUpdate.zip");
        // Reports whether the file was removed; no caller uses the result.
        boolean result = zip.delete();
        return result;
    }

    /**
     * Mostra il messaggio di errore.
     */
    public void mostraAlert(){
        AlertDialog.Builder alert = new AlertDialog.Builder(context);
        alert.setTitle(R.string.error);
        alert.setMessage(context.getString(R.string.alertRiscaricareDb));
        alert.setPositiveButton(context.getString(R.string.alertButtonRiprova), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // An AsyncTask can run only once, so each retry needs a new task instance, which
                // downloads from the same URL again.
                new DownloadDBAndChechMD5().execute(new String[]{urlZip});
            }
        });
        alert.setNegativeButton(context.getString(R.string.alertCancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        alert.show();

    }

}
