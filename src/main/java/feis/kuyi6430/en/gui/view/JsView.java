/*
 * Static helpers for Android views: they turn gravity strings into Gravity flags, resize a box by
 * dragging, style and hit-test text, fake touch input, locate and measure views, and inflate
 * layouts. Synthetic input runs in a chain. clickView and longClickView dispatch a DOWN through
 * touchView right away, then post a TouchUpViewRunnable that sends the matching UP. The delayed
 * variants wrap the same calls in small Runnable classes posted to a Handler. TouchDragZoom keeps
 * its baseline between events, so it needs an ACTION_DOWN before any ACTION_MOVE, and it reports
 * each new size to its listener.
 */
package feis.kuyi6430.en.gui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Handler;
import android.os.SystemClock;
import android.text.Editable;
import android.text.Layout;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.CharacterStyle;
import android.text.style.ClickableSpan;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import feis.kuyi6430.en.on.JoReturnListener;

public class JsView {
    public static int gravity(String s){
        return getGravity(s);
    }
    /**
     * Unknown input, and null, keep the default LEFT|TOP. Exact short codes are tried first. After
     * them the input only has to be a substring of a phrase list, so partial words match. For
     * example "t" hits the exact TOP case, while "ri" and "cent" fall through to substring checks
     * that give RIGHT and CENTER. Order matters: "left" matches the first LEFT phrase before the
     * combined lists are reached.
     */
    public static int getGravity(String s){
        int gravity = Gravity.LEFT | Gravity.TOP;
        if (s != null) {
            String gravityStr = s.toLowerCase().trim();
            if ("l".equals(gravityStr)) {
                gravity = Gravity.LEFT;
            } else if ("t".equals(gravityStr)) {
                gravity = Gravity.TOP;
            } else if ("r".equals(gravityStr)) {
                gravity = Gravity.RIGHT;
            } else if ("b".equals(gravityStr)) {
                gravity = Gravity.BOTTOM;
            } else if ("c".equals(gravityStr)) {
                gravity = Gravity.CENTER;
            } else if ("lt".equals(gravityStr) || "tl".equals(gravityStr)) {
                gravity = Gravity.LEFT | Gravity.TOP;
            } else if ("lb".equals(gravityStr) || "bl".equals(gravityStr)) {
                gravity = Gravity.LEFT | Gravity.BOTTOM;
            } else if ("rt".equals(gravityStr) || "tr".equals(gravityStr)) {
                gravity = Gravity.RIGHT | Gravity.TOP;
            } else if ("rb".equals(gravityStr) || "br".equals(gravityStr)) {
                gravity = Gravity.RIGHT | Gravity.BOTTOM;
            } else if ("cl".equals(gravityStr) || "lc".equals(gravityStr)) {
                gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
            } else if ("ct".equals(gravityStr) || "tc".equals(gravityStr)) {
                gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
            } else if ("cr".equals(gravityStr) || "rc".equals(gravityStr)) {
                gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
            } else if ("cb".equals(gravityStr) || "bc".equals(gravityStr)) {
                gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
            } else if ("cv".equals(gravityStr) || "vc".equals(gravityStr)) {
                gravity = Gravity.CENTER_VERTICAL;
            } else if ("ch".equals(gravityStr) || "hc".equals(gravityStr)) {
                gravity = Gravity.CENTER_HORIZONTAL;
            } else if ("left居左往左向左边靠左在左".indexOf(gravityStr) != -1) {
                gravity = Gravity.LEFT;
            } else if ("top居上往上向上边靠上顶部顶边在上".indexOf(gravityStr) != -1) {
                gravity = Gravity.TOP;
            } else if ("right居右往右向右边靠右在右".indexOf(gravityStr) != -1) {
                gravity = Gravity.RIGHT;
            } else if ("bottom居下往下向下边靠下底部底边在下".indexOf(gravityStr) != -1) {
                gravity = Gravity.BOTTOM;
            } else if ("center居中心中间".indexOf(gravityStr) != -1) {
                gravity = Gravity.CENTER;
            } else if ("left_top_left-top-lefttopleft上左上".indexOf(gravityStr) != -1) {
                gravity = Gravity.LEFT | Gravity.TOP;
            } else if ("left_bottom_left-bottom-leftbottomleft下左下".indexOf(gravityStr) != -1) {
                gravity = Gravity.LEFT | Gravity.BOTTOM;
            } else if ("right_top_right-top-righttopright上右上".indexOf(gravityStr) != -1) {
                gravity = Gravity.RIGHT | Gravity.TOP;
            } else if ("right_bottom_right-bottom-rightbottomright下右下".indexOf(gravityStr) != -1) {
                gravity = Gravity.RIGHT | Gravity.BOTTOM;
            } else if ("center_left_center-left-centerleftcenter中左中".indexOf(gravityStr) != -1) {
                gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
            } else if ("right_center_right-center-rightcenterright中右中".indexOf(gravityStr) != -1) {
                gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
            } else if ("top_center_top-center-topcentertop中上中".indexOf(gravityStr) != -1) {
                gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
            } else if ("bottom_center_bottom-center-bottomcenterbottom中下中".indexOf(gravityStr) != -1) {
                gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
            } else if ("center_vertical_center-vertical-centerverticalcenter居中垂直居中".indexOf(gravityStr) != -1) {
                gravity = Gravity.CENTER_VERTICAL;
            } else if ("center_horizontal_center-horizontal-centerhorizontalcenter居中水平居中".indexOf(gravityStr) != -1) {
                gravity = Gravity.CENTER_HORIZONTAL;
            }
        }
        return gravity;
    }
    /**
     * Drag-to-resize tracker. The new size is the size at touch-down plus the finger's travel,
     * scaled by multiple and clamped below by minWidth and minHeight.
     */
    public static class TouchDragZoom{
        //矩形框大小
        protected PointF size;
        /**
         * Lower bounds in the same units as size. The MOVE step clamps to them, so the reported
         * width and height never drop below 60 by default.
         */
        protected float minWidth=60;
        protected float minHeight=60;
        /**
         * Amplifies finger travel. A 50 px drag changes the size by 90 px.
         */
        protected float multiple=1.8f;

        /**
         * point holds the raw screen position at ACTION_DOWN, and last holds the size at that
         * moment. MOVE measures against both.
         */
        protected PointF point=new PointF();
        protected PointF last=new PointF();

        protected JoReturnListener<Float> on;

        public TouchDragZoom(float w, float h) {
            this.size = new PointF(w,h);
        }

        public TouchDragZoom() {
            this.size = new PointF();
        }
        public TouchDragZoom(float w, float h, JoReturnListener<Float> js) {
            this.size = new PointF(w,h);
            this.on = js;
        }

        public void setSize(float w,float h){
            this.size.set(w,h);
        }

        /**
         * The view is made clickable, and the listener returns true, so the view keeps receiving
         * the MOVE and UP events of a gesture.
         */
        public void setTouchView(View v){
            v.setClickable(true);
            v.setOnTouchListener(new DragZoomTouchListener());
        }
        /**
         * Overwrites size before dispatch. On ACTION_DOWN the passed width and height become the
         * baseline.
         */
        public void onTouch(MotionEvent event, float w, float h){
             size.set(w,h);
             onTouch(event);
        }
        /**
         * Raw screen coordinates are used, so a view that moves or grows during the drag does not
         * shift the measured travel. Example: last.x=200 and the finger moves right 50 px, giving
         * 200+50*1.8=290. If it moves left 100 px instead, 200-180=20, which is clamped to 60.
         * Action values not listed, such as ACTION_CANCEL, are ignored.
         */
        public void onTouch(MotionEvent event){
            final float x = event.getRawX(), y = event.getRawY();
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN :
                    point.set(x,y);
                    last.set(size);
                    onSizeChanging(event.getAction(),size.x,size.y);
                    break;
                case MotionEvent.ACTION_MOVE :
                    size.x = last.x + (x - point.x) * multiple;
                    size.y = last.y + (y - point.y) * multiple;
                    size.x = size.x < minWidth ? minWidth : size.x;
                    size.y = size.y < minHeight ? minHeight : size.y;
                    onSizeChanging(event.getAction(),size.x,size.y);
                    break;
                case MotionEvent.ACTION_UP :
                    onSizeChanging(event.getAction(),size.x,size.y);
                    break;
            }
        }
        /**
         * The listener gets a three-element array: width, height, then the action code as a float.
         */
        public void onSizeChanging(int action,float w, float h){
            if (on != null) {
                on.onReturn(new Float[]{new Float(w),new Float(h),new Float(action)});
            }
        }

        class DragZoomTouchListener implements View.OnTouchListener{

            public DragZoomTouchListener(){}
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                TouchDragZoom.this.onTouch(event);
                return true;
            }
        }
    }
    /**
     * Span that styles and handles a click on its text range. Text size is applied in pixels
     * through TextPaint.setTextSize.
     */
    static class StyledClickSpan extends ClickableSpan {
        private final int size;
        private final boolean bold;
        private final int color;
        private final boolean underline;
        private final OnClickListener on;
        @Override
        public void updateDrawState(TextPaint ds) {
            // super sets the link colour and underline first, so the fields below override those
            // defaults.
            super.updateDrawState(ds);
            ds.setTextSize(this.size);
            ds.setFakeBoldText(this.bold);
            ds.setColor(this.color);
            ds.setUnderlineText(underline);
        }
        @Override
        public void onClick(View widget) {
            on.onClick(widget);
        }

        StyledClickSpan(int size, boolean bold, int color, boolean underline, OnClickListener on) {
            this.size = size;
            this.bold = bold;
            this.color = color;
            this.underline = underline;
            this.on = on;
        }
    }
    /**
     * Span that only recolours text. It does not change metrics or handle clicks.
     */
    static class ColorSpan extends CharacterStyle{
        private final int color;
        @Override
        public void updateDrawState(TextPaint tp) {
            tp.setColor(color);
        }
        ColorSpan(int color){
            this.color = color;
        }
    }

    /**
     * The four Runnable classes below capture a view, coordinates and, where needed, an action, so
     * the static calls can be posted to a Handler and run later.
     */
    static class ClickViewRunnable implements Runnable{
        private final View v;
        private final float x, y;
        @Override
        public void run() {
            clickView(v, x, y);
        }

        ClickViewRunnable(View v, float x, float y) {
            this.v = v; this.x = x; this.y = y;
        }
    }

    static class TouchViewRunnable implements Runnable{
        private final View v;
        private final int action;
        private final float x, y;
        @Override
        public void run() {
            touchView(v, action, x, y);
        }

        TouchViewRunnable(View v, int action, float x, float y) {
            this.v = v; this.action = action; this.x = x; this.y = y;
        }
    }

    static class LongClickViewRunnable implements Runnable{
        private final View v;
        private final float x, y;
        @Override
        public void run() {
            longClickView(v, x, y);
        }

        LongClickViewRunnable(View v, float x, float y) {
            this.v = v; this.x = x; this.y = y;
        }
    }

    static class TouchUpViewRunnable implements Runnable{
        private final View v;
        private final float x, y;
        @Override
        public void run() {
            touchView(v, MotionEvent.ACTION_UP, x, y);
        }

        TouchUpViewRunnable(View v, float x, float y) {
            this.v = v; this.x = x; this.y = y;
        }
    }
    /**
     * The span covers the whole string. EXCLUSIVE_EXCLUSIVE keeps text later inserted at either
     * edge unstyled. As with any ClickableSpan, the TextView needs a link movement method for
     * clicks to reach onClick.
     */
    public static SpannableString textClick(String s,int color,int size,boolean bold,boolean underline,OnClickListener on) {
        SpannableString spannableString = new SpannableString(s);
        spannableString.setSpan(new StyledClickSpan(size,bold,color,underline,on), 0, s.length() , Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }
    /**
     * Requires a LayerDrawable progress drawable with at least three layers, or the cast and
     * getDrawable calls throw. Layer 1 is tinted with maxBar and layer 2 with transferColor. SRC
     * replaces those layers' pixels with the flat colour, while SRC_ATOP keeps the thumb's shape
     * and alpha.
     */
    public static void setSeekBarColor(SeekBar s, int maxBar, int transferColor, int thumb){
        LayerDrawable drawable = (LayerDrawable) s.getProgressDrawable();
        Drawable progress = drawable.getDrawable(1);
        progress.setColorFilter(maxBar, PorterDuff.Mode.SRC);
        Drawable secondProgress = drawable.getDrawable(2);
        secondProgress.setColorFilter(transferColor, PorterDuff.Mode.SRC);
        s.getThumb().setColorFilter(thumb, PorterDuff.Mode.SRC_ATOP);
        s.invalidate();
    }
    /**
     * Needs a laid-out TextView, because getLayout is used. Positions at or past the text length
     * give null. Top and bottom come from the line bounds. Left and right come from the primary
     * and secondary caret offsets.
     */
    public static Rect getTextViewSelectionCharRect(TextView textView,int position){
        if(position>=textView.getText().length()){
            return null;
        }
        Rect rect = new Rect();
        Layout layout=textView.getLayout();
        int line=layout.getLineForOffset(position);
        layout.getLineBounds(line,rect);
        rect.left=(int) layout.getPrimaryHorizontal(position);
        rect.right=(int)layout.getSecondaryHorizontal(position);
        // When both offsets coincide, the character's own measured width gives the right edge.
        // Example: a glyph at x=40 measuring 12 px yields left=40 and right=52.
        if(rect.left==rect.right){
            rect.right+=(int)textView.getPaint().measureText(textView.getText().toString().substring(position,position+1));
        }
        // Moves the rectangle from layout coordinates into the view's own, by padding and scroll.
        rect.offset(textView.getPaddingLeft()-textView.getScrollX(),textView.getPaddingTop()-textView.getScrollY());//在原坐标定位
        return rect;
    }
    /**
     * Scans characters in order and returns the first one whose rectangle contains the point,
     * given in view coordinates, or "" when none does. It relies on getEditableText, so the
     * TextView must hold Editable text, as an EditText does. Each step queries the layout, so cost
     * grows with text length.
     */
    public static CharSequence getTextViewPositionChar(TextView textView, int x, int y){
        Editable editable=textView.getEditableText();
        for(int i=0;i<editable.length();i++){
            Rect rect=getTextViewSelectionCharRect(textView,i);
            if(rect==null){
                continue;
            }
            if(rect.contains(x,y)){
                return editable.subSequence(i,i+1);
            }
        }
        return "";
    }
    /**
     * Does not insert s. Only its length is used, to cover that many existing characters starting
     * at the cursor. The cursor must be valid and that many characters must follow it.
     * INCLUSIVE_EXCLUSIVE lets text typed at the span's start join it, but not text typed at its
     * end.
     */
    public static ImageSpan setImageSpan(TextView t, String s, Bitmap b){
        Editable editable=t.getEditableText();
        ImageSpan imageSpan = new ImageSpan(b, DynamicDrawableSpan.ALIGN_BASELINE);
        editable.setSpan(imageSpan, t.getSelectionStart(), t.getSelectionStart() + s.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return imageSpan;
    }
    /**
     * Same range rule as setImageSpan, but it applies ColorSpan and returns nothing.
     */
    public static void setTextColorSpan(TextView t, String s, int color){
        Editable editable=t.getEditableText();
        ColorSpan colorSpan = new ColorSpan(color);
        editable.setSpan(colorSpan, t.getSelectionStart(), t.getSelectionStart() + s.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
    }

    /**
     * measure(0,0) passes UNSPECIFIED specs for both dimensions. The result is the view's wanted
     * size with no parent limit, not its laid-out size. Null yields -1.
     */
    public static int getViewWidth(View view){
        if (view==null) {
            return -1;
        }
        view.measure(0,0);
        return view.getMeasuredWidth();
    }
    public static int getViewHeight(View view){
        if (view==null) {
            return -1;
        }
        view.measure(0,0);
        return view.getMeasuredHeight();
    }
    /**
     * new Handler() binds to the calling thread's Looper, so these delayed helpers must be called
     * from a thread that has one, such as the main thread. The runnable then runs on that thread.
     */
    public static void clickDelayed(View v,float x,float y,long millis){
        new Handler().postDelayed(new ClickViewRunnable(v,x,y), millis);
    }
    public static void touchDelayed(View v,int action,float x,float y,long millis){
        new Handler().postDelayed(new TouchViewRunnable(v,action,x,y), millis);
    }
    public static void longClickDelayed(View v,float x,float y,long millis){
        new Handler().postDelayed(new LongClickViewRunnable(v,x,y), millis);
    }

    /**
     * A click is a press held for 1 ms before the UP is posted.
     */
    public static void clickView(View v,float x,float y){
        longClickView(v,x,y,1);
    }
    public static void longClickView(View v,float x,float y){
        longClickView(v,x,y,800);
    }
    /**
     * Sends DOWN now and posts the UP after time ms. The default 800 ms hold gives the view's
     * long-press detection time to fire before the release.
     */
    public static void longClickView(View v,float x,float y,long time){
        touchView(v, MotionEvent.ACTION_DOWN,x,y);
        new Handler().postDelayed(new TouchUpViewRunnable(v,x,y), time);
    }

    /**
     * Down time and event time are both now, and metaState is 0. Coordinates are taken as local to
     * v, because the event goes straight to v rather than through the window.
     */
    public static void touchView(View v,int action,float x,float y){
        MotionEvent motionEvent = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, y, 0);
        v.dispatchTouchEvent(motionEvent);
    }
    /**
     * The branch depends on whether x is at least y. In the first branch x scales linearly by w2/w
     * and y's divisor is adjusted. The second branch mirrors this. Example: x=50, y=20, w=h=100,
     * w2=h2=200 gives h/(w/x)=50, then (50-20)*0.5=15. The divisor is 85, so the result is (100,
     * about 47.06).
     */
    public static PointF getImageViewCoord(float x, float y,float w, float h,float w2, float h2){
        if (x>=y) {
            return new PointF((x/w)*w2, (y/(h-(h/(w/x)-y)*0.5f))*h2);
        }else {
            return new PointF((x/(w-(w/(h/y)-x)*0.5f))*w2, (y/h)*h2);
        }
    }
    /**
     * Top-left corner in screen coordinates. Null gives null, as it does in the two position
     * helpers below.
     */
    public static Point getPosition(View v){
        if (v==null) {
            return null;
        }
        int[] location = new int[2];
        v.getLocationOnScreen(location);
        return new Point(location[0], location[1]);
    }
    /**
     * Adds half the current width and height, using integer division, to the screen position. An
     * unlaid-out view reports its corner.
     */
    public static Point getCenterPosition(View v){
        if (v==null) {
            return null;
        }
        int[] location = new int[2];
        v.getLocationOnScreen(location);
        return new Point(location[0]+v.getWidth()/2, location[1]+v.getHeight()/2);
    }
    public static Point getWindowPosition(View v){
        if (v==null) {
            return null;
        }
        int[] location = new int[2];
        v.getLocationInWindow(location);
        return new Point(location[0], location[1]);
    }

    /**
     * The frame of v's window that is not covered by system decorations, in screen coordinates.
     */
    public static Rect getWindowRect(View v){
        Rect rect = new Rect();
        v.getWindowVisibleDisplayFrame(rect);
        return rect;
    }
    /**
     * The part of the view currently visible, in the view's own coordinates.
     */
    public static Rect getViewRect(View view){
        Rect rect = new Rect();;
        view.getLocalVisibleRect(rect);
        return rect;
    }
    public static void setChaoChu(ViewGroup vg){
        // With clipping off, children can draw outside this group's bounds.
        vg.setClipChildren(false);
    }
    /**
     * Each interface t implements is installed, so one object can act as click, touch and
     * long-click listener at once. Any other object is silently ignored.
     */
    public static <T> void on(View v,T t){
        if (t instanceof OnClickListener) {v.setOnClickListener((OnClickListener)t);}
        if (t instanceof View.OnTouchListener) {v.setOnTouchListener((View.OnTouchListener)t);}
        if (t instanceof OnLongClickListener) {v.setOnLongClickListener((OnLongClickListener)t);}
    }
    /**
     * Inserts at the selection start without replacing any selected text.
     */
    public static void toEditTextIndexText(EditText et,String text){
        et.getText().insert(et.getSelectionStart(), text);
    }
    /**
     * A null root means the layout's root LayoutParams are ignored, and the new view is left
     * unattached.
     */
    public static <T extends View> T from(Context c,int id){
        return (T)LayoutInflater.from(c).inflate(id,null);
    }
    /**
     * With a non-null vg, inflate attaches the new layout to vg and returns vg itself, so T must
     * match vg's type, not the layout root's type.
     */
    public static <T extends View> T from(Context c,ViewGroup vg,int id){
        return (T)LayoutInflater.from(c).inflate(id,vg);
    }
    /**
     * Inflates a fresh, unattached hierarchy on every call, so the returned view is never one
     * already on screen. A T that does not match throws ClassCastException in the caller.
     */
    public static <T extends View> T findViewById(Context c,int layoutId,int id){
        return (T) LayoutInflater.from(c).inflate(layoutId,null).findViewById(id);
    }
    public static <T extends View> T findViewById(View v,int id){
        return (T) v.findViewById(id);
    }
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        // 获取ListView对应的Adapter
        ListAdapter listAdapter = listView.getAdapter();
        // No adapter means there is nothing to measure, and the height is left unchanged.
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
            // Each item is built fresh, with no convertView, and measured without width limits.
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(0, 0); // 计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
        }

        // The list must already have LayoutParams, meaning it is attached to a parent. The max(0,
        // …) keeps an empty list from subtracting a divider. Example: three 100 px items with a 2
        // px divider give 300+2*2=304.
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight
                + (listView.getDividerHeight() * Math.max(0, listAdapter.getCount() - 1));
        // listView.getDividerHeight()获取子项间分隔符占用的高度
        // params.height最后得到整个ListView完整显示需要的高度
        listView.setLayoutParams(params);
    }
}
