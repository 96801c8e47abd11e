package com.jalnetro.futurefolio.utils;

import android.content.Context;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Class for reading raw text files.
 */
public class TextFileReader {
  /**
   * Retrieve a raw resource text file.
   * @param context The application context
   * @param resId the resId to grab
   * @return The matching text file
   */
  public static String readRawResource(final Context context,
      final int resId) {
    String txt = null;
    try {
      InputStream is = context.getResources()
          .openRawResource(resId);
      // The buffer is sized from available() and filled with a single read. The bytes are decoded
      // with the platform default charset.
      int size = is.available();
      byte[] data = new byte[size];
      is.read(data);
      is.close();
      txt = new String(data).toString();
    } catch (IOException e) {
      e.printStackTrace();
    }
    return txt;
  }

  /**
   * Retrieve a file from disk.
   * @param context The application context
   * @param filename The name of the file
   * @param folder The folder the file resides in
   * @return The matching file
   */
  public static String readFile(final Context context,
      final String filename, final String folder) {
    String txt = null;

    try {
      // Folder and file name are joined as given, so folder must end with a separator. Any
      // IOException, including a missing file, returns null.
      File f = new File(folder + filename);
      FileInputStream fis   = new FileInputStream(f);
      InputStream is        = new BufferedInputStream(fis);
      int size              = is.available();
      byte[] data           = new byte[size];
      is.read(data);
      fis.close();
      is.close();
      txt = new String(data).toString();
    } catch (IOException e) {
      e.printStackTrace();
    }
    return txt;
  }
}
