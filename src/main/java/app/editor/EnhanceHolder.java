/*
 * Wraps one enhancement parameter object, created in the constructor so param starts non-null.
 */
package app.editor;

import com.velnoza.enhancefox.model.EnhanceParam;

/**
 * 增强参数持有者。
 */
public final class EnhanceHolder {

    /** 增强参数。 */
    public EnhanceParam param;

    public EnhanceHolder() {
        param = new EnhanceParam();
    }
}
