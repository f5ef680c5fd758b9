package app.annotation;

/**
 * Four scopes, SERVICE, SESSION, PAGE and EMPTY, each carrying a string readable through the
 * public field or getValue.
 */
public enum EventScope {
    SERVICE("service"),
    SESSION("session"),
    PAGE("page"),
    EMPTY(""),;

    @org.jetbrains.annotations.NotNull
    public final String value;

    EventScope(String value) {
        this.value = value;
    }

    @org.jetbrains.annotations.NotNull
    public final String getValue() {
        return value;
    }
}
