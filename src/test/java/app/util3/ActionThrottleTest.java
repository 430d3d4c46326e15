package app.util3;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Buttons guarded by the throttle act at most once in 500 ms. */
public class ActionThrottleTest {
  @Test
  public void refusesAnActionWithinHalfASecondAndCountsRefusedOnesToo() throws Exception {
    ActionThrottle.lastActionTime = System.currentTimeMillis() - 1000;
    assertTrue(ActionThrottle.tryAcquire());
    assertFalse(ActionThrottle.tryAcquire());
    Thread.sleep(300);
    // A refused call still moves the window, so steady taps 300 ms apart are all refused.
    assertFalse(ActionThrottle.tryAcquire());
    Thread.sleep(300);
    assertFalse(ActionThrottle.tryAcquire());
    Thread.sleep(550);
    assertTrue(ActionThrottle.tryAcquire());
  }
}
