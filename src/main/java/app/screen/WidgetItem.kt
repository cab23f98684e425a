/*
 * Pairs a widget's name and description with its preview resource id and provider class.
 */
package app.screen

data class WidgetItem(
    val name: String,
    val desc: String,
    val previewResId: Int,
    val providerClass: Class<*>
)
