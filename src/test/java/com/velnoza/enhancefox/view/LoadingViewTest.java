package com.velnoza.enhancefox.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.view.View;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoadingViewTest {
  @Test
  public void spinsFromItsOwnResourcesUntilHidden() {
    LoadingView view = new LoadingView(RuntimeEnvironment.getApplication(), null);
    assertNotNull(view.getDrawable());
    assertNotNull(view.getAnimation());

    view.makeInvisible();
    assertNull(view.getAnimation());
    assertEquals(View.INVISIBLE, view.getVisibility());

    view.hide();
    assertEquals(View.GONE, view.getVisibility());
  }
}
