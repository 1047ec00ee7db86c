package it.bradavel.mysilca.utilities;

import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;

/**
 * Legge un file json salvato dall'app e lo restituisce come stringa.
 */
public class ReadJsonFromFile {

    private String absolutePath;
    private Context context;

    public ReadJsonFromFile(String absolutePath, Context context) {
        this.absolutePath = absolutePath;
        this.context = context;
    }

    /**
     * The whole file as UTF-8 text. A missing file is reported to the caller; an error while
     * reading gives what was read up to that point.
     */
    public String readFromFile() throws FileNotFoundException, UnsupportedEncodingException {
        InputStream is = new FileInputStream(new File(absolutePath));
        Reader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
        Writer writer = new StringWriter();
        char[] buffer = new char[1024];
        try {
            int n;
            while ((n = reader.read(buffer)) != -1) {
                writer.write(buffer, 0, n);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return writer.toString();
    }
}
