/*
 * Queues remote chat attachments with the platform DownloadManager and remembers which ChattFile
 * each download id belongs to. registerDownloadReceiver must run first, because it obtains the
 * DownloadManager and registers a DownloadReceiver for ACTION_DOWNLOAD_COMPLETE; enqueueDownload
 * throws DataException without it. Each enqueued request is recorded in downloadRequests under the
 * id DownloadManager returns, and the receiver is built with a reference to this instance.
 * Listeners are kept in a list guarded by its own monitor.
 */
package com.lorsatix.mthink.common;

import android.app.DownloadManager;
import android.content.Context;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;

import com.lorsatix.mthink.logging.AppLogger;
import com.lorsatix.mthink.store.ChattFile;

import java.io.File;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.concurrent.ConcurrentHashMap;

public class ChatFileDownloader {
	static String logTag = "ChattFileDownloader";
	
	DownloadManager downloadManager = null;
	private static ChatFileDownloader instance = null;
	private ChatFileDownloader() {
	}
	
	Handler handler = new Handler();
	/**
	 * Keyed by the id DownloadManager.enqueue returns. A concurrent map, so it can be read and
	 * written from more than one thread.
	 */
	ConcurrentHashMap<Long, ChattFile> downloadRequests = new ConcurrentHashMap<Long, ChattFile>();
	
	ArrayList<DataListener> listeners = new ArrayList<DataListener>();
	
	public static ChatFileDownloader getInstance() {
		if (instance == null) {
			instance = new ChatFileDownloader();
		}
		return instance;
	}
	
	private DownloadReceiver receiver;
	
	public void registerDownloadReceiver(Context context) {
		try {
    		// The null check makes repeated calls harmless because only the first one registers.
    		// downloadManager is assigned only here, so enqueueDownload depends on this having
    		// run.
    		if (receiver == null) {
    			downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
    			receiver = new DownloadReceiver(this);
    			context.registerReceiver(receiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    			if (AppLogger.debugEnabled) {
    				AppLogger.error(logTag, "registerDownloadReceiver - register receiver");
    			}
    		}
    	}
		catch (Exception e) {
			AppLogger.error(logTag, "registerDownloadReceiver - Exception=" + e.getMessage(), e);
    	}
	}
	
	public void unregisterDownloadReceiver(Context context) {
		try {
    		if (receiver != null) {
    			// Clearing receiver after unregistering lets a later registerDownloadReceiver call
    			// register again.
    			context.unregisterReceiver(receiver);
    			receiver = null;
    			if (AppLogger.debugEnabled) {
    				AppLogger.error(logTag, "unregisterDownloadReceiver - unregister receiver");
    			}
    		}
    	}
		catch (Exception e) {
    		AppLogger.error(logTag, "unregisterDownloadReceiver - Exception=" + e.getMessage(), e);
    	}
	}
	
	public boolean isDownloadQueued(ChattFile f) {
		// Linear scan that matches on rowId rather than object identity, so a different ChattFile
		// instance for the same row counts as already queued.
		Enumeration<ChattFile> e = downloadRequests.elements();
		boolean exist = false;
		while (e.hasMoreElements()) {
			ChattFile f1 = e.nextElement();
			if (f1.rowId == f.rowId) {
				exist = true;
				break;
			}
		}
		return exist;
	}
	
	
	public void enqueueDownload(ChattFile f) throws DataException {
		// if there is no receiver?
		if (receiver == null) {
			if (AppLogger.debugEnabled) {
				AppLogger.warn(logTag, "DownloadReceiver is not registered");
			}
			throw new DataException(this,
					"DownloadReceiver is not registered");
		}
		// Download process for Chatt File
		if (f.hasLocalFile()) {
			if (AppLogger.debugEnabled) {
				AppLogger.warn(logTag, "download - the file exist");
			}
		}
		else {
			String url = f.getRemoteUrl();
			// Download the file from server
			if (!TextUtils.isEmpty(url) && !isDownloadQueued(f)) {
				DownloadManager.Request request = new DownloadManager.Request(
						Uri.parse(url));
				request.setTitle(f.fileName);
				request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
				// Only the last path segment of fileName is used: "docs/report.pdf" is saved as
				// report.pdf in the public Downloads folder.
				request.setDestinationInExternalPublicDir(
						Environment.DIRECTORY_DOWNLOADS, new File(f.fileName).getName());
				request.allowScanningByMediaScanner();
				downloadRequests.put(downloadManager.enqueue(request), f);
			}			
		}
	}
	
	public void addListener(DataListener listener) {
		// add and remove synchronize on the list itself, so code that iterates it needs the same
		// lock.
		synchronized (listeners) {
			listeners.add(listener);
		}
	}
	
	public void removeListener(DataListener listener) {
		synchronized (listeners) {
			listeners.remove(listener);
		}
	}
}
