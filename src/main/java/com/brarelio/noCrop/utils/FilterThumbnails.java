/*
 * Fills a GridView with one entry per FilterTools.FilterType in declaration order, labels and
 * types matched by index, and passes each filter the adapter reports to the caller's
 * ThumbnailCallback.
 */
package com.brarelio.noCrop.utils;

import android.app.Activity;
import android.widget.GridView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.editor.adapter.EffectAdapter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

/**
 * Fills the effect grid with one row per FilterType, the unfiltered DEFAULT row first, each
 * previewing its filter on the image at imagePath.
 */
public class FilterThumbnails {

    public interface ThumbnailCallback {
        void onFilterSelected(GPUImageFilter filter);
    }

    public static class FilterHolder {
        final GPUImageFilter filter;

        public FilterHolder(GPUImageFilter filter) {
            this.filter = filter;
        }
    }

    public static void populate(Activity activity, GridView grid, String imagePath, final ThumbnailCallback callback) {
        List<String> names = new ArrayList<>();
        // values() order puts DEFAULT first and keeps these labels aligned with the type list
        // passed below.
        for (FilterTools.FilterType type : FilterTools.FilterType.values()) {
            names.add(type.label);
        }
        grid.setAdapter(new EffectAdapter(activity, names, Arrays.asList(FilterTools.FilterType.values()), imagePath,
                new FilterTools.OnFilterChosenListener() {
                    @Override
                    public void onFilterChosen(GPUImageFilter filter) {
                        // Bridges the adapter's FilterTools listener to the caller's callback
                        // type.
                        callback.onFilterSelected(filter);
                    }
                }));
    }
}
