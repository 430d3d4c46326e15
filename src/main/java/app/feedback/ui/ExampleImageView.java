/*
 * Inflates an example-screenshot overlay into a parent and shows a fixed drawable in it; the close
 * button is exposed for the caller to wire.
 */
package app.feedback.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.weltetec.moledetect.R;

public final class ExampleImageView {
    public View root;
    public ImageView closeButton;
    public int imageRes;

    /**
     * Has no methods. RemoveImageClickListener casts an instance of it to ReasonMenuPresenter to
     * reach the page and this view.
     */
    public interface ExampleCallback {
    }

    public ExampleImageView(Context ctx, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(ctx);
        root = inflater.inflate(R.layout.view_vx_img_example, parent, false);
        parent.addView(root);
        imageRes = R.drawable.pc_shot;
        closeButton = root.findViewById(R.id.btn_close);
        ImageView image = root.findViewById(R.id.iv_shot);
        image.setImageResource(imageRes);
        // The no-op listener makes the backdrop clickable, so taps on it are consumed instead of
        // reaching the views underneath.
        root.setOnClickListener(new NoOpClickListener2());

    }
}
