/* Stand-in for the Component router library (com.xiaojinzi.component, not on Maven Central): only the parts this app calls. */
package com.xiaojinzi.component.anno;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** Marks the implementation of a service interface; the generated service tables register it. */
@Retention(RetentionPolicy.CLASS)
public @interface ServiceAnno {
    Class<?> value();
}
