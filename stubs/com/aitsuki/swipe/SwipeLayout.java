// Stand-in for aitsuki's SwipeLayout (library not served): a row whose content slides sideways to reveal a menu behind it.
package com.aitsuki.swipe;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Children: the content (no horizontal layout_gravity), a right menu (layout_gravity end/right) and/or a
 * left menu (layout_gravity start/left). Dragging the content sideways reveals the menu on the other side;
 * on release it settles open (more than half shown) or closed. A tap on the content of an open row closes it.
 */
public class SwipeLayout extends FrameLayout {
    /** Flag: the content may be swiped to the left, revealing the right menu. */
    public static final int LEFT = 1;
    /** Flag: the content may be swiped to the right, revealing the left menu. */
    public static final int RIGHT = 2;
    public static final int STATE_IDLE = 0;
    public static final int STATE_DRAGGING = 1;
    public static final int STATE_SETTLING = 2;

    private int swipeFlags = LEFT | RIGHT;
    /** Fraction of the open menu that is on screen, 0..1. Read by name through reflection in the app. */
    private float onScreen;
    /** Horizontal shift of the content in px: negative shows the right menu, positive the left. */
    private float offset;
    private View content;
    private View leftMenu;
    private View rightMenu;
    private View activeMenu;
    private final List<Listener> listeners = new ArrayList<>();
    private final int touchSlop;
    private float downX;
    private float downY;
    private float startOffset;
    private boolean dragging;
    private boolean closeOnUp;
    private int state = STATE_IDLE;
    private ValueAnimator animator;

    public SwipeLayout(Context context) {
        this(context, null);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /** Called on each change of the reveal, when a menu is fully open or closed again, and on drag state changes. */
    public interface Listener {
        void onSwipe(View menuView, float swipeOffset);

        void onMenuOpened(View menuView);

        void onMenuClosed(View menuView);

        void onSwipeStateChanged(View menuView, int newState);
    }

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    /** {@link #LEFT} and/or {@link #RIGHT}; 0 disables swiping. */
    public void setSwipeFlags(int flags) {
        swipeFlags = flags;
    }

    public int getSwipeFlags() {
        return swipeFlags;
    }

    public void openRightMenu(boolean animate) {
        findChildren();
        if (rightMenu != null && rightMenu.getWidth() > 0) {
            moveTo(-rightMenu.getWidth(), animate);
        }
    }

    public void closeRightMenu(boolean animate) {
        if (offset < 0) {
            moveTo(0, animate);
        }
    }

    public void closeMenu(boolean animate) {
        moveTo(0, animate);
    }

    private void findChildren() {
        content = leftMenu = rightMenu = null;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int gravity = Gravity.getAbsoluteGravity(((LayoutParams) child.getLayoutParams()).gravity,
                    getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK;
            if (gravity == Gravity.LEFT) {
                leftMenu = child;
            } else if (gravity == Gravity.RIGHT) {
                rightMenu = child;
            } else if (content == null) {
                content = child;
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        findChildren();
        applyOffset();
    }

    private void applyOffset() {
        if (content != null) {
            content.setTranslationX(offset);
        }
        if (rightMenu != null) {
            rightMenu.setTranslationX(rightMenu.getWidth() + Math.min(offset, 0));
        }
        if (leftMenu != null) {
            leftMenu.setTranslationX(-leftMenu.getWidth() + Math.max(offset, 0));
        }
    }

    private void setOffset(float value) {
        float before = onScreen;
        offset = value;
        if (value < 0 && rightMenu != null) {
            activeMenu = rightMenu;
        } else if (value > 0 && leftMenu != null) {
            activeMenu = leftMenu;
        }
        View menu = activeMenu != null ? activeMenu : this;
        float width = offset == 0 || activeMenu == null ? 0 : activeMenu.getWidth();
        onScreen = width == 0 ? 0f : Math.min(1f, Math.abs(offset) / width);
        applyOffset();
        for (Listener l : new ArrayList<>(listeners)) {
            l.onSwipe(menu, onScreen);
            if (onScreen == 1f && before < 1f) {
                l.onMenuOpened(menu);
            } else if (onScreen == 0f && before > 0f) {
                l.onMenuClosed(menu);
            }
        }
    }

    private void setState(int newState) {
        if (newState != state) {
            state = newState;
            for (Listener l : new ArrayList<>(listeners)) {
                l.onSwipeStateChanged(activeMenu != null ? activeMenu : this, newState);
            }
        }
    }

    private void moveTo(float target, boolean animate) {
        if (animator != null) {
            animator.cancel();
        }
        if (!animate || !isAttachedToWindow() || offset == target) {
            setOffset(target);
            setState(STATE_IDLE);
            return;
        }
        animator = ValueAnimator.ofFloat(offset, target).setDuration(200);
        animator.addUpdateListener(a -> setOffset((Float) a.getAnimatedValue()));
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator a) {
                setState(STATE_IDLE);
            }
        });
        setState(STATE_SETTLING);
        animator.start();
    }

    private boolean canDrag(float dx) {
        return offset != 0
                || (dx < 0 && (swipeFlags & LEFT) != 0 && rightMenu != null)
                || (dx > 0 && (swipeFlags & RIGHT) != 0 && leftMenu != null);
    }

    /** Starts a drag once the move is horizontal and past the touch slop. */
    private boolean checkDragStart(MotionEvent ev) {
        float dx = ev.getX() - downX;
        float dy = ev.getY() - downY;
        if (!dragging && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy) && canDrag(dx)) {
            dragging = true;
            closeOnUp = false;
            if (getParent() != null) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
            setState(STATE_DRAGGING);
        }
        return dragging;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                findChildren();
                if (animator != null) {
                    animator.cancel();
                }
                downX = ev.getX();
                downY = ev.getY();
                startOffset = offset;
                dragging = false;
                // A touch on the content of an open row closes it instead of reaching the content.
                closeOnUp = onScreen > 0 && content != null
                        && ev.getX() >= content.getLeft() + offset && ev.getX() < content.getRight() + offset;
                return closeOnUp;
            case MotionEvent.ACTION_MOVE:
                return checkDragStart(ev);
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (!closeOnUp) {
                    super.onTouchEvent(ev);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && checkDragStart(ev)) {
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                }
                if (dragging) {
                    float min = (swipeFlags & LEFT) != 0 && rightMenu != null ? -rightMenu.getWidth() : Math.min(0, startOffset);
                    float max = (swipeFlags & RIGHT) != 0 && leftMenu != null ? leftMenu.getWidth() : Math.max(0, startOffset);
                    setOffset(Math.max(min, Math.min(max, startOffset + ev.getX() - downX)));
                    return true;
                }
                return closeOnUp || super.onTouchEvent(ev);
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    boolean open = onScreen > 0.5f && activeMenu != null;
                    moveTo(open ? (offset < 0 ? -activeMenu.getWidth() : activeMenu.getWidth()) : 0, true);
                    return true;
                }
                if (closeOnUp) {
                    closeOnUp = false;
                    closeMenu(true);
                    return true;
                }
                return super.onTouchEvent(ev);
            default:
                return super.onTouchEvent(ev);
        }
    }
}
