/* Stand-in for the Component router library (com.xiaojinzi.component, not on Maven Central): only the parts this app calls. */
package com.xiaojinzi.component.anno;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** Marks an Activity as the target of host/path; the generated route tables hold the same facts. */
@Retention(RetentionPolicy.CLASS)
public @interface RouterAnno {
    String path();

    String desc() default "";

    String[] interceptorNames() default {};
}
