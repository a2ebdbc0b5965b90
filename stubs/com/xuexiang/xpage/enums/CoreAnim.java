// Stand-in for XPage's CoreAnim (library not served): page switch animations.
package com.xuexiang.xpage.enums;

/** Animation for switching pages: enter, exit, pop-enter and pop-exit animation resources. */
public enum CoreAnim {
    none(0, 0, 0, 0),
    slide(android.R.anim.slide_in_left, android.R.anim.slide_out_right,
            android.R.anim.slide_in_left, android.R.anim.slide_out_right);

    private final int[] anims;

    CoreAnim(int enter, int exit, int popEnter, int popExit) {
        anims = new int[]{enter, exit, popEnter, popExit};
    }

    /** The four animation resources (0 = none). */
    public int[] getAnims() {
        return anims.clone();
    }
}
