/*
 * Feeds image strings to a pager, one zoomable PhotoView per page. setImages swaps in the caller's
 * list and redraws every page. onBindViewHolder loads the string at that position with a
 * cross-fade and makes a tap on the image finish the hosting activity.
 */
package com.normevex.vocoo.ui.general.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.github.chrisbanes.photoview.PhotoView;
import com.normevex.vocoo.AppResources;

import java.util.ArrayList;
import java.util.List;

public class ImagePreviewAdapter extends RecyclerView.Adapter<ImagePreviewAdapter.ImagePreviewHolder> {

    /**
     * Starts empty, so getItemCount returns 0 before setImages is called.
     */
    private List<String> images = new ArrayList<>();

    public void setImages(List<String> images) {
        // Keeps the caller's list itself, so later changes to it show only after another notify
        // call.
        this.images = images;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull ImagePreviewHolder holder, int position) {
        String imageUrl = images.get(position);

        Glide.with(holder.photoView)
                .load(imageUrl)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(holder.photoView);

        holder.photoView.setOnClickListener(view -> {
            // Only an Activity context can be finished; for any other context the tap does
            // nothing.
            if (view.getContext() instanceof android.app.Activity) {
                ((android.app.Activity) view.getContext()).finish();
            }
        });
    }

    @Override
    @NonNull
    public ImagePreviewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(AppResources.Layouts.item_image_preview, parent, false);
        return new ImagePreviewHolder(view);
    }

    @Override
    public int getItemCount() {
        return images.size();
    }

    static class ImagePreviewHolder extends RecyclerView.ViewHolder {
        PhotoView photoView;

        ImagePreviewHolder(@NonNull View itemView) {
            super(itemView);
            photoView = itemView.findViewById(AppResources.Ids.photoView);
            // The image is fitted first and zoom is then held between 1x and 3x of that fitted
            // size, so it can never be shrunk below the view.
            photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            photoView.setZoomable(true);
            photoView.setMinimumScale(1f);
            photoView.setMaximumScale(3f);
        }
    }
}
