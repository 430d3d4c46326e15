package com.velnoza.enhancefox.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.fasterxml.jackson.core.type.TypeReference;

import java.io.File;
import java.net.ServerSocket;
import java.net.Socket;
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
  private static Process server;

  @BeforeClass
  public static void startBackend() throws Exception {
    int port;
    try (ServerSocket socket = new ServerSocket(0)) {
      port = socket.getLocalPort();
    }
    String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
    server = new ProcessBuilder(java, "stubs/server/BackendServer.java", String.valueOf(port))
        .redirectErrorStream(true).redirectOutput(new File("target/backend-stub.log")).start();
    long deadline = System.currentTimeMillis() + 60_000;
    while (true) {
      try (Socket ignored = new Socket("127.0.0.1", port)) {
        break;
      } catch (Exception notYet) {
        if (System.currentTimeMillis() > deadline || !server.isAlive()) {
          throw new IllegalStateException("backend stand-in did not start");
        }
        Thread.sleep(200);
      }
    }
    System.setProperty("backend.url", "http://127.0.0.1:" + port);
  }

  @AfterClass
  public static void stopBackend() {
    System.clearProperty("backend.url");
    if (server != null) {
      server.destroy();
    }
  }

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
      assertTrue("no answer", done.await(30, TimeUnit.SECONDS));
      return this;
    }
  }

  @Test
  public void fetchesAConfigFileAsJson() throws Exception {
    Result<JSONObject> json = new Result<>();
    HttpUtil.enqueueGet(ServerUrls.getConfigUrl("config/billing_experiment_config.json"),
        new TypeReference<JSONObject>() {}, json);
    assertNull(json.await().error);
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
    assertNotNull(missing.await().error);
    assertNull(missing.value);

    Result<Map<String, Object>> notJson = new Result<>();
    HttpUtil.enqueueGet(ServerUrls.getConfigUrl("enhancefox/lefttrial"),
        new TypeReference<Map<String, Object>>() {}, notJson);
    assertNotNull(notJson.await().error);
  }
}
