/*
 * Holds a binary record made of a header and a main byte payload, and turns it into one byte
 * array. The header holds a length field, a type code, two size values, an edit time and a note,
 * and setters change these fields in place. The main data is either replaced (the set methods) or
 * appended to (the put methods), from bytes, a UTF-8 string or a fully read stream. toBytes writes
 * the header fields in a fixed order and then the payload. setNote must keep info_length in step
 * with the note's size.
 */
package feis.kuyi6430.en.file.feis;

import feis.kuyi6430.en.data.JsByte;
import feis.kuyi6430.en.file.JvFileByteBuffer;
import feis.kuyi6430.en.math.array.JsArray;

import java.io.InputStream;
import java.text.SimpleDateFormat;

public class Feis {
	/**
	 * Always 24 plus the current note length. For example, a 6-byte note on an empty one gives 30,
	 * and replacing it with a 2-byte note gives 26.
	 */
	int info_length=24;//信息头长度:4个int与1个long共24字节,再加上注释长度
	int type_mode=0;//文件类型
	int data_width=0;//数据尺寸1
	int data_height=0;//数据尺寸2
	long edit_time=0;//编辑时间
	byte[] note=new byte[0];//注释信息,字符串按utf-8编码
	
	byte[] data=new byte[0];//主要数据
	
	
	
	Feis(){
		
	}
	
	Feis(int w,int h,int t){
		data_width=w;
		data_height=h;
		type_mode=t;
	}
	
	public void setNote(String 注释){
		try {
			byte[] bs=注释.getBytes("utf-8");
			// Adds only the difference between the new and old note sizes, so repeated calls never
			// count a note twice.
			info_length+=bs.length-note.length;
			note=bs;
		} catch (Exception e) {

		}
	}
	
	public void setNote(byte[] 注释){
		try {
			byte[] bs=JsArray.copy(注释);
			info_length+=bs.length-note.length;
			note=bs;
		} catch (Exception e) {
			
		}
	}
	
	public String getNoteString(){
		String str="";
		try {
			str=new String(note,"utf-8");
		} catch (Exception e) {
			
		}
		
		return str;
	}
	
	public byte[] getNote(){
		return JsArray.copy(note);
	}
	
	public void setTypeCode(int 字节){
		type_mode=字节;
	}
	
	public int getTypeCode(){
		return type_mode;
	}
	
	public void setLength1(int l){
		data_width=l;
	}
	
	public void setLength2(int l){
		data_height=l;
	}
	
	public int getLength1(){
		return data_width;
	}
	
	public int getLength2(){
		return data_height;
	}
	
	public void setDate(long time){
		edit_time=time;
	}
	
	public long getDate(){
		return edit_time;
	}
	
	public String getDateString(){
		SimpleDateFormat sf=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// The long is passed as a Number, so it is read as milliseconds since the epoch and shown
		// in the default time zone.
		return sf.format(new Long(edit_time));
	}
	
	public void setMainDataFromBytes(byte[] dat){
		data=JsArray.copy(dat);
	}
	
	public void setMainDataFromString(String dat){
		try {
			setMainDataFromBytes(dat.getBytes("utf-8"));
		} catch (Exception e) {
			// Falls back to the platform default charset if the UTF-8 lookup throws.
			setMainDataFromBytes(dat.getBytes());
		}
	}
	
	public void setMainDataFromStream(InputStream ips){
		// Reads the whole stream into memory and replaces the current data; putMainDataFromStream
		// appends it instead.
		setMainDataFromBytes(new JvFileByteBuffer(ips).toByteArray());
	}
	
	
	
	public void putMainDataFromBytes(byte[] dat){
		data=JsArray.concat(data,dat);
	}
	
	public void putMainDataFromString(String dat){
		try {
			putMainDataFromBytes(dat.getBytes("utf-8"));
		} catch (Exception e) {
			putMainDataFromBytes(dat.getBytes());
		}
	}
	
	public void putMainDataFromStream(InputStream ips){
		putMainDataFromBytes(new JvFileByteBuffer(ips).toByteArray());
	}
	
	
	public byte[] toBytes(){
		// Header first, then payload, so a reader can take info_length from the first field to
		// find where the data starts.
		return JsArray.concat(getInfoBytes(),data);
	}
	
	private byte[] getInfoBytes(){
		byte[] r=new byte[0];
		// The order of fields here is the record layout: length, type, size 1, size 2, time, then
		// the note bytes.
		r=JsArray.concat(r,JsByte.intToBytes(info_length));
		r=JsArray.concat(r,JsByte.intToBytes(type_mode));
		r=JsArray.concat(r,JsByte.intToBytes(data_width));
		r=JsArray.concat(r,JsByte.intToBytes(data_height));
		r=JsArray.concat(r,JsByte.longToBytes(edit_time));
		r=JsArray.concat(r,note);
		return r;
	}
	
	
	
}
