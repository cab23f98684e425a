/*
 * Shared singleton whose collector is set to an EmptyCollector once, when the class is
 * initialised.
 */
package model;

import collections.EmptyCollector;

public final class DefaultHolder extends ModelBase {
    public static final DefaultHolder instance;

    static {
        DefaultHolder holder = new DefaultHolder();
        holder.collector = new EmptyCollector();
        instance = holder;
    }
}
