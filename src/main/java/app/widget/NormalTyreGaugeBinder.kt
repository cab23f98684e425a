/*
 * Writes a tyre pressure in bar to a text view and to a progress bar measured in hundredths.
 */
package app.widget

import android.widget.RemoteViews

/** 胎压表盘：数值文字加进度条（满刻度 4.0 bar）。 */
object NormalTyreGaugeBinder {
    private const val MAX_CENTI_BAR = 400

    fun bind(views: RemoteViews, textId: Int, progressId: Int, bar: Double) {
        views.setTextViewText(textId, "%.1f".format(bar))
        // Example: 2.5 bar fills 250 of 400.
        views.setProgressBar(progressId, MAX_CENTI_BAR, (bar * 100).toInt(), false)
    }
}
