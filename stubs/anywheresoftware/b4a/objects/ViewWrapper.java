// Stand-in for the runtime's view wrapper: the frame is the view's absolute layout params, and a
// click raises "<event>_click" with the view as the sender.
package anywheresoftware.b4a.objects;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

public class ViewWrapper<T extends View> extends AbsObjectWrapper<T> {
    public static int lastId;

    /** Makes clicks on the view raise eventName_click, when the module has that sub. */
    public void innerInitialize(BA ba, String eventName) {
        // Only the click event is wired here, unlike B4A's views, which also raise a LongClick
        // event when that sub exists.
        String sub = eventName.toLowerCase(BA.cul) + "_click";
        if (ba.subExists(sub))
            getObject().setOnClickListener(v -> ba.raiseEvent(v, sub));
    }

    private AbsoluteLayout.LayoutParams frame() {
        return (AbsoluteLayout.LayoutParams) getObject().getLayoutParams();
    }

    private void setFrame(int left, int top, int width, int height) {
        AbsoluteLayout.LayoutParams lp = frame();
        lp.x = left;
        lp.y = top;
        lp.width = width;
        lp.height = height;
        getObject().requestLayout();
    }

    public int getLeft() {
        return frame().x;
    }

    public int getTop() {
        return frame().y;
    }

    public int getWidth() {
        return getObject().getLayoutParams().width;
    }

    public int getHeight() {
        return getObject().getLayoutParams().height;
    }

    public void setLeft(int left) {
        setFrame(left, getTop(), getWidth(), getHeight());
    }

    public void setTop(int top) {
        setFrame(getLeft(), top, getWidth(), getHeight());
    }

    public void setWidth(int width) {
        getObject().getLayoutParams().width = width;
        getObject().requestLayout();
    }

    public void setHeight(int height) {
        getObject().getLayoutParams().height = height;
        getObject().requestLayout();
    }

    /** Moves the view to the frame, step by step over the given milliseconds. */
    public void SetLayoutAnimated(int duration, int left, int top, int width, int height) {
        int l = getLeft(), t = getTop(), w = getWidth(), h = getHeight();
        ValueAnimator animator = ValueAnimator.ofFloat(0, 1).setDuration(duration);
        animator.addUpdateListener(a -> {
            float f = a.getAnimatedFraction();
            setFrame(Math.round(l + (left - l) * f), Math.round(t + (top - t) * f), Math.round(w + (width - w) * f),
                    Math.round(h + (height - h) * f));
        });
        animator.start();
    }

    public boolean getVisible() {
        return getObject().getVisibility() == View.VISIBLE;
    }

    public void setVisible(boolean visible) {
        getObject().setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public Object getTag() {
        return getObject().getTag();
    }

    public void setTag(Object tag) {
        getObject().setTag(tag);
    }

    public void setColor(int color) {
        getObject().setBackgroundColor(color);
    }

    public void BringToFront() {
        getObject().bringToFront();
    }

    public void RemoveView() {
        ((ViewGroup) getObject().getParent()).removeView(getObject());
    }
}
