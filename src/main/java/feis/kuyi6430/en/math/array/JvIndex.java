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
		// E.g. index 9, w=4, h=3 gives (3,0).
		return new Point((index/h)%w,index%h);
	}
}
