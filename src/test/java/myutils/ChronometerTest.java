/*
 * Tests Chronometer both run on its own thread and driven by startChronometer. The reading has the
 * two-digit hh:mm:ss shape, stays fixed once stopped, and is back to 00:00:00 right after a
 * restart.
 */
package myutils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

public class ChronometerTest {

    @Test
    public void runInThreadAndFixedAfterStop() throws InterruptedException {
        Chronometer chrono = new Chronometer();
        Thread thread = new Thread(chrono);
        thread.start();
        Thread.sleep(1200);
        chrono.stopChronometer();
        // join waits until run returns, so the second sleep can show the reading frozen.
        thread.join();
        String reading = chrono.getCurrentTime();
        assertTrue(reading.matches("\\d\\d:\\d\\d:\\d\\d"), reading);
        Thread.sleep(1000);
        assertEquals(reading, chrono.getCurrentTime());
    }

    @Test
    public void startAgainAfterStop() throws InterruptedException {
        Chronometer chrono = new Chronometer();
        chrono.startChronometer();
        Thread.sleep(1200);
        chrono.stopChronometer();
        Thread.sleep(100);
        chrono.startChronometer();
        assertEquals("00:00:00", chrono.getCurrentTime());
    }
}
