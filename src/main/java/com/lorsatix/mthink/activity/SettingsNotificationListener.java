/*
 * Callbacks a host receives from SettingsNotificationFragment: back, a switch toggled, an int
 * value picked, text entered or an option chosen, each keyed by the item's tag.
 */
package com.lorsatix.mthink.activity;

public interface SettingsNotificationListener {

    public void onBackClicked(SettingsNotificationFragment fragment);
    public void onToggled(SettingsNotificationFragment fragment, String itemTag, boolean itemValue);
    public void onValueSelected(SettingsNotificationFragment fragment, String itemTag, int itemValue);
    public void onTextEntered(SettingsNotificationFragment fragment, String itemTag);
    public void onOptionSelected(SettingsNotificationFragment fragment, String itemTag);

}
