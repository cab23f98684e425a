package com.my.mg.navigation;

import serialization.SerializableRoute;
import serialization.ValueSerializer;
import serializers.SingletonSerializer;

import java.lang.annotation.Annotation;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;

/**
 * 车辆页面路由。
 */
@SerializableRoute
public final class VehicleRoute {
    public static final int $stable = 0;
    /**
     * A field-less route, so every use shares this single instance.
     */
    public static final VehicleRoute INSTANCE = new VehicleRoute();
    // 单例序列化器，首次使用时创建
    private static final Lazy<ValueSerializer> $cachedSerializer$delegate = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, VehicleRoute::createSerializer);

    private VehicleRoute() {
    }

    private static final ValueSerializer _init_$_anonymous_() {
        // Keep this string equal to the fully qualified class name so routes encoded earlier still
        // decode.
        return new SingletonSerializer("com.my.mg.navigation.VehicleRoute", INSTANCE, new Annotation[0]);
    }

    public static ValueSerializer createSerializer() {
        return _init_$_anonymous_();
    }

    private final ValueSerializer get$cachedSerializer() {
        return $cachedSerializer$delegate.getValue();
    }

    public final ValueSerializer serializer() {
        return get$cachedSerializer();
    }
}
