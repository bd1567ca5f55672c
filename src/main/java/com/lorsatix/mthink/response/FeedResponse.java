/*
 * Turns a server feed-list response into Feed objects, either from a whole JSON string through
 * org.json (parse, parseList, parseFeed) or incrementally from an Android JsonReader (parseStream
 * and the read helpers). Each item's server feedType picks one of three Feed.feedType values, its
 * recipients and author or channel display fields are filled from the shared TalkDataSet cache,
 * and its attachments, schedule and place are attached with parentId set to the feed's ID. A
 * server type 3 item carries another feed serialized as a JSON string in feedContent; that string
 * is parsed with parseFeed and its content, attachments and origin are copied into the outer feed.
 * Parsed feeds, their IDs and a count accumulate in this object across calls. Exceptions are
 * logged and handed to onError instead of being thrown.
 */
package com.lorsatix.mthink.response;

import android.content.res.Resources;
import android.text.TextUtils;
import android.util.JsonReader;
import android.util.JsonToken;

import com.lorsatix.mthink.StringResourceIds;
import com.lorsatix.mthink.TTTalkApplication;
import com.lorsatix.mthink.filter.TextFilter;
import com.lorsatix.mthink.logging.AppLogger;
import com.lorsatix.mthink.store.Feed;
import com.lorsatix.mthink.store.Group;
import com.lorsatix.mthink.store.TTTalkContent;
import com.lorsatix.mthink.store.TTTalkContent.Channel;
import com.lorsatix.mthink.store.TTTalkContent.FeedAttachFile;
import com.lorsatix.mthink.store.TTTalkContent.FeedAttachImage;
import com.lorsatix.mthink.store.TTTalkContent.FeedAttachPlace;
import com.lorsatix.mthink.store.TTTalkContent.FeedAttachVideo;
import com.lorsatix.mthink.store.TTTalkContent.FeedRecipient;
import com.lorsatix.mthink.store.TalkDataSet;
import com.lorsatix.mthink.store.UserRecord;
import com.lorsatix.mthink.ui.hashtag.HashTagParser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;

import org.json.JSONArray;
import org.json.JSONObject;

public class FeedResponse extends ServerResponse {

	private static String TAG = "ResponseFeed";
	
	/**
	 * Shared cache used to resolve group, user and channel IDs into display names and thumbnails;
	 * when a lookup returns null the parser falls back to the name sent by the server, or leaves
	 * the fields unset.
	 */
	private TalkDataSet feedRepository = TalkDataSet.getInstance();
	private HashTagParser hashtagParser = new HashTagParser();
	
	/**
	 * These three are never cleared by parsing, so repeated parse calls append. Because feedIds is
	 * a set, two items with the same feedId give feeds.size() == 2 but only one ID, so getFeedIds
	 * can be shorter than getFeedCount.
	 */
	private ArrayList<Feed> feeds = new ArrayList<Feed>();
	private HashSet<String> feedIds = new HashSet<String>();
	private int feedCount = 0;
	
	/**
	 * Localized labels stored as recipientDept for group recipients, chosen by group type.
	 */
	private String baseGroupName;
	private String workGroupName;
	
	/**
	 * Reads both labels through the application's static instance, so that instance must already
	 * be set when this response is created.
	 */
	public FeedResponse() {
		final Resources res = TTTalkApplication.instance.getResources();
		baseGroupName = res.getString(StringResourceIds.group_base_group);
		workGroupName = res.getString(StringResourceIds.group_work_group);
	}
	
	/**
	 * Returns the internal list itself, so callers that modify it change what this response holds.
	 */
	@SuppressWarnings("unchecked")
	public ArrayList<Feed> getFeeds() {
		
		return feeds;
	}
	
	/**
	 * Replaces only the list; feedIds and feedCount keep the values from the last parse.
	 */
	@SuppressWarnings("unchecked")
	public void setFeeds( Collection feeds ) {
		
		this.feeds.clear();
		this.feeds.addAll(feeds);
	}
	
	public int getFeedCount() {
		
		return feedCount;
	}
	
	/**
	 * Built from a HashSet, so the array order does not follow the order of the feeds list.
	 */
	public String[] getFeedIds() {
		
		return feedIds.toArray(new String[0]);
	}
	
	/**
	 * Both entry points do the same work; parseList is exposed with the narrower return type for
	 * direct callers.
	 */
	@Override
	public ServerResponse parse( final String data ) {

		return parseList(data);
	}
	
	/**
	 * Parses a complete response body, adding each item that parseFeed returns as non-null and
	 * skipping null ones, and returns this object so calls can be chained.
	 */
	public FeedResponse parseList( final String data ) {
		
		try {
			
			JSONObject json = new JSONObject(data);
			// optJSONArray yields null when "list" is missing or is not an array; then nothing is
			// added and feedCount keeps its old value.
			JSONArray list = json.optJSONArray("list");
			if( list != null ) {
				
				for( int i=0; i<list.length(); i++ ) {
					
					// getJSONObject throws on a non-object element, which ends the whole loop in
					// the catch below; feeds added before that point remain but feedCount is not
					// updated.
					JSONObject object = list.getJSONObject(i);
					Feed feed = parseFeed(object);
					if( feed != null ) {
						
						feeds.add(feed);
						feedIds.add(feed.feedId);
					}
				}
				
				// Counts every accumulated feed, including those from earlier calls, not only this
				// batch.
				feedCount = feeds.size();
				
				if( AppLogger.enabled ) {
					
					AppLogger.debug(TAG, "parse - mFeeds Count=" + feeds.size() );
				}
			}
			
		} catch (Exception e) {
			
			AppLogger.error(TAG, "parse - Exception=" + e.getMessage(), e );
			onError(e);
		}
		
		return this;
	}

	/**
	 * Builds one Feed from a list item and returns null if any exception escapes, after calling
	 * onError. Server type 3 becomes feedType 2 and embeds a second feed, type 2 becomes 1 with
	 * channel data, and any other value, including a missing one read as 0, becomes 0.
	 */
	public Feed parseFeed(JSONObject object) {
		
		Feed feed = null;
		try {
			
			feed = new Feed();
			
			// optString gives "" and the numeric opt calls give 0 for missing keys, so fields are
			// never null here; for type 3 the message set here is the raw embedded JSON until it
			// is replaced by the embedded feed's message.
			feed.feedId      = object.optString("feedId");
			feed.message   = object.optString("feedContent");
			feed.createDate = object.optLong("regDatetime");
			feed.updateDate = object.optLong("updDatetime");
			feed.comments = object.optInt("commentCnt");
			feed.likes  = object.optInt("sympCnt");
			// Flags are true only for the exact value 1; 0, 2 or a missing key all give false.
			feed.like   = object.optInt("sympYn") == 1;
			feed.bookmark = object.optInt("bookMarkYn") == 1;
			feed.read   = object.optInt("readYn") == 1;
			
			JSONArray hashtags = object.optJSONArray("hashtags");
			if(hashtags != null) {
				
				for(int j=0; j<hashtags.length(); j++) {
					
					// Empty or missing entries are skipped, so a null element becomes "" and is
					// not added.
					String hashtag = hashtags.optString(j);
					if(!TextUtils.isEmpty(hashtag)) {
						
						feed.addHashTag(hashtag);
					}
				}
			}
			
			// The outer if/else compares the raw server value; each branch then stores the mapped
			// feedType, for example 3 becomes 2.
			int type = object.optInt("feedType");
			if( type == 3 ) { feed.feedType = 2;
			
				// The sender is the posting user; the loop below uses it to keep the sender out of
				// the recipient list.
				feed.senderId = object.optString("regUserId");
				
				JSONArray list = object.optJSONArray("feedShareList");
				if( list != null ) {
					
					for( int i=0; i<list.length(); i++ ) {
						
						JSONObject object2 = list.getJSONObject(i);
						
						// Each share entry is a group when shareType is "G" and a user for any
						// other non-empty value.
						String recptId = object2.optString("userGrpId");
						String recptType = object2.optString("shareType");
						String recptName = object2.optString("userGrpName");
						
						// Entries without both an ID and a type are logged and dropped.
						if(!TextUtils.isEmpty(recptId) && !TextUtils.isEmpty(recptType)) {
							
							FeedRecipient recipient = new FeedRecipient();
							recipient.recipientId = recptId;
							if( recptType.equals("G") ) {
								
								// Known groups take name and thumbnail from the cache: groupType
								// 10 gives recipientType 10 with the base label, and any other
								// type gives 20 with the work label.
								Group group = feedRepository.getGroup(recptId);
								if( group != null ) {
									
									recipient.recipientName = group.groupName;
									recipient.thumbUrl  = group.thumbUrl;
									if(group.groupType == 10) {
										recipient.recipientType = 10;
										recipient.recipientDept = baseGroupName;
									}
									else{
										recipient.recipientType = 20;
										recipient.recipientDept = workGroupName;
									}

								} else {
									
									// Unknown groups keep the server-supplied name and are marked
									// with type 1.
									recipient.recipientType = 1;
									recipient.recipientName = recptName;
								}
								
								feed.recipients.add(recipient);
								
							} else {
								
								// senderId comes from optString and is never null, so equals
								// cannot throw; a user entry equal to the sender is not added at
								// all.
								if( !feed.senderId.equals(recipient.recipientId)) {
									
									UserRecord user = feedRepository.getUser(recptId);
									if( user != null ) {
										
										recipient.recipientName  = user.userName;
										recipient.recipientDept = user.deptName;
										recipient.thumbUrl   = user.thumbUrl;
									} else {
										
										recipient.recipientName = recptName;
									}
									
									recipient.recipientType = 0;
									feed.recipients.add(recipient);
								}
							}
							
						} else {
							
							AppLogger.warn("MTHINK", "ResponseFeed.parse - recptId is NULL");
						}
					}
				}
				
				// Author display: sourceTag gets the user's name and sourceId the user's thumbnail
				// URL, and both stay unset if the user is not cached.
				UserRecord user = feedRepository.getUser(feed.senderId);
				if( user != null ) {
					
					feed.sourceTag = user.userName;
					feed.sourceId = user.thumbUrl;
				}
				
				// Separate try so a malformed embedded feed only loses the share data and the
				// outer feed is still returned.
				try {
					
					String text = object.optString("feedContent");
					// Recursive call; if the embedded feed itself throws inside parseFeed, that
					// call invokes onError and returns null, which leads to the warning branch
					// below.
					Feed share = parseFeed(new JSONObject(text));
					if (share !=null) {
						
						// Origin comes from the cached channel when the embedded feed is a channel
						// post, otherwise from the cached user, and falls back to the embedded
						// feed's own sender and display fields when the lookup returns null.
						if (share.feedType == 1) {
							
							Channel channel = feedRepository.getChannel(share.senderId);
							if (channel != null) {
								
								feed.setShare(share.feedId, 1, channel.channelId, channel.channelName, channel.thumbUrl, share.createDate);
							} else {
								
								feed.setShare(share.feedId, 1, share.senderId, share.sourceTag, share.sourceId, share.createDate);
							}
						}
						else {
							
							user = feedRepository.getUser(share.senderId);
							if (user != null) {
								
								feed.setShare(share.feedId, 0, user.userId, user.userName, user.thumbUrl, share.createDate);
							} else {
								
								feed.setShare(share.feedId, 0, share.senderId, share.sourceTag, share.sourceId, share.createDate);
							}
						}
						
						// The displayed content is the embedded feed's, so its content type
						// decides whether the summary is plain text or hashtag-formatted.
						feed.contentType = share.contentType;
						if(!TextUtils.isEmpty(share.message)) {
							
							if(share.contentType == 1) {
								
								feed.sumupText = toPlainText(share.message);
							} else {
								
								feed.sumupText = formatContent(share.message);
							}
						}
						
						feed.message = share.message;
						if (share.hasImages()) {
							
							for (FeedAttachImage image : share.getImages()) {
								
								// Attachments are moved under the outer feed's ID so they are
								// stored against the sharing feed.
								image.parentId = feed.feedId;
								feed.addImage(image);
							}
						}
						if (share.hasFiles()) {
							
							for (FeedAttachFile file : share.getFiles()) {
								
								file.parentId = feed.feedId;
								feed.addFile(file);
							}
						}
						
						// A place without coordinates is cleared rather than copied.
						FeedAttachPlace place = share.getPlace();
						if (place != null) {
							
							if (place.hasCoordinates()) {
								
								place.parentId = feed.feedId;
								feed.setPlace(place);
							} else {
								
								feed.setPlace((FeedAttachPlace)null);
							}
						}
						
						// Schedule fields are copied only when the embedded feed's start date key
						// is non-zero; otherwise the outer feed keeps none.
						if (share.eventStartDate != 0) {
							
							feed.eventStart = share.eventStart;
							feed.eventEnd = share.eventEnd;
							feed.eventAllDay = share.eventAllDay;
							feed.eventRepeat = share.eventRepeat;
							feed.eventStartDate = TTTalkContent.toDateKey(share.eventStart);
							feed.eventEndDate = TTTalkContent.toDateKey(share.eventEnd);
						}
						
					} else {
						
						AppLogger.warn(TAG, "[NAVER GET HERE] parse - FEED_TYPE_SHARE, share is null !!!");
					}
					
				} catch (Exception e) {
					
					AppLogger.error(TAG, "parse - Exception=" + e.getMessage(), e );
				}

			} else if( type == 2 ) { feed.feedType = 1;
			
				// Channel posts take their sender from chnlId and are the only branch that reads a
				// title.
				feed.senderId = object.optString("chnlId");
				feed.title    = object.optString("feedTitle");
				
				// Unlike the other branches, no recipient is filtered out against the sender here,
				// and group recipients are added along with user recipients after the branch.
				JSONArray list = object.optJSONArray("feedShareList");
				if( list != null ) {
					
					for( int i=0; i<list.length(); i++ ) {
						
						JSONObject object2 = list.getJSONObject(i);
						
						String recptId = object2.optString("userGrpId");
						String recptType = object2.optString("shareType");
						String recptName = object2.optString("userGrpName");
						
						if(!TextUtils.isEmpty(recptId) && !TextUtils.isEmpty(recptType)) {
							
							FeedRecipient recipient = new FeedRecipient();
							recipient.recipientId = recptId;
							if( recptType.equals("G") ) {
								
								Group group = feedRepository.getGroup(recptId);
								if( group != null ) {
									
									recipient.recipientName = group.groupName;
									recipient.thumbUrl  = group.thumbUrl;
									if(group.groupType == 10) {
										recipient.recipientType = 10;
										recipient.recipientDept = baseGroupName;
									}
									else{
										recipient.recipientType = 20;
										recipient.recipientDept = workGroupName;
									}

								} else {
									
									recipient.recipientType = 1;
									recipient.recipientName = recptName;
								}
								
							} else {
								
								UserRecord user = feedRepository.getUser(recptId);
								if( user != null ) {
									
									recipient.recipientName  = user.userName;
									recipient.recipientDept = user.deptName;
									recipient.thumbUrl   = user.thumbUrl;
								} else {
									
									recipient.recipientName = recptName;
								}
								
								recipient.recipientType = 0;
							}
							
							feed.recipients.add(recipient);
							
						} else {
							
							AppLogger.warn("MTHINK", "ResponseFeed.parse - recptId is NULL");
						}
					}
				}
				
				// Channel name and thumbnail become the display source when the channel is cached.
				Channel channel = feedRepository.getChannel(feed.senderId);
				if( channel != null ) {
					
					feed.sourceTag = channel.channelName;
					feed.sourceId = channel.thumbUrl;
				}
				
				// htmlYn 1 marks the message as HTML so toPlainText is used for the summary; any
				// other value uses formatContent.
				feed.contentType = object.optInt("htmlYn") == 1 ? 1:0;
				if(!TextUtils.isEmpty(feed.message)) {
					
					if(feed.contentType == 1) {
						
						feed.sumupText = toPlainText(feed.message);
					} else {
						
						feed.sumupText = formatContent(feed.message);
					}
				}
			    
			    // Only contentType 10 entries become file attachments in this branch; images (20),
			    // videos (30) and places (50) are ignored.
			    JSONArray files = object.optJSONArray("files");
			    if(files != null) {
			    	
			    	for(int j=0; j<files.length(); j++) {
			    		
			    		JSONObject file = files.getJSONObject(j);
			    		int contentType = file.optInt("contentType");
			    		switch(contentType) {
			    		
			    		case 20:
			    			break;
			    			
			    		case 30:
			    			break;
			    			
			    		case 10:
			    			
			    			FeedAttachFile feedAttachFile = new FeedAttachFile();
			    			feedAttachFile.parentId = feed.feedId;
			    			feedAttachFile.fileId = file.optString("fileId");
		                    // The default name applies when the key is missing or null in JSON.
		                    feedAttachFile.fileName = file.optString("fileName", "Unknown.dat");
		                    feedAttachFile.fileSize = file.optLong("fileSize", 0);
		                    feedAttachFile.remoteFileUrl = file.optString("webUrl");
		                    feed.addFile(feedAttachFile);
			    			break;
			    			
			    		case 50:
			    			break;
			    		}
			    	}
			    }

			} else { feed.feedType = 0;
			
				// Default branch for user posts, with the same sender exclusion as the type 3
				// branch.
				feed.senderId = object.optString("regUserId");

				JSONArray list = object.optJSONArray("feedShareList");
				if( list != null ) {
					
					for( int i=0; i<list.length(); i++ ) {
						
						JSONObject object2 = list.getJSONObject(i);
						
						String recptId = object2.optString("userGrpId");
						String recptType = object2.optString("shareType");
						String recptName = object2.optString("userGrpName");
						
						if(!TextUtils.isEmpty(recptId) && !TextUtils.isEmpty(recptType)) {
							
							FeedRecipient recipient = new FeedRecipient();
							recipient.recipientId = recptId;
							if( recptType.equals("G") ) {
								
								Group group = feedRepository.getGroup(recptId);
								if( group != null ) {
									
									recipient.recipientName = group.groupName;
									recipient.thumbUrl  = group.thumbUrl;
									if(group.groupType == 10) {
										recipient.recipientType = 10;
										recipient.recipientDept = baseGroupName;
									}
									else{
										recipient.recipientType = 20;
										recipient.recipientDept = workGroupName;
									}

								} else {
									
									recipient.recipientType = 1;
									recipient.recipientName = recptName;
								}
								
								feed.recipients.add(recipient);
								
							} else {
								
								if( !feed.senderId.equals(recipient.recipientId) ) {
									
									UserRecord user = feedRepository.getUser(recptId);
									if( user != null ) {
										
										recipient.recipientName  = user.userName;
										recipient.recipientDept = user.deptName;
										recipient.thumbUrl   = user.thumbUrl;
									} else {
										
										recipient.recipientName = recptName;
									}
									
									recipient.recipientType = 0;
									feed.recipients.add(recipient);
								}
							}
							
						} else {
							
							AppLogger.warn("MTHINK", "ResponseFeed.parse - recptId is NULL");
						}
					}
				}
				
				UserRecord user = feedRepository.getUser(feed.senderId);
				if( user != null ) {
					
					feed.sourceTag = user.userName;
					feed.sourceId = user.thumbUrl;
				}
				
				feed.contentType = object.optInt("htmlYn") == 1 ? 1:0;
				if(!TextUtils.isEmpty(feed.message)) {
					
					if(feed.contentType == 1) {
						
						feed.sumupText = toPlainText(feed.message);
					} else {
						
						feed.sumupText = formatContent(feed.message);
					}
				}
				
				// Event dates also get date keys so the feed can be matched by day.
				JSONObject schedule = object.optJSONObject("schedule");
				if(schedule != null) {
					
					feed.eventStart = schedule.optLong("startDate");
					feed.eventEnd = schedule.optLong("endDate");
		            feed.eventAllDay = schedule.optInt("alldayYn") == 1;
		            feed.eventRepeat  = schedule.optInt("repeatOpt");
					feed.eventStartDate = TTTalkContent.toDateKey(feed.eventStart);
					feed.eventEndDate = TTTalkContent.toDateKey(feed.eventEnd);
				}
				
				// GPS Info
				double longitude = 0;
				// GPS is read before the files loop so a place entry can use it no matter where
				// the keys sit in the object; a coordinate of exactly 0 counts as missing.
				double latitude = 0;
				String addr = null;
				JSONObject gps = object.optJSONObject("gpsInfo");
				if(gps != null) {
					
					latitude = gps.optDouble("latitude", 0);
					longitude = gps.optDouble("longitude", 0);
					addr = gps.optString("addr");
				}
				
				JSONArray files = object.optJSONArray("files");
				if(files != null) {
					
					for(int j=0; j<files.length(); j++) {
						
						JSONObject file = files.getJSONObject(j);
						int contentType = file.optInt("contentType");
						switch(contentType) {
						
						// Each attachment kind is chosen by contentType and stamped with the
						// feed's ID; unknown types are skipped.
						case 20:
							
							FeedAttachImage feedAttachImage = new FeedAttachImage();
							feedAttachImage.parentId = feed.feedId;
							feedAttachImage.fileId = file.optString("fileId");
		                    feedAttachImage.fileName = file.optString("fileName", "Unknown.dat");
		                    feedAttachImage.fileSize = file.optLong("fileSize", 0);
		                    feedAttachImage.width  = file.optInt("width", 0);
		                    feedAttachImage.height = file.optInt("height", 0);
		                    feedAttachImage.remotePathUrl = file.optString("webUrl");
		                    feedAttachImage.remoteThumbUrl = file.optString("thumbUrl");
		                    feed.addImage(feedAttachImage);
							break;
							
						// Videos are stored through addImage, so they sit in the same list as
						// images.
						case 30:
							
							FeedAttachVideo feedAttachVideo = new FeedAttachVideo();
							feedAttachVideo.parentId = feed.feedId;
							feedAttachVideo.fileId = file.optString("fileId");
							feedAttachVideo.fileName = file.optString("fileName", "Unknown.dat");
							feedAttachVideo.fileSize = file.optLong("fileSize", 0);
							feedAttachVideo.remotePathUrl = file.optString("webUrl");
							feedAttachVideo.remoteThumbUrl = file.optString("thumbUrl");
		                    feed.addImage(feedAttachVideo);
							break;
							
						case 10:
							
							FeedAttachFile feedAttachFile = new FeedAttachFile();
							feedAttachFile.parentId = feed.feedId;
							feedAttachFile.fileId = file.optString("fileId");
		                    feedAttachFile.fileName = file.optString("fileName", "Unknown.dat");
		                    feedAttachFile.fileSize = file.optLong("fileSize", 0);
		                    feedAttachFile.remoteFileUrl = file.optString("webUrl");
		                    feed.addFile(feedAttachFile);
							break;
							
						case 50:
							
							// A place is attached only when both coordinates are non-zero, for
							// example latitude 37.5 with longitude 0 attaches nothing.
							if((latitude != 0) && (longitude != 0)) {
								
								FeedAttachPlace feedAttachPlace = new FeedAttachPlace();
								feedAttachPlace.parentId = feed.feedId;
								feedAttachPlace.fileId = file.optString("fileId");
								feedAttachPlace.fileName = file.optString("fileName", "Unknown.dat");
								feedAttachPlace.fileSize = file.optLong("fileSize", 0);
								feedAttachPlace.remotePathUrl = file.optString("webUrl");
								feedAttachPlace.address = addr;
								feedAttachPlace.latitude = latitude;
								feedAttachPlace.longitude = longitude;
								feed.setPlace(feedAttachPlace);
							}
							break;
						}
					}
				}
			}
			
		} catch (Exception e) {
			
			// Any failure discards the partial feed, so parseList skips this item and continues
			// with the next one.
			AppLogger.error(TAG, "parse - Exception=" + e.getMessage(), e );
			feed = null;
			onError(e);
		}
		
		return feed;
	}
	
	/**
	 * Used with && after the name check so a JSON null falls through to skipValue, which consumes
	 * it and keeps the reader aligned.
	 */
	private boolean hasValue(JsonReader jReader) throws IOException {
		
		return (jReader.peek() != JsonToken.NULL);
	}
	
	/**
	 * Reads a string array into the feed's hashtags, skipping empty strings.
	 */
	private void readHashtags(JsonReader jReader, Feed feed) throws IOException {
		
		jReader.beginArray();
		while(jReader.hasNext()) {
			
			String hashtag = jReader.nextString();
			if(!TextUtils.isEmpty(hashtag)) {
				
				feed.addHashTag(hashtag);
			}
		}
		jReader.endArray();
	}
	
	/**
	 * Stream version of the recipient loop. It adds every valid entry, including the sender;
	 * parseStream removes the sender afterwards.
	 */
	private void readRecipients(JsonReader jReader, Feed feed) throws IOException {
		
		String recptId = null;
		String recptName = null;
		String recptType = null;
		
		jReader.beginArray();
		while( jReader.hasNext() ) {
			
			// Reset per element so an entry missing a key does not inherit a value from the
			// previous entry.
			recptId = null;
			recptName = null;
			recptType = null;
			
			jReader.beginObject();
			while( jReader.hasNext() ) {
				
				String name = jReader.nextName();
				if( name.equals("shareType") && hasValue(jReader)) { recptType = jReader.nextString(); }
				else if( name.equals("userGrpId") && hasValue(jReader)) { recptId = jReader.nextString(); }
				else if( name.equals("userGrpName") && hasValue(jReader)) { recptName = jReader.nextString(); }
				else { jReader.skipValue(); }
			}
			jReader.endObject();
			
			if(!TextUtils.isEmpty(recptId) && !TextUtils.isEmpty(recptType)) {
				
				FeedRecipient recipient = new FeedRecipient();
				recipient.recipientId = recptId;
				// The server name is set first and kept when no cached group or user replaces it.
				recipient.recipientName = recptName;
				if( recptType.equals("G") ) {
					
					Group group = feedRepository.getGroup(recptId);
					if( group != null ) {
						
						recipient.recipientName = group.groupName;
						recipient.thumbUrl  = group.thumbUrl;
						if(group.groupType == 10) {
							recipient.recipientType = 10;
							recipient.recipientDept = baseGroupName;
						}
						else{
							recipient.recipientType = 20;
							recipient.recipientDept = workGroupName;
						}
					} else {
						
						// Unknown groups get type 1 and keep the server name assigned above.
						recipient.recipientType = 1;
					}
					
				} else {
					
					UserRecord user = feedRepository.getUser(recptId);
					if( user != null ) {
						
						recipient.recipientName  = user.userName;
						recipient.recipientDept = user.deptName;
						recipient.thumbUrl   = user.thumbUrl;
					}
					
					// Every non-"G" entry is a user recipient of type 0, whether or not it is
					// cached.
					recipient.recipientType = 0;
				}
				
				feed.recipients.add(recipient);
				
			} else {

				AppLogger.warn("MTHINK", "ResponseFeed.parse - recptId is NULL");
			}
			
		}	// while( jReader.hasNext() )
		jReader.endArray();
	}
	
	/**
	 * Reads schedule keys in any order; each date also sets its day key as soon as it is read.
	 */
	private void readSchedule(JsonReader jReader, Feed feed) throws IOException {
		
		jReader.beginObject();
		while( jReader.hasNext() ) {
			
			String name = jReader.nextName();
			if( name.equals("startDate") && hasValue(jReader)) {
				
				feed.eventStart = jReader.nextLong();
				feed.eventStartDate = TTTalkContent.toDateKey(feed.eventStart);
				
			} else if( name.equals("endDate") && hasValue(jReader)) {
				
				feed.eventEnd = jReader.nextLong();
				feed.eventEndDate = TTTalkContent.toDateKey(feed.eventEnd);
				
			} else if( name.equals("alldayYn") && hasValue(jReader)) {
				
				feed.eventAllDay = jReader.nextInt() == 1;
				
			} else if( name.equals("repeatOpt") && hasValue(jReader)) {
				
				feed.eventRepeat = jReader.nextInt();
				
			} else { jReader.skipValue(); }
		}
		jReader.endObject();
	}
	
	/**
	 * Reads attachment objects and builds one attachment per entry from the collected values,
	 * after the whole object is read, so key order inside an entry does not matter.
	 */
	private void readFiles(JsonReader jReader, Feed feed) throws IOException {
    	
		String fileId = null;
		String fileName = null;
		long fileSize = 0;
		int contentType = -1;
		String webUrl = null;
		String thumbUrl = null;
		int width = 0;
		int height = 0;

		jReader.beginArray();
		while( jReader.hasNext() ) {
			
    		// Per-entry reset, so values from one attachment never leak into the next.
    		fileId = null;
    		fileName = null;
    		fileSize = 0;
    		contentType = -1;
    		webUrl = null;
    		thumbUrl = null;
    		width = 0;
    		height = 0;
    		
    		jReader.beginObject();
    		while(jReader.hasNext()) {
    			
    			String name = jReader.nextName();
    			if( name.equals("contentType") && hasValue(jReader)) { contentType = jReader.nextInt(); }
    			else if( name.equals("fileId") && hasValue(jReader)) { fileId = jReader.nextString(); }
    			else if( name.equals("fileName") && hasValue(jReader)) { fileName = jReader.nextString();
    			
    				// Only an empty name gets the default; a missing or null name stays null,
    				// unlike parseFeed, which substitutes the default in those cases.
    				if(TextUtils.isEmpty(fileName)) { fileName = "Unknown.dat"; }
    			}
    			else if( name.equals("fileSize") && hasValue(jReader)) { fileSize = jReader.nextLong(); }
    			else if( name.equals("width") && hasValue(jReader)) { width = jReader.nextInt(); }
    			else if( name.equals("height") && hasValue(jReader)) { height = jReader.nextInt(); }
    			else if( name.equals("webUrl") && hasValue(jReader)) { webUrl = jReader.nextString(); }
    			else if( name.equals("thumbUrl") && hasValue(jReader)) { thumbUrl = jReader.nextString(); }
    			else { jReader.skipValue(); }
    			
    		}	// jReader.beginObject();
    		jReader.endObject();
    		
    		// contentType stays -1 when absent, so such entries match no case and are dropped.
    		switch(contentType) {
    		
    		case 10:

    			FeedAttachFile feedAttachFile = new FeedAttachFile();
    			feedAttachFile.fileId = fileId;
    			feedAttachFile.fileName  = fileName;
    			feedAttachFile.fileSize = fileSize;
    			feedAttachFile.remoteFileUrl = webUrl;
    			feed.addFile(feedAttachFile);
    			
	    		break;
	    		
    		case 20:
    			
    			FeedAttachImage feedAttachImage = new FeedAttachImage();
    			feedAttachImage.fileId = fileId;
    			feedAttachImage.fileName  = fileName;
    			feedAttachImage.fileSize = fileSize;
    			feedAttachImage.width  = width;
    			feedAttachImage.height = height;
    			feedAttachImage.remotePathUrl = webUrl;
    			feedAttachImage.remoteThumbUrl = thumbUrl;
    			feed.addImage(feedAttachImage);
    			
    			break;
    			
    		case 30:
    			
    			FeedAttachVideo feedAttachVideo = new FeedAttachVideo();
    			feedAttachVideo.fileId = fileId;
    			feedAttachVideo.fileName  = fileName;
    			feedAttachVideo.fileSize = fileSize;
    			feedAttachVideo.remotePathUrl = webUrl;
    			feedAttachVideo.remoteThumbUrl = thumbUrl;
    			// Videos share the image list, as in parseFeed.
    			feed.addImage(feedAttachVideo);
    			
    			break;
    			
	    	case 50:
	    		
	    		// Reuses a place that readGpsInfo may already have created, so "files" and
	    		// "gpsInfo" can arrive in either order and still fill one object.
	    		FeedAttachPlace feedAttachPlace = feed.getPlace();
	    		if(feedAttachPlace == null) {
	    			
	    			feedAttachPlace = new FeedAttachPlace();
	    			feed.setPlace(feedAttachPlace);
	    		}
	    		
	    		feedAttachPlace.fileId = fileId;
	    		feedAttachPlace.fileName  = fileName;
	    		feedAttachPlace.fileSize = fileSize;
	    		feedAttachPlace.remotePathUrl = webUrl;
	    		break;
    		}
		}	// while( jReader.hasNext() ) {
    	jReader.endArray();
	}
	
	/**
	 * Creates or updates the feed's place only when both coordinates are non-zero; an address
	 * alone is discarded.
	 */
	private void readGpsInfo(JsonReader jReader, Feed feed) throws IOException {
		
		double latitude = 0;
		double longitude = 0;
		String address = null;
		
		jReader.beginObject();
		while( jReader.hasNext() ) {
			
			String name = jReader.nextName();
			if( name.equals("latitude") && hasValue(jReader)) {
				
				latitude = jReader.nextDouble();
				
			} else if( name.equals("longitude") && hasValue(jReader)) {
				
				longitude = jReader.nextDouble();
				
			} else if( name.equals("addr") && hasValue(jReader)) {
				
				address = jReader.nextString();
				
			} else { jReader.skipValue(); }
		}
		jReader.endObject();
		
		if((latitude != 0) && (longitude != 0)) {
			
			FeedAttachPlace feedAttachPlace = feed.getPlace();
			if( feedAttachPlace == null ) {
				
				feedAttachPlace = new FeedAttachPlace();
				feed.setPlace(feedAttachPlace);
			}
			
			feedAttachPlace.latitude = latitude;
			feedAttachPlace.longitude = longitude;
			feedAttachPlace.address = address;
		}
	}
	
	/**
	 * Streaming parse of the same response shape. Fields are read in stream order, and
	 * type-dependent work such as sender removal and share copying runs after each item object
	 * ends, when all its keys are known.
	 */
	public FeedResponse parseStream(final JsonReader jReader) {

		try {
			
			jReader.beginObject();
			while( jReader.hasNext() ) { String name = jReader.nextName();
				
				// Every top-level key other than a non-null "list" is skipped.
				if(name.equals("list") && hasValue(jReader)) { 
			
					jReader.beginArray();
					while(jReader.hasNext()) {
						
						Feed feed = new Feed();
						Feed share = null;
						// Default of 1 when feedType is absent selects the user-post branch below,
						// just as a missing type does in parseFeed.
						int type = 1;
						jReader.beginObject();
						while(jReader.hasNext()) { name = jReader.nextName();
						
							// Any key whose value is JSON null, and any unknown key, reaches the
							// final skipValue; delYn equal to 1 sets state to 2.
							if(name.equals("feedType") && hasValue(jReader)) { type = jReader.nextInt(); } 
							else if(name.equals("feedShareList") && hasValue(jReader)) { readRecipients(jReader, feed); }
							else if(name.equals("feedId") && hasValue(jReader)) { feed.feedId = jReader.nextString(); }
							else if(name.equals("regUserId") && hasValue(jReader)) { feed.senderId = jReader.nextString(); }
							else if(name.equals("regDatetime") && hasValue(jReader)) { feed.createDate = jReader.nextLong(); }
							else if(name.equals("updDatetime") && hasValue(jReader)) { feed.updateDate = jReader.nextLong(); }
							else if(name.equals("chnlId") && hasValue(jReader)) { feed.senderId = jReader.nextString(); }
							else if(name.equals("hashtags") && hasValue(jReader)) { readHashtags(jReader, feed); }
							else if(name.equals("feedTitle") && hasValue(jReader)) { feed.title = jReader.nextString(); }
							else if(name.equals("htmlYn") && hasValue(jReader)) {

								if(jReader.nextInt() == 1) { feed.contentType = 1; }
								else { feed.contentType = 0; } }
							else if(name.equals("feedContent") && hasValue(jReader)) {
								
								// This check relies on feedType having been read earlier in the
								// same object; if feedContent comes first, type is still 1 and the
								// embedded JSON is stored as plain message text.
								if(type == 3) {
									
									try {
										
										// The string is consumed before JSONObject parsing, so a
										// bad embedded payload is only logged and the reader stays
										// positioned at the next key.
										share = parseFeed(new JSONObject(jReader.nextString()));
									} catch( Exception e ) {
										
										AppLogger.error(TAG, "parse - Exception=" + e.getMessage(), e );
									}
								}
								else {
									
									feed.message = jReader.nextString();
								}
								
							} 
							else if(name.equals("commentCnt") && hasValue(jReader)) { feed.comments = jReader.nextInt(); }
							else if(name.equals("sympCnt") && hasValue(jReader)) { feed.likes = jReader.nextInt(); }
							else if(name.equals("sympYn") && hasValue(jReader)) { feed.like = jReader.nextInt() == 1; }
							else if(name.equals("bookMarkYn") && hasValue(jReader)) { feed.bookmark = jReader.nextInt() == 1; }
							else if(name.equals("readYn") && hasValue(jReader)) { feed.read = jReader.nextInt() == 1; }
							else if(name.equals("schedule") && hasValue(jReader)) { readSchedule(jReader, feed); }
							
							else if(name.equals("gpsInfo") && hasValue(jReader)) { readGpsInfo(jReader, feed); }
							else if(name.equals("files") && hasValue(jReader)) { readFiles(jReader, feed); }
							else if(name.equals("delYn") && hasValue(jReader)) { if(jReader.nextInt() == 1) { feed.state = 2; } }
							else { jReader.skipValue(); }
						}
						jReader.endObject();
						
						// Post-processing per type mirrors the branches in parseFeed.
						if(type == 3) {
							
							feed.feedType = 2;
							// Only the first user recipient that matches the sender is removed;
							// the loop stops right after the removal, so iteration never continues
							// over the changed list.
							for(FeedRecipient recipient : feed.recipients) {
								
								if(recipient.recipientType == 0) {
									
									if(feed.senderId.equals(recipient.recipientId)) {
										
										feed.recipients.remove(recipient);
										break;
									}
								}
							}
							
							UserRecord user = feedRepository.getUser(feed.senderId);
							if( user != null ) {
								
								feed.sourceTag = user.userName;
								feed.sourceId = user.thumbUrl;
							}
							
							// Same share copying as parseFeed: origin from the cache with fallback
							// to the embedded feed's own fields, then content, attachments
							// re-parented and place kept only if it has coordinates.
							if(share != null) {
								
								if(share.feedType == 1) {
									
									Channel channel = feedRepository.getChannel(share.senderId);
									if(channel != null) {
										
										feed.setShare(share.feedId, 1, channel.channelId, channel.channelName, channel.thumbUrl, share.createDate);
									}
									else {
										
										feed.setShare(share.feedId, 1, share.senderId, share.sourceTag, share.sourceId, share.createDate);
									}
								}
								else {
									
									user = feedRepository.getUser(share.senderId);
									if(user != null) {
										
										feed.setShare(share.feedId, 0, user.userId, user.userName, user.thumbUrl, share.createDate);
									}
									else {
										
										feed.setShare(share.feedId, 0, share.senderId, share.sourceTag, share.sourceId, share.createDate);
									}
								}
								
								// Summary and content type come from the embedded feed, overriding
								// any htmlYn read on the outer item.
								feed.contentType = share.contentType;
								if(!TextUtils.isEmpty(share.message)) {
									
									if(share.contentType == 1) {
										
										feed.sumupText = toPlainText(share.message);
									}
									else {
										
										feed.sumupText = formatContent(share.message);
									}
								}
								
								feed.message = share.message;
								if(share.hasImages()) {
									
									for(FeedAttachImage image : share.getImages()) {
										
										image.parentId = feed.feedId;
										feed.addImage(image);
									}
								}
								
								if(share.hasFiles()) {
									
									for(FeedAttachFile file : share.getFiles()) {
										
										file.parentId = feed.feedId;
										feed.addFile(file);
									}
								}
								
								FeedAttachPlace place = share.getPlace();
								if(place != null) {

									if(place.hasCoordinates()) {
										
										place.parentId = feed.feedId;
										feed.setPlace(place);
									}
									else {
										
										feed.setPlace((FeedAttachPlace)null);
									}
								}
							}
							else {
								
								AppLogger.warn(TAG, "[NAVER GET HERE] parse - FEED_TYPE_SHARE, share is null !!!");
							}
						}
						// 뉴스피드 그룹인 경우
						else if(type == 2) { 
						
							// Channel posts take the channel's display data, and any place read
							// from the stream is always dropped.
							feed.feedType = 1;
							Channel channel = feedRepository.getChannel(feed.senderId);
							if(channel != null) {
								
								feed.sourceTag = channel.channelName;
								feed.sourceId = channel.thumbUrl;
							}
							
							if(!TextUtils.isEmpty(feed.message)) {
								
								if(feed.contentType == 1) {
									
									feed.sumupText = toPlainText(feed.message);
								} else {
									
									feed.sumupText = formatContent(feed.message);
								}
							}
							
							feed.setPlace((FeedAttachPlace)null);
							if(feed.hasFiles()) {
								
								// Files were built by readFiles without a parent, so they are
								// stamped here.
								for(FeedAttachFile file : feed.getFiles()) {
									
									file.parentId = feed.feedId;
								}
							}
						}
						// 개인 친구인 경우 
						else {	
							
							// Reached for type 0, for a missing type (default 1) and for any other
							// value except 2 and 3.
							feed.feedType = 0;
							for(FeedRecipient recipient : feed.recipients) {
								
								if(recipient.recipientType == 0) {
									
									if(feed.senderId.equals(recipient.recipientId)) {
										
										feed.recipients.remove(recipient);
										break;
									}
								}
							}
							
							UserRecord user = feedRepository.getUser(feed.senderId);
							if( user != null ) {
								
								feed.sourceTag = user.userName;
								feed.sourceId = user.thumbUrl;
							}
							
							// Provisional summary; it is replaced below whenever the message is
							// non-empty, using the HTML flag.
							feed.sumupText = formatContent(feed.message);
							
							if(feed.hasImages()) {
								
								for(FeedAttachImage image : feed.getImages()) {
									
									image.parentId = feed.feedId;
								}
							}
							
							if(feed.hasFiles()) {
								
								for(FeedAttachFile file : feed.getFiles()) {
									
									file.parentId = feed.feedId;
								}
							}
							
							if(!TextUtils.isEmpty(feed.message)) {
								
								if(feed.contentType == 1) {
									
									feed.sumupText = toPlainText(feed.message);
								} else {
									
									feed.sumupText = formatContent(feed.message);
								}
							}
							
							// A place created only from a type 50 file entry, without GPS, is
							// dropped here when hasCoordinates reports false.
							FeedAttachPlace place = feed.getPlace();
							if(place != null) {

								if(place.hasCoordinates()) {
									
									place.parentId = feed.feedId;
								}
								else {
									
									feed.setPlace((FeedAttachPlace)null);
								}
							}
						}
						
						// Every item read is added; the stream path has no per-item null result
						// like parseFeed.
						feeds.add(feed);
						
						feedIds.add(feed.feedId);
						
					}	// while( jReader.hasNext() )
					jReader.endArray();
					
				} else { jReader.skipValue(); }
			}
			jReader.endObject();
			
			// Updated only after the whole object is read; an exception before this leaves it at
			// the previous value.
			feedCount = feeds.size();
			
			if( AppLogger.enabled ) {
				
				AppLogger.debug(TAG, "parse - mFeeds Count=" + feeds.size() );
			}
			
		} catch (Exception e) {
			
			AppLogger.error(TAG, "parse - Exception=" + e.getMessage(), e );
			onError(e);
		}
		
		return this;
	}
	
	/**
	 * Runs TextFilter first, then collapses line breaks and whitespace runs into single spaces and
	 * trims the ends; for example "Hi\r\n\r\nthere  you " becomes "Hi there you". An empty filter
	 * result is returned unchanged.
	 */
	private String toPlainText(String string) {
		
		string = TextFilter.filter(string);
		if(!TextUtils.isEmpty(string)) {
			
			string = string.replaceAll("(\\r|\\n)+", " ");
			string = string.replaceAll("\\s+", " ");
			return string.trim();
		}
		
		return string;
	}
	
	/**
	 * Renders the content through the hashtag parser and keeps only its text, then replaces each
	 * "\n" with one space, so "a\n\nb" becomes "a  b" with two spaces; "\r" is left as is.
	 */
	private String formatContent(String content) {

		content = hashtagParser.toSpanned(content).toString();
	    content = content.replaceAll("\n", " ");
		return content;
	}
}
