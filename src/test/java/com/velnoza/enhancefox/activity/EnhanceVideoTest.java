package com.velnoza.enhancefox.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaFormat;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import app.dialog2.ReminderDialog;
import app.editor.StatusInfo;
import app.util3.MediaUtil;
import app.util3.MmkvPrefs;
import com.velnoza.enhancefox.activity.frameconvert.FrameRateActivity;
import com.velnoza.enhancefox.manager.AssetConfigManager;
import com.velnoza.enhancefox.manager.DataManager;
import com.velnoza.enhancefox.manager.ProCardPurchaseManager;
import com.velnoza.enhancefox.model.Project;
import com.velnoza.enhancefox.model.ProjectVideoEnhance;
import com.velnoza.enhancefox.view.VideoView.SimpleVideoView;
import com.velnoza.enhancefox.view.dialogview.QueryFrameRateDialogView;
import com.velnoza.enhancefox.view.dialogview.QueryModelVideoDemoDialogView;
import com.velnoza.enhancefox.view.dialogview.QueryModelVideoDialogView;

import java.io.File;
import java.lang.reflect.Type;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import json.JsonConverter;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.util.DataSource;

/**
 * Super video enhance started again from history (a new clip's trim is a GL export, which Robolectric lacks): one
 * pro card is charged, the trimmed clip goes to the backend stand-in and its result is downloaded into the project,
 * where the export to the result file waits for GL. The result screen, opened as the editor opens it when that
 * export ends, saves the video to the gallery, and its share screen shares it.
 */
@RunWith(RobolectricTestRunner.class)
public class EnhanceVideoTest {
  @Rule public TemporaryFolder temp = new TemporaryFolder();

  @BeforeClass
  public static void startBackend() throws Exception {
    BackendStandIn.start();
  }

  @AfterClass
  public static void stopBackend() {
    BackendStandIn.stop();
  }

  @Test
  public void superEnhanceRunsOnTheServerAndTheResultIsShared() throws Exception {
    File clip = temp.newFile("clip.mp4");
    byte[] sample = "one small frame".getBytes();
    Files.write(clip.toPath(), sample);
    MediaFormat format = MediaFormat.createVideoFormat("video/avc", 64, 48);
    format.setLong(MediaFormat.KEY_DURATION, 2_000_000L);
    ShadowMediaExtractor.addTrack(DataSource.toDataSource(clip.getPath()), format, sample);
    MmkvPrefs.putBoolean2("VIDEO_ENHANCE_SHOW_PREVIEW", false); // the free preview was seen before
    ProCardPurchaseManager.getInstance().addTimes(1); // one bought card
    // A project history opens in the editor (its task neither done, basic nor portrait): the trimmed clip made (a GL
    // export) and an earlier result saved (state 11).
    Project project = new Project(8);
    ProjectVideoEnhance enhance = project.projectVideoEnhance;
    enhance.srcPath = enhance.clipPath = clip.getPath();
    enhance.endTime = 2_000_000L;
    enhance.enhanceVideoServerTask = new StatusInfo();
    enhance.enhanceVideoServerTask.label = clip.getPath();
    enhance.enhanceVideoServerTask.state = 11;
    DataManager.getInstance().saveProject(project);
    // The stand-in sends the clip back as the result: the same video where the editor downloads it.
    String download = MediaUtil.projectsDir + File.separator + project.id + File.separator + "vsr_server_result.mp4";
    ShadowMediaExtractor.addTrack(DataSource.toDataSource(download), format, sample);

    Intent intent = new Intent().putExtra("fromPlace", "HISTORY").putExtra("curProjectId", project.id);
    EnhanceVideoActivity editor = Robolectric.buildActivity(EnhanceVideoActivity.class, intent).setup().get();
    ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // no fast second tap
    editor.binding.tvStart.performClick();
    ((ReminderDialog) ShadowDialog.getLatestDialog()).buttons[0].performClick(); // the friendly reminder's OK
    // The download's end starts the export to the result file: it names that file first.
    BackendStandIn.settle(30_000, () -> enhance.resultPath != null);

    assertEquals(0, ProCardPurchaseManager.getInstance().getTimes());
    String requests = BackendStandIn.requests();
    assertTrue(requests, requests.contains("POST upload/") && requests.contains("POST vsr/aenhance"));
    assertEquals(8, enhance.enhanceVideoServerTask.state);
    assertArrayEquals(sample, Files.readAllBytes(new File(enhance.enhanceVideoServerTask.remark).toPath()));
    assertTrue(new File(enhance.resultPath).exists());
    assertTrue(editor.getSaveDialog().isShowing()); // the export draws with GL: here it waits

    Intent end = new Intent(editor, EhVideoResultActivity.class).putExtra("curProjectId", project.id);
    EhVideoResultActivity result = Robolectric.buildActivity(EhVideoResultActivity.class, end).setup().get();
    result.binding.saveButton.performClick();
    BackendStandIn.settle(10_000, () -> Shadows.shadowOf(result).peekNextStartedActivity() != null);
    Intent share = Shadows.shadowOf(result).getNextStartedActivity();
    assertEquals(EhVideoShareActivity.class.getName(), share.getComponent().getClassName());
    assertEquals(enhance.resultPath, share.getStringExtra("videoPath"));
    Uri saved = share.getParcelableExtra("videoShareUri");
    assertNotNull(saved); // the copy in the gallery

    EhVideoShareActivity shareScreen = Robolectric.buildActivity(EhVideoShareActivity.class, share).setup().get();
    shareScreen.binding.rlShare.performClick();
    Intent send = Shadows.shadowOf(shareScreen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals(Intent.ACTION_SEND, send.getAction());
    assertEquals(saved, send.getParcelableExtra(Intent.EXTRA_STREAM));
  }

  @Test
  public void theTutorialDialogsWithoutTutorialsStillOpenAndSwitchTabs() throws Exception {
    // The tutorials' configs do not parse, so the help dialogs have no tutorial to show.
    AssetConfigManager assets = AssetConfigManager.getInstance();
    JsonConverter json = assets.gson;
    assets.gson = new JsonConverter() {
      @Override
      public <T> T fromJson(String text, Type type) {
        return null;
      }
    };
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    QueryModelVideoDialogView help;
    LinearLayout dialogs = new LinearLayout(activity);
    try {
      help = new QueryModelVideoDialogView(activity);
      dialogs.addView(help);
      dialogs.addView(new QueryFrameRateDialogView(activity));
      dialogs.addView(new QueryModelVideoDemoDialogView(activity));
    } finally {
      assets.gson = json;
    }
    activity.setContentView(dialogs); // their pagers lay out no page
    ShadowLooper.idleMainLooper();
    assertEquals(0, help.viewPager.getAdapter().getCount());

    // The model help's portrait tab is tapped: that tab is marked, the title kept.
    CharSequence title = help.tvTitle.getText();
    BlurTest.tap(activity, help.rlChMode);
    ShadowLooper.idleMainLooper();
    assertEquals(View.VISIBLE, help.ivPortraitSelect.getVisibility());
    assertEquals(View.INVISIBLE, help.ivBasicSelect.getVisibility());
    assertEquals(title, help.tvTitle.getText());
  }

  @Test
  public void basicResultOpensItsAdjustPanel() throws Exception {
    File clip = temp.newFile("basic.mp4");
    Files.write(clip.toPath(), "one small frame".getBytes());
    // A basic enhance ended: the result screen opens on the exported clip.
    Project project = new Project(8);
    project.projectVideoEnhance.srcPath = project.projectVideoEnhance.resultPath = clip.getPath();
    project.projectVideoEnhance.useBasic = true;
    DataManager.getInstance().saveProject(project);
    Intent end = new Intent().putExtra("curProjectId", project.id);
    EhVideoResultActivity result = Robolectric.buildActivity(EhVideoResultActivity.class, end).setup().get();
    assertTrue(result.binding.adjustButton.isEnabled());
    result.binding.adjustButton.performClick();
    assertTrue(result.getEditPanel().isShowing);
    result.getEditPanel().exposureButton.performClick(); // a tool names itself on the panel
    assertEquals(result.getString(com.velnoza.enhancefox.R.string.color_exposure), result.getEditPanel().modeText.getText().toString());
  }
  @Test
  public void shareScreenShowsTheVideoAtItsOwnAspect() throws Exception {
    File clip = temp.newFile("result.mp4");
    byte[] sample = "one small frame".getBytes();
    Files.write(clip.toPath(), sample);
    MediaFormat format = MediaFormat.createVideoFormat("video/avc", 64, 48);
    format.setLong(MediaFormat.KEY_DURATION, 2_000_000L);
    ShadowMediaExtractor.addTrack(DataSource.toDataSource(clip.getPath()), format, sample);
    Project project = new Project(8);
    project.projectVideoEnhance.resultPath = clip.getPath();
    DataManager.getInstance().saveProject(project);
    Intent intent = new Intent().putExtra("curProjectId", project.id);
    EhVideoShareActivity share = Robolectric.buildActivity(EhVideoShareActivity.class, intent).setup().get();
    ShadowLooper.idleMainLooper();
    SimpleVideoView video = share.binding.videoResult;
    ViewGroup.LayoutParams lp = video.mSurface.getLayoutParams();
    // The surface is fitted into the view at the clip's own 4:3.
    float width = lp.width > 0 ? lp.width : video.getMeasuredWidth();
    float height = lp.height > 0 ? lp.height : video.getMeasuredHeight();
    assertEquals(64f / 48, width / height, 0.02);
  }

  @Test
  public void videoSeekBarsSpanALongVideo() throws Exception {
    File clip = temp.newFile("long.mp4");
    byte[] sample = "one small frame".getBytes();
    Files.write(clip.toPath(), sample);
    MediaFormat format = MediaFormat.createVideoFormat("video/avc", 64, 48);
    format.setLong(MediaFormat.KEY_DURATION, 40L * 60 * 1_000_000); // a 40-minute video
    format.setInteger(MediaFormat.KEY_FRAME_RATE, 30);
    ShadowMediaExtractor.addTrack(DataSource.toDataSource(clip.getPath()), format, sample);
    Project project = new Project(8);
    project.projectVideoEnhance.srcPath = project.projectVideoEnhance.resultPath = clip.getPath();
    project.projectVideoEnhance.useBasic = true;
    DataManager.getInstance().saveProject(project);
    Intent intent = new Intent().putExtra("curProjectId", project.id);
    EhVideoShareActivity share = Robolectric.buildActivity(EhVideoShareActivity.class, intent).setup().get();
    EhVideoResultActivity result = Robolectric.buildActivity(EhVideoResultActivity.class, intent).setup().get();
    Project frameProject = new Project(12);
    frameProject.projectFrameRate.key = clip.getPath();
    frameProject.projectFrameRate.updatedAt = 40L * 60 * 1_000_000; // trimmed to its whole length
    DataManager.getInstance().saveProject(frameProject);
    Intent history = new Intent().putExtra("fromPlace", "HISTORY").putExtra("curProjectId", frameProject.id);
    FrameRateActivity frameRate = Robolectric.buildActivity(FrameRateActivity.class, history).setup().get();
    ShadowLooper.idleMainLooper();
    // Each bar runs over the whole video, one step a millisecond.
    assertEquals("share screen", 40 * 60 * 1000, share.binding.videoResult.seekBar.getMax());
    assertEquals("result screen", 40 * 60 * 1000, result.binding.videoView.seekBar.getMax());
    assertEquals("frame-rate screen", 40 * 60 * 1000, frameRate.binding.seekBarProgress.getMax());
  }
}
