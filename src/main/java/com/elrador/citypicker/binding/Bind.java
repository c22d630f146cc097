/*
 * Marks a field to be bound to a view at runtime; value holds the view's id, and only fields may
 * carry it.
 */
package com.elrador.citypicker.binding;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 轻量级的绑定View注解
 * 用于activity、fragment、或其他xml中含有view的地方，value为view的id
 */

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Bind {
    public int value();
}
