/*
 * Lists exchange rules with multi-selection from MultiAdapter: rows alternate between two
 * backgrounds, selected rows get a highlight, and tapping a row's select frame hands its position
 * to the base class. The detail button passes the row position to the listener given to the
 * constructor. getSelectedCustExRule turns the selected positions, kept as keys of the base
 * class's map, back into rule objects.
 */
package com.evvitor.aibaopos.front.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.evvitor.aibaopos.R;
import com.evvitor.aibaopos.storage.sql.bean.POS_CustExRule;
import com.evvitor.baselibrary.base.adapter.BaseViewHolder;
import com.evvitor.baselibrary.base.adapter.MultiAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class RuleListAdapter extends MultiAdapter<RuleListAdapter.ViewHolder, POS_CustExRule>{

    /**
     * May be null; the detail click checks it before calling.
     */
    private OnItemDetailClickListener onItemDetailClickListener;
    public RuleListAdapter(List<POS_CustExRule> mData,OnItemDetailClickListener listener) {
        super(mData);
        this.onItemDetailClickListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rule, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final POS_CustExRule data = getData().get(position);
        // Stripes come first and the selection check below runs after, so a selected row's
        // highlight overrides them: position 3 is set to text_selected_bg, then to selected_bg if
        // it is selected.
        if (position % 2 == 1) {
            holder.itemView.setBackgroundResource(R.color.text_selected_bg);
        } else {
            holder.itemView.setBackgroundColor(Color.WHITE);
        }

        if (isSelected(position)) {
            holder.itemView.setBackgroundResource(R.color.selected_bg);
            holder.fl_select.setSelected(true);
        } else {
            holder.fl_select.setSelected(false);
        }

        // Shown 1-based, so position 0 reads "1".
        holder.tv_position.setText((position+1)+"");
        holder.pointValue.setText(data.getPointValue()+"");
        holder.remark.setText(data.getRemark());
        // A new listener is set on each bind and replaces the old one, so a recycled holder always
        // reports the position it was last bound to.
        holder.btnDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemDetailClickListener != null) {
                    onItemDetailClickListener.onItemDetailClicked(position);
                }
            }
        });
        holder.fl_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes this row's position to the base class's selection handler rather than
                // changing the views here; the row is redrawn through onBindViewHolder.
                setSelectedAndNotifyItemChanged(position);
            }
        });


    }

    /**
     * The fields are filled only in bindViews(); the constructor does nothing beyond super, so
     * they are set only if the base holder calls bindViews().
     */
    class ViewHolder extends BaseViewHolder {

        private TextView tv_position,pointValue, remark;
        private Button btnDetail;
        private FrameLayout fl_select;

        public ViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        protected void bindViews() {
            tv_position = findViewById(R.id.tv_position);
            fl_select = findViewById(R.id.fl_select);
            pointValue = findViewById(R.id.pointValue);
            remark = findViewById(R.id.remark);
            btnDetail = findViewById(R.id.btn_detail);
        }
    }

    public List<POS_CustExRule> getSelectedCustExRule(){
        // Result order follows the map's key order, not row order, and every key must still be a
        // valid index into the current data, or get() throws.
        Set<Integer> selectedKeySet = getMap().keySet();
        List<POS_CustExRule> list = new ArrayList<>();
        for (Integer position : selectedKeySet){
            list.add(getData().get(position));

        }
        return list;
    }

    public interface OnItemDetailClickListener {
        void onItemDetailClicked(int position);
    }
}
