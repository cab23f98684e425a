package ui.emit;

/** This interface defines a tree component. Each node must hold a Modifier bundle. */
public interface Emittable {
    /** Get a copy of the emittable node */
    Emittable copy();

    /** Get the modifier for this node. */
    ShadowScope modifier();

    /** Set the modifier for this node. */
    void setModifier(ShadowScope modifier);
}
