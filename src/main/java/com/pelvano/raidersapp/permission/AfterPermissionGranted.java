/*
 * Runtime-retained annotation that can only be placed on methods and carries one int value;
 * RUNTIME retention lets reflection read it.
 */
package com.pelvano.raidersapp.permission;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface AfterPermissionGranted {
    int value();
}
