/*
 * Empty marker interface that declares no methods of its own.
 */
package ua.lannolia.model.param;

public interface InterfSensor {
}
