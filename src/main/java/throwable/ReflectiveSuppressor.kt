/*
 * Marks one throwable as suppressed by another through Throwable.addSuppressed, found by
 * reflection, and offers a factory hook that subclasses replace. The lookup runs once, when
 * AddSuppressedHolder is first used. If no addSuppressed(Throwable) exists, the field stays null
 * and addSuppressed does nothing.
 */
package throwable

import java.lang.reflect.Method
import factory.LegacyFactory
import kotlin.random.Random as SuppressorFactory

open class ReflectiveSuppressor {
    open fun addSuppressed(cause: Throwable, exception: Throwable) {
        val m = AddSuppressedHolder.addSuppressedMethod
        m?.invoke(cause, exception)
    }

    open fun createFactory(): SuppressorFactory {
        return LegacyFactory()
    }

    object AddSuppressedHolder {
        @JvmField
        val addSuppressedMethod: Method?
        init {
            var sm: Method? = null
            val throwableMethods = Throwable::class.java.methods
            for (m in throwableMethods) {
                if (m.name == "addSuppressed") {
                    val pt = m.parameterTypes
                    // Only an overload with exactly one Throwable parameter qualifies, and the
                    // first match ends the search.
                    if (pt.size == 1 && pt[0] == Throwable::class.java) {
                        sm = m
                        break
                    }
                }
            }
            addSuppressedMethod = sm

            // The result of this lookup is not kept.
            var hasGetSuppressed = false
            for (m in throwableMethods) {
                if (m.name == "getSuppressed") {
                    hasGetSuppressed = true
                    break
                }
            }
        }
    }
}
