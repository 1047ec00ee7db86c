/*
 * Callback receiving the final outcome code, RESPONSE_OK or one of the ERROR_ constants.
 */
package pritavik.it.librarydownloadzipandunzip;

public interface  DownloadAndUnzipResponse {
    void processFinish(int response);
}
