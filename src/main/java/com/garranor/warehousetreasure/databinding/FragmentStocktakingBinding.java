/*
 * Binds the fragment_stocktaking layout, whose root is a ConstraintLayout, and exposes no child
 * views. inflate creates the view and attaches it when asked, and bind only wraps the root.
 */
package com.garranor.warehousetreasure.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.garranor.warehousetreasure.R;

/**
 * 盘点 碎片
 */


public final class FragmentStocktakingBinding implements ViewBinding {

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    /**
     * The only view held. The binding looks up no child IDs, so it cannot fail for a missing view.
     */
    @NonNull
    public final ConstraintLayout rootLayout;

    public FragmentStocktakingBinding(@NonNull ConstraintLayout rootLayout) {
        this.rootLayout = rootLayout;
    }

    @NonNull
    public static FragmentStocktakingBinding inflate(@NonNull LayoutInflater inflater,
                                                     @Nullable ViewGroup parent,
                                                     boolean attachToParent) {
        // attachToRoot false makes inflate return the layout root rather than parent. A null
        // parent is allowed only when attachToParent is false.
        View root = inflater.inflate(R.layout.fragment_stocktaking, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentStocktakingBinding bind(@NonNull View rootView) {
        // Rejects null explicitly, naming the parameter, since @NonNull is not checked at run
        // time.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        // The cast throws ClassCastException if the inflated root is not a ConstraintLayout.
        return new FragmentStocktakingBinding((ConstraintLayout) rootView);
    }
}
