/*
 * Runs one of several unrelated jobs chosen by kind, casting payload to the type that job expects.
 * Any kind outside 0 to 10 treats payload as an Activity to recreate. The task keeps no state
 * itself, and each branch reads and writes fields of its payload. Kind 5 closes the RSSI polling
 * cycle that CommandTask kind 2 opens: it clears the poller's b flag and, while still
 * authenticated, posts poller.f after 150 ms. Other branches run a measure-and-layout pass,
 * deliver an emoji font load under a lock, fold queued keyboard commands into one decision, and
 * diff semantics text against a stored snapshot.
 */
package app.task2

import A2.i_2
import B.B_2
import G2.q_2
import I0.V0_2
import I0.W0_2
import J1.t_2
import O0.r_2
import O0.u_2
import W0.C_2
import W0.E_2
import android.app.Activity
import android.os.Build
import android.os.Handler
import android.os.Trace
import android.view.View
import android.view.inputmethod.InputMethodManager
import app.bluetooth.manage.ConnectionController
import app.bluetooth.manage.ConnectionState
import app.bluetooth.manage.ElectricityUiState
import app.control.SuspendTask
import app.bluetooth.manage.ProviderLambda
import app.work.data.SettingsLoader
import y2.w_2

class DispatchTask(
    @JvmField val kind: Int,
    @JvmField val payload: Any?,
) : Runnable {

    override fun run() {
        when (kind) {

            0 -> i_2.c(payload as i_2)

            1 -> {
                val loader = payload as SettingsLoader
                s4.J_2.u(loader.a, null, SuspendTask(loader, null, 4), 3)
            }

            2 -> {
                val composeView = payload as I0.J_2
                // Each phase has its own trace section, closed in finally. A throw from u(true)
                // still ends its section but skips the semantics check. G is reset only after both
                // phases complete, so a failure leaves G true.
                Trace.beginSection("measureAndLayout")
                try {
                    composeView.a.u(true)
                } finally {
                    Trace.endSection()
                }
                Trace.beginSection("checkForSemanticsChanges")
                try {
                    composeView.e()
                } finally {
                    Trace.endSection()
                }
                composeView.G = false
            }

            3 -> {
                val loader = payload as t_2
                // h is checked while holding d. If h is already null, the load is abandoned before
                // c() fetches anything.
                synchronized(loader.d) {
                    if (loader.h == null) {
                        return
                    }
                }
                try {
                    val fontInfo = loader.c()
                    val status = fontInfo.f
                    if (status == 2) {
                        synchronized(loader.d) {}
                    }
                    // Any non-zero status from c() becomes an exception and reaches the catch
                    // below. h.H therefore receives it the same way it would receive a
                    // file-opening failure.
                    if (status != 0) {
                        throw RuntimeException("fetchFonts result is not OK. ($status)")
                    } else {
                        // Building the metadata nests three trace sections. Each is closed in its
                        // own finally, so the sections stay balanced when typeface creation,
                        // buffer loading or repository creation throws.
                        val metadataRepo = try {
                            Trace.beginSection("EmojiCompat.FontRequestEmojiCompatConfig.buildTypeface")
                            val context = loader.a
                            androidx.tracing.Trace.beginSection("TypefaceCompat.createFromFontInfo")
                            val typeface = try {
                                p1.f_2.a.l(context, arrayOf(fontInfo), 0)
                            } finally {
                                androidx.tracing.Trace.endSection()
                            }
                            val buffer = g1.g_2.v(loader.a, fontInfo.a)
                            // Both the typeface and the buffer loaded from fontInfo.a must be
                            // present. Either one being null aborts with the same exception.
                            if (buffer == null || typeface == null) {
                                throw RuntimeException("Unable to open file.")
                            }
                            try {
                                Trace.beginSection("EmojiCompat.MetadataRepo.create")
                                q_2(typeface, V4.d_2.a0(buffer))
                            } finally {
                                Trace.endSection()
                            }
                        } finally {
                            Trace.endSection()
                        }
                        // h is read again under d with a null-safe call instead of relying on the
                        // first check, because the lock was released in between. loader.a()
                        // follows delivery on both the success path and the failure path.
                        synchronized(loader.d) {
                            loader.h?.I(metadataRepo)
                        }
                        loader.a()
                    }
                } catch (e: Throwable) {
                    synchronized(loader.d) {
                        loader.h?.H(e)
                    }
                    loader.a()
                }
            }

            4 -> (payload as ProviderLambda).invoke()

            5 -> {
                val poller = payload as ElectricityUiState
                // Clearing b lets CommandTask kind 2 start its next read. The repost happens only
                // while authenticated, so after a disconnect nothing here schedules another poll.
                poller.b = false
                if ((poller.d as ConnectionController).b.m == ConnectionState.AUTHENTICATED) {
                    val next = poller.f as CommandTask?
                    if (next != null) {
                        (poller.c as Handler).postDelayed(next, 150L)
                    }
                }
            }

            6 -> {
                val job: s4.y0_2 = payload as s4.s0_2
                job.a(null)
            }

            7 -> {
                val inputService = payload as E_2
                val inputMethod = inputService.b
                inputService.n = null
                val commands = inputService.m
                val size = commands.c
                var restartInput: Boolean? = null
                var showKeyboard: Boolean? = null
                if (size > 0) {
                    val items = commands.a
                    // fold the queued commands into a single restart / show-or-hide decision
                    for (index in 0 until size) {
                        val command = items[index] as C_2
                        // Ordinals 0 and 1 set both flags together, to true or to false. Ordinals
                        // 2 and 3 change only showKeyboard, and are ignored once restartInput is
                        // false. For example, ordinal 0 followed by the non-ShowKeyboard command
                        // gives restart true and show false. Ordinal 1 followed by ShowKeyboard
                        // leaves show false.
                        when (command.ordinal) {
                            0 -> {
                                restartInput = true
                                showKeyboard = restartInput
                            }
                            1 -> {
                                restartInput = false
                                showKeyboard = restartInput
                            }
                            2, 3 -> if (restartInput != false) {
                                showKeyboard = command == C_2.ShowKeyboard
                            }
                        }
                    }
                }
                commands.h()
                // A true flag restarts input before the keyboard is shown or hidden, while a false
                // flag restarts it afterwards. A null flag never restarts input.
                if (restartInput == true) {
                    ((inputMethod.b as Lazy<*>).value as InputMethodManager).restartInput(inputMethod.a as View)
                }
                if (showKeyboard != null) {
                    if (showKeyboard) {
                        ((inputMethod.c as B_2).b as B_2).B()
                    } else {
                        ((inputMethod.c as B_2).b as B_2).x()
                    }
                }
                if (restartInput == false) {
                    ((inputMethod.b as Lazy<*>).value as InputMethodManager).restartInput(inputMethod.a as View)
                }
            }

            8 -> d.l.a(payload as d.l)

            9 -> (payload as Function0<*>).invoke()

            10 -> {
                val captureManager = payload as k0.c_2
                // When e() is false, nothing runs, and the stored snapshot o and the flag p keep
                // their old values.
                val enabled = captureManager.e()
                val previousNodes = captureManager.n
                val ownerView = captureManager.a
                if (enabled) {
                    // u(true) runs first. Then k and h both receive the current root semantics
                    // node and the previous snapshot o, before any per-node text comparison.
                    ownerView.u(true)
                    captureManager.k(ownerView.semanticsOwner.a(), captureManager.o)
                    captureManager.h(ownerView.semanticsOwner.a(), captureManager.o)
                    val currentNodes = captureManager.d()
                    val keys = currentNodes.b
                    val metadata = currentNodes.a
                    val lastGroup = metadata.size - 2
                    // walk the occupied slots of the hash table, eight metadata bytes per group
                    if (lastGroup >= 0) {
                        var group = 0
                        while (true) {
                            var slots = metadata[group]
                            // The mask test fails only when every byte of the group has its top
                            // bit set and the next bit clear, so such groups are skipped whole.
                            // Within a group, a byte below 128 marks an occupied slot, and slots
                            // shifts right by 8 to expose the next byte.
                            if (((slots.inv() shl 7) and slots and -0x7f7f7f7f7f7f7f80L) != -0x7f7f7f7f7f7f7f80L) {
                                // (group - lastGroup).inv() ushr 31 is 1 only when group equals
                                // lastGroup, so the last group scans 7 slots and every earlier
                                // group scans 8. With lastGroup 2, groups 0 and 1 scan 8 and group
                                // 2 scans 7, and the slotCount check then ends the loop.
                                val slotCount = 8 - ((group - lastGroup).inv() ushr 31)
                                for (slot in 0 until slotCount) {
                                    if ((slots and 0xffL) < 128L) {
                                        val id = keys[(group shl 3) + slot]
                                        val oldNode = previousNodes.f(id) as V0_2?
                                        val newNode = currentNodes.f(id) as W0_2?
                                        val node = newNode?.a
                                        if (node == null) {
                                            w_2.K("no value for specified key")
                                            throw NullPointerException()
                                        }
                                        val nodeId = node.g
                                        val config = node.d
                                        // A node absent from the previous snapshot reports its
                                        // text whenever its config holds the text key, even if the
                                        // stored list is null. A known node reports only when the
                                        // value U3.m_2.j0 takes from the old list differs from the
                                        // one it takes from the new list.
                                        if (oldNode == null) {
                                            for (entry in config as Iterable<Map.Entry<*, *>>) {
                                                val key = entry.key
                                                val textKey = r_2.u
                                                if (key == textKey) {
                                                    val list = config.a.get(textKey) as List<*>?
                                                    captureManager.i(
                                                        nodeId,
                                                        (if (list != null) U3.m_2.j0(list) as Q0.f_2? else null).toString()
                                                    )
                                                }
                                            }
                                        } else {
                                            for (entry in config as Iterable<Map.Entry<*, *>>) {
                                                val key = entry.key as u_2
                                                val textKey = r_2.u
                                                if (key == textKey) {
                                                    val oldList = V4.l.v(oldNode.a, textKey) as List<*>?
                                                    val oldText = if (oldList != null) U3.m_2.j0(oldList) as Q0.f_2? else null
                                                    val newList = config.a.get(textKey) as List<*>?
                                                    val newText: Q0.f_2?
                                                    if (newList != null) {
                                                        newText = U3.m_2.j0(newList) as Q0.f_2?
                                                    } else {
                                                        newText = null
                                                    }
                                                    if (oldText != newText) {
                                                        captureManager.i(nodeId, newText.toString())
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    slots = slots shr 8
                                }
                                if (slotCount != 8) {
                                    break
                                }
                            }
                            if (group == lastGroup) {
                                break
                            }
                            group++
                        }
                    }
                    // After diffing, previousNodes.a() is called. previousNodes is then refilled
                    // through i(id, ...) for every occupied slot of d()'s table, so the next run
                    // compares against this run's nodes.
                    previousNodes.a()
                    val updatedNodes = captureManager.d()
                    val updatedKeys = updatedNodes.b
                    val updatedValues = updatedNodes.c
                    val updatedMetadata = updatedNodes.a
                    val lastUpdatedGroup = updatedMetadata.size - 2
                    if (lastUpdatedGroup >= 0) {
                        var group = 0
                        while (true) {
                            var slots = updatedMetadata[group]
                            if (((slots.inv() shl 7) and slots and -0x7f7f7f7f7f7f7f80L) != -0x7f7f7f7f7f7f7f80L) {
                                val slotCount = 8 - ((group - lastUpdatedGroup).inv() ushr 31)
                                for (slot in 0 until slotCount) {
                                    if ((slots and 0xffL) < 128L) {
                                        val index = (group shl 3) + slot
                                        val id = updatedKeys[index]
                                        val node = updatedValues[index] as W0_2
                                        previousNodes.i(id, V0_2(node.a, captureManager.d()))
                                    }
                                    slots = slots shr 8
                                }
                                if (slotCount != 8) {
                                    break
                                }
                            }
                            if (group == lastUpdatedGroup) {
                                break
                            }
                            group++
                        }
                    }
                    // o and p are updated only on the enabled path. Here o becomes a snapshot of
                    // the current root, taken after all per-node work.
                    captureManager.o = V0_2(ownerView.semanticsOwner.a(), captureManager.d())
                    captureManager.p = false
                }
            }

            else -> {
                val activity = payload as Activity
                // A finishing activity is left untouched.
                if (!activity.isFinishing) {
                    val mainHandler = l1.b_2.g
                    val relaunchMethod = l1.b_2.f
                    val sdkInt = Build.VERSION.SDK_INT
                    // On API 28 and later, recreate() is called directly. Below that, the
                    // reflective path needs l1.b_2.e or l1.b_2.d to be non-null, and on API 26 or
                    // 27 it also needs relaunchMethod. For example, API 27 with a null
                    // relaunchMethod goes straight to the plain recreate.
                    if (sdkInt >= 28) {
                        activity.recreate()
                    } else {
                        val isApi26Or27 = sdkInt == 26 || sdkInt == 27
                        if ((!isApi26Or27 || relaunchMethod != null) && (l1.b_2.e != null || l1.b_2.d != null)) {
                            // relaunch through reflection; any failure falls back to a plain recreate
                            try {
                                val token = l1.b_2.c.get(activity)
                                // A null token or a null activity thread falls through silently to
                                // the final recreate.
                                if (token != null) {
                                    val activityThread = l1.b_2.b.get(activity)
                                    if (activityThread != null) {
                                        val application = activity.application
                                        val callbacks = l1.a_2(activity)
                                        // The callbacks are registered and a k_2 task carrying the
                                        // token is posted before relaunching. The finally block
                                        // posts b_2 with the application and callbacks, so that
                                        // post happens even if invoke throws.
                                        application.registerActivityLifecycleCallbacks(callbacks)
                                        mainHandler.post(H2.k_2(callbacks, 3, token))
                                        try {
                                            // On API 26 and 27, relaunchMethod is invoked on the
                                            // activity thread with the token and fixed arguments.
                                            // Other pre-28 levels call recreate() while the
                                            // callbacks are registered.
                                            if (isApi26Or27) {
                                                relaunchMethod.invoke(
                                                    activityThread, token, null, null, 0, false, null, null, false, false
                                                )
                                            } else {
                                                activity.recreate()
                                            }
                                        } finally {
                                            mainHandler.post(F2.b_2(2, application, callbacks, false))
                                        }
                                        return
                                    }
                                }
                            } catch (e: Throwable) {
                                // handled by the plain recreate below
                            }
                        }
                        activity.recreate()
                    }
                }
            }
        }
    }
}
