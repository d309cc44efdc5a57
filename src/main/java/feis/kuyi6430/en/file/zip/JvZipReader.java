/*
 * Lists the entries of a zip archive and hands them back one at a time as JoZip.Entity objects
 * backed by an open ZipFile. The constructor scans the file once with a ZipInputStream to collect
 * entries in order, optionally posting progress to a Handler. The ZipFile stays open so entry
 * contents can be read later. read, skip, available and reset move through the collected JvArray,
 * and static helpers split entry names.
 */
package feis.kuyi6430.en.file.zip;

import android.os.Handler;

import feis.kuyi6430.en.math.array.JvArray;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.LinkedHashSet;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

public class JvZipReader {
	public JvArray<ZipEntry> data;
	ZipFile zip;
	
	public JvZipReader(String path)throws Exception{
		this(new File(path));
	}
	
	public JvZipReader(File file)throws Exception{
		this(file,null);
	}
	
	public JvZipReader(File file,Handler h)throws Exception{
		// When JsZip.isZip rejects the path, zip and data stay null and read returns null.
		if(JsZip.isZip(file.getPath())){
			zip=new ZipFile(file);
			int size=zip.size();
			ZipInputStream in=new ZipInputStream(new FileInputStream(file));
			// The set keeps the entries in archive order.
			LinkedHashSet<ZipEntry> list=new LinkedHashSet<>();
			try{
			while(true){
				ZipEntry entry=in.getNextEntry();
				if(entry==null) break;
				list.add(entry);
				in.closeEntry();
				// Each message has what 100, arg1 the entries read so far and arg2 the total from
				// zip.size(), e.g. 3 of 10.
				if(h!=null) h.sendMessage(h.obtainMessage(100,list.size(),size));
			}
			}catch(Exception e){
				// The ZipFile is closed only on failure; on success it stays open for
				// getInputStream and read.
				zip.close();
				throw e;
			}finally{
				in.close();
			}
			data=new JvArray<>(list);
		}
	}
	
	public InputStream getInputStream(ZipEntry entry)throws Exception{
		return zip.getInputStream(entry);
	}
	
	public JoZip.Entity read(){
		if(zip==null) return null;
		try{
			ZipEntry entry=data.read();
			return entry==null?null:new JoZip.Entity(entry,zip);
		}catch(Exception e){
			return null;
		}
	}
	
	public void skip(long offset){
		data.skip(offset);
	}
	
	public long available(){
		return data.available();
	}
	
	public void reset()throws Exception{
		data.skip(-data.length);
	}
	
	public int length(){
		return data.length;
	}
	
	public static String getName(ZipEntry entry){
		String s=entry.getName();
		if(entry.isDirectory())
			s=s.substring(0,s.length()-1);
		// A directory name's trailing slash is dropped first; with '/' as separator, "a/b/" gives
		// "b" and "a/b/c.txt" gives "c.txt".
		return s.substring(s.lastIndexOf(File.separatorChar)+1);
	}
	
	public static String getNameExtension(ZipEntry entry){
		String s=entry.getName();
		// "lib/x.so" gives "so"; a name with no dot, or one starting with a dot, gives "".
		String s0=s.charAt(0)=='.'?"":s.lastIndexOf('.')<0?"":s.substring(s.lastIndexOf('.')+1);
		return s0;
	}
	
	public static String getOnlyName(ZipEntry entry){
		String s=getName(entry);
		// "c.txt" gives "c", "README" is kept whole, and a name starting with a dot gives "".
		String s0=s.charAt(0)=='.'?"":(s.substring(0,s.lastIndexOf('.')==-1?s.length():s.lastIndexOf('.')));
		return s0;
	}
}
