/*
 * Collects small top-level helpers: StringBuilder append and build wrappers, hash steps of the
 * form (hash + seed) * multiplier, a linear rescale, wrappers that create an object and pass it to
 * i0 on a W.r_2 before returning it, exception builders, and closeResource, which releases an
 * object according to its runtime type. None of them keep state; the builder-taking ones change
 * the caller's StringBuilder in place.
 */
package helpers

import android.content.res.TypedArray
import android.media.MediaDrm
import android.media.MediaMetadataRetriever
import android.os.Bundle
import com.amap.api.services.core.AMapException
import com.my.mg.feature.vehicle.data.model.ControlResult
import java.util.concurrent.ExecutorService
import java.util.concurrent.ForkJoinPool
import java.util.concurrent.TimeUnit
import kotlin.jvm.internal.Intrinsics
import org.json.JSONException

/**
 * Appends the result of p0.v_2.i for this Long, then the suffix; nothing is returned.
 */
internal fun Long.appendFormattedLong(builder: StringBuilder, suffix: String) {
    builder.append(p0.v_2.i(this) as Any?)
    builder.append(suffix)
}

/**
 * The same W.z_2 instance handed to composer.i0 is the one returned.
 */
internal fun x4.e_2.createRegisteredWrapper(composer: W.r_2): W.z_2 {
    val record = W.z_2(this)
    composer.i0(record)
    return record
}

/**
 * One running-hash step: seed 31, multiplier 31 and value true give (1231 + 31) * 31 = 39122,
 * since Boolean.hashCode of true is 1231; overflow wraps silently.
 */
internal fun hashBoolean(seed: Int, multiplier: Int, value: Boolean): Int =
    (value.hashCode() + seed) * multiplier

internal fun hashFloat(value: Float, seed: Int, multiplier: Int): Int =
    (value.hashCode() + seed) * multiplier

internal fun hashLong(seed: Int, multiplier: Int, value: Long): Int =
    (value.hashCode() + seed) * multiplier

/**
 * Example: value 5, origin 2, scale 3, offset 1 gives (5 - 2) * 3 + 1 = 10.
 */
internal fun scaleOffset(value: Float, origin: Float, scale: Float, offset: Float): Float =
    (value - origin) * scale + offset

internal fun Int.concatInt(prefix: String): String =
    StringBuilder(prefix).append(this).toString()

internal fun String.plus(suffix: String): String = this + suffix

/**
 * These helpers return the builder's whole contents, including text appended before the call, not
 * just the new part.
 */
internal fun appendFloatChar(builder: StringBuilder, value: Float, suffix: Char): String {
    builder.append(value)
    builder.append(suffix)
    return builder.toString()
}

internal fun appendIntChar(builder: StringBuilder, value: Int, suffix: Char): String {
    builder.append(value)
    builder.append(suffix)
    return builder.toString()
}

internal fun appendTwo(builder: StringBuilder, first: String, second: String): String {
    builder.append(first)
    builder.append(second)
    return builder.toString()
}

internal fun appendFour(builder: StringBuilder, first: String, second: String, third: String, fourth: String) {
    builder.append(first)
    builder.append(second)
    builder.append(third)
    builder.append(fourth)
}

internal fun appendBooleanPair(
    builder: StringBuilder,
    first: Boolean,
    firstSuffix: String,
    second: Boolean,
    secondSuffix: String
) {
    builder.append(first)
    builder.append(firstSuffix)
    builder.append(second)
    builder.append(secondSuffix)
}

/**
 * Only the first count entries reach format; a count larger than the array pads with nulls, and a
 * negative count throws NegativeArraySizeException.
 */
internal fun formatWithArgs(args: Array<Any?>, count: Int, format: String, result: String): String =
    String.format(format, *args.copyOf(count))

internal fun buildIntPair(value: Int, first: String, second: String): StringBuilder =
    StringBuilder(first).append(value).append(second)

internal fun buildThree(first: String, second: String, third: String): StringBuilder =
    StringBuilder(first).append(second).append(third)

internal fun buildFive(
    first: String,
    second: String,
    third: String,
    fourth: String,
    fifth: String
): StringBuilder =
    StringBuilder(first).append(second).append(third).append(fourth).append(fifth)

internal fun W.r_2.createRegisteredInstance(): z.i_2 {
    val value = z.i_2()
    this.i0(value)
    return value
}

/**
 * Hands the JSON error and both strings to n_2.a first, then returns, not throws, a new
 * AMapException that carries only message.
 */
internal fun toAMapException(
    throwable: JSONException,
    stringPoolOp: String,
    exceptionType: String,
    message: String
): AMapException {
    com.amap.api.col.s.n_2.a(throwable, stringPoolOp, exceptionType)
    return AMapException(message)
}

@Suppress("USELESS_CAST")
internal fun errorResult(prefix: String, suffix: String, callback: ControlResult.Companion): ControlResult =
    callback.error(StringBuilder(prefix).append(suffix).toString())

/**
 * The class lookup runs only for its side effects: an index out of range throws
 * IndexOutOfBoundsException and a null element throws NullPointerException before any
 * ClassCastException is returned.
 */
internal fun castFailureAt(index: Int, list: ArrayList<*>): ClassCastException {
    list[index]!!::class.java
    return ClassCastException()
}

/**
 * i0 always receives slot before b is called with group and block.
 */
internal fun writeAndBind(
    slot: Int,
    composer: W.r_2,
    group: Int,
    block: H0.f_2
) {
    composer.i0(slot)
    composer.b(group, block)
}

internal fun Any.castFailure(): ClassCastException {
    this::class.java
    return ClassCastException()
}

@Suppress("USELESS_CAST", "SameParameterValue")
internal fun W.r_2.writeAndRead(value: Boolean, position: Int): Any? {
    this.q(value)
    this.Y(position)
    return this.M()
}

@Suppress("USELESS_CAST", "SameParameterValue")
internal fun getBundleValue(
    bundle: Bundle,
    paramValue: String,
    callId: String,
    callType: String,
    minAppVersion: String
): Any? {
    // Each check throws NullPointerException naming the second argument if the first is null; the
    // bundle is read under minAppVersion only after both pass.
    Intrinsics.checkNotNullParameter(bundle, paramValue)
    Intrinsics.checkNotNullParameter(callId, callType)
    return bundle.get(minAppVersion)
}

internal fun String.concat(suffix: String): String = StringBuilder(this).append(suffix).toString()

/**
 * j is called on the object returned by c before k receives the new value.
 */
internal fun resetAndSet(timer: B0.e_2, value: Long) {
    val channel = timer.c()
    channel.j()
    timer.k(value)
}

// Releases the resource in the way that fits its concrete type
@Throws(Exception::class)
internal fun AutoCloseable?.closeResource() {
    val executorService: ExecutorService
    when {
        this is AutoCloseable -> close()
        this is ExecutorService -> {
            executorService = this as ExecutorService
            // The shared common pool is left running, since other code may still be using it.
            if (executorService != ForkJoinPool.commonPool()) {
                var shutdown = executorService.isTerminated
                if (!shutdown) {
                    executorService.shutdown()
                    var reset = false
                    // Waits in one-day steps until termination; the first interrupt switches to
                    // shutdownNow, and later interrupts are absorbed while the loop keeps waiting.
                    while (!shutdown) {
                        try {
                            shutdown =
                                executorService.awaitTermination(1L, TimeUnit.DAYS)
                        } catch (e: InterruptedException) {
                            if (!reset) {
                                executorService.shutdownNow()
                                reset = true
                            }
                        }
                    }
                    // Restores the interrupt flag that the caught exception cleared, so the caller
                    // still sees the interruption.
                    if (reset) {
                        Thread.currentThread().interrupt()
                    }
                }
            }
        }
        this is TypedArray -> this.recycle()
        this is MediaMetadataRetriever -> this.release()
        this is MediaDrm -> this.release()
        else -> throw IllegalArgumentException()
    }
}
