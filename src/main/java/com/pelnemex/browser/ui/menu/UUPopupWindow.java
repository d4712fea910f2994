/*
 * A PopupWindow whose overridden members keep their own state and add the popup view directly to
 * the WindowManager as an application panel. showAtLocation and showAsDropDown share one path:
 * createLayoutParams builds the window parameters and flags, preparePopupView wraps the content in
 * a PopupFrameLayout when a background is set, and addToWindowManager adds the result. Drop-down
 * popups remember their anchor and register a PopupScrollListener, which re-runs
 * computeDropDownLayout on scrolls. dismiss removes the window and plays the exit animation.
 * removePopupView undoes the wrapping, resets state and fires the dismiss listener once.
 * setContentView must supply the content view, context and window manager before any show.
 */
package com.pelnemex.browser.ui.menu;

import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.IBinder;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import com.pelnemex.browser.util2.VideoLog;

import java.lang.ref.WeakReference;

/**
 * PopupWindow that adds its view to the WindowManager itself.
 */
public class UUPopupWindow extends PopupWindow {
    /**
     * context and windowManager are filled in by setContentView from the content view if they are
     * not already set.
     */
    private Context context;
    private WindowManager windowManager;
    private boolean focusable;
    private boolean touchable = true;
    private boolean outsideTouchable = false;
    private boolean clippingEnabled = true;
    /**
     * Size set through setWidth and setHeight. createLayoutParams copies it into each new window's
     * width and height.
     */
    private int widthSpec;
    private int heightSpec;
    private Drawable backgroundDrawable;
    private Drawable normalBackground;
    /**
     * Package-private so PopupFrameLayout can forward accessibility events to it.
     */
    View contentView;
    /**
     * View that plays exitAnimation on dismiss, set by setExitAnimation.
     */
    private View animatedView;
    /**
     * True while the popup is placed above its anchor. PopupFrameLayout reads it when building its
     * drawable state.
     */
    boolean aboveAnchor;
    private Animation exitAnimation;
    /**
     * Last width and height written to the window parameters, or the negative layout modes when
     * those apply.
     */
    private int layoutWidth;
    private int layoutHeight;
    /**
     * Weak reference to the drop-down anchor, so the popup does not keep the anchor alive. Null
     * when the popup is not anchored.
     */
    WeakReference anchorRef;
    /**
     * Set by setWindowLayoutMode. Negative values replace the window's width or height in
     * showAsDropDown and update.
     */
    private int layoutWidthMode;
    private int layoutHeightMode;

    /**
     * The view actually added to the window: either the content view itself or a PopupFrameLayout
     * around it when a background is set. Null while not showing.
     */
    View popupView;
    /**
     * Reused position buffers. computeDropDownLayout and computeMaxAvailableHeight both overwrite
     * anchorLocation.
     */
    private int[] anchorLocation = new int[2];
    private int[] screenLocation = new int[2];

    /**
     * showing is set before the window is added, and cleared by removePopupView or by a failed
     * add.
     */
    private boolean showing;
    private boolean dropDown;

    private Drawable aboveAnchorBackground;
    private Rect backgroundPadding = new Rect();

    private boolean ignoreCheekPress = false;

    private PopupDismissListener dismissListener;

    private int animationStyle = -1;
    /**
     * A single listener instance, so rememberAnchor and unregisterScrollListener add and remove
     * the same object.
     */
    private ViewTreeObserver.OnScrollChangedListener scrollListener = new PopupScrollListener(this);

    private int inputMethodMode = PopupWindow.INPUT_METHOD_FROM_FOCUSABLE;

    private int softInputMode;

    /**
     * Offsets from the last rememberAnchor call. PopupScrollListener reuses them, as do anchor
     * updates that keep the location.
     */
    int anchorOffsetX;

    int anchorOffsetY;

    /**
     * Set through setTouchInterceptor. PopupFrameLayout offers every touch event to it first.
     */
    View.OnTouchListener touchInterceptor;

    /**
     * Popup size last captured from the window parameters or passed to an anchored update.
     * computeDropDownLayout tests it against the visible frame.
     */
    private int popupWidth;
    private int popupHeight;

    static final int[] EMPTY_STATE_SET = {};

    /**
     * Set by PopupAnimationListener while the exit animation runs.
     */
    boolean animating = false;

    /**
     * Constructor
     */
    public UUPopupWindow() {
        super();
    }

    /**
     * Constructor
     */
    public UUPopupWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Constructor
     */
    public UUPopupWindow(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Constructor
     */
    public UUPopupWindow(View contentView, int width, int height) {
        super(contentView, width, height);
    }

    /**
     * Constructor
     */
    public UUPopupWindow(ViewGroup contentView, int width, int height) {
        super(contentView, width, height);
    }

    @Override
    public Drawable getBackground() {
        return backgroundDrawable;
    }

    @Override
    public void setBackgroundDrawable(Drawable background) {
        this.backgroundDrawable = background;
    }

    @Override
    public int getAnimationStyle() {
        return animationStyle;
    }

    @Override
    public void setIgnoreCheekPress() {
        ignoreCheekPress = true;
    }

    @Override
    public void setAnimationStyle(int animationStyle) {
        this.animationStyle = animationStyle;
    }

    @Override
    public View getContentView() {
        return contentView;
    }

    @Override
    public void setContentView(View contentView) {
        // Ignored while showing, so the content of a visible popup cannot be swapped.
        if (isShowing()) {
            return;
        }

        this.contentView = contentView;

        // The first content view also supplies the context and window manager that
        // preparePopupView requires.
        if (this.context == null) {
            this.context = this.contentView.getContext();
        }

        if (this.windowManager == null) {
            this.windowManager = (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);
        }
    }

    @Override
    public void setTouchInterceptor(View.OnTouchListener touchInterceptor) {
        this.touchInterceptor = touchInterceptor;
    }

    @Override
    public boolean isFocusable() {
        return focusable;
    }

    @Override
    public void setFocusable(boolean focusable) {
        this.focusable = focusable;
    }

    @Override
    public int getInputMethodMode() {
        return inputMethodMode;
    }

    @Override
    public void setInputMethodMode(int mode) {
        inputMethodMode = mode;
    }

    @Override
    public void setSoftInputMode(int softInputMode) {
        this.softInputMode = softInputMode;
    }

    @Override
    public int getSoftInputMode() {
        return softInputMode;
    }

    @Override
    public boolean isTouchable() {
        return touchable;
    }

    @Override
    public void setTouchable(boolean touchable) {
        this.touchable = touchable;
    }

    @Override
    public boolean isOutsideTouchable() {
        return outsideTouchable;
    }

    @Override
    public void setOutsideTouchable(boolean touchable) {
        outsideTouchable = touchable;
    }

    @Override
    public boolean isClippingEnabled() {
        return clippingEnabled;
    }

    @Override
    public void setClippingEnabled(boolean enabled) {
        clippingEnabled = enabled;
    }

    /**
     * Stored apart from width and height. Only negative modes are ever applied.
     */
    @Override
    public void setWindowLayoutMode(int widthSpec, int heightSpec) {
        this.layoutWidthMode = widthSpec;
        this.layoutHeightMode = heightSpec;
    }


    @Override
    public int getHeight() {
        return heightSpec;
    }

    @Override
    public void setHeight(int height) {
        this.heightSpec = height;
    }

    @Override
    public int getWidth() {
        return widthSpec;
    }

    @Override
    public void setWidth(int width) {
        this.widthSpec = width;
    }

    @Override
    public boolean isShowing() {
        return showing;
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        // A second show while visible is ignored, as is a show without content.
        if (isShowing() || contentView == null) {
            return;
        }

        // A location-based popup follows no anchor, so any scroll listener left from an earlier
        // drop-down is removed.
        unregisterScrollListener();

        showing = true;
        dropDown = false;

        // The params are built before preparePopupView because it reads their width and height
        // into popupWidth and popupHeight.
        WindowManager.LayoutParams p = createLayoutParams(parent.getWindowToken());
        p.windowAnimations = getWindowAnimations();
        preparePopupView(p);

        // NO_GRAVITY becomes top-left, so x and y measure the popup's top-left corner from the
        // window's top-left.
        if (gravity == Gravity.NO_GRAVITY) {
            gravity = Gravity.TOP | Gravity.LEFT;
        }
        p.gravity = gravity;
        p.x = x;
        p.y = y;

        // Add failures are only printed; the popup is then left not showing.
        addToWindowManager(p);
    }


    @Override
    public void showAsDropDown(View anchor) {
        showAsDropDown(anchor, 0, 0);
    }

    @Override
    public void showAsDropDown(View anchor, int xOff, int yOff) {
        if (isShowing() || contentView == null) {
            return;
        }

        // The anchor is registered first so that a failed add in addToWindowManager also removes
        // this scroll listener.
        rememberAnchor(anchor, xOff, yOff);

        showing = true;
        dropDown = true;

        WindowManager.LayoutParams p = createLayoutParams(anchor.getWindowToken());
        preparePopupView(p);

        // Runs after preparePopupView so that setAboveAnchor can change popupView's background.
        boolean aboveAnchor = computeDropDownLayout(anchor, p, xOff, yOff);
        setAboveAnchor(aboveAnchor);

        // Negative layout modes override the fixed size only here, after computeDropDownLayout has
        // already used the fixed size.
        if (layoutHeightMode < 0) {
            p.height = layoutHeight = layoutHeightMode;
        }
        if (layoutWidthMode < 0) {
            p.width = layoutWidth = layoutWidthMode;
        }

        p.windowAnimations = getWindowAnimations();

        addToWindowManager(p);
    }

    /**
     * Acts only when the side changes, and only when a background is set; popupView must be
     * non-null at that point. If aboveAnchorBackground is set, it swaps between that drawable and
     * normalBackground. Otherwise it refreshes the wrapper's drawable state.
     */
    void setAboveAnchor(boolean aboveAnchor) {
        if (aboveAnchor != this.aboveAnchor) {
            this.aboveAnchor = aboveAnchor;

            if (backgroundDrawable != null) {
                if (aboveAnchorBackground != null) {
                    // Use the aboveAnchorBackground if it has been defined
                    if (this.aboveAnchor) {
                        popupView.setBackgroundDrawable(aboveAnchorBackground);
                    } else {
                        popupView.setBackgroundDrawable(normalBackground);
                    }
                } else {
                    // Otherwise, just refresh the drawable state
                    popupView.refreshDrawableState();
                }
            }
        }
    }

    @Override
    public boolean isAboveAnchor() {
        return aboveAnchor;
    }

    private void preparePopupView(WindowManager.LayoutParams p) {
        // Throws unless setContentView has supplied the content view, context and window manager.
        if (contentView == null || context == null || windowManager == null) {
            throw new IllegalStateException(
                    "You must specify a valid content allmainView by calling setContentView() before attempting to show the popup.");
        }

        if (backgroundDrawable != null) {
            ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
            int height = ViewGroup.LayoutParams.WRAP_CONTENT;
            if (layoutParams != null && layoutParams.height == ViewGroup.LayoutParams.MATCH_PARENT) {
                height = ViewGroup.LayoutParams.MATCH_PARENT;
            }

            // The wrapper provides outside-touch dismissal and the touch interceptor. contentView
            // must have no parent here, which is why every removal path takes it out of the old
            // wrapper.
            PopupFrameLayout popupBackground = new PopupFrameLayout(this, context);

            FrameLayout.LayoutParams listParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            popupBackground.setBackgroundDrawable(backgroundDrawable);
            popupBackground.addView(contentView, listParams);

            popupView = popupBackground;
        } else {
            popupView = contentView;
        }
        // Records the size the window will be added with, for the overflow test in
        // computeDropDownLayout.
        popupWidth = p.width;
        popupHeight = p.height;
    }

    private void addToWindowManager(WindowManager.LayoutParams p) {
        // Any exception from addView (for example, a window token of a detached view) is printed
        // and swallowed, and the popup is left not showing.
        p.packageName = context.getPackageName();
        try {
            windowManager.addView(popupView, p);
        } catch (Exception e) {
            e.printStackTrace();
            unregisterScrollListener();
            // Detaching the content view from the discarded wrapper lets a later show add it to a
            // fresh PopupFrameLayout.
            if (popupView != contentView && popupView instanceof ViewGroup) {
                ((ViewGroup) popupView).removeView(contentView);
            }
            popupView = null;
            showing = false;
        }
    }

    private WindowManager.LayoutParams createLayoutParams(IBinder token) {
        WindowManager.LayoutParams p = new WindowManager.LayoutParams();

        p.gravity = Gravity.TOP | Gravity.LEFT;
        // Fixed sizes from setWidth and setHeight. showAsDropDown may replace them with negative
        // layout modes later.
        p.width = layoutWidth = this.widthSpec;
        p.height = layoutHeight = this.heightSpec;
        // With a background, the window takes that drawable's opacity as its pixel format. Without
        // one, the window is translucent.
        if (backgroundDrawable != null) {
            p.format = backgroundDrawable.getOpacity();
        } else {
            p.format = PixelFormat.TRANSLUCENT;
        }
        p.flags = computeFlags(p.flags);
        p.type = WindowManager.LayoutParams.TYPE_APPLICATION_PANEL;
        p.token = token;
        p.softInputMode = softInputMode;
        // The hash code in the title tells the windows of different popups apart.
        p.setTitle("PopupWindow:" + Integer.toHexString(hashCode()));

        return p;
    }

    /**
     * Clears all six managed flags, then sets them again from the fields. Calling it on flags it
     * produced therefore gives the same value, which lets update spot real changes. Example: with
     * focusable and touchable true, outsideTouchable false, clipping enabled and input mode
     * FROM_FOCUSABLE, none of the six flags is set.
     */
    private int computeFlags(int curFlags) {
        curFlags &= ~(
                WindowManager.LayoutParams.FLAG_IGNORE_CHEEK_PRESSES |
                        WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM |
                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                        WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE |
                        WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH |
                        WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

        if (ignoreCheekPress) {
            curFlags |= WindowManager.LayoutParams.FLAG_IGNORE_CHEEK_PRESSES;
        }
        // FLAG_ALT_FOCUSABLE_IM flips how the window relates to the input method compared with its
        // focusability. It is added for a non-focusable popup that needs input, and for a
        // focusable one that does not.
        if (!focusable) {
            curFlags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            if (inputMethodMode == PopupWindow.INPUT_METHOD_NEEDED) {
                curFlags |= WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM;
            }
        } else if (inputMethodMode == PopupWindow.INPUT_METHOD_NOT_NEEDED) {
            curFlags |= WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM;
        }
        if (!touchable) {
            curFlags |= WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
        }
        if (outsideTouchable) {
            curFlags |= WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;
        }
        if (!clippingEnabled) {
            curFlags |= WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
        }
        return curFlags;
    }

    /**
     * Returns 0, so every show and update writes 0 into windowAnimations.
     */
    private int getWindowAnimations() {
        return 0;
    }

    /**
     * Places p below the anchor, using window coordinates plus the offsets, and returns true if
     * the popup had to go above instead. It writes the x, y and gravity of p.
     */
    final boolean computeDropDownLayout(View anchor, WindowManager.LayoutParams p, int xOff, int yOff) {
        boolean isShowUp = false;

        anchor.getLocationInWindow(anchorLocation);
        p.x = anchorLocation[0] + xOff;
        p.y = anchorLocation[1] + anchor.getHeight() + yOff;
        p.gravity = Gravity.TOP | Gravity.LEFT;

        anchor.getLocationOnScreen(screenLocation);

        Rect displayVisibleFrame = new Rect();
        anchor.getWindowVisibleDisplayFrame(displayVisibleFrame);

        View root = anchor.getRootView();
        // Only if the popup would pass the visible frame's bottom or the root view's right edge
        // does it ask the anchor to scroll into view and then choose a side.
        if (p.y + popupHeight > displayVisibleFrame.bottom ||
                p.x + popupWidth - root.getWidth() > 0) {
            int correctionScrollX = anchor.getScrollX();
            int correctionScrollY = anchor.getScrollY();
            Rect rectOnScreen = new Rect(correctionScrollX, correctionScrollY,
                    correctionScrollX + popupWidth + xOff,
                    correctionScrollY + popupHeight + anchor.getHeight() + yOff);
            // requestRectangleOnScreen may scroll the anchor's parents, so both locations are read
            // again afterwards.
            anchor.requestRectangleOnScreen(rectOnScreen, true);

            anchor.getLocationInWindow(anchorLocation);
            p.x = anchorLocation[0] + xOff;
            p.y = anchorLocation[1] + anchor.getHeight() + yOff;

            anchor.getLocationOnScreen(screenLocation);

            // Goes above when the space below is smaller than the space above. Example: visible
            // frame 0 to 1800, anchor at screen y 1500 and 100 high, yOff 0, gives 200 below
            // against 1500 above, so the popup goes above. With a root 1800 high, BOTTOM gravity
            // and y = 1800 - 1500 = 300 put the popup's bottom at the anchor's top.
            isShowUp = displayVisibleFrame.bottom - screenLocation[1] - anchor.getHeight() - yOff
                    < screenLocation[1] - yOff - displayVisibleFrame.top;
            if (isShowUp) {
                p.gravity = Gravity.BOTTOM | Gravity.LEFT;

                p.y = root.getHeight() - anchorLocation[1] + yOff;
            } else {
                p.y = anchorLocation[1] + anchor.getHeight() + yOff;
            }
        }

        p.gravity |= 0x10000000;

        return isShowUp;
    }

    @Override
    public int getMaxAvailableHeight(View anchor) {
        return getMaxAvailableHeight(anchor, 0);
    }

    @Override
    public int getMaxAvailableHeight(View anchor, int yOff) {
        return computeMaxAvailableHeight(anchor, yOff, false);
    }

    /**
     * Returns the larger of the space below and above the anchor, less the background's vertical
     * padding. Example: frame 0 to 1800 and an anchor at y 600, 100 high, with yOff 0, give 1100
     * below and 600 above, so the result is 1100 minus padding. ignoreScreenHeight measures the
     * space below against the full display height instead of the visible frame.
     */
    public int computeMaxAvailableHeight(View anchor, int yOff, boolean ignoreScreenHeight) {
        Rect displayFrame = new Rect();
        anchor.getWindowVisibleDisplayFrame(displayFrame);
        // Shares anchorLocation with computeDropDownLayout and overwrites it.
        int[] anchorPos = anchorLocation;
        anchor.getLocationOnScreen(anchorPos);
        int bottomEdge = displayFrame.bottom;
        if (ignoreScreenHeight) {
            bottomEdge = anchor.getContext().getResources().getDisplayMetrics().heightPixels;
        }

        int distanceToBottom = bottomEdge - (anchorPos[1] + anchor.getHeight()) - yOff;
        int distanceToTop = anchorPos[1] - displayFrame.top + yOff;

        int heightLimit = Math.max(distanceToBottom, distanceToTop);
        if (backgroundDrawable != null) {
            backgroundDrawable.getPadding(backgroundPadding);
            heightLimit -= backgroundPadding.top + backgroundPadding.bottom;
        }

        return heightLimit;
    }

    /**
     * Replaces any listener already on the animation with one that removes the popup view when the
     * animation ends.
     */
    public void setExitAnimation(View view, Animation animation) {
        this.animatedView = view;
        animation.setAnimationListener(new PopupAnimationListener(this));
        this.exitAnimation = animation;
    }

    @Override
    public void dismiss() {
        Log.i("UUP window", "ani2IsRunning:" + animating);
        // The window goes away at once. When the exit animation later ends, its listener calls
        // removePopupView, which finds showing false and does nothing.
        removePopupView();
        if (animatedView != null) {
            animatedView.startAnimation(exitAnimation);
        }
    }

    public void removePopupView() {
        // Does nothing unless the popup is showing with a view, so repeated calls have no further
        // effect.
        if (isShowing() && popupView != null) {

            unregisterScrollListener();

            Log.e("dis", "dis");
            // The finally block resets state even if removeView throws, and the exception still
            // propagates afterwards.
            try {
                windowManager.removeView(popupView);
            } finally {
                if (popupView != contentView && popupView instanceof ViewGroup) {
                    if (this.contentView != null) {
                        try {
                            ((ViewGroup) popupView).removeView(this.contentView);
                        } catch (Exception ex) {
                            VideoLog.error("mPopupView不包含mContentView bug in UUPopupWindow 995-->Error:" + (ex.getMessage() == null ? "null" : ex.getMessage()));
                        }
                    }
                }

                popupView = null;
                showing = false;

                // The listener is called once and then cleared, so callers must set it again
                // before each show.
                if (dismissListener != null) {
                    Log.i("UUpop", "调用dismiss");
                    dismissListener.onDismiss();
                    dismissListener = null;
                }
            }
        }
    }


    public void setDismissListener(PopupDismissListener listener) {
        this.dismissListener = listener;
    }

    @Override
    public void update() {
        // Re-applies only the window animations and flags, for example after setFocusable or
        // setTouchable. Position and size are left alone, and nothing happens unless the popup is
        // showing.
        if (!isShowing() || contentView == null) {
            return;
        }

        WindowManager.LayoutParams p = (WindowManager.LayoutParams) popupView.getLayoutParams();

        boolean update = false;

        int newAnim = getWindowAnimations();
        if (newAnim != p.windowAnimations) {
            p.windowAnimations = newAnim;
            update = true;
        }

        int newFlags = computeFlags(p.flags);
        if (newFlags != p.flags) {
            p.flags = newFlags;
            update = true;
        }

        if (update) {
            windowManager.updateViewLayout(popupView, p);
        }
    }

    @Override
    public void update(int width, int height) {
        // Keeps the current position and changes only the size.
        WindowManager.LayoutParams p = (WindowManager.LayoutParams) popupView.getLayoutParams();
        update(p.x, p.y, width, height, false);
    }

    @Override
    public void update(int x, int y, int width, int height) {
        update(x, y, width, height, false);
    }

    @Override
    public void update(int x, int y, int width, int height, boolean force) {
        // A width or height of -1 means keep the current value. New sizes are stored even when not
        // showing, so the next show uses them. The window is updated only when force is set or
        // some value differs. Example: update(10, 20, -1, -1, false) with the window already at
        // 10, 20 and unchanged flags makes no WindowManager call.
        if (width != -1) {
            layoutWidth = width;
            setWidth(width);
        }

        if (height != -1) {
            layoutHeight = height;
            setHeight(height);
        }

        if (!isShowing() || contentView == null) {
            return;
        }

        WindowManager.LayoutParams p = (WindowManager.LayoutParams) popupView.getLayoutParams();

        boolean update = force;

        // A negative width mode wins over the requested width, as in showAsDropDown. The same
        // holds for height below.
        int finalWidth = this.layoutWidthMode < 0 ? this.layoutWidthMode : layoutWidth;
        if (width != -1 && p.width != finalWidth) {
            layoutWidth = finalWidth;
            p.width = finalWidth;
            update = true;
        }

        int finalHeight = this.layoutHeightMode < 0 ? this.layoutHeightMode : layoutHeight;
        if (height != -1 && p.height != finalHeight) {
            layoutHeight = finalHeight;
            p.height = finalHeight;
            update = true;
        }

        if (p.x != x) {
            p.x = x;
            update = true;
        }

        if (p.y != y) {
            p.y = y;
            update = true;
        }

        int newAnim = getWindowAnimations();
        if (newAnim != p.windowAnimations) {
            p.windowAnimations = newAnim;
            update = true;
        }

        int newFlags = computeFlags(p.flags);
        if (newFlags != p.flags) {
            p.flags = newFlags;
            update = true;
        }

        if (update) {
            windowManager.updateViewLayout(popupView, p);
        }
    }


    @Override
    public void update(View anchor, int width, int height) {
        updateAnchorLayout(anchor, false, 0, 0, true, width, height);
    }

    @Override
    public void update(View anchor, int xOff, int yOff, int width, int height) {
        updateAnchorLayout(anchor, true, xOff, yOff, true, width, height);
    }

    /**
     * Re-registers the anchor only if it changed, or, with updateLocation, if the offsets changed.
     * A width or height of -1 keeps the cached popup size. Without updateLocation the stored
     * offsets are reused. If the position moved, the window update is forced.
     */
    private void updateAnchorLayout(View anchor, boolean updateLocation,
                                    int xOff, int yOff, boolean updateDimension, int width, int height) {
        if (!isShowing() || contentView == null) {
            return;
        }

        WeakReference<View> oldAnchor = this.anchorRef;
        if (oldAnchor == null || oldAnchor.get() != anchor ||
                ((updateLocation) && (this.anchorOffsetX != xOff || this.anchorOffsetY != yOff))) {
            rememberAnchor(anchor, xOff, yOff);
        }

        WindowManager.LayoutParams p = (WindowManager.LayoutParams) popupView.getLayoutParams();
        if (updateDimension) {
            if (width == -1) {
                width = this.popupWidth;
            } else {
                this.popupWidth = width;
            }
            if (height == -1) {
                height = this.popupHeight;
            } else {
                this.popupHeight = height;
            }
        }

        int oldX = p.x;
        int oldY = p.y;

        boolean aboveAnchor;
        if (updateLocation) {
            aboveAnchor = computeDropDownLayout(anchor, p, xOff, yOff);
        } else {
            aboveAnchor = computeDropDownLayout(anchor, p, this.anchorOffsetX, this.anchorOffsetY);
        }
        setAboveAnchor(aboveAnchor);

        boolean update = (oldX != p.x || oldY != p.y);

        update(p.x, p.y, width, height, update);
    }

    private void unregisterScrollListener() {
        // Clears anchorRef even when the anchor has already been collected, so the popup counts as
        // unanchored afterwards.
        View oldAnchor = this.anchorRef != null ? (View) anchorRef.get() : null;
        if (oldAnchor != null) {
            ViewTreeObserver vto = oldAnchor.getViewTreeObserver();
            vto.removeOnScrollChangedListener(this.scrollListener);
        }
        this.anchorRef = null;
    }

    private void rememberAnchor(View anchor, int xOff, int yOff) {
        // Drops the previous registration first, so only one anchor carries the scroll listener.
        unregisterScrollListener();

        anchorRef = new WeakReference<View>(anchor);
        ViewTreeObserver vto = anchor.getViewTreeObserver();
        if (vto != null) {
            vto.addOnScrollChangedListener(this.scrollListener);
        }
        this.anchorOffsetX = xOff;
        this.anchorOffsetY = yOff;
    }


}
