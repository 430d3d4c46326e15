/*
 * Closes the example-image overlay on click, reaching the page through the callback.
 */
package app.feedback.ui;

import android.view.View;

import feedback.ui.ReasonMenuPresenter;

public final class RemoveImageClickListener implements View.OnClickListener {
    public final ExampleImageView.ExampleCallback callback;

    @Override
    public final void onClick(View v) {
        if (callback != null) {
            // The callback must be a ReasonMenuPresenter, or this cast throws ClassCastException.
            // A null callback makes the click do nothing.
            ReasonMenuPresenter presenter = (ReasonMenuPresenter) callback;
            // Removes the example overlay from the page root it was added to.
            presenter.page.rootView.removeView(presenter.exampleView.root);
        }
    }

    public RemoveImageClickListener(ExampleImageView.ExampleCallback callback) {
        this.callback = callback;
    }
}
