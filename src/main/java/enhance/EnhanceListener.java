package enhance;

/**
 * The callback type ImageEnhanceTask takes; it adds two hooks to EnhanceCallback.
 */
public interface EnhanceListener extends EnhanceCallback {

    void defaultOptimiseParam();

    void releaseTempAndDenoise();
}
