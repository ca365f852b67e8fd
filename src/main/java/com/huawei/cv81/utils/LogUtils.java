/*
 * Logs each message to logcat and, unless CHEAK is set, also appends the raw message to
 * cv81_debug_log.txt under the external storage root. init must run first, because it sets
 * logPath, which writeToFile needs. The log file is deleted once it grows past 3072 KB, and the
 * next write starts a new one. The get...Log helpers build timestamped lines that end in CR LF.
 */
package com.huawei.cv81.utils;

import android.os.Environment;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

public class LogUtils
{
	/**
	 * getFilePath sets this to true when external storage is not mounted. While it is true, v, d,
	 * w and e log only to logcat.
	 */
	public static boolean CHEAK;
	private static String SDCARD = Environment.getExternalStorageDirectory().getAbsolutePath();
	private static final char VERBOSE = 'v';
	private static final char DEBUG = 'd';
	private static final char INFO = 'i';
	private static final char WARN = 'w';
	private static final char ERROR = 'e';

	private static String TAG = "LogUtil";
	private static String logPath = null;

	public static String log = SDCARD+"/";

	public static void init(){
		// getFilePath returns SDCARD in both branches. Its only effect here is setting CHEAK.
		logPath = getFilePath();
		File fileLog = new File(log);
		if(!fileLog.exists()){
			fileLog.mkdirs();
			Log.e(TAG,"文件夹不存在fileLog");
		}
	}

	public static boolean isMounted() {
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}

	private static String getFilePath() {

		if(isMounted()){
			return SDCARD;
		}else {
			CHEAK = true;
			return SDCARD;
		}

	}

	public static void v(String tag, String msg) {
		if (CHEAK){
			Log.v(tag, msg);
		}else {
			Log.v(tag, msg);
			writeToFile(VERBOSE, tag, msg);
		}
	}

	public static void info(String tag, String msg) {
	}

	public static void i(String tag, String msg) {
	}

	public static void d(String tag, String msg) {
		if (CHEAK){
			Log.d(tag, msg);
		}else {
			Log.d(tag, msg);
			writeToFile(DEBUG, tag, msg);
		}
	}

	public static void debug(String tag, String msg) {
	}

	public static void w(String tag, String msg) {
		if (CHEAK){
			Log.w(tag, msg);
		}else {
			Log.w(tag, msg);
			writeToFile(WARN, tag, msg);
		}
	}

	public static void e(String tag, String msg) {
		if (CHEAK){
			Log.e(tag, msg);
		}else {
			Log.e(tag, msg);
			writeToFile(ERROR, tag, msg);
		}
	}

	//volatile保证了线程可见性
	public static volatile boolean isUpload = true;
	/**
	 * 将log信息写入文件中
	 */
	private static void writeToFile(char logtype, String tag, String msg) {
		// Calls made before init find logPath null, log an error to logcat and write nothing.
		if (null == logPath) {
			Log.e(TAG, "logPath == null ，未初始化LogToFile");
			return;
		}
		// Any thread can set isUpload to false to turn file writing off without error.
		if (!isUpload){
			return;
		}
		String needWriteMessage = msg;
		String fileName = logPath + "/cv81_debug_log.txt";
		//日志文件大于3Mb清空重新写入
		clearCaches(fileName);
		File file = new File(logPath);
		if (!file.exists()) {
			new File(logPath).mkdirs();
		}
		BufferedWriter bw = null;
		try
		{
			// The file is opened in append mode and msg is written as-is, with no separator added.
			FileOutputStream fos = new FileOutputStream(fileName, true);
			//OutputStreamWriter 是字符流通向字节流的桥梁
			bw = new BufferedWriter(new OutputStreamWriter(fos, "utf-8"));
			bw.write(needWriteMessage);
		}
		catch (FileNotFoundException e)
		{
			e.printStackTrace();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		finally
		{
			if (bw != null)
			{
				try
				{
					bw.close();
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
			}
		}

	}


	public static void clearCaches(String filePath)
	{
			File dir = new File(filePath);
			// The size is counted in whole KB. For example, 3,200,000 bytes gives 3125, which
			// exceeds 3072, so the file is deleted. A missing file has length 0 and is left alone.
			long dirSize = dir.length()/1024;
			if (dirSize> 1024 * 3){
				dir.delete();
			}
	}

	public static String getStartStringLog(String fun){
		// Each helper formats the current time to milliseconds with a new formatter per call and
		// ends the line with CR LF.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS");
		Date curDate = new Date(System.currentTimeMillis());//获取当前时间
		String str = formatter.format(curDate);
		return "CV81: " + "  "+ str + "   "+fun+"   "+"【开始解析】"+"\r\n";
	}

	public static String getEndStringLog(String fun){
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS");
		Date curDate = new Date(System.currentTimeMillis());//获取当前时间
		String str = formatter.format(curDate);
		return "CV81: " + "  "+ str + "   "+fun+"   "+"【解析结束】"+"\r\n";
	}

	public static String getLogString(String msg){
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS");
		Date curDate = new Date(System.currentTimeMillis());//获取当前时间
		String str = formatter.format(curDate);
		return "CV81: " + "  "+ str + "      【"+msg+"】"+"\r\n";
	}

	/**
	 * Null gives "". Otherwise colons are removed and the back half is kept, with the split point
	 * rounded down: "AA:BB:CC:DD" becomes "AABBCCDD" and then "CCDD", and "ABCDE" gives "CDE".
	 */
	public static String toBackHalfString(String uniqueID) {
		if (null == uniqueID) {
			return "";
		}else {
			String msg = uniqueID.replace(":","");
			if (msg.length()>0){
				msg = msg.substring(msg.length()/2);
			}
			return msg;
		}
	}

}
