/*
 * A stateless navigation destination for the vehicle screen, kept as the single INSTANCE and
 * serialized by kotlinx.serialization's ObjectSerializer. serializer() goes through a static lazy
 * field, so the ObjectSerializer is built on first request rather than at class load and is then
 * shared.
 */
package com.my.mg.navigation;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.Serializable;
import kotlinx.serialization.internal.ObjectSerializer;

import java.lang.annotation.Annotation;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;

/**
 * 车辆页面路由。
 */
@Serializable
public final class VehicleRoute {
    public static final int $stable = 0;
    public static final VehicleRoute INSTANCE = new VehicleRoute();
    // 单例序列化器，首次使用时创建
    private static final Lazy<KSerializer> $cachedSerializer$delegate = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, VehicleRoute::createSerializer);

    /**
     * The private constructor ensures INSTANCE is the only object of this type.
     */
    private VehicleRoute() {
    }

    private static final KSerializer _init_$_anonymous_() {
        // The serial name is the fully qualified class name, with no serial annotations attached.
        return new ObjectSerializer("com.my.mg.navigation.VehicleRoute", INSTANCE, new Annotation[0]);
    }

    public static KSerializer createSerializer() {
        return _init_$_anonymous_();
    }

    private final KSerializer get$cachedSerializer() {
        // Under PUBLICATION mode, concurrent first calls may each build a serializer, but all of
        // them get the first one published.
        return $cachedSerializer$delegate.getValue();
    }

    public final KSerializer serializer() {
        return get$cachedSerializer();
    }
}
