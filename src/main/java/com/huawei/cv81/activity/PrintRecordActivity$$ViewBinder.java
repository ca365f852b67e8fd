/*
 * Wires the print-record screen's views into PrintRecordActivity. bind looks up each required view
 * in source and casts it into the matching target field. Clicks on the back layout and the
 * clear-record icon are routed to target.onViewClicked. unbind sets the same four fields back to
 * null so the activity no longer holds the views.
 */
package com.huawei.cv81.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.huawei.cv81.R;

public class PrintRecordActivity$$ViewBinder<T extends com.huawei.cv81.activity.PrintRecordActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string only appears in the error findRequiredView raises when the id is
    // missing, so a layout without this id fails as soon as bind runs.
    view = finder.findRequiredView(source, R.id.layout_left, "field 'layoutLeft' and method 'onViewClicked'");
    target.layoutLeft = finder.castView(view, R.id.layout_left, "field 'layoutLeft'");
    // The debouncing listener suppresses rapid repeat taps, and it passes the tapped view so
    // onViewClicked can switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.recyclerview = finder.castView(finder.findRequiredView(source, R.id.recyclerview, "field 'recyclerview'"), R.id.recyclerview, "field 'recyclerview'");
    target.rlNoRecord = finder.castView(finder.findRequiredView(source, R.id.rl_no_record, "field 'rlNoRecord'"), R.id.rl_no_record, "field 'rlNoRecord'");
    view = finder.findRequiredView(source, R.id.iv_clear_record, "field 'ivClearRecord' and method 'onViewClicked'");
    target.ivClearRecord = finder.castView(view, R.id.iv_clear_record, "field 'ivClearRecord'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.layoutLeft = null;
    target.recyclerview = null;
    target.rlNoRecord = null;
    target.ivClearRecord = null;
  }
}
