/*
 * Connects ImageEditActivity's annotated fields to the views in its layout and wires up its click
 * handler. bind looks up each required view by id in source, casts it to the field's type and
 * stores it on target. Five of those views also get a DebouncingOnClickListener that forwards to
 * target.onViewClicked, which switches on the clicked view's id. unbind clears the same twelve
 * fields, so the activity no longer holds references to its views.
 */
package com.huawei.cv81.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.huawei.cv81.R;

public class ImageEditActivity$$ViewBinder<T extends ImageEditActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description if the id is absent from the layout, so a
    // renamed or removed view is reported at bind time rather than showing up later as a null
    // field.
    view = finder.findRequiredView(source, R.id.layout_left, "field 'layoutLeft' and method 'onViewClicked'");
    target.layoutLeft = finder.castView(view, R.id.layout_left, "field 'layoutLeft'");
    // The debouncing listener drops repeat taps that come in quick succession, then passes the
    // clicked view on, which gives onViewClicked the id it switches on.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // castView checks the found view against the field's declared type and fails with the given
    // description on a mismatch.
    target.layout_right = finder.castView(finder.findRequiredView(source, R.id.layout_right, "field 'layout_right'"), R.id.layout_right, "field 'layout_right'");
    target.photoview = finder.castView(finder.findRequiredView(source, R.id.photoview, "field 'photoview'"), R.id.photoview, "field 'photoview'");
    target.imageFit = finder.castView(finder.findRequiredView(source, R.id.image_fit, "field 'imageFit'"), R.id.image_fit, "field 'imageFit'");
    target.tvFitType = finder.castView(finder.findRequiredView(source, R.id.tv_fit_type, "field 'tvFitType'"), R.id.tv_fit_type, "field 'tvFitType'");
    view = finder.findRequiredView(source, R.id.layout_fitxy, "field 'layoutFitxy' and method 'onViewClicked'");
    target.layoutFitxy = finder.castView(view, R.id.layout_fitxy, "field 'layoutFitxy'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.layout_rotat, "field 'layoutRotat' and method 'onViewClicked'");
    target.layoutRotat = finder.castView(view, R.id.layout_rotat, "field 'layoutRotat'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.layoutImage = finder.castView(finder.findRequiredView(source, R.id.layout_image, "field 'layoutImage'"), R.id.layout_image, "field 'layoutImage'");
    view = finder.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel' and method 'onViewClicked'");
    target.tvCancel = finder.castView(view, R.id.tv_cancel, "field 'tvCancel'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_ok, "field 'tvOk' and method 'onViewClicked'");
    target.tvOk = finder.castView(view, R.id.tv_ok, "field 'tvOk'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.hwBottomSheetLayout = finder.castView(finder.findRequiredView(source, R.id.sliding_layout, "field 'hwBottomSheetLayout'"), R.id.sliding_layout, "field 'hwBottomSheetLayout'");
    // dragView is declared as a plain View, so the found view is stored without a cast.
    target.dragView = finder.findRequiredView(source, R.id.dragView, "field 'dragView'");
  }

  /**
   * Nulls every field set in bind; the click listeners are not removed and stay attached to the
   * views themselves.
   */
  @Override public void unbind(T target) {
    target.layoutLeft = null;
    target.layout_right = null;
    target.photoview = null;
    target.imageFit = null;
    target.tvFitType = null;
    target.layoutFitxy = null;
    target.layoutRotat = null;
    target.layoutImage = null;
    target.tvCancel = null;
    target.tvOk = null;
    target.hwBottomSheetLayout = null;
    target.dragView = null;
  }
}
