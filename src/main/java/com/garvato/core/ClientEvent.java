package com.garvato.core;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a method of a registered object as a callback of the named client interface, so the
 * object hears that callback without implementing the interface. The interface may be given
 * under any one of the element names; CoreManager takes the one that is set.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface ClientEvent {
    /**
     * Every element defaults to Object.class, which counts as unset. CoreManager takes the first
     * set one in declaration order, starting with value.
     */
    Class<?> value() default Object.class;

    Class<?> clazz() default Object.class;

    Class<?> client() default Object.class;

    Class<?> clientClass() default Object.class;

    Class<?> coreClientClass() default Object.class;
}
