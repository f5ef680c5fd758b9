/*
 * Two kinds, NORMAL and BRIDGE, each tied to a lowercase string; ModuleDefinition.type defaults to
 * BRIDGE.
 */
package app.annotation;

public enum ProxyType {
    NORMAL("native"),
    BRIDGE("bridge"),;

    @org.jetbrains.annotations.NotNull
    public final String value;

    ProxyType(String value) {
        this.value = value;
    }

    @org.jetbrains.annotations.NotNull
    public final String getValue() {
        return value;
    }
}
