/*
 * An empty final class with no fields, constants or methods.
 */
package com.garranor.warehousetreasure.dialog;

public final class DialogConstants {
}
