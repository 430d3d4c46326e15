package experiment;

/** A purchase-screen experiment: the variant the user is in, and when the assignment is ready. */
public interface ExperimentCallback {
    int getBillingType();

    void onExperimentReady();
}
