package com.velnoza.enhancefox.activity.panel;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velnoza.enhancefox.R;

/**
 * Binds RemovalPanelControl's views and keeps the five clickable views so unbind can detach their
 * listeners.
 */
public class RemovalPanelControl_ViewBinding implements Unbinder {
  public RemovalPanelControl target;

  public View eraseButton;

  public View removalLastButton;

  public View brushButton;

  public View lassoButton;

  public View maskButton;

  @UiThread
  public RemovalPanelControl_ViewBinding(final RemovalPanelControl control, View source) {
    this.target = control;

    // Find and assign the view as a field in the class that matches the specified ID
    control.ivErase = Utils.findRequiredViewAsType(source, R.id.ivErase, "field 'ivErase'", ImageView.class);
    control.tvErase = Utils.findRequiredViewAsType(source, R.id.tvErase, "field 'tvErase'", TextView.class);

    // Find the required view by ID and set an event listener on it
    View button = Utils.findRequiredView(source, R.id.btnErase, "field 'btnErase' and method 'onViewClicked'");
    // Only btnErase is also stored on the control; the other four buttons get a listener but no
    // field.
    control.btnErase = button;
    // Save the reference to this view in the class field
    eraseButton = button;

    // Set the event listener on the view
    button.setOnClickListener(new DebouncingOnClickListener() {
      // All five buttons call the same onViewClicked, so the control must tell them apart by the
      // view passed in. DebouncingOnClickListener drops further clicks until the current one has
      // been handled on the main thread.
      @Override
      public void doClick(View view) {
        // Call the method annotated
        control.onViewClicked(view);
      }
    });

    button = Utils.findRequiredView(source, R.id.btnRemovalLast, "method 'onViewClicked'");
    // Save the reference to this view in the class field
    removalLastButton = button;

    // Set the event listener on the view
    button.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        // Call the method annotated
        control.onViewClicked(view);
      }
    });

    button = Utils.findRequiredView(source, R.id.btnBrush, "method 'onViewClicked'");
    // Save the reference to this view in the class field
    brushButton = button;

    // Set the event listener on the view
    button.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        // Call the method annotated
        control.onViewClicked(view);
      }
    });

    button = Utils.findRequiredView(source, R.id.btnLasso, "method 'onViewClicked'");
    // Save the reference to this view in the class field
    lassoButton = button;

    // Set the event listener on the view
    button.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        // Call the method annotated
        control.onViewClicked(view);
      }
    });

    button = Utils.findRequiredView(source, R.id.btnMask, "method 'onViewClicked'");
    // Save the reference to this view in the class field
    maskButton = button;

    // Set the event listener on the view
    button.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        control.onViewClicked(view);
      }
    });

    // Create an array of the same length and fill it from calls to 'findRequiredViewAsType'
    control.removalIvList = Utils.listFilteringNull(new ImageView[] {
      Utils.findRequiredViewAsType(source, R.id.ivBrush, "field 'removalIvList'", ImageView.class),
        Utils.findRequiredViewAsType(source, R.id.ivLasso, "field 'removalIvList'", ImageView.class),
        Utils.findRequiredViewAsType(source, R.id.ivMask, "field 'removalIvList'", ImageView.class),
        Utils.findRequiredViewAsType(source, R.id.ivErase, "field 'removalIvList'", ImageView.class)
        });

      // Create an array of the same length and fill it from calls to 'findRequiredViewAsType'
      control.removalTvList = Utils.listFilteringNull(new TextView[] {
              Utils.findRequiredViewAsType(source, R.id.tvBrush, "field 'removalTvList'", TextView.class),
              Utils.findRequiredViewAsType(source, R.id.tvLasso, "field 'removalTvList'", TextView.class),
              Utils.findRequiredViewAsType(source, R.id.tvMask, "field 'removalTvList'", TextView.class),
              Utils.findRequiredViewAsType(source, R.id.tvErase, "field 'removalTvList'", TextView.class)
      });

    // Create an array of the same length and fill it from calls to 'findRequiredViewAsType'
    control.removalIvListSelect = Utils.listFilteringNull(new ImageView[] {
      Utils.findRequiredViewAsType(source, R.id.ivBrush_select, "field 'removalIvListSelect'", ImageView.class),
        Utils.findRequiredViewAsType(source, R.id.ivLasso_select, "field 'removalIvListSelect'", ImageView.class),
        Utils.findRequiredViewAsType(source, R.id.ivMask_select, "field 'removalIvListSelect'", ImageView.class),
        Utils.findRequiredViewAsType(source, R.id.ivErase_select, "field 'removalIvListSelect'", ImageView.class)
        });
  }

  @Override
  @CallSuper
  public void unbind() {
    RemovalPanelControl control = target;
    // A second unbind throws, because target is cleared below.
    if (control == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the other fields so a repeated call fails even if a later line throws.
    target = null;

    control.ivErase = null;
    control.tvErase = null;
    control.btnErase = null;
    // The three lists are built in the order brush, lasso, mask, erase, so an index means the same
    // tool in each; with required lookups none is null and each holds four entries.
    control.removalIvList = null;
    control.removalTvList = null;
    control.removalIvListSelect = null;

    // Removing listeners drops the anonymous listeners' references to the control.
    eraseButton.setOnClickListener(null);
    eraseButton = null;
    removalLastButton.setOnClickListener(null);
    removalLastButton = null;
    brushButton.setOnClickListener(null);
    brushButton = null;
    lassoButton.setOnClickListener(null);
    lassoButton = null;
    maskButton.setOnClickListener(null);
    maskButton = null;
  }
}
