/*
 * Pairs a text string with a RectF area, storing both references as given.
 */
package app.geometry;

import android.graphics.RectF;

public final class ImageRegion
  {
    public String text;

    public RectF bounds;

    public ImageRegion(String text, RectF inBounds)
      {
        this.text = text;
        this.bounds = inBounds;
      }
  }
