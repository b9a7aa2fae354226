/*
 * Shows a list of image strings in a horizontal pager that opens on a chosen page. start packs the
 * list and the start index into the Intent, and initContent reads them back and finishes the
 * screen when the list is missing or empty. initListeners uses that list to build the adapter,
 * jump to the start page and keep the page indicator in step with swipes. The close button ends
 * the activity, and so does a tap on an image inside the adapter.
 */
package com.normevex.vocoo.ui.general;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.normevex.vocoo.databinding.ActivityImagePreviewBinding;
import com.normevex.vocoo.ui.common.BaseActivity;
import com.normevex.vocoo.ui.general.adapter.ImagePreviewAdapter;

import java.util.ArrayList;

/**
 * 图片预览Activity - 横向滑动
 */
public class ImagePreviewActivity extends BaseActivity {

    private static final String EXTRA_IMAGES = "extra_images";
    private static final String EXTRA_POSITION = "extra_position";

    private ActivityImagePreviewBinding binding;
    private ImagePreviewAdapter adapter;
    private ArrayList<String> images;
    private int position;

    /**
     * position is a zero-based index into images.
     */
    public static void start(Context context, ArrayList<String> images, int position) {
        Intent intent = new Intent(context, ImagePreviewActivity.class);
        intent.putStringArrayListExtra(EXTRA_IMAGES, images);
        intent.putExtra(EXTRA_POSITION, position);
        context.startActivity(intent);
    }

    @Override
    protected ViewBinding createBinding() {
        binding = ActivityImagePreviewBinding.inflate(getLayoutInflater());
        return binding;
    }

    @Override
    protected void initContent() {
        images = getIntent().getStringArrayListExtra(EXTRA_IMAGES);
        // A missing position falls back to the first image.
        position = getIntent().getIntExtra(EXTRA_POSITION, 0);

        // There is nothing to show, so the screen closes at once.
        if (images == null || images.isEmpty()) {
            finish();
            return;
        }
    }

    @Override
    protected void initState() {
    }

    @Override
    protected void initListeners() {
        adapter = new ImagePreviewAdapter();
        binding.viewPager.setAdapter(adapter);
        adapter.setImages(images);
        // Passing false switches pages without the scroll animation, so the preview opens directly
        // on the chosen image.
        binding.viewPager.setCurrentItem(position, false);
        // The indicator is one-based: opening at position 2 of 5 images passes 3 and 5.
        updateIndicator(position + 1, images.size());
        // Updates the indicator after each swipe; the callback's position parameter shadows the
        // field, which keeps the starting index.
        binding.viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                updateIndicator(position + 1, images.size());
            }
        });
    }

    @Override
    protected void initExtras() {
        binding.ivClose.setOnClickListener(this::onCloseClick);
    }

    private void onCloseClick(View view) {
        finish();
    }

    private void updateIndicator(int current, int total) {
    }
}
