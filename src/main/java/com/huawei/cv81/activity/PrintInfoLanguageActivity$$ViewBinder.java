/*
 * Binds the language RecyclerView and the layoutLeft container to PrintInfoLanguageActivity, and
 * routes debounced taps on layoutLeft to its no-argument onViewClicked, which finishes the
 * activity; unbind nulls both fields.
 */
package com.huawei.cv81.activity;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.huawei.cv81.R;

public class PrintInfoLanguageActivity$$ViewBinder<T extends PrintInfoLanguageActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        target.rvInfoLanguage = (RecyclerView) finder.castView((View) finder.findRequiredView(source,
                R.id.rv_info_language, "field 'rvInfoLanguage'"), R.id.rv_info_language, "field 'rvInfoLanguage'");
        view = (View) finder.findRequiredView(source, R.id.layout_left, "field 'layoutLeft' and method 'onViewClicked'");
        target.layoutLeft = (LinearLayout) finder.castView(view, R.id.layout_left, "field 'layoutLeft'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // The handler takes no view argument because layoutLeft is the only clickable view
                // this binder wires.
                target.onViewClicked();
            }
        });

    }

    @Override
    public void unbind(final T target) {
        target.rvInfoLanguage = null;
        target.layoutLeft = null;
    }
}
