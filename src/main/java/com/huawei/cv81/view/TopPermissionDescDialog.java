/*
 * Builds a dialog pinned to the top of its window that shows a permission title and a description.
 * The nested Builder collects the two optional strings, and create() inflates the layout, fills in
 * only the values that were set, and wraps the view in a dialog using the constomdialog style.
 * Each create() call inflates its own view, so each call returns a separate dialog.
 */
package com.huawei.cv81.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.huawei.cv81.R;

public class TopPermissionDescDialog extends Dialog {

    public TopPermissionDescDialog(@NonNull Context context) {
        super(context);
    }

    public TopPermissionDescDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    public void show() {
        super.show();
    }

    /**
     * 1.setContentView
     * 2.setGravity
     */
    public static class Builder {
        /**
         * Both stay null until their setter receives a non-empty string; create() then leaves the
         * layout's own text in place.
         */
        private String mTopPermissionTitle;
        private String mTopPermissionDesc;
        private final Context mPermissionContext;
        private View mContainView;
        private TextView mPermissionTitle;
        private TextView mPermissionDesc;

        public Builder(@NonNull Context context) {
            mPermissionContext = context;
        }

        /**
         * 设置全局权限申请时候，局部功能弹窗的标题
         *
         * @param title 标题
         */
        public Builder setTopPermissionTitle(String title) {
            // A null or empty title is ignored and the earlier value is kept, so
            // setTopPermissionTitle("A") followed by setTopPermissionTitle("") still shows "A".
            if (!TextUtils.isEmpty(title)) {
                this.mTopPermissionTitle = title;
            }
            return this;
        }

        /**
         * 设置全局权限申请的时候，局部功能弹窗的描述
         *
         * @param content 描述
         */
        public Builder setTopPermissionDesc(String content) {
            if (!TextUtils.isEmpty(content)) {
                this.mTopPermissionDesc = content;
            }
            return this;
        }

        /**
         * create
         *
         * @return dialog
         */
        @SuppressLint("InflateParams")
        public TopPermissionDescDialog create() {
            // The view is inflated with no parent, so every create() call builds fresh views and
            // refreshes the text view fields below.
            mContainView = LayoutInflater.from(mPermissionContext)
                    .inflate(R.layout.top_permission_desc_dialog, null, false);
            mPermissionTitle = mContainView.findViewById(R.id.top_permission_title);
            mPermissionDesc = mContainView.findViewById(R.id.top_permission_desc);

            // The text is only overwritten when a value was set, so an unset title or description
            // keeps whatever the layout file defines.
            if (!TextUtils.isEmpty(mTopPermissionTitle)) {
                mPermissionTitle.setText(mTopPermissionTitle);
            }
            if (!TextUtils.isEmpty(mTopPermissionDesc)) {
                mPermissionDesc.setText(mTopPermissionDesc);
            }
            TopPermissionDescDialog dialog = new TopPermissionDescDialog(
                    mPermissionContext, R.style.constomdialog);
            dialog.setContentView(mContainView);
            // getWindow() is used after setContentView, and Gravity.TOP makes the dialog sit at
            // the top edge instead of the default center.
            dialog.getWindow().setGravity(Gravity.TOP);
            return dialog;
        }
    }
}
