/*
 * Binds a list of call log entries to RecyclerView rows, each showing a name, a line with the
 * direction and time, and a photo.
 */
package com.veltevio.xchangemall.xchangemall.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.veltevio.xchangemall.xchangemall.R;
import com.veltevio.xchangemall.xchangemall.WebApis.responsePojo.model.CallLogs;

import java.util.List;

/** The call log rows: who was called or called, which way, and when. */
public class CallAdapter extends RecyclerView.Adapter<CallAdapter.Holder> {
    private final List<CallLogs> calls;
    private final Context context;

    public CallAdapter(List<CallLogs> calls, Context context) {
        this.calls = calls;
        this.context = context;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_call_log, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        CallLogs call = calls.get(position);
        // Only a call type of exactly "outgoing" counts as outgoing; any other value, null
        // included, is shown as incoming. Calling equals on the literal keeps a null type from
        // throwing.
        boolean outgoing = "outgoing".equals(call.getCallType());
        // An outgoing call shows the names of the people called, an incoming one the caller's
        // name.
        holder.name.setText(outgoing ? call.getOpponentNames() : call.getCallerName());
        // The creation time is passed as the format argument of the string chosen for the
        // direction.
        holder.detail.setText(context.getString(outgoing ? R.string.call_outgoing : R.string.call_incoming, call.getCreatedAt()));
        // The caller's photo is loaded for both directions, with the profile drawable shown until
        // it loads.
        Glide.with(context).load(call.getCallerPhoto()).placeholder(R.drawable.profile).into(holder.photo);
    }

    @Override
    public int getItemCount() {
        return calls.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView photo;
        final TextView name;
        final TextView detail;

        Holder(View view) {
            super(view);
            photo = view.findViewById(R.id.call_photo);
            name = view.findViewById(R.id.call_name);
            detail = view.findViewById(R.id.call_detail);
        }
    }
}
