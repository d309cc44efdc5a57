/*
 * Keeps width, height and length both as ints and as floats, so callers can read either form. Each
 * setter writes both, and the float setters truncate toward zero for the int copy.
 */
package feis.kuyi6430.en.math.tools;

public class JvSize
{
	public int width=0,height=0,length=0;
	public float widthF=0f,heightF=0f,lengthF=0f;
	public JvSize(){}
	public JvSize(int width,int height)
	{
		this.set(width,height);
	}
	public JvSize(float width,float height)
	{
		this.set(width,height);
	}
	public void setLength(int length)
	{
		this.length=length;
		this.lengthF=length;
	}
	public void setLength(float lengthF)
	{
		this.lengthF=lengthF;
		this.length=(int)lengthF;
	}
	public void set(float width,float height)
	{
		this.widthF=width;
		// The cast drops the fraction toward zero, so 2.9 gives 2 and -2.9 gives -2.
		this.width=(int)width;
		this.heightF=height;
		this.height=(int)height;
	}
	public void set(int width,int height)
	{
		this.width=width;
		this.widthF=width;
		this.height=height;
		this.heightF=height;
	}
	public void set(float width,float height,float length)
	{
		this.set(width,height);
		this.setLength(length);
		
	}
	public void set(int width,int height,int length)
	{
		this.set(width,height);
		this.setLength(length);
	}
	public void setWidth(int width)
	{
		this.width=width;
		this.widthF=width;
	}
	public void setWidth(float widthF)
	{
		this.widthF=widthF;
		this.width=(int)widthF;
	}
	public void setHeight(int height)
	{
		this.height=height;
		this.heightF=height;
	}
	public void setHeight(float heightF)
	{
		this.heightF=heightF;
		this.height=(int)heightF;
	}
	public String toString()
	{
		// Prints only the int width and height, such as "3x4", without the float values or the
		// length.
		return String.valueOf(this.width).concat("x").concat(String.valueOf(this.height));
	}
}
