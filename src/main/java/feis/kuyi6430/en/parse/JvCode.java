/*
 * Writes and reads a compact string of fields. sign starts the encode buffer with two marker
 * characters, and put then appends fixed-width hex numbers or Base64 text. getInt and getText read
 * the constructor string through a cursor, so they must use the same order and widths that were
 * used when writing.
 */
package feis.kuyi6430.en.parse;

import android.util.Base64;

import feis.kuyi6430.en.on.JoPuging;

public class JvCode
{
	 protected StringBuilder encode=new StringBuilder();
	
	protected int pos=0;
	
	protected String decode;
	
	
	public JvCode(String s){
		decode=s;
	}
	
	
	public int sign(char x,char y){
		encode=new StringBuilder();
		encode.append(x);
		encode.append(y);
		return encode.length()-1;
	}
	
	/**
	 * Returns the index of the last character written; e.g. put(255,4) right after sign appends
	 * 00ff and returns 5.
	 */
	public int put(int i,int len){
		checkSign();
		encode.append(hex(i,len));
		return encode.length()-1;
	}
	public int put(String s){
		checkSign();
		encode.append(Base64.encodeToString(s.getBytes(),Base64.DEFAULT));
		return encode.length()-1;
	}
	
	public String encodeToString(){
		checkSign();
		return encode.toString();
	}
	
	public String get(int start,int end){
		return decode.substring(start,end);
	}
	
	public int getInt(int len){
		return Integer.parseInt(sub(len),16);
	}
	
	public String getText(int len){
		return new String(Base64.decode(sub(len),Base64.DEFAULT));
	}
	
	public void reset(){
	     pos=0;
	}
	
	protected String sub(int len){
	  	// Reads are clamped at the end of the input, so a read past the end returns a shorter or
	  	// empty string.
	  	if(pos+len>decode.length())
			len=decode.length()-pos;
		String s=decode.substring(pos,pos+len);
		pos+=len;
		return s;
	}
	protected String hex(int n,int len){
		String s=Integer.toHexString(n);
		return new StringBuffer().append("000000".substring(0,len-s.length())).append(s).toString();
	}
	
	protected void checkSign(){
		if(encode.length()==0)
			throw new JoPuging("没有标志");
	}
}
