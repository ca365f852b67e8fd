/*
 * Binds the activity's four view fields by resource id and wires both protocol buttons to the
 * activity's onViewClicked through ButterKnife's Finder. bind must run before the activity reads
 * those fields, and unbind clears them again.
 */
package com.huawei.cv81.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.huawei.cv81.R;

public class PrinterProtocolTwo2oneActivity$$ViewBinder<T extends PrinterProtocolTwo2oneActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One View variable is reused for every lookup. Each required lookup fails through the Finder
    // when the id is absent, and castView converts the found view to the field's declared type.
    View view;
    view = finder.findRequiredView(source, R.id.layout_first_page, "field 'layoutFirstPage'");
    target.layoutFirstPage = finder.castView(view, R.id.layout_first_page, "field 'layoutFirstPage'");
    view = finder.findRequiredView(source, R.id.page_first, "field 'pageFirst'");
    target.pageFirst = finder.castView(view, R.id.page_first, "field 'pageFirst'");
    view = finder.findRequiredView(source, R.id.tv_protocol_content1, "field 'boldView'");
    target.boldView = finder.castView(view, R.id.tv_protocol_content1, "field 'boldView'");
    view = finder.findRequiredView(source, R.id.tv_protocol_content8, "field 'textView'");
    target.textView = finder.castView(view, R.id.tv_protocol_content8, "field 'textView'");
    view = finder.findRequiredView(source, R.id.btn_protocol_first_cancel, "method 'onViewClicked'");
    // DebouncingOnClickListener drops rapid repeat clicks. Both buttons share onViewClicked, which
    // tells them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_protocol_first_ok, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the four bound fields are nulled here; the click listeners set in bind remain on the
    // views themselves.
    target.layoutFirstPage = null;
    target.pageFirst = null;
    target.boldView = null;
    target.textView = null;
  }
}
