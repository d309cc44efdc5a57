/*
 * Fits the image centred and lets the view bounds follow the image's aspect ratio.
 */
package feis.kuyi6430.en.gui.widget;

import android.content.Context;
import android.widget.ImageView;

/**
 * 全屏预览图：按比例缩放到可用空间内，保持宽高比。
 */
public class JvPerviewView extends ImageView{
	public JvPerviewView(Context ctx){
		super(ctx);
		setScaleType(ScaleType.FIT_CENTER);
		setAdjustViewBounds(true);
	}
}
