/*
 * Looks up each view of the copy screen by resource id and stores it in the matching field of the
 * target activity, so the activity can use those fields once binding is done. The layout_left and
 * tv_toCopy views also get click listeners that both forward to the single onViewClicked method,
 * which tells them apart by view id. unbind sets the same seven fields back to null, so it pairs
 * with one earlier bind call on the same target.
 */
package com.huawei.cv81.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.huawei.cv81.R;

public class CopyComposeActivity$$ViewBinder<T extends CopyComposeActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is absent from the source, and the quoted text names the
    // field and method for that error message.
    view = finder.findRequiredView(source, R.id.layout_left, "field 'layoutLeft' and method 'onViewClicked'");
    target.layoutLeft = finder.castView(view, R.id.layout_left, "field 'layoutLeft'");
    // The debouncing listener drops a click that follows another too closely, before onViewClicked
    // is ever reached.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvRemind = finder.castView(finder.findRequiredView(source, R.id.tv_remind, "field 'tvRemind'"), R.id.tv_remind, "field 'tvRemind'");
    view = finder.findRequiredView(source, R.id.tv_toCopy, "field 'tvToCopy' and method 'onViewClicked'");
    target.tvToCopy = finder.castView(view, R.id.tv_toCopy, "field 'tvToCopy'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvTitle = finder.castView(finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'"), R.id.tv_title, "field 'tvTitle'");
    target.hwBottomSheetLayout = finder.castView(finder.findRequiredView(source, R.id.sliding_layout, "field 'hwBottomSheetLayout'"), R.id.sliding_layout, "field 'hwBottomSheetLayout'");
    target.imageDoubleCopy = finder.castView(finder.findRequiredView(source, R.id.image_double_copy, "field 'imageDoubleCopy'"), R.id.image_double_copy, "field 'imageDoubleCopy'");
    // dragView is declared as a plain View, so it is stored without the castView step used for the
    // other fields.
    target.dragView = finder.findRequiredView(source, R.id.dragView, "field 'dragView'");
  }

  @Override
  public void unbind(T target) {
    target.layoutLeft = null;
    target.tvRemind = null;
    target.tvToCopy = null;
    target.tvTitle = null;
    target.hwBottomSheetLayout = null;
    target.imageDoubleCopy = null;
    target.dragView = null;
  }
}
