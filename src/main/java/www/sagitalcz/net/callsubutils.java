package www.sagitalcz.net;

import anywheresoftware.b4a.BA;

public class callsubutils {
    /**
     * Runs the module's sub on the main thread after the delay, through the module's processBA.
     */
    public String _callsubdelayedplus(Object _module, String _sub, int _delayms) throws Exception {
        BA _ba = (BA) ((Class<?>) _module).getField("processBA").get(null);
        BA.handler.postDelayed(() -> _ba.raiseEvent2(null, true, _sub, true), _delayms);
        return "";
    }
}
