/*
 * Attaches every view field of ImagePrintPreviewActivity to the view with the matching resource id
 * in the source, and forwards clicks on nine of those views to the activity. Each field is filled
 * by findRequiredView, which fails with the quoted description if the id is absent, then by
 * castView, which fails if the view is not of the field's type. All nine click listeners call the
 * same target.onViewClicked(v), so that one method has to tell the views apart by the view it
 * receives. bind must run before the activity reads any of these fields, and unbind sets all of
 * them back to null.
 */
package com.huawei.cv81.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.huawei.cv81.R;
import com.huawei.cv81.view.CustomScrollView;
import com.huawei.uikit.hwbottomsheet.widget.HwBottomSheet;

/**
 * ButterKnife binder for the preview activity; bind and unbind act on the same set of thirty-seven
 * fields, so a field added to one must also be added to the other.
 */
@SuppressWarnings("all")
public class ImagePrintPreviewActivity$$ViewBinder<T extends com.huawei.cv81.activity.ImagePrintPreviewActivity>
        implements ButterKnife.ViewBinder<T> {

    /**
     * Lookups run in source order and are not wrapped in any handler, so if one view is missing or
     * has the wrong type the exception stops bind partway, and the fields assigned before it stay
     * set.
     */
    @Override
    @SuppressWarnings("all")
    public void bind(final ButterKnife.Finder finder, final T target, final Object source) {

        // Holds the view just looked up when that view needs both a field and a listener, so the
        // listener goes on the same instance that was cast into the field.
        View childView;
        // layoutLeft is bound here with no listener, so taps on it are not routed to onViewClicked
        // by this binder.
        target.layoutLeft = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.layout_left, "field 'layoutLeft'"),
            R.id.layout_left, "field 'layoutLeft'");
        // The description names both the field and the handler method, so a missing-view error
        // points at both.
        childView = finder.findRequiredView(source, R.id.layout_right, "field 'layoutRight' and method 'onViewClicked'");
        target.layoutRight = (RelativeLayout) finder.castView(childView, R.id.layout_right, "field 'layoutRight'");
        // The debouncing listener drops clicks that arrive in quick succession, so rapid double
        // taps reach onViewClicked once; the tapped view v is passed on so the handler can branch
        // on its id.
        childView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Fields without a listener are looked up and cast in one expression, with no temporary
        // view kept.
        target.layoutPreview = (RelativeLayout) finder.castView(
            (View) finder.findRequiredView(source, R.id.layout_preview, "field 'layoutPreview'"), R.id.layout_preview,
            "field 'layoutPreview'");
        // The field name and the resource id differ here (viewpager versus viewpager2_image), and
        // castView error text uses the field name.
        target.viewpager = (ViewPager2) finder.castView(
            (View) finder.findRequiredView(source, R.id.viewpager2_image, "field 'viewpager'"), R.id.viewpager2_image,
            "field 'viewpager'");
        target.recyclerView = (RecyclerView) finder.castView(
            (View) finder.findRequiredView(source, R.id.recyclerview, "field 'recyclerView'"), R.id.recyclerview,
            "field 'recyclerView'");
        target.tvPage = (TextView) finder.castView(
            (View) finder.findRequiredView(source, R.id.tv_page, "field 'tvPage'"), R.id.tv_page, "field 'tvPage'");
        target.tvTotalSelect = (TextView) finder.castView(
            (View) finder.findRequiredView(source, R.id.tv_total_select, "field 'tvTotalSelect'"), R.id.tv_total_select,
            "field 'tvTotalSelect'");
        target.layoutImage = (ConstraintLayout) finder.castView(
            (View) finder.findRequiredView(source, R.id.layout_image, "field 'layoutImage'"), R.id.layout_image,
            "field 'layoutImage'");
        target.tvNumber = (TextView) finder.castView(
            (View) finder.findRequiredView(source, R.id.tv_number, "field 'tvNumber'"), R.id.tv_number, "field 'tvNumber'");
        // layoutNumber only holds the field, while the add and minus views bound next each get
        // their own listener.
        target.layoutNumber = (RelativeLayout) finder.castView(
            (View) finder.findRequiredView(source, R.id.layout_number, "field 'layoutNumber'"), R.id.layout_number,
            "field 'layoutNumber'");
        // The add and minus views share onViewClicked with the others, so the handler must check
        // which of the two ids was tapped before changing a count.
        childView = finder.findRequiredView(source, R.id.layout_number_add, "field 'layoutAddNumber' and method 'onViewClicked'");
        target.layoutAddNumber = (RelativeLayout) finder.castView(childView, R.id.layout_number_add, "field 'layoutAddNumber'");
        childView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        childView = finder.findRequiredView(source, R.id.layout_number_minus, "field 'layoutMinusNumber' and method 'onViewClicked'");
        target.layoutMinusNumber = (RelativeLayout) finder.castView(childView, R.id.layout_number_minus, "field 'layoutMinusNumber'");
        childView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The text view tvDoubleSided is not clickable through this binder; only its container
        // layoutDouble, bound next, gets a listener.
        target.tvDoubleSided = (TextView) finder.castView(
            (View) finder.findRequiredView(source, R.id.tv_double_sided, "field 'tvDoubleSided'"), R.id.tv_double_sided,
            "field 'tvDoubleSided'");
        childView = finder.findRequiredView(source, R.id.layout_double_sided, "field 'layoutDouble' and method 'onViewClicked'");
        target.layoutDouble = (RelativeLayout) finder.castView(childView, R.id.layout_double_sided, "field 'layoutDouble'");
        childView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // imageSaveInk is bound without a listener, so the save-ink toggle is reached only through
        // layoutSaveInk below.
        target.imageSaveInk = (ImageView) finder.castView(
            (View) finder.findRequiredView(source, R.id.image_save_ink, "field 'imageSaveInk'"), R.id.image_save_ink,
            "field 'imageSaveInk'");
        childView = finder.findRequiredView(source, R.id.layout_save_ink, "field 'layoutSaveInk' and method 'onViewClicked'");
        target.layoutSaveInk = (RelativeLayout) finder.castView(childView, R.id.layout_save_ink, "field 'layoutSaveInk'");
        childView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The same pattern holds for paper size and paper type: the text view is only stored, and
        // its container carries the click.
        target.tvPaperSize = (TextView) finder.castView(
            (View) finder.findRequiredView(source, R.id.tv_paper_size, "field 'tvPaperSize'"), R.id.tv_paper_size,
            "field 'tvPaperSize'");
        childView = finder.findRequiredView(source, R.id.layout_paper_size, "field 'layoutPaperSize' and method 'onViewClicked'");
        target.layoutPaperSize = (RelativeLayout) finder.castView(childView, R.id.layout_paper_size, "field 'layoutPaperSize'");
        childView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.tvPaperType = (TextView) finder.castView(
            (View) finder.findRequiredView(source, R.id.tv_paper_type, "field 'tvPaperType'"), R.id.tv_paper_type,
            "field 'tvPaperType'");
        childView = finder.findRequiredView(source, R.id.layout_paper_type, "field 'layoutPaperType' and method 'onViewClicked'");
        target.layoutPaperType = (RelativeLayout) finder.castView(childView, R.id.layout_paper_type, "field 'layoutPaperType'");
        childView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // layoutMoreSet is taken from the layout_set_paper id, so renaming either the field or the
        // id means editing this lookup as well.
        target.layoutMoreSet = (LinearLayout) finder.castView(
            (View) finder.findRequiredView(source, R.id.layout_set_paper, "field 'layoutMoreSet'"), R.id.layout_set_paper,
            "field 'layoutMoreSet'");
        target.layoutBase = (LinearLayout) finder.castView(
            (View) finder.findRequiredView(source, R.id.layout_base, "field 'layoutBase'"), R.id.layout_base,
            "field 'layoutBase'");
        // tvMore and tvToprint are text views that receive clicks directly, unlike the rows above
        // where the enclosing layout is the click target.
        childView = finder.findRequiredView(source, R.id.tv_more, "field 'tvMore' and method 'onViewClicked'");
        target.tvMore = (TextView) finder.castView(childView, R.id.tv_more, "field 'tvMore'");
        childView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        childView = finder.findRequiredView(source, R.id.tv_toprint, "field 'tvToprint' and method 'onViewClicked'");
        target.tvToprint = (TextView) finder.castView(childView, R.id.tv_toprint, "field 'tvToprint'");
        childView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.imageRight = (ImageView) finder.castView(
            (View) finder.findRequiredView(source, R.id.image_right, "field 'imageRight'"), R.id.image_right,
            "field 'imageRight'");
        // The bottom sheet and the scroll view inside it are bound as separate fields, and both
        // must be present in the layout for bind to finish.
        target.hwBottomSheetLayout = (HwBottomSheet) finder.castView(
            (View) finder.findRequiredView(source, R.id.sliding_layout, "field 'hwBottomSheetLayout'"), R.id.sliding_layout,
            "field 'hwBottomSheetLayout'");
        target.hwBottomScrollView = (ScrollView) finder.castView(
            (View) finder.findRequiredView(source, R.id.scroll_view, "field 'hwBottomScrollView'"), R.id.scroll_view,
            "field 'hwBottomScrollView'");
        // CustomScrollView is an app type, so castView requires the view inflated for
        // sv_image_print to be that class or a subclass.
        target.customScrollView = (CustomScrollView) finder.castView(
            (View) finder.findRequiredView(source, R.id.sv_image_print, "field 'customScrollView'"), R.id.sv_image_print,
            "field 'customScrollView'");
        target.layoutImagePrint = (LinearLayout) finder.castView(
            (View) finder.findRequiredView(source, R.id.layout_image_print, "field 'layoutImagePrint'"), R.id.layout_image_print,
            "field 'layoutImagePrint'");
        // The loading-failure image and the loading views are looked up like the rest and must
        // exist in the layout even when they are not shown.
        target.imageLoadingFailed = (ImageView) finder.castView(
            (View) finder.findRequiredView(source, R.id.image_loading_failed, "field 'imageLoadingFailed'"), R.id.image_loading_failed,
            "field 'imageLoadingFailed'");
        target.loadingAnim = (ImageView) finder.castView(
            (View) finder.findRequiredView(source, R.id.image_loading_anim, "field 'loadingAnim'"), R.id.image_loading_anim,
            "field 'loadingAnim'");
        target.layoutLoadingAnim = (RelativeLayout) finder.castView(
            (View) finder.findRequiredView(source, R.id.layout_loading_anim, "field 'layoutLoadingAnim'"), R.id.layout_loading_anim,
            "field 'layoutLoadingAnim'");
        target.layoutLoading = (RelativeLayout) finder.castView(
            (View) finder.findRequiredView(source, R.id.layout_image_loading, "field 'layoutLoading'"), R.id.layout_image_loading,
            "field 'layoutLoading'");
        target.layoutTotal = (RelativeLayout) finder.castView(
            (View) finder.findRequiredView(source, R.id.layout_total, "field 'layoutTotal'"), R.id.layout_total,
            "field 'layoutTotal'");
        // The tv_print id is cast to RelativeLayout, so the layout must declare that id on a
        // RelativeLayout or castView fails.
        target.printLayout = (RelativeLayout) finder.castView(
            (View) finder.findRequiredView(source, R.id.tv_print, "field 'printLayout'"), R.id.tv_print, "field 'printLayout'");
        // dragView is typed as plain View, so no castView check is needed.
        target.dragView = (View) finder.findRequiredView(source, R.id.dragView, "field 'dragView'");
        target.printSelect = (LinearLayout) finder.castView(
            (View) finder.findRequiredView(source, R.id.sv_file_print_select, "field 'printSelect'"), R.id.sv_file_print_select,
            "field 'printSelect'");
    }

    /**
     * Clears every field set in bind so the activity stops holding these views; the click
     * listeners set in bind stay attached to the views.
     */
    @Override
    public void unbind(final T target) {
        target.layoutLeft = null;
        target.layoutRight = null;
        target.layoutPreview = null;
        target.viewpager = null;
        target.recyclerView = null;
        target.tvPage = null;
        target.tvTotalSelect = null;
        target.layoutImage = null;
        target.tvNumber = null;
        target.layoutNumber = null;
        target.layoutAddNumber = null;
        target.layoutMinusNumber = null;
        target.tvDoubleSided = null;
        target.layoutDouble = null;
        target.imageSaveInk = null;
        target.layoutSaveInk = null;
        target.tvPaperSize = null;
        target.layoutPaperSize = null;
        target.tvPaperType = null;
        target.layoutPaperType = null;
        target.layoutMoreSet = null;
        target.layoutBase = null;
        target.tvMore = null;
        target.tvToprint = null;
        target.imageRight = null;
        target.hwBottomSheetLayout = null;
        target.hwBottomScrollView = null;
        target.customScrollView = null;
        target.layoutImagePrint = null;
        target.imageLoadingFailed = null;
        target.loadingAnim = null;
        target.layoutLoadingAnim = null;
        target.layoutLoading = null;
        target.layoutTotal = null;
        target.printLayout = null;
        target.dragView = null;
        target.printSelect = null;
    }
}
