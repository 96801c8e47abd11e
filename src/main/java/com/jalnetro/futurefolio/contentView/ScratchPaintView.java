/*
 * Shows a layer's image through an off-screen ARGB bitmap that is created at the first draw, sized
 * to the view, with the image stretched over it. Touch moves draw line segments onto that bitmap
 * with one Paint: in SCRATCH mode the paint clears pixels, in PAINT mode it draws in the shared
 * colour. onDraw copies the bitmap to the screen, and redrawFromFile discards it so the next draw
 * rebuilds it from the file.
 */
package com.jalnetro.futurefolio.contentView;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import com.jalnetro.futurefolio.DisplayUtils;
import com.jalnetro.futurefolio.layout.ImageEntry;

/**
 * The layer's first image, drawn on with the finger: SCRATCH strokes erase it to show what lies
 * below, PAINT strokes draw in the colour and width the page's tap effects set for all of them.
 */
public class ScratchPaintView extends View implements ContentItem {

    /**
     * Static, so a change applies to every instance, from each view's next stroke.
     */
    private static int paintColour = Color.BLACK;
    /**
     * In layout units; toPixels converts it when a stroke starts.
     */
    private static int paintWidth = 20;

    private final ContentConfig configuration;
    private final ImageEntry layer;
    private final PaintMode mode;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float lastX;
    private float lastY;
    private Bitmap bitmap;
    private Canvas canvas;

    ScratchPaintView(ImageEntry entry, Context context, PageView owner, PaintMode mode) {
        super(context);
        this.layer = entry;
        this.mode = mode;
        this.configuration = new ContentConfig(this, owner, entry);
        // Stroke style with round caps joins the short segments of a move into one smooth line.
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        if (mode == PaintMode.SCRATCH) {
            // CLEAR turns stroked pixels transparent in the bitmap, letting what is drawn behind
            // the view show through.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        }
    }

    public static void setPaintColour(int colour) {
        paintColour = colour;
    }

    public static void setPaintWidth(int width) {
        paintWidth = width;
    }

    /** Starts again from the image file. */
    public void redrawFromFile() {
        bitmap = null;
        invalidate();
    }

    private void load() {
        // The bitmap takes the view's size at this moment; it is not rebuilt if the size later
        // changes.
        bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        canvas = new Canvas(bitmap);
        if (!layer.filenames.isEmpty()) {
            // A file that cannot be decoded leaves the bitmap transparent.
            Bitmap image = BitmapFactory.decodeFile(DisplayUtils.resolvePath(layer.filenames.get(0)));
            if (image != null) {
                canvas.drawBitmap(image, null, new Rect(0, 0, getWidth(), getHeight()), null);
            }
        }
    }

    @Override
    protected void onDraw(Canvas viewCanvas) {
        // Loading waits for a draw because the view has no size before it is laid out.
        if (bitmap == null && getWidth() > 0 && getHeight() > 0) {
            load();
        }
        if (bitmap != null) {
            viewCanvas.drawBitmap(bitmap, 0, 0, null);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches before the first draw are not consumed.
        if (canvas == null) {
            return false;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // A stroke keeps the colour and width set when it starts.
            paint.setStrokeWidth(DisplayUtils.toPixels(paintWidth));
            if (mode != PaintMode.SCRATCH) {
                paint.setColor(paintColour);
            }
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            canvas.drawLine(lastX, lastY, event.getX(), event.getY(), paint);
            invalidate();
        }
        // The last point is updated on every event, so the first segment starts where the finger
        // went down.
        lastX = event.getX();
        lastY = event.getY();
        return true;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public ContentConfig getConfiguration() {
        return configuration;
    }

    @Override
    public void start() {
    }

    @Override
    public void stop() {
    }

    @Override
    public void stopAnimation(boolean playOnClick) {
    }
}
