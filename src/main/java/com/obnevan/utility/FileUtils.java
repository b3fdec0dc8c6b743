/*
 * Reads and writes whole text files in the app's private storage through the Context. Any failure
 * is logged through DebugLog instead of being thrown, and shows up only in the return value.
 */
package com.obnevan.utility;

import android.content.Context;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import org.apache.http.util.EncodingUtils;

public class FileUtils
{
	private static String TAG = "FileUtils";

	public static String readFile(String fileName,Context context)
	{
		FileInputStream filein = null;
		String result = "";
 		try  
		{ 
 			filein = context.openFileInput(fileName); 
			// The buffer is sized from available(), and one read call fills it.
			byte[] buffer = new byte[filein.available()];  
			filein.read(buffer);                 
			result = EncodingUtils.getString(buffer,"UTF-8");  
			filein.close();  
		}  
		catch(Exception e)  
		{  
			DebugLog.log(TAG, "读取文件异常："+e.getMessage());
			e.printStackTrace();
		}
 		// Returns an empty string when the file is missing or any step throws.
 		return result;
	}
	
	public static boolean writeFile(String fileName,String content,Context context)
	{
 		FileOutputStream fileout = null; 
		boolean result = false;
		try  
		{ 
			// MODE_PRIVATE replaces an existing file's content instead of appending to it.
			fileout = context.openFileOutput(fileName, Context.MODE_PRIVATE);  
			fileout.write(content.getBytes());
			result = true;
		}  
		catch(Exception e)  
		{   
			DebugLog.log(TAG, "打开文件异常："+e.getMessage());
			e.printStackTrace();  
		}  
		finally
		{
			if(fileout!=null)
			{
				try
				{
					fileout.close();
				}
				catch(IOException ioe)
				{
					DebugLog.log(TAG, "关闭文件异常："+ioe.getMessage());
					ioe.printStackTrace();
					// A failed close also reports false, even though the write itself finished.
					result = false;
				}
			}
		}
		return result;
	}
}
