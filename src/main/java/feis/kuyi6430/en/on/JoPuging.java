package feis.kuyi6430.en.on;

/**
 * Unchecked error thrown when data is used in a wrong state or form.
 */
public class JoPuging extends RuntimeException {
	public JoPuging(String msg) {
		super(msg);
	}
}
