/*
 * Turns picked photos, videos or files into outgoing chat messages and uploads them. In the
 * background, buildUploads handles every uri by the task's single type: 2 builds a ChattPhoto, 3 a
 * ChatVideo and 4 a ChattFile. It caches or reads each file, builds the message, stores it with
 * insert2 and collects it. On the UI thread, launchUpload adds the messages to the list, refreshes
 * it, schedules a scroll to the bottom and passes them all to fileUploader. If none were built, it
 * shows the file-not-found dialog instead.
 */
package com.lorsatix.mthink.activity;

import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.lorsatix.mthink.StringResourceIds;
import com.lorsatix.mthink.common.FileLoader;
import com.lorsatix.mthink.filter.TextFormatter;
import com.lorsatix.mthink.logging.AppLogger;
import com.lorsatix.mthink.store.ChatVideo;
import com.lorsatix.mthink.store.ChattFile;
import com.lorsatix.mthink.store.ChattMessage;
import com.lorsatix.mthink.store.ChattPhoto;
import com.lorsatix.mthink.ui.dialog.MessageDialogBuilder;

import java.io.File;
import java.util.AbstractMap;
import java.util.ArrayList;

class UploadFileTask extends AsyncTask<Void, Void, ArrayList>
{
	final ChattActivity activity;
	/**
	 * One kind for all uris of this task; any value other than 2, 3 or 4 builds no messages.
	 */
	private final int type;
	private final android.net.Uri[] uris;
	/**
	 * Used only for attached files, where it becomes previewText.
	 */
	private final String caption;

	public UploadFileTask(final ChattActivity activity, final int type, final android.net.Uri[] uris, final String caption)
	{
		this.activity = activity;
		this.type = type;
		this.uris = uris;
		this.caption = caption;
	}

	@Override
	protected ArrayList doInBackground(Void... voids)
	{
		return buildUploads(voids);
	}

	@Override
	protected void onPostExecute(ArrayList result)
	{
		launchUpload(result);
	}

	/** Creates and stores an outgoing message for every picked photo, video or file. */
	protected ArrayList buildUploads(Void... aVoids)
	{
		final ArrayList messages = new ArrayList();

		// An exception ends the loop but keeps the messages already built and stored, so
		// launchUpload still uploads them.
		try
		{
			for(android.net.Uri uri : uris)
			{
				switch(type)
				{
					case 2:
					{
						// The photo is copied into the chat cache, and that copy supplies the
						// path, name and size stored below.
						final FileLoader.FileImage fileImage = FileLoader.savePhotoToChatCache(uri);

						if(AppLogger.debugEnabled || AppLogger.traceEnabled)
						{
							AppLogger.debug("ChattActivity", "UploadFileTask.doInBackground - uri=" + uri.toString() + ", location=" + fileImage.localPath);
						}

						final ChattPhoto cm = new ChattPhoto();
						cm.topic = activity.room.topic;
						cm.contentType = 2;
						cm.msgType = 1;
						// Each message gets its own id from userName and is stored with insert2
						// before any upload starts.
						cm.msgId = TextFormatter.generateMessageId(activity.userName);
						cm.senderId = activity.userSecret;
						cm.msgTime = System.currentTimeMillis();
						cm.msgState = 3;
						cm.msgRead = true;
						cm.localCachePath = fileImage.localPath;
						cm.fileName = fileImage.fileName;
						cm.width = fileImage.width;
						cm.height = fileImage.height;
						cm.insert2(activity);
						messages.add(cm);

						break;
					}
					case 3:
					{
						final File videoFile = FileLoader.getFile(uri);

						// A missing video is skipped with only a log entry; if no uri yields a
						// message, launchUpload shows the not-exist dialog.
						if(!videoFile.exists())
						{
							if(AppLogger.debugEnabled || AppLogger.traceEnabled)
							{
								AppLogger.debug("ChattActivity", "UploadFileTask.doInBackground - videoFile not exist, uri=" + uri.toString());
							}
						}
						else
						{
							final FileLoader.FileImage fileImage = FileLoader.saveVideoThumbToChatCache(uri);

							// The extension is read from the file's URI string, so a name like
							// clip.MP4 still passes the case-insensitive check.
							final String extension = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(videoFile).toString());

							// Only mp4 videos with a thumbnail are sent
							if(fileImage != null && !TextUtils.isEmpty(extension) && extension.equalsIgnoreCase("mp4"))
							{
								if(AppLogger.debugEnabled || AppLogger.traceEnabled)
								{
									AppLogger.debug("ChattActivity", "UploadFileTask.doInBackground - uri=" + uri.toString() + ", location=" + fileImage.localPath);
								}

								final ChatVideo cm = new ChatVideo();
								cm.topic = activity.room.topic;
								cm.contentType = 3;
								cm.msgType = 1;
								cm.msgId = TextFormatter.generateMessageId(activity.userName);
								cm.senderId = activity.userSecret;
								cm.msgTime = System.currentTimeMillis();
								cm.msgState = 3;
								cm.msgRead = true;
								cm.localVideoPath = videoFile.getAbsolutePath();
								cm.localThumbPath = fileImage.localPath;
								cm.fileName = videoFile.getName();
								cm.fileSize = videoFile.length();
								cm.width = fileImage.width;
								cm.height = fileImage.height;
								cm.insert2(activity);
								messages.add(cm);
							}
							else
							{
								// A rejected video shows the format dialog through runOnUiThread
								// while the loop moves on to the next uri.
								activity.runOnUiThread(new ShowFormatErrorRunnable(this));
							}

						}

						break;
					}
					case 4:
					{
						final File attachFile = FileLoader.getFile(uri);

						// A missing attachment is skipped in the same way as a missing video.
						if(!attachFile.exists())
						{
							if(AppLogger.debugEnabled || AppLogger.traceEnabled)
							{
								AppLogger.debug("ChattActivity", "UploadFileTask.doInBackground - attachFile not exist, uri=" + uri.toString());
							}
						}
						else
						{
							final ChattFile cm = new ChattFile();
							cm.topic = activity.room.topic;
							cm.contentType = 4;
							cm.msgType = 1;
							cm.msgId = TextFormatter.generateMessageId(activity.userName);
							cm.senderId = activity.userSecret;
							cm.msgTime = System.currentTimeMillis();
							cm.msgState = 3;
							cm.msgRead = true;
							cm.localFilePath = attachFile.getAbsolutePath();
							cm.fileName = attachFile.getName();
							cm.fileSize = attachFile.length();
							// The caption passed to the constructor is copied to every file
							// message in the batch.
							cm.previewText = caption;
							cm.insert2(activity);
							messages.add(cm);
						}

						break;
					}
					default:
					{
						//NOP
					}
				}
			}

			return messages;
		}
		catch(Exception e)
		{
			AppLogger.debug("ChattActivity", "UploadFileTask.doInBackground - Exception=" + e.getMessage(), e);
		}

		return messages;
	}

	protected void launchUpload(ArrayList messages)
	{
		if(!messages.isEmpty())
		{
			AppLogger.debug("ChattActivity", "launchUploadFile - upload");

			for(ChattMessage message : (ArrayList<ChattMessage>)messages)
			{
				// New messages go after the existing ones, in uri order.
				activity.messages.add(message);
			}

			activity.refreshList();

			// The scroll is posted to run 200 ms later, after refreshList has been called.
			activity.listView.postDelayed(new ScrollToBottomRunnable(this), 200L);

			final ChattActivity context = activity;

			// All messages go out in one call, together with the keys of readersById.
			activity.fileUploader.upload(context, activity.room.type, TextFormatter.formatTitle(context, activity.room.getDisplayName(context)), (ChattMessage[])messages.toArray(new ChattMessage[0]), ((AbstractMap)activity.readersById).keySet());
		}
		else
		{
			// An empty list also results when every uri failed or an exception came before the
			// first message.
			MessageDialogBuilder.show(activity, 4278190080L, StringResourceIds.error_attached_file_not_exist, null).show();
		}
	}
}
