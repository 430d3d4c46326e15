/*
 * Opens FeedbackActivity against BackendStandIn, which is started once for the class and stopped
 * after it. The test types a message, presses the send control, then polls until the last shown
 * message carries an id above zero, alternating a main-looper idle with a 50 ms sleep for up to
 * 100 rounds.
 */
package com.prilaren.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import com.prilaren.feedback.message.Message;

import java.util.List;

import com.velnoza.enhancefox.activity.BackendStandIn;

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
  @BeforeClass
  public static void startBackend() throws Exception {
    BackendStandIn.start();
  }

  @AfterClass
  public static void stopBackend() {
    BackendStandIn.stop();
  }

  @Test
  public void sentMessageGetsTheServersId() throws Exception {
    FeedbackActivity chat = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
    chat.messageEdit.setText("My photo did not save");
    ((ViewGroup) chat.messageEdit.getParent()).getChildAt(1).performClick();
    List<Message> shown = chat.messageAdapter.messages;
    // The loop keeps waiting while the list is empty or its last entry's id is zero or below, for
    // about five seconds at most.
    for (int i = 0; i < 100 && (shown.isEmpty() || shown.get(shown.size() - 1).getMsgId() <= 0); i++) {
      ShadowLooper.idleMainLooper();
      Thread.sleep(50);
    }
    Message sent = shown.get(shown.size() - 1);
    assertEquals("My photo did not save", sent.getMsgContent());
    assertTrue(sent.getMsgId() > 0);
  }
}
