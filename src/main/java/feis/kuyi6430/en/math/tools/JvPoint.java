/*
 * Holds x, y, z floats and a type tag that marks the point as unset, 2D or 3D. The setters fill
 * the tag in only while it is still unset. Distance, midpoint, rectangle and array lookups read
 * the coordinates.
 */
package feis.kuyi6430.en.math.tools;

import android.graphics.Rect;
import android.graphics.RectF;

import java.lang.reflect.Array;

public class JvPoint
{
	public float x=0,y=0,z=0;
	public int type=TYPE_UN;
	public static int TYPE_UN=13;
	public static int TYPE_2D=45;
	public static int TYPE_3D=61;
	public JvPoint()
	{
	}
	public JvPoint(JvPoint p)
	{
		this.set(p);
	}
	/**
	 * The three-argument set marks an unset point 3D, so the tag is overwritten with 2D
	 * afterwards.
	 */
	public JvPoint(float x,float y)
	{
		this.set(x,y,this.z);
		this.type=TYPE_2D;
	}
	public JvPoint(float x,float y,float z)
	{
		this.set(x,y,z);
		this.type=TYPE_3D;
	}
	public void set(JvPoint p)
	{
		this.x=p.x;
		this.y=p.y;
		this.z=p.z;
		this.type=p.type;
	}
	public void set(float x,float y)
	{
		// The unset state must be captured before the three-argument set, which would turn it into
		// 3D.
		boolean un=this.type==TYPE_UN;
		this.set(x,y,this.z);
		if(un)
		{
			this.type=TYPE_2D;
		}
	}
	public void set(float x,float y,float z)
	{
		this.x=x;
		this.y=y;
		this.z=z;
		if(this.type==TYPE_UN)
		{
			this.type=TYPE_3D;
		}
	}
	public void x(float x)
	{
		this.x=x;
	}
	public void y(float y)
	{
		this.y=y;
	}
	public void z(float z)
	{
		this.z=z;
	}
	public int x()
	{
		return Math.round(x);
	}
	public int y()
	{
		return Math.round(y);
	}
	public int z()
	{
		return Math.round(z);
	}
	public int getType()
	{
		return this.type;
	}
	public float getLength(JvPoint p)
	{
		// Points with different tags give -1, and two unset points take the 3D branch.
		if(p.type==this.type)
		{
			if(type==TYPE_2D)
			{
				return (float)Math.sqrt(
				Math.pow(p.x-this.x,2)+
				Math.pow(p.y-this.y,2));
			}
			else
			{
				return (float)Math.sqrt(
				Math.pow(p.x-this.x,2)+
				Math.pow(p.y-this.y,2)+
				Math.pow(p.z-this.z,2));
			}
		}
		else
		{
			return -1;
		}
	}
	public JvPoint getCenterPoint(JvPoint p)
	{
		return this.isThanSmall(p)?new JvPoint((this.x+p.x)/2,(this.y+p.y)/2)
				:new JvPoint((p.x+this.x)/2,(p.y+this.y)/2);
	}
	public boolean isThanSmall(JvPoint p)
	{
		// Returns true only when this point's x+y is strictly greater than p's; for example, (3,1)
		// against (1,1) gives true.
		return (this.x+this.y)<=(p.x+p.y)?false:true;
	}
	public boolean isThanBig(JvPoint p)
	{
		return !this.isThanSmall(p);
	}
	public boolean isInRect(RectF r)
	{
		return this.x>=r.left&&this.x<=r.right&&this.y>=r.top&&this.y<=r.bottom;
	}
	public boolean isInRect(Rect r)
	{
		return this.x>=r.left&&this.x<=r.right&&this.y>=r.top&&this.y<=r.bottom;
	}
	public boolean isInRect(int w,int h)
	{
		return this.x>=0&&this.x<=w&&this.y>=0&&this.y<=h;
	}
	public boolean isInRect(float w,float h)
	{
		return this.x>=0&&this.x<=w&&this.y>=0&&this.y<=h;
	}
	/**
	 * Uses the truncated x as the first index and, when that element is itself an array, the
	 * truncated y as the second. For example, (1.7,2.0) on an int[][] returns the boxed value at
	 * [1][2]. A non-array argument gives null.
	 */
	public <T>T get(Object array)
	{
		T o=null;
		if(array.getClass().isArray())
		{
			Object a=Array.get(array,(int)this.x);
			if(a.getClass().isArray())
			{
				o=(T)Array.get(a,(int)this.y);
			}
			else
			{
				o=(T)a;
			}
		}
		return o;
	}
	public JvLine toJvLine(JvPoint p)
	{
		return new JvLine(this,p);
	}
}
