/*
 * Checks, extracts and extends zip archives with java.util.zip. Extraction streams each entry to a
 * file under a directory. joinFile and joinFiles rebuild an archive by copying the old entries
 * into out+".tmp", appending the new ones, and then replacing out with that file. The join methods
 * return the exception instead of throwing it, with null meaning success. copy is the shared
 * 4096-byte pump.
 */
package feis.kuyi6430.en.file.zip;

import feis.kuyi6430.en.math.array.JvArray;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

public class JsZip{

	/**
	 * 文件存在并能作为zip打开。
	 */
	public static boolean isZip(String path){
		try{
			// Opening the ZipFile parses the archive, so a missing file or non-zip data throws and
			// gives false. The handle is closed right away.
			new ZipFile(path).close();
			return true;
		}catch(Exception e){
			return false;
		}
	}

	/**
	 * 把zip流解压到dir，cover为false时已有的文件不覆盖。
	 */
	public static void fromStreamUnZip(InputStream in,String dir,boolean cover)throws Exception{
		ZipInputStream zis=new ZipInputStream(in);
		try{
		ZipEntry entry;
		while((entry=zis.getNextEntry())!=null){
			File file=JvZip.entryFile(dir,entry.getName());
			if(entry.isDirectory()){
				file.mkdirs();
				continue;
			}
			// When cover is false an existing file is left alone, and getNextEntry skips the
			// unread bytes of that entry.
			if(file.exists()&&!cover) continue;
			file.getParentFile().mkdirs();
			FileOutputStream out=new FileOutputStream(file);
			try{
				// copy stops at the end of the current entry, because ZipInputStream returns -1
				// there.
				copy(zis,out);
			}finally{
				out.close();
			}
		}
		}finally{
			zis.close();
		}
	}

	/**
	 * 把zip流复制到out，并加入名为name的条目data。返回出错的异常，成功为null。
	 */
	public static Exception joinFile(InputStream zip,String out,InputStream data,String name,boolean cover){
		return joinFiles(zip,out,new JvArray<Object>(new Object[]{data}),new JvArray<Object>(new Object[]{name}),cover);
	}

	/**
	 * 把data作为条目fname加入zip文件（zip不支持加密，password不用）。
	 */
	public static Exception joinFile(String zip,String fname,InputStream data,String password,boolean cover){
		try{
			// Source and target are the same path. joinFiles writes to path+".tmp" and replaces
			// the original only after the source stream is closed.
			return joinFile(new FileInputStream(zip),zip,data,fname,cover);
		}catch(Exception e){
			return e;
		}
	}

	/**
	 * 复制zip流到out并加入多个条目，ins与names一一对应。cover为true时替换同名的旧条目，
	 * 否则同名条目作为错误返回。
	 */
	public static Exception joinFiles(InputStream zip,String out,JvArray ins,JvArray names,boolean cover){
		File tmp=new File(out+".tmp");
		try{
			ZipInputStream zis=new ZipInputStream(zip);
			ZipOutputStream zos=null;
			try{
				zos=new ZipOutputStream(new FileOutputStream(tmp));
				ZipEntry entry;
				while((entry=zis.getNextEntry())!=null){
					// With cover, old entries whose name is in names are dropped so the new data
					// takes their place. Without it, both are written, and putNextEntry throws a
					// ZipException on the duplicate name, which is then returned.
					if(cover&&names.indexOf(entry.getName())!=-1) continue;
					// The copied entry is built from the name alone, so old entries are
					// recompressed with default settings and do not keep their original time or
					// comment.
					zos.putNextEntry(new ZipEntry(entry.getName()));
					copy(zis,zos);
					zos.closeEntry();
				}
				for(int i=0;i<ins.length;i++){
					zos.putNextEntry(new ZipEntry((String)names.get(i)));
					InputStream in=(InputStream)ins.get(i);
					copy(in,zos);
					in.close();
					zos.closeEntry();
				}
			}finally{
				try{
					zis.close();
					if(zos!=null) zos.close();
				}finally{
					// Every data stream in ins is closed here, whether or not copying reached it.
					for(int i=0;i<ins.length;i++) ((InputStream)ins.get(i)).close();
				}
			}
			File file=new File(out);
			file.delete();
			if(!tmp.renameTo(file)) throw new java.io.IOException("rename failed: "+out);
			return null;
		}catch(Exception e){
			// On any failure the temporary file is deleted and the exception returned.
			tmp.delete();
			return e;
		}
	}

	static void copy(InputStream in,OutputStream out)throws IOException{
		byte[] b=new byte[4096];
		int i;
		while((i=in.read(b))!=-1) out.write(b,0,i);
	}
}
