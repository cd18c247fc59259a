/*
 * Draws each Quotes_GetSet as a full-width card showing the quote and author, coloured from the
 * item's text and background colour strings. The list is the activity's own instance, so the
 * adapter shows changes only after the activity calls notifyDataSetChanged. Clicks and long
 * presses go to the two listener interfaces together with the bound item.
 */
package com.alretix.dquotes.AllQuotes;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alretix.dquotes.R;

import java.util.ArrayList;

public class Quotes_Adapter extends RecyclerView.Adapter<Quotes_Adapter.CustomViewHolder> {
    public Context context;
    /**
     * This empty initial list is always replaced by the constructor argument.
     */
    ArrayList<Quotes_GetSet> datalist = new ArrayList<>();

    private OnItemClickListener listener;
    private OnItemLongClickListener longlistener;
    public interface OnItemClickListener {
        void onItemClick(Quotes_GetSet item,View view);
    }
    public interface OnItemLongClickListener {
        void onLongItemClick(Quotes_GetSet item, View v);
    }


    public Quotes_Adapter(Context context, ArrayList<Quotes_GetSet> datalist, OnItemClickListener listener, OnItemLongClickListener longlistener) {
        this.context = context;
        this.datalist = datalist;
        this.listener = listener;
        this.longlistener=longlistener;
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewtype) {

        // Inflate the quote page layout
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_quotes, null);
        ViewGroup.LayoutParams params = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(params);
        return new CustomViewHolder(view);


    }

    @Override
    public int getItemCount() {
        return datalist.size();
    }

    @Override
    public void onBindViewHolder(CustomViewHolder holder, int i) {
        Quotes_GetSet item=datalist.get(i);
        holder.quote_text.setText(item.getText());
        holder.quote_text.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        // Color.parseColor accepts a string such as "#1A2B3C"; an unparseable colour string throws
        // and aborts the bind.
        holder.quote_text.setTextColor(Color.parseColor(item.getText_color()));
        holder.main_layout.setCardBackgroundColor(Color.parseColor(item.getBackground_color()));
        holder.author_txt.setText(item.getAuthor());
        holder.author_txt.setTextColor(Color.parseColor(item.getText_color()));
        // Listeners are attached again on every bind, so a recycled holder always reports the item
        // it currently shows.
        holder.bind(item, listener,longlistener);
    }


    class CustomViewHolder extends RecyclerView.ViewHolder {
        CardView main_layout;
        TextView quote_text,author_txt;

        public CustomViewHolder(View itemView) {
            super(itemView);
            main_layout=itemView.findViewById(R.id.main_layout);
            quote_text=itemView.findViewById(R.id.quote_txt);
            author_txt=itemView.findViewById(R.id.author_txt);
        }

        public void bind(final Quotes_GetSet item, final OnItemClickListener listener, final OnItemLongClickListener longlistener) {

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    listener.onItemClick(item,v);

                }
            });

            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    longlistener.onLongItemClick(item,view);
                    // Returning false marks the long press as unhandled, so the click listener can
                    // also fire when the touch is released.
                    return false;
                }
            });
        }

    }



}
