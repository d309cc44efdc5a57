/*
 * Provides a span that implements the character-style, leading-margin and line-height hooks, all
 * left empty, plus toSpan, which marks a whole string red and underlined.
 */
package feis.kuyi6430.en.parse.html;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Layout;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.CharacterStyle;
import android.text.style.LeadingMarginSpan;
import android.text.style.LineHeightSpan;

public class JvDrawSpan extends CharacterStyle implements LeadingMarginSpan,LineHeightSpan
{
	@Override
	public void updateDrawState(TextPaint p2){}
	
	/*给整段文本加上红色下划线样式*/
	public CharSequence toSpan(String text){ 
		// UnderlineColorSpan is a non-static inner class, so toSpan needs an instance of the outer
		// class to create it.
		SpannableString s=new SpannableString(text);
		s.setSpan(new UnderlineColorSpan(),0,text.length(),0);
		return s;
	}
	
	class UnderlineColorSpan extends CharacterStyle{
		@Override
		public void updateDrawState(TextPaint p) {
			p.setColor(Color.RED);
			p.setUnderlineText(true);
		}
	}
	
	@Override
	public int getLeadingMargin(boolean first)
	{
		// A zero margin together with the empty drawLeadingMargin and chooseHeight leaves layout
		// unchanged wherever this span is attached.
		return 0;
	}
	
	@Override
	public void drawLeadingMargin(Canvas p1, Paint p2, int p3, int p4, int p5, int p6, int p7, CharSequence p8, int p9, int p10, boolean p11, Layout p12)
	{}
	
	@Override
	public void chooseHeight(CharSequence p1, int p2, int p3, int p4, int p5, Paint.FontMetricsInt p6)
	{}
}
