/*
 * Splits int and long values into big-endian byte arrays, most significant byte first, so
 * 0x01020304 becomes {1,2,3,4}.
 */
package feis.kuyi6430.en.data;

public class JsByte{

	/**
	 * 大端序的4个字节。
	 */
	public static byte[] intToBytes(int v){
		return new byte[]{(byte)(v>>>24),(byte)(v>>>16),(byte)(v>>>8),(byte)v};
	}

	/**
	 * 大端序的8个字节。
	 */
	public static byte[] longToBytes(long v){
		byte[] b=new byte[8];
		for(int i=0;i<8;i++) b[i]=(byte)(v>>>(56-8*i));
		return b;
	}
}
