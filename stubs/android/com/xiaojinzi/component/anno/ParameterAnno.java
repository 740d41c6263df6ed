/* Stand-in for the Component router library (com.xiaojinzi.component, not on Maven Central): only the parts this app calls. */
package com.xiaojinzi.component.anno;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** The extra key under which a router-API parameter travels. */
@Retention(RetentionPolicy.CLASS)
public @interface ParameterAnno {
    String value();
}
