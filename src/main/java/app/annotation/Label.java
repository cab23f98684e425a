/*
 * A runtime-retained annotation holding one required string, readable through reflection.
 */
package app.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(value=RetentionPolicy.RUNTIME)
public @interface Label {
    public String value();
}
