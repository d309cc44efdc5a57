/*
 * Loads a whole file or stream into memory and reads it forward through the cursor pos, which seek
 * can move.
 */
package feis.kuyi6430.en.file;

import java.io.FileInputStream;
import java.io.InputStream;

/**
 * 读入内存的文件字节，带读取位置。多字节数值按小端序读取。
 */
public class JvFileByteBuffer{
	/**
	 * Starts as an empty array, so a stream that fails to read leaves a zero-length buffer instead
	 * of null.
	 */
	private byte[] data=new byte[0];
	private int pos=0;

	public JvFileByteBuffer(String path)throws Exception{
		FileInputStream in=new FileInputStream(path);
		try{
			data=JsFile.readAll(in);
		}finally{
			in.close();
		}
	}

	/**
	 * 读完整个流并关闭；读取失败时为空。
	 */
	public JvFileByteBuffer(InputStream in){
		try{
			try{
				data=JsFile.readAll(in);
			}finally{
				in.close();
			}
		}catch(Exception e){}
	}

	public byte[] toByteArray(){
		return data;
	}

	public byte nextByte(){
		return data[pos++];
	}

	public int nextUnsignedByte(){
		return data[pos++]&0xff;
	}

	public short nextShort(){
		int lo=nextUnsignedByte();
		// The low byte comes first, so bytes 0x34,0x12 give 0x1234. Masking each byte to 0..255
		// keeps sign extension out of the upper bits.
		return (short)(lo|nextUnsignedByte()<<8);
	}

	/**
	 * 从当前位置向后跳过n个字节。
	 */
	public void seek(int n){
		// pos is not checked here, and a later read outside the data throws
		// ArrayIndexOutOfBoundsException.
		pos+=n;
	}
}
