package com.dorvalin.zydroid.util;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a view field that ZyActivity fills with findViewById(id) after setContentView; click names
 * the public method of the screen that a click on the view calls.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ZyInjector {
	int id();

	String click() default "";
}
