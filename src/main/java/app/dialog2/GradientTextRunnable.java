/*
 * Paints a dialog title with a two-colour vertical gradient, and is meant to run as a posted
 * Runnable once the title text is set.
 */
package app.dialog2;

import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.widget.TextView;

import java.util.Objects;

public final class GradientTextRunnable implements Runnable {

  public final ProgressDialogHolder owner;

  public GradientTextRunnable(ProgressDialogHolder owner) {
    this.owner = owner;
  }

  @Override
  public final void run() {
    ProgressDialogHolder holder = this.owner;
    TextView titleView = holder.binding.titleText;
    Objects.requireNonNull(holder);
    // Width is estimated as text size times character count, e.g. size 40 and 5 characters give
    // 200, so centerX is 100.
    float textWidth = titleView.getPaint().getTextSize() * titleView.getText().length();
    float textSize = titleView.getPaint().getTextSize();
    float centerX = textWidth / 2.0F;
    // Start and end share x, so the gradient runs top to bottom over one text-size height; CLAMP
    // holds the end colours beyond it.
    LinearGradient gradient = new LinearGradient(centerX, 0.0F, centerX, textSize, Color.parseColor("#FFA7AAB8"), Color.parseColor("#FF6F7382"),
        Shader.TileMode.CLAMP);
    titleView.getPaint().setShader(gradient);
    titleView.invalidate();
  }
}
