/*
 * Shows a title-less acknowledgement dialog with a transparent window and text that can hold
 * tappable links. Its confirm button closes the dialog and records the confirmation through
 * SharedPreferenceManager, so isConfirm() reads true afterwards.
 */
package com.quabefen.puzzlejungle.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.quabefen.puzzlejungle.R;
import com.quabefen.puzzlejungle.database.SharedPreferenceManager;

public class ConfirmAcknoledgeDialog extends Dialog {
    Button btn_confirm_ack;
    Context context;
    SharedPreferenceManager sharedPreferenceManager;
    TextView tv_acknoledge_text;

    public ConfirmAcknoledgeDialog(Context context) {
        super(context);
        this.context = context;
        this.sharedPreferenceManager = SharedPreferenceManager.getInstance(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.dialog_confirmacknoledge);

        tv_acknoledge_text = findViewById(R.id.tv_acknowledge_text);
        // Needed for links in the text to respond to taps; without it they are drawn but do
        // nothing.
        tv_acknoledge_text.setMovementMethod(LinkMovementMethod.getInstance());

        this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        btn_confirm_ack = findViewById(R.id.btn_confirm_ack);
        btn_confirm_ack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // Only this button stores the flag. Closing the cancelable dialog another way,
                // such as with Back, leaves isConfirm() false.
                sharedPreferenceManager.setIsConfirm(true);
            }
        });

    }
}
