/*
 * Media kinds a RequestSender can be tagged with; its type field starts at NONE.
 */
package com.lorsatix.mthink.http;

public enum MediaType {
	NONE,
	IMAGE,
	VIDEO,
	FILE
}
