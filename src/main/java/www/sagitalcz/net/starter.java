package www.sagitalcz.net;

import anywheresoftware.b4a.objects.RuntimePermissions;

public class starter {
    public static RuntimePermissions _rp = null;
    public static callsubutils _csu = null;

    public static String _process_globals() throws Exception {
        _rp = new RuntimePermissions();
        _csu = new callsubutils();
        return "";
    }
}
