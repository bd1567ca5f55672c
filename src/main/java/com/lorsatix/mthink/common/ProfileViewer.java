/*
 * Shows a full-screen profile card for a UserRecord in an overlay window added through
 * WindowManager, growing out of the tapped thumbnail. attachActivity must run first, because it
 * inflates the card, wires the shared click listener and builds the window container holding the
 * ClipImageView used for both transitions. showPhoto adds the window, fills in the card, pins
 * photoView over the source ImageView and leaves the rest of the entry to a pre-draw listener.
 * hidePhoto animates photoView back to that spot while fading the card out. The fields state,
 * showTime and hideAction, which are also used by helper classes, block a new hide while a
 * transition is running. destroy removes the window and clears the singleton.
 */
package com.lorsatix.mthink.common;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.lorsatix.mthink.ColorResources;
import com.lorsatix.mthink.DrawableIds;
import com.lorsatix.mthink.Layout2;
import com.lorsatix.mthink.SettingsHolder;
import com.lorsatix.mthink.ViewIds;
import com.lorsatix.mthink.http.ServerAPIs;
import com.lorsatix.mthink.environment.AppConfig;
import com.lorsatix.mthink.environment.DeviceInfo;
import com.lorsatix.mthink.filter.DisplayUtil;
import com.lorsatix.mthink.logging.AppLogger;
import com.lorsatix.mthink.settings.SettingsHost;
import com.lorsatix.mthink.store.UserRecord;
import com.lorsatix.mthink.ui.view.CircleImageView;
import com.lorsatix.mthink.ui.view.ClipImageView;
import com.lorsatix.mthink.ui.view.animation.AnimatorGroup;
import com.lorsatix.mthink.ui.view.animation.AnimatorUtils;
import com.lorsatix.mthink.ui.view.animation.PropertyAnimator;

import java.util.Locale;

public class ProfileViewer
{

    /**
     * Declared volatile so that the double-checked locking in getInstance publishes a fully
     * constructed viewer to other threads.
     */
    private static volatile ProfileViewer instance = null;
    Activity activity;
    PhotoContainerLayout windowContainer;
    PhotoContainerLayout contentLayer;
    ClipImageView photoView;
    private WindowManager.LayoutParams windowParams;
    private ColorDrawable background;
    private LayoutInflater inflater;
    /**
     * Holds 0 when idle and 1 once a show or an exit transition has begun. expireHide forces it
     * back to 0 once the transition is old enough.
     */
    int state;
    /**
     * Millisecond time at which the exit animation started. expireHide refuses another hide within
     * 500 ms of it.
     */
    long showTime;
    /**
     * Completion step of the exit animation. expireHide runs it once, then clears it, when a stale
     * transition has to be ended early.
     */
    Runnable hideAction;
    private boolean visible;
    /**
     * Starting scale of photoView in the exit animation, which animates it to 1. Initialized to 1.
     */
    float scale;
    Rect visibleRect;
    /**
     * Window x/y of the source ImageView, captured in showPhoto. The exit animation returns
     * photoView to this point.
     */
    private int location[];
    /**
     * clipTop and clipBottom are the values photoView's clip animates to on exit.
     */
    int clipTop;
    int clipBottom;
    View profileView;
    private View titleButton;
    private View buttonsLayout;
    private View layout01;
    private View layout02;
    private View layout03;
    private TextView nameText;
    private TextView phoneText;
    private TextView deptText;
    private Button profileButton;
    private Button callButton;
    private Button smsButton;
    private Button contactButton;
    private Button chatButton;
    CircleImageView userPhoto;
    UserRecord user;
    private android.view.View.OnClickListener clickListener;
    private final AccelerateDecelerateInterpolator interpolator = new AccelerateDecelerateInterpolator();
    /**
     * Direction last applied by animateButtons. A repeated call with the same flag returns early,
     * so the initial false makes a first animateButtons(false) a no-op.
     */
    private boolean shown;

    public static ProfileViewer getInstance()
    {
        // The unsynchronized read serves the common case. The second read inside the lock stops
        // two threads that both saw null from each creating a viewer.
        ProfileViewer profileviewer = instance;
        if (profileviewer == null)
        {
            synchronized (ProfileViewer.class)
            {
                profileviewer = instance;
                if (profileviewer == null)
                {
                    instance = profileviewer = new ProfileViewer();
                }
            }
        }
        return profileviewer;
    }

    /**
     * Builds no views, so attachActivity must run before any show or hide. The same background
     * drawable backs the window container and has its alpha animated on exit.
     */
    public ProfileViewer()
    {
        windowContainer = null;
        contentLayer = null;
        photoView = null;
        windowParams = null;
        background = new ColorDrawable(-788529152);
        inflater = null;
        state = 0;
        showTime = 0L;
        hideAction = null;
        visible = false;
        scale = 1.0F;
        visibleRect = new Rect();
        location = new int[2];
        clipTop = 0;
        clipBottom = 0;
        profileView = null;
        titleButton = null;
        buttonsLayout = null;
        layout01 = null;
        layout02 = null;
        layout03 = null;
        nameText = null;
        phoneText = null;
        deptText = null;
        profileButton = null;
        callButton = null;
        smsButton = null;
        contactButton = null;
        chatButton = null;
        userPhoto = null;
        user = null;
        clickListener = new ProfileClickListener(this);
        shown = false;
    }

    /**
     * Returns null or "" unchanged. Whitespace-only input returns "". Otherwise it trims the text
     * and deletes every run of Unicode "Symbol, other" characters (\p{So}), leaving the spaces
     * around them. For example, "  Hi ☺ " trims to "Hi ☺" and becomes "Hi ".
     */
    public String trimText(String s)
    {
        String text = s;
        if (!TextUtils.isEmpty(s))
        {
            String s2 = s.trim();
            text = s2;
            if (s2.length() != 0)
            {
                for (s = s2; s.startsWith("\n"); s = s.substring(1)) { }
                for (; s.endsWith("\n"); s = s.substring(0, s.length() - 1)) { }
                // Strip symbol characters such as emoji
                text = s.replaceAll("\\p{So}+", "");
            }
        }
        return text;
    }


    /**
     * Unwraps the bitmap when the circular photo holds a Glide or a platform BitmapDrawable, and
     * otherwise asks the CircleImageView for its bitmap. userPhoto exists only after
     * attachActivity.
     */
    public Bitmap getPhotoBitmap()
    {
        Drawable drawable = userPhoto.getDrawable();
        Bitmap bitmap = null;
        if (drawable instanceof GlideBitmapDrawable)
        {
            if (AppLogger.enabled)
            {
                AppLogger.debug("ProfileViewer", "BitmapPool.getDrawableBitmap - return GlideBitmapDrawable instance");
            }
            bitmap = ((GlideBitmapDrawable)drawable).getBitmap();
        } else
        if (drawable instanceof BitmapDrawable)
        {
            if (AppLogger.enabled)
            {
                AppLogger.debug("ProfileViewer", "BitmapPool.getDrawableBitmap - return BitmapDrawable instance");
            }
            bitmap = ((BitmapDrawable)drawable).getBitmap();
        } else
        {
            bitmap = userPhoto.getImageBitmap();
        }
        return bitmap;
    }







    public boolean isVisible()
    {
        return visible;
    }

    /**
     * Slides the title button and the department text in from above the window top, and the button
     * row in from below, or reverses the motion when flag is false. All three run together for 260
     * ms.
     */
    void animateButtons(boolean flag)
    {
        if (shown == flag)
        {
            return;
        }
        shown = flag;
        int ai[] = new int[2];
        titleButton.getLocationInWindow(ai);
        // When entering, a view already laid out at window y is first moved to -(y +
        // statusBarHeight) and then animated to translation 0. For example, y = 300 with a 60 px
        // status bar starts the view at -360. At y = 0 no offset is set.
        if (flag && ai[1] != 0)
        {
            titleButton.setY(-(ai[1] + DisplayUtil.statusBarHeight));
        }
        PropertyAnimator propertyanimator = PropertyAnimator.ofProperty(titleButton, "translationY", new float[] {
            flag ? 0 : -(ai[1] + DisplayUtil.statusBarHeight)
        }).setDuration(260L);
        propertyanimator.setInterpolator(interpolator);
        deptText.getLocationInWindow(ai);
        if (flag && ai[1] != 0)
        {
            deptText.setY(-(ai[1] + DisplayUtil.statusBarHeight));
        }
        PropertyAnimator propertyanimator1 = PropertyAnimator.ofProperty(deptText, "translationY", new float[] {
            flag ? 0 : -(ai[1] + DisplayUtil.statusBarHeight)
        }).setDuration(260L);
        propertyanimator1.setInterpolator(interpolator);
        buttonsLayout.getLocationInWindow(ai);
        if (flag && ai[1] != 0)
        {
            // The button row starts at twice its window y, below its resting place, and on exit it
            // moves down by its current window y.
            buttonsLayout.setY(ai[1] * 2);
        }
        PropertyAnimator propertyanimator2 = PropertyAnimator.ofProperty(buttonsLayout, "translationY", new float[] {
            flag ? 0 : ai[1]
        }).setDuration(260L);
        propertyanimator2.setInterpolator(interpolator);
        propertyanimator.start();
        propertyanimator1.start();
        propertyanimator2.start();
    }

    public void attachActivity(Activity activity1)
    {
        // Rebuilds everything only when the activity differs. Repeat calls with the same activity
        // keep the existing views and their state.
        if (activity != activity1)
        {
            activity = activity1;
            inflater = (LayoutInflater)activity1.getSystemService("layout_inflater");
            profileView = inflater.inflate(Layout2.profile_viewer, null);
            titleButton = profileView.findViewById(ViewIds.title_left_button);
            buttonsLayout = profileView.findViewById(ViewIds.layout_buttons);
            layout01 = profileView.findViewById(ViewIds.button_layout01);
            layout02 = profileView.findViewById(ViewIds.button_layout02);
            layout03 = profileView.findViewById(ViewIds.button_layout03);
            profileView.setOnTouchListener(new ViewerTouchListener(this));
            userPhoto = (CircleImageView)profileView.findViewById(ViewIds.user_photo_image);
            nameText = (TextView)profileView.findViewById(ViewIds.user_name_text);
            deptText = (TextView)profileView.findViewById(ViewIds.user_dept_text);
            phoneText = (TextView)profileView.findViewById(ViewIds.user_phone_text);
            profileButton = (Button)profileView.findViewById(ViewIds.btn_profile);
            callButton = (Button)profileView.findViewById(ViewIds.btn_call);
            smsButton = (Button)profileView.findViewById(ViewIds.btn_sms);
            contactButton = (Button)profileView.findViewById(ViewIds.btn_contact);
            chatButton = (Button)profileView.findViewById(ViewIds.btn_chat);
            userPhoto.setOnClickListener(clickListener);
            profileButton.setOnClickListener(clickListener);
            callButton.setOnClickListener(clickListener);
            smsButton.setOnClickListener(clickListener);
            contactButton.setOnClickListener(clickListener);
            chatButton.setOnClickListener(clickListener);
            View chatLayout = profileView.findViewById(ViewIds.layout_chatt);
            // INVISIBLE (4) hides the chat slot but keeps its space in the row, whereas GONE would
            // collapse it.
            if (DeviceInfo.isNotificationEnabled())
            {
                chatLayout.setVisibility(0);
            } else
            {
                chatLayout.setVisibility(4);
            }
            userPhoto.setBorderColorResource(ColorResources.color_white);
            userPhoto.setBorderWidth(DisplayUtil.dpToPx(1.0F));
            userPhoto.setClickable(true);
            windowParams = new WindowManager.LayoutParams();
            // The window fills the screen (-1 is MATCH_PARENT), is translucent (-3), is anchored
            // to the top (48) and uses FLAG_NOT_FOCUSABLE (8), so it does not take key focus.
            windowParams.height = -1;
            windowParams.format = -3;
            windowParams.width = -1;
            windowParams.gravity = 48;
            windowParams.type = 99;
            windowParams.flags = 8;
            windowContainer = new PhotoContainerLayout(this, activity);
            // setBackground exists only from API 16. Older releases fall back to the deprecated
            // setBackgroundDrawable.
            if (AppConfig.isJellyBean())
            {
                windowContainer.setBackground(background);
            } else
            {
                windowContainer.setBackgroundDrawable(background);
            }
            windowContainer.setFocusable(false);
            // photoView is added before contentLayer, so the card layer is drawn over the
            // transition image.
            photoView = new ClipImageView(windowContainer.getContext());
            windowContainer.addView(photoView);
            contentLayer = new PhotoContainerLayout(this, activity);
            contentLayer.setFocusable(false);
            windowContainer.addView(contentLayer);
            // After addView the parent has generated FrameLayout.LayoutParams. The layer is set to
            // fill the container, anchored top-left (51).
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)contentLayer.getLayoutParams();
            layoutParams.width = -1;
            layoutParams.height = -1;
            layoutParams.gravity = 51;
            contentLayer.setLayoutParams(layoutParams);
            contentLayer.addView(profileView);
        }
    }

    /**
     * Needs a prior attachActivity call. The source ImageView supplies the start geometry, and the
     * bitmap is shown at once while the full photo loads.
     */
    public void showPhoto(RequestManager requestmanager, ImageView imageview, Bitmap bitmap, UserRecord userrecord)
    {
        try
        {
            // A container still attached from an earlier show is removed first, because
            // WindowManager.addView rejects a view that has already been added.
            if (windowContainer.getParent() != null)
            {
                ((WindowManager)activity.getSystemService("window")).removeView(windowContainer);
            }
        } catch (Exception exception)
        {
            AppLogger.info("ProfileViewer", (new StringBuilder()).append("openPhoto - Exception=").append(exception.getMessage()).toString(), exception);
        }
        WindowManager windowmanager = (WindowManager)activity.getSystemService("window");
        try
        {
            windowmanager.addView(windowContainer, windowParams);
        } catch (Exception exception1)
        {
            AppLogger.info("ProfileViewer", (new StringBuilder()).append("openPhoto - Exception=").append(exception1.getMessage()).toString(), exception1);
            // If the window cannot be added, the method returns before user, visible or state
            // change.
            return;
        }
        user = userrecord;
        if (AppLogger.enabled)
            AppLogger.info("ProfileViewer", (new StringBuilder()).append("openProfile - userId=").append(userrecord.userId).append(", name=").append(userrecord.userName).append(", imageUrl=").append(userrecord.imageUrl).toString());
        
        // The source geometry is read here. location is also the point hidePhoto animates back to.
        imageview.getLocalVisibleRect(visibleRect);
        imageview.getLocationInWindow(location);
        profileView.setVisibility(0);
        // The real circular photo stays invisible while photoView carries the transition.
        userPhoto.setVisibility(4);
        userPhoto.setImageBitmap(bitmap);
        // The given bitmap serves as the placeholder while the absolute image URL loads into
        // userPhoto.
        ImageLoader.load(requestmanager, new BitmapDrawable(activity.getResources(), bitmap), ServerAPIs.absoluteUrl(userrecord.imageUrl), userPhoto);
        nameText.setText(userrecord.userName);
        deptText.setText(userrecord.deptName);
        // Call, SMS and contact are shown with disabled artwork unless the user has made the cell
        // phone number visible.
        if (!userrecord.openCellPhone)
        {
            callButton.setBackgroundResource(DrawableIds.ic_profile_call_disable);
            smsButton.setBackgroundResource(DrawableIds.ic_profile_sms_disable);
            contactButton.setBackgroundResource(DrawableIds.ic_profile_contact_disable);
        } else
        {
            callButton.setBackgroundResource(DrawableIds.btn_profile_call_selector);
            smsButton.setBackgroundResource(DrawableIds.btn_profile_sms_selector);
            contactButton.setBackgroundResource(DrawableIds.btn_profile_contact_selector);
        }
        // Chat is clickable only when the user has the app installed and allows chat.
        if (!userrecord.appInstall || !userrecord.chattAllow)
        {
            chatButton.setBackgroundResource(DrawableIds.ic_profile_chat_disable);
            chatButton.setClickable(false);
        } else
        {
            chatButton.setBackgroundResource(DrawableIds.btn_profile_chat_selector);
            chatButton.setClickable(true);
        }
        // The number is formatted for the device's default country and shown only when it is
        // visible and non-empty. Otherwise "-" is shown.
        if (userrecord.openCellPhone && !TextUtils.isEmpty(userrecord.cellPhone))
        {
            phoneText.setText(PhoneNumberUtils.formatNumber(userrecord.cellPhone, Locale.getDefault().getCountry()));
        } else
        {
            phoneText.setText("-");
        }
        boolean isSelf = userrecord.userId.equals(DeviceInfo.getUserId());

        SettingsHost settingsHost = SettingsHolder.getSettings();
        // One's own profile shows only layout01. When setting 13 is selected, the phone is masked,
        // only layout03 appears, the contact slot is removed and chat is centered (17). Otherwise
        // layouts 02 and 03 appear and their buttons are enabled from the record's flags.
        if (isSelf)
        {
            layout01.setVisibility(0);
            layout02.setVisibility(8);
            layout03.setVisibility(8);
        } else
        if (settingsHost.isSelected(13))
        {
            phoneText.setText("-");
            layout01.setVisibility(8);
            layout02.setVisibility(8);
            layout03.setVisibility(0);
            profileView.findViewById(ViewIds.layout_contact).setVisibility(8);
            LinearLayout chatLayout = (LinearLayout)profileView.findViewById(ViewIds.layout_chatt);
            chatLayout.setGravity(17);
            LinearLayout.LayoutParams chatParams = (LinearLayout.LayoutParams)chatLayout.getLayoutParams();
            chatParams.leftMargin = 0;
            chatLayout.setLayoutParams(chatParams);
        } else
        {
            layout01.setVisibility(8);
            layout02.setVisibility(0);
            layout03.setVisibility(0);
            chatButton.setEnabled(userrecord.chattAllow);
            callButton.setEnabled(userrecord.openCellPhone);
            smsButton.setEnabled(userrecord.openCellPhone);
            contactButton.setEnabled(userrecord.openCellPhone);
        }
        state = 1;
        visible = true;
        // Entry starts from a fully opaque background. The exit animation fades it to 0.
        background.setAlpha(255);
        photoView.setVisibility(0);
        photoView.setNeedCircle(true);
        photoView.setImageBitmap(bitmap);
        ViewGroup.LayoutParams layoutParams = photoView.getLayoutParams();
        // photoView starts with exactly the source view's size.
        layoutParams.width = imageview.getWidth();
        layoutParams.height = imageview.getHeight();
        photoView.setLayoutParams(layoutParams);
        AnimatorUtils.setAlpha(photoView, 1.0F);
        // With the pivot at the top-left and scale 1, translation alone places photoView over the
        // source. For example, location (40, 400) with a 63 px status bar gives a translation of
        // (40, 337).
        AnimatorUtils.setPivotX(photoView, 0.0F);
        AnimatorUtils.setPivotY(photoView, 0.0F);
        AnimatorUtils.setScaleX(photoView, 1.0F);
        AnimatorUtils.setScaleY(photoView, 1.0F);
        AnimatorUtils.setTranslationX(photoView, location[0]);
        AnimatorUtils.setTranslationY(photoView, location[1] - DisplayUtil.statusBarHeight);
        // The rest of the entry animation waits for contentLayer's next pre-draw pass, when the
        // card's final layout can be measured.
        contentLayer.getViewTreeObserver().addOnPreDrawListener(new ViewerPreDrawListener(this, layoutParams, imageview));
    }

    public void hide()
    {
        // Always takes the animated path.
        hidePhoto(true);
    }

    public void hidePhoto(boolean flag)
    {
        // Does nothing unless an activity is attached, the viewer is visible and no transition
        // younger than 500 ms is still running.
        if (activity != null && visible && !expireHide())
        {
            onDetach(activity);
            // The immediate path hides the card, resets state and goes straight to teardown
            // without animating.
            if (!flag)
            {
                onDetached(activity);
                profileView.setVisibility(4);
                state = 0;
                onHideComplete();
            } else
            {
                // The animated path moves photoView onto the circular photo's current window
                // position at the stored scale. It then animates it back to the source location,
                // scale 1 and radius 0 while the background and the card fade out over 300 ms.
                state = 1;
                userPhoto.setVisibility(4);
                photoView.setVisibility(0);
                contentLayer.invalidate();
                int ai[] = new int[2];
                userPhoto.getLocationInWindow(ai);
                AnimatorUtils.setTranslationX(photoView, ai[0]);
                AnimatorUtils.setTranslationY(photoView, ai[1] - DisplayUtil.statusBarHeight);
                AnimatorUtils.setScaleX(photoView, scale);
                AnimatorUtils.setScaleY(photoView, scale);
                AnimatorGroup animatorgroup = new AnimatorGroup();
                animatorgroup.playTogether(new PropertyAnimator[] {
                    PropertyAnimator.ofFloat(photoView, "scaleX", 1.0F), PropertyAnimator.ofFloat(photoView, "scaleY", 1.0F), PropertyAnimator.ofFloat(photoView, "translationX", new float[] {
                        location[0]
                    }), PropertyAnimator.ofFloat(photoView, "translationY", new float[] {
                        location[1] - DisplayUtil.statusBarHeight
                    }), PropertyAnimator.ofInt(background, "alpha", new int[] {
                        0
                    }), PropertyAnimator.ofInt(photoView, "clipTop", new int[] {
                        clipTop
                    }), PropertyAnimator.ofInt(photoView, "clipBottom", new int[] {
                        clipBottom
                    }), PropertyAnimator.ofInt(photoView, "radius", new int[] {
                        0
                    }), PropertyAnimator.ofFloat(contentLayer, "alpha", 0.0F)
                });
                // Kept so that expireHide can finish the hide itself if another hide arrives once
                // the 500 ms window has passed.
                hideAction = new HideViewerRunnable(this);
                animatorgroup.setDuration(300L);
                animatorgroup.addListener(new ViewerExitAnimatorListener(this));
                // Set just before the animation starts, so a second hide within 500 ms is refused
                // by expireHide.
                showTime = System.currentTimeMillis();
                animatorgroup.start();
                // The title, department and buttons slide out at the same time as the photo
                // returns.
                animateButtons(false);
            }
        }
    }

    final void onHideComplete()
    {
        // Cleared first, so any hidePhoto call from here on returns at once. Teardown is posted,
        // so it runs after the current call has returned.
        visible = false;
        contentLayer.post(new DestroyViewerRunnable(this));
    }

    private void onDetach(Activity activity1)
    {
    }

    final void onDetached(Activity activity1)
    {
    }

    // True while a transition started less than 500 ms ago is still running;
    // an older one is finished off here
    private boolean expireHide()
    {
        boolean flag = false;
        if (state != 0)
        {
            // Math.abs makes a showTime ahead of the clock count as recent too. For example,
            // showTime 1000 and now 1300 gives 300, so the hide is blocked. Now 1600 gives 600, so
            // a pending hideAction runs once and state returns to 0.
            long i = Math.abs(showTime - System.currentTimeMillis());
            if (i < 500L)
            {
                return true;
            }
            if (hideAction != null)
            {
                hideAction.run();
                hideAction = null;
            }
            state = 0;
        }
        if (state != 0)
        {
            flag = true;
        }
        return flag;
    }

    public void destroy()
    {
        // Returns at once if the viewer was never attached or has already been torn down.
        if (activity == null || windowContainer == null)
        {
            return;
        }
        try
        {
            // removeViewImmediate detaches the window synchronously. windowContainer is cleared
            // only if that removal does not throw.
            if (windowContainer.getParent() != null)
            {
                ((WindowManager)activity.getSystemService("window")).removeViewImmediate(windowContainer);
            }
            windowContainer = null;
        } catch (Exception exception)
        {
            AppLogger.info("ProfileViewer", (new StringBuilder()).append("destroyPhotoViewer - Exception=").append(exception.getMessage()).toString(), exception);
        }
        // Cleared whatever the outcome, so the next getInstance builds a fresh viewer that must be
        // attached again.
        instance = null;
    }


}
