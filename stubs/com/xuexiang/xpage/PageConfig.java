// Stand-in for XPage's PageConfig (library not served): container activity and the page registry.
package com.xuexiang.xpage;

import android.app.Application;
import android.content.Context;

import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xpage.base.XPageActivity;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Global XPage settings. Pages are registered by class as they are opened (there is no annotation
 * processor); a page can then also be found by its {@link Page} name.
 */
public final class PageConfig {
    private static final PageConfig INSTANCE = new PageConfig();

    private final Map<String, Class<?>> pages = new ConcurrentHashMap<>();
    private Class<? extends XPageActivity> containActivityClazz = XPageActivity.class;
    private Context context;

    private PageConfig() {
    }

    public static PageConfig getInstance() {
        return INSTANCE;
    }

    /** The activity that new-activity pages are opened in. */
    public PageConfig setContainActivityClazz(Class<? extends XPageActivity> clazz) {
        if (clazz != null) {
            containActivityClazz = clazz;
        }
        return this;
    }

    public Class<? extends XPageActivity> getContainActivityClazz() {
        return containActivityClazz;
    }

    public PageConfig init(Application application) {
        context = application.getApplicationContext();
        return this;
    }

    public Context getContext() {
        return context;
    }

    /** Registers a page class under its @Page name (or simple name) and its class name. */
    public void registerPage(Class<?> clazz) {
        pages.put(clazz.getName(), clazz);
        pages.put(getPageName(clazz), clazz);
    }

    /** Finds a page by @Page name or class name; null if unknown. */
    public Class<?> findPage(String name) {
        if (name == null) {
            return null;
        }
        Class<?> clazz = pages.get(name);
        if (clazz == null) {
            try {
                clazz = Class.forName(name);
                registerPage(clazz);
            } catch (ClassNotFoundException e) {
                return null;
            }
        }
        return clazz;
    }

    /** The page's @Page name, or its simple class name. */
    public static String getPageName(Class<?> clazz) {
        Page page = clazz.getAnnotation(Page.class);
        return page != null && !page.name().isEmpty() ? page.name() : clazz.getSimpleName();
    }
}
