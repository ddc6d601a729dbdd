/*
 * Callback contract that receives one ByteResult through onResult.
 */
package app.core;

public interface ResultCallback {
    void onResult(ByteResult result);
}
