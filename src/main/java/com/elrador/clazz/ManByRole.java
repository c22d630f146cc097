/*
 * Declares an empty public class with no fields or methods.
 */
package com.elrador.clazz;

public class ManByRole {
}
