/*
 * Holds 39 public int constants, one per name, with no methods or state. The values cover every
 * number from 2131296256 to 2131296294 exactly once, but they do not rise with the alphabetical
 * order of the declarations. As compile-time constants, they are copied into any class that reads
 * them when that class is compiled.
 */
package com.lorsatix.mthink;

public final class Style {
    /**
     * AppBaseTheme and AppTheme are adjacent in value at 2131296263 and 2131296264, yet CardView,
     * declared two lines later, holds the smaller 2131296260.
     */
    public static final int AppBaseTheme = 2131296263;
    public static final int AppTheme = 2131296264;
    public static final int CardView = 2131296260;
    /**
     * CardView is 4 above 2131296256, Light is 5 above and Dark is 6 above, so Dark holds the
     * largest of the three values despite being declared first.
     */
    public static final int CardView_Dark = 2131296262;
    public static final int CardView_Light = 2131296261;
    public static final int DialogNoAnimation = 2131296286;
    public static final int Material = 2131296274;
    public static final int Material_App = 2131296277;
    public static final int Material_App_BottomSheetDialog = 2131296287;
    public static final int Material_App_Dialog = 2131296288;
    public static final int Material_App_Dialog_DatePicker = 2131296289;
    public static final int Material_App_Dialog_TimePicker = 2131296290;
    public static final int Material_Drawable = 2131296275;
    public static final int Material_Drawable_CheckBox = 2131296285;
    public static final int Material_Drawable_CircularProgress = 2131296291;
    public static final int Material_Drawable_LinearProgress = 2131296292;
    public static final int Material_Drawable_Ripple = 2131296282;
    public static final int Material_Drawable_Ripple_Wave = 2131296283;
    public static final int Material_TextAppearance = 2131296278;
    public static final int Material_TextAppearance_Body1 = 2131296281;
    public static final int Material_TextAppearance_Button = 2131296280;
    public static final int Material_TextAppearance_Title = 2131296279;
    public static final int Material_Widget = 2131296276;
    public static final int Material_Widget_SnackBar = 2131296293;
    public static final int Material_Widget_SnackBar_Mobile_Single = 2131296294;
    public static final int Material_Widget_Switch = 2131296284;
    public static final int Theme_Dialog = 2131296270;
    public static final int Theme_DimDiable_Dialog = 2131296271;
    public static final int Theme_DimEnable_Dialog = 2131296272;
    public static final int Theme_HoloLight_Dialog = 2131296273;
    public static final int Theme_Intro = 2131296265;
    public static final int Theme_NoDisplay = 2131296266;
    public static final int Theme_NoTitleBar = 2131296268;
    public static final int Theme_NoTitleBar_Default = 2131296269;
    public static final int Theme_Translucent = 2131296267;
    /**
     * The four Wallet names hold the four lowest values, 2131296256 through 2131296259, with
     * DetailsTextAppearance at the very bottom of the range.
     */
    public static final int WalletFragmentDefaultButtonTextAppearance = 2131296258;
    public static final int WalletFragmentDefaultDetailsHeaderTextAppearance = 2131296257;
    public static final int WalletFragmentDefaultDetailsTextAppearance = 2131296256;
    public static final int WalletFragmentDefaultStyle = 2131296259;
}
