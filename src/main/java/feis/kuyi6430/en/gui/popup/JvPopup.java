package feis.kuyi6430.en.gui.popup;

import android.content.Context;
import android.view.View;

/**
 * The plain overlay window: it shows the view it is given, and the caller fills that view.
 */
public class JvPopup extends JoPopup {

	public JvPopup(Context ctx) {
		super(ctx);
	}

	@Override
	public void onLayout(View view) {
		// The view is filled by whoever shows it, so nothing is laid out here.
	}
}
