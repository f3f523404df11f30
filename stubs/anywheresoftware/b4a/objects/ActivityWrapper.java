// Stand-in for the runtime's activity object: loads layouts, adds views and menu items.
package anywheresoftware.b4a.objects;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;

import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;

public class ActivityWrapper extends ViewWrapper<BALayout> {
    private BA ba;

    public ActivityWrapper(BA ba, String eventName) {
        reinitializeForShell(ba, eventName);
    }

    public void reinitializeForShell(BA ba, String eventName) {
        this.ba = ba;
        setObject(ba.vg);
    }

    /**
     * Inflates res/layout/name.xml into the activity. Each view with an id is bound to the
     * activity's "_id" wrapper field, when there is one, and raises "id_click".
     */
    public void LoadLayout(String layoutFile, BA ba) throws Exception {
        // The name is looked up among the app's res/layout XML resources, unlike B4A's
        // Activity.LoadLayout, which loads a layout file made in the Designer from the assets.
        int id = ba.context.getResources().getIdentifier(layoutFile, "layout", ba.context.getPackageName());
        int first = getObject().getChildCount();
        LayoutInflater.from(ba.context).inflate(id, getObject(), true);
        for (int i = first; i < getObject().getChildCount(); i++)
            bind(ba, getObject().getChildAt(i));
    }

    private static void bind(BA ba, View view) throws Exception {
        if (view.getId() != View.NO_ID) {
            String name = view.getResources().getResourceEntryName(view.getId());
            ViewWrapper<View> wrapper = new ViewWrapper<>();
            try {
                Object field = ba.activity.getClass().getField("_" + name).get(ba.activity);
                if (field instanceof ViewWrapper)
                    wrapper = (ViewWrapper<View>) field;
            } catch (NoSuchFieldException e) {
                // A view that the code reads only as an event sender.
            }
            wrapper.setObject(view);
            wrapper.innerInitialize(ba, name);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                bind(ba, ((ViewGroup) view).getChildAt(i));
        }
    }

    public void AddMenuItem(CharSequence title, String eventName) {
        ((B4AActivity) ba.activity).addMenuItem(new B4AMenuItem(title, null, eventName, false));
    }

    public void AddView(View view, int left, int top, int width, int height) {
        getObject().addView(view, new AbsoluteLayout.LayoutParams(width, height, left, top));
    }

    public void Finish() {
        ba.activity.finish();
    }
}
