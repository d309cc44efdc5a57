/*
 * Keeps a float rectangle as its four edges plus cached width and height, and converts to and from
 * the Android Rect and RectF. Most mutators recompute the cache from the edges, and width() and
 * height() read that cache. offsetMark and moveMark share the rect list: the first records a grab
 * point's distances to the edges, and the second rebuilds the rectangle around a new point. The
 * clamping, scaling and edge setters change the same fields in place.
 */
package feis.kuyi6430.en.math.tools;

import android.graphics.Rect;
import android.graphics.RectF;

import feis.kuyi6430.en.math.array.JvArray;

public class JvRect
{
	public float left=0f,top=0f,right=0f,bottom=0f,width=0f,height=0f;
	JvArray<Float> rect=new JvArray<>();
	public JvRect(){}
	public JvRect(float left,float top,float right,float bottom)
	{
		this.set(left,top,right,bottom);
	}
	public JvRect(JvRect r)
	{
		this.set(r);
	}
	public JvRect(Rect r)
	{
		this.set(r);
	}
	public JvRect(RectF r)
	{
		this.set(r);
	}
	public void set(float left,float top,float right,float bottom)
	{
		this.left=left;
		this.top=top;
		this.right=right;
		this.bottom=bottom;
		
		this.width=this.right-left;
		this.height=this.bottom-top;
	}
	public void set(JvRect r)
	{
		this.set(r.left,r.top,r.right,r.bottom);
	}
	public void set(RectF r)
	{
		// An empty RectF (left >= right or top >= bottom) leaves this rectangle unchanged.
		if(!r.isEmpty())
		{
			this.set(r.left,r.top,r.right,r.bottom);
		}
	}
	public void set(Rect r)
	{
		if(!r.isEmpty())
		{
			this.set(r.left,r.top,r.right,r.bottom);
		}
	}
	public boolean isEmpty()
	{
		// Uses the rounded sizes, so a width of 0.4 already counts as empty.
		return this.width()==0||this.height()==0;
	}
	public int left()
	{
		// Adds 0.5 before rounding, so 2.3 becomes 3 and a whole 2.0 becomes 3 as well.
		return Math.round(this.left+0.5f);
	}
	public int top()
	{
		return Math.round(this.top+0.5f);
	}
	public int right()
	{
		return Math.round(this.right+0.5f);
	}
	public int bottom()
	{
		return Math.round(this.bottom+0.5f);
	}
	public void left(float left)
	{
		this.left=left;
		this.width=this.right-this.left;
	}
	public void top(float top)
	{
		this.top=top;
		this.height=this.bottom-this.top;
	}
	public void right(float right)
	{
		this.right=right;
		this.width=this.right-this.left;
	}
	public void bottom(float bottom)
	{
		this.bottom=bottom;
		this.height=this.bottom-this.top;
	}
	public int width()
	{
		return Math.round(this.width);
	}
	public int height()
	{
		return Math.round(this.height);
	}
	public int centerX()
	{
		// Rounds the sum, then halves it with integer division: left 1 and right 4 give 5/2 = 2.
		return Math.round(this.left+this.right)/2;
	}
	public float centerY()
	{
		// Uses the same integer halving as centerX, only widened to float, so 1 and 4 give 2.0
		// rather than 2.5.
		return Math.round(this.top+this.bottom)/2;
	}
	public float centerXF()
	{
		return (this.left+this.right)/2;
	}
	public float centerYF()
	{
		return (this.top+this.bottom)/2;
	}
	public void reset()
	{
		this.left=this.top=this.right=this.bottom=this.width=this.height=0f;
	}
	// Stores the distances from the given point to each edge, for use by moveMark
	public void offsetMark(float x,float y)
	{
		this.rect.reset();
		this.rect.push(new Float(x-this.left));
		this.rect.push(new Float(y-this.top));
		this.rect.push(new Float(this.right-x));
		this.rect.push(new Float(this.bottom-y));
	}
	public void moveMark(float x,float y)
	{
		// Reads the four distances stored by offsetMark, so that call must come first. For
		// example, rect (10,20,50,60) marked at (15,25) and moved to (100,100) becomes
		// (95,95,135,135).
		this.set(x-this.rect.get(0),y-this.rect.get(1),x+this.rect.get(2),y+this.rect.get(3));
	}
	public void centerMove(float x,float y)
	{
		float w=this.width/2,h=this.height/2;
		this.set(x-w,y-h,x+w,y+h);
	}
	public void offset(float x,float y)
	{
		// Translation keeps the size, so width and height stay valid without being recomputed.
		this.left+=x;
		this.top+=y;
		this.right+=x;
		this.bottom+=y;
	}
	public void move(float left,float top)
	{
		this.right+=left-this.left;
		this.bottom+=top-this.top;
		this.left=left;
		this.top=top;
		this.width=this.right-this.left;
		this.height=this.bottom-this.top;
	}
	public boolean inRect(float x,float y)
	{
		return x>=this.left&&x<=this.right&&y>=this.top&&y<=this.bottom;
	}
	public boolean inRect(float left,float top,float right,float bottom)
	{
		return left>=this.left&&top>=this.top&&right<=this.right&&bottom<=this.bottom;
	}
	public boolean inRect(JvRect r)
	{
		return this.inRect(r.left,r.top,r.right,r.bottom);
	}
	public boolean isInsideCircle(float centerX,float centerY)
	{
		// Measures from the bottom-right corner to the given centre and compares that with
		// getRectRadius. It returns true when the distance is not larger.
		return !(Math.sqrt((this.right-centerX)*(this.right-centerX)+(this.bottom-centerY)*(this.bottom-centerY))>this.getRectRadius());
	}
	public float getRectRadius()
	{
		// Returns the shorter side, not half of it.
		return Math.min(this.width,this.height);
	}
	public void scale(float scale)
	{
		// Skips 1 and -1. Other factors scale the edges about the origin, so the rectangle also
		// moves, and a negative factor reverses the edge order and gives negative sizes.
		if(scale==1||scale==-1)
		{
			return;
		}
		this.left*=scale;
		this.top*=scale;
		this.right*=scale;
		this.bottom*=scale;
		this.width=this.right-this.left;
		this.height=this.bottom-this.top;
	}
	public void banCrossBorder(float bLeft,float bTop,float bRight,float bBottom,JvRect old)
	{
		// Each check shifts the rectangle back inside using old's size. The checks run left, top,
		// right, bottom, so when old is wider than the bounds the right edge wins. width and
		// height are not recomputed here.
		if(this.left<bLeft)
		{
			this.left=bLeft;
			this.right=this.left+old.width;
		}
		if(this.top<bTop)
		{
			this.top=bTop;
			this.bottom=this.top+old.height;
		}
		if(this.right>bRight)
		{
			this.right=bRight;
			this.left=this.right-old.width;
		}
		if(this.bottom>bBottom)
		{
			this.bottom=bBottom;
			this.top=this.bottom-old.height;
		}
	}
	public void setRightBottom(float right,float bottom)
	{
		// Ignores a corner that would lie left of left or above top.
		if(!(right>=this.left&&bottom>=this.top))
		{
			return;
		}
		this.right=right;
		this.bottom=bottom;
		this.width=this.right-this.left;
		this.height=this.bottom-this.top;
	}
	public void setLeftTop(float left,float top)
	{
		if(!(left<=this.right&&top<=this.bottom))
		{
			return;
		}
		this.left=left;
		this.top=top;
		this.width=this.right-this.left;
		this.height=this.bottom-this.top;
	}
	public void setSize(float w,float h)
	{
		this.right=this.left+w;
		this.bottom=this.top+h;
		this.width=w;
		this.height=h;
	}
	public void setCenterSize(float width,float height)
	{
		float x=this.centerXF();
		float y=this.centerYF();
		this.set(x-width/2,y-height/2,x+width/2,y+height/2);
	}
	public RectF toRectF()
	{
		return new RectF(this.left,this.top,this.right,this.bottom);
	}
	public Rect toRect()
	{
		// Goes through the rounding accessors, so each edge gets the +0.5 rounding.
		return new Rect(this.left(),this.top(),this.right(),this.bottom());
	}
	public JvRect copy()
	{
		// The copy gets its own new mark list rather than this one's recorded distances, so
		// offsetMark must be called on it before moveMark.
		return new JvRect(this.left,this.top,this.right,this.bottom);
	}
	public String toString()
	{
		return new StringBuffer().append("JvRect:")
			.append("\n(").append(this.left).append(")")
			.append(", (").append(this.top).append(")")
			.append(", (").append(this.right).append(")")
			.append(", (").append(this.bottom).append(")")
			.append(", (").append(this.width).append(")")
			.append(", (").append(this.height).append(")")
			.toString();
	}
}
