/*
 * APP, PAGE and EMPTY, each with a string value; ModuleDefinition.scope defaults to EMPTY.
 */
package app.annotation;

public enum ScopeType {
    APP("App"),
    PAGE("Page"),
    EMPTY("");

    @org.jetbrains.annotations.NotNull
    public final String value;

    ScopeType(String value) {
        this.value = value;
    }

    @org.jetbrains.annotations.NotNull
    public final String getValue() {
        return value;
    }
}
