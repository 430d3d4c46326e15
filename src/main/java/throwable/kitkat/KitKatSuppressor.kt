/*
 * Below SDK 19, a suppressed exception goes through the parent's reflective lookup. Otherwise,
 * including when the level is unknown, Throwable.addSuppressed is called directly. The level is
 * read once by reflection, and failures and values of zero or less become null.
 */
package throwable.kitkat

import throwable.ReflectiveSuppressor

open class KitKatSuppressor : ReflectiveSuppressor() {
    final override fun addSuppressed(cause: Throwable, exception: Throwable) {
        val sdk = SdkIntHolder.sdkInt
        if (sdk != null && sdk < 19) {
            super.addSuppressed(cause, exception)
        } else {
            cause.addSuppressed(exception)
        }
    }

    object SdkIntHolder {
        @JvmField
        val sdkInt: Int? = run {
            try {
                val versionCls = Class.forName("android.os.Build\$VERSION")
                val field = versionCls.getField("SDK_INT")
                val value = field.get(null)
                (value as? Int)
            } catch (_: Throwable) {
                null
            }
        }.let { sdk ->
            if (sdk != null && sdk > 0) sdk else null
        }
    }
}
