/*
 * Stores sixteen values for one PanelRenderer.ControlPanel call and replays that call when invoked
 * with a composer as the first argument. The second argument is ignored. The change flags come
 * from the fixed value 1 via W.s_2.g0, not from any stored state.
 */
package app.bluetooth;

import app.ui.viewmodel.PanelRenderer;

public final class ControlPanelContent implements g4.d_2 {
    /**
     * The fields are passed to ControlPanel in declaration order. Eight of them are booleans and
     * four are g4.b_2, so reordering fields or arguments here silently swaps values of the same
     * type.
     */
    public final i0.q_2 $modifier;
    public final boolean $windowVents;
    /**
     * Passed as given, with no range check in this class.
     */
    public final int $temperature;
    public final g4.b_2 $windowState;
    public final g4.d_2 $onAction;
    public final boolean $seatVentilation;
    public final int $seatHeating;
    public final boolean $seatMassage;
    public final boolean $heatedSteering;
    public final boolean $windowVentilation;
    public final g4.b_2 $onBackCover;
    public final g4.b_2 $onFrontCover;
    public final g4.b_2 $onRearCover;
    public final boolean $autoVentilate;
    public final boolean $panelOpen;
    public final boolean $sunroofOpen;

    /**
     * Each argument is copied into the field of the same name. The trailing int is not stored.
     */
    public ControlPanelContent(i0.q_2 modifier, boolean windowVents, int temperature, g4.b_2 windowState, g4.d_2 onAction, boolean seatVentilation, int seatHeating, boolean seatMassage, boolean heatedSteering, boolean windowVentilation, g4.b_2 onBackCover, g4.b_2 onFrontCover, g4.b_2 onRearCover, boolean autoVentilate, boolean panelOpen, boolean sunroofOpen, int $changed) {
        this.$modifier = modifier;
        this.$windowVents = windowVents;
        this.$temperature = temperature;
        this.$windowState = windowState;
        this.$onAction = onAction;
        this.$seatVentilation = seatVentilation;
        this.$seatHeating = seatHeating;
        this.$seatMassage = seatMassage;
        this.$heatedSteering = heatedSteering;
        this.$windowVentilation = windowVentilation;
        this.$onBackCover = onBackCover;
        this.$onFrontCover = onFrontCover;
        this.$onRearCover = onRearCover;
        this.$autoVentilate = autoVentilate;
        this.$panelOpen = panelOpen;
        this.$sunroofOpen = sunroofOpen;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        W.r_2 $composer = (W.r_2) obj;
        // The value 1 alone feeds g0, so every invoke hands ControlPanel the same flags.
        int changedFlags = W.s_2.g0(1);
        // The argument order must match ControlPanel's parameter list exactly, because most
        // neighbouring values share a type.
        PanelRenderer.ControlPanel(this.$modifier, this.$windowVents, this.$temperature, this.$windowState, this.$onAction, this.$seatVentilation, this.$seatHeating, this.$seatMassage, this.$heatedSteering, this.$windowVentilation, this.$onBackCover, this.$onFrontCover, this.$onRearCover, this.$autoVentilate, this.$panelOpen, this.$sunroofOpen, $composer, changedFlags);
        return kotlin.Unit.INSTANCE;
    }
}
