/*
 * Value holder for a keyword, normalized text and fingerprint; data-class equality compares all
 * three.
 */
package app.alert.ui

data class MatchResult(
    val keyword: String,
    val normalizedText: String,
    val fingerprint: String
)
