/*
 * Holds a flat table of 430 named int constants and nothing else: there are no methods, no
 * instance state and no logic. Each field holds a different value, and together they fill every
 * integer from 2130771968 to 2130772397 with no gap. Fields that share a prefix such as cpd_, sb_
 * or di_ mostly occupy one consecutive run of values. The fields are listed by name, not by value,
 * so source order and numeric order differ. Four fields get their values in the static initializer
 * instead of inline.
 */
package com.lorsatix.mthink;

/**
 * Final, so it cannot be extended, and every member is static, so the values are reached through
 * the class name. Each field with an inline literal is a compile-time constant, which javac copies
 * into any class that reads it. A changed value here therefore reaches callers only when they are
 * recompiled as well.
 */
public final class AttrIds {
    /**
     * adSize holds the lowest value in the table, 2130771968, and adSizes and adUnitId follow at
     * 2130771969 and 2130771970. mapType (2130771971) and the camera, ui, useViewLifecycle and
     * zOrderOnTop fields continue that run up to 2130771984.
     */
    public static final int adSize = 2130771968;
    public static final int adSizes = 2130771969;
    public static final int adUnitId = 2130771970;
    /**
     * autoCompleteTextViewStyle (2130772013) sits between calendarViewStyle (2130772012) and mode
     * (2130772014), even though those three are far apart in this name-sorted listing.
     */
    public static final int autoCompleteTextViewStyle = 2130772013;
    /**
     * Value order differs from listing order here: behindOffset is 2130772017, behindWidth
     * 2130772018 and behindScrollScale 2130772019.
     */
    public static final int behindOffset = 2130772017;
    public static final int behindScrollScale = 2130772019;
    public static final int behindWidth = 2130772018;
    /**
     * The three border_ values run 2130772028 (width), 2130772029 (color), 2130772030 (overlay),
     * ending just before donut_progress at 2130772031.
     */
    public static final int border_color = 2130772029;
    public static final int border_overlay = 2130772030;
    public static final int border_width = 2130772028;
    /**
     * The seven bsd_ fields take 2130772391 through 2130772397, the last block in the table, with
     * inDuration lowest. bsd_dimAmount at 2130772397 is the highest value of all 430 fields.
     */
    public static final int bsd_cancelable = 2130772395;
    public static final int bsd_canceledOnTouchOutside = 2130772396;
    public static final int bsd_dimAmount = 2130772397;
    public static final int bsd_inDuration = 2130772391;
    public static final int bsd_inInterpolator = 2130772392;
    public static final int bsd_outDuration = 2130772393;
    public static final int bsd_outInterpolator = 2130772394;
    /**
     * The buyButton fields take 2130771989 to 2130771992 in the order Height, Width, Text,
     * Appearance, which is not the order listed here. They sit directly after fragmentMode
     * (2130771988) and before the maskedWalletDetails block.
     */
    public static final int buyButtonAppearance = 2130771992;
    public static final int buyButtonHeight = 2130771989;
    public static final int buyButtonText = 2130771991;
    public static final int buyButtonWidth = 2130771990;
    /**
     * Declared without an initializer, so it is a blank final that must receive exactly one
     * assignment in the static block below, or the class fails to compile. Because it is not a
     * constant variable, other classes read its value at run time after this class initializes,
     * instead of having 2130772012 copied in. It also cannot serve as a case label in a switch.
     */
    public static final int calendarViewStyle;
    /**
     * The five camera fields are consecutive, 2130771972 to 2130771976, and here their value order
     * matches their listing order, following mapType at 2130771971.
     */
    public static final int cameraBearing = 2130771972;
    public static final int cameraTargetLat = 2130771973;
    public static final int cameraTargetLng = 2130771974;
    public static final int cameraTilt = 2130771975;
    public static final int cameraZoom = 2130771976;
    /**
     * The card fields take 2130772000 to 2130772005. cardUseCompatPadding (2130772004) precedes
     * cardPreventCornerOverlap (2130772005) by value, although it is listed after it.
     */
    public static final int cardBackgroundColor = 2130772000;
    public static final int cardCornerRadius = 2130772001;
    public static final int cardElevation = 2130772002;
    public static final int cardMaxElevation = 2130772003;
    public static final int cardPreventCornerOverlap = 2130772005;
    public static final int cardUseCompatPadding = 2130772004;
    /**
     * The eight cbd_ fields fill 2130772171 to 2130772178, starting at cbd_width and ending at
     * cbd_animDuration. The block lies between the rbd_ block, which ends at 2130772170, and the
     * sw_ block, which starts at 2130772179.
     */
    public static final int cbd_animDuration = 2130772178;
    public static final int cbd_boxSize = 2130772173;
    public static final int cbd_cornerRadius = 2130772174;
    public static final int cbd_height = 2130772172;
    public static final int cbd_strokeColor = 2130772176;
    public static final int cbd_strokeSize = 2130772175;
    public static final int cbd_tickColor = 2130772177;
    public static final int cbd_width = 2130772171;
    /**
     * The eight circle_ fields run from circle_progress at 2130772047 to circle_suffix_text at
     * 2130772054. They continue directly after the donut_ block, which ends at 2130772046.
     */
    public static final int circle_finished_color = 2130772050;
    public static final int circle_max = 2130772048;
    public static final int circle_prefix_text = 2130772053;
    public static final int circle_progress = 2130772047;
    public static final int circle_suffix_text = 2130772054;
    public static final int circle_text_color = 2130772052;
    public static final int circle_text_size = 2130772051;
    public static final int circle_unfinished_color = 2130772049;
    /**
     * click_remove_id (2130772083) belongs numerically to the run from drag_view_id at 2130772061
     * to use_default_controller at 2130772084. That run mixes drag_, float_, remove_ and handle
     * names, so it is not near the other names starting with c.
     */
    public static final int click_remove_id = 2130772083;
    /**
     * collapsed_height (2130772067) falls between drag_position (2130772066) and drag_scroll_start
     * (2130772068).
     */
    public static final int collapsed_height = 2130772067;
    /**
     * The shared prefix does not mean adjacent values. contentLayout is 2130772056, next to
     * headerLayout at 2130772055. The five contentPadding fields are 2130772006 to 2130772010,
     * right after the card block.
     */
    public static final int contentLayout = 2130772056;
    public static final int contentPadding = 2130772006;
    public static final int contentPaddingBottom = 2130772010;
    public static final int contentPaddingLeft = 2130772007;
    public static final int contentPaddingRight = 2130772008;
    public static final int contentPaddingTop = 2130772009;
    /**
     * The seventeen cpd_ fields fill 2130772095 to 2130772111, with cpd_padding lowest and
     * cpd_inStepPercent highest. The lpd_ block starts at 2130772112, directly after them.
     */
    public static final int cpd_inAnimDuration = 2130772108;
    public static final int cpd_inStepColors = 2130772110;
    public static final int cpd_inStepPercent = 2130772111;
    public static final int cpd_initialAngle = 2130772096;
    public static final int cpd_keepDuration = 2130772106;
    public static final int cpd_maxSweepAngle = 2130772097;
    public static final int cpd_minSweepAngle = 2130772098;
    public static final int cpd_outAnimDuration = 2130772109;
    public static final int cpd_padding = 2130772095;
    public static final int cpd_reverse = 2130772103;
    public static final int cpd_rotateDuration = 2130772104;
    public static final int cpd_strokeColor = 2130772100;
    public static final int cpd_strokeColors = 2130772102;
    public static final int cpd_strokeSecondaryColor = 2130772101;
    public static final int cpd_strokeSize = 2130772099;
    public static final int cpd_transformDuration = 2130772105;
    public static final int cpd_transformInterpolator = 2130772107;
    /**
     * With thirty-eight fields from 2130772302 to 2130772339, di_ is the largest block. The
     * action, positive, negative and neutral groups each take four consecutive values in the order
     * Background, Ripple, TextAppearance, TextColor. For example, positive takes 2130772316 to
     * 2130772319 and neutral takes 2130772324 to 2130772327.
     */
    public static final int di_actionBackground = 2130772312;
    public static final int di_actionRipple = 2130772313;
    public static final int di_actionTextAppearance = 2130772314;
    public static final int di_actionTextColor = 2130772315;
    public static final int di_backgroundColor = 2130772303;
    public static final int di_cancelable = 2130772332;
    public static final int di_canceledOnTouchOutside = 2130772333;
    public static final int di_checkBoxStyle = 2130772337;
    public static final int di_cornerRadius = 2130772306;
    public static final int di_dimAmount = 2130772302;
    public static final int di_dividerColor = 2130772328;
    public static final int di_dividerHeight = 2130772329;
    public static final int di_elevation = 2130772304;
    public static final int di_inAnimation = 2130772330;
    public static final int di_itemHeight = 2130772338;
    public static final int di_itemTextAppearance = 2130772339;
    public static final int di_layoutDirection = 2130772307;
    public static final int di_maxElevation = 2130772305;
    public static final int di_maxHeight = 2130772309;
    public static final int di_maxWidth = 2130772308;
    public static final int di_messageTextAppearance = 2130772334;
    public static final int di_messageTextColor = 2130772335;
    public static final int di_negativeActionBackground = 2130772320;
    public static final int di_negativeActionRipple = 2130772321;
    public static final int di_negativeActionTextAppearance = 2130772322;
    public static final int di_negativeActionTextColor = 2130772323;
    public static final int di_neutralActionBackground = 2130772324;
    public static final int di_neutralActionRipple = 2130772325;
    public static final int di_neutralActionTextAppearance = 2130772326;
    public static final int di_neutralActionTextColor = 2130772327;
    public static final int di_outAnimation = 2130772331;
    public static final int di_positiveActionBackground = 2130772316;
    public static final int di_positiveActionRipple = 2130772317;
    public static final int di_positiveActionTextAppearance = 2130772318;
    public static final int di_positiveActionTextColor = 2130772319;
    public static final int di_radioButtonStyle = 2130772336;
    public static final int di_titleTextAppearance = 2130772310;
    public static final int di_titleTextColor = 2130772311;
    /**
     * The sixteen donut_ fields fill 2130772031 to 2130772046, from donut_progress to
     * donut_circle_starting_degree. The border_ block sits just below them and circle_ just above.
     */
    public static final int donut_background_color = 2130772042;
    public static final int donut_circle_starting_degree = 2130772046;
    public static final int donut_finished_color = 2130772034;
    public static final int donut_finished_stroke_width = 2130772035;
    public static final int donut_inner_bottom_text = 2130772043;
    public static final int donut_inner_bottom_text_color = 2130772045;
    public static final int donut_inner_bottom_text_size = 2130772044;
    public static final int donut_max = 2130772032;
    public static final int donut_prefix_text = 2130772039;
    public static final int donut_progress = 2130772031;
    public static final int donut_suffix_text = 2130772040;
    public static final int donut_text = 2130772041;
    public static final int donut_text_color = 2130772038;
    public static final int donut_text_size = 2130772037;
    public static final int donut_unfinished_color = 2130772033;
    public static final int donut_unfinished_stroke_width = 2130772036;
    /**
     * The twenty-nine dp_ fields fill 2130772362 to 2130772390. The range fields come in triples:
     * the Min values take 2130772368 to 2130772370 for year, month and day, the Max values take
     * 2130772371 to 2130772373, and the plain year, month and day take 2130772374 to 2130772376.
     */
    public static final int dp_animDuration = 2130772365;
    public static final int dp_day = 2130772376;
    public static final int dp_dayMax = 2130772373;
    public static final int dp_dayMin = 2130772370;
    public static final int dp_dayTextSize = 2130772381;
    public static final int dp_fontFamily = 2130772377;
    public static final int dp_headerPrimaryColor = 2130772385;
    public static final int dp_headerPrimaryHeight = 2130772384;
    public static final int dp_headerPrimaryTextSize = 2130772388;
    public static final int dp_headerSecondaryColor = 2130772387;
    public static final int dp_headerSecondaryHeight = 2130772386;
    public static final int dp_headerSecondaryTextSize = 2130772389;
    public static final int dp_inInterpolator = 2130772366;
    public static final int dp_month = 2130772375;
    public static final int dp_monthMax = 2130772372;
    public static final int dp_monthMin = 2130772369;
    public static final int dp_outInterpolator = 2130772367;
    public static final int dp_selectionColor = 2130772364;
    public static final int dp_textColor = 2130772363;
    public static final int dp_textDisableColor = 2130772383;
    public static final int dp_textHeaderColor = 2130772390;
    public static final int dp_textHighlightColor = 2130772362;
    public static final int dp_textLabelColor = 2130772382;
    public static final int dp_textStyle = 2130772378;
    public static final int dp_year = 2130772374;
    public static final int dp_yearItemHeight = 2130772380;
    public static final int dp_yearMax = 2130772371;
    public static final int dp_yearMin = 2130772368;
    public static final int dp_yearTextSize = 2130772379;
    /**
     * The drag_ fields are spread through 2130772061 to 2130772081 and interleave with unrelated
     * names. For example, tension is 2130772063, friction 2130772064 and drag_limit 2130772065.
     */
    public static final int drag_enabled = 2130772077;
    public static final int drag_handle_id = 2130772081;
    public static final int drag_limit = 2130772065;
    public static final int drag_position = 2130772066;
    public static final int drag_scroll_start = 2130772068;
    public static final int drag_start_mode = 2130772080;
    public static final int drag_view_id = 2130772061;
    public static final int drop_animation_duration = 2130772076;
    /**
     * duration (2130772057) lies between contentLayout (2130772056) and
     * stickyListHeadersListViewStyle (2130772058), the latter assigned in the static block.
     */
    public static final int duration = 2130772057;
    /**
     * environment (2130771986), fragmentStyle (2130771987) and fragmentMode (2130771988) are
     * consecutive and follow theme at 2130771985.
     */
    public static final int environment = 2130771986;
    /**
     * The twenty-nine et_ fields fill 2130772215 to 2130772243. The label fields take 2130772216
     * to 2130772223, the support fields, with helper and error among them, take 2130772224 to
     * 2130772236, and the divider fields take 2130772237 to 2130772242.
     */
    public static final int et_autoCompleteMode = 2130772243;
    public static final int et_dividerAnimDuration = 2130772241;
    public static final int et_dividerColor = 2130772237;
    public static final int et_dividerCompoundPadding = 2130772242;
    public static final int et_dividerErrorColor = 2130772238;
    public static final int et_dividerHeight = 2130772239;
    public static final int et_dividerPadding = 2130772240;
    public static final int et_error = 2130772227;
    public static final int et_helper = 2130772226;
    public static final int et_inputId = 2130772215;
    public static final int et_labelEllipsize = 2130772221;
    public static final int et_labelEnable = 2130772216;
    public static final int et_labelInAnim = 2130772222;
    public static final int et_labelOutAnim = 2130772223;
    public static final int et_labelPadding = 2130772217;
    public static final int et_labelTextAppearance = 2130772220;
    public static final int et_labelTextColor = 2130772219;
    public static final int et_labelTextSize = 2130772218;
    public static final int et_supportEllipsize = 2130772236;
    public static final int et_supportLines = 2130772235;
    public static final int et_supportMaxChars = 2130772225;
    public static final int et_supportMaxLines = 2130772234;
    public static final int et_supportMode = 2130772224;
    public static final int et_supportPadding = 2130772228;
    public static final int et_supportSingleLine = 2130772233;
    public static final int et_supportTextAppearance = 2130772232;
    public static final int et_supportTextColor = 2130772230;
    public static final int et_supportTextErrorColor = 2130772231;
    public static final int et_supportTextSize = 2130772229;
    /**
     * The nine fab_ fields fill 2130772273 to 2130772281, from fab_backgroundColor to
     * fab_animDuration, between the sb_ and spn_ blocks.
     */
    public static final int fab_animDuration = 2130772281;
    public static final int fab_backgroundAnimDuration = 2130772274;
    public static final int fab_backgroundColor = 2130772273;
    public static final int fab_elevation = 2130772276;
    public static final int fab_iconLineMorphing = 2130772278;
    public static final int fab_iconSize = 2130772279;
    public static final int fab_iconSrc = 2130772277;
    public static final int fab_interpolator = 2130772280;
    public static final int fab_radius = 2130772275;
    /**
     * fadeEnabled is 2130772024 and fadeDegree 2130772025, the reverse of their listing order.
     */
    public static final int fadeDegree = 2130772025;
    public static final int fadeEnabled = 2130772024;
    public static final int fling_handle_id = 2130772082;
    public static final int float_alpha = 2130772073;
    public static final int float_background_color = 2130772070;
    public static final int fragmentMode = 2130771988;
    public static final int fragmentStyle = 2130771987;
    public static final int friction = 2130772064;
    public static final int hasStickyHeaders = 2130772059;
    public static final int headerLayout = 2130772055;
    public static final int isDrawingListUnderStickyHeader = 2130772060;
    /**
     * The fifteen lmd_ fields fill 2130772149 to 2130772163, with lmd_state lowest. The five
     * padding fields take 2130772151 to 2130772155 in the order padding, Left, Top, Right, Bottom.
     */
    public static final int lmd_animDuration = 2130772156;
    public static final int lmd_clockwise = 2130772162;
    public static final int lmd_curState = 2130772150;
    public static final int lmd_interpolator = 2130772157;
    public static final int lmd_layoutDirection = 2130772163;
    public static final int lmd_padding = 2130772151;
    public static final int lmd_paddingBottom = 2130772155;
    public static final int lmd_paddingLeft = 2130772152;
    public static final int lmd_paddingRight = 2130772154;
    public static final int lmd_paddingTop = 2130772153;
    public static final int lmd_state = 2130772149;
    public static final int lmd_strokeCap = 2130772160;
    public static final int lmd_strokeColor = 2130772159;
    public static final int lmd_strokeJoin = 2130772161;
    public static final int lmd_strokeSize = 2130772158;
    /**
     * The fourteen lpd_ fields fill 2130772112 to 2130772125, from lpd_maxLineWidth to
     * lpd_verticalAlign.
     */
    public static final int lpd_inAnimDuration = 2130772123;
    public static final int lpd_keepDuration = 2130772121;
    public static final int lpd_maxLineWidth = 2130772112;
    public static final int lpd_minLineWidth = 2130772113;
    public static final int lpd_outAnimDuration = 2130772124;
    public static final int lpd_reverse = 2130772118;
    public static final int lpd_strokeColor = 2130772115;
    public static final int lpd_strokeColors = 2130772117;
    public static final int lpd_strokeSecondaryColor = 2130772116;
    public static final int lpd_strokeSize = 2130772114;
    public static final int lpd_transformDuration = 2130772120;
    public static final int lpd_transformInterpolator = 2130772122;
    public static final int lpd_travelDuration = 2130772119;
    public static final int lpd_verticalAlign = 2130772125;
    public static final int mapType = 2130771971;
    /**
     * The seven maskedWalletDetails fields fill 2130771993 to 2130771999, so card values begin at
     * 2130772000 right after them.
     */
    public static final int maskedWalletDetailsBackground = 2130771995;
    public static final int maskedWalletDetailsButtonBackground = 2130771997;
    public static final int maskedWalletDetailsButtonTextAppearance = 2130771996;
    public static final int maskedWalletDetailsHeaderTextAppearance = 2130771994;
    public static final int maskedWalletDetailsLogoImageType = 2130771999;
    public static final int maskedWalletDetailsLogoTextColor = 2130771998;
    public static final int maskedWalletDetailsTextAppearance = 2130771993;
    /**
     * maxWidth (2130772085), maxCollapsedHeight (2130772086) and maxCollapsedHeightSmall
     * (2130772087) are consecutive. max_drag_scroll_speed (2130772069) sits inside the drag run
     * instead.
     */
    public static final int maxCollapsedHeight = 2130772086;
    public static final int maxCollapsedHeightSmall = 2130772087;
    public static final int maxWidth = 2130772085;
    public static final int max_drag_scroll_speed = 2130772069;
    /**
     * mode (2130772014) begins a run through 2130772027 that covers viewAbove, viewBehind, the
     * behind, touchMode, shadow, fade and selector fields.
     */
    public static final int mode = 2130772014;
    public static final int nd_icon = 2130772208;
    public static final int nd_ripple = 2130772207;
    /**
     * The pv_ fields split into two runs: progressMode, progress and secondaryProgress at
     * 2130772088 to 2130772090, and autostart, circular and progressStyle at 2130772126 to
     * 2130772128.
     */
    public static final int pv_autostart = 2130772126;
    public static final int pv_circular = 2130772127;
    public static final int pv_progress = 2130772089;
    public static final int pv_progressMode = 2130772088;
    public static final int pv_progressStyle = 2130772128;
    public static final int pv_secondaryProgress = 2130772090;
    /**
     * The seven rbd_ fields fill 2130772164 to 2130772170, from rbd_width to rbd_animDuration.
     */
    public static final int rbd_animDuration = 2130772170;
    public static final int rbd_height = 2130772165;
    public static final int rbd_innerRadius = 2130772168;
    public static final int rbd_radius = 2130772167;
    public static final int rbd_strokeColor = 2130772169;
    public static final int rbd_strokeSize = 2130772166;
    public static final int rbd_width = 2130772164;
    /**
     * The rd_ fields also split in two. rd_style and rd_enable take 2130772091 and 2130772092,
     * while the other twenty take 2130772129 to 2130772148. The four corner radii are 2130772139
     * to 2130772142, and the five paddings are 2130772143 to 2130772147.
     */
    public static final int rd_backgroundAnimDuration = 2130772130;
    public static final int rd_backgroundColor = 2130772129;
    public static final int rd_bottomLeftCornerRadius = 2130772141;
    public static final int rd_bottomPadding = 2130772147;
    public static final int rd_bottomRightCornerRadius = 2130772142;
    public static final int rd_cornerRadius = 2130772138;
    public static final int rd_delayClick = 2130772148;
    public static final int rd_enable = 2130772092;
    public static final int rd_inInterpolator = 2130772134;
    public static final int rd_leftPadding = 2130772144;
    public static final int rd_maskType = 2130772136;
    public static final int rd_maxRippleRadius = 2130772131;
    public static final int rd_outInterpolator = 2130772135;
    public static final int rd_padding = 2130772143;
    public static final int rd_rightPadding = 2130772146;
    public static final int rd_rippleAnimDuration = 2130772133;
    public static final int rd_rippleColor = 2130772132;
    public static final int rd_rippleType = 2130772137;
    public static final int rd_style = 2130772091;
    public static final int rd_topLeftCornerRadius = 2130772139;
    public static final int rd_topPadding = 2130772145;
    public static final int rd_topRightCornerRadius = 2130772140;
    public static final int remove_animation_duration = 2130772075;
    public static final int remove_enabled = 2130772079;
    public static final int remove_mode = 2130772071;
    /**
     * The twenty-nine sb_ fields fill 2130772244 to 2130772272, from sb_backgroundColor to
     * sb_removeOnDismiss. The action fields take 2130772264 to 2130772268.
     */
    public static final int sb_actionRipple = 2130772268;
    public static final int sb_actionText = 2130772267;
    public static final int sb_actionTextAppearance = 2130772266;
    public static final int sb_actionTextColor = 2130772265;
    public static final int sb_actionTextSize = 2130772264;
    public static final int sb_backgroundColor = 2130772244;
    public static final int sb_backgroundCornerRadius = 2130772245;
    public static final int sb_duration = 2130772269;
    public static final int sb_ellipsize = 2130772263;
    public static final int sb_height = 2130772251;
    public static final int sb_horizontalPadding = 2130772246;
    public static final int sb_inAnimation = 2130772270;
    public static final int sb_lines = 2130772262;
    public static final int sb_marginBottom = 2130772255;
    public static final int sb_marginStart = 2130772254;
    public static final int sb_maxHeight = 2130772253;
    public static final int sb_maxLines = 2130772261;
    public static final int sb_maxWidth = 2130772250;
    public static final int sb_minHeight = 2130772252;
    public static final int sb_minWidth = 2130772249;
    public static final int sb_outAnimation = 2130772271;
    public static final int sb_removeOnDismiss = 2130772272;
    public static final int sb_singleLine = 2130772260;
    public static final int sb_text = 2130772259;
    public static final int sb_textAppearance = 2130772258;
    public static final int sb_textColor = 2130772257;
    public static final int sb_textSize = 2130772256;
    public static final int sb_verticalPadding = 2130772247;
    public static final int sb_width = 2130772248;
    public static final int selectorDrawable = 2130772027;
    public static final int selectorEnabled = 2130772026;
    public static final int shadowDrawable = 2130772022;
    public static final int shadowWidth = 2130772023;
    public static final int shadow_view_id = 2130772062;
    /**
     * The twenty sl_ fields fill 2130772187 to 2130772206, from sl_trackSize to
     * sl_alwaysFillThumb. The minValue, maxValue, stepValue and value fields are consecutive at
     * 2130772197 to 2130772200.
     */
    public static final int sl_alwaysFillThumb = 2130772206;
    public static final int sl_discreteMode = 2130772201;
    public static final int sl_fontFamily = 2130772202;
    public static final int sl_interpolator = 2130772196;
    public static final int sl_maxValue = 2130772198;
    public static final int sl_minValue = 2130772197;
    public static final int sl_primaryColor = 2130772188;
    public static final int sl_secondaryColor = 2130772189;
    public static final int sl_stepValue = 2130772199;
    public static final int sl_textColor = 2130772205;
    public static final int sl_textSize = 2130772204;
    public static final int sl_textStyle = 2130772203;
    public static final int sl_thumbBorderSize = 2130772191;
    public static final int sl_thumbFocusRadius = 2130772193;
    public static final int sl_thumbRadius = 2130772192;
    public static final int sl_trackCap = 2130772190;
    public static final int sl_trackSize = 2130772187;
    public static final int sl_transformAnimDuration = 2130772195;
    public static final int sl_travelAnimDuration = 2130772194;
    public static final int sl_value = 2130772200;
    public static final int slide_shuffle_speed = 2130772074;
    public static final int sort_enabled = 2130772078;
    /**
     * The twenty spn_ fields fill 2130772282 to 2130772301. The label fields come first, then the
     * popup, arrow and divider fields.
     */
    public static final int spn_arrowAnimClockwise = 2130772296;
    public static final int spn_arrowAnimDuration = 2130772294;
    public static final int spn_arrowColor = 2130772291;
    public static final int spn_arrowInterpolator = 2130772295;
    public static final int spn_arrowPadding = 2130772293;
    public static final int spn_arrowSize = 2130772292;
    public static final int spn_arrowSwitchMode = 2130772297;
    public static final int spn_dividerAnimDuration = 2130772301;
    public static final int spn_dividerColor = 2130772298;
    public static final int spn_dividerHeight = 2130772299;
    public static final int spn_dividerPadding = 2130772300;
    public static final int spn_label = 2130772288;
    public static final int spn_labelEllipsize = 2130772287;
    public static final int spn_labelEnable = 2130772282;
    public static final int spn_labelPadding = 2130772283;
    public static final int spn_labelTextAppearance = 2130772286;
    public static final int spn_labelTextColor = 2130772285;
    public static final int spn_labelTextSize = 2130772284;
    public static final int spn_popupItemAnimOffset = 2130772290;
    public static final int spn_popupItemAnimation = 2130772289;
    /**
     * This is a blank final like calendarViewStyle. It receives 2130772011 in the static block, so
     * it is read at run time and not inlined into callers.
     */
    public static final int state_current;
    /**
     * This is a blank final that receives 2130772058 in the static block. That value lies between
     * duration (2130772057) and hasStickyHeaders (2130772059).
     */
    public static final int stickyListHeadersListViewStyle;
    /**
     * The eight sw_ fields fill 2130772179 to 2130772186, from sw_trackSize to sw_interpolator.
     */
    public static final int sw_animDuration = 2130772185;
    public static final int sw_interpolator = 2130772186;
    public static final int sw_thumbColor = 2130772182;
    public static final int sw_thumbElevation = 2130772184;
    public static final int sw_thumbRadius = 2130772183;
    public static final int sw_trackCap = 2130772181;
    public static final int sw_trackColor = 2130772180;
    public static final int sw_trackSize = 2130772179;
    public static final int tension = 2130772063;
    public static final int theme = 2130771985;
    public static final int touchModeAbove = 2130772020;
    public static final int touchModeBehind = 2130772021;
    /**
     * The twenty-two tp_ fields fill 2130772340 to 2130772361. The dp_ block begins at 2130772362,
     * immediately after tp_leadingZero.
     */
    public static final int tp_24Hour = 2130772353;
    public static final int tp_am = 2130772359;
    public static final int tp_animDuration = 2130772349;
    public static final int tp_backgroundColor = 2130772340;
    public static final int tp_fontFamily = 2130772344;
    public static final int tp_headerHeight = 2130772356;
    public static final int tp_hour = 2130772354;
    public static final int tp_inInterpolator = 2130772350;
    public static final int tp_leadingZero = 2130772361;
    public static final int tp_minute = 2130772355;
    public static final int tp_mode = 2130772352;
    public static final int tp_outInterpolator = 2130772351;
    public static final int tp_pm = 2130772360;
    public static final int tp_selectionColor = 2130772341;
    public static final int tp_selectionRadius = 2130772342;
    public static final int tp_textColor = 2130772347;
    public static final int tp_textHighlightColor = 2130772348;
    public static final int tp_textSize = 2130772346;
    public static final int tp_textStyle = 2130772345;
    public static final int tp_textTimeColor = 2130772357;
    public static final int tp_textTimeSize = 2130772358;
    public static final int tp_tickSize = 2130772343;
    /**
     * The six tpi_ fields fill 2130772209 to 2130772214, directly after nd_ripple (2130772207) and
     * nd_icon (2130772208) and before et_inputId (2130772215).
     */
    public static final int tpi_indicatorColor = 2130772211;
    public static final int tpi_indicatorHeight = 2130772212;
    public static final int tpi_mode = 2130772214;
    public static final int tpi_tabPadding = 2130772209;
    public static final int tpi_tabRipple = 2130772210;
    public static final int tpi_tabSingleLine = 2130772213;
    public static final int track_drag_sort = 2130772072;
    /**
     * This is a blank final that receives 2130772093 in the static block. Together with v_styleId
     * at 2130772094, it sits between rd_enable (2130772092) and cpd_padding (2130772095).
     */
    public static final int tv_fontFamily;
    /**
     * The six ui fields are consecutive at 2130771977 to 2130771982. They are followed by
     * useViewLifecycle (2130771983) and zOrderOnTop (2130771984), which ends the run that began at
     * adSize.
     */
    public static final int uiCompass = 2130771977;
    public static final int uiRotateGestures = 2130771978;
    public static final int uiScrollGestures = 2130771979;
    public static final int uiTiltGestures = 2130771980;
    public static final int uiZoomControls = 2130771981;
    public static final int uiZoomGestures = 2130771982;
    public static final int useViewLifecycle = 2130771983;
    public static final int use_default_controller = 2130772084;
    public static final int v_styleId = 2130772094;
    public static final int viewAbove = 2130772015;
    public static final int viewBehind = 2130772016;
    public static final int zOrderOnTop = 2130771984;

    static {
        // Runs once, when the class initializes, and gives each of the four blank finals declared
        // above its only assignment. The values 2130772012, 2130772011, 2130772058 and 2130772093
        // fill exactly the four places the inline literals leave open. None of these lines reads
        // another field, so their order here does not affect the result.
        calendarViewStyle = 2130772012;
        state_current = 2130772011;
        stickyListHeadersListViewStyle = 2130772058;
        tv_fontFamily = 2130772093;
    }
}
