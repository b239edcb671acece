/*
 * Looks up the nine views of one seeker row once, at construction, from the row's root. These are
 * card, imageButton, categoryimage and the text views distance, timeago, name, phone, helptype and
 * category. A recycled row can then be refilled through these fields without searching the view
 * tree each time. Nothing is bound to data here. setRootTag attaches the binding to the root so
 * the library can return it for that view later.
 */
package com.belderel.nearhelp.databinding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import com.google.android.material.card.MaterialCardView;
import androidx.databinding.DataBindingComponent;
import com.belderel.nearhelp.R;

/** Binding for row_seeker_adapter, as the data-binding compiler would generate it. */
public class RowSeekerAdapterBinding extends AppBinding {
    public final MaterialCardView card;
    public final ImageButton imageButton;
    public final TextView distance;
    public final TextView timeago;
    public final TextView name;
    public final TextView phone;
    public final TextView helptype;
    public final TextView category;
    public final ImageView categoryimage;

    public RowSeekerAdapterBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        card = root.findViewById(R.id.card);
        imageButton = root.findViewById(R.id.imageButton);
        distance = root.findViewById(R.id.distance);
        timeago = root.findViewById(R.id.timeago);
        name = root.findViewById(R.id.name);
        phone = root.findViewById(R.id.phone);
        helptype = root.findViewById(R.id.helptype);
        category = root.findViewById(R.id.category);
        categoryimage = root.findViewById(R.id.categoryimage);
        setRootTag(root);
    }
}
