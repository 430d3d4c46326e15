/*
 * Writes one purchase record as a JSON array to proCard/proCardRecord.json under
 * MediaUtil.externalFilesDir and opens the record page. It checks that the empty layout is gone
 * and that the first row shows the record's count, date and price, then taps back and expects the
 * page to finish.
 */
package com.velnoza.enhancefox.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import app.util3.MediaUtil;

import com.velnoza.enhancefox.R;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The pro card record page lists the purchases a sync saved on this device; back closes it. */
@RunWith(RobolectricTestRunner.class)
public class ProRecordTest {

  @Test
  public void savedRecordIsListed() throws Exception {
    File saved = new File(MediaUtil.externalFilesDir, "proCard/proCardRecord.json");
    // The proCard folder may not exist yet, so it is made before the write.
    saved.getParentFile().mkdirs();
    Files.write(saved.toPath(), "[{\"count\":5,\"date\":\"2026-12-01\",\"totalPrice\":\"$9.99\"}]"
        .getBytes(StandardCharsets.UTF_8));

    PurchaseProRecordActivity page = Robolectric.buildActivity(PurchaseProRecordActivity.class).setup().get();
    // Runs pending main-thread work so the list has laid out its rows before getChildAt reads one.
    ShadowLooper.idleMainLooper();
    assertEquals(View.GONE, page.binding.emptyLayout.getVisibility());
    View row = page.binding.recordList.getChildAt(0);
    assertEquals("5", ((TextView) row.findViewById(R.id.tv_count)).getText().toString());
    assertEquals("2026-12-01", ((TextView) row.findViewById(R.id.tv_date)).getText().toString());
    assertEquals("$9.99", ((TextView) row.findViewById(R.id.tv_price)).getText().toString());

    page.binding.backImage.performClick();
    assertTrue(page.isFinishing());
  }
}
