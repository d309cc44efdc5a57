/*
 * Converts text to and from Base64 as UTF-8, and formats timestamps.
 */
package feis.kuyi6430.en.math;

import android.util.Base64;

import java.text.SimpleDateFormat;
import java.util.Date;

public class JsString{

	/**
	 * UTF-8文本转为不换行的Base64。
	 */
	public static String toBase64String(String text){
		try{
			return Base64.encodeToString(text.getBytes("utf-8"),Base64.NO_WRAP);
		}catch(Exception e){
			// getBytes with a charset name declares a checked exception, rewrapped here as
			// unchecked.
			throw new IllegalArgumentException(e);
		}
	}

	/**
	 * Base64还原为文本，格式错误时抛出IllegalArgumentException。
	 */
	public static String fromBase64String(String base64){
		try{
			return new String(Base64.decode(base64.trim(),Base64.DEFAULT),"utf-8");
		}catch(java.io.UnsupportedEncodingException e){
			throw new IllegalArgumentException(e);
		}
	}

	public static String getDateFormat(long time,String pattern){
		// Uses the default locale and time zone, so the same time can print differently per
		// device.
		return new SimpleDateFormat(pattern).format(new Date(time));
	}
}
