package app.ui.core;

import animation.Animatable;
import animation.CubicBezierEasing;
import animation.Easings;
import animation.TweenSpec;

import continuations.SuspendLambdaBase;

import density.ScaleValue;

import kotlin.Unit;

import scrolling.AnimationValue;
import scrolling.FlingRequest;
import scrolling.JumpRequest;
import scrolling.ScrollRequest;
import scrolling.SnapRequest;

import suspension.CoroutineSingletons;

/**
 * Tween specs and a helper that animates an {@link Animatable} to a target value.
 *
 * The spec is picked from the incoming request if there is one, otherwise from the
 * outgoing request; when no spec applies, the value is snapped instead.
 */
public abstract class AnimationSpecs {

    /**
     * fastSpec and slowSpec share one cubic easing and differ only in the first argument, 120
     * against 150.
     */
    public static final TweenSpec fastSpec;
    public static final TweenSpec slowSpec;
    public static final TweenSpec linearSpec;

    static {
        CubicBezierEasing PrimaryEasing = new CubicBezierEasing(0.4f, 0.0f, 0.6f, 1.0f);

        // linearSpec uses the same 120 as fastSpec but with linear easing, and serves every known
        // incoming request.
        linearSpec = new TweenSpec(120, Easings.LINEAR, 2);
        slowSpec = new TweenSpec(150, PrimaryEasing, 2);
        fastSpec = new TweenSpec(120, PrimaryEasing, 2);
    }

    // Chooses the right scale animation path based on the current scroll request.
    public static final Object animateScale(Animatable animatable, float target, ScrollRequest fromRequest, ScrollRequest toRequest, SuspendLambdaBase continuation) {
        TweenSpec spec;
        Object result;

        // A non-null toRequest wins even when its type is unknown; the value then snaps and
        // fromRequest is never checked.
        if (toRequest != null) {
            if (toRequest instanceof AnimationValue || (toRequest instanceof FlingRequest) || (toRequest instanceof SnapRequest) || (toRequest instanceof JumpRequest)) {
                spec = linearSpec;
            } else {
                spec = null;
            }
        } else if (fromRequest != null) {
            if (fromRequest instanceof AnimationValue) {
                spec = slowSpec;
            } else if (fromRequest instanceof FlingRequest) {
                spec = slowSpec;
            } else if (fromRequest instanceof SnapRequest) {
                // Of the outgoing requests only a snap gets the shorter fastSpec; animation, fling
                // and jump get slowSpec.
                spec = fastSpec;
            } else if (fromRequest instanceof JumpRequest) {
                spec = slowSpec;
            } else {
                spec = null;
            }
        } else {
            spec = null;
        }

        if (spec != null) {
            result = Animatable.animate$default(animatable, new ScaleValue(target), spec, null, continuation, 12);
            // The suspension marker is passed straight up so the caller resumes later; any other
            // result ends in Unit.
            if (result == CoroutineSingletons.COROUTINE_SUSPENDED) {
                return result;
            }
        } else {
            result = animatable.snapTo(continuation, new ScaleValue(target));
            if (result == CoroutineSingletons.COROUTINE_SUSPENDED) {
                return result;
            }
        }
        return Unit.INSTANCE;
    }
}
