package app.action;

/**
 * Abstract base that adds nothing to SentinelState; it only groups implementations under one type.
 */
public abstract class ActionModifierBase implements SentinelState {}
