/*
 * Appends one timestamped line to a text file for each intent it receives, taking the file path
 * from the "logFile" extra and the text from the "logMessage" extra. IntentService runs
 * onHandleIntent on a single worker thread, so entries are written one at a time and in arrival
 * order.
 */
package com.jalnetro.futurefolio.utils;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Intent service for background logging.
 */
public class LoggingService extends IntentService {

  /**
   * The date format to format the log entries with.
   */
  private static final DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
      Locale.ENGLISH);

  /**
   * Constructor.
   */
  public LoggingService() {
    super("LoggingService");
  }

  @Override
  protected void onHandleIntent(final Intent intent) {
    String path = intent.getStringExtra("logFile");
    String log = intent.getStringExtra("logMessage");
    String dateString = dateFormat.format(new Date());
    // The timestamp has second precision; a message that already begins with the current stamp is
    // kept as is, otherwise it becomes "stamp: message".
    if (!log.startsWith(dateString)) {
      log = dateString + ": " + log;
    }
    Log.d("LoggingService", "logging to " + path);
    File logFile = new File(path);
    if (!logFile.exists()) {
      try {
        logFile.createNewFile();
      } catch (IOException e) {
        e.printStackTrace();
      }
    }
    try {
      // Append mode keeps earlier entries, and the finally block closes the writer even when
      // writing fails.
      BufferedWriter buf = new BufferedWriter(new FileWriter(logFile, true));
      try {
        buf.append(log);
        buf.newLine();
      } finally {
        buf.close();
      }
    } catch (IOException e) {
      e.printStackTrace();
    }
  }

}
