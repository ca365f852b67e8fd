/*
 * Wires DeviceOfflineActivity to its layout: bind looks up each required view by id, casts it into
 * the matching field of the target activity, and sends clicks on layout_left to the activity's
 * onViewClicked. unbind later nulls those fields so the activity no longer holds the views.
 */
package com.huawei.cv81.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.huawei.cv81.R;

public class DeviceOfflineActivity$$ViewBinder<T extends com.huawei.cv81.activity.DeviceOfflineActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws, naming the quoted description, when the id is absent from the
    // inflated layout, so every id bound here must exist in activity_device_offline.
    view = finder.findRequiredView(source, R.id.help_step_one, "field 'helpOne'");
    target.helpOne = finder.castView(view, R.id.help_step_one, "field 'helpOne'");
    view = finder.findRequiredView(source, R.id.help_step_one_content, "field 'helpOneContent'");
    target.helpOneContent = finder.castView(view, R.id.help_step_one_content, "field 'helpOneContent'");
    view = finder.findRequiredView(source, R.id.help_step_two, "field 'helpTwo'");
    target.helpTwo = finder.castView(view, R.id.help_step_two, "field 'helpTwo'");
    view = finder.findRequiredView(source, R.id.help_step_three, "field 'helpThree'");
    target.helpThree = finder.castView(view, R.id.help_step_three, "field 'helpThree'");
    view = finder.findRequiredView(source, R.id.help_step_three_content, "field 'helpThreeContent'");
    target.helpThreeContent = finder.castView(view, R.id.help_step_three_content, "field 'helpThreeContent'");
    view = finder.findRequiredView(source, R.id.help_hotLine, "field 'helpHotLine'");
    target.helpHotLine = finder.castView(view, R.id.help_hotLine, "field 'helpHotLine'");
    // layout_left is looked up only to attach a listener; no field holds it, so unbind has nothing
    // to clear for it.
    view = finder.findRequiredView(source, R.id.layout_left, "method 'onViewClicked'");
    // DebouncingOnClickListener forwards to doClick and drops taps that arrive right after an
    // accepted one, so a quick double tap calls onViewClicked once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View v
        ) {
          target.onViewClicked(v);
        }
      });
  }

  @Override
  public void unbind(T target) {
    target.helpOne = null;
    target.helpOneContent = null;
    target.helpTwo = null;
    target.helpThree = null;
    target.helpThreeContent = null;
    target.helpHotLine = null;
  }
}
