package www.sagitalcz.net;

import static org.junit.Assert.*;
import static www.sagitalcz.net.MenuTest.setClock;

import java.util.Calendar;

import b4a.example.shabbatcheck;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The ad is left out from Friday evening to Saturday night. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "b4a.example")
public class ShabbatTest {
    private static boolean shabbatAt(int weekday, int hour, int minute) throws Exception {
        setClock(weekday, hour, minute);
        return new shabbatcheck()._shabbatis();
    }

    @Test
    public void shabbatRunsFromFridayEveningToSaturdayNight() throws Exception {
        assertFalse(shabbatAt(Calendar.FRIDAY, 17, 59));
        assertTrue(shabbatAt(Calendar.FRIDAY, 18, 0));
        assertTrue(shabbatAt(Calendar.SATURDAY, 19, 59));
        assertFalse(shabbatAt(Calendar.SATURDAY, 20, 0));
    }

    @Test
    public void startDuringShabbatRequestsNoAd() {
        setClock(Calendar.SATURDAY, 12, 0);
        menu activity = MenuTest.open();
        assertNotNull(activity._adview1.getObject().getParent());
        assertFalse(MenuTest.logged("received"));
    }
}
