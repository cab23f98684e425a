/*
 * A stateless navigation destination for the run log screen, held as the single INSTANCE and
 * serialized by kotlinx.serialization's ObjectSerializer. serializer() goes through a static lazy
 * field, so the ObjectSerializer is built on its first request and then reused.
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
 * 运行日志页面路由。
 */
@Serializable
public final class LogsRoute {
    public static final int $stable = 0;
    public static final LogsRoute INSTANCE = new LogsRoute();
    // 单例序列化器，首次使用时创建
    private static final Lazy<KSerializer> $cachedSerializer$delegate = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, LogsRoute::createSerializer);

    /**
     * The private constructor keeps INSTANCE as the only object of this type.
     */
    private LogsRoute() {
    }

    private static final KSerializer _init_$_anonymous_() {
        // The serial name is the fully qualified class name, and no serial annotations are
        // attached.
        return new ObjectSerializer("com.my.mg.navigation.LogsRoute", INSTANCE, new Annotation[0]);
    }

    public static KSerializer createSerializer() {
        return _init_$_anonymous_();
    }

    private final KSerializer get$cachedSerializer() {
        // In PUBLICATION mode, concurrent first calls may each run createSerializer, but all of
        // them receive the first value published.
        return $cachedSerializer$delegate.getValue();
    }

    public final KSerializer serializer() {
        return get$cachedSerializer();
    }
}
