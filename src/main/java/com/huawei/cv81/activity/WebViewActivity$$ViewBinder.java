/*
 * Binds the web page screen's views for ButterKnife. It looks up five views in the source by id
 * and stores them in the target's fields. The back layout and the stop-privacy text both get a
 * debounced click listener that calls the target's onViewClicked. unbind clears the same five
 * fields.
 */
package com.huawei.cv81.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.huawei.cv81.R;

public class WebViewActivity$$ViewBinder<T extends WebViewActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView throws if the id is absent from the source. The quoted string names the
        // field in that error.
        target.webView = finder.castView(finder.findRequiredView(source,
                R.id.wb_main, "field 'webView'"), R.id.wb_main, "field 'webView'");
        View view;
        view = finder.findRequiredView(source, R.id.layout_left, "field 'layoutLeft' and method 'onViewClicked'");
        target.layoutLeft = finder.castView(view, R.id.layout_left, "field 'layoutLeft'");
        // DebouncingOnClickListener drops clicks that come in quick succession, so one tap cannot
        // trigger goBack or the stop dialog twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.ivWebLoading = finder.castView(finder.findRequiredView(source, R.id.web_loading, "field 'ivWebLoading'"), R.id.web_loading, "field 'ivWebLoading'");
        target.layoutWebLoading = finder.castView(finder.findRequiredView(source, R.id.layout_web_loading, "field 'layoutWebLoading'"), R.id.layout_web_loading, "field 'layoutWebLoading'");
        view = finder.findRequiredView(source, R.id.tv_stop_privacy, "field 'tvStopPrivacy' and method 'onViewClicked'");
        target.tvStopPrivacy = finder.castView(view, R.id.tv_stop_privacy, "field 'tvStopPrivacy'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Only the field references are cleared. The click listeners stay attached to the views.
        target.webView = null;
        target.layoutLeft = null;
        target.ivWebLoading = null;
        target.layoutWebLoading = null;
        target.tvStopPrivacy = null;
    }
}
