/*
 * Connects a print-preview screen's layout to its activity. bind looks up views by resource id in
 * the given source, casts each to the type of its target field and stores it on the activity. It
 * also attaches a click listener to thirteen of those views, and each listener sends the click to
 * the activity's single onViewClicked method. unbind sets all 47 view fields back to null, in the
 * same order bind filled them. bind needs the layout that holds these ids to be in place first,
 * because every lookup is required.
 */
package com.huawei.cv81.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.huawei.cv81.R;

/**
 * The type parameter lets the same binder fill a FilePrintPreviewActivity or any subclass of it.
 * Each field it writes must therefore be reachable from this package, not private.
 */
public class FilePrintPreviewActivity$$ViewBinder<T extends FilePrintPreviewActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    // Held in a local so the anonymous click listeners below can capture it. Every listener calls
    // back into this same activity instance.
    T activity = target;
    View view;
    // findRequiredView fails with an exception instead of returning null when the id is absent
    // from source. The quoted text names the field and method so that failure message points at
    // the right binding. castView casts the found view to the field's declared type and fails the
    // same way if the layout holds a different widget type under that id.
    view = finder.findRequiredView(source, R.id.layout_left, "field 'layoutLeft'");
    activity.layoutLeft = finder.castView(view, R.id.layout_left, "field 'layoutLeft'");
    // The same View object goes into the field and gets the listener. Reusing the local view
    // avoids a second lookup. A layout change that drops this id breaks both the field and the
    // click handling at once.
    view = finder.findRequiredView(source, R.id.layout_right, "field 'layoutRight' and method 'onViewClicked'");
    activity.layoutRight = finder.castView(view, R.id.layout_right, "field 'layoutRight'");
    // DebouncingOnClickListener forwards clicks through doClick and drops a click that arrives
    // before an earlier one has been handled. A fast double tap on, for example, the print or
    // number buttons is therefore delivered once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // The clicked view, not a per-button method, is what identifies the source. onViewClicked
        // must branch on the view's id to tell these thirteen buttons apart.
        activity.onViewClicked(clicked);
      }
    });
    // Field names and resource ids do not always match in this file. Here viewpager comes from
    // viewpager2_file. Further down, layoutNumber comes from layout_total and layoutPaperNumber
    // from layout_number. Search by id, not by field name, when changing the layout.
    view = finder.findRequiredView(source, R.id.viewpager2_file, "field 'viewpager'");
    activity.viewpager = finder.castView(view, R.id.viewpager2_file, "field 'viewpager'");
    view = finder.findRequiredView(source, R.id.recyclerview, "field 'recyclerView'");
    activity.recyclerView = finder.castView(view, R.id.recyclerview, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.tv_page, "field 'tvPage'");
    activity.tvPage = finder.castView(view, R.id.tv_page, "field 'tvPage'");
    view = finder.findRequiredView(source, R.id.tv_total_select, "field 'tvTotalSelect'");
    activity.tvTotalSelect = finder.castView(view, R.id.tv_total_select, "field 'tvTotalSelect'");
    view = finder.findRequiredView(source, R.id.layout_image, "field 'layoutImage'");
    activity.layoutImage = finder.castView(view, R.id.layout_image, "field 'layoutImage'");
    view = finder.findRequiredView(source, R.id.tv_number, "field 'tvNumber'");
    activity.tvNumber = finder.castView(view, R.id.tv_number, "field 'tvNumber'");
    view = finder.findRequiredView(source, R.id.tv_double_sided, "field 'tvDoubleSided'");
    activity.tvDoubleSided = finder.castView(view, R.id.tv_double_sided, "field 'tvDoubleSided'");
    // The double-sided row is clickable as a whole. The text inside it, tvDoubleSided, bound just
    // above, is only stored for display and has no listener of its own.
    view = finder.findRequiredView(source, R.id.layout_file_double_sided, "field 'layoutDoubleSided' and method 'onViewClicked'");
    activity.layoutDoubleSided = finder.castView(view, R.id.layout_file_double_sided, "field 'layoutDoubleSided'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        activity.onViewClicked(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_print_range, "field 'tvPrintRange'");
    activity.tvPrintRange = finder.castView(view, R.id.tv_print_range, "field 'tvPrintRange'");
    view = finder.findRequiredView(source, R.id.layout_print_range, "field 'layoutPrintRange' and method 'onViewClicked'");
    activity.layoutPrintRange = finder.castView(view, R.id.layout_print_range, "field 'layoutPrintRange'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        activity.onViewClicked(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_paper_type, "field 'tvPaperType'");
    activity.tvPaperType = finder.castView(view, R.id.tv_paper_type, "field 'tvPaperType'");
    view = finder.findRequiredView(source, R.id.layout_paper_type, "field 'layoutPaperType' and method 'onViewClicked'");
    activity.layoutPaperType = finder.castView(view, R.id.layout_paper_type, "field 'layoutPaperType'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        activity.onViewClicked(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_paper_type_oversea, "field 'tvPaperTypeOversea'");
    activity.tvPaperTypeOversea = finder.castView(view, R.id.tv_paper_type_oversea, "field 'tvPaperTypeOversea'");
    view = finder.findRequiredView(source, R.id.layout_paper_type_oversea, "field 'layoutPaperTypeOversea' and method 'onViewClicked'");
    activity.layoutPaperTypeOversea = finder.castView(view, R.id.layout_paper_type_oversea, "field 'layoutPaperTypeOversea'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        activity.onViewClicked(clicked);
      }
    });
    // linePaperType is stored as the raw View with no castView step. No cast is needed, so the
    // field accepts any widget under this id.
    view = finder.findRequiredView(source, R.id.view_line_paper_type, "field 'linePaperType'");
    activity.linePaperType = view;
    // imageSaveInk is both stored and clickable, and its clicks share the same onViewClicked entry
    // as every other listener.
    view = finder.findRequiredView(source, R.id.image_save_ink, "field 'imageSaveInk' and method 'onViewClicked'");
    activity.imageSaveInk = finder.castView(view, R.id.image_save_ink, "field 'imageSaveInk'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        activity.onViewClicked(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_paper_size, "field 'tvPaperSize'");
    activity.tvPaperSize = finder.castView(view, R.id.tv_paper_size, "field 'tvPaperSize'");
    view = finder.findRequiredView(source, R.id.layout_paper_size, "field 'layoutPaperSize' and method 'onViewClicked'");
    activity.layoutPaperSize = finder.castView(view, R.id.layout_paper_size, "field 'layoutPaperSize'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        activity.onViewClicked(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.layout_ink, "field 'layoutInk'");
    activity.layoutInk = finder.castView(view, R.id.layout_ink, "field 'layoutInk'");
    // tvEachPage is read from tv_each_page_type, while its clickable row is layout_each_page,
    // bound next.
    view = finder.findRequiredView(source, R.id.tv_each_page_type, "field 'tvEachPage'");
    activity.tvEachPage = finder.castView(view, R.id.tv_each_page_type, "field 'tvEachPage'");
    view = finder.findRequiredView(source, R.id.layout_each_page, "field 'layoutEachPage' and method 'onViewClicked'");
    activity.layoutEachPage = finder.castView(view, R.id.layout_each_page, "field 'layoutEachPage'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        activity.onViewClicked(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.layout_paper_direction, "field 'layoutPaperDirection'");
    activity.layoutPaperDirection = finder.castView(view, R.id.layout_paper_direction, "field 'layoutPaperDirection'");
    // layoutMoreSet is filled from layout_set_paper, not from a "more" id. The clickable "more"
    // control is tvMore, bound a few lines below.
    view = finder.findRequiredView(source, R.id.layout_set_paper, "field 'layoutMoreSet'");
    activity.layoutMoreSet = finder.castView(view, R.id.layout_set_paper, "field 'layoutMoreSet'");
    view = finder.findRequiredView(source, R.id.layout_base, "field 'layoutBase'");
    activity.layoutBase = finder.castView(view, R.id.layout_base, "field 'layoutBase'");
    view = finder.findRequiredView(source, R.id.tv_more, "field 'tvMore' and method 'onViewClicked'");
    activity.tvMore = finder.castView(view, R.id.tv_more, "field 'tvMore'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        activity.onViewClicked(clicked);
      }
    });
    // tvToprint and printLayout are separate views: this one comes from tv_toprint and takes
    // clicks, while printLayout, bound later from tv_print, gets no listener.
    view = finder.findRequiredView(source, R.id.tv_toprint, "field 'tvToprint' and method 'onViewClicked'");
    activity.tvToprint = finder.castView(view, R.id.tv_toprint, "field 'tvToprint'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        activity.onViewClicked(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.layout_preview, "field 'layoutPreview'");
    activity.layoutPreview = finder.castView(view, R.id.layout_preview, "field 'layoutPreview'");
    view = finder.findRequiredView(source, R.id.layout_number, "field 'layoutPaperNumber'");
    activity.layoutPaperNumber = finder.castView(view, R.id.layout_number, "field 'layoutPaperNumber'");
    // The add and minus rows each get their own listener but report through one callback. The
    // count shown in tvNumber changes only if onViewClicked updates it.
    view = finder.findRequiredView(source, R.id.layout_number_add, "field 'layoutAddNumber' and method 'onViewClicked'");
    activity.layoutAddNumber = finder.castView(view, R.id.layout_number_add, "field 'layoutAddNumber'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        activity.onViewClicked(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.layout_number_minus, "field 'layoutMinusNumber' and method 'onViewClicked'");
    activity.layoutMinusNumber = finder.castView(view, R.id.layout_number_minus, "field 'layoutMinusNumber'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        activity.onViewClicked(clicked);
      }
    });
    // The failed-image, loading-animation and loading-layout views are bound together here with no
    // listeners. Only the activity decides which of them is shown.
    view = finder.findRequiredView(source, R.id.image_loading_failed, "field 'imageLoadingFailed'");
    activity.imageLoadingFailed = finder.castView(view, R.id.image_loading_failed, "field 'imageLoadingFailed'");
    view = finder.findRequiredView(source, R.id.image_loading_anim, "field 'loadingAnim'");
    activity.loadingAnim = finder.castView(view, R.id.image_loading_anim, "field 'loadingAnim'");
    view = finder.findRequiredView(source, R.id.layout_loading_anim, "field 'layoutLoadingAnim'");
    activity.layoutLoadingAnim = finder.castView(view, R.id.layout_loading_anim, "field 'layoutLoadingAnim'");
    view = finder.findRequiredView(source, R.id.layout_image_loading, "field 'layoutLoading'");
    activity.layoutLoading = finder.castView(view, R.id.layout_image_loading, "field 'layoutLoading'");
    // layoutNumber comes from layout_total. It is not the same view as layoutPaperNumber, which
    // comes from layout_number earlier.
    view = finder.findRequiredView(source, R.id.layout_total, "field 'layoutNumber'");
    activity.layoutNumber = finder.castView(view, R.id.layout_total, "field 'layoutNumber'");
    // The bottom sheet and its scroll view are stored under the field names hwBottomSheetLayout
    // and hwBottomScrollView. Their ids are sliding_layout and scroll_view.
    view = finder.findRequiredView(source, R.id.sliding_layout, "field 'hwBottomSheetLayout'");
    activity.hwBottomSheetLayout = finder.castView(view, R.id.sliding_layout, "field 'hwBottomSheetLayout'");
    view = finder.findRequiredView(source, R.id.scroll_view, "field 'hwBottomScrollView'");
    activity.hwBottomScrollView = finder.castView(view, R.id.scroll_view, "field 'hwBottomScrollView'");
    view = finder.findRequiredView(source, R.id.layout_file_print, "field 'layoutFilePrint'");
    activity.layoutFilePrint = finder.castView(view, R.id.layout_file_print, "field 'layoutFilePrint'");
    view = finder.findRequiredView(source, R.id.sv_file_print, "field 'customScrollView'");
    activity.customScrollView = finder.castView(view, R.id.sv_file_print, "field 'customScrollView'");
    view = finder.findRequiredView(source, R.id.image_right, "field 'imageRight'");
    activity.imageRight = finder.castView(view, R.id.image_right, "field 'imageRight'");
    // The rotation row is the last clickable view in bind. Its label, tvPaperRotation, follows
    // without a listener.
    view = finder.findRequiredView(source, R.id.layout_paper_rotation, "field 'layoutPaperRotation' and method 'onViewClicked'");
    activity.layoutPaperRotation = finder.castView(view, R.id.layout_paper_rotation, "field 'layoutPaperRotation'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        activity.onViewClicked(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_paper_rotation_name_type, "field 'tvPaperRotation'");
    activity.tvPaperRotation = finder.castView(view, R.id.tv_paper_rotation_name_type, "field 'tvPaperRotation'");
    // printLayout is filled from tv_print. Whatever widget that id holds must be assignable to
    // printLayout's declared type, or castView fails.
    view = finder.findRequiredView(source, R.id.tv_print, "field 'printLayout'");
    activity.printLayout = finder.castView(view, R.id.tv_print, "field 'printLayout'");
    // dragView, like linePaperType, skips castView and keeps the plain View returned by the
    // lookup.
    view = finder.findRequiredView(source, R.id.dragView, "field 'dragView'");
    activity.dragView = view;
    // printSelect, from sv_file_print_select, is the last lookup. If any earlier required lookup
    // fails, the exception stops bind before this point, and fields from that one onward stay
    // unset.
    view = finder.findRequiredView(source, R.id.sv_file_print_select, "field 'printSelect'");
    activity.printSelect = finder.castView(view, R.id.sv_file_print_select, "field 'printSelect'");
  }

  /**
   * Clears only the fields. It does not remove the click listeners set in bind, so the views keep
   * them while they themselves live.
   */
  @Override
  public void unbind(T target) {
    T activity = target;
    // Nulling each field drops the activity's references to its views, so they are not kept alive
    // through this activity instance. Any code that runs after unbind must check these fields for
    // null before use.
    activity.layoutLeft = null;
    activity.layoutRight = null;
    activity.viewpager = null;
    activity.recyclerView = null;
    activity.tvPage = null;
    activity.tvTotalSelect = null;
    activity.layoutImage = null;
    activity.tvNumber = null;
    activity.tvDoubleSided = null;
    activity.layoutDoubleSided = null;
    activity.tvPrintRange = null;
    activity.layoutPrintRange = null;
    activity.tvPaperType = null;
    activity.layoutPaperType = null;
    activity.tvPaperTypeOversea = null;
    activity.layoutPaperTypeOversea = null;
    activity.linePaperType = null;
    activity.imageSaveInk = null;
    activity.tvPaperSize = null;
    activity.layoutPaperSize = null;
    activity.layoutInk = null;
    activity.tvEachPage = null;
    activity.layoutEachPage = null;
    activity.layoutPaperDirection = null;
    activity.layoutMoreSet = null;
    activity.layoutBase = null;
    activity.tvMore = null;
    activity.tvToprint = null;
    activity.layoutPreview = null;
    activity.layoutPaperNumber = null;
    activity.layoutAddNumber = null;
    activity.layoutMinusNumber = null;
    activity.imageLoadingFailed = null;
    activity.loadingAnim = null;
    activity.layoutLoadingAnim = null;
    activity.layoutLoading = null;
    activity.layoutNumber = null;
    activity.hwBottomSheetLayout = null;
    activity.hwBottomScrollView = null;
    activity.layoutFilePrint = null;
    activity.customScrollView = null;
    activity.imageRight = null;
    activity.layoutPaperRotation = null;
    activity.tvPaperRotation = null;
    activity.printLayout = null;
    activity.dragView = null;
    // This is the final field bind sets, so every assignment made in bind has a matching null
    // here. A field added to bind needs a matching line in this method.
    activity.printSelect = null;
  }
}
