/*
 * Holds one printer's settings together with the CanvasPrint that renders what it prints, and is
 * Serializable so it can be passed or stored as a whole. setContents hands the current printer
 * type to the canvas, so setPrinterType has to come first; a later type change does not reach a
 * canvas that is already set. The instanceContent overloads build ContentsBean records whose para
 * list always has the three slots type, style, align.
 */
package com.pelronex.bean;

import com.pelronex.printer.printer.PrinterConfig;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 打印机属性内容
 */
public class PrintBean implements Serializable {

    private int printerFlag;// 打印机类型  根据打印机屏蔽质保标识 0 屏蔽  1不屏蔽  2 延时关店标识 3 质保延迟
    private PrinterConfig printerConfig;   // 打印机指令集
    private PrinterType printerType;// 打印机类型 小票机 / 标签机 / 厨打机
    private String ipaddress;    // 打印机ip
    private String printerName;     // 打印机名称
    private String printerModel;    // 打印机型号
    private int printerHeight;  // 打印机可输出的高度
    /**
     * Width in dots; the shorter instanceContent overloads and newline put this value in the last
     * para slot.
     */
    private int printerWidth = 384; //打印机可输出宽度,初始384
    private CanvasPrint contents;// 打印内容


    public PrinterConfig getPrinterConfig() {
        return printerConfig;
    }

    public void setPrinterConfig(PrinterConfig printerConfig) {
        this.printerConfig = printerConfig;
    }

    public int getPrinterHeight() {
        return printerHeight;
    }

    public void setPrinterHeight(int printerHeight) {
        this.printerHeight = printerHeight;
    }

    public String getPrinterModel() {
        return printerModel;
    }

    public void setPrinterModel(String printerModel) {
        this.printerModel = printerModel;
    }

    public String getPrinterName() {
        return printerName;
    }

    public void setPrinterName(String printerName) {
        this.printerName = printerName;
    }

    public PrinterType getPrinterType() {
        return printerType;
    }

    public void setPrinterType(PrinterType printerType) {
        this.printerType = printerType;
    }

    public String getIpaddress() {
        return ipaddress;
    }

    public void setIpaddress(String ipaddress) {
        this.ipaddress = ipaddress;
    }

    public int getPrinterFlag() {
        return printerFlag;
    }

    public void setPrinterFlag(int printerFlag) {
        this.printerFlag = printerFlag;
    }

    public int getPrinterWidth() {
        return printerWidth;
    }

    public void setPrinterWidth(int printerWidth) {
        this.printerWidth = printerWidth;
    }

    public CanvasPrint getContents() {
        return contents;
    }

    /**
     * contents must not be null, and a null printerType copied here would make the switch in
     * CanvasPrint.draw throw.
     */
    public void setContents(CanvasPrint contents) {
        contents.setPrinterType(printerType);
        this.contents = contents;
    }

    /**
     * The type argument only reaches para[0]; the bean's own type is fixed at 0 and its remark at
     * 12. setPara also sets paraLen, here to 3.
     */
    public ContentsBean instanceContent(String content, int type, int style, int align) {
        ContentsBean contentsBean = new ContentsBean();
        contentsBean.setType(0);
        // remark 9:表示倍高倍宽 10倍高(默认) 11:倍宽  12加粗  15：标签打印 倍高（默认）1倍高度带分隔符 16 标签打印 倍宽 17 倍宽带分隔并排列 18倍宽不带分隔  19 厨打倍高 20厨打加粗（默认 ） 21：倍宽加粗   22只这加粗  24：隔开  25 不隔开
        contentsBean.setRemark(12);
        contentsBean.setContent(content);
        List<Integer> para = new ArrayList<>();
        para.add(type);
        para.add(style);
        para.add(align);

        contentsBean.setPara(para);
        return contentsBean;
    }

    /**
     * Fills the first para slot with 9, e.g. style 0 and align 1 give [9, 0, 1].
     */
    public ContentsBean instanceContent(String content, int style, int align) {
        return instanceContent(content, 9, style, align);
    }

    /**
     * The align argument fills the first para slot and the printer width the third, e.g. align 1
     * at width 384 gives [1, 0, 384].
     */
    public ContentsBean instanceContent(String content, int align) {
        return instanceContent(content, align, 0, getPrinterWidth());
    }

    public ContentsBean instanceContent(String content) {
        // With the default width this yields [9, 0, 384].
        return instanceContent(content, 9, 0, getPrinterWidth());
    }

    public ContentsBean newline() {
        // An empty text record with para [0, 0, width].
        return instanceContent("", 0, 0, getPrinterWidth());
    }

    // 打印类型
    public enum PrinterType {
        小票,

        标签,

        厨打;
    }

    public static class ContentsBean {

        /**
         * type : 0
         * content : 安卓app打印小票
         * remark : 12
         * paraLen : 3
         * para : [1,10,383]
         */

        private int type; // 打印类型：0文本   1条码(CODE128(0x49))  2二维码每行可以有五个局部样式无序，第一个对象的这个字段一定要有  3图片 4文本 5  静默自检
        private String content = "";// 打印内容
        /**
         * Also 12 for every bean built by instanceContent, which sets it explicitly.
         */
        private int remark = 12;    // 备注提示 9:表示倍高倍宽
        /**
         * Only setPara updates this, so it matches para.size() only while para is set through
         * setPara.
         */
        private int paraLen;       // 存放参数个数
        private List<Integer> para;     // 打印方式

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public int getRemark() {
            return remark;
        }

        public void setRemark(int remark) {
            this.remark = remark;
        }

        public int getParaLen() {
            return paraLen;
        }

        public void setParaLen(int paraLen) {
            this.paraLen = paraLen;
        }

        public List<Integer> getPara() {
            return para;
        }

        public void setPara(List<Integer> para) {
            this.para = para;
            // para must not be null, since its size is read right away.
            setParaLen(para.size());
        }


    }

}
