/*
 * Saves a downloaded barcode ZIP into the app's files directory while computing its MD5. Only when
 * the hex digest equals the string resource md5BarcodeZip does it extract BradavelBarcode.db into
 * the app's databases directory. writeDoDisk streams the body to disk, compares the digest and
 * then calls unzipBarcodeZip, which deletes the ZIP after a successful extraction. existBarcodeDb
 * checks whether that extracted file is present. On a digest mismatch the ZIP stays on disk and
 * false is returned.
 */
package it.bradavel.mysilca.revamp.utils;

import android.util.Log;

import it.bradavel.mysilca.R;
import it.bradavel.mysilca.app.MyBradavelApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.exception.ZipException;

import okhttp3.ResponseBody;

public class FileUtils {

    private static final String TAG = "FileUtils";

    /**
     * Removes the downloaded ZIP; unzipBarcodeZip ignores the returned result.
     */
    private static boolean deleteZip() {

        File f = new File(MyBradavelApplication
                .get()
                .getApplicationContext()
                .getApplicationContext()
                .getFilesDir()
                .getAbsolutePath(),
                "/BradavelBarcodeUpdateNew.zip");

        return f.delete();
    }


    public static boolean existBarcodeDb() {

        File file = new File("/data/data/" + MyBradavelApplication.get().getApplicationContext().getPackageName() + "/databases/BradavelBarcode.db");
        return file.exists();
    }

    /**
     * Returns false on any ZipException, and in that case the ZIP is not deleted. The password is
     * set only when the archive reports encryption.
     */
    private static boolean unzipBarcodeZip() {
        try {
            ZipFile zipFile = new ZipFile(MyBradavelApplication.get().getApplicationContext().getFilesDir().getAbsolutePath() + "/BradavelBarcodeUpdateNew.zip");
            if (zipFile.isEncrypted()) {
                zipFile.setPassword("<ZIP_PASSWORD>");
            }
            zipFile.extractFile("BradavelBarcode.db",
                    "/data/data/" + MyBradavelApplication.get().getApplicationContext().getPackageName() + "/databases/");
            Log.d("UPDATE", "BARCODE ZIP: unzip OK");


            deleteZip();
            return true;
        } catch (ZipException e) {
            e.printStackTrace();
            return false;
        }
    }


    /**
     * Returns true only if the body is read to its end, the MD5 matches and the extraction
     * succeeds. Any IOException, including one thrown while closing the streams, yields false.
     */
    public static boolean writeDoDisk(ResponseBody body) {
        try {
            File f = new File(MyBradavelApplication
                    .get()
                    .getApplicationContext()
                    .getFilesDir()
                    .getAbsolutePath(),
                    "/BradavelBarcodeUpdateNew.zip");

            // download e salva il file su disco ed esegue MD5
            InputStream inputStream = null;
            OutputStream outputStream = null;

            final char hexDigits[] = "0123456789abcdef".toCharArray();

            try {
                byte[] fileReader = new byte[4096];

                // OkHttp reports -1 when the length is unknown; the value is used only in the
                // progress log.
                long fileSize = body.contentLength();
                long fileSizeDownloaded = 0;

                inputStream = body.byteStream();
                outputStream = new FileOutputStream(f);

                MessageDigest md5 = MessageDigest.getInstance("MD5");

                while (true) {
                    int read = inputStream.read(fileReader);

                    if (read == -1) {
                        break;
                    }

                    outputStream.write(fileReader, 0, read);
                    // The digest is fed the same bytes that are written to disk, so it covers
                    // exactly the saved file.
                    md5.update(fileReader, 0, read);

                    fileSizeDownloaded += read;

                    Log.d(TAG, "file download: " + fileSizeDownloaded + " of " + fileSize);
                }

                byte[] md5Bytes = md5.digest();
                StringBuilder sb = new StringBuilder(2 * md5Bytes.length);

                for (byte b : md5Bytes) {
                    // Each byte becomes two lowercase hex characters. Masking with 0x0f removes
                    // sign extension, so byte -89 (0xA7) gives 10 and 7 and is written as a7.
                    sb.append(hexDigits[(b >> 4) & 0x0f]);
                    sb.append(hexDigits[b & 0x0f]);
                }

                String digest = sb.toString();
                Log.i("UPDATE", "BARCODE ZIP - md5: " + digest);

                outputStream.flush();

                if (digest.equals(MyBradavelApplication.get().getString(R.string.md5BarcodeZip))) {
                    return unzipBarcodeZip();
                }

                return false;
            } catch (IOException e) {
                return false;
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();

                return false;
            } finally {
                if (inputStream != null) {
                    inputStream.close();
                }

                if (outputStream != null) {
                    outputStream.close();
                }
            }
        } catch (IOException e) {
            return false;
        }
    }
}
