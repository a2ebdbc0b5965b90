// Stand-in for keyboardvisibilityevent's listener (library not served): told when the soft keyboard opens or closes.
package net.yslibrary.android.keyboardvisibilityevent;

public interface KeyboardVisibilityEventListener {
    void onVisibilityChanged(boolean isOpen);
}
