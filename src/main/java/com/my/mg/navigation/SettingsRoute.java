/*
 * A stateless navigation destination for the system settings screen, kept as the single INSTANCE
 * and serialized with kotlinx.serialization's ObjectSerializer. serializer() reads a static lazy
 * field, so the ObjectSerializer is built on the first request and the same object is returned
 * afterwards.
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
 * 系统设置页面路由。
 */
@Serializable
public final class SettingsRoute {
    public static final int $stable = 0;
    public static final SettingsRoute INSTANCE = new SettingsRoute();
    // 单例序列化器，首次使用时创建
    private static final Lazy<KSerializer> $cachedSerializer$delegate = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, SettingsRoute::createSerializer);

    /**
     * The private constructor makes INSTANCE the only object of this class.
     */
    private SettingsRoute() {
    }

    private static final KSerializer _init_$_anonymous_() {
        // The fully qualified class name serves as the serial name, and the empty array adds no
        // serial annotations.
        return new ObjectSerializer("com.my.mg.navigation.SettingsRoute", INSTANCE, new Annotation[0]);
    }

    public static KSerializer createSerializer() {
        return _init_$_anonymous_();
    }

    private final KSerializer get$cachedSerializer() {
        // PUBLICATION mode allows racing threads to each run createSerializer, but every caller
        // ends up with the first stored value.
        return $cachedSerializer$delegate.getValue();
    }

    public final KSerializer serializer() {
        return get$cachedSerializer();
    }
}
