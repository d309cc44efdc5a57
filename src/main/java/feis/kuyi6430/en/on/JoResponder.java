package feis.kuyi6430.en.on;

/**
 * Answers a request such as the Back key: true when the caller may go on, false when it was handled here.
 */
public interface JoResponder {
    boolean onAnswer();
}
