/*
 * Mirrors the nested error body of the cloud print service down to each detail's code and
 * description. The fields have only getters and are filled by deserialization. Any level may be
 * null when the body lacks it, so callers must check error and errorDetail before indexing.
 */
package com.huawei.cv81.bean.http;

import java.util.List;

/**
 * Error body of the cloud print service, for example
 * {"error":{"errorDetail":[{"errorCode":"25004001","description":"..."}]}}.
 */
public class ErrorCodeResult {
    private ErrorBean error;

    public ErrorBean getError() {
        return error;
    }

    public static class ErrorBean {
        private List<ErrorDetailBean> errorDetail;

        public List<ErrorDetailBean> getErrorDetail() {
            return errorDetail;
        }

        public static class ErrorDetailBean {
            /**
             * Compared as a string, e.g. "25004001".
             */
            private String errorCode;
            private String description;

            public String getErrorCode() {
                return errorCode;
            }

            public String getDescription() {
                return description;
            }
        }
    }
}
