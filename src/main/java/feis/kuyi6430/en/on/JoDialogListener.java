package feis.kuyi6430.en.on;

import android.app.AlertDialog;

/**
 * Told of a dialog button click: which is -1 (positive), -2 (negative) or -3 (neutral).
 */
public interface JoDialogListener {
	void onClick(AlertDialog.Builder builder, int which);
}
