package b4a.example;

import anywheresoftware.b4a.BA;

import java.util.Calendar;

public class shabbatcheck {
    public String _initialize(BA _ba) throws Exception {
        return "";
    }

    /**
     * True from Friday 18:00 to Saturday 20:00, local time: no ad is loaded then.
     */
    public boolean _shabbatis() throws Exception {
        Calendar _now = Calendar.getInstance();
        _now.setTimeInMillis(System.currentTimeMillis());
        int _day = _now.get(Calendar.DAY_OF_WEEK);
        int _hour = _now.get(Calendar.HOUR_OF_DAY);
        return _day == Calendar.FRIDAY && _hour >= 18 || _day == Calendar.SATURDAY && _hour < 20;
    }
}
