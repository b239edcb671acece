/*
 * Turns a layout resource id into the binding object for an already inflated view, and is the
 * lookup the data-binding library uses when asked to bind a layout. getDataBinder compares the id
 * with each of six layout constants in turn and builds the matching binding class around the
 * single root view, passing the component through. The array variant, the tag lookup and the BR-id
 * naming return null or 0 whatever they are given.
 */
package androidx.databinding;

import android.view.View;
import com.belderel.nearhelp.R;
import com.belderel.nearhelp.databinding.ActivityAddSeekerBinding;
import com.belderel.nearhelp.databinding.ActivityPostDetailsBinding;
import com.belderel.nearhelp.databinding.ActivityUserNameInputBinding;
import com.belderel.nearhelp.databinding.RowDonaaterBinding;
import com.belderel.nearhelp.databinding.RowSeekerAdapterBinding;
import com.belderel.nearhelp.databinding.SeekerListFragmentBinding;

/** Maps each data-bound layout of the app to its binding class. */
public class DataBinderMapperImpl extends DataBinderMapper {

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        if (layoutId == R.layout.activity_user_name_input) {
            return new ActivityUserNameInputBinding(component, view);
        } else if (layoutId == R.layout.activity_add_seeker) {
            return new ActivityAddSeekerBinding(component, view);
        } else if (layoutId == R.layout.activity_post_details) {
            return new ActivityPostDetailsBinding(component, view);
        } else if (layoutId == R.layout.seeker_list_fragment) {
            return new SeekerListFragmentBinding(component, view);
        } else if (layoutId == R.layout.row_seeker_adapter) {
            return new RowSeekerAdapterBinding(component, view);
        } else if (layoutId == R.layout.row_donaater) {
            return new RowDonaaterBinding(component, view);
        }
        // Null here means the id matched none of the six layouts above.
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        return 0;
    }

    @Override
    public String convertBrIdToString(int id) {
        return null;
    }
}
