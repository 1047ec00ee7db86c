/*
 * Raw AsyncTask that streams a URL into filesDir/nameFile, computes the MD5 of the bytes as they
 * are written, and shows a non-cancelable horizontal progress dialog. onPreExecute shows the
 * dialog. doInBackground runs downloadFile and publishes percentages, which updateProgress
 * applies. onPostExecute hands the lowercase hex digest, or "" on any exception, to the delegate
 * and then dismisses the dialog. Because the task is raw, parameters arrive as Object arrays and
 * are cast to String arrays.
 */
package pritavik.it.librarydownloadzipandunzip;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.security.MessageDigest;

public class DownloadZipFile extends AsyncTask {

    private static final String TAG = DownloadZipFile.class.getSimpleName()+"_class";
    /**
     * Receives the result on the UI thread through deliverResult.
     */
    public AsyncResponse delegate = null;
    private ProgressDialog progressDialog;
    /**
     * Timeouts in milliseconds for connect and read; 0 means no limit.
     */
    private int connectionTimeout=0;
    private int connectionReadTimeout=0;
    private Activity activity;
    private String nameFile;


    public DownloadZipFile(AsyncResponse delegate, Activity activity, int connectionTimeout, int connectionReadTimeout, String nameFile) {
        this.delegate = delegate;
        this.activity=activity;
        this.connectionTimeout=connectionTimeout;
        this.connectionReadTimeout=connectionReadTimeout;
        this.nameFile=nameFile;
    }

    @Override
    protected void onPreExecute() {


        super.onPreExecute();
        this.progressDialog= new ProgressDialog(activity);
        progressDialog.setMessage(activity.getResources().getString(R.string.progressDialogDownloadDb));
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setCancelable(false);
        progressDialog.show();
        Log.d(TAG, "inizio download");
        Log.d(TAG,"conn timeout: "+connectionTimeout);
    }


    @Override
    protected String doInBackground(Object[] params) {
        return downloadFile((String[]) params);
    }

    @Override
    protected void onProgressUpdate(Object[] values) {
        updateProgress((String[]) values);
    }

    @Override
    protected void onPostExecute(Object s) {
        deliverResult((String)s);
    }


    /**
     * params[0] is the URL; any other elements are ignored.
     */
    protected String downloadFile(String... params) {
        final char[] hexArray = "0123456789abcdef".toCharArray();

        InputStream input = null;
        OutputStream output = null;
        try {
            URL url = new URL(params[0]);
            URLConnection connection = url.openConnection();
            connection.setConnectTimeout(connectionTimeout);
            connection.setReadTimeout(connectionReadTimeout);
            connection.connect();
            // this will be useful so that you can show a typical 0-100% progress bar
            int fileLength = connection.getContentLength();
            // getContentLength gives -1 when the length is unknown, and then no progress is
            // published.
            Log.d(TAG,"Lenght of file: " + fileLength);

            // download the file
            input = new BufferedInputStream(connection.getInputStream());
            // Creates the extraction folder ahead of time; mkdir makes only the last directory
            // level.
            File homeFolder= new File(activity.getApplicationContext().getFilesDir().getAbsolutePath()+"/home");
            if(!homeFolder.exists())
                homeFolder.mkdir();
            output = new FileOutputStream(activity.getApplicationContext().getFilesDir().getAbsolutePath()+"/"+nameFile);

            byte data[] = new byte[1024];
            long total = 0;
            int count;

            // Fed with exactly the bytes written, so the digest matches the saved file.
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");

            while ((count = input.read(data)) != -1) {
                total += count;
                // publishing the progress....
                if (fileLength > 0) {
                    // Computed as a long before the division to avoid overflow, for example 512 *
                    // 100 / 2048 gives "25".
                    publishProgress(new String[]{(int) (total * 100 / fileLength) + ""});
                }
                output.write(data, 0, count);

                messageDigest.update(data,0,count);
            }

            byte[] holdMd5 = messageDigest.digest();
            StringBuilder messageDigestMD5 = new StringBuilder(32);
            for (final byte hold : holdMd5) {
                // Each byte becomes two lowercase hex digits, and masking with 0xf drops sign
                // extension, so the byte 0xA5 yields "a5".
                messageDigestMD5.append(hexArray[hold >> 4 & 0xf]).append(hexArray[hold & 0xf]);
            }

            String md5 = messageDigestMD5.toString();
            Log.d(TAG, "md5: " + md5);

            // close streams
            output.flush();
            output.close();
            input.close();
            return md5;
        } catch (Exception e) {
            // Every failure, including a bad URL or a timeout, collapses to "", which the caller
            // reads as a failed download.
            return "";
        } finally {
            // Closes the streams again on every path; closing one that is already closed is
            // harmless, and errors here are ignored.
            try { if (output != null) output.close(); } catch (IOException ignored) { }
            try { if (input != null) input.close(); } catch (IOException ignored) { }
        }
    }

    protected void deliverResult(String result) {
        delegate.processFinish(result);
        // The delegate runs before the dialog is dismissed.
        this.progressDialog.dismiss();
    }
    protected void updateProgress(String... progress) {
        // progress[0] holds the percentage as a string.
        this.progressDialog.setProgress(Integer.parseInt(progress[0]));
    }
}
