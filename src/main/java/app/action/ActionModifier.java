package app.action;

import app.modifier.ModifierElement;

/**
 * Modifier element holding a single SentinelState; toString prints it for debugging.
 */
public final class ActionModifier implements ModifierElement {
    public final SentinelState action;

    public ActionModifier(SentinelState sentinelState) {
        this.action = sentinelState;
    }

    @Override
    public final String toString() {
        return "ActionModifier(action=" + this.action + ")";
    }
}
