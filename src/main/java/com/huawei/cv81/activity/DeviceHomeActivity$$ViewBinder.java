/*
 * Binds DeviceHomeActivity's screen views to the activity's fields and routes their clicks to it.
 * bind looks up each id in source through the Finder, casts the view to the field's declared type,
 * stores it on target, and for clickable ids attaches a debouncing listener that forwards the
 * click to the single method onViewClicked(View). Some ids are bound only for clicks and get no
 * field at all. Every lookup is required and throws when an id is absent, so bind can only run
 * once the full hierarchy exists. unbind nulls every field bind assigned, so the two methods must
 * be changed together.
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
import com.huawei.cv81.view.CenterTextView;
import com.huawei.cv81.view.DragLayout;
import com.huawei.cv81.view.simple.SimpleImageView;
import com.huawei.cv81.view.simple.SimpleLinearLayout;

/**
 * The bound T extends DeviceHomeActivity lets the binder assign the target's fields and call
 * onViewClicked directly, with no reflection; each of those members must be reachable from this
 * package.
 */
public class DeviceHomeActivity$$ViewBinder<T extends DeviceHomeActivity> implements ButterKnife.ViewBinder<T>{

    /**
     * source is the object the Finder searches (for an activity binding, the activity itself).
     * Steps run strictly in order, and the first failing lookup or cast throws out of the method.
     * Fields set before the failure keep their views, and later fields keep whatever they held.
     * Example: if layout_top were missing, the exception at the layout_top lookup would leave
     * layoutLeft assigned with its click listener, while rightImage and every binding after it
     * stay unset.
     */
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for each clickable id so that the same instance is both stored in
        // the field and given the listener; field-only bindings skip it and nest the lookup inside
        // castView.
        View view;
        // The description names both the field and the method that need this id; the Finder puts
        // it into the exception message when the id is not found.
        view = (View)finder.findRequiredView(source, R.id.layout_left, "field 'layoutLeft' and method 'onViewClicked'");
        // castView checks the found view against the declared field type and throws with the
        // description if the layout puts a different class at this id. For example, a TextView at
        // layout_left fails here, not at some later use of layoutLeft.
        target.layoutLeft = (LinearLayout)finder.castView(view, R.id.layout_left, "field 'layoutLeft'");
        // In ButterKnife, DebouncingOnClickListener runs doClick only while a flag shared by all
        // such listeners is set, clears the flag, and posts a reset to the view's thread. So two
        // taps on different views before the reset produce one onViewClicked call, not two.
        view.setOnClickListener(new DebouncingOnClickListener(){

            // target is final so the anonymous listener can capture it; as long as the view keeps
            // this listener, the listener keeps the activity reachable.
            public void doClick(View v) {
                // Every listener in bind forwards to this same method with the clicked view. v is
                // the same instance just stored in layoutLeft, so the target can tell sources
                // apart by identity or by comparing v.getId() with R.id.layout_left.
                target.onViewClicked(v);
            }
        });
        // These field-only bindings do lookup and cast in one expression and attach no listener,
        // so this binder does not route clicks on layoutTop or rightImage to target.
        target.layoutTop = (RelativeLayout)finder.castView((View)finder.findRequiredView(source, R.id.layout_top, "field 'layoutTop'"), R.id.layout_top, "field 'layoutTop'");
        target.rightImage = (ImageView)finder.castView((View)finder.findRequiredView(source, R.id.right_image, "field 'rightImage'"), R.id.right_image, "field 'rightImage'");
        // layout_right and layout_left both reach onViewClicked, so any branching on which one was
        // tapped happens in the target, not here.
        view = (View)finder.findRequiredView(source, R.id.layout_right, "field 'layoutRight' and method 'onViewClicked'");
        target.layoutRight = (RelativeLayout)finder.castView(view, R.id.layout_right, "field 'layoutRight'");
        view.setOnClickListener(new DebouncingOnClickListener(){

            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // tvPrintOpen and tvFilterRemaining are field-only; the container around the filter text,
        // layout_filter_remaining, is bound later for clicks without a field.
        target.tvPrintOpen = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_print_open, "field 'tvPrintOpen'"), R.id.tv_print_open, "field 'tvPrintOpen'");
        target.tvFilterRemaining = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_filter_remaining, "field 'tvFilterRemaining'"), R.id.tv_filter_remaining, "field 'tvFilterRemaining'");
        // SimpleImageView and SimpleLinearLayout casts succeed only if the layout declares that
        // class, or a subclass, at these ids.
        target.imageTonerNotice = (SimpleImageView)finder.castView((View)finder.findRequiredView(source, R.id.iv_toner_notice, "field 'imageTonerNotice'"), R.id.iv_toner_notice, "field 'imageTonerNotice'");
        target.layoutHomeStatus = (SimpleLinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.layout_home_status, "field 'layoutHomeStatus'"), R.id.layout_home_status, "field 'layoutHomeStatus'");
        // The id is tv_error_code_details but the field is tvErrorDetails; the description strings
        // use the field name, so error messages will not quote the id text.
        view = (View)finder.findRequiredView(source, R.id.tv_error_code_details, "field 'tvErrorDetails' and method 'onViewClicked'");
        target.tvErrorDetails = (TextView)finder.castView(view, R.id.tv_error_code_details, "field 'tvErrorDetails'");
        view.setOnClickListener(new DebouncingOnClickListener(){

            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // linearlayoutPrinter and layoutPrinter are separate ids with different types, and only
        // layoutPrinter gets a click listener.
        target.linearlayoutPrinter = (LinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.linearlayout_printer, "field 'linearlayoutPrinter'"), R.id.linearlayout_printer, "field 'linearlayoutPrinter'");
        view = (View)finder.findRequiredView(source, R.id.layout_printer, "field 'layoutPrinter' and method 'onViewClicked'");
        target.layoutPrinter = (RelativeLayout)finder.castView(view, R.id.layout_printer, "field 'layoutPrinter'");
        view.setOnClickListener(new DebouncingOnClickListener(){

            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // icDot and icDotOverseas are both required, as are the plain and oversea variants of the
        // cards that follow, so the inflated hierarchy must contain every one of these ids.
        target.icDot = (ImageView)finder.castView((View)finder.findRequiredView(source, R.id.ic_dot, "field 'icDot'"), R.id.ic_dot, "field 'icDot'");
        target.icDotOverseas = (ImageView)finder.castView((View)finder.findRequiredView(source, R.id.ic_dot_overseas, "field 'icDotOverseas'"), R.id.ic_dot_overseas, "field 'icDotOverseas'");
        // The copy, new printer, scanning and upgrade cards below each follow the same three
        // steps: look up, store the cast view, and attach a forwarding listener.
        view = (View)finder.findRequiredView(source, R.id.layout_copy_printer, "field 'layoutCopyPrinter' and method 'onViewClicked'");
        target.layoutCopyPrinter = (RelativeLayout)finder.castView(view, R.id.layout_copy_printer, "field 'layoutCopyPrinter'");
        view.setOnClickListener(new DebouncingOnClickListener(){

            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // layoutCopyPrinterOversea is a separate field and listener from layoutCopyPrinter; both
        // clicks arrive at onViewClicked with different views.
        view = (View)finder.findRequiredView(source, R.id.layout_copy_printer_oversea, "field 'layoutCopyPrinterOversea' and method 'onViewClicked'");
        target.layoutCopyPrinterOversea = (RelativeLayout)finder.castView(view, R.id.layout_copy_printer_oversea, "field 'layoutCopyPrinterOversea'");
        view.setOnClickListener(new DebouncingOnClickListener(){

            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The new-printer oversea copy card is bound here, between the two function-row groups;
        // this order only matters for which fields are set if an earlier lookup throws.
        view = (View)finder.findRequiredView(source, R.id.layout_copy_new_printer_oversea, "field 'layoutCopyNewPrinterOversea' and method 'onViewClicked'");
        target.layoutCopyNewPrinterOversea = (RelativeLayout)finder.castView(view, R.id.layout_copy_new_printer_oversea, "field 'layoutCopyNewPrinterOversea'");
        view.setOnClickListener(new DebouncingOnClickListener(){

            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The function-row containers are field-only LinearLayouts: the target can hold and change
        // them, but their clicks are not forwarded.
        target.layoutHomeFunctionTwo = (LinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.layout_home_function_two, "field 'layoutHomeFunctionTwo'"), R.id.layout_home_function_two, "field 'layoutHomeFunctionTwo'");
        target.layoutHomeFunctionTwoOversea = (LinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.layout_home_function_two_oversea, "field 'layoutHomeFunctionTwoOversea'"), R.id.layout_home_function_two_oversea, "field 'layoutHomeFunctionTwoOversea'");
        target.layoutHomeFunctionNewOneOversea = (LinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.layout_home_function_new_one_oversea, "field 'layoutHomeFunctionNewOneOversea'"), R.id.layout_home_function_new_one_oversea, "field 'layoutHomeFunctionNewOneOversea'");
        target.layoutHomeFunctionNewTwoOversea = (LinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.layout_home_function_new_two_oversea, "field 'layoutHomeFunctionNewTwoOversea'"), R.id.layout_home_function_new_two_oversea, "field 'layoutHomeFunctionNewTwoOversea'");
        target.layoutHomeFunctionNewOne = (LinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.layout_home_function_new_one, "field 'layoutHomeFunctionNewOne'"), R.id.layout_home_function_new_one, "field 'layoutHomeFunctionNewOne'");
        // layoutNewPrinter and its oversea twin are both RelativeLayouts with listeners, so a
        // layout that changes either one to another container type fails the cast.
        view = (View)finder.findRequiredView(source, R.id.layout_new_printer, "field 'layoutNewPrinter' and method 'onViewClicked'");
        target.layoutNewPrinter = (RelativeLayout)finder.castView(view, R.id.layout_new_printer, "field 'layoutNewPrinter'");
        view.setOnClickListener(new DebouncingOnClickListener(){

            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = (View)finder.findRequiredView(source, R.id.layout_new_printer_oversea, "field 'layoutNewPrinterOversea' and method 'onViewClicked'");
        target.layoutNewPrinterOversea = (RelativeLayout)finder.castView(view, R.id.layout_new_printer_oversea, "field 'layoutNewPrinterOversea'");
        view.setOnClickListener(new DebouncingOnClickListener(){

            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = (View)finder.findRequiredView(source, R.id.layout_copy_new_printer, "field 'layoutCopyNewPrinter' and method 'onViewClicked'");
        target.layoutCopyNewPrinter = (RelativeLayout)finder.castView(view, R.id.layout_copy_new_printer, "field 'layoutCopyNewPrinter'");
        view.setOnClickListener(new DebouncingOnClickListener(){

            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // layoutHomeFunctionNewTwo is bound after the copy card, away from the other function
        // rows; it is still required, and it is cleared in unbind.
        target.layoutHomeFunctionNewTwo = (LinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.layout_home_function_new_two, "field 'layoutHomeFunctionNewTwo'"), R.id.layout_home_function_new_two, "field 'layoutHomeFunctionNewTwo'");
        view = (View)finder.findRequiredView(source, R.id.layout_scanning_new_printer, "field 'layoutScanningNewPrinter' and method 'onViewClicked'");
        target.layoutScanningNewPrinter = (RelativeLayout)finder.castView(view, R.id.layout_scanning_new_printer, "field 'layoutScanningNewPrinter'");
        view.setOnClickListener(new DebouncingOnClickListener(){

            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The upgrade card's plain and oversea variants are bound separately and both send clicks
        // to onViewClicked.
        view = (View)finder.findRequiredView(source, R.id.layout_upgrade, "field 'layoutUpgrade' and method 'onViewClicked'");
        target.layoutUpgrade = (RelativeLayout)finder.castView(view, R.id.layout_upgrade, "field 'layoutUpgrade'");
        view.setOnClickListener(new DebouncingOnClickListener(){

            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = (View)finder.findRequiredView(source, R.id.layout_upgrade_oversea, "field 'layoutUpgradeOversea' and method 'onViewClicked'");
        target.layoutUpgradeOversea = (RelativeLayout)finder.castView(view, R.id.layout_upgrade_oversea, "field 'layoutUpgradeOversea'");
        view.setOnClickListener(new DebouncingOnClickListener(){

            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The scanning cards come in four variants (printer, new printer, and an oversea form of
        // each), each needing its own id.
        view = (View)finder.findRequiredView(source, R.id.layout_scanning_printer, "field 'layoutScanningPrinter' and method 'onViewClicked'");
        target.layoutScanningPrinter = (RelativeLayout)finder.castView(view, R.id.layout_scanning_printer, "field 'layoutScanningPrinter'");
        view.setOnClickListener(new DebouncingOnClickListener(){

            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = (View)finder.findRequiredView(source, R.id.layout_scanning_new_printer_oversea, "field 'layoutScanningNewPrinterOversea' and method 'onViewClicked'");
        target.layoutScanningNewPrinterOversea = (RelativeLayout)finder.castView(view, R.id.layout_scanning_new_printer_oversea, "field 'layoutScanningNewPrinterOversea'");
        view.setOnClickListener(new DebouncingOnClickListener(){

            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = (View)finder.findRequiredView(source, R.id.layout_scanning_printer_oversea, "field 'layoutScanningPrinterOversea' and method 'onViewClicked'");
        target.layoutScanningPrinterOversea = (RelativeLayout)finder.castView(view, R.id.layout_scanning_printer_oversea, "field 'layoutScanningPrinterOversea'");
        view.setOnClickListener(new DebouncingOnClickListener(){

            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The DragLayout casts require the layout to declare that class at layout_guess_print and
        // layout_guess_print_file; the image and name views inside are bound separately as plain
        // fields.
        target.layoutGuessPrint = (DragLayout)finder.castView((View)finder.findRequiredView(source, R.id.layout_guess_print, "field 'layoutGuessPrint'"), R.id.layout_guess_print, "field 'layoutGuessPrint'");
        target.layoutGuessPrintFile = (DragLayout)finder.castView((View)finder.findRequiredView(source, R.id.layout_guess_print_file, "field 'layoutGuessPrintFile'"), R.id.layout_guess_print_file, "field 'layoutGuessPrintFile'");
        target.imageGuess = (ImageView)finder.castView((View)finder.findRequiredView(source, R.id.image_guess_print, "field 'imageGuess'"), R.id.image_guess_print, "field 'imageGuess'");
        target.imageGuessFile = (ImageView)finder.castView((View)finder.findRequiredView(source, R.id.image_guess_print_file, "field 'imageGuessFile'"), R.id.image_guess_print_file, "field 'imageGuessFile'");
        target.tvGuessName = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_guess_name, "field 'tvGuessName'"), R.id.tv_guess_name, "field 'tvGuessName'");
        target.layoutWarning = (RelativeLayout)finder.castView((View)finder.findRequiredView(source, R.id.layout_warning, "field 'layoutWarning'"), R.id.layout_warning, "field 'layoutWarning'");
        target.layoutTips = (RelativeLayout)finder.castView((View)finder.findRequiredView(source, R.id.layout_tips, "field 'layoutTips'"), R.id.layout_tips, "field 'layoutTips'");
        // tvWarning and tvTips are typed CenterTextView, so a plain TextView at tv_warning or
        // tv_tips would throw here.
        target.tvWarning = (CenterTextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_warning, "field 'tvWarning'"), R.id.tv_warning, "field 'tvWarning'");
        target.tvTips = (CenterTextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_tips, "field 'tvTips'"), R.id.tv_tips, "field 'tvTips'");
        target.imageErrorIcon = (ImageView)finder.castView((View)finder.findRequiredView(source, R.id.image_error_icon, "field 'imageErrorIcon'"), R.id.image_error_icon, "field 'imageErrorIcon'");
        // The device name, network state and id image are field-only; the target fills them and
        // this binder attaches nothing.
        target.tvDeviceName = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_device_name, "field 'tvDeviceName'"), R.id.tv_device_name, "field 'tvDeviceName'");
        target.tvPrinterNetState = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_printer_net_state, "field 'tvPrinterNetState'"), R.id.tv_printer_net_state, "field 'tvPrinterNetState'");
        target.imageId = (ImageView)finder.castView((View)finder.findRequiredView(source, R.id.image_id, "field 'imageId'"), R.id.image_id, "field 'imageId'");
        target.tvEducation = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_education, "field 'tvEducation'"), R.id.tv_education, "field 'tvEducation'");
        target.layoutEducationRow1 = (LinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.layout_education_row_1, "field 'layoutEducationRow1'"), R.id.layout_education_row_1, "field 'layoutEducationRow1'");
        target.layoutEducationRow2 = (LinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.layout_education_row_2, "field 'layoutEducationRow2'"), R.id.layout_education_row_2, "field 'layoutEducationRow2'");
        target.layoutEducationRow3 = (LinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.layout_education_row_3, "field 'layoutEducationRow3'"), R.id.layout_education_row_3, "field 'layoutEducationRow3'");
        // Education tiles 1 to 4 and 6 each get a field and a listener, while the three row
        // containers that hold them are field-only.
        view = (View)finder.findRequiredView(source, R.id.layout_education_1, "field 'layoutEducation1' and method 'onViewClicked'");
        target.layoutEducation1 = (RelativeLayout)finder.castView(view, R.id.layout_education_1, "field 'layoutEducation1'");
        view.setOnClickListener(new DebouncingOnClickListener(){

            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = (View)finder.findRequiredView(source, R.id.layout_education_2, "field 'layoutEducation2' and method 'onViewClicked'");
        target.layoutEducation2 = (RelativeLayout)finder.castView(view, R.id.layout_education_2, "field 'layoutEducation2'");
        view.setOnClickListener(new DebouncingOnClickListener(){

            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = (View)finder.findRequiredView(source, R.id.layout_education_3, "field 'layoutEducation3' and method 'onViewClicked'");
        target.layoutEducation3 = (RelativeLayout)finder.castView(view, R.id.layout_education_3, "field 'layoutEducation3'");
        view.setOnClickListener(new DebouncingOnClickListener(){

            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = (View)finder.findRequiredView(source, R.id.layout_education_4, "field 'layoutEducation4' and method 'onViewClicked'");
        target.layoutEducation4 = (RelativeLayout)finder.castView(view, R.id.layout_education_4, "field 'layoutEducation4'");
        view.setOnClickListener(new DebouncingOnClickListener(){

            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // layoutEducation6 follows layoutEducation4 directly; each tile id stands on its own, and
        // no numbering is assumed by this code.
        view = (View)finder.findRequiredView(source, R.id.layout_education_6, "field 'layoutEducation6' and method 'onViewClicked'");
        target.layoutEducation6 = (RelativeLayout)finder.castView(view, R.id.layout_education_6, "field 'layoutEducation6'");
        view.setOnClickListener(new DebouncingOnClickListener(){

            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The recommendation containers for phone, pad, b5 and pad b5 are all required field-only
        // LinearLayouts, so the layout must contain all four.
        target.layoutRecommendPhone = (LinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.layout_recommend_phone, "field 'layoutRecommendPhone'"), R.id.layout_recommend_phone, "field 'layoutRecommendPhone'");
        target.layoutRecommendPad = (LinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.layout_recommend_pad, "field 'layoutRecommendPad'"), R.id.layout_recommend_pad, "field 'layoutRecommendPad'");
        target.layoutRecommendB5 = (LinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.layout_recommend_b5, "field 'layoutRecommendB5'"), R.id.layout_recommend_b5, "field 'layoutRecommendB5'");
        target.layoutRecommendPadB5 = (LinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.layout_recommend_pad_b5, "field 'layoutRecommendPadB5'"), R.id.layout_recommend_pad_b5, "field 'layoutRecommendPadB5'");
        target.layoutHomeB5Icon2 = (LinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.layout_home_b5_icon_2, "field 'layoutHomeB5Icon2'"), R.id.layout_home_b5_icon_2, "field 'layoutHomeB5Icon2'");
        target.layoutHomeB5Text2 = (LinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.layout_home_b5_text_2, "field 'layoutHomeB5Text2'"), R.id.layout_home_b5_text_2, "field 'layoutHomeB5Text2'");
        // Unlike most clickable containers here, which are RelativeLayouts, layoutOrangeNotePadB5
        // is cast to LinearLayout, and the layout must match that type.
        view = (View)finder.findRequiredView(source, R.id.layout_orange_note_pad_b5, "field 'layoutOrangeNotePadB5' and method 'onViewClicked'");
        target.layoutOrangeNotePadB5 = (LinearLayout)finder.castView(view, R.id.layout_orange_note_pad_b5, "field 'layoutOrangeNotePadB5'");
        view.setOnClickListener(new DebouncingOnClickListener(){

            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // layoutSpacePadB52 is field-only; the target can show or hide it, but it does not receive
        // clicks from this binder.
        target.layoutSpacePadB52 = (LinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.layout_space_pad_b5_2, "field 'layoutSpacePadB52'"), R.id.layout_space_pad_b5_2, "field 'layoutSpacePadB52'");
        // linePadB51 and linePadB52 are declared as plain View, so castView is skipped: any view
        // at these ids fits the field, and no cast error can occur.
        target.linePadB51 = (View)finder.findRequiredView(source, R.id.view_line_pad_b5_1, "field 'linePadB51'");
        target.linePadB52 = (View)finder.findRequiredView(source, R.id.view_line_pad_b5_2, "field 'linePadB52'");
        // npsView, npsLayout and aboutToner are field-only; their click handling, if any, is not
        // set up in this method.
        target.npsView = (ImageView)finder.castView((View)finder.findRequiredView(source, R.id.nps_image, "field 'npsView'"), R.id.nps_image, "field 'npsView'");
        target.npsLayout = (RelativeLayout)finder.castView((View)finder.findRequiredView(source, R.id.layout_nps, "field 'npsLayout'"), R.id.layout_nps, "field 'npsLayout'");
        target.aboutToner = (RelativeLayout)finder.castView((View)finder.findRequiredView(source, R.id.about_toner, "field 'aboutToner'"), R.id.about_toner, "field 'aboutToner'");
        // layoutOfflineHelp is the last id that gets both a field and a listener.
        view = (View)finder.findRequiredView(source, R.id.layout_offline_help, "field 'layoutOfflineHelp' and method 'onViewClicked'");
        target.layoutOfflineHelp = (RelativeLayout)finder.castView(view, R.id.layout_offline_help, "field 'layoutOfflineHelp'");
        view.setOnClickListener(new DebouncingOnClickListener(){

            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // From here to the end, each id gets only a listener. The description names only the
        // method, and nothing is stored, so unbind has nothing to clear for these ids.
        view = (View)finder.findRequiredView(source, R.id.layout_filter_remaining, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener(){

            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // layout_r_b5 takes clicks but has no field, so target cannot change its state through a
        // field.
        view = (View)finder.findRequiredView(source, R.id.layout_r_b5, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener(){

            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The material, wps, guide and orange note entries come in plain, pad, b5 and pad b5
        // forms, not all four for every entry. Each form is a separate required id that forwards
        // clicks the same way.
        view = (View)finder.findRequiredView(source, R.id.layout_material, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener(){

            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = (View)finder.findRequiredView(source, R.id.layout_wps, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener(){

            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = (View)finder.findRequiredView(source, R.id.layout_guide, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener(){

            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The orange note card's plain form is bound here; its pad b5 form was bound earlier with
        // a field, because the target also keeps a reference to that one.
        view = (View)finder.findRequiredView(source, R.id.layout_orange_note, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener(){

            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = (View)finder.findRequiredView(source, R.id.layout_material_pad, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener(){

            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = (View)finder.findRequiredView(source, R.id.layout_wps_pad, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener(){

            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The wps pad b5 form has its own id, so the target tells it apart from layout_wps_pad
        // only through v.
        view = (View)finder.findRequiredView(source, R.id.layout_wps_pad_b5, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener(){

            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = (View)finder.findRequiredView(source, R.id.layout_guide_pad, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener(){

            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The guide pad b5 form is click-only like the other guide forms; no field lets the target
        // reach it directly.
        view = (View)finder.findRequiredView(source, R.id.layout_guide_pad_b5, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener(){

            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = (View)finder.findRequiredView(source, R.id.layout_orange_note_pad, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener(){

            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = (View)finder.findRequiredView(source, R.id.layout_wps_b5, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener(){

            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = (View)finder.findRequiredView(source, R.id.layout_guide_b5, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener(){

            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // This is the last binding; once it returns, every required id has been found, cast where
        // a field needs it, and wired for clicks where listed.
        view = (View)finder.findRequiredView(source, R.id.layout_orange_note_b5, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener(){

            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    /**
     * unbind clears each field that bind assigned, in the same order. It does not touch the
     * listeners set in bind, so a view that still gets a click calls onViewClicked while these
     * fields read null. Any field added to bind needs a matching line here.
     */
    @Override
    public void unbind(T target) {
        // Only fields are cleared; the click-only ids have no field here and need no entry.
        target.layoutLeft = null;
        target.layoutTop = null;
        target.rightImage = null;
        target.layoutRight = null;
        target.tvPrintOpen = null;
        target.tvFilterRemaining = null;
        target.imageTonerNotice = null;
        target.layoutHomeStatus = null;
        target.tvErrorDetails = null;
        target.linearlayoutPrinter = null;
        target.layoutPrinter = null;
        target.icDot = null;
        target.icDotOverseas = null;
        target.layoutCopyPrinter = null;
        target.layoutCopyPrinterOversea = null;
        target.layoutCopyNewPrinterOversea = null;
        target.layoutHomeFunctionTwo = null;
        target.layoutHomeFunctionTwoOversea = null;
        target.layoutHomeFunctionNewOneOversea = null;
        target.layoutHomeFunctionNewTwoOversea = null;
        target.layoutHomeFunctionNewOne = null;
        target.layoutNewPrinter = null;
        target.layoutNewPrinterOversea = null;
        target.layoutCopyNewPrinter = null;
        target.layoutHomeFunctionNewTwo = null;
        target.layoutScanningNewPrinter = null;
        target.layoutUpgrade = null;
        target.layoutUpgradeOversea = null;
        target.layoutScanningPrinter = null;
        target.layoutScanningNewPrinterOversea = null;
        target.layoutScanningPrinterOversea = null;
        target.layoutGuessPrint = null;
        target.layoutGuessPrintFile = null;
        target.imageGuess = null;
        target.imageGuessFile = null;
        target.tvGuessName = null;
        target.layoutWarning = null;
        target.layoutTips = null;
        target.tvWarning = null;
        target.tvTips = null;
        target.imageErrorIcon = null;
        target.tvDeviceName = null;
        target.tvPrinterNetState = null;
        target.imageId = null;
        target.tvEducation = null;
        target.layoutEducationRow1 = null;
        target.layoutEducationRow2 = null;
        target.layoutEducationRow3 = null;
        target.layoutEducation1 = null;
        target.layoutEducation2 = null;
        target.layoutEducation3 = null;
        target.layoutEducation4 = null;
        target.layoutEducation6 = null;
        target.layoutRecommendPhone = null;
        target.layoutRecommendPad = null;
        target.layoutRecommendB5 = null;
        target.layoutRecommendPadB5 = null;
        target.layoutHomeB5Icon2 = null;
        target.layoutHomeB5Text2 = null;
        target.layoutOrangeNotePadB5 = null;
        target.layoutSpacePadB52 = null;
        // The plain View line fields are cleared like the cast ones, since bind assigned them too.
        target.linePadB51 = null;
        target.linePadB52 = null;
        target.npsView = null;
        target.npsLayout = null;
        target.aboutToner = null;
        // layoutOfflineHelp is the last field bind assigns, so every field bind set is null after
        // this line.
        target.layoutOfflineHelp = null;
    }
}
