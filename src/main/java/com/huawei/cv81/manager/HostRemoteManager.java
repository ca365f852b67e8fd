/*
 * Wraps a host remote-control service so the rest of the app can query and manage one bound device
 * through it. The accessId and deviceId fields are loaded from SharedPreferences, replaced by
 * setAllId, and passed to HmsHelper to build each request string. That string goes to the shared
 * HostRemoteControlManager's call(). Results are stored in preferences, posted as EventBus events,
 * or handed to listener callbacks. Callers obtain the singleton and then call init() to bind; the
 * flag variant binds in its constructor instead. removeService unbinds and drops the singleton so
 * the next getInstance builds a fresh one.
 */
package com.huawei.cv81.manager;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.huawei.cv81.bean.hms.HmsDeviceInfoResult;
import com.huawei.cv81.bean.hms.HmsNetInfoResult;
import com.huawei.cv81.bean.http.ErrorResult;
import com.huawei.cv81.event.Event;
import com.huawei.cv81.helper.HmsHelper;
import com.huawei.cv81.utils.LogUtils;
import com.huawei.cv81.utils.SharedPreferencesUtils;
import com.huawei.cv81.utils.encryption.Base64Utils;
import com.huawei.smarthome.plugin.communicate.HostRemoteControlManager;
import com.huawei.smarthome.plugin.communicate.ICallback;

import org.greenrobot.eventbus.EventBus;

/**
 * Kept as a single static instance; the remote calls are asynchronous, so every result comes back
 * through an ICallback rather than a return value.
 */
public class HostRemoteManager {
    private static final String TAG = "HostRemoteManager ";
    /**
     * Set by either getInstance overload and cleared only by removeService.
     */
    private static HostRemoteManager instance;
    /**
     * Stays null until init() runs when the one-argument factory was used, so the methods that
     * check it return silently before binding.
     */
    private HostRemoteControlManager hostRemoteControlManager;
    private Context mContext;
    /**
     * Together with deviceId, identifies the device in every request built by HmsHelper; the
     * overloads that take their own ids do not use or update these fields.
     */
    private String accessId;
    private String deviceId;
    private int errorCode;
    private int state;
    private int toner;

    /**
     * Only stores the context; ids and the binding are set up later by init(), so this instance
     * cannot make calls until init() has run.
     */
    private HostRemoteManager(Context context) {
        mContext = context;
    }

    /**
     * Loads the saved ids before binding, so the first requests fired from the bind callback
     * already carry them.
     */
    public void init(){
        accessId = SharedPreferencesUtils.getString(mContext, "accessId");
        deviceId = SharedPreferencesUtils.getString(mContext, "deviceId");
        hostRemoteControlManager = HostRemoteControlManager.getInstance();
        // Binding is asynchronous; the initial data requests are sent from the callback rather
        // than right after this line, because the service is only ready once the bind has
        // answered.
        hostRemoteControlManager.bindRemoteService(mContext, new ICallback() {
            @Override
            public void onSuccess(int code, String msg, String response) {
                LogUtils.info("cxx","onSuccess: "+msg);
                // On a successful bind the same three steps always run in this order: fetch net
                // and device info, request the auth code, then ask the host to check firmware,
                // which may in turn post the update event.
                getAllData();
                getHmsCode();
                notifyHostCheckNewFirmware();

            }

            @Override
            public void onFailure(int code, String msg, String response) {
                LogUtils.info("cxx","onFailure: "+msg+"  errcode:"+code);
                // A failure with code 4001 still runs the full startup sequence, exactly as on
                // success; any other failure code is only logged.
                if (code ==4001){
                    getAllData();
                    getHmsCode();
                    notifyHostCheckNewFirmware();
                }
            }
        });
    }


    /**
     * Returns the existing instance whenever one exists, so a context passed on a later call is
     * ignored until removeService clears the singleton.
     */
    public static HostRemoteManager getInstance(Context context) {
        if (instance == null) {
            instance = new HostRemoteManager(context);

        }
        return instance;
    }


    /**
     * Unlike the one-argument constructor, this reads the ids and binds at once, and its bind
     * callback triggers no data fetch; the flag value itself is not read.
     */
    private HostRemoteManager(Context context, int flag) {
        mContext = context;
        accessId = SharedPreferencesUtils.getString(mContext, "accessId");
        deviceId = SharedPreferencesUtils.getString(mContext, "deviceId");
        hostRemoteControlManager = HostRemoteControlManager.getInstance();
        // The empty onSuccess means a caller using this path must start any requests itself after
        // the bind completes.
        hostRemoteControlManager.bindRemoteService(context, new ICallback() {
            @Override
            public void onSuccess(int code, String msg, String response) {

            }

            @Override
            public void onFailure(int code, String msg, String response) {
                LogUtils.info("cxx","onFailure: "+msg+"  errcode:"+code);
            }
        });
    }

    /**
     * Shares the same static field as getInstance(Context), so whichever factory runs first
     * decides which constructor was used.
     */
    public static HostRemoteManager getInstance(Context context, int flag) {
        if (instance == null) {
            instance = new HostRemoteManager(context, flag);

        }
        return instance;
    }


    /**
     * Passing 0 selects the net-info branch that saves IP and SSID and posts event 15; the
     * device-info request is sent without waiting for it, so the two replies can arrive in either
     * order.
     */
    public void getAllData(){
        getHmsNetInfo(0);
        getHmsDeviceInfo();
    }

    /**
     * Updates the in-memory ids and persists them, so both the field-based calls and
     * getHmsNetInfo(int), which rereads preferences, see the new values.
     */
    public void setAllId(String accessId, String deviceId){
        this.accessId= accessId;
        this.deviceId= deviceId;
        SharedPreferencesUtils.putString(mContext,"accessId",accessId);
        SharedPreferencesUtils.putString(mContext,"deviceId",deviceId);
    }

    /**
     * The request string is built before the null check, so HmsHelper runs even when the call is
     * then skipped.
     */
    public void getHmsCode() {
        String hmsCodeParam = HmsHelper.getHmsCodeParam(accessId);
        if (hostRemoteControlManager == null) {
            return;
        }
        // On success the msg argument, not response, is saved under "authCode", and event 11 is
        // posted after the save so subscribers can read the stored value.
        hostRemoteControlManager.call(hmsCodeParam, new ICallback() {
            @Override
            public void onSuccess(int code, String msg, String response) {
                //content是鉴权码
                SharedPreferencesUtils.putString(mContext,"authCode",msg);
                EventBus.getDefault().post(new Event(11));
            }

            @Override
            public void onFailure(int code, String msg, String response) {
                LogUtils.info("cxx","getHmsCode-onFailure: code "+code+"  msg:"+msg+" response:"+response);
            }
        });

    }


    /**
     * Same request and storage as getHmsCode, but posts an Event built from the caller's key, for
     * example getHmsCodeNodo(21) posts new Event(21).
     */
    public void getHmsCodeNodo(int eventKey) {
        String hmsCodeParam = HmsHelper.getHmsCodeParam(accessId);
        if (hostRemoteControlManager == null) {
            return;
        }
        hostRemoteControlManager.call(hmsCodeParam, new ICallback() {
            @Override
            public void onSuccess(int code, String msg, String response) {
                //content是鉴权码
                SharedPreferencesUtils.putString(mContext,"authCode",msg);
                EventBus.getDefault().post(new Event(eventKey));
            }

            @Override
            public void onFailure(int code, String msg, String response) {
                LogUtils.info("cxx","getHmsCode-onFailure: code "+code+"  msg:"+msg+" response:"+response);
            }
        });

    }

    /**
     * Same as the int overload, except the caller's own Event object is posted unchanged, so it
     * can carry extra data along with its key.
     */
    public void getHmsCodeNodo(Event event) {
        String hmsCodeParam = HmsHelper.getHmsCodeParam(accessId);
        if (hostRemoteControlManager == null) {
            return;
        }
        hostRemoteControlManager.call(hmsCodeParam, new ICallback() {
            @Override
            public void onSuccess(int code, String msg, String response) {
                //content是鉴权码
                SharedPreferencesUtils.putString(mContext,"authCode",msg);
                EventBus.getDefault().post(event);
            }

            @Override
            public void onFailure(int code, String msg, String response) {
                LogUtils.info("cxx","getHmsCode-onFailure: code "+code+"  msg:"+msg+" response:"+response);
            }
        });

    }

    /**
     * Only a reply with code 0 is processed; any other success code is dropped without logging.
     */
    private void getHmsDeviceInfo(){
        String hmsDeviceParam = HmsHelper.getHmsDeviceParam(accessId, deviceId);
        if (hostRemoteControlManager == null) {
            return;
        }
        hostRemoteControlManager.call(hmsDeviceParam, new ICallback() {
            @Override
            public void onSuccess(int code, String msg, String response) {
                if (code == 0) {
                        try {
                            // The raw response is saved before parsing, so "deviceEntity" is
                            // updated even when the JSON later fails to parse or lacks devInfo.
                            SharedPreferencesUtils.putString(mContext,"deviceEntity",response);
                            Gson gson = new Gson();
                            HmsDeviceInfoResult deviceInfoResult = gson.fromJson(response, HmsDeviceInfoResult.class);
                            // A null result, which Gson returns for an empty or null response, or
                            // a missing devInfo block ends processing with no event posted.
                            if (deviceInfoResult == null || deviceInfoResult.getDevInfo() == null) {
                                return;
                            }
                            HmsDeviceInfoResult.DevInfoBean devInfo = deviceInfoResult.getDevInfo();
                            // Stores the name, room, model, serial, product id, firmware version
                            // and MAC taken from the parsed reply through HmsHelper.
                            HmsHelper.putHmsDeviceInfo(mContext,deviceInfoResult.getDevName(),
                                    deviceInfoResult.getRoomName(), devInfo.getModel(),
                                    devInfo.getSn(), devInfo.getProdId(), devInfo.getFwv(),
                                    devInfo.getMac());
                            // Posted as sticky, so a subscriber that registers after this reply
                            // still receives event 21.
                            EventBus.getDefault().postSticky(new Event(21));
                        } catch(JsonSyntaxException e) {
                            e.printStackTrace();
                        }

                }
            }

            @Override
            public void onFailure(int code, String msg, String response) {
                LogUtils.info("cxx","hmsDeviceParam onFailure: code2 "+code+"  msg:"+msg+" response:"+response);
            }

        });

    }


    /**
     * Sends the net-info request only to report success or failure; the reply body is not parsed,
     * and onFailure receives null rather than an ErrorResult.
     */
    public void getHmsNetInfo(HostRemoteListener listener) {
        String hmsInfoParam = HmsHelper.getHMSInfoParam(accessId,deviceId, "netInfo");
        // A null request string from HmsHelper ends the call with no listener callback.
        if (hmsInfoParam == null) {
            return;
        }
        hostRemoteControlManager.call(hmsInfoParam, new ICallback() {
            @Override
            public void onSuccess(int code, String msg, String response) {
                listener.onSuccess();
            }

            @Override
            public void onFailure(int code, String msg, String response) {
                listener.onFailure(null);
            }
        });

    }

    /**
     * The event argument selects what happens on success: 0 saves the network details and posts
     * event 15, 1 posts event 19, and any other value posts nothing.
     */
    public void getHmsNetInfo(int event) {
        // Ids are reread from preferences here instead of using the fields; both come from
        // setAllId or init, so they normally agree.
        String hmsInfoParam = HmsHelper.getHMSInfoParam(SharedPreferencesUtils.getString(mContext, "accessId"), SharedPreferencesUtils.getString(mContext, "deviceId"), "netInfo");
        if (hmsInfoParam == null) {
            return;
        }
        hostRemoteControlManager.call(hmsInfoParam, new ICallback() {
            @Override
            public void onSuccess(int code, String msg, String response) {
                try {
                    Gson gson = new Gson();
                    HmsNetInfoResult netInfoResult = gson.fromJson(response, HmsNetInfoResult.class);
                    // With event 0 and a null parse result, neither branch matches, because the
                    // else-if tests for 1, so nothing is posted; with event 1, event 19 is posted
                    // even if the result is null.
                    if(event == 0 && netInfoResult != null){
                        SharedPreferencesUtils.putString(mContext,"printIp",netInfoResult.getIP());
                        SharedPreferencesUtils.putString(mContext,"ssid",netInfoResult.getSSID());
                        // The "sn" preference is Base64-decoded and turned into a String with the
                        // platform default charset before being saved with the IP.
                        HmsHelper.saveDeviceInfo(mContext,netInfoResult.getIP(),new String(Base64Utils.decode(SharedPreferencesUtils.getString(mContext, "sn"))));
                        EventBus.getDefault().post(new Event(15,netInfoResult));
                    }else if(event ==1){
                        EventBus.getDefault().post(new Event(19,netInfoResult));
                    }

                } catch(JsonSyntaxException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int code, String msg, String response) {
                LogUtils.info("cxx","getNetInfo:onFailure "+code+"---"+msg+"----"+response+"----event:"+event);
                // Event 16 is posted on failure whatever the event value, so a subscriber learns
                // of the failure even when a success would have posted nothing.
                EventBus.getDefault().post(new Event(16));
                // For event 0 an empty IP is saved in place of the real one, so later reads of the
                // stored device info see no address rather than a stale one.
                if(event == 0){
                    HmsHelper.saveDeviceInfo(mContext,"",new String(Base64Utils.decode(SharedPreferencesUtils.getString(mContext, "sn"))));
                }

            }
        });

    }

    /**
     * Uses the given ids for this single request without storing them in the fields or
     * preferences.
     */
    public void getHmsNetInfo(String accessId, String deviceId) {
        String hmsInfoParam = HmsHelper.getHMSInfoParam(accessId,deviceId, "netInfo");
        if (hmsInfoParam == null) {
            return;
        }
        hostRemoteControlManager.call(hmsInfoParam, new ICallback() {
            @Override
            public void onSuccess(int code, String msg, String response) {
                try {
                    Gson gson = new Gson();
                    HmsNetInfoResult netInfoResult = gson.fromJson(response, HmsNetInfoResult.class);
                    // Each outcome handled here posts event 29 with a boolean: true only after IP,
                    // SSID and both device-info records are saved; false for a null result, a
                    // parse error or a failure.
                    if (netInfoResult == null) {
                        EventBus.getDefault().post(new Event(29,false));
                        return;
                    }
                    SharedPreferencesUtils.putString(mContext,"printIp",netInfoResult.getIP());
                    SharedPreferencesUtils.putString(mContext,"ssid",netInfoResult.getSSID());
                    HmsHelper.saveDeviceInfo(mContext,netInfoResult.getIP(),new String(Base64Utils.decode(SharedPreferencesUtils.getString(mContext, "sn"))));
                    // The same IP and decoded serial are written a second time through
                    // saveNfcDeviceInfo, which keeps the two saved records in step.
                    HmsHelper.saveNfcDeviceInfo(mContext,netInfoResult.getIP(),new String(Base64Utils.decode(SharedPreferencesUtils.getString(mContext, "sn"))));
                    EventBus.getDefault().post(new Event(29,true));
                } catch(JsonSyntaxException e) {
                    e.printStackTrace();
                    // A parse error reports false, like a failed call, so the subscriber waiting
                    // on event 29 always gets an answer for these cases.
                    EventBus.getDefault().post(new Event(29,false));
                }
            }

            @Override
            public void onFailure(int code, String msg, String response) {
                Log.i("cxx","getNetInfo:onFailure "+code+"---"+msg+"----"+response);
                EventBus.getDefault().post(new Event(29,false));
            }
        });

    }

    /**
     * The ids are read from the fields when the call is made, so setAllId must have run first if
     * they changed; failures reach the listener as an ErrorResult carrying code, msg and response.
     */
    public void deleteDevices(HostRemoteListener listener) {
        String deleteParam = HmsHelper.getDeleteParam(accessId,deviceId);
        LogUtils.info("cxcx","deleteDevices: "+deleteParam);
        if (hostRemoteControlManager == null) {
            return;
        }
        hostRemoteControlManager.call(deleteParam, new ICallback() {

            @Override
            public void onSuccess(int code, String msg, String response) {
                LogUtils.info("cxcx","deleteDevices-onSuccess: "+response);
                listener.onSuccess();
            }

            @Override
            public void onFailure(int code, String msg, String response) {
                LogUtils.info("cxcx","deleteDevices-onFailure: "+code+"---"+msg+"---"+response);
                listener.onFailure(new ErrorResult(code,msg,response));
            }
        });
    }


    /**
     * Builds a rename request for the current device from newName; success and failure are passed
     * straight to the listener with no local state changed.
     */
    public void renameDevice(String newName, HostRemoteListener listener) {
        String deleteParam = HmsHelper.getHmsDeviceNameParam(accessId,deviceId,newName);
        LogUtils.info("cxx","renameDevice: "+deleteParam);
        if (hostRemoteControlManager == null) {
            return;
        }
        hostRemoteControlManager.call(deleteParam, new ICallback() {

            @Override
            public void onSuccess(int code, String msg, String response) {
                LogUtils.info("cxx","renameDevice-onSuccess: "+response);
                listener.onSuccess();
            }

            @Override
            public void onFailure(int code, String msg, String response) {
                LogUtils.info("cxx","renameDevice-onFailure: "+code+"---"+msg+"---"+response);
                listener.onFailure(new ErrorResult(code,msg,response));
            }
        });
    }


    /**
     * Works like renameDevice but builds a room-name request; nothing local, such as the saved
     * room name, is updated on success.
     */
    public void renameRoom(String newName, HostRemoteListener listener) {
        String deleteParam = HmsHelper.getHmsRoomNameParam(accessId,deviceId,newName);
        LogUtils.info("cxx","renameRoom: "+deleteParam);
        if (hostRemoteControlManager == null) {
            return;
        }
        hostRemoteControlManager.call(deleteParam, new ICallback() {

            @Override
            public void onSuccess(int code, String msg, String response) {
                LogUtils.info("cxx","renameRoom-onSuccess: "+response);
                listener.onSuccess();
            }

            @Override
            public void onFailure(int code, String msg, String response) {
                LogUtils.info("cxx","renameRoom-onFailure: "+code+"---"+msg+"---"+response);
                listener.onFailure(new ErrorResult(code,msg,response));
            }
        });
    }

    /**
     * Hands the raw response string to the listener without parsing, so the caller decides how to
     * read the state at path.
     */
    public void getCloudState(String accessId, String deviceId, String path, HostRemoteManageListener listener) {
        String hmsInfoParam = HmsHelper.getHMSInfoParam(accessId,deviceId,path);
        hostRemoteControlManager.call(hmsInfoParam, new ICallback() {
            @Override
            public void onSuccess(int code, String msg, String response) {
                LogUtils.info("cxx","getCloudState-onSuccess: "+msg+"---"+response+"----");
                listener.onSuccess(response);
            }

            @Override
            public void onFailure(int code, String msg, String response) {
                LogUtils.info("cxx","getCloudState-onFailure: "+msg+"---"+response+"----");
                listener.onFailure(new ErrorResult(code,msg,response));
            }
        });
    }

    /**
     * Parses the reply at path into DeviceNewState and posts it as event 18; an empty response or
     * a parse error posts nothing, and failures are only logged.
     */
    public void newGetCloudState(String accessId, String deviceId, String path) {
        String hmsInfoParam = HmsHelper.getHMSInfoParam(accessId,deviceId,path);
        hostRemoteControlManager.call(hmsInfoParam, new ICallback() {
            @Override
            public void onSuccess(int code, String msg, String response) {
                LogUtils.info("cxx","newGetCloudState-onSuccess: "+msg+"---"+response+"----");
                // TextUtils.isEmpty covers both null and "", so Gson is never asked to parse an
                // absent body here.
                if (!TextUtils.isEmpty(response)){
                    try {
                        Gson gson = new Gson();
                        DeviceNewState deviceState = gson.fromJson(response, DeviceNewState.class);
                        EventBus.getDefault().post(new Event(18,deviceState));
                    } catch(JsonSyntaxException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(int code, String msg, String response) {
                LogUtils.info("cxx","newGetCloudState-onFailure: "+msg+"---"+response+"----");
            }
        });
    }

    /**
     * Same request as newGetCloudState but posts event 25, and only while the "ping_cloud_state"
     * preference is false.
     */
    public void getPingCloudState(String accessId, String deviceId, String path) {
        String hmsInfoParam = HmsHelper.getHMSInfoParam(accessId,deviceId,path);
        hostRemoteControlManager.call(hmsInfoParam, new ICallback() {
            @Override
            public void onSuccess(int code, String msg, String response) {
                LogUtils.info("cxx","newGetCloudState-onSuccess: "+msg+"---"+response+"----");
                // Once "ping_cloud_state" is true, replies are logged and dropped, so that flag
                // acts as a switch for these events.
                if (!SharedPreferencesUtils.getBoolean(mContext,"ping_cloud_state") && !TextUtils.isEmpty(response)){
                    try {
                        Gson gson = new Gson();
                        DeviceNewState deviceState = gson.fromJson(response, DeviceNewState.class);
                        EventBus.getDefault().post(new Event(25,deviceState));
                    } catch(JsonSyntaxException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(int code, String msg, String response) {
                LogUtils.info("cxx","newGetCloudState-onFailure: "+msg+"---"+response+"----");
            }
        });
    }

    /**
     * The caller's ICallback is passed straight to call(), so no logging, parsing or event posting
     * happens here.
     */
    public void newGetCloudState(String accessId, String deviceId, String path,int needCallBack, ICallback callback) {
        String hmsInfoParam = HmsHelper.getHMSInfoParam(accessId,deviceId,path);
        hostRemoteControlManager.call(hmsInfoParam, callback);
    }

    /**
     * Every outcome posts event 17 with an int: the parsed status on success, or -1 for a null
     * result, a parse error or a failed call.
     */
    public void getTonerState(String accessId, String deviceId, String path) {
        String hmsInfoParam = HmsHelper.getHMSInfoParam(accessId,deviceId,path);
        hostRemoteControlManager.call(hmsInfoParam, new ICallback() {
            @Override
            public void onSuccess(int code, String msg, String response) {
                LogUtils.info("cxx","getTonerState-onSuccess: "+msg+"---"+response+"----");
                try {
                    Gson gson = new Gson();
                    DeviceToner deviceToner = gson.fromJson(response, DeviceToner.class);
                    // Gson yields null for an empty or null body, so such a reply is reported as
                    // -1 rather than as status 0.
                    if (deviceToner == null) {
                        EventBus.getDefault().post(new Event(17,-1));
                        return;
                    }
                    // The last reported status is kept in the toner field as well as posted.
                    toner = deviceToner.getStatus();
                    EventBus.getDefault().post(new Event(17,toner));
                } catch(JsonSyntaxException e) {
                    e.printStackTrace();
                    EventBus.getDefault().post(new Event(17,-1));
                }
            }

            @Override
            public void onFailure(int code, String msg, String response) {
                LogUtils.info("cxx","getTonerState-onFailure: "+msg+"---"+response+"----");
                EventBus.getDefault().post(new Event(17,-1));
            }
        });

    }

    /**
     * Leaves all handling to the caller's callback, so the toner field is not updated on this
     * path.
     */
    public void getTonerState(String accessId, String deviceId, String path, ICallback callback) {
        String hmsInfoParam = HmsHelper.getHMSInfoParam(accessId,deviceId,path);
        hostRemoteControlManager.call(hmsInfoParam, callback);
    }

    /**
     * Unbinds only when a manager was set, then drops the singleton either way, so the next
     * getInstance creates and must bind a new instance.
     */
    public void removeService(){
        if(hostRemoteControlManager != null){
            hostRemoteControlManager.unbindRemoteService(mContext);
        }
        // Other holders of the old reference keep a manager whose service has been unbound.
        instance = null;
    }

    /**
     * Returns the raw response for the guest-strategy setting at path to the listener without
     * parsing it.
     */
    public void getGuestStrategy(String path, HostRemoteManageListener listener) {
        String deleteParam = HmsHelper.getHmsGuestStrategyParam(accessId,deviceId,path);
        if (hostRemoteControlManager == null) {
            return;
        }
        hostRemoteControlManager.call(deleteParam, new ICallback() {

            @Override
            public void onSuccess(int code, String msg, String response) {
                listener.onSuccess(response);
            }

            @Override
            public void onFailure(int code, String msg, String response) {
                listener.onFailure(new ErrorResult(code,msg,response));
            }
        });


    }


    /**
     * The two values are handed to HmsHelper to build the set request for path; on success the
     * listener gets no data, only onSuccess.
     */
    public void setGuestStrategy(String path, int firstValue, int secondValue,HostRemoteListener listener) {
        String deleteParam = HmsHelper.setHmsGuestSrategyParam(accessId,deviceId,path,firstValue,secondValue);
        LogUtils.info("sjj","setGuestStrategy:"+deleteParam);
        if (hostRemoteControlManager == null) {
            return;
        }
        hostRemoteControlManager.call(deleteParam, new ICallback() {

            @Override
            public void onSuccess(int code, String msg, String response) {
                LogUtils.info("sjj","setGuestStrategy-onSuccess:"+response);
                listener.onSuccess();
            }

            @Override
            public void onFailure(int code, String msg, String response) {
                LogUtils.info("sjj","setGuestStrategy-onFailure:"+code+"---"+msg+"---"+response);
                listener.onFailure(new ErrorResult(code,msg,response));
            }
        });
    }

    /**
     * Logs and returns with no listener callback when the manager is missing, so a caller waiting
     * on the listener gets no reply in that case.
     */
    public void getHmsDeviceRegisterTime(HostRemoteManageListener listener){
        String url = HmsHelper.getHmsDeviceRegisterTime(accessId,deviceId);
        if (hostRemoteControlManager == null) {
            LogUtils.info(TAG,"hostRemoteControlManager is null");
            return;
        }
        hostRemoteControlManager.call(url, new ICallback() {

            @Override
            public void onSuccess(int code, String msg, String response) {
                listener.onSuccess(response);
            }

            @Override
            public void onFailure(int code, String msg, String response) {
                LogUtils.info(TAG,"hostRemoteControlManager onFailure");
                listener.onFailure(new ErrorResult(code,msg,response));
            }
        });
    }

    /**
     * Asks the host to check for new firmware; only a successful reply goes on to query the update
     * info, so the two requests always run in that order.
     */
    public void notifyHostCheckNewFirmware(){
        String url = HmsHelper.notifyHostCheckNewFirmware(accessId,deviceId);
        if (hostRemoteControlManager == null) {
            LogUtils.info(TAG,"hostRemoteControlManager is null");
            return;
        }
        hostRemoteControlManager.call(url, new ICallback() {

            @Override
            public void onSuccess(int code, String msg, String response) {
                // Chaining here makes the update query see the result of the check just requested.
                getDeviceFirmwareUpdateInfo();
                LogUtils.info(TAG,"code :"+code+" msg :"+msg+" response :"+response);
            }

            @Override
            public void onFailure(int code, String msg, String response) {
                LogUtils.info(TAG,"hostRemoteControlManager onFailure");
            }
        });
    }

    /**
     * Posts event 30 only when the reply code is 1000 or 1001; other codes are only logged.
     */
    public void getDeviceFirmwareUpdateInfo(){
        String url = HmsHelper.getDeviceFirmwareUpdateInfo(accessId,deviceId);
        if (hostRemoteControlManager == null) {
            LogUtils.info(TAG,"hostRemoteControlManager is null");
            return;
        }
        hostRemoteControlManager.call(url, new ICallback() {

            @Override
            public void onSuccess(int code, String msg, String response) {
                // Both codes lead to the same event, so subscribers cannot tell them apart from
                // the event alone.
                if (code == 1000 || code == 1001) {
                    EventBus.getDefault().post(new Event(30));
                }
                LogUtils.info(TAG,"code :"+code+" msg :"+msg+" response :"+response);
            }

            @Override
            public void onFailure(int code, String msg, String response) {
                LogUtils.info(TAG,"hostRemoteControlManager onFailure");
            }
        });
    }

    /**
     * Sends the update request; the reply is only logged, and only when its code is 0, so callers
     * learn nothing from this method about progress.
     */
    public void updateNewFirmware(){
        String url = HmsHelper.updateNewFirmwareProcess(accessId,deviceId);
        if (hostRemoteControlManager == null) {
            LogUtils.info(TAG,"hostRemoteControlManager is null");
            return;
        }
        hostRemoteControlManager.call(url, new ICallback() {

            @Override
            public void onSuccess(int code, String msg, String response) {
                if (code == 0) {

                    LogUtils.info(TAG,"code :"+code+" msg :"+msg+" response :"+response);
                }
            }

            @Override
            public void onFailure(int code, String msg, String response) {
                LogUtils.e(TAG,"hostRemoteControlManager onFailure");
            }
        });
    }


    /**
     * Gson target holding a single mode value; with no matching key in the JSON, mode stays 0.
     */
    public static class DeviceState {
        private int mode;

        public int getMode() {
            return mode;
        }

        public void setMode(int mode) {
            this.mode = mode;
        }
    }


    /**
     * Gson target for the toner reply; a missing "status" key leaves 0, which is then posted as a
     * real status, unlike the -1 used for errors.
     */
    public static class DeviceToner {
        private int status;
        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }

    /**
     * Gson target for the cloud-state replies posted as events 18 and 25; absent keys leave status
     * and errorCode at 0.
     */
    public static class DeviceNewState {
        private int status;
        private int errorCode;

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getErrorCode() {
            return errorCode;
        }

        public void setErrorCode(int errorCode) {
            this.errorCode = errorCode;
        }
    }
}
