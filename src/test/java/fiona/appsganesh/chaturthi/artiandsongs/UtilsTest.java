/*
 * Checks Utils' time conversions with worked values: timer text, a percentage counted from whole
 * seconds, and a position from a percentage.
 */
package fiona.appsganesh.chaturthi.artiandsongs;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The time helpers, as their comments give them. */
public class UtilsTest {

    private final Utils utils = new Utils();

    @Test
    public void timerPadsMinutesAndSecondsButNotHours() {
        assertEquals("1:02:05", utils.milliSecondsToTimer(3725000));
        assertEquals("02:05", utils.milliSecondsToTimer(125000));
        assertEquals("12:34", utils.milliSecondsToTimer(754999));
        assertEquals("00:00", utils.milliSecondsToTimer(0));
    }

    @Test
    public void percentageCountsWholeSeconds() {
        assertEquals(50, utils.getProgressPercentage(30000, 60000));
        // 1999 ms counts as 1 s of 4 s, so 25 rather than 49.
        assertEquals(25, utils.getProgressPercentage(1999, 4000));
    }

    @Test
    public void progressToTimerCutsToWholeSeconds() {
        // 3000 and not 3750: the result is cut to whole seconds.
        assertEquals(3000, utils.progressToTimer(50, 7500));
        assertEquals(60000, utils.progressToTimer(100, 60000));
    }
}
