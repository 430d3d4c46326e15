package effect;

/**
 * The per-face beauty passes, in the order AutoBeautyTextureView runs them. Each holds the
 * selected face's strength (a slider percent divided by 100; 0 skips the pass).
 */
public enum BeautyEffect {
    CLEANSER,
    SMOOTH,
    TEXTURE,
    TEETH,
    NASOLABIAL,
    MATTE,
    EYEBAG,
    BRIGHTEN,
    HIGHLIGHT,
    EVEN;

    private float value;

    public float getValue() {
        return value;
    }

    public void setValue(float value) {
        this.value = value;
    }
}
