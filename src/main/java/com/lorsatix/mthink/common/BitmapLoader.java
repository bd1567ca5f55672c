package com.lorsatix.mthink.common;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import com.lorsatix.mthink.logging.AppLogger;

import java.io.File;
import java.io.FileDescriptor;

/**
 * Decodes image files into bitmaps small enough for thumbnails, choosing the sample size from a
 * minimum side length and a pixel budget.
 */
public class BitmapLoader {

    private static final String TAG = "BitmapLoader";

    /**
     * Upper bound of the sample size when no minimum side length is given.
     */
    private static final int MAX_SAMPLE_SIZE = 128;

    /**
     * Decodes the file through the content resolver. minSideLength -1 sets no side limit and
     * maxNumOfPixels -1 no pixel limit; with both -1 the file is decoded at full size. nativeAlloc
     * asks for a purgeable bitmap whose pixels the system may keep outside the Java heap. Returns
     * null when the file cannot be opened or decoded.
     */
    public static Bitmap decodeFile(int minSideLength, int maxNumOfPixels, File file,
                                    ContentResolver resolver, boolean nativeAlloc) {
        ParcelFileDescriptor input = null;
        try {
            input = resolver.openFileDescriptor(Uri.fromFile(file), "r");
            if (input == null) {
                return null;
            }
            FileDescriptor fd = input.getFileDescriptor();

            // First pass reads only the size.
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFileDescriptor(fd, null, options);
            if (options.mCancel || options.outWidth <= 0 || options.outHeight <= 0) {
                return null;
            }

            options.inSampleSize = computeSampleSize(options.outWidth, options.outHeight,
                    minSideLength, maxNumOfPixels);
            options.inJustDecodeBounds = false;
            options.inDither = false;
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            if (nativeAlloc) {
                options.inPurgeable = true;
                options.inInputShareable = true;
            }
            return BitmapFactory.decodeFileDescriptor(fd, null, options);
        } catch (OutOfMemoryError e) {
            AppLogger.error(TAG, "decodeFile - OutOfMemoryError=" + e.getMessage(), e);
        } catch (Exception e) {
            AppLogger.error(TAG, "decodeFile - Exception=" + e.getMessage(), e);
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (Exception e) {
                    AppLogger.error(TAG, "decodeFile - close Exception=" + e.getMessage(), e);
                }
            }
        }
        return null;
    }

    /**
     * Sample size for BitmapFactory: up to 8 it is rounded up to a power of two (which the decoder
     * handles exactly), above 8 to a multiple of 8. For example a 4000 x 3000 image with a budget
     * of 96 x 96 x 4 pixels needs at least 19, which becomes 24.
     */
    static int computeSampleSize(int width, int height, int minSideLength, int maxNumOfPixels) {
        int initial = computeInitialSampleSize(width, height, minSideLength, maxNumOfPixels);
        int sampleSize;
        if (initial <= 8) {
            sampleSize = 1;
            while (sampleSize < initial) {
                sampleSize <<= 1;
            }
        } else {
            sampleSize = (initial + 7) / 8 * 8;
        }
        return sampleSize;
    }

    private static int computeInitialSampleSize(int width, int height, int minSideLength,
                                                int maxNumOfPixels) {
        double w = width;
        double h = height;
        // Smallest size that keeps the pixel count within the budget.
        int lowerBound = (maxNumOfPixels == -1) ? 1
                : (int) Math.ceil(Math.sqrt(w * h / maxNumOfPixels));
        // Largest size that still keeps both sides at least minSideLength long.
        int upperBound = (minSideLength == -1) ? MAX_SAMPLE_SIZE
                : (int) Math.min(Math.floor(w / minSideLength), Math.floor(h / minSideLength));

        if (upperBound < lowerBound) {
            // The pixel budget wins over the side length.
            return lowerBound;
        }
        if (maxNumOfPixels == -1 && minSideLength == -1) {
            return 1;
        }
        if (minSideLength == -1) {
            return lowerBound;
        }
        return upperBound;
    }
}
