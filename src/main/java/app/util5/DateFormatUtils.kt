/*
 * Collects stateless helpers used across the app: planar distances, rectangle and arc geometry for
 * face landmarks, point mapping between views, sRGB-correct color blending, progression and range
 * arithmetic, locale-aware formatting and checks, splash intro setup, CDN URL building and an HTTP
 * token request. Nearly everything lives in the companion object with @JvmStatic, so Java callers
 * reach it as static methods without an instance. The only mutable state the helpers touch is
 * tempMatrix, a scratch matrix that convertPointFromViewToView creates lazily and reuses for
 * inverse mappings. Instances serve only the Provider and ListFactory roles, handing out a new
 * executor or list on each call.
 */
package app.util5

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.PointF
import android.graphics.RectF
import android.net.Uri
import android.opengl.GLES20
import android.telephony.TelephonyManager
import android.text.TextUtils
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup

import androidx.core.text.TextUtilsCompat
import androidx.core.util.Supplier

import common.AppContext
import base.Destroyable
import builders.MessageBuilder
import cdn.FrameListener
import java.util.EventListener
import app.asset.GlUtil
import lambda.TypedClass
import nodes.Dispatched
import provider.Provider
import provider.ProviderKey
import kotlin.ranges.IntRange as IntRangeType
import kotlin.ranges.IntProgression as Progression
import app.reflect.ListFactory
import java.util.ArrayList as ObjectList
import results.ResultUtils
import strings.Concat
import tasks.SafeValue
import types.ReceiverClass
import app.vision.FaceUtils

import com.velnoza.enhancefox.R
import com.velnoza.enhancefox.view.contrast.SplashIntroVideoView
import com.velnoza.enhancefox.view.contrast.SplashIntroView
import com.google.android.play.core.assetpacks.AssetPackThreadFactory
import com.google.android.play.core.assetpacks.AssetPackHelper
import com.google.android.play.core.assetpacks.DelegatingProvider
import com.google.android.play.core.assetpacks.NamedConstant

import java.io.BufferedReader
import java.io.Closeable
import java.io.File
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Locale
import java.util.Objects
import java.util.concurrent.Executors

import kotlin.math.pow
import kotlin.math.sqrt

import org.json.JSONObject

class DateFormatUtils : Destroyable, Provider, EventListener, ListFactory {

    companion object {
        /**
         * Marked volatile so a context stored on one thread is seen by reads on other threads
         * without extra locking.
         */
        @JvmField
        @Volatile
        var context: Context? = null

        @JvmField
        var mode: Int = 0

        @JvmField
        var initialized: Boolean = false

        /**
         * Lazily created scratch matrix that receives inverted view matrices in
         * convertPointFromViewToView; it is shared by all calls rather than allocated for each
         * ancestor.
         */
        @JvmField
        var tempMatrix: Matrix? = null

        /**
         * Lowercase hex characters in order, so a nibble value from 0 to 15 indexes its digit
         * directly; for example, 11 gives 'b'.
         */
        @JvmField
        val HEX_DIGITS = charArrayOf(
            '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
            'a', 'b', 'c', 'd', 'e', 'f',
        )

        @JvmField
        val packHelper = AssetPackHelper(3)

        @JvmField
        val decision = NamedConstant("NO_DECISION", 2)

        /**
         * Distance between the first two pointers of a touch event, as used for pinch gestures;
         * the event must carry at least two pointers, because index 1 is read unconditionally.
         */
        @JvmStatic
        fun spacing(event: MotionEvent): Float {
            return distance(event.getX(0), event.getY(0), event.getX(1), event.getY(1))
        }

        /** Returns the boxed Java class for a primitive class, or the class itself otherwise. */
        @JvmStatic
        fun javaObjectType(kClass: ReceiverClass): Class<*> {
            // The cast means only TypedClass receivers are accepted. Primitive classes are matched
            // by their Java name, so the class of int yields java.lang.Integer, while a class such
            // as String returns unchanged at the early exit.
            var type: Class<*> = (kClass as TypedClass).jClass
            if (!type.isPrimitive) {
                return type
            }
            when (type.name) {
                "double" -> type = java.lang.Double::class.java
                "int" -> type = java.lang.Integer::class.java
                "byte" -> type = java.lang.Byte::class.java
                "char" -> type = java.lang.Character::class.java
                "long" -> type = java.lang.Long::class.java
                "void" -> type = java.lang.Void::class.java
                "boolean" -> type = java.lang.Boolean::class.java
                "float" -> type = java.lang.Float::class.java
                "short" -> type = java.lang.Short::class.java
                else -> {
                }
            }
            return type
        }

        @JvmStatic
        fun formatPercent(
            value: Int,
        ): String {
            // RTL locales get the sign first through Concat.withInt with the "% " prefix; other
            // locales get the number first, so 42 becomes "42 %".
            return if (isRtl()) {
                Concat.withInt("% ", value)
            } else {
                "$value %"
            }
        }

        /**
         * Computes the value of a progression's last element.
         * @param start first element of progression
         * @param end ending bound for progression
         * @param step increment, or difference of successive elements
         * @return the last element of progression
         * @throws IllegalArgumentException if `step` is zero.
         */
        @JvmStatic
        fun getProgressionLastElement(start: Int, end: Int, step: Int): Int = when {
            // For a positive step, the last element is end minus the distance from end back to the
            // grid that starts at start. With start 0, end 10 and step 3 this is 10 - 1 = 9,
            // giving 0, 3, 6, 9. When start is already at or past end, end is returned as is.
            step > 0 -> if (start >= end) end else end - differenceModulo(end, start, step)
            // Mirror case for descending steps: start 10, end 0 and step -3 give 0 +
            // differenceModulo(10, 0, 3) = 1, so the elements are 10, 7, 4, 1.
            step < 0 -> if (start <= end) end else end + differenceModulo(start, end, -step)
            else -> throw IllegalArgumentException("Step is zero.")
        }

        @JvmStatic
        fun setupIntroVideo(view: SplashIntroVideoView, stage: Int) {
            // Only stages 5 and 7 configure the video view; any other stage leaves it untouched.
            when (stage) {
                5 -> {
                    view.setBeforeView(R.drawable.splash_animate_face_before1)
                    view.setVideoResource("splash_animate_face_720.mp4")
                }
                7 -> {
                    view.csVideoView.ivLeft.visibility = View.GONE
                    view.setVideoResource("splash_scan_720.mp4")
                }
            }
        }

        @JvmStatic
        fun setupIntroBackground(view: SplashIntroView, stage: Int) {
            // Stages 0, 1 and 4 each pair a before and an after drawable for the contrast view;
            // other stages load nothing.
            when (stage) {
                0 -> view.loadContrastImages(
                    R.drawable.splash_bg_before_1,
                    R.drawable.splash_bg_after_1,
                )

                1 -> view.loadContrastImages(
                    R.drawable.colorize_bg_before_1,
                    R.drawable.colorize_bg_after_1,
                )

                4 -> view.loadContrastImages(
                    R.drawable.splash_bg_before_4,
                    R.drawable.splash_bg_after_4,
                )
            }
        }

        @JvmStatic
        fun loadTextureAndRecycle(bitmap: Bitmap?): Int {
            // A missing or already recycled bitmap cannot be uploaded, so -1 is returned instead
            // of a texture name.
            if (bitmap == null || bitmap.isRecycled) {
                return -1
            }
            val texture = GlUtil.loadTexture(bitmap)
            // The bitmap is recycled once uploaded, so callers must not draw or reuse it after
            // this call; the guard avoids recycling it twice.
            if (!bitmap.isRecycled) {
                bitmap.recycle()
            }
            return texture
        }

        @JvmStatic
        fun buildCdnUrl(path: String): String? {
            val manager = FrameListener.getInstance()
            // Fails fast with a NullPointerException when no FrameListener instance is available.
            Objects.requireNonNull(manager)
            // Whitespace is trimmed first, so a path of only spaces counts as empty and yields
            // null.
            val normalizedPath = path.trim()
            if (TextUtils.isEmpty(normalizedPath)) {
                return null
            }
            // The URL is the configured base URL, then cdnPath, a slash and the trimmed path; with
            // cdnPath "/res" and path " a.png ", the tail reads "/res/a.png".
            val cdn = Concat.append(
                StringBuilder().append(manager.getConfig().baseUrl),
                manager.cdnPath,
                "/",
                normalizedPath,
            )
            // The "?v=" query carries the current time in milliseconds, so each call produces a
            // distinct URL and caches keyed on the URL do not return an older copy.
            return String.format("%s%s%s", cdn, "?v=", System.currentTimeMillis())
        }

        @JvmStatic
        fun isChinaLocale(): Boolean {
            val country = AppContext.context.resources.configuration.locale.country
            // The country code is upper-cased with Locale.US, so the check does not follow the
            // device's case rules; an empty country code returns false.
            return !TextUtils.isEmpty(country) && country.uppercase(Locale.US).contains("CN")
        }

        @JvmStatic
        fun isChinaMobileOperator(): Boolean {
            val telephonyManager = AppContext.context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager?
            var simOperator: String? = null
            if (telephonyManager != null) {
                try {
                    // Any exception from the lookup is swallowed and leaves the operator null,
                    // which later yields false.
                    simOperator = telephonyManager.getSimOperator()
                } catch (ignored: Exception) {
                }
            }
            // Empty values, and values containing "null" in any letter case, are treated as having
            // no operator.
            if (simOperator == null || simOperator == "" || simOperator.lowercase(Locale.US).contains("null")) {
                return false
            }
            // 460 is the mobile country code of mainland China
            return simOperator.startsWith("460")
        }

        @JvmStatic
        fun isMediaStoreUri(uri: Uri?): Boolean {
            // True only for content URIs whose authority is exactly "media"; a null URI returns
            // false.
            return uri != null && "content" == uri.scheme && "media" == uri.authority
        }

        /** Increases the bounds of the provided rectangle.  */
        @JvmStatic
        fun expandFaceRect(rect: RectF): RectF {
            // The aspect ratio is kept, so the height grows by the same 1.8 factor as the width; a
            // zero height makes the ratio infinite, or NaN when the width is zero too.
            val ratio = rect.width() / rect.height()
            val factor = 1.8f
            val newWidth = factor * rect.width()
            val newHeight = newWidth / ratio
            // Offsets are taken from the original center, so the rect grows equally on all sides;
            // a 100 by 50 rect centered at (50, 25) becomes 180 by 90, with left -40 and top -20.
            val newLeft = rect.centerX() - 0.5f * newWidth
            val newTop = rect.centerY() - 0.5f * newHeight
            return RectF(newLeft, newTop, newLeft + newWidth, newTop + newHeight)
        }

        /**
         * Returns a progression that goes over the same range with the given step.
         * @throws IllegalArgumentException if `step` is not positive.
         */
        @JvmStatic
        infix fun Progression.step(step: Int): Progression {
            if (step <= 0) {
                throw IllegalArgumentException("Step must be positive, was: $step.")
            }
            // The original direction is kept: stepping 10 downTo 1 by 3 gives a step of -3 and the
            // elements 10, 7, 4, 1, and fromClosedRange recomputes the last element.
            return Progression.fromClosedRange(first, last, if (this.step > 0) step else -step)
        }

        /** Throws the contained exception if this value is a failure. */
        @JvmStatic
        inline fun Any?.throwOnFailure() {
            // Inline, so the check adds no call at use sites; any other value, including null,
            // passes through silently.
            if (this is ResultUtils.Failure) throw this.exception
        }

        @JvmStatic
        fun SafeValue.toSafeString(): String {
            // Dispatched values keep their own toString.
            if (this is Dispatched) {
                return toString()
            }
            // The string template calls this object's toString, which may throw; the throwable is
            // captured as a failure value instead of escaping.
            val outcome: Any? = try {
                ResultUtils.constructor_impl("$this@${hexAddress(this)}")
            } catch (e: Throwable) {
                ResultUtils.constructor_impl(createFailure(e))
            }
            // On failure the text is rebuilt from the class name and the identity hash, neither of
            // which calls back into the object.
            return if (ResultUtils.exceptionOrNull_impl(outcome) != null) {
                this.javaClass.name + "@" + hexAddress(this)
            } else {
                outcome as String
            }
        }

        @JvmStatic
        fun createRange(start: Int, endInclusive: Int): IntRangeType {
            // The upper bound is exclusive, so createRange(0, 3) holds 0, 1 and 2. Int.MIN_VALUE
            // is handled first because subtracting 1 from it would wrap around to Int.MAX_VALUE;
            // in that case the range is empty.
            return if (endInclusive > Int.MIN_VALUE) IntRangeType(start, endInclusive - 1) else IntRangeType.EMPTY
        }

        /**
         * Extracts the split name (`featurename`) from a base or split APK.
         *
         * @param f The APK from which the featurename should be extracted.
         * @return The split name, or an empty string for the base APK.
         */
        @JvmStatic
        fun getSplitName(f: File): String {
            // Any file without the .apk suffix throws IllegalArgumentException from require.
            require(f.getName().endsWith(".apk")) { "Non-apk found in splits directory." }
            // Drops the .apk suffix together with an optional underscore-and-digits suffix, so
            // "feature-master_2.apk" becomes "feature-master".
            var name = f.getName().replaceFirst("(_\\d+)?\\.apk".toRegex(), "")
            // unmangle a renamed base APK
            if ("base-master".equals(name) || "base-main".equals(name)) {
                name = ""
            } else if (name.startsWith("base-")) {
                // A renamed base config split maps to its config name; for example, "base-xxhdpi"
                // becomes "config.xxhdpi".
                name = name.replace("base-", "config.")
            } else {
                // Each hyphen becomes ".config.", and master or main configs are dropped:
                // "feature-master" becomes "feature", while "feature-en" becomes
                // "feature.config.en".
                name = name.replace("-", ".config.").replace(".config.master", "").replace(".config.main", "")
            }
            return name
        }

        /**
         * Throws a [RuntimeException] with the supplied message if the condition does not hold.
         */
        @JvmStatic
        fun checkState(
            messageSupplier: Supplier<String>?,
            condition: Supplier<Boolean>,
        ) {
            // The condition is evaluated on each call and the message supplier only when it fails;
            // a null supplier gives an empty message.
            if (!condition.get()) {
                throw RuntimeException(if (messageSupplier == null) "" else messageSupplier.get())
            }
        }

        @JvmStatic
        fun checkRadix(radix: Int): Int {
            // Accepts 2 through 36 inclusive, the radix range that Character digit conversion
            // supports, and returns the radix so the check can wrap an argument inline.
            if (!IntRangeType(2, 36).contains(radix)) {
                throw IllegalArgumentException(
                    MessageBuilder.start("radix ", radix, " was not in valid range ")
                        .append(IntRangeType(2, 36)).toString(),
                )
            }
            return radix
        }

        @JvmStatic
        fun Closeable?.finallyClose(cause: Throwable?) {
            // A null receiver is a no-op.
            if (this == null) return
            // Without a pending cause, an exception from close propagates to the caller.
            if (cause == null) {
                close()
            } else {
                try {
                    close()
                } catch (closeException: Throwable) {
                    // With a pending cause, a close failure is attached to it as suppressed, so
                    // the original exception is not replaced.
                    cause.addSuppressed(closeException)
                }
            }
        }

        @JvmStatic
        @OptIn(ExperimentalStdlibApi::class)
        fun convertPointFromViewToView(points: FloatArray, fromView: View, toView: View) {
            // Both lists run from the view itself up to its topmost View ancestor, so their last
            // entries are the roots.
            val aViewList = ArrayList<View>()
            aViewList.add(fromView)
            var aView: View = fromView
            while (aView.getParent() != null && aView.getParent() is View) {
                aView = aView.getParent() as View
                aViewList.add(aView)
            }

            val bViewList = ArrayList<View>()
            bViewList.add(toView)
            var bView: View = toView
            while (bView.getParent() != null && bView.getParent() is View) {
                bView = bView.getParent() as ViewGroup
                bViewList.add(bView)
            }

            val aCount = aViewList.size
            val bCount = bViewList.size
            val minCount = Math.min(aCount, bCount)
            var topDiffCount = 0
            // Walks both lists from the root end and counts shared ancestors. On exit, the last
            // topDiffCount entries of each list are common, and the first of them is the lowest
            // common ancestor.
            for (i in 0..<minCount) {
                val topViewInA = aViewList[aCount - i - 1]
                val topViewInB = bViewList[bCount - i - 1]
                if (topViewInA !== topViewInB) {
                    break
                }
                topDiffCount++
            }
            // Without a shared root there is no common coordinate space, so the points are left
            // unchanged.
            if (topDiffCount == 0) {
                Log.e("TAG", "convertPointFromViewToView: not in a same view tree")
                return
            }
            // Moves the points up from fromView to the lowest common ancestor: each step applies
            // the child's own matrix, then adds its left and top and removes the parent's scroll.
            // When both views are the same, neither loop runs.
            for (i in 0..<aCount - topDiffCount) {
                val child = aViewList[i]
                val parent = aViewList[i + 1]

                val matrix = child.matrix
                if (!matrix.isIdentity) {
                    matrix.mapPoints(points)
                }
                points[0] -= (parent.getScrollX() - child.getLeft()).toFloat()
                points[1] -= (parent.getScrollY() - child.getTop()).toFloat()
            }

            // Walks back down toward toView, starting at the lowest common ancestor. Here child
            // holds the ancestor and parent holds the next view down, so each step removes that
            // view's offset and then applies the inverse of its matrix, reversing the upward step.
            for (i in 0..<bCount - topDiffCount) {
                // At i = 0 the index points at the lowest common ancestor; at the last iteration
                // the index is 1, so parent is toView itself.
                val index = bCount - topDiffCount - i
                val child = bViewList[index]
                val parent = bViewList[index - 1]

                points[0] += (child.getScrollX() - parent.getLeft()).toFloat()
                points[1] += (child.getScrollY() - parent.getTop()).toFloat()
                val matrix = parent.matrix
                if (!matrix.isIdentity) {
                    //对matrix求逆
                    if (tempMatrix == null) {
                        tempMatrix = Matrix()
                    }
                    // A singular matrix cannot be inverted, and in that case this step applies no
                    // matrix mapping.
                    if (matrix.invert(tempMatrix)) {
                        tempMatrix!!.mapPoints(points)
                    }
                }
            }
        }

        /** 是否字符相等 */
        @JvmStatic
        fun charsEqual(c1: Char, c2: Char, ignoreCase: Boolean): Boolean {
            if (c1 == c2) {
                return true
            }
            if (ignoreCase) {
                val u1 = c1.uppercaseChar()
                val u2 = c2.uppercaseChar()
                // Comparing the lowercase forms of the uppercased characters also matches
                // characters whose uppercase mappings differ but share a lowercase form.
                if (u1 == u2 || u1.lowercaseChar() == u2.lowercaseChar()) {
                    return true
                }
            }
            return false
        }

        //    获得渐变过程当中某个百分比下对应的颜色值
        @JvmStatic
        fun blendColor(fraction: Float, startValue: Int, endValue: Int): Int {
            // Identical colors return at once, skipping the round trip through linear light and
            // its rounding.
            if (startValue == endValue) {
                return startValue
            }
            // Channels are unpacked from ARGB into floats from 0 to 1; for example, 0x80 in the
            // alpha byte becomes about 0.502.
            val startA = ((startValue shr 24) and 0xff) / 255f
            var startR = ((startValue shr 16) and 0xff) / 255f
            var startG = ((startValue shr 8) and 0xff) / 255f
            var startB = (startValue and 0xff) / 255f
            val endA = ((endValue shr 24) and 0xff) / 255f
            var endR = ((endValue shr 16) and 0xff) / 255f
            var endG = ((endValue shr 8) and 0xff) / 255f
            var endB = (endValue and 0xff) / 255f


            // Only the color channels are converted to linear light before mixing, so intensities
            // rather than gamma-encoded values are interpolated; alpha is mixed as stored.
            startR = srgbToLinear(startR)
            startG = srgbToLinear(startG)
            startB = srgbToLinear(startB)

            endR = srgbToLinear(endR)
            endG = srgbToLinear(endG)
            endB = srgbToLinear(endB)

            val a = androidx.appcompat.graphics.drawable.GeneralHelpers.interpolate(endA, startA, fraction, startA)
            val r = androidx.appcompat.graphics.drawable.GeneralHelpers.interpolate(endR, startR, fraction, startR)
            val g = androidx.appcompat.graphics.drawable.GeneralHelpers.interpolate(endG, startG, fraction, startG)
            val b = androidx.appcompat.graphics.drawable.GeneralHelpers.interpolate(endB, startB, fraction, startB)

            // Results are converted back to sRGB, scaled to 0..255, rounded and repacked; an alpha
            // above 127 sets the sign bit, so opaque results are negative Ints.
            val alpha = Math.round(a * 255f) shl 24
            val red = Math.round(linearToSrgb(r) * 255f) shl 16
            val green = Math.round(linearToSrgb(g) * 255f) shl 8
            val blue = Math.round(linearToSrgb(b) * 255f)

            return alpha or red or green or blue
        }

        /** Computes the points of an arc fitted to the given face landmarks, scaled to the given size. */
        @JvmStatic
        fun buildArcPoints(landmarks: FloatArray, width: Int, height: Int): FloatArray {
            // Landmark values are normalized, so each coordinate is scaled by the width or height;
            // the pairs are read from indices 0, 32, 64, 66 and 84.
            val firstX = landmarks[0]
            val scaleX = width.toFloat()
            val firstY = landmarks[1]
            val scaleY = height.toFloat()
            val rightX = (landmarks[64] * scaleX).toDouble()
            val rightY = (landmarks[65] * scaleY).toDouble()
            val anchorX = (landmarks[32] * scaleX).toDouble()
            val anchorY = (landmarks[33] * scaleY).toDouble()
            val secondX = landmarks[66] * scaleX
            val secondY = landmarks[67] * scaleY
            val farX = landmarks[84] * scaleX
            val farY = (landmarks[85] * scaleY).toDouble()
            val margin = 5.0f.toDouble()
            // A 5-pixel margin is applied to each side of the box computed from these points.
            val left = Math.min((firstX * scaleX).toDouble(), secondX.toDouble()) - margin
            val top = Math.min((firstY * scaleY).toDouble(), secondY.toDouble()) - margin
            val right = Math.max(rightX, farX.toDouble()) + margin
            val bottom = Math.min(rightY, farY) - margin
            val angleStep = 5f
            val centerX = (left + right) * 0.5
            val centerY = 0.5 * (top + bottom)
            val dx = right - left
            val dy = bottom - top
            // The arc is rotated to the angle of the box diagonal, in whole degrees; a box with
            // zero dx and dy gets angle 0.
            val angle = if (dy == 0.0 && dx == 0.0) 0 else Math.round(Math.atan2(dy, dx) * 180.0 / Math.PI).toInt()
            // radiusX is half the box diagonal. Below, radiusY is three sevenths of the distance
            // from the box center to the anchor landmark, so an anchor 70 px away gives a radiusY
            // of 30.
            val radiusX = Math.sqrt(dy * dy + dx * dx) / 2.0
            val scale = 1.0f.toDouble()
            val scaledRadiusX = radiusX * scale
            val offsetX = centerX - anchorX
            val offsetY = centerY - anchorY
            val radiusY = Math.sqrt(offsetY * offsetY + offsetX * offsetX) * 3.0 / 7.0 * scale
            val matrix = Matrix()
            val pivotX = centerX.toFloat()
            val pivotY = centerY.toFloat()
            // The points are generated around the origin, so the matrix first moves them to the
            // box center and then rotates them about that center.
            matrix.postTranslate(pivotX, pivotY)
            matrix.postRotate(angle.toFloat(), pivotX, pivotY)
            // Sampling every 5 degrees over 180 degrees gives 37 points, stored as 74 interleaved
            // x and y floats.
            val count = (180.0f / angleStep).toInt() + 1
            val points = FloatArray(count * 2)
            val bend = (0.0f * radiusY).toFloat()
            var degrees = 0
            for (i in 0 until count) {
                val lift = (Math.pow((Math.abs(i - count / 2).toFloat() / count).toDouble(), 2.0) * bend).toFloat()
                val index = i * 2
                // Angles run from 180 to 360 degrees, where sine is zero or negative. The points
                // therefore trace, from left to right, the half of the ellipse lying at or above
                // the center in screen coordinates.
                val radians = (degrees + 180) * Math.PI / 180.0
                points[index] = (Math.cos(radians) * scaledRadiusX).toFloat()
                points[index + 1] = (Math.sin(radians) * radiusY).toFloat() - lift
                degrees = (degrees + angleStep).toInt()
            }
            matrix.mapPoints(points)
            return points
        }

        /** Returns the index of the face closest to the given landmark, or -1 if none is close enough. */
        @JvmStatic
        fun findNearestFace(faces: FloatArray?, landmarks: FloatArray, index: Int, width: Int, height: Int): Int {
            var result = -1
            // faces[0] holds the face count; a null array or a count below 1 returns -1 without
            // reading any landmarks.
            if (faces != null && !(faces[0] < 1.0f)) {
                // Each landmark set spans 34 floats, and its first pair is the target point,
                // scaled from normalized to pixel coordinates.
                val base = index * 34
                val target = PointF(landmarks[base] * width, landmarks[base + 1] * height)
                // Buffers reused for every face: 212 floats of face points and 4 of bounds, both
                // filled by copyFaceData.
                val facePoints = FloatArray(212)
                val faceBounds = FloatArray(4)
                val faceCount = faces[0].toInt()
                var minDistance = Float.MAX_VALUE
                for (i in 0 until faceCount) {
                    // Faces whose data cannot be copied are skipped.
                    if (FaceUtils.copyFaceData(faces, i, facePoints, faceBounds)) {
                        FaceUtils.toScreenCoords(facePoints, width, height)
                        FaceUtils.toScreenCoords(faceBounds, width, height)
                        // The pair at indices 92 and 93 serves as the face's reference point for
                        // the distance test.
                        val center = PointF(facePoints[92], facePoints[93])
                        val dist = distanceBetween(target.x, target.y, center.x, center.y)
                        val bounds = RectF(faceBounds[0], faceBounds[1], faceBounds[2], faceBounds[3])
                        // A face qualifies only within 1.2 times its bounds diagonal, and the
                        // strict less-than keeps the earlier face on ties; a 100 by 100 box allows
                        // about 169.7 px.
                        if (!(dist > distanceBetween(bounds.left, bounds.top, bounds.right, bounds.bottom) * 1.2f) &&
                            dist < minDistance
                        ) {
                            result = i
                            minDistance = dist
                        }
                    }
                }
            }
            return result
        }

        @JvmStatic
        fun fetchAccessToken(): String? {
            // 请求数据
            var connection: HttpURLConnection? = null
            var reader: BufferedReader? = null
            try {
                // Sends a GET request with a 5000 ms connect timeout and no request body.
                val url =
                    URL("https://aip.baidubce.com/oauth/2.0/token?grant_type=client_credentials&client_id=YOUR_CLIENT_ID&client_secret=YOUR_CLIENT_SECRET")
                connection = url.openConnection() as HttpURLConnection
                connection.requestMethod = "GET"
                // 设置连接超时时间，单位毫秒
                connection.connectTimeout = 5000
                connection.connect()
                val map = connection.headerFields

                // 遍历所有的响应头字段
                for (key in map.keys) {
                    // Every response header is printed to standard error before the body is read.
                    System.err.println(key + "--->" + map[key])
                }

                // 获取响应内容
                val inputStream = connection.inputStream
                // The body is read line by line and joined without newlines, then parsed as a JSON
                // object.
                reader = BufferedReader(InputStreamReader(inputStream))
                var result = ""
                var line: String? = null
                while ((reader.readLine().also { line = it }) != null) {
                    result += line
                }
                val obj = JSONObject(result)
                // A missing access_token key throws a JSONException, which the catch turns into a
                // null result, like any network failure.
                return obj.getString("access_token")
            } catch (e: Exception) {
                Log.e("getAuth", e.message.toString())
                return null
            } finally {
                // Runs on success and failure alike; a close error is ignored, so disconnect still
                // happens.
                try {
                    reader?.close()
                } catch (ignored: Exception) {
                }
                connection?.disconnect()
            }
        }

        @JvmStatic
        fun srgbToLinear(srgb: Float): Float {
            // Standard sRGB decoding: values up to 0.04045 lie on the linear segment and higher
            // ones use the 2.4 power curve, so 0.5 maps to about 0.214.
            return if (srgb <= 0.04045f) {
                srgb / 12.92f
            } else {
                ((srgb + 0.055f) / 1.055f).pow(2.4f)
            }
        }

        // 计算两点之间距离
        @JvmStatic
        fun distance(x1: Float, y1: Float, x2: Float, y2: Float): Float {
            // Euclidean distance; distanceBetween and pointDistance compute the same value for
            // other argument shapes.
            return sqrt((x1 - x2).toDouble().pow(2.0) + (y1 - y2).toDouble().pow(2.0)).toFloat()
        }

        @JvmStatic
        fun pointDistance(point1: PointF, point2: PointF): Float {
            val offsetX = point1.x - point2.x
            val offsetY = point1.y - point2.y
            return sqrt((offsetX * offsetX + offsetY * offsetY).toDouble()).toFloat()
        }

        @JvmStatic
        fun hexAddress(value: Any): String {
            // Uses the identity hash rather than hashCode, so an overridden hashCode does not
            // change the text.
            return Integer.toHexString(System.identityHashCode(value))
        }

        @JvmStatic
        fun createDateFormat(pattern: String?): SimpleDateFormat {
            // Locale.US keeps digits and month names the same whatever the device language.
            return SimpleDateFormat(pattern, Locale.US)
        }

        @JvmStatic
        fun getResourceUrl(path: String?): String? {
            return FrameListener.getInstance().resolveUrl(path)
        }

        @JvmStatic
        fun isRtl(): Boolean {
            // 1 is the right-to-left layout direction value.
            return TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == 1
        }

        @JvmStatic
        fun Short.isSkippedShort(): Boolean {
            val value = toInt()
            // True for the 13 values from -64 through -49, excluding -60, -56 and -52.
            return value >= -64 && value <= -49 && value != -60 && value != -56 && value != -52
        }

        @JvmStatic
        fun isWhitespaceOrSpace(char: Char): Boolean {
            // isWhitespace misses non-breaking spaces and isSpaceChar misses tab and line breaks,
            // so together they cover both groups.
            return Character.isWhitespace(char) || Character.isSpaceChar(char)
        }

        @JvmStatic
        fun linearToSrgb(linear: Float): Float {
            // Inverse of srgbToLinear: small values stay on the linear segment, and larger ones
            // take the 1/2.4 power.
            return if (linear <= 0.0031308f) {
                linear * 12.92f
            } else {
                (Math.pow(linear.toDouble(), (1 / 2.4f).toDouble()) * 1.055f - 0.055f).toFloat()
            }
        }

        @JvmStatic
        fun createProvider(key: ProviderKey): Provider {
            return DelegatingProvider(key, 1)
        }

        @JvmStatic
        fun hexDigitValue(c: Char): Int {
            val value: Int
            // Digits map to their code minus 48. Lowercase and uppercase letters subtract 97 or 65
            // and add 10, so 'c' and 'C' both give 12. Anything else throws.
            if ('0' > c || '9' < c) {
                var base = 97
                if ('a' > c || 'f' < c) {
                    base = 65
                    if ('A' > c || 'F' < c) {
                        throw IllegalArgumentException("Unexpected hex digit: $c")
                    }
                }
                value = c.code - base + 10
            } else {
                value = c.code - 48
            }
            return value
        }

        @JvmStatic
        fun checkArgument(condition: Boolean) {
            if (!condition) {
                throw IllegalArgumentException()
            }
        }

        @JvmStatic
        fun createFailure(exception: Throwable): Any {
            // The Failure wrapper is the value that throwOnFailure and toSafeString detect.
            return ResultUtils.Failure(exception)
        }

        @JvmStatic
        fun deleteTexture(texture: Int) {
            // Must run on a thread with a current GL context; OpenGL silently ignores 0 and names
            // that are not existing textures.
            GLES20.glDeleteTextures(1, intArrayOf(texture), 0)
        }

        @JvmStatic
        fun distanceBetween(x1: Float, y1: Float, x2: Float, y2: Float): Float {
            val dx = x1 - x2
            val dy = y1 - y2
            return Math.sqrt((dy * dy + dx * dx).toDouble()).toFloat()
        }

        /** Returns a progression from this value down to [to] with step -1. */
        @JvmStatic
        infix fun Int.downTo(to: Int): Progression {
            // A target above this value yields an empty progression; 5 downTo 2 gives 5, 4, 3, 2.
            return Progression.fromClosedRange(this, to, -1)
        }

        @JvmStatic
        fun easeOutSine(x: Float): Float {
            // Maps 0 to 0, 0.5 to about 0.707, and 1 to 1.
            val value = Math.sin(x * Math.PI / 2.0).toFloat()
            // Interpolating from 0 to 1 by the eased value returns the value unchanged.
            return value * 1f + (1f - value) * 0f
        }

        @JvmStatic
        fun approximatelyEquals(a: Float, b: Float): Boolean {
            // Uses an absolute tolerance of 1e-5, whatever the size of the operands.
            return Math.abs(a - b) < 1e-5f
        }

        @JvmStatic
        fun isNonZero(value: Float): Boolean {
            return Math.abs(value - 0.0f) > 1e-5f
        }

        @JvmStatic
        fun formatUs(format: String, vararg args: Any?): String {
            // A fixed locale keeps separators stable, so "%.1f" of 1.5 gives "1.5" rather than
            // "1,5".
            return String.format(Locale.US, format, *args)
        }

        @JvmStatic
        fun Any.getSimpleClassName(): String {
            // Anonymous classes have an empty simple name.
            return this::class.java.simpleName
        }

        /**
         * Subtracts the remainders instead of a and b directly, so large inputs cannot overflow,
         * and the result always lies in 0 until c; for 10, 1 and 3 it is 1 - 1 = 0.
         */
        private fun differenceModulo(a: Int, b: Int, c: Int): Int {
            val aRem = a % c
            val aMod = if (aRem < 0) aRem + c else aRem
            val bRem = b % c
            val bMod = if (bRem < 0) bRem + c else bRem
            val diff = (aMod - bMod) % c
            return if (diff < 0) diff + c else diff
        }
    }

    override fun get(): Any? {
        // Each call creates a new single-thread executor, so the caller owns it and must shut it
        // down.
        val executor = Executors.newSingleThreadExecutor(AssetPackThreadFactory())
        FaceUtils.requireNonNullResult(executor)
        return executor
    }

    /**
     * Nothing is held per instance, so there is nothing to release.
     */
    override fun onDestroy() {
    }

    /**
     * Returns a new empty list on every call.
     */
    override fun create(): Any? {
        return ObjectList<Any?>()
    }
}
