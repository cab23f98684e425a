/*
 * A runtime-retained annotation holding a required string array, readable reflectively.
 */
package app.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(value=RetentionPolicy.RUNTIME)
public @interface Names {
    public String[] value();
}
