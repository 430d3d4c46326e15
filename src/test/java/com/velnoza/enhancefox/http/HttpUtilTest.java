/*
 * Tests for `HttpUtil.enqueueGet` against `BackendStandIn`, which is started once for the class
 * and stopped after it. `Result` turns the asynchronous callback into a blocking wait: whichever
 * of `onSuccess` or `onError` fires records its value and releases the latch. One test reads the
 * same config file into a `JSONObject` and into a `Map`. The other expects an error for a missing
 * file and for a body that cannot be parsed.
 */
package com.velnoza.enhancefox.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.fasterxml.jackson.core.type.TypeReference;
import com.velnoza.enhancefox.activity.BackendStandIn;

import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import errors.RequestError;
import server.ServerUrls;

/** Config files come from the backend through the app's HTTP client, pointed at the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HttpUtilTest {
  @BeforeClass
  public static void startBackend() throws Exception {
    BackendStandIn.start();
  }

  @AfterClass
  public static void stopBackend() {
    BackendStandIn.stop();
  }

  /**
   * `value` and `error` are written on the callback thread before `countDown`. A successful
   * `await` therefore sees those writes, by `CountDownLatch`'s memory guarantees.
   */
  private static final class Result<T> implements HttpUtil.ResponseListener<T> {
    final CountDownLatch done = new CountDownLatch(1);
    T value;
    RequestError error;

    @Override
    public void onSuccess(T result) {
      value = result;
      done.countDown();
    }

    @Override
    public void onError(RequestError e) {
      error = e;
      done.countDown();
    }

    Result<T> await() throws InterruptedException {
      // Bounds the wait so that a request that never answers fails the test instead of hanging it.
      assertTrue("no answer", done.await(30, TimeUnit.SECONDS));
      return this;
    }
  }

  @Test
  public void fetchesAConfigFileAsJson() throws Exception {
    Result<JSONObject> json = new Result<>();
    // The `TypeReference` chooses the type the body is parsed into; the same URL is fetched again
    // below as a `Map`.
    HttpUtil.enqueueGet(ServerUrls.getConfigUrl("config/billing_experiment_config.json"),
        new TypeReference<JSONObject>() {}, json);
    assertNull(json.await().error);
    // A tolerance of 1e-9 compares the parsed double exactly enough without relying on exact
    // floating-point equality.
    assertEquals(0.33, json.value.getDouble("BillingA"), 1e-9);

    Result<Map<String, Object>> map = new Result<>();
    HttpUtil.enqueueGet(ServerUrls.getConfigUrl("config/billing_experiment_config.json"),
        new TypeReference<Map<String, Object>>() {}, map);
    assertNull(map.await().error);
    assertTrue(map.value.containsKey("exceptedCountry"));
  }

  @Test
  public void reportsAMissingFileAndABodyItCannotParse() throws Exception {
    Result<JSONObject> missing = new Result<>();
    HttpUtil.enqueueGet(ServerUrls.getConfigUrl("config/no_such_config.json"),
        new TypeReference<JSONObject>() {}, missing);
    // A missing file comes back through `onError`, so `value` is never set and stays null.
    assertNotNull(missing.await().error);
    assertNull(missing.value);

    Result<Map<String, Object>> notJson = new Result<>();
    // This path's body cannot be parsed into a `Map`, and that failure is also reported through
    // `onError`.
    HttpUtil.enqueueGet(ServerUrls.getConfigUrl("enhancefox/lefttrial"),
        new TypeReference<Map<String, Object>>() {}, notJson);
    assertNotNull(notJson.await().error);
  }
}
