/*
 * Callback through which the download task returns its MD5 hex string.
 */
package pritavik.it.librarydownloadzipandunzip;

interface AsyncResponse {
    void processFinish(String output);
}
