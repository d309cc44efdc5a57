/*
 * An EditText for long prose that adds a line-number gutter, a fading drag bar on the right edge
 * for fast scrolling, pinch-to-zoom font sizing and automatic indentation after each newline.
 * Layout, drawing and scroll arithmetic are delegated to the JvTextParams and JvTextScroller
 * helpers, which read and write the shared scroll fields. Touch input first goes to the drag bar,
 * then to the pinch detector, then to the scroller. The bar's alpha lives in one field that a
 * Handler-driven animator changes and onDraw reads.
 */
package feis.kuyi6430.en.gui.widget.text;

import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.view.ActionMode;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.Toast;

import java.io.IOException;
import java.io.InputStream;

import feis.kuyi6430.en.gui.view.anim.JvValueAnimator;
import feis.kuyi6430.en.on.JoTryCatchListener;

public class JvNovelEditer extends EditText 
implements 
TextWatcher,
JoTryCatchListener,
ViewTreeObserver.OnGlobalLayoutListener
{

	/**
	 * Text with the indent removed after each newline, refreshed on every edit in
	 * afterTextChanged.
	 */
	protected String mTextContent;
	/**
	 * Length of mTextContent once tabs and newlines are removed.
	 */
	protected int mTextCharCount;
	
	protected ClipboardManager mClipboardManager;
	
	protected OnTextChangedListener mTextChanged;
	
	/**
	 * Adds itself to the given parent right away. The extra 40 pixels of right padding match the
	 * 40-pixel width of mDragBarRect, so text does not run under the drag bar.
	 */
	public JvNovelEditer(ViewGroup vg) {
		super(vg.getContext());
		ctx = vg.getContext();
		mViewGrop=vg;
		mViewGrop.addView(this);
		mPaint=this.getPaint();
		mNewPaint=new Paint();
		mDragBarPaint=new Paint();
		mScroller=new JvTextScroller(this);
		mAnimator=new AlphaAnimator();
		mScroller.addOnScorllStateListener(new ScrollStateListener());
		mParams=new JvTextParams(this);
		mClipboardManager=(ClipboardManager)ctx.getSystemService(Context.CLIPBOARD_SERVICE);
		doubleTouch=new FontZoomListener(this);
		mNewPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		mDragBarPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		mEditableSpan=new JvEditSpan(this);
		this.addTextChangedListener(this);
		setMovementMethod(LinkMovementMethod.getInstance());
		this.setPadding(getPaddingLeft(),getPaddingTop(),getPaddingRight()+40,getPaddingBottom());
		this.getViewTreeObserver().addOnGlobalLayoutListener(this);
		mEditable=getEditableText();
		this.requestFocus();
		mDragHandler=new DragBarHandler();
	}
	
	
	/** 设置自定义的跨度 */
	public void setEditableSpan(JvEditSpan span){
		mEditableSpan=span;
		// Only a span that reports isNotArgument is bound to this editor here.
		if(mEditableSpan.isNotArgument()){
			mEditableSpan.setScrollEditText(this);
		}	
	}
	
	/** 设置动作模式回调(插入和选择) */
	public void setActionModeCallback(ActionMode.Callback cb){
		setCustomInsertionActionModeCallback(cb);
		setCustomSelectionActionModeCallback(cb);
	}
	
	
	public void setOnSpanClickListener(JvEditSpan.OnSpanClickListener ousl) {
		mEditableSpan.setOnSpanClickListener(ousl);
	}

	
	public JvTextParams getArgument() {
		return mParams;
	}
	/***
	 * 获取可编辑跨度
	 */
	public JvEditSpan getEditableSpan() {
		return mEditableSpan;
	}
	
	/** 获取选择的文本 */
	public CharSequence getSelectionText() {
		// Without focus the result is empty and nothing is read.
		CharSequence cs = "";
		if (isFocused()) {
			Point point=getSelectionPoint();
			cs = mEditable.subSequence(point.x,point.y);
			// Indent characters inserted by the editor are removed before the text is returned.
			cs = mParams.removeSpaceChars(cs);
		}
		
		return cs;
	}

	
	/** 设置选择的文本  */
	public void setSelectionText(CharSequence text) {
		if(isFocused()){
			Point point=getSelectionPoint();
			// Delete then insert at the same start offset; each edit runs afterTextChanged again.
			mEditable.delete(point.x,point.y);
			mEditable.insert(point.x,text);
		}
	}
	
	
	/** 剪切选择的文本  */
	public CharSequence cutSelectionText() {
		CharSequence cs = "";
		if(!isFocused()){
			return cs;
		}
		Point point=getSelectionPoint();
		// Same read as getSelectionText, followed by removal of the range from the buffer.
		cs=mEditable.subSequence(point.x,point.y);
		cs=mParams.removeSpaceChars(cs);
		mEditable.delete(point.x,point.y);

		return cs;
	}
	
	
	/** 获取选择文字的起始点和结束点(修正起点终点互换后的顺序) */
	public Point getSelectionPoint(){
		int length=mEditable.length();
		int start = this.getSelectionStart();
		int end = this.getSelectionEnd();
		// The selection can be made backwards, so start may exceed end; min and max restore the
		// order, and a -1 from a missing selection is raised to 0.
		int st = Math.min(start, end);
		int ed = Math.max(start, end);
		st=Math.max(0,st);
		ed=Math.max(0,ed);
		return new Point(st,ed);
	}
	
	/** 获取选择文本的当前行 */
	public CharSequence getSelectionEscapeNewlineText() {
		return mParams.removeSpaceChars(mParams.getRowTextFromIndex(this.getSelectionStart()));
	}
	
	
	/** 获取选择文本的当前行的起点和终点 */
	public Point getSelectionEscapeNewlineIndex() {
		return mParams.getRowTextIndexFromIndex(this.getSelectionStart());
	}
	
	
	/** 设置显示的文本内容 */
	public void setTextContent(CharSequence text) {
		setTextContent(text, 0);
	}
	
	
	/** 设置显示的文本内容 有延迟 */
	public void setTextContent(CharSequence text, int delay) {
		// The content is applied on the UI queue after at least 10 ms, never synchronously.
		postDelayed(new SetTextRunnable(text), 10 + delay);
	}
	
	/** 设置空格的个数 */
	public void setSpacingCharNumber(int charNum) {
        mParams.setSpacingCount(charNum);
	}

	/** 设置底部的滚动高度 float型 */
	public void setBottomScrollHeight(float f) {
        mScroller.setBottomScrollHeight(f);
        // The scroller and the params both keep this height, so it is set on both.
        mParams.mScrollExtraHeight=f;
	}

	/** 自定义拖动条矩形的背景图片 */
	public void setDragRectBitmap(int res) {
		InputStream in = ctx.getResources().openRawResource(res);
		try {
			mDragRectBitmap = BitmapFactory.decodeStream(in);
		} finally {
			try {
				in.close();
			} catch (IOException e) {
				onCatch(e);
			}
		}
	}

	/** 自定义拖动条矩形的背景图片 */
	public void setDragRectBitmap(Bitmap bmp) {
		mDragRectBitmap = bmp;
	}
	
	/** 启用行首空格字符 */
	public void setEnabledSpaceChar(boolean z) {
		isUsedSpace=z;
	}

	/** 启用行高亮 */
	public void setEnabledLineHighlight(boolean z) {
		isSelectedLineHighlight=z;
	}
	
	/** 设置左侧显示 0.不画 1.显示行号  2.显示行数和行号 3.行字数 */
	public void setLineNumberMode(int mode) {
        mParams.mShowLineNumberMode = mode;
	}
	
	
	//尺寸改变
	@Override
	protected void onSizeChanged(int w, int h, int ow, int oh) {
		// Cached for the drag bar, which draws against the view's full width and height.
		width = w;
		height = h;
		mScroller.onSizeChanged(w, h);
		mParams.onSizeChange(w, h);
		super.onSizeChanged(w, h, ow, oh);
	}
	
	
	//绘制
	
	@Override
	protected void onDraw(Canvas canvas) {
		try {
			// Gutter, highlight and line numbers are drawn before super.onDraw so the text is
			// painted over them; the drag bar comes after so it stays on top.
			mParams.onDrawCompute();
			//画行号表
			if (mParams.mShowLineNumberMode > 0) {
				mParams.onChangePaddingLeft();
				mParams.drawLineNumberDivide(canvas);
			}
			mNewPaint.setColor(mTextRectColor);
			if (mParams.mShowLineNumberMode == 1) {
				if (isSelectedLineHighlight) {
					mParams.drawSelectedLineRect(canvas, mNewPaint);
				}
				//画行号
				mParams.drawLineNumber(canvas, mPaint);
			}
			if (mParams.mShowLineNumberMode == 2) {
				if (isSelectedLineHighlight) {
					mParams.drawRowRect(canvas, mNewPaint);
				}
				mParams.drawRowNumber(canvas, mPaint);
			}
            if (mParams.mShowLineNumberMode == 3) {
                if (isSelectedLineHighlight) {
                    mParams.drawRowRect(canvas, mNewPaint);
                }
                mParams.drawRowCharCount(canvas, mPaint);
            }
			super.onDraw(canvas);
			mDragBarPaint.setColor(mDragBarBackground);
			//拖动条背景
			canvas.drawRect(width - 8, mParams.mScrollPosition, width - 2, height + mParams.mScrollPosition, mDragBarPaint);
			computeDragBar();
			mDragBarPaint.setColor(mDragBarForeground);
			//拖动条前景
			canvas.drawRect(width - 8, mParams.mScrollPosition, width - 2, mDragBarRect.centerY(), mDragBarPaint);
			mDragBarPaint.setColor(mDragRectColor);
			//如果没背景画矩形
			if (mDragRectBitmap == null) {
				// value is the animated alpha, 0 hides the bar and 255 shows it fully.
				mDragBarPaint.setAlpha(value);
				canvas.drawRoundRect(new RectF(mDragBarRect), mDragBarRect.height() / 2, mDragBarRect.height() / 2, mDragBarPaint);
			} else {
				mDragBarPaint.setAlpha(value);
				canvas.drawBitmap(mDragRectBitmap, new Rect(0, 0, mDragRectBitmap.getWidth(), mDragRectBitmap.getHeight()), 
								  new RectF(mDragBarRect),mDragBarPaint);
			}	
		
		} catch (Exception e) {
			onCatch(e);
		}
	}
	
	private void computeDragBar() {	
		// Places the bar in content coordinates. Example: height 1000 and bar height 120 give a
		// travel of 880; at scroll 500 of max 2000 the top is 880*500/2000+500 = 720. Multiplying
		// before dividing keeps precision; a zero mScrollMaxHeight throws, and the callers' catch
		// blocks pass that to onCatch.
		mDragBarRect.offsetTo(0, 0);
		int mod =(height - mDragBarRect.height());
		int layout_y = mParams.mScrollPosition;
		int dragbar_y = (mod * mParams.mScrollPosition / mParams.mScrollMaxHeight) + layout_y;
		mDragBarRect.offset(width - mDragBarRect.width(), dragbar_y);
	}

	/**
	 * 事件分发 拖动条逻辑
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		try {
			int x = (int)event.getX();
			int y = (int)event.getY();
			computeDragBar();
			switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					// Shift the bar back into view coordinates so it can be compared with the
					// touch point.
					mDragBarRect.offset(0, -mParams.mScrollPosition);
					// A bar that has faded out completely cannot be grabbed.
					if (value != 0 && mDragBarRect.contains(x, y)) {
						mTouchMode = 1;
						mDragHandler.removeMessages(100);
						value = 255;
					} else {
						mTouchMode = 0;
					}
					break;
				case MotionEvent.ACTION_CANCEL:
				case MotionEvent.ACTION_UP:
					if (mTouchMode == 1) {
						dragOut();
					}
					break;
				case MotionEvent.ACTION_MOVE:
					if (mTouchMode == 1) {
						int scroll = mScroller.getScrollHeightFromTouchY(y);
						scrollTo(0, scroll);
					}
					break;
			}
			if (mTouchMode != 1) {
				doubleTouch.onTouch(event);
				// Scrolling is suppressed while a pinch is changing the font size.
				if (!doubleTouch.isZoom()) {
					mScroller.onTouchEvent(event);
				}
			} else return true;
		} catch (Exception e) {
			onCatch(e);
		}
		return super.dispatchTouchEvent(event);
	}

	void dragOut() {
		// Clearing pending messages first leaves only the latest fade request; here the bar fades
		// out 2 seconds after the last call.
		mDragHandler.removeMessages(100);
		Message msg = mDragHandler.obtainMessage(100);
		msg.arg1 = 0;
		mDragHandler.sendMessageDelayed(msg, 2000);
	}

	void dragIn() {
		mDragHandler.removeMessages(100);
		Message msg = mDragHandler.obtainMessage(100);
		msg.arg1 = 1;
		mDragHandler.sendMessageDelayed(msg, 100);
	}


	//滚动
	
	@Override
	public void computeScroll() {
		mScroller.onComputeScroll();
		super.computeScroll();
	}

	//文本编辑器监听
	protected CharSequence mCurrentInputText;
	
	@Override
	public void beforeTextChanged(CharSequence p1, int p2, int p3, int p4) {
		// onTextChanged runs after this and overwrites both flags, so its count decides; a
		// replacement that also inserts counts as an add.
		isDel = p3 > 0;
		isAdd = !isDel;
	}

	@Override
	public void onTextChanged(CharSequence p1, int start, int before, int count) {	
		isAdd = count > 0;
		isDel = !isAdd;
		mCurrentInputText = p1.subSequence(start, start + count);
	}
	
	public Editable mEditable;
	
	@Override
	public void afterTextChanged(Editable p1) {
		try {
			// Strips the indent after each newline so listeners get the text without auto-inserted
			// spaces.
			mTextContent = p1.toString().replaceAll("\n" + mParams.mSpaceChars, "\n");
			mTextCharCount = mTextContent.replaceAll("[\t\n]", "").length();
			//添加空格
			if (isUsedSpace) {
				if (isAdd) {
					int st = this.getSelectionStart();
					int len = p1.length();
					// Looks at the character just typed. Example: pressing Enter at the end of
					// "abc" leaves the cursor at 4, so index 3 holds '\n' and the indent is
					// inserted at 4.
					st = st > 0?st - 1:0;
					if (st < len && p1.charAt(st) == '\n')p1.insert(st + 1, mParams.mSpaceChars);
				}	
				if (p1.length() == 0) {
					// An emptied buffer gets its first-line indent back.
					p1.insert(0, mParams.mSpaceChars);
				}
			}
			mEditableSpan.onSpan();
			//回调
			if (mTextChanged != null) { 
				mTextChanged.onTextChanged(this, mTextContent, mCurrentInputText, mTextCharCount, isAdd);
			}
			
		} catch (Exception e) {
			onCatch(e);
		}
	}
	
    
	@Override
	public void onGlobalLayout() {
	    Rect rect = new Rect();
	    this.getWindowVisibleDisplayFrame(rect);
		final int ROOT_VIEW_DELAT = 200;
		// The keyboard is treated as shown when the visible frame ends more than 200 pixels above
		// the root view's bottom.
		boolean isVisable = (getRootView().getHeight() - rect.bottom > ROOT_VIEW_DELAT);
	    // True only when the new state differs from the stored one, so onKeyboardDisplay runs once
	    // per change.
	    if(!isVisable ? isKeyboardShowing : !isKeyboardShowing){
			isKeyboardShowing = isVisable;
	        onKeyboardDisplay(isKeyboardShowing);
	    }
	}
	
	
	//其他方法
	
	public void setOnTextChangedListener(OnTextChangedListener l){
		mTextChanged=l;
	}
	
	
	public static interface OnTextChangedListener {
        /** 文本改变 */
		public void onTextChanged(JvNovelEditer txt, CharSequence text, CharSequence cur_input, int charCount, boolean isAdd);
	
	}
	
	/**
	 * 键盘显示和隐藏
	 * @param isDisplay 是否显示键盘
	 */
    public void onKeyboardDisplay(boolean isDisplay) {

    }
	
	private void fontZoomOut() {
		// setTextSize(float) takes sp, so the pixel size is converted first. Example: 42 px at
		// scaledDensity 3 is 14 sp, and one step makes 14.9. The size stays within 4 to 50.
		float f = sp(getTextSize()) + 0.9f;
		setTextSize((f > 50) ? 50:f);
	}

	private void fontZoomIn() {
		float f = sp(getTextSize()) - 0.9f;
		setTextSize((f < 4) ? 4:f);
	}

	private float sp(float f) {
		float density=ctx.getResources().getDisplayMetrics().scaledDensity;
		return f / density;
	}
	
	protected void ts(CharSequence msg) {
		// The literal 1 is the Toast long duration.
		Toast.makeText(ctx, msg, 1).show();
	}

	@Override
	public void onCatch(Exception e) {

	}

	/** 字体大小设置 */
	public static class SoomTextSize {
		
		public SoomTextSize(JvNovelEditer tv) {
			mTextView = tv;
		}
		
		private JvNovelEditer mTextView;
		private float newDistance = 0;
		private float oldDistance = 0;

		private int mode = 0;
		private int inOrOut = 0;
		
		
		public void onTouch(MotionEvent event) {
			switch (event.getAction() & MotionEvent.ACTION_MASK) {
				case MotionEvent.ACTION_POINTER_DOWN:
					inOrOut = 0;
					mode = 0;
					// A second finger starts a pinch; a zero distance leaves the detector idle.
					oldDistance = getPointerDistance(event);	
					if (oldDistance > 0)mode = 1; 
					break;
				case MotionEvent.ACTION_MOVE:
					if (mode == 1) {
						newDistance = getPointerDistance(event);
                        int i = (int)Math.abs(oldDistance - newDistance);
						// Only odd whole-pixel changes are reported. Example: 100 to 103.4 gives 3
						// and reports a spread; 100 to 102 gives 2 and keeps the old baseline.
						if (i % 2 != 0) {
							if (newDistance > oldDistance) {
								inOrOut = 1;
								onZoom(inOrOut, newDistance, oldDistance);
							}
							if (newDistance < oldDistance) {
								inOrOut = 2;
								onZoom(inOrOut, newDistance, oldDistance);
							}
							// The baseline moves only after a report, so small even changes
							// accumulate until they produce an odd difference.
							oldDistance = newDistance;
						}
					}
					break;
				case MotionEvent.ACTION_POINTER_UP:
					inOrOut = 0;
					mode = 0;
					break;
			}
		}

		public void onZoom(int i, float newDist, float olddis) {}

		private float getPointerDistance(MotionEvent event) {
			float x = event.getX(0) - event.getX(1);
			float y = event.getY(0) - event.getY(1);
			return (float) Math.sqrt(x * x + y * y);
		}

		/**
		 * Stays true from the first reported zoom until the second finger lifts.
		 */
		public boolean isZoom() {
			return inOrOut > 0;
		}
		
		public float getDistance() {
			return newDistance;
		}
	}
	
	class FontZoomListener extends SoomTextSize {
		
		@Override
		public void onZoom(int type, float newDis, float oldDis) {
			// Type 1 (fingers spreading) enlarges the font, type 2 shrinks it.
			if (type == 1)fontZoomOut();
			if (type == 2)fontZoomIn();
		}
		FontZoomListener(JvNovelEditer editer) {
			super(editer);
		}
	}

	class DragBarHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			try {
				// Animates the alpha from its current value over 600 ms, to 0 for arg1 0 and to
				// 255 for arg1 1.
				if (msg.arg1 == 0)mAnimator.start(600L,new int[]{value, 0});
				if (msg.arg1 == 1)mAnimator.start(600L,new int[]{value, 255});
			}catch (Exception e) {
				onCatch(e);
			}
			
		}
	}
	
	private Handler mDragHandler;
	protected boolean isAdd=false;
	protected boolean isDel=false;
	
	protected Context ctx;
	protected ViewGroup mViewGrop;
	protected Paint mPaint;
	protected Paint mNewPaint;
	protected Paint mDragBarPaint;
	protected JvTextScroller mScroller;
	private JvValueAnimator mAnimator;
	public JvTextParams mParams;
	public JvEditSpan mEditableSpan;
	
	protected int width;
	protected int height;

	protected Rect mDragBarRect = new Rect(0, 0, 40, 120);
	protected Bitmap mDragRectBitmap;

	/**
	 * 1 while a drag of the bar is in progress, 0 otherwise.
	 */
	protected int mTouchMode = 0;
	protected int mDragBarBackground = 0xffacacac;
	protected int mDragBarForeground = 0xffff8486;
	protected int mDragRectColor = 0xffff6200;
	protected int mTextRectColor = 0x20EFE4CA;
	protected boolean isKeyboardShowing=false;
	
	/**
	 * Alpha of the drag bar, written by AlphaAnimator and read by onDraw and the touch check.
	 */
	private int value = 255;
	private boolean isSelectedLineHighlight = false;
	private boolean isUsedSpace=true;
	
	protected SoomTextSize doubleTouch;

	class ScrollStateListener implements JvTextScroller.OnScorllStateListener {
	
		@Override
		public void onScorllState(View v, int oldy, int y) {
			// States 0 and 1 schedule the delayed fade-out; state 2 fades the bar back in only
			// when it is nearly invisible.
			switch (oldy) {
				case 0:
					dragOut();
					break;
				case 1:
					dragOut();
					break;
				case 2:
					if (value < 2)dragIn();
					break;
			}
					
		}
	}
	
	class SetTextRunnable implements Runnable {
	
		@Override
		public void run() {
			// The content and the span setup run together on the UI thread when the posted
			// runnable fires.
			mParams.setContent(text);
			mEditableSpan.onInitialize();
		}
		private final CharSequence text;
		SetTextRunnable(CharSequence text) {
			this.text = text;
		}
	}
	
	class AlphaAnimator extends JvValueAnimator {
	
		@Override
		public void onAnimationVlaue() {
			// Each animation frame stores the new alpha and redraws so the bar fades smoothly.
			value = getInt();
			invalidate();
		}
	}
}
