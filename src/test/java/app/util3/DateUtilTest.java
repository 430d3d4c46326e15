package app.util3;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;

import org.junit.Test;

/** The daily limits (app-open ads a day) count by calendar day in the device's time zone. */
public class DateUtilTest {
  private static long at(int year, int month, int day, int hour, int minute) {
    Calendar c = Calendar.getInstance();
    c.clear();
    c.set(year, month, day, hour, minute);
    return c.getTimeInMillis();
  }

  @Test
  public void sameDayEndsAtMidnightAndAtTheYearsEnd() {
    assertTrue(DateUtil.isSameDay(at(2026, Calendar.MARCH, 3, 0, 1), at(2026, Calendar.MARCH, 3, 23, 59)));
    assertFalse(DateUtil.isSameDay(at(2026, Calendar.MARCH, 3, 23, 59), at(2026, Calendar.MARCH, 4, 0, 1)));
    // The same day of the year in another year is another day.
    assertFalse(DateUtil.isSameDay(at(2025, Calendar.MARCH, 3, 12, 0), at(2026, Calendar.MARCH, 3, 12, 0)));
    assertFalse(DateUtil.isSameDay(at(2025, Calendar.DECEMBER, 31, 23, 59), at(2026, Calendar.JANUARY, 1, 0, 0)));
  }
}
