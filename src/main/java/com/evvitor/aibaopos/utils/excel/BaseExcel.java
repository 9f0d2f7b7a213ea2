/*
 * Exports one report as a single sheet of an .xls workbook, using the jxl library on a background
 * thread. The constructor fixes the output file and the column titles from the subclass's
 * fileName() and title(). Those two methods run before the subclass's fields are set, so they must
 * not rely on them. exportExecute shows a progress dialog and lets the subclass fill the sheet
 * through export(). It then adds the description on row 0 and the bold header row on row 1, writes
 * and closes the workbook, and reports the result with a toast. Subclasses therefore write their
 * data from row 2 down.
 */
package com.evvitor.aibaopos.utils.excel;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.evvitor.aibaopos.utils.C;
import com.evvitor.baselibrary.base.BaseActivity;
import com.evvitor.baselibrary.util.T;
import com.orhanobut.logger.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import jxl.Workbook;
import jxl.WorkbookSettings;
import jxl.format.Alignment;
import jxl.format.Colour;
import jxl.write.Label;
import jxl.write.WritableCellFormat;
import jxl.write.WritableFont;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;
import jxl.write.WriteException;

/**
 * excel基类
 */
public abstract class BaseExcel {

    /**
     * Export folder under the app's root folder; the constructor creates it with mkdir, which
     * makes only the last folder level.
     */
    protected final File ROOT_DRC = new File(C.ROOT_DRC, "EXCEL/");
    /**
     * Target workbook, named fileName() plus .xls; it is fixed per instance, so repeated exports
     * from one instance overwrite the same file.
     */
    protected File mFile;
    /**
     * Column headers in order; subclasses match on each header's text to choose what a column
     * holds.
     */
    protected String[] mTitle;
    /**
     * Optional multi-line text for row 0; while it is null or empty, no description row is
     * written.
     */
    protected String mDesc;


    public BaseExcel() {
        if (!ROOT_DRC.exists()) {
            ROOT_DRC.mkdir();
        }
        mFile = new File(ROOT_DRC, fileName().concat(".xls"));
        mTitle = title();
    }

    /**
     * Returns the path from the first "AiBao" onward, e.g. /x/AiBao/EXCEL/r.xls gives
     * AiBao/EXCEL/r.xls. The absolute path must contain AiBao, because indexOf gives -1 otherwise
     * and substring(-1) throws.
     */
    public String getPath() {
        String absolutePath = mFile.getAbsolutePath();
        return absolutePath.substring(absolutePath.indexOf("AiBao"));
    }

    /**
     * 执行报表数据导出，完成后提示结果
     */
    public void exportExecute(final BaseActivity mActivity) {

        new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected void onPreExecute() {
                // Runs on the UI thread before the background work, so the dialog is showing while
                // the file is written.
                mActivity.showProgressDialog("导出路径：" + getPath());
            }

            @Override
            protected Boolean doInBackground(Void... voids) {
                boolean isSuccess = false;
                WritableWorkbook wwb = null;
                WorkbookSettings ws;
                FileOutputStream fos = null;
                // Any exception from file creation, the subclass's export or jxl lands in the
                // catch below and makes the result false.
                try {
                    if (!mFile.exists()) {
                        mFile.createNewFile();
                    }
                    ws = new WorkbookSettings();
                    // FileOutputStream truncates an existing file, so a repeat export replaces its
                    // earlier contents.
                    fos = new FileOutputStream(mFile);
                    wwb = Workbook.createWorkbook(fos, ws);
                    WritableSheet sheet = wwb.createSheet("First Sheet", 0);

                    // The subclass writes its rows first; the description and headers go in
                    // afterwards on rows 0 and 1, which subclasses leave free. A false return is
                    // kept, although the headers are still written.
                    isSuccess = BaseExcel.this.export(sheet);
                    addCellDes(sheet);
                    addCellTitle(sheet);
                    // Nothing reaches the output stream until write() is called.
                    wwb.write();
                } catch (Exception e) {
                    isSuccess = false;
                    Logger.e(e, mFile.getName() + "导出失败");
                } finally {
                    // The workbook is closed before its stream; a failure closing the workbook
                    // turns the result false, while a failure closing the stream is only printed.
                    if (wwb != null) {
                        try {
                            wwb.close();
                        } catch (IOException e) {
                            isSuccess = false;
                            e.printStackTrace();
                        } catch (WriteException e) {
                            isSuccess = false;
                            e.printStackTrace();
                        }
                    }
                    if (fos != null) {
                        try {
                            fos.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                }
                return isSuccess;
            }

            @Override
            protected void onPostExecute(Boolean isSuccess) {
                // Back on the UI thread: shows the relative path on success, and dismisses the
                // dialog in both cases.
                if (isSuccess)
                    T.showLong("导出成功，文件路径：" + getPath());
                else
                    T.showShort("导出失败");

                mActivity.dismissProgressDialog();
            }
        }.execute();

    }

    /**
     * Writes mDesc in red italic into cell (0,0), after merging row 0 from column 0 through column
     * mTitle.length so the text spans the header width; it returns early when mDesc is null or
     * empty.
     */
    protected void addCellDes(WritableSheet sheet) throws Exception {
        if (TextUtils.isEmpty(mDesc)) return;
        sheet.mergeCells(0, 0, mTitle.length, 0);
        WritableFont font = new WritableFont(WritableFont.createFont("楷书"));
        font.setColour(Colour.RED);
        font.setItalic(true);
        WritableCellFormat cellFormat = new WritableCellFormat(font);
        Label label = new Label(0, 0, mDesc, cellFormat);
        sheet.addCell(label);
    }

    /**
     * 添加cell的标题
     *
     * @param sheet excel对象
     * @throws Exception e
     */
    private void addCellTitle(WritableSheet sheet) throws Exception {
        // Headers go on row 1, one per column in mTitle order, in 14-point bold centred text.
        WritableFont font = new WritableFont(WritableFont.createFont("黑体"), 14);
        font.setBoldStyle(WritableFont.BOLD);
        WritableCellFormat cellFormat = new WritableCellFormat(font);
        cellFormat.setAlignment(Alignment.CENTRE);

        for (int i = 0; i < mTitle.length; i++) {
            Label label = new Label(i, 1, mTitle[i], cellFormat);
            sheet.addCell(label);
        }
    }

    /**
     * 执行报表数据导出
     *
     * @return true,成功； false，失败
     * @throws Exception e
     */
    protected abstract boolean export(WritableSheet sheet) throws Exception;

    /**
     * 文件名
     *
     * @return 文件名
     */
    protected abstract String fileName();

    /**
     * 标题
     *
     * @return 标题
     */
    protected abstract String[] title();
}
