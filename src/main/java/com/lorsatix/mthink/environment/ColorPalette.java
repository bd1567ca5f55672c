/*
 * A package-private singleton that holds 20 fixed ARGB colors, built once when first requested.
 * AppConfig exposes the colors, either as the whole list or one at a time by index.
 */
package com.lorsatix.mthink.environment;

import android.graphics.Color;

import com.lorsatix.mthink.ColorResources;
import com.lorsatix.mthink.TTTalkApplication;

import java.util.ArrayList;

class ColorPalette {

    private static ColorPalette instance = null;

    /**
     * Static, and filled only by the constructor, which getInstance runs once; getColors returns
     * this list itself, not a copy.
     */
    private static final ArrayList colors = new ArrayList();

    private ColorPalette() {

        colors.add(Color.parseColor("#FFB46A8F")); // dark pink
        colors.add(Color.parseColor("#FFD39DB9")); // light pink
        colors.add(Color.parseColor("#FFE38A87")); // light red
        colors.add(Color.parseColor("#FFE06E5A")); // dark red
        colors.add(Color.parseColor("#FFE69A62")); // light orange
        colors.add(Color.parseColor("#FFE2C86B")); // yellow
        colors.add(Color.parseColor("#FFC5AA7B")); // khaki
        colors.add(Color.parseColor("#FFA7A774")); // dark yellow
        colors.add(Color.parseColor("#FF98B975")); // light green
        colors.add(Color.parseColor("#FF579475")); // green
        colors.add(Color.parseColor("#FF8AB8A4")); // sand green
        colors.add(Color.parseColor("#FF78A9C9")); // sky blue
        colors.add(Color.parseColor("#FF5B8EB3")); // blue
        colors.add(Color.parseColor("#FF4D739D")); // deep blue
        colors.add(Color.parseColor("#FF7893B5")); // bay blue
        colors.add(Color.parseColor("#FF8D88B2")); // purple
        colors.add(Color.parseColor("#FF6F8590")); // dark blue
        colors.add(Color.parseColor("#FF91867D")); // brown
        colors.add(Color.parseColor("#FF9FA0A0")); // grey
        colors.add(Color.parseColor("#FF646464")); // dark grey
    }

    public static ColorPalette getInstance() {

        if (instance == null) {
            instance = new ColorPalette();
        }

        return instance;
    }

    public ArrayList getColors() {

        return colors;
    }

    public int getColor(int seed) {

        // The seed is used as a list index. Seeds 0 to 19 pick a palette entry, so seed 3 gives
        // #FFE06E5A, while 20 or more falls back to the title bar resource color.
        if (colors.size() <= seed) {

            return TTTalkApplication.appContext.getResources().getColor(ColorResources.title_bar_background_color);
        } else {

            return (Integer) colors.get(seed);
        }
    }

}
