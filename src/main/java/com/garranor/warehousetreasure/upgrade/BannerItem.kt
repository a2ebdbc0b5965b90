/*
 * Declares an empty class BannerItem with no properties or methods.
 */
package com.garranor.warehousetreasure.upgrade

class BannerItem
