package com.lorsatix.mthink.common.explore;

import com.lorsatix.mthink.logging.AppLogger;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Browses local folders for the file picker. The explorer is itself the list the picker's adapter
 * shows: a ".." row (except at "/"), then the folders, then the files, each group sorted by name,
 * hidden entries left out. The current path always ends with "/".
 *
 * Selected files are kept per folder path, so a folder shows its checks again when it is
 * listed later.
 */
public class FileExplorer extends ArrayList<ExploreItem>
{
    private static final String TAG = "FileExplorer";

    private String currentPath = null;

    /** Folder path to the files selected in it; folders and files in selection order */
    private final LinkedHashMap<String, ArrayList<FileItem>> selections = new LinkedHashMap<String, ArrayList<FileItem>>();

    private static final Comparator<ExploreItem> nameOrder = new Comparator<ExploreItem>()
    {
        @Override
        public int compare(ExploreItem a, ExploreItem b)
        {
            return a.getName().compareToIgnoreCase(b.getName());
        }
    };

    /**
     * Makes path the current folder without listing it; listFiles lists it.
     */
    public void open(String path)
    {
        currentPath = toFolderPath(path);
    }

    /**
     * Makes path the current folder and lists it when list is true. A failed listing leaves the
     * list empty.
     */
    public void setPath(String path, boolean list)
    {
        currentPath = toFolderPath(path);

        clear();

        if(list)
        {
            try
            {
                listFiles();
            }
            catch(IOException e)
            {
                AppLogger.w(TAG, "setPath - " + e.getMessage());
            }
        }
    }

    public String getCurrentPath()
    {
        return currentPath;
    }

    /**
     * The parent of the current folder, ending with "/", or null at "/" or when the parent cannot
     * be read.
     */
    public String getParentPath()
    {
        File parent = (currentPath != null? new File(currentPath).getParentFile() : null);

        if(parent == null || !parent.canRead())
        {
            return null;
        }

        return toFolderPath(parent.getAbsolutePath());
    }

    /**
     * Replaces the rows with the contents of the current folder.
     *
     * @throws IOException when the folder cannot be listed; the rows are then unchanged
     */
    public void listFiles() throws IOException
    {
        List<ExploreItem> items = readFolder(currentPath);

        clear();
        addAll(items);
    }

    /**
     * Lists dir and, when that works, makes it the current folder. back only tells whether this
     * is a move up to the parent. Returns false, leaving folder and rows as they were, when dir
     * cannot be listed.
     */
    public boolean navigate(String dir, boolean back)
    {
        String path = toFolderPath(dir);

        try
        {
            List<ExploreItem> items = readFolder(path);

            currentPath = path;

            clear();
            addAll(items);

            return true;
        }
        catch(IOException e)
        {
            AppLogger.w(TAG, "navigate - " + (back? "back to " : "into ") + path + ", " + e.getMessage());
        }

        return false;
    }

    private List<ExploreItem> readFolder(String path) throws IOException
    {
        File[] files = (path != null? new File(path).listFiles() : null);

        if(files == null)
        {
            throw new IOException("cannot list " + path);
        }

        ArrayList<ExploreItem> folders = new ArrayList<ExploreItem>();
        ArrayList<ExploreItem> fileItems = new ArrayList<ExploreItem>();
        ArrayList<FileItem> selected = selections.get(path);

        for(File file : files)
        {
            if(file.isHidden() || file.getName().startsWith("."))
            {
                continue;
            }

            if(file.isDirectory())
            {
                folders.add(new ExploreItem(file.getName()));
            }
            else
            {
                FileItem item = new FileItem(file);

                // A file selected earlier is shown checked and stands in for the old item.
                if(selected != null)
                {
                    for(int i = 0; i < selected.size(); i++)
                    {
                        if(selected.get(i).path.equals(item.path))
                        {
                            item.checked = true;
                            selected.set(i, item);
                            break;
                        }
                    }
                }

                fileItems.add(item);
            }
        }

        Collections.sort(folders, nameOrder);
        Collections.sort(fileItems, nameOrder);

        ArrayList<ExploreItem> items = new ArrayList<ExploreItem>();

        if(new File(path).getParentFile() != null)
        {
            items.add(new ExploreItem(".."));
        }

        items.addAll(folders);
        items.addAll(fileItems);

        return items;
    }

    private static String toFolderPath(String path)
    {
        if(path != null && !path.endsWith("/"))
        {
            path = path + "/";
        }

        return path;
    }

    // ==================== Selection ====================

    public void addSelection(String path, FileItem item)
    {
        ArrayList<FileItem> selected = selections.get(path);

        if(selected == null)
        {
            selected = new ArrayList<FileItem>();
            selections.put(path, selected);
        }

        if(!selected.contains(item))
        {
            selected.add(item);
        }
    }

    public void removeSelection(String path, FileItem item)
    {
        ArrayList<FileItem> selected = selections.get(path);

        if(selected != null)
        {
            selected.remove(item);

            if(selected.isEmpty())
            {
                selections.remove(path);
            }
        }
    }

    /**
     * Drops every selection and unchecks the rows shown.
     */
    public void resetSelection()
    {
        selections.clear();

        for(ExploreItem item : this)
        {
            item.checked = false;
        }
    }

    public boolean isSelectionEmpty()
    {
        return selections.isEmpty();
    }

    /**
     * The selected files of all folders.
     */
    public List<FileItem> getSelectedFiles()
    {
        ArrayList<FileItem> files = new ArrayList<FileItem>();

        Iterator<ArrayList<FileItem>> it = selections.values().iterator();

        while(it.hasNext())
        {
            files.addAll(it.next());
        }

        return files;
    }
}
