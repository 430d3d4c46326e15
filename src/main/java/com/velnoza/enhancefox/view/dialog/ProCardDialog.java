package com.velnoza.enhancefox.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.velnoza.enhancefox.R;

/** What a pro card is, behind the purchase page's tips button; a tap closes it. */
public class ProCardDialog extends Dialog {

    public ProCardDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View root = LayoutInflater.from(getContext()).inflate(R.layout.pro_card_tips_dialog, null);
        root.setOnClickListener(v -> dismiss());
        setContentView(root);
    }
}
