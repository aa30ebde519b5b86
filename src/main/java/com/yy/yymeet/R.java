package com.yy.yymeet;

public final class R {
	public static final class styleable {
		public static final int[] AbsListView = {
			0x7f01000c, 0x7f01000d, 0x7f01000e, 0x7f01000f,
			0x7f010010, 0x7f010011, 0x7f010012, 0x7f010013,
			0x7f010014, 0x7f010015, 0x7f010016
		};
		public static final int AbsListView_yymeetDrawSelectorOnTop = 1;
		public static final int AbsListView_fastScrollEnabled = 7;
		public static final int AbsListView_listSelector = 0;
		public static final int AbsListView_stackFromBottom = 2;
		public static final int AbsListView_transcriptMode = 5;
		public static final int AbsListView_choiceMode = 9;
		public static final int AbsListView_scrollingCache = 3;
		public static final int AbsListView_fastScrollAlwaysVisible = 10;
		public static final int AbsListView_cacheColorHint = 6;
		public static final int AbsListView_textFilterEnabled = 4;
		public static final int AbsListView_smoothScrollbar = 8;
		public static final int[] AppearImageAttr = {
			0x7f010017, 0x7f010018, 0x7f010019, 0x7f01001a,
			0x7f01001b, 0x7f01001c, 0x7f01001d, 0x7f01001e,
			0x7f01001f, 0x7f010020, 0x7f010021, 0x7f010022,
			0x7f010023
		};
		public static final int AppearImageAttr_ai_appear_durring = 0;
		public static final int AppearImageAttr_ai_appear_interpolator = 12;
		public static final int AppearImageAttr_ai_layze = 9;
		public static final int AppearImageAttr_ai_disappear = 6;
		public static final int AppearImageAttr_ai_appear_size_x = 1;
		public static final int AppearImageAttr_ai_appear_move_y = 4;
		public static final int AppearImageAttr_ai_repeat_rotate = 10;
		public static final int AppearImageAttr_ai_appear_size_y = 2;
		public static final int AppearImageAttr_ai_repeat = 5;
		public static final int AppearImageAttr_ai_repeat_durring = 7;
		public static final int AppearImageAttr_ai_appear_move_x = 3;
		public static final int AppearImageAttr_ai_repeat_min_alpha = 8;
		public static final int AppearImageAttr_ai_appear_first = 11;
		public static final int[] CardView = {
			0x7f010024
		};
		public static final int CardView_enable_expand = 0;
		public static final int[] CircleImageView = {
			0x01010095, 0x01010098, 0x0101011d, 0x0101014f,
			0x7f010025, 0x7f010026, 0x7f010027, 0x7f010028,
			0x7f010029, 0x7f01002a
		};
		public static final int CircleImageView_countdownBorderWidth = 7;
		public static final int CircleImageView_android_textSize = 0;
		public static final int CircleImageView_android_scaleType = 2;
		public static final int CircleImageView_borderWidth = 4;
		public static final int CircleImageView_circleTileMode = 9;
		public static final int CircleImageView_borderColor = 5;
		public static final int CircleImageView_android_text = 3;
		public static final int CircleImageView_android_textColor = 1;
		public static final int CircleImageView_circleBackground = 8;
		public static final int CircleImageView_countdownColor = 6;
		public static final int[] CirclePageIndicator = {
			0x010100c4, 0x010100d4, 0x7f010001, 0x7f01000a,
			0x7f01002b, 0x7f01002c, 0x7f01002d, 0x7f01002e,
			0x7f01002f, 0x7f010030
		};
		public static final int CirclePageIndicator_centered = 2;
		public static final int CirclePageIndicator_fillColor = 4;
		public static final int CirclePageIndicator_radius = 6;
		public static final int CirclePageIndicator_wh_strokeColor = 9;
		public static final int CirclePageIndicator_android_orientation = 0;
		public static final int CirclePageIndicator_strokeColor = 8;
		public static final int CirclePageIndicator_pageColor = 5;
		public static final int CirclePageIndicator_strokeWidth = 3;
		public static final int CirclePageIndicator_android_background = 1;
		public static final int CirclePageIndicator_snap = 7;
		public static final int[] CircledAvatarImageView = {
			0x0101011d, 0x7f010031, 0x7f010032, 0x7f010033,
			0x7f010034, 0x7f010035, 0x7f010036, 0x7f010037,
			0x7f010038, 0x7f010039, 0x7f01003a, 0x7f01003b,
			0x7f01003c, 0x7f01003d
		};
		public static final int CircledAvatarImageView_outerBorderColor = 2;
		public static final int CircledAvatarImageView_rippleSpace = 8;
		public static final int CircledAvatarImageView_shaderOuterBorder = 12;
		public static final int CircledAvatarImageView_rippleWidth = 7;
		public static final int CircledAvatarImageView_outerBorderWidth = 1;
		public static final int CircledAvatarImageView_android_scaleType = 0;
		public static final int CircledAvatarImageView_rippleStartAlphaDuration = 10;
		public static final int CircledAvatarImageView_innerBorderColor = 4;
		public static final int CircledAvatarImageView_circleAvatarBackground = 5;
		public static final int CircledAvatarImageView_rippleSpeed = 9;
		public static final int CircledAvatarImageView_rippleColor = 6;
		public static final int CircledAvatarImageView_innerBorderWidth = 3;
		public static final int CircledAvatarImageView_showKKAvatarInnerBorder = 13;
		public static final int CircledAvatarImageView_rippleEndAlphaDuration = 11;
		public static final int[] CorrugatedAttr = {
			0x7f01003e, 0x7f01003f, 0x7f010040, 0x7f010041,
			0x7f010042, 0x7f010043, 0x7f010044, 0x7f010045,
			0x7f010046, 0x7f010047
		};
		public static final int CorrugatedAttr_durring_per_layze = 3;
		public static final int CorrugatedAttr_tosizedime = 7;
		public static final int CorrugatedAttr_durring = 2;
		public static final int CorrugatedAttr_formsizedime = 6;
		public static final int CorrugatedAttr_formalpha = 8;
		public static final int CorrugatedAttr_formsize = 0;
		public static final int CorrugatedAttr_drawable = 5;
		public static final int CorrugatedAttr_toalpha = 9;
		public static final int CorrugatedAttr_tosize = 1;
		public static final int CorrugatedAttr_durring_repeat_wait = 4;
		public static final int[] DividerView = {
			0x7f010048
		};
		public static final int DividerView_divider_color = 0;
		public static final int[] GenericDraweeView = {
			0x7f010049, 0x7f01004a, 0x7f01004b, 0x7f01004c,
			0x7f01004d, 0x7f01004e, 0x7f01004f, 0x7f010050,
			0x7f010051, 0x7f010052, 0x7f010053, 0x7f010054,
			0x7f010055, 0x7f010056, 0x7f010057, 0x7f010058,
			0x7f010059, 0x7f01005a, 0x7f01005b, 0x7f01005c,
			0x7f01005d, 0x7f01005e, 0x7f01005f, 0x7f010060
		};
		public static final int GenericDraweeView_roundingBorderColor = 23;
		public static final int GenericDraweeView_actualImageScaleType = 11;
		public static final int GenericDraweeView_progressBarAutoRotateInterval = 10;
		public static final int GenericDraweeView_roundedCornerRadius = 16;
		public static final int GenericDraweeView_pressedStateOverlayImage = 14;
		public static final int GenericDraweeView_roundBottomLeft = 20;
		public static final int GenericDraweeView_retryImage = 4;
		public static final int GenericDraweeView_roundBottomRight = 19;
		public static final int GenericDraweeView_roundTopRight = 18;
		public static final int GenericDraweeView_progressBarImageScaleType = 9;
		public static final int GenericDraweeView_roundTopLeft = 17;
		public static final int GenericDraweeView_viewAspectRatio = 1;
		public static final int GenericDraweeView_placeholderImage = 2;
		public static final int GenericDraweeView_roundWithOverlayColor = 21;
		public static final int GenericDraweeView_failureImageScaleType = 7;
		public static final int GenericDraweeView_backgroundImage = 12;
		public static final int GenericDraweeView_retryImageScaleType = 5;
		public static final int GenericDraweeView_progressBarImage = 8;
		public static final int GenericDraweeView_roundingBorderWidth = 22;
		public static final int GenericDraweeView_roundAsCircle = 15;
		public static final int GenericDraweeView_failureImage = 6;
		public static final int GenericDraweeView_placeholderImageScaleType = 3;
		public static final int GenericDraweeView_fadeDuration = 0;
		public static final int GenericDraweeView_overlayImage = 13;
		public static final int[] GuideCallBackArc = {
			0x7f010061, 0x7f010062, 0x7f010063
		};
		public static final int GuideCallBackArc_gcba_factor = 2;
		public static final int GuideCallBackArc_gcba_drawable = 1;
		public static final int GuideCallBackArc_gcba_left = 0;
		public static final int[] HorizontalListView = {
			0x010100e0, 0x01010129, 0x010103a5, 0x7f010064
		};
		public static final int HorizontalListView_dividerWidth = 3;
		public static final int HorizontalListView_android_requiresFadingEdge = 2;
		public static final int HorizontalListView_android_fadingEdgeLength = 0;
		public static final int HorizontalListView_android_divider = 1;
		public static final int[] ImagePageIndicator = {
			0x010100d4, 0x7f010009
		};
		public static final int ImagePageIndicator_android_background = 0;
		public static final int ImagePageIndicator_selectedImage = 1;
		public static final int[] KeyPadView = {
			0x7f010065, 0x7f010066, 0x7f010067, 0x7f010068,
			0x7f010069
		};
		public static final int KeyPadView_text_size = 2;
		public static final int KeyPadView_tone = 3;
		public static final int KeyPadView_number = 1;
		public static final int KeyPadView_alpha = 0;
		public static final int KeyPadView_number_typeface = 4;
		public static final int[] LabelContainerView = {
			0x7f01006a, 0x7f01006b, 0x7f01006c, 0x7f01006d
		};
		public static final int LabelContainerView_maxLineCount = 2;
		public static final int LabelContainerView_labelSpaceY = 1;
		public static final int LabelContainerView_labelSpaceX = 0;
		public static final int LabelContainerView_shouldExpand = 3;
		public static final int[] LinePageIndicator = {
			0x010100d4, 0x7f010001, 0x7f010008, 0x7f01000a,
			0x7f01000b, 0x7f01006e, 0x7f01006f
		};
		public static final int LinePageIndicator_unselectedColor = 4;
		public static final int LinePageIndicator_strokeWidth = 3;
		public static final int LinePageIndicator_selectedColor = 2;
		public static final int LinePageIndicator_android_background = 0;
		public static final int LinePageIndicator_lineWidth = 5;
		public static final int LinePageIndicator_gapWidth = 6;
		public static final int LinePageIndicator_centered = 1;
		public static final int[] ListView = {
			0x7f010070, 0x7f010071, 0x7f010072, 0x7f010073,
			0x7f010074
		};
		public static final int ListView_dividerHeight = 0;
		public static final int ListView_footerDividersEnabled = 2;
		public static final int ListView_overScrollHeader = 3;
		public static final int ListView_headerDividersEnabled = 1;
		public static final int ListView_overScrollFooter = 4;
		public static final int[] PagerSlidingTabStrip = {
			0x7f010075, 0x7f010076, 0x7f010077, 0x7f010078,
			0x7f010079, 0x7f01007a, 0x7f01007b, 0x7f01007c,
			0x7f01007d, 0x7f01007e, 0x7f01007f
		};
		public static final int PagerSlidingTabStrip_pstsTabPaddingLeftRight = 6;
		public static final int PagerSlidingTabStrip_pstsIndicatorColor = 0;
		public static final int PagerSlidingTabStrip_pstsTabBackground = 8;
		public static final int PagerSlidingTabStrip_pstsShouldExpand = 9;
		public static final int PagerSlidingTabStrip_pstsUnderlineColor = 1;
		public static final int PagerSlidingTabStrip_pstsUnderlineHeight = 4;
		public static final int PagerSlidingTabStrip_pstsIndicatorHeight = 3;
		public static final int PagerSlidingTabStrip_pstsDividerPadding = 5;
		public static final int PagerSlidingTabStrip_pstsDividerColor = 2;
		public static final int PagerSlidingTabStrip_pstsTextAllCaps = 10;
		public static final int PagerSlidingTabStrip_pstsScrollOffset = 7;
		public static final int[] PinterestLikeAdapterView = {
			0x7f010080, 0x7f010081, 0x7f010082, 0x7f010083
		};
		public static final int PinterestLikeAdapterView_plaColumnNumber = 0;
		public static final int PinterestLikeAdapterView_plaColumnPaddingLeft = 2;
		public static final int PinterestLikeAdapterView_plaColumnPaddingRight = 3;
		public static final int PinterestLikeAdapterView_plaLandscapeColumnNumber = 1;
		public static final int PullToRefresh_ptrAdapterViewBackground = 17;
		public static final int PullToRefresh_ptrAnimationStyle = 13;
		public static final int PullToRefresh_ptrDrawable = 7;
		public static final int PullToRefresh_ptrDrawableBottom = 19;
		public static final int PullToRefresh_ptrDrawableEnd = 9;
		public static final int PullToRefresh_ptrDrawableStart = 8;
		public static final int PullToRefresh_ptrDrawableTop = 18;
		public static final int PullToRefresh_ptrHeaderBackground = 2;
		public static final int PullToRefresh_ptrHeaderSubTextColor = 4;
		public static final int PullToRefresh_ptrHeaderTextAppearance = 11;
		public static final int PullToRefresh_ptrHeaderTextColor = 3;
		public static final int PullToRefresh_ptrListViewExtrasEnabled = 15;
		public static final int PullToRefresh_ptrMode = 5;
		public static final int PullToRefresh_ptrOverScroll = 10;
		public static final int PullToRefresh_ptrRefreshableViewBackground = 1;
		public static final int PullToRefresh_ptrRefreshableViewCamera = 0;
		public static final int PullToRefresh_ptrRotateDrawableWhilePulling = 16;
		public static final int PullToRefresh_ptrScrollingWhileRefreshingEnabled = 14;
		public static final int PullToRefresh_ptrShowIndicator = 6;
		public static final int PullToRefresh_ptrSubHeaderTextAppearance = 12;
		public static final int SettingItemCardView_leftTitleText = 0;
		public static final int SettingItemCardView_rightExtraText = 1;
		public static final int ShareTextViewAttr_share_fee = 2;
		public static final int ShareTextViewAttr_share_icon = 1;
		public static final int ShareTextViewAttr_share_text = 0;
		public static final int SimpleItem_editable = 0;
		public static final int SimpleItem_hint = 3;
		public static final int SimpleItem_leftText = 1;
		public static final int SimpleItem_rightText = 2;
		public static final int SimpleSettingItem_editable = 0;
		public static final int SimpleSettingItem_hasIcon = 1;
		public static final int SimpleSettingItem_leftText = 2;
		public static final int SimpleSettingItem_rightHint = 5;
		public static final int SimpleSettingItem_rightImage = 3;
		public static final int SimpleSettingItem_rightText = 4;
		public static final int StaggeredGridView_column_count = 3;
		public static final int StaggeredGridView_column_count_landscape = 5;
		public static final int StaggeredGridView_column_count_portrait = 4;
		public static final int StaggeredGridView_drawSelectorOnTop = 0;
		public static final int StaggeredGridView_grid_paddingBottom = 10;
		public static final int StaggeredGridView_grid_paddingLeft = 7;
		public static final int StaggeredGridView_grid_paddingRight = 8;
		public static final int StaggeredGridView_grid_paddingTop = 9;
		public static final int StaggeredGridView_itemMargin = 2;
		public static final int StaggeredGridView_item_margin = 6;
		public static final int StaggeredGridView_numColumns = 1;
		public static final int StickyScrollView_stuckShadowDrawable = 1;
		public static final int StickyScrollView_stuckShadowHeight = 0;
		public static final int SubsamplingScaleImageView_assetName = 1;
		public static final int SubsamplingScaleImageView_panEnabled = 2;
		public static final int SubsamplingScaleImageView_quickScaleEnabled = 4;
		public static final int SubsamplingScaleImageView_src = 0;
		public static final int SubsamplingScaleImageView_tileBackgroundColor = 5;
		public static final int SubsamplingScaleImageView_zoomEnabled = 3;
		public static final int TitlePageIndicator_android_background = 2;
		public static final int TitlePageIndicator_android_textColor = 1;
		public static final int TitlePageIndicator_android_textSize = 0;
		public static final int TitlePageIndicator_clipPadding = 4;
		public static final int TitlePageIndicator_footerColor = 5;
		public static final int TitlePageIndicator_footerIndicatorHeight = 8;
		public static final int TitlePageIndicator_footerIndicatorStyle = 7;
		public static final int TitlePageIndicator_footerIndicatorUnderlinePadding = 9;
		public static final int TitlePageIndicator_footerLineHeight = 6;
		public static final int TitlePageIndicator_footerPadding = 10;
		public static final int TitlePageIndicator_linePosition = 11;
		public static final int TitlePageIndicator_selectedBold = 12;
		public static final int TitlePageIndicator_selectedColor = 3;
		public static final int TitlePageIndicator_titlePadding = 13;
		public static final int TitlePageIndicator_topPadding = 14;
		public static final int TurnplateView_angleOffset = 0;
		public static final int UnderlinePageIndicator_android_background = 0;
		public static final int UnderlinePageIndicator_fadeDelay = 3;
		public static final int UnderlinePageIndicator_fadeLength = 4;
		public static final int UnderlinePageIndicator_fades = 2;
		public static final int UnderlinePageIndicator_selectedColor = 1;
		public static final int ViewGroup_addStatesFromChildren = 7;
		public static final int ViewGroup_alwaysDrawnWithCache = 6;
		public static final int ViewGroup_animateLayoutChanges = 0;
		public static final int ViewGroup_animationCache = 4;
		public static final int ViewGroup_clipChildren = 1;
		public static final int ViewGroup_clipToPadding = 2;
		public static final int ViewGroup_descendantFocusability = 8;
		public static final int ViewGroup_layoutAnimation = 3;
		public static final int ViewGroup_persistentDrawingCache = 5;
		public static final int ViewGroup_splitMotionEvents = 9;
		public static final int ViewPagerIndicator_vpiCirclePageIndicatorStyle = 0;
		public static final int ViewPagerIndicator_vpiIconPageIndicatorStyle = 1;
		public static final int ViewPagerIndicator_vpiImagePageIndicatorStyle = 6;
		public static final int ViewPagerIndicator_vpiLinePageIndicatorStyle = 2;
		public static final int ViewPagerIndicator_vpiTabPageIndicatorStyle = 4;
		public static final int ViewPagerIndicator_vpiTitlePageIndicatorStyle = 3;
		public static final int ViewPagerIndicator_vpiUnderlinePageIndicatorStyle = 5;
		public static final int View_accessibilityFocusable = 65;
		public static final int View_clickable = 36;
		public static final int View_contentDescription = 47;
		public static final int View_drawingCacheQuality = 40;
		public static final int View_duplicateParentState = 42;
		public static final int View_fadeScrollbars = 18;
		public static final int View_fadingEdge = 28;
		public static final int View_fadingEdgeLength = 30;
		public static final int View_filterTouchesWhenObscured = 39;
		public static final int View_fitsSystemWindows = 14;
		public static final int View_focusable = 11;
		public static final int View_focusableInTouchMode = 12;
		public static final int View_hapticFeedbackEnabled = 46;
		public static final int View_id = 0;
		public static final int View_importantForAccessibility = 64;
		public static final int View_isScrollContainer = 17;
		public static final int View_keepScreenOn = 41;
		public static final int View_layerType = 60;
		public static final int View_layoutDirection = 61;
		public static final int View_longClickable = 37;
		public static final int View_minHeight = 43;
		public static final int View_minWidth = 44;
		public static final int View_nextFocusDown = 34;
		public static final int View_nextFocusForward = 35;
		public static final int View_nextFocusLeft = 31;
		public static final int View_nextFocusRight = 32;
		public static final int View_nextFocusUp = 33;
		public static final int View_onClick = 48;
		public static final int View_overScrollMode = 49;
		public static final int View_padding = 4;
		public static final int View_paddingBottom = 8;
		public static final int View_paddingEnd = 10;
		public static final int View_paddingLeft = 5;
		public static final int View_paddingRight = 7;
		public static final int View_paddingStart = 9;
		public static final int View_paddingTop = 6;
		public static final int View_requiresFadingEdge = 29;
		public static final int View_rotation = 54;
		public static final int View_rotationX = 55;
		public static final int View_rotationY = 56;
		public static final int View_saveEnabled = 38;
		public static final int View_scaleX = 57;
		public static final int View_scaleY = 58;
		public static final int View_scrollX = 2;
		public static final int View_scrollY = 3;
		public static final int View_scrollbarAlwaysDrawHorizontalTrack = 26;
		public static final int View_scrollbarAlwaysDrawVerticalTrack = 27;
		public static final int View_scrollbarDefaultDelayBeforeFade = 20;
		public static final int View_scrollbarFadeDuration = 19;
		public static final int View_scrollbarSize = 21;
		public static final int View_scrollbarStyle = 16;
		public static final int View_scrollbarThumbHorizontal = 22;
		public static final int View_scrollbarThumbVertical = 23;
		public static final int View_scrollbarTrackHorizontal = 24;
		public static final int View_scrollbarTrackVertical = 25;
		public static final int View_scrollbars = 15;
		public static final int View_soundEffectsEnabled = 45;
		public static final int View_textAlignment = 63;
		public static final int View_textDirection = 62;
		public static final int View_transformPivotX = 52;
		public static final int View_transformPivotY = 53;
		public static final int View_translationX = 50;
		public static final int View_translationY = 51;
		public static final int View_verticalScrollbarPosition = 59;
		public static final int View_visibility = 13;
		public static final int View_yymeetTag = 1;
		public static final int WHCheckBox_button = 0;
		public static final int WidgeViewPager_wvp_row = 0;
		public static final int WrapLineFlowLayout_alignCenter = 2;
		public static final int WrapLineFlowLayout_hSpacing = 0;
		public static final int WrapLineFlowLayout_vSpacing = 1;
		public static final int XhaloCircledRippleImageView_android_scaleType = 0;
		public static final int XhaloCircledRippleImageView_xhaloCircleAvatarBackground = 5;
		public static final int XhaloCircledRippleImageView_xhaloInnerBorderColor = 4;
		public static final int XhaloCircledRippleImageView_xhaloInnerBorderWidth = 3;
		public static final int XhaloCircledRippleImageView_xhaloOuterBorderColor = 2;
		public static final int XhaloCircledRippleImageView_xhaloOuterBorderWidth = 1;
		public static final int XhaloCircledRippleImageView_xhaloRippleColor = 6;
		public static final int XhaloCircledRippleImageView_xhaloRippleEndAlphaDuration = 11;
		public static final int XhaloCircledRippleImageView_xhaloRippleSpace = 8;
		public static final int XhaloCircledRippleImageView_xhaloRippleSpeed = 9;
		public static final int XhaloCircledRippleImageView_xhaloRippleStartAlphaDuration = 10;
		public static final int XhaloCircledRippleImageView_xhaloRippleWidth = 7;
		public static final int XhaloCircledRippleImageView_xhaloShaderOuterBorder = 12;
		public static final int YYAvatar_size = 0;
		public static final int YYImageView_autoSetSize = 0;
		public static final int YYImageView_defImg = 1;
		public static final int YYImageView_errImg = 2;
		public static final int YYImageView_preViewSize = 3;
	}

}
