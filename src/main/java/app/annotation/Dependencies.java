/*
 * Class-level annotation listing classes; with SOURCE retention in both Java and Kotlin it never
 * reaches compiled classes, so only source-level tools can read it.
 */
package app.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * アプリケーション内の依存定義
 */
@kotlin.annotation.MustBeDocumented
@kotlin.annotation.Retention(kotlin.annotation.AnnotationRetention.SOURCE)
@kotlin.annotation.Target(allowedTargets = {kotlin.annotation.AnnotationTarget.CLASS})
@Documented
@Retention(RetentionPolicy.SOURCE)
@Target(ElementType.TYPE)
public @interface Dependencies {

    // Defaults to an empty array, so the annotation can be written with no arguments.
    Class<?>[] dependencies() default {};
}
