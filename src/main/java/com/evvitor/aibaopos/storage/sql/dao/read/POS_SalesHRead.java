/*
 * Reads sales header rows from the POS_SalesH table and turns them into POS_SalesH beans or report
 * rows. cursorToObj is the shared mapper for this reader: getCancelable and report hand their
 * cursors to it, single-record lookups go to getItem, and the summary report goes to Read.getBean.
 * Query windows come from day strings padded to whole-day time bounds, from C.StartTime, or from
 * one day back from now. Both paged reports return 100 rows per page and treat their int argument
 * as the page index. thatDayCount keeps a per-day counter in two static fields shared by every
 * instance.
 */
package com.evvitor.aibaopos.storage.sql.dao.read;

import android.database.Cursor;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.evvitor.aibaopos.storage.sql.base.BaseRead;
import com.evvitor.aibaopos.storage.sql.bean.POS_SalesH;
import com.evvitor.aibaopos.storage.sql.bean.POS_Staff;
import com.evvitor.aibaopos.storage.sql.bean.ReportSales;
import com.evvitor.aibaopos.storage.sql.enums.SalesType;
import com.evvitor.aibaopos.utils.C;
import com.evvitor.baselibrary.util.DateUtil;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class POS_SalesHRead extends BaseRead<POS_SalesH> {

    @Override
    public String tableName() {
        // The table name is the bean's simple class name, so renaming POS_SalesH changes the table
        // this reader queries.
        return POS_SalesH.class.getSimpleName();
    }

    /**
     * Each column is looked up by name and set only when getColumnIndex finds it (not -1). A query
     * that selects only some columns, like report, therefore leaves the other fields at the bean's
     * defaults.
     */
    @NonNull
    @Override
    public List<POS_SalesH> cursorToObj(Cursor cursor, BaseRead.Listener listener) {
        //根据游标取POS_SalesH
        List<POS_SalesH> list = null;
        try {
            // The list is created before any cursor call. Even when cursor is null, the
            // NullPointerException lands in the catch and an empty, non-null list is returned,
            // which keeps the @NonNull contract.
            list = new ArrayList<>();
            while (cursor.moveToNext()) {
                POS_SalesH bean = new POS_SalesH();
                int index;
                index = cursor.getColumnIndex("Id");
                if (index != -1) {
                    bean.setId(cursor.getString(index));
                }
                index = cursor.getColumnIndex("VoidSalesId");
                if (index != -1) {
                    // For these string columns a NULL or empty value is stored as "". When the
                    // column is selected, callers never see null in VoidSalesId, VoidSalesNo,
                    // VoidSalesBy, ReturnSalesNo, ReturnSalesId, SalesYear, SalesMonth, SalesDate
                    // or VoidSalesTime.
                    bean.setVoidSalesId(TextUtils.isEmpty(cursor.getString(index)) ? "" : cursor.getString(index));
                }
                index = cursor.getColumnIndex("VoidSalesNo");
                if (index != -1) {
                    bean.setVoidSalesNo(TextUtils.isEmpty(cursor.getString(index)) ? "" : cursor.getString(index));
                }
                index = cursor.getColumnIndex("VoidSalesBy");
                if (index != -1) {
                    bean.setVoidSalesBy(TextUtils.isEmpty(cursor.getString(index)) ? "" : cursor.getString(index));
                }
                index = cursor.getColumnIndex("ReturnSalesNo");
                if (index != -1) {
                    bean.setReturnSalesNo(TextUtils.isEmpty(cursor.getString(index)) ? "" : cursor.getString(index));
                }
                index = cursor.getColumnIndex("ReturnSalesId");
                if (index != -1) {
                    bean.setReturnSalesId(TextUtils.isEmpty(cursor.getString(index)) ? "" : cursor.getString(index));
                }
                index = cursor.getColumnIndex("StoreId");
                if (index != -1) {
                    bean.setStoreId(cursor.getString(index));
                }
                index = cursor.getColumnIndex("SalesNo");
                if (index != -1) {
                    bean.setSalesNo(cursor.getString(index));
                }
                index = cursor.getColumnIndex("SerialNum");
                if (index != -1) {
                    bean.setSerialNum(cursor.getString(index));
                }
                index = cursor.getColumnIndex("SalesType");
                if (index != -1) {
                    try {
                        // Enum.valueOf throws IllegalArgumentException for text that matches no
                        // constant name and NullPointerException when the column is NULL. Both end
                        // in the continue below, so that bean is never added. If SalesType is not
                        // in the projection, no parsing happens and the row is kept with its type
                        // unset.
                        SalesType salesType = SalesType.valueOf(cursor.getString(index));
                        bean.setSalesType(salesType);
                    } catch (IllegalArgumentException | NullPointerException e) {
                        Logger.d(e);
                        // rows with an unknown sales type are skipped
                        continue;
                    }
                }
                index = cursor.getColumnIndex("SalesYear");
                if (index != -1) {
                    bean.setSalesYear(TextUtils.isEmpty(cursor.getString(index)) ? "" : cursor.getString(index));
                }
                index = cursor.getColumnIndex("SalesMonth");
                if (index != -1) {
                    bean.setSalesMonth(TextUtils.isEmpty(cursor.getString(index)) ? "" : cursor.getString(index));
                }
                index = cursor.getColumnIndex("SalesDate");
                if (index != -1) {
                    bean.setSalesDate(TextUtils.isEmpty(cursor.getString(index)) ? "" : cursor.getString(index));
                }
                index = cursor.getColumnIndex("VoidSalesTime");
                if (index != -1) {
                    bean.setVoidSalesTime(TextUtils.isEmpty(cursor.getString(index)) ? "" : cursor.getString(index));
                }
                index = cursor.getColumnIndex("SalesTime");
                if (index != -1) {
                    bean.setSalesTime(cursor.getString(index));
                }

                index = cursor.getColumnIndex("RetailAmt");
                if (index != -1) {
                    bean.setRetailAmt(cursor.getDouble(index));
                }
                index = cursor.getColumnIndex("SalesQty");
                if (index != -1) {
                    bean.setSalesQty(cursor.getDouble(index));
                }
                index = cursor.getColumnIndex("CustBalance");
                if (index != -1) {
                    bean.setCustBalance(cursor.getDouble(index));
                }
                index = cursor.getColumnIndex("TTLPointValue");
                if (index != -1) {
                    // TTLPointValue is read as an int, so a fractional value in the column comes
                    // back truncated.
                    bean.setTTLPointValue(cursor.getInt(index));
                }
                index = cursor.getColumnIndex("SalesAmt");
                if (index != -1) {
                    bean.setSalesAmt(cursor.getDouble(index));
                }
                index = cursor.getColumnIndex("VIPDiscAmt");
                if (index != -1) {
                    bean.setVIPDiscAmt(cursor.getDouble(index));
                }
                index = cursor.getColumnIndex("RoundAmt");
                if (index != -1) {
                    bean.setRoundAmt(cursor.getDouble(index));
                }
                index = cursor.getColumnIndex("DiscountAmt");
                if (index != -1) {
                    bean.setDiscountAmt(cursor.getDouble(index));
                }
                index = cursor.getColumnIndex("TTLDiscAmt");
                if (index != -1) {
                    bean.setTTLDiscAmt(cursor.getDouble(index));
                }
                index = cursor.getColumnIndex("TTLDiscById");
                if (index != -1) {
                    bean.setTTLDiscById(cursor.getString(index));
                }
                index = cursor.getColumnIndex("TTLDiscByCode");
                if (index != -1) {
                    bean.setTTLDiscByCode(cursor.getString(index));
                }
                index = cursor.getColumnIndex("TTLDiscByName");
                if (index != -1) {
                    bean.setTTLDiscByName(cursor.getString(index));
                }
                index = cursor.getColumnIndex("PayAmt");
                if (index != -1) {
                    bean.setPayAmt(cursor.getDouble(index));
                }
                index = cursor.getColumnIndex("ChangeAmt");
                if (index != -1) {
                    bean.setChangeAmt(cursor.getDouble(index));
                }
                index = cursor.getColumnIndex("CostAmt");
                if (index != -1) {
                    bean.setCostAmt(cursor.getDouble(index));
                }
                index = cursor.getColumnIndex("CustId");
                if (index != -1) {
                    bean.setCustId(cursor.getString(index));
                }
                index = cursor.getColumnIndex("CustCode");
                if (index != -1) {
                    bean.setCustCode(cursor.getString(index));
                }
                index = cursor.getColumnIndex("CustName");
                if (index != -1) {
                    bean.setCustName(cursor.getString(index));
                }
                index = cursor.getColumnIndex("CustPhone");
                if (index != -1) {
                    bean.setCustPhone(cursor.getString(index));
                }
                index = cursor.getColumnIndex("BirthDay");
                if (index != -1) {
                    bean.setBirthDay(cursor.getString(index));
                }
                index = cursor.getColumnIndex("CustGradeId");
                if (index != -1) {
                    bean.setCustGradeId(cursor.getString(index));
                }
                index = cursor.getColumnIndex("CustGradeCode");
                if (index != -1) {
                    bean.setCustGradeCode(cursor.getString(index));
                }
                index = cursor.getColumnIndex("CustGradeName");
                if (index != -1) {
                    bean.setCustGradeName(cursor.getString(index));
                }
                index = cursor.getColumnIndex("POSId");
                if (index != -1) {
                    bean.setPOSId(cursor.getString(index));
                }
                index = cursor.getColumnIndex("Remark");
                if (index != -1) {
                    bean.setRemark(cursor.getString(index));
                }
                index = cursor.getColumnIndex("CashierId");
                if (index != -1) {
                    bean.setCashierId(cursor.getString(index));
                }
                index = cursor.getColumnIndex("CashierCode");
                if (index != -1) {
                    bean.setCashierCode(cursor.getString(index));
                }
                index = cursor.getColumnIndex("CashierName");
                if (index != -1) {
                    bean.setCashierName(cursor.getString(index));
                }
                index = cursor.getColumnIndex("SalesmanId1");
                if (index != -1) {
                    bean.setSalesmanId1(cursor.getString(index));
                }
                index = cursor.getColumnIndex("SalesmanCode1");
                if (index != -1) {
                    bean.setSalesmanCode1(cursor.getString(index));
                }
                index = cursor.getColumnIndex("SalesmanName1");
                if (index != -1) {
                    bean.setSalesmanName1(cursor.getString(index));
                }
                index = cursor.getColumnIndex("SalesmanId2");
                if (index != -1) {
                    bean.setSalesmanId2(cursor.getString(index));
                }
                index = cursor.getColumnIndex("SalesmanCode2");
                if (index != -1) {
                    bean.setSalesmanCode2(cursor.getString(index));
                }
                index = cursor.getColumnIndex("SalesmanName2");
                if (index != -1) {
                    bean.setSalesmanName2(cursor.getString(index));
                }
                index = cursor.getColumnIndex("IsUpload");
                if (index != -1) {
                    bean.setIsUpload(cursor.getInt(index));
                }
                index = cursor.getColumnIndex("IsDelete");
                if (index != -1) {
                    bean.setIsDelete(cursor.getInt(index));
                }
                index = cursor.getColumnIndex("CreatedTime");
                if (index != -1) {
                    bean.setCreatedTime(cursor.getString(index));
                }
                index = cursor.getColumnIndex("CreatedBy");
                if (index != -1) {
                    bean.setCreatedBy(cursor.getString(index));
                }
                index = cursor.getColumnIndex("FullMarkdownNo");
                if (index != -1) {
                    bean.setFullMarkdownNo(cursor.getString(index));
                }
                index = cursor.getColumnIndex("FullMarkdownName");
                if (index != -1) {
                    bean.setFullMarkdownName(cursor.getString(index));
                }
                index = cursor.getColumnIndex("FullMarkdownAmt");
                if (index != -1) {
                    bean.setFullMarkdownAmt(cursor.getDouble(index));
                }
                index = cursor.getColumnIndex("Status");
                if (index != -1) {
                    bean.setStatus(cursor.getString(index));
                }
                index = cursor.getColumnIndex("POSType");
                if (index != -1) {
                    bean.setPOSType(cursor.getString(index));
                }
                list.add(bean);
            }
            // Returning inside try still runs the finally block, so the cursor is closed on
            // success as well as on failure.
            return list;
        } catch (Exception e) {
            // If an exception is thrown while reading, the rows mapped so far are kept and
            // returned by the return below, and the error does not reach the caller.
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return list;
    }

    public Cursor getSalesNo() {
        // The cursor itself is returned, with the newest 1000 sales numbers first. The caller owns
        // it and must close it.
        return rawQuery("SELECT SalesNo FROM POS_SalesH ORDER BY  CreatedTime DESC LIMIT 1000;");
    }

    public Cursor getSalesNo(String salesNo) {
        // An empty or null filter falls back to the unfiltered list of up to 1000 numbers.
        if (TextUtils.isEmpty(salesNo)) {
            return getSalesNo();
        }
        // The text is wrapped in % on both sides, so it matches anywhere in SalesNo: "12" finds
        // both "A120" and "B312". Any % or _ in the input also acts as a LIKE wildcard. At most
        // the 20 newest rows are returned.
        return rawQuery("SELECT SalesNo FROM POS_SalesH WHERE SalesNo LIKE ? ORDER BY  CreatedTime DESC LIMIT 20;",
                new String[]{"%" + salesNo + "%"});
    }

    /*
     * 返回可退货，可作废单据
     */
    public List<POS_SalesH> getCancelable(String salesNo) {
        // salesNo becomes a prefix pattern: "S001" turns into "S001%", which matches "S0012" but
        // not "XS001". The flag also decides whether the LIKE clause and its bind value are added.
        boolean isExistWhere = !TextUtils.isEmpty(salesNo);
        if (isExistWhere) {
            salesNo += "%";
        }
        // The query keeps sales (S) and returns (R) created since the start time. It drops any
        // header whose Id is named by a void (VoidSalesId of a V row) or a return (ReturnSalesId
        // of an R row) in the same window. Ifnull turns missing links into '' because a single
        // NULL in a NOT IN list makes the test NULL for every row, which would return nothing.
        // SQLite matches unquoted names without regard to case, so pos_salesH and salesNo reach
        // POS_SalesH and SalesNo.
        String sql = "SELECT\n" +
                "\t*\n" +
                "FROM\n" +
                "\tpos_salesH A\n" +
                "WHERE\n" +
                "\tCreatedTime >= ?\n" +
                (isExistWhere ? " AND salesNo like ? \n" : "") +
                "AND SalesType IN ('S', 'R')\n" +
                "AND Id NOT IN (\n" +
                "\tSELECT\n" +
                "\t\t(CASE WHEN SalesType='V' THEN Ifnull(VoidSalesId, '') ELSE Ifnull(ReturnSalesId, '') END) Id\n" +
                "\tFROM\n" +
                "\t\tPOS_SalesH\n" +
                "\tWHERE\n" +
                "\t\tCreatedTime >= ?\n" +
                "\tAND SalesType IN ('V', 'R')\n" +
                ")\n" +
                "ORDER BY\n" +
                "\tCreatedTime DESC\n" +
                "LIMIT 50;";
        // Bind values must follow the placeholder order: the outer CreatedTime, then the optional
        // salesNo pattern, then the subquery CreatedTime. The same start string fills both time
        // slots.
        List<String> bindList = new ArrayList<>(3);
        Date startTime;
        if (C.StartTime == null) {
            // 没有开始时间时取前一天
            Calendar startCal = Calendar.getInstance();
            // This goes back one calendar day from now. A call at 10:00 starts the window at 10:00
            // the previous day, not at midnight.
            startCal.add(Calendar.DATE, -1);
            startTime = startCal.getTime();
        } else {
            startTime = C.StartTime;
        }
        // The start is formatted as text and compared with CreatedTime as strings. That comparison
        // follows time order only while CreatedTime is stored in this same yyyy-MM-dd HH:mm:ss
        // layout.
        String tempStartTime = DateUtil.parseDateToStr(startTime, "yyyy-MM-dd HH:mm:ss");
        bindList.add(tempStartTime);
        if (isExistWhere) {
            bindList.add(salesNo);
        }
        bindList.add(tempStartTime);
        // At most 50 headers are returned, newest first.
        return cursorToObj(rawQuery(sql, bindList.toArray(new String[]{})));
    }

    public POS_SalesH salesNo(String salesNo) {
        // This is an exact SalesNo match, and the cursor is handed to getItem.
        return getItem(rawQuery("SELECT * FROM POS_SalesH WHERE  SalesNo=?;", new String[]{salesNo}));
    }

    public POS_SalesH salesReturn(String salesNo) {
        // salesNo must be non-null because it is trimmed before binding, which also keeps
        // surrounding spaces from breaking the exact match. A header named in the VoidSalesId of
        // any void (V) row is left out, so an already voided sale is not found here.
        return getItem(rawQuery("SELECT * FROM " + tableName() +
                        " WHERE  (SalesNo=?) AND Id NOT IN (SELECT VoidSalesId FROM POS_SalesH WHERE SalesType='V') ",
                new String[]{salesNo.trim()}));
    }

    /**
     * This holds the last count handed out for thatDay. It is 0 only before the first call,
     * because every call increments it before returning it.
     */
    private static int thatDayCount = 0;
    /**
     * This is the day string the count belongs to, and it is set on each reload.
     */
    private static String thatDay;

    public int thatDayCount(String currentTime) {
        // The count is held in a static field shared by every instance. The database is queried
        // on the first call and whenever the day passed in changes; later calls for the same day
        // add one in memory. Example: 5 records that day gives 6, then 7, then 8.
        if (thatDayCount == 0 || !currentTime.equals(thatDay)) {
            // The count is reset first, so if the cursor has no row it starts from 0 and the call
            // returns 1.
            thatDayCount = 0;
            thatDay = currentTime;
            // currentTime must be a non-null day string that matches the date part of CreatedTime.
            // It is compared with equals, and it is padded with " 00:00:00" and " 23:59:59" to
            // bound the count to that whole day.
            Cursor cursor = rawQuery("SELECT count(*) FROM POS_SalesH WHERE CreatedTime BETWEEN ? AND ?;",
                    new String[]{currentTime.concat(" 00:00:00"), currentTime.concat(" 23:59:59")});
            if (cursor.moveToFirst()) {
                thatDayCount = cursor.getInt(0);
            }
            cursor.close();
        }
        return ++thatDayCount;
    }


    /**
     * 销售报表
     *
     * @param start    开始时间
     * @param end      结束时间
     * @param byDay    按天汇总
     * @param pageSize 分页显示
     * @return List<ReportSales>
     */
    public ArrayList<ReportSales> reportSales(int pageSize, String start, String end, boolean byDay) {
        // The query builds one row per SalesDate when byDay is set, or otherwise one row per
        // month. In month mode strftime('%Y-%m', SalesDate) both groups the rows and replaces the
        // SalesDate column, so every day of a month falls into one row. For each type (S, R, V) a
        // CASE adds that type's quantity, count or amount and adds 0 for the other types. TotalAmt
        // and TotalQty add all three types together. Multiplying by 1.0 makes SQLite return these
        // sums as reals rather than integers.
        String sql = "SELECT\n" +
                (byDay ? "SalesDate," : "strftime('%Y-%m', SalesDate) SalesDate,") +
                "	count(1) 'DataCount',\n" +
                "	sum(\n" +
                "		CASE\n" +
                "		WHEN SalesType = 'S' THEN\n" +
                "			ifnull(SalesQty, 0)\n" +
                "		ELSE\n" +
                "			0\n" +
                "		END\n" +
                "	) * 1.0 'SalesQty',\n" +
                "	sum(\n" +
                "		CASE\n" +
                "		WHEN SalesType = 'R' THEN\n" +
                "			ifnull(SalesQty, 0)\n" +
                "		ELSE\n" +
                "			0\n" +
                "		END\n" +
                "	) * 1.0 'ReturnQty',\n" +
                "	sum(\n" +
                "		CASE\n" +
                "		WHEN SalesType = 'V' THEN\n" +
                "			ifnull(SalesQty, 0)\n" +
                "		ELSE\n" +
                "			0\n" +
                "		END\n" +
                "	) * 1.0 'VoidQty',\n" +
                "	sum(\n" +
                "		CASE\n" +
                "		WHEN SalesType = 'S' THEN\n" +

                "			1\n" +
                "		ELSE\n" +
                "			0\n" +
                "		END\n" +
                "	) 'SalesNum',\n" +
                "	sum(\n" +
                "		CASE\n" +
                "		WHEN SalesType = 'R' THEN\n" +

                "			1\n" +
                "		ELSE\n" +
                "			0\n" +
                "		END\n" +
                "	) 'ReturnNum',\n" +
                "	sum(\n" +
                "		CASE\n" +
                "		WHEN SalesType = 'V' THEN\n" +

                "			1\n" +
                "		ELSE\n" +
                "			0\n" +
                "		END\n" +
                "	) 'VoidNum',\n" +
                "	sum(\n" +
                "		CASE\n" +
                "		WHEN SalesType = 'S' THEN\n" +
                "			SalesAmt\n" +
                "		ELSE\n" +
                "			0\n" +
                "		END\n" +
                "	) * 1.0 'SalesAmt',\n" +
                "	sum(\n" +
                "		CASE\n" +
                "		WHEN SalesType = 'R' THEN\n" +
                "			SalesAmt\n" +
                "		ELSE\n" +
                "			0\n" +
                "		END\n" +
                "	) * 1.0 'ReturnAmt',\n" +
                "	sum(\n" +
                "		CASE\n" +
                "		WHEN SalesType = 'V' THEN\n" +
                "			SalesAmt\n" +
                "		ELSE\n" +
                "			0\n" +
                "		END\n" +
                "	) * 1.0 'VoidAmt',\n" +
                "	sum(SalesAmt) * 1.0 'TotalAmt',\n" +
                "	sum(ifnull(SalesQty, 0)) * 1.0 'TotalQty'\n" +
                "FROM\n" +
                "	POS_SalesH\n" +
                "WHERE\n" +
                " CreatedTime BETWEEN ? \n" +
                "AND ? \n" +
                "GROUP BY\n"
                + (byDay ? "SalesDate" : "strftime('%Y-%m', SalesDate) ") +
                " ORDER BY\n" +
                "	CreatedTime DESC LIMIT ? OFFSET ?;";

        // pageSize is used as a page index: each page holds 100 rows and OFFSET is pageSize * 100,
        // so 0 gives rows 1-100 and 2 gives rows 201-300. In month mode start and end are
        // year-month text, to which "-01 00:00:00" and "-31 23:59:59" are appended. Because the
        // bounds are compared as strings, day 31 still sorts after every time in a shorter month
        // and before the next month. The column aliases are the names that Read.getBean receives
        // for ReportSales.
        return Read.getBean(rawQuery(sql,
                new String[]{
                        byDay ? start + " 00:00:00" : start + "-01 00:00:00",
                        byDay ? end + " 23:59:59" : end + "-31 23:59:59",
                        String.valueOf(100),
                        pageSize * 100 + ""
                }), ReportSales.class);

    }

    /**
     * 销售单报表
     *
     * @param start 开始时间
     * @param end   结束时间
     */
    public List<POS_SalesH> report(int pageSize,
                                   String start, String end,
                                   String salesNo,
                                   POS_Staff staff,
                                   SalesType type,
                                   String payCode) {
        String sql;
        List<String> args = new ArrayList<>();
        // The WHERE text and the args list are built side by side, so each optional filter appends
        // its clause and its value in placeholder order. The two paging values are added last,
        // after the SQL is built.
        StringBuilder condition = new StringBuilder();
        condition.append(" H.CreatedTime BETWEEN ? AND ? ");
        // start and end are day strings widened to the whole day, and a null start or end throws
        // here.
        args.add(start.concat(" 00:00:00"));
        args.add(end.concat(" 23:59:59"));
        // A null staff, a null type, an empty salesNo or an empty payCode leaves that filter out.
        if (staff != null) {
            condition.append(" AND H.CashierId = ?");
            args.add(staff.getId());
        }
        if (type != null) {
            condition.append(" AND H.SalesType = ?");
            // The enum's name is bound, which is the same text cursorToObj parses back with
            // valueOf.
            args.add(type.name());
        }
        if (!TextUtils.isEmpty(salesNo)) {
            condition.append(" AND H.SalesNo LIKE ? ");
            // This is a substring match on the sales number, as in getSalesNo.
            args.add("%".concat(salesNo).concat("%"));
        }
        if (!TextUtils.isEmpty(payCode)) {
            // This clause uses the S alias, which exists only because the LEFT JOIN below is added
            // under the same payCode test.
            condition.append(" AND S.PayCode = ? ");
            args.add(payCode);
        }
        // Only the listed columns are selected, so cursorToObj fills just these fields. SalesType
        // is not among them, so no row is skipped for its type and the type stays unset.
        // ifnull(...) * 1.0 gives 0.0 instead of NULL for the amounts. When a sale has several
        // matching payment rows, the join yields one row for each, and GROUP BY H.Id folds them
        // back into one.
        sql = "SELECT\n" +
                "	H.Id,\n" +
                "	H.SalesNo,\n" +
                "	H.POSId,\n" +
                "	H.CashierName,\n" +
                "	H.CashierCode,\n" +
                "	H.SerialNum,\n" +
                "	H.SalesDate,\n" +
                "	H.SalesTime,\n" +
                "	H.RoundAmt,\n" +
                "	ifnull(H.RetailAmt, 0) * 1.0 RetailAmt,\n" +
                "	ifnull(H.SalesAmt, 0) * 1.0 SalesAmt,\n" +
                "	ifnull(H.VIPDiscAmt, 0) * 1.0 VIPDiscAmt,\n" +
                "	ifnull(H.DiscountAmt, 0) * 1.0 DiscountAmt,\n" +
                "	ifnull(H.FullMarkdownAmt, 0) * 1.0 FullMarkdownAmt,\n" +
                "	ifnull(H.TTLDiscAmt, 0) * 1.0 TTLDiscAmt,\n" +
                "	ifnull(H.ChangeAmt, 0) * 1.0 ChangeAmt,\n" +
                "	ifnull(H.PayAmt, 0) * 1.0 PayAmt,\n" +
                "	H.CustId,\n" +
                "	H.CustCode,\n" +
                "	H.ReturnSalesNo,\n" +
                "	H.VoidSalesNo,\n" +
                "	H.Remark\n" +
                "FROM\n" +
                "	POS_SalesH H\n" +
                (!TextUtils.isEmpty(payCode) ? "	LEFT JOIN POS_SalesPay S on H.SalesNo = S.SalesNo\n" : "") +
                "WHERE\n" +
                condition.toString() +
                "GROUP BY H.Id\n" +
                "ORDER BY\n" +
                "	H.CreatedTime DESC\n" +
                "LIMIT ? OFFSET ?;";
        // Each page holds 100 rows and pageSize is the page index, so 1 gives OFFSET 100, which is
        // rows 101-200.
        args.add(100 + "");
        args.add(pageSize * 100 + "");
        return cursorToObj(rawQuery(sql, args.toArray(new String[]{})));
    }
}
