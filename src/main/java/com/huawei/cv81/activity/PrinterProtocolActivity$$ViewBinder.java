/*
 * Connects PrinterProtocolActivity's annotated fields to the views of its layout for ButterKnife.
 * bind looks up each id in source with findRequiredView, casts the view to the field's declared
 * type with castView and stores it on target. The four button views also get a
 * DebouncingOnClickListener that passes every tap to target.onViewClicked, where the view id
 * decides what happens. unbind sets every field back to null so the activity stops referring to
 * those views.
 */
package com.huawei.cv81.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.huawei.cv81.R;

/**
 * T may be PrinterProtocolActivity or a subclass; the fields are package-visible on that class,
 * which is why this binder sits in the same package.
 */
public class PrinterProtocolActivity$$ViewBinder<T extends PrinterProtocolActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // findRequiredView throws if the id is absent from source, and castView throws if the view is
    // not of the field's type; the quoted description names the field in that error.
    target.layoutFirstPage = finder.castView((View)finder.findRequiredView(source, R.id.layout_first_page, "field 'layoutFirstPage'"), R.id.layout_first_page, "field 'layoutFirstPage'");
    target.layoutSecondPage = finder.castView((View)finder.findRequiredView(source, R.id.layout_second_page, "field 'layoutSecondPage'"), R.id.layout_second_page, "field 'layoutSecondPage'");
    target.pageFirst = finder.castView((View)finder.findRequiredView(source, R.id.page_first, "field 'pageFirst'"), R.id.page_first, "field 'pageFirst'");
    target.pageSecond = finder.castView((View)finder.findRequiredView(source, R.id.page_second, "field 'pageSecond'"), R.id.page_second, "field 'pageSecond'");
    // The id suffixes do not match the field names (content10 feeds firstProtocolContent,
    // second_content13 feeds secondProtocolContent), so check the id, not the name, when editing.
    target.firstProtocolContent = finder.castView((View)finder.findRequiredView(source, R.id.tv_protocol_content10, "field 'firstProtocolContent'"), R.id.tv_protocol_content10, "field 'firstProtocolContent'");
    target.secondProtocolContent11 = finder.castView((View)finder.findRequiredView(source, R.id.tv_protocol_second_content11, "field 'secondProtocolContent11'"), R.id.tv_protocol_second_content11, "field 'secondProtocolContent11'");
    target.secondProtocolContent = finder.castView((View)finder.findRequiredView(source, R.id.tv_protocol_second_content13, "field 'secondProtocolContent'"), R.id.tv_protocol_second_content13, "field 'secondProtocolContent'");
    target.layoutFirstButton = finder.castView((View)finder.findRequiredView(source, R.id.layout_first_button, "field 'layoutFirstButton'"), R.id.layout_first_button, "field 'layoutFirstButton'");
    target.layoutSecondButton = finder.castView((View)finder.findRequiredView(source, R.id.layout_second_button, "field 'layoutSecondButton'"), R.id.layout_second_button, "field 'layoutSecondButton'");
    // Each button id is fetched once into this variable so the same view both fills its field and
    // receives the click listener.
    View view;
    view = (View)finder.findRequiredView(source, R.id.btn_protocol_first_cancel, "field 'btnProtocolFirstCancel' and method 'onViewClicked'");
    target.btnProtocolFirstCancel = finder.castView(view, R.id.btn_protocol_first_cancel, "field 'btnProtocolFirstCancel'");
    // The debouncing listener drops a second tap that arrives before the first has been handled,
    // so a quick double tap does not run onViewClicked twice, for example signing twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // The field name getBtnProtocolFirstOk is used as it stands in both the assignment and the
    // error description; the two must stay in step.
    view = (View)finder.findRequiredView(source, R.id.btn_protocol_first_ok, "field 'getBtnProtocolFirstOk' and method 'onViewClicked'");
    target.getBtnProtocolFirstOk = finder.castView(view, R.id.btn_protocol_first_ok, "field 'getBtnProtocolFirstOk'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = (View)finder.findRequiredView(source, R.id.btn_protocol_second_cancel, "field 'btnProtocolSecondCancel' and method 'onViewClicked'");
    target.btnProtocolSecondCancel = finder.castView(view, R.id.btn_protocol_second_cancel, "field 'btnProtocolSecondCancel'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = (View)finder.findRequiredView(source, R.id.btn_protocol_second_ok, "field 'getBtnProtocolSecondOk' and method 'onViewClicked'");
    target.getBtnProtocolSecondOk = finder.castView(view, R.id.btn_protocol_second_ok, "field 'getBtnProtocolSecondOk'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  /**
   * Clears the same thirteen fields that bind set; the click listeners stay attached to the views
   * themselves.
   */
  @Override
  public void unbind(T target) {
    target.layoutFirstPage = null;
    target.layoutSecondPage = null;
    target.pageFirst = null;
    target.pageSecond = null;
    target.firstProtocolContent = null;
    target.secondProtocolContent11 = null;
    target.secondProtocolContent = null;
    target.layoutFirstButton = null;
    target.layoutSecondButton = null;
    target.btnProtocolFirstCancel = null;
    target.getBtnProtocolFirstOk = null;
    target.btnProtocolSecondCancel = null;
    target.getBtnProtocolSecondOk = null;
  }
}
