package com.lorsatix.mthink.common;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.RequestManager;
import com.lorsatix.mthink.Layout2;
import com.lorsatix.mthink.ViewIds;
import com.lorsatix.mthink.filter.DisplayUtil;
import com.lorsatix.mthink.logging.AppLogger;
import com.lorsatix.mthink.store.ChattPhoto;
import com.lorsatix.mthink.store.Feed;
import com.lorsatix.mthink.store.FeedComment;
import com.lorsatix.mthink.store.TTTalkContent.FeedAttachImage;
import com.lorsatix.mthink.ui.view.ClipImageView;
import com.lorsatix.mthink.ui.view.animation.AnimatorGroup;
import com.lorsatix.mthink.ui.view.animation.AnimatorUtils;
import com.lorsatix.mthink.ui.view.animation.PropertyAnimator;

import java.util.ArrayList;
import java.util.List;

/**
 * Singleton full-screen photo viewer. Like ProfileViewer it lives in its own window above the
 * activity, so attachActivity must run before any open call. The tapped thumbnail is copied into
 * zoomImage and flown to the centre of the screen; once it arrives, the photos themselves are
 * drawn on imageContainer by three ImageReceivers (previous, current and next), which can be
 * swiped, pinch-zoomed and dragged. The title bar (viewerRoot) closes the viewer or saves the
 * current photo and is shown or hidden by a tap.
 */
public class PhotoViewer
{
    private static final String TAG = "ImageViewer";

    /**
     * Largest zoom factor of a pinch.
     */
    private static final float MAX_SCALE = 3.0f;

    /**
     * volatile for the double-checked locking in getInstance; destroy clears it, so the next call
     * builds a new viewer that needs attachActivity again.
     */
    private static volatile PhotoViewer instance = null;

    /**
     * Holds one ImageReceiver of the viewer.
     */
    static final class Slot
    {
        final ImageReceiver image;

        Slot(ImageReceiver image)
        {
            this.image = image;
        }
    }

    Activity activity;
    RequestManager requestManager;
    /**
     * Root of the viewer window; its touches and layout changes come back to this viewer.
     */
    PhotoPanel rootLayout;
    /**
     * Full-screen layer on which the photos are drawn (see drawViewer).
     */
    DrawingFrameLayout imageContainer;
    /**
     * Copy of the thumbnail that flies between the list and the viewer.
     */
    ClipImageView zoomImage;
    /**
     * Title bar with the close and save buttons.
     */
    View viewerRoot;
    CheckBox selectionCheckBox;
    private TextView titleText;
    private WindowManager.LayoutParams windowParams;

    /**
     * 0 when idle; 1 while an open or close transition runs.
     */
    int viewerState;
    /**
     * Start of the running transition, in milliseconds; 0 once the zoom image is gone.
     */
    long stateStartTime;
    /**
     * Runs once when the running transition ends or is cancelled.
     */
    Runnable pendingEndAction;
    /**
     * The running show/hide animation of the title bar, or null.
     */
    AnimatorGroup animatorSet;
    /**
     * Scale that fits the tapped thumbnail to the screen; set by the open call, read by the open
     * animation.
     */
    float fitScale;

    final ArrayList<ProfileSource> images = new ArrayList<ProfileSource>();
    int currentIndex;
    private PhotoViewerImageProvider placeProvider;
    private boolean showing;
    private boolean controlsVisible;

    private Slot leftSlot;
    private Slot centerSlot;
    private Slot rightSlot;
    private int leftIndex = -1;
    private int centerIndex = -1;
    private int rightIndex = -1;
    /**
     * Slots whose receivers are shown (left) or hidden (right) when the open animation ends. The
     * viewer itself leaves them null.
     */
    Slot leftSlotUnused;
    Slot rightSlotUnused;

    private float scale = 1.0f;
    private float translationX;
    private float translationY;
    private float swipeOffset;
    private float lastX;
    private float lastY;
    private float downX;
    private float downY;
    private float pinchStartDistance;
    private float pinchStartScale;
    private boolean moving;
    private boolean zooming;
    private boolean zoomedInGesture;
    private int touchSlop;
    private VelocityTracker velocityTracker;

    public static PhotoViewer getInstance()
    {
        PhotoViewer viewer = instance;
        if (viewer == null)
        {
            synchronized (PhotoViewer.class)
            {
                viewer = instance;
                if (viewer == null)
                {
                    instance = viewer = new PhotoViewer();
                }
            }
        }
        return viewer;
    }

    public boolean isShowing()
    {
        return showing;
    }

    /**
     * The same activity keeps the existing views and window; only a new one rebuilds them.
     */
    public void attachActivity(Activity activity1)
    {
        if (activity == activity1)
        {
            return;
        }
        activity = activity1;
        requestManager = ImageLoader.getRequestManager(activity1);
        touchSlop = ViewConfiguration.get(activity1).getScaledTouchSlop();

        rootLayout = new PhotoPanel(this, activity1);
        rootLayout.setFocusable(false);

        imageContainer = new DrawingFrameLayout(this, activity1);
        imageContainer.setBackgroundColor(0xff000000);
        rootLayout.addView(imageContainer, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // Added after the container, so the flying copy draws above the photos.
        zoomImage = new ClipImageView(activity1);
        zoomImage.setVisibility(View.GONE);
        rootLayout.addView(zoomImage, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.LEFT));

        LayoutInflater inflater = (LayoutInflater) activity1
                .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        viewerRoot = inflater.inflate(Layout2.photo_viewer, rootLayout, false);
        rootLayout.addView(viewerRoot);
        TitleButtonListener titleListener = new TitleButtonListener(this);
        View leftButton = viewerRoot.findViewById(ViewIds.title_left_button);
        if (leftButton != null)
        {
            leftButton.setOnClickListener(titleListener);
        }
        View rightButton = viewerRoot.findViewById(ViewIds.title_right_button);
        if (rightButton != null)
        {
            rightButton.setOnClickListener(titleListener);
        }
        titleText = (TextView) viewerRoot.findViewById(ViewIds.title_title_text);

        // Top margin is set by PhotoLayoutPreDrawListener after each layout change.
        selectionCheckBox = new CheckBox(activity1);
        selectionCheckBox.setVisibility(View.GONE);
        FrameLayout.LayoutParams checkParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.RIGHT);
        checkParams.rightMargin = DisplayUtil.dpToPx(10.0f);
        rootLayout.addView(selectionCheckBox, checkParams);

        leftSlot = createSlot();
        centerSlot = createSlot();
        rightSlot = createSlot();

        // Full-screen translucent window at the top, not focusable, so the back key stays with
        // the activity, which closes the viewer through isShowing and closeWithAnimation.
        windowParams = new WindowManager.LayoutParams();
        windowParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        windowParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        windowParams.format = PixelFormat.TRANSLUCENT;
        windowParams.gravity = Gravity.TOP;
        windowParams.type = WindowManager.LayoutParams.LAST_APPLICATION_WINDOW;
        windowParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
    }

    private Slot createSlot()
    {
        ImageReceiver receiver = new ImageReceiver();
        receiver.setActivity(activity);
        receiver.setView(imageContainer);
        return new Slot(receiver);
    }

    /**
     * Opens the type-20 (photo) attachments of a feed at the tapped one. Videos share the list
     * and are skipped.
     */
    public void openFeedImages(ImageView view, Bitmap thumbnail, Feed feed, FeedAttachImage image,
                               PhotoViewerImageProvider provider)
    {
        ArrayList<ProfileSource> list = new ArrayList<ProfileSource>();
        for (Object item : feed.getImages())
        {
            FeedAttachImage attach = (FeedAttachImage) item;
            if (attach.getContentType() == 20)
            {
                list.add(attach);
            }
        }
        openImages(view, thumbnail, list, image, provider);
    }

    /**
     * Opens every photo message of a chat at the tapped one; other messages are skipped.
     */
    public void openImageList(ImageView view, Bitmap thumbnail, List messages, ChattPhoto photo,
                              PhotoViewerImageProvider provider)
    {
        ArrayList<ProfileSource> list = new ArrayList<ProfileSource>();
        for (Object item : messages)
        {
            if (item instanceof ChattPhoto)
            {
                list.add((ChattPhoto) item);
            }
        }
        openImages(view, thumbnail, list, photo, provider);
    }

    /**
     * Opens the images attached to the comments of a feed at the tapped one.
     */
    public void openAttachmentImages(ImageView view, Bitmap thumbnail, List<FeedComment> comments,
                                     FeedAttachImage image, PhotoViewerImageProvider provider)
    {
        ArrayList<ProfileSource> list = new ArrayList<ProfileSource>();
        for (FeedComment comment : comments)
        {
            if (comment.hasAttachImage())
            {
                list.add(comment.getAttachImage());
            }
        }
        openImages(view, thumbnail, list, image, provider);
    }

    /**
     * Re-adds the viewer window and places zoomImage over the tapped view with its thumbnail.
     * PhotoOpenPreDrawListener continues the move to the centre. Ignored while showing or before
     * attachActivity. A tapped image missing from the list is shown alone.
     */
    private void openImages(ImageView view, Bitmap thumbnail, ArrayList<ProfileSource> list,
                            ProfileSource selected, PhotoViewerImageProvider provider)
    {
        if (activity == null || showing || isTransitionRunning())
        {
            return;
        }
        if (view.getWidth() <= 0 || view.getHeight() <= 0)
        {
            return;
        }
        int index = list.indexOf(selected);
        if (index < 0)
        {
            list.clear();
            list.add(selected);
            index = 0;
        }
        WindowManager windowManager = (WindowManager) activity
                .getSystemService(Activity.WINDOW_SERVICE);
        try
        {
            // Removing first keeps the same view from being added to the window manager twice.
            if (rootLayout.getParent() != null)
            {
                windowManager.removeView(rootLayout);
            }
            windowManager.addView(rootLayout, windowParams);
        } catch (Exception e)
        {
            AppLogger.info(TAG, "openPhoto - Exception=" + e.getMessage(), e);
            return;
        }

        images.clear();
        images.addAll(list);
        currentIndex = index;
        placeProvider = provider;
        resetZoom();
        leftIndex = centerIndex = rightIndex = -1;
        updateTitle();

        showing = true;
        viewerState = 1;
        controlsVisible = true;
        viewerRoot.setVisibility(View.VISIBLE);
        AnimatorUtils.setAlpha(viewerRoot, 1.0f);
        AnimatorUtils.setAlpha(imageContainer, 0.0f);
        imageContainer.setLayerType(View.LAYER_TYPE_HARDWARE, null);

        Rect visibleRect = new Rect();
        view.getLocalVisibleRect(visibleRect);
        int[] location = new int[2];
        view.getLocationInWindow(location);

        zoomImage.setVisibility(View.VISIBLE);
        zoomImage.setImageBitmap(thumbnail);
        ViewGroup.LayoutParams layoutParams = zoomImage.getLayoutParams();
        layoutParams.width = view.getWidth();
        layoutParams.height = view.getHeight();
        zoomImage.setLayoutParams(layoutParams);
        // Top-left pivot keeps the translated corner fixed while scaling.
        AnimatorUtils.setPivotX(zoomImage, 0.0f);
        AnimatorUtils.setPivotY(zoomImage, 0.0f);
        AnimatorUtils.setScaleX(zoomImage, 1.0f);
        AnimatorUtils.setScaleY(zoomImage, 1.0f);
        AnimatorUtils.setTranslationX(zoomImage, location[0]);
        // Window y is moved up by the status bar height into the viewer's coordinates.
        AnimatorUtils.setTranslationY(zoomImage, location[1] - DisplayUtil.statusBarHeight);

        fitScale = Math.min(DisplayUtil.displaySize.x / (float) layoutParams.width,
                (DisplayUtil.displaySize.y - DisplayUtil.statusBarHeight) / (float) layoutParams.height);
        // Target positions are read in a pre-draw pass, after the window has laid out.
        imageContainer.getViewTreeObserver().addOnPreDrawListener(
                new PhotoOpenPreDrawListener(this, layoutParams, visibleRect, view, index));
    }

    /**
     * Ignored unless showing, or while a transition started less than 500 ms ago. false closes at
     * once. true flies the current photo back to its thumbnail when the place provider still has
     * it on screen, otherwise shrinks and fades the viewer.
     */
    public void closeWithAnimation(boolean animated)
    {
        if (activity == null || !showing || isTransitionRunning())
        {
            return;
        }
        cancelDrag();
        if (!animated)
        {
            new ViewResetRunnable(this).run();
            return;
        }
        viewerState = 1;
        ProfileSource current = currentIndex < images.size() ? images.get(currentIndex) : null;
        ImageView target = (placeProvider != null && current != null)
                ? placeProvider.loadImageView(current) : null;
        Bitmap bitmap = centerSlot.image.getBitmap();
        AnimatorGroup group = new AnimatorGroup();
        if (target != null && bitmap != null && target.getWindowToken() != null
                && target.getWidth() > 0 && target.getHeight() > 0)
        {
            Rect visibleRect = new Rect();
            target.getLocalVisibleRect(visibleRect);
            int[] location = new int[2];
            target.getLocationInWindow(location);

            ViewGroup.LayoutParams layoutParams = zoomImage.getLayoutParams();
            layoutParams.width = target.getWidth();
            layoutParams.height = target.getHeight();
            zoomImage.setLayoutParams(layoutParams);
            zoomImage.setImageBitmap(bitmap);

            // Starts where the photo is drawn now: fitted to the screen, then zoomed and moved.
            float width = imageContainer.getWidth();
            float height = imageContainer.getHeight();
            float startScale = Math.min(width / layoutParams.width, height / layoutParams.height)
                    * scale;
            float x = (width - layoutParams.width * startScale) / 2.0f + translationX;
            float y = (height - layoutParams.height * startScale) / 2.0f + translationY;
            AnimatorUtils.setPivotX(zoomImage, 0.0f);
            AnimatorUtils.setPivotY(zoomImage, 0.0f);
            AnimatorUtils.setScaleX(zoomImage, startScale);
            AnimatorUtils.setScaleY(zoomImage, startScale);
            AnimatorUtils.setTranslationX(zoomImage, x);
            AnimatorUtils.setTranslationY(zoomImage, y);
            AnimatorUtils.setAlpha(zoomImage, 1.0f);
            zoomImage.setVisibility(View.VISIBLE);

            // Parts of the thumbnail cut off at top and bottom end clipped again.
            int clipTop = visibleRect.top < 0 ? 0 : visibleRect.top;
            int clipBottom = target.getHeight() - visibleRect.bottom;
            if (clipBottom < 0)
            {
                clipBottom = 0;
            }
            group.playTogether(
                    PropertyAnimator.ofFloat(zoomImage, "scaleX", 1.0f),
                    PropertyAnimator.ofFloat(zoomImage, "scaleY", 1.0f),
                    PropertyAnimator.ofFloat(zoomImage, "translationX", location[0]),
                    PropertyAnimator.ofFloat(zoomImage, "translationY",
                            location[1] - DisplayUtil.statusBarHeight),
                    PropertyAnimator.ofInt(zoomImage, "clipTop", new int[]{0, clipTop}),
                    PropertyAnimator.ofInt(zoomImage, "clipBottom", new int[]{0, clipBottom}),
                    PropertyAnimator.ofFloat(imageContainer, "alpha", 0.0f),
                    PropertyAnimator.ofFloat(viewerRoot, "alpha", 0.0f));
            pendingEndAction = new ViewResetRunnable(this);
            group.addListener(new AnimatorEndListener(this));
        } else
        {
            zoomImage.setVisibility(View.GONE);
            group.playTogether(
                    PropertyAnimator.ofFloat(imageContainer, "scaleX", 0.9f),
                    PropertyAnimator.ofFloat(imageContainer, "scaleY", 0.9f),
                    PropertyAnimator.ofFloat(imageContainer, "alpha", 0.0f),
                    PropertyAnimator.ofFloat(viewerRoot, "alpha", 0.0f));
            pendingEndAction = new CloseAnimationRunnable(this);
            group.addListener(new AnimatorCallbackListener(this));
        }
        imageContainer.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        group.setDuration(250L);
        stateStartTime = System.currentTimeMillis();
        group.start();
    }

    /**
     * True while a transition started less than 500 ms ago is still running; an older one is
     * finished off here.
     */
    private boolean isTransitionRunning()
    {
        if (viewerState != 0)
        {
            // abs keeps the age non-negative if the clock is set backwards.
            if (Math.abs(stateStartTime - System.currentTimeMillis()) < 500L)
            {
                return true;
            }
            if (pendingEndAction != null)
            {
                Runnable action = pendingEndAction;
                pendingEndAction = null;
                action.run();
            }
            viewerState = 0;
        }
        return false;
    }

    /**
     * Called when an open or close transition is over: the hardware layers used while animating
     * are dropped and, while the owning activity is alive, the photos are redrawn.
     */
    void onViewerIdle(Activity owner)
    {
        if (imageContainer != null)
        {
            imageContainer.setLayerType(View.LAYER_TYPE_NONE, null);
            if (owner != null && !owner.isFinishing())
            {
                imageContainer.invalidate();
            }
        }
    }

    /**
     * Forgets the shown photos and posts the removal of the window. The instance stays attached
     * and can be opened again.
     */
    void reset()
    {
        showing = false;
        cancelDrag();
        images.clear();
        currentIndex = 0;
        placeProvider = null;
        leftIndex = centerIndex = rightIndex = -1;
        resetZoom();
        if (leftSlot != null)
        {
            leftSlot.image.setListener(null);
            leftSlot.image.setBitmap(null);
            centerSlot.image.setListener(null);
            centerSlot.image.setBitmap(null);
            rightSlot.image.setListener(null);
            rightSlot.image.setBitmap(null);
        }
        if (imageContainer != null)
        {
            // Posted, so the window is removed after the last frame of the close animation.
            imageContainer.post(new PhotoViewerDestroyer(this));
        }
    }

    /**
     * Removes the window at once and clears the singleton; instance is cleared even if removal
     * throws.
     */
    public void destroy()
    {
        if (activity == null || rootLayout == null)
        {
            return;
        }
        try
        {
            if (rootLayout.getParent() != null)
            {
                ((WindowManager) activity.getSystemService(Activity.WINDOW_SERVICE))
                        .removeViewImmediate(rootLayout);
            }
            rootLayout = null;
        } catch (Exception e)
        {
            AppLogger.info(TAG, "destroyPhotoViewer - Exception=" + e.getMessage(), e);
        }
        showing = false;
        images.clear();
        instance = null;
    }

    /**
     * Binds the previous, current and next list positions to the three slots; a side without a
     * photo gets -1.
     */
    void bindSlotIndices()
    {
        centerIndex = currentIndex;
        leftIndex = currentIndex - 1;
        rightIndex = currentIndex + 1 < images.size() ? currentIndex + 1 : -1;
    }

    /**
     * The receiver bound to the given list position, or null when no slot shows it.
     */
    ImageReceiver findSlot(int index)
    {
        if (index < 0)
        {
            return null;
        }
        if (index == centerIndex)
        {
            return centerSlot.image;
        }
        if (index == leftIndex)
        {
            return leftSlot.image;
        }
        if (index == rightIndex)
        {
            return rightSlot.image;
        }
        return null;
    }

    /**
     * Starts loading the photo of each bound slot. A slot already holding its photo is left
     * alone; an unbound slot is emptied.
     */
    void loadSlotBitmaps()
    {
        loadSlot(centerSlot, centerIndex);
        loadSlot(leftSlot, leftIndex);
        loadSlot(rightSlot, rightIndex);
    }

    private void loadSlot(Slot slot, int index)
    {
        if (index < 0 || index >= images.size())
        {
            slot.image.setBitmap(null);
            slot.image.imageUri = null;
            return;
        }
        String uri = images.get(index).getEmail();
        if (uri != null && uri.equals(slot.image.imageUri) && slot.image.hasDrawable())
        {
            return;
        }
        slot.image.setBitmap(null);
        slot.image.setImageUri(uri);
    }

    /**
     * Moves to the neighbouring photo. The slots are rotated so the photos already loaded are
     * kept.
     */
    private void showIndex(int index)
    {
        if (index < 0 || index >= images.size() || index == currentIndex)
        {
            return;
        }
        if (index == currentIndex + 1)
        {
            Slot slot = leftSlot;
            leftSlot = centerSlot;
            centerSlot = rightSlot;
            rightSlot = slot;
        } else if (index == currentIndex - 1)
        {
            Slot slot = rightSlot;
            rightSlot = centerSlot;
            centerSlot = leftSlot;
            leftSlot = slot;
        }
        currentIndex = index;
        resetZoom();
        bindSlotIndices();
        loadSlotBitmaps();
        updateTitle();
        imageContainer.invalidate();
    }

    private void updateTitle()
    {
        if (titleText != null)
        {
            titleText.setText(String.format("%d / %d", currentIndex + 1, images.size()));
        }
    }

    private void resetZoom()
    {
        scale = 1.0f;
        translationX = 0.0f;
        translationY = 0.0f;
        swipeOffset = 0.0f;
    }

    /**
     * Shows the title bar at once, or fades it out and hides it when the fade ends (see
     * ViewHideListener).
     */
    private void setControlsVisible(boolean visible)
    {
        controlsVisible = visible;
        if (visible)
        {
            viewerRoot.setVisibility(View.VISIBLE);
        }
        AnimatorGroup group = new AnimatorGroup();
        group.playTogether(PropertyAnimator.ofFloat(viewerRoot, "alpha", visible ? 1.0f : 0.0f));
        group.setDuration(200L);
        if (!visible)
        {
            group.addListener(new ViewHideListener(this));
        }
        animatorSet = group;
        group.start();
    }

    /**
     * Draws the current photo fitted to the screen with the pinch zoom and drag applied, and
     * during a swipe the neighbouring photo beside it.
     */
    void drawViewer(Canvas canvas)
    {
        if (imageContainer == null || images.isEmpty() || centerIndex < 0)
        {
            return;
        }
        float width = imageContainer.getWidth();
        float height = imageContainer.getHeight();
        float gap = DisplayUtil.dpToPx(16.0f);
        drawSlot(canvas, centerSlot, width, height, width / 2.0f + swipeOffset + translationX,
                height / 2.0f + translationY, scale);
        if (swipeOffset > 0 && leftIndex >= 0)
        {
            drawSlot(canvas, leftSlot, width, height, swipeOffset - width / 2.0f - gap,
                    height / 2.0f, 1.0f);
        } else if (swipeOffset < 0 && rightIndex >= 0)
        {
            drawSlot(canvas, rightSlot, width, height, swipeOffset + width * 1.5f + gap,
                    height / 2.0f, 1.0f);
        }
    }

    /**
     * Draws a slot's bitmap centred on (centerX, centerY), fitted into width x height and then
     * scaled. Bounds keep the bitmap's aspect ratio, so ImageReceiver draws it unclipped.
     */
    private void drawSlot(Canvas canvas, Slot slot, float width, float height, float centerX,
                          float centerY, float zoom)
    {
        Bitmap bitmap = slot.image.getBitmap();
        if (bitmap == null || bitmap.getWidth() <= 0 || bitmap.getHeight() <= 0)
        {
            return;
        }
        float fit = Math.min(width / bitmap.getWidth(), height / bitmap.getHeight());
        int fittedWidth = (int) (bitmap.getWidth() * fit);
        int fittedHeight = (int) (bitmap.getHeight() * fit);
        canvas.save();
        canvas.translate(centerX, centerY);
        canvas.scale(zoom, zoom);
        slot.image.setBounds(-fittedWidth / 2, -fittedHeight / 2, fittedWidth, fittedHeight);
        slot.image.draw(canvas);
        canvas.restore();
    }

    /**
     * Size of the current photo as drawn at scale 1, or null before it is loaded.
     */
    private float[] fittedSize()
    {
        Bitmap bitmap = centerSlot.image.getBitmap();
        if (bitmap == null || bitmap.getWidth() <= 0 || bitmap.getHeight() <= 0)
        {
            return null;
        }
        float width = imageContainer.getWidth();
        float height = imageContainer.getHeight();
        float fit = Math.min(width / bitmap.getWidth(), height / bitmap.getHeight());
        return new float[]{bitmap.getWidth() * fit, bitmap.getHeight() * fit};
    }

    /**
     * Keeps a zoomed photo covering the screen: it may be dragged only as far as it is larger
     * than the screen.
     */
    private void clampTranslation()
    {
        float[] size = fittedSize();
        if (size == null)
        {
            translationX = 0.0f;
            translationY = 0.0f;
            return;
        }
        float maxX = Math.max(0.0f, (size[0] * scale - imageContainer.getWidth()) / 2.0f);
        float maxY = Math.max(0.0f, (size[1] * scale - imageContainer.getHeight()) / 2.0f);
        translationX = Math.max(-maxX, Math.min(maxX, translationX));
        translationY = Math.max(-maxY, Math.min(maxY, translationY));
    }

    private void cancelDrag()
    {
        moving = false;
        zooming = false;
        swipeOffset = 0.0f;
        if (velocityTracker != null)
        {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    private static float pointerDistance(MotionEvent event)
    {
        float dx = event.getX(0) - event.getX(1);
        float dy = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(dx * dx + dy * dy);
    }

    /**
     * Touches on the viewer window: a tap shows or hides the title bar, two fingers zoom, one
     * finger drags a zoomed photo or swipes to the neighbouring one. Everything is consumed and
     * ignored during a transition.
     */
    boolean handleTouch(MotionEvent event)
    {
        if (!showing || images.isEmpty() || isTransitionRunning() || centerIndex < 0)
        {
            return true;
        }
        if (velocityTracker == null)
        {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked())
        {
            case MotionEvent.ACTION_DOWN:
                moving = false;
                zooming = false;
                zoomedInGesture = false;
                downX = lastX = event.getX();
                downY = lastY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                if (event.getPointerCount() == 2)
                {
                    zooming = true;
                    zoomedInGesture = true;
                    swipeOffset = 0.0f;
                    pinchStartDistance = pointerDistance(event);
                    pinchStartScale = scale;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (zooming && event.getPointerCount() >= 2)
                {
                    if (pinchStartDistance > 0)
                    {
                        float newScale = pinchStartScale * pointerDistance(event) / pinchStartDistance;
                        scale = Math.max(1.0f, Math.min(MAX_SCALE, newScale));
                        clampTranslation();
                        imageContainer.invalidate();
                    }
                } else if (!zooming)
                {
                    float x = event.getX();
                    float y = event.getY();
                    if (!moving && (Math.abs(x - downX) > touchSlop || Math.abs(y - downY) > touchSlop))
                    {
                        moving = true;
                    }
                    if (moving)
                    {
                        if (scale > 1.0f)
                        {
                            translationX += x - lastX;
                            translationY += y - lastY;
                            clampTranslation();
                        } else
                        {
                            float dx = x - lastX;
                            // Resists beyond the first and the last photo.
                            if ((swipeOffset + dx > 0 && leftIndex < 0)
                                    || (swipeOffset + dx < 0 && rightIndex < 0))
                            {
                                dx /= 3.0f;
                            }
                            swipeOffset += dx;
                        }
                        imageContainer.invalidate();
                    }
                    lastX = x;
                    lastY = y;
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                if (zooming && event.getPointerCount() == 2)
                {
                    zooming = false;
                    moving = true;
                    // Drag continues with the finger that stays down.
                    int remaining = event.getActionIndex() == 0 ? 1 : 0;
                    lastX = event.getX(remaining);
                    lastY = event.getY(remaining);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (!moving && !zoomedInGesture)
                {
                    setControlsVisible(!controlsVisible);
                } else if (swipeOffset != 0.0f)
                {
                    velocityTracker.computeCurrentVelocity(1000);
                    float velocity = velocityTracker.getXVelocity();
                    float threshold = imageContainer.getWidth() / 4.0f;
                    int target = currentIndex;
                    if ((swipeOffset < -threshold || velocity < -1000.0f) && rightIndex >= 0)
                    {
                        target = currentIndex + 1;
                    } else if ((swipeOffset > threshold || velocity > 1000.0f) && leftIndex >= 0)
                    {
                        target = currentIndex - 1;
                    }
                    swipeOffset = 0.0f;
                    showIndex(target);
                    imageContainer.invalidate();
                }
                cancelDrag();
                break;
            case MotionEvent.ACTION_CANCEL:
                cancelDrag();
                imageContainer.invalidate();
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * After a layout change (first layout, rotation) the zoomed photo is kept on screen and the
     * check box margin is set again for the new rotation.
     */
    void onLayoutChanged(boolean changed, int left, int top, int right, int bottom)
    {
        if (!changed || selectionCheckBox == null)
        {
            return;
        }
        if (centerSlot != null)
        {
            clampTranslation();
        }
        selectionCheckBox.getViewTreeObserver().addOnPreDrawListener(
                new PhotoLayoutPreDrawListener(this));
        imageContainer.invalidate();
    }
}
