/*
 * Identifiers of the external converter: the package and service class to bind, the metadata key
 * that must be true, and the intent action used to resolve and bind the service.
 */
package cn.norvavio.moffice.work.exportpdf;

public class ExprtPDFConstant {
    final public static String PACKAGE_WPS_LITE = "cn.norvavio.moffice_eng";
    public static final String SERVICE_WPS_LITE = "cn.norvavio.moffice.service.lite.work.exportpdf.NewPdfConverterLiteService";
    public static final String METADATA_NAME = "cn.norvavio.moffice.service.lite.work.exportpdf";
    public static final String BIND_ACTION = "cn.norvavio.moffice.service.lite.work.exportpdf.action";
}
