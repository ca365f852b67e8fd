/*
 * Connects the activity's view fields to its layout and attaches click handling. bind looks up
 * each view by id, casts it to the field's type and stores it on the target. It also routes clicks
 * on four of those views to the target's onViewClicked. unbind clears the same thirteen fields so
 * the activity stops holding the views. The layout must already contain every id, because
 * findRequiredView fails on any id it cannot find.
 */
package com.huawei.cv81.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.huawei.cv81.R;
import com.huawei.uikit.hwbottomsheet.widget.HwBottomSheet;

/**
 * Typed to the activity (or a subclass) so it can assign the package-visible fields directly.
 */
public class ScanningCompleteActivity$$ViewBinder<T extends ScanningCompleteActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The description string only feeds the error message raised when the view is missing or
        // is not of the field's type.
        view = (View) finder.findRequiredView(source, R.id.layout_left, "field 'layoutLeft'");
        target.layoutLeft = (LinearLayout) finder.castView(view, R.id.layout_left, "field 'layoutLeft'");
        view = (View) finder.findRequiredView(source, R.id.image_share, "field 'imageShare' and method 'onViewClicked'");
        target.imageShare = (ImageView) finder.castView(view, R.id.image_share, "field 'imageShare'");
        // A debouncing listener ignores a click that arrives while a previous click is still being
        // handled, so a quick double tap reaches onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Shares the same handler as the other clickable views; onViewClicked tells them apart by
        // the view id.
        view = (View) finder.findRequiredView(source, R.id.image_check, "field 'imageCheck' and method 'onViewClicked'");
        target.imageCheck = (ImageView) finder.castView(view, R.id.image_check, "field 'imageCheck'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.image, "field 'image'");
        target.image = (ImageView) finder.castView(view, R.id.image, "field 'image'");
        view = (View) finder.findRequiredView(source, R.id.layout_image, "field 'layoutImage'");
        target.layoutImage = (RelativeLayout) finder.castView(view, R.id.layout_image, "field 'layoutImage'");
        view = (View) finder.findRequiredView(source, R.id.tv_number, "field 'tvNumber'");
        target.tvNumber = (TextView) finder.castView(view, R.id.tv_number, "field 'tvNumber'");
        view = (View) finder.findRequiredView(source, R.id.tv_complete_left, "field 'tvCompleteLeft' and method 'onViewClicked'");
        target.tvCompleteLeft = (TextView) finder.castView(view, R.id.tv_complete_left, "field 'tvCompleteLeft'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The view with id tv_complete is stored in tvRescan, and the activity's id switch treats
        // a tap on it as a request to rescan.
        view = (View) finder.findRequiredView(source, R.id.tv_complete, "field 'tvRescan' and method 'onViewClicked'");
        target.tvRescan = (TextView) finder.castView(view, R.id.tv_complete, "field 'tvRescan'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.recyclerview, "field 'recyclerView'");
        target.recyclerView = (RecyclerView) finder.castView(view, R.id.recyclerview, "field 'recyclerView'");
        view = (View) finder.findRequiredView(source, R.id.tv_move_remind, "field 'tvMoveRemind'");
        target.tvMoveRemind = (TextView) finder.castView(view, R.id.tv_move_remind, "field 'tvMoveRemind'");
        view = (View) finder.findRequiredView(source, R.id.sliding_layout, "field 'hwBottomSheetLayout'");
        target.hwBottomSheetLayout = (HwBottomSheet) finder.castView(view, R.id.sliding_layout, "field 'hwBottomSheetLayout'");
        view = (View) finder.findRequiredView(source, R.id.layout_n_one, "field 'layoutNOne'");
        target.layoutNOne = (LinearLayout) finder.castView(view, R.id.layout_n_one, "field 'layoutNOne'");
        // dragView is kept as a plain View, so no cast step is needed.
        view = (View) finder.findRequiredView(source, R.id.dragView, "field 'dragView'");
        target.dragView = view;
    }

    @Override
    public void unbind(T target) {
        target.layoutLeft = null;
        target.imageShare = null;
        target.imageCheck = null;
        target.image = null;
        target.layoutImage = null;
        target.tvNumber = null;
        target.tvCompleteLeft = null;
        target.tvRescan = null;
        target.recyclerView = null;
        target.tvMoveRemind = null;
        target.hwBottomSheetLayout = null;
        target.layoutNOne = null;
        target.dragView = null;
    }
}
