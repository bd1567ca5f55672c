/*
 * Holds lookup tables of integers. Each int[] field lists id values in ascending order. Each int
 * field whose name starts with an array's name and an underscore gives a zero-based position in
 * that array. A caller whose results are laid out in the same order as an array uses the matching
 * index constant to pick one entry; for example, slot CardView_contentPaddingBottom, which is 10,
 * of a result built from CardView. Every array is assigned in the closing static block, after all
 * index constants are set, and since the same value sits at different slots in different arrays,
 * an index only means something against its own array.
 */
package com.lorsatix.mthink;

/**
 * Has only static members and no methods, so nothing here reads or checks the tables; all lookups
 * happen in callers. Index constants are grouped under their array but are not declared in value
 * order, so a constant's neighbour in the file is often not its neighbour in the array.
 */
public final class ResourceIds {
   /**
    * Three values, at indexes 0 to 2. AdsAttrs_adUnitId is 2, so it selects the third value,
    * 2130771970. final fixes only which array the field holds, not its elements, so a write to an
    * element is seen by every later reader of that field.
    */
   public static final int[] AdsAttrs;

   public static final int AdsAttrs_adSize = 0;

   public static final int AdsAttrs_adSizes = 1;

   public static final int AdsAttrs_adUnitId = 2;

   /**
    * Eight values, and all eight of its index constants are set in static blocks rather than in
    * their declarations. Slots 2 and 3 (popupBackground, dropDownWidth) hold 16843126 and
    * 16843362, the same values Spinner holds at its own slots 2 and 3.
    */
   public static final int[] AutoCompleteTextView;

   /**
    * As a blank final assigned in a static block, this field is not a constant variable. Other
    * classes read it at run time instead of inlining 0, and that first read runs this class's
    * static initialization. It also cannot serve as a switch case label. The same value written in
    * the declaration, as most index constants here are, would be inlined instead.
    */
   public static final int AutoCompleteTextView_android_completionHint;
  static {
    AutoCompleteTextView_android_completionHint = 0;

  }

   public static final int AutoCompleteTextView_android_completionThreshold;
  static {
    AutoCompleteTextView_android_completionThreshold = 1;

  }

   public static final int AutoCompleteTextView_android_dropDownAnchor;
  static {
    // dropDownAnchor is 4 and selects 16843363, the value right after dropDownWidth's 16843362 at
    // slot 3, even though the two constants are declared in a different order.
    AutoCompleteTextView_android_dropDownAnchor = 4;

  }

   public static final int AutoCompleteTextView_android_dropDownHeight;
  static {
    AutoCompleteTextView_android_dropDownHeight = 5;

  }

   public static final int AutoCompleteTextView_android_dropDownHorizontalOffset;
  static {
    AutoCompleteTextView_android_dropDownHorizontalOffset = 6;

  }

   public static final int AutoCompleteTextView_android_dropDownVerticalOffset;
  static {
    AutoCompleteTextView_android_dropDownVerticalOffset = 7;

  }

   public static final int AutoCompleteTextView_android_dropDownWidth;
  static {
    AutoCompleteTextView_android_dropDownWidth = 3;

  }

   public static final int AutoCompleteTextView_android_popupBackground;
  static {
    AutoCompleteTextView_android_popupBackground = 2;

  }

   /**
    * Eight values: 16842997 at slot 0, then 2130772391 to 2130772397 at slots 1 to 7. Dialog holds
    * 16842997 at slot 1 under Dialog_android_layout_height, so the same attribute name gives index
    * 0 here and 1 there.
    */
   public static final int[] BottomSheetDialog;

   public static final int BottomSheetDialog_android_layout_height = 0;

   /**
    * For this array a bsd_ index n selects 2130772390 + n; bsd_cancelable is 5, giving 2130772395.
    */
   public static final int BottomSheetDialog_bsd_cancelable = 5;

   public static final int BottomSheetDialog_bsd_canceledOnTouchOutside = 6;

   public static final int BottomSheetDialog_bsd_dimAmount = 7;

   public static final int BottomSheetDialog_bsd_inDuration = 1;

   public static final int BottomSheetDialog_bsd_inInterpolator = 2;

   public static final int BottomSheetDialog_bsd_outDuration = 3;

   public static final int BottomSheetDialog_bsd_outInterpolator = 4;

   /**
    * Eleven consecutive values, 2130772000 to 2130772010, so the value at an index is 2130772000 +
    * index; contentPaddingBottom is 10, giving 2130772010. Slot order differs from declaration
    * order: cardUseCompatPadding is 4 and cardPreventCornerOverlap is 5.
    */
   public static final int[] CardView;

   public static final int CardView_cardBackgroundColor = 0;

   public static final int CardView_cardCornerRadius = 1;

   public static final int CardView_cardElevation = 2;

   public static final int CardView_cardMaxElevation = 3;

   public static final int CardView_cardPreventCornerOverlap = 5;

   public static final int CardView_cardUseCompatPadding = 4;

   public static final int CardView_contentPadding = 6;

   /**
    * After contentPadding at 6, the per-side slots run Left 7, Right 8, Top 9, Bottom 10. That
    * differs from LineMorphingDrawable's Left, Top, Right, Bottom, so side indexes cannot be
    * carried from one array to another.
    */
   public static final int CardView_contentPaddingBottom = 10;

   public static final int CardView_contentPaddingLeft = 7;

   public static final int CardView_contentPaddingRight = 8;

   public static final int CardView_contentPaddingTop = 9;

   /**
    * Eight consecutive values starting at 2130772171, which directly follows RadioButtonDrawable's
    * last value 2130772170. cbd_width is 0, giving 2130772171, and cbd_animDuration is 7, giving
    * 2130772178.
    */
   public static final int[] CheckBoxDrawable;

   public static final int CheckBoxDrawable_cbd_animDuration = 7;

   public static final int CheckBoxDrawable_cbd_boxSize = 2;

   public static final int CheckBoxDrawable_cbd_cornerRadius = 3;

   public static final int CheckBoxDrawable_cbd_height = 1;

   public static final int CheckBoxDrawable_cbd_strokeColor = 5;

   public static final int CheckBoxDrawable_cbd_strokeSize = 4;

   public static final int CheckBoxDrawable_cbd_tickColor = 6;

   public static final int CheckBoxDrawable_cbd_width = 0;

   /**
    * Three values, 2130772028 to 2130772030. border_width is slot 0 although it is declared last
    * of the three.
    */
   public static final int[] CircleImageView;

   public static final int CircleImageView_border_color = 1;

   public static final int CircleImageView_border_overlay = 2;

   public static final int CircleImageView_border_width = 0;

   /**
    * Twenty values. Slots 0 to 2 hold 2130772088 to 2130772090, the same three values
    * LinearProgressDrawable and ProgressView hold at the same slots, which is why the pv_
    * constants are 0, 1 and 2 in all three arrays. From slot 3 the values jump to 2130772095 and
    * rise by one, so a cpd_ index n selects 2130772092 + n; cpd_inStepPercent is 19, giving
    * 2130772111.
    */
   public static final int[] CircularProgressDrawable;

   public static final int CircularProgressDrawable_cpd_inAnimDuration = 16;

   public static final int CircularProgressDrawable_cpd_inStepColors = 18;

   public static final int CircularProgressDrawable_cpd_inStepPercent = 19;

   public static final int CircularProgressDrawable_cpd_initialAngle = 4;

   public static final int CircularProgressDrawable_cpd_keepDuration = 14;

   public static final int CircularProgressDrawable_cpd_maxSweepAngle = 5;

   public static final int CircularProgressDrawable_cpd_minSweepAngle = 6;

   public static final int CircularProgressDrawable_cpd_outAnimDuration = 17;

   public static final int CircularProgressDrawable_cpd_padding = 3;

   public static final int CircularProgressDrawable_cpd_reverse = 11;

   public static final int CircularProgressDrawable_cpd_rotateDuration = 12;

   public static final int CircularProgressDrawable_cpd_strokeColor = 8;

   public static final int CircularProgressDrawable_cpd_strokeColors = 10;

   public static final int CircularProgressDrawable_cpd_strokeSecondaryColor = 9;

   public static final int CircularProgressDrawable_cpd_strokeSize = 7;

   public static final int CircularProgressDrawable_cpd_transformDuration = 13;

   public static final int CircularProgressDrawable_cpd_transformInterpolator = 15;

   /**
    * pv_progress is 1 in each of the three arrays that share the leading values. If the first
    * three values of one of those arrays were reordered, only that array's pv_ constants would
    * need to move, while the other two keep 0 to 2.
    */
   public static final int CircularProgressDrawable_pv_progress = 1;

   public static final int CircularProgressDrawable_pv_progressMode = 0;

   public static final int CircularProgressDrawable_pv_secondaryProgress = 2;

   /**
    * Twenty-five values. Slots 0 to 4 hold five values for the android_ padding names, then
    * 2130772362 to 2130772378 fill slots 5 to 21 and 2130772381 to 2130772383 fill slots 22 to 24.
    * The two skipped values, 2130772379 and 2130772380, appear only in YearPicker, at its slots 11
    * and 12.
    */
   public static final int[] DatePicker;

   /**
    * Index 0 selects 16842965. StickyListHeadersListView holds the same value at slot 1 and View
    * holds it at slot 3, each under its own android_padding constant.
    */
   public static final int DatePicker_android_padding = 0;

   public static final int DatePicker_android_paddingBottom = 4;

   public static final int DatePicker_android_paddingLeft = 1;

   public static final int DatePicker_android_paddingRight = 3;

   public static final int DatePicker_android_paddingTop = 2;

   public static final int DatePicker_dp_animDuration = 8;

   /**
    * From slot 5 to 21 the value is 2130772357 + index, so dp_day at 19 selects 2130772376.
    */
   public static final int DatePicker_dp_day = 19;

   public static final int DatePicker_dp_dayMax = 16;

   public static final int DatePicker_dp_dayMin = 13;

   public static final int DatePicker_dp_dayTextSize = 22;

   public static final int DatePicker_dp_fontFamily = 20;

   public static final int DatePicker_dp_inInterpolator = 9;

   public static final int DatePicker_dp_month = 18;

   public static final int DatePicker_dp_monthMax = 15;

   public static final int DatePicker_dp_monthMin = 12;

   public static final int DatePicker_dp_outInterpolator = 10;

   public static final int DatePicker_dp_selectionColor = 7;

   public static final int DatePicker_dp_textColor = 6;

   /**
    * Slots 22 to 24 follow 2130772359 + index because of the two skipped values, so
    * dp_textDisableColor at 24 selects 2130772383.
    */
   public static final int DatePicker_dp_textDisableColor = 24;

   public static final int DatePicker_dp_textHighlightColor = 5;

   public static final int DatePicker_dp_textLabelColor = 23;

   public static final int DatePicker_dp_textStyle = 21;

   /**
    * dp_year at 17 selects 2130772374. YearPicker holds the same value at slot 8 under
    * YearPicker_dp_year, so shared dp_ names have different indexes in the two arrays.
    */
   public static final int DatePicker_dp_year = 17;

   public static final int DatePicker_dp_yearMax = 14;

   public static final int DatePicker_dp_yearMin = 11;

   /**
    * Thirty-four values: 16842996 and 16842997 at slots 0 and 1, then 32 consecutive values from
    * 2130772302. A di_ index n therefore selects 2130772300 + n: di_dimAmount at 2 gives
    * 2130772302 and di_cancelable at 32 gives 2130772332.
    */
   public static final int[] Dialog;

   public static final int Dialog_android_layout_height = 1;

   public static final int Dialog_android_layout_width = 0;

   public static final int Dialog_di_actionBackground = 12;

   public static final int Dialog_di_actionRipple = 13;

   public static final int Dialog_di_actionTextAppearance = 14;

   public static final int Dialog_di_actionTextColor = 15;

   public static final int Dialog_di_backgroundColor = 3;

   /**
    * di_cancelable and di_canceledOnTouchOutside take the last two slots, 32 and 33, though they
    * are declared near the top of the group.
    */
   public static final int Dialog_di_cancelable = 32;

   public static final int Dialog_di_canceledOnTouchOutside = 33;

   public static final int Dialog_di_cornerRadius = 6;

   public static final int Dialog_di_dimAmount = 2;

   public static final int Dialog_di_dividerColor = 28;

   public static final int Dialog_di_dividerHeight = 29;

   public static final int Dialog_di_elevation = 4;

   public static final int Dialog_di_inAnimation = 30;

   public static final int Dialog_di_layoutDirection = 7;

   public static final int Dialog_di_maxElevation = 5;

   public static final int Dialog_di_maxHeight = 9;

   public static final int Dialog_di_maxWidth = 8;

   public static final int Dialog_di_negativeActionBackground = 20;

   public static final int Dialog_di_negativeActionRipple = 21;

   public static final int Dialog_di_negativeActionTextAppearance = 22;

   public static final int Dialog_di_negativeActionTextColor = 23;

   public static final int Dialog_di_neutralActionBackground = 24;

   public static final int Dialog_di_neutralActionRipple = 25;

   public static final int Dialog_di_neutralActionTextAppearance = 26;

   public static final int Dialog_di_neutralActionTextColor = 27;

   public static final int Dialog_di_outAnimation = 31;

   public static final int Dialog_di_positiveActionBackground = 16;

   public static final int Dialog_di_positiveActionRipple = 17;

   public static final int Dialog_di_positiveActionTextAppearance = 18;

   public static final int Dialog_di_positiveActionTextColor = 19;

   public static final int Dialog_di_titleTextAppearance = 10;

   public static final int Dialog_di_titleTextColor = 11;

   /**
    * Seven values, 2130772384 to 2130772390, continuing right after DatePicker's last value.
    * dp_headerPrimaryHeight is 0, giving 2130772384, and dp_textHeaderColor is 6, giving
    * 2130772390; these dp_ names index this array, not DatePicker.
    */
   public static final int[] DialogDatePicker;

   public static final int DialogDatePicker_dp_headerPrimaryColor = 1;

   public static final int DialogDatePicker_dp_headerPrimaryHeight = 0;

   public static final int DialogDatePicker_dp_headerPrimaryTextSize = 4;

   public static final int DialogDatePicker_dp_headerSecondaryColor = 3;

   public static final int DialogDatePicker_dp_headerSecondaryHeight = 2;

   public static final int DialogDatePicker_dp_headerSecondaryTextSize = 5;

   public static final int DialogDatePicker_dp_textHeaderColor = 6;

   /**
    * Sixteen consecutive values from 2130772031, so index n selects 2130772031 + n. donut_progress
    * at 0 gives 2130772031 and donut_circle_starting_degree at 15 gives 2130772046.
    */
   public static final int[] DonutProgress;

   public static final int DonutProgress_donut_background_color = 11;

   public static final int DonutProgress_donut_circle_starting_degree = 15;

   public static final int DonutProgress_donut_finished_color = 3;

   public static final int DonutProgress_donut_finished_stroke_width = 4;

   public static final int DonutProgress_donut_inner_bottom_text = 12;

   public static final int DonutProgress_donut_inner_bottom_text_color = 14;

   public static final int DonutProgress_donut_inner_bottom_text_size = 13;

   public static final int DonutProgress_donut_max = 1;

   public static final int DonutProgress_donut_prefix_text = 8;

   public static final int DonutProgress_donut_progress = 0;

   public static final int DonutProgress_donut_suffix_text = 9;

   public static final int DonutProgress_donut_text = 10;

   public static final int DonutProgress_donut_text_color = 7;

   public static final int DonutProgress_donut_text_size = 6;

   public static final int DonutProgress_donut_unfinished_color = 2;

   public static final int DonutProgress_donut_unfinished_stroke_width = 5;

   /**
    * Eighteen consecutive values from 2130772067. collapsed_height at 0 gives 2130772067 and
    * use_default_controller at 17 gives 2130772084.
    */
   public static final int[] DragSortListView;

   public static final int DragSortListView_click_remove_id = 16;

   public static final int DragSortListView_collapsed_height = 0;

   public static final int DragSortListView_drag_enabled = 10;

   public static final int DragSortListView_drag_handle_id = 14;

   public static final int DragSortListView_drag_scroll_start = 1;

   public static final int DragSortListView_drag_start_mode = 13;

   public static final int DragSortListView_drop_animation_duration = 9;

   public static final int DragSortListView_fling_handle_id = 15;

   public static final int DragSortListView_float_alpha = 6;

   public static final int DragSortListView_float_background_color = 3;

   public static final int DragSortListView_max_drag_scroll_speed = 2;

   public static final int DragSortListView_remove_animation_duration = 8;

   public static final int DragSortListView_remove_enabled = 12;

   public static final int DragSortListView_remove_mode = 4;

   public static final int DragSortListView_slide_shuffle_speed = 7;

   public static final int DragSortListView_sort_enabled = 11;

   public static final int DragSortListView_track_drag_sort = 5;

   public static final int DragSortListView_use_default_controller = 17;

   /**
    * Six values, 2130772061 to 2130772066. drag_view_id is 0 and drag_position is 5, giving
    * 2130772066. The next value, 2130772067, starts DragSortListView; the shared drag_ prefix does
    * not let these indexes be used there.
    */
   public static final int[] DraggerView;

   public static final int DraggerView_drag_limit = 4;

   public static final int DraggerView_drag_position = 5;

   public static final int DraggerView_drag_view_id = 0;

   public static final int DraggerView_friction = 3;

   public static final int DraggerView_shadow_view_id = 1;

   public static final int DraggerView_tension = 2;

   /**
    * Three values, 2130772085 to 2130772087. maxWidth is slot 0 and maxCollapsedHeightSmall is
    * slot 2.
    */
   public static final int[] DrawerPopLayout;

   public static final int DrawerPopLayout_maxCollapsedHeight = 1;

   public static final int DrawerPopLayout_maxCollapsedHeightSmall = 2;

   public static final int DrawerPopLayout_maxWidth = 0;

   /**
    * Twenty-nine consecutive values from 2130772215. et_inputId at 0 gives 2130772215 and
    * et_autoCompleteMode at 28 gives 2130772243.
    */
   public static final int[] EditText;

   public static final int EditText_et_autoCompleteMode = 28;

   public static final int EditText_et_dividerAnimDuration = 26;

   public static final int EditText_et_dividerColor = 22;

   public static final int EditText_et_dividerCompoundPadding = 27;

   public static final int EditText_et_dividerErrorColor = 23;

   public static final int EditText_et_dividerHeight = 24;

   public static final int EditText_et_dividerPadding = 25;

   public static final int EditText_et_error = 12;

   public static final int EditText_et_helper = 11;

   public static final int EditText_et_inputId = 0;

   public static final int EditText_et_labelEllipsize = 6;

   public static final int EditText_et_labelEnable = 1;

   public static final int EditText_et_labelInAnim = 7;

   public static final int EditText_et_labelOutAnim = 8;

   public static final int EditText_et_labelPadding = 2;

   public static final int EditText_et_labelTextAppearance = 5;

   public static final int EditText_et_labelTextColor = 4;

   public static final int EditText_et_labelTextSize = 3;

   public static final int EditText_et_supportEllipsize = 21;

   public static final int EditText_et_supportLines = 20;

   public static final int EditText_et_supportMaxChars = 10;

   public static final int EditText_et_supportMaxLines = 19;

   public static final int EditText_et_supportMode = 9;

   public static final int EditText_et_supportPadding = 13;

   public static final int EditText_et_supportSingleLine = 18;

   public static final int EditText_et_supportTextAppearance = 17;

   public static final int EditText_et_supportTextColor = 15;

   public static final int EditText_et_supportTextErrorColor = 16;

   public static final int EditText_et_supportTextSize = 14;

   /**
    * Nine consecutive values from 2130772273. fab_backgroundColor at 0 gives 2130772273 and
    * fab_animDuration at 8 gives 2130772281.
    */
   public static final int[] FloatingActionButton;

   public static final int FloatingActionButton_fab_animDuration = 8;

   public static final int FloatingActionButton_fab_backgroundAnimDuration = 1;

   public static final int FloatingActionButton_fab_backgroundColor = 0;

   public static final int FloatingActionButton_fab_elevation = 3;

   public static final int FloatingActionButton_fab_iconLineMorphing = 5;

   public static final int FloatingActionButton_fab_iconSize = 6;

   public static final int FloatingActionButton_fab_iconSrc = 4;

   public static final int FloatingActionButton_fab_interpolator = 7;

   public static final int FloatingActionButton_fab_radius = 2;

   /**
    * Eight consecutive values from 2130772047, just after DonutProgress's last value.
    * circle_progress at 0 gives 2130772047 and circle_suffix_text at 7 gives 2130772054.
    */
   public static final int[] GrowupProgress;

   public static final int GrowupProgress_circle_finished_color = 3;

   public static final int GrowupProgress_circle_max = 1;

   public static final int GrowupProgress_circle_prefix_text = 6;

   public static final int GrowupProgress_circle_progress = 0;

   public static final int GrowupProgress_circle_suffix_text = 7;

   public static final int GrowupProgress_circle_text_color = 5;

   public static final int GrowupProgress_circle_text_size = 4;

   public static final int GrowupProgress_circle_unfinished_color = 2;

   /**
    * Three values, 2130772055 to 2130772057. Like AutoCompleteTextView's, its three index
    * constants are blank finals set in static blocks, so callers read them at run time.
    * headerLayout at 0 gives 2130772055 and duration at 2 gives 2130772057.
    */
   public static final int[] ItemExpandableLayout;

   public static final int ItemExpandableLayout_contentLayout;
  static {
    ItemExpandableLayout_contentLayout = 1;

  }

   public static final int ItemExpandableLayout_duration;
  static {
    ItemExpandableLayout_duration = 2;

  }

   public static final int ItemExpandableLayout_headerLayout;
  static {
    ItemExpandableLayout_headerLayout = 0;

  }

   /**
    * Fifteen consecutive values from 2130772149. lmd_state at 0 gives 2130772149 and
    * lmd_layoutDirection at 14 gives 2130772163. After lmd_padding at 2, the sides run Left 3, Top
    * 4, Right 5, Bottom 6.
    */
   public static final int[] LineMorphingDrawable;

   public static final int LineMorphingDrawable_lmd_animDuration = 7;

   public static final int LineMorphingDrawable_lmd_clockwise = 13;

   public static final int LineMorphingDrawable_lmd_curState = 1;

   public static final int LineMorphingDrawable_lmd_interpolator = 8;

   public static final int LineMorphingDrawable_lmd_layoutDirection = 14;

   public static final int LineMorphingDrawable_lmd_padding = 2;

   public static final int LineMorphingDrawable_lmd_paddingBottom = 6;

   public static final int LineMorphingDrawable_lmd_paddingLeft = 3;

   public static final int LineMorphingDrawable_lmd_paddingRight = 5;

   public static final int LineMorphingDrawable_lmd_paddingTop = 4;

   public static final int LineMorphingDrawable_lmd_state = 0;

   public static final int LineMorphingDrawable_lmd_strokeCap = 11;

   public static final int LineMorphingDrawable_lmd_strokeColor = 10;

   public static final int LineMorphingDrawable_lmd_strokeJoin = 12;

   public static final int LineMorphingDrawable_lmd_strokeSize = 9;

   /**
    * Seventeen values. Slots 0 to 2 are the three shared with CircularProgressDrawable and
    * ProgressView, then 2130772112 to 2130772125 follow, so an lpd_ index n selects 2130772109 +
    * n. lpd_maxLineWidth at 3 gives 2130772112 and lpd_verticalAlign at 16 gives 2130772125.
    */
   public static final int[] LinearProgressDrawable;

   public static final int LinearProgressDrawable_lpd_inAnimDuration = 14;

   public static final int LinearProgressDrawable_lpd_keepDuration = 12;

   public static final int LinearProgressDrawable_lpd_maxLineWidth = 3;

   public static final int LinearProgressDrawable_lpd_minLineWidth = 4;

   public static final int LinearProgressDrawable_lpd_outAnimDuration = 15;

   public static final int LinearProgressDrawable_lpd_reverse = 9;

   public static final int LinearProgressDrawable_lpd_strokeColor = 6;

   public static final int LinearProgressDrawable_lpd_strokeColors = 8;

   public static final int LinearProgressDrawable_lpd_strokeSecondaryColor = 7;

   public static final int LinearProgressDrawable_lpd_strokeSize = 5;

   public static final int LinearProgressDrawable_lpd_transformDuration = 11;

   public static final int LinearProgressDrawable_lpd_transformInterpolator = 13;

   public static final int LinearProgressDrawable_lpd_travelDuration = 10;

   public static final int LinearProgressDrawable_lpd_verticalAlign = 16;

   public static final int LinearProgressDrawable_pv_progress = 1;

   public static final int LinearProgressDrawable_pv_progressMode = 0;

   public static final int LinearProgressDrawable_pv_secondaryProgress = 2;

   /**
    * Fourteen consecutive values from 2130771971, right after AdsAttrs's last value 2130771970.
    * mapType at 0 gives 2130771971 and zOrderOnTop at 13 gives 2130771984.
    */
   public static final int[] MapAttrs;

   public static final int MapAttrs_cameraBearing = 1;

   public static final int MapAttrs_cameraTargetLat = 2;

   public static final int MapAttrs_cameraTargetLng = 3;

   public static final int MapAttrs_cameraTilt = 4;

   public static final int MapAttrs_cameraZoom = 5;

   public static final int MapAttrs_mapType = 0;

   public static final int MapAttrs_uiCompass = 6;

   public static final int MapAttrs_uiRotateGestures = 7;

   public static final int MapAttrs_uiScrollGestures = 8;

   public static final int MapAttrs_uiTiltGestures = 9;

   public static final int MapAttrs_uiZoomControls = 10;

   public static final int MapAttrs_uiZoomGestures = 11;

   public static final int MapAttrs_useViewLifecycle = 12;

   public static final int MapAttrs_zOrderOnTop = 13;

   /**
    * Two values. nd_ripple is slot 0, giving 2130772207, and nd_icon is slot 1, giving 2130772208.
    */
   public static final int[] NavigationDrawerDrawable;

   public static final int NavigationDrawerDrawable_nd_icon = 1;

   public static final int NavigationDrawerDrawable_nd_ripple = 0;

   /**
    * Six values: the three shared pv_ values at slots 0 to 2, then 2130772126 to 2130772128 for
    * pv_autostart at 3, pv_circular at 4 and pv_progressStyle at 5.
    */
   public static final int[] ProgressView;

   public static final int ProgressView_pv_autostart = 3;

   public static final int ProgressView_pv_circular = 4;

   public static final int ProgressView_pv_progress = 1;

   public static final int ProgressView_pv_progressMode = 0;

   public static final int ProgressView_pv_progressStyle = 5;

   public static final int ProgressView_pv_secondaryProgress = 2;

   /**
    * Seven consecutive values from 2130772164. rbd_width at 0 gives 2130772164 and
    * rbd_animDuration at 6 gives 2130772170.
    */
   public static final int[] RadioButtonDrawable;

   public static final int RadioButtonDrawable_rbd_animDuration = 6;

   public static final int RadioButtonDrawable_rbd_height = 1;

   public static final int RadioButtonDrawable_rbd_innerRadius = 4;

   public static final int RadioButtonDrawable_rbd_radius = 3;

   public static final int RadioButtonDrawable_rbd_strokeColor = 5;

   public static final int RadioButtonDrawable_rbd_strokeSize = 2;

   public static final int RadioButtonDrawable_rbd_width = 0;

   /**
    * Twenty consecutive values from 2130772129. rd_backgroundColor at 0 gives 2130772129 and
    * rd_delayClick at 19 gives 2130772148. The corners run TopLeft 10, TopRight 11, BottomLeft 12,
    * BottomRight 13, and after rd_padding at 14 the sides run Left 15, Top 16, Right 17, Bottom
    * 18.
    */
   public static final int[] RippleDrawable;

   public static final int RippleDrawable_rd_backgroundAnimDuration = 1;

   public static final int RippleDrawable_rd_backgroundColor = 0;

   public static final int RippleDrawable_rd_bottomLeftCornerRadius = 12;

   public static final int RippleDrawable_rd_bottomPadding = 18;

   public static final int RippleDrawable_rd_bottomRightCornerRadius = 13;

   public static final int RippleDrawable_rd_cornerRadius = 9;

   public static final int RippleDrawable_rd_delayClick = 19;

   public static final int RippleDrawable_rd_inInterpolator = 5;

   public static final int RippleDrawable_rd_leftPadding = 15;

   public static final int RippleDrawable_rd_maskType = 7;

   public static final int RippleDrawable_rd_maxRippleRadius = 2;

   public static final int RippleDrawable_rd_outInterpolator = 6;

   public static final int RippleDrawable_rd_padding = 14;

   public static final int RippleDrawable_rd_rightPadding = 17;

   public static final int RippleDrawable_rd_rippleAnimDuration = 4;

   public static final int RippleDrawable_rd_rippleColor = 3;

   public static final int RippleDrawable_rd_rippleType = 8;

   public static final int RippleDrawable_rd_topLeftCornerRadius = 10;

   public static final int RippleDrawable_rd_topPadding = 16;

   public static final int RippleDrawable_rd_topRightCornerRadius = 11;

   /**
    * Two values, 2130772091 and 2130772092. Its rd_ names share RippleDrawable's prefix but point
    * into this array: RippleView_rd_style at 0 gives 2130772091, while index 0 of RippleDrawable
    * gives 2130772129.
    */
   public static final int[] RippleView;

   public static final int RippleView_rd_enable = 1;

   public static final int RippleView_rd_style = 0;

   /**
    * Six consecutive values from 2130772334, directly after Dialog's last value 2130772333.
    * di_messageTextAppearance at 0 gives 2130772334 and di_itemTextAppearance at 5 gives
    * 2130772339.
    */
   public static final int[] SimpleDialog;

   public static final int SimpleDialog_di_checkBoxStyle = 3;

   public static final int SimpleDialog_di_itemHeight = 4;

   public static final int SimpleDialog_di_itemTextAppearance = 5;

   public static final int SimpleDialog_di_messageTextAppearance = 0;

   public static final int SimpleDialog_di_messageTextColor = 1;

   public static final int SimpleDialog_di_radioButtonStyle = 2;

   /**
    * Twenty-two values: 16842766 and 16842927 at slots 0 and 1, then 2130772187 to 2130772206. An
    * sl_ index n therefore selects 2130772185 + n: sl_trackSize at 2 gives 2130772187 and
    * sl_alwaysFillThumb at 21 gives 2130772206.
    */
   public static final int[] Slider;

   /**
    * Only Slider's two android_ constants are blank finals set in static blocks. Its sl_ constants
    * are compile-time constants, so within one array some indexes are inlined into callers and
    * some are read at run time.
    */
   public static final int Slider_android_enabled;
  static {
    Slider_android_enabled = 0;

  }

   public static final int Slider_android_gravity;
  static {
    // Index 1 selects 16842927, the value Switch holds at slot 0 and TextView at slot 7 under
    // their own gravity constants.
    Slider_android_gravity = 1;

  }

   public static final int Slider_sl_alwaysFillThumb = 21;

   public static final int Slider_sl_discreteMode = 16;

   public static final int Slider_sl_fontFamily = 17;

   public static final int Slider_sl_interpolator = 11;

   public static final int Slider_sl_maxValue = 13;

   public static final int Slider_sl_minValue = 12;

   public static final int Slider_sl_primaryColor = 3;

   public static final int Slider_sl_secondaryColor = 4;

   public static final int Slider_sl_stepValue = 14;

   public static final int Slider_sl_textColor = 20;

   public static final int Slider_sl_textSize = 19;

   public static final int Slider_sl_textStyle = 18;

   public static final int Slider_sl_thumbBorderSize = 6;

   public static final int Slider_sl_thumbFocusRadius = 8;

   public static final int Slider_sl_thumbRadius = 7;

   public static final int Slider_sl_trackCap = 5;

   public static final int Slider_sl_trackSize = 2;

   public static final int Slider_sl_transformAnimDuration = 10;

   public static final int Slider_sl_travelAnimDuration = 9;

   public static final int Slider_sl_value = 15;

   /**
    * Fourteen consecutive values from 2130772014. mode at 0 gives 2130772014 and selectorDrawable
    * at 13 gives 2130772027.
    */
   public static final int[] SlidingMenu;

   public static final int SlidingMenu_behindOffset = 3;

   public static final int SlidingMenu_behindScrollScale = 5;

   public static final int SlidingMenu_behindWidth = 4;

   public static final int SlidingMenu_fadeDegree = 11;

   public static final int SlidingMenu_fadeEnabled = 10;

   public static final int SlidingMenu_mode = 0;

   public static final int SlidingMenu_selectorDrawable = 13;

   public static final int SlidingMenu_selectorEnabled = 12;

   public static final int SlidingMenu_shadowDrawable = 8;

   public static final int SlidingMenu_shadowWidth = 9;

   public static final int SlidingMenu_touchModeAbove = 6;

   public static final int SlidingMenu_touchModeBehind = 7;

   public static final int SlidingMenu_viewAbove = 1;

   public static final int SlidingMenu_viewBehind = 2;

   /**
    * Twenty-nine consecutive values from 2130772244. sb_backgroundColor at 0 gives 2130772244 and
    * sb_removeOnDismiss at 28 gives 2130772272.
    */
   public static final int[] SnackBar;

   public static final int SnackBar_sb_actionRipple = 24;

   public static final int SnackBar_sb_actionText = 23;

   public static final int SnackBar_sb_actionTextAppearance = 22;

   public static final int SnackBar_sb_actionTextColor = 21;

   public static final int SnackBar_sb_actionTextSize = 20;

   public static final int SnackBar_sb_backgroundColor = 0;

   public static final int SnackBar_sb_backgroundCornerRadius = 1;

   public static final int SnackBar_sb_duration = 25;

   public static final int SnackBar_sb_ellipsize = 19;

   public static final int SnackBar_sb_height = 7;

   public static final int SnackBar_sb_horizontalPadding = 2;

   public static final int SnackBar_sb_inAnimation = 26;

   public static final int SnackBar_sb_lines = 18;

   public static final int SnackBar_sb_marginBottom = 11;

   public static final int SnackBar_sb_marginStart = 10;

   public static final int SnackBar_sb_maxHeight = 9;

   public static final int SnackBar_sb_maxLines = 17;

   public static final int SnackBar_sb_maxWidth = 6;

   public static final int SnackBar_sb_minHeight = 8;

   public static final int SnackBar_sb_minWidth = 5;

   public static final int SnackBar_sb_outAnimation = 27;

   public static final int SnackBar_sb_removeOnDismiss = 28;

   public static final int SnackBar_sb_singleLine = 16;

   public static final int SnackBar_sb_text = 15;

   public static final int SnackBar_sb_textAppearance = 14;

   public static final int SnackBar_sb_textColor = 13;

   public static final int SnackBar_sb_textSize = 12;

   public static final int SnackBar_sb_verticalPadding = 3;

   public static final int SnackBar_sb_width = 4;

   /**
    * Twenty-four values: 16843071, 16843072, 16843126 and 16843362 at slots 0 to 3, then
    * 2130772282 to 2130772301. An spn_ index n therefore selects 2130772278 + n: spn_labelEnable
    * at 4 gives 2130772282 and spn_dividerAnimDuration at 23 gives 2130772301.
    */
   public static final int[] Spinner;

   public static final int Spinner_android_dropDownWidth = 3;

   public static final int Spinner_android_minHeight = 1;

   public static final int Spinner_android_minWidth = 0;

   public static final int Spinner_android_popupBackground = 2;

   public static final int Spinner_spn_arrowAnimClockwise = 18;

   public static final int Spinner_spn_arrowAnimDuration = 16;

   public static final int Spinner_spn_arrowColor = 13;

   public static final int Spinner_spn_arrowInterpolator = 17;

   public static final int Spinner_spn_arrowPadding = 15;

   public static final int Spinner_spn_arrowSize = 14;

   public static final int Spinner_spn_arrowSwitchMode = 19;

   public static final int Spinner_spn_dividerAnimDuration = 23;

   public static final int Spinner_spn_dividerColor = 20;

   public static final int Spinner_spn_dividerHeight = 21;

   public static final int Spinner_spn_dividerPadding = 22;

   public static final int Spinner_spn_label = 10;

   public static final int Spinner_spn_labelEllipsize = 9;

   public static final int Spinner_spn_labelEnable = 4;

   public static final int Spinner_spn_labelPadding = 5;

   public static final int Spinner_spn_labelTextAppearance = 8;

   public static final int Spinner_spn_labelTextColor = 7;

   public static final int Spinner_spn_labelTextSize = 6;

   public static final int Spinner_spn_popupItemAnimOffset = 12;

   public static final int Spinner_spn_popupItemAnimation = 11;

   /**
    * Twenty-five values. Slots 0 to 21 each have an android_ constant set in its own static block,
    * and 2130772058 to 2130772060 fill slots 22 to 24. android_scrollbarStyle at 0 gives 16842879,
    * the value View holds at slot 1 under View_android_scrollbarStyle.
    */
   public static final int[] StickyListHeadersListView;

   public static final int StickyListHeadersListView_android_cacheColorHint;
  static {
    StickyListHeadersListView_android_cacheColorHint = 14;

  }

   public static final int StickyListHeadersListView_android_choiceMode;
  static {
    StickyListHeadersListView_android_choiceMode = 17;

  }

   public static final int StickyListHeadersListView_android_clipToPadding;
  static {
    StickyListHeadersListView_android_clipToPadding = 8;

  }

   public static final int StickyListHeadersListView_android_divider;
  static {
    StickyListHeadersListView_android_divider = 15;

  }

   public static final int StickyListHeadersListView_android_dividerHeight;
  static {
    StickyListHeadersListView_android_dividerHeight = 16;

  }

   public static final int StickyListHeadersListView_android_drawSelectorOnTop;
  static {
    StickyListHeadersListView_android_drawSelectorOnTop = 10;

  }

   public static final int StickyListHeadersListView_android_fadingEdgeLength;
  static {
    StickyListHeadersListView_android_fadingEdgeLength = 7;

  }

   public static final int StickyListHeadersListView_android_fastScrollAlwaysVisible;
  static {
    StickyListHeadersListView_android_fastScrollAlwaysVisible = 20;

  }

   public static final int StickyListHeadersListView_android_fastScrollEnabled;
  static {
    StickyListHeadersListView_android_fastScrollEnabled = 18;

  }

   public static final int StickyListHeadersListView_android_listSelector;
  static {
    StickyListHeadersListView_android_listSelector = 9;

  }

   public static final int StickyListHeadersListView_android_overScrollMode;
  static {
    StickyListHeadersListView_android_overScrollMode = 19;

  }

   public static final int StickyListHeadersListView_android_padding;
  static {
    StickyListHeadersListView_android_padding = 1;

  }

   public static final int StickyListHeadersListView_android_paddingBottom;
  static {
    StickyListHeadersListView_android_paddingBottom = 5;

  }

   public static final int StickyListHeadersListView_android_paddingLeft;
  static {
    StickyListHeadersListView_android_paddingLeft = 2;

  }

   public static final int StickyListHeadersListView_android_paddingRight;
  static {
    StickyListHeadersListView_android_paddingRight = 4;

  }

   public static final int StickyListHeadersListView_android_paddingTop;
  static {
    StickyListHeadersListView_android_paddingTop = 3;

  }

   public static final int StickyListHeadersListView_android_requiresFadingEdge;
  static {
    StickyListHeadersListView_android_requiresFadingEdge = 21;

  }

   public static final int StickyListHeadersListView_android_scrollbarStyle;
  static {
    StickyListHeadersListView_android_scrollbarStyle = 0;

  }

   public static final int StickyListHeadersListView_android_scrollbars;
  static {
    StickyListHeadersListView_android_scrollbars = 6;

  }

   public static final int StickyListHeadersListView_android_scrollingCache;
  static {
    StickyListHeadersListView_android_scrollingCache = 12;

  }

   public static final int StickyListHeadersListView_android_stackFromBottom;
  static {
    StickyListHeadersListView_android_stackFromBottom = 11;

  }

   public static final int StickyListHeadersListView_android_transcriptMode;
  static {
    StickyListHeadersListView_android_transcriptMode = 13;

  }

   /**
    * The three names without the android_ part are ordinary constants:
    * stickyListHeadersListViewStyle at 22, hasStickyHeaders at 23 and
    * isDrawingListUnderStickyHeader at 24 give 2130772058, 2130772059 and 2130772060.
    */
   public static final int StickyListHeadersListView_hasStickyHeaders = 23;

   public static final int StickyListHeadersListView_isDrawingListUnderStickyHeader = 24;

   public static final int StickyListHeadersListView_stickyListHeadersListViewStyle = 22;

   /**
    * Ten values. 16842927 is at slot 0 under gravity and 16843014 at slot 1 under checked, and
    * both of those constants are set in static blocks. The sw_ indexes 2 to 9 select 2130772177 +
    * n, so sw_trackSize at 2 gives 2130772179 and sw_interpolator at 9 gives 2130772186.
    */
   public static final int[] Switch;

   public static final int Switch_android_checked;
  static {
    Switch_android_checked = 1;

  }

   public static final int Switch_android_gravity;
  static {
    Switch_android_gravity = 0;

  }

   public static final int Switch_sw_animDuration = 8;

   public static final int Switch_sw_interpolator = 9;

   public static final int Switch_sw_thumbColor = 5;

   public static final int Switch_sw_thumbElevation = 7;

   public static final int Switch_sw_thumbRadius = 6;

   public static final int Switch_sw_trackCap = 4;

   public static final int Switch_sw_trackColor = 3;

   public static final int Switch_sw_trackSize = 2;

   /**
    * Seven values. Slot 0 holds 16842804, the single value of TextViewAppearance, and the tpi_
    * indexes 1 to 6 select 2130772208 + n, so tpi_tabPadding at 1 gives 2130772209 and tpi_mode at
    * 6 gives 2130772214.
    */
   public static final int[] TabPageIndicator;

   public static final int TabPageIndicator_android_textAppearance = 0;

   public static final int TabPageIndicator_tpi_indicatorColor = 3;

   public static final int TabPageIndicator_tpi_indicatorHeight = 4;

   public static final int TabPageIndicator_tpi_mode = 6;

   public static final int TabPageIndicator_tpi_tabPadding = 1;

   public static final int TabPageIndicator_tpi_tabRipple = 2;

   public static final int TabPageIndicator_tpi_tabSingleLine = 5;

   /**
    * Seventeen values. Its sixteen android_ constants are blank finals set in static blocks, while
    * tv_fontFamily at 16 is an ordinary constant selecting 2130772093, the value TextView keeps at
    * slot 44. textAllCaps is 11 here, giving 16843660, which TextView reaches through index 37.
    */
   public static final int[] TextAppearance;

   public static final int TextAppearance_android_elegantTextHeight;
  static {
    TextAppearance_android_elegantTextHeight = 13;

  }

   public static final int TextAppearance_android_fontFamily;
  static {
    TextAppearance_android_fontFamily = 12;

  }

   public static final int TextAppearance_android_fontFeatureSettings;
  static {
    TextAppearance_android_fontFeatureSettings = 15;

  }

   public static final int TextAppearance_android_letterSpacing;
  static {
    TextAppearance_android_letterSpacing = 14;

  }

   public static final int TextAppearance_android_shadowColor;
  static {
    TextAppearance_android_shadowColor = 7;

  }

   public static final int TextAppearance_android_shadowDx;
  static {
    TextAppearance_android_shadowDx = 8;

  }

   public static final int TextAppearance_android_shadowDy;
  static {
    TextAppearance_android_shadowDy = 9;

  }

   public static final int TextAppearance_android_shadowRadius;
  static {
    TextAppearance_android_shadowRadius = 10;

  }

   public static final int TextAppearance_android_textAllCaps;
  static {
    TextAppearance_android_textAllCaps = 11;

  }

   public static final int TextAppearance_android_textColor;
  static {
    TextAppearance_android_textColor = 3;

  }

   public static final int TextAppearance_android_textColorHighlight;
  static {
    TextAppearance_android_textColorHighlight = 4;

  }

   public static final int TextAppearance_android_textColorHint;
  static {
    TextAppearance_android_textColorHint = 5;

  }

   public static final int TextAppearance_android_textColorLink;
  static {
    TextAppearance_android_textColorLink = 6;

  }

   public static final int TextAppearance_android_textSize;
  static {
    TextAppearance_android_textSize = 0;

  }

   public static final int TextAppearance_android_textStyle;
  static {
    TextAppearance_android_textStyle = 2;

  }

   public static final int TextAppearance_android_typeface;
  static {
    TextAppearance_android_typeface = 1;

  }

   public static final int TextAppearance_tv_fontFamily = 16;

   /**
    * Forty-five values, with 2130772093 last at slot 44 under tv_fontFamily. Every index constant
    * of this array is an ordinary constant. Many names repeat TextAppearance's at other slots:
    * shadowColor is 26 here and 7 there, and both give 16843105.
    */
   public static final int[] TextView;

   public static final int TextView_android_cursorVisible = 13;

   public static final int TextView_android_drawableBottom = 31;

   public static final int TextView_android_drawableEnd = 39;

   public static final int TextView_android_drawableLeft = 32;

   public static final int TextView_android_drawablePadding = 34;

   public static final int TextView_android_drawableRight = 33;

   public static final int TextView_android_drawableStart = 38;

   public static final int TextView_android_drawableTop = 30;

   public static final int TextView_android_elegantTextHeight = 41;

   public static final int TextView_android_ems = 19;

   public static final int TextView_android_fontFamily = 40;

   public static final int TextView_android_fontFeatureSettings = 43;

   public static final int TextView_android_gravity = 7;

   public static final int TextView_android_height = 16;

   public static final int TextView_android_includeFontPadding = 24;

   public static final int TextView_android_letterSpacing = 42;

   public static final int TextView_android_lineSpacingExtra = 35;

   public static final int TextView_android_lineSpacingMultiplier = 36;

   public static final int TextView_android_lines = 15;

   public static final int TextView_android_maxEms = 18;

   public static final int TextView_android_maxHeight = 9;

   public static final int TextView_android_maxLength = 25;

   public static final int TextView_android_maxLines = 14;

   public static final int TextView_android_maxWidth = 8;

   public static final int TextView_android_minEms = 21;

   public static final int TextView_android_minHeight = 11;

   public static final int TextView_android_minLines = 17;

   public static final int TextView_android_minWidth = 10;

   public static final int TextView_android_scrollHorizontally = 22;

   public static final int TextView_android_shadowColor = 26;

   public static final int TextView_android_shadowDx = 27;

   public static final int TextView_android_shadowDy = 28;

   public static final int TextView_android_shadowRadius = 29;

   public static final int TextView_android_singleLine = 23;

   public static final int TextView_android_textAllCaps = 37;

   public static final int TextView_android_textColor = 3;

   public static final int TextView_android_textColorHighlight = 4;

   public static final int TextView_android_textColorHint = 5;

   public static final int TextView_android_textColorLink = 6;

   public static final int TextView_android_textScaleX = 12;

   public static final int TextView_android_textSize = 0;

   public static final int TextView_android_textStyle = 2;

   public static final int TextView_android_typeface = 1;

   public static final int TextView_android_width = 20;

   public static final int TextView_tv_fontFamily = 44;

   /**
    * One value, 16842804, so 0 is its only valid index; that constant is set in a static block.
    */
   public static final int[] TextViewAppearance;

   public static final int TextViewAppearance_android_textAppearance;
  static {
    TextViewAppearance_android_textAppearance = 0;

  }

   /**
    * One value, 2130772094. The run from 2130772088 to 2130772095 is split among the shared pv_
    * slots, RippleView's two values, the tv_fontFamily value, this array and the first cpd_ value
    * of CircularProgressDrawable.
    */
   public static final int[] ThemableView;

   public static final int ThemableView_v_styleId;
  static {
    ThemableView_v_styleId = 0;

  }

   /**
    * Sixteen consecutive values from 2130772340. tp_backgroundColor at 0 gives 2130772340 and
    * tp_minute at 15 gives 2130772355.
    */
   public static final int[] TimePicker;

   public static final int TimePicker_tp_24Hour = 13;

   public static final int TimePicker_tp_animDuration = 9;

   public static final int TimePicker_tp_backgroundColor = 0;

   public static final int TimePicker_tp_fontFamily = 4;

   public static final int TimePicker_tp_hour = 14;

   public static final int TimePicker_tp_inInterpolator = 10;

   public static final int TimePicker_tp_minute = 15;

   public static final int TimePicker_tp_mode = 12;

   public static final int TimePicker_tp_outInterpolator = 11;

   public static final int TimePicker_tp_selectionColor = 1;

   public static final int TimePicker_tp_selectionRadius = 2;

   public static final int TimePicker_tp_textColor = 7;

   public static final int TimePicker_tp_textHighlightColor = 8;

   public static final int TimePicker_tp_textSize = 6;

   public static final int TimePicker_tp_textStyle = 5;

   public static final int TimePicker_tp_tickSize = 3;

   /**
    * Six values from 2130772356, continuing right after TimePicker's last value. tp_headerHeight
    * at 0 gives 2130772356 and tp_leadingZero at 5 gives 2130772361; these tp_ names index this
    * array, not TimePicker.
    */
   public static final int[] TimePickerDialog;

   public static final int TimePickerDialog_tp_am = 3;

   public static final int TimePickerDialog_tp_headerHeight = 0;

   public static final int TimePickerDialog_tp_leadingZero = 5;

   public static final int TimePickerDialog_tp_pm = 4;

   public static final int TimePickerDialog_tp_textTimeColor = 1;

   public static final int TimePickerDialog_tp_textTimeSize = 2;

   /**
    * Twenty-five values, each with an android_ constant set in its own static block, so none of
    * them is inlined. background at 2 gives 16842964 and backgroundTintMode at 24 gives 16843884.
    */
   public static final int[] View;

   public static final int View_android_background;
  static {
    View_android_background = 2;

  }

   public static final int View_android_backgroundTint;
  static {
    View_android_backgroundTint = 23;

  }

   public static final int View_android_backgroundTintMode;
  static {
    View_android_backgroundTintMode = 24;

  }

   public static final int View_android_elevation;
  static {
    View_android_elevation = 22;

  }

   public static final int View_android_fadeScrollbars;
  static {
    View_android_fadeScrollbars = 15;

  }

   public static final int View_android_fadingEdgeLength;
  static {
    View_android_fadingEdgeLength = 9;

  }

   public static final int View_android_layoutDirection;
  static {
    View_android_layoutDirection = 19;

  }

   public static final int View_android_minHeight;
  static {
    View_android_minHeight = 11;

  }

   public static final int View_android_minWidth;
  static {
    View_android_minWidth = 10;

  }

   public static final int View_android_padding;
  static {
    View_android_padding = 3;

  }

   public static final int View_android_paddingBottom;
  static {
    View_android_paddingBottom = 7;

  }

   public static final int View_android_paddingEnd;
  static {
    View_android_paddingEnd = 21;

  }

   public static final int View_android_paddingLeft;
  static {
    View_android_paddingLeft = 4;

  }

   public static final int View_android_paddingRight;
  static {
    View_android_paddingRight = 6;

  }

   public static final int View_android_paddingStart;
  static {
    View_android_paddingStart = 20;

  }

   public static final int View_android_paddingTop;
  static {
    View_android_paddingTop = 5;

  }

   public static final int View_android_requiresFadingEdge;
  static {
    View_android_requiresFadingEdge = 16;

  }

   public static final int View_android_scrollbarDefaultDelayBeforeFade;
  static {
    View_android_scrollbarDefaultDelayBeforeFade = 14;

  }

   public static final int View_android_scrollbarFadeDuration;
  static {
    View_android_scrollbarFadeDuration = 13;

  }

   public static final int View_android_scrollbarSize;
  static {
    View_android_scrollbarSize = 0;

  }

   public static final int View_android_scrollbarStyle;
  static {
    View_android_scrollbarStyle = 1;

  }

   public static final int View_android_soundEffectsEnabled;
  static {
    View_android_soundEffectsEnabled = 12;

  }

   public static final int View_android_textAlignment;
  static {
    View_android_textAlignment = 18;

  }

   public static final int View_android_textDirection;
  static {
    View_android_textDirection = 17;

  }

   public static final int View_android_visibility;
  static {
    View_android_visibility = 8;

  }

   /**
    * Index into the one-element array day, which is declared further down; 0 is its only slot and
    * selects 2130772011. It sits away from that array in the file, so it is easy to miss when day
    * changes.
    */
   public static final int day_state_current = 0;

   /**
    * Four consecutive values from 2130771985. theme at 0 gives 2130771985 and fragmentMode at 3
    * gives 2130771988.
    */
   public static final int[] WalletFragmentOptions;

   public static final int WalletFragmentOptions_environment = 1;

   public static final int WalletFragmentOptions_fragmentMode = 3;

   public static final int WalletFragmentOptions_fragmentStyle = 2;

   public static final int WalletFragmentOptions_theme = 0;

   /**
    * Eleven consecutive values from 2130771989. buyButtonHeight at 0 gives 2130771989 and
    * maskedWalletDetailsLogoImageType at 10 gives 2130771999, one below CardView's first value.
    */
   public static final int[] WalletFragmentStyle;

   public static final int WalletFragmentStyle_buyButtonAppearance = 3;

   public static final int WalletFragmentStyle_buyButtonHeight = 0;

   public static final int WalletFragmentStyle_buyButtonText = 2;

   public static final int WalletFragmentStyle_buyButtonWidth = 1;

   public static final int WalletFragmentStyle_maskedWalletDetailsBackground = 6;

   public static final int WalletFragmentStyle_maskedWalletDetailsButtonBackground = 8;

   public static final int WalletFragmentStyle_maskedWalletDetailsButtonTextAppearance = 7;

   public static final int WalletFragmentStyle_maskedWalletDetailsHeaderTextAppearance = 5;

   public static final int WalletFragmentStyle_maskedWalletDetailsLogoImageType = 10;

   public static final int WalletFragmentStyle_maskedWalletDetailsLogoTextColor = 9;

   public static final int WalletFragmentStyle_maskedWalletDetailsTextAppearance = 4;

   /**
    * Thirteen ascending but non-consecutive values. Slots 0 to 6 hold 2130772362 to 2130772368,
    * which DatePicker holds at slots 5 to 11, so there YearPicker index n matches DatePicker index
    * n + 5. Slots 7 to 10 take single values DatePicker holds at 14, 17, 20 and 21, and slots 11
    * and 12 hold values DatePicker lacks.
    */
   public static final int[] YearPicker;

   public static final int YearPicker_dp_animDuration = 3;

   public static final int YearPicker_dp_fontFamily = 9;

   public static final int YearPicker_dp_inInterpolator = 4;

   public static final int YearPicker_dp_outInterpolator = 5;

   public static final int YearPicker_dp_selectionColor = 2;

   public static final int YearPicker_dp_textColor = 1;

   public static final int YearPicker_dp_textHighlightColor = 0;

   public static final int YearPicker_dp_textStyle = 10;

   /**
    * dp_year at 8 selects 2130772374; DatePicker_dp_year reaches the same value with 17.
    */
   public static final int YearPicker_dp_year = 8;

   public static final int YearPicker_dp_yearItemHeight = 12;

   public static final int YearPicker_dp_yearMax = 7;

   public static final int YearPicker_dp_yearMin = 6;

   /**
    * dp_yearTextSize at 11 and dp_yearItemHeight at 12 select 2130772379 and 2130772380, the two
    * values DatePicker's run skips.
    */
   public static final int YearPicker_dp_yearTextSize = 11;

   /**
    * One value, 2130772011, reached through day_state_current.
    */
   public static final int[] day;

   static {

    // Static initializers run in textual order, so this block runs after every other one. Any
    // earlier static block that read an array field would still see null. Index constants are not
    // computed from these literals, so each literal must keep the length and order its constants
    // assume.
    AdsAttrs = new int[] {2130771968, 2130771969, 2130771970};

    // Within each literal the values rise from first to last. Inserting a value mid-array shifts
    // every later slot by one, so each index constant of that array at or past the insertion point
    // would have to grow by one to keep selecting its value.
    AutoCompleteTextView = new int[] {16843122, 16843124, 16843126, 16843362, 16843363, 16843395, 16843436, 16843437};

    BottomSheetDialog = new int[] {16842997, 2130772391, 2130772392, 2130772393, 2130772394, 2130772395, 2130772396, 2130772397};

    CardView = new int[] {2130772000, 2130772001, 2130772002, 2130772003, 2130772004, 2130772005, 2130772006, 2130772007, 2130772008, 2130772009, 2130772010};

    CheckBoxDrawable = new int[] {2130772171, 2130772172, 2130772173, 2130772174, 2130772175, 2130772176, 2130772177, 2130772178};

    CircleImageView = new int[] {2130772028, 2130772029, 2130772030};

    // The jump from 2130772090 to 2130772095 marks where the three shared pv_ slots end and the
    // cpd_ slots begin; values in the gap belong to RippleView, TextView and ThemableView.
    CircularProgressDrawable = new int[] {2130772088, 2130772089, 2130772090, 2130772095, 2130772096, 2130772097, 2130772098, 2130772099, 2130772100, 2130772101, 2130772102, 2130772103, 2130772104, 2130772105, 2130772106, 2130772107, 2130772108, 2130772109, 2130772110, 2130772111};

    // The first five values serve the android_ padding constants 0 to 4. The gap after 2130772378
    // is why DatePicker's last three indexes follow a different offset from the run before them.
    DatePicker = new int[] {16842965, 16842966, 16842967, 16842968, 16842969, 2130772362, 2130772363, 2130772364, 2130772365, 2130772366, 2130772367, 2130772368, 2130772369, 2130772370, 2130772371, 2130772372, 2130772373, 2130772374, 2130772375, 2130772376, 2130772377, 2130772378, 2130772381, 2130772382, 2130772383};

    // Only the first two values are outside the consecutive di_ run, which is why every di_
    // constant sits two above its position in that run.
    Dialog = new int[] {16842996, 16842997, 2130772302, 2130772303, 2130772304, 2130772305, 2130772306, 2130772307, 2130772308, 2130772309, 2130772310, 2130772311, 2130772312, 2130772313, 2130772314, 2130772315, 2130772316, 2130772317, 2130772318, 2130772319, 2130772320, 2130772321, 2130772322, 2130772323, 2130772324, 2130772325, 2130772326, 2130772327, 2130772328, 2130772329, 2130772330, 2130772331, 2130772332, 2130772333};

    DialogDatePicker = new int[] {2130772384, 2130772385, 2130772386, 2130772387, 2130772388, 2130772389, 2130772390};

    DonutProgress = new int[] {2130772031, 2130772032, 2130772033, 2130772034, 2130772035, 2130772036, 2130772037, 2130772038, 2130772039, 2130772040, 2130772041, 2130772042, 2130772043, 2130772044, 2130772045, 2130772046};

    DragSortListView = new int[] {2130772067, 2130772068, 2130772069, 2130772070, 2130772071, 2130772072, 2130772073, 2130772074, 2130772075, 2130772076, 2130772077, 2130772078, 2130772079, 2130772080, 2130772081, 2130772082, 2130772083, 2130772084};

    DraggerView = new int[] {2130772061, 2130772062, 2130772063, 2130772064, 2130772065, 2130772066};

    DrawerPopLayout = new int[] {2130772085, 2130772086, 2130772087};

    EditText = new int[] {2130772215, 2130772216, 2130772217, 2130772218, 2130772219, 2130772220, 2130772221, 2130772222, 2130772223, 2130772224, 2130772225, 2130772226, 2130772227, 2130772228, 2130772229, 2130772230, 2130772231, 2130772232, 2130772233, 2130772234, 2130772235, 2130772236, 2130772237, 2130772238, 2130772239, 2130772240, 2130772241, 2130772242, 2130772243};

    FloatingActionButton = new int[] {2130772273, 2130772274, 2130772275, 2130772276, 2130772277, 2130772278, 2130772279, 2130772280, 2130772281};

    GrowupProgress = new int[] {2130772047, 2130772048, 2130772049, 2130772050, 2130772051, 2130772052, 2130772053, 2130772054};

    ItemExpandableLayout = new int[] {2130772055, 2130772056, 2130772057};

    LineMorphingDrawable = new int[] {2130772149, 2130772150, 2130772151, 2130772152, 2130772153, 2130772154, 2130772155, 2130772156, 2130772157, 2130772158, 2130772159, 2130772160, 2130772161, 2130772162, 2130772163};

    // Repeats CircularProgressDrawable's first three values, but each new int[] here makes its own
    // array, so writing an element of one leaves the others unchanged.
    LinearProgressDrawable = new int[] {2130772088, 2130772089, 2130772090, 2130772112, 2130772113, 2130772114, 2130772115, 2130772116, 2130772117, 2130772118, 2130772119, 2130772120, 2130772121, 2130772122, 2130772123, 2130772124, 2130772125};

    MapAttrs = new int[] {2130771971, 2130771972, 2130771973, 2130771974, 2130771975, 2130771976, 2130771977, 2130771978, 2130771979, 2130771980, 2130771981, 2130771982, 2130771983, 2130771984};

    NavigationDrawerDrawable = new int[] {2130772207, 2130772208};

    // Starts with the same three values as the two drawable arrays, then takes 2130772126 to
    // 2130772128, the three values just after LinearProgressDrawable's last.
    ProgressView = new int[] {2130772088, 2130772089, 2130772090, 2130772126, 2130772127, 2130772128};

    RadioButtonDrawable = new int[] {2130772164, 2130772165, 2130772166, 2130772167, 2130772168, 2130772169, 2130772170};

    RippleDrawable = new int[] {2130772129, 2130772130, 2130772131, 2130772132, 2130772133, 2130772134, 2130772135, 2130772136, 2130772137, 2130772138, 2130772139, 2130772140, 2130772141, 2130772142, 2130772143, 2130772144, 2130772145, 2130772146, 2130772147, 2130772148};

    RippleView = new int[] {2130772091, 2130772092};

    SimpleDialog = new int[] {2130772334, 2130772335, 2130772336, 2130772337, 2130772338, 2130772339};

    // Twenty-two entries: the two smaller values first, then twenty consecutive sl_ values,
    // matching sl_ indexes 2 to 21.
    Slider = new int[] {16842766, 16842927, 2130772187, 2130772188, 2130772189, 2130772190, 2130772191, 2130772192, 2130772193, 2130772194, 2130772195, 2130772196, 2130772197, 2130772198, 2130772199, 2130772200, 2130772201, 2130772202, 2130772203, 2130772204, 2130772205, 2130772206};

    SlidingMenu = new int[] {2130772014, 2130772015, 2130772016, 2130772017, 2130772018, 2130772019, 2130772020, 2130772021, 2130772022, 2130772023, 2130772024, 2130772025, 2130772026, 2130772027};

    SnackBar = new int[] {2130772244, 2130772245, 2130772246, 2130772247, 2130772248, 2130772249, 2130772250, 2130772251, 2130772252, 2130772253, 2130772254, 2130772255, 2130772256, 2130772257, 2130772258, 2130772259, 2130772260, 2130772261, 2130772262, 2130772263, 2130772264, 2130772265, 2130772266, 2130772267, 2130772268, 2130772269, 2130772270, 2130772271, 2130772272};

    Spinner = new int[] {16843071, 16843072, 16843126, 16843362, 2130772282, 2130772283, 2130772284, 2130772285, 2130772286, 2130772287, 2130772288, 2130772289, 2130772290, 2130772291, 2130772292, 2130772293, 2130772294, 2130772295, 2130772296, 2130772297, 2130772298, 2130772299, 2130772300, 2130772301};

    // Twenty-five entries, of which the last three are the only values outside the smaller group;
    // index 22 must stay the first of those three.
    StickyListHeadersListView = new int[] {16842879, 16842965, 16842966, 16842967, 16842968, 16842969, 16842974, 16842976, 16842987, 16843003, 16843004, 16843005, 16843006, 16843008, 16843009, 16843049, 16843050, 16843051, 16843302, 16843457, 16843573, 16843685, 2130772058, 2130772059, 2130772060};

    Switch = new int[] {16842927, 16843014, 2130772179, 2130772180, 2130772181, 2130772182, 2130772183, 2130772184, 2130772185, 2130772186};

    TabPageIndicator = new int[] {16842804, 2130772209, 2130772210, 2130772211, 2130772212, 2130772213, 2130772214};

    TextAppearance = new int[] {16842901, 16842902, 16842903, 16842904, 16842905, 16842906, 16842907, 16843105, 16843106, 16843107, 16843108, 16843660, 16843692, 16843869, 16843958, 16843959, 2130772093};

    // Forty-five entries. tv_fontFamily is 44, so that value has to stay last for the constant to
    // keep selecting it.
    TextView = new int[] {16842901, 16842902, 16842903, 16842904, 16842905, 16842906, 16842907, 16842927, 16843039, 16843040, 16843071, 16843072, 16843089, 16843090, 16843091, 16843092, 16843093, 16843094, 16843095, 16843096, 16843097, 16843098, 16843099, 16843101, 16843103, 16843104, 16843105, 16843106, 16843107, 16843108, 16843117, 16843118, 16843119, 16843120, 16843121, 16843287, 16843288, 16843660, 16843666, 16843667, 16843692, 16843869, 16843958, 16843959, 2130772093};

    TextViewAppearance = new int[] {16842804};

    ThemableView = new int[] {2130772094};

    TimePicker = new int[] {2130772340, 2130772341, 2130772342, 2130772343, 2130772344, 2130772345, 2130772346, 2130772347, 2130772348, 2130772349, 2130772350, 2130772351, 2130772352, 2130772353, 2130772354, 2130772355};

    TimePickerDialog = new int[] {2130772356, 2130772357, 2130772358, 2130772359, 2130772360, 2130772361};

    // Twenty-five entries, one per View_android_ constant from 0 to 24, in the same ascending
    // order those constants assume.
    View = new int[] {16842851, 16842879, 16842964, 16842965, 16842966, 16842967, 16842968, 16842969, 16842972, 16842976, 16843071, 16843072, 16843285, 16843432, 16843433, 16843434, 16843685, 16843696, 16843697, 16843698, 16843699, 16843700, 16843840, 16843883, 16843884};

    WalletFragmentOptions = new int[] {2130771985, 2130771986, 2130771987, 2130771988};

    WalletFragmentStyle = new int[] {2130771989, 2130771990, 2130771991, 2130771992, 2130771993, 2130771994, 2130771995, 2130771996, 2130771997, 2130771998, 2130771999};

    // The steps 2130772368, 2130772371, 2130772374, 2130772377 skip values DatePicker keeps, so
    // YearPicker indexes cannot be turned into DatePicker indexes by one fixed offset.
    YearPicker = new int[] {2130772362, 2130772363, 2130772364, 2130772365, 2130772366, 2130772367, 2130772368, 2130772371, 2130772374, 2130772377, 2130772378, 2130772379, 2130772380};

    // A single entry, so the only index that stays in range is 0, the value of day_state_current.
    day = new int[] {2130772011};

  }
}
