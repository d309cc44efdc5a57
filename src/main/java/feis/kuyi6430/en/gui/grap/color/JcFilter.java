/*
 * Builds and combines 4x5 color matrices for Android color filters. The 20 floats are stored row
 * by row as the R, G, B and A rows, each holding four channel multipliers followed by an additive
 * offset, which is the layout ColorMatrix uses. Most setters reset to the identity first and then
 * write selected cells, so each describes one effect; the concat methods chain effects, and draw
 * and the getters hand the array to the framework.
 */
package feis.kuyi6430.en.gui.grap.color;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;

public class JcFilter {
	
	/**
	 * Returned by getArray, so writes made through that array change later draws and filters.
	 */
	float[] array = new float[20];
	final float[] indentityMatrix={1,0,0,0,0,0,1,0,0,0,0,0,1,0,0,0,0,0,1,0};
	
	public JcFilter() {
		reset();
	}
	public JcFilter(int color) {
		// Skips an explicit reset because setColor resets through setARGB.
		setColor(color);
	}

	public static JcFilter create() {
		return new JcFilter();
	}

	public void setARGB(int a, int r, int g, int b) {
		reset();
		// Scale factors come from valueOf: 0 keeps the channel and 255 doubles it, so through
		// setColor an opaque color also doubles alpha.
		array[0] = valueOf(r);
		array[6] = valueOf(g);
		array[12] = valueOf(b);
		array[18] = valueOf(a);
	}

	public void setRGB(int r, int g, int b) {
		reset();
		array[0] = valueOf(r);
		array[6] = valueOf(g);
		array[12] = valueOf(b);
	}

	public void setColor(int c) {
		setARGB(Color.alpha(c), Color.red(c), Color.green(c), Color.blue(c));
	}

	public void setOffsetARGB(int a, int r, int g, int b) {
		reset();
		// Offsets are raw channel values added after scaling; for example, r 40 adds 40 to every
		// red result.
		array[4] = r;
		array[9] = g;
		array[14] = b;
		array[19] = a;
	}
	public void setOffsetColor(int c) {
		setOffsetARGB(Color.alpha(c), Color.red(c), Color.green(c), Color.blue(c));
	}

	public void setHueRed(float hue) {
		// Converts degrees to radians; the three hue methods do not reset, so they compose with
		// whatever is already in the array.
		final double cosr=Math.PI*hue/180;
		final float cos=(float)Math.cos(cosr),sin=(float)Math.sin(cosr);
		array[0] = cos;
		array[1] = sin;
		array[5] = -sin;
		array[6] = cos;
	}
	
	public void setHueGreen(float hue) {
		final double cosr=Math.PI*hue/180;
		final float cos=(float)Math.cos(cosr),sin=(float)Math.sin(cosr);
		array[6] = cos;
		array[7] = sin;
		array[11] = -sin;
		array[12] = cos;
	}
	
	public void setHueBlue(float hue) {
		final double cosr=Math.PI*hue/180;
		final float cos=(float)Math.cos(cosr),sin=(float)Math.sin(cosr);
		// This rotation rewrites cells 0 and 12, which setHueRed and setHueGreen also write, so
		// when it is called last its values replace theirs.
		array[0] = cos;
		array[2] = -sin;
		array[10] = sin;
		array[12] = cos;
	}
	
	public void setHue(int r,int g,int b){
		reset();
		setHueRed(r);
		setHueGreen(g);
		setHueBlue(b);
	}

	public void setHue(int h) {
		reset();
		// Zero leaves the identity; any other h gives three rotations offset by 90, 180 and 270,
		// so h 90 gives 180, 270 and 0 degrees.
		if (h == 0) {
			return;
		}
		setHueRed((h + 90) % 360);
		setHueGreen((h + 180) % 360);
		setHueBlue((h + 270) % 360);
	}

	public void setSaturation(int percent) {
		reset();
		// p is twice the fraction, so 50 gives p 1 and s 0, which is the identity; 0 gives p 0,
		// where every row becomes the 0.213/0.715/0.072 luminance weights and the image turns
		// grey.
		final float p = percent(percent, 100), s = 1 - p;
		final float rs = 0.213f * s, gs = 0.715f * s, bs = 0.072f * s;
		array[0] = rs + p;
		array[1] = gs;
		array[2] = bs;
		array[5] = rs;
		array[6] = gs + p;
		array[7] = bs;
		array[10] = rs;
		array[11] = gs;
		array[12] = bs + p;
	}

	public void setBrightness(int percent) {
		reset();
		// Uses the same scaling: 50 keeps brightness and 100 doubles each color channel, while
		// alpha is left untouched.
		array[0] = percent(percent, 100);
		array[6] = percent(percent, 100);
		array[12] = percent(percent, 100);
	}
	
	
	public void concat(JcFilter one,JcFilter two){
		float[] deleteTmp; 
		// Writing into array while it is also an operand would corrupt entries that are still to
		// be read, so a scratch buffer is used and then copied back.
		if((one==this)||(two == this)){
			deleteTmp =new float [20];
		}else{
			deleteTmp = array;
		}
		final float[] contains = one.array, islost = two.array;
		int dix = 0;
		// Multiplies one by two as 4x5 matrices with an implied last row of 0 0 0 0 1; the offset
		// column is one's row applied to two's offsets, plus one's own offset.
		for (int i = 0; i < 20; i += 5) {
			for (int j = 0; j < 4; j++) {
				deleteTmp[dix++] = contains[i + 0] * islost[j + 0]
					+ contains[i + 1] * islost[j + 5]
					+ contains[i + 2] * islost[j + 10]
					+ contains[i + 3] * islost[j + 15];
			}
			deleteTmp[dix] = contains[i + 0] * islost[4]
				+ contains[i + 1] * islost[9]
				+ contains[i + 2] * islost[14]
				+ contains[i + 3] * islost[19]
				+ contains[i + 4];
			dix++;
		}
		
		if (deleteTmp != array) {
			System.arraycopy(deleteTmp, 0, array, 0, 20);
		}
	}

	public void preConcat(JcFilter prefix) {
		// The result is this times prefix, so prefix acts on a color first and this acts second;
		// postConcat gives the reverse order.
		concat(this, prefix);
	}

	public void postConcat(JcFilter postfix) {
		concat(postfix, this);
	}
	
	public void setRGB2YUV(){
		reset();
		// Offsets stay 0, so U and V are centred on 0, and the alpha row stays identity.
		array[0]=0.299f;
		array[1]=0.587f;
		array[2]=0.114f;
		
		array[5]=-0.16874f;
		array[6]=-0.33126f;
		array[7]=0.5f;
		
		array[10]=0.5f;
		array[11]=-0.41869f;
		array[12]=-0.08131f;
	}
	public void setYUV2RGB(){
		reset();
		// Cell 0 keeps 1 from reset, so the red row reads the red channel as Y and the blue
		// channel as V, giving Y plus 1.402 times V.
		array[2]=1.402f;
		
		array[5]=1;
		array[6]=-0.34414f;
		array[7]=-0.71414f;
		
		array[10]=1;
		array[11]=1.772f;
		array[12]=0;
	}

	public float[] getArray() {
		return array;
	}
	public Bitmap draw(Bitmap input){
		// Draws into a new bitmap of the same size and config, leaving input unchanged.
		Bitmap out = Bitmap.createBitmap(input.getWidth(),input.getHeight(),input.getConfig());
		Paint paint=new Paint();
		ColorMatrix matrix=new ColorMatrix(array);
		paint.setColorFilter(new ColorMatrixColorFilter(matrix));
		Canvas canvas=new Canvas(out);
		canvas.drawBitmap(input,new Matrix(),paint);
		return out;
	}
	public ColorMatrixColorFilter getColorMatrixColorFilter(){
		return new ColorMatrixColorFilter(array);
	}
	public ColorMatrix getColorMatrix() {
		return new ColorMatrix(array);
	}

	public void reset() {
		System.arraycopy(indentityMatrix, 0, array, 0, 20);
	}

	private float percent(int offset, int divider) {
		return 2f * offset / divider;
	}

	private float valueOf(int p) {
		// Shifting by 0 leaves p as it is; for example, p 51 gives 1.2.
		return (1 + (p << 0) / 255f);
	}
	
	
	
}
