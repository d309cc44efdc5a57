/*
 * Keeps a key-value store as a JSON object in memory. The object is loaded from a named file under
 * the app files path when the constructor runs, and it is written back only when save() is called.
 * Setters put values into the object and report success as a boolean. Getters return the stored
 * value, or return a default when the lookup throws, optionally writing that default into the
 * object. A missing or empty file starts an empty object, and any exception from reading or
 * parsing propagates out of the constructor.
 */
package feis.kuyi6430.en.utils;

import android.content.Context;

import feis.kuyi6430.en.file.JsFile;
import feis.kuyi6430.or.json.FsonArray;
import feis.kuyi6430.or.json.FsonObject;

import java.io.File;

public class JvAppData {
	private File file;
	private FsonObject json;
	private Context ctx;
	public JvAppData(Context ctx,String fileName) throws Exception{
		this.ctx=ctx;
		// The file name is appended after a slash to the app files path, so "cfg.json" becomes
		// that path plus "/cfg.json".
		file=new File(JsFile.getAppFilesPath(ctx).concat(new StringBuffer().append("/").append(fileName).toString()));
		String text;
		if(file.exists()){//存在
			text=JsFile.readSdcardString(file.getPath());
			json=text.isEmpty()?new FsonObject():new FsonObject(text);
		}else{//不存在
			json=new FsonObject();
		}
	}
	/**
	 * Writes an empty file only when none exists, so existing content is kept. The in-memory
	 * object is not touched, and an empty file later loads as an empty object.
	 */
	public JvAppData createNewFile(){
		if(!file.exists()){
			JsFile.saveString(file.getPath(),"");	
		}
		return this;
	}
	public boolean exists(){
		return file.exists();
	}
	/**
	 * Serializes the whole object over the file's previous content and returns the result reported
	 * by JsFile.saveString.
	 */
	public boolean save(){
		return JsFile.saveString(file.getPath(),json.toString());
	}
	/**
	 * Each value type has its own overload, so primitives reach the matching put. The result is
	 * false whenever put throws.
	 */
	public boolean set(String key,Object n){
		boolean b=false;
		try{
			json.put(key,n);
			b=true;
		}catch(Exception e){}
		return b;
	}
	public boolean set(String key,int n){
		boolean b=false;
		try{
			json.put(key,n);
			b=true;
		}catch(Exception e){}
		return b;
	}
	public boolean set(String key,double n){
		boolean b=false;
		try{
			json.put(key,n);
			b=true;
		}catch(Exception e){}
		return b;
	}
	public boolean set(String key,float n){
		boolean b=false;
		try{
			json.put(key,n);
			b=true;
		}catch(Exception e){}
		return b;
	}
	public boolean set(String key,long n){
		boolean b=false;
		try{
			json.put(key,n);
			b=true;
		}catch(Exception e){}
		return b;
	}
	public boolean set(String key,String n){
		boolean b=false;
		try{
			json.put(key,n);
			b=true;
		}catch(Exception e){}
		return b;
	}
	public boolean set(String key,boolean n){
		boolean b=false;
		try{
			json.put(key,n);
			b=true;
		}catch(Exception e){}
		return b;
	}
	public FsonObject getJsonObject(String key,FsonObject df){
		return getJsonObject(key,df,false);
	}
	/**
	 * When set is true, the default is stored through the matching set overload. Like every
	 * change, it stays in memory until save() runs.
	 */
	public FsonObject getJsonObject(String key,FsonObject df,boolean set){
		try{
			return json.getFsonObject(key);
		}catch(Exception e){
			if(set){
				set(key,df);
			}
			return df;
		}
	}
	public FsonArray getFsonArray(String key,FsonArray df){
		return getFsonArray(key,df,false);
	}
	public FsonArray getFsonArray(String key,FsonArray df,boolean set){
		try{
			return json.getFsonArray(key);
		}catch(Exception e){
			if(set){
				set(key,df);
			}
			return df;
		}
	}
	public int getInt(String key,int df){
		return getInt(key,df,false);
	}
	public int getInt(String key,int df,boolean set){
		try{
			return json.getInt(key);
		}catch(Exception e){
			if(set){
				set(key,df);
			}
			return df;
		}
	}
	public float getFloat(String key,float df){
		return getFloat(key,df,false);
	}
	public float getFloat(String key,float df,boolean set){
		try{
			return json.getFloat(key);
		}catch(Exception e){
			if(set){
				set(key,df);
			}
			return df;
		}
	}
	public double getDouble(String key,double df){
		return getDouble(key,df,false);
	}
	public double getDouble(String key,double df,boolean set){
		try{
			return json.getDouble(key);
		}catch(Exception e){
			if(set){
				set(key,df);
			}
			return df;
		}
	}
	public String getString(String key,String df){
		return getString(key,df,false);
	}
	public String getString(String key,String df,boolean set){
		try{
			return json.getString(key);
		}catch(Exception e){
			if(set){
				set(key,df);
			}
			return df;
		}
	}
	public boolean getBoolean(String key,boolean df){
		return getBoolean(key,df,false);
	}
	public boolean getBoolean(String key,boolean df,boolean set){
		try{
			return json.getBoolean(key);
		}catch(Exception e){
			if(set){
				set(key,df);
			}
			return df;
		}
	}
	public long getLong(String key,long df){
		return getLong(key,df,false);
	}
	public long getLong(String key,long df,boolean set){
		try{
			return json.getLong(key);
		}catch(Exception e){
			if(set){
				set(key,df);
			}
			return df;
		}
	}
}
