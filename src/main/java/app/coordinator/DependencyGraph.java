/*
 * Produces a dependency-first ordering of views. visit walks dependencyMap depth-first and appends
 * each view after everything it maps to, and the visiting set marks the current path so that a
 * loop is reported instead of recursing forever.
 */
package app.coordinator;

import U2.h_2;

import java.util.ArrayList;
import java.util.HashSet;

import r.J_2;

public final class DependencyGraph {
    public final h_2 listPool = new h_2(10);
    public final J_2 dependencyMap = new J_2(0);
    public final ArrayList sortedList = new ArrayList();
    public final HashSet visiting = new HashSet();

    // Depth-first topological visit; dependencies are appended before the node itself
    public final void visit(Object view, ArrayList sorted, HashSet visiting) {
        // Views already placed are skipped, so shared dependencies appear once. With A mapping to
        // [B] and B mapping to [C], visiting A yields C, B, A.
        if (sorted.contains(view)) {
            return;
        }
        if (visiting.contains(view)) {
            throw new RuntimeException("This graph contains cyclic dependencies");
        }
         visiting.add(view);
        ArrayList dependentViews = (ArrayList) dependencyMap.get(view);
        if (dependentViews != null) {
            int size = dependentViews.size();
            for (int dependencyIndex = 0; dependencyIndex < size; dependencyIndex++) {
                visit(dependentViews.get(dependencyIndex), sorted, visiting);
            }
        }
        visiting.remove(view);
        sorted.add(view);
    }
}
