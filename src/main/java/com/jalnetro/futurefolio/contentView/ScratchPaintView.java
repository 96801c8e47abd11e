package com.jalnetro.futurefolio.contentView;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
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

    private static int paintColour = Color.BLACK;
    private static int paintWidth = 20;

    private final ContentConfig configuration;
    private final ImageEntry layer;
    private final PaintMode mode;
    private final Path stroke = new Path();
    private Bitmap bitmap;
    private Canvas canvas;

    ScratchPaintView(ImageEntry entry, Context context, PageView owner, PaintMode mode) {
        super(context);
        this.layer = entry;
        this.mode = mode;
        this.configuration = new ContentConfig(this, owner, entry);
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
        bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        canvas = new Canvas(bitmap);
        if (!layer.filenames.isEmpty()) {
            Bitmap image = BitmapFactory.decodeFile(DisplayUtils.resolvePath(layer.filenames.get(0)));
            if (image != null) {
                canvas.drawBitmap(image, null, new Rect(0, 0, getWidth(), getHeight()), null);
            }
        }
    }

    @Override
    protected void onDraw(Canvas viewCanvas) {
        if (bitmap == null && getWidth() > 0 && getHeight() > 0) {
            load();
        }
        if (bitmap != null) {
            viewCanvas.drawBitmap(bitmap, 0, 0, null);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (canvas == null) {
            return false;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            stroke.reset();
            stroke.moveTo(event.getX(), event.getY());
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            stroke.lineTo(event.getX(), event.getY());
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setStrokeWidth(DisplayUtils.toPixels(paintWidth));
            if (mode == PaintMode.SCRATCH) {
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            } else {
                paint.setColor(paintColour);
            }
            canvas.drawPath(stroke, paint);
            invalidate();
        }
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
    public void start2() {
    }

    @Override
    public void stop() {
    }

    @Override
    public void stopAnimation(boolean playOnClick) {
    }
}
