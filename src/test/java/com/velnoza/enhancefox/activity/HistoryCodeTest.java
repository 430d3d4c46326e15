package com.velnoza.enhancefox.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import app.dialog2.ConfirmDialog;
import app.editor.ShareCode;
import com.velnoza.enhancefox.config.ShareCodeConfigUtil;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The history of codes this device made: a picked code is made invalid on the backend and moves to the end. */
@RunWith(RobolectricTestRunner.class)
public class HistoryCodeTest {
  @BeforeClass
  public static void startBackend() throws Exception {
    BackendStandIn.start();
  }

  @AfterClass
  public static void stopBackend() {
    BackendStandIn.stop();
  }

  @Test
  public void pickedCodeIsMadeInvalid() throws Exception {
    // Two codes made by album shares, newest first, as the share screen saves them.
    List<ShareCode> made = ShareCodeConfigUtil.getGenerateShareCodes();
    ShareCode older = new ShareCode(System.currentTimeMillis() - 60_000, "AAAAAA");
    ShareCode newer = new ShareCode(System.currentTimeMillis(), "BBBBBB");
    made.add(older);
    made.add(0, newer);
    // The share screen's history button opens it with no extras.
    HistoryCodeActivity screen = Robolectric.buildActivity(HistoryCodeActivity.class, new Intent()).setup().get();
    ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    screen.binding.firstTextView.performClick();
    ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS); // the list is laid out again in edit mode
    screen.binding.recyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();
    screen.binding.thirdTextView.performClick();
    ((ConfirmDialog) ShadowDialog.getLatestDialog()).buttons[1].performClick();
    BackendStandIn.settle(10_000, () -> newer.isExceed() && !screen.editMode);

    assertTrue(BackendStandIn.requests().contains("POST enhancefox/album/shared/check")); // asked on opening
    assertTrue(BackendStandIn.requests().contains("POST enhancefox/album/shared/invalid"));
    assertTrue(newer.isExceed());
    assertFalse(older.isExceed());
    assertEquals(older, screen.historyCodes.get(0));
    assertEquals(newer, screen.historyCodes.get(1));
    ShareCodeConfigUtil.project = null; // the store on disk says the same
    for (ShareCode stored : ShareCodeConfigUtil.getGenerateShareCodes()) {
      assertEquals(stored.getCode().equals("BBBBBB"), stored.isExceed());
    }
  }
}
