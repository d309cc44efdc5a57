package feis.kuyi6430.en.on;

import feis.kuyi6430.en.gui.fast.JFLinearLayout;

/**
 * Fills the content layout of its owner (a dialog or window).
 */
public interface JoContentViewListener<T> {
	void onView(T owner, JFLinearLayout content);
}
