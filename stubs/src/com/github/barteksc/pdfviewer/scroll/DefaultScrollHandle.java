// Stand-in for AndroidPdfViewer's scroll handle (not served by any registry): the PDFView draws a
// small thumb showing the scroll position when one is set.
package com.github.barteksc.pdfviewer.scroll;

import android.content.Context;

public class DefaultScrollHandle {
    private final Context context;

    public DefaultScrollHandle(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }
}
