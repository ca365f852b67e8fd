/*
 * Builds and stores the endpoint addresses that the printing client talks to. The class holds
 * fixed codes for web-page screens, OAuth form keys and path suffixes, plus one shared static map,
 * contactUrl. initUrl fills that map from the host table that GrsHelper.startGetBaseUrl returns,
 * joining each host with its path suffixes. Every getter only reads the map, so initUrl has to run
 * first. Until it does, the plain getters return null, and the getters that add a path return text
 * that starts with "null", such as "nullprint/v1/files".
 */
package com.huawei.cv81.http;

import android.content.Context;

import com.huawei.cv81.content.DeviceContents;
import com.huawei.cv81.helper.GrsHelper;
import com.huawei.cv81.utils.LogUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * The storage constants of paths of the interface and HTTPS requests.
 */
public class JavaContact {
    /**
     * H5Webview type
     */
    public static final String H5WEBVIEW_TYPE = "H5_type";

    /**
     * H5Webview load url
     */
    public static final int H5WEBVIEW_LOADURL = 100;

    /**
     * Privacy url
     */
    public static final String H5WEBVIEW_PRIVACY_STATEMENT_URL = "privacy-statement.htm";

    /**
     * H5Webview show privacy statement
     */
    public static final int H5WEBVIEW_PRIVACY_STATEMENT = 202;

    /**
     * H5Webview 云打印
     */
    public static final int H5WEBVIEW_CLOUD_PRINTER = 203;

    public static final String H5WEBVIEW_CLOUD_PRINTER_URL = "";

    /**
     * User License url
     */
    public static final String H5WEBVIEW_USER_LICENSE_URL = "terms.htm";

    /**
     * H5Webview show user license
     */
    public static final int H5WEBVIEW_USER_LICENSE = 201;

    /**
     * OAuth client id key
     */
    public static final String CLIENT_ID_KEY = "client_id";

    /**
     * OAuth client id (placeholder)
     */
    public static final int CLIENT_ID_VALUE = 0;

    /**
     * OAuth grant type key
     */
    public static final String GRANT_TYPE_KEY = "grant_type";

    /**
     * OAuth grant type value
     */
    public static final String GRANT_TYPE_VALUE = "authorization_code";

    /**
     * printer client secret
     */
    public static final String CLIENT_SECRET_KEY = "client_secret";

    /**
     * Form keys and the fixed redirect value for the OAuth authorization-code exchange, alongside
     * CLIENT_ID_KEY, GRANT_TYPE_KEY and CLIENT_SECRET_KEY above.
     */
    public static final String CODE_KEY = "code";

    public static final String ACCESS_TOKEN = "access_token";

    public static final String REFRESH_TOKEN = "refresh_token";

    public static final String REDIRECT_URI_KEY = "redirect_uri";

    public static final String REDIRECT_URI_VALUE = "hms://redirect_uri";

    public static final String HAVE_BUTTON = "isAgreePrivacy";

    /**
     * H5Webview show printer privacy statement
     */
    public static final int H5WEBVIEW_PRINTER_PRIVACY_STATEMENT = 205;

    public static final String AS_USER_SIGN = "as.user.sign";

    public static final String AS_USER_QUERY = "as.user.query";

    /**
     * H5Webview show user license
     */
    public static final int H5WEBVIEW_PRINTER_USER_LICENSE = 204;

    /**
     * H5Webview show open source license
     */
    public static final int H5WEBVIEW_OPEN_SOURCE_LICENSE = 206;

    /**
     * H5Webview show firmware open source license
     */
    public static final int H5WEBVIEW_FW_OPEN_SOURCE_LICENSE = 207;

    /**
     * User cloud space url
     */
    public static final String H5WEBVIEW_USER_CLOUD_SPACE_URL = "terms.htm";

    /**
     * Privacy statement cloud space url
     */
    public static final String H5WEBVIEW_PRIVACY_CLOUD_SPACE_URL = "privacy-statement.htm";

    /**
     * H5Webview show user cloud space
     */
    public static final int H5WEBVIEW_PRINTER_USER_CLOUD_SPACE = 208;

    /**
     * H5Webview show privacy statement space
     */
    public static final int H5WEBVIEW_PRINTER_PRIVACY_CLOUD_SPACE_STATEMENT = 209;

    /**
     * H5Webview used to show protocol update.
     */
    public static final int H5WEBVIEW_PRINTER_PROTOCOL_UPDATE = 210;

    /**
     * protocol update URL
     */
    public static final String H5WEBVIEW_PRINTER_PROTOCOL_UPDATE_URL = "change.htm";

    /**
     * H5Webview show user experience plan
     */
    public static final int H5WEBVIEW_USER_EXPERIENCE_PLAN = 211;

    /**
     * H5Webview show collect personal infomation list
     */
    public static final int H5WEBVIEW_COLLECT_PERSONAL_INFO_LIST = 212;

    /**
     * Key of the details url passed to the H5Webview
     */
    public static final String H5WEBVIEW_DETAILS_URL_KEY = "webUrl";

    /**
     * H5Webview show printer error code help pages
     */
    public static final int H5WEBVIEW_ERROR_CODE_NO_PAPER = 301;
    /**
     * Help-page screen codes run from 301 to 313. Every code except NO_TONER (305) has a zh/en
     * path pair below and a getErrorCode... getter that picks one path of the pair.
     */
    public static final int H5WEBVIEW_ERROR_CODE_JAM_PAPER = 302;
    public static final int H5WEBVIEW_ERROR_CODE_COVER_OPEN = 303;
    public static final int H5WEBVIEW_ERROR_CODE_TONER_EMPTY = 304;
    public static final int H5WEBVIEW_ERROR_CODE_NO_TONER = 305;
    public static final int H5WEBVIEW_ERROR_CODE_OPC_WILL_FINISH = 306;
    public static final int H5WEBVIEW_ERROR_CODE_DEVICE_HOT = 307;
    public static final int H5WEBVIEW_ERROR_CODE_INTERNAL_ERROR = 308;
    public static final int H5WEBVIEW_ERROR_CODE_FIXING_UNIT_ERROR_D6 = 309;
    public static final int H5WEBVIEW_ERROR_CODE_FIXING_UNIT_ERROR_D7 = 310;
    public static final int H5WEBVIEW_ERROR_CODE_FIXING_UNIT_ERROR_DA = 311;
    public static final int H5WEBVIEW_ERROR_CODE_FIXING_UNIT_ERROR_DB = 312;
    public static final int H5WEBVIEW_ERROR_CODE_NET_ERROR = 313;

    /**
     * Base URL Path
     */
    public static final String BASE_PROTOCOL_URL = "/minisite/cloudservice/huawei-docs/";

    /**
     * Cloud space URL Path
     */
    public static final String BASE_PROTOCOL_CLOUD_SPACE_URL = "/minisite/cloudservice/cloud/";

    /**
     * User tag path
     */
    public static final String URL_USER_TAG
            = "/rest.php?nsp_fmt=JSON&nsp_svc=huawei.oauth2.user.getTokenInfo";

    /**
     * The text nsp_svc also appears as a query parameter inside URL_USER_TAG.
     */
    public static final String NSP_SVC = "nsp_svc";

    public static final String REQUEST = "request";

    /**
     * Agreement information path
     */
    public static final String HWCLOUD_URL = "/legal/ailife-printer/";

    /**
     * NPS host path
     */
    public static final String NPS_HOST_URL = "/";

    /**
     * This holds the same path as URL_POST_ACCESSTOKEN. initUrl stores both under the "baselogin"
     * host, so getOauthTokenUrl and getNewAccessTokenUrl return equal strings.
     */
    public static final String OAUTH_TOKEN_URL = "/oauth2/v3/token";
    public static final String HUAWEI_SMARTHOME_OPENCLOUD_URL = "/auth/smarthome/opencloud";
    /**
     * APPDATA_ONE and APPDATA_TWO end in a space. initUrl relies on that space to separate the
     * three full addresses it joins into one string for huawei_drive_appdata_url.
     */
    public static final String APPDATA_ONE = "/auth/drive.appdata ";
    public static final String APPDATA_TWO = "/auth/account/country ";
    public static final String APPDATA_THREE = "/auth/account/base.profile";
    /**
     * The internal and external paths are identical. They differ only in their host: initUrl puts
     * the internal one under the "baseconsumeragreement" host and the external one under the
     * "baseconsumer" host.
     */
    public static final String HUAWEI_AGREEMENT_USER_INTERNAL_URL = "/agreementservice/common/user/getVersion";
    public static final String HUAWEI_AGREEMENT_USER_EXTERNAL_URL = "/agreementservice/common/user/getVersion";
    public static final String URL_POST_ACCESSTOKEN = "/oauth2/v3/token";

    /**
     * Paths in each pair differ by locale segment. initUrl appends every one of them to the
     * "baseconsumer" host, and the boolean getters below choose between the two entries of a pair.
     */
    public static final String ERROR_CODE_NO_PAPER_URL = "/cn/support/content/zh-cn15847321/";
    public static final String ERROR_CODE_NO_PAPER_URL_EN = "/en/support/content/en-us15847321/";
    public static final String ERROR_CODE_JAM_PAPER_URL = "/cn/support/content/zh-cn15845539/";
    public static final String ERROR_CODE_JAM_PAPER_URL_EN = "/en/support/content/en-us15845539/";
    public static final String ERROR_CODE_COVER_OPEN_URL = "/cn/support/content/zh-cn15847317/";
    public static final String ERROR_CODE_COVER_OPEN_URL_EN = "/en/support/content/en-us15847317/";
    public static final String ERROR_CODE_TONER_EMPTY_URL = "/cn/support/content/zh-cn15843395/";
    public static final String ERROR_CODE_TONER_EMPTY_URL_EN = "/en/support/content/en-us15843395/";
    public static final String ERROR_CODE_OPC_WILL_FINISH = "/cn/support/content/zh-cn15847320/";
    public static final String ERROR_CODE_OPC_WILL_FINISH_EN = "/en/support/content/en-us15847320/";
    public static final String ERROR_CODE_DEVICE_HOT = "/cn/support/content/zh-cn15847739/";
    public static final String ERROR_CODE_DEVICE_HOT_EN = "/en/support/content/en-us15847739/";
    public static final String ERROR_CODE_INTERNAL_ERROR = "/cn/support/content/zh-cn15849164/";
    public static final String ERROR_CODE_INTERNAL_ERROR_EN = "/en/support/content/en-us15851016/";
    public static final String ERROR_CODE_NET_ERROR = "/cn/support/content/zh-cn15849774/";
    public static final String ERROR_CODE_NET_ERROR_EN = "/en/support/content/en-us15849774/";

    public static final String ERROR_CODE_FIXING_UNIT_ERROR_D6 = "/cn/support/content/zh-cn15847318/";
    public static final String ERROR_CODE_FIXING_UNIT_ERROR_D6_EN = "/en/support/content/en-us15847318/";
    public static final String ERROR_CODE_FIXING_UNIT_ERROR_D7 = "/cn/support/content/zh-cn15847323/";
    public static final String ERROR_CODE_FIXING_UNIT_ERROR_D7_EN = "/en/support/content/en-us15847323/";
    public static final String ERROR_CODE_FIXING_UNIT_ERROR_DA = "/cn/support/content/zh-cn15847322/";
    public static final String ERROR_CODE_FIXING_UNIT_ERROR_DA_EN = "/en/support/content/en-us15847322/";
    public static final String ERROR_CODE_FIXING_UNIT_ERROR_DB = "/cn/support/content/zh-cn15847319/";
    public static final String ERROR_CODE_FIXING_UNIT_ERROR_DB_EN = "/en/support/content/en-us15847319/";

    public static final int CODE_PRINTER_USER_CLOUD_SPACE_TERMS = 125;
    public static final int CODE_PRINTER_CLOUD_SPACE_PRIVACY_STATEMENT = 10013;
    public static final int CODE_PRINTER_PRIVACY_STATEMENT = 10270;
    public static final int CODE_PRINTER_TERMS = 516;

    /**
     * Shared, mutable and static, with keys written in lower snake case. The map holds no data
     * until initUrl runs. A later initUrl overwrites only the keys derived from hosts in its new
     * result and keeps all other entries. HashMap gives no synchronization, so readers on other
     * threads see reliable values only after initUrl has finished.
     */
    public static HashMap<String, String> contactUrl = new HashMap<>();

    /**
     * Obtain the URL for creating a printing task.
     *
     * @return URL for creating printing task
     */
    public static String getUrlPrintCreate() {
        // base_url already ends in "/" (see initUrl), so these relative paths carry no leading
        // slash. For example, a BASEPRINTER host H gives H + "/print/v1/files".
        return contactUrl.get("base_url") + "print/v1/files";
    }

    /**
     * The URL of the RefreshToken.
     *
     * @return URL of the RefreshToken
     */
    public static String getUrlRefreshToken() {
        return contactUrl.get("base_url") + "oauth2/v2/token";
    }

    /**
     * The URL of the uploaded file.
     *
     * @return URL of the uploaded file
     */
    public static String getUrlUploadFile() {
        // The two upload endpoints share one path and differ only in the uploadType query value:
        // multipart here, resume in getUrlUploadBigFile.
        return contactUrl.get("base_url") + "print/v1/upload/files?uploadType=multipart";
    }

    /**
     * The URL of the uploaded  big file.
     *
     * @return URL of the uploaded  file
     */
    public static String getUrlUploadBigFile() {
        return contactUrl.get("base_url") + "print/v1/upload/files?uploadType=resume";
    }

    /**
     * The URL of the convert  file.
     *
     * @return URL of the convert  file
     */
    public static String getUrlConvertFile() {
        return contactUrl.get("base_url") + "print/v1/files/convert";
    }

    /**
     * The URL of the meta data  file.
     *
     * @return URL of the meta data  file
     */
    public static String getUrlMetaDataFile() {
        // The returned address ends in "/", so a further path segment can be appended straight
        // onto it.
        return contactUrl.get("base_url") + "print/v1/tasks/";
    }

    /**
     * The URL of the execute    file.
     *
     * @return URL of the execute   file
     */
    public static String getUrlExecutePrint() {
        return contactUrl.get("base_url") + "print/v1/files/execute";
    }

    /**
     * The URL of the getAt    file.
     *
     * @return URL of the getAt file
     */

    public static String getUrlGetAt() {
        return contactUrl.get("base_url") + "print/v1/account/getToken";
    }

    /**
     * The URL of the RefreshToken    file.
     *
     * @return URL of the RefreshToken   file
     */
    public static String getUrlHilinkRefreshToken() {
        return contactUrl.get("base_url") + "print/v1/account/refreshToken";
    }

    /**
     * 获取服务协议地址
     *
     * @return String
     */
    public static String getBaseProtocolUrl() {
        // Unlike the print getters, these return the stored value unchanged. The full address was
        // already assembled in initUrl.
        return contactUrl.get("base_protocol_url");
    }

    /**
     * 获取privacy-statement的地址
     *
     * @return String
     */
    public static String getPrivacyStatementUrl() {
        // Built in initUrl as the "BASEPRIVACY" host followed by /agreementservice/user.
        return contactUrl.get("privacy_statement_url");
    }

    /**
     * 获取user-tag的地址
     *
     * @return String
     */
    public static String getUrlUserTag() {
        // Built as the "baseoauth" host followed by URL_USER_TAG, which already carries its own
        // query string.
        return contactUrl.get("url_user_tag");
    }

    /**
     * 获取用户协议
     *
     * @return String
     */
    public static String getHwcloudUrl() {
        return contactUrl.get("hwcloud_url");
    }

    /**
     * 获取云空间协议地址
     *
     * @return String
     */
    public static String getCloudSpaceUrl() {
        // Built as the "baseconsumer" host followed by BASE_PROTOCOL_CLOUD_SPACE_URL.
        return contactUrl.get("base_protocol_cloud_space_url");
    }


    public static String getOauthTokenUrl() {
        return contactUrl.get("oauth_token_url");
    }

    /**
     * initUrl writes domain_name2_url with the same value as base_url, so this returns the printer
     * host with a trailing slash.
     */
    public static String getDomainName2Url() {
        return contactUrl.get("domain_name2_url");
    }

    public static String getDomainName1Url() {
        return contactUrl.get("domain_name1_url");
    }

    /**
     * Returns a single string that holds three addresses separated by spaces, not one URL.
     */
    public static String getHuaweiDriveAppdataUrl() {
        return contactUrl.get("huawei_drive_appdata_url");
    }

    public static String getHuaweiSmarthomeOpencloudUrl() {
        return contactUrl.get("huawei_smarthome_opencloud_url");
    }

    /**
     * Holds the same value as getOauthTokenUrl, because both keys are written from the same host
     * and the same path.
     */
    public static String getNewAccessTokenUrl() {
        return contactUrl.get("url_post_accesstoken");
    }

    /**
     * 获取错误码帮助页面地址
     *
     * @param country country or language code
     * @param type error code type
     * @return String
     */
    public static String getErrorCodeUrlByType(String country, Integer type) {
        // The path segment uses the first two lower-case letters of country, while the code lookup
        // uses the whole lower-cased value. For example, "zh-CN" gives languag "zh" and looks up
        // the key "zh-cn". If country is shorter than two characters, it keeps its original case,
        // and an empty country yields "//support/content/". A null country throws on toLowerCase.
        String languag = country;
        if (country.toLowerCase().length() > 1) {
            languag = country.toLowerCase().substring(0, 2);
        }
        // Both parts come from DeviceContents.errorCodeCountryCode: one keyed by the lower-cased
        // country, the other by the type as text. A missing key adds the text "null" to the URL,
        // and a null type is looked up as "null". error_code_url_prefix is the bare host, so this
        // line supplies the "/" after it.
        return contactUrl.get("error_code_url_prefix") + "/" + languag + "/support/content/"
                + DeviceContents.errorCodeCountryCode.get(country.toLowerCase())
                + DeviceContents.errorCodeCountryCode.get(String.valueOf(type)) + "/";
    }

    /**
     * true selects the zh entry and false selects the en entry. Both entries come from the same
     * "baseconsumer" host, so either one is null until that host has been loaded.
     */
    public static String getErrorCodeNoPaperUrl(boolean defaultIsChina){
        return defaultIsChina ? contactUrl.get("error_code_no_paper_url") : contactUrl.get("error_code_no_paper_url_en");
    }
    public static String getErrorCodeJamPaperUrl(boolean defaultIsChina){
        return defaultIsChina ? contactUrl.get("error_code_jam_paper_url") : contactUrl.get("error_code_jam_paper_url_en");
    }
    public static String getErrorCodeCoverOpen(boolean defaultIsChina){
        return defaultIsChina ? contactUrl.get("error_code_cover_open_url") : contactUrl.get("error_code_cover_open_url_en");
    }
    public static String getErrorCodetonerEmpty(boolean defaultIsChina){
        return defaultIsChina ? contactUrl.get("error_code_toner_empty_url") : contactUrl.get("error_code_toner_empty_url_en");
    }
    public static String getErrorCodeOpcWillFinish(boolean defaultIsChina){
        return defaultIsChina ? contactUrl.get("error_code_opc_will_finish") : contactUrl.get("error_code_opc_will_finish_en");
    }
    public static String getErrorCodeDeviceHot(boolean defaultIsChina){
        return defaultIsChina ? contactUrl.get("error_code_device_hot") : contactUrl.get("error_code_device_hot_en");
    }
    public static String getErrorCodeInternalError(boolean defaultIsChina){
        return defaultIsChina ? contactUrl.get("error_code_internal_error") : contactUrl.get("error_code_internal_error_en");
    }
    public static String getErrorCodeFixingUnitErrorD6(boolean defaultIsChina){
        return defaultIsChina ? contactUrl.get("error_code_fixing_unit_error_d6") : contactUrl.get("error_code_fixing_unit_error_d6_en");
    }
    public static String getErrorCodeFixingUnitErrorD7(boolean defaultIsChina){
        return defaultIsChina ? contactUrl.get("error_code_fixing_unit_error_d7") : contactUrl.get("error_code_fixing_unit_error_d7_en");
    }
    public static String getErrorCodeFixingUnitErrorDA(boolean defaultIsChina){
        return defaultIsChina ? contactUrl.get("error_code_fixing_unit_error_da") : contactUrl.get("error_code_fixing_unit_error_da_en");
    }
    public static String getErrorCodeFixingUnitErrorDB(boolean defaultIsChina){
        return defaultIsChina ? contactUrl.get("error_code_fixing_unit_error_db") : contactUrl.get("error_code_fixing_unit_error_db_en");
    }
    public static String getErrorCodeNetError(boolean defaultIsChina){
        return defaultIsChina ? contactUrl.get("error_code_net_error") : contactUrl.get("error_code_net_error_en");
    }
    /**
     * 获取Nps主机
     *
     * @return String
     */
    public static String getNpsHost() {
        return contactUrl.get("nps_host_url");
    }

    /**
     * Stored as the raw host value, with no suffix and no trailing slash.
     */
    public static String getHiAnalyticUrl() {
        return contactUrl.get("hianalytic_url");
    }


    /**
     * Must run before any getter here, since the getters only read contactUrl. It takes the host
     * table from GrsHelper and maps each known host name to one or more contactUrl keys.
     */
    public static void initUrl(Context context) {
        GrsHelper grsHelper = new GrsHelper(context);
        Map<String, String> urls = grsHelper.startGetBaseUrl();
        // A null table leaves contactUrl untouched. An empty table logs size 0 and also writes
        // nothing.
        if (urls == null) {
            LogUtils.e("grs", "context: urls == null");
            return;
        }
        LogUtils.i("grs ", " urls size: " + urls.size());
        // The host names are matched by exact, case-sensitive equals. Names outside the checked
        // set are skipped, and each distinct name matches at most one of the branches below.
        for (Map.Entry<String, String> entry : urls.entrySet()) {

            if (entry.getKey().equals("BASEPRINTER")) {
                // The added "/" lets the print getters append relative paths that have no leading
                // slash.
                contactUrl.put("base_url", entry.getValue() + "/");
                //兼容
                contactUrl.put("domain_name2_url", entry.getValue() + "/");
            }

            if (entry.getKey().equals("BASEPRIVACY")) {
                contactUrl.put("privacy_statement_url", entry.getValue() + "/agreementservice/user");
            }

            if (entry.getKey().equals("baseoauth")) {
                // URL_USER_TAG starts with "/rest.php?", so the host must not end in a slash.
                contactUrl.put("url_user_tag", entry.getValue() + URL_USER_TAG);
            }
            if (entry.getKey().equals("baseyun")) {
                contactUrl.put("hwcloud_url", entry.getValue() + HWCLOUD_URL);
            }

            if (entry.getKey().equals("baselogin")) {
                // Both keys receive the same joined address, because OAUTH_TOKEN_URL and
                // URL_POST_ACCESSTOKEN hold the same path.
                contactUrl.put("oauth_token_url", entry.getValue() + OAUTH_TOKEN_URL);
                contactUrl.put("url_post_accesstoken", entry.getValue() + URL_POST_ACCESSTOKEN);
            }
            if (entry.getKey().equals("baseappdata")) {
                contactUrl.put("huawei_smarthome_opencloud_url", entry.getValue() + HUAWEI_SMARTHOME_OPENCLOUD_URL);
                // The host is repeated before each of the three paths. For a host H the result is
                // "H/auth/drive.appdata H/auth/account/country H/auth/account/base.profile", with
                // the spaces coming from the APPDATA constants.
                contactUrl.put("huawei_drive_appdata_url", entry.getValue() + APPDATA_ONE + entry.getValue() + APPDATA_TWO + entry.getValue() + APPDATA_THREE);
            }
            if (entry.getKey().equals("baseconsumeragreement")) {
                contactUrl.put("huawei_agreement_user_internal_url", entry.getValue() + HUAWEI_AGREEMENT_USER_INTERNAL_URL);
            }
            if (entry.getKey().equals("baseconsumer")) {
                contactUrl.put("base_protocol_url", entry.getValue() + BASE_PROTOCOL_URL);
                contactUrl.put("base_protocol_cloud_space_url", entry.getValue() + BASE_PROTOCOL_CLOUD_SPACE_URL);
                contactUrl.put("huawei_agreement_user_external_url", entry.getValue() + HUAWEI_AGREEMENT_USER_EXTERNAL_URL);

                // Stored without a suffix. getErrorCodeUrlByType adds "/", the language and the
                // content codes after it.
                contactUrl.put("error_code_url_prefix", entry.getValue());
                // Each help page is stored twice, once with the zh path and once with the en path.
                // The getErrorCode... getters then pick one of the two by their boolean argument.
                contactUrl.put("error_code_no_paper_url", entry.getValue() + ERROR_CODE_NO_PAPER_URL);
                contactUrl.put("error_code_no_paper_url_en", entry.getValue() + ERROR_CODE_NO_PAPER_URL_EN);
                contactUrl.put("error_code_jam_paper_url", entry.getValue() + ERROR_CODE_JAM_PAPER_URL);
                contactUrl.put("error_code_jam_paper_url_en", entry.getValue() + ERROR_CODE_JAM_PAPER_URL_EN);
                contactUrl.put("error_code_cover_open_url", entry.getValue() + ERROR_CODE_COVER_OPEN_URL);
                contactUrl.put("error_code_cover_open_url_en", entry.getValue() + ERROR_CODE_COVER_OPEN_URL_EN);
                contactUrl.put("error_code_toner_empty_url", entry.getValue() + ERROR_CODE_TONER_EMPTY_URL);
                contactUrl.put("error_code_toner_empty_url_en", entry.getValue() + ERROR_CODE_TONER_EMPTY_URL_EN);
                contactUrl.put("error_code_opc_will_finish", entry.getValue() + ERROR_CODE_OPC_WILL_FINISH);
                contactUrl.put("error_code_opc_will_finish_en", entry.getValue() + ERROR_CODE_OPC_WILL_FINISH_EN);
                contactUrl.put("error_code_device_hot", entry.getValue() + ERROR_CODE_DEVICE_HOT);
                contactUrl.put("error_code_device_hot_en", entry.getValue() + ERROR_CODE_DEVICE_HOT_EN);
                contactUrl.put("error_code_internal_error", entry.getValue() + ERROR_CODE_INTERNAL_ERROR);
                contactUrl.put("error_code_internal_error_en", entry.getValue() + ERROR_CODE_INTERNAL_ERROR_EN);

                // The four fixing-unit codes, D6, D7, DA and DB, follow the same zh/en pattern as
                // the entries above.
                contactUrl.put("error_code_fixing_unit_error_d6", entry.getValue() + ERROR_CODE_FIXING_UNIT_ERROR_D6);
                contactUrl.put("error_code_fixing_unit_error_d6_en", entry.getValue() + ERROR_CODE_FIXING_UNIT_ERROR_D6_EN);
                contactUrl.put("error_code_fixing_unit_error_d7", entry.getValue() + ERROR_CODE_FIXING_UNIT_ERROR_D7);
                contactUrl.put("error_code_fixing_unit_error_d7_en", entry.getValue() + ERROR_CODE_FIXING_UNIT_ERROR_D7_EN);
                contactUrl.put("error_code_fixing_unit_error_da", entry.getValue() + ERROR_CODE_FIXING_UNIT_ERROR_DA);
                contactUrl.put("error_code_fixing_unit_error_da_en", entry.getValue() + ERROR_CODE_FIXING_UNIT_ERROR_DA_EN);
                contactUrl.put("error_code_fixing_unit_error_db", entry.getValue() + ERROR_CODE_FIXING_UNIT_ERROR_DB);
                contactUrl.put("error_code_fixing_unit_error_db_en", entry.getValue() + ERROR_CODE_FIXING_UNIT_ERROR_DB_EN);

                // The network-error pair completes the set read by getErrorCodeNetError.
                contactUrl.put("error_code_net_error", entry.getValue() + ERROR_CODE_NET_ERROR);
                contactUrl.put("error_code_net_error_en", entry.getValue() + ERROR_CODE_NET_ERROR_EN);
            }

            if (entry.getKey().equals("accessoryNps")) {
                // NPS_HOST_URL is just "/", so getNpsHost returns the host with a trailing slash.
                contactUrl.put("nps_host_url", entry.getValue() + NPS_HOST_URL);
            }
            if (entry.getKey().equals("hiAnalytic")) {
                // Kept unchanged so that getHiAnalyticUrl returns exactly the value GrsHelper
                // supplied.
                contactUrl.put("hianalytic_url", entry.getValue());
            }
        }
    }

}
