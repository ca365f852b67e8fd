/*
 * Binds the print page's views into a WhitePrintActivity: it looks up the required web view,
 * back-button layout and title text by id, casts them into the target's fields, and routes the
 * back layout's clicks to the target's click handler. Unbind clears the same three fields.
 */
package com.huawei.cv81.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.huawei.cv81.R;

public class WhitePrintActivity$$ViewBinder<T extends WhitePrintActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object obj) {
        target.webview = (WebView) finder.castView((View) finder.findRequiredView(obj, R.id.webview, "field 'webview'"), R.id.webview, "field 'webview'");
        // The back layout is looked up once and used both for the field and for the click
        // listener, so the error text names both.
        View view = (View) finder.findRequiredView(obj, R.id.layout_left, "field 'layoutLeft' and method 'onViewClicked'");
        target.layoutLeft = (LinearLayout) finder.castView(view, R.id.layout_left, "field 'layoutLeft'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        target.tvTitle = (TextView) finder.castView((View) finder.findRequiredView(obj, R.id.tv_device_name, "field 'tvTitle'"), R.id.tv_device_name, "field 'tvTitle'");
    }

    @Override
    public void unbind(T t) {
        t.webview = null;
        t.layoutLeft = null;
        t.tvTitle = null;
    }
}
