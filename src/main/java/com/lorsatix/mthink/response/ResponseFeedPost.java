/*
 * Applies a server reply for a posted feed to a FeedDraftSaver held by reference. The reply's
 * timestamps are copied. Each entry of the "files" array is matched by seq to an image or file
 * already on the draft, or is applied to the draft's place, and is filled with the server's file
 * id, name, size and URLs. The feed id is not read from the reply, so parentId values come from
 * whatever feedId the draft already carries. apply then persists the draft through saveDraft, so
 * it must follow parseFeed for the server values to be stored.
 */
package com.lorsatix.mthink.response;

import android.content.Context;

import com.lorsatix.mthink.http.FeedDraftSaver;
import com.lorsatix.mthink.logging.AppLogger;
import com.lorsatix.mthink.store.TTTalkContent.FeedAttachFile;
import com.lorsatix.mthink.store.TTTalkContent.FeedAttachImage;
import com.lorsatix.mthink.store.TTTalkContent.FeedAttachPlace;
import com.lorsatix.mthink.store.TTTalkContent.FeedAttachVideo;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class ResponseFeedPost extends ServerResponse
{
	private static String TAG = "ResponseFeed";

	/**
	 * Draft that parseFeed updates in place and apply saves.
	 */
	private final FeedDraftSaver feedPost;
	
	@Override
	public ServerResponse parse(String payload)
	{
		return parseFeed(payload);
	}
	
	public ResponseFeedPost(FeedDraftSaver feedPost)
	{
		this.feedPost = feedPost;
	}
	
	/**
	 * Returns the first draft file whose fileSeq equals seq, or null when none does.
	 */
	private FeedAttachFile findFileBySeq(int seq)
	{
		Iterator iterator = this.feedPost.getFiles().iterator();

		while(iterator.hasNext())
		{
			FeedAttachFile file = (FeedAttachFile)iterator.next();
			if(file.fileSeq == seq)
			{
				return file;
			}
		}

		return null;
	}

	/**
	 * First-match lookup over the draft's image list; null makes the reply entry be ignored.
	 */
	private FeedAttachImage findImageBySeq(int seq)
	{
		Iterator iterator = this.feedPost.getImages().iterator();

		while(iterator.hasNext())
		{
			FeedAttachImage image = (FeedAttachImage)iterator.next();
			if(image.fileSeq == seq)
			{
				return image;
			}
		}

		return null;
	}
	
	public ResponseFeedPost parseFeed(String jsonString)
	{
		try
		{
			JSONObject json = new JSONObject(jsonString);
				
			// Missing timestamps read as 0 and replace whatever the draft held.
			this.feedPost.createDate = json.optLong("regDatetime");
			this.feedPost.updateDate = json.optLong("updDatetime");
			
			JSONObject json2 = json.optJSONObject("gpsInfo");
			if (json2 != null)
			{
				// GPS values are read but not used
				json2.optDouble("latitude", 0);
				json2.optDouble("latitude", 0);
				json2.optString("addr");
			}
			
			//
			// Json Parsing - Files
			//
			JSONArray jsonArray = json.optJSONArray("files");
			if (jsonArray != null)
			{
				for (int i = 0; i < jsonArray.length(); i++)
				{
					JSONObject item = jsonArray.getJSONObject(i);
		
					// A missing seq becomes -1, so it matches only an attachment whose fileSeq is
					// -1.
					int seq = item.optInt("seq", -1);
					
					int fileType = item.optInt("contentType");
								
					// Only the four listed content types change the draft. Any other value is
					// skipped, including 0 for a missing contentType.
					switch(fileType)
					{
					case 20:	// image
					{
						FeedAttachImage foundImage = findImageBySeq(seq);
						if(foundImage != null)
						{
							// parentId takes the draft's existing feedId, since this parser never
							// reads a feedId from the reply.
							foundImage.parentId = this.feedPost.feedId;
							foundImage.fileId = item.optString("fileId");
							foundImage.fileName = item.optString("fileName", "Unknown.dat");
							foundImage.fileSize = item.optLong("fileSize", 0L);
							
							foundImage.remotePathUrl = item.optString("webUrl");
							foundImage.remoteThumbUrl = item.optString("thumbUrl");
						}

						break;
					}
					case 30:	// video
					{
						FeedAttachVideo foundVideo = (FeedAttachVideo)findImageBySeq(seq);
						if(foundVideo != null)
						{
							foundVideo.parentId = this.feedPost.feedId;
							foundVideo.fileId = item.optString("fileId");
							foundVideo.fileName = item.optString("fileName", "Unknown.dat");
							foundVideo.fileSize = item.optLong("fileSize", 0L);
							
							foundVideo.remotePathUrl = item.optString("webUrl");
							foundVideo.remoteThumbUrl = item.optString("thumbUrl");
						}

						break;
					}
					case 10:	// file
					{
						FeedAttachFile foundFile = findFileBySeq(seq);
						if(foundFile != null)
						{
							foundFile.parentId = this.feedPost.feedId;
							foundFile.fileId = item.optString("fileId");
							foundFile.fileName = item.optString("fileName", "Unknown.dat");
							foundFile.fileSize = item.optLong("fileSize", 0L);
							
							foundFile.remoteFileUrl = item.optString("webUrl");
						}

						break;
					}
					case 50:	// place
					{
						// The place is used as it is, without matching by seq. Several place
						// entries would each overwrite the same object, and the last one wins.
						FeedAttachPlace place = this.feedPost.getPlace();
						if(place != null)
						{
							place.parentId = this.feedPost.feedId;
							place.fileId = item.optString("fileId");
							place.fileName = item.optString("fileName", "Unknown.dat");
							place.fileSize = item.optLong("fileSize", 0L);
							
							place.remotePathUrl = item.optString("webUrl");
						}
						
						break;
					}
					default:
						break;
					}
				}
			}
		}
		catch (Exception ex)
		{
			AppLogger.error(TAG, "parse - Exception=" + ex.getMessage(), ex);

			setError(ex);
		}
		
		return this;
	}
	
	/**
	 * Saves the draft with whatever values parseFeed wrote; it does not check whether parsing
	 * recorded an error.
	 */
	public void apply(Context context)
	{
		this.feedPost.saveDraft(context);
	}
}
