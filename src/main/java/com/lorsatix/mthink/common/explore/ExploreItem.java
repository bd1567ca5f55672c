package com.lorsatix.mthink.common.explore;

/**
 * One row of the file explorer. A plain ExploreItem is a folder (position 0); FileItem is a file
 * (position 1). The folder named ".." stands for the parent folder.
 */
public class ExploreItem
{
    public String name;
    public long size;
    public boolean checked;

    public ExploreItem(String name)
    {
        this.name = name;
    }

    public String getName()
    {
        return name;
    }

    /**
     * The row type the picker switches on: 0 for a folder, 1 for a file.
     */
    public int getItemType()
    {
        return 0;
    }
}
