package com.lorsatix.mthink;

/**
 * Holds the 11 anim resource constants, 2130968576 to 2130968586 in name order, so code can
 * name an animation without going through the generated resource class. Each value must equal
 * the id public.xml pins for the res/anim file of the same name.
 */
public final class AnimRes {
    public static final int hold = 2130968576;
    public static final int slide_from_bottom = 2130968577;
    public static final int slide_from_left = 2130968578;
    public static final int slide_from_right = 2130968579;
    public static final int slide_from_top = 2130968580;
    public static final int slide_to_bottom = 2130968581;
    public static final int slide_to_left = 2130968582;
    public static final int slide_to_right = 2130968583;
    public static final int slide_to_top = 2130968584;
    public static final int slide_zoom_in = 2130968585;
    public static final int slide_zoom_out = 2130968586;
}
