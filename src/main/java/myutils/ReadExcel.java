/*
 * Declares an empty public class with no fields or methods.
 */
package myutils;

public class ReadExcel {
}
