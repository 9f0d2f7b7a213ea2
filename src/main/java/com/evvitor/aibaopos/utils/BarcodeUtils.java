/*
 * Drives a label scale over TCP port 4001 by writing ASCII command strings that start with "!0".
 * open must run first, because the send methods write to the mOs stream that it sets and close
 * clears. Each command is followed by sendEnd, which appends a terminator and pauses 200 ms, so
 * commands go out one at a time. Item text is turned into GB2312 area codes by toAreaCode before
 * sending, and sendPLU and sendHotKey build item and hot-key records from POS_Barcode data.
 */
package com.evvitor.aibaopos.utils;

import com.evvitor.aibaopos.storage.sql.bean.POS_Barcode;
import com.evvitor.aibaopos.storage.sql.enums.MeasureFlag;
import com.evvitor.baselibrary.util.DateUtil;
import com.evvitor.baselibrary.util.Decimal;

import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class BarcodeUtils {
    private Socket mSocket;
    private OutputStream mOs;
    /**
     * Connects only when no socket is held; otherwise it returns true without reconnecting.
     * connect gives up after 5000 ms and throws.
     */
    public boolean open(String host) throws Exception {
        if(mSocket == null) {
            InetSocketAddress sad;
            mSocket = new Socket();
            sad = new InetSocketAddress(host, 4001);
            mSocket.connect(sad,5000);
            mOs = mSocket.getOutputStream();
        }
        return true;
    }

    /**
     * Closes the stream before the socket and nulls both, so a later open makes a new connection.
     */
    public void close() throws Exception {
        if(mOs != null) {
            mOs.close();
            mOs = null;
        }
        if(mSocket != null) {
            mSocket.close();
            mSocket = null;
        }
    }

    /**
     * Sends "!0P" plus the current time as ten digits (year to minute) and returns the same Date
     * that was sent.
     */
    public Date sendTime() throws Exception {
        Date date = new Date();
        String s = "!0P".concat(DateUtil.parseDateToStr(date,"yyMMddHHmm"));
        mOs.write(s.getBytes());
        sendEnd();
        return date;
    }

    /**
     * The text becomes a run of two-digit area codes wrapped between "!0Z01A" and "0000B".
     */
    public void sendText(String s) throws Exception {
        s = toAreaCode(s);
        s = "!0Z01A" +s+"0000B";
        mOs.write(s.getBytes());
        sendEnd();
    }
    /**
     * Writes two fixed command strings in order, each with its own terminator.
     */
    public void sendTag() throws Exception {
        String str = "!0T00A56300304050000000000000000000000000000000000000000000000000301120312120000000325121907240000001928240000000000000000000000000000000000000000000302210600000007"; // $NON-NLS-1$

        mOs.write(str.getBytes());
        sendEnd();
        str = "!0R00A030429030009031109032709000000031825000000000000000000000000000000000000000000030025033409031809000000000000033309030609031709032109033709000000000000000000000000000000000000000000000000000000";
        mOs.write(str.getBytes());
        sendEnd();
    }

    /**
     * The parameter command is a fixed run of two-digit fields after "!0O", sent as is.
     */
    public void sendParam() throws Exception {
        String str = "!0O" + // $NON-NLS-1$
                "01" + // $NON-NLS-1$
                "05" + // $NON-NLS-1$
                "00" + // $NON-NLS-1$
                "01" + // $NON-NLS-1$
                "04" + // $NON-NLS-1$
                "02" + // $NON-NLS-1$
                "00" + // $NON-NLS-1$
                "01" + // $NON-NLS-1$
                "00" + // $NON-NLS-1$
                "00" +// $NON-NLS-1$
                "01" + // $NON-NLS-1$
                "00" + // $NON-NLS-1$
                "01" + // $NON-NLS-1$
                "00" + // $NON-NLS-1$
                "00" + // $NON-NLS-1$
                "00" + // $NON-NLS-1$
                "00" + // $NON-NLS-1$
                "00" + // $NON-NLS-1$
                "00" + // $NON-NLS-1$
                "00" + // $NON-NLS-1$
                "00" + // $NON-NLS-1$
                "00" + // $NON-NLS-1$
                "00" + // $NON-NLS-1$
                "01" + // $NON-NLS-1$
                "010100000100010000000000000000000001"; // $NON-NLS-1$

        mOs.write(str.getBytes());
        sendEnd();
    }

    /**
     * CR, LF and then byte 0x03 close every command. flush pushes it out at once, and the 200 ms
     * sleep spaces out successive commands.
     */
    private void sendEnd() throws Exception {
        byte[] b = new byte[3];
        b[0] = 0x0d;
        b[1] = 0x0a;
        b[2] = 0x03;
        mOs.write(b);
        mOs.flush();
        Thread.sleep(200);
    }

    /**
     * Each byte of the GB2312 encoding of BCConvert.bj2qj(s) becomes a two-digit decimal, so a
     * two-byte character gives four digits. On UnsupportedEncodingException the result is empty.
     */
    private String toAreaCode(String s){
        byte buf[];
        String h = "";
        try {
            buf = BCConvert.bj2qj(s).getBytes("GB2312");
            for(byte tb:buf){
                // Parsing the hex string of tb & 0xFF back gives the unsigned byte value.
                int it = Integer.parseInt(Integer.toHexString(tb&0xFF),16);
                it -= 0x80;
                // The two subtractions remove 0xA0 in total; for example, byte 0xB0 (176) gives
                // 16, written "16".
                h = h+String.format("%02d",it-0x20);
            }
        }catch (UnsupportedEncodingException e){
            h = "";
        }
        return h;
    }
    /**
     * Builds one "!0V" record: a four-digit PLU, then fixed-width fields after "A", the item name
     * after "B", empty "C" and "D" fields, and a closing "E".
     */
    public void sendPLU(POS_Barcode posBarcode) throws Exception {
        StringBuilder sb = new StringBuilder();
        sb.append("!0V");
        sb.append(String.format("%04d",posBarcode.getPLU()));
        sb.append("A");
        sb.append("22");///22:条形码类型
        sb.append(posBarcode.getCode());
        // The retail price is sent in cents and zero-padded to at least six digits; 12.5 becomes
        // 1250 and then "001250".
        String price = String.format("%06d",Integer.parseInt(Decimal.getIntNumber(posBarcode.getPosItem().getRetailPrice()*100)));
        if (price.length() == 6){
            // Values longer than six digits keep only their last six, so 1234567 is sent as
            // "234567".
            sb.append(price);
        }else sb.append(price.substring(price.length()-6,price.length()));
        // "0" marks a weighed item (Z) and "1" anything else. A null measure flag makes compareTo
        // throw a NullPointerException.
        sb.append(MeasureFlag.Z.compareTo(posBarcode.getPosItem().getMeasureFlag()) == 0?"0":"1");
        sb.append("00");//单位 视为kg
        sb.append("00");//ID
        sb.append("00");//分类
        // Validity days are padded to three digits, and longer values keep their last three, so
        // 1000 becomes "000".
        String d1= (String.format("%03d",posBarcode.getPosItem().getValidityDays()));
        if (d1.length() == 3){
            sb.append(d1);
        }else sb.append(d1.substring(d1.length()-3,d1.length()));
        sb.append("00");//保质天数
        sb.append("00");//保质时分
        sb.append("0000000000000");//包装日期
        sb.append("00000");//手动包装时间
        sb.append("00");//包装时交换ID
        sb.append("02");//备注second language 1:tw 2:cn 3:en
        sb.append("00");//备注1 的long
        sb.append("00");//备注2 的long
        sb.append("00");//营养素ID
        sb.append("00");//配料ID
        sb.append("00");//识别码ID
        sb.append("00");//标签ID
        sb.append("00");//标准ID
        sb.append("00");//达标ID
        sb.append("00");//关联ID
        sb.append("00");//颜色ID
        sb.append("00");
        sb.append("00");//备注长度

        // The item name goes after "B" as area codes.
        sb.append("B");
        sb.append(toAreaCode(posBarcode.getPosItem().getItemName()));
        sb.append("C");
        sb.append("");
        sb.append("D");
        sb.append("");
        sb.append("E");
        String s = sb.toString();
        mOs.write(s.getBytes());
        sendEnd();
    }

    /**
     * 小键盘区
     * String EX = "!0L9606A0001";//1格：0000(*)   2格:0005（X） 3格:0001（数字1）
     * @param barcodes
     * @throws Exception
     */
    public void sendHotKey(List<POS_Barcode> barcodes) throws Exception {
        // index is the next hot-key slot to fill, and m counts the slots written so far.
        int index=0,m=0;

        StringBuilder sb = new StringBuilder();
        sb.append("!0L00A");
        ArrayList<POS_Barcode> barcodeArrayList = new ArrayList(barcodes);
        Collections.sort(barcodeArrayList);
        for (POS_Barcode barcode : barcodeArrayList){
            // Fills the slots from the previous key up to this one: "0000" for empty slots and the
            // PLU in the last slot. For keys 2 and 5 holding PLUs 7 and 9, this writes 0000, 0007,
            // 0000, 0000, 0009. A key that is not above the previous one writes nothing.
            for (int i = index ; i < barcode.getHotKey();i++){
                sb.append(i == barcode.getHotKey()-1 ? String.format("%04d", barcode.getPLU()):"0000");
                m++;
                // 每36格发送一包
                if (m%36 == 0){
                    sb.append("B");
                    String s = sb.toString();

                    System.out.println("s = " + s);

                    mOs.write(s.getBytes());
                    sendEnd();
                    sb = new StringBuilder();
                    sb.append("!0L".concat(String.format("%02d",m/36)).concat("A"));
                }
            }
            index = barcode.getHotKey();
        }

        // Sends the last partial packet. When m is a multiple of 36, including zero, nothing more
        // is sent.
        if (m%36 != 0){
            sb.append("B");
            String s = sb.toString();

            System.out.println("2s = " + s);

            mOs.write(s.getBytes());
            sendEnd();
        }
    }
}
