/*
 * Holds the image files picked for an outgoing chat message and uploads each one to QuickBlox
 * content storage as soon as it is added. Three structures change together: the base list of
 * files, progress with the percent for uploads still running, and uploaded with the finished
 * QBAttachment per file. The upload callbacks move a file from progress into uploaded, or drop the
 * file on error. getView reads both maps to show or hide each row's bar, and every add or remove
 * reports the new count.
 */
package com.veltevio.xchangemall.xchangemall.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.bumptech.glide.Glide;
import com.quickblox.chat.model.QBAttachment;
import com.quickblox.content.QBContent;
import com.quickblox.content.model.QBFile;
import com.quickblox.core.QBEntityCallback;
import com.quickblox.core.exception.QBResponseException;
import com.veltevio.xchangemall.xchangemall.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/** The photos picked for the next message: each is uploaded as soon as it is added and shown with its progress. */
public class AttachmentPreviewAdapter extends BaseListAdapter<File> {
    private final OnAttachmentCountChangedListener countChangedListener;
    private final OnAttachmentUploadErrorListener errorListener;
    private final Map<File, QBAttachment> uploaded = new LinkedHashMap<>();
    private final Map<File, Integer> progress = new HashMap<>();

    public AttachmentPreviewAdapter(Context context, OnAttachmentCountChangedListener countChangedListener,
                                    OnAttachmentUploadErrorListener errorListener) {
        super(context);
        this.countChangedListener = countChangedListener;
        this.errorListener = errorListener;
    }

    @Override
    public void add(final File file) {
        // Progress is set to 0 before the file enters the list, so the row's first draw already
        // shows an empty bar.
        progress.put(file, 0);
        super.add(file);
        countChangedListener.onAttachmentCountChanged(getCount());
        QBContent.uploadFileTask(file, true, null, percent -> {
            progress.put(file, percent);
            notifyDataSetChanged();
        }).performAsync(new QBEntityCallback<QBFile>() {
            @Override
            public void onSuccess(QBFile qbFile, Bundle bundle) {
                // The preview may have been deleted while it uploaded; the finished upload is then
                // ignored and no attachment is recorded.
                if (!objectsList.contains(file)) {
                    return;
                }
                QBAttachment attachment = new QBAttachment("photo");
                attachment.setId(qbFile.getUid());
                attachment.setName(qbFile.getName());
                attachment.setContentType(qbFile.getContentType());
                attachment.setSize(qbFile.getSize());
                attachment.setUrl(qbFile.getPublicUrl());
                uploaded.put(file, attachment);
                // Dropping the progress entry is what hides the bar in getView.
                progress.remove(file);
                notifyDataSetChanged();
            }

            @Override
            public void onError(QBResponseException e) {
                // A failed upload removes the file from the list and both maps and reports the new
                // count before the error is passed on.
                remove(file);
                errorListener.onAttachmentUploadError(e);
            }
        });
    }

    @Override
    public void remove(File file) {
        uploaded.remove(file);
        progress.remove(file);
        super.remove(file);
        countChangedListener.onAttachmentCountChanged(getCount());
    }

    public void remove(QBAttachment attachment) {
        for (Map.Entry<File, QBAttachment> entry : uploaded.entrySet()) {
            if (entry.getValue().equals(attachment)) {
                // The loop returns right after removing, because remove(File) changes uploaded and
                // continuing over its entry set would throw ConcurrentModificationException.
                remove(entry.getKey());
                return;
            }
        }
    }

    public Collection<QBAttachment> getUploadedAttachments() {
        // The returned copy is in the order the uploads finished, since uploaded is a
        // LinkedHashMap filled on success; files still uploading are left out.
        return new ArrayList<>(uploaded.values());
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : inflater.inflate(R.layout.item_attachment_preview, parent, false);
        final File file = getItem(position);
        ImageView image = view.findViewById(R.id.image_attachment_preview);
        ProgressBar progressBar = view.findViewById(R.id.progress_attachment_preview);
        Glide.with(context).load(file).into(image);
        Integer percent = progress.get(file);
        // No progress entry means the upload is done, so the bar is hidden; the 100 only fills
        // that hidden bar.
        progressBar.setVisibility(percent == null ? View.GONE : View.VISIBLE);
        progressBar.setProgress(percent == null ? 100 : percent);
        view.findViewById(R.id.button_attachment_preview_delete).setOnClickListener(v -> remove(file));
        return view;
    }

    public interface OnAttachmentCountChangedListener {
        void onAttachmentCountChanged(int count);
    }

    public interface OnAttachmentUploadErrorListener {
        void onAttachmentUploadError(QBResponseException e);
    }
}
