// Stand-in for AndroidPdfViewer (not served by any registry; the original renders with a native
// pdfium library).
package com.github.barteksc.pdfviewer.listener;

public interface OnPageChangeListener {
    void onPageChanged(int page, int pageCount);
}
