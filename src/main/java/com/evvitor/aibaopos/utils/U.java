/*
 * Adds to BaseUtil a helper that turns an exception's stack trace into a String.
 */
package com.evvitor.aibaopos.utils;

import com.evvitor.baselibrary.util.BaseUtil;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;

public class U  extends BaseUtil {

    /**
     * Writes the trace into an in-memory StringWriter through a PrintWriter. Try-with-resources
     * closes both, and the IOException branch exists because StringWriter.close declares it,
     * returning that exception's message instead.
     */
    public static String printStackTrace(Exception e){
        try (StringWriter stringWriter = new StringWriter();
             PrintWriter printWriter = new PrintWriter(stringWriter)) {
            e.printStackTrace(printWriter);
            //以上是获取到的错误栈
            return stringWriter.toString();
        } catch (IOException ex){
            ex.printStackTrace();
            return ex.getMessage();
        }
    }


}
