package app.concurrent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

/** Queued tasks of one priority run in the order they were committed. */
public class PriorityThreadPoolExecutorTest {
  @Test
  public void equalPriorityRunnablesRunEarliestCommittedFirst() throws Exception {
    PriorityThreadPoolExecutor executor = new PriorityThreadPoolExecutor(1, 1);
    CountDownLatch busy = new CountDownLatch(1);
    executor.execute(() -> {
      try {
        busy.await();
      } catch (InterruptedException e) {
        Thread.currentThread().interrupt();
      }
    });
    List<String> order = Collections.synchronizedList(new ArrayList<>());
    // Queued behind the running task: the later commit first, then the earlier one.
    executor.execute(new PriorityRunnable(() -> order.add("later"), 0, 2000L, "later"));
    executor.execute(new PriorityRunnable(() -> order.add("earlier"), 0, 1000L, "earlier"));
    busy.countDown();
    executor.shutdown();
    assertTrue(executor.awaitTermination(5, TimeUnit.SECONDS));
    assertEquals(List.of("earlier", "later"), order);
  }
}
