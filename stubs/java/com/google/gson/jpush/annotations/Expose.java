/*
 * Stand-in for the push SDK's bundled copy of Gson's Expose: marks the fields that a Gson made with
 * GsonBuilder.a() reads and writes.
 */
package com.google.gson.jpush.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Expose {
}
