/*
 * Merges a server reply for an uploaded feed back into a caller-supplied Feed. The feed id and
 * timestamps are copied first. Each entry of the "files" array is then matched by its seq number
 * to an attachment the Feed already holds and filled with the server's file id, name, size and
 * URLs. Entries are routed by contentType to the images list, the files list or the feed's single
 * place. Unknown types and unmatched seq numbers are ignored, so the reply never adds attachments.
 * The getters read the same Feed, so they show the new values only after parseFeed has run.
 */
package com.lorsatix.mthink.response;

import com.lorsatix.mthink.logging.AppLogger;
import com.lorsatix.mthink.store.Feed;
import com.lorsatix.mthink.store.TTTalkContent.FeedAttachFile;
import com.lorsatix.mthink.store.TTTalkContent.FeedAttachImage;
import com.lorsatix.mthink.store.TTTalkContent.FeedAttachPlace;
import com.lorsatix.mthink.store.TTTalkContent.FeedAttachVideo;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class ResponseFeedFiles extends ServerResponse
{
	private static String TAG = "ResponseFeed";

	/**
	 * Mutated in place by parseFeed, so the caller's own reference sees the server values.
	 */
	private final Feed feed;
	
	@Override
	public ServerResponse parse(String payload)
	{
		return parseFeed(payload);
	}
	
	public ResponseFeedFiles(Feed feed)
	{
		this.feed = feed;
	}
	
	/**
	 * Linear scan that returns the first file whose fileSeq equals seq, or null when none does.
	 */
	private FeedAttachFile findFileBySeq(int seq)
	{
		Iterator iterator = this.feed.getFiles().iterator();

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
	 * Same first-match scan over the feed's image list; null makes the reply entry be ignored.
	 */
	private FeedAttachImage findImageBySeq(int seq)
	{
		Iterator iterator = this.feed.getImages().iterator();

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
	
	public String getFeedId()
	{
		return this.feed.feedId;
	}
	
	public long getUpdDatetime()
	{
		return this.feed.updateDate;
	}

	public long getRegDatetime()
	{
		return this.feed.createDate;
	}
	
	public ResponseFeedFiles parseFeed(String jsonString)
	{
		try
		{
			JSONObject json = new JSONObject(jsonString);
				
			// feedId must be set before the attachment loop, because the loop copies it into each
			// parentId. Absent keys give an empty id and zero dates.
			this.feed.feedId = json.optString("feedId");
			this.feed.createDate = json.optLong("regDatetime");
			this.feed.updateDate = json.optLong("updDatetime");
			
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
		
					// A missing seq defaults to -1 rather than 0, so an attachment numbered 0 is
					// matched only by an explicit seq of 0.
					int seq = item.optInt("seq", -1);
					
					// A missing contentType reads as 0, which falls to the default branch and is
					// skipped.
					int fileType = item.optInt("contentType");
								
					switch(fileType)
					{
					case 20:	// image
					{
						FeedAttachImage foundImage = findImageBySeq(seq);
						if(foundImage != null)
						{
							foundImage.parentId = this.feed.feedId;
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
							foundVideo.parentId = this.feed.feedId;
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
							foundFile.parentId = this.feed.feedId;
							foundFile.fileId = item.optString("fileId");
							foundFile.fileName = item.optString("fileName", "Unknown.dat");
							foundFile.fileSize = item.optLong("fileSize", 0L);
							
							// File entries store only webUrl, as remoteFileUrl; no thumbnail URL
							// is read for them.
							foundFile.remoteFileUrl = item.optString("webUrl");
						}

						break;
					}
					case 50:	// place
					{
						// The place is not matched by seq. Any place entry updates the feed's
						// single place, and a later place entry overwrites an earlier one.
						FeedAttachPlace place = this.feed.getPlace();
						if(place != null)
						{
							place.parentId = this.feed.feedId;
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
		
		// Returns this even on failure; fields set before an exception keep their new values.
		return this;
	}
}
