package com.my.mg.navigation;

import serialization.SerializableRoute;
import serialization.ValueSerializer;
import serializers.SingletonSerializer;

import java.lang.annotation.Annotation;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;

/**
 * 登录页面路由。
 */
@SerializableRoute
public final class LoginRoute {
    public static final int $stable = 0;
    /**
     * A route with no fields, so every navigation shares this one instance.
     */
    public static final LoginRoute INSTANCE = new LoginRoute();
    // 单例序列化器，首次使用时创建
    private static final Lazy<ValueSerializer> $cachedSerializer$delegate = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, LoginRoute::createSerializer);

    private LoginRoute() {
    }

    private static final ValueSerializer _init_$_anonymous_() {
        // The serial name must stay equal to the fully qualified class name, or saved or passed
        // routes will no longer decode.
        return new SingletonSerializer("com.my.mg.navigation.LoginRoute", INSTANCE, new Annotation[0]);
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
