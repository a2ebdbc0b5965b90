// Stand-in for keyboardvisibilityevent's KeyboardVisibilityEvent (library not served): watches an activity's visible frame for the soft keyboard.
package net.yslibrary.android.keyboardvisibilityevent;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

public final class KeyboardVisibilityEvent {
    /** The keyboard counts as open when it hides more than this share of the window. */
    private static final float KEYBOARD_MIN_RATIO = 0.15f;

    private KeyboardVisibilityEvent() {
    }

    /**
     * Calls {@code listener} whenever the soft keyboard of {@code activity} opens or closes, until
     * the activity is destroyed.
     */
    public static void e(Activity activity, KeyboardVisibilityEventListener listener) {
        final View root = activity.getWindow().getDecorView();
        final ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            private boolean wasOpen = isKeyboardVisible(root);

            @Override
            public void onGlobalLayout() {
                boolean open = isKeyboardVisible(root);
                if (open != wasOpen) {
                    wasOpen = open;
                    listener.onVisibilityChanged(open);
                }
            }
        };
        root.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        if (activity instanceof LifecycleOwner) {
            ((LifecycleOwner) activity).getLifecycle().addObserver((LifecycleEventObserver) (source, event) -> {
                if (event == Lifecycle.Event.ON_DESTROY) {
                    root.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
                }
            });
        }
    }

    /** True when the visible frame is shorter than the window by more than the keyboard ratio. */
    public static boolean isKeyboardVisible(View root) {
        Rect visible = new Rect();
        root.getWindowVisibleDisplayFrame(visible);
        int height = root.getRootView().getHeight();
        return height > 0 && height - visible.bottom > height * KEYBOARD_MIN_RATIO;
    }
}
