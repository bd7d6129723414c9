/*
 * Static string helpers: blank and pattern checks, length bounds, a key=value string joined with &
 * from a map, and whole-file text writing and reading. It also turns a LinkedList into a text
 * string and back through Java serialization. serialize2String and deSerialization are a matched
 * pair, because one applies the encoding steps and the other undoes them in reverse order. The
 * only shared state is the precompiled patterns.
 */
package com.bririvik.baselibrary.utils;

import android.os.Environment;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtils {
	/**
	 * The patterns match whole ASCII strings only. The first two need at least one character, but
	 * numberPattern uses *, so isNumber("") returns true.
	 */
	private static final Pattern letterOrNumberOrUnderlinePattern = Pattern
			.compile("^[A-Z_a-z0-9]{1,}$");
	private static final Pattern letterOrNumberPattern = Pattern
			.compile("^[A-Za-z0-9]{1,}$");
	private static final Pattern numberPattern = Pattern
			.compile("^[0-9]*$");

	/**
	 * The string is trimmed first, so a whitespace-only value such as "  " counts as empty.
	 */
	public static boolean isEmpty(String str) {
		if (str == null)
			return true;
		return str.trim().equals("");
	}

	public static boolean isNotEmpty(String str) {
		if (str == null)
			return false;
		return !str.trim().equals("");
	}

	public static boolean isLetterOrNumerOrUnderline(String str) {
		if (str == null)
			return false;
		Matcher matcher = letterOrNumberOrUnderlinePattern.matcher(str);
		return matcher.matches();
	}

	public static boolean isLetterOrNumer(String str) {
		if (str == null)
			return false;
		Matcher matcher = letterOrNumberPattern.matcher(str);
		return matcher.matches();
	}
	
	public static boolean isNumber( String str ){
		if (str == null)
			return false;
		Matcher matcher = numberPattern.matcher(str);
		return matcher.matches();		
	}

	/**
	 * Length is measured after trimming, and both bounds are inclusive: " ab " with 2 and 3
	 * becomes "ab", length 2, so the result is true.
	 */
	public static boolean isBetween(String txt, int minCharCount,
			int maxCharCount) {
		if (isEmpty(txt))
			return false;
		txt = txt.trim();
		if (txt.length() < minCharCount)
			return false;
		if (txt.length() > maxCharCount)
			return false;
		return true;
	}
	
	/**
	 * Every pair is written with a leading &, and deleteCharAt(0) strips the first one at the end:
	 * {a=1, b=2} builds "&a=1&b=2", then "a=1&b=2". Pair order follows HashMap iteration, keys and
	 * values are appended without encoding, and a null or empty map gives "".
	 */
	public static String getPoatData( HashMap<String, String> map ){
		String postData = "";
        if( map != null && map.size() > 0 ){
            StringBuffer sb = new StringBuffer();
            Set<?> set = map.keySet();
            for( Object key : set ){
            	sb.append( "&" );
            	sb.append( key );
            	sb.append( "=" );
            	sb.append( map.get( key ) );
            }
            sb.deleteCharAt( 0 );
            postData = sb.toString();
        }
        return postData;
	}
	
	/**
	 * 序列化对象
	 * @param data
	 * @return String 序列化后的字符串
	 */
	public static <T> String serialize2String( LinkedList<T> data ){
		ObjectOutputStream oos;
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		String str = "";
		try {
			oos = new ObjectOutputStream(baos);
			oos.writeObject(data);
			// ISO-8859-1 maps each byte to one char and back without loss, and URL encoding then
			// turns the result into plain ASCII text.
			str = baos.toString("ISO-8859-1");
	        str = URLEncoder.encode( str, "UTF-8");
			oos.close();
			baos.close();
		} catch (IOException e) {
			// Any write failure, including an element that is not Serializable, makes the method
			// return "".
			e.printStackTrace();
			str = "";
		}
		Log.d("serial", "serialize str ="+str);
		return str;		
	}
	
	/**
	 * 反序列化字符串
	 * @param str
	 * @return LinkedList<T>
	 */
	public static <T> LinkedList<T> deSerialization( String str ){
		LinkedList<T> data = null;
		// An empty input returns null. So does any decoding or class-loading failure caught below,
		// because data is still null at that point.
		if( "".equals(str) ) return null;
		try {		
	        String redStr = URLDecoder.decode( str, "UTF-8");
	        ByteArrayInputStream bais = new ByteArrayInputStream(redStr.getBytes("ISO-8859-1"));
			ObjectInputStream ois = new ObjectInputStream(bais);
			data = (LinkedList<T>) ois.readObject();
			ois.close();
			bais.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return data;		
	}
	
	public static void saveTextFile( String dir, String fileName, String txt ){
		FileOutputStream fos = null;
		try {
			// When external storage is not mounted, nothing is written and nothing is logged.
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				File path = new File( dir );
				if (!path.exists()) {
					if( !path.mkdirs() ){
						LogUtil.e( dir + "--->创建失败" );
						return;
					}
				}
				File file = new File(dir, fileName);
				if (!file.exists()) {
					if (!file.createNewFile()) {
						LogUtil.e( fileName + "--->创建失败");
						return;
					}
				}
				// FileOutputStream truncates an existing file, so the new text replaces the old
				// contents. getBytes uses the platform default charset, while readTextFile decodes
				// as UTF-8.
				fos = new FileOutputStream(file);
				fos.write(txt.getBytes());
				fos.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			try {
				if (fos != null)
					fos.close();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}
	
	public static String readTextFile( String dir, String fileName ) {
		String text = null;
		FileInputStream fis = null;
		try {
			File file = new File( dir, fileName );
			// A missing file returns "", while a read failure returns null, so callers can tell
			// the two cases apart.
			if( !file.exists() ) return "";
			fis = new FileInputStream( file );
			// The whole file is read in a single call, with the buffer sized by available().
			byte[] buffer = new byte[ fis.available() ];
			fis.read( buffer );
			fis.close();
			text = new String( buffer, "UTF-8" );
		} catch( Exception ex ) {
			ex.printStackTrace();
			try {
				if( fis != null ) fis.close();
			} catch( Exception exx ) {
				exx.printStackTrace();
			}
		}
		return text;
	}
	
	public static String getFileNameFromUrl( String url, boolean containExt ){
		
		int startIndex = url.lastIndexOf( "/" );
		int endIndex = containExt ? url.length() : url.lastIndexOf( "." );
				
		if( startIndex != -1 && endIndex > startIndex ){
			return url.substring( startIndex+1, endIndex );
		} else {
			return null;
		}

	}
}
