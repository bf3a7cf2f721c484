package de.saxsys.mvvmfx;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * This can be put on fields in ViewModels and Views that will be scope injected. Fields annotated with this
 * will be injected by the framework with the ViewModel for this scope. This can be either the parent's scope
 * or when not specified, the ViewModel's locale scope.
 * <p>
 * <code>
 * {@literal @}InjectScope("jobue") JobDetailsViewModel;
 * </code>
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface InjectScope {
    /**
     * Default when no scope is named; the description above says the ViewModel's local scope is
     * then used.
     */
    String value() default "";
}
