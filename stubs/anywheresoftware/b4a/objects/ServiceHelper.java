// Stand-in for the runtime's service helper. This build has no starter service to start: the
// starter module's globals are run by main.initializeProcessGlobals, so the activity goes on at once.
package anywheresoftware.b4a.objects;

import android.app.Activity;

import anywheresoftware.b4a.BA;

public class ServiceHelper {
    public static class StarterHelper {
        /** True: the caller goes on with its own runnable. */
        public static boolean startFromActivity(Activity activity, BA processBA, Runnable onStarted, boolean force) {
            return true;
        }
    }
}
