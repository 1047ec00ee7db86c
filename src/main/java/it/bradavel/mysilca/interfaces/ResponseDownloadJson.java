/*
 * Callback pair: processFinish gets an int status code, result the JSON text.
 */
package it.bradavel.mysilca.interfaces;

public interface ResponseDownloadJson {
     void processFinish(int code);
     void result(String json);
}
