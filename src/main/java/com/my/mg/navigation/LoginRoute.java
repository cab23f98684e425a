/*
 * A stateless navigation destination for the login screen, kept as the single INSTANCE and
 * serialized with kotlinx.serialization's ObjectSerializer. serializer() reads a lazily built
 * serializer from a static field, so the ObjectSerializer is created on first request rather than
 * when the class loads.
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
 * 登录页面路由。
 */
@Serializable
public final class LoginRoute {
    public static final int $stable = 0;
    public static final LoginRoute INSTANCE = new LoginRoute();
    // 单例序列化器，首次使用时创建
    private static final Lazy<KSerializer> $cachedSerializer$delegate = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, LoginRoute::createSerializer);

    /**
     * The private constructor leaves INSTANCE as the only object of this class.
     */
    private LoginRoute() {
    }

    private static final KSerializer _init_$_anonymous_() {
        // The serial name is the fully qualified class name, and the empty annotation array
        // attaches no serial annotations.
        return new ObjectSerializer("com.my.mg.navigation.LoginRoute", INSTANCE, new Annotation[0]);
    }

    public static KSerializer createSerializer() {
        return _init_$_anonymous_();
    }

    private final KSerializer get$cachedSerializer() {
        // PUBLICATION mode may run createSerializer on several threads at once, but every caller
        // gets the first value stored.
        return $cachedSerializer$delegate.getValue();
    }

    public final KSerializer serializer() {
        return get$cachedSerializer();
    }
}
