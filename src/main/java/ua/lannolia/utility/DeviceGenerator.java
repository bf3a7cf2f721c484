/*
 * Declares an empty public class with no fields or methods in the utility package.
 */
package ua.lannolia.utility;

public class DeviceGenerator {
}
