/*
 * Chained view interface whose setters return the JoFastView itself. Util does the layout-param
 * work for a wrapped View. Each Util setter reads the view's params as LinearLayout.LayoutParams,
 * changes one field and sets them back. Successive calls such as w, left and weight therefore add
 * up instead of replacing each other. Only params(...) builds a fresh set.
 */
package feis.kuyi6430.en.gui.fast;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * 链式视图的公共接口：每个设置方法返回视图本身。布局参数由Util统一处理。
 */
public interface JoFastView{
	<T> JoFastView bg(T background);
	JoFastView bgr(int resid);
	JoFastView layoutMargins(int left,int top,int right,int bottom);
	JoFastView left(int left);
	JoFastView top(int top);
	JoFastView right(int right);
	JoFastView bottom(int bottom);
	JoFastView w(int width);
	JoFastView h(int height);
	JoFastView wh(int width,int height);
	JoFastView g(String gravity);
	JoFastView weight(float weight);
	JoFastView params(int width,int height,int ml,int mt,int mr,int mb,int gravity,float weight);
	JoFastView params(ViewGroup.LayoutParams params);
	JoFastView elevation(float elevation,float translation);
	JoFastView hide(boolean b);
	JoFastView gone();
	<T> JoFastView on(T listener);
	JoFastView software();
	JoFastView gravity(String gravity);
	View parent();
	View current();

	interface OnDetachedListener{
		void onDetached();
	}

	/**
	 * 改写视图的LinearLayout.LayoutParams，保留已有的宽高、外边距、gravity和weight；
	 * 还没有参数时从MATCH_PARENT开始。
	 */
	class Util{
		private final View view;
		public Util(View view){
			this.view=view;
		}
		private LinearLayout.LayoutParams lp(){
			ViewGroup.LayoutParams p=view.getLayoutParams();
			// Existing LinearLayout params are edited in place and handed back to the view as the
			// same object.
			if(p instanceof LinearLayout.LayoutParams)return (LinearLayout.LayoutParams)p;
			// Other margin params are converted with their margins kept. Plain ViewGroup params
			// keep only width and height. A view with no params starts at MATCH_PARENT (-1) in
			// both directions.
			if(p instanceof ViewGroup.MarginLayoutParams)return new LinearLayout.LayoutParams((ViewGroup.MarginLayoutParams)p);
			return p==null?new LinearLayout.LayoutParams(-1,-1):new LinearLayout.LayoutParams(p);
		}
		public void layoutMargins(int left,int top,int right,int bottom){
			LinearLayout.LayoutParams l=lp();
			l.setMargins(left,top,right,bottom);
			// setLayoutParams is called even with the same object, so the view requests a new
			// layout.
			view.setLayoutParams(l);
		}
		public void left(int left){
			LinearLayout.LayoutParams l=lp();
			l.leftMargin=left;
			view.setLayoutParams(l);
		}
		public void top(int top){
			LinearLayout.LayoutParams l=lp();
			l.topMargin=top;
			view.setLayoutParams(l);
		}
		public void right(int right){
			LinearLayout.LayoutParams l=lp();
			l.rightMargin=right;
			view.setLayoutParams(l);
		}
		public void bottom(int bottom){
			LinearLayout.LayoutParams l=lp();
			l.bottomMargin=bottom;
			view.setLayoutParams(l);
		}
		public void w(int width){
			LinearLayout.LayoutParams l=lp();
			l.width=width;
			view.setLayoutParams(l);
		}
		public void h(int height){
			LinearLayout.LayoutParams l=lp();
			l.height=height;
			view.setLayoutParams(l);
		}
		public void wh(int width,int height){
			LinearLayout.LayoutParams l=lp();
			l.width=width;
			l.height=height;
			view.setLayoutParams(l);
		}
		public void g(String gravity){
			LinearLayout.LayoutParams l=lp();
			l.gravity=JFView.getGravity(gravity);
			view.setLayoutParams(l);
		}
		public void weight(float weight){
			LinearLayout.LayoutParams l=lp();
			l.weight=weight;
			view.setLayoutParams(l);
		}
		public void params(int width,int height,int ml,int mt,int mr,int mb,int gravity,float weight){
			// Unlike the other setters this discards the existing params, including margins or
			// gravity set earlier, and gravity here is an int rather than a string.
			LinearLayout.LayoutParams l=new LinearLayout.LayoutParams(width,height,weight);
			l.setMargins(ml,mt,mr,mb);
			l.gravity=gravity;
			view.setLayoutParams(l);
		}
		public void software(){
			// A software layer renders the view into an off-screen bitmap on the CPU.
			view.setLayerType(View.LAYER_TYPE_SOFTWARE,null);
		}
	}
}
