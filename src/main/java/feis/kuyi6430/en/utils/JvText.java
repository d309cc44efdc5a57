package feis.kuyi6430.en.utils;

import feis.kuyi6430.en.math.array.JoArray;

public class JvText{
	char[] chars=new char[0];
	String[] line;
	int x=0;
	int y=0;
	int pos=0;
	String text;
	public JvText(String text){
		this.text=text;
		line=this.text.split("\n");
		if(line.length>0){
			chars=getChars(x);
		}
	}
	public String currentText(){
		char c=currentChar();
		return c=='\udbff'?"":String.valueOf(c);
	}
	public char currentChar(){
		return chars.length==0?'\udbff':chars[y];
	}
	public String nextText(){
		nextIndex();
		return currentText();
	}
	public String lastText(){
		lastIndex();
		return currentText();
	}
	public void lastIndex(){
		pos--;
		if(--y<0){
			if(--x<0){
				x=0;
				y=0;
				pos=0;
			}else{
				chars=getChars(x);
				y=chars.length-1;		
			}
		}
	}
	/**
	 * For "ab\nc", stepping from (0,1) moves to (1,0) with pos 2. Stepping again past the last
	 * line leaves the cursor on "c" and undoes the pos increment.
	 */
	public void nextIndex(){
		pos++;
		if(++y>=chars.length){
			if(++x<line.length){
				chars=getChars(x);
				y=0;
			}else{
				y=chars.length-1;
				x=line.length-1;
				pos--;
			}
		}
	}
	public String getNextText(){
		char c=getNextChar();
		return c=='\udbff'?"":String.valueOf(c);
	}
	public String getLastText(){
		char c=getLastChar();
		return c=='\udbff'?"":String.valueOf(c);
	}
	public char getNextChar(){
		char c='\udbff';
		int xx=x;
		int yy=y+1;
		if(yy<chars.length){
			c=chars[yy];
		}else{
			if(++xx<line.length){
				char[] _chars=getChars(xx);
				if(_chars.length>0){
					c=_chars[0];
				}
			}
		}
		return c;
	}
	public char getLastChar(){
		int xx=x;
		int yy=y-1;
		if(yy>=0){
			return chars[yy];
		}else{
			xx--;
			if(xx>=0){
				char[] _chars=getChars(xx);
				if(_chars.length>0){
					return _chars[_chars.length-1];
				}
			}
		}
		return '\udbff';
	}
	public boolean isEnd(){
		return x==line.length-1&&y==chars.length-1;
	}
	private char[] getChars(int x){
		return line[x].toCharArray();
	}
	public boolean isLineEnd(){
		return y==chars.length-1;
	}
	public boolean isLineStart(){
		return y==0||x==0&&y==-1;
	}
	public int lineSize(){
		return chars.length;
	}
	public int lineCount(){
		return line.length;
	}
	/**
	 * text.length() counts the newlines that pos never steps over, so "ab\nc" reports 4 at the
	 * start.
	 */
	public int available(){
		return text.length() - pos;
	}
	public void reset(){
		pos=0;
		y=0;
		x=0;
		// back on the first line, so its characters are the current ones again
		if(line.length>0)chars=getChars(x);
	}
	public int getPos(){
		return pos;
	}
	public String toString(){
		return JoArray.Util.join(line,"\n");
	}
}
