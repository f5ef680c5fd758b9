/*
 * Source-only class annotation naming filter strings; scope defaults to ScopeType.EMPTY, isLazy to
 * true, type to ProxyType.BRIDGE and bundleName to a fixed string, so filters is the only required
 * element.
 */
package app.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@kotlin.annotation.MustBeDocumented
@kotlin.annotation.Retention(kotlin.annotation.AnnotationRetention.SOURCE)
@kotlin.annotation.Target(allowedTargets = {kotlin.annotation.AnnotationTarget.CLASS})
@Documented
@Retention(RetentionPolicy.SOURCE)
@Target(ElementType.TYPE)
public @interface ModuleDefinition {

    String[] filters();

    ScopeType scope() default ScopeType.EMPTY;

    boolean isLazy() default true;

    ProxyType type() default ProxyType.BRIDGE;

    String bundleName() default "android-phone-mobilesdk-quinox";
}
