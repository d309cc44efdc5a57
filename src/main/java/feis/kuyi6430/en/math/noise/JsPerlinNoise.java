/*
 * Holds a shared fire palette built from six colour stops with 256 passed as the size.
 */
package feis.kuyi6430.en.math.noise;

import feis.kuyi6430.en.gui.grap.color.JvColorbGradint;

public class JsPerlinNoise {
	//火焰调色板：黑、暗红、红、橙、黄到白
	public static int[] fireColor=new JvColorbGradint(new int[]{0xff000000,0xff800000,0xffff0000,0xffff8000,0xffffff00,0xffffffff},256).toColors();
}
