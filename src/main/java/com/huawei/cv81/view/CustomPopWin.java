/*
 * Dropdown menu shown as a focusable PopupWindow that closes on outside touches and lists strings
 * in a ListView. An inner adapter builds each row, shrinks its text until it fits a fixed width,
 * and can dim one chosen row. Callers attach an item-click listener and dim or restore rows by
 * position.
 */
package com.huawei.cv81.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.huawei.cv81.R;
import com.huawei.cv81.utils.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * 下拉菜单
 *
 */
public class CustomPopWin extends PopupWindow {

    private ListView listView;
    private Context context;
    private View view;
    private PopAdapter mPopAdapter;
    private List<String> list;
    private float padding;


    public CustomPopWin(Context context) {
        this(context, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public CustomPopWin(Context context, List<String> list) {
        this(context, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // initData already ran inside the delegated constructor while list was null, so the two
        // default entries were built first. PopAdapter reads the list field on every call, so the
        // supplied list takes over from here.
        this.list = list;
    }

    public CustomPopWin(Context context, int width, int height) {
        this.context = context;
        setWidth(width);
        setHeight(height);
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);
        // A background drawable is set alongside setOutsideTouchable so that outside taps dismiss
        // the popup.
        setBackgroundDrawable(new BitmapDrawable());
        view = LayoutInflater.from(context).inflate(R.layout.popwin_menu, null);
        setContentView(view);
        initData();
    }


    private void initData() {
        listView = view.findViewById(R.id.title_list);
        // Only the constructors without a list keep these two default entries.
        if (list == null) {
            list = new ArrayList<>();
            list.add("\u8bbe\u5907\u8bbe\u7f6e");
            list.add("\u5220\u9664\u8bbe\u5907");
        }
        padding = context.getResources().getDimension(R.dimen.dp_8);
        mPopAdapter = new PopAdapter();
        listView.setAdapter(mPopAdapter);
    }

    public void setOnclicklis(AdapterView.OnItemClickListener listener) {
        listView.setOnItemClickListener(listener);
    }

    public void setHideText(int position) {
        mPopAdapter.setGrey(position, true);
    }

    public void setShowText(int position) {
        mPopAdapter.setGrey(position, false);
    }

    public class PopAdapter extends BaseAdapter {
        private int changePosition;
        private boolean gray;

        /**
         * Only one row is tracked, so dimming position 2 and then position 3 restores row 2.
         * changePosition starts at 0 with gray false, so row 0 stays undimmed until set.
         */
        public void setGrey(int position, boolean gray) {
            changePosition = position;
            this.gray = gray;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView textView;
            // New rows get 16sp centred single-line text, 8dp side padding, 4 px top and bottom
            // padding and a 48dp height; recycled rows keep those settings.
            if (convertView == null) {
                textView = new TextView(context);
                textView.setTextSize(16);
                textView.setGravity(Gravity.CENTER);
                textView.setPadding((int) padding, 4, (int) padding, 4);
                textView.setSingleLine(true);
                textView.setHeight((int) context.getResources().getDimension(R.dimen.dp_48));
                textView.setBackgroundResource(R.drawable.bg_selector);
            } else {
                textView = (TextView) convertView;
            }
            textView.setText(list.get(position));
            autoChangeSize(textView);
            // Both branches use the same colour; only alpha differs, 0.4 for a dimmed row and 1.0
            // otherwise.
            if (changePosition == position) {
                textView.setTextColor(context.getResources().getColor(R.color.color_text1));
                textView.setAlpha(gray ? 0.4F : 1.0F);
            } else {
                textView.setTextColor(context.getResources().getColor(R.color.color_text1));
                textView.setAlpha(1.0F);
            }
            return textView;
        }

        /**
         * Measures the text plus two dp_8 paddings. While that exceeds dp_140, it converts the
         * current pixel size to dip with Util.px2dip, lowers it by 2 and measures again, so a 16
         * dip label that still overflows is tried at 14, then 12, until it fits.
         */
        public void autoChangeSize(TextView view) {
            float strLength = view.getPaint().measureText(view.getText().toString());
            strLength += context.getResources().getDimension(R.dimen.dp_8) * 2;
            if (strLength > context.getResources().getDimension(R.dimen.dp_140)) {
                int textSize = (int) view.getTextSize();
                view.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
                        Util.px2dip(context, textSize) - 2);
                autoChangeSize(view);
            }
        }
    }
}
