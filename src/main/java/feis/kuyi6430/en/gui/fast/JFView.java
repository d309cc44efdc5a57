package feis.kuyi6430.en.gui.fast;

import android.view.View;
import android.view.ViewGroup;

import feis.kuyi6430.en.gui.view.JsView;

public class JFView {
    /**
     * Delegates parsing of gravity names to JsView, so all fast views share one mapping.
     */
    public static int getGravity(String g) {
        return JsView.gravity(g);
    }
    /**
     * The view's layout params, or wrap_content both ways while it has none: built with a Context
     * and not yet added to a parent.
     */
    public static ViewGroup.LayoutParams getParams(View v) {
        ViewGroup.LayoutParams p = v.getLayoutParams();
        return p == null ? new ViewGroup.LayoutParams(-2, -2) : p;
    }
}
