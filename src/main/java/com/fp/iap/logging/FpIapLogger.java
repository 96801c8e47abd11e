/*
 * Writes timestamped, level-tagged lines to one append-only log file, but only after initialize
 * has been given a non-null context and has found or created the log directory. initialize
 * resolves the directory, creating it if needed, creates the file and records the external-storage
 * checks in static flags. writeLog reads those flags and refuses to write unless the device is
 * mounted, writable and reports at least 1 MB. logInfo goes through the enabled switch, while
 * logException does not. All state is static, so every caller shares one directory and one file.
 */
package com.fp.iap.logging;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.StatFs;

import com.fp.iap.FpIapConstants;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.DateFormat;
import java.util.Date;

public class FpIapLogger
{
	/**
	 * These flags are set only by checkStorage and never go back to false. writeLog needs all
	 * three, plus a context.
	 */
	private static boolean mounted = false;
	private static boolean writable = false;
	private static boolean sufficientSpace = false;
	private static long sizeMb;
	private static Context context = null;
	
	public static boolean enabled = true;
  	public static String logDirectory = Environment.getExternalStorageDirectory().getPath() + "/FP_IAP_Log/";
  	public static String fileNamePrefix = "application";
  	public static String  fileExtension = "log";
  	
  	/**
     * @param context An instance of {@link Context}
     *  
     */
  	public static boolean initialize(Context context)
  	{
  		// Stays false for a null context or a directory that can't be found or created. In that
  		// case checkStorage never runs and later writes are skipped.
  		boolean initialized = false;
		if (context != null)
  		{
			FpIapLogger.context = context;
	  		if (ensureLogDirectory())
	  		{
	  			createLogFile();
	  			checkStorage();
	  			initialized = true;
	  		}
  		}
  		return initialized;
  	}
  	
  	private static boolean ensureLogDirectory()
  	{
  		boolean createdOrExists = false;
  		try
		{
  			SharedPreferences preferances = context.getSharedPreferences(FpIapConstants.logTag, Context.MODE_PRIVATE);
  			// The saved preference value replaces the default external-storage path assigned at
  			// class load; without one that default stays.
  			logDirectory =  (null != preferances && preferances.contains(FpIapConstants.storagePathKey)) ? preferances.getString(FpIapConstants.storagePathKey, "") : logDirectory;
  			File f = new File(logDirectory);
  			// mkdirs returns false when creation fails, and that false is what the caller gets
  			// back.
  			createdOrExists = f.exists() ? true : f.mkdirs();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
  		return createdOrExists;
  	}
  	
  	public static void createLogFile()
  	{
  		try
		{
  			File f = new File(logDirectory, logFileName());
  			// The file isn't created over a directory of the same name. createNewFile leaves an
  			// existing file alone.
  			if (!f.isDirectory())
  			{
  				f.createNewFile();
  			}
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
  	}
  	
  	private static String logFileName()
  	{
  		DateFormat df = DateFormat.getDateInstance(DateFormat.SHORT);
  		String dateString = df.format(new Date()).replaceAll("/", "");
  		// The date isn't part of the name, so by default every write goes to "application.log".
  		return fileNamePrefix + "." + fileExtension;
  	}
  	
  	public static void logInfo(String message)
  	{
  		if (FpIapLogger.enabled)
  		{
  			writeLog(LogLevel.INFO, message);
  		}
  	}
  	private static synchronized boolean writeLog(LogLevel level, String message)
  	{
  		boolean result = false;
  		if (null != context && mounted && writable && sufficientSpace)
  		{
  			try
  			{
  				File logFile = new File(logDirectory + "/" + logFileName());
  				// Rebuilds the directory and file if they were deleted after initialize.
  				if ((null == logFile || !logFile.exists()) && ensureLogDirectory())
  				{
  					createLogFile();
  				}
  				// Append mode adds each entry to the end of the file. Closing the writer after
  				// each entry flushes that line to disk.
  				FileWriter writer = new FileWriter(logDirectory + "/" + logFileName(), true);
  				BufferedWriter logWriter  = new BufferedWriter(writer);
  				// Each entry starts a new line with the timestamp, two tabs, the level name, two
  				// tabs and the message.
  				logWriter.write("\n" + DateFormat.getDateTimeInstance().format(new Date()) + "\t\t" + level.name() + "\t\t" + message);
  				logWriter.close();
  			}
  			catch (IOException e)
  			{
  				e.printStackTrace();
  			}
  			catch (Exception e)
  			{
  				e.printStackTrace();
  			}
  		}
  		
  		return result;
  	}
  	
    public static void checkStorage()
    {
    	 String state = Environment.getExternalStorageState();
    	 if (state.equals(Environment.MEDIA_MOUNTED)) 
         {
    		 mounted = true ;
             if (!state.equals(Environment.MEDIA_MOUNTED_READ_ONLY))
             {
            	 writable = true;
             }
             
             StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
             // The cast makes the product a long, so it can't overflow an int. For example,
             // 4096-byte blocks × 1,000,000 blocks gives 4,096,000,000 bytes, which is 3906 MB.
             long bytesAvailable = (long) stat.getBlockSize() * stat.getBlockCount();
             sizeMb = bytesAvailable / (1024 * 1024);
             if (sizeMb > 0)
             {
            	 sufficientSpace = true;
             }
         }
    }
    
    public static void logException(Exception e)
	{
		// Builds one line for the exception itself and one line for each stack frame. The result
		// is written at FATAL whether or not enabled is set.
		String msg = e.toString() + "\n";
		StackTraceElement[] ste = e.getStackTrace();
		for(int i = 0; i < ste.length; i++)
		{
			msg += "FP IAP SDK Exception at " + ste[i].toString() + "\n";
		}
		writeLog(LogLevel.FATAL, msg);
	}
}
