/*
 * A final subclass of MGWidget that declares no members of its own.
 */
package com.my.mg.feature.widget.provider;

public final class MGWidgetIcon extends MGWidget {
}
