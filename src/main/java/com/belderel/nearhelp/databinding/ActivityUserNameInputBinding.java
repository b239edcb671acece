/*
 * Looks up the name-input screen's text field, confirm button and progress bar once from the
 * inflated root and keeps them as fields, so callers reach them without repeated searches. No data
 * is bound here. setRootTag attaches the binding to the root so the library can return it for that
 * view later.
 */
package com.belderel.nearhelp.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import androidx.databinding.DataBindingComponent;
import com.belderel.nearhelp.R;

/** Binding for activity_user_name_input, as the data-binding compiler would generate it. */
public class ActivityUserNameInputBinding extends AppBinding {
    public final EditText usernameertt;
    public final Button confirmBtnsdf;
    public final ProgressBar progressBar2;

    public ActivityUserNameInputBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        usernameertt = root.findViewById(R.id.usernameertt);
        confirmBtnsdf = root.findViewById(R.id.confirmBtnsdf);
        progressBar2 = root.findViewById(R.id.progressBar2);
        setRootTag(root);
    }
}
