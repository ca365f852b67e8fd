/*
 * A guide dialog with an image, a text and a confirm button, built on BaseDialog. initLayout
 * returns the inflated layout and initView binds the three views, which the setters then fill in.
 */
package com.huawei.cv81.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.huawei.cv81.R;

/**
 * 图片引导框
 */
public class ImageGuideDialog extends BaseDialog {

    private TextView btnKnow;
    private TextView textContent;
    private ImageView imageGuide;

    public ImageGuideDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    public View initLayout() {
        return LayoutInflater.from(mContext).inflate(R.layout.dialog_image_guide, null);
    }

    /**
     * The setters below dereference these fields, so they work only after this method has run.
     */
    @Override
    public void initView(View view) {
        imageGuide = (ImageView) view.findViewById(R.id.image_paper);
        textContent = (TextView) view.findViewById(R.id.tv_paper_content);
        btnKnow = (TextView) view.findViewById(R.id.tv_paper_know);
    }

    /**
     * 设置图片
     */
    public void setImageGuide(int id) {
        imageGuide.setImageResource(id);
    }

    /**
     * 设置文本
     */
    public void setTextContent(int id) {
        // Takes a string resource id, not text. setText(int) looks the id up and throws
        // Resources.NotFoundException if it does not exist.
        textContent.setText(id);
    }

    /**
     * 知道了
     * @param listener
     */
    public void setOnKnowListener(View.OnClickListener listener) {
        btnKnow.setOnClickListener(listener);
    }
}
