/*
 * Reads and writes zip archives on the file system. An instance opens one archive and caches its
 * entry names at construction. It answers listing, lookup, text and bitmap reads against that open
 * ZipFile. Streams and byte arrays are first copied to a temp file, so every instance works from a
 * path. Static helpers work directly on paths: they extract with a check that keeps each entry
 * inside the target, zip a file or folder recursively, and read single entries. Folder names are
 * recognised by a trailing '/'.
 */
package feis.kuyi6430.en.file.zip;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import feis.kuyi6430.en.math.array.JsArray;
import feis.kuyi6430.en.math.array.JvArray;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.Collections;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

public class JvZip{
   private ZipFile zipFile;
   private String srcZip;
   /**
    * Entry names in archive order, loaded once by the constructor; the listing and lookup methods
    * scan this list rather than the ZipFile.
    */
   private JvArray<String> entList;
   
   public JvZip(String path) throws IOException{
      // A non-zip path fails here with IOException "no zip" before anything is opened. The entry
      // list is read through a separate ZipFile that getEntityList opens and closes.
      if(!JsZip.isZip(path))
	   {
		   throw new IOException("no zip");
	   }
	   else{
		   srcZip = path;
		  zipFile = new ZipFile(srcZip);
		  entList = getEntityList(path);
	   }
   }
   
   public JvZip(File file) throws IOException{
      this(file.getPath());
   }
   
   /**
    * 流先写入临时文件再打开。
    */
   public JvZip(InputStream in) throws IOException{
      this(toTempFile(in));
   }
   
   public JvZip(byte[] data) throws IOException{
      this(new ByteArrayInputStream(data));
   }
   
   private static String toTempFile(InputStream in) throws IOException{
      // The temp file is removed only when the JVM exits, so it outlives the JvZip built on it.
      File tmp = File.createTempFile("jvzip",".zip");
      tmp.deleteOnExit();
      FileOutputStream out = new FileOutputStream(tmp);
      try{
      JsZip.copy(in,out);
      }finally{
      out.close();
      }
      in.close();
      return tmp.getPath();
   }
   
   public String getPath(){
      return srcZip;
   }
   
   /**
    * dir（""为根目录）下一层的条目，文件夹在前；只出现在更深路径里的文件夹也列出。
    */
   public JvArray<JoZip.Entity> listEntitys(String dir){
      JvArray<JoZip.Entity> dirs = new JvArray<JoZip.Entity>();
      JvArray<JoZip.Entity> files = new JvArray<JoZip.Entity>();
      JvArray<String> names = new JvArray<String>();
      for(int i=0;i<entList.length;i++){
         String name = entList.get(i);
         if(!name.startsWith(dir)||name.equals(dir)) continue;
         int end = name.indexOf("/",dir.length());
         if(end==-1){
            files.push(new JoZip.Entity(zipFile.getEntry(name),zipFile));
         }else{
            String sub = name.substring(0,end+1);
            if(names.indexOf(sub)!=-1) continue;
            names.push(sub);
            ZipEntry ent = zipFile.getEntry(sub);
            dirs.push(new JoZip.Entity(ent!=null?ent:new ZipEntry(sub),zipFile));
         }
      }
      return dirs.concat(files);
   }
   
   /**
    * 按文件名（任意目录下）查找第一个条目，找不到返回null。
    */
   public JoZip.Entity findEntity(String name){
      for(int i=0;i<entList.length;i++){
         String ent = entList.get(i);
         if(isFile(ent)&&getEntityName(ent).equals(name)) return new JoZip.Entity(zipFile.getEntry(ent),zipFile);
      }
      return null;
   }
   
   /**
    * Returns null instead of throwing when the path is not a zip or can't be opened.
    */
   public static JvZip create(String path){
      try{
      JvZip zip = new JvZip(path);
      return zip;
      }catch(Exception e)
      {
      return (JvZip)null;
      }
   }
   
   public JvArray<String> getAllEntity(){
      return entList.clone();
   }
   /**
    * Lists what sits one level below p, using segment counts from layerCount. Deeper entries are
    * cut down to their folder prefix by indexSub and added once through parseDirectory. For p "/",
    * layer is 1, so entries without '/' are added as they are, and "a/" becomes "a/". Otherwise a
    * same-depth match is added starting at the position where p occurs. Folders come first in the
    * result.
    */
   public JvArray<String> listFiles(String p){
      JvArray<String> itms = new JvArray<String>();
      int layer = layerCount(p)+1;
      for(int i=0;i<entList.length;i++){
         String entname = entList.get(i);
         int index = entname.indexOf(p);
         if(p.equals("/")&&index==-1){
         itms = JsArray.push(itms,entname);
         }
         if(index!=-1){
         if(layerCount(entname)==layer){
         if(p.equals("/")){
         parseDirectory(itms,entname,layer);
         }else{
         itms.push(entname.substring(index));
         }
         }
         if(layerCount(entname)>layer){
          parseDirectory(itms,entname,layer);
         }
         
         }
      }
      return listSort(itms);
   }
   
   private void parseDirectory(JvArray<String> in,String path,int layer){
     String p = indexSub(path,layer);
     if(in.indexOf(p)==-1)
     {
         in.push(p);
     }
   }
   
   /**
    * Folders (trailing '/') keep their relative order and come before files, which also keep
    * theirs.
    */
   private JvArray<String> listSort(JvArray<String> in){
      JvArray<String> files = new JvArray<String>();
      JvArray<String> dirs = new JvArray<String>();
      for(int i=0;i<in.length;i++){
         String A = in.get(i);
         if(isDirectory(A))
         {
         dirs.push(A);
         }else{
         files.push(A);
         }
      }
      return dirs.concat(files);
   }
   
   /**
    * p must be an exact entry name; ZipEntry.getSize returns -1 when the size is unknown.
    */
   public long getSize(String p){
      long size = zipFile.getEntry(p).getSize();
      return size;
   }
   public long getTime(String p){
      long size = zipFile.getEntry(p).getTime();
      return size;
   }
   
   /**
    * Any failure, including an unknown name, gives null rather than an exception.
    */
   public InputStream getInputStream(String p){
      InputStream is;
      try{
     ZipEntry ent = zipFile.getEntry(p);
     is = zipFile.getInputStream(ent);
      }catch(Exception e){
      is = (InputStream)null;
      }
      return is;
   }
   
    /**
     * Lines are rejoined with "\n" and the final one dropped, so CRLF endings become LF. An empty
     * entry makes lastIndexOf return -1, so substring throws and the catch returns "". A missing
     * entry also ends in "".
     */
    public String getText(String p){
    String title = "";
    try{
    
    StringBuffer sb = new StringBuffer();
    InputStream is = getInputStream(p);
    InputStreamReader isr = new InputStreamReader(is, "UTF-8");
    BufferedReader br = new BufferedReader(isr);
    String line = null;
    while ((line = br.readLine()) != null){
    line = line + "\n";
    sb.append(line);
    }
    br.close();
    isr.close();
    is.close();
    title = sb.toString();
    title = title.substring(0,title.lastIndexOf("\n"));
    }catch(Exception e){
    title = "";
    }
    return title;
   }
   
   /**
    * Returns null for a missing entry; BitmapFactory also returns null when the bytes don't
    * decode.
    */
   public Bitmap getBitmap(String p) throws IOException{
    InputStream is = getInputStream(p);
    if(is==null) return null;
    Bitmap bmp = BitmapFactory.decodeStream(is);
    is.close();
    return bmp;
   }
   
   
   /**
    * String.split drops trailing empty parts, so "a/b/" and "a/b" both count 2 and "/" counts 0.
    */
   public static int layerCount(String entname){
      int layer = entname.split("/").length;
      return layer;
   }
   
   /**
    * Rebuilds the first layer segments with '/' after each: "a/b/c.txt" with layer 2 gives "a/b/".
    */
   public static String indexSub(String path,int layer){
      StringBuffer sb = new StringBuffer();
      String[] node = path.split("/");
      for(int i=0;i<layer;i++){
       sb.append(node[i]+"/");
      }
      return sb.toString();
   }
  public static boolean isFile(String fname){
     return (fname.lastIndexOf("/")!=(fname.length()-1));
  }
  public static boolean isDirectory(String dname){
     return (dname.charAt(dname.length()-1)=='/');
  }
  
   public static boolean isDirectory(ZipFile zipFile,String path) {
       return zipFile.getEntry(path).isDirectory();
   }
   
   /**
    * Opens and closes its own ZipFile; any error, including a missing entry, gives false.
    */
   public static boolean isDirectory(String zipName,String path){
       boolean is;
	   try {
           ZipFile zipFile = new ZipFile(zipName);
		   try {
		   is = zipFile.getEntry(path).isDirectory();
		   } finally {
		   zipFile.close();
		   }
       } catch (Exception e) {
           is = false;
       } 
	   return is;
   }
  /**
   * 返回上一级目录路径（带“/”）。
   */
   public static String getUpPath(String dir){
     // Example: for "ab/cd/" the search starts at index 4, finds '/' at 2 and returns "ab/".
     if(dir.indexOf("/")!=1&&dir.lastIndexOf("/",dir.length()-2)!=-1){
	  return dir.substring(0,dir.lastIndexOf("/",dir.length()-2)+1);
     }else{
	     return "/";
	 }
   }
  /**
   * 返回zip条目名称（含".",不含"/")。
   */
   public static String getEntityName(String dir){
     // The trailing '/' is removed first, so "res/x/" yields "x" and "res/a.png" yields "a.png".
     if(isDirectory(dir)){dir = dir.substring(0,dir.length()-1);}
     return dir.substring(dir.lastIndexOf("/")+1);
   }
  /**
   * 返回去掉扩展名的名称(保留最后的".")
   */
   public static String getName(String dir){
     String name = getEntityName(dir);
     // "app.apk" becomes "app."; a name without '.' becomes "" because lastIndexOf gives -1.
     name = name.substring(0,name.lastIndexOf('.')+1);
     return name;
   }
  /**
   * 返回zip条目名称的扩展名(不含".")。
   */
   public static String getTypeName(String dir){
     // This works on the whole string, so a name without '.' is returned unchanged.
     return dir.substring(dir.lastIndexOf('.')+1);
   }
  /**
   * 解压zip文件
   */
    public static void extractTo(String zipFile,String target) throws Exception{
     FileInputStream fis = new FileInputStream(zipFile);
     ZipInputStream zis = new ZipInputStream(fis);
     try{
     while(true){
       ZipEntry zipEntity = zis.getNextEntry();
       if(zipEntity==null){break;}
       String zipEntityName = zipEntity.getName();
       if(zipEntity.isDirectory()){
         // The trailing '/' is dropped before entryFile resolves the folder against target.
         zipEntityName = zipEntityName.substring(0,zipEntityName.length()-1);
         File file = entryFile(target,zipEntityName);
         file.mkdirs();
       }else{
         File file = entryFile(target,zipEntityName);
         // createNewFile makes no parents, and zipFile writes no entries for non-empty folders.
         file.getParentFile().mkdirs();
         file.createNewFile();
         FileOutputStream fos = new FileOutputStream(file);
         try{
         byte buffer[] = new byte[4096];
         while(true){
           int _in = zis.read(buffer);
           if(_in==-1){break;}
           fos.write(buffer, 0, _in);
           fos.flush();
         }
         }finally{
         fos.close();
         }
       }
     } 
     }finally{
     zis.close();
     fis.close();
     }
   }
  /**
   * 返回条目在目标目录下对应的文件，条目不在目标目录内时抛出异常。
   */
   static File entryFile(String target,String name) throws IOException{
     File file = new File(target + File.separator + name);
     String basePath = new File(target + File.separator).getCanonicalPath();
     String filePath = file.getCanonicalPath();
     String prefix = basePath.endsWith(File.separator)?basePath:basePath + File.separator;
     if(!filePath.equals(basePath)&&!filePath.startsWith(prefix)){
       throw new ZipException("entry outside target: " + name);
     }
     return file;
   }
	/**
	 *压缩一个文件
	 */
  public static void zipFile(String fileName,String zipFileName) throws Exception{
    FileOutputStream fos = new FileOutputStream(zipFileName);
    ZipOutputStream zos = new ZipOutputStream(fos);
    try{
    File srcFile = new File(fileName);
    String path = srcFile.getParent() + File.separator;
    zipFile(path,srcFile.getName(),zos);
    zos.finish();
    }finally{
    zos.close();
    fos.close();
    }
  }
  /**
   * 递归压缩文件或目录
   */
  private static void zipFile(String path,String fname, ZipOutputStream out) throws Exception{
    if(out!=null){
      File f = new File(path,fname);
      if(f.isFile()){
        FileInputStream fin = new FileInputStream(f);
        try{
        out.putNextEntry(new ZipEntry(fname));
        byte buffer[] = new byte[4096];
        while(true){
          final int _in = fin.read(buffer);
          if(_in==-1){break;}
          out.write(buffer,0, _in);
		  }
        }finally{
        fin.close();
        }
        out.closeEntry();
      }
	  else{
        String fileList[] = f.list();
        if(fileList.length<=0){
          out.putNextEntry(new ZipEntry(fname + File.separator));
          out.closeEntry();
		  }
        for(int i=0; i < fileList.length; i++){
          zipFile(path, fname.concat(File.separator).concat(fileList[ i ]), out);
        }
      }
    }
  }
	/**
	 * The caller must close the returned stream, because its close also closes the ZipFile opened
	 * here.
	 */
	public static InputStream getEntityInputStream(String zipPath,String fileName) throws ZipException, IOException{
        ZipFile zis;
        
            File srcFile = new File(zipPath);
            zis = new ZipFile(srcFile);
            ZipEntry e = zis.getEntry(fileName);
            InputStream in =   zis.getInputStream(e);
            final ZipFile zf = zis;
            return new FilterInputStream(in){
               @Override
               public void close() throws IOException{
                  try{
                     super.close();
                  }finally{
                     zf.close();
                  }
               }
            };

}
    /**
     * Folders come first, then files, each in stream order. A path that doesn't exist returns an
     * empty array without throwing.
     */
    public static String[]  getZipOrderAllEntitys(String zipPath) throws ZipException, IOException{
	    String[] dns = new String[0];
		String[] fns = new String[0];
        ZipInputStream Zin;
            File srcFile = new File(zipPath);
            if(srcFile.exists()){
            FileInputStream in =new FileInputStream(srcFile);
            Zin = new ZipInputStream(in);
            try{
            while(true){
            ZipEntry ze = Zin.getNextEntry();
            if(ze==null){
            break;
            }
			if(ze.isDirectory()){
			dns = JsArray.push(dns,ze.getName());
			}else{
			fns = JsArray.push(fns,ze.getName());
			}
            }
            }finally{
	        Zin.close();
            in.close();
            }
			}
			return JsArray.concat(dns,fns);
}
    /**
     * Every entry name in stream order, folders and files mixed.
     */
    public static JvArray<String>  getZipAllEntitys(String zipPath) throws ZipException, IOException{
      JvArray<String> item = new JvArray<String>();
	   File srcFile = new File(zipPath);
              FileInputStream in =new FileInputStream(srcFile);
            ZipInputStream Zin = new ZipInputStream(in);
            try{
            while(true){
            ZipEntry ze = Zin.getNextEntry();
            if(ze==null){
            break;
            }
            item.push(ze.getName());
            }
            }finally{
	        Zin.close();
            in.close();
            }
			return item;
}
    /**
     * Keeps items whose parent path from getUpPath occurs as a substring of dir's parent path;
     * order is preserved.
     */
    public static JvArray<String> listSort(JvArray<String> item,String dir){
      JvArray<String> nitem = new JvArray<String>();
      
      int maxlen = item.length;
      for(int i=0;i<maxlen;i++){
         if(getUpPath(dir).indexOf(getUpPath(item.get(i)))!=-1){
         nitem = JsArray.push(nitem,item.get(i));
      }
       
      }
      
      return nitem;
    }
    /**
     * Names come from the central directory through getEntriesEnumeration, in the order
     * ZipFile.entries gives them.
     */
    public static JvArray<String>  getEntityList(String zipPath) throws ZipException, IOException{
	    JvArray<String> filelist = new JvArray<String>();
	    Enumeration<?> enu = getEntriesEnumeration(new File(zipPath));
	   while (enu.hasMoreElements()) {
	     ZipEntry ent = (ZipEntry)enu.nextElement();
	    String name= getEntryName(ent);
        filelist.push(name);
        }
		return filelist;
   }
   
    private static Enumeration<?> getEntriesEnumeration(File zipFile)
         throws ZipException, IOException{
       ZipFile zipFile2 = new ZipFile(zipFile);
       try{
         // The entries are copied into a list before the finally block closes the ZipFile, so the
         // returned enumeration is still usable.
         Enumeration<?> result = Collections.enumeration(Collections.list(zipFile2.entries()));
       return result;
       }finally{
         zipFile2.close();
       }
       }
       
       private static String getEntryName(ZipEntry entry)
         throws UnsupportedEncodingException{
		 String result= new String(entry.getName().getBytes("utf-8"),"utf-8");
            return result;
       }
   
	/**
	 * Reads through getEntityInputStream, so closing the reader also closes the archive. Line
	 * endings become "\n" and the last one is removed.
	 */
	public static String getEntityTextString(String zipPath,String fileName) throws ZipException, IOException{
        InputStream in = getEntityInputStream(zipPath,fileName);
		StringBuffer sb = new StringBuffer();
        BufferedReader br = new BufferedReader(new InputStreamReader(in, "UTF-8"));
        try{
        String line = null;
        while ((line = br.readLine()) != null){
		line = line+"\n";
        sb.append(line);
        }
        }finally{
		br.close();
        }
		String title = sb.toString();
		title = title.substring(0,title.lastIndexOf("\n"));
			return title;

}
	/**
	 * Closing the stream after decoding also closes the ZipFile opened by getEntityInputStream.
	 */
	public static Bitmap getEntityBitmap(String zipPath,String fileName) throws IOException{
	InputStream in = getEntityInputStream(zipPath,fileName);
	Bitmap bmp = null;
	if(in != null){
	 bmp = BitmapFactory.decodeStream(in);
	 in.close();
	}
	return bmp;
	}
}
