/*
 * Holds a byte array with a separate length count and converts it between byte arrays, UTF-8
 * strings, input streams and byte-array streams. Each constructor fills data and length from one
 * source. The getters build new streams or copies from that data, and each static helper pairs one
 * constructor with one getter. reset and close both empty the buffer.
 */
package feis.kuyi6430.en.file;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class JsStream{
	public byte[] data=new byte[0];
	public int length=0;
	
	public JsStream(){}
	
	public JsStream(byte[] stream){
		// The array is copied, so later changes to the caller's array do not reach this object.
		data=new byte[length=stream.length];
		System.arraycopy(stream,0,data,0,length);
	}
	
	public JsStream(String string)throws Exception{
		data=string.getBytes("utf-8");
		length=data.length;
	}
	
	public JsStream(InputStream stream)throws Exception{
		// When available() reports zero, nothing is read and data stays empty; the stream is
		// closed either way.
		if(stream.available()>0){
			ByteArrayOutputStream out=new ByteArrayOutputStream();
			// This first available() count only sizes the read buffer; length is set again from
			// the collected bytes afterwards.
			byte[] temp=new byte[length=stream.available()];
			int i=0;
			while((i=stream.read(temp))!=-1){
				out.write(temp,0,i);
			}
			data=out.toByteArray();
			length=data.length;
		}
		stream.close();
	}
	
	public JsStream(ByteArrayOutputStream stream){
		data=stream.toByteArray();
		length=data.length;
	}
	
	public ByteArrayInputStream getInputStream(){
		return new ByteArrayInputStream(data);
	}
	
	public byte[] getBytes(){
		// Copies only the first length bytes, so the result follows length if that field is
		// changed while data is not.
		byte[] temp=new byte[length];
		System.arraycopy(data,0,temp,0,length);
		return temp;
	}
	
	public ByteArrayOutputStream getOutputStream()throws Exception{
		ByteArrayOutputStream out=new ByteArrayOutputStream();
		out.write(data);
		return out;
	}
	
	public void close(){
		reset();
	}
	
	public void reset(){
		data=new byte[0];
		length=0;
	}
	
	public static ByteArrayInputStream toInputStream(byte[] bytes){
		return new JsStream(bytes).getInputStream();
	}
	
	public static ByteArrayInputStream toInputStream(String string)throws Exception{
		return new JsStream(string).getInputStream();
	}
	
	public static ByteArrayInputStream toInputStream(InputStream stream)throws Exception{
		return new JsStream(stream).getInputStream();
	}
	
	public static byte[] toBytes(InputStream stream)throws Exception{
		return new JsStream(stream).getBytes();
	}
	
	public static ByteArrayOutputStream toOutputStream(byte[] bytes)throws Exception{
		return new JsStream(bytes).getOutputStream();
	}
	
	public static ByteArrayOutputStream toOutputStream(String string)throws Exception{
		return new JsStream(string).getOutputStream();
	}
}
