/*
 * Button handler that copies the app's log file into a folioLog folder on external storage and
 * then asks ArchiveFragment to email it, so the copy can be attached.
 */
package com.jalnetro.futurefolio.storefront;

import android.content.DialogInterface;
import android.os.Environment;

import java.io.File;

/**
 * Copies the log file to an external folder
 * then sends the email with the copied log attached
 */
class CopyLogListener implements DialogInterface.OnClickListener
{
    final ArchiveFragment fragment;

    CopyLogListener(final ArchiveFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        File source = new File(FFApp.getInstance().getLogFilePath());
        File newDirectory = new File(Environment.getExternalStorageDirectory() + "/folioLog/");
        
        // mkdirs also creates any missing parent folders. The folder must exist before the copy
        // can create log.log inside it.
        if(!newDirectory.exists())
        {
            newDirectory.mkdirs();
        }
        
        File destination = new File(Environment.getExternalStorageDirectory() + "/folioLog/log.log");

        try
        {
            // A failed copy is only printed. The email below is still sent with the destination
            // path, whatever file is or is not there.
            StorefrontNavigator.copyFile(source, destination);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
       
        final String newLog = destination.getAbsolutePath();
        fragment.sendLogEmail(newLog);
    }
}
