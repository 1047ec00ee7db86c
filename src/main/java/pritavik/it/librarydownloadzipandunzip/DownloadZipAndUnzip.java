/*
 * Downloads a zip from a URL into the app's files directory, optionally checks its MD5, extracts
 * it into a "home" subfolder and reports an integer code to a DownloadAndUnzipResponse. start()
 * checks connectivity, takes the file name from the URL's last path segment and launches a
 * DownloadZipFile task. The task's callback picks an error code or calls unzipToDestinationFolder.
 * Extraction first rejects entries that would land outside the destination, then renames the
 * extracted entries, deletes the zip and reports RESPONSE_OK. Timeouts must be set before start(),
 * because their values are copied into the task when it is created.
 */
package pritavik.it.librarydownloadzipandunzip;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Locale;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.exception.ZipException;
import net.lingala.zip4j.model.FileHeader;

public class DownloadZipAndUnzip {
    private static final String TAG = DownloadZipAndUnzip.class.getSimpleName()+"_class";
    /**
     * Codes passed to response.processFinish; RESPONSE_OK (0) is reported only after a complete
     * extraction.
     */
    public static final int ERROR_WRONG_MD5 = 1;
    public static final int ERROR_EMPTY_MD5 = 2;
    public static final int ERROR_DOWNLOAD_ZIP = 3;
    public static final int ERROR_WRONG_PASSWORD= 4;
    public static final int ERROR_NO_CONNECTION= 5;
    public static final int RESPONSE_OK= 0;

    private Activity activity;
    private String nameFile;
    private String urlZipFile;
    private String md5ZipFile;
    private DownloadAndUnzipResponse response;
    /**
     * Kept by the four-argument constructor; applied only when the archive is encrypted.
     */
    private String passwordZip = "password";
    /**
     * Cleared by the constructors when the expected MD5 is the empty string.
     */
    private boolean checkMd5 = true;
    /**
     * Handed to URLConnection in milliseconds, where 0 means waiting without limit.
     */
    private int connectionTimeout =0;
    private int connectionReadTimeout =0;


    /**
     * md5ZipFile must not be null, since equals is called on it; passing "" turns off MD5
     * verification.
     */
    public DownloadZipAndUnzip(Activity activity, String urlZipFile, String md5ZipFile, String passwordZip, DownloadAndUnzipResponse response){
        this.activity=activity;
        this.urlZipFile= urlZipFile;
        this.md5ZipFile=md5ZipFile;
        this.passwordZip=passwordZip;
        this.response=response;
        if(md5ZipFile.equals(""))
            checkMd5= false;

    }

    public DownloadZipAndUnzip(Activity activity, String urlZipFile, String md5ZipFile, DownloadAndUnzipResponse response){
        // Field initializers have already run, so this logs the default password.
        Log.d(TAG, "password: "+passwordZip);
        this.activity=activity;
        this.urlZipFile= urlZipFile;
        this.md5ZipFile=md5ZipFile;
        this.response=response;
        if(md5ZipFile.equals(""))
            checkMd5= false;

    }

    /**
     * Has an effect only if called before start().
     */
    public void setConnectionTimeout(int connectionTimeout) {
        this.connectionTimeout=connectionTimeout;
    }

    public void setConnectionReadTimeout(int connectionReadTimeout){
        this.connectionReadTimeout=connectionReadTimeout;
    }

    public void start(){
        if(CheckConnectivity()){
            // For "a/b/data.zip" the last segment gives nameFile "data.zip", which is used as the
            // local file name of the download.
            String[] split = urlZipFile.split("/");
            nameFile= split[split.length-1];
            callDownloadFunction();
        }else{
            // Reported immediately, without creating a task or any file.
            response.processFinish(ERROR_NO_CONNECTION);
            Log.d(TAG, "Assenza connessione!");
        }
    }



    private void callDownloadFunction(){
            new DownloadZipFile(new AsyncResponse() {
                @Override
                public void processFinish(String output) {
                    Log.d(TAG, "output download File: "+output);

                        // DownloadZipFile returns "" on any exception, so with no MD5 check an
                        // empty result is the only sign of failure.
                        if (!checkMd5 && output.equals("")) {
                            Log.d(TAG, "errore: download zip");
                            deleteZip();
                            response.processFinish(ERROR_DOWNLOAD_ZIP);
                            return;
                        }

                        // The task produces lowercase hex, so both sides are upper-cased before
                        // comparing; a download failure shows up here as ERROR_EMPTY_MD5.
                        if (checkMd5) {
                            if (output.equals("")) {
                                //check md5 vuoto
                                Log.d(TAG, "errore: md5 vuoto");
                                response.processFinish(ERROR_EMPTY_MD5);
                                return;

                            }else if (!output.toUpperCase(Locale.US).equals(md5ZipFile.toUpperCase(Locale.US))){
                                //check md5 errato
                                Log.d(TAG, "errore: md5 errato");
                                response.processFinish(ERROR_WRONG_MD5);
                                // The mismatching file is removed after the error is reported.
                                File fileToDelete= new File(activity.getApplicationContext().getFilesDir().getAbsolutePath()+"/"+nameFile);
                                if(fileToDelete.exists())
                                    fileToDelete.delete();
                                return;
                            }
                            Log.d(TAG, "MD5 CORRETTO!");
                        }


                        // Reached only when the download succeeded and the MD5 matched or was not
                        // checked.
                        unzipToDestinationFolder();
                }
            }, activity, connectionTimeout, connectionReadTimeout, nameFile).execute(new String[]{urlZipFile});
    }

    /**
     * Each entry directly inside the folder is renamed to the fixed name video_home.mp4.
     */
    private void renameFile(String path){
        File homeFolder=new File(path);
        if(homeFolder.isDirectory()) {
            File[] files = homeFolder.listFiles();
            for (File child : files) {
                File newName= new File(homeFolder,"video_home.mp4");
                child.renameTo(newName);
            }
        }
    }

    private void unzipToDestinationFolder(){
        try {
            ZipFile zipFile= new ZipFile(activity.getApplicationContext().getFilesDir().getAbsolutePath()+"/"+nameFile);
            if(zipFile.isEncrypted()){
                zipFile.setPassword(passwordZip);
            }
            String destination = activity.getApplicationContext().getFilesDir().getAbsolutePath()+"/home/";
            // Runs before extractAll, so an unsafe entry throws and nothing is extracted; the
            // catch then deletes the zip, shows a toast and reports ERROR_DOWNLOAD_ZIP.
            checkEntriesInsideFolder(zipFile, destination);
            zipFile.extractAll(destination);
            renameFile(activity.getApplicationContext().getFilesDir().getAbsolutePath()+"/home/");
            deleteZip();
            response.processFinish(RESPONSE_OK);

        }catch (ZipException e) {
            e.printStackTrace();
            deleteZip();
            Toast.makeText(activity, R.string.errorDownloadFile,Toast.LENGTH_LONG).show();
            response.processFinish(ERROR_DOWNLOAD_ZIP);
        }
    }


    /**
     * Canonical paths resolve ".." segments. With destination files/home/, the entry "../x"
     * resolves to files/x, which lacks the base prefix, so the method throws. The second condition
     * accepts an entry that resolves to the destination itself.
     */
    private void checkEntriesInsideFolder(ZipFile zipFile, String destination) throws ZipException {
        List headers = zipFile.getFileHeaders();
        if (headers == null)
            return;
        try {
            String basePath = new File(destination).getCanonicalPath() + File.separator;
            for (Object header : headers) {
                String entryName = ((FileHeader) header).getFileName();
                String entryPath = new File(destination, entryName).getCanonicalPath();
                if (!entryPath.startsWith(basePath) && !(entryPath + File.separator).equals(basePath))
                    throw new ZipException("entry outside destination folder: " + entryName);
            }
        } catch (IOException e) {
            // Wrapped so that the caller's single ZipException handler covers I/O failures too.
            throw new ZipException(e);
        }
    }

    private boolean deleteZip(){
        // Returns false if the file is already gone.
        File dir = new File(activity.getApplicationContext().getFilesDir().getAbsolutePath(), "/"+nameFile);
        return dir.delete();
    }

    /**
     * Deletes children before their directory, because File.delete fails on a directory that is
     * not empty.
     */
    private void deleteFile(File file){
        if (file.isDirectory()){
            File[] files = file.listFiles();
            for (File f :files){
                deleteFile(f);
            }
        }
        file.delete();
    }

    /**
     * True only when an active network exists and is connected or connecting.
     */
    public boolean CheckConnectivity() {
        ConnectivityManager cm =
                (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        boolean isConnected = activeNetwork != null &&
                activeNetwork.isConnectedOrConnecting();

        return isConnected;
    }

    static String getTag(){
        return TAG;
    }
}
