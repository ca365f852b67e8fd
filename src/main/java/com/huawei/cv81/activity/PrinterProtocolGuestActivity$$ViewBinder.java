/*
 * Binds PrinterProtocolGuestActivity's four fields to its layout views for ButterKnife. bind finds
 * each id with findRequiredView, casts the view to the field's type and stores it, and gives the
 * cancel and OK views a DebouncingOnClickListener that passes taps to onViewClicked. unbind nulls
 * all four fields.
 */
package com.huawei.cv81.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.huawei.cv81.R;

public class PrinterProtocolGuestActivity$$ViewBinder<T extends PrinterProtocolGuestActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.tvProtocolContent = finder.castView((View)finder.findRequiredView(source, R.id.tv_protocol_content, "field 'tvProtocolContent'"), R.id.tv_protocol_content, "field 'tvProtocolContent'");
    View view;
    // Fetched once so the same button both fills its field and gets the listener; debouncing keeps
    // a quick double tap from sending two sign requests.
    view = (View)finder.findRequiredView(source, R.id.btn_protocol_cancel, "field 'btnProtocolCancel' and method 'onViewClicked'");
    target.btnProtocolCancel = finder.castView(view, R.id.btn_protocol_cancel, "field 'btnProtocolCancel'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = (View)finder.findRequiredView(source, R.id.btn_protocol_ok, "field 'getBtnProtocolOk' and method 'onViewClicked'");
    target.getBtnProtocolOk = finder.castView(view, R.id.btn_protocol_ok, "field 'getBtnProtocolOk'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // The check box gets no listener; its state is read only after a successful sign.
    target.checkBox = finder.castView((View)finder.findRequiredView(source, R.id.check_box, "field 'checkBox'"), R.id.check_box, "field 'checkBox'");
  }

  @Override
  public void unbind(T target) {
    target.tvProtocolContent = null;
    target.btnProtocolCancel = null;
    target.getBtnProtocolOk = null;
    target.checkBox = null;
  }
}
