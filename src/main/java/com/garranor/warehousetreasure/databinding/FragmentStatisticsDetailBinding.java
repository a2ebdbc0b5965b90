/*
 * Gives typed access to the views of the fragment_statistics_detail layout: a TitleBar, an
 * ImageView, and many TextViews and LinearLayouts. inflate creates the tree without attaching it,
 * adds it to the parent when asked, and passes the root to bind. bind looks up thirty-nine
 * required child IDs in a fixed order and builds the binding only if all are present; a missing ID
 * ends binding with a NullPointerException that names it. The root is cast to LinearLayout and
 * stored twice, as rootLayout and as linearRoot, so both fields and getRoot refer to one object.
 */
package com.garranor.warehousetreasure.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garranor.warehousetreasure.R;
import com.xuexiang.xui.widget.actionbar.TitleBar;

/**
 * 统计报表明细 碎片
 */


public final class FragmentStatisticsDetailBinding implements ViewBinding {
    /**
     * The layout root, returned by getRoot. bind gets it by casting the given view, not by an ID
     * lookup.
     */
    @NonNull
    public final LinearLayout rootLayout;

    /**
     * Found under R.id.average_lab. Like every TextView field here, it is located among the root's
     * descendants during bind, and bind refuses to build the object if it is absent.
     */
    @NonNull
    public final TextView averageLab;

    @NonNull
    public final TextView averagePrice;

    /**
     * Not a separate view. bind passes the same cast root for both this field and rootLayout, so
     * changes made through either field affect the same LinearLayout.
     */
    @NonNull
    public final LinearLayout linearRoot;

    @NonNull
    public final TextView credit;

    @NonNull
    public final TextView creditLab;

    /**
     * Bound from R.id.goods_bar_code. Most fields take their names from their snake_case IDs this
     * way, while goodsImage uses R.id.goodsImage unchanged.
     */
    @NonNull
    public final TextView goodsBarCode;

    @NonNull
    public final TextView goodsCount;

    @NonNull
    public final TextView goodsCountLab;

    /**
     * The only ImageView in this binding. If the view under R.id.goodsImage is not an ImageView,
     * bind throws ClassCastException instead of the missing-ID error.
     */
    @NonNull
    public final ImageView goodsImage;

    @NonNull
    public final TextView goodsMark;

    @NonNull
    public final TextView goodsMarkLab;

    @NonNull
    public final TextView goodsName;

    @NonNull
    public final TextView goodsPurchase;

    @NonNull
    public final TextView goodsPurchaseLab;

    @NonNull
    public final TextView goodsSaleLab;

    @NonNull
    public final TextView goodsSalePrice;

    @NonNull
    public final TextView goodsTag;

    @NonNull
    public final TextView goodsTagLab;

    @NonNull
    public final TextView goodsTotalLab;

    @NonNull
    public final TextView goodsTotalPrice;

    @NonNull
    public final TextView goodsUnitCount;

    @NonNull
    public final TextView goodsUnitLab;

    /**
     * linear1 through linear9 come from R.id.linear_1 through R.id.linear_9 and are all required.
     * Removing any of them from the layout makes bind fail even when no code reads that field.
     */
    @NonNull
    public final LinearLayout linear1;

    @NonNull
    public final LinearLayout linear2;

    @NonNull
    public final LinearLayout linear3;

    @NonNull
    public final LinearLayout linear4;

    @NonNull
    public final LinearLayout linear5;

    @NonNull
    public final LinearLayout linear6;

    @NonNull
    public final LinearLayout linear7;

    @NonNull
    public final LinearLayout linear8;

    @NonNull
    public final LinearLayout linear9;

    /**
     * Required like the numbered rows, and looked up only after linear_9, so it is reported as
     * missing only when every earlier ID was found.
     */
    @NonNull
    public final LinearLayout linearSpec;

    @NonNull
    public final TextView listCreateTime;

    /**
     * A TitleBar, found under R.id.nav_bar. A plain View under that ID would fail at the typed
     * assignment in bind with ClassCastException.
     */
    @NonNull
    public final TitleBar navBar;

    @NonNull
    public final TextView operator;

    /**
     * Bound from R.id.other_lab, with no matching value field among those declared here.
     */
    @NonNull
    public final TextView otherLab;

    @NonNull
    public final TextView spec;

    @NonNull
    public final TextView specLab;

    @NonNull
    public final TextView supplierLab;

    /**
     * The last ID bind checks. If it is absent, binding fails only after all thirty-eight earlier
     * lookups have succeeded.
     */
    @NonNull
    public final TextView supplierName;

    /**
     * Takes the views in the same order as the fields and assigns them without checks. bind
     * supplies the same LinearLayout for rootLayout and linearRoot, but the constructor does not
     * require that.
     */
    public FragmentStatisticsDetailBinding(@NonNull LinearLayout rootLayout,
                                           @NonNull TextView averageLab, @NonNull TextView averagePrice,
                                           @NonNull LinearLayout linearRoot, @NonNull TextView credit,
                                           @NonNull TextView creditLab, @NonNull TextView goodsBarCode,
                                           @NonNull TextView goodsCount, @NonNull TextView goodsCountLab,
                                           @NonNull ImageView goodsImage, @NonNull TextView goodsMark,
                                           @NonNull TextView goodsMarkLab, @NonNull TextView goodsName,
                                           @NonNull TextView goodsPurchase,
                                           @NonNull TextView goodsPurchaseLab,
                                           @NonNull TextView goodsSaleLab, @NonNull TextView goodsSalePrice,
                                           @NonNull TextView goodsTag, @NonNull TextView goodsTagLab,
                                           @NonNull TextView goodsTotalLab, @NonNull TextView goodsTotalPrice,
                                           @NonNull TextView goodsUnitCount, @NonNull TextView goodsUnitLab,
                                           @NonNull LinearLayout linear1, @NonNull LinearLayout linear2,
                                           @NonNull LinearLayout linear3, @NonNull LinearLayout linear4,
                                           @NonNull LinearLayout linear5, @NonNull LinearLayout linear6,
                                           @NonNull LinearLayout linear7, @NonNull LinearLayout linear8,
                                           @NonNull LinearLayout linear9, @NonNull LinearLayout linearSpec,
                                           @NonNull TextView listCreateTime, @NonNull TitleBar navBar,
                                           @NonNull TextView operator, @NonNull TextView otherLab,
                                           @NonNull TextView spec, @NonNull TextView specLab,
                                           @NonNull TextView supplierLab, @NonNull TextView supplierName) {
        // Plain assignments. The @NonNull annotations are not enforced at run time, so a null
        // passed directly would be stored here.
        this.rootLayout = rootLayout;
        this.averageLab = averageLab;
        this.averagePrice = averagePrice;
        this.linearRoot = linearRoot;
        this.credit = credit;
        this.creditLab = creditLab;
        this.goodsBarCode = goodsBarCode;
        this.goodsCount = goodsCount;
        this.goodsCountLab = goodsCountLab;
        this.goodsImage = goodsImage;
        this.goodsMark = goodsMark;
        this.goodsMarkLab = goodsMarkLab;
        this.goodsName = goodsName;
        this.goodsPurchase = goodsPurchase;
        this.goodsPurchaseLab = goodsPurchaseLab;
        this.goodsSaleLab = goodsSaleLab;
        this.goodsSalePrice = goodsSalePrice;
        this.goodsTag = goodsTag;
        this.goodsTagLab = goodsTagLab;
        this.goodsTotalLab = goodsTotalLab;
        this.goodsTotalPrice = goodsTotalPrice;
        this.goodsUnitCount = goodsUnitCount;
        this.goodsUnitLab = goodsUnitLab;
        this.linear1 = linear1;
        this.linear2 = linear2;
        this.linear3 = linear3;
        this.linear4 = linear4;
        this.linear5 = linear5;
        this.linear6 = linear6;
        this.linear7 = linear7;
        this.linear8 = linear8;
        this.linear9 = linear9;
        this.linearSpec = linearSpec;
        this.listCreateTime = listCreateTime;
        this.navBar = navBar;
        this.operator = operator;
        this.otherLab = otherLab;
        this.spec = spec;
        this.specLab = specLab;
        this.supplierLab = supplierLab;
        this.supplierName = supplierName;
    }

    /**
     * Returns the LinearLayout type rather than the View declared by ViewBinding, so callers get
     * the root without a cast.
     */
    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootLayout;
    }

    /**
     * parent may be null only when attachToParent is false, because with true the code calls
     * parent.addView.
     */
    @NonNull
    public static FragmentStatisticsDetailBinding inflate(@NonNull LayoutInflater inflater,
                                                          @Nullable ViewGroup parent,
                                                          boolean attachToParent) {
        // With attachToRoot false, inflate returns the layout root instead of parent, and that
        // root is what bind needs. parent is still passed so the root gets layout params that suit
        // it.
        View root = inflater.inflate(R.layout.fragment_statistics_detail, parent, false);
        if (attachToParent) {
            // Attaching after inflating keeps root pointing at the layout root while giving the
            // same final tree.
            parent.addView(root);
        }
        // Any missing required ID surfaces here as the NullPointerException thrown by bind.
        return bind(root);
    }

    /**
     * Builds the binding from an already inflated view, for example one created elsewhere with the
     * same layout. The view must be a LinearLayout containing every required ID below it.
     */
    @NonNull
    public static FragmentStatisticsDetailBinding bind(@NonNull View rootView) {
        // Updated before each lookup, so after a break it still holds the ID that failed, and the
        // message below reports that ID.
        int id;
        // Any failed lookup breaks out of this block, skipping the constructor. Because lookups
        // run in a fixed order, only the first absent ID is named. If credit and supplier_name are
        // both missing, the error names credit.
        missingId:
        {
            id = R.id.average_lab;
            TextView averageLab = ViewBindings.findChildViewById(rootView, id);
            if (averageLab == null) {
                break missingId;
            }

            id = R.id.average_price;
            TextView averagePrice = ViewBindings.findChildViewById(rootView, id);
            if (averagePrice == null) {
                break missingId;
            }

            // linearRoot needs no lookup because it is the root itself, and findChildViewById
            // searches only below the root. The unchecked cast throws ClassCastException here if
            // rootView is not a LinearLayout, before the remaining IDs are checked.
            LinearLayout linearRoot = (LinearLayout) rootView;

            id = R.id.credit;
            TextView credit = ViewBindings.findChildViewById(rootView, id);
            if (credit == null) {
                break missingId;
            }

            id = R.id.credit_lab;
            TextView creditLab = ViewBindings.findChildViewById(rootView, id);
            if (creditLab == null) {
                break missingId;
            }

            id = R.id.goods_bar_code;
            TextView goodsBarCode = ViewBindings.findChildViewById(rootView, id);
            if (goodsBarCode == null) {
                break missingId;
            }

            id = R.id.goods_count;
            TextView goodsCount = ViewBindings.findChildViewById(rootView, id);
            if (goodsCount == null) {
                break missingId;
            }

            id = R.id.goods_count_lab;
            TextView goodsCountLab = ViewBindings.findChildViewById(rootView, id);
            if (goodsCountLab == null) {
                break missingId;
            }

            // Unlike the neighbouring IDs, this one is camelCase in the layout, so renaming it to
            // snake_case there would break this lookup.
            id = R.id.goodsImage;
            ImageView goodsImage = ViewBindings.findChildViewById(rootView, id);
            if (goodsImage == null) {
                break missingId;
            }

            id = R.id.goods_mark;
            TextView goodsMark = ViewBindings.findChildViewById(rootView, id);
            if (goodsMark == null) {
                break missingId;
            }

            id = R.id.goods_mark_lab;
            TextView goodsMarkLab = ViewBindings.findChildViewById(rootView, id);
            if (goodsMarkLab == null) {
                break missingId;
            }

            id = R.id.goods_name;
            TextView goodsName = ViewBindings.findChildViewById(rootView, id);
            if (goodsName == null) {
                break missingId;
            }

            id = R.id.goods_purchase;
            TextView goodsPurchase = ViewBindings.findChildViewById(rootView, id);
            if (goodsPurchase == null) {
                break missingId;
            }

            id = R.id.goods_purchase_lab;
            TextView goodsPurchaseLab = ViewBindings.findChildViewById(rootView, id);
            if (goodsPurchaseLab == null) {
                break missingId;
            }

            id = R.id.goods_sale_lab;
            TextView goodsSaleLab = ViewBindings.findChildViewById(rootView, id);
            if (goodsSaleLab == null) {
                break missingId;
            }

            id = R.id.goods_sale_price;
            TextView goodsSalePrice = ViewBindings.findChildViewById(rootView, id);
            if (goodsSalePrice == null) {
                break missingId;
            }

            id = R.id.goods_tag;
            TextView goodsTag = ViewBindings.findChildViewById(rootView, id);
            if (goodsTag == null) {
                break missingId;
            }

            id = R.id.goods_tag_lab;
            TextView goodsTagLab = ViewBindings.findChildViewById(rootView, id);
            if (goodsTagLab == null) {
                break missingId;
            }

            id = R.id.goods_total_lab;
            TextView goodsTotalLab = ViewBindings.findChildViewById(rootView, id);
            if (goodsTotalLab == null) {
                break missingId;
            }

            id = R.id.goods_total_price;
            TextView goodsTotalPrice = ViewBindings.findChildViewById(rootView, id);
            if (goodsTotalPrice == null) {
                break missingId;
            }

            id = R.id.goods_unit_count;
            TextView goodsUnitCount = ViewBindings.findChildViewById(rootView, id);
            if (goodsUnitCount == null) {
                break missingId;
            }

            id = R.id.goods_unit_lab;
            TextView goodsUnitLab = ViewBindings.findChildViewById(rootView, id);
            if (goodsUnitLab == null) {
                break missingId;
            }

            id = R.id.linear_1;
            LinearLayout linear1 = ViewBindings.findChildViewById(rootView, id);
            if (linear1 == null) {
                break missingId;
            }

            id = R.id.linear_2;
            LinearLayout linear2 = ViewBindings.findChildViewById(rootView, id);
            if (linear2 == null) {
                break missingId;
            }

            id = R.id.linear_3;
            LinearLayout linear3 = ViewBindings.findChildViewById(rootView, id);
            if (linear3 == null) {
                break missingId;
            }

            id = R.id.linear_4;
            LinearLayout linear4 = ViewBindings.findChildViewById(rootView, id);
            if (linear4 == null) {
                break missingId;
            }

            id = R.id.linear_5;
            LinearLayout linear5 = ViewBindings.findChildViewById(rootView, id);
            if (linear5 == null) {
                break missingId;
            }

            id = R.id.linear_6;
            LinearLayout linear6 = ViewBindings.findChildViewById(rootView, id);
            if (linear6 == null) {
                break missingId;
            }

            id = R.id.linear_7;
            LinearLayout linear7 = ViewBindings.findChildViewById(rootView, id);
            if (linear7 == null) {
                break missingId;
            }

            id = R.id.linear_8;
            LinearLayout linear8 = ViewBindings.findChildViewById(rootView, id);
            if (linear8 == null) {
                break missingId;
            }

            id = R.id.linear_9;
            LinearLayout linear9 = ViewBindings.findChildViewById(rootView, id);
            if (linear9 == null) {
                break missingId;
            }

            id = R.id.linear_spec;
            LinearLayout linearSpec = ViewBindings.findChildViewById(rootView, id);
            if (linearSpec == null) {
                break missingId;
            }

            id = R.id.list_create_time;
            TextView listCreateTime = ViewBindings.findChildViewById(rootView, id);
            if (listCreateTime == null) {
                break missingId;
            }

            // The assignment casts the found view to TitleBar. A view of another class under
            // R.id.nav_bar throws ClassCastException here instead of producing the missing-ID
            // message.
            id = R.id.nav_bar;
            TitleBar navBar = ViewBindings.findChildViewById(rootView, id);
            if (navBar == null) {
                break missingId;
            }

            id = R.id.operator;
            TextView operator = ViewBindings.findChildViewById(rootView, id);
            if (operator == null) {
                break missingId;
            }

            id = R.id.other_lab;
            TextView otherLab = ViewBindings.findChildViewById(rootView, id);
            if (otherLab == null) {
                break missingId;
            }

            id = R.id.spec;
            TextView spec = ViewBindings.findChildViewById(rootView, id);
            if (spec == null) {
                break missingId;
            }

            id = R.id.spec_lab;
            TextView specLab = ViewBindings.findChildViewById(rootView, id);
            if (specLab == null) {
                break missingId;
            }

            id = R.id.supplier_lab;
            TextView supplierLab = ViewBindings.findChildViewById(rootView, id);
            if (supplierLab == null) {
                break missingId;
            }

            id = R.id.supplier_name;
            TextView supplierName = ViewBindings.findChildViewById(rootView, id);
            if (supplierName == null) {
                break missingId;
            }

            // Reached only after all thirty-nine lookups succeed. rootView is cast again for
            // rootLayout, which gives the same object already held in linearRoot.
            return new FragmentStatisticsDetailBinding((LinearLayout) rootView, averageLab,
                    averagePrice, linearRoot, credit, creditLab, goodsBarCode, goodsCount,
                    goodsCountLab, goodsImage, goodsMark, goodsMarkLab, goodsName, goodsPurchase,
                    goodsPurchaseLab, goodsSaleLab, goodsSalePrice, goodsTag, goodsTagLab,
                    goodsTotalLab, goodsTotalPrice, goodsUnitCount, goodsUnitLab, linear1, linear2,
                    linear3, linear4, linear5, linear6, linear7, linear8, linear9, linearSpec,
                    listCreateTime, navBar, operator, otherLab, spec, specLab, supplierLab,
                    supplierName);
        }
        // Resources.getResourceName turns the numeric ID into its full resource name for the
        // message, and throws Resources.NotFoundException if the ID has no name.
        String missingId = rootView.getResources().getResourceName(id);
        // The failure is thrown rather than returning null, which keeps the @NonNull return
        // contract of bind.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
