/*
 * Renders a JPEG thumbnail for each page of the document opened from the intent's directory path,
 * in page order, and writes each one as page-N.jpg in that directory. Intents run one at a time on
 * the IntentService worker thread. Bound clients push page requests onto a shared stack through
 * requestThumbnail, and the worker empties that stack before each page after the first. A
 * client-set current directory makes an intent for any other directory requeue itself. Pages whose
 * file already exists are skipped, so a rerun only fills the gaps.
 */
package com.artifex.mupdf;

import android.app.IntentService;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.IBinder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Iterator;
import java.util.Locale;
import java.util.Stack;

public class ThumbnailGeneratorService extends IntentService
{
	/**
	 * Returned by onBind to each client that binds.
	 */
	private final IBinder binder = new ThumbnailBinder(this);
	/**
	 * Static, so queued requests outlive any one service instance. It is last-in-first-out, so the
	 * page asked for most recently is drawn first. Stack extends Vector, whose methods lock on the
	 * stack itself.
	 */
	private static final Stack<ThumbnailRequest> pendingRequests = new Stack<ThumbnailRequest>();
	
	public ThumbnailGeneratorService()
	{
		super("ThumbnailLoaderService");
	}

	@Override
	public IBinder onBind(Intent intent)
	{
		return this.binder;
	}
	
	public boolean onUnbind(Intent intent) 
	{
		// we have now no clients left
		setCurrentDirectory(null);
		// Dropped requests never call their listeners, since no client is left to hear them.
		pendingRequests.clear();
		return true; // ensures onRebind will be called for next client
	}

	public int onStartCommand(Intent intent, int flags, int startId)
	{
	    return super.onStartCommand(intent, flags, startId);
	}

	protected void onHandleIntent(Intent intent)
	{
		String magazineDirectory = intent.getStringExtra("magazineDirectory");
		// Both sizes default to 0 when the extra is missing. Bitmap.createBitmap throws for a size
		// of 0, and the catch below then ends this intent.
		int thumbnailWidth = intent.getIntExtra("thumbnailWidth", 0); 
		int thumbnailHeight = intent.getIntExtra("thumbnailHeight", 0);
		
		File magazineDir = new File(magazineDirectory);
		MuPDFCore doc;
		try
		{
			doc = new MuPDFCore(magazineDirectory);
			// The loop also stops as soon as the directory is deleted.
			for (int i = 0; i < doc.countPages() && magazineDir.exists(); i++)
			{
				String p = getCurrentDirectory();
				// another directory is current: requeue this intent, at most 20 times
				if (p != null && !p.equals(magazineDirectory) && startCount++ < 20)
				{
					// Re-sending the intent puts it at the back of the queue, so intents for the
					// current directory run first. setCurrentDirectory resets the count.
					this.startService(intent);
					return;
				}
				else
				{
					// Page 0 is drawn before any request is served. Before each later page, every
					// queued client request is served first.
					if (i > 0)
					{
						while(pendingRequests.size() != 0 && magazineDir.exists())
						{
							processNextRequest(doc, magazineDirectory, thumbnailWidth, thumbnailHeight);
						}
					}
					
					renderThumbnail(doc, i, magazineDirectory, thumbnailWidth, thumbnailHeight);
				}								
			}
			
			// Clearing the directory lets intents for other directories run instead of requeuing.
			// This is skipped on the early return.
			setCurrentDirectory(null);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	private void renderThumbnail(MuPDFCore doc, int pageNumber, String magazineDirectory, int thumbnailWidth, int thumbnailHeight)
	{
		// Example: directory "/m" and page 3 give "/m/page-3.jpg".
		String thumbPath = thumbnailPath(magazineDirectory, pageNumber);
		
		File thumbFile = new File(thumbPath);
		// An existing file counts as already done.
		if (!thumbFile.exists() && doc != null)
		{
			Bitmap thumbnail = Bitmap.createBitmap(thumbnailWidth, thumbnailHeight, Bitmap.Config.ARGB_8888);
			doc.drawPage(thumbnail, pageNumber, thumbnailWidth, thumbnailHeight);
			try
			{
				// Quality 50 of 100. If writing the file fails it is deleted, so the exists()
				// check does not treat that page as done.
				FileOutputStream out = new FileOutputStream(thumbFile);
				thumbnail.compress(Bitmap.CompressFormat.JPEG, 50, out);
				out.close();
			} 
			catch (IOException e)
			{
				e.printStackTrace();
				thumbFile.delete();
			}
		}
	}	
	
	private void processNextRequest(MuPDFCore doc, String magazineDirectory, int thumbnailWidth, int thumbnailHeight) 
	{
		// request.listener is optional; when set, it is called with the page number after rendering.
		ThumbnailRequest request = pendingRequests.pop();
		// A page that was already drawn is not redrawn here, but its listener is still called.
		renderThumbnail(doc, request.pageNumber, magazineDirectory, thumbnailWidth, thumbnailHeight);
		if(request.listener != null)
			request.listener.onThumbnailReady(request.pageNumber);
	}
	
	/**
	 * Called from client threads. Any earlier request for the same page is removed first, so each
	 * page is queued at most once and its old listener is dropped. The new request goes on top, so
	 * it is served next.
	 */
	public void requestThumbnail(int pageNumber, ThumbnailListener callback)
	{
		// Held against the worker's pop, so the stack is not changed while it is walked.
		synchronized (pendingRequests)
		{
			Iterator<ThumbnailRequest> iterator = pendingRequests.iterator();
			while (iterator.hasNext())
			{
				if(iterator.next().pageNumber == pageNumber)
				{
					iterator.remove();
					break;
				}
			}
			
			ThumbnailRequest request = new ThumbnailRequest();
			request.pageNumber = pageNumber;
			request.listener = callback;
			pendingRequests.push(request);
		}
	}
	
	/**
	 * The directory a client is viewing; null lets any intent run. startCount counts the requeues
	 * since it was last set.
	 */
	private String currentDirectory;
	private int startCount;
	
	/**
	 * Also resets the requeue count for the new directory.
	 */
	public synchronized void setCurrentDirectory(String magazineDirectory)
	{
		currentDirectory = magazineDirectory;
		startCount = 0;
	}
	
	private synchronized String getCurrentDirectory()
	{
		return currentDirectory;
	}

	/**
	 * Locale.UK keeps the digits ASCII whatever the device locale. The method is public so clients
	 * can find the files.
	 */
	public static String thumbnailPath(String magazineDirectory, int pageNumber)
	{
		return String.format(Locale.UK, "%s/page-%d.jpg", magazineDirectory, pageNumber);
	}
}
