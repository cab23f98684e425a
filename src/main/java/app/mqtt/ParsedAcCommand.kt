/*
 * Holds the parsed ac arguments; temperature stays null unless given.
 */
package app.mqtt

data class ParsedAcCommand(
    val powerOn: Boolean,
    val temperature: Int?
)
