/*
 * Builds a receipt layout of a dotted line, a title and a 50-high barcode, draws it 384 pixels
 * wide, and turns the bitmap into printer raster commands. It then checks the size, the command
 * headers and two pixels of the dotted line.
 */
package com.pelronex.bean;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.widget.LinearLayout;

import com.pelronex.printer.utils.ImageUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;
import java.util.List;

/**
 * NATIVE graphics mode makes Robolectric paint real pixels, which the bit checks below read.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CanvasPrintTest {

    @Test
    public void receiptBecomesRasterCommands() {
        LinearLayoutPrint layout = new LinearLayoutPrint();
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addItem(new DottedLine());
        TextPrint title = new TextPrint();
        title.setText("销售小票");
        layout.addItem(title);
        BrandCodePrint code = new BrandCodePrint("单号", "20240101001");
        code.setHeight(50);
        layout.addItem(code);

        PrintBean bean = new PrintBean();
        bean.setPrinterType(PrintBean.PrinterType.小票);
        bean.setContents(new CanvasPrint(layout));
        bean.getContents().getRootLayout().setWidth(384);
        Bitmap bmp = bean.getContents().draw();
        assertEquals(384, bmp.getWidth());
        // The 16 is the height the test expects the dotted line to take above the title and the
        // barcode.
        assertEquals(16 + (int) title.getHeight() + 50, bmp.getHeight());

        List<byte[]> cmds = ImageUtils.draw2PxPointByteList(bmp);
        byte[] first = cmds.get(0);
        // GS v 0, 48 bytes a row, 24 rows a band
        assertArrayEquals(new byte[]{0x1D, 0x76, 0x30, 0, 48, 0, 24, 0}, Arrays.copyOf(first, 8));
        int rows = 0;
        // Bytes 6 and 7 of each command hold that band's row count, low byte first. The counts
        // must add up to the bitmap height.
        for (byte[] c : cmds) rows += (c[6] & 0xFF) + ((c[7] & 0xFF) << 8);
        assertEquals(bmp.getHeight(), rows);
        // the dotted line lies on rows 7-8: x 5 is in a dash, x 22 in a gap
        int row8 = 8 + 8 * 48;
        // In each byte the high bit is the leftmost pixel, so byte 0 with mask 0x80 >> 5 is x = 5.
        assertTrue((first[row8] & (0x80 >> 5)) != 0);
        // Byte 2 covers x 16 to 23, so mask 0x80 >> 6 there is x = 22.
        assertEquals(0, first[row8 + 2] & (0x80 >> 6));
    }
}
