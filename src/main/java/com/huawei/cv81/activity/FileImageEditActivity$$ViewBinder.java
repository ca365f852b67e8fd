/*
 * Connects FileImageEditActivity's view fields to the inflated layout and routes clicks from its
 * five tappable layouts to its single onViewClicked method. bind must run once the layout exists
 * and before any field is read, since it is what fills them in. Each lookup goes through
 * findRequiredView, then castView converts the found View to the field's declared type. unbind
 * reverses bind by clearing every field it set, so the target stops holding the old views.
 */
package com.huawei.cv81.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.huawei.cv81.R;

public class FileImageEditActivity$$ViewBinder<T extends com.huawei.cv81.activity.FileImageEditActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder,final T target,Object source) {
        // Holds each view that needs both a field and a click listener, so the same lookup serves
        // both steps.
        View view;
        // The description string only appears in the error raised when the id is absent from the
        // source, which makes a missing view fail at bind time rather than later as a null field.
        view = (View) finder.findRequiredView(source, R.id.layout_left, "field 'layoutLeft' and method 'onViewClicked'");
        target.layoutLeft = finder.castView(view, R.id.layout_left, "field 'layoutLeft'");
        // The debouncing listener drops a click that comes before the previous one has been
        // handled, so a rapid double tap calls onViewClicked only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                // Every listener passes the clicked view through, so onViewClicked tells the
                // buttons apart by their id.
                target.onViewClicked(clickedView);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.layout_right, "field 'layoutRight' and method 'onViewClicked'");
        target.layoutRight = finder.castView(view, R.id.layout_right, "field 'layoutRight'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        // Views bound with no listener are only read or changed by the activity: icons, labels,
        // seek bars and the image.
        target.imageContrast = finder.castView((View) finder.findRequiredView(source, R.id.image_contrast, "field 'imageContrast'"), R.id.image_contrast, "field 'imageContrast'");
        target.tvContrast = finder.castView((View) finder.findRequiredView(source, R.id.tv_contrast, "field 'tvContrast'"), R.id.tv_contrast, "field 'tvContrast'");
        view = (View) finder.findRequiredView(source, R.id.layout_contrast, "field 'layoutContrast' and method 'onViewClicked'");
        target.layoutContrast = finder.castView(view, R.id.layout_contrast, "field 'layoutContrast'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        target.imageBright = finder.castView((View) finder.findRequiredView(source, R.id.image_bright, "field 'imageBright'"), R.id.image_bright, "field 'imageBright'");
        target.tvBright = finder.castView((View) finder.findRequiredView(source, R.id.tv_bright, "field 'tvBright'"), R.id.tv_bright, "field 'tvBright'");
        view = (View) finder.findRequiredView(source, R.id.layout_bright, "field 'layoutBright' and method 'onViewClicked'");
        target.layoutBright = finder.castView(view, R.id.layout_bright, "field 'layoutBright'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.layout_rotat, "field 'layoutRotat' and method 'onViewClicked'");
        target.layoutRotat = finder.castView(view, R.id.layout_rotat, "field 'layoutRotat'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        target.seekbarContrast = finder.castView((View) finder.findRequiredView(source, R.id.seekbar_contrast, "field 'seekbarContrast'"), R.id.seekbar_contrast, "field 'seekbarContrast'");
        target.seekbarBright = finder.castView((View) finder.findRequiredView(source, R.id.seekbar_bright, "field 'seekbarBright'"), R.id.seekbar_bright, "field 'seekbarBright'");
        target.image = finder.castView((View) finder.findRequiredView(source, R.id.image, "field 'image'"), R.id.image, "field 'image'");
        target.hwBottomSheetLayout = finder.castView((View) finder.findRequiredView(source, R.id.sliding_layout, "field 'hwBottomSheetLayout'"), R.id.sliding_layout, "field 'hwBottomSheetLayout'");
        // The dragView field is declared as a plain View, so the found view is stored as-is with
        // no castView step.
        target.dragView = (View) finder.findRequiredView(source, R.id.dragView, "field 'dragView'");
        target.layoutFileEdit = finder.castView((View) finder.findRequiredView(source, R.id.layout_file_edit, "field 'layoutFileEdit'"), R.id.layout_file_edit, "field 'layoutFileEdit'");
        target.layoutFileEditTitle = finder.castView((View) finder.findRequiredView(source, R.id.layout_file_edit_title, "field 'layoutFileEditTitle'"), R.id.layout_file_edit_title, "field 'layoutFileEditTitle'");
        target.customScrollView = finder.castView((View) finder.findRequiredView(source, R.id.sv_file_edit, "field 'customScrollView'"), R.id.sv_file_edit, "field 'customScrollView'");
    }

    @Override
    public void unbind(T target) {
        // Sets to null exactly the seventeen fields assigned in bind; a field added to bind should
        // also be cleared here.
        target.layoutLeft = null;
        target.layoutRight = null;
        target.imageContrast = null;
        target.tvContrast = null;
        target.layoutContrast = null;
        target.imageBright = null;
        target.tvBright = null;
        target.layoutBright = null;
        target.layoutRotat = null;
        target.seekbarContrast = null;
        target.seekbarBright = null;
        target.image = null;
        target.hwBottomSheetLayout = null;
        target.dragView = null;
        target.layoutFileEdit = null;
        target.layoutFileEditTitle = null;
        target.customScrollView = null;
    }
}
