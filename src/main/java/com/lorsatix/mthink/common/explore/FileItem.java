package com.lorsatix.mthink.common.explore;

import android.os.Parcel;
import android.os.Parcelable;

import com.lorsatix.mthink.common.FileLoader;

import java.io.File;

/**
 * A file row of the explorer. It is parcelled back to the caller of the file picker: path, name,
 * size, mediaType, checked and absolutePath travel, and file is rebuilt from absolutePath (null
 * when the picker did not fill it in).
 */
public class FileItem extends ExploreItem implements Parcelable
{
    public static final Parcelable.Creator<FileItem> CREATOR = new Parcelable.Creator<FileItem>()
    {
        @Override
        public FileItem createFromParcel(Parcel source)
        {
            return new FileItem(source);
        }

        @Override
        public FileItem[] newArray(int size)
        {
            return new FileItem[size];
        }
    };

    public File file;
    public String path;
    public String absolutePath;
    /** Mime type from the file name, see FileLoader.getMimeType */
    public String mediaType;

    public FileItem(File file)
    {
        super(file.getName());

        this.file = file;
        this.path = file.getPath();
        this.size = file.length();
        this.mediaType = FileLoader.getMimeType(name);
    }

    protected FileItem(Parcel source)
    {
        super(source.readString());

        path = source.readString();
        size = source.readLong();
        mediaType = source.readString();
        checked = source.readInt() != 0;
        absolutePath = source.readString();
        file = (absolutePath != null? new File(absolutePath) : null);
    }

    @Override
    public int getItemType()
    {
        return 1;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(name);
        dest.writeString(path);
        dest.writeLong(size);
        dest.writeString(mediaType);
        dest.writeInt(checked? 1 : 0);
        dest.writeString(absolutePath);
    }
}
