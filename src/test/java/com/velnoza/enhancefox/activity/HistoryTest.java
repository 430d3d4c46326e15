package com.velnoza.enhancefox.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;

import app.dialog2.ConfirmDialog;
import app.event.model.ProjectHolder;
import com.velnoza.enhancefox.R;
import com.velnoza.enhancefox.adapter.ProjectsAlbumListAdapter;
import com.velnoza.enhancefox.adapter.ProjectsListAdapter;
import com.velnoza.enhancefox.manager.DataManager;
import com.velnoza.enhancefox.model.Project;

import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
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
    // A grey photo colorized on the backend (as in ColorizeEditTest), then the editor is left by its back icon
    // (the first tap closes the model tip).
    Bitmap grey = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
    grey.eraseColor(Color.GRAY);
    ColorizeEditActivity editor = BackendStandIn.colorizeOnServer(grey);
    editor.findViewById(R.id.iv_back).performClick();
    BackendStandIn.settle(300, () -> false);
    editor.findViewById(R.id.iv_back).performClick();
    BackendStandIn.settle(10_000, editor::isFinishing);
    assertTrue(editor.isFinishing());

    // The home screen's History page lists it under its own tab.
    MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
    main.viewPager2.setCurrentItem(1);
    BackendStandIn.settle(10_000, () -> main.historyView.binding != null && main.historyView.sectionTypes.contains(1));
    int section = main.historyView.sectionTypes.indexOf(1);
    assertEquals(1, section);
    // Its tab names its tool and stands in the strip where the tabs' order (the pages' order) puts it.
    android.widget.TextView tab = main.historyView.tabLabels.get(section);
    assertEquals(main.getString(R.string.Colorize), tab.getText().toString());
    assertSame(tab, main.historyView.binding.llTabs.getChildAt(main.historyView.tabViews.indexOf(tab) + 1));
    main.historyView.tabLabels.get(section).performClick();
    BackendStandIn.settle(500, () -> false);
    assertEquals(1, main.historyView.selectedType);
    assertEquals(section, main.historyView.binding.viewPager.getCurrentItem());

    ProjectsListAdapter.ViewHolder item = (ProjectsListAdapter.ViewHolder)
        main.historyView.itemBindings.get(section).recyclerView.findViewHolderForAdapterPosition(0);
    // Its thumbnail is the result's cover, not the grey original (here the cover's colour render has no GL).
    assertNotNull(item.project.projectColorization.coverPath);
    BackendStandIn.settle(5000, () -> item.thumbnail.getDrawable() instanceof BitmapDrawable);
    Bitmap shown = ((BitmapDrawable) item.thumbnail.getDrawable()).getBitmap();
    assertNotEquals(grey.getPixel(0, 0), shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2));

    // Multi-select from its menu, then delete: the project goes and the selection bar with it.
    Project project = item.project;
    item.moreView.performClick();
    BackendStandIn.settle(300, () -> false);
    main.projectOptions.findViewById(R.id.rl_select).performClick();
    main.selectDeletePanel.binding.selectLayout.performClick(); // bt_delete
    ((ConfirmDialog) ShadowDialog.getLatestDialog()).buttons[1].performClick();
    BackendStandIn.settle(5000, () -> !main.selectDeletePanel.isShown);
    assertFalse(main.selectDeletePanel.isShown);
    assertFalse(DataManager.getInstance().getProjects().contains(project));
  }

  @Test
  public void aSectionThatTakesAnEmptiedOnesPlaceShowsItsOwnProjects() throws Exception {
    MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
    main.viewPager2.setCurrentItem(1);
    BackendStandIn.settle(10_000, () -> main.historyView.binding != null && !main.historyView.itemBindings.isEmpty());
    // A colorize project's section, then that project gone and a filter project come: still two sections.
    main.historyView.refreshSections(List.of(new Project(1)));
    Project filter = new Project(4);
    main.historyView.refreshSections(List.of(filter));
    assertEquals(List.of(7, 4), main.historyView.sectionTypes);
    ProjectsListAdapter adapter = (ProjectsListAdapter) main.historyView.itemBindings.get(1).recyclerView.getAdapter();
    assertEquals(List.of(filter), adapter.projects);
  }

  @Test
  public void deletingAProjectOfAnotherSectionKeepsTheShownSectionsProjects() throws Exception {
    MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
    main.viewPager2.setCurrentItem(1);
    BackendStandIn.settle(10_000, () -> main.historyView.binding != null && !main.historyView.itemBindings.isEmpty());
    // Two album projects on the shown album page, and a filter project in its own section.
    Project first = new Project(7);
    Project second = new Project(7);
    Project filter = new Project(4);
    main.historyView.refreshSections(List.of(first, second, filter));
    assertEquals(7, main.historyView.selectedType);

    // The filter project's delete reaches the history page while the album page is shown.
    main.historyView.onProjectDelete(new ProjectHolder(filter));
    ProjectsAlbumListAdapter adapter = (ProjectsAlbumListAdapter) main.historyView.itemBindings.get(0).recyclerView.getAdapter();
    assertEquals(List.of(first, second), adapter.projects);
  }
}
