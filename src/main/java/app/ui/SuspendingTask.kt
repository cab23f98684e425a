/*
 * Runs one of four coroutine jobs chosen by kind, taking its inputs from source, first and second.
 * The jobs redirect to the login route, raise two update flags, filter log records, or save a
 * bitmap as a PNG in the shared Pictures folder. Each branch casts its fields to the types it
 * expects, so the constructor arguments must match the kind.
 */
package app.ui

import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import androidx.compose.runtime.MutableState
import androidx.navigation.NavController
import androidx.navigation.NavDestination.Companion.hasRoute
import androidx.navigation.NavOptionsBuilder
import androidx.navigation.navOptions
import com.my.mg.navigation.LoginRoute
import h3.LogEntry
import h3.LogRepository
import java.io.File
import java.io.FileOutputStream
import java.io.OutputStream
import kotlinx.coroutines.CoroutineScope
import app.update.UpdateState

/**
 * Coroutine body whose meaning of [source], [first] and [second] depends on [kind].
 */
@Suppress("UNCHECKED_CAST")
class SuspendingTask(
    val source: Any?,
    val first: Any?,
    val second: Any?,
    val kind: Int,
) : suspend (CoroutineScope) -> Any? {

    /**
     * Reorders its arguments for kind 1. state1 becomes first and is read as the update state,
     * while state2 and state3 become second and source, and both are set to true.
     */
    constructor(
        state1: MutableState<*>,
        state2: MutableState<*>,
        state3: MutableState<*>,
    ) : this(state3, state1, state2, 1)

    override suspend fun invoke(scope: CoroutineScope): Any? {
        when (kind) {
            0 -> {
                val navController = source as NavController
                // Redirects only when first is true, second is false, a current destination exists
                // and that destination is not already the login route, so repeated runs do not
                // push login twice.
                if ((first as MutableState<*>).value as Boolean && !((second as MutableState<*>).value as Boolean)) {
                    val destination = navController.currentDestination
                    if (destination != null) {
                        if (!destination.hasRoute(LoginRoute::class)) {
                            // StateReducer's Function1 is cast to the receiver lambda type, which
                            // has the same runtime shape. Its kind 0 branch pops the whole graph.
                            val builder = StateReducer(0, navController) as NavOptionsBuilder.() -> Unit
                            navController.navigate(LoginRoute, navOptions(builder))
                        }
                    }
                }
                return Unit
            }
            1 -> {
                val current = (first as MutableState<*>).value as UpdateState
                if (current.isUpdateAvailable) {
                    (second as MutableState<Any?>).value = true
                    (source as MutableState<Any?>).value = true
                }
                return Unit
            }
            2 -> {
                val records = (source as LogRepository).entries()
                val levelFilter = first as String
                val tagFilter = second as String?
                val filtered = ArrayList<Any?>()
                for (item in records) {
                    val record = item as LogEntry
                    // "E" also matches fatal entries.
                    val typeOk = when (levelFilter) {
                        "E" -> record.level == "E" || record.level == "F"
                        "W" -> record.level == "W"
                        "ALL" -> true
                        else -> record.level == levelFilter
                    }
                    val tagOk = tagFilter == null || record.tag == tagFilter
                    if (typeOk && tagOk) {
                        filtered.add(item)
                    }
                }
                return Pair(records, filtered)
            }
            else -> {
                val context = first as Context
                val filename = "${source as String}.png"
                var result: Boolean? = null
                val stream: OutputStream?
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    val values = ContentValues().apply {
                        put(MediaStore.MediaColumns.DISPLAY_NAME, filename)
                        put(MediaStore.MediaColumns.MIME_TYPE, "image/png")
                        put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES)
                    }
                    val uri = context.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
                    stream = if (uri != null) {
                        context.contentResolver.openOutputStream(uri)
                    } else {
                        null
                    }
                } else {
                    val dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                    dir.mkdirs()
                    stream = FileOutputStream(File(dir, filename))
                }
                // A failed insert or open gives a null stream, which leaves the result null.
                // Otherwise use closes the stream after compress, and the result is compress's
                // success flag. For example, source "shot" is saved as shot.png.
                if (stream != null) {
                    val bitmap = second as Bitmap
                    result = stream.use { target ->
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, target)
                    }
                }
                return result
            }
        }
    }
}
