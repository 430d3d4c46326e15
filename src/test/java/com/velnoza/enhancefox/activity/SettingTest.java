package com.velnoza.enhancefox.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.prilaren.feedback.FeedbackActivity;
import com.velnoza.enhancefox.R;
import com.velnoza.enhancefox.manager.BillingExperiment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

/** Each settings row opens its screen; pro info shows the plan the billing code reports: none, unpaid. */
@RunWith(RobolectricTestRunner.class)
public class SettingTest {

  private static Intent tap(Activity page, int row) {
    page.findViewById(row).performClick();
    ShadowLooper.idleMainLooper(); // the bound clicks are debounced until the looper runs
    return Shadows.shadowOf(page).getNextStartedActivity();
  }

  @Test
  public void rowsOpenTheirScreensAndProInfoShowsUnpaid() {
    SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
    assertEquals(View.VISIBLE, settings.btVip.getVisibility());

    assertEquals(FeedbackActivity.class.getName(), tap(settings, R.id.tabFeedback).getComponent().getClassName());
    Intent faq = tap(settings, R.id.tabFAQ);
    assertEquals(FAQActivity.class.getName(), faq.getComponent().getClassName());
    assertEquals(6, Robolectric.buildActivity(FAQActivity.class, faq).setup().get().llFaq.getChildCount());
    Intent vip = tap(settings, R.id.bt_vip);
    assertEquals(BillingExperiment.getInstance().getActivityClass().getName(), vip.getComponent().getClassName());
    assertEquals("SettingActivity", vip.getStringExtra("isFrom"));

    Intent proInfo = tap(settings, R.id.tabProInfo);
    assertEquals(ProInfoActivity.class.getName(), proInfo.getComponent().getClassName());
    ProInfoActivity info = Robolectric.buildActivity(ProInfoActivity.class, proInfo).setup().get();
    assertEquals("none", ((TextView) info.findViewById(R.id.tv_pro_level)).getText().toString());
    assertEquals("0", ((TextView) info.findViewById(R.id.tv_pro_times)).getText().toString());
  }
}
