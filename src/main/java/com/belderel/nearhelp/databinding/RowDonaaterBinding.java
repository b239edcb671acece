/*
 * Looks up the four text views of one donation row (namedonater, comment, dateTime and textView4)
 * from the row's root when the binding is built, so an adapter can fill them without searching the
 * view tree again. Nothing is bound to data, and setRootTag ties the binding to its root.
 */
package com.belderel.nearhelp.databinding;

import android.view.View;
import android.widget.TextView;
import androidx.databinding.DataBindingComponent;
import com.belderel.nearhelp.R;

/** Binding for row_donaater, as the data-binding compiler would generate it. */
public class RowDonaaterBinding extends AppBinding {
    public final TextView namedonater;
    public final TextView comment;
    public final TextView dateTime;
    public final TextView textView4;

    public RowDonaaterBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        namedonater = root.findViewById(R.id.namedonater);
        comment = root.findViewById(R.id.comment);
        dateTime = root.findViewById(R.id.dateTime);
        textView4 = root.findViewById(R.id.textView4);
        setRootTag(root);
    }
}
