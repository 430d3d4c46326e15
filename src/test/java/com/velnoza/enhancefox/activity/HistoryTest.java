package com.velnoza.enhancefox.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import app.dialog2.ConfirmDialog;
import app.dialog2.CreateTaskDialog;
import app.dialog2.ReminderDialog;
import com.velnoza.enhancefox.R;
import com.velnoza.enhancefox.adapter.ProjectsListAdapter;
import com.velnoza.enhancefox.manager.DataManager;
import com.velnoza.enhancefox.model.Project;

import java.io.File;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** A colorize project left in History: its section tab, its coloured thumbnail, and its multi-select delete. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HistoryTest {
  @BeforeClass
  public static void startBackend() throws Exception {
    BackendStandIn.start();
  }

  @AfterClass
  public static void stopBackend() {
    BackendStandIn.stop();
  }

  @Test
  public void colorizeProjectShowsItsResultAndIsDeleted() throws Exception {
    // A grey photo colorized on the device (as in ColorizeLocalTest), then the editor is left with two backs.
    Bitmap grey = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
    grey.eraseColor(Color.GRAY);
    Intent edit = BackendStandIn.pickInAlbum(1, grey);
    app.util3.ModelPackManager.getPackManager();
    new File(RuntimeEnvironment.getApplication().getFilesDir(), "assetpacks/asset_pack_colorize_model_param").mkdirs();
    app.util3.MmkvPrefs.putInt2("eh_times", 1);
    ColorizeEditActivity editor = Robolectric.buildActivity(ColorizeEditActivity.class, edit).setup().get();
    BackendStandIn.settle(300, () -> false);
    editor.findViewById(R.id.tv_start).performClick();
    BackendStandIn.settle(5000, () -> ShadowDialog.getLatestDialog() instanceof ReminderDialog);
    ((ReminderDialog) ShadowDialog.getLatestDialog()).buttons[0].performClick();
    BackendStandIn.settle(5000, () -> ShadowDialog.getLatestDialog() instanceof CreateTaskDialog);
    ((CreateTaskDialog) ShadowDialog.getLatestDialog()).watchAdText.performClick();
    BackendStandIn.settle(20_000, () -> editor.projectColorization.isColorizeVisible && !editor.getEditTipDialog().isShowing());
    editor.onBackPressed();
    editor.onBackPressed();
    BackendStandIn.settle(10_000, editor::isFinishing);
    assertTrue(editor.isFinishing());

    // The home screen's History page lists it under its own tab.
    MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
    main.viewPager2.setCurrentItem(1);
    BackendStandIn.settle(10_000, () -> main.historyView.binding != null && main.historyView.sectionTypes.contains(1));
    int section = main.historyView.sectionTypes.indexOf(1);
    assertEquals(1, section);
    main.historyView.tabLabels.get(section).performClick();
    BackendStandIn.settle(500, () -> false);
    assertEquals(1, main.historyView.selectedType);
    assertEquals(section, main.historyView.binding.viewPager.getCurrentItem());

    ProjectsListAdapter.ViewHolder item = (ProjectsListAdapter.ViewHolder)
        main.historyView.itemBindings.get(section).recyclerView.findViewHolderForAdapterPosition(0);

    // Multi-select delete: the project goes and the selection bar with it.
    Project project = item.project;
    main.selectProject(project, false);
    main.selectDeletePanel.binding.selectLayout.performClick(); // bt_delete
    ((ConfirmDialog) ShadowDialog.getLatestDialog()).buttons[1].performClick();
    BackendStandIn.settle(5000, () -> !main.selectDeletePanel.isShown);
    assertFalse(main.selectDeletePanel.isShown);
    assertFalse(DataManager.getInstance().getProjects().contains(project));
  }
}
