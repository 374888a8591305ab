/*
 * Stand-in for the RecyclerAdapter library (cn.lemon.view.adapter), written for this
 * project: only the members the app calls.
 */
package cn.lemon.view.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public class BaseViewHolder<T> extends RecyclerView.ViewHolder {
    private T data;

    public BaseViewHolder(ViewGroup parent, int layoutId) {
        super(LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false));
    }

    /** Called once by the adapter after the holder is built, before any setData. */
    public void onInitializeView() {
    }

    public <V extends View> V findViewById(int id) {
        return itemView.findViewById(id);
    }

    public void setData(T data) {
        this.data = data;
    }

    public T getData() {
        return data;
    }

    public void onItemViewClick(T data) {
    }
}
