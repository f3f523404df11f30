// Stand-in for the runtime's dialog tracker: the dialogs shown are dismissed when the activity pauses.
package anywheresoftware.b4a;

import android.app.Dialog;

import java.util.ArrayList;

public class Msgbox {
    public static boolean isDismissing;
    static final ArrayList<Dialog> dialogs = new ArrayList<>();

    public static void show(Dialog dialog) {
        dialogs.add(dialog);
        dialog.show();
    }

    public static void dismiss(boolean onlyMsgboxes) {
        for (Dialog d : dialogs)
            d.dismiss();
        dialogs.clear();
    }
}
