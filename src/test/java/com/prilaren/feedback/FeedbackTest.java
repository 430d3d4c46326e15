package com.prilaren.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import com.prilaren.feedback.message.Message;

import java.io.File;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** A message typed in the support chat reaches the support stand-in, which gives it its id. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {
  private static Process server;

  @BeforeClass
  public static void startBackend() throws Exception {
    int port;
    try (ServerSocket socket = new ServerSocket(0)) {
      port = socket.getLocalPort();
    }
    String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
    server = new ProcessBuilder(java, "stubs/server/BackendServer.java", String.valueOf(port))
        .redirectErrorStream(true).redirectOutput(new File("target/backend-feedback.log")).start();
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
    server.destroy();
  }

  @Test
  public void sentMessageGetsTheServersId() throws Exception {
    FeedbackActivity chat = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
    chat.messageEdit.setText("My photo did not save");
    ((ViewGroup) chat.messageEdit.getParent()).getChildAt(1).performClick();
    List<Message> shown = chat.messageAdapter.messages;
    for (int i = 0; i < 100 && (shown.isEmpty() || shown.get(shown.size() - 1).getMsgId() <= 0); i++) {
      ShadowLooper.idleMainLooper();
      Thread.sleep(50);
    }
    Message sent = shown.get(shown.size() - 1);
    assertEquals("My photo did not save", sent.getMsgContent());
    assertTrue(sent.getMsgId() > 0);
  }
}
