// Stand-in for the runtime's phone library: broadcasts and the content chooser.
package anywheresoftware.b4a.phone;

import android.app.Activity;
import android.content.Intent;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.streams.File;

public class Phone {
    public void SendBroadcastIntent(Intent intent) {
        BA.applicationContext.sendBroadcast(intent);
    }

    /** Lets the user pick content; raises "event_result(success, dir, fileName)". */
    public static class ContentChooser {
        private String eventName;

        public void Initialize(String eventName) {
            this.eventName = eventName.toLowerCase(BA.cul);
        }

        public void Show(BA ba, String mimeType, String title) {
            Intent pick = new Intent(Intent.ACTION_GET_CONTENT).setType(mimeType).addCategory(Intent.CATEGORY_OPENABLE);
            ba.startActivityForResult((resultCode, data) -> {
                boolean picked = resultCode == Activity.RESULT_OK && data != null && data.getData() != null;
                ba.raiseEvent2(null, true, eventName + "_result", false, picked, picked ? File.CONTENT : "",
                        picked ? data.getData().toString() : "");
            }, Intent.createChooser(pick, title));
        }
    }
}
