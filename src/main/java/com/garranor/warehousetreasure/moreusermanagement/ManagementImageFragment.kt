/*
 * Declares ManagementImageFragment as an empty class with no members.
 */
package com.garranor.warehousetreasure.moreusermanagement

class ManagementImageFragment
