package feis.kuyi6430.en.on;

import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;

/**
 * Hooks of an activity base: build the root views, start, hand back results, leave.
 */
public interface JoActivityListener {
	void newViews(Bundle bundle, LinearLayout decorView);
	void start();
	void onResult(int resultCode, Intent data);
	void leaveViews();
}
