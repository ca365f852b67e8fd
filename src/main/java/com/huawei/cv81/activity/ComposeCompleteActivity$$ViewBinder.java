/*
 * Binds the views of ComposeCompleteActivity's layout to its fields by resource id and routes
 * clicks on three of them to onViewClicked. bind needs the layout to be in place, because every
 * lookup is required. unbind later clears the same nine fields.
 */
package com.huawei.cv81.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.huawei.cv81.R;

/**
 * T is bounded to ComposeCompleteActivity, so its package-visible fields and onViewClicked can be
 * assigned and called directly.
 */
public class ComposeCompleteActivity$$ViewBinder<T extends ComposeCompleteActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // findRequiredView fails with an error that includes the description string when the id is
        // missing; castView does the same when the view is not of the expected type.
        View view = (View) finder.findRequiredView(source, R.id.layout_right, "field 'layoutRight' and method 'onViewClicked'");
        target.layoutRight = (RelativeLayout) finder.castView(view, R.id.layout_right, "field 'layoutRight'");
        // DebouncingOnClickListener drops a click that arrives while a previous one is still being
        // handled, so a quick double tap reaches onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Views without a click handler are looked up and cast in a single expression.
        target.rightImage = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.image_right, "field 'rightImage'"), R.id.image_right, "field 'rightImage'");
        target.image = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.image, "field 'image'"), R.id.image, "field 'image'");
        target.layoutImage = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.layout_image, "field 'layoutImage'"), R.id.layout_image, "field 'layoutImage'");
        target.tvNumber = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_number, "field 'tvNumber'"), R.id.tv_number, "field 'tvNumber'");
        // layout_right, tv_share and tv_complete all share one handler, and onViewClicked tells
        // them apart by view id.
        View view2 = (View) finder.findRequiredView(source, R.id.tv_share, "field 'tvShare' and method 'onViewClicked'");
        target.tvShare = (TextView) finder.castView(view2, R.id.tv_share, "field 'tvShare'");
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        View view3 = (View) finder.findRequiredView(source, R.id.tv_complete, "field 'tvComplete' and method 'onViewClicked'");
        target.tvComplete = (TextView) finder.castView(view3, R.id.tv_complete, "field 'tvComplete'");
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.recyclerView = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.recyclerview, "field 'recyclerView'"), R.id.recyclerview, "field 'recyclerView'");
        target.tvMoveRemind = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_move_remind, "field 'tvMoveRemind'"), R.id.tv_move_remind, "field 'tvMoveRemind'");
    }

    @Override
    public void unbind(T target) {
        // Clearing each field lets the activity drop its view references; any access after unbind
        // sees null.
        target.layoutRight = null;
        target.rightImage = null;
        target.image = null;
        target.layoutImage = null;
        target.tvNumber = null;
        target.tvShare = null;
        target.tvComplete = null;
        target.recyclerView = null;
        target.tvMoveRemind = null;
    }
}
