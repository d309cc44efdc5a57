/*
 * Builds a LinearGradient shader from endpoints, colours and stops, and can rotate it about the
 * midpoint of the gradient line with a local matrix.
 */
package feis.kuyi6430.en.gui.grap;

import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Shader;

/**
 * 画布工具
 */
public class JsCanvas{
	/**
	 * 线性渐变，tile为Shader.TileMode序号(0 CLAMP,1 REPEAT,2 MIRROR)；
	 * angle为-1时沿(x0,y0)→(x1,y1)，否则绕中心再旋转angle度。只有一种颜色时为纯色。
	 */
	public static Shader getLinearGradient(float x0,float y0,float x1,float y1,int[] colors,float[] positions,int tile,int angle){
		// LinearGradient needs at least two colours, so a single colour is doubled into a flat
		// gradient.
		if(colors.length==1)colors=new int[]{colors[0],colors[0]};
		LinearGradient g=new LinearGradient(x0,y0,x1,y1,colors,positions,Shader.TileMode.values()[tile]);
		if(angle!=-1){
			Matrix m=new Matrix();
			m.setRotate(angle,(x0+x1)/2,(y0+y1)/2);
			g.setLocalMatrix(m);
		}
		return g;
	}
}
