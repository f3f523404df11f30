// Stand-in for the crop view library: shows a bitmap with a crop window that the user moves by
// dragging inside it and resizes by dragging a corner; getCroppedImage returns that part.
package de.donmanfred;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.ViewWrapper;

public class CropImageViewWrapper extends ViewWrapper<View> {
    public void Initialize(BA ba, String eventName) {
        setObject(new CropView(ba.context));
    }

    public void setImageBitmap(Bitmap bitmap) {
        ((CropView) getObject()).setBitmap(bitmap);
    }

    /** The part of the bitmap inside the crop window, at the bitmap's own resolution. */
    public Bitmap getCroppedImage() {
        CropView view = (CropView) getObject();
        Rect w = view.window;
        return Bitmap.createBitmap(view.bitmap, w.left, w.top, w.width(), w.height());
    }

    static class CropView extends View {
        private static final int HANDLE = 24;
        private final Paint paint = new Paint();
        Bitmap bitmap;
        /** The crop window, in bitmap pixels. */
        final Rect window = new Rect();
        private int startX, startY;
        private final Rect startWindow = new Rect();
        /** -1: nothing, 0 to 3: the corner being dragged (left/right by bit 0, top/bottom by bit 1), 4: moving. */
        private int mode = -1;

        CropView(Context context) {
            super(context);
        }

        void setBitmap(Bitmap bitmap) {
            this.bitmap = bitmap;
            int insetX = bitmap.getWidth() / 10, insetY = bitmap.getHeight() / 10;
            window.set(insetX, insetY, bitmap.getWidth() - insetX, bitmap.getHeight() - insetY);
            invalidate();
        }

        /** View pixels per bitmap pixel: the bitmap fits the view, centred. */
        private float scale() {
            return Math.min(getWidth() / (float) bitmap.getWidth(), getHeight() / (float) bitmap.getHeight());
        }

        private RectF toView(Rect r) {
            float s = scale(), left = (getWidth() - bitmap.getWidth() * s) / 2, top = (getHeight() - bitmap.getHeight() * s) / 2;
            return new RectF(left + r.left * s, top + r.top * s, left + r.right * s, top + r.bottom * s);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            if (bitmap == null)
                return;
            canvas.drawBitmap(bitmap, null, toView(new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight())), paint);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(3);
            paint.setColor(Color.WHITE);
            canvas.drawRect(toView(window), paint);
            paint.setStyle(Paint.Style.FILL);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (bitmap == null)
                return false;
            int x = (int) event.getX(), y = (int) event.getY();
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                RectF w = toView(window);
                mode = w.contains(x, y) ? 4 : -1;
                for (int corner = 0; corner < 4; corner++) {
                    if (Math.abs(((corner & 1) == 0 ? w.left : w.right) - x) <= HANDLE
                            && Math.abs(((corner & 2) == 0 ? w.top : w.bottom) - y) <= HANDLE)
                        mode = corner;
                }
                startX = x;
                startY = y;
                startWindow.set(window);
                return mode >= 0;
            }
            if (event.getAction() == MotionEvent.ACTION_MOVE && mode >= 0) {
                drag(Math.round((x - startX) / scale()), Math.round((y - startY) / scale()));
                invalidate();
            }
            return true;
        }

        /** Moves the window or its corner by the drag, keeping it inside the bitmap and 16 pixels wide at least. */
        private void drag(int dragX, int dragY) {
            Rect s = startWindow;
            int bw = bitmap.getWidth(), bh = bitmap.getHeight(), min = 16;
            if (mode == 4) {
                int dx = Math.max(-s.left, Math.min(bw - s.right, dragX)), dy = Math.max(-s.top, Math.min(bh - s.bottom, dragY));
                window.set(s.left + dx, s.top + dy, s.right + dx, s.bottom + dy);
                return;
            }
            window.set(s);
            if ((mode & 1) == 0)
                window.left = Math.max(0, Math.min(s.right - min, s.left + dragX));
            else
                window.right = Math.min(bw, Math.max(s.left + min, s.right + dragX));
            if ((mode & 2) == 0)
                window.top = Math.max(0, Math.min(s.bottom - min, s.top + dragY));
            else
                window.bottom = Math.min(bh, Math.max(s.top + min, s.bottom + dragY));
        }
    }
}
