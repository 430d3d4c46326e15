package com.prilaren.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.velnoza.enhancefox.R;
import com.velnoza.enhancefox.activity.BackendStandIn;

import feedback.FeedbackUploader;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The refund progress page shows the applications the support server holds for this device. */
@RunWith(RobolectricTestRunner.class)
public class RefundProgressTest {
  @BeforeClass
  public static void startBackend() throws Exception {
    BackendStandIn.start();
  }

  @AfterClass
  public static void stopBackend() {
    BackendStandIn.stop();
  }

  @Test
  public void showsTheServersApplication() throws Exception {
    // An application this device sent earlier, as the refund form posts it.
    String form = new JSONObject().put("token", FeedbackUploader.getInstance().getToken())
        .put("wxorderNum", "4200001234").put("wxorderMoney", 18.99).put("refundReason", "other").toString();
    Request post = new Request.Builder().url(System.getProperty("backend.url") + "/guest/c/refund/order")
        .post(new MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("data", form).build()).build();
    try (Response sent = new OkHttpClient().newCall(post).execute()) {
      assertTrue(sent.body().string().contains("\"resultCode\":100"));
    }

    RefundProcessActivity page = Robolectric.buildActivity(RefundProcessActivity.class).setup().get();
    for (int i = 0; i < 100 && page.findViewById(R.id.tv_order_num) == null; i++) {
      ShadowLooper.idleMainLooper();
      Thread.sleep(50);
    }
    assertEquals(1, page.adapter.getItemCount());
    assertEquals("4200001234", ((TextView) page.findViewById(R.id.tv_order_num)).getText().toString());
    assertEquals(page.getString(R.string.text_wait_check_title),
        ((TextView) page.findViewById(R.id.tv_check_status)).getText().toString());
  }
}
