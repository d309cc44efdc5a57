/*
 * Tests segment intersection with cross-product orientation signs, using only x and y.
 */
package feis.kuyi6430.en.math;

import feis.kuyi6430.en.math.tools.JvLine;
import feis.kuyi6430.en.math.tools.JvPoint;

public class JsGrap{

	/**
	 * 两条线段（只看x、y）是否相交，端点相接也算相交。
	 */
	public static boolean linesIntersect(JvLine a,JvLine b){
		float d1=cross(b.start,b.end,a.start),d2=cross(b.start,b.end,a.end);
		float d3=cross(a.start,a.end,b.start),d4=cross(a.start,a.end,b.end);
		// Strict opposite signs on both sides mean a proper crossing: for (0,0)-(2,2) and
		// (0,2)-(2,0), d1=-4, d2=4, d3=4, d4=-4.
		if(((d1>0&&d2<0)||(d1<0&&d2>0))&&((d3>0&&d4<0)||(d3<0&&d4>0))) return true;
		// A zero cross product means collinear, so that endpoint counts only if it lies in the
		// other segment's bounding box.
		return (d1==0&&onSegment(b.start,b.end,a.start))||(d2==0&&onSegment(b.start,b.end,a.end))
			||(d3==0&&onSegment(a.start,a.end,b.start))||(d4==0&&onSegment(a.start,a.end,b.end));
	}

	private static float cross(JvPoint o,JvPoint p,JvPoint q){
		return (p.x-o.x)*(q.y-o.y)-(p.y-o.y)*(q.x-o.x);
	}

	private static boolean onSegment(JvPoint p,JvPoint q,JvPoint r){
		return Math.min(p.x,q.x)<=r.x&&r.x<=Math.max(p.x,q.x)&&Math.min(p.y,q.y)<=r.y&&r.y<=Math.max(p.y,q.y);
	}
}
