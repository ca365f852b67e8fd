/*
 * Connects DeviceSetActivity's fields and its click handler to the views of the inflated layout.
 * bind looks up each id in source through the Finder, casts the found view to the field's declared
 * type and stores it on target. For each clickable row, switch icon or link text it also installs
 * a listener that passes the clicked view to the single onViewClicked method, which then switches
 * on the view id. unbind clears the same field references. bind has to run after the layout chosen
 * by initLayout has been inflated, because every lookup here is a required one.
 */
package com.huawei.cv81.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.huawei.cv81.R;

/**
 * Generic over T so the same binder serves DeviceSetActivity and its subclasses; it writes the
 * fields directly, so they cannot be private in the activity.
 */
public class DeviceSetActivity$$ViewBinder<T extends DeviceSetActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * The text passed with each lookup names the field or method and appears only in the error
   * raised when a required view is missing, so every id below must exist in whichever layout
   * initLayout returned.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // view is reused for each clickable lookup, so the same reference is first cast into a field
    // and then given a listener.
    View view;
    // Each clickable view follows the same three steps: a required lookup, a cast into the field,
    // then a debouncing listener; the library's debounce drops a repeat click that arrives before
    // the previous one has been dispatched.
    view = finder.findRequiredView(source, R.id.layout_left, "field 'layoutLeft' and method 'onViewClicked'");
    // castView checks the found view against the field's declared type, so changing a field type
    // in the activity means the view class in the layout has to match it.
    target.layoutLeft = finder.castView(view, R.id.layout_left, "field 'layoutLeft'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Every listener calls the one onViewClicked; the id of the view passed in is what its
        // switch uses to pick the action.
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.layout_print_record, "field 'layoutPrintRecord' and method 'onViewClicked'");
    target.layoutPrintRecord = finder.castView(view, R.id.layout_print_record, "field 'layoutPrintRecord'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.layout_device_name, "field 'layoutDeviceName' and method 'onViewClicked'");
    target.layoutDeviceName = finder.castView(view, R.id.layout_device_name, "field 'layoutDeviceName'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Display-only views are looked up and cast in one expression and get no listener.
    target.tvDeviceName = finder.castView(finder.findRequiredView(source, R.id.tv_device_name, "field 'tvDeviceName'"), R.id.tv_device_name, "field 'tvDeviceName'");
    view = finder.findRequiredView(source, R.id.layout_location, "field 'layoutLocation' and method 'onViewClicked'");
    target.layoutLocation = finder.castView(view, R.id.layout_location, "field 'layoutLocation'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Field and id names differ here: tvRoomName reads tv_device_placement, and further down
    // layoutStirToner and tvStirToner read the unclog_toner ids, so changes to the layout must
    // follow the ids, not the field names.
    target.tvRoomName = finder.castView(finder.findRequiredView(source, R.id.tv_device_placement, "field 'tvRoomName'"), R.id.tv_device_placement, "field 'tvRoomName'");
    view = finder.findRequiredView(source, R.id.layout_print_test, "field 'layoutPrintTest' and method 'onViewClicked'");
    target.layoutPrintTest = finder.castView(view, R.id.layout_print_test, "field 'layoutPrintTest'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.layout_reset, "field 'layoutReSet' and method 'onViewClicked'");
    target.layoutReSet = finder.castView(view, R.id.layout_reset, "field 'layoutReSet'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.layout_print_info_language, "field 'layoutInfoLanguage' and method 'onViewClicked'");
    target.layoutInfoLanguage = finder.castView(view, R.id.layout_print_info_language, "field 'layoutInfoLanguage'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvFwVersion = finder.castView(finder.findRequiredView(source, R.id.tv_fw_version, "field 'tvFwVersion'"), R.id.tv_fw_version, "field 'tvFwVersion'");
    target.tvSoftwareVersion = finder.castView(finder.findRequiredView(source, R.id.tv_soft_version, "field 'tvSoftwareVersion'"), R.id.tv_soft_version, "field 'tvSoftwareVersion'");
    target.tvDeviceModel = finder.castView(finder.findRequiredView(source, R.id.tv_print_type, "field 'tvDeviceModel'"), R.id.tv_print_type, "field 'tvDeviceModel'");
    target.tvDeviceSn = finder.castView(finder.findRequiredView(source, R.id.tv_print_sn, "field 'tvDeviceSn'"), R.id.tv_print_sn, "field 'tvDeviceSn'");
    view = finder.findRequiredView(source, R.id.layout_reset_toner, "field 'layoutResetToner' and method 'onViewClicked'");
    target.layoutResetToner = finder.castView(view, R.id.layout_reset_toner, "field 'layoutResetToner'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.layout_reset_opc, "field 'layoutResetOpc' and method 'onViewClicked'");
    target.layoutResetOpc = finder.castView(view, R.id.layout_reset_opc, "field 'layoutResetOpc'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.layout_clear_error, "field 'layoutClearError' and method 'onViewClicked'");
    target.layoutClearError = finder.castView(view, R.id.layout_clear_error, "field 'layoutClearError'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.layout_printer_hotspot, "field 'layoutPrinterHotspot' and method 'onViewClicked'");
    target.layoutPrinterHotspot = finder.castView(view, R.id.layout_printer_hotspot, "field 'layoutPrinterHotspot'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.layout_unclog_toner, "field 'layoutStirToner' and method 'onViewClicked'");
    target.layoutStirToner = finder.castView(view, R.id.layout_unclog_toner, "field 'layoutStirToner'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvStirToner = finder.castView(finder.findRequiredView(source, R.id.tv_unclog_toner, "field 'tvStirToner'"), R.id.tv_unclog_toner, "field 'tvStirToner'");
    // ivPrivacyStatement is the switch icon that onViewClicked toggles through isRemoteClose;
    // tv_privacy_statement further down is a separate text view that opens a web page.
    view = finder.findRequiredView(source, R.id.image_privacy_statement, "field 'ivPrivacyStatement' and method 'onViewClicked'");
    target.ivPrivacyStatement = finder.castView(view, R.id.image_privacy_statement, "field 'ivPrivacyStatement'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // These six icons are stored as fields only and get no listener of their own.
    target.imageDeviceName = finder.castView(finder.findRequiredView(source, R.id.image_device_name, "field 'imageDeviceName'"), R.id.image_device_name, "field 'imageDeviceName'");
    target.imageDevicePlacement = finder.castView(finder.findRequiredView(source, R.id.image_device_placement, "field 'imageDevicePlacement'"), R.id.image_device_placement, "field 'imageDevicePlacement'");
    target.imageReset = finder.castView(finder.findRequiredView(source, R.id.image_reset, "field 'imageReset'"), R.id.image_reset, "field 'imageReset'");
    target.imageResetToner = finder.castView(finder.findRequiredView(source, R.id.image_reset_toner, "field 'imageResetToner'"), R.id.image_reset_toner, "field 'imageResetToner'");
    target.imageResetOpc = finder.castView(finder.findRequiredView(source, R.id.image_reset_opc, "field 'imageResetOpc'"), R.id.image_reset_opc, "field 'imageResetOpc'");
    target.imageClearError = finder.castView(finder.findRequiredView(source, R.id.image_clear_error, "field 'imageClearError'"), R.id.image_clear_error, "field 'imageClearError'");
    view = finder.findRequiredView(source, R.id.tv_open_source_license, "field 'tvOpenSourceLicense' and method 'onViewClicked'");
    target.tvOpenSourceLicense = finder.castView(view, R.id.tv_open_source_license, "field 'tvOpenSourceLicense'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_open_source_fw_license, "field 'tvFwOpenSourceLicense' and method 'onViewClicked'");
    target.tvFwOpenSourceLicense = finder.castView(view, R.id.tv_open_source_fw_license, "field 'tvFwOpenSourceLicense'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_statement_user, "field 'tvStatementUser' and method 'onViewClicked'");
    target.tvStatementUser = finder.castView(view, R.id.tv_statement_user, "field 'tvStatementUser'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_privacy_statement, "field 'tvPrivacyStatement' and method 'onViewClicked'");
    target.tvPrivacyStatement = finder.castView(view, R.id.tv_privacy_statement, "field 'tvPrivacyStatement'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // imageFwUpdate, imageScanEnhancement and imageUserExperiencePlan are switch icons; their
    // click cases flip a flag and swap the icon resource.
    view = finder.findRequiredView(source, R.id.image_fw_update, "field 'imageFwUpdate' and method 'onViewClicked'");
    target.imageFwUpdate = finder.castView(view, R.id.image_fw_update, "field 'imageFwUpdate'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // layoutFwUpdata gets no listener; the activity uses it only to hide the firmware row for
    // non-owners.
    target.layoutFwUpdata = finder.castView(finder.findRequiredView(source, R.id.layout_fw_updata, "field 'layoutFwUpdata'"), R.id.layout_fw_updata, "field 'layoutFwUpdata'");
    view = finder.findRequiredView(source, R.id.image_scan_enhancement, "field 'imageScanEnhancement' and method 'onViewClicked'");
    target.imageScanEnhancement = finder.castView(view, R.id.image_scan_enhancement, "field 'imageScanEnhancement'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.image_user_experience_plan, "field 'imageUserExperiencePlan' and method 'onViewClicked'");
    target.imageUserExperiencePlan = finder.castView(view, R.id.image_user_experience_plan, "field 'imageUserExperiencePlan'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.userExperiencePlanDetails = finder.castView(finder.findRequiredView(source, R.id.user_experience_plan_details, "field 'userExperiencePlanDetails'"), R.id.user_experience_plan_details, "field 'userExperiencePlanDetails'");
    // The last three views are bound for clicks only. No field holds them, so unbind has nothing
    // to clear for them, and the activity reaches them only through their ids in onViewClicked.
    view = finder.findRequiredView(source, R.id.tv_cloud_space_statement_user, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_privacy_cloud_space_statement, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.layout_printer_about, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  /**
   * Nulls every field that bind assigned, in the same order, so the activity keeps no view
   * references after unbinding; the listeners set in bind stay on the views.
   */
  @Override
  public void unbind(T target) {
    target.layoutLeft = null;
    target.layoutPrintRecord = null;
    target.layoutDeviceName = null;
    target.tvDeviceName = null;
    target.layoutLocation = null;
    target.tvRoomName = null;
    target.layoutPrintTest = null;
    target.layoutReSet = null;
    target.layoutInfoLanguage = null;
    target.tvFwVersion = null;
    target.tvSoftwareVersion = null;
    target.tvDeviceModel = null;
    target.tvDeviceSn = null;
    target.layoutResetToner = null;
    target.layoutResetOpc = null;
    target.layoutClearError = null;
    target.layoutPrinterHotspot = null;
    target.layoutStirToner = null;
    target.tvStirToner = null;
    target.ivPrivacyStatement = null;
    target.imageDeviceName = null;
    target.imageDevicePlacement = null;
    target.imageReset = null;
    target.imageResetToner = null;
    target.imageResetOpc = null;
    target.imageClearError = null;
    target.tvOpenSourceLicense = null;
    target.tvFwOpenSourceLicense = null;
    target.tvStatementUser = null;
    target.tvPrivacyStatement = null;
    target.imageFwUpdate = null;
    target.layoutFwUpdata = null;
    target.imageScanEnhancement = null;
    target.imageUserExperiencePlan = null;
    target.userExperiencePlanDetails = null;
  }
}
