/*
 * Models a segment by two JvPoint endpoints. The intersection tests all pass the segments to
 * JsGrap.linesIntersect. Every crossing-point call ends in the static four-point getCrossPoint,
 * which holds the coordinate math.
 */
package feis.kuyi6430.en.math.tools;

import feis.kuyi6430.en.math.JsGrap;

public class JvLine
{
	public JvPoint start=new JvPoint();
	public JvPoint end=new JvPoint();
	public JvLine(){}
	public JvLine(JvPoint start,JvPoint end)
	{
		this.set(start,end);
	}
	public JvLine(float startX,float startY,float endX,float endY)
	{
		this.set(startX,startY,endX,endY);
	}
	public JvLine(float startX,float startY,float startZ,float endX,float endY,float endZ)
	{
		this.set(startX,startY,startZ,endX,endY,endZ);
	}
	/**
	 * Keeps the given objects themselves, so this line and the caller share them: moving either
	 * point moves the line, and the float set overloads then write into those shared points.
	 */
	public void set(JvPoint start,JvPoint end)
	{
		this.start=start;
		this.end=end;
	}
	public void set(float startX,float startY,float endX,float endY)
	{
		this.set(startX,startY,0,endX,endY,0);
	}
	public void set(float startX,float startY,float startZ,float endX,float endY,float endZ)
	{
		this.start.x=startX;
		this.start.y=startY;
		this.start.z=startZ;
		
		this.end.x=endX;
		this.end.y=endY;
		this.end.z=endZ;
	}
	public boolean isCross(JvLine line)
	{
		return JsGrap.linesIntersect(this,line);
	}
	public boolean isCross(JvPoint start,JvPoint end)
	{
		return JsGrap.linesIntersect(this,new JvLine(start,end));
	}
	public boolean isCross(float startX,float startY,float endX,float endY)
	{
		return JsGrap.linesIntersect(this,new JvLine(startX,startY,endX,endY));
	}
	public boolean isParallel(JvLine line)
	{
		float dx1=this.end.x-this.start.x,dy1=this.end.y-this.start.y,dz1=this.end.z-this.start.z;
		float dx2=line.end.x-line.start.x,dy2=line.end.y-line.start.y,dz2=line.end.z-line.start.z;
		// The direction vectors are parallel when each component of their cross product is exactly
		// zero, so a zero-length segment counts as parallel to any line.
		return dy1*dz2-dz1*dy2==0&&dz1*dx2-dx1*dz2==0&&dx1*dy2-dy1*dx2==0;
	}
	public JvPoint getCenterPoint()
	{
		// Only x and y are averaged, and the result is a 2D point with z 0.
		return new JvPoint((this.start.x+this.end.x)/2,(this.start.y+this.end.y)/2);
	}
	public JvPoint getCrossPoint(JvLine line)
	{
		return getCrossPoint(this,line);
	}
	public static JvPoint getCenterPoint(JvPoint p1,JvPoint p2)
	{
		return new JvPoint((p1.x+p2.x)/2,(p1.y+p2.y)/2);
	}
	public static JvPoint getCrossPoint(JvLine line1,JvLine line2)
	{
		return getCrossPoint(line1.start,line1.end,line2.start,line2.end);
	}
	/**
	 * Finds where the infinite lines through p1-p2 and p3-p4 meet, ignoring z. For example,
	 * (0,0)-(2,2) and (0,2)-(2,0) give numerators 8 and denominators 8, so the result is (1,1).
	 * Parallel lines make the denominator zero, and float division then yields infinity or NaN
	 * instead of throwing.
	 */
	public static JvPoint getCrossPoint(JvPoint p1,JvPoint p2,JvPoint p3,JvPoint p4)
	{
    	float x=((p1.x-p2.x)*(p3.x*p4.y-p4.x*p3.y)-(p3.x-p4.x)*(p1.x*p2.y-p2.x*p1.y))
			/
			((p3.x-p4.x)*(p1.y-p2.y)-(p1.x-p2.x)*(p3.y-p4.y));

    	float y=((p1.y-p2.y)*(p3.x*p4.y-p4.x*p3.y)-(p1.x*p2.y-p2.x*p1.y)*(p3.y-p4.y))
			/
			((p1.y-p2.y)*(p3.x-p4.x)-(p1.x-p2.x)*(p3.y-p4.y));

    	return new JvPoint(x,y);
	}
}
