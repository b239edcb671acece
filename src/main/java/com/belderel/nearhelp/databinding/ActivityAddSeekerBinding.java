/*
 * Holds the views of the add-seeker form and keeps five of its text fields in step with a Seeker
 * in both directions. setSeeker stores the object and at once copies its name, phone, details,
 * method name and method number into the fields. Each field's InverseWatcher writes later edits
 * back through the matching setter. The mFilling flag, shared by executeBindings and the watchers,
 * stops the copy into the views from echoing back into the object; the map, chip groups and the
 * two labels are only looked up.
 */
package com.belderel.nearhelp.databinding;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.TextView;
import androidx.databinding.DataBindingComponent;
import com.belderel.nearhelp.R;
import com.belderel.nearhelp.model.Seeker;
import com.google.android.gms.maps.MapView;
import com.google.android.material.chip.ChipGroup;
import java.util.function.BiConsumer;

/** Binding for activity_add_seeker, as the data-binding compiler would generate it (seeker fields two-way). */
public class ActivityAddSeekerBinding extends AppBinding {
    public final MapView mapView2;
    public final ChipGroup whoNeedHelp;
    public final ChipGroup whatkind;
    public final ChipGroup hideperson;
    public final TextView nametext;
    public final EditText nameet;
    public final EditText phonenumber;
    public final EditText details;
    public final AutoCompleteTextView methoadname;
    public final TextView paysdfsdfa;
    public final EditText methodnumber;
    private Seeker mSeeker;
    /**
     * True only while executeBindings is writing into the views; the watchers read it to ignore
     * the text changes that this copy causes.
     */
    private boolean mFilling;

    public ActivityAddSeekerBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        mapView2 = root.findViewById(R.id.mapView2);
        whoNeedHelp = root.findViewById(R.id.whoNeedHelp);
        whatkind = root.findViewById(R.id.whatkind);
        hideperson = root.findViewById(R.id.hideperson);
        nametext = root.findViewById(R.id.nametext);
        nameet = root.findViewById(R.id.nameet);
        phonenumber = root.findViewById(R.id.phonenumber);
        details = root.findViewById(R.id.details);
        methoadname = root.findViewById(R.id.methoadname);
        paysdfsdfa = root.findViewById(R.id.paysdfsdfa);
        methodnumber = root.findViewById(R.id.methodnumber);
        // Each watcher is tied to one setter, so typing in nameet calls setName on whichever
        // Seeker is current at that moment, not on one fixed at construction.
        nameet.addTextChangedListener(new InverseWatcher(Seeker::setName));
        phonenumber.addTextChangedListener(new InverseWatcher(Seeker::setPhone));
        details.addTextChangedListener(new InverseWatcher(Seeker::setDetails));
        methoadname.addTextChangedListener(new InverseWatcher(Seeker::setMethodName));
        methodnumber.addTextChangedListener(new InverseWatcher(Seeker::setMethodNumber));
        setRootTag(root);
    }

    public Seeker getSeeker() {
        return mSeeker;
    }

    /**
     * Passing null clears all five fields to empty text, and later typing is not saved, because
     * the watchers skip a null seeker.
     */
    public void setSeeker(Seeker seeker) {
        mSeeker = seeker;
        executeBindings();
    }

    @Override
    protected void executeBindings() {
        Seeker seeker = mSeeker;
        // Set before any setText so the afterTextChanged calls it triggers do not write back: a
        // null name shown as "" would otherwise return to the seeker as an empty string. The
        // finally block resets it even if a getter throws.
        mFilling = true;
        try {
            setText(nameet, seeker == null ? null : seeker.getName());
            setText(phonenumber, seeker == null ? null : seeker.getPhone());
            setText(details, seeker == null ? null : seeker.getDetails());
            setText(methoadname, seeker == null ? null : seeker.getMethodName());
            setText(methodnumber, seeker == null ? null : seeker.getMethodNumber());
        } finally {
            mFilling = false;
        }
    }

    private static void setText(TextView view, String text) {
        // Null becomes empty text, and the view is written only when its content differs, so a
        // field that already shows the value keeps its cursor and fires no watcher.
        String value = text == null ? "" : text;
        if (!value.contentEquals(view.getText())) {
            view.setText(value);
        }
    }

    private class InverseWatcher implements TextWatcher {
        private final BiConsumer<Seeker, String> store;

        InverseWatcher(BiConsumer<Seeker, String> store) {
            this.store = store;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Edits made before any seeker is set, or while executeBindings is filling the views,
            // are dropped.
            if (!mFilling && mSeeker != null) {
                store.accept(mSeeker, s.toString());
            }
        }
    }
}
