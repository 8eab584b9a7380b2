package com.alnonix.total.photobookmaker.Utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Stand-in for the page-curl view, an OpenGL renderer that is not rebuilt here. This plain View
 * shows the front texture of the current page inside the margins; a touch on the right half turns
 * to the next page and one on the left half to the previous page, without the curl animation.
 */
public class CurlView extends View {

    public interface PageProvider {
        int getPageCount();

        void updatePage(CurlPage page, int width, int height, int index);
    }

    public interface SizeChangedObserver {
        void onSizeChanged(int width, int height);
    }

    private final CurlPage page = new CurlPage();
    private final RectF margins = new RectF();
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private PageProvider pageProvider;
    private SizeChangedObserver sizeChangedObserver;
    private int currentIndex;

    public CurlView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public void setCurrentIndex(int index) {
        // The index is clamped to 0..count-1; for example, 9 with 5 pages gives 4. With 0 pages it
        // gives 0. A provider must be set first, because it is used here without a check.
        currentIndex = Math.max(0, Math.min(index, pageProvider.getPageCount() - 1));
        updatePage();
    }

    public void setPageProvider(PageProvider pageProvider) {
        this.pageProvider = pageProvider;
    }

    public void setSizeChangedObserver(SizeChangedObserver observer) {
        this.sizeChangedObserver = observer;
    }

    /**
     * The real view shows one or two pages side by side; the stand-in always shows one.
     */
    public void setViewMode(int viewMode) {
    }

    /**
     * Margins are fractions of the view's width and height.
     */
    public void setMargins(float left, float top, float right, float bottom) {
        margins.set(left, top, right, bottom);
        invalidate();
    }

    public void onPause() {
    }

    /**
     * Asks the provider for the current page again, so a page changed meanwhile shows.
     */
    public void onResume() {
        updatePage();
    }

    private void updatePage() {
        // With no provider or no pages, the last texture stays and is drawn again.
        if (pageProvider != null && pageProvider.getPageCount() > 0) {
            // Width and height are 0 before layout. onSizeChanged asks for the page again once the
            // size is known.
            pageProvider.updatePage(page, getWidth(), getHeight(), currentIndex);
        }
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The observer is told before the page is asked for, so its changes for the new size apply
        // to that page.
        if (sizeChangedObserver != null) {
            sizeChangedObserver.onSizeChanged(w, h);
        }
        updatePage();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && pageProvider != null) {
            // Only ACTION_UP turns a page, so a press and its release turn once. A touch exactly
            // at the middle counts as the left half: with width 1000, x 500 goes back and x 501
            // goes forward.
            int index = event.getX() > getWidth() / 2f ? currentIndex + 1 : currentIndex - 1;
            // At the first or last page, a tap beyond the end does nothing.
            if (index >= 0 && index < pageProvider.getPageCount()) {
                setCurrentIndex(index);
            }
        }
        // The view claims every event, because returning false for ACTION_DOWN would keep the
        // later ACTION_UP from arriving.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Bitmap front = page.front;
        if (front != null) {
            // With a 1000x800 view and margins 0.1, 0.05, 0.1, 0.05, the bitmap is drawn into
            // 100,40 to 900,760. The whole bitmap is stretched to fill that rectangle, and its
            // aspect ratio is not kept.
            canvas.drawBitmap(front, null, new RectF(getWidth() * margins.left, getHeight() * margins.top,
                    getWidth() * (1 - margins.right), getHeight() * (1 - margins.bottom)), paint);
        }
    }
}
