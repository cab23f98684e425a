/*
 * Groups the context, config repository, coroutine setup and three callbacks (loading check,
 * message output and notice text) that notice handling is given; the class holds them with no
 * logic of its own.
 */
package app.control

import android.content.Context
import app.sync.ConfigRepository
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope

class NoticeController(
    val context: Context,
    val configRepo: ConfigRepository,
    val scope: CoroutineScope,
    val ioDispatcher: CoroutineDispatcher,
    val exceptionHandler: CoroutineExceptionHandler,
    val isLoading: () -> Boolean,
    val emitMessage: (String) -> Unit,
    val setNotice: (String) -> Unit
)
