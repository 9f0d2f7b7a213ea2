/*
 * Converts the store's item records to and from an .xls worksheet through the jxl library. export
 * writes one row per item, filling each column by its header text and turning category ids, units,
 * enums and status codes into readable text; setDesc prepares the instruction text kept in mDesc
 * on the way. Import reads the same layout back from mFile, checks every cell, creates missing
 * categories in the database as it goes, and returns new POS_Item objects without saving them.
 * Every Import failure is reported to the caller's Handler as a message with what -2 and the text
 * as obj, and the method then returns null. Both directions choose what to do with a column by
 * matching its header from mTitle against the literals in title(), so those strings must stay
 * identical in all three places.
 */
package com.evvitor.aibaopos.utils.excel;

import android.os.Handler;
import android.text.TextUtils;

import com.evvitor.aibaopos.storage.sql.base.SqlUtils;
import com.evvitor.aibaopos.storage.sql.bean.POS_Category;
import com.evvitor.aibaopos.storage.sql.bean.POS_Item;
import com.evvitor.aibaopos.storage.sql.bean.POS_Unit;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_CategoryRead;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_ItemRead;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_UnitRead;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_CategoryWrite;
import com.evvitor.aibaopos.storage.sql.enums.ItemType;
import com.evvitor.aibaopos.storage.sql.enums.MeasureFlag;
import com.evvitor.aibaopos.utils.C;
import com.evvitor.aibaopos.utils.PinyingUtil;
import com.evvitor.baselibrary.util.DateUtil;
import com.evvitor.baselibrary.util.Decimal;
import com.orhanobut.logger.Logger;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import jxl.Cell;
import jxl.Sheet;
import jxl.Workbook;
import jxl.write.Label;
import jxl.write.WritableSheet;

/**
 * 商品资料导入导出
 */
public class ItemExcel extends BaseExcel {
    @Override
    protected String fileName() {
        return "商品资料";
    }

    @Override
    protected String[] title() {
        // Each of the eighteen headers has a case in both switch statements below, and Import
        // reads a column's cell by that header's position in mTitle.
        return new String[]{"序号", "商品条码", "商品名称", "拼音码", "类别", "规格", "单位",
                "进货价", "销售价", "会员价", "是否积分", "积分值", "商品类型", "商品状态", "计价方式", "初始库存", "最小库存", "最大库存"};
    }


    @Override
    protected boolean export(WritableSheet sheet) throws Exception {
        setDesc();
        // All categories are loaded once before the loop, so the category column is resolved by
        // scanning this in-memory list instead of querying once per item.
        List<POS_Item> posItems = new POS_ItemRead().delete0();
        List<POS_Category> posCategoryTypes = new POS_CategoryRead().getAll();
        // Rows 0 and 1 are left alone here, so item i lands on sheet row i+2. The serial column
        // shows row-1, so the first item, on row 2, gets "1".
        for (int row = 2; row < posItems.size() + 2; row++) {
            POS_Item item = posItems.get(row - 2);
            for (int col = 0; col < mTitle.length; col++) {
                Label label2 = null;
                String title = mTitle[col];
                switch (title) {
                    case "序号":
                        label2 = new Label(col, row, "" + (row - 1));
                        break;
                    case "商品条码":
                        label2 = new Label(col, row, item.getItemCode());
                        break;
                    case "商品名称":
                        label2 = new Label(col, row, item.getItemName());
                        break;
                    case "拼音码":
                        label2 = new Label(col, row, item.getPYCode());
                        break;
                    case "类别":
                        // Starts as an empty cell, so an item whose CategoryId matches no loaded
                        // category exports a blank. The scan keeps the first id match.
                        label2 = new Label(col, row, "");
                        for (POS_Category posCategoryType : posCategoryTypes) {
                            if (posCategoryType.getId().equals(item.getCategoryId())) {
                                label2 = new Label(col, row, posCategoryType.getCateName());
                                break;
                            }
                        }
                        break;
                    case "规格":
                        label2 = new Label(col, row, item.getSpecification());
                        break;
                    case "单位":
                        // An item with no unit exports a blank cell. Import turns a blank unit
                        // back into "*".
                        label2 = new Label(col, row, item.getPOS_Unit() == null ? "" : item.getPOS_Unit().getUnitName());
                        break;
                    case "进货价":
                        // All three prices go through Decimal.getTwoDecimals, so they are written
                        // as text with two decimals rather than as numeric cells.
                        label2 = new Label(col, row, Decimal.getTwoDecimals(item.getPurchasePrice()));
                        break;
                    case "销售价":
                        label2 = new Label(col, row, Decimal.getTwoDecimals(item.getRetailPrice()));
                        break;
                    case "会员价":
                        label2 = new Label(col, row, Decimal.getTwoDecimals(item.getVipPrice1()));
                        break;
                    case "是否积分":
                        // Import treats only the exact text "是" as true, so this Yes/No wording
                        // survives a round trip.
                        label2 = new Label(col, row, item.getIsPoint() ? "是" : "否");
                        break;
                    case "积分值":
                        label2 = new Label(col, row, "" + item.getPointValue());
                        break;
                    case "商品类型":
                        label2 = new Label(col, row, item.getItemType().getDesc());
                        break;
                    case "商品状态":
                        // Only status "0" reads as 正常. Import maps 停售 to "1" and anything else to
                        // "0", so a round trip keeps "0" and turns any other stored code into "1".
                        label2 = new Label(col, row, "0".equals(item.getStatus())? "正常":"停售");
                        break;
                    case "计价方式":
                        label2 = new Label(col, row, item.getMeasureFlag().getDesc());
                        break;
                    case "初始库存":
                        label2 = new Label(col, row, String.valueOf(item.getInitStock()));
                        break;
                    case "最小库存":
                        label2 = new Label(col, row, String.valueOf(item.getMinStock()));
                        break;
                    case "最大库存":
                        label2 = new Label(col, row, String.valueOf(item.getMaxStock()));
                        break;

                }
                // One cell is added for every header of every item, so the sheet always has
                // mTitle.length columns per data row.
                sheet.addCell(label2);// 将生成的单元格添加到工作表中
            }
        }
        return true;
    }


    /**
     * Builds one numbered rule per column, joined with "\n\r", and stores the text in mDesc. It is
     * only text for the reader: Import enforces its own rules in code and never consults it.
     */
    private void setDesc() {
        String sb = "注意：" + "\n\r" +
                "1、【序号】可不填，没有意义" + "\n\r" +
                "2、【*商品条码】必填，只能填纯数字" + "\n\r" +
                "3、【*商品名称】必填" + "\n\r" +
                "4、【拼音码】可不填，不填根据商品名称自动生成" + "\n\r" +
                "5、【类别】可不填，不填为“无分类" + "\n\r" +
                "6、【规格】可不填" + "\n\r" +
                "7、【单位】可不填，不填为“*”" + "\n\r" +
                "8、【进货价】可不填，不填或不是数字为销售价" + "\n\r" +
                "9、【*销售价】必填" + "\n\r" +
                "10、【会员价】可不填，不填或不是数字为销售价" + "\n\r" +
                "11、【是否积分】可不填，不填或其它字母积分为否" + "\n\r" +
                "12、【积分值】可不填，不填或不是数字为0" + "\n\r" +
                "13、【商品类型】可不填，值（普通、服务、组合）不填为普通，其它值报错" + "\n\r" +
                "14、【商品状态】可不填，值（正常、停售）不填或其它值为正常" + "\n\r" +
                "15、【计价方式】可不填，值（普通、计重）不填为普通，其它值报错" + "\n\r" +
                "16、【初始库存】可不填，不填或非数字为0，注意：必须是整数值，否则为0" + "\n\r" +
                "17、【最小库存】可不填，不填或非数字为0，注意：必须是整数值，否则为0" + "\n\r" +
                "18、【最大库存】可不填，不填或非数字为0，注意：必须是整数值，否则为0" + "\n\r";
        mDesc = sb;
    }


    /**
     * 从exel读取商品
     *
     * @return 所有商品
     */
    public ArrayList<POS_Item> Import(Handler handler) {
        // Declared outside the try so the finally block can close whatever was opened, on success
        // and on every failure path.
        InputStream is = null;
        Workbook wb = null;
        try {
            // Early failures send the file path to the handler and return null. The finally block
            // still runs, with nothing opened yet.
            if (!mFile.exists()) {
                handler.sendMessage(handler.obtainMessage(-2, "商品导入失败，没有文件：" + getPath()));
                return null;
            }
            try {
                is = new FileInputStream(mFile);
            } catch (FileNotFoundException e) {
                handler.sendMessage(handler.obtainMessage(-2, "商品导入失败，没有文件：" + getPath()));
                return null;
            }
            try {
                // jxl reads only the binary .xls format, so an .xlsx or other file fails here and
                // is reported as a wrong file type.
                wb = Workbook.getWorkbook(is);
            } catch (Exception e) {
                handler.sendMessage(handler.obtainMessage(-2, "商品导入失败，请确认是否为xls文件：" + getPath()));
                return null;
            }
            //获得第一个工作表
            Sheet sheet = wb.getSheet(0);
            // Parsing starts at row 2, matching export's layout. A sheet with three or fewer rows
            // therefore yields an empty list and the "no data" message.
            int rows = sheet.getRows();
            int columns = mTitle.length;
            POS_ItemRead itemDao = new POS_ItemRead();
            POS_UnitRead unitDao = new POS_UnitRead();
            POS_CategoryRead typeDao = new POS_CategoryRead();
            POS_CategoryWrite typeTagDao = new POS_CategoryWrite();

            // Collects every barcode read from this file, so a barcode repeated within the file is
            // rejected. Barcodes already stored in the database are not compared here.
            List<String> codes = new ArrayList<>();
            ArrayList<POS_Item> list = new ArrayList<>();
            // Each iteration builds one item. A RuntimeException thrown for any cell ends the
            // whole import, not just the current row.
            for (int row = 2; row < rows; row++) {
                POS_Item item = new POS_Item();
                for (int col = 0; col < columns; col++) {
                    Cell cell = sheet.getCell(col, row);
                    String str = cell.getContents().trim();
                    String title;
                    try {
                        title = mTitle[col];
                    } catch (Exception e) {
                        continue;
                    }
                    switch (title) {
                        case "序号"://0
                            break;
                        case "商品条码"://1
                            if (TextUtils.isEmpty(str)) {
                                // row+1 turns the zero-based index into the row number the
                                // spreadsheet shows: index 2 is reported as row 3.
                                throw new RuntimeException(String.format("表格第 %d 行，“%s”列解析失败，错误原因：%s", (row + 1), "商品条码", "不能为空"));
                            }
                            if (codes.contains(str)) {
                                throw new RuntimeException(String.format("表格第 %d 行，“%s”列解析失败，错误原因：%s", (row + 1), "商品条码", "重复商品条码"));
                            }
                            codes.add(str);
                            item.setItemCode(str);
                            break;
                        case "商品名称"://2
                            if (TextUtils.isEmpty(str)) {
                                throw new RuntimeException(String.format("表格第 %d 行，“%s”列解析失败，错误原因：%s", (row + 1), "商品名称", "不能为空"));
                            }
                            item.setItemName(str);
                            break;
                        case "拼音码"://3
                            item.setPYCode(str);
                            break;
                        case "类别"://4
                            POS_Category typeCategory;
                            // A blank category becomes "无分类", which is then looked up, or created,
                            // like any other name.
                            if (TextUtils.isEmpty(str)) {
                                str = "无分类";
                            }
                            typeCategory = typeDao.mapName(str);
                            // An unknown name creates a top-level category (PId "0") whose code is
                            // one more than the largest existing code. For example, a maximum of
                            // 12 gives "13" for both SortNo and CateCode. It is inserted at once,
                            // so categories made here stay in the database even if a later row
                            // aborts the import and nothing is returned.
                            if (typeCategory == null) {
                                typeCategory = new POS_Category();
                                Date nowDate = new Date();
                                String num = "" + (typeDao.getMaxCateCode() + 1);
                                typeCategory.setId(SqlUtils.getUUID());
                                typeCategory.setPId("0");
                                typeCategory.setStoreId(C.StoreId);
                                typeCategory.setCreatedBy(C.posStaff.getId());
                                typeCategory.setSortNo(Integer.parseInt(num));
                                typeCategory.setCateCode(num);
                                typeCategory.setCreatedTime(DateUtil.parseDateToStr(nowDate, "yyyy-MM-dd HH:mm:ss"));
                                typeCategory.setLastUpdateTime(DateUtil.parseDateToStr(nowDate, "yyyy-MM-dd HH:mm:ss"));
                                typeCategory.setCateName(str);
                                long insert = typeTagDao.insert(typeCategory);
                                if (insert == -1) {
                                    throw new RuntimeException(String.format("表格第 %d 行，“%s”列解析失败", (row + 1), "类别"));
                                }
                                // The new category is handed to setMapName only after the insert
                                // succeeded, and its id is then used for this item.
                                typeDao.setMapName(typeCategory);
                            }
                            item.setCategoryId(typeCategory.getId());
                            break;
                        case "规格"://5
                            item.setSpecification(str);
                            break;
                        case "单位"://6
                            POS_Unit unit;
                            // A blank unit becomes "*". Unlike categories, an unknown unit name is
                            // never created; it fails the import.
                            if (TextUtils.isEmpty(str)) {
                                str = "*";
                            }
                            unit = unitDao.mapName(str);
                            if (unit == null) {//TODO 自动添加不存在单位？
                                throw new RuntimeException(String.format("表格第 %d 行，“%s”列解析失败，错误原因：%s", (row + 1), "单位", "不匹配"));
                            }
                            item.setUnitId(unit.getId());
                            break;
                        case "进货价"://7
                            // Double.parseDouble throws NumberFormatException on blank or
                            // non-numeric text, so both become 0. A 0 here is later replaced by
                            // the retail price.
                            try {
                                item.setPurchasePrice(Double.parseDouble(str));
                            } catch (NumberFormatException e) {
                                item.setPurchasePrice(0);
                            }
                            break;
                        case "销售价"://8
                            // The retail price is the one price that must be present and must
                            // parse; either failure aborts the import.
                            if (TextUtils.isEmpty(str)) {
                                throw new RuntimeException(String.format("表格第 %d 行，“%s”列解析失败，错误原因：%s", (row + 1), "销售价", "不能为空"));
                            }
                            try {
                                item.setRetailPrice(Double.parseDouble(str));
                            } catch (NumberFormatException e) {
                                throw new RuntimeException(String.format("表格第 %d 行，“%s”列解析失败，错误原因：%s", (row + 1), "销售价", "只能是纯数字"));
                            }
                            break;
                        case "会员价"://9
                            try {
                                item.setVipPrice1(Double.parseDouble(str));
                            } catch (NumberFormatException e) {
                                item.setVipPrice1(0);
                            }
                            break;
                        case "是否积分"://10
                            // Only the exact text "是" enables points. Blank text or any other
                            // value leaves points off.
                            item.setIsPoint("是".equals(str));
                            break;
                        case "积分值"://11
                            try {
                                // Integer.parseInt rejects decimals as well as text, so "1.5" or a
                                // blank cell gives 0 points.
                                item.setPointValue(Integer.parseInt(str));
                            } catch (NumberFormatException e) {
                                item.setPointValue(0);
                            }
                            break;
                        case "商品类型"://12
                            // A blank type defaults to N with stock tracking on. Otherwise
                            // ItemType.newInstance decides: null means unrecognized text and
                            // aborts the import, and only N keeps stock tracking on.
                            if (TextUtils.isEmpty(str)) {
                                item.setItemType(ItemType.N);
                                item.setIsStock(true);
                                break;
                            }
                            ItemType itemType = ItemType.newInstance(str);
                            if (itemType == null) {
                                throw new RuntimeException(String.format("表格第 %d 行，“%s”列解析失败", (row + 1), "商品类型"));
                            }
                            item.setItemType(itemType);
                            if (ItemType.N.compareTo(itemType) == 0) {
                                item.setIsStock(true);
                            } else {
                                item.setIsStock(false);
                                ItemType.G.compareTo(itemType);
                            }
                            break;
                        case "商品状态"://13
                            // Only the exact text 停售 stores "1". Blank or any other text stores
                            // "0".
                            item.setStatus("停售".equals(str) ? "1" : "0");
                            break;
                        case "计价方式"://14
                            // A blank pricing mode defaults to P. Any other text must be
                            // recognized by MeasureFlag.newInstance, or the import fails.
                            if (TextUtils.isEmpty(str)) {
                                item.setMeasureFlag(MeasureFlag.P);
                                break;
                            }
                            MeasureFlag measureFlag = MeasureFlag.newInstance(str);
                            if (measureFlag == null) {
                                throw new RuntimeException(String.format("表格第 %d 行，“%s”列解析失败", (row + 1), "计价方式"));
                            }
                            item.setMeasureFlag(measureFlag);
                            break;
                        case "初始库存":
                            double initStock;
                            try {
                                // The initial stock is parsed as a double, so "2.5" is kept. The
                                // minimum and maximum below use Integer.parseInt, so "2.5" there
                                // becomes 0.
                                initStock = Double.parseDouble(str);
                            } catch (NumberFormatException e) {
                                initStock = 0;
                            }
                            item.setInitStock(initStock);
                            break;
                        case "最小库存":
                            int minStock;
                            try {
                                minStock = Integer.parseInt(str);
                            } catch (NumberFormatException e) {
                                minStock = 0;
                            }
                            item.setMinStock(minStock);
                            break;
                        case "最大库存":
                            int maxStock;
                            try {
                                maxStock = Integer.parseInt(str);
                            } catch (NumberFormatException e) {
                                maxStock = 0;
                            }
                            item.setMaxStock(maxStock);
                            break;
                    }
                }
                // Items of type G are fully parsed and checked, and their barcode is recorded in
                // codes, but they are left out of the returned list.
                if (ItemType.G.compareTo(item.getItemType()) != 0) {
                    list.add(item);
                }
            }
            // Reached only when every row was valid but none was kept, for example when the sheet
            // has no data rows or every row is type G.
            if (list.size() == 0) {
                handler.sendMessage(handler.obtainMessage(-2, "商品导入失败，没有数据："));
                return null;
            }
            // A second pass sets the fields that no cell supplies. SortNo steps by 1000 in sheet
            // order (1000, 2000, 3000...), and each item gets a new UUID and the current store id.
            for (int i = 0; i < list.size(); i++) {
                POS_Item item = list.get(i);
                item.setSortNo((i + 1) * 1000);
                item.setId(SqlUtils.getUUID());
                item.setStoreId(C.StoreId);
                // A blank pinyin code is generated from the initials of the item name.
                if (TextUtils.isEmpty(item.getPYCode())) {
                    item.setPYCode(PinyingUtil.stringArrayToString(PinyingUtil.getHeadByString(item.getItemName())));
                }
                // A 0 member or purchase price falls back to the retail price, whether it came
                // from a typed 0, a blank cell or unparseable text. For example, a blank purchase
                // price with retail 9.9 becomes 9.9.
                if (item.getVipPrice1() == 0) {
                    item.setVipPrice1(item.getRetailPrice());
                }
                if (item.getPurchasePrice() == 0) {
                    item.setPurchasePrice(item.getRetailPrice());
                }
            }
            Logger.d("商品导入解析成功：共%s个商品", list.size());

            // The items are returned without being inserted; storing them is left to the caller.
            return list;
        } catch (RuntimeException e) {
            Logger.e(e, "商品导入EXCEL");
            handler.sendMessage(handler.obtainMessage(-2, e.getMessage()));
        } finally {
            // The workbook is closed before its stream, on success and failure alike. An
            // IOException from closing the stream is only logged.
            if (wb != null) {
                wb.close();
            }
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    Logger.e(e, "商品导入EXCEL");
                }
            }
        }
        return null;
    }

}
