/*
 * Groups unrelated operations over three untyped fields, and each method casts them to the types
 * it needs, so an instance supports only the methods that match how its fields were filled. It
 * reads and writes work tags in a WorkDatabase, finds emoji sequences by walking a tree of nodes
 * keyed by code point, asks a paint whether a match can be drawn, removes a provider from a keyed
 * list and deletes whole emoji spans. processEmoji drives the emoji path and calls hasGlyph unless
 * replaceAll is set.
 */
package app.work.data

import android.text.Editable
import android.text.Selection
import android.view.KeyEvent
import androidx.work.impl.WorkDatabase
import androidx.work.impl.WorkDatabase_Impl
import auth.repository.AuthRepository
import app.config.ConfigObserver
import app.config.ConfigSubscriber
import app.control.ActionResult
import app.control.MapHolder
import app.control.QueryHelper
import app.emoji.EmojiCallback
import app.emoji.EmojiMatcher
import app.emoji.EmojiNode
import app.emoji.EmojiSegment
import app.emoji.GlyphLookup
import app.emoji.PaintHolder
import app.emoji.SpanMarker
import app.control.FlowAdapter
import app.lang.ValueProvider
import app.sync.TransformingFlow
import app.work.live.SqlStatement
import java.nio.ByteBuffer
import java.util.Collections

class WorkTagDao : ActionResult {
    @JvmField
    var first: Any? = null

    @JvmField
    var second: Any? = null

    @JvmField
    var third: Any? = null

    /**
     * Here first and second point at the same shared, immutable empty list.
     */
    constructor() {
        first = Collections.EMPTY_LIST
        second = first
    }

    /**
     * Both branches keep the repository in first and build two wrappers over its updates flow;
     * only variant 3 passes this instance to them.
     */
    constructor(snapshot: AuthRepository, variant: Int) {
        if (variant != 3) {
            first = snapshot
            val updates = snapshot.updates as TransformingFlow
            second = ConfigSubscriber(updates, 5)
            third = ConfigObserver(3, updates)
        } else {
            first = snapshot
            val updates = snapshot.updates as TransformingFlow
            second = TransformingFlow(updates, this, 0)
            third = FlowAdapter(updates, 1, this)
        }
    }

    constructor(variant: Int)

    /**
     * Returns each distinct tag of the work spec in cursor order; no matching row gives an empty
     * list.
     */
    fun getTagsForWorkSpec(id: String?): ArrayList<String?> {
        val db: WorkDatabase = first as WorkDatabase_Impl
        val statement = SqlStatement.acquire(1, "SELECT DISTINCT tag FROM worktag WHERE work_spec_id=?")
        // A null id is bound as SQL NULL, which the = comparison never matches, so it yields an
        // empty list.
        if (id == null) {
            statement.bindNull(1)
        } else {
            statement.bindString(1, id)
        }
        db.assertNotSuspendingTransaction()
        val cursor = QueryHelper.query(db, statement, false)
        try {
            val list = ArrayList<String?>(cursor.count)
            while (cursor.moveToNext()) {
                val item: String? = if (cursor.isNull(0)) null else cursor.getString(0)
                list.add(item)
            }
            return list
        } finally {
            cursor.close()
            statement.release()
        }
    }

    /**
     * Asks the paint only when the segment's low bits are 0 and stores the answer there, so later
     * calls read the cached bits; glyphState 4 with a drawable glyph becomes 6, and 6 and 3 is 2,
     * so the result is true.
     */
    fun hasGlyph(sequence: CharSequence, start: Int, end: Int, segment: EmojiSegment): Boolean {
        // The low two bits cache the glyph lookup: 0 = unknown, 1 = missing, 2 = present
        if ((segment.glyphState and 3) == 0) {
            val checker = third as GlyphLookup
            val item = segment.metadataItem()
            val offset = item.offset(8)
            if (offset != 0) {
                (item.buffer as ByteBuffer).getShort(offset + item.position)
            }
            val paintHolder = checker as PaintHolder
            val builders = PaintHolder.builderCache
            // The cached builder is created on first use and then reused, so it is cleared before
            // the characters from start up to end are copied in.
            if (builders.get() == null) {
                builders.set(StringBuilder())
            }
            val builder = builders.get() as StringBuilder
            builder.setLength(0)
            var index = start
            while (index < end) {
                builder.append(sequence[index])
                index++
            }
            val paint = paintHolder.paint
            val text = builder.toString()
            val hasGlyph = paint.hasGlyph(text)
            // Bit 4 is carried over; only the low two bits are rewritten.
            val kept = segment.glyphState and 4
            segment.glyphState = if (hasGlyph) kept or 2 else kept or 1
        }
        return (segment.glyphState and 3) == 2
    }

    /**
     * Each tag gets its own transaction, so if one insert throws, the tags inserted before it stay
     * committed.
     */
    fun insertTags(id: String, tags: Set<String>) {
        for (tag in tags) {
            val workTag = WorkTag(tag, id)
            val db: WorkDatabase = first as WorkDatabase_Impl
            db.assertNotSuspendingTransaction()
            db.beginTransaction()
            try {
                (second as ConfigSubscriberHolder).insert(workTag)
                db.setTransactionSuccessful()
            } finally {
                db.endTransaction()
            }
        }
    }

    /**
     * Scans from start and reports each emoji found to the callback until end is reached,
     * maxEmojiCount matches are made or the callback returns false, then returns
     * callback.result().
     */
    fun processEmoji(
        sequence: CharSequence,
        start: Int,
        end: Int,
        maxEmojiCount: Int,
        replaceAll: Boolean,
        callback: EmojiCallback
    ): Any? {
        val matcher = EmojiMatcher((second as EmojiNodeHolder).root as EmojiNode)
        var index = start
        var codePoint = Character.codePointAt(sequence, index)
        var emojiCount = 0
        var keepGoing = true
        outer@ while (true) {
            val segmentStart = index
            while (index < end && emojiCount < maxEmojiCount && keepGoing) {
                val children = (matcher.currentNode as EmojiNode).children
                val next: EmojiNode? = if (children == null) null else children.get(codePoint) as EmojiNode?
                // 1 = no match, restart after the segment start; 2 = keep matching; 3 = emoji found
                val action: Int
                // Outside a match, a code point with no child is a miss, and one with a child
                // starts a match at that node.
                if (matcher.state != 2) {
                    if (next == null) {
                        matcher.reset()
                        action = 1
                    } else {
                        matcher.state = 2
                        matcher.currentNode = next
                        matcher.visitCount = 1
                        action = 2
                    }
                } else if (next != null) {
                    matcher.currentNode = next
                    matcher.visitCount++
                    action = 2
                } else if (codePoint == 65038) {
                    matcher.reset()
                    action = 1
                } else if (codePoint != 65039) {
                    val current = matcher.currentNode as EmojiNode
                    if (current.data != null) {
                        if (matcher.visitCount == 1) {
                            if (!matcher.hasEmojiPresentation()) {
                                matcher.reset()
                                action = 1
                            } else {
                                matcher.flushNode = matcher.currentNode as EmojiNode
                                matcher.reset()
                                action = 3
                            }
                        } else {
                            matcher.flushNode = current
                            matcher.reset()
                            action = 3
                        }
                    } else {
                        matcher.reset()
                        action = 1
                    }
                } else {
                    action = 2
                }
                matcher.lastCodePoint = codePoint
                if (action != 1) {
                    if (action != 2) {
                        if (action != 3) {
                            continue
                        }
                        // After a found emoji, index is not advanced, so the code point that ended
                        // the match is tried again from the root as a new segment; without
                        // replaceAll, an emoji the paint can already draw is passed over.
                        if (!replaceAll && hasGlyph(sequence, segmentStart, index, (matcher.flushNode as EmojiNode).data)) {
                            continue@outer
                        }
                        keepGoing = callback.handle(sequence, segmentStart, index, (matcher.flushNode as EmojiNode).data)
                        emojiCount++
                        continue@outer
                    }
                    // Steps past the current code point, which takes two chars when it is a
                    // surrogate pair.
                    index = Character.charCount(codePoint) + index
                    if (index < end) {
                        codePoint = Character.codePointAt(sequence, index)
                    }
                    continue
                }
                // On a miss, scanning restarts one code point after the segment start, so after a
                // failed multi-code-point prefix each later code point gets its own chance to
                // start a match.
                index = Character.charCount(Character.codePointAt(sequence, segmentStart)) + segmentStart
                if (index < end) {
                    codePoint = Character.codePointAt(sequence, index)
                }
                continue@outer
            }
            // If the loop ends mid-match, a pending match at a node with data is still reported
            // under the same node-count, presentation, limit and glyph rules.
            if (matcher.state == 2 && (matcher.currentNode as EmojiNode).data != null &&
                (matcher.visitCount > 1 || matcher.hasEmojiPresentation()) && emojiCount < maxEmojiCount && keepGoing &&
                (replaceAll || !hasGlyph(sequence, segmentStart, index, (matcher.currentNode as EmojiNode).data))
            ) {
                callback.handle(sequence, segmentStart, index, (matcher.currentNode as EmojiNode).data)
            }
            return callback.result()
        }
    }

    /**
     * Takes the key's list out of the map and removes the provider from it, then puts the list
     * back only if something is left, so an empty list leaves no entry.
     */
    override fun removeEntry() {
        val providers = (first as MapHolder).providers
        val key = second as String
        val list = providers.remove(key) as MutableList<Any?>?
        if (list != null) {
            list.remove(third as ValueProvider)
        }
        if (list != null && !list.isEmpty()) {
            providers.put(key, list)
        }
    }

    companion object {
        @JvmField
        var instance: WorkTagDao? = null

        // Deletes a whole emoji span when the cursor touches it and no modifier key is held.
        @JvmStatic
        fun deleteEmojiSpan(editable: Editable, event: KeyEvent, forwardDelete: Boolean): Boolean {
            if (KeyEvent.metaStateHasNoModifiers(event.metaState)) {
                val selectionStart = Selection.getSelectionStart(editable)
                val selectionEnd = Selection.getSelectionEnd(editable)
                // Only a collapsed cursor qualifies; -1 means no selection, and a range selection
                // returns false.
                if (selectionStart != -1 && selectionEnd != -1 && selectionStart == selectionEnd) {
                    val spans = editable.getSpans(selectionStart, selectionEnd, SpanMarker::class.java)
                    if (spans != null && spans.size > 0) {
                        for (span in spans) {
                            val spanStart = editable.getSpanStart(span)
                            val spanEnd = editable.getSpanEnd(span)
                            // A forward delete at a span's start, a backspace at its end, or a
                            // cursor strictly inside the span deletes the whole span. With a span
                            // from 4 to 6 and the cursor at 6, backspace deletes chars 4 and 5;
                            // only the first matching span is removed.
                            if (forwardDelete && spanStart == selectionStart || !forwardDelete && spanEnd == selectionStart ||
                                selectionStart > spanStart && selectionStart < spanEnd
                            ) {
                                editable.delete(spanStart, spanEnd)
                                return true
                            }
                        }
                    }
                }
            }
            return false
        }
    }
}
