/*
 * Shows a modal special-offer dialog built with view binding, ignoring outside touches and using a
 * shared key handler. bindListeners must run after createView, because both click targets come
 * from the binding it creates.
 */
package app.dialog2;

import android.content.Context;
import android.view.View;

import com.velnoza.enhancefox.databinding.DialogVipSpecialOfferBinding;

import app.dialog.base.BaseDialog;
import app.dispatch4.ViewClickDispatcher;

public final class VipOfferDialog extends BaseDialog<VipOfferDialog> {
    public static final int DEFAULT_CODE = 0;



    public DialogVipSpecialOfferBinding binding;

    public View.OnClickListener clickListener;

    public VipOfferDialog(Context context) {
        super(context);
        setCanceledOnTouchOutside(false);
        setOnKeyListener(DialogKeyHandlers.BLOCK_BACK);
    }

    @Override
    public final View createView() {
        binding = DialogVipSpecialOfferBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }



    @Override
    public final void bindListeners() {
        // The primary text goes to a DialogClickHandler with kind 5, and the secondary text to a
        // ViewClickDispatcher with kind 29.
        binding.primaryText.setOnClickListener(new DialogClickHandler(this, 5));
        binding.secondaryText.setOnClickListener(new ViewClickDispatcher(this, 29));
    }


}
