/*
 * Builds SettingActivity and follows its rows using tap, which clicks a row, lets the debounced
 * click run, and returns the intent it started. The first test opens feedback, the FAQ, the
 * purchase page and pro info. It compares the first FAQ item with config/faq.json and checks pro
 * info for "none" and "0". The second test picks Japanese, clears AppContext's language and
 * country and sets the default locale to US, then reruns MyApplication.onCreate. A new settings
 * screen must still come up in Japanese, so the choice has to have been stored.
 */
package com.velnoza.enhancefox.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import app.AppContext;
import app.anim.FaqItemView;

import com.prilaren.feedback.FeedbackActivity;
import com.velnoza.enhancefox.MyApplication;
import com.velnoza.enhancefox.R;
import com.velnoza.enhancefox.manager.BillingExperiment;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

/**
 * Each settings row opens its screen (the FAQ with its questions and answers); pro info shows the plan the billing code
 * reports: none, unpaid; the picked language outlasts a restart.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingTest {

  /**
   * Returns null when no activity was started. Each call consumes the intent it returns, so every
   * row needs its own tap.
   */
  private static Intent tap(Activity page, int row) {
    page.findViewById(row).performClick();
    ShadowLooper.idleMainLooper(); // the bound clicks are debounced until the looper runs
    return Shadows.shadowOf(page).getNextStartedActivity();
  }

  private static String readAsset(Activity page, String path) throws Exception {
    try (InputStream in = page.getAssets().open(path)) {
      return new String(in.readAllBytes(), StandardCharsets.UTF_8);
    }
  }

  @Test
  public void rowsOpenTheirScreensAndProInfoShowsUnpaid() throws Exception {
    SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
    assertEquals(View.VISIBLE, settings.btVip.getVisibility());
    // Version text is a space followed by dotted digits, e.g. " 1.4.2".
    assertTrue(settings.tvVersion.getText().toString().matches(" \\d+(\\.\\d+)*")); // the manifest's version name

    assertEquals(FeedbackActivity.class.getName(), tap(settings, R.id.tabFeedback).getComponent().getClassName());
    Intent faq = tap(settings, R.id.tabFAQ);
    assertEquals(FAQActivity.class.getName(), faq.getComponent().getClassName());
    FAQActivity faqPage = Robolectric.buildActivity(FAQActivity.class, faq).setup().get();
    // The FAQ list holds six items.
    assertEquals(6, faqPage.llFaq.getChildCount());
    // A tapped question opens its answer, both as the shipped FAQ data words them.
    JSONObject first = new JSONArray(readAsset(faqPage, "config/faq.json")).getJSONObject(0);
    FaqItemView item = (FaqItemView) faqPage.llFaq.getChildAt(0);
    // Clicking a question shows its answer, and both texts must match the first entry of the asset
    // exactly.
    item.questionView.performClick();
    assertEquals(first.getString("question"), item.questionView.getText().toString());
    assertEquals(View.VISIBLE, item.answerView.getVisibility());
    assertEquals(first.getString("answer"), item.answerView.getText().toString());
    Intent vip = tap(settings, R.id.bt_vip);
    // The purchase page class is chosen by BillingExperiment, so the expected name is asked from
    // it rather than written here.
    assertEquals(BillingExperiment.getInstance().getActivityClass().getName(), vip.getComponent().getClassName());
    assertEquals("SettingActivity", vip.getStringExtra("isFrom"));

    Intent proInfo = tap(settings, R.id.tabProInfo);
    assertEquals(ProInfoActivity.class.getName(), proInfo.getComponent().getClassName());
    ProInfoActivity info = Robolectric.buildActivity(ProInfoActivity.class, proInfo).setup().get();
    // With no plan, the level reads "none" and the count reads "0".
    assertEquals("none", ((TextView) info.findViewById(R.id.tv_pro_level)).getText().toString());
    assertEquals("0", ((TextView) info.findViewById(R.id.tv_pro_times)).getText().toString());
  }

  @Test
  public void theChosenLanguageIsKeptAcrossARestart() {
    SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
    LanguageActivity languages = Robolectric.buildActivity(LanguageActivity.class, tap(settings, R.id.tabLanguage)).setup().get();
    // Idling lets the click's handling run, and that handling stores the language.
    languages.tabJa.performClick();
    ShadowLooper.idleMainLooper();

    // A new process keeps only what the app stored; its start reads the language back.
    AppContext.language = null;
    AppContext.country = null;
    // A US default locale means a "ja" result can only come from the stored choice.
    Locale.setDefault(Locale.US);
    ((MyApplication) RuntimeEnvironment.getApplication()).onCreate();
    SettingActivity again = Robolectric.buildActivity(SettingActivity.class).setup().get();
    assertEquals("ja", again.getResources().getConfiguration().getLocales().get(0).getLanguage());
  }
}
