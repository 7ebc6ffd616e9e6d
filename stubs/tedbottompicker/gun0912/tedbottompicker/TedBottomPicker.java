/*
 * Stand-in for the TedBottomPicker library (gun0912.tedbottompicker), which no registry here
 * serves: a small replacement with only the members this app calls. show() opens the system's
 * image picker under the given title, through a headless fragment, and hands the picked image's
 * Uri to the listener.
 */
package gun0912.tedbottompicker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

public class TedBottomPicker extends Fragment {
    private static final int PICK_IMAGE = 1;

    public interface OnImageSelectedListener {
        void onImageSelected(android.net.Uri uri);
    }

    private OnImageSelectedListener listener;
    private String title;

    public void show(FragmentManager fragmentManager) {
        fragmentManager.beginTransaction().add(this, "ted_bottom_picker").commitNow();
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
        startActivityForResult(Intent.createChooser(pick, title), PICK_IMAGE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        getFragmentManager().beginTransaction().remove(this).commit();
        if (requestCode == PICK_IMAGE && resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
            listener.onImageSelected(data.getData());
        }
    }

    public static class Builder {
        private final TedBottomPicker picker = new TedBottomPicker();

        public Builder(Context context) {
        }

        public Builder setOnImageSelectedListener(OnImageSelectedListener listener) {
            picker.listener = listener;
            return this;
        }

        public Builder setTitle(String title) {
            picker.title = title;
            return this;
        }

        /** The system picker chooses its own height. */
        public Builder setPeekHeight(int peekHeight) {
            return this;
        }

        public TedBottomPicker create() {
            return picker;
        }
    }
}
