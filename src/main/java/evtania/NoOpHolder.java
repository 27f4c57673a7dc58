/*
 * Declares an empty public class with only the implicit default constructor.
 */
package evtania;

public class NoOpHolder {
}
