package com.my.mg.navigation;

import serialization.SerializableRoute;
import serialization.ValueSerializer;
import serializers.SingletonSerializer;

import java.lang.annotation.Annotation;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;

/**
 * 运行日志页面路由。
 */
@SerializableRoute
public final class LogsRoute {
    public static final int $stable = 0;
    /**
     * A field-less route, so a single shared instance stands for the whole page.
     */
    public static final LogsRoute INSTANCE = new LogsRoute();
    // 单例序列化器，首次使用时创建
    private static final Lazy<ValueSerializer> $cachedSerializer$delegate = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, LogsRoute::createSerializer);

    private LogsRoute() {
    }

    private static final ValueSerializer _init_$_anonymous_() {
        // Changing the serial name string breaks decoding of routes that were already encoded.
        return new SingletonSerializer("com.my.mg.navigation.LogsRoute", INSTANCE, new Annotation[0]);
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
