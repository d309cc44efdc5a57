/*
 * A plain holder with public bitmap and drawable fields and no behaviour of its own.
 */
package feis.kuyi6430.en.gui.grap;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

/**
 * 图像：位图优先，没有位图时用drawable
 */
public class JvImage{
	public Bitmap bitmap;
	public Drawable drawable;
}
