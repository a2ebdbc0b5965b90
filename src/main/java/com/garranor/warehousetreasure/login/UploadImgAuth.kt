/*
 * Holds a manager id, goods name and image URL as read-only strings.
 */
package com.garranor.warehousetreasure.login

class UploadImgAuth(val manager_id: String, val goods_name: String, val image_url: String)
