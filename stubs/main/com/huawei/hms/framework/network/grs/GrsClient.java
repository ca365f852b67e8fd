package com.huawei.hms.framework.network.grs;

import android.content.Context;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Stand-in for the routing service client (an outside SDK, not part of this project), which tells
 * an app the base URL of each of its servers. Every server of the service "com.huawei.cv81" is
 * routed to the address of the serving country's region on this machine: the system property
 * {@code grs.baseUrl} (default http://127.0.0.1:18080, read at each call) followed by the region,
 * "/drcn" (China), "/dre" (Europe), "/drru" (Russia) or "/dra" (Asia, Africa and Latin America).
 */
public class GrsClient {
    public static final String BASE_URL_PROPERTY = "grs.baseUrl";

    public static final String DEFAULT_BASE_URL = "http://127.0.0.1:18080";

    private static final String SERVICE = "com.huawei.cv81";

    /** The keys the service's callers read (JavaContact.initUrl and DeviceContents.initUrl). */
    private static final List<String> KEYS = Arrays.asList("BASEPRINTER", "BASEPRIVACY", "baseoauth",
            "baseyun", "baselogin", "baseappdata", "baseconsumeragreement", "baseconsumer", "accessoryNps",
            "hiAnalytic", "basevmall", "basebsupport", "baseappgallery");

    /** The countries served from the European region: the EEA, Switzerland and the United Kingdom. */
    private static final List<String> EUROPE = Arrays.asList("AT", "BE", "BG", "CH", "CY", "CZ", "DE", "DK",
            "EE", "ES", "FI", "FR", "GB", "GR", "HR", "HU", "IE", "IS", "IT", "LI", "LT", "LU", "LV", "MT", "NL",
            "NO", "PL", "PT", "RO", "SE", "SI", "SK");

    /** Error code for a service or key that has no route. */
    private static final int NO_ROUTE = -1;

    private final String region;

    public GrsClient(Context context, GrsBaseInfo info) {
        if (context == null || info == null) {
            throw new NullPointerException("context and info are required");
        }
        region = region(info.getSerCountry() == null ? "" : info.getSerCountry().toUpperCase(Locale.ROOT));
    }

    private static String region(String country) {
        if ("CN".equals(country)) {
            return "/drcn";
        }
        if ("RU".equals(country)) {
            return "/drru";
        }
        return EUROPE.contains(country) ? "/dre" : "/dra";
    }

    public Map<String, String> synGetGrsUrls(String serviceName) {
        Map<String, String> urls = new HashMap<>();
        if (SERVICE.equals(serviceName)) {
            String baseUrl = System.getProperty(BASE_URL_PROPERTY, DEFAULT_BASE_URL) + region;
            for (String key : KEYS) {
                urls.put(key, baseUrl);
            }
        }
        return urls;
    }

    /** Returns "" for a service or key without a route. */
    public String synGetGrsUrl(String serviceName, String key) {
        String url = synGetGrsUrls(serviceName).get(key);
        return url == null ? "" : url;
    }

    public void ayncGetGrsUrl(String serviceName, String key, IQueryUrlCallBack callBack) {
        String url = synGetGrsUrl(serviceName, key);
        if (url.isEmpty()) {
            callBack.onCallBackFail(NO_ROUTE);
        } else {
            callBack.onCallBackSuccess(url);
        }
    }

    public void ayncGetGrsUrls(String serviceName, IQueryUrlsCallBack callBack) {
        Map<String, String> urls = synGetGrsUrls(serviceName);
        if (urls.isEmpty()) {
            callBack.onCallBackFail(NO_ROUTE);
        } else {
            callBack.onCallBackSuccess(urls);
        }
    }
}
