/*
 * Callback that receives a finished task's result as an untyped Object.
 */
package it.bradavel.mysilca.interfaces;

public interface AsyncResponse {
    void processFinish(Object output);
}
