/*
 * List of name/value pairs that can be appended to a URL as an encoded query string, plus helpers
 * that turn a relative path into a content URI under one fixed authority and back. appendParams
 * keeps any query the URL already has and rethrows errors unchecked through sneakyThrow.
 */
package com.lorsatix.mthink.http;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import com.lorsatix.mthink.logging.AppLogger;

public class HttpRequestParams extends ArrayList {

    protected static final String CONTENT_URI = "content://";

    public static final String CONTENT_FILE_AUTHORITY = CONTENT_URI + "com.lorsatix.mthink.net.pmultipart";

    public static String toContentUri(String path) {
        // Joins the authority and path with a slash: "a/b.jpg" becomes the authority followed by
        // "/a/b.jpg".
        return String.format("%s/%s", CONTENT_FILE_AUTHORITY, path);
    }

    public static String fromContentUri(String path) {
        // Only the length is compared, so any longer string loses its first
        // authority-length-plus-one characters; the authority followed by just "/" gives "", and
        // null or shorter input gives null.
        if (path != null && path.length() > CONTENT_FILE_AUTHORITY.length())
            return path.substring(CONTENT_FILE_AUTHORITY.length() + 1);
        return null;
    }

    public void addParam(String name, String value) {
        add(new BasicNameValuePair(name, value));
    }

    public String appendParams(String url) {
        try {
            Iterator it = iterator();
            StringBuffer buffer = new StringBuffer(url);
            try {
                URL u = new URL(url);
                String query = u.getQuery();
                // The separator is added only when there are parameters: "?" when the URL has no
                // query yet, "&" when it does.
                if (size() > 0) {
                    if (query == null)
                        buffer.append("?");
                    else
                        buffer.append("&");
                }

                while (it.hasNext()) {
                    NameValuePair nvp = (NameValuePair) it.next();
                    buffer.append(nvp.getName());
                    buffer.append("=");
                    buffer.append(URLEncoder.encode(nvp.getValue(), "UTF-8"));
                    if (it.hasNext())
                        buffer.append("&");
                }
            }
            catch (MalformedURLException e) {
                AppLogger.error("HttpParams", "convertParamsToUrl- MalformedURLException=[" + e.getMessage() + "]");
                // Wrapped in a plain Exception so the outer catch rethrows it unchecked.
                throw new Exception(e.getMessage());
            }
            catch (UnsupportedEncodingException e) {
                AppLogger.error("HttpParams", "convertParamsToUrl- UnsupportedEncodingException=[" + e.getMessage() + "]");
                throw new Exception(e.getMessage());
            }
            return buffer.toString();
        }
        catch (Throwable t) {
            // sneakyThrow always throws; its return type only lets the call follow throw, so the
            // method needs no throws clause.
            throw sneakyThrow(t);
        }
    }

    // Rethrows any throwable, checked or not, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
