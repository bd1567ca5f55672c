package com.lorsatix.mthink.common;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.lorsatix.mthink.TTTalkApplication;
import com.lorsatix.mthink.environment.AppConfig;
import com.lorsatix.mthink.logging.AppLogger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

/**
 * Static file helpers: local files behind uris, the app's picture, cache, temp and chat folders,
 * images and video thumbnails saved for upload, and file name, size and mime type helpers.
 *
 * Folders: camera pictures go to the external files "Pictures" folder; uploaded images and video
 * thumbnails to the "image" and "chat" cache folders (external cache, or the internal cache when
 * there is no external storage); http temp files to the internal cache "once" folder.
 */
public class FileLoader
{
    private static final String TAG = "FileLoader";

    /**
     * Lower-case file extension to the FileIcons slot of its file type (1 to 13; unknown
     * extensions have no entry and use slot 0).
     */
    public static final HashMap<String, Integer> uriCache = new HashMap<String, Integer>();

    static
    {
        putIconSlot(1, "doc", "docx", "rtf");
        putIconSlot(2, "xls", "xlsx", "csv");
        putIconSlot(3, "ppt", "pptx", "pps", "ppsx");
        putIconSlot(4, "pdf");
        putIconSlot(5, "hwp");
        putIconSlot(6, "txt", "log");
        putIconSlot(7, "zip", "rar", "7z", "alz", "egg", "gz", "tar");
        putIconSlot(8, "jpg", "jpeg", "png", "gif", "bmp", "webp");
        putIconSlot(9, "mp4", "3gp", "avi", "mov", "mkv", "wmv", "flv");
        putIconSlot(10, "mp3", "wav", "m4a", "aac", "ogg", "wma", "amr");
        putIconSlot(11, "htm", "html", "xml");
        putIconSlot(12, "apk");
        putIconSlot(13, "vcf", "ics");
    }

    private static void putIconSlot(int slot, String... extensions)
    {
        for(String ext : extensions)
        {
            uriCache.put(ext, Integer.valueOf(slot));
        }
    }

    // ==================== Files behind uris and paths ====================

    /**
     * The local file behind a file uri, a plain path, a MediaStore or DownloadManager content uri
     * (their "_data" column) or a media / external storage document uri. Never null: an unknown
     * uri gives a File of its path, which then does not exist.
     */
    public static File getFile(Uri uri)
    {
        String path = null;

        try
        {
            if(ContentResolver.SCHEME_CONTENT.equals(uri.getScheme()))
            {
                Context context = TTTalkApplication.appContext;

                if(Build.VERSION.SDK_INT >= 19 && DocumentsContract.isDocumentUri(context, uri))
                {
                    path = getDocumentPath(context, uri);
                }
                else
                {
                    path = queryDataColumn(context, uri, null, null);
                }
            }
        }
        catch(Exception e)
        {
            AppLogger.d(TAG, "getFile - uri=" + uri + ", Exception=" + e.getMessage(), e);
        }

        if(path == null)
        {
            path = uri.getPath();
        }

        return new File(path != null? path : "");
    }

    /**
     * localPath may be a plain path or a "file:" url.
     */
    public static File getFileFromPath(String localPath)
    {
        if(localPath.startsWith(ContentResolver.SCHEME_FILE + ":"))
        {
            return new File(Uri.parse(localPath).getPath());
        }

        return new File(localPath);
    }

    private static String getDocumentPath(Context context, Uri uri)
    {
        String documentId = DocumentsContract.getDocumentId(uri);
        String[] parts = documentId.split(":");
        String authority = uri.getAuthority();

        if("com.android.externalstorage.documents".equals(authority))
        {
            // "primary:DCIM/a.jpg" is a path on the primary external storage.
            if(parts.length == 2 && "primary".equalsIgnoreCase(parts[0]))
            {
                return Environment.getExternalStorageDirectory() + "/" + parts[1];
            }
        }
        else if("com.android.providers.media.documents".equals(authority))
        {
            // "image:42" is row 42 of the images, video or audio table.
            if(parts.length == 2)
            {
                Uri contentUri = null;

                if("image".equals(parts[0]))
                {
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                }
                else if("video".equals(parts[0]))
                {
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                }
                else if("audio".equals(parts[0]))
                {
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                }

                if(contentUri != null)
                {
                    return queryDataColumn(context, contentUri, "_id=?", new String[] { parts[1] });
                }
            }
        }
        else if("com.android.providers.downloads.documents".equals(authority))
        {
            // Download documents whose id is the file path itself
            if(documentId.startsWith("raw:"))
            {
                return documentId.substring(4);
            }

            return queryDataColumn(context, uri, null, null);
        }

        return null;
    }

    private static String queryDataColumn(Context context, Uri uri, String selection, String[] selectionArgs)
    {
        Cursor cursor = null;

        try
        {
            cursor = context.getContentResolver().query(uri, new String[] { MediaStore.MediaColumns.DATA }, selection, selectionArgs, null);

            if(cursor != null && cursor.moveToFirst())
            {
                return cursor.getString(0);
            }
        }
        catch(Exception e)
        {
            AppLogger.d(TAG, "queryDataColumn - uri=" + uri + ", Exception=" + e.getMessage(), e);
        }
        finally
        {
            if(cursor != null)
            {
                cursor.close();
            }
        }

        return null;
    }

    // ==================== Names, types and sizes ====================

    /**
     * The extension with its dot, as in the name: "clip.mp4" gives ".mp4". A null name or a name
     * without a dot gives "".
     */
    public static String getFileExtension(String fileName)
    {
        if(fileName != null)
        {
            int index = fileName.lastIndexOf('.');

            if(index != -1)
            {
                return fileName.substring(index);
            }
        }

        return "";
    }

    /**
     * The mime type for the file name's extension, or "*&#47;*" when it is unknown.
     */
    public static String getMimeType(String fileName)
    {
        String ext = getFileExtension(fileName).replace(".", "").toLowerCase(Locale.US);
        String mimeType = TextUtils.isEmpty(ext)? null : MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);

        return mimeType != null? mimeType : "*/*";
    }

    /**
     * True for image mime types, whose files can be shown as thumbnails.
     */
    public static boolean isMediaType(String mimeType)
    {
        return mimeType != null && mimeType.startsWith("image/");
    }

    /**
     * 1023 gives "1023 B", 1536 gives "1.5 KB", 5242880 gives "5.0 MB".
     */
    public static String formatFileSize(long size)
    {
        if(size < 1024L)
        {
            return size + " B";
        }
        else if(size < 1024L * 1024L)
        {
            return String.format(Locale.US, "%.1f KB", size / 1024.0);
        }
        else if(size < 1024L * 1024L * 1024L)
        {
            return String.format(Locale.US, "%.1f MB", size / (1024.0 * 1024.0));
        }

        return String.format(Locale.US, "%.1f GB", size / (1024.0 * 1024.0 * 1024.0));
    }

    /**
     * fileName in dir, or, when that exists, the first free "name (1).ext", "name (2).ext"...
     */
    public static File resolveUniqueFile(File dir, String fileName)
    {
        File file = new File(dir, fileName);

        String ext = getFileExtension(fileName);
        String base = fileName.substring(0, fileName.length() - ext.length());

        for(int i = 1; file.exists(); i++)
        {
            file = new File(dir, base + " (" + i + ")" + ext);
        }

        return file;
    }

    // ==================== Folders ====================

    /**
     * The public Downloads folder, or the app's own "Download" files folder when external storage
     * is not mounted. The folder is created if needed.
     */
    public static File getPublicDownloadDir(Context context)
    {
        File dir;

        if(Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
        {
            dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        }
        else
        {
            dir = new File(context.getFilesDir(), Environment.DIRECTORY_DOWNLOADS);
        }

        dir.mkdirs();

        return dir;
    }

    public static String getPublicDownloadPath(Context context)
    {
        return getPublicDownloadDir(context).getAbsolutePath();
    }

    /**
     * The folder for temporary files that are read once and deleted (http spooling).
     */
    public static File getOnceDir(Context context)
    {
        File dir = new File(context.getCacheDir(), "once");

        dir.mkdirs();

        return dir;
    }

    /**
     * External storage only, because the camera app has to write there. Null when it is missing.
     */
    private static File getPictureDir(Context context)
    {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);

        if(dir != null)
        {
            dir.mkdirs();
        }

        return dir;
    }

    private static File getCacheDir(Context context, String name)
    {
        File base = context.getExternalCacheDir();

        if(base == null)
        {
            base = context.getCacheDir();
        }

        File dir = new File(base, name);

        dir.mkdirs();

        return dir;
    }

    private static String timeStamp()
    {
        return new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date());
    }

    /**
     * A new file name for a camera picture, "IMG_yyyyMMdd_HHmmss_SSS.jpg". Null without external
     * storage.
     */
    public static File generatePicturePath(Context context)
    {
        File dir = getPictureDir(context);

        if(dir == null)
        {
            return null;
        }

        return resolveUniqueFile(dir, "IMG_" + timeStamp() + ".jpg");
    }

    /**
     * Creates an empty file for a camera picture. Null without external storage or when the file
     * cannot be created.
     */
    public static File createImageFile(Context context)
    {
        File dir = getPictureDir(context);

        if(dir != null)
        {
            try
            {
                return File.createTempFile("JPEG_" + timeStamp() + "_", ".jpg", dir);
            }
            catch(IOException e)
            {
                AppLogger.d(TAG, "createImageFile - Exception=" + e.getMessage(), e);
            }
        }

        return null;
    }

    /**
     * A new file name in the chat cache for a long message sent as text.
     */
    public static File generateTextFile(Context context)
    {
        return resolveUniqueFile(getCacheDir(context, "chat"), "TXT_" + timeStamp() + ".txt");
    }

    // ==================== Cleaning ====================

    /**
     * The MQTT file persistence: Paho keeps it in the "MqttConnection" folder of the external
     * files, or of the app's private folders.
     */
    public static void cleanMqttFiles(Context context)
    {
        deleteContents(context.getExternalFilesDir("MqttConnection"));
        deleteContents(context.getDir("MqttConnection", Context.MODE_PRIVATE));
    }

    public static void cleanTempDirFiles(Context context)
    {
        deleteContents(getOnceDir(context));
    }

    /**
     * Chat photos, video thumbnails and text files, in the external and the internal cache.
     */
    public static void cleanChatFiles(Context context)
    {
        File external = context.getExternalCacheDir();

        if(external != null)
        {
            deleteContents(new File(external, "chat"));
        }

        deleteContents(new File(context.getCacheDir(), "chat"));
    }

    /**
     * Everything the app keeps on external storage: its files (pictures) and its cache.
     */
    public static void cleanExternalStorageFiles(Context context)
    {
        deleteContents(context.getExternalFilesDir(null));
        deleteContents(context.getExternalCacheDir());
    }

    private static void deleteContents(File dir)
    {
        File[] files = (dir != null? dir.listFiles() : null);

        if(files != null)
        {
            for(File file : files)
            {
                if(file.isDirectory())
                {
                    deleteContents(file);
                }

                if(!file.delete())
                {
                    AppLogger.w(TAG, "deleteContents - cannot delete " + file.getAbsolutePath());
                }
            }
        }
    }

    // ==================== Images and videos for upload ====================

    /**
     * Copies the picked image into the image cache, scaled down to AppConfig.imageWidthLarge and
     * turned upright. Null when it cannot be read or written.
     */
    public static FileImage loadImage(Uri uri)
    {
        Context context = TTTalkApplication.appContext;

        return saveScaledImage(context, uri, getCacheDir(context, "image"));
    }

    public static FileImage savePhotoFromUri(Uri uri)
    {
        return loadImage(uri);
    }

    /**
     * As loadImage, into the chat cache.
     */
    public static FileImage savePhotoToChatCache(Uri uri)
    {
        Context context = TTTalkApplication.appContext;

        return saveScaledImage(context, uri, getCacheDir(context, "chat"));
    }

    /**
     * Saves the bitmap as a JPEG in the image cache. Null when it cannot be written.
     */
    public static FileImage savePhotoToCache(Bitmap bitmap)
    {
        Context context = TTTalkApplication.appContext;

        return saveBitmap(bitmap, getCacheDir(context, "image"), "IMG_");
    }

    /**
     * Saves the video's thumbnail in the image cache. Null when the video has no thumbnail.
     */
    public static FileImage loadVideo(Uri uri)
    {
        Context context = TTTalkApplication.appContext;

        return saveVideoThumb(uri, getCacheDir(context, "image"));
    }

    public static FileImage saveVideoThumbToChatCache(Uri uri)
    {
        Context context = TTTalkApplication.appContext;

        return saveVideoThumb(uri, getCacheDir(context, "chat"));
    }

    private static FileImage saveVideoThumb(Uri uri, File dir)
    {
        Bitmap thumb = ThumbnailUtils.createVideoThumbnail(getFile(uri).getAbsolutePath(), MediaStore.Images.Thumbnails.MINI_KIND);

        if(thumb == null)
        {
            return null;
        }

        try
        {
            return saveBitmap(thumb, dir, "VTH_");
        }
        finally
        {
            thumb.recycle();
        }
    }

    private static FileImage saveScaledImage(Context context, Uri uri, File dir)
    {
        ContentResolver resolver = context.getContentResolver();

        if(uri.getScheme() == null)
        {
            uri = Uri.fromFile(new File(uri.getPath()));
        }

        InputStream in = null;

        try
        {
            // First pass: the size only
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;

            in = resolver.openInputStream(uri);
            BitmapFactory.decodeStream(in, null, options);
            in.close();
            in = null;

            if(options.outWidth <= 0 || options.outHeight <= 0)
            {
                return null;
            }

            // Halve until the longer side is within twice the limit, then scale exactly.
            int maxSize = AppConfig.imageWidthLarge;
            int longer = Math.max(options.outWidth, options.outHeight);
            int sampleSize = 1;

            while(longer / (sampleSize * 2) >= maxSize)
            {
                sampleSize *= 2;
            }

            options = new BitmapFactory.Options();
            options.inSampleSize = sampleSize;

            in = resolver.openInputStream(uri);
            Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);

            if(bitmap == null)
            {
                return null;
            }

            Matrix matrix = new Matrix();

            longer = Math.max(bitmap.getWidth(), bitmap.getHeight());

            if(longer > maxSize)
            {
                float scale = maxSize / (float)longer;
                matrix.postScale(scale, scale);
            }

            int degrees = getExifRotation(getFile(uri));

            if(degrees != 0)
            {
                matrix.postRotate(degrees);
            }

            if(!matrix.isIdentity())
            {
                Bitmap transformed = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);

                if(transformed != bitmap)
                {
                    bitmap.recycle();
                    bitmap = transformed;
                }
            }

            try
            {
                return saveBitmap(bitmap, dir, "IMG_");
            }
            finally
            {
                bitmap.recycle();
            }
        }
        catch(Exception e)
        {
            AppLogger.d(TAG, "saveScaledImage - uri=" + uri + ", Exception=" + e.getMessage(), e);
        }
        catch(OutOfMemoryError e)
        {
            AppLogger.w(TAG, "saveScaledImage - out of memory, uri=" + uri);
        }
        finally
        {
            closeQuietly(in);
        }

        return null;
    }

    private static int getExifRotation(File file)
    {
        try
        {
            if(file.exists())
            {
                int orientation = new ExifInterface(file.getAbsolutePath()).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

                switch(orientation)
                {
                    case ExifInterface.ORIENTATION_ROTATE_90:
                        return 90;
                    case ExifInterface.ORIENTATION_ROTATE_180:
                        return 180;
                    case ExifInterface.ORIENTATION_ROTATE_270:
                        return 270;
                    default:
                        break;
                }
            }
        }
        catch(IOException e)
        {
            AppLogger.d(TAG, "getExifRotation - Exception=" + e.getMessage(), e);
        }

        return 0;
    }

    /**
     * Writes the bitmap as a JPEG (quality 90) under a new name with the given prefix.
     */
    private static FileImage saveBitmap(Bitmap bitmap, File dir, String prefix)
    {
        File file = resolveUniqueFile(dir, prefix + timeStamp() + ".jpg");
        OutputStream out = null;

        try
        {
            out = new FileOutputStream(file);

            if(!bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out))
            {
                return null;
            }

            out.flush();
        }
        catch(IOException e)
        {
            AppLogger.d(TAG, "saveBitmap - file=" + file + ", Exception=" + e.getMessage(), e);

            return null;
        }
        finally
        {
            closeQuietly(out);
        }

        return new FileImage(file.getName(), file.getAbsolutePath(), file.length(), bitmap.getWidth(), bitmap.getHeight());
    }

    private static void closeQuietly(java.io.Closeable closeable)
    {
        if(closeable != null)
        {
            try
            {
                closeable.close();
            }
            catch(IOException e)
            {
                // nothing left to do with a stream that fails to close
            }
        }
    }

    /**
     * An image (or video thumbnail) file kept locally: its name, path, size in bytes and pixel
     * size.
     */
    public static class FileImage implements Parcelable
    {
        public static final Parcelable.Creator CREATOR = new FileImageCreator();

        public String fileName;
        public String localPath;
        public long fileSize;
        public int width;
        public int height;

        public FileImage(String fileName, String localPath, long fileSize, int width, int height)
        {
            this.fileName = fileName;
            this.localPath = localPath;
            this.fileSize = fileSize;
            this.width = width;
            this.height = height;
        }

        /**
         * Reads the fields in the order writeToParcel writes them.
         */
        public FileImage(Parcel source)
        {
            fileName = source.readString();
            localPath = source.readString();
            fileSize = source.readLong();
            width = source.readInt();
            height = source.readInt();
        }

        @Override
        public int describeContents()
        {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags)
        {
            dest.writeString(fileName);
            dest.writeString(localPath);
            dest.writeLong(fileSize);
            dest.writeInt(width);
            dest.writeInt(height);
        }
    }
}
