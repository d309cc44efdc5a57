package feis.kuyi6430.en.gui.fast;

import feis.kuyi6430.en.gui.view.JsView;

public class JFView {
    /**
     * Delegates parsing of gravity names to JsView, so all fast views share one mapping.
     */
    public static int getGravity(String g) {
        return JsView.gravity(g);
    }
}
