/*
 * Binds each view field of DeviceCopyActivity to its view by id, and routes taps on the clickable
 * views to the activity's onViewClicked. unbind later clears those same fields. bind looks up each
 * view through the Finder from the given source, casts it to the field's type and assigns it
 * straight onto the target. The description string passed with each lookup names the field, and
 * the handler where there is one, so a missing or mistyped view fails with a readable message
 * instead of a bare null.
 */
package com.huawei.cv81.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.huawei.cv81.R;

/**
 * The type parameter lets one binder serve DeviceCopyActivity and any subclass, because fields are
 * assigned directly on the target.
 */
public class DeviceCopyActivity$$ViewBinder<T extends DeviceCopyActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails as soon as a view is absent from source. When that happens, fields
   * assigned before the failing lookup stay set and later ones stay untouched.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, so each setOnClickListener call attaches to the view
    // found by the lookup just before it.
    View view;
    // layoutLeft is only stored here; it gets no click listener.
    view = finder.findRequiredView(source, R.id.layout_left, "field 'layoutLeft'");
    target.layoutLeft = finder.castView(view, R.id.layout_left, "field 'layoutLeft'");
    // This description names both the field and the handler, so a missing tv_toCopy view reports
    // both in its failure message.
    view = finder.findRequiredView(source, R.id.tv_toCopy, "field 'tvToCopy' and method 'onViewClicked'");
    target.tvToCopy = finder.castView(view, R.id.tv_toCopy, "field 'tvToCopy'");
    // DebouncingOnClickListener suppresses clicks that arrive in quick succession. All eleven
    // clickable views forward to the same onViewClicked, which tells them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_more, "field 'tvMore' and method 'onViewClicked'");
    target.tvMore = finder.castView(view, R.id.tv_more, "field 'tvMore'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_number, "field 'tvNumber'");
    target.tvNumber = finder.castView(view, R.id.tv_number, "field 'tvNumber'");
    // The activity also installs its own touch and long-press listeners on this view and on
    // layoutMinusNumber, for stepping the count repeatedly.
    view = finder.findRequiredView(source, R.id.layout_number_add, "field 'layoutAddNumber' and method 'onViewClicked'");
    target.layoutAddNumber = finder.castView(view, R.id.layout_number_add, "field 'layoutAddNumber'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.layout_number_minus, "field 'layoutMinusNumber' and method 'onViewClicked'");
    target.layoutMinusNumber = finder.castView(view, R.id.layout_number_minus, "field 'layoutMinusNumber'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_double_sided, "field 'tvDoubleSided'");
    target.tvDoubleSided = finder.castView(view, R.id.tv_double_sided, "field 'tvDoubleSided'");
    view = finder.findRequiredView(source, R.id.tv_copy_quality, "field 'tvCopyQuality'");
    target.tvCopyQuality = finder.castView(view, R.id.tv_copy_quality, "field 'tvCopyQuality'");
    view = finder.findRequiredView(source, R.id.layout_copy_quality, "field 'layoutCopyQuality' and method 'onViewClicked'");
    target.layoutCopyQuality = finder.castView(view, R.id.layout_copy_quality, "field 'layoutCopyQuality'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_copy_density, "field 'tvCopyDensity'");
    target.tvCopyDensity = finder.castView(view, R.id.tv_copy_density, "field 'tvCopyDensity'");
    view = finder.findRequiredView(source, R.id.layout_copy_density, "field 'layoutCopyDensity' and method 'onViewClicked'");
    target.layoutCopyDensity = finder.castView(view, R.id.layout_copy_density, "field 'layoutCopyDensity'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_each_page, "field 'tvEachPage'");
    target.tvEachPage = finder.castView(view, R.id.tv_each_page, "field 'tvEachPage'");
    view = finder.findRequiredView(source, R.id.layout_copy_one_page, "field 'layoutCopyOnePage' and method 'onViewClicked'");
    target.layoutCopyOnePage = finder.castView(view, R.id.layout_copy_one_page, "field 'layoutCopyOnePage'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_paper_size, "field 'tvPaperSize'");
    target.tvPaperSize = finder.castView(view, R.id.tv_paper_size, "field 'tvPaperSize'");
    view = finder.findRequiredView(source, R.id.layout_paper_size, "field 'layoutPaperSize' and method 'onViewClicked'");
    target.layoutPaperSize = finder.castView(view, R.id.layout_paper_size, "field 'layoutPaperSize'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // layoutPaperset gets no listener here; the activity only changes its visibility from the
    // tv_more click.
    view = finder.findRequiredView(source, R.id.layout_set_paper, "field 'layoutPaperset'");
    target.layoutPaperset = finder.castView(view, R.id.layout_set_paper, "field 'layoutPaperset'");
    view = finder.findRequiredView(source, R.id.tv_paper_type, "field 'tvPaperType'");
    target.tvPaperType = finder.castView(view, R.id.tv_paper_type, "field 'tvPaperType'");
    view = finder.findRequiredView(source, R.id.layout_paper_type, "field 'layoutPaperType' and method 'onViewClicked'");
    target.layoutPaperType = finder.castView(view, R.id.layout_paper_type, "field 'layoutPaperType'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.layout_copy_number, "field 'layoutCopyNumber'");
    target.layoutCopyNumber = finder.castView(view, R.id.layout_copy_number, "field 'layoutCopyNumber'");
    view = finder.findRequiredView(source, R.id.layout_double_sided, "field 'layoutDoubleSided' and method 'onViewClicked'");
    target.layoutDoubleSided = finder.castView(view, R.id.layout_double_sided, "field 'layoutDoubleSided'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // The field layoutOriginal is bound to the layout_copy_manuscript id; it is the row that opens
    // the original-size choice.
    view = finder.findRequiredView(source, R.id.layout_copy_manuscript, "field 'layoutOriginal' and method 'onViewClicked'");
    target.layoutOriginal = finder.castView(view, R.id.layout_copy_manuscript, "field 'layoutOriginal'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_copy_manuscript, "field 'tvManuscript'");
    target.tvManuscript = finder.castView(view, R.id.tv_copy_manuscript, "field 'tvManuscript'");
    // sliding_layout is the bottom sheet whose slide and touch state the activity controls.
    view = finder.findRequiredView(source, R.id.sliding_layout, "field 'hwBottomSheetLayout'");
    target.hwBottomSheetLayout = finder.castView(view, R.id.sliding_layout, "field 'hwBottomSheetLayout'");
    view = finder.findRequiredView(source, R.id.sv_device_copy, "field 'reboundScrollView'");
    target.reboundScrollView = finder.castView(view, R.id.sv_device_copy, "field 'reboundScrollView'");
    view = finder.findRequiredView(source, R.id.layout_device_copy, "field 'layoutDeviceCopy'");
    target.layoutDeviceCopy = finder.castView(view, R.id.layout_device_copy, "field 'layoutDeviceCopy'");
    view = finder.findRequiredView(source, R.id.tv_picture, "field 'tvPicture'");
    target.tvPicture = finder.castView(view, R.id.tv_picture, "field 'tvPicture'");
    view = finder.findRequiredView(source, R.id.sv_file_print_select, "field 'printSelect'");
    target.printSelect = finder.castView(view, R.id.sv_file_print_select, "field 'printSelect'");
    // printLayout is bound to the tv_print id, although the activity declares it as a
    // RelativeLayout.
    view = finder.findRequiredView(source, R.id.tv_print, "field 'printLayout'");
    target.printLayout = finder.castView(view, R.id.tv_print, "field 'printLayout'");
    view = finder.findRequiredView(source, R.id.tv_remind, "field 'tvRemind'");
    target.tvRemind = finder.castView(view, R.id.tv_remind, "field 'tvRemind'");
    // dragView is declared as a plain View, so it is assigned without a cast.
    view = finder.findRequiredView(source, R.id.dragView, "field 'dragView'");
    target.dragView = view;
  }

  /**
   * Clears the same thirty fields that bind assigned, so any later access to them on the target
   * sees null. The click listeners already set on the views are not removed.
   */
  @Override
  public void unbind(T target) {
    target.layoutLeft = null;
    target.tvToCopy = null;
    target.tvMore = null;
    target.tvNumber = null;
    target.layoutAddNumber = null;
    target.layoutMinusNumber = null;
    target.tvDoubleSided = null;
    target.tvCopyQuality = null;
    target.layoutCopyQuality = null;
    target.tvCopyDensity = null;
    target.layoutCopyDensity = null;
    target.tvEachPage = null;
    target.layoutCopyOnePage = null;
    target.tvPaperSize = null;
    target.layoutPaperSize = null;
    target.layoutPaperset = null;
    target.tvPaperType = null;
    target.layoutPaperType = null;
    target.layoutCopyNumber = null;
    target.layoutDoubleSided = null;
    target.layoutOriginal = null;
    target.tvManuscript = null;
    target.hwBottomSheetLayout = null;
    target.reboundScrollView = null;
    target.layoutDeviceCopy = null;
    target.tvPicture = null;
    target.printSelect = null;
    target.printLayout = null;
    target.tvRemind = null;
    target.dragView = null;
  }
}
