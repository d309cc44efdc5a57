package feis.kuyi6430.en.gui.popup;

import android.content.Context;
import android.view.View;

/**
 * A floating window used like a Toast: setView shows the view at once and it stays until
 * dismiss. Gravity and size follow JoPopup (a size of -2 fills the screen).
 */
public class JvToastFloat extends JvPopup {

	public JvToastFloat(Context ctx) {
		super(ctx);
	}

	public void setView(View view) {
		if (this.isShowing) {
			this.dismiss();
		}
		this.manager.addView(this.rootView = view, this);
		this.isShowing = true;
		this.onLayout(this.rootView);
	}

	public void setGravity(int gravity, int x, int y) {
		this.setPosition(gravity, x, y);
	}

	public void setSize(int width, int height) {
		this.update(width, height);
	}
}
