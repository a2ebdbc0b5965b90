// Stand-in for XPage's XPageFragment (library not served): a page shown by XPageActivity, with request codes and results.
package com.xuexiang.xpage.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xpage.core.CoreSwitchBean;
import com.xuexiang.xpage.utils.Utils;

import java.util.HashSet;
import java.util.Set;

/**
 * Base page. The view comes from {@link #inflateView}; {@link #initPage} runs once it exists.
 * A page closes with {@link #popToBack}; a result set by {@link #setFragmentResult} then reaches
 * the opener's {@link #onFragmentResult} when the page was opened with a request code.
 */
public abstract class XPageFragment extends Fragment {
    /** The host activity while attached. */
    protected FragmentActivity _mActivity;
    private View mRootView;
    private int mResultCode = Activity.RESULT_CANCELED;
    private Intent mResultData;
    private final Set<Integer> mPageRequests = new HashSet<>();

    /** Creates the page's view. */
    protected abstract View inflateView(LayoutInflater inflater, ViewGroup container);

    /** Sets the page up; by default initViews then initListeners. */
    protected void initPage() {
        initViews();
        initListeners();
    }

    protected abstract void initViews();

    protected abstract void initListeners();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        _mActivity = requireActivity();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        _mActivity = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflateView(inflater, container != null ? container : new FrameLayout(inflater.getContext()));
        return mRootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initPage();
    }

    /** The view returned by inflateView. */
    public View getRootView() {
        return mRootView;
    }

    public <T extends View> T findViewById(int id) {
        return mRootView != null ? mRootView.findViewById(id) : null;
    }

    /** The title: the @Page name, or "" without one. */
    public String getPageTitle() {
        Page page = getClass().getAnnotation(Page.class);
        return page != null ? page.name() : "";
    }

    public Context getPageContext() {
        return getContext();
    }

    public FragmentActivity getHostActivity() {
        return getActivity();
    }

    public final FragmentActivity Z() {
        return getActivity();
    }

    /** Hides the soft keyboard of the focused view. */
    protected void hideCurrentPageSoftInput() {
        if (getActivity() != null) {
            Utils.j(getActivity().getCurrentFocus());
        }
    }

    /** Touch events reach the top page first; return true to consume. */
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return false;
    }

    /** Sets the result the opener receives when this page closes. */
    public void setFragmentResult(int resultCode, Intent data) {
        mResultCode = resultCode;
        mResultData = data;
    }

    int getResultCode() {
        return mResultCode;
    }

    Intent getResultData() {
        return mResultData;
    }

    /** Opening this page again while it is on top passes the new arguments here. */
    public void onFragmentDataReset(Bundle data) {
    }

    /** Receives the result of a page this page opened with a request code. */
    public void onFragmentResult(int requestCode, int resultCode, Intent data) {
    }

    /** Closes this page; the last page of its activity closes the activity. */
    public void popToBack() {
        FragmentActivity activity = getActivity();
        if (activity instanceof XPageActivity) {
            ((XPageActivity) activity).popToBack(this);
        } else if (activity != null) {
            activity.finish();
        }
    }

    /** Opens a page; returns it, or null when a new activity shows it. */
    public Fragment openPage(CoreSwitchBean bean) {
        FragmentActivity activity = getActivity();
        if (activity instanceof XPageActivity) {
            return ((XPageActivity) activity).openPage(bean, this);
        }
        startPageActivity(XPageActivity.newPageIntent(requireContext(), bean), bean.getRequestCode());
        return null;
    }

    void startPageActivity(Intent intent, int requestCode) {
        if (requestCode >= 0) {
            mPageRequests.add(requestCode);
            startActivityForResult(intent, requestCode);
        } else {
            startActivity(intent);
        }
    }

    /** A page opened in a new activity for a result answers here; it is passed on to onFragmentResult. */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mPageRequests.remove(requestCode)) {
            onFragmentResult(requestCode, resultCode, data);
        }
    }
}
