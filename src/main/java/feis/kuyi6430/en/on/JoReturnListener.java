package feis.kuyi6430.en.on;

/**
 * Hands one or more results back to the caller.
 */
public interface JoReturnListener<T> {
    void onReturn(T... values);
}
