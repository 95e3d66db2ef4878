/*
 * Stand-in for the Skeleton library's RecyclerViewSkeletonScreen. show() fills the list with
 * placeholder rows of the loaded layout (10 of them, without shimmer); hide() puts the real
 * adapter in their place.
 */
package com.ethanhua.skeleton;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

/**
 * Swaps in a placeholder adapter of 10 unbound rows of the loaded layout, and hide() puts the
 * given adapter back; unlike the Skeleton library, whose rows shimmer by default, these rows never
 * shimmer.
 */
public class RecyclerViewSkeletonScreen implements SkeletonScreen {

    private static final int ITEM_COUNT = 10;

    private final RecyclerView recyclerView;
    private final RecyclerView.Adapter actualAdapter;
    private final int itemLayout;

    private RecyclerViewSkeletonScreen(Builder builder) {
        recyclerView = builder.recyclerView;
        actualAdapter = builder.adapter;
        itemLayout = builder.itemLayout;
    }

    public void show() {
        recyclerView.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(itemLayout, parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return ITEM_COUNT;
            }
        });
    }

    @Override
    public void hide() {
        recyclerView.setAdapter(actualAdapter);
    }

    public static class Builder {

        private final RecyclerView recyclerView;
        private RecyclerView.Adapter adapter;
        private int itemLayout;

        Builder(RecyclerView recyclerView) {
            this.recyclerView = recyclerView;
        }

        public Builder adapter(RecyclerView.Adapter adapter) {
            this.adapter = adapter;
            return this;
        }

        public Builder load(int itemLayout) {
            this.itemLayout = itemLayout;
            return this;
        }

        public RecyclerViewSkeletonScreen show() {
            RecyclerViewSkeletonScreen screen = new RecyclerViewSkeletonScreen(this);
            screen.show();
            return screen;
        }
    }
}
