/*
 * Turns the text table into a single-selection list. Every cell is tagged with its row and column
 * and uses the adapter as its click listener. A click on a data row selects that row and redraws
 * the table, unless the onClick hook reports it handled. The selected row is painted selectedColor
 * over the base striping.
 */
package com.inqbarna.tablefixheaders.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.inqbarna.tablefixheaders.R;

import java.util.List;

/**
 * 单条选择
 */
abstract public class RadioTextSampleTableAdapter<E> extends TextSampleTableAdapter<E>  implements View.OnClickListener{
    /**
     * -2 matches no row, not even the header row -1; the constructor sets it to 0 when the list
     * has items.
     */
    private int mSelected = -2;

    public RadioTextSampleTableAdapter(Context context, List<E> list) {
        super(context, list);
        if(list.size()>0)mSelected=0;
        selectedColor = context.getResources().getColor(R.color.line_selected);
    }

    public int getSelected() {
        return mSelected;
    }

    /**
     * No bounds check is made; the value is stored and returned unchanged.
     */
    public int setSelected(int selected) {
        mSelected = selected;
        return mSelected;
    }
    private final int selectedColor;

    @Override
    public View getView(int row, int column, View convertView, ViewGroup parent) {
        View suoer = super.getView(row, column, convertView, parent);
        if(mSelected == row){
          // Replaces the striped background set by the parent getView.
          suoer.setBackgroundColor(selectedColor);
        }
        int[] state = new int[2];
        state[0]=row;
        state[1]=column;
        // onClick reads this {row, column} pair back.
        suoer.setTag(state);
        suoer.setOnClickListener(this);
        return suoer;
    }

    @Override
    public void onClick(View v) {
        int[] state = (int[]) v.getTag();
        int position=state[0];
        // Header cells (row -1) and rows beyond the current data are ignored.
        if(position<0||position>=getData().size())return;
        if(onClick(getData().get(position),position,state[1]))return;
        // Redraws only when the selection actually moves.
        if(mSelected != position){
            mSelected=position;
            notifyDataSetChanged();
        }
    }

    /**
     * 返回true时表示事件已被处理则不做下一步操作
     */
    public boolean onClick(E position,int row,int column) {

        // By default no click is handled here, so each data-row click changes the selection.
        return false;
    }
}
