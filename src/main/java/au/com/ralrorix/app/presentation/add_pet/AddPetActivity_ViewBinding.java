/*
 * Binds four views of the add-pet screen to the activity: each is found by id in the source root,
 * kept in a field, and given a debouncing listener that hands the clicked view to the activity's
 * single click handler. unbind() undoes this in the same order and may run only once.
 */
package au.com.ralrorix.app.presentation.add_pet;

import android.view.View;

import androidx.annotation.UiThread;

import au.com.ralrorix.app.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * AddPetActivity Class for binding each views.
 */
public final class AddPetActivity_ViewBinding implements Unbinder {
    private AddPetActivity target;

    private View btnNewPostForPet;

    private View clAddNewPetContainer;

    private View btnUploadPetPhoto;

    private View ivImageNewPetPost;

    @UiThread
    public AddPetActivity_ViewBinding(AddPetActivity target) {
        // Searches the whole window, so the activity must have set its content view first or the
        // lookups below throw.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AddPetActivity_ViewBinding(final AddPetActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is absent; the quoted text names the target method in
        // that error.
        view = Utils.findRequiredView(source, R.id.btn_new_post_for_pet, "method 'click$app_release'");
        btnNewPostForPet = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.click$app_release(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.cl_add_new_pet_container, "method 'click$app_release'");
        clAddNewPetContainer = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.click$app_release(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_upload_pet_photo, "method 'click$app_release'");
        btnUploadPetPhoto = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.click$app_release(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_image_new_pet_post, "method 'click$app_release'");
        ivImageNewPetPost = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.click$app_release(clickedView);
            }
        });
    }

    @Override
    public void unbind() {
        // target doubles as the bound flag: a second call throws instead of touching the nulled
        // fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        // Each listener holds the activity, so it is removed from its view before the field is
        // dropped.
        btnNewPostForPet.setOnClickListener(null);
        btnNewPostForPet = null;
        clAddNewPetContainer.setOnClickListener(null);
        clAddNewPetContainer = null;
        btnUploadPetPhoto.setOnClickListener(null);
        btnUploadPetPhoto = null;
        ivImageNewPetPost.setOnClickListener(null);
        ivImageNewPetPost = null;
    }
}
