// Stand-in for AndroidPdfViewer's PDFView (not served by any registry; the original renders with a
// native pdfium library). It renders the pages with the platform's PdfRenderer, fitted to the
// view's width and stacked with the given spacing, scrolls vertically by touch, and reports the
// page count and the page at the top.
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.pdf.PdfRenderer;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle;

import java.util.ArrayList;
import java.util.List;

public class PDFView extends View {
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final List<Bitmap> pages = new ArrayList<>();
    private Uri uri;
    private int spacingPx;
    private int currentPage = -1;
    private float scrollY;
    private float lastTouchY;
    private boolean showHandle;
    private OnPageChangeListener pageChangeListener;

    public PDFView(Context context) {
        super(context);
    }

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Configurator fromUri(Uri uri) {
        return new Configurator(uri);
    }

    public int getPageCount() {
        return pages.size();
    }

    public int getCurrentPage() {
        return Math.max(currentPage, 0);
    }

    public class Configurator {
        private final Uri source;
        private int defaultPage;
        private OnPageChangeListener onPageChange;
        private OnLoadCompleteListener onLoad;
        private DefaultScrollHandle scrollHandle;
        private int spacing;

        private Configurator(Uri source) {
            this.source = source;
        }

        public Configurator defaultPage(int page) {
            defaultPage = page;
            return this;
        }

        public Configurator onPageChange(OnPageChangeListener listener) {
            onPageChange = listener;
            return this;
        }

        public Configurator onLoad(OnLoadCompleteListener listener) {
            onLoad = listener;
            return this;
        }

        /**
         * The flag is ignored in this stub, so annotations are never drawn, while AndroidPdfViewer
         * renders them when it is set to true.
         */
        public Configurator enableAnnotationRendering(boolean enable) {
            return this;
        }

        public Configurator scrollHandle(DefaultScrollHandle handle) {
            scrollHandle = handle;
            return this;
        }

        public Configurator spacing(int dp) {
            spacing = dp;
            return this;
        }

        public void load() {
            uri = source;
            spacingPx = Math.round(spacing * getResources().getDisplayMetrics().density);
            showHandle = scrollHandle != null;
            pageChangeListener = onPageChange;
            final int startPage = defaultPage;
            final OnLoadCompleteListener loadListener = onLoad;
            if (getWidth() > 0) {
                render(startPage, loadListener);
            } else {
                post(new Runnable() {
                    @Override
                    public void run() {
                        render(startPage, loadListener);
                    }
                });
            }
        }
    }

    /**
     * Every page is rendered at once, fitted to the view width and on the thread that calls load,
     * whereas AndroidPdfViewer decodes in the background and renders visible parts as needed.
     */
    private void render(int startPage, OnLoadCompleteListener loadListener) {
        recyclePages();
        int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
        try (ParcelFileDescriptor fd = getContext().getContentResolver().openFileDescriptor(uri, "r");
             PdfRenderer renderer = new PdfRenderer(fd)) {
            for (int i = 0; i < renderer.getPageCount(); i++) {
                try (PdfRenderer.Page page = renderer.openPage(i)) {
                    int height = Math.max(1, Math.round(width * (float) page.getHeight() / page.getWidth()));
                    Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                    bitmap.eraseColor(Color.WHITE);
                    page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                    pages.add(bitmap);
                }
            }
        } catch (Exception | LinkageError e) {
            // An unreadable file, or no PDF renderer on this platform: no pages.
            recyclePages();
        }
        scrollY = 0;
        for (int i = 0; i < Math.min(startPage, pages.size()); i++) {
            scrollY += pages.get(i).getHeight() + spacingPx;
        }
        clampScroll();
        currentPage = -1;
        updateCurrentPage();
        invalidate();
        // A failed load still ends here and reports loadComplete with 0 pages, whereas
        // AndroidPdfViewer reports the failure to an error listener instead.
        if (loadListener != null) {
            loadListener.loadComplete(pages.size());
        }
    }

    private void recyclePages() {
        for (Bitmap b : pages) {
            b.recycle();
        }
        pages.clear();
    }

    private int contentHeight() {
        int h = 0;
        for (Bitmap b : pages) {
            h += b.getHeight() + spacingPx;
        }
        return Math.max(0, h - spacingPx);
    }

    private void clampScroll() {
        float max = Math.max(0, contentHeight() - getHeight());
        scrollY = Math.max(0, Math.min(scrollY, max));
    }

    private void updateCurrentPage() {
        int top = 0;
        int page = 0;
        for (int i = 0; i < pages.size(); i++) {
            int bottom = top + pages.get(i).getHeight();
            if (scrollY < bottom) {
                page = i;
                break;
            }
            top = bottom + spacingPx;
            page = i;
        }
        if (page != currentPage && !pages.isEmpty()) {
            currentPage = page;
            if (pageChangeListener != null) {
                pageChangeListener.onPageChanged(page, pages.size());
            }
        }
    }

    /**
     * Only a one-finger drag scrolls; there is no fling, double-tap zoom or pinch zoom as in
     * AndroidPdfViewer.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                scrollY += lastTouchY - event.getY();
                lastTouchY = event.getY();
                clampScroll();
                updateCurrentPage();
                invalidate();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(Color.LTGRAY);
        float y = -scrollY;
        Rect dst = new Rect();
        for (Bitmap b : pages) {
            if (y + b.getHeight() > 0 && y < getHeight()) {
                dst.set(0, Math.round(y), getWidth(), Math.round(y) + Math.round(b.getHeight() * (getWidth() / (float) b.getWidth())));
                canvas.drawBitmap(b, null, dst, paint);
            }
            y += b.getHeight() + spacingPx;
        }
        int total = contentHeight();
        if (showHandle && total > getHeight() && getHeight() > 0) {
            float thumbH = Math.max(40f, getHeight() * (float) getHeight() / total);
            float top = (getHeight() - thumbH) * scrollY / (total - getHeight());
            paint.setColor(Color.DKGRAY);
            canvas.drawRect(getWidth() - 12, top, getWidth(), top + thumbH, paint);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        recyclePages();
    }
}
