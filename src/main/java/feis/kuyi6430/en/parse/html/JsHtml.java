/*
 * Turns HTML into clickable Spannable text for a TextView, and builds HTML snippets as strings.
 * toHtmlener and toHtmlTextener parse HTML and drop all spans except links and images. They
 * re-attach those as custom spans that pass taps, link painting and image loading to one
 * OnClickableSpanener. The other static helpers and the Table and Image builders only join markup,
 * quoting attribute values through str.
 */
package feis.kuyi6430.en.parse.html;

import android.graphics.Bitmap;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.CharacterStyle;
import android.text.style.ClickableSpan;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

import feis.kuyi6430.en.math.array.JvArray;

/*
HTML文本解析与生成工具
	包含文本点击，图片点击，图片解析，颜色，链接等
*/
public class JsHtml
{
	public static final int flag_ee=(Spanned.SPAN_EXCLUSIVE_EXCLUSIVE),
	 flag_ei=(Spanned.SPAN_EXCLUSIVE_INCLUSIVE),
	  flag_ie=(Spanned.SPAN_INCLUSIVE_EXCLUSIVE),
       flag_ii=(Spanned.SPAN_INCLUSIVE_INCLUSIVE),
flag_i=(Spanned.SPAN_INTERMEDIATE);
	public JsHtml(){}
//在sp末尾、text长度范围内设置图片
	public  static CharSequence fromImageSpan(
	Spannable sp,CharSequence text,Bitmap source){
		// Only the length of text is used; the span covers that many characters at the end of sp,
		// and those characters are drawn as the bitmap.
		sp.setSpan(new ImageSpan(
		source,DynamicDrawableSpan.ALIGN_BASELINE),sp.length()-text.length(),
		sp.length(),
		Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		return sp;
	}
//在sp末尾、text长度范围内设置文字颜色
	public static CharSequence fromTextSpan(
	Spannable sp,CharSequence text,int color){
		// ColorSpan changes only the paint color of the covered characters.
		sp.setSpan(new ColorSpan( color),
		sp.length()-text.length(),sp.length(),
		Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		return sp;
	}
//在sp末尾之后、text长度范围内设置图片
	public static CharSequence toImageSpan(
	SpannableStringBuilder sp,String text,Bitmap source){
		// Appending first makes the span range exactly the newly added text.
		sp.append(text);
		sp.setSpan(new ImageSpan(
		source,DynamicDrawableSpan.ALIGN_BASELINE),sp.length()-text.length(),
		sp.length(),
		Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		return sp;
	}

public static void toHtmlener(TextView t,final OnClickableSpanener l){
// LinkMovementMethod is what lets the ClickableSpan objects added below receive taps.
t.setMovementMethod(LinkMovementMethod.getInstance());
CharSequence text=t.getText();
// The current text is reparsed as HTML from its plain string, so any spans it already carries are
// lost.
Spanned sp0=Html.fromHtml(text.toString());
t.setText(toHtmlener(sp0,l));
}

public static CharSequence toHtmlener(String html,final OnClickableSpanener l){
	Spanned sp0=Html.fromHtml(html);
		return toHtmlener(sp0,l);
	}
	
	public static CharSequence toHtmlener(Spanned spannable,final OnClickableSpanener l){
		SpannableStringBuilder sp=new SpannableStringBuilder(spannable);
		// Clearing the copy keeps the plain text but drops bold, color and every other span. Only
		// the link and image ranges read from the original are restored below, each with its
		// original flags.
		sp.clearSpans();
		URLSpan[] urls;
		int end=spannable.length();
		try{
			// The span class is looked up by name, and a ClassNotFoundException is rethrown as
			// NoClassDefFoundError.
			urls=(URLSpan[])spannable.getSpans(0,end,Class.forName("android.text.style.URLSpan"));
		}catch(ClassNotFoundException e){
			throw  new NoClassDefFoundError(e.getMessage());
		}
		for(int i=0;i<urls.length;i++){
			URLSpan span=urls[i];
			int style=spannable.getSpanFlags(span);
			int start=spannable.getSpanStart(span);
			int End=spannable.getSpanEnd(span);
			sp.setSpan(new UrlClickSpan(span.getURL(),l,span),start,End,style);
		}
		ImageSpan[] imgs;
		end=spannable.length();
		try{
			imgs=(ImageSpan[])spannable.getSpans(0,end,Class.forName("android.text.style.ImageSpan"));
		}catch(ClassNotFoundException e){
			throw  new NoClassDefFoundError(e.getMessage());
		}
		for(int i=0;i<imgs.length;i++){
			ImageSpan span=imgs[i];
			int style=spannable.getSpanFlags(span);
			int start=spannable.getSpanStart(span);
			int End=spannable.getSpanEnd(span);
			String src=span.getSource();
			// Each image range gets two spans: a clickable one that reports src, and a new
			// ImageSpan whose bitmap comes from l.onImage(src), or null when no listener is given.
			sp.setSpan(new ImageSource(l,src),start,End,style);
			sp.setSpan(new ImageSpan(l==null?null:l.onImage(src)),start,End,style);
		}
		return sp;
	}
	
/**
 * Performs the same rebuild as toHtmlener(Spanned,...), but links become plain ClickableSpan
 * objects and neither the link nor the image spans check the listener, so l must be non-null.
 */
public static CharSequence toHtmlTextener(String html,final OnClickableSpanener l){
		Spanned spannable=Html.fromHtml(html);

SpannableStringBuilder sp=new SpannableStringBuilder(spannable);
		sp.clearSpans();
		URLSpan[] urls;
		int end=spannable.length();
		try{
			urls=(URLSpan[])spannable.getSpans(0,end,Class.forName("android.text.style.URLSpan"));
		}catch(ClassNotFoundException e){
			throw  new NoClassDefFoundError(e.getMessage());
		}
		for(int i=0;i<urls.length;i++){
			URLSpan span=urls[i];
			int start=spannable.getSpanStart(span);
			int End=spannable.getSpanEnd(span);
			int style=spannable.getSpanFlags(span);
			sp.setSpan(new UrlListenerSpan(l,span),start,End,style);
		}
		ImageSpan[] imgs;
		end=spannable.length();
		try{
			imgs=(ImageSpan[])spannable.getSpans(0,end,Class.forName("android.text.style.ImageSpan"));
		}catch(ClassNotFoundException e){
			throw  new NoClassDefFoundError(e.getMessage());
		}  
		for(int i=0;i<imgs.length;i++){
			ImageSpan span=imgs[i];
			int start=spannable.getSpanStart(span);
			int End=spannable.getSpanEnd(span);
			int style=spannable.getSpanFlags(span);
			String src=span.getSource();
			sp.setSpan(new ImageClickSpan(l,src),start,End,style);
			sp.setSpan(new ImageSpan(l.onImage(src)),start,End,style);
		}
		return sp;
	}
	
	/**
	 * Extends ClickableSpan rather than URLSpan, so nothing besides the listener handles the
	 * click.
	 */
	static class UrlListenerSpan extends  ClickableSpan {
		private final OnClickableSpanener listener;
		private final URLSpan span;
		
		UrlListenerSpan(OnClickableSpanener l,URLSpan span){
			this.listener=l;
			this.span=span;
		}
		
		@Override
		public void updateDrawState(TextPaint p) {
			// The superclass applies the default link color and underline first, so the listener
			// only changes what it wants to differ.
			super.updateDrawState(p);
			listener.onTextPaint(p,span.getURL());
		}
		@Override
		public void onClick(View v){
			listener.onLinkClick(v,span.getURL());
		}
	}
	/**
	 * Subclasses URLSpan so getURL still works. onClick does not call super, so the URL goes only
	 * to the listener, and with a null listener a click does nothing.
	 */
	static class UrlClickSpan extends  URLSpan {
		private final OnClickableSpanener listener;
		private final URLSpan span;
		
		UrlClickSpan(String url,OnClickableSpanener l,URLSpan span){
			super(url);
			this.listener=l;
			this.span=span;
		}
		
		@Override
		public void updateDrawState(TextPaint p) {
			super.updateDrawState(p);
			if(listener!=null)
			listener.onTextPaint(p,span.getURL());
		}
		
		@Override
		public void onClick(View v){
			if(listener!=null)
					listener.onLinkClick(v,span.getURL());
		}
	}
	/**
	 * Marks an image range as clickable; a tap reports the image's src and is ignored when the
	 * listener is null.
	 */
	static class ImageSource extends ClickableSpan {
		private final OnClickableSpanener listener;
		private final String src;
		
		ImageSource(OnClickableSpanener l,String s){
			this.listener=l;
			this.src=s;
		}
		@Override
		public void onClick(View v){
			if(listener!=null)
				listener.onImageClick(v,src);
		}
	}
	
	/**
	 * Works like ImageSource but calls the listener without a null check.
	 */
	static class ImageClickSpan extends ClickableSpan {
		private final OnClickableSpanener listener;
		private final String src;
		
		ImageClickSpan(OnClickableSpanener l,String s){
			this.listener=l;
			this.src=s;
		}
		@Override
		public void onClick(View v){
				listener.onImageClick(v,src);
		}
	}
	
	static class ColorSpan extends CharacterStyle {
		private final int color;
		
		ColorSpan(int c){
			this.color=c;
		}
		
		@Override
		public void updateDrawState(TextPaint p) {
			p.setColor(color);
		}
	}
	/**
	 * front and end return the opening and closing html and body tags that wrap a page body.
	 */
	public static String front(){
		return new StringBuilder().append("<html>").append("\n").append("<body>").append("\n").toString();
	}
	public static String end(){
		return new StringBuilder().append("\n").append("</body>").append("\n").append("</html>").toString();
	}
	public static String colorText(String text,int color){
		// toHexString does not pad, so 0xFF0000 gives #ff0000, while 0xFFFF0000 gives eight digits
		// including alpha.
		return "<font color=#"+Integer.toHexString(color)+">"+text+"</font>";
	}
	public static String title(String title,int t){
		// Clamps the heading level to h1–h6; e.g. 0 gives h1 and 9 gives h6.
		t=t>6?6:t<1?1:t;
		return new StringBuilder().append("<h")
		.append(t)
		.append(">")
		.append(title)
		.append("</h")
		.append(t).append(">")
		.toString();
	}
	public static String link(String title,String url){
		// The result has a space on each side; e.g. link("Home","x.html") gives <a href="x.html"
		// >Home</a> with a leading and trailing space.
		return new StringBuilder().append(" ")
		.append("<a href=")
		.append(str(url))
		.append(">")
		.append(title)
		.append("</a> ")
		.toString();
	}
	public static String imageLink(String url,String src){
		// src is inserted as-is between the anchor tags, so it can be markup such as an image()
		// result.
		return "<a href=" + str(url) + "> " + src + "</a>\n";
	}
	public static String divideLine(){
		return "<hr/>";
	}
	public static String newLine(){
		return "\n<br/>\n";
	}
	public static String blank(){
		return "&nbsp;";
	}
	public static String split(String text){
		return new StringBuilder().append("<p>")
		.append(text)
		.append("</p>")
		.toString();
	}
	public static String list(String[] a){
		return list(new JvArray<String>(a));
	}
	public static String list(JvArray<String> a){
		// Each element becomes one li item in iteration order; an empty array gives an empty ul.
		StringBuilder html=new StringBuilder();
		html.append("<ul>\n");
		for(String i:a){
			html.append("<li>")
			.append(i)
			.append("</li>\n");
		}
		html.append("</ul>\n");
		return html.toString();
	}
	public static String image(String src){
		return new StringBuilder().append("<img src=")
		.append(str(src))
		.append("/>")
		.toString();
	}
	public static String image(String src,int width,int height){
		return new StringBuilder().append("<img src=")
		.append(str(src))
		.append(" width=")
		.append(str(new Integer(width)))
		.append(" height=")
		.append(str(new Integer(height)))
		.append("/>")
		.toString();
	}
	public static String image(String src,int width,int height,int border){
		return new StringBuilder().append("<img ")
		.append("border=")
		.append(str(new Integer(border)))
		.append(  " src=")
		.append(str(src))
		.append(" width=")
		.append(str(new Integer(width)))
		.append(" height=")
		.append(str(new Integer(height)))
		.append("/>")
		.toString();
	}
	public static String image(String src,int width,int height,String tag){
		return new StringBuilder().append("<img src=")
		.append(str(src))
		.append(" width=")
		.append(str(new Integer(width)))
		.append(" height=")
		.append(str(new Integer(height)))
		.append( " alt=")
		.append(str(tag))
		.append("/>")
		.toString();
	}
	/**
	 * Quotes any value and adds a trailing space; e.g. str(10) gives "10" plus a space, which
	 * separates the attributes that the builders chain.
	 */
	public static <T>String str(T s){
		return new StringBuilder().append("\"").append(s).append("\" ").toString();
	}
	/**
	 * Only onLinkClick must be implemented; the other callbacks do nothing by default, and onImage
	 * returns null.
	 */
	public static abstract class OnClickableSpanener {

		public abstract void onLinkClick(View v,String url);
		
		public void onTextPaint(TextPaint p,String url){}
		
		public Bitmap onImage(String src){
			return null;
		}
		
		public void onImageClick(View v,String src){}
	}
	/**
	 * Collects settings and rows, and assembles the markup only in toString.
	 */
	public static class Table
	{
		private StringBuilder html=new StringBuilder();
		private String border="",title="",padding="",spacing="";
		private StringBuilder content=new StringBuilder();
		
		
		public Table(){
			html.append("<table");
		}
		
		public void title(String title){
			this.title=new StringBuilder().append("<caption>").append(title).append("</caption>").toString();
		}
		
		/**
		 * Each attribute setter replaces its previous value instead of adding another attribute.
		 */
		public void spacing(int s){
			spacing=" cellspacing=".concat(str(new Integer(s)));
		}
		
		public void padding(int p){
			padding=" cellpadding=".concat(str(new Integer(p)));
		}
		
		public void border(int i){
			border=" border=".concat(str(new Integer(i)));
		}
		
		public void addLine(String[] a){
			addLine(new JvArray<String>(a));
		}
		
		public void addLine(JvArray<String> a){
			StringBuilder html=new StringBuilder();
			html.append("<tr>\n");
			for(String i:a){
				html.append("<td>")
				.append(i)
				.append("</td>\n");
			}
			html.append(" </tr>\n");
			// Rows accumulate in insertion order, each as one tr with a td per element.
			content.append(html);
		}
		
		@Override
		public String toString(){
			// Works on a copy of the opening tag, so toString can be called repeatedly without
			// growing the stored markup. The attributes go before the closing > and the caption
			// before the rows.
			StringBuilder s=new StringBuilder(html);
			s.append(border);
			s.append(padding);
			s.append(spacing);
			s.append(">");
			s.append(title);
			s.append(content);
			s.append("</table>");
			
			return s.toString();
		}
	}
	
	public static class Image
	{
		private StringBuilder html=new StringBuilder();
		/**
		 * The values -1 and null mark unset options, which toString leaves out.
		 */
		private String align=null,alt=null,link=null;
		private int width=-1,height=-1,border=-1;
		
		public String source;
		
		public Image(String s){
			this.source=s;
		}
		
		public void tag(String a){
			this.alt=a;
		}
		
		public void size(int width,int height){
			this.width=width;
			this.height=height;
		}
		
		public void link(String url){
			this.link=url;
		}
		
		public void border(int w){
			this.border=w;
		}
		
		/**
		 * Only the five listed direction words are accepted; any other value leaves the previous
		 * alignment unchanged.
		 */
		public void align(String n){
			if(n.equals("上"))this.align="top";
			else if(n.equals("中"))this.align="middle";
			else if(n.equals("下"))this.align="bottom";
			else if(n.equals("左"))this.align="left";
			else if(n.equals("右"))this.align="right";
		}
		
		@Override
		public String toString(){
			// Clears the buffer so that repeated calls return the same string instead of
			// appending.
			html.setLength(0);
			if(link!=null){
				html.append("<a ");
				html.append("href=");
				html.append(str(link));
				html.append(">");
			}
			html.append("<img ");
			if(border!=-1){
				html.append("border=");
				html.append(str(new Integer(border)));
			}
			html.append("src=");
			html.append(str(source));
			if(width!=-1){
				html.append("width=");
				html.append(str(new Integer(width)));
			}
			if(height!=-1){
				html.append("height=");
				html.append(str(new Integer(height)));
			}
			if(align!=null){
				html.append("align=");
				html.append(str(align));
			}
			if(alt!=null){
				html.append("alt=");
				html.append(str(alt));
			}
			// Example: new Image("a.png") with size(10,20) and no link gives <img src="a.png"
			// width="10" height="20" >. With a link, the tag closes with /> and is followed by
			// </a>.
			if(link!=null){
				html.append("/>");
				html.append("</a>");
			}
			else html.append(">");
			
			return html.toString();
		}
	}
}
