/*
 * Describes a settings provider: counts, entry, child, row and value lists, text such as labels
 * and titles, and intents for edit, detail and list screens. The collections are raw ArrayLists,
 * so callers cast elements themselves. SettingStore relies on isSelected alone, reading it as the
 * default for its option flags.
 */
package com.lorsatix.mthink.settings;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;

public abstract interface SettingsHost {

    public abstract int getCount();

    public abstract ArrayList getEntries(Context context);

    public abstract ArrayList getChildren(Context context);

    public abstract ArrayList getItems();

    public abstract boolean isAvailable(Context context);

    /**
     * Takes an integer index. SettingStore passes a fixed index for each option key and uses the
     * result only when that key has never been stored.
     */
    public abstract boolean isSelected(int i);

    public abstract Intent createIntent(Context context, int depth);

    public abstract Intent createEditIntent(Context context);

    public abstract Intent createDetailIntent(Context context);

    public abstract Intent createListIntent(Context context);

    public abstract int getPosition();

    public abstract String getLabel();

    public abstract String getDescription();

    public abstract String getSummary();

    public abstract String getHint();

    public abstract String getTitle();

    public abstract void setTitle(String title);

    public abstract String getSubtitle();

    public abstract void setSubtitle(String subtitle);

    public abstract void setLevel(int level);

    public abstract ArrayList getOptions();

    public abstract ArrayList getRows();

    public abstract ArrayList getValues();
}
