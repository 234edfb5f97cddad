/*
 * Exposes one public static field that can hold a shared InstanceHolder reference.
 */
package app.util;

public class InstanceHolder {
    public static InstanceHolder instance;
}
