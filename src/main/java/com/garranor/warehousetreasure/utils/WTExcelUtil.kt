/*
 * Exports warehouse records to an .xls sheet with the jxl library in two passes: writeExcelFile
 * creates or replaces the file with a title row, an export-time row and column names, and
 * appendToExcelFile reopens that file and writes one row per record from row 4 down. The cell
 * formats live in shared fields filled by initStyles, which only writeExcelFile calls, so a file
 * must go through it before rows are appended. dataType picks the layout in both methods: 1 means
 * StorageModel with nine columns, 0 and 2 mean StatisticsStorageModel and ExWarehouseModel with
 * seven. Both methods print errors and do not rethrow them.
 */
package com.garranor.warehousetreasure.utils

import android.graphics.Color

import com.garranor.warehousetreasure.statistics.bean.ExWarehouseModel
import com.garranor.warehousetreasure.statistics.bean.StatisticsStorageModel
import com.garranor.warehousetreasure.storage.StorageModel
import com.garranor.warehousetreasure.wtpublic.PublicMethod

import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStream

import jxl.Workbook
import jxl.WorkbookSettings
import jxl.format.Alignment
import jxl.format.Border
import jxl.format.BorderLineStyle
import jxl.format.Colour
import jxl.write.Label
import jxl.write.WritableCellFormat
import jxl.write.WritableFont
import jxl.write.WritableWorkbook
import jxl.write.WriteException

/**
 * 导出excel工具类.
 */
object WTExcelUtil {
    private var titleFont: WritableFont? = null //标题栏文字样式
    private var headerFont: WritableFont? = null //表头文字样式
    private var contentFont: WritableFont? = null //表格内容文字样式

    /**
     * The formats stay null until the first writeExcelFile call and are rebuilt on every call;
     * appendToExcelFile reads contentFormat from here.
     */
    private var titleFormat: WritableCellFormat? = null //标题栏表格样式
    private var headerFormat: WritableCellFormat? = null //表头表格样式
    private var contentFormat: WritableCellFormat? = null //表格内容样式

    /**
     * 定义表格的样式
     */
    private fun initStyles() {
        // A WriteException stops setup partway, so the formats after the failing step keep their
        // earlier values, which are null on the first run.
        try {
            titleFont = WritableFont(WritableFont.ARIAL, 14, WritableFont.BOLD)
            // 颜色
            titleFont!!.setColour(Colour.SKY_BLUE)

            titleFormat = WritableCellFormat(titleFont)
            // 对齐方式
            titleFormat!!.setAlignment(Alignment.CENTRE)
            // 边框
            titleFormat!!.setBorder(Border.ALL, BorderLineStyle.THIN)
            // 背景色
            titleFormat!!.setBackground(Colour.SKY_BLUE)

            headerFont = WritableFont(WritableFont.ARIAL, 10, WritableFont.BOLD)
            headerFormat = WritableCellFormat(headerFont)
            headerFormat!!.setAlignment(Alignment.CENTRE)
            headerFormat!!.setBorder(Border.ALL, BorderLineStyle.THIN)
            headerFormat!!.setBackground(Colour.SKY_BLUE)

            contentFont = WritableFont(WritableFont.ARIAL, 10)
            contentFormat = WritableCellFormat(contentFont)
            contentFormat!!.setAlignment(Alignment.CENTRE)
            contentFormat!!.setBorder(Border.ALL, BorderLineStyle.THIN)
        } catch (e: WriteException) {
            e.printStackTrace()
        }
    }

    /**
     * 写入excel文件.
     */
    fun writeExcelFile(filePath: String?, dataType: Int, sheetName: String?, colName: Array<String>) {
        var headContent = ""
        var workbook: WritableWorkbook? = null
        initStyles()
        try {
            // createWorkbook writes a new workbook to this path, so the content of an existing
            // file is replaced, not kept.
            val file = File(filePath)
            if (!file.exists()) {
                file.createNewFile()
            }
            workbook = Workbook.createWorkbook(file)
            // 表格颜色修改
            val color = Color.parseColor("#00BFFF")
            // parseColor returns an ARGB int, so the shift and the 0xFF mask drop the alpha byte:
            // for 0xFF00BFFF, red is 0x00, green is 0xBF (191) and blue is 0xFF (255).
            val red = color shr 16 and 0xFF
            val green = color shr 8 and 0xFF
            val blue = color and 0xFF

            // Palette entry Colour.SKY_BLUE is redefined for this workbook only.
            workbook.setColourRGB(Colour.SKY_BLUE, red, green, blue)
            // The sheet is placed at index 0, which is where appendToExcelFile reads it back with
            // getSheet(0).
            val sheet = workbook.createSheet(sheetName, 0)
            // 表头第一行 标题
            headContent = "零售仓库宝 - " + "进销存"
            val lb = Label(0, 0, headContent, headerFormat)
            sheet.addCell(lb)
            // The merge spans columns 0 to 8 for dataType 1, matching the nine values appended for
            // StorageModel; any other value spans columns 0 to 6, matching the seven-value
            // layouts.
            if (dataType == 1) {
                sheet.mergeCells(0, 0, 8, 0)
            } else {
                sheet.mergeCells(0, 0, 6, 0)
            }

            // Row 1 stays empty, and row 2 holds the export time in column 0.
            sheet.addCell(
                Label(
                    0,
                    2,
                    "导出时间：" + PublicMethod.getCurrentTime(),
                    contentFormat
                )
            )

            // 表头列名
            for (col in colName.indices) {
                // Column names go on row 3 in array order; their count and order need to line up
                // with the values appended for the same dataType.
                val label = Label(col, 3, colName[col], contentFormat)
                sheet.addCell(label)
            }

            // Only the title row gets a height here, and the data rows get theirs when they are
            // appended. Nothing reaches disk until write runs.
            sheet.setRowView(0, 340)
            workbook.write()
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            try {
                // workbook is still null if createWorkbook threw, and in that case nothing is
                // closed.
                workbook?.close()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * 向Excel中追加内容
     *
     * @param objList 需要写入的数据源
     * @param fileName 文件路径
     */
    fun <T> appendToExcelFile(objList: List<T>?, dataType: Int, fileName: String?) {
        // A null or empty list returns before the file is opened, so the file is left as it was.
        if (objList.isNullOrEmpty()) {
            return
        }

        var workbook: WritableWorkbook? = null
        var file: InputStream? = null
        try {
            val workbookSettings = WorkbookSettings()
            workbookSettings.setEncoding("UTF-8")
            file = FileInputStream(File(fileName))
            // The existing file is read as a template, and createWorkbook makes a writable copy of
            // it aimed at the same path, so the header from writeExcelFile is kept above the new
            // rows.
            val workbookR = Workbook.getWorkbook(file)
            workbook = Workbook.createWorkbook(File(fileName), workbookR)
            val sheet = workbook.getSheet(0)
            // Record i goes to row i + 4, just under the column names on row 3: the first record
            // lands on row 4 and the third on row 6. Because rows are placed by index, a second
            // call writes from row 4 again.
            for (i in objList.indices) {
                val dataList = ArrayList<String>()
                // An element of the wrong class throws ClassCastException, which the catch below
                // prints before write runs. A dataType outside 0 to 2 leaves dataList empty, so
                // only the row height is set.
                when (dataType) {
                    0 -> {
                        // 对象类型转换
                        val data = objList[i] as StatisticsStorageModel

                        // Column 0 joins kind and name with a hyphen, so kind "Fruit" and name
                        // "Apple" give "Fruit-Apple". A null field becomes the text "null".
                        dataList.add("${data.goodsKind}-${data.goodsName}")
                        dataList.add(data.goodsCount.toString())
                        dataList.add(data.goodsPrice.toString())
                        dataList.add(data.goodsQRCode.toString())
                        dataList.add(data.suppliersName.toString())
                        dataList.add(data.goodsStorageTime.toString())
                        dataList.add(data.goodsMark.toString())
                    }
                    1 -> {
                        // 对象类型转换
                        val data = objList[i] as StorageModel

                        dataList.add("${data.goodsKind}-${data.goodsName}")
                        dataList.add(data.goodsCount.toString())
                        dataList.add(data.purchasePrice.toString())
                        dataList.add(data.salePrice.toString())
                        dataList.add(data.averageCostPrice.toString())
                        // Column 5 holds the two values joined by " * " as plain text: a price of
                        // 3.5 and a count of 4 give "3.5 * 4", not a computed product.
                        dataList.add("${data.purchasePrice} * ${data.goodsCount}")
                        dataList.add(data.goodsQRCode.toString())
                        dataList.add(data.goodsStorageTime.toString())
                        dataList.add(data.goodsMark.toString())
                    }
                    2 -> {
                        // 对象类型转换
                        val data = objList[i] as ExWarehouseModel
                        dataList.add("${data.goodsKind}-${data.goodsName}")
                        dataList.add(data.goodsCount.toString())
                        dataList.add(data.goodsPrice.toString())
                        dataList.add(data.goodsQRCode.toString())
                        dataList.add(data.customerName.toString())
                        dataList.add(data.goodsStorageTime.toString())
                        dataList.add(data.goodsMark.toString())
                    }
                }
                // Widths are set for every cell in turn, so each column takes the width from the
                // last record written to it.
                for (index in dataList.indices) {
                    sheet.addCell(Label(index, i + 4, dataList[index], contentFormat))

                    // 调整列宽
                    if (dataList[index].length <= 4) {
                        sheet.setColumnView(index, dataList[index].length + 20)
                    } else {
                        sheet.setColumnView(index, dataList[index].length + 20)
                    }
                }
                //设置excel文件每一行的高度
                sheet.setRowView(i + 4, 350)
            }
            workbook.write()
            workbookR.close()
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            try {
                workbook?.close()
            } catch (e: Exception) {
                e.printStackTrace()
            }

            // The input stream is closed last, after the writable copy. It is null only if opening
            // the file failed.
            if (file != null) {
                try {
                    file.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
        }
    }
}
