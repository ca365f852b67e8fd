/*
 * Connects DeviceScanningActivity to its layout. bind finds each required view by id and casts it
 * into the activity's matching field. The start button and the three setting rows all get a click
 * path into onViewClicked, which switches on the view id. unbind clears all twelve fields.
 */
package com.huawei.cv81.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.huawei.cv81.R;

public class DeviceScanningActivity$$ViewBinder<T extends com.huawei.cv81.activity.DeviceScanningActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // layout_left is kept as a field, but no click listener is attached to it here.
    view = finder.findRequiredView(source, R.id.layout_left, "field 'layoutLeft'");
    target.layoutLeft = finder.castView(view, R.id.layout_left, "field 'layoutLeft'");
    // The description names both the field and the method, so a missing view reports that both
    // bindings depend on it.
    view = finder.findRequiredView(source, R.id.tv_toscanning, "field 'tvToscanning' and method 'onViewClicked'");
    target.tvToscanning = finder.castView(view, R.id.tv_toscanning, "field 'tvToscanning'");
    // The debouncing wrapper drops a tap that follows an accepted one too closely, so a quick
    // double tap on the start button does not open two scans; each clickable row below uses the
    // same wrapper.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View v
        ) {
          target.onViewClicked(v);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_scanning_quality, "field 'tvScanningQuality'");
    target.tvScanningQuality = finder.castView(view, R.id.tv_scanning_quality, "field 'tvScanningQuality'");
    view = finder.findRequiredView(source, R.id.tv_color, "field 'tvColor'");
    target.tvColor = finder.castView(view, R.id.tv_color, "field 'tvColor'");
    view = finder.findRequiredView(source, R.id.layout_scanning_quality, "field 'layoutScanningQuality' and method 'onViewClicked'");
    target.layoutScanningQuality = finder.castView(view, R.id.layout_scanning_quality, "field 'layoutScanningQuality'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View v
        ) {
          target.onViewClicked(v);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_paper_size, "field 'tvPaperSize'");
    target.tvPaperSize = finder.castView(view, R.id.tv_paper_size, "field 'tvPaperSize'");
    view = finder.findRequiredView(source, R.id.layout_paper_size, "field 'layoutPaperSize' and method 'onViewClicked'");
    target.layoutPaperSize = finder.castView(view, R.id.layout_paper_size, "field 'layoutPaperSize'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View v
        ) {
          target.onViewClicked(v);
        }
      });
    view = finder.findRequiredView(source, R.id.layout_color, "field 'layoutColor' and method 'onViewClicked'");
    target.layoutColor = finder.castView(view, R.id.layout_color, "field 'layoutColor'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View v
        ) {
          target.onViewClicked(v);
        }
      });
    // castView performs the cast to the field's declared type, so a view of a different type under
    // this id fails at bind time rather than later.
    view = finder.findRequiredView(source, R.id.sliding_layout, "field 'hwBottomSheetLayout'");
    target.hwBottomSheetLayout = finder.castView(view, R.id.sliding_layout, "field 'hwBottomSheetLayout'");
    view = finder.findRequiredView(source, R.id.layout_device_scanning, "field 'layoutDeviceScanning'");
    target.layoutDeviceScanning = finder.castView(view, R.id.layout_device_scanning, "field 'layoutDeviceScanning'");
    view = finder.findRequiredView(source, R.id.layout_scan_guide, "field 'layoutScanGuide'");
    target.layoutScanGuide = finder.castView(view, R.id.layout_scan_guide, "field 'layoutScanGuide'");
    // dragView is declared as a plain View, so it is assigned directly with no cast.
    view = finder.findRequiredView(source, R.id.dragView, "field 'dragView'");
    target.dragView = view;
  }

  /**
   * Only the fields are nulled; the click listeners set in bind stay on the views.
   */
  @Override
  public void unbind(T target) {
    target.layoutLeft = null;
    target.tvToscanning = null;
    target.tvScanningQuality = null;
    target.tvColor = null;
    target.layoutScanningQuality = null;
    target.tvPaperSize = null;
    target.layoutPaperSize = null;
    target.layoutColor = null;
    target.hwBottomSheetLayout = null;
    target.layoutDeviceScanning = null;
    target.layoutScanGuide = null;
    target.dragView = null;
  }
}
