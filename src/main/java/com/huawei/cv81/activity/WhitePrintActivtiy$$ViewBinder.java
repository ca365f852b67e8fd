/*
 * Connects WhitePrintActivtiy's webview, layoutLeft and tvTitle fields to views found by id in
 * source, and routes clicks on layoutLeft to onViewClicked. bind must run before the activity
 * touches these fields. unbind sets all three references back to null so the activity no longer
 * holds the views.
 */
package com.huawei.cv81.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.huawei.cv81.R;

public class WhitePrintActivtiy$$ViewBinder<T extends com.huawei.cv81.activity.WhitePrintActivtiy> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.webview, "field 'webview'");
    target.webview = finder.castView(view, R.id.webview, "field 'webview'");
    view = finder.findRequiredView(source, R.id.layout_left, "field 'layoutLeft' and method 'onViewClicked'");
    target.layoutLeft = finder.castView(view, R.id.layout_left, "field 'layoutLeft'");
    // The debouncing listener ignores repeat clicks that arrive before the first one is handled,
    // so a rapid double tap runs onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_device_name, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_device_name, "field 'tvTitle'");
  }

  @Override
  public void unbind(T target) {
    target.webview = null;
    target.layoutLeft = null;
    target.tvTitle = null;
  }
}
