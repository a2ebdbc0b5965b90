/*
 * Holds typed references to the views of the fragment_statistics layout. inflate builds the view
 * tree from R.layout.fragment_statistics without attaching it, adds it to the parent when asked,
 * and hands the root to bind. bind looks up thirteen required IDs among the root's descendants in
 * a fixed order, and constructs the binding only when every one is found. All fields are final and
 * set once in the constructor, and getRoot returns the CoordinatorLayout that bind cast from the
 * root view.
 */
package com.garranor.warehousetreasure.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garranor.warehousetreasure.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * 统计报表 碎片
 */


public final class FragmentStatisticsBinding implements ViewBinding {
    /**
     * The layout root. bind gets it by casting the view it was given rather than by an ID lookup,
     * so it is that same object.
     */
    @NonNull
    public final CoordinatorLayout rootLayout;

    @NonNull
    public final LinearLayout bottomFrame;

    /**
     * Like every child field here, it is found during bind by searching below the root, not the
     * root itself, and bind never stores null in it.
     */
    @NonNull
    public final FloatingActionButton excelExport;

    @NonNull
    public final FrameLayout pagerWrap;

    @NonNull
    public final ImageView statisticArrow;

    @NonNull
    public final ImageView statisticArrow1;

    @NonNull
    public final ImageView statisticArrow2;

    @NonNull
    public final ImageView statisticExWarehouse;

    @NonNull
    public final ImageView statisticInventory;

    @NonNull
    public final ImageView statisticStorage;

    @NonNull
    public final TextView textStatisticExWarehouse;

    @NonNull
    public final TextView textStatisticInventory;

    @NonNull
    public final TextView textStatisticStorage;

    @NonNull
    public final LinearLayout topPanel;

    /**
     * Stores the views as given without checking them. bind is the path that ensures each argument
     * is non-null and of the declared type, so a direct caller takes on that duty.
     */
    public FragmentStatisticsBinding(@NonNull CoordinatorLayout rootLayout,
                                     @NonNull LinearLayout bottomFrame, @NonNull FloatingActionButton excelExport,
                                     @NonNull FrameLayout pagerWrap, @NonNull ImageView statisticArrow,
                                     @NonNull ImageView statisticArrow1, @NonNull ImageView statisticArrow2,
                                     @NonNull ImageView statisticExWarehouse, @NonNull ImageView statisticInventory,
                                     @NonNull ImageView statisticStorage,
                                     @NonNull TextView textStatisticExWarehouse,
                                     @NonNull TextView textStatisticInventory,
                                     @NonNull TextView textStatisticStorage, @NonNull LinearLayout topPanel) {
        this.rootLayout = rootLayout;
        this.bottomFrame = bottomFrame;
        this.excelExport = excelExport;
        this.pagerWrap = pagerWrap;
        this.statisticArrow = statisticArrow;
        this.statisticArrow1 = statisticArrow1;
        this.statisticArrow2 = statisticArrow2;
        this.statisticExWarehouse = statisticExWarehouse;
        this.statisticInventory = statisticInventory;
        this.statisticStorage = statisticStorage;
        this.textStatisticExWarehouse = textStatisticExWarehouse;
        this.textStatisticInventory = textStatisticInventory;
        this.textStatisticStorage = textStatisticStorage;
        this.topPanel = topPanel;
    }

    /**
     * The covariant override narrows the View declared by ViewBinding to CoordinatorLayout, so
     * callers need no cast.
     */
    @NonNull
    @Override
    public CoordinatorLayout getRoot() {
        return rootLayout;
    }

    /**
     * parent must be non-null whenever attachToParent is true, because parent.addView is then
     * called on it. With false, parent may be null.
     */
    @NonNull
    public static FragmentStatisticsBinding inflate(@NonNull LayoutInflater inflater,
                                                    @Nullable ViewGroup parent,
                                                    boolean attachToParent) {
        // Inflating with attachToRoot false makes the call return the layout's own root rather
        // than parent, and that root is what bind must receive. parent is still passed so the root
        // gets layout params that suit it.
        View root = inflater.inflate(R.layout.fragment_statistics, parent, false);
        if (attachToParent) {
            // Adding the view after inflating gives the same tree as attaching during inflation,
            // while the local root still refers to the layout root.
            parent.addView(root);
        }
        // Propagates the NullPointerException from bind if the inflated layout lacks any required
        // ID.
        return bind(root);
    }

    @NonNull
    public static FragmentStatisticsBinding bind(@NonNull View rootView) {
        // Holds the ID currently being looked up, so after a break it names exactly the view that
        // was missing.
        int id;
        // A null lookup leaves this labeled block early, skipping the constructor and falling
        // through to the error below. Lookups run in this fixed order, so only the first missing
        // ID is reported. For example, if both pagerWrap and topPanel are absent, the message
        // names pagerWrap.
        missingId:
        {
            id = R.id.bottom_frame;
            // findChildViewById searches the children of rootView and their subtrees. The result
            // is typed generically, so a view of another class under this ID would throw
            // ClassCastException on this assignment.
            LinearLayout bottomFrame = ViewBindings.findChildViewById(rootView, id);
            if (bottomFrame == null) {
                break missingId;
            }

            id = R.id.excelExport;
            FloatingActionButton excelExport = ViewBindings.findChildViewById(rootView, id);
            if (excelExport == null) {
                break missingId;
            }

            id = R.id.pagerWrap;
            FrameLayout pagerWrap = ViewBindings.findChildViewById(rootView, id);
            if (pagerWrap == null) {
                break missingId;
            }

            id = R.id.statistic_arrow;
            ImageView statisticArrow = ViewBindings.findChildViewById(rootView, id);
            if (statisticArrow == null) {
                break missingId;
            }

            id = R.id.statistic_arrow1;
            ImageView statisticArrow1 = ViewBindings.findChildViewById(rootView, id);
            if (statisticArrow1 == null) {
                break missingId;
            }

            id = R.id.statistic_arrow2;
            ImageView statisticArrow2 = ViewBindings.findChildViewById(rootView, id);
            if (statisticArrow2 == null) {
                break missingId;
            }

            id = R.id.statisticExWarehouse;
            ImageView statisticExWarehouse = ViewBindings.findChildViewById(rootView, id);
            if (statisticExWarehouse == null) {
                break missingId;
            }

            id = R.id.statisticInventory;
            ImageView statisticInventory = ViewBindings.findChildViewById(rootView, id);
            if (statisticInventory == null) {
                break missingId;
            }

            id = R.id.statisticStorage;
            ImageView statisticStorage = ViewBindings.findChildViewById(rootView, id);
            if (statisticStorage == null) {
                break missingId;
            }

            id = R.id.text_statistic_exWarehouse;
            TextView textStatisticExWarehouse = ViewBindings.findChildViewById(rootView, id);
            if (textStatisticExWarehouse == null) {
                break missingId;
            }

            id = R.id.text_statistic_inventory;
            TextView textStatisticInventory = ViewBindings.findChildViewById(rootView, id);
            if (textStatisticInventory == null) {
                break missingId;
            }

            id = R.id.text_statistic_storage;
            TextView textStatisticStorage = ViewBindings.findChildViewById(rootView, id);
            if (textStatisticStorage == null) {
                break missingId;
            }

            id = R.id.topPanel;
            LinearLayout topPanel = ViewBindings.findChildViewById(rootView, id);
            if (topPanel == null) {
                break missingId;
            }

            // Reached only after all thirteen lookups succeed. The cast throws ClassCastException
            // if the given root is not a CoordinatorLayout, because bind does not check the root's
            // type first.
            return new FragmentStatisticsBinding((CoordinatorLayout) rootView, bottomFrame,
                    excelExport, pagerWrap, statisticArrow, statisticArrow1, statisticArrow2,
                    statisticExWarehouse, statisticInventory, statisticStorage,
                    textStatisticExWarehouse, textStatisticInventory, textStatisticStorage,
                    topPanel);
        }
        // Resources.getResourceName turns the numeric ID into its full resource name for the
        // message, and throws Resources.NotFoundException instead if the ID has no name.
        String missingId = rootView.getResources().getResourceName(id);
        // Throwing here, rather than returning null, keeps the @NonNull return contract.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
