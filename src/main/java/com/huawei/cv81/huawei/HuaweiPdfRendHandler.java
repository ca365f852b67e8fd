package com.huawei.cv81.huawei;

import android.content.Context;

import com.cyratra.pdfrender.PDFRenderer;
import com.cyratra.pdfrender.PageCompleteCallback;

/**
 * Renders the preview pages of a PDF on its own renderer, into its own folder, so that it runs
 * beside the print rendering of HuaweiPrintHandler without overwriting its page images.
 */
public class HuaweiPdfRendHandler {

    private final String pdfPath;

    private PDFRenderer pdfRenderer;

    public HuaweiPdfRendHandler(String pdfPath) {
        this.pdfPath = pdfPath;
    }

    /**
     * @param dpi          resolution of the page images
     * @param maxPages     pages rendered at most
     * @param pageComplete gets each page image path and its page index
     */
    public void allPages(Context context, int dpi, int maxPages, PageCompleteCallback pageComplete) {
        pdfRenderer = new PDFRenderer(pdfPath, context.getCacheDir() + "/preview");
        pdfRenderer.allPages(PDFRenderer.ImageType.PNG, dpi, context, (path, forPage) -> {
            if (forPage < maxPages) {
                pageComplete.pngPath(path, forPage);
            } else {
                pdfRenderer.cancel();
            }
        }, result -> pdfRenderer.destory());
    }

    public void cancel() {
        if (pdfRenderer != null) {
            pdfRenderer.cancel();
        }
    }
}
