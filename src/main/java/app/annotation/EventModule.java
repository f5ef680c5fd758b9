/*
 * Source-only class annotation listing event names; scope defaults to EventScope.EMPTY, isLazy to
 * true and bundleName to a fixed string, so events is the only element that must be given.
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
public @interface EventModule {

    String[] events();

    EventScope scope() default EventScope.EMPTY;

    boolean isLazy() default true;

    String bundleName() default "android-phone-mobilesdk-quinox";
}
