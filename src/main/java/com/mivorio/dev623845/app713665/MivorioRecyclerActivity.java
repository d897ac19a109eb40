package com.mivorio.dev623845.app713665;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Shows the app's sections as a grid of entries, each worded with the section's title; a tap
 * starts the section. The layout must hold a DetachingRecyclerView with the id recycler.
 */
public abstract class MivorioRecyclerActivity extends MivorioActivity implements ItemClickListener {

    private static final int SPAN_COUNT = 2;
    private String[] sections;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be set before the adapter is attached, because the item count reads it.
        sections = getDrawerOptionsForDevice();
        // A layout without this id makes the next line throw.
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler);
        recyclerView.setLayoutManager(new ColumnGridLayoutManager(this, SPAN_COUNT));
        recyclerView.setAdapter(new SectionAdapter());
    }

    /** The class names of the sections, relative to the package. */
    protected String[] getDrawerOptionsForDevice() {
        return getActivityClasses();
    }

    @Override
    public void onItemClick(int position) {
        // A tap during an adapter change has no position and is ignored.
        if (position != RecyclerView.NO_POSITION) {
            // For example "Gallery116809" starts <package>.Gallery116809.
            ActivityLauncher.start(this, new Intent().setClassName(this, getPackageName() + "." + sections[position]));
        }
    }

    /** A section's title is the string <class name>_activity_title, else its class name. */
    private String getSectionTitle(String className) {
        // getIdentifier returns 0 when no such string exists.
        int id = getResources().getIdentifier(className + "_activity_title", "string", getPackageName());
        return id == 0 ? className : getString(id);
    }

    private final class SectionAdapter extends RecyclerView.Adapter {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The root of dashboard_entry must be a TextView, because binding casts itemView to
            // one.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.dashboard_entry, parent, false);
            return new SectionHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((TextView) holder.itemView).setText(getSectionTitle(sections[position]));
        }

        @Override
        public int getItemCount() {
            return sections.length;
        }
    }

    private final class SectionHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        SectionHolder(View view) {
            super(view);
            // The holder is its own listener, set once when the holder is made.
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The adapter position, not the layout position, so it indexes sections.
            onItemClick(getAdapterPosition());
        }
    }
}
