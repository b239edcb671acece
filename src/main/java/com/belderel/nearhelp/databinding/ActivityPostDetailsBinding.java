/*
 * Holds the post-details views and fills four text views from a Seeker: name, details, date and,
 * in calltv, the phone. setSeeker stores the object and runs executeBindings at once, so the views
 * update on each call. Nothing flows back from the views. The map, the donatenumber view and the
 * recycler are only looked up for callers to use.
 */
package com.belderel.nearhelp.databinding;

import android.view.View;
import android.widget.TextView;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;
import com.belderel.nearhelp.R;
import com.belderel.nearhelp.model.Seeker;
import com.google.android.gms.maps.MapView;

/** Binding for activity_post_details, as the data-binding compiler would generate it. */
public class ActivityPostDetailsBinding extends AppBinding {
    public final MapView mapView3;
    public final TextView name;
    public final TextView details;
    public final TextView date;
    public final TextView calltv;
    public final TextView donatenumber;
    public final RecyclerView recycler;
    private Seeker mSeeker;

    public ActivityPostDetailsBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        mapView3 = root.findViewById(R.id.mapView3);
        name = root.findViewById(R.id.name);
        details = root.findViewById(R.id.details);
        date = root.findViewById(R.id.date);
        calltv = root.findViewById(R.id.calltv);
        donatenumber = root.findViewById(R.id.donatenumber);
        recycler = root.findViewById(R.id.recycler);
        setRootTag(root);
    }

    public Seeker getSeeker() {
        return mSeeker;
    }

    /**
     * A null seeker sets all four text views to null text, which a TextView shows as empty.
     */
    public void setSeeker(Seeker seeker) {
        mSeeker = seeker;
        executeBindings();
    }

    @Override
    protected void executeBindings() {
        Seeker seeker = mSeeker;
        name.setText(seeker == null ? null : seeker.getName());
        details.setText(seeker == null ? null : seeker.getDetails());
        date.setText(seeker == null ? null : seeker.getDate());
        calltv.setText(seeker == null ? null : seeker.getPhone());
    }
}
