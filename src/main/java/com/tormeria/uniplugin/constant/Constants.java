/*
 * Declares an empty public Constants class that has no fields or methods.
 */
package com.tormeria.uniplugin.constant;

public class Constants {
}
