package com.velnoza.enhancefox.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import app.editor.ShareCode;
import com.velnoza.enhancefox.R;
import com.velnoza.enhancefox.config.ShareCodeConfigUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** The code an album share has just made is shown and its link goes out through the system share. */
@RunWith(RobolectricTestRunner.class)
public class ShareCodeLinkTest {
  @Test
  public void madeCodeIsSharedAsLink() {
    // The album share leaves the code it made here and opens the screen with no extras.
    ShareCodeConfigUtil.shareCodeRef = new ShareCode(System.currentTimeMillis(), "K7M2QX");
    ShareCodeActivity screen = Robolectric.buildActivity(ShareCodeActivity.class, new Intent()).setup().get();
    assertEquals("K7M2QX", ((TextView) screen.findViewById(R.id.tv_code)).getText().toString());

    screen.findViewById(R.id.tv_share).performClick();
    Intent chooser = Shadows.shadowOf(screen).getNextStartedActivity();
    assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
    Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals(Intent.ACTION_SEND, send.getAction());
    String text = send.getStringExtra(Intent.EXTRA_TEXT);
    assertTrue(text, text.contains("photo-library.html?code=K7M2QX") && text.endsWith("K7M2QX"));
  }
}
