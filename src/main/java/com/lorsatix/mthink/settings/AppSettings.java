package com.lorsatix.mthink.settings;
import android.content.Context;
public class AppSettings {
    public static AppSettings getInstance(Context context) { return null; }
}
