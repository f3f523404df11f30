// Stand-in for the runtime's horizontal scroll view: its content is one inner panel.
package anywheresoftware.b4a.objects;

import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;

import anywheresoftware.b4a.BALayout;

public class HorizontalScrollViewWrapper extends ViewWrapper<HorizontalScrollView> {
    /** The inner panel, made on first use. */
    public PanelWrapper getPanel() {
        if (getObject().getChildCount() == 0)
            getObject().addView(new BALayout(getObject().getContext()),
                    new FrameLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT));
        PanelWrapper panel = new PanelWrapper();
        panel.setObject(getObject().getChildAt(0));
        return panel;
    }
}
