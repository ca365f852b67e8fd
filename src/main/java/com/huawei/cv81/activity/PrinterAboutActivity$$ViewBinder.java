/*
 * Binds the about screen's views to PrinterAboutActivity. Four views are stored in target fields,
 * and seven views get debounced click listeners that all forward to target.onViewClicked. Five of
 * those seven (the two license entries, the user statement, the privacy statement and the
 * personal-info list) are looked up only to attach a listener and are never stored. unbind nulls
 * the four stored fields and leaves the listeners on the views.
 */
package com.huawei.cv81.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.huawei.cv81.R;

public class PrinterAboutActivity$$ViewBinder<T extends com.huawei.cv81.activity.PrinterAboutActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each description string only appears in the error raised when the id is missing from the
    // layout, so a renamed or removed id fails when bind runs.
    view = finder.findRequiredView(source, R.id.layout_left, "field 'layoutLeft' and method 'onViewClicked'");
    target.layoutLeft = finder.castView(view, R.id.layout_left, "field 'layoutLeft'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.layout_phone, "field 'layoutPhone' and method 'onViewClicked'");
    target.layoutPhone = finder.castView(view, R.id.layout_phone, "field 'layoutPhone'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // These two text views are stored for display only and get no click listener.
    target.tvVersion = finder.castView(finder.findRequiredView(source, R.id.tv_version, "field 'tvVersion'"), R.id.tv_version, "field 'tvVersion'");
    target.tvServiceTelephone = finder.castView(finder.findRequiredView(source, R.id.tv_service_telephone, "field 'tvServiceTelephone'"), R.id.tv_service_telephone, "field 'tvServiceTelephone'");
    // The local view is reused for each lookup; each listener is attached before the next lookup
    // replaces the reference.
    view = finder.findRequiredView(source, R.id.tv_open_source_license, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_open_source_fw_license, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_statement_user, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_privacy_statement, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.layout_personal_info_list, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Clears exactly the four fields that bind assigned; the five views that were only given
   * listeners need nothing here.
   */
  @Override
  public void unbind(T target) {
    target.layoutLeft = null;
    target.layoutPhone = null;
    target.tvVersion = null;
    target.tvServiceTelephone = null;
  }
}
