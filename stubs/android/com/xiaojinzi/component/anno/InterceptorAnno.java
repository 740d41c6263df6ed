/* Stand-in for the Component router library (com.xiaojinzi.component, not on Maven Central): only the parts this app calls. */
package com.xiaojinzi.component.anno;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** Names an interceptor; routes list interceptors by these names. */
@Retention(RetentionPolicy.CLASS)
public @interface InterceptorAnno {
    String value();
}
