/*
 * Printer settings screen: copies for sales and handover slips, roll rows, header and footer text,
 * header and footer images with their switches, and the receipt-printer switch. Values are loaded
 * from Sp and C when views are bound and initialised. Copies and switches are written back as soon
 * as they change, while roll rows and header/footer text are saved only in onDestroyView. Tapping
 * an image opens an image chooser. onActivityResult decodes the picked image, scales it down,
 * shows it and saves it as a PNG at the C path, which initView loads the next time.
 */
package com.evvitor.aibaopos.front.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Switch;

import com.evvitor.aibaopos.R;
import com.evvitor.aibaopos.base.MyFragment;
import com.evvitor.aibaopos.storage.sp.Sp;
import com.evvitor.aibaopos.utils.C;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Des:打印机
 */
public class PrinterFragment extends MyFragment {
    /**
     * Request codes that tell onActivityResult whether the picked image is for the header or the
     * footer.
     */
    private int IV_RECEIPTS_HEAD = 1;
    private int IV_RECEIPTS_TAIL = 2;
    private EditText copiesSales;
    private EditText copiesHandover;
    private EditText mEt_rollnRows;
    private EditText mEt_Receipts_head;
    private EditText mEt_Receipts_tail;
    private ImageView mIv_Receipts_head;
    private ImageView mIv_Receipts_tail;
    private Switch mSwitch_Receipts_head;
    private Switch mSwitch_Receipts_tail;
    private Switch switch_printReceipt;

    @Override
    public void bindViews() {
        super.bindViews();
        mEt_rollnRows = (EditText) findViewById(R.id.et_rollnRows);
        mEt_Receipts_head = (EditText) findViewById(R.id.et_Receipts_head);
        mEt_Receipts_tail = (EditText) findViewById(R.id.et_Receipts_tail);
        mIv_Receipts_head = (ImageView) findViewById(R.id.iv_Receipts_head);
        mSwitch_Receipts_head = (Switch) findViewById(R.id.switch_Receipts_head);
        mIv_Receipts_tail = (ImageView) findViewById(R.id.iv_Receipts_tail);
        mSwitch_Receipts_tail = (Switch) findViewById(R.id.switch_Receipts_tail);
        switch_printReceipt = (Switch) findViewById(R.id.switch_printReceipt);

        copiesSales = (EditText) findViewById(R.id.copies_sales);
        copiesHandover = (EditText) findViewById(R.id.copies_handover);

        // The texts are filled in before the watchers are attached, so loading the stored values
        // does not write them straight back.
        copiesSales.setText(Sp.getCopiesSales());
        copiesHandover.setText(Sp.getCopiesHandover());

        copiesSales.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Saved as raw text after every edit, including an empty string or a partial
                // number.
                Sp.setCopiesSales(copiesSales.getText().toString());
            }
        });

        copiesHandover.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                Sp.setCopiesHandover(copiesHandover.getText().toString());
            }
        });
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_printer;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        super.initView();
        setViewClick(mIv_Receipts_head, mIv_Receipts_tail);

        // Roll rows are kept as an int and shown as decimal text. They are read back and saved
        // only in onDestroyView.
        mEt_rollnRows.setText(Integer.toString(Sp.getRollnRows()));
        mEt_Receipts_head.setText(Sp.getReceiptsHead());
        mEt_Receipts_tail.setText(Sp.getReceiptsTail());

        // Toggling updates both the static flag C.isReceiptPrinter and Sp, so PrintRootFragment's
        // menu check sees the new value without re-reading Sp.
        switch_printReceipt.setChecked(C.isReceiptPrinter);
        switch_printReceipt.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                C.isReceiptPrinter = isChecked;
                Sp.setReceiptPrinter(isChecked);
            }
        });


        // The image is loaded only if the file exists; otherwise the ImageView keeps whatever the
        // layout gives it.
        File head = new File(C.PATH_ReceiptsPicHead);
        if (head.exists()) {
            Bitmap bmHead = BitmapFactory.decodeFile(C.PATH_ReceiptsPicHead);
            mIv_Receipts_head.setImageBitmap(bmHead);
        }

        // The switch state is stored apart from the image file, so it can be on while no image
        // file exists.
        mSwitch_Receipts_head.setChecked(Sp.isReceiptsPicHead());
        mSwitch_Receipts_head.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Sp.setReceiptsPicHead(isChecked);
            }
        });

        File tail = new File(C.PATH_ReceiptsPicTail);
        if (tail.exists()) {
            Bitmap isTail = BitmapFactory.decodeFile(tail.getAbsolutePath());
            mIv_Receipts_tail.setImageBitmap(isTail);
        }

        mSwitch_Receipts_tail.setChecked(Sp.isReceiptsPicTail());
        mSwitch_Receipts_tail.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Sp.setReceiptsPicTail(isChecked);
            }
        });
    }

    @Override
    public void onMultiClick(View v) {
        if (v == mIv_Receipts_head)
            startActivityForResultImage(IV_RECEIPTS_HEAD);
        else if (v == mIv_Receipts_tail)
            startActivityForResultImage(IV_RECEIPTS_TAIL);
        else
            super.onMultiClick(v);
    }

    /**
     * Opens a chooser whose main option is ACTION_GET_CONTENT for any image, with a gallery
     * ACTION_PICK added as an extra initial option. requestCode carries the head or tail choice
     * through to onActivityResult.
     */
    private void startActivityForResultImage(int requestCode) {
        Intent getAlbum = new Intent(Intent.ACTION_GET_CONTENT);
        getAlbum.setType("image/*");

        Intent pickOneImage = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        pickOneImage.setType("image/*");

        Intent chooser = Intent.createChooser(getAlbum, "选择图片");
        Intent[] intentArray = new Intent[]{pickOneImage};
        chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentArray);

        startActivityForResult(chooser, requestCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // resultCode is not checked here; setBmp does nothing when data is null.
        if (requestCode == IV_RECEIPTS_HEAD)
            setBmp(data, mIv_Receipts_head, C.PATH_ReceiptsPicHead);
        else if (requestCode == IV_RECEIPTS_TAIL)
            setBmp(data, mIv_Receipts_tail, C.PATH_ReceiptsPicTail);
    }

    /**
     * 设置图片
     */
    private void setBmp(Intent data, ImageView iv, String path) {
        if (data != null) {
            try {
                // A FileNotFoundException from opening the picked URI is caught below, and then
                // nothing is shown or saved.
                InputStream in = mActivity.getContentResolver().openInputStream(data.getData());
                Bitmap bmp;
                try {
                    bmp = BitmapFactory.decodeStream(in);
                } finally {
                    if (in != null) {
                        try {
                            in.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
                // For example, 800×600 becomes 364×273 after the first call and is left as is by
                // the second, since 364 is below its 384 limit. An image 300 wide passes through
                // both calls unchanged.
                bmp = setImgSize(bmp, 364);
                bmp = setImgSize(bmp, 384);
                iv.setImageBitmap(bmp);

                // The result is written over the stored file, so the image stays after the screen
                // is closed and is loaded again by initView.
                saveBitmap(mActivity, bmp, path);

            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Makes sure the C.PIC_DRC directory exists, creating only its last level with mkdir, then
     * writes the bitmap as PNG to path. It returns the absolute path, or null if any IOException
     * occurs.
     */
    public String saveBitmap(Context mContext, Bitmap mBitmap, String path) {
        File file = null;
        try {
            file = new File(C.PIC_DRC);
            if (!file.exists()) {
                file.mkdir();
            }
            file = new File(path);
            if (!file.exists()) {
                file.createNewFile();
            }
            // FileOutputStream truncates an existing file, so a new pick fully replaces the old
            // image.
            FileOutputStream out = new FileOutputStream(file);
            mBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return file.getAbsolutePath();
    }

    /**
     * Scales a bitmap wider than newWidth down so that its width becomes newWidth. A narrower
     * bitmap is returned as it is, and one exactly newWidth wide is redrawn at scale 1.
     */
    public Bitmap setImgSize(Bitmap bitmap, int newWidth) {
        int width = bitmap.getWidth();
        if (width < newWidth)
            return bitmap;
        int height = bitmap.getHeight();

        float scaleWidth = 1f;
        if (width > newWidth) {
            scaleWidth = ((float) newWidth) / width;
        }

        // The same factor is applied on both axes to keep the aspect ratio, e.g. 1000×500 at 384
        // gives factor 0.384 and 384×192.
        float scale = scaleWidth;
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);

        // filter=true smooths the scaled pixels instead of using nearest-neighbour sampling.
        return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // r stays 0 when the text is empty or not an int: "" or "abc" saves 0, and "40" saves 40.
        int r = 0;
        try {
            r = Integer.parseInt(mEt_rollnRows.getText().toString());
        } catch (NumberFormatException e) {

        }
        Sp.setRollnRows(r);
        // The header and footer text are saved only here, when the view is destroyed, unlike the
        // copies fields, which are saved on every edit.
        Sp.setReceiptsHead(mEt_Receipts_head.getText().toString());
        Sp.setReceiptsTail(mEt_Receipts_tail.getText().toString());
    }
}
