// Stand-in for XPage's CoreSwitchBean (library not served): what to open and how.
package com.xuexiang.xpage.core;

import android.os.Bundle;

import com.xuexiang.xpage.PageConfig;
import com.xuexiang.xpage.base.XPageActivity;
import com.xuexiang.xpage.enums.CoreAnim;

/** Describes one page switch: the page class name, its arguments and the switch options. */
public class CoreSwitchBean {
    private final String pageName;
    private Bundle bundle = new Bundle();
    private int requestCode = -1;
    private boolean newActivity;
    private boolean addToBackStack = true;
    private CoreAnim anim;
    private Class<? extends XPageActivity> containActivityClazz;

    public CoreSwitchBean(Class<?> clazz) {
        PageConfig.getInstance().registerPage(clazz);
        pageName = clazz.getName();
    }

    /** @param pageName a page's @Page name or class name */
    public CoreSwitchBean(String pageName) {
        Class<?> clazz = PageConfig.getInstance().findPage(pageName);
        if (clazz == null) {
            throw new IllegalArgumentException("Unknown page: " + pageName);
        }
        this.pageName = clazz.getName();
    }

    /** Class name of the page. */
    public String getPageName() {
        return pageName;
    }

    public Bundle getBundle() {
        return bundle;
    }

    public CoreSwitchBean setBundle(Bundle bundle) {
        this.bundle = bundle != null ? bundle : new Bundle();
        return this;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public CoreSwitchBean setRequestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    public CoreSwitchBean n(int requestCode) {
        return setRequestCode(requestCode);
    }

    public boolean isNewActivity() {
        return newActivity;
    }

    public CoreSwitchBean setNewActivity(boolean newActivity) {
        this.newActivity = newActivity;
        return this;
    }

    public CoreSwitchBean m(boolean newActivity) {
        return setNewActivity(newActivity);
    }

    public boolean isAddToBackStack() {
        return addToBackStack;
    }

    public CoreSwitchBean setAddToBackStack(boolean addToBackStack) {
        this.addToBackStack = addToBackStack;
        return this;
    }

    /** The animation; null means the page's own @Page animation. */
    public CoreAnim getAnim() {
        return anim;
    }

    public CoreSwitchBean setAnim(CoreAnim anim) {
        this.anim = anim;
        return this;
    }

    /** The container activity for a new activity; null means PageConfig's. */
    public Class<? extends XPageActivity> getContainActivityClazz() {
        return containActivityClazz;
    }

    public CoreSwitchBean setContainActivityClazz(Class<? extends XPageActivity> clazz) {
        this.containActivityClazz = clazz;
        return this;
    }
}
