package app.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import kotlin.annotation.AnnotationRetention;
import kotlin.annotation.AnnotationTarget;
import kotlin.annotation.MustBeDocumented;

/**
 * 类型标记注解，仅在源码中保留。
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.SOURCE)
@Documented
@kotlin.annotation.Target(allowedTargets = {AnnotationTarget.CLASS})
@MustBeDocumented
@kotlin.annotation.Retention(AnnotationRetention.SOURCE)
public @interface SourceOnlyMarker {

}
