/*
 * Integer status codes for conversion outcomes: error and finish states use 10010 to 10016, and
 * Success is 11000.
 */
package cn.norvavio.moffice.work.exportpdf;

public class ConvertPDFCode {
    public static final int ConverterError = 10013;
    public static final int ConverterFinished = 10014;
    public static final int ExceptionErrot = 10011;
    public static final int FileError = 10012;
    public static final int FormatError = 10010;
    public static final int PARSE_URI_FAIL =10015;
    public static final int Success = 11000;
    public static final int Authority_Fail = 10016;
}
