package com.belderel.nearhelp.databinding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import com.google.android.material.card.MaterialCardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.belderel.nearhelp.R;

/** Binding for row_seeker_adapter, as the data-binding compiler would generate it. */
public class RowSeekerAdapterBinding extends ViewDataBinding {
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
        super(bindingComponent, root, 0);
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

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @Override
    protected void executeBindings() {
    }

    @Override
    public void invalidateAll() {
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }
}
