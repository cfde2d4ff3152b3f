/*
 * Declares an empty public utility class with no fields or methods.
 */
package com.elveza.dd.data.utils;

public class PageDataUtils {
}
