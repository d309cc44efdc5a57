package feis.kuyi6430.en.gui.popup;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import feis.kuyi6430.en.gui.GUI;
import feis.kuyi6430.en.gui.view.JsView;

public class JePopup extends PopupWindow{
	
	public JePopup(){
		
	}
	public JePopup(int width, int height){
		super(width,height);
	}
	public JePopup(ViewGroup v, int width, int height){
		super(v,width,height);
		
	}
	private boolean canDismiss = true;
	private int x = 0;
	private int y = 0;
	public void setMovePopupView(View view){
		view.setOnTouchListener(new MoveTouchListener());
	}
	public void setPosition(int x,int y)
	{
		// Stored so the next drag starts from here.
		this.x=x;
		this.y=y;
		update(x,y,getWidth(),getHeight());
	}
	public void setSize(int width,int height)
	{
		// Only the size changes; the popup stays where it is.
		update(width,height);
	}


	/**
	 * Types other than Drawable, Integer colour or Bitmap are ignored.
	 */
	public <T> void bg(T o)
	{
		if(o instanceof Drawable)
			setBackgroundDrawable((Drawable)o);
		if(o instanceof Integer)
			setBackgroundDrawable(new ColorDrawable((Integer)o));
		if(o instanceof Bitmap)
			setBackgroundDrawable(new BitmapDrawable((Bitmap)o));
	}
	@Override
	public void showAsDropDown(View anchor, int xoff, int yoff, int gravity)
	{
		super.showAsDropDown(anchor,xoff,yoff,gravity);
		// The other two forms end here. PopupWindow places the window; a drag starts from that place.
		if(isShowing()){
			WindowManager.LayoutParams p=(WindowManager.LayoutParams)getContentView().getRootView().getLayoutParams();
			x=p.x;
			y=p.y;
		}
	}
	@Override
	public void showAsDropDown(View anchor)
	{	
		super.showAsDropDown(anchor);
	}
	@Override
	public void showAsDropDown(View anchor, int xoff, int yoff)
	{	
		super.showAsDropDown(anchor,xoff,yoff);
	}
	@Override
	public void showAtLocation(View parent, int gravity, int x, int y){
		this.x=x;
		this.y=y;

		super.showAtLocation(parent,gravity,x,y);
	}
	public void showAtLocation(View parent, String gravity, int x, int y){
		this.x=x;
		this.y=y;
		super.showAtLocation(parent,JsView.gravity(gravity),x,y);
	}
	public void showAtLocation(GUI parent, String gravity, int x, int y){
		this.x=x;
		this.y=y;
		super.showAtLocation(parent.decor,JsView.gravity(gravity),x,y);
	}
	public void showAtLocation(Activity parent, String gravity, int x, int y){
		this.x=x;
		this.y=y;
		super.showAtLocation(parent.getWindow().getDecorView(),JsView.gravity(gravity),x,y);
	}
	@Override
	public void dismiss(){
		// While canDismiss is false this call does nothing and isDismiss stays unchanged.
		if(canDismiss){
		// A dismiss-before listener takes the closing over and ends it with exit().
		if(dismissBefore!=null){
			dismissBefore.onDismiss(isFocusable());
			return;
		}
		super.dismiss();
		isDismiss = true;
		}
	}
	private OnDismissBeforeListener dismissBefore;
	public void setOnDismissBeforeListener(OnDismissBeforeListener l){
		dismissBefore=l;
	}
	/**
	 * toBack is true when the popup is focusable, the only case in which the back key reaches it.
	 */
	public interface OnDismissBeforeListener{
		void onDismiss(boolean toBack);
	}
	/**
	 * An editable popup takes focus, so its text fields get the keyboard and Back closes it.
	 */
	public void setEditable(boolean b){
		setFocusable(b);
	}
	private boolean isDismiss = false;
	public void setOutsideTouchDismiss(boolean f){
		canDismiss(f);
	}
	private int px = 0;
	private int py = 0;
	private int dx = 0; //手指x
	private int dy = 0; //手指y
	class MoveTouchListener implements View.OnTouchListener
	{
		private final JePopup popup = JePopup.this;
			
		// 移动窗口显示的实现
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// 获取x,y坐标
			switch (event.getAction()) {
				// 按下
				case MotionEvent.ACTION_DOWN:
					// Raw screen coordinates are used because the popup moves under the finger;
					// view-relative coordinates would shift with every update.
					dx = (int) event.getRawX();
					dy = (int) event.getRawY();
					// 记录最后一次位置

					px = popup.x;
					py = popup.y;

					break;
				// 移动
				case MotionEvent.ACTION_MOVE:
					// New position is the start position plus the finger's travel: down at
					// (100,200) with the popup at (50,60), then a move to (130,180), gives
					// (80,40).
					int x = (int) event.getRawX() - dx;
					int y = (int) event.getRawY() - dy;
					// 计算移动上x,y轴增量
					x = x + px;
					y = y + py;

					// 执行窗口更新
					popup.setPosition(x,y);
					break;
			}
			
			// Consumes every event so the view keeps receiving the MOVE events after DOWN.
			return true;
		}

	}
	public void canDismiss(boolean b){
		canDismiss = b;
	}
	public boolean isDismiss(){
		return isDismiss;
	}
	public void exit(){
		// Closes regardless of canDismiss.
		super.dismiss();
		isDismiss = true;
	}
}
