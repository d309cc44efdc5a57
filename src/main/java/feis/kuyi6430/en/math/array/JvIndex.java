package feis.kuyi6430.en.math.array;

import android.graphics.Point;

public class JvIndex
{
	public static int to1D(int i,int j,int w,int h)
	{
		// Row-major index; e.g. i=2, j=1, w=4 gives 9.
		return i*w+j;
	}
	public static Point to2D(int index,int w,int h)
	{
		// The inverse of to1D: index 9, w=4, h=3 gives (2,1).
		return new Point((index/w)%h,index%w);
	}
}
