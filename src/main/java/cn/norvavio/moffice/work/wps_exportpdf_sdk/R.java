package cn.norvavio.moffice.work.wps_exportpdf_sdk;

public final class R {

    private R() {
    }
}
