// Stand-in for XPage's PageOption (library not served): builds the arguments and options of a page and opens it.
package com.xuexiang.xpage.core;

import android.os.Parcelable;

import androidx.fragment.app.Fragment;

import com.xuexiang.xpage.base.XPageActivity;
import com.xuexiang.xpage.base.XPageFragment;
import com.xuexiang.xpage.enums.CoreAnim;

import java.io.Serializable;

/**
 * Page opening options. Without {@link #setNewActivity} the page is added to the opener's container
 * activity with a back-stack entry; with it (or when the opener is not in an XPageActivity) a new
 * container activity shows it. With a request code the opener's {@code onFragmentResult} receives
 * the page's result when it pops.
 */
public class PageOption {
    private final CoreSwitchBean bean;

    public PageOption(Class<? extends XPageFragment> clazz) {
        bean = new CoreSwitchBean(clazz);
    }

    /** @param pageName a page's @Page name or class name */
    public PageOption(String pageName) {
        bean = new CoreSwitchBean(pageName);
    }

    public static PageOption to(Class<? extends XPageFragment> clazz) {
        return new PageOption(clazz);
    }

    public static PageOption z(Class<? extends XPageFragment> clazz) {
        return to(clazz);
    }

    public PageOption setRequestCode(int requestCode) {
        bean.setRequestCode(requestCode);
        return this;
    }

    public PageOption x(int requestCode) {
        return setRequestCode(requestCode);
    }

    public PageOption setNewActivity(boolean newActivity) {
        bean.setNewActivity(newActivity);
        return this;
    }

    public PageOption setAnim(CoreAnim anim) {
        bean.setAnim(anim);
        return this;
    }

    public PageOption setContainActivityClazz(Class<? extends XPageActivity> clazz) {
        bean.setContainActivityClazz(clazz);
        return this;
    }

    public PageOption setAddToBackStack(boolean addToBackStack) {
        bean.setAddToBackStack(addToBackStack);
        return this;
    }

    public PageOption putBoolean(String key, boolean value) {
        bean.getBundle().putBoolean(key, value);
        return this;
    }

    public PageOption k(String key, boolean value) {
        return putBoolean(key, value);
    }

    public PageOption putInt(String key, int value) {
        bean.getBundle().putInt(key, value);
        return this;
    }

    public PageOption n(String key, int value) {
        return putInt(key, value);
    }

    public PageOption putString(String key, String value) {
        bean.getBundle().putString(key, value);
        return this;
    }

    public PageOption s(String key, String value) {
        return putString(key, value);
    }

    public PageOption putFloat(String key, float value) {
        bean.getBundle().putFloat(key, value);
        return this;
    }

    public PageOption putLong(String key, long value) {
        bean.getBundle().putLong(key, value);
        return this;
    }

    public PageOption putDouble(String key, double value) {
        bean.getBundle().putDouble(key, value);
        return this;
    }

    public PageOption putParcelable(String key, Parcelable value) {
        bean.getBundle().putParcelable(key, value);
        return this;
    }

    public PageOption p(String key, Parcelable value) {
        return putParcelable(key, value);
    }

    public PageOption putParcelableArray(String key, Parcelable[] value) {
        bean.getBundle().putParcelableArray(key, value);
        return this;
    }

    public PageOption q(String key, Parcelable[] value) {
        return putParcelableArray(key, value);
    }

    public PageOption putSerializable(String key, Serializable value) {
        bean.getBundle().putSerializable(key, value);
        return this;
    }

    public CoreSwitchBean getCoreSwitchBean() {
        return bean;
    }

    /** Opens the page from a page; returns the new fragment, or null when a new activity shows it. */
    public Fragment open(XPageFragment fragment) {
        return fragment.openPage(bean);
    }

    public Fragment j(XPageFragment fragment) {
        return open(fragment);
    }

    /** Opens the page from a container activity; returns the new fragment, or null when a new activity shows it. */
    public Fragment open(XPageActivity activity) {
        return activity.openPage(bean);
    }

    public Fragment i(XPageActivity activity) {
        return open(activity);
    }
}
