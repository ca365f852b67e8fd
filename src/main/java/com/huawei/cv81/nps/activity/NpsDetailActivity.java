/*
 * Walks the user through an NPS survey one question at a time and submits all answers at the end.
 * The survey arrives as a serialized SurveyContentBean in the launching intent. initData keeps
 * only option, multioption, essay and star questions and maps each question id to its index.
 * changeQuestion then renders the question at mCurrentQuestionIndex by switching which input views
 * are visible and pointing InnerListViewAdapter at its options. Option taps change the OptionBean
 * checked flags in place, while essay text and star ratings are copied into the question bean or
 * mStarAnswerMap when the right button advances. Going past the last index, or pressing the button
 * after an option whose next id is SURVEY_END, builds an answer for every kept question and hands
 * the list to NpsCheckManagerView; the result comes back through EventBus, so the activity
 * registers in onCreate and unregisters in onDestroy.
 */
package com.huawei.cv81.nps.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Point;
import android.os.BadParcelableException;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.huawei.cv81.R;
import com.huawei.cv81.nps.beans.OptionBean;
import com.huawei.cv81.nps.beans.QuestionBean;
import com.huawei.cv81.nps.beans.SubmitReqBean;
import com.huawei.cv81.nps.beans.SubmitRespBean;
import com.huawei.cv81.nps.beans.SurveyContentBean;
import com.huawei.cv81.nps.manager.NpsCheckManagerView;
import com.huawei.cv81.nps.util.CustomWordCountEditText;
import com.huawei.cv81.nps.util.NewListView;
import com.huawei.cv81.nps.util.NpsDataBaseApi;
import com.huawei.cv81.nps.util.NpsEvent;
import com.huawei.cv81.utils.ToastUtils;
import com.huawei.cv81.view.LoadingDialog;
import com.huawei.uikit.hwtextview.widget.HwTextView;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.qihoo360.replugin.RePlugin;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * NPS detail activity
 *
 */
public class NpsDetailActivity extends NpsBaseActivity implements View.OnClickListener {
    private final static String TAG = "NpsDetailActivity";

    /**
     * Initial capacity for the answer, question and multioption-name lists; the lists still grow
     * past it.
     */
    private static final int DEFAULT_LIST_SIZE = 10;

    /**
     * Question type strings compared with QuestionBean.getType(); isAvailableQuestion drops any
     * question whose type is not one of these four.
     */
    private static final String TYPE_OPTION = "option";

    private static final String TYPE_MULTIOPTION = "multioption";

    private static final String TYPE_ESSAY = "essay";

    private static final String TYPE_STAR = "star";

    /**
     * Next-question id on an option that marks the end of the survey; tapping such an option turns
     * the right button into submit.
     */
    private static final String SURVEY_END = "-1";

    private static final int EXTERNAL_NUMBER = 1;

    /**
     * List position the options list scrolls back to whenever a new question is shown.
     */
    private static final int LIST_START_POSITION = 0;

    private static final int FLAG_RESULT_UNCHANGED_SHOWN = 0;

    // the index that represent survey ended
    private static final int END_SURVEY = -1;

    // the default index of question list
    private static final int DEFAULT_SURVEY = 0;

    // the min length of a list
    private static final int LIST_EMPTY_SIZE = 0;

    // the index of first element in question list
    private static final int FIRST_INDEX_IN_LIST = 0;

    // the nps id
    private static final String NPS_ID = "nps_id";

    // invalid key
    private static final String INVALID_KEY = "";

    /**
     * back layout
     */
    private LinearLayout mLayoutBack;

    /**
     * the InnerListViewAdapter
     */
    private InnerListViewAdapter mAdapter = new InnerListViewAdapter();

    /**
     * the current question's number
     */
    private int mCurrentQuestionIndex = 0;

    /**
     * the submit bean list
     */
    private ArrayList<SubmitReqBean.AnswersBean> mSubmitBeanList = new ArrayList<>(DEFAULT_LIST_SIZE);

    /**
     * the question bean list
     */
    private ArrayList<QuestionBean> mQuestionBeanList = new ArrayList<>(DEFAULT_LIST_SIZE);

    /**
     * the option bean list
     */
    private List<OptionBean> mOptionList;

    /**
     * the question id to index map
     */
    private Map<String, Integer> mQuestionMap = new HashMap<>();

    /**
     * the word number
     */
    private TextView mTextNumbs;

    /**
     * edit add message
     */
    private CustomWordCountEditText mEditAddNewMessage;

    /**
     * question text view
     */
    private TextView mTextViewQuestion;

    /**
     * lv user enter
     */
    private NewListView mListView;

    /**
     * the selected star rating text
     */
    private String mStartNum;

    /**
     * the star rating text recorded for each star question id
     */
    private Map<String, String> mStarAnswerMap = new HashMap<>();

    /**
     * score ratingBar
     */
    private RatingBar mRatingBar;

    /**
     * the star level text view
     */
    private HwTextView mStarNumTextView;

    /**
     * edit msg layout
     */
    private LinearLayout mLinearLayoutEditMsg;

    /**
     * next or submit button
     */
    private HwButton mButtonRight;

    /**
     * the survey content bean
     */
    private SurveyContentBean mContentBean;

    /**
     * the current question's next question index
     */
    private int mNextQuestionIndex = 0;

    /**
     * Loading dialog created on the first submit and reused after that; it is dismissed when a
     * submit fails or the activity is destroyed, and stays up on success because the activity
     * finishes.
     */
    private Dialog mDialog;

    /**
     * Storage key from the "question_location" extra; a successful submit writes "false" under it
     * through NpsDataBaseApi.
     */
    private String mNpsQuestionLocation;

    /**
     * END_SURVEY when the selected option ends the survey, otherwise DEFAULT_SURVEY
     */
    private int mNextIndex = 0;

    /**
     * scroll view holding the options
     */
    private ScrollView mOptionScrollView;

    /**
     * option's other edit frame and edittext
     */
    private RelativeLayout mOptionalEditLayout;

    /**
     * option's other edit
     */
    private CustomWordCountEditText mEditAddText;

    /**
     * option's other word number
     */
    private TextView mBackOption;

    /**
     * Read from the nps_id extra; if the value is empty, initData finishes the activity.
     */
    private String mNpsId;

    /**
     * Position most recently bound by getView; mTextWatcher writes typed "other" feedback into the
     * option at this position.
     */
    private int mQuestionPosition;

    /**
     * Question now on screen, taken from mQuestionBeanList at mCurrentQuestionIndex by
     * changeQuestion; getView returns before using it while it is still null.
     */
    private QuestionBean mCurrentQuestionBean;

    /**
     * Read from the "question_batch" extra, with DEFAULT_SURVEY as the fallback.
     */
    private int mBatchTimes;

    private RelativeLayout mRelativeLayoutStar;

    /**
     * Marker shown only for required questions.
     */
    private ImageView mRequireBrand;

    /**
     * EventBus delivers this on the main thread, so submitNpsFinish can touch views and finish
     * directly; only event type 1, the submit result, is handled.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(NpsEvent event) {
        if (event == null) {
            Log.w(TAG, "event is null");
            return;
        }
        if (event.getEvenType() == 1) {
            submitNpsFinish(event);
        }
    }

    /**
     * Pulls the SubmitRespBean stored under "nps_submit_resp" from the event bundle. A 200 result
     * code shows the success toast, records "false" under mNpsQuestionLocation and finishes. Any
     * other code shows the server's reason and dismisses the loading dialog, leaving the screen
     * usable again.
     */
    private void submitNpsFinish(NpsEvent event) {
        if (event == null) {
            Log.w(TAG, "submitNpsFinish, event is null");
            return;
        }
        Bundle dataBundle = event.getBundle();
        if (dataBundle == null) {
            Log.w(TAG, "submitNpsFinish, bundle is null");
            return;
        }
        if (mContentBean == null) {
            Log.w(TAG, "submitNpsFinish, mContentBean is null");
            return;
        }
        Serializable serializableData;
        try {
            // Reading a Serializable from a Bundle can unparcel it here, which may throw
            // BadParcelableException; in that case the handler gives up without touching the
            // dialog.
            serializableData = dataBundle.getSerializable("nps_submit_resp");
        } catch (BadParcelableException e) {
            Log.e(TAG, "get serializableData Failed");
            return;
        }

        // instanceof also rejects null, so a missing entry takes this branch too.
        if (!(serializableData instanceof SubmitRespBean)) {
            Log.w(TAG, "submitNpsFinish serializable is not instanceof submitRespBean");
            return;
        }
        SubmitRespBean submitRespBean = (SubmitRespBean) serializableData;
        if (submitRespBean.getResCode() == 200) {
            ToastUtils.showShortToast(this, getString(R.string.nps_submit_success));
            NpsDataBaseApi.getDataBaseInstance().setInternalStorage(mNpsQuestionLocation, "false");
            finish();
        } else {
            ToastUtils.showShortToast(this, submitRespBean.getReason());
            Log.w(TAG, "submitNpsFinish submit failed");
            if (mDialog != null && mDialog.isShowing()) {
                mDialog.dismiss();
            }
        }
    }

    /**
     * adapter for the list view
     */
    private class InnerListViewAdapter extends BaseAdapter {

        /**
         * Returns 0 while no question's options have been loaded, so the list draws nothing before
         * the first changeQuestion.
         */
        @Override
        public int getCount() {
            if (mOptionList == null) {
                return 0;
            } else {
                return mOptionList.size();
            }
        }

        @Override
        public Object getItem(int position) {
            // Items are identified by position only; the bean itself is always read from
            // mOptionList.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses convertView and its ViewHolder tag when the list recycles a row, and inflates
         * item_nps_layout from the plugin context only for new rows. It then binds the option at
         * this position and wires its click handlers.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            ViewHolder viewHolder = null;
            if (view == null) {
                view = LayoutInflater.from(RePlugin.getPluginContext())
                        .inflate(R.layout.item_nps_layout, parent, false);
                viewHolder = new ViewHolder();
                viewHolder.mCheckBox = view.findViewById(R.id.cbx_nps_item);
                viewHolder.mTextViewName = view.findViewById(R.id.question_name);
                viewHolder.mLayoutNpsOther = view.findViewById(R.id.nps_other_rl);
                // mEditAddText is the activity's shared "other" edit box, not part of the row, so
                // mTextWatcher is added to it once more for each newly inflated row.
                mEditAddText.addTextChangedListener(mTextWatcher);
                view.setTag(viewHolder);
            } else {
                Object object = view.getTag();
                if (object instanceof ViewHolder) {
                    viewHolder = (ViewHolder) object;
                }
            }
            // These early returns hand back the row without binding it.
            if (mOptionList == null || mOptionList.isEmpty()) {
                Log.w(TAG, "getView mOptionList is null");
                return view;
            }
            if (position < 0 || position >= mOptionList.size()) {
                Log.w(TAG, "getView mOptionList is illegal");
                return view;
            }
            // Recorded before binding, so the watcher targets the row rendered last.
            mQuestionPosition = position;
            OptionBean currentOptionBean = mOptionList.get(position);
            if (currentOptionBean == null || viewHolder == null || mCurrentQuestionBean == null) {
                Log.w(TAG, "getView mOptionList is null");
                return view;
            }

            viewHolder.mCheckBox.setChecked(currentOptionBean.getIsChecked());
            // Refreshes the right button's enabled look from all options each time a row is bound.
            setButtonBackground();
            // A null remark is set to "" so the label concatenation in clickListener does not
            // produce text such as "Othernull".
            if (TextUtils.isEmpty(currentOptionBean.getRemark())) {
                currentOptionBean.setRemark("");
            }
            setButtonBackground(viewHolder);
            clickListener(viewHolder, currentOptionBean, view);
            return view;
        }

        /**
         * Acts only on required questions. It starts from the dimmed drawable and switches to the
         * highlighted one if any option in mOptionList is checked; for optional questions the
         * current background is left as it is.
         */
        private void setButtonBackground() {
            if (!mCurrentQuestionBean.getRequired()) {
                return;
            }
            mButtonRight.setBackground(ContextCompat.getDrawable(
                    RePlugin.getPluginContext(), R.drawable.btn_nps_invisbie));
            for (OptionBean bean : mOptionList) {
                if (bean.getIsChecked()) {
                    mButtonRight.setBackground(ContextCompat.getDrawable(
                            RePlugin.getPluginContext(), R.drawable.btn_nps_highlight));
                }
            }
        }

        /**
         * Sets the row label and hides the row's "other" area unless the option is a checked
         * feedback option. Both row and checkbox taps go to setOptionBean. Star questions show
         * only the remark; other types show name then remark, e.g. name "Other" and remark
         * "(specify)" give "Other(specify)".
         */
        private void clickListener(ViewHolder viewHolder,
                OptionBean currentOptionBean, View view) {
            String content;
            if (TextUtils.equals(mCurrentQuestionBean.getType(), NpsDetailActivity.TYPE_STAR)) {
                content = currentOptionBean.getRemark();
            } else {
                content = currentOptionBean.getName() + currentOptionBean.getRemark();
            }
            viewHolder.mTextViewName.setText(content);
            if (!currentOptionBean.getIsFeedbackFlag() || !currentOptionBean.getIsChecked()) {
                viewHolder.mLayoutNpsOther.setVisibility(View.GONE);
            }

            view.setOnClickListener(v -> setOptionBean(currentOptionBean, viewHolder));
            viewHolder.mCheckBox.setOnClickListener(v -> {
                setOptionBean(currentOptionBean, viewHolder);
            });

            // Tapping the shared edit box makes it focusable and opens the soft keyboard;
            // returning false lets the edit text still handle the touch itself, such as placing
            // the cursor.
            mEditAddText.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    mEditAddText.setFocusable(true);
                    mEditAddText.setFocusableInTouchMode(true);
                    mEditAddText.requestFocus();

                    Object object = getSystemService(INPUT_METHOD_SERVICE);
                    if (object instanceof InputMethodManager) {
                        InputMethodManager imm = (InputMethodManager) object;
                        imm.showSoftInput(mEditAddText, 0);
                    }
                    return false;
                }
            });
        }

        /**
         * Picks the checkbox drawable by question type. For multioption it reads, by reflection,
         * an int field from a platform class looked up by name: a positive value selects
         * checkbox_default_style, any other value the light style. If the class or field cannot be
         * read, the exception is logged and the drawable is left unchanged. Single-choice
         * questions use the radio style.
         */
        private void setButtonBackground(ViewHolder holder) {
            if (TextUtils.equals(mCurrentQuestionBean.getType(), TYPE_MULTIOPTION)) {
                try {
                    final Class ayoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                    final Field decorFitsSystemWindows = ayoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
                    final int isSwitchOn = decorFitsSystemWindows.getInt(ayoutParams);
                    if (isSwitchOn > 0) {
                        holder.mCheckBox.setButtonDrawable(
                                ContextCompat.getDrawable(NpsDetailActivity.this, R.drawable.checkbox_default_style));
                    } else {
                        holder.mCheckBox.setButtonDrawable(
                                ContextCompat.getDrawable(NpsDetailActivity.this,
                                        R.drawable.checkbox_default_light_style));
                    }
                } catch (Exception e) {
                    Log.w(TAG, "ayoutParams.getField EXCEPTION");
                }
            } else if (TextUtils.equals(mCurrentQuestionBean.getType(), TYPE_OPTION)) {
                holder.mCheckBox.setButtonDrawable(
                        ContextCompat.getDrawable(NpsDetailActivity.this,
                                R.drawable.nps_radio_button_style));
            } else {
                Log.w(TAG, "setButtonBackground getType is illegal");
            }

        }

        /**
         * Applies a tap on an option. First the button label follows the option's next id:
         * SURVEY_END makes it submit and sets mNextIndex to END_SURVEY, anything else shows the
         * next label with the progress count and resets mNextIndex. Multioption toggles the tapped
         * option. Option checks it, clears every option and checks it again, so only one stays
         * selected. Selecting a feedback-flagged option opens the "other" box and keyboard.
         */
        private void setOptionBean(OptionBean currentOptionBean,
                ViewHolder viewHolder) {
            if (TextUtils.equals(currentOptionBean.getNextId(), SURVEY_END)) {
                mButtonRight.setText(R.string.nps_submit);
                mNextIndex = END_SURVEY;
            } else {
                // Shows the current position, not the next one: at index 1 of 4 questions this is
                // "(2/4)".
                String str = "(" + (mCurrentQuestionIndex + 1) + "/" + mQuestionBeanList.size() + ")";
                SpannableString nextString = new SpannableString(
                        getString(R.string.nps_button_next_text, str));
                mButtonRight.setText(nextString);
                mNextIndex = DEFAULT_SURVEY;
            }
            if (TextUtils.equals(mCurrentQuestionBean.getType(), TYPE_MULTIOPTION)) {
                currentOptionBean.setIsChecked(!currentOptionBean.getIsChecked());
                if (currentOptionBean.getIsFeedbackFlag() && currentOptionBean.getIsChecked()) {
                    showSoftKeyBoard();
                }
                // Unchecking a feedback option closes the box; unchecking a plain option leaves it
                // as it is.
                if (currentOptionBean.getIsFeedbackFlag() && !currentOptionBean.getIsChecked()) {
                    goneSoftKeyBoard();
                }
            }
            if (TextUtils.equals(mCurrentQuestionBean.getType(), TYPE_OPTION)) {
                currentOptionBean.setIsChecked(true);
                if (currentOptionBean.getIsFeedbackFlag() && currentOptionBean.getIsChecked()) {
                    showSoftKeyBoard();
                }
                // Picking an option without the feedback flag closes any "other" box that an
                // earlier choice opened.
                if (!currentOptionBean.getIsFeedbackFlag()) {
                    goneSoftKeyBoard();
                }
                for (OptionBean bean : mOptionList) {
                    if (bean == null) {
                        Log.w(TAG, "bean is null");
                        continue;
                    }
                    bean.setIsChecked(false);
                }
                currentOptionBean.setIsChecked(true);
            } else {
                Log.w(TAG, "setOptionBean get type illegal");
            }
            // Rebinds the visible rows so the checkboxes and the required-question button
            // background show the new flags.
            notifyDataSetChanged();
        }
    }

    /**
     * Used for essay questions: makes the main message box focusable, focuses it and asks the
     * input method to show the keyboard.
     */
    private void showSoftInputFromWindow() {
        mEditAddNewMessage.setFocusable(true);
        mEditAddNewMessage.setFocusableInTouchMode(true);
        mEditAddNewMessage.requestFocus();
        Object object = getSystemService(INPUT_METHOD_SERVICE);
        if (object instanceof InputMethodManager) {
            InputMethodManager imm = (InputMethodManager) object;
            imm.showSoftInput(mEditAddNewMessage, 0);
        }
    }

    /**
     * Reverses showSoftInputFromWindow; the keyboard is hidden through the decor view's window
     * token rather than through this field.
     */
    private void hideSoftInputFromWindow() {
        mEditAddNewMessage.setFocusable(false);
        mEditAddNewMessage.setFocusableInTouchMode(false);
        Object object = getSystemService(INPUT_METHOD_SERVICE);
        if (object instanceof InputMethodManager) {
            InputMethodManager imm = (InputMethodManager) object;
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    /**
     * Views are found before EventBus registration and initData, because initData calls
     * changeQuestion, which needs the list view and the button.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflates through the RePlugin plugin context so the layout and its resources come from
        // the plugin.
        setContentView(LayoutInflater.from(RePlugin.getPluginContext()).inflate(R.layout.activity_nps_layout, null));
        initView();
        EventBus.getDefault().register(this);
        initData();
    }

    /**
     * Stops event delivery and dismisses a loading dialog that is still showing, so no dialog
     * window outlives the activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    /**
     * Finds every view and sizes the right button to half the shorter screen side, e.g. a 1080 x
     * 2340 screen gives 540 px. The early return also skips the button click listener and the
     * rating and back listeners.
     */
    private void initView() {
        mLayoutBack = findViewById(R.id.layout_left);
        mTextNumbs = findViewById(R.id.text_numbs);
        mEditAddNewMessage = findViewById(R.id.edit_add_new_input_message);
        //set the word number change monitor
        mEditAddNewMessage.setCallback((max, current) -> {
            mTextNumbs.setText(current);
        });
        mTextViewQuestion = findViewById(R.id.question);
        mListView = findViewById(R.id.lv_user_enter);
        mRelativeLayoutStar = findViewById(R.id.rating_view);
        mRatingBar = findViewById(R.id.rtbHighScore);
        mStarNumTextView = findViewById(R.id.star_level);
        mLinearLayoutEditMsg = findViewById(R.id.edit_msg_layout);
        mButtonRight = findViewById(R.id.btn_right);
        mOptionScrollView = findViewById(R.id.new_nps_option_layout);
        mOptionalEditLayout = findViewById(R.id.nps_optional_edit);
        mEditAddText = findViewById(R.id.nps_optional_text);
        mBackOption = findViewById(R.id.nps_feedback_edit_count);
        mRequireBrand = findViewById(R.id.require_brand);

        ViewGroup.LayoutParams lp = mButtonRight.getLayoutParams();
        // get screen size in two sides
        Point screenSize = new Point();
        getWindowManager().getDefaultDisplay().getRealSize(screenSize);
        // get minimum as width value
        int width = Math.min(screenSize.x, screenSize.y);
        if (width == -1) {
            Log.w(TAG, "Fail to get screen size");
            return;
        }
        lp.width = width / 2;//set the button width
        mButtonRight.setLayoutParams(lp);
        mButtonRight.setOnClickListener(this);
        setRattingBarListener();
    }

    /**
     * Starts with no rating recorded ("" fails the star required check) and registers the rating
     * listener, then wires the back button; an IllegalArgumentException raised along the way is
     * only logged.
     */
    private void setRattingBarListener() {
        mStartNum = INVALID_KEY;
        try {
            mRatingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
                @Override
                public void onRatingChanged(RatingBar ratingView, float rating, boolean fromUser) {
                    mButtonRight.setBackground(ContextCompat.getDrawable(NpsDetailActivity.this,
                            R.drawable.btn_nps_highlight));
                    // The rating is cut to whole stars and stored as "n/5", e.g. 4.0 gives "4/5".
                    // One or two stars show level one, three or four show level two, and any other
                    // value, five included, shows level three. The button is highlighted on every
                    // change.
                    int starNum = (int) rating;
                    mStartNum = String.valueOf(starNum);
                    mStartNum = mStartNum + "/5";
                    if (starNum > 0 && starNum < 3) {
                        mStarNumTextView.setText(R.string.star_level_one);
                    } else if (starNum >= 3 && starNum <= 4) {
                        mStarNumTextView.setText(R.string.star_level_two);
                    } else {
                        mStarNumTextView.setText(R.string.star_level_three);
                    }
                }
            });
            initAppBar();
        } catch (IllegalArgumentException exception) {
            Log.e(TAG, "catch illegalArgument");
        }
    }

    /**
     * Back layout taps go through onBackPressed.
     */
    private void initAppBar() {
        mLayoutBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Reads the survey, the storage key and the id from the intent. If any of them is missing, or
     * the extra is not a SurveyContentBean, the activity finishes. It then keeps only questions of
     * the four supported types, indexes them and shows the first.
     */
    private void initData() {
        Intent intent = getIntent();
        if (intent == null) {
            finish();
            return;
        }
        Object contextBeanObject = intent.getSerializableExtra("nps_surveyContentBean");
        mBatchTimes = intent.getIntExtra("question_batch", DEFAULT_SURVEY);
        if (contextBeanObject instanceof SurveyContentBean) {
            mContentBean = (SurveyContentBean) contextBeanObject;
        }
        mNpsQuestionLocation = intent.getStringExtra("question_location");
        mNpsId = intent.getStringExtra(NPS_ID);
        if (mContentBean == null || TextUtils.isEmpty(mNpsQuestionLocation)
                || TextUtils.isEmpty(mNpsId)) {
            finish();
            return;
        }
        List<QuestionBean> questionBeanList = mContentBean.getQuestions();
        mQuestionBeanList.clear();
        // A null question list, like an empty filtered list below, returns without setting the
        // adapter or showing a question.
        if (questionBeanList == null) {
            Log.e(TAG, "initdata questionBeanList is null");
            return;
        }
        for (QuestionBean item : questionBeanList) {
            if (item == null) {
                Log.w(TAG, "question is null");
                continue;
            }
            if (!isAvailableQuestion(item.getType())) {
                continue;
            }
            mQuestionBeanList.add(item);
            // Indexes refer to the filtered list, e.g. types [option a, matrix b, essay c] keep
            // [a, c] and map a to 0 and c to 1; a repeated id keeps the later index.
            mQuestionMap.put(item.getId(), mQuestionBeanList.size() - 1);
        }
        if (mQuestionBeanList.isEmpty()) {
            Log.w(TAG, "initData mQuestionBeanList is null");
            return;
        }
        mListView.setAdapter(mAdapter);
        changeQuestion();
    }

    /**
     * parameter validation
     *
     * @param type question type
     * @return true if the question's type can be accept, otherwise false
     */
    private boolean isAvailableQuestion(String type) {
        // The comparison is exact and case-sensitive, and TextUtils.equals treats a null type as
        // unsupported.
        return TextUtils.equals(type, NpsDetailActivity.TYPE_OPTION)
                || TextUtils.equals(type, NpsDetailActivity.TYPE_MULTIOPTION)
                || TextUtils.equals(type, NpsDetailActivity.TYPE_ESSAY)
                || TextUtils.equals(type, NpsDetailActivity.TYPE_STAR);
    }

    /**
     * Renders the question at mCurrentQuestionIndex, or submits when the index has run past the
     * last kept question. Views are updated first, then mOptionList is switched to the new
     * options, the list is scrolled to the top and the adapter notified, so the rows are rebuilt
     * for the new question.
     */
    private void changeQuestion() {
        if (mContentBean == null || mQuestionBeanList.isEmpty()) {
            Log.w(TAG, "changeQuestion mContentBean is null");
            return;
        }

        if (mCurrentQuestionIndex < LIST_EMPTY_SIZE) {
            Log.w(TAG, "changeQuestion mContentBean is null");
            return;
        }

        // Reached when navigation moves beyond the list, e.g. index 3 with three questions; all
        // answers are then collected and sent, and the response arrives later in onEvent.
        if (mCurrentQuestionIndex >= mQuestionBeanList.size()) {
            if (mDialog == null) {
                mDialog = LoadingDialog.createLoadingDialog(NpsDetailActivity.this,
                        getString(R.string.IDS_plugin_feedback_submit_onprogress));
            }
            mDialog.show();
            addSubmitBeanList();
            if (mContentBean == null) {
                Log.w(TAG, "changeQuestion mContentBean is null");
                return;
            }
            NpsCheckManagerView.getInstance().submitNpsSurvey(mSubmitBeanList,
                    RePlugin.getPluginContext(), mContentBean.getSurveyId());
            return;
        }
        mCurrentQuestionBean = mQuestionBeanList.get(mCurrentQuestionIndex);
        if (mCurrentQuestionBean == null) {
            Log.w(TAG, "changeQuestion mCurrentQuestionBean is null");
            return;
        }
        setViewText();
        setViewsVisibility();
        // Example: index 0 of 3 questions reads "(1/3)"; on the last index, 2, the button says
        // submit instead.
        String numberSignString = "(" + (mCurrentQuestionIndex + 1) + "/" + mQuestionBeanList.size() + ")";
        SpannableString nextString = new SpannableString(
                getString(R.string.nps_button_next_text, numberSignString));
        if (mCurrentQuestionIndex + 1 == mQuestionBeanList.size()) {
            mButtonRight.setText(getString(R.string.nps_submit));
        } else {
            mButtonRight.setText(nextString);
        }
        Point screenSize = new Point();
        getWindowManager().getDefaultDisplay().getRealSize(screenSize);
        int width = Math.min(screenSize.x, screenSize.y);
        if (width == -1) {
            Log.w(TAG, "changeQuestion failed to get screen size");
            return;
        }
        // setWidth fixes the button at the shorter screen side in pixels, replacing the half width
        // set in initView.
        mButtonRight.setWidth(width);
        mOptionList = mCurrentQuestionBean.getOptions();
        // to top of listView
        mListView.smoothScrollToPosition(LIST_START_POSITION);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * The required marker uses INVISIBLE rather than GONE, so it keeps its layout space when
     * hidden.
     */
    private void setViewText() {
        mTextViewQuestion.setText(mCurrentQuestionBean.getQuestion());
        if (mCurrentQuestionBean.getRequired()) {
            mRequireBrand.setVisibility(View.VISIBLE);
        } else {
            mRequireBrand.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Sizes and labels the right button, then switches the input views for the question type.
     * changeQuestion sets the button label again right after this call, so the label shown is the
     * one it sets.
     */
    private void setViewsVisibility() {
        if (mCurrentQuestionBean == null) {
            Log.w(TAG, "mCurrentQuestionBean is null");
            return;
        }
        if (isViewNull()) {
            Log.w(TAG, "view is null");
            return;
        }
        Point screenSize = new Point();
        getWindowManager().getDefaultDisplay().getRealSize(screenSize);
        int width = Math.min(screenSize.x, screenSize.y);
        if (width == -1) {
            Log.w(TAG, "changeQuestion failed to get screen size");
            return;
        }
        mButtonRight.setWidth(width);
        if (mCurrentQuestionIndex == mQuestionBeanList.size() - 1) {
            mButtonRight.setText(R.string.nps_submit);
        } else {
            String numberSignString = "(14/" + mQuestionBeanList.size() + ")";
            SpannableString nextString = new SpannableString(
                    getString(R.string.nps_button_next_text, numberSignString));
            mButtonRight.setText(nextString);
        }
        setViewByQuestionnaire();
    }

    /**
     * Shows one input per type: the option list for option and multioption, the message box filled
     * with saved feedback for essay, and the rating bar for star. The option-level "other" box is
     * hidden in every case, and the keyboard is opened only for essay.
     */
    private void setViewByQuestionnaire() {
        if (TextUtils.equals(mCurrentQuestionBean.getType(), NpsDetailActivity.TYPE_OPTION)) {
            mListView.setVisibility(View.VISIBLE);
            mRelativeLayoutStar.setVisibility(View.GONE);
            mLinearLayoutEditMsg.setVisibility(View.GONE);
            mOptionalEditLayout.setVisibility(View.INVISIBLE);
            hideSoftInputFromWindow();
        } else if (TextUtils.equals(mCurrentQuestionBean.getType(), NpsDetailActivity.TYPE_MULTIOPTION)) {
            mListView.setVisibility(View.VISIBLE);
            mRelativeLayoutStar.setVisibility(View.GONE);
            mLinearLayoutEditMsg.setVisibility(View.GONE);
            mOptionalEditLayout.setVisibility(View.INVISIBLE);
            hideSoftInputFromWindow();
        } else if (TextUtils.equals(mCurrentQuestionBean.getType(), NpsDetailActivity.TYPE_ESSAY)) {
            RelativeLayout layout = findViewById(R.id.option_frame_layout);
            layout.setVisibility(View.GONE);
            mListView.setVisibility(View.GONE);
            mRelativeLayoutStar.setVisibility(View.GONE);
            mLinearLayoutEditMsg.setVisibility(View.VISIBLE);
            mEditAddNewMessage.setText(mCurrentQuestionBean.getFeedback());
            mOptionalEditLayout.setVisibility(View.INVISIBLE);
            showSoftInputFromWindow();
        } else if (TextUtils.equals(mCurrentQuestionBean.getType(), NpsDetailActivity.TYPE_STAR)) {
            RelativeLayout layout = findViewById(R.id.option_frame_layout);
            layout.setVisibility(View.VISIBLE);
            mRelativeLayoutStar.setVisibility(View.VISIBLE);
            mListView.setVisibility(View.GONE);
            mLinearLayoutEditMsg.setVisibility(View.GONE);
            mOptionalEditLayout.setVisibility(View.INVISIBLE);
            // Each star question starts unrated: the rating bar, mStartNum and the level text are
            // reset and the button dimmed. These resets come after setRating(0), so they hold even
            // if the rating listener fires for that change.
            mRatingBar.setRating(0);
            mStartNum = INVALID_KEY;
            mStarNumTextView.setText(INVALID_KEY);
            mButtonRight.setBackground(ContextCompat.getDrawable(NpsDetailActivity.this,
                    R.drawable.btn_nps_invisbie));
            hideSoftInputFromWindow();
        } else {
            Log.w(TAG, "mCurrentQuestionBean.getType() is unknown");
        }
    }

    /**
     * Guards setViewsVisibility against views that were not found in the layout.
     */
    private boolean isViewNull() {
        if (mButtonRight == null) {
            Log.w(TAG, "mButtonRight is null");
            return true;
        }
        if (mListView == null) {
            Log.w(TAG, "mListView is null");
            return true;
        }
        if (mLinearLayoutEditMsg == null) {
            Log.w(TAG, "mLinearLayoutEditMsg is null");
            return true;
        }
        if (mEditAddNewMessage == null) {
            Log.w(TAG, "mEditAddNewMessage is null");
            return true;
        }
        return false;
    }

    /**
     * The right button either submits at once, when the last tapped option ended the survey, or
     * moves on. mNextIndex is written only by setOptionBean, so it keeps its value until another
     * option is tapped.
     */
    @Override
    public void onClick(View view) {
        if (view == null) {
            Log.w(TAG, "view is null");
            return;
        }
        int id = view.getId();
        if (id == R.id.layout_left) {
            finish();
            Log.w(TAG, "click back");
        } else if (id == R.id.btn_right) {
            if (mNextIndex == END_SURVEY) {
                submitNpsSurvey();
            } else {
                clickNextButton();
            }
        } else {
            Log.w(TAG, "onclick illegal id");
        }
    }

    /**
     * Shows the loading dialog, rebuilds the answer list from every kept question, including ones
     * never shown, and sends it with the survey id; the dialog stays up until onEvent reports the
     * result.
     */
    private void submitNpsSurvey() {
        if (mDialog == null) {
            mDialog = LoadingDialog.createLoadingDialog(NpsDetailActivity.this,
                    getString(R.string.IDS_plugin_feedback_submit_onprogress));
        }
        mDialog.show();
        addSubmitBeanList();
        if (mContentBean == null) {
            Log.w(TAG, "submitNpsSurvey mContentBean is null");
            return;
        }
        NpsCheckManagerView.getInstance().submitNpsSurvey(mSubmitBeanList,
                RePlugin.getPluginContext(), mContentBean.getSurveyId());
    }

    /**
     * Checks the current answer, saves essay text or the star rating, and moves to the next
     * question chosen by initNextQuestionIndex.
     */
    private void clickNextButton() {
        // For an index already past the end, it steps back onto the last question and submits.
        if (mCurrentQuestionIndex >= mQuestionBeanList.size()) {
            mCurrentQuestionIndex--;
            submitNpsSurvey();
            return;
        }
        if (mCurrentQuestionBean == null) {
            Log.w(TAG, "clickNextButton mCurrentQuestionBean is null");
            return;
        }
        // A required question cannot be left until an option is checked, text is entered or a star
        // is set.
        if (mCurrentQuestionBean.getRequired() && !isUserInputOrCheck()) {
            ToastUtils.showShortToast(this, getString(R.string.homevision_required_question_tip));
            return;
        }
        // Essay text is kept in the question bean, so getCurrentAnswer can read it at submit time
        // and setViewByQuestionnaire can fill it in again.
        if (mLinearLayoutEditMsg.getVisibility() == View.VISIBLE) {
            mCurrentQuestionBean.setFeedback(String.valueOf(mEditAddNewMessage.getText()));
        }
        // Stored per question id so each star question keeps its own rating; mStartNum itself is
        // reset when the next star question is shown.
        if (TextUtils.equals(TYPE_STAR, mCurrentQuestionBean.getType())) {
            mStarAnswerMap.put(mCurrentQuestionBean.getId(), mStartNum);
        }
        initNextQuestionIndex();
        mCurrentQuestionIndex = mNextQuestionIndex;
        changeQuestion();
    }

    /**
     * Cleared first so a retry after a failed submit does not send answers twice. It builds one
     * AnswersBean per kept question, in list order, and passes each non-empty option feedback of
     * that question to setFeedbackSuggestion in option order.
     */
    private void addSubmitBeanList() {
        mSubmitBeanList.clear();
        for (QuestionBean questionBean : mQuestionBeanList) {
            if (questionBean == null) {
                Log.w(TAG, "addSubmitBeanList questionBean is null");
                continue;
            }
            SubmitReqBean.AnswersBean answersBean = new SubmitReqBean.AnswersBean();
            answersBean.setQuestionId(questionBean.getId());
            answersBean.setAnswer(getCurrentAnswer(questionBean));
            List<OptionBean> optionBeanList = questionBean.getOptions();
            if (optionBeanList != null) {
                for (int index = 0; index < optionBeanList.size(); index++) {
                    String optionFeedBack = optionBeanList.get(index).getFeedback();
                    if (!TextUtils.isEmpty(optionFeedBack)) {
                        answersBean.setFeedbackSuggestion(optionFeedBack);
                    }

                }
            }
            mSubmitBeanList.add(answersBean);
        }
    }

    /**
     * Turns a question's state into the answer string that is sent: the first checked option's
     * name for option, a JSON array of checked names for multioption, the saved text for essay and
     * the recorded "n/5" for star. An option question with nothing checked gives "", and a
     * multioption one gives "[]".
     */
    private String getCurrentAnswer(QuestionBean questionBean) {
        String currentAnswer = INVALID_KEY;
        if (questionBean == null) {
            Log.w(TAG, "getCurrentAnswer questionBean is null");
            return INVALID_KEY;
        }
        List<OptionBean> optionBeanList = questionBean.getOptions();
        // Choice questions without options give "" at once; essay and star questions do not need
        // options.
        if (!TextUtils.equals(TYPE_ESSAY, questionBean.getType())
                && !TextUtils.equals(TYPE_STAR, questionBean.getType())
                && (optionBeanList == null || optionBeanList.isEmpty())) {
            Log.w(TAG, "optionBeanList is null");
            return INVALID_KEY;
        }

        if (TextUtils.equals(TYPE_OPTION, questionBean.getType())) {
            for (OptionBean optionBean : optionBeanList) {
                if (optionBean == null) {
                    Log.w(TAG, "optionBean is null");
                    continue;
                }
                if (optionBean.getIsChecked()) {
                    currentAnswer = optionBean.getName();
                    return currentAnswer;
                }
            }
        } else if (TextUtils.equals(TYPE_MULTIOPTION, questionBean.getType())) {
            List<String> list = new ArrayList<>(DEFAULT_LIST_SIZE);
            for (OptionBean optionBean : optionBeanList) {
                if (optionBean == null) {
                    Log.w(TAG, "optionBean is null");
                    continue;
                }
                if (optionBean.getIsChecked()) {
                    list.add(optionBean.getName());
                }
            }
            try {
                // Example: checked options "A" and "C" give ["A","C"]; if serialization throws,
                // the answer stays "".
                currentAnswer = JSON.toJSONString(list);
            } catch (JSONException e) {
                Log.w(TAG, "json error");
            }
        } else if (TextUtils.equals(TYPE_ESSAY, questionBean.getType())) {
            currentAnswer = questionBean.getFeedback();
        } else if (TextUtils.equals(TYPE_STAR, questionBean.getType())) {
            // Each star question reports the rating recorded for its own id, or "" if none.
            String starAnswer = mStarAnswerMap.get(questionBean.getId());
            currentAnswer = starAnswer == null ? INVALID_KEY : starAnswer;
        } else {
            Log.w(TAG, "getCurrentAnswer illegal type");
        }
        return currentAnswer;
    }

    /**
     * Checks whether the current question has an answer: any checked option, non-empty text in the
     * essay box, or a recorded rating.
     */
    private boolean isUserInputOrCheck() {
        if (TextUtils.equals(TYPE_OPTION,
                mCurrentQuestionBean.getType()) || TextUtils.equals(
                TYPE_MULTIOPTION, mCurrentQuestionBean.getType())) {
            for (OptionBean optionBean : mCurrentQuestionBean.getOptions()) {
                if (optionBean == null) {
                    Log.w(TAG, "isUserInputOrCheck optionBean is null");
                    continue;
                }
                if (optionBean.getIsChecked()) {
                    return true;
                }
            }
            return false;
        }
        if (TextUtils.equals(TYPE_ESSAY, mCurrentQuestionBean.getType())) {
            return !TextUtils.isEmpty(mEditAddNewMessage.getText());
        }
        // mStartNum stays "" until the rating listener records a value.
        if (TextUtils.equals(TYPE_STAR, mCurrentQuestionBean.getType())) {
            return !TextUtils.isEmpty(mStartNum);
        }
        Log.w(TAG, "isUserInputOrCheck illegal type");
        return false;
    }

    /**
     * Chooses the next index. A question-level next id wins; otherwise, for single-choice
     * questions, the first checked option's next id is used. Any id missing from mQuestionMap, or
     * no id at all, falls back to the following index. Example: with a, b and c mapped to 0, 1 and
     * 2, a next id of "c" jumps from 0 to 2, while an unknown id goes to 1.
     */
    private void initNextQuestionIndex() {
        if (mQuestionMap == null || mCurrentQuestionBean == null) {
            Log.w(TAG, "initNextQuestionIndex questionBean is null");
            return;
        }
        if (mCurrentQuestionBean.getNextId() != null) {
            String questionId = INVALID_KEY;
            if (mCurrentQuestionBean.getNextId() != null) {
                questionId = mCurrentQuestionBean.getNextId();
            }
            mNextQuestionIndex = mQuestionMap.get(questionId) == null ? mCurrentQuestionIndex + 1
                    : mQuestionMap.get(questionId);
        } else {
            if (TextUtils.equals(TYPE_OPTION, mCurrentQuestionBean.getType())) {
                for (OptionBean optionbean : mCurrentQuestionBean.getOptions()) {
                    if (optionbean == null) {
                        Log.w(TAG, "isUserInputOrCheck optionBean is null");
                        continue;
                    }
                    if (optionbean.getIsChecked()) {
                        String nextId = INVALID_KEY;
                        if (optionbean.getNextId() != null) {
                            nextId = optionbean.getNextId();
                        }
                        if (mQuestionMap.get(nextId) == null) {
                            mNextQuestionIndex = mCurrentQuestionIndex + 1;

                        } else {
                            mNextQuestionIndex = mQuestionMap.get(nextId);
                        }
                        return;
                    }
                }
            }
            mNextQuestionIndex = mCurrentQuestionIndex + 1;
        }
    }

    /**
     * Holds a row's checkbox, label and "other" area, so recycled rows skip findViewById.
     */
    private static class ViewHolder {
        private CheckBox mCheckBox;

        private TextView mTextViewName;

        private RelativeLayout mLayoutNpsOther;
    }

    /**
     * Copies text typed into the shared "other" box into the option at mQuestionPosition.
     */
    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            if (mOptionList == null
                    || mQuestionPosition < FIRST_INDEX_IN_LIST
                    || mQuestionPosition >= mOptionList.size()) {
                Log.w(TAG, "index is not valid");
                return;
            }
            OptionBean item = mOptionList.get(mQuestionPosition);
            // Empty text leaves the stored feedback unchanged.
            if (!TextUtils.isEmpty(editable)) {
                item.setFeedback(editable.toString());
            }
        }
    };

    /**
     * display the keyboard
     */
    private void showSoftKeyBoard() {
        // The box is cleared each time a feedback option is selected; because the watcher ignores
        // empty text, the option keeps any feedback it already stored.
        mEditAddText.setText("");
        mOptionalEditLayout.setVisibility(View.VISIBLE);
        // Scrolls so the box just made visible comes into view.
        scrollUpView();
        // set the word number change monitor
        mEditAddText.setCallback((s, textNum) -> mBackOption.setText(textNum));
        // make the text box can be focused
        mEditAddText.setFocusable(true);
        mEditAddText.setFocusableInTouchMode(true);
        mEditAddText.requestFocus();

        Object object = getSystemService(INPUT_METHOD_SERVICE);
        if (object instanceof InputMethodManager) {
            InputMethodManager imm = (InputMethodManager) object;
            imm.showSoftInput(mEditAddText, 0);
        }
    }

    /**
     * hide the keyboard
     */
    private void goneSoftKeyBoard() {
        // Hides the box but keeps its text and any feedback already copied into the option.
        mOptionalEditLayout.setVisibility(View.INVISIBLE);
        mEditAddText.setFocusable(false);
        mEditAddText.setFocusableInTouchMode(false);
        Object object = getSystemService(INPUT_METHOD_SERVICE);
        if (object instanceof InputMethodManager) {
            InputMethodManager imm = (InputMethodManager) object;
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    /**
     * move the scrollView to the bottom
     */
    private void scrollUpView() {
        // post defers fullScroll to a later turn of the UI thread, after the caller's visibility
        // change.
        mOptionScrollView.post(new Runnable() {
            @Override
            public void run() {
                mOptionScrollView.fullScroll(ScrollView.FOCUS_DOWN);//move down
            }
        });
    }
}
