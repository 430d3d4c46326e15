package feedback.ui;

import com.prilaren.feedback.RefundFormActivity;

import app.feedback.ui.ExampleImageView;

/** The example picture shown over the refund form, and the form page it was added to. */
public final class ReasonMenuPresenter implements ExampleImageView.ExampleCallback {
    public final RefundFormActivity page;
    public final ExampleImageView exampleView;

    public ReasonMenuPresenter(RefundFormActivity page, ExampleImageView exampleView) {
        this.page = page;
        this.exampleView = exampleView;
    }
}
