/*
 * Adds no members, so it offers exactly what it inherits from JvColor.Utils.
 */
package feis.kuyi6430.en.gui.grap.color;

public class JsColor extends JvColor.Utils   {

	

    
}
