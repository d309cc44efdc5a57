/*
 * Sets a TextView's ellipsize mode from a keyword: a value found inside fixed keyword strings
 * becomes END, START, MIDDLE or MARQUEE, and anything else goes to TruncateAt.valueOf unchanged.
 */
package feis.kuyi6430.en.gui.util;

import android.text.TextUtils;
import android.widget.TextView;

public class TextViewUtil
{
    public static void addEllipsizeMode(TextView t,String m)
	{	
		m="末尾末位后面最后".indexOf(m)!=-1?"END":m;
		m="前头部前面最前首位".indexOf(m)!=-1?"START":m;
		m="中间中部中心居中".indexOf(m)!=-1?"MIDDLE":m;
		m="跑马灯轮转滚动".indexOf(m)!=-1?"MARQUEE":m;
		t.setEllipsize(TextUtils.TruncateAt.valueOf(m));
	}
}
