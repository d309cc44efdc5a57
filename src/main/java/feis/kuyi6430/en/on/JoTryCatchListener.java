/*
 * A single-method callback that is handed a caught Exception.
 */
package feis.kuyi6430.en.on;

public interface JoTryCatchListener {
    void onCatch(Exception e);
}
