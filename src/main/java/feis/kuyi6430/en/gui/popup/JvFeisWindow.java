/*
 * Shows a content view as a separate floating window; the object itself serves as the
 * WindowManager.LayoutParams passed to addView and updateViewLayout. Each show call wraps the
 * content in a fresh BackgroundLayout, which dismisses on back key or outside touch. anchorType
 * records one of four placements: a fixed screen point, a full-window dimmed dialog, a drop-down
 * beside an anchor view with gravity and edge fitting, or a point at an angle and distance from an
 * anchor's centre. In the two anchored modes an AnchorHandler polls the anchor every 500 ms and,
 * once it has moved, steps the window after it a few pixels per message. setContentView must run
 * before any show call, because it supplies the context, WindowManager and screen metrics that
 * showing needs.
 */
package feis.kuyi6430.en.gui.popup;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

/**
 * Inherited fields such as x, y, width, height, gravity, flags and token are the live window
 * attributes; changing them shows on screen only after addView or updateViewLayout receives this
 * object.
 */
public class JvFeisWindow extends android.view.WindowManager.LayoutParams {
	/*View*/
	protected WindowManager manager;
	/**
	 * The wrapper actually added to the WindowManager; a new one is built on every show and holds
	 * content as its only child.
	 */
	protected BackgroundLayout decor;
	protected View parent;
	/**
	 * Kept so removeMovePopupView can clear the drag listener it installed.
	 */
	private View moveView;
	protected View content;
	protected Drawable background;
	/**
	 * Requested content size, kept apart from the inherited width/height because dialog mode sizes
	 * the window MATCH_PARENT while the content uses these values; -2 is WRAP_CONTENT.
	 */
	protected int viewWidth = -2;//相当于width
	protected int viewHeight = -2;//相当于height
	/*其他*/
	protected Context ctx;
	/**
	 * Screen size, filled by setContentView and read by the edge checks in
	 * updateFromViewAutoPosition.
	 */
	protected DisplayMetrics metrics;
	protected boolean isShowing = false;
	protected boolean isBackKeyDismiss = true;
	protected boolean isTouchOutDismiss = true;
	/*监听*/
	protected OnDismissListener ondismiss;
	protected View.OnTouchListener ontouch;

	/*指向View*/
	protected View anchor;
	/**
	 * Degrees and pixels; with sinX and the negated cosY, 0 points straight up and angles grow
	 * clockwise (90 is right, 180 is down).
	 */
	protected int mAngle,mDistance;//相对锚点中心的角度和距离
	/*锚点类型*/
	protected static final int ANCHER_TYPE_NOT=0;
	protected static final int ANCHER_TYPE_SCREEN=1;
	protected static final int ANCHER_TYPE_DIALOG=2;
	protected static final int ANCHER_TYPE_VIEW=3;
	protected static final int ANCHER_TYPE_ANGLE=4;
	/**
	 * Chooses how the update methods and the drag listener interpret positions; dismiss resets it
	 * to ANCHER_TYPE_NOT.
	 */
	protected int anchorType=0;
	
	/**
	 * lastPoint is the anchor position the window was last placed for, which the handler walks
	 * toward the real position; offsetPoint holds the drop-down xoff/yoff, which is also the drag
	 * origin in that mode.
	 */
	private Point lastPoint=new Point(),offsetPoint=new Point();
	/**
	 * Pixels moved per step while following the anchor; closer than this, steps shrink to 2 px.
	 */
	private int speed=50;
	/**
	 * Gravity requested for the drop-down; when isGravityChange is on, the edge checks rewrite it
	 * so later follow steps use the flipped side.
	 */
	private int updateGravity;
	private boolean isGravityAdaptive=false;
	private boolean isGravityChange=false;
	private Handler handler;
	
	/**
	 * Bit OR-ed into the drop-down gravity argument; when set, an overflowing x or y is moved to
	 * the opposite side of the anchor or centred on it.
	 */
	public static final int GRAVITY_ADAPTIVE = 0x800000;
	

	/**
	 * Left|top gravity makes x and y plain offsets from the top-left. The handler binds to the
	 * looper of the constructing thread, so construct on the UI thread.
	 */
	public JvFeisWindow() {
		type=android.view.WindowManager.LayoutParams.TYPE_APPLICATION_PANEL;
		gravity = Gravity.LEFT | Gravity.TOP;
		softInputMode = SOFT_INPUT_ADJUST_RESIZE;
		height=viewHeight;
		width=viewWidth;
		format = PixelFormat.RGBA_8888;
		handler=new AnchorHandler();
	}
	public JvFeisWindow(View contentView) {
		this();
		setContentView(contentView);
	}
	public JvFeisWindow(int width,int height) {
		this();
		setWidth(width);
		setHeight(height);
	}
	public JvFeisWindow(View contentView, int width, int height) {
		this();
		setContentView(contentView);
		setWidth(width);
		setHeight(height);
	}
	public JvFeisWindow(View contentView, int width, int height,boolean focusable) {
		this();
		setContentView(contentView);
		setWidth(width);
		setHeight(height);
		setFocusable(focusable);
	}

	public Drawable getBackground() {
		return background;
	}

	public void setBackgroundDrawable(Drawable background) {
		this.background = background;
	}

	public void setTouchInterceptor(View.OnTouchListener l) {
		ontouch = l;
	}

	/**
	 * Only the bits in mask change; all other flags are left as they were.
	 */
	public void setFlag(boolean on, int mask) {
		if (on) {
			flags |= mask;
		} else {
			flags &= ~mask;
		}
	}

	/**
	 * True only when every bit of mask is set, so a multi-bit mask with one bit missing returns
	 * false.
	 */
	public boolean hasFlag(int mask) {
		return (flags & mask) == mask;
	}

	public boolean isFocusable() {
		return !hasFlag(FLAG_NOT_FOCUSABLE);
	}

	public void setFocusable(boolean focusable) {
		setFlag(!focusable, FLAG_NOT_FOCUSABLE);
	}

	/**
	 * Reports only NOT_NEEDED or FROM_FOCUSABLE; INPUT_METHOD_NEEDED is never returned, since it
	 * sets no flag of its own.
	 */
	public int getInputMethodMode() {
		return hasFlag(FLAG_ALT_FOCUSABLE_IM) ? INPUT_METHOD_NOT_NEEDED
				: INPUT_METHOD_FROM_FOCUSABLE;
	}

	public static final int INPUT_METHOD_FROM_FOCUSABLE = 0;
	public static final int INPUT_METHOD_NEEDED = 1;
	public static final int INPUT_METHOD_NOT_NEEDED = 2;

	/**
	 * NEEDED, FROM_FOCUSABLE and any unknown value all clear FLAG_ALT_FOCUSABLE_IM.
	 */
	public void setInputMethodMode(int mode) {
		switch (mode) {
		case INPUT_METHOD_NOT_NEEDED:
			setFlag(true, FLAG_ALT_FOCUSABLE_IM);
			break;
		case INPUT_METHOD_NEEDED:
		default:
			setFlag(false, FLAG_ALT_FOCUSABLE_IM);
		}
	}

	public void setSoftInputMode(int mode) {
		softInputMode = mode;
	}

	public int getSoftInputMode() {
		return softInputMode;
	}

	public boolean isTouchable() {
		return !hasFlag(FLAG_NOT_TOUCHABLE);
	}

	public void setTouchable(boolean touchable) {
		setFlag(!touchable, FLAG_NOT_TOUCHABLE);
	}
	
	public void setSecureable(boolean b) {
		setFlag(b, FLAG_SECURE);
	}
	
	public void setTranslucentStatus(boolean b) {
		setFlag(b, FLAG_TRANSLUCENT_STATUS);
	}
	
	public void setLocalFocusMode(boolean b){
		setFlag(b, FLAG_LOCAL_FOCUS_MODE);
	}
	
	public void setHardwareAccelerated(boolean b) {
		setFlag(b, FLAG_HARDWARE_ACCELERATED);
	}

	public boolean isOutsideTouchable() {
		return hasFlag(FLAG_WATCH_OUTSIDE_TOUCH);
	}

	public void setOutsideTouchable(boolean outsideTouchable) {
		setFlag(outsideTouchable, FLAG_WATCH_OUTSIDE_TOUCH);
	}

	public boolean isClippingEnabled() {
		return hasFlag(FLAG_LAYOUT_NO_LIMITS);
	}

	/**
	 * FLAG_LAYOUT_NO_LIMITS lets the window extend past the screen edges; the drop-down and angle
	 * modes turn it on so their computed x/y are used as given.
	 */
	public void setClippingEnabled(boolean enabled) {
		setFlag(enabled, FLAG_LAYOUT_NO_LIMITS);
	}

	/**
	 * @deprecated Use {@link #isClippingEnabled()} instead.
	 */
	@Deprecated
	public boolean isClipToScreenEnabled() {
		return hasFlag(FLAG_LAYOUT_NO_LIMITS);
	}

	/**
	 * @deprecated Use {@link #setClippingEnabled(boolean)} instead.
	 */
	@Deprecated
	public void setClipToScreenEnabled(boolean enabled) {
		setFlag(enabled, FLAG_LAYOUT_NO_LIMITS);
	}

	public boolean isClippedToScreen() {
		return isClipToScreenEnabled();
	}

	public void setIsClippedToScreen(boolean enabled) {
		setClipToScreenEnabled(enabled);
	}
	
	public boolean isSplitTouchEnabled() {
		return hasFlag(FLAG_SPLIT_TOUCH);
	}
	public void setSplitTouchEnabled(boolean enabled) {
		setFlag(enabled, FLAG_SPLIT_TOUCH);
	}
	/**
	 * @deprecated Use {@link #isLaidOutInScreen()} instead.
	 */
	@Deprecated
	public boolean isLayoutInScreenEnabled() {
		return hasFlag(FLAG_LAYOUT_IN_SCREEN);
	}

	/**
	 * @deprecated Use {@link #setIsLaidOutInScreen(boolean)} instead.
	 */
	@Deprecated
	public void setLayoutInScreenEnabled(boolean enabled) {
		setFlag(enabled, FLAG_LAYOUT_IN_SCREEN);
	}
	
	public boolean isLaidOutInScreen() {
		return isLayoutInScreenEnabled();
	}
	
	public void setIsLaidOutInScreen(boolean enabled) {
		setLayoutInScreenEnabled(enabled);
	}
	public boolean isAttachedInDecor() {
		return hasFlag(FLAG_LAYOUT_ATTACHED_IN_DECOR);
	}
	public void setAttachedInDecor(boolean enabled) {
		setFlag(enabled, FLAG_LAYOUT_ATTACHED_IN_DECOR);
	}
	
	public void setLayoutInsetDecor(boolean enabled) {
		setFlag(enabled, FLAG_LAYOUT_INSET_DECOR);
	}
	protected final boolean isLayoutInsetDecor() {
		return hasFlag(FLAG_LAYOUT_INSET_DECOR);
	}
	
	public boolean isTouchModal(){
		return !hasFlag(FLAG_NOT_TOUCH_MODAL);
	}
	/**
	 * Touch modal is the absence of FLAG_NOT_TOUCH_MODAL; when it is off, touches outside the
	 * window go to the windows behind it.
	 */
	public void setTouchModal(boolean on){
		setFlag(!on,FLAG_NOT_TOUCH_MODAL);
	}

	public void setWindowLayoutType(int layoutType) {
		type = layoutType;
	}

	public int getWindowLayoutType() {
		return type;
	}
	
	public void setBackDismiss(boolean b){
		isBackKeyDismiss=b;
	}
	public void setTouchOutDismiss(boolean b){
		isTouchOutDismiss=b;
	}
	/**
	 * true makes the window focusable for text input, stops dismissal by back key and outside
	 * touch, and passes outside touches through; false reverses all four settings.
	 */
	public void setForceEditableNotDismiss(boolean b){
		setFocusable(b);
		setBackDismiss(!b);
		setTouchOutDismiss(!b);
		setTouchModal(!b);
	}
	
	public int getHeight(){
		return viewHeight;
	}
	/**
	 * Only the requested size changes; the window picks it up at the next show or through one of
	 * the update methods.
	 */
	public void setHeight(int w){
		viewHeight =w;
	}
	public int getWidth(){
		return viewWidth;
	}
	public void setWidth(int w){
		viewWidth =w;
	}
	
	public boolean isShowing(){
		return isShowing;
	}
	
	public View getContentView() {
		return content;
	}

	/**
	 * A null view leaves the earlier context and manager in place. Every show method does nothing
	 * while content is null.
	 */
	public void setContentView(View contentView) {
		content = contentView;
		if (content != null) {
			ctx=content.getContext();
			manager=(WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
			manager.getDefaultDisplay().getMetrics(metrics=new DisplayMetrics());
		}
	}


	public void showAtLocation(Activity parent, int gravity, int padding) {
		showAtLocation(parent.getWindow().getDecorView(), gravity, padding);
	}

	public void showAtLocation(View parent, int gravity, int padding) {
		showAtLocation(parent.getWindowToken(), gravity, padding);
	}
	/**
	 * The single padding value is used for both x and y.
	 */
	public void showAtLocation(IBinder token, int gravity, int padding) {
		showAtLocation(token, gravity, padding, padding);
	}
	public void showAtLocation(Activity parent, int gravity, int x, int y) {
		showAtLocation(parent.getWindow().getDecorView(), gravity, x, y);
	}
	public void showAtLocation(View parent, int gravity, int x, int y) {
		showAtLocation(parent.getWindowToken(), gravity, x, y);
	}
	/**
	 * A second call while already showing does nothing. A gravity of 0 falls back to left|top so
	 * x/y stay top-left offsets.
	 */
	public void showAtLocation(IBinder token, int gravity, int x, int y) {
		if(!isShowing()&&content!=null){
			anchorType=ANCHER_TYPE_SCREEN;
			this.gravity=gravity;
			if(this.gravity==0)this.gravity=Gravity.LEFT|Gravity.TOP;
			this.x=x;
			this.y=y;
			
			this.width=viewWidth;
			this.height=viewHeight;
			this.token=token;
			decor=new BackgroundLayout(ctx);
			decor.addLayout();
			manager.addView(decor, this);
			isShowing=true;
		}
	}
	public void showDialogAtLocation(Activity parent, int gravity, int x, int y) {
		showDialogAtLocation(parent.getWindow().getDecorView(), gravity, x, y);
	}

	public void showDialogAtLocation(View parent, int gravity, int x, int y) {
		showDialogAtLocation(parent.getWindowToken(), gravity, x, y);
	}

	/**
	 * The window covers the whole parent at 0,0; the caller's gravity and x/y go to the inner
	 * layout's gravity and the content's left/top margins instead.
	 */
	public void showDialogAtLocation(IBinder token, int gravity, int x, int y) {
		if(!isShowing()&&content!=null){
			int layoutGravity=gravity==0?Gravity.LEFT|Gravity.TOP:gravity;
			anchorType=ANCHER_TYPE_DIALOG;
			this.token=token;
			this.x=this.y=0;
			this.width=this.height=MATCH_PARENT;
			decor=new BackgroundLayout(ctx);
			decor.addDialogLayout(layoutGravity,x,y);
			manager.addView(decor, this);
			isShowing=true;
		}
	}
	
	public void showAsDropDown(View anchor) {
		showAsDropDown(anchor, 0, 0);
	}
	/**
	 * With left|top, the window sits wholly above and to the left of the anchor: for an anchor at
	 * (300,500) and a 200x80 window, x=100 and y=420.
	 */
	public void showAsDropDown(View anchor, int xoff, int yoff) {
		showAsDropDown(anchor, xoff, yoff, Gravity.LEFT|Gravity.TOP);
	}
	/**
	 * 与gravity行为有关的依据（指向一个View锚点）自动切换位置
	 * @param anchor 指向View
	 * @param xoff x轴偏移
	 * @param yoff y轴偏移
	 * @param gravity 锚点位置
	 * @param autoPosition true为超出屏幕时自动切换锚点位置
	 */
	public void showAsDropDown(View anchor, int xoff, int yoff,int gravity,boolean autoPosition) {
		// Only this overload writes isGravityChange, so the value stays in force for later
		// drop-downs shown through the other overloads.
		isGravityChange=autoPosition;
		showAsDropDown(anchor, xoff, yoff,gravity);
	}
	/**
	 * 与gravity行为有关的依据（指向一个View锚点）自动切换位置
	 * @param anchor 指向View
	 * @param xoff x轴偏移
	 * @param yoff y轴偏移
	 * @param gravity 锚点位置
	 */
	public void showAsDropDown(View anchor, int xoff, int yoff,int gravity) {
		// The decor is measured before positioning because placement needs its measured size. Then
		// it is added, the anchor position is recorded, and message 0 starts the 500 ms polling.
		if(!isShowing()&&hasContentView()){
			anchorType=ANCHER_TYPE_VIEW;
			this.anchor=anchor;
			this.width=viewWidth;
			this.height=viewHeight;
			offsetPoint.set(xoff, yoff);
			setClippingEnabled(true);
			decor=new BackgroundLayout(ctx);
			decor.addLayout();
			decor.measure(measureSpec(viewWidth),measureSpec(viewHeight));
			updateGravity=gravity;
			// The -1 sizes make the placement use the measured decor size.
			updateFromViewAutoPosition(xoff, yoff, -1, -1);
			manager.addView(decor, this);// 添加youViwe到WindowManager
			isShowing=true;
			lastPoint=getLocationOnScreen(anchor);
			handler.sendEmptyMessageDelayed(0, 500);
		}
	}
	
	/**
	 * 指向一个View,通过计算一定角度和距离来决定位置
	 * @param anchor 指向View
	 * @param angle 指定角度(用int代替,第一象限区0~90,第二象限区90~180,
	 * 第三象限区180~270,第四象限区270~0,例如:天空为0或360度)
	 * @param distance 距离中心锚点位置
	 */
	public void showAsAngleDirection(View anchor,int angle,int distance){
		if(!isShowing()&&hasContentView()){
			anchorType=ANCHER_TYPE_ANGLE;
			this.anchor=anchor;
			this.width=viewWidth;
			this.height=viewHeight;
			// Left|top gravity makes the x/y from getAnglePosition the window's absolute top-left.
			gravity=Gravity.LEFT|Gravity.TOP;
			mAngle=angle;mDistance=distance;
			setClippingEnabled(true);
			decor=new BackgroundLayout(ctx);
			decor.addLayout();
			decor.measure(measureSpec(viewWidth),measureSpec(viewHeight));
			updateAngleDirection();
			manager.addView(decor, this);// 添加youViwe到WindowManager
			isShowing=true;
			handler.sendEmptyMessageDelayed(0, 500);
		}
	}
	void updateAngleDirection() {
		Point p=getAnglePosition(getLocationOnScreen(anchor));
		x=p.x;y=p.y;
	}
	/**
	 * Also records locP in lastPoint. Example: anchor at (100,200), 40x20, distance 50, angle 90:
	 * centre (120,210), plus 50 on x and about 0 on y gives (170,210); a 60x30 decor then gets its
	 * top-left at (140,195).
	 */
	Point getAnglePosition(Point locP) {
		lastPoint.set(locP.x,locP.y);
		Point p=new Point(locP.x+anchor.getMeasuredWidth()/2,locP.y+anchor.getMeasuredHeight()/2);
		p.x+=(int)(mDistance*sinX(mAngle));
		p.y+=(int)(mDistance*cosY(mAngle));
		p.x-=decor.getMeasuredWidth()/2;
		p.y-=decor.getMeasuredHeight()/2;
		return p;
	}
	/**
	 * 根据View的gravity位置，以及自适应的开启记录xy以此进行控制
	 * @param xoff
	 * @param yoff
	 * @param width 传入负值将自动获取宽
	 * @param height 传入负值将自动获取高
	 */
	void updateFromViewAutoPosition(int xoff,int yoff,int width,int height) {
		// Passes -1 for both sizes whatever its width and height arguments are, so the measured
		// decor size is always used.
		updateFromViewAutoPosition(getLocationOnScreen(anchor), xoff, yoff, -1, -1);
	}
	/**
	 * 根据View的gravity位置，以及自适应的开启记录xy以此进行控制
	 * @param mp 按照指定位置
	 * @param xoff 偏移值
	 * @param yoff 偏移值
	 * @param width 传入负值将自动获取宽
	 * @param height 传入负值将自动获取高
	 */
	void updateFromViewAutoPosition(Point mp,int xoff,int yoff,int width,int height) {
		// The horizontal side is tested LEFT, then RIGHT, then CENTER, and inside each the
		// vertical part. If no vertical part matches, x and y keep their earlier values before the
		// offset is added. Example: anchor at (300,500), 100x40, window 200x80, RIGHT|BOTTOM gives
		// x=400, y=540.
		gravity=Gravity.LEFT|Gravity.TOP;
		int aw=anchor.getMeasuredWidth();
		int ah=anchor.getMeasuredHeight();
		if(width<0)width=decor.getMeasuredWidth();
		if(height<0)height=decor.getMeasuredHeight();
		if ((updateGravity & Gravity.LEFT) == Gravity.LEFT) {
			if ((updateGravity & Gravity.TOP) == Gravity.TOP) {
				x=mp.x-width;
				y=mp.y-height;
			}
			else if ((updateGravity & Gravity.BOTTOM) == Gravity.BOTTOM) {
				x=mp.x-width;
				y=mp.y+ah;
			}else if ((updateGravity & Gravity.CENTER) == Gravity.CENTER) {
				x=mp.x-width;
				y=mp.y-height/2+ah/2;
			}
		}
		else if ((updateGravity & Gravity.RIGHT) == Gravity.RIGHT) {
			if ((updateGravity & Gravity.TOP) == Gravity.TOP) {
				x=mp.x+aw;
				y=mp.y-height;
			}
			else if ((updateGravity & Gravity.BOTTOM) == Gravity.BOTTOM) {
				x=mp.x+aw;
				y=mp.y+ah;
			}else if ((updateGravity & Gravity.CENTER) == Gravity.CENTER) {
				x=mp.x+aw;
				y=mp.y-height/2+ah/2;
			}
		}
		else if ((updateGravity & Gravity.CENTER) == Gravity.CENTER) {
			if ((updateGravity & Gravity.BOTTOM) == Gravity.BOTTOM) {
				x=mp.x-width/2+aw/2;
				y=mp.y+ah;
			}
			else if ((updateGravity & Gravity.TOP) == Gravity.TOP) {
				x=mp.x-width/2+aw/2;
				y=mp.y-height;
			}else {
				x=mp.x-width/2+aw/2;
				y=mp.y-height/2+ah/2;
			}
		}
		// The offsets apply to the gravity-based position; the adaptive corrections below replace
		// x or y outright, so the offset is lost on a corrected axis.
		x+=xoff;
		y+=yoff;
		isGravityAdaptive=(updateGravity&GRAVITY_ADAPTIVE)==GRAVITY_ADAPTIVE;
		// Only one horizontal and one vertical correction run. With the example above on a 540 px
		// wide screen, x+width=600 overflows, mp.x-width=100 is positive, so adaptive mode sets
		// x=100.
		if(x<0){//先检查左边自适应
			if(mp.x+aw+width<metrics.widthPixels){//右边放屏幕内，左边自适应
				if(isGravityAdaptive)x=mp.x+aw;
				if(isGravityChange){
					updateGravity&=~Gravity.LEFT;
					updateGravity|=Gravity.RIGHT;
				}
			}else{//右左边放不开居中
				if(isGravityAdaptive)x=mp.x+aw/2-width/2;
				if(isGravityChange){
					updateGravity&=~Gravity.LEFT;
					updateGravity|=Gravity.CENTER;
				} 
			}
		}
		else if(x+width>metrics.widthPixels){//后检查右边自适应
			if(mp.x-width>0){//左边放屏幕内，右边自适应
				if(isGravityAdaptive)x=mp.x-width;
				if(isGravityChange){
					updateGravity&=~Gravity.RIGHT;
					updateGravity|=Gravity.LEFT;
				}
			}
			else{//左右边放不开居中
				if(isGravityAdaptive)x=mp.x+aw/2-width/2;
				if(isGravityChange){
					updateGravity&=~Gravity.RIGHT;
					updateGravity|=Gravity.CENTER;
				}
			}
		}
		if(y<0){//先检查上边自适应
			if(mp.y+ah+height<metrics.heightPixels){//上边放屏幕内，下边自适应
				if(isGravityAdaptive)y=mp.y+ah;
				if(isGravityChange){
					updateGravity&=~Gravity.TOP;
					updateGravity|=Gravity.BOTTOM;
				}
			}else{//上右边放不开居中
				if(isGravityAdaptive)y=mp.y+ah/2-height/2;
				if(isGravityChange){
					updateGravity&=~Gravity.TOP;
					updateGravity|=Gravity.CENTER;
				}
			}
		}
		else if(y+height>metrics.heightPixels){//后检查下边自适应
			if(mp.y-height>0){//下边放屏幕内，上边自适应
				if(isGravityAdaptive)y=mp.y-height;
				if(isGravityChange){
					updateGravity&=~Gravity.BOTTOM;
					updateGravity|=Gravity.TOP;
				}
			}
			else{//上下边放不开居中
				if(isGravityAdaptive)y=mp.y+ah/2-height/2;
				if(isGravityChange){
					updateGravity&=~Gravity.BOTTOM;
					updateGravity|=Gravity.CENTER;
				}
			}
		}
	}
	/**
	 * Message 0 polls and reschedules itself while showing. It starts a chain of 1 (drop-down) or
	 * 2 (angle) once the anchor is more than 5 px from lastPoint; removeMessages first keeps just
	 * one chain running.
	 */
	class AnchorHandler extends Handler{
		@Override
		public void handleMessage(Message msg) {
			// Only the two anchored show methods post messages, so anchor is set whenever this
			// runs.
			Point p=getLocationOnScreen(anchor);
			switch(msg.what){
				case 0:
					if(getDistance(lastPoint, p) > 5){//超过监测范围
						switch(anchorType){
							case ANCHER_TYPE_VIEW:
								removeMessages(1);
								sendEmptyMessage(1);
								break;
							case ANCHER_TYPE_ANGLE:
								removeMessages(2);
								sendEmptyMessage(2);
								break;
						}
					}
					if(isShowing)sendEmptyMessageDelayed(0,500);
					break;
				case 1:
					// Each step moves lastPoint s px along the direction from getAngle, then
					// re-places the window and posts the next step at once. The chain ends within
					// 2 px of the anchor or after dismiss. Int truncation makes a diagonal 2 px
					// step move 1 px per axis.
					int dis=getDistance(lastPoint,p);
					if(!lastPoint.equals(p.x,p.y)&&dis>2){
						int s=speed;
						if(dis<speed)s=2;
						float dx=(float)getAngle(lastPoint.x, lastPoint.y, p.x, p.y);
						lastPoint.x+=(int)(s*sinX(dx));
						lastPoint.y+=(int)(s*cosY(dx));
						if(isShowing){
							updateFromViewAutoPosition(lastPoint, offsetPoint.x, offsetPoint.y, -1, -1);
							manager.updateViewLayout(decor, JvFeisWindow.this);
							sendEmptyMessage(1);
						}
					}
					break;
				case 2:
					// Same stepping as message 1, but the window is placed through
					// getAnglePosition, which also overwrites lastPoint with the stepped point.
					int dis2=getDistance(lastPoint,p);
					if(!lastPoint.equals(p.x,p.y)&&dis2>2){
						int s=speed;
						if(dis2<speed)s=2;
						float dx=(float)getAngle(lastPoint.x, lastPoint.y, p.x, p.y);
						lastPoint.x+=(int)(s*sinX(dx));
						lastPoint.y+=(int)(s*cosY(dx));
						if(isShowing){
							Point ps=getAnglePosition(lastPoint);
							x=ps.x;y=ps.y;
							manager.updateViewLayout(decor, JvFeisWindow.this);
							sendEmptyMessage(2);
						}
					}
					break;
			}
		}
	}
	
	//窗口消失
	public void dismiss(){
		// The decor is removed from the manager before content leaves it, so the same content can
		// go into a new decor at the next show. The listener runs while isShowing() is still true.
		if (isShowing()) {
			anchorType=ANCHER_TYPE_NOT;
			manager.removeView(decor);// 在WindowManager中移除youView
			decor.removeView(content);
			if(ondismiss!=null)
				ondismiss.onDismiss();
			isShowing=false;
			// Clearing all three codes stops both the polling loop and any follow chain.
			handler.removeMessages(0);
			handler.removeMessages(1);
			handler.removeMessages(2);
		}
	}
	/**
	 * 设置窗口消失后的回调函数
	 * @param onDismissListener
	 */
	public void setOnDismissListener(OnDismissListener onDismissListener){
		ondismiss=onDismissListener;
	}
	public interface OnDismissListener{
		void onDismiss();
	}
	/**
	 * 窗口消失前的回调函数
	 */
	public interface OnDismissBeforeListener{
		void onDismiss(boolean toBack);
	}
	
	
	
	/**根据个参进行更新View所处位置,更多功能可在高级进行
	 * @param x 位置
	 * @param y
	 */
	public void updatePosition(int x, int y){
		// x/y mean different things per mode: the offset from the anchor for drop-downs, the
		// absolute position for screen mode, and the content margins for dialogs. Angle mode
		// ignores them and recomputes from the anchor.
		if(isShowing()&&hasContentView()){
			switch(anchorType){
				case ANCHER_TYPE_VIEW:
					offsetPoint.set(x,y);
					lastPoint=getLocationOnScreen(anchor);
					// Negative width/height here (for example the default -2) fall back to the
					// decor's measured size.
					updateFromViewAutoPosition(lastPoint, offsetPoint.x, offsetPoint.y, width, height);
					break;
				case ANCHER_TYPE_SCREEN:
					this.x=x;this.y=y;
					break;
				case ANCHER_TYPE_DIALOG:
					decor.update(x,y);
					break;
				case ANCHER_TYPE_ANGLE:
					updateAngleDirection();
					break;
			}
			manager.updateViewLayout(decor, this);
		}
	}
	/**根据之前的设置更新,可以依据某些view设置
	 */
	public void update(){
		// Only angle mode recomputes its position; other modes just resubmit the current
		// attributes, for example after a flag change.
		if(isShowing()&&hasContentView()){
			switch(anchorType){
				case ANCHER_TYPE_VIEW:
				case ANCHER_TYPE_SCREEN:
				case ANCHER_TYPE_DIALOG:
					break;
				case ANCHER_TYPE_ANGLE:
					updateAngleDirection();
					break;
			}
			manager.updateViewLayout(decor, this);
		}
	}
	/**
	 * 更新width,height并相应重新设置
	 * @param width 传入负值将自动测量
	 * @param height 传入负值将自动测量
	 */
	public void update(int width,int height){
		if(isShowing()&&hasContentView()){
			switch(anchorType){
				case ANCHER_TYPE_VIEW:
					// Drop-down placement reuses lastPoint rather than reading the anchor again.
					viewWidth=this.width=width;
					viewHeight=this.height=height;
					updateFromViewAutoPosition(lastPoint, offsetPoint.x, offsetPoint.y, width, height);
					break;
				case ANCHER_TYPE_SCREEN:
					viewWidth=this.width=width;
					viewHeight=this.height=height;
					break;
				// In dialog mode the window stays MATCH_PARENT; only the content's layout params
				// take the new size.
				case ANCHER_TYPE_DIALOG:
					viewWidth=width;
					viewHeight=height;
					decor.update();
					break;
				case ANCHER_TYPE_ANGLE:
					viewWidth=this.width=width;
					viewHeight=this.height=height;
					updateAngleDirection();
					break;
			}
			manager.updateViewLayout(decor, this);
		}
	}
	/**根据个参进行更新View所处位置,更多功能可在高级进行
	 * @param x 位置
	 * @param y 
	 * @param width 宽
	 * @param height 高
	 */
	public void update(int x,int y, int width, int height){
		// Negative sizes leave the current size unchanged, except in angle mode, which always
		// assigns them.
		if(isShowing()&&hasContentView()){
			switch(anchorType){
				case ANCHER_TYPE_VIEW:
					offsetPoint.set(x,y);
					lastPoint=getLocationOnScreen(anchor);
					if(width>=0)viewWidth=this.width=width;
					if(height>=0)viewHeight=this.height=height;
					updateFromViewAutoPosition(lastPoint, offsetPoint.x, offsetPoint.y, width, height);
					break;
				case ANCHER_TYPE_SCREEN:
					this.x=x;this.y=y;
					if(width>=0)viewWidth=this.width=width;
					if(height>=0)viewHeight=this.height=height;
					break;
				case ANCHER_TYPE_DIALOG:
					if(width>=0)viewWidth=width;
					if(height>=0)viewHeight=height;
					decor.update(x,y);
					break;
				case ANCHER_TYPE_ANGLE:
					viewWidth=this.width=width;
					viewHeight=this.height=height;
					updateAngleDirection();
					break;
			}
			manager.updateViewLayout(decor, this);
		}
	}
	/**根据一个View更新View所处位置和宽高,更多功能可在高级进行
	 * @param anchor 指向View
	 * @param width 宽
	 * @param height 高
	 * @see #update(View, int, int, int, int)
	*/
	public void update(View anchor, int width,int height){
		update(anchor, false, 0, 0, width, height);
	}
	/**根据两个整型和一个View更新View所处位置,更多功能可在高级进行
	 * <br>当offest相对于只有锚点模式，有效
	 * @param x x轴偏移距离
	 * @param y y轴偏移距离
	 * @param width 更改宽
	 * @param height 更改高
	 * @param anchor 指向View
	 * @see #update(View, boolean, int, int, int, int)
	 */
	public void update(View anchor, int x,int y, int width, int height){
		update(anchor, true, x, y, width, height);
	}
	/**
	 * The anchor is replaced in every mode. With offest false the previous drop-down offset is
	 * kept; screen mode has no case, so only the anchor field and a relayout happen.
	 */
	private void update(View anchor, boolean offest, int x,int y, int width, int height){
		if(isShowing()&&hasContentView()){
			this.anchor=anchor;
			switch(anchorType){
				case ANCHER_TYPE_VIEW:
					if(offest)offsetPoint.set(x,y);
					lastPoint=getLocationOnScreen(anchor);
					if(width>=0)viewWidth=this.width=width;
					if(height>=0)viewHeight=this.height=height;
					updateFromViewAutoPosition(lastPoint, offsetPoint.x, offsetPoint.y, width, height);
					break;
				case ANCHER_TYPE_DIALOG:
					break;
				case ANCHER_TYPE_ANGLE:
					viewWidth=this.width=width;
					viewHeight=this.height=height;
					updateAngleDirection();
					break;
			}
			manager.updateViewLayout(decor, this);
		}
	}
	/**选锚点模式使用，更新其agangle,distance和anchor中其中之一即可
	 * @param angle 替换传入角度
	 * @param dis 替换传入距离
	 * @param anchor 替换传入view
	 */
	public void update(int angle,int dis,View anchor){
		// Angle and distance change only in angle mode; a null anchor keeps the current one.
		if(isShowing()&&hasContentView()){
			if(anchor!=null)this.anchor=anchor;
			switch(anchorType){
				case ANCHER_TYPE_ANGLE:
					this.mAngle=angle;
					this.mDistance=dis;
					updateAngleDirection();
					break;
			}
			manager.updateViewLayout(decor, this);
		}
	}
	
	
	
	protected boolean hasContentView(){
		return content!=null;
	}
	protected boolean hasDecorView(){
		return decor!=null;
	}
	/**
	 * 300 becomes EXACTLY 300, while any negative size such as -2 becomes UNSPECIFIED, so the
	 * content measures at its natural size.
	 */
	private int measureSpec(int size){
		return size>=0?View.MeasureSpec.makeMeasureSpec(size,View.MeasureSpec.EXACTLY):View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED);
	}
	protected class BackgroundLayout extends LinearLayout {
		/**
		 * Non-null only in dialog mode; the update overloads and isDialog rely on that.
		 */
		protected LayoutParams p;
		public BackgroundLayout(Context context) {
			super(context);
			setOrientation(VERTICAL);
		}

		public void addDialogLayout(int gravity,int x,int y) {
			// decor is assigned just before this call, so this colours this same layout with a
			// translucent backdrop.
			decor.setBackgroundColor(0x88000000);
			p = new LayoutParams(viewWidth, viewHeight);
			p.setMargins(x,y, 0, 0);
			setGravity(gravity);
			addView(content, p);
		}
		/**
		 * Clearing p marks the layout as non-dialog; the content fills the decor while the window
		 * itself carries viewWidth/viewHeight.
		 */
		public void addLayout() {
			p = null;
			decor.setBackgroundColor(0);
			addView(content,MATCH_PARENT,MATCH_PARENT);
		}
		
		public void update(int gravity,int x,int y){
			if(p!=null){
				p.width=viewWidth;
				p.height=viewHeight;
				setGravity(gravity);
				p.setMargins(x,y, 0, 0);
				setLayoutParams(p);
			}
		}
		public void update(int x,int y){
			if(p!=null){
				p.width=viewWidth;
				p.height=viewHeight;
				p.setMargins(x,y, 0, 0);
				setLayoutParams(p);
			}
		}
		public void update(){
			if(p!=null){
				p.width=viewWidth;
				p.height=viewHeight;
				setLayoutParams(p);
			}
		}
		
		public boolean isDialog(){
			return p!=null;
		}
		@Override
		public boolean dispatchKeyEvent(KeyEvent event) {
			// Key events arrive only when the window is focusable (see setFocusable).
			if(!isBackKeyDismiss){
				return super.dispatchKeyEvent(event);
			}else{
				if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
					KeyEvent.DispatcherState state = getKeyDispatcherState();
					if (state == null) {
						return super.dispatchKeyEvent(event);
					}
					// Back is consumed on its first DOWN and tracked; dismissal waits for a
					// tracked, uncanceled UP, so long-press repeats and canceled presses do not
					// close the window.
					if (event.getAction() == KeyEvent.ACTION_DOWN
							&& event.getRepeatCount() == 0) {
						KeyEvent.DispatcherState keyDispatcherState = getKeyDispatcherState();
						if (keyDispatcherState != null) {
							keyDispatcherState.startTracking(event, this);
						}
						return true;
					} else if (event.getAction() == KeyEvent.ACTION_UP) {
						KeyEvent.DispatcherState keyDispatcherState = getKeyDispatcherState();
						if (keyDispatcherState != null&& keyDispatcherState.isTracking(event) && !event.isCanceled()) {
							dismiss();
							return true;
						}
					}
				}
				return super.dispatchKeyEvent(event);
			}
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			if(!isTouchOutDismiss){
				return super.onTouchEvent(event);
			}else{
				// Coordinates are in decor space, so in dialog mode a DOWN on the backdrop around
				// the margin-placed content lands outside its bounds.
				int x = (int) event.getX();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_DOWN
						&& (x < content.getLeft() || x >= content.getRight() || y < content.getTop() || y >= content.getBottom())) {
					dismiss();
				} else if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
					dismiss();
				} else {
					return super.onTouchEvent(event);
				}
				return true;
			}
		}
	}
	
	
	/**
	 * Euclidean distance truncated to int: (0,0) to (3,4) gives 5, which does not exceed the
	 * polling threshold.
	 */
	public static int getDistance(Point p1,Point p2){
		return (int)Math.sqrt(Math.pow((p2.x-p1.x),2)+Math.pow((p2.y-p1.y),2));
	}
	public static float sinX(float angle){
		return (float)Math.sin(angle/180*Math.PI);
	}
	/**
	 * Negated because screen y grows downward; angle 0 therefore moves up, and 180 moves down.
	 */
	public static float cosY(float angle){
		return -(float)Math.cos(angle/180*Math.PI);
	}
	/**
	 * Direction from point 1 to point 2 in the sinX/cosY convention: (0,0) to (10,0) gives atan2
	 * -90, shifted to 270, so 360-270=90 (right); straight down gives 180.
	 */
	public static double getAngle(double x1,double y1,double x2,double y2){
		double y=Math.toDegrees(Math.atan2(x1-x2,y1-y2));
		return (360-(y+(y < 0 ? 360 : 0)))%360;//左向右为0-360
	}
	

	
	
	/****关于触碰view移动窗口的方法****************************************/
	private int dx=0,dy=0,px=0,py=0;
	/**触碰移动View的移动动作监听
	 * @param x
	 * @param y
	 */
	public interface OnPopupMovedListener{
		void onMove(float x,float y);
	}
	public void removeMovePopupView(){
		if(moveView!=null)
			moveView.setOnTouchListener(null);
	}
	public void setMovePopupView(View v){
		setMovePopupView(200,v,null,null,null);
	}
	public void setMovePopupView(int duration,View v){
		setMovePopupView(duration,v,null,null,null);
	}
	public void setMovePopupView(int duration,View v,OnPopupMovedListener listener){
		setMovePopupView(duration,v,null,listener,null);
	}
	/**本方法开放的监听有多个，按照顺序分别在触碰消耗前触发
	 * @param duration 单击限制结束时间 ms(value>0)单机状态不消耗事件，如左键return true;
	 * @param v 触碰捕获
	 * @param listener 触碰默认事件，当移动时消耗
	 * @param l 单击事件，如左键
	 * @param touchL 触碰事件消耗return true;
	 */
	public void setMovePopupView(int duration, View v, View.OnClickListener l, OnPopupMovedListener listener, View.OnTouchListener touchL){
		moveView=v;
		if(l!=null)v.setOnClickListener(l);
		else v.setClickable(true);
		v.setOnTouchListener(onMovePopup(duration,listener,touchL));
	}
	public View.OnTouchListener onMovePopup(int duration,OnPopupMovedListener listener, View.OnTouchListener touchL){
		// The one-element array holds the touch-down time for the long-hold test on UP.
		return new MovePopupTouchListener(new long[1],listener,duration,touchL);
	}
	class MovePopupTouchListener implements View.OnTouchListener{
		private final long[] time;
		private final int duration;
		private final View.OnTouchListener on;
		private final OnPopupMovedListener ol;
		public boolean onTouch(View v, MotionEvent event) {
			int eventX=0;
			int eventY=0;
			if(!moveLock){
				eventX=(int) event.getRawX();
				eventY=(int) event.getRawY();
				switch(event.getAction()){
					case MotionEvent.ACTION_DOWN:
						dx=eventX;
						dy=eventY;
						// The start position is the offset in drop-down mode, the content margins
						// in dialog mode, and window x/y otherwise, matching what updatePosition
						// expects per mode.
						px=anchorType==ANCHER_TYPE_VIEW?offsetPoint.x:anchorType==ANCHER_TYPE_DIALOG?decor.p.leftMargin:x;
						py=anchorType==ANCHER_TYPE_VIEW?offsetPoint.y:anchorType==ANCHER_TYPE_DIALOG?decor.p.topMargin:y;
						time[0]=System.currentTimeMillis();
						break;
					case MotionEvent.ACTION_MOVE:
						// Example: DOWN at raw (100,300) with window x=50, then MOVE to (130,290):
						// newX=80 and newY is 10 above the start y. In angle mode updatePosition
						// ignores these values.
						int newX=px+eventX-dx;
						int newY=py+eventY-dy;
						updatePosition(newX,newY);
						if(ol!=null)ol.onMove(newX,newY);
						break;
					case MotionEvent.ACTION_UP:
						// A hold longer than duration consumes the UP so no click fires. Shorter
						// holds, or duration<=0, fall through to touchL's result or false, letting
						// the click happen.
						if(duration>0&&System.currentTimeMillis()-time[0]>duration){
							if(on!=null)on.onTouch(v, event);
							return true;
						}
						break;
				}
				if(on!=null)return on.onTouch(v, event);
				return false;
			}
			// While moveLock is set, every event is passed on untouched.
			return false;
		}
		MovePopupTouchListener(long[] time, OnPopupMovedListener ol,  int duration, View.OnTouchListener on){
			this.time=time;
			this.ol=ol;
			this.duration=duration;
			this.on=on;
		}
	}
	public void setHideNavigationBar(boolean navigationbar){
		View v=getContentView();
		if(v!=null){
			int vis = v.getSystemUiVisibility();
			if(navigationbar){
				// All three navigation-hiding flags are added or removed together on the content
				// view only.
				vis |= (View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION|View.SYSTEM_UI_FLAG_HIDE_NAVIGATION|View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
			}else{
				vis &= ~(View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION|View.SYSTEM_UI_FLAG_HIDE_NAVIGATION|View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
			}
			v.setSystemUiVisibility(vis);
		}
	}
	private boolean moveLock=false;
	public void setMoveLock(boolean b){
		moveLock=b;
	}
	/**
	 * Reads the screen position of the current anchor field's top-left corner.
	 */
	Point getLocationOnScreen(View v){
		int[] poss = { 0, 0 };
		anchor.getLocationOnScreen(poss);
		return new Point(poss[0], poss[1]);
	}
	Point getLocationInWindow(View v){
		int[] poss = { 0, 0 };
		anchor.getLocationInWindow(poss);
		return new Point(poss[0], poss[1]);
	}
	Rect getWindowVisibleDisplayFrame(View v){
		Rect p=new Rect();
		anchor.getWindowVisibleDisplayFrame(p); 
		return p;
	}
}
