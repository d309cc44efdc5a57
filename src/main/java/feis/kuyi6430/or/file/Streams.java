package feis.kuyi6430.or.file;

import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.lang.reflect.Method;

public class Streams {
	// Calls the hidden libcore.io.Streams method by reflection; returns def when the call fails
	private static Object method(String name,Object def,Object...objs)
	{
		try{
			Class<?> c=Class.forName("libcore.io.Streams");
			Class<?>[] classes=new Class[objs.length];
			for (int f=0;f<objs.length;f++)
			{
				classes[f]=objs[f].getClass();
			}
			Method m=c.getDeclaredMethod(name,classes);
			Object b=m.invoke(null,objs);
			return b;
		}catch(Exception e){}
		return def;
	}
    public static int copy(InputStream in, OutputStream out)
	{
		// Callers see -1 when the reflective call fails.
		return (int)method("copy",new Integer(-1),new Object[]{in,out});
	}
    public static String readAsciiLine(InputStream in)
	{
		// Returns an empty string on failure, which looks the same as reading an empty line.
		return (String)method("readAsciiLine","",new Object[]{in});
	}
    public static String readFully(Reader reader)
	{
		return (String)method("readFully","",new Object[]{reader});
	}
    public static void readFully(InputStream in, byte dst)
	{
		method("readFully",null,new Object[]{in,new Byte(dst)});
	}
    public static void readFully(InputStream in, byte dst, int offset, int byteCount)
	{
		method("readFully",null,new Object[]{in,new Byte(dst),new Integer(offset),new Integer(byteCount)});
	}
    public static byte[] readFully(InputStream in)
	{
		// Returns null when the reflective call fails.
		return (byte[])method("readFully",null,new Object[]{in});
	}
    public static byte[] readFullyNoClose(InputStream in)
	{
		return (byte[])method("readFullyNoClose",null,new Object[]{in});
	}
    public static int readSingleByte(InputStream in)
	{
		return (int)method("readSingleByte",new Integer(-1),new Object[]{in});
	}
    public static void skipAll(InputStream in)
	{
		method("skipAll",null,new Object[]{in});
	}
    public static long skipByReading(InputStream in, long byteCount)
	{
		// Reports 0 bytes skipped when the call fails.
		return (long)method("skipByReading",new Long(0),new Object[]{in,new Long(byteCount)});
	} 
    public static void writeSingleByte(OutputStream out, int b)
	{
		method("writeSingleByte",null,new Object[]{out,new Integer(b)});
	}
}
