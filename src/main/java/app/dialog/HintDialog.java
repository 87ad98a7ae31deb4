/*
 * Shows the album hint in a plain dialog: the constructor inflates dialog_album_hint, fills its
 * three text views with the title, the content and the ok label, and makes the third one dismiss.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.Window;

import com.calvinia.face.app.cn.R;
import com.calvinia.face.app.databinding.DialogAlbumHintBinding;

/**
 * The album's hint on dialog_album_hint: a title, the hint and a button that closes it.
 */
public class HintDialog extends Dialog {

    public final DialogAlbumHintBinding binding;

    public HintDialog(Context context) {
        super(context);
        // Must come before setContentView, because Android accepts window features only before
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        binding = DialogAlbumHintBinding.inflate(LayoutInflater.from(context));
        binding.appUITextView.setText(R.string.album_hint_title);
        binding.appUITextView2.setText(R.string.album_hint_content);
        binding.appUITextView3.setText(R.string.ok);
        binding.appUITextView3.setOnClickListener(v -> dismiss());
        setContentView(binding.getRoot());
    }
}
