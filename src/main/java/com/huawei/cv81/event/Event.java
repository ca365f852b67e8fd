/*
 * Carries one message between components, identified by an int type code from the constants below
 * plus whichever payload fields its constructor fills. Each overloaded constructor sets type and a
 * small subset of fields, and everything else stays at its default of null, 0 or false, so a
 * receiver must read only the fields that belong to the type it sees. PhotoFragment posts these
 * objects through EventBus, for example for the edit and select clicks, which carry the page
 * position.
 */
package com.huawei.cv81.event;

import android.widget.ImageView;

import com.huawei.cv81.bean.hms.HmsNetInfoResult;
import com.huawei.cv81.bean.http.ErrorResult;
import com.huawei.cv81.manager.HostRemoteManager;

public class Event {

    /**
     * Result codes that share numeric values with the type codes below: SUCCESS and
     * REVIEW_RV_TO_VP are both 1. A bare value therefore does not say which set it comes from, and
     * it has to be read in the context of the field that holds it.
     */
    public static final int FAILED = 0;
    public static final int SUCCESS = 1;

    /**
     * Type codes stored in the type field. Receivers tell events apart by getType(). PhotoFragment
     * posts REVIEW_VP_EDIT_CHANGE, REVIEW_VP_SELECT_CHANGE and REVIEW_RP_SELECT_CHANGE.
     */
    public static final int REVIEW_RV_TO_VP = 1;
    public static final int REVIEW_VP_EDIT_CHANGE = 2;
    public static final int REVIEW_VP_SELECT_CHANGE = 3;
    public static final int REVIEW_RANGE_DIALOG_CHANGE = 4;
    public static final int REVIEW_RP_SELECT_CHANGE = 5;
    public static final int RENAME_DEVICE = 6;
    public static final int RENAME_ROOM = 7;
    public static final int RENAME_DEVICE_CALL = 8;
    public static final int RENAME_ROOM_CALL = 9;
    public static final int PRINT_GUESS = 10;
    public static final int GETTOKEN = 11;
    public static final int IMAGE_PRINT = 12;
    public static final int CONVERT = 13;
    public static final int FILE_PRINT = 14;
    public static final int RERENSH_STATE = 15;
    public static final int RERENSH_NET_FAILD = 16;
    public static final int RERENSH_TONER = 17;
    public static final int RERENSH_CLOUD_STATE = 18;
    public static final int RERENSH_NET_STATE = 19;
    public static final int FLOAT_WINDOW = 20;
    public static final int REFRESH_DEVICE_INFO = 21;
    public static final int GUEST_MANAGER_INIT_SUCCESS = 23;
    public static final int PRINT_TASK_SUCCESS = 24;
    public static final int PING_FINISH_REFRESH_CLOUD_STATE = 25;
    public static final int GUEST_SET_RECORD = 26;
    public static final int COPY_TASK_SUCCESS = 27;
    public static final int CHECK_AGREEMENT_UPDATE = 28;
    public static final int NFC_GET_IP = 29;
    public static final int FIRMWARE_UPDATE = 30;
    public static final int DO_GUESS_PRINT = 31;

    /**
     * The payload fields below are filled only by the constructors or setters that name them. An
     * event built with Event(type) alone returns null or false from all of them.
     */
    private ImageView imageView;
    private HmsNetInfoResult netInfoResult;
    private ErrorResult errorResult;
    private boolean isFloat;
    private ChangePosition changePosition;
    /**
     * Set only by the two DeviceNewState constructors or by setState.
     */
    private HostRemoteManager.DeviceNewState state;

    public HmsNetInfoResult getNetInfoResult() {
        return netInfoResult;
    }

    public void setNetInfoResult(HmsNetInfoResult netInfoResult) {
        this.netInfoResult = netInfoResult;
    }

    public ErrorResult getErrorResult(){
        return errorResult;
    }

    public void setErrorResult(ErrorResult result){
        this.errorResult=result;
    }

    /**
     * message and response are separate fields. Event(type, message) fills message, while
     * Event(type, response, position) fills response, so getMessage() returns null for the latter.
     */
    private String message;
    private int select;
    private String range;
    private int position;
    private int type;
    private boolean isAllSelect;
    private boolean closeSelect;
    private String response;
    /**
     * hideToast and needRefreshVP have getters but no setters. Only the (int, boolean, boolean,
     * boolean) constructor sets them, and every other constructor leaves both false.
     */
    private boolean hideToast;
    private boolean needRefreshVP;

    /**
     * Its third argument is an int, which sets it apart from the (int, String, String) overload
     * below. Java picks between the two by the static type of that argument.
     */
    public Event(int type, String response, int position) {
        this.type = type;
        this.response = response;
        this.position = position;
    }

    public Event(int type, String message, String range) {
        this.message = message;
        this.range = range;
        this.type = type;
    }

    /**
     * For range-style events, holds the selected value, a range string and whether everything is
     * selected. message stays null.
     */
    public Event(int type, int select, String range, boolean isAllSelect) {
        this.select = select;
        this.range = range;
        this.type = type;
        this.isAllSelect = isAllSelect;
    }

    public Event(int type, String message) {
        this.type = type;
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getSelect() {
        return select;
    }

    public void setSelect(int select) {
        this.select = select;
    }

    public String getRange() {
        return range;
    }

    public void setRange(String range) {
        this.range = range;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public ImageView getImageView() {
        return imageView;
    }

    public ChangePosition getChangePosition() {
        return changePosition;
    }

    public void setChangePosition(ChangePosition changePosition) {
        this.changePosition = changePosition;
    }

    public String getResponse() {
        return response;
    }

    public void setResponse(String response) {
        this.response = response;
    }

    /**
     * PhotoFragment uses this for its select icon click. It passes the ImageView itself, so the
     * receiver can change that view's icon directly, and closeSelect travels along with it.
     */
    public Event(int type, int position, ImageView imageView, boolean closeSelect) {
        this.type = type;
        this.position = position;
        this.imageView = imageView;
        this.closeSelect = closeSelect;
    }

    /**
     * Position-only event. PhotoFragment posts REVIEW_VP_EDIT_CHANGE this way with the page index.
     */
    public Event(int type, int position) {
        this.type = type;
        this.position = position;
    }
    /**
     * Same as the position-only form, but also carries an ErrorResult for the receiver to inspect.
     */
    public Event(int type, int position,ErrorResult errorResult) {
        this.type = type;
        this.position = position;
        this.errorResult=errorResult;
    }

    public void setImageView(ImageView imageView) {
        this.imageView = imageView;
    }

    public Event(int type, HmsNetInfoResult netInfoResult) {
        this.type = type;
        this.netInfoResult = netInfoResult;
    }

    public Event(int type) {
        this.type = type;
    }

    /**
     * Because closeSelect is a boolean, this overload is distinct from Event(int, int). A call
     * such as new Event(t, true) resolves here, and new Event(t, 1) resolves to the position form.
     */
    public Event(int type, boolean closeSelect) {
        this.type = type;
        this.closeSelect = closeSelect;
    }

    public boolean isAllSelect() {
        return isAllSelect;
    }

    public void setAllSelect(boolean allSelect) {
        isAllSelect = allSelect;
    }

    public boolean isCloseSelect() {
        return closeSelect;
    }

    public void setCloseSelect(boolean closeSelect) {
        this.closeSelect = closeSelect;
    }

    public boolean isHideToast() {
        return hideToast;
    }

    public boolean isNeedRefreshVP() {
        return needRefreshVP;
    }

    /**
     * PhotoFragment.setImageSelect posts REVIEW_RP_SELECT_CHANGE this way, with hideToast true and
     * its own closeSelect and needRefreshVP values.
     */
    public Event(int type, boolean closeSelect, boolean hideToast, boolean needRefreshVP) {
        this.type = type;
        this.closeSelect = closeSelect;
        this.hideToast = hideToast;
        this.needRefreshVP = needRefreshVP;
    }

    public Event(int type, ChangePosition changePosition) {
        this.type = type;
        this.changePosition = changePosition;
    }

    public Event(int type, HostRemoteManager.DeviceNewState state) {
        this.type = type;
        this.state = state;
    }

    /**
     * Like the state-only constructor, but also records isFloat. Without this argument isFloat
     * stays false.
     */
    public Event(int type, HostRemoteManager.DeviceNewState state, boolean isFloat) {
        this.type = type;
        this.state = state;
        this.isFloat = isFloat;
    }

    public boolean isFloat() {
        return isFloat;
    }

    public void setFloat(boolean aFloat) {
        isFloat = aFloat;
    }

    public HostRemoteManager.DeviceNewState getState() {
        return state;
    }

    public void setState(HostRemoteManager.DeviceNewState state) {
        this.state = state;
    }

    /**
     * A from/to pair of positions. Both fields are public and mutable, so whoever holds the event
     * can change them after it is posted.
     */
    public static class ChangePosition {
        public int fromPosition;
        public int toPosition;

        public ChangePosition(int fromPosition, int toPosition) {
            this.fromPosition = fromPosition;
            this.toPosition = toPosition;
        }
    }
}
