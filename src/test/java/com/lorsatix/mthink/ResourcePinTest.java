/*
 * Checks that the numeric ids in the string, color, dimension and view-id holder classes match the
 * resources built for the app. For each, the resource entry name is compared, and where it applies
 * the loaded value is checked as usable.
 */
package com.lorsatix.mthink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.res.Resources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The numbers that the holder classes give name the resources that aapt built. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ResourcePinTest {

    @Test
    public void holderNumbersLoadTheirResources() {
        Resources res = RuntimeEnvironment.getApplication().getResources();
        assertEquals("app_name", res.getResourceEntryName(StringResourceIds.app_name));
        assertFalse(res.getString(StringResourceIds.app_name).isEmpty());
        assertEquals("title_bar_background_color", res.getResourceEntryName(ColorResources.title_bar_background_color));
        // Shifting right by 24 keeps only the alpha byte; 0xff means the color is fully opaque.
        assertEquals(0xff, res.getColor(ColorResources.title_bar_background_color, null) >>> 24);
        assertEquals("title_bar_height", res.getResourceEntryName(DimenResources.title_bar_height));
        // A size above zero pixels shows the dimension resolves to a real height.
        assertTrue(res.getDimensionPixelSize(DimenResources.title_bar_height) > 0);
        assertEquals("rootLayout", res.getResourceEntryName(ViewIds.rootLayout));
    }
}
