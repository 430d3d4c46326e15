/*
 * Exercises the refund screens against BackendStandIn. One test posts an application straight to
 * the server with OkHttp and opens RefundProcessActivity until its row shows. It then follows the
 * apply button into RefundFormActivity, checks the reminder on an incomplete submit, and feeds a
 * picked image back through a faked gallery result. The other tests check the tag parsing in
 * ProgressBarItem, the colour reset of a recycled row, and a picture whose stream fails. Steps
 * that wait on other threads poll the main looper with short sleeps.
 */
package com.prilaren.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prilaren.feedback.refund.RefundProgressAdapter;
import com.prilaren.feedback.refund.model.WechatRefundProgress;
import com.prilaren.feedback.refund.model.WechatRefundProgressDto;
import com.velnoza.enhancefox.R;
import com.velnoza.enhancefox.activity.BackendStandIn;

import app.feedback.ui.ProgressBarItem;
import feedback.FeedbackUploader;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * The refund progress page shows the applications the support server holds for this device, and opens the refund form,
 * which refuses an incomplete submit and takes a picked picture.
 */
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
    // backend.url is a system property holding the server's base address. The form is sent as one
    // multipart field named data, carrying the JSON.
    Request post = new Request.Builder().url(System.getProperty("backend.url") + "/guest/c/refund/order")
        .post(new MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("data", form).build()).build();
    try (Response sent = new OkHttpClient().newCall(post).execute()) {
      // A resultCode of 100 in the reply marks the post as accepted. The check matches raw text,
      // so a reply written with a space after the colon would fail it.
      assertTrue(sent.body().string().contains("\"resultCode\":100"));
    }

    RefundProcessActivity page = Robolectric.buildActivity(RefundProcessActivity.class).setup().get();
    // The order number view exists only once a row is bound, so its appearance shows that the
    // page's request has come back. The loop waits up to 100 rounds of 50 ms.
    for (int i = 0; i < 100 && page.findViewById(R.id.tv_order_num) == null; i++) {
      ShadowLooper.idleMainLooper();
      Thread.sleep(50);
    }
    // Exactly one row is expected, so no other application may be on record for this token when
    // the test runs.
    assertEquals(1, page.adapter.getItemCount());
    assertEquals("4200001234", ((TextView) page.findViewById(R.id.tv_order_num)).getText().toString());
    assertEquals(page.getString(R.string.text_wait_check_title),
        ((TextView) page.findViewById(R.id.tv_check_status)).getText().toString());

    // The page's apply button opens a new form; a submit without the order's picture is refused.
    ViewGroup content = page.findViewById(android.R.id.content);
    ((ViewGroup) ((ViewGroup) content.getChildAt(0)).getChildAt(0)).getChildAt(1).performClick();
    // Robolectric only records a started activity, so the recorded intent is built into a real
    // activity here.
    RefundFormActivity refund = Robolectric.buildActivity(RefundFormActivity.class,
        shadowOf(page).getNextStartedActivity()).setup().get();
    // Idling one second of main-looper time lets delayed posts from the form's setup run before
    // the submit.
    ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    refund.submitButton.performClick();
    assertEquals(View.VISIBLE, refund.orderDetailsRemindText.getVisibility());

    // A picture of the order, picked from the gallery, registers on the form.
    refund.pickImage(refund.detailsEmptyView); // where the add button leads once the album may be read
    // The picker intent is taken from the started-for-result list, so that receiveResult below can
    // pair the reply with that same request.
    Intent pick = shadowOf(refund).getNextStartedActivityForResult().intent;
    Uri picture = Uri.parse("content://media/external/images/media/7");
    // The shadow content resolver serves these three bytes for the URI, which is enough for the
    // form's copy to complete.
    shadowOf(refund.getContentResolver()).registerInputStream(picture, new ByteArrayInputStream(new byte[] {1, 2, 3}));
    shadowOf(refund).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picture));
    // The copy finishes asynchronously; dealPicPaths gains its entry only when it is done.
    for (int i = 0; i < 100 && refund.dealPicPaths.isEmpty(); i++) {
      ShadowLooper.idleMainLooper();
      Thread.sleep(50);
    }
    assertEquals(1, refund.dealPicPaths.size());
    // img_dvi_num formatted with 1 is the count label the form shows for one picture.
    assertEquals(refund.getString(R.string.img_dvi_num, 1), refund.orderDetailsNumText.getText().toString());
  }

  @Test
  public void refusalDetailKeepsEveryTaggedRun() {
    // A refusal as the support server marks up its detail: a coloured run, then two bold runs on one line.
    WechatRefundProgress refusal = new WechatRefundProgress();
    refusal.progressStatus = 2;
    refusal.shortText = "Order not found";
    // Tags open as <#RRGGBB> or <b> and close with the same text plus a slash before the bracket.
    // The test expects every tag removed and one StyleSpan per bold run, so the second run on the
    // line must not be lost.
    refusal.detailText = "<#F92250>Refused<#F92250/>: <b>order<b/> and <b>amount<b/> do not match";
    ProgressBarItem item = new ProgressBarItem(RuntimeEnvironment.getApplication(),
        new LinearLayout(RuntimeEnvironment.getApplication()), 0);
    item.bind(refusal, false, false, null, true);

    Spanned shown = (Spanned) item.contentView.getText();
    assertEquals("Refused: order and amount do not match", shown.toString());
    List<String> bold = new ArrayList<>();
    // The expected list order assumes the spans come back in the order their runs occur in the
    // text.
    for (StyleSpan span : shown.getSpans(0, shown.length(), StyleSpan.class)) {
      bold.add(shown.subSequence(shown.getSpanStart(span), shown.getSpanEnd(span)).toString());
    }
    assertEquals(Arrays.asList("order", "amount"), bold);
  }

  @Test
  public void aRowReboundToAWaitingRefundTakesTheWaitingColour() {
    RefundProcessActivity page = Robolectric.buildActivity(RefundProcessActivity.class).setup().get();
    RefundProgressAdapter.ProgressViewHolder row = (RefundProgressAdapter.ProgressViewHolder)
        new RefundProgressAdapter().onCreateViewHolder(page.findViewById(android.R.id.content), 0);
    // The colour of a freshly inflated row is taken as the waiting colour that status 0 should
    // show.
    int waiting = row.checkStatusView.getCurrentTextColor();
    row.bindData(refund(1)); // a refunded application, in green
    row.bindData(refund(0)); // the recycled row now shows one still waiting
    assertEquals(page.getString(R.string.text_wait_check_title), row.checkStatusView.getText().toString());
    // Each bind must set the colour for every status; a bind that set it only for some statuses
    // would leave the green from status 1 here.
    assertEquals(waiting, row.checkStatusView.getCurrentTextColor());
  }

  @Test
  public void aPictureTheGalleryCannotCopyAddsNoCard() throws Exception {
    RefundFormActivity refund = Robolectric.buildActivity(RefundFormActivity.class).setup().get();
    refund.pickImage(refund.detailsEmptyView); // where the add button leads once the album may be read
    Intent pick = shadowOf(refund).getNextStartedActivityForResult().intent;
    Uri picture = Uri.parse("content://media/external/images/media/8");
    // The stream throws on its first read, so copying the picture fails before any byte is taken.
    shadowOf(refund.getContentResolver()).registerInputStream(picture, new InputStream() {
      @Override
      public int read() throws IOException {
        throw new IOException("the picture went away while it was copied");
      }
    });
    shadowOf(refund).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picture));
    // The loop waits for the dialog root to leave VISIBLE. A failed copy must still hide it, or
    // the loop runs all 100 rounds and the check below fails.
    for (int i = 0; i < 100 && refund.loadingDialog.root.getVisibility() == View.VISIBLE; i++) {
      ShadowLooper.idleMainLooper();
      Thread.sleep(50);
    }
    assertEquals(View.GONE, refund.loadingDialog.root.getVisibility());
    assertTrue(refund.dealPicPaths.isEmpty());
  }

  /**
   * Wraps one progress step of the given status in the DTO that a row binds.
   */
  private static WechatRefundProgressDto refund(int status) {
    WechatRefundProgress step = new WechatRefundProgress();
    step.progressStatus = status;
    WechatRefundProgressDto dto = new WechatRefundProgressDto();
    dto.refundProgressList = Collections.singletonList(step);
    return dto;
  }
}
