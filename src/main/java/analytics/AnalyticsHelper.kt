/*
 * Collects static helpers used across the app: event logging to Firebase Analytics with name
 * cleanup and a debug-mode recorder, width caps and low-memory checks based on total RAM and the
 * GPU texture limit, dp and screen conversions, in-place point alignment, and two
 * collection-to-array copies. Event logging first creates the shared analytics instance when it is
 * null and a context exists. As an instance, the class collapses repeating stack-trace blocks,
 * passes status codes through and logs asset-pack sync failures.
 */
package analytics

import android.content.Context
import android.graphics.PointF
import android.util.Log
import common.AppContext
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.play.core.assetpacks.AssetPackLogger
import com.google.android.play.core.assetpacks.StatusCodeMapper
import com.google.firebase.analytics.FirebaseAnalytics
import com.prilaren.googleanalysis.debug.EventRecorder
import java.lang.reflect.Array as ReflectArray
import java.util.Arrays
import app.util3.BitmapUtil
import app.util3.GlUtils
import com.velnoza.enhancefox.BaseApplication
import app.stacktrace.StackTraceFilter

class AnalyticsHelper : StatusCodeMapper, OnFailureListener, StackTraceFilter {
	/**
	 * Collapses back-to-back repeats of a block of frames. back holds the last index of each
	 * frame. When frame j was last seen at key and the skip = j - key frames from key repeat at j,
	 * the block is copied only while rep is below MAX_PATTERN_REPETITIONS, and j then jumps past
	 * the block. Example: A B A B A B C keeps every frame (rep reaches 3), so the same array is
	 * returned. A trimmed copy is returned only when a run exceeds the cap.
	 */
	override fun filter(stackTrace: Array<StackTraceElement?>): Array<StackTraceElement?> {
		val back: MutableMap<StackTraceElement?, Int> = HashMap<StackTraceElement?, Int>()
		val stack = arrayOfNulls<StackTraceElement>(stackTrace.size)
		val trace = stackTrace
		var i = 0
		var rep = 1
		var j = 0
		while (j < trace.size) {
			val e = trace[j]
			var skip: Int
			val key = back[e]
			back.put(e, j)
			if (key != null && repeatsBefore(trace, key, j, j - key)) {
				skip = j - key
				if (rep < MAX_PATTERN_REPETITIONS) {
					System.arraycopy(trace, j, stack, i, skip)
					i += skip
					rep++
				}
				j += skip - 1
			} else {
				stack[i++] = trace[j]
				rep = 1
			}
			j++
		}
		val stripped = arrayOfNulls<StackTraceElement>(i)
		System.arraycopy(stack, 0, stripped, 0, i)
		return if (i < trace.size) stripped else trace
	}

	// Whether the `length` elements starting at `pos` repeat starting at `end`.
	private fun repeatsBefore(
		src: Array<StackTraceElement?>, pos: Int, end: Int, length: Int
	): Boolean {
		if (end + length > src.size) return false
		for (i in 0 until length) if (src.get(pos + i) != src.get(end + i)) return false
		return true
	}

	/**
	 * Returns every status code unchanged and ignores message.
	 */
	override fun reportedCode(code: Int, message: String): Int {
		return code
	}

	override fun onFailure(e: Exception) {
		AssetPackLogger.INSTANCE.error(
			String.format(
				"Could not sync active asset packs. %s",
				e
			)
		)
	}

	companion object {
		/**
		 * Set by initAnalytics. While it is null, each log method first tries to create it from
		 * AppContext.context.
		 */
		@JvmField
		var analytics: FirebaseAnalytics? = null

		/**
		 * Caps a width by total RAM tier and the GPU texture limit, which falls back to 10000 when
		 * it reads 5 or less. At 7.5 GB or more, widths above 4096 become 4096. From 3.5 GB,
		 * widths in 1280..2160 become 1280 and larger ones are capped at 3072. Below that, widths
		 * in 600..1200 become 600 and larger ones become 1200. Example: 4 GB with limit 8192 turns
		 * 2000 into 1280, 3000 into 3000 and 5000 into 3072.
		 */
		@JvmStatic
		fun simpleSizeLimit(originWidth: Int): Int {
			var originWidth = originWidth
			var limitSize = GlUtils.getMaxTextureSize()
			if (limitSize <= 5) {
				limitSize = 10000
			}
			Log.e("StrategyHelper", "simpleSizeLimitRule: gpuSupportMaxSize $limitSize")
			val totalMemory = BitmapUtil.getTotalMemoryGb()
			if (totalMemory >= 7.5f) {
				originWidth = if (originWidth > 4096) {
					Math.min(4096, limitSize)
				} else if (originWidth > 1920 && originWidth <= 4096) {
					Math.min(originWidth, limitSize)
				} else {
					Math.min(originWidth, limitSize)
				}
			} else if (totalMemory >= 3.5f) {
				originWidth = if (originWidth > 2160) {
					Math.min(Math.min(originWidth, 3072), limitSize)
				} else if (originWidth in 1280..2160) {
					Math.min(1280, limitSize)
				} else {
					Math.min(originWidth, limitSize)
				}
			} else {
				if (originWidth > 1200) {
					return Math.min(Math.min(originWidth, 1200), limitSize)
				} else if (originWidth in 600..1200) {
					originWidth = Math.min(600, limitSize)
				} else {
					originWidth = Math.min(originWidth, limitSize)
				}
			}
			return originWidth
		}

		@JvmField
		var minWidth: Float = 0f
		@JvmField
		var maxWidth: Float = 0f
		@JvmField
		var minHeight: Float = 0f
		@JvmField
		var maxHeight: Float = 0f
		@JvmField
		var sampleScale: Float = 0f
		@JvmField
		var instance: AnalyticsHelper? = null
		/**
		 * Bit mask read by adjustPoints, where bits 1, 2, 4 and 8 each switch on one group.
		 */
		@JvmField
		var adjustFlags: Int = 0
		@JvmField
		var huaweiPrefix: Boolean = false

		@Synchronized
		@JvmStatic
		fun initAnalytics(context: Context) {
			analytics = FirebaseAnalytics.getInstance(context)
		}

		/**
		 * Cleans the name, then in debug mode records it with the fixed value old_version. It
		 * reaches analytics only if an instance exists after the lazy init, so with no context the
		 * event is kept only by the debug recorder, if at all.
		 */
		@JvmStatic
		fun logEvent(eventName: String) {
			if (analytics == null) {
				val context = AppContext.context
				if (context != null) {
					initAnalytics(context)
				}
			}
			val eventName2 = sanitizeEventName(eventName)
			val isManual: Boolean = BaseApplication.debugMode
			if (isManual) {
				EventRecorder.InstanceHolder.instance
					.recordVersion(eventName2, "old_version")
				EventRecorder.InstanceHolder.instance
					.recordEvent(eventName2, "old_version")
			}
			if (analytics != null) {
				analytics!!.a.u(eventName2)
			}
		}

		/**
		 * Follows the same path as logEvent(String), but str2 takes the place of old_version in
		 * the debug records. Only the cleaned name, never str2, goes to analytics.
		 */
		@JvmStatic
		fun logEventWithValue(str: String, str2: String?) {
			if (analytics == null) {
				val context = AppContext.context
				if (context != null) {
					initAnalytics(context)
				}
			}
			val sanitizeEventName = sanitizeEventName(str)
			if (BaseApplication.debugMode) {
				EventRecorder.InstanceHolder.instance.recordVersion(
					sanitizeEventName,
					str2
				)
				EventRecorder.InstanceHolder.instance.recordEvent(sanitizeEventName, str2)
			}
			if (analytics != null) {
				analytics!!.a.u(sanitizeEventName)
			}
		}

		// The callers name the same event call several ways: (name, version of the app that added it).
		@JvmStatic
		fun logEvent(str: String, str2: String?) = logEventWithValue(str, str2)

		@JvmStatic
		fun sendEvent(str: String, str2: String?) = logEventWithValue(str, str2)

		@JvmStatic
		fun event(str: String, str2: String?) = logEventWithValue(str, str2)

		@JvmStatic
		fun trackEvent(str: String, str2: String?) = logEventWithValue(str, str2)

		@JvmStatic
		fun count_value_event(str: String, str2: String?) = logEventWithValue(str, str2)

		// Rewarded ads are skipped on low-memory devices.
		@JvmStatic
		fun isAdDisabled(): Boolean = isLowEndDevice

		@JvmStatic
		fun isTestMode(): Boolean = isLowEndDevice

		// The decode size for a picture whose longer side is size.
		@JvmStatic
		fun getDecodeSize(size: Int): Int = simpleSizeLimit(size)

		@JvmStatic
		val screenWidth: Int
			get() = AppContext.context.getResources().getDisplayMetrics().widthPixels

		/**
		 * Multiplies by display density and truncates toward zero: density 2.75 and dp 10 give
		 * 27.5, returned as 27.
		 */
		@JvmStatic
		fun dpToPx(dp: Float): Int {
			val context: Context = AppContext.context
			val r = context.getResources()
			return (r.getDisplayMetrics().density * dp).toInt()
		}

		/**
		 * Trims characters up to space from both ends, then turns each space, apostrophe and
		 * hyphen into an underscore. Example: " Save-Photo 's " becomes Save_Photo__s, or
		 * hw_Save_Photo__s when the prefix flag is set.
		 */
		@JvmStatic
		fun sanitizeEventName(eventName: String): String {
			var sanitized = eventName.trim { it <= ' ' }
				.replace(" ", "_").replace("'", "_").replace("-", "_")
			if (huaweiPrefix) {
				sanitized = "hw_" + sanitized
			}
			return sanitized
		}

		@JvmStatic
		val isLowEndDevice: Boolean
			get() {
				val totalMemory = BitmapUtil.getTotalMemoryGb()
				return totalMemory < 4.5f
			}

		// Aligns groups of face points according to the bits set in adjustFlags.
		@JvmStatic
		fun adjustPoints(points: MutableList<PointF>) {
			// Edits the PointF objects in place. Bits 2 and 8 copy x values (from 18 and 31, and
			// from 12 and 25), and bits 1 and 4 copy y values. The list must reach index 32 for
			// bit 1, or get throws IndexOutOfBoundsException. No group writes a point that another
			// group reads or writes, so the order of the checks does not change the result.
			if ((Companion.adjustFlags and 2) != 0) {
				val template = points.get(18)
				points.get(8).x = template.x
				points.get(16).x = template.x
				points.get(21).x = points.get(31).x
				points.get(29).x = points.get(31).x
			}
			if ((Companion.adjustFlags and 8) != 0) {
				val template = points.get(12)
				points.get(10).x = template.x
				points.get(14).x = template.x
				points.get(23).x = points.get(25).x
				points.get(27).x = points.get(25).x
			}
			if ((Companion.adjustFlags and 1) != 0) {
				val template = points.get(9)
				points.get(19).y = template.y
				points.get(11).y = template.y
				points.get(32).y = points.get(22).y
				points.get(24).y = points.get(22).y
			}
			if ((Companion.adjustFlags and 4) != 0) {
				val template = points.get(15)
				points.get(17).y = template.y
				points.get(13).y = template.y
				points.get(30).y = points.get(28).y
				points.get(26).y = points.get(28).y
			}
		}

		@JvmField
		val faceIndexTable: ShortArray = shortArrayOf(
			0,
			21,
			22,
			0,
			1,
			22,
			1,
			22,
			2,
			2,
			22,
			23,
			2,
			23,
			24,
			2,
			24,
			25,
			4,
			2,
			25,
			4,
			7,
			25,
			7,
			25,
			26,
			7,
			26,
			27,
			7,
			27,
			28,
			6,
			7,
			28,
			6,
			28,
			5,
			5,
			28,
			29,
			5,
			29,
			30,
			5,
			30,
			31,
			5,
			31,
			3,
			3,
			31,
			0,
			0,
			31,
			32,
			0,
			32,
			21,
			21,
			8,
			22,
			8,
			22,
			9,
			22,
			9,
			10,
			22,
			23,
			10,
			23,
			10,
			11,
			11,
			23,
			24,
			11,
			23,
			24,
			24,
			11,
			25,
			11,
			25,
			12,
			12,
			25,
			13,
			13,
			25,
			26,
			13,
			26,
			27,
			13,
			14,
			27,
			14,
			27,
			28,
			15,
			28,
			14,
			16,
			15,
			28,
			29,
			16,
			28,
			29,
			16,
			17,
			17,
			30,
			29,
			31,
			30,
			17,
			31,
			18,
			17,
			31,
			18,
			19,
			31,
			32,
			19,
			32,
			19,
			21,
			19,
			21,
			8,
			8,
			9,
			20,
			9,
			10,
			20,
			10,
			11,
			20,
			11,
			12,
			20,
			12,
			13,
			20,
			13,
			14,
			20,
			14,
			15,
			20,
			15,
			16,
			20,
			16,
			17,
			20,
			17,
			18,
			20,
			18,
			19,
			20,
			19,
			8,
			20
		)

		@JvmField
		val EMPTY_ARRAY: Array<Any?> = arrayOfNulls<Any>(0)
		/**
		 * Most copies of one repeating block that filter keeps in a row.
		 */
		private const val MAX_PATTERN_REPETITIONS = 10

		/**
		 * Fills from the iterator and uses collection.size only as a first guess. A shorter run is
		 * trimmed to the count read. A longer one grows the array to (i * 3 + 1) ushr 1, so 4
		 * filled slots become 6. When overflow keeps that from exceeding i, the array jumps to
		 * Int.MAX_VALUE - 2, and OutOfMemoryError is thrown once that is full.
		 */
		@JvmStatic
		fun toArrayCopy(collection: Collection<*>): Array<Any?> {
			val size = collection.size
			if (size == 0) return EMPTY_ARRAY
			val itr: Iterator<*> = collection.iterator()
			if (!itr.hasNext()) return EMPTY_ARRAY
			var es = arrayOfNulls<Any>(size)
			var i = 0
			while (true) {
				es[i++] = itr.next()
				if (i >= es.size) {
					if (!itr.hasNext()) return es
					val newCapacity = i * 3 + 1 ushr 1
					if (newCapacity <= i) {
						if (i >= Int.MAX_VALUE - 2) throw OutOfMemoryError()
						es = Arrays.copyOf(es, Int.MAX_VALUE - 2)
					} else {
						es = Arrays.copyOf(es, newCapacity)
					}
				} else if (!itr.hasNext()) {
					return Arrays.copyOf(es, i)
				}
			}
		}

		/**
		 * Fills into when the collection fits. Otherwise it fills a new array whose runtime
		 * component type, made by reflection, matches into. When into has spare room, the slot
		 * after the last element is set to null and later slots stay as they were. An empty
		 * collection only nulls into[0].
		 */
		@JvmStatic
		fun toArrayInto(
			collection: Collection<*>,
			into: Array<Any?>
		): Array<Any?> {
			val size = collection.size
			if (size == 0) {
				if (into.size > 0) into[0] = null
				return into
			}
			val itr: Iterator<*> = collection.iterator()
			if (!itr.hasNext()) {
				if (into.size > 0) into[0] = null

				return into
			}

			// Reuse the given array when it is large enough.
			var result: Array<Any?> = if (size <= into.size) {
				into
			} else {
				ReflectArray.newInstance(into.javaClass.componentType, size) as Array<Any?>
			}
			var i = 0
			while (true) {
				result[i++] = itr.next()
				if (i >= result.size) {
					if (!itr.hasNext()) {
						return result
					}
					val newCapacity = i * 3 + 1 ushr 1
					if (newCapacity <= i) {
						if (i >= Int.MAX_VALUE - 2) throw OutOfMemoryError()
						result = Arrays.copyOf(result, Int.MAX_VALUE - 2)
					} else {
						result = Arrays.copyOf(result, newCapacity)
					}
				} else if (!itr.hasNext()) {
					if (result === into) {
						into[i] = null
						return into
					} else {
						return Arrays.copyOf(result, i)
					}
				}
			}
		}
	}
}
