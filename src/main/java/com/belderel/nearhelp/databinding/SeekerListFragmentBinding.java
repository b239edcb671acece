/*
 * Looks up the seeker list screen's chipGroup, textView3, progressBar and recycler from the
 * inflated root once and keeps them as fields, so the screen can filter, show loading state and
 * fill its list without repeated searches. No data is bound. setRootTag attaches the binding to
 * the root so the library can return it later.
 */
package com.belderel.nearhelp.databinding;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.material.chip.ChipGroup;
import androidx.databinding.DataBindingComponent;
import com.belderel.nearhelp.R;

/** Binding for seeker_list_fragment, as the data-binding compiler would generate it. */
public class SeekerListFragmentBinding extends AppBinding {
    public final ChipGroup chipGroup;
    public final TextView textView3;
    public final ProgressBar progressBar;
    public final RecyclerView recycler;

    public SeekerListFragmentBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        chipGroup = root.findViewById(R.id.chipGroup);
        textView3 = root.findViewById(R.id.textView3);
        progressBar = root.findViewById(R.id.progressBar);
        recycler = root.findViewById(R.id.recycler);
        setRootTag(root);
    }
}
