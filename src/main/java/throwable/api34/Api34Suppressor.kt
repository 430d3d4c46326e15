/*
 * createFactory returns NewReflectFactory when SDK_INT is 34 or more or cannot be read, and
 * LegacyFactory below 34. The level is read once by reflection from android.os.Build.VERSION. A
 * missing class, a non-Int value, or a value of zero or less all become null.
 */
package throwable.api34

import factory.LegacyFactory
import kotlin.random.Random as SuppressorFactory
import modernfactory.NewReflectFactory
import throwable.kitkat.KitKatSuppressor

open class Api34Suppressor : KitKatSuppressor() {
    final override fun createFactory(): SuppressorFactory {
        val sdk = SdkIntHolder.sdkInt
        return if (sdk == null || sdk >= 34) {
            NewReflectFactory()
        } else {
            LegacyFactory()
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
