/*
 * Base for the app's binding classes that answers the library's bookkeeping calls with fixed
 * results: no observable fields, no variable accepted by id, and never any pending work.
 * Subclasses override executeBindings to copy their data into views. invalidateAll calls it at
 * once instead of scheduling it.
 */
package com.belderel.nearhelp.databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/** What the app's bindings share: no observable fields or variables, so a binding is never pending. */
public abstract class AppBinding extends ViewDataBinding {

    AppBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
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
        executeBindings();
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }
}
