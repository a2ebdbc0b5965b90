// Stand-in for XPage's XPageActivity (library not served): the container activity that shows XPageFragment pages.
package com.xuexiang.xpage.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.xuexiang.xpage.PageConfig;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xpage.core.CoreSwitchBean;
import com.xuexiang.xpage.enums.CoreAnim;
import com.xuexiang.xpage.utils.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Shows pages in the activity's content frame, one on top of the other with a back stack. Started
 * with {@link #KEY_PAGE_NAME} (and {@link #KEY_PAGE_ARGS}) in its intent it opens that page first.
 * An activity that set its own content view opens pages in a new container activity instead.
 */
public class XPageActivity extends AppCompatActivity {
    /** Intent extra: class name of the first page. */
    public static final String KEY_PAGE_NAME = "com.xuexiang.xpage.KEY_PAGE_NAME";
    /** Intent extra: arguments Bundle of the first page. */
    public static final String KEY_PAGE_ARGS = "com.xuexiang.xpage.KEY_PAGE_ARGS";
    static final String ARG_REQUEST_CODE = "com.xuexiang.xpage.ARG_REQUEST_CODE";
    static final String ARG_OPENER = "com.xuexiang.xpage.ARG_OPENER";
    private static final int CONTAINER_ID = android.R.id.content;
    private static final List<XPageActivity> ACTIVITIES = new ArrayList<>();

    /** The most recently resumed (or created) container activity that is still open, or null. */
    public static XPageActivity getTopActivity() {
        for (int i = ACTIVITIES.size() - 1; i >= 0; i--) {
            if (!ACTIVITIES.get(i).isFinishing()) {
                return ACTIVITIES.get(i);
            }
        }
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ACTIVITIES.add(this);
        String pageName = getIntent().getStringExtra(KEY_PAGE_NAME);
        if (savedInstanceState == null && pageName != null) {
            CoreSwitchBean bean = new CoreSwitchBean(pageName).setBundle(getIntent().getBundleExtra(KEY_PAGE_ARGS));
            showPage(bean, null);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        ACTIVITIES.remove(this);
        ACTIVITIES.add(this);
    }

    @Override
    protected void onDestroy() {
        ACTIVITIES.remove(this);
        super.onDestroy();
    }

    /** Opens a page from this activity; returns the page, or null when a new activity shows it. */
    public Fragment openPage(CoreSwitchBean bean) {
        return openPage(bean, null);
    }

    /** Opens a page for {@code opener} (null: the activity itself). */
    Fragment openPage(CoreSwitchBean bean, XPageFragment opener) {
        if (bean.isNewActivity() || hasOwnContent()) {
            Intent intent = newPageIntent(this, bean);
            if (opener != null) {
                opener.startPageActivity(intent, bean.getRequestCode());
            } else if (bean.getRequestCode() >= 0) {
                startActivityForResult(intent, bean.getRequestCode());
            } else {
                startActivity(intent);
            }
            return null;
        }
        return showPage(bean, opener);
    }

    /** The page shown on top, or null. */
    public Fragment getTopPage() {
        return getSupportFragmentManager().findFragmentById(CONTAINER_ID);
    }

    /** Closes {@code page} (and any page above it); the last page closes the activity. */
    public void popToBack(XPageFragment page) {
        page.hideCurrentPageSoftInput();
        FragmentManager fm = getSupportFragmentManager();
        String tag = page.getTag();
        boolean inBackStack = false;
        for (int i = 0; i < fm.getBackStackEntryCount(); i++) {
            if (tag != null && tag.equals(fm.getBackStackEntryAt(i).getName())) {
                inBackStack = true;
                break;
            }
        }
        if (!inBackStack) {
            setResult(page.getResultCode(), page.getResultData());
            finish();
            return;
        }
        if (fm.isStateSaved()) {
            fm.popBackStack(tag, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        } else {
            fm.popBackStackImmediate(tag, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
        Bundle args = page.getArguments();
        int requestCode = args != null ? args.getInt(ARG_REQUEST_CODE, -1) : -1;
        Fragment opener = args != null && args.getString(ARG_OPENER) != null
                ? fm.findFragmentByTag(args.getString(ARG_OPENER)) : null;
        if (requestCode >= 0 && opener instanceof XPageFragment) {
            ((XPageFragment) opener).onFragmentResult(requestCode, page.getResultCode(), page.getResultData());
        }
    }

    /** Gives touches to the top page first; the activity handles what it does not consume. */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        Fragment top = getTopPage();
        if (top instanceof XPageFragment && top.isAdded() && ((XPageFragment) top).dispatchTouchEvent(ev)) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    /** True when the activity shows its own layout rather than pages. */
    private boolean hasOwnContent() {
        ViewGroup content = findViewById(CONTAINER_ID);
        return content != null && content.getChildCount() > 0 && getTopPage() == null;
    }

    private Fragment showPage(CoreSwitchBean bean, XPageFragment opener) {
        Utils.j(getCurrentFocus());
        FragmentManager fm = getSupportFragmentManager();
        Fragment top = getTopPage();
        if (top instanceof XPageFragment && top.getClass().getName().equals(bean.getPageName())) {
            // the page is already on top: it gets the new arguments instead of a second copy
            ((XPageFragment) top).onFragmentDataReset(new Bundle(bean.getBundle()));
            return top;
        }
        Fragment page = fm.getFragmentFactory().instantiate(getClassLoader(), bean.getPageName());
        Bundle args = new Bundle(bean.getBundle());
        args.putInt(ARG_REQUEST_CODE, bean.getRequestCode());
        if (opener != null && opener.getTag() != null) {
            args.putString(ARG_OPENER, opener.getTag());
        }
        page.setArguments(args);
        String tag = bean.getPageName() + "#" + UUID.randomUUID();
        FragmentTransaction ft = fm.beginTransaction();
        if (top != null) {
            CoreAnim anim = bean.getAnim();
            if (anim == null) {
                Page info = page.getClass().getAnnotation(Page.class);
                anim = info != null ? info.anim() : CoreAnim.slide;
            }
            int[] a = anim.getAnims();
            ft.setCustomAnimations(a[0], a[1], a[2], a[3]);
            if (bean.isAddToBackStack()) {
                ft.hide(top);
                ft.addToBackStack(tag);
            } else {
                ft.remove(top);
            }
        }
        ft.add(CONTAINER_ID, page, tag);
        ft.commitAllowingStateLoss();
        return page;
    }

    /** Intent that starts the bean's container activity showing the bean's page. */
    static Intent newPageIntent(Context context, CoreSwitchBean bean) {
        Class<?> clazz = bean.getContainActivityClazz() != null
                ? bean.getContainActivityClazz() : PageConfig.getInstance().getContainActivityClazz();
        Intent intent = new Intent(context, clazz);
        intent.putExtra(KEY_PAGE_NAME, bean.getPageName());
        intent.putExtra(KEY_PAGE_ARGS, new Bundle(bean.getBundle()));
        return intent;
    }
}
