// Stand-in for AndroidPdfViewer (not served by any registry; the original renders with a native
// pdfium library).
package com.github.barteksc.pdfviewer.listener;

public interface OnLoadCompleteListener {
    void loadComplete(int nbPages);
}
