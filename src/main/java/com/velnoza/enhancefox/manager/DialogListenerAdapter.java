/*
 * Forwards CreateTaskDialog choices to an ExportCallback: watching an ad calls onStarted, removing
 * the ad calls onFinished, and closing does nothing. With a null delegate every choice is ignored.
 */
package com.velnoza.enhancefox.manager;

import app.dialog2.CreateTaskDialog;

// 适配器：将 ExportCallback 适配为 CreateTaskListener
public final class DialogListenerAdapter implements CreateTaskDialog.CreateTaskListener {
   public final ExportCallback delegate;

   public DialogListenerAdapter(ExportCallback delegate) {
      this.delegate = delegate;
   }

   @Override
   public final void onWatchAd() {
      if (delegate != null) {
         delegate.onStarted();
      }
   }

   @Override
   public final void onRemoveAd() {
      if (delegate != null) {
         delegate.onFinished();
      }
   }

   @Override
   public final void onClose() {
   }
}
