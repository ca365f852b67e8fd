/*
 * Fills a help screen of numbered steps. initLayout names the layout, initView formats each step
 * text from string resources and sets or clears the hotline line, and a tap on layout_left closes
 * the screen.
 */
package com.huawei.cv81.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.huawei.cv81.R;
import com.huawei.cv81.base.BaseActivity;
import com.huawei.cv81.utils.Util;

public class DeviceOfflineActivity extends BaseActivity {

  @Bind(R.id.help_step_one) TextView helpOne;
  @Bind(R.id.help_step_one_content) TextView helpOneContent;
  @Bind(R.id.help_step_two) TextView helpTwo;
  @Bind(R.id.help_step_three) TextView helpThree;
  @Bind(R.id.help_step_three_content) TextView helpThreeContent;
  @Bind(R.id.help_hotLine) TextView helpHotLine;


  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  public int initLayout() {
    return R.layout.activity_device_offline;
  }

  @Override
  public void initView() {
    // Each step title gets its own step number as the format argument (1, 2, 3), while both
    // content strings receive 3 as their argument.
    helpOne.setText(String.format(mContext.getResources().getString(R.string.help_step_one), 1));
    helpOneContent.setText(
        String.format(mContext.getResources().getString(R.string.help_step_one_content), 3));
    helpTwo.setText(String.format(mContext.getResources().getString(R.string.help_step_two), 2));
    helpThree.setText(String.format(mContext.getResources().getString(R.string.help_step_three), 3));
    helpThreeContent.setText(
        String.format(mContext.getResources().getString(R.string.help_step_three_content), 3));
    // The hotline text is filled only when Util.isCNVersion returns true; otherwise it is set to
    // empty text, so the view shows nothing.
    if (Util.isCNVersion(mContext)) {
      helpHotLine.setText(String.format(mContext.getResources().getString(R.string.help_hotline),"5550100"));
    } else {
      helpHotLine.setText("");
    }
  }

  @Override
  public void initData() {

  }

  @Override protected boolean isStatusBarTransparent() {
    return false;
  }

  /**
   * Bound to layout_left by the binder. Any other id falls through to default and does nothing.
   */
  @OnClick({ R.id.layout_left }) public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.layout_left:
        finish();
        break;
      default:
        break;
    }
  }
}
